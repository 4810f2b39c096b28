/*
 * Describes the create-trade message in the finance module under jabber:iq:finance, with command
 * simple:create:trade and version 0. It holds an ErrorCode under the key code and a TradeData
 * under the key tradeData.
 */
package app.core;

/**
 * 支付协议
 * @see ProtocolType#simple_create_trade_protocol
 */
public class CreateTradeProtocol extends ProtocolBase{
	@FieldName(name="code")
	private ErrorCode code;
	
	/**
	 * Starts as a new TradeData, so it is non-null before any value is set.
	 */
	@FieldName(name="tradeData")
	private TradeData tradeData = new TradeData();
	
	@Override
	public ProtocolType getContentType() {
		return ProtocolType.simple_create_trade_protocol;
	}
	
	@Override public String getModule() {
		return "finance";
	}
	
	@Override public String getNamespace() {
		return "jabber:iq:finance";
	}
	
	@Override public String getCommand() {
		return "simple:create:trade";
	}
	
	@Override
	public int getProtocolVersion(){
		return 0;
	}
}
