/*
 * Follow action message in the user module under jabber:iq:user, with command simple:follow and
 * version 0. It holds an ErrorCode under code plus type and userid strings.
 */
package app.core;

public class FollowProtocol extends ProtocolBase{
	@FieldName(name="code") private ErrorCode code;
	@FieldName(name="type") private String type;
	@FieldName(name="userid") private String userid;
	
	@Override
	public ProtocolType getContentType() {
		return ProtocolType.simple_follow_protocol;
	}
	
	@Override public String getModule() {
		return "user";
	}
	
	@Override public String getNamespace() {
		return "jabber:iq:user";
	}
	
	@Override public String getCommand() {
		return "simple:follow";
	}
	
	@Override
	public int getProtocolVersion(){
		return 0;
	}
}
