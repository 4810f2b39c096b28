/*
 * Extends the common module interface with a getter for the magazine download manager.
 */
package com.selrorix.magazine.common.intf;

import com.selrorix.common.lib.intf.provider.IMagazineCommonModule;

import app.core.MagazineDownloadManager;

public interface IMagazineCommonProvider extends IMagazineCommonModule {
    MagazineDownloadManager getMagazineHandler();
}
