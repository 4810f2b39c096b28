/*
 * Declares a module that shows, finishes and cancels a download notification, taking a progress
 * value, a resource type and a network-check flag.
 */
package com.selrorix.common.lib.intf.module;

import com.selrorix.framework.provider.intf.IModuleProvider;

import app.core.AppEnums;

public interface INotificationModule extends IModuleProvider {

   public void showDownloadingNotification(int process, AppEnums.ResourceType resourceType, boolean checkNetwork);

   public void showDownloadFinishNotification(String title);

   public void cancelDownloadingNotification();
}
