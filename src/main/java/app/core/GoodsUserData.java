/*
 * Carries goods_id, goods_type and time as annotated fields under identical keys, and reports its
 * content type as goods_user_data.
 */
package app.core;

/**
 * 物品图鉴:用户收集物品记录上报
 */
public class GoodsUserData extends BaseData {
    @FieldName(name = "goods_id")
    private String goods_id;

    @FieldName(name = "goods_type")
    private String goods_type;

    @FieldName(name = "time")
    private String time;

    @Override
    public ProtocolType getContentType() {
        return ProtocolType.goods_user_data;
    }
}
