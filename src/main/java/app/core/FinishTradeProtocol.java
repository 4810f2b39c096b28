/*
 * Trade completion message in the finance module under jabber:iq:finance, with command
 * simple:finish:trade and version 0. It holds the same code and tradeData fields as
 * CreateTradeProtocol and adds a status string.
 */
package app.core;

/**
 * 交易结束协议
 * @see ProtocolType#simple_finish_trade_protocol
 */
public class FinishTradeProtocol extends ProtocolBase{
	@FieldName(name="code")
	private ErrorCode code;
	
	@FieldName(name="status")
	private String status;
	
	/**
	 * Initialised to a new TradeData, so it is non-null before any value is set.
	 */
	@FieldName(name="tradeData")
	private TradeData tradeData = new TradeData();
	
	@Override
	public ProtocolType getContentType() {
		return ProtocolType.simple_finish_trade_protocol;
	}
	
	@Override public String getModule() {
		return "finance";
	}
	
	@Override public String getNamespace() {
		return "jabber:iq:finance";
	}
	
	@Override public String getCommand() {
		return "simple:finish:trade";
	}
	
	@Override
	public int getProtocolVersion(){
		return 0;
	}
}
