/*
 * Holds a third-party binding as nickname, openid and type strings. It is tagged with
 * ProtocolType.third_bind_data.
 */
package app.core;

public class ThirdBindData extends BaseData {

    @FieldName(value = "nickname")
    private String nickname;

    @FieldName(value = "openid")
    private String openid;

    //验证方式
    @FieldName(value = "type")
    private String type;

    @Override
    public ProtocolType getContentType() {
        return ProtocolType.third_bind_data;
    }
}
