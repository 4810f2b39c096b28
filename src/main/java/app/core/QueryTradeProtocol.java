/*
 * Trade query message in the finance module under jabber:iq:finance, with command
 * simple:query:trade and version 0. It holds the same code and tradeData fields as
 * CreateTradeProtocol.
 */
package app.core;

/**
 * 查询交易协议
 * @see ProtocolType#simple_query_trade_protocol
 */
public class QueryTradeProtocol extends ProtocolBase{
	@FieldName(name="code")
	private ErrorCode code;
	
	/**
	 * Starts as a new TradeData, so it is non-null on a fresh instance.
	 */
	@FieldName(name="tradeData")
	private TradeData tradeData = new TradeData();
	
	@Override
	public ProtocolType getContentType() {
		return ProtocolType.simple_query_trade_protocol;
	}
	
	@Override public String getModule() {
		return "finance";
	}
	
	@Override public String getNamespace() {
		return "jabber:iq:finance";
	}
	
	@Override public String getCommand() {
		return "simple:query:trade";
	}
	
	@Override
	public int getProtocolVersion(){
		return 0;
	}
}
