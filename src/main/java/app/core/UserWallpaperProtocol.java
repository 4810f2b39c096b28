/*
 * User wallpaper list message in the livewallpaper module under jabber:iq:livewallpaper, with
 * command simple:user:wallpaper and version 0. It holds a userid string and a list of
 * WallpaperLocalData.
 */
package app.core;

import java.util.ArrayList;
import java.util.List;

public class UserWallpaperProtocol extends ProtocolBase{
	@FieldName(name="userid") private String userid;
	/**
	 * Starts as an empty ArrayList, so it is never null on a fresh instance.
	 */
	@FieldName(name="list")  private List<WallpaperLocalData> list = new ArrayList<WallpaperLocalData>();
	
	@Override
	public ProtocolType getContentType() {
		return ProtocolType.simple_user_wallpaper_protocol;
	}
	
	@Override public String getModule() {
		return "livewallpaper";
	}
	
	@Override public String getNamespace() {
		return "jabber:iq:livewallpaper";
	}
	
	@Override public String getCommand() {
		return "simple:user:wallpaper";
	}
	
	@Override
	public int getProtocolVersion(){
		return 0;
	}
}
