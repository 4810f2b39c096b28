/*
 * Fetches show pictures of the given type through the shared picture-list flow, using the standard
 * show-picture action.
 */
package app.core;

public class MagazineRequest extends BaseGetShowPicHandler {

    public MagazineRequest(int picType, ResultCallback callback) {
        super(picType, callback);
    }

    @Override
    public ProtocolAction getProtocolAction() {
        return ProtocolAction.action_get_show_pic_content;
    }
}
