/*
 * User profile update message in the user module under jabber:iq:user, with command
 * simple:user:update and version 0. It holds an ErrorCode plus gender, introduce, nickname,
 * old_password and password strings, all null until set.
 */
package app.core;

/**
 * 用户信息更新协议
 * @see ProtocolType#simple_user_update_protocol
 */
public class UserUpdateProtocol extends ProtocolBase{
	@FieldName(name="code") private ErrorCode code;
	//（0未知，1男，2女）
	@FieldName(name="gender") private String gender;
	@FieldName(name="introduce") private String introduce;
	@FieldName(name="nickname") private String nickname;
	@FieldName(name="old_password") private String old_password;
	@FieldName(name="password") private String password;
	
	@Override
	public ProtocolType getContentType() {
		return ProtocolType.simple_user_update_protocol;
	}
	
	@Override public String getModule() {
		return "user";
	}
	
	@Override public String getNamespace() {
		return "jabber:iq:user";
	}
	
	@Override public String getCommand() {
		return "simple:user:update";
	}
	
	@Override
	public int getProtocolVersion(){
		return 0;
	}
}
