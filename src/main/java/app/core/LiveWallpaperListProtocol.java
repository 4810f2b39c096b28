/*
 * Live wallpaper list message in the livewallpaper module under jabber:iq:livewallpaper, with
 * command simple:live:wallpaper:list and version 0. It holds a type string and a list of
 * WallpaperLocalData.
 */
package app.core;

import java.util.ArrayList;
import java.util.List;

/**
 * 动态壁纸列表
 * @see ProtocolType#simple_live_wallpaper_protocol
 */
public class LiveWallpaperListProtocol extends ProtocolBase {

	/**
	 * mine（自己上传或关注的壁纸需要添加此属性，根据此属性客户端添加数据库时会有倾向性）和recommend(推荐壁纸)
	 */
	@FieldName(name="type")  private String type;
	/**
	 * The list reference is final and starts empty, so entries can be added or removed but the
	 * list itself is never replaced and never null.
	 */
	@FieldName(name="localDataList")  private final List<WallpaperLocalData> localDataList = new ArrayList<WallpaperLocalData>();
	
	@Override
	public ProtocolType getContentType() {
		return ProtocolType.simple_live_wallpaper_protocol;
	}
	
	@Override public String getModule() {
		return "livewallpaper";
	}
	
	@Override public String getNamespace() {
		return "jabber:iq:livewallpaper";
	}
	
	@Override public String getCommand() {
		return "simple:live:wallpaper:list";
	}
	
	@Override
	public int getProtocolVersion(){
		return 0;
	}
}
