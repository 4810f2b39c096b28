/*
 * Defines the "simple:buy:goods" command in module "finance" (namespace "jabber:iq:finance") at
 * version 0. It holds an ErrorCode and id, type, money and present_money strings under matching
 * @FieldName keys; no accessors are declared here.
 */
package app.core;

public class BuyGoodsProtocol extends  ProtocolBase
{
    public BuyGoodsProtocol()
    {
    }
    @Override
    public ProtocolType getContentType() {
        return ProtocolType.simple_buy_goods_protocol;
    }

    @FieldName(key = "code")
    private ErrorCode code;

    @FieldName(key = "id")
    private String id;

    @FieldName(key = "type")
    private String type;

    @FieldName(key = "present_money")
    private String present_money;

    @FieldName(key = "money")
    private String money;

    @Override
    public int getProtocolVersion() {
        return 0;
    }

    @Override
    public String getModule() {
        return "finance";
    }

    @Override
    public String getNamespace() {
        return "jabber:iq:finance";
    }

    @Override
    public String getCommand() {
        return "simple:buy:goods";
    }
}
