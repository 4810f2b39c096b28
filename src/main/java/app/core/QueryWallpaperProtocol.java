/*
 * Wallpaper query message in the livewallpaper module under jabber:iq:livewallpaper, with command
 * simple:query:wallpaper and version 4. It holds comma-separated IDs in queryIds and
 * WallpaperLocalData entries in localDataList.
 */
package app.core;

import java.util.ArrayList;
import java.util.List;

/**
 * 查询壁纸的特定信息
 */
public class QueryWallpaperProtocol extends ProtocolBase{

	/**
	 * 查询id用逗号分隔
	 */
	@FieldName(name="queryIds")  private String queryIds;
	
	/**
	 * Final and created empty, so the list can be filled but never replaced or null.
	 */
	@FieldName(name="localDataList")  private final List<WallpaperLocalData> localDataList = new ArrayList<WallpaperLocalData>();
	
	@Override
	public ProtocolType getContentType() {
		return ProtocolType.simple_query_wallpaper;
	}
	
	@Override public String getModule() {
		return "livewallpaper";
	}
	
	@Override public String getNamespace() {
		return "jabber:iq:livewallpaper";
	}
	
	@Override public String getCommand() {
		return "simple:query:wallpaper";
	}
	
	@Override
	public int getProtocolVersion(){
		return 4;
	}
}
