/*
 * User account message in the user module under jabber:iq:user, with command simple:user:account
 * and version 0. It holds a userid string and a UserAccountData, both null on a new instance.
 */
package app.core;

/**
 * 用户信息协议
 * @see UserAccountData
 * @see ProtocolType#simple_user_account_protocol
 */
public class UserAccountProtocol extends ProtocolBase{
	
	@FieldName(name="userAccountData")
	private UserAccountData userAccountData;
	
	@FieldName(name="userid")
	private String userid;
	
	/**
	 * An explicit no-argument constructor that leaves every field at its default value.
	 */
	public UserAccountProtocol(){
	}
	
	@Override
	public ProtocolType getContentType() {
		return ProtocolType.simple_user_account_protocol;
	}
	
	@Override public String getModule() {
		return "user";
	}
	
	@Override public String getNamespace() {
		return "jabber:iq:user";
	}
	
	@Override public String getCommand() {
		return "simple:user:account";
	}
	
	@Override
	public int getProtocolVersion(){
		return 0;
	}
}
