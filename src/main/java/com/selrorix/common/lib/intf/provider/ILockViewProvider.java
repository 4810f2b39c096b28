/*
 * Declares the lock view contract: create, get and destroy one TouchFrame, plus a showing flag and
 * a lock form flag. destroyTouchFrame takes no argument, so it works on the frame the provider
 * holds.
 */
package com.selrorix.common.lib.intf.provider;

import com.selrorix.framework.provider.intf.IModuleProvider;

import app.core.TouchFrame;

public interface ILockViewProvider extends IModuleProvider {
    public abstract TouchFrame getTouchFrame();

    public abstract TouchFrame createTouchFrame();

    public abstract void destroyTouchFrame();

    public void setShowing(boolean isShow);

    public boolean isShowing();

    public boolean crtLockIsMagazine();

    public void setCrtLockForm(boolean form);
}
