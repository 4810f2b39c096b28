package app.core;

public class ThirdBindData extends BaseData {

    @JsonField(value = "nickname")
    private String nickname;

    @JsonField(value = "openid")
    private String openid;

    //验证方式
    @JsonField(value = "type")
    private String type;

    @Override
    public ProtocolType getContentType() {
        return ProtocolType.third_bind_data;
    }
}
