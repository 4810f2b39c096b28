/*
 * Goods user query message in the finance module under jabber:iq:finance, with command
 * simple:query:goods:user and version 0. It holds a goods_type string and a list of GoodsUserData.
 */
package app.core;

import java.util.ArrayList;
import java.util.List;

public class QueryGoodsUserProtocol extends ProtocolBase{
	@FieldName(name="goods_type")  private String goods_type;
	/**
	 * Starts as an empty ArrayList, so it is never null on a fresh instance.
	 */
	@FieldName(name="list")  private List<GoodsUserData> list = new ArrayList<GoodsUserData>();
	
	@Override
	public ProtocolType getContentType() {
		return ProtocolType.simple_query_goods_user_protocol;
	}
	
	@Override public String getModule() {
		return "finance";
	}
	
	@Override public String getNamespace() {
		return "jabber:iq:finance";
	}
	
	@Override public String getCommand() {
		return "simple:query:goods:user";
	}
	
	@Override
	public int getProtocolVersion(){
		return 0;
	}
}
