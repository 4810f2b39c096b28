/*
 * Registration message in the user module under jabber:iq:user, with command simple:regist and
 * version 0. It holds check, password, type and username strings and an ErrorCode under the key
 * code, all null on a new instance.
 */
package app.core;

/**
 * 注册协议
 * @see ProtocolType#simple_regist_protocol
 */
public class RegistProtocol extends ProtocolBase{
	
	@FieldName(name="check")  private String check;
	@FieldName(name="code")  private ErrorCode code;
	@FieldName(name="password")  private String password;
	@FieldName(name="type")  private String type;
	
	/**
	 * 若type为username，则表示用户名，若type为mobile，则表示手机号
	 */
	@FieldName(name="username")  private String username;
	
	@Override
	public ProtocolType getContentType() {
		return ProtocolType.simple_regist_protocol;
	}
	
	@Override public String getModule() {
		return "user";
	}
	
	@Override public String getNamespace() {
		return "jabber:iq:user";
	}
	
	@Override public String getCommand() {
		return "simple:regist";
	}
	
	@Override
	public int getProtocolVersion(){
		return 0;
	}
}
