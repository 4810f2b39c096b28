/*
 * Recharge message in the finance module under jabber:iq:finance, with command simple:recharge and
 * version 0. It holds nine strings: id, type, amount, price, status, title, describe, trade_no and
 * buyer_id.
 */
package app.core;

/**
 * 充值协议
 * @see ProtocolType#simple_recharge
 */
public class RechargeProtocol extends ProtocolBase{
	/**
	 * Every field here is set explicitly to null, so a new instance carries no values.
	 */
	@FieldName(name="id")
	private String id = null;
	@FieldName(name="type")
	private String type = null;
	/**
	 * Amount and price are held as strings rather than numbers, so any arithmetic on them must
	 * parse them first.
	 */
	@FieldName(name="amount")
	private String amount = null;
	@FieldName(name="price")
	private String price = null;
	@FieldName(name="status")
	private String status = null;
	@FieldName(name="title")
	private String title = null;
	@FieldName(name="describe")
	private String describe = null;
	@FieldName(name="trade_no")
	private String trade_no = null;
	@FieldName(name="buyer_id")
	private String buyer_id = null;
	
	@Override
	public ProtocolType getContentType() {
		return ProtocolType.simple_recharge;
	}
	
	@Override public String getModule() {
		return "finance";
	}
	
	@Override public String getNamespace() {
		return "jabber:iq:finance";
	}
	
	@Override public String getCommand() {
		return "simple:recharge";
	}
	
	@Override
	public int getProtocolVersion(){
		return 0;
	}
}
