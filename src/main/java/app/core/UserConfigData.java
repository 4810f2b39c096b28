package app.core;

public class UserConfigData extends BaseData {

    @JsonField(value = "id")
    private String id;

    @JsonField(value = "app")
    private String app;//app开关

    @JsonField(value = "show")
    private String show;//展示开关

    @JsonField(value = "lockscreen")
    private String lockscreen;//锁屏开关

    @JsonField(value = "desktop")
    private String desktop;//桌面开关

    @JsonField(value = "voice")
    private String voice;

    @Override
    public ProtocolType getContentType() {
        return ProtocolType.user_config_data;
    }
}
