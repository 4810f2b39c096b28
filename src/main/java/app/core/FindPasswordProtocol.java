/*
 * Password recovery message in the user module under jabber:iq:user, with command
 * simple:find:password and version 0. It holds an ErrorCode and five strings: check, type, userid,
 * username and validateCode, each tagged with a key equal to its own name.
 */
package app.core;

public class FindPasswordProtocol extends ProtocolBase {

	@FieldName(name="check") private String check;
	@FieldName(name="code") private ErrorCode code;
	@FieldName(name="type")  private String type;
	@FieldName(name="userid") private String userid;
	@FieldName(name="username") private String username;
	@FieldName(name="validateCode") private String validateCode;

	@Override
	public ProtocolType getContentType() {
		return ProtocolType.simple_find_password_protocol;
	}
	
	@Override public String getModule() {
		return "user";
	}
	
	@Override public String getNamespace() {
		return "jabber:iq:user";
	}
	
	@Override public String getCommand() {
		return "simple:find:password";
	}
	
	@Override
	public int getProtocolVersion(){
		return 0;
	}
}
