/*
 * Login message in the user module under jabber:iq:user, with command simple:login and version 0.
 * It holds username, password, server_userid and server_pwd strings, an ErrorCode and a
 * UserAccountData.
 */
package app.core;

/**
 * 登录协议
 * @see UserAccountData
 * @see ErrorCode
 * @see ProtocolType#simple_login_protocol
 */
public class LoginProtocol extends ProtocolBase{
	
	@FieldName(name="code") private ErrorCode code;
	
	@FieldName(name="password") private String password;
	
	@FieldName(name="server_pwd") private String server_pwd;
	
	@FieldName(name="server_userid") private String server_userid;
	
	@FieldName(name="username") private String username;
	
	/**
	 * Unlike the object fields that other messages create up front, this one starts as null, so
	 * readers must check it before use.
	 */
	@FieldName(name="userAccountData") private UserAccountData userAccountData = null;
	
	@Override
	public ProtocolType getContentType() {
		return ProtocolType.simple_login_protocol;
	}
	
	@Override public String getModule() {
		return "user";
	}
	
	@Override public String getNamespace() {
		return "jabber:iq:user";
	}
	
	@Override public String getCommand() {
		return "simple:login";
	}
	
	@Override
	public int getProtocolVersion(){
		return 0;
	}
}
