/*
 * Describes one trade: its identifiers, payment and goods types, title, description, price, status
 * and message as strings, plus a paramMap that starts empty. The codes for payment_type and status
 * are only listed in comments; the fields accept any string.
 */
package app.core;

import java.util.HashMap;
import java.util.Map;

public class TradeData extends BaseData {

    //商品交易的唯一标示,非必填
    @FieldName(value = "trade_no")
    private String trade_no;

    //商品本身的唯一标示,非必填
    @FieldName(value = "goods_id")
    private String goods_id;

    //type，必填(0:金币购买,1:软件赞助,2:现金赞助,3:一般现金赞助)
    @FieldName(value = "payment_type")
    private String payment_type;//充值类型,金币购买,软件赞助,现金赞助

    @FieldName(value = "goods_type")
    private String goods_type;

    @FieldName(value = "title")
    private String title;

    //额外描述
    @FieldName(value = "description")
    private String description;

    //金额
    @FieldName(value = "price")
    private String price;

    //status(-1:失败，0:待命，1:进行中，2:成功)
    @FieldName(value = "status")
    private String status;

    //上报message
    @FieldName(value = "message")
    private String message;

    /**
     * Holds extra string parameters. It is created empty here, so it is never null unless it is
     * reassigned.
     */
    @FieldName(value = "paramMap")
    private Map<String,String> paramMap = new HashMap<>();

    @Override
    public ProtocolType getContentType() {
        return ProtocolType.trade_data;
    }
}
