/*
 * User binding message in the user module under jabber:iq:user, with command simple:user:bind and
 * version 0. It holds json, open_id, server_pwd, server_userid, token and type strings, an
 * ErrorCode and a UserAccountData.
 */
package app.core;

public class UserBindProtocol extends ProtocolBase{
	
	@FieldName(name="json")  private String json;
	@FieldName(name="open_id")  private String open_id;
	/**
	 * This ErrorCode sits under the key protocolCode, whereas the other user messages that carry
	 * one use the key code.
	 */
	@FieldName(name="protocolCode")  private ErrorCode protocolCode;
	@FieldName(name="server_pwd")  private String server_pwd;
	@FieldName(name="server_userid")  private String server_userid;
	@FieldName(name="token")  private String token;
	@FieldName(name="type")  private String type;
	@FieldName(name="userAccountData")  private UserAccountData userAccountData;
	
	@Override
	public ProtocolType getContentType() {
		return ProtocolType.simple_user_bind_protocol;
	}
	
	@Override public String getModule() {
		return "user";
	}
	
	@Override public String getNamespace() {
		return "jabber:iq:user";
	}
	
	@Override public String getCommand() {
		return "simple:user:bind";
	}
	
	@Override
	public int getProtocolVersion(){
		return 0;
	}
}
