/*
 * Liked wallpaper query message in the livewallpaper module under jabber:iq:livewallpaper, with
 * command simple:query:wallpaper:like and version 0. It holds index, more and userid strings and a
 * list of WallpaperLocalData.
 */
package app.core;

import java.util.ArrayList;
import java.util.List;

public class QueryWallpaperLikeProtocol extends ProtocolBase {
	@FieldName(name="index")  private String index;
	@FieldName(name="more")  private String more;
	@FieldName(name="userid")  private String userid;
	/**
	 * Starts as an empty ArrayList, so it is never null on a fresh instance.
	 */
	@FieldName(name="list")  private List<WallpaperLocalData> list = new ArrayList<WallpaperLocalData>();
	
	@Override
	public ProtocolType getContentType() {
		return ProtocolType.simple_query_wallpaper_like_protocol;
	}
	
	@Override public String getModule() {
		return "livewallpaper";
	}
	
	@Override public String getNamespace() {
		return "jabber:iq:livewallpaper";
	}
	
	@Override public String getCommand() {
		return "simple:query:wallpaper:like";
	}
	
	@Override
	public int getProtocolVersion(){
		return 0;
	}
}
