/*
 * Logout message in the user module under jabber:iq:user, with command simple:logout and version
 * 0. It declares no fields of its own, only these fixed routing values.
 */
package app.core;

/**
 * 登出协议
 * @see ProtocolType#simple_logout_protocol
 */
public class LogoutProtocol extends ProtocolBase{
	@Override
	public ProtocolType getContentType() {
		return ProtocolType.simple_logout_protocol;
	}
	
	@Override public String getModule() {
		return "user";
	}
	
	@Override public String getNamespace() {
		return "jabber:iq:user";
	}
	
	@Override public String getCommand() {
		return "simple:logout";
	}
	
	@Override
	public int getProtocolVersion(){
		return 0;
	}
}
