/*
 * Holds one user's display switches for app, show, lockscreen, desktop and voice as strings,
 * alongside an id. It is tagged with ProtocolType.user_config_data.
 */
package app.core;

public class UserConfigData extends BaseData {

    @FieldName(value = "id")
    private String id;

    @FieldName(value = "app")
    private String app;//app开关

    @FieldName(value = "show")
    private String show;//展示开关

    @FieldName(value = "lockscreen")
    private String lockscreen;//锁屏开关

    @FieldName(value = "desktop")
    private String desktop;//桌面开关

    @FieldName(value = "voice")
    private String voice;

    @Override
    public ProtocolType getContentType() {
        return ProtocolType.user_config_data;
    }
}
