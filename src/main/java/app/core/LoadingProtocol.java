/*
 * Loading image message in the push module under jabber:iq:push, with command simple:loading and
 * version 0. It carries one FileInfo under the key image.
 */
package app.core;

public class LoadingProtocol extends ProtocolBase {
	/**
	 * Created up front, so image is non-null on a new instance.
	 */
	@FieldName(name="image") private FileInfo image = new FileInfo();
	
	@Override
	public ProtocolType getContentType() {
		return ProtocolType.simple_loading_protocol;
	}
	
	@Override public String getModule() {
		return "push";
	}
	
	@Override public String getNamespace() {
		return "jabber:iq:push";
	}
	
	@Override public String getCommand() {
		return "simple:loading";
	}
	
	@Override
	public int getProtocolVersion(){
		return 0;
	}
}
