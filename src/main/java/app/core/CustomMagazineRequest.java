/*
 * Fetches custom pictures of the given type by pointing the shared picture-list flow at the
 * custom-content action.
 */
package app.core;

public class CustomMagazineRequest extends BaseGetShowPicHandler {

    public CustomMagazineRequest(int picType, ResultCallback callback) {
        super(picType, callback);
    }

    @Override
    public ProtocolAction getProtocolAction() {
        return ProtocolAction.action_get_show_custom_pic_content;
    }
}
