/*
 * Designer lookup message in the user module under jabber:iq:user, with command
 * simple:find:designer and version 0. It carries a list of UserAccountData under the key list.
 */
package app.core;

import java.util.ArrayList;
import java.util.List;

public class FindDesignerProtocol extends ProtocolBase {
	/**
	 * Starts as an empty ArrayList, so the list is never null on a fresh instance.
	 */
	@FieldName(name="list")
	private List<UserAccountData> list = new ArrayList<UserAccountData>();
	
	@Override
	public ProtocolType getContentType() {
		return ProtocolType.simple_find_designer_protocol;
	}
	
	@Override public String getModule() {
		return "user";
	}
	
	@Override public String getNamespace() {
		return "jabber:iq:user";
	}
	
	@Override public String getCommand() {
		return "simple:find:designer";
	}
	
	@Override
	public int getProtocolVersion(){
		return 0;
	}
}
