/*
 * SMS verification code message in the user module under jabber:iq:user, with command
 * simple:send:sms and version 0. It holds check, mobile and type strings and an ErrorCode under
 * code.
 */
package app.core;

/**
 * 短信验证码协议
 * @see ProtocolType#simple_send_sms_protocol
 */
public class SendSmsProtocol extends ProtocolBase{
	
	@FieldName(name="check")  private String check;
	@FieldName(name="code")  private ErrorCode code;
	@FieldName(name="mobile")  private String mobile;
	@FieldName(name="type")  private String type;
	
	@Override
	public ProtocolType getContentType() {
		return ProtocolType.simple_send_sms_protocol;
	}
	
	@Override public String getModule() {
		return "user";
	}
	
	@Override public String getNamespace() {
		return "jabber:iq:user";
	}
	
	@Override public String getCommand() {
		return "simple:send:sms";
	}
	
	@Override
	public int getProtocolVersion(){
		return 0;
	}
}
