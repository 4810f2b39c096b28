/*
 * Push switch message in the push module under jabber:iq:push, with command simple:switch and
 * version 0. It holds a list of SwitchData under the key list.
 */
package app.core;

import java.util.ArrayList;
import java.util.List;

/**
 * 推送开关协议
 * @see SwitchData
 * @see ProtocolType#simple_switch_protocol
 */
public class SwitchProtocol extends ProtocolBase{
	/**
	 * Starts as an empty ArrayList, so it is never null on a fresh instance.
	 */
	@FieldName(name="list") private List<SwitchData> list = new ArrayList<SwitchData>();
	
	@Override
	public ProtocolType getContentType() {
		return ProtocolType.simple_switch_protocol;
	}
	
	@Override public String getModule() {
		return "push";
	}
	
	@Override public String getNamespace() {
		return "jabber:iq:push";
	}

	@Override public String getCommand() {
		return "simple:switch";
	}
	
	@Override public int getProtocolVersion(){
		return 0;
	}
}
