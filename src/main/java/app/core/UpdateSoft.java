/*
 * Carries one software update notice: its strength, timing, description, link fields and minimum
 * requirements. All of these are strings except the strength, which uses the enum declared below.
 * It reports ProtocolType.update_soft.
 */
package app.core;

public class UpdateSoft extends BaseData {

    /**
     * The constants are ordered none, optional, force. The type field has no initializer, so it is
     * null until set rather than none.
     */
    public enum UpdateStrength { none, optional, force };

    /**
     * 强制/非强制
     */
    @FieldName(value = "type")
    private UpdateStrength type;

    /**
     * link_type, link_title, link_id and link_text sit beside link, and nothing in this class
     * checks that they agree with each other.
     */
    @FieldName(value = "link_type")
    private String link_type;

    /**
     * 大于该时间,则更新
     */
    @FieldName(value = "time")
    private String time;

    /**
     * 更新描述
     */
    @FieldName(value = "describe")
    private String describe;

    /**
     * url 忽略
     */
    @FieldName(value = "url")
    private String url;


    /**
     * 跳转类型:jump(webview)、external_jump(外部浏览器)、market_jump(市场)
     */
    @FieldName(value = "link")
    private String link;

    @FieldName(value = "link_title")
    private String link_title;

    @FieldName(value = "link_id")
    private String link_id;

    @FieldName(value = "link_text")
    private String link_text;

    /**
     * 该版本最小内存大小，单位mb
     */
    @FieldName(value = "soft")
    private String soft;

    /**
     * 该版本的最小系统版本
     */
    @FieldName(value = "min_time")
    private String min_time;

    @Override
    public ProtocolType getContentType() {
        return ProtocolType.update_soft;
    }
}
