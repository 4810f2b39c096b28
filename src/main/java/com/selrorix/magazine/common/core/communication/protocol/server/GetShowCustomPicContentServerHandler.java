/*
 * Binds the shared picture query in GetShowPicServerHandler to the get_show_custom_pic_content
 * action at version 1; the request's own type still picks default or custom pictures.
 */
package com.selrorix.magazine.common.core.communication.protocol.server;

import app.core.ProtocolAction;

public class GetShowCustomPicContentServerHandler extends GetShowPicServerHandler {

    @Override
    public boolean isCallbackType() {
        return false;
    }

    @Override
    public String getServerAction() {
		return ProtocolAction.action_get_show_custom_pic_content.getName();
    }


    @Override
    public int getVersionCode() {
        return 1;
    }
}
