/*
 * Declares shared UI services. Three dialogs each answer through a DialogListener, and the
 * interface also gives access to a GooglePlayTrigger and a user account protocol handler, plus a
 * factory that creates new install-event receiver handlers.
 */
package com.selrorix.common.lib.intf.provider;

import com.selrorix.common.lib.intf.handler.IBroadcastReceiverHandler;
import com.selrorix.framework.provider.intf.IModuleProvider;

import app.core.DialogListener;
import app.core.GooglePlayTrigger;
import app.core.UserAccountProtocolHandler;

public interface ICommonUIProvider extends IModuleProvider {
    /**
     * 无网络连接对话框
     */
    void popNotNetworkDialog(DialogListener listener);

    /**
     * 非wifi网络提示对话框
     */
    public void popGprsDialog(DialogListener listener);

    /** 弹出断点续传对话框 */
    public void popTipAutoResumeDialog(DialogListener listener);

    public GooglePlayTrigger getGooglePlayTrigger();

    public UserAccountProtocolHandler getUserAccountProtocolHandler();

    public IBroadcastReceiverHandler createInstallEventReceiverHandler();
}
