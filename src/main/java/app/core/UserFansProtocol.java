/*
 * Fans list message in the user module under jabber:iq:user, with command simple:user:fans and
 * version 1. It holds index, more and userid strings and a list of UserAccountData.
 */
package app.core;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户的粉丝列表协议
 * @see UserAccountData
 * @see ProtocolType#simple_user_fans_protocol
 */
public class UserFansProtocol extends ProtocolBase{
	@FieldName(name="index") private String index;
	
	@FieldName(name="more") private String more;
	
	@FieldName(name="userid") private String userid;
	
	/**
	 * Starts as an empty ArrayList, so it is never null on a fresh instance.
	 */
	@FieldName(name="list") private List<UserAccountData> list = new ArrayList<UserAccountData>();
	
	@Override
	public ProtocolType getContentType() {
		return ProtocolType.simple_user_fans_protocol;
	}
	
	@Override public String getModule() {
		return "user";
	}
	
	@Override public String getNamespace() {
		return "jabber:iq:user";
	}
	
	@Override public String getCommand() {
		return "simple:user:fans";
	}
	
	@Override
	public int getProtocolVersion(){
		// Reports version 1, while UserFollowProtocol, which has similar userid and list fields,
		// reports 0.
		return 1;
	}
}
