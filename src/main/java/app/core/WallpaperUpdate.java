/*
 * Carries a wallpaper update: the wallpaper and update ids, a day string and a list of
 * WallpaperUpdateContent that starts empty. getType("contentList", 0) resolves that list's element
 * type to WallpaperUpdateContent through BaseData.
 */
package app.core;

import java.util.ArrayList;
import java.util.List;

public class WallpaperUpdate extends BaseData{

	@FieldName(value = "wallpaper_id") 
	private String wallpaper_id;
	
	@FieldName(value = "update_id") 
	private String update_id;
	/**
	 * element <day></day>
	 */
	@FieldName(value = "day") 
	private String day;
	/**
	 * element <contentList></contentList>
	 */
	@FieldName(value = "contentList")
	private List<WallpaperUpdateContent> contentList = new ArrayList<WallpaperUpdateContent>();

    @Override
    public ProtocolType getContentType() {
        return ProtocolType.wallpaper_update;
    }
}
