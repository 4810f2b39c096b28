/*
 * Followed users list message in the user module under jabber:iq:user, with command
 * simple:user:follow and version 0. It holds a userid string and a list of UserAccountData.
 */
package app.core;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户的关注列表协议
 * @see UserAccountData
 * @see ProtocolType#simple_user_follow_protocol
 */
public class UserFollowProtocol extends ProtocolBase{
	@FieldName(name="userid") private String userid;
	
	/**
	 * Starts as an empty ArrayList, so it is never null on a fresh instance.
	 */
	@FieldName(name="list") private List<UserAccountData> list = new ArrayList<UserAccountData>();
	
	@Override
	public ProtocolType getContentType() {
		return ProtocolType.simple_user_follow_protocol;
	}
	
	@Override public String getModule() {
		return "user";
	}
	
	@Override public String getNamespace() {
		return "jabber:iq:user";
	}
	
	@Override public String getCommand() {
		return "simple:user:follow";
	}
	
	@Override
	public int getProtocolVersion(){
		return 0;
	}
}
