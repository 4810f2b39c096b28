/*
 * Wallpaper preview message in the push module under jabber:iq:push, with command simple:preview
 * and version 0. It holds description, title and wallpaper_id strings and a FileInfo image.
 */
package app.core;

public class PreviewProtocol extends ProtocolBase {
	@FieldName(name="description") private String description;
	@FieldName(name="title") private String title;
	@FieldName(name="wallpaper_id") private String wallpaper_id;
	/**
	 * Created up front, so image is never null on a new instance.
	 */
	@FieldName(name="image") private FileInfo image = new FileInfo();
	
	@Override
	public ProtocolType getContentType() {
		return ProtocolType.simple_preview_protocol;
	}
	
	@Override public String getModule() {
		return "push";
	}
	
	@Override public String getNamespace() {
		return "jabber:iq:push";
	}
	
	@Override public String getCommand() {
		return "simple:preview";
	}
	
	@Override
	public int getProtocolVersion(){
		return 0;
	}
}
