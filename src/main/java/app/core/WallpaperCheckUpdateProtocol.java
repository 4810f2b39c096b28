/*
 * Wallpaper update check message in the livewallpaper module under jabber:iq:livewallpaper, with
 * command simple:wallpaper:check:update and version 0. It holds a map from wallpaper id to name
 * and a list of WallpaperLocalData. The map starts empty, and the list is final and created empty,
 * so neither is null on a new instance.
 */
package app.core;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 检测壁纸的更新
 */
public class WallpaperCheckUpdateProtocol extends ProtocolBase{
	/**
	 * 键为动态壁纸的id
	 * 值为动态壁纸的name
	 */
	@FieldName(name="map") private Map<String,String> map = new HashMap<String,String>();
	
	/**
	 * 更新的内容
	 */
	@FieldName(name="localDataList")  private final List<WallpaperLocalData> localDataList = new ArrayList<WallpaperLocalData>();
	
	@Override
	public ProtocolType getContentType() {
		return ProtocolType.simple_wallpaper_check_update_protocol;
	}
	
	@Override public String getModule() {
		return "livewallpaper";
	}
	
	@Override public String getNamespace() {
		return "jabber:iq:livewallpaper";
	}
	
	@Override public String getCommand() {
		return "simple:wallpaper:check:update";
	}
	
	@Override
	public int getProtocolVersion(){
		return 0;
	}
}
