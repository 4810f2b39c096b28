/*
 * Declares the push module. Push controllers and content handlers are keyed by
 * AppEnums.ContentType and registered through the init methods, and the remaining methods handle
 * client requests, notifications and operation uploads.
 */
package com.selrorix.common.lib.intf.module;

import com.selrorix.framework.provider.intf.IModuleProvider;

import app.core.AppEnums;
import app.core.BaseInfo;
import app.core.ContentHandler;
import app.core.PushController;

public interface IPushModule extends IModuleProvider {

	public abstract boolean handleClientRequest(String trackid, String protocol_id, AppEnums.ContentType controller);

	/**
	 * The return type is inferred from the caller's assignment. A mismatched target type therefore
	 * fails only at the call site, with ClassCastException.
	 */
	public abstract <T extends PushController<?>> T getPushController(AppEnums.ContentType controller);

	public abstract <T extends ContentHandler<?>> T getContentHandler(AppEnums.ContentType controller);

	public abstract void initPushController(PushController<?> pushController);

	public abstract void initContentHandler(ContentHandler<? extends BaseInfo> contentHandler);

	public abstract void notifyInitPush();

	public abstract void notifyShowPush();

	public void sendUAWhenRegister();

	public boolean uploadOperation(String pushId, String operation, String value, String ext);
}
