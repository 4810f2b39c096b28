/*
 * Describes one resource of a wallpaper, keeping nearly every value as a string under a wire name
 * indexed by BaseData. Only getImage and getType are exposed to Java code, and WallpaperSource
 * uses them to pick the image whose type is "preview" or "background". A resource can hold another
 * through sub_data and a string-keyed resourceMap, so the structure nests.
 */
package app.core;

import java.util.HashMap;
import java.util.Map;

public class WallpaperResource extends BaseData{

	@FieldName(value = "id") 
	private String id;

	@FieldName(value = "resid") 
	private String resid;

	/**
	 * Starts null; WallpaperSource compares it with "preview".equals(...), so a null type never
	 * matches.
	 */
	@FieldName(value = "type") 
	private String type = null;

	@FieldName(value = "screen")
	private String screen;

	/**
	 * Sizes and positions such as width, height, posx and posy are strings, not numbers; any
	 * parsing is up to the reader.
	 */
	@FieldName(value = "width")
	private String width;

	@FieldName(value = "height")
	private String height;

	@FieldName(value = "posx")
	private String posx;

	@FieldName(value = "posy") 
	private String posy;

	@FieldName(value = "hide") 
	private String hide;

	@FieldName(value = "iscale") 
	private String iscale;

	@FieldName(value = "iRotation") 
	private String iRotation;

	@FieldName(value = "layer") 
	private String layer;

	@FieldName(value = "key") 
	private String key = null;

	@FieldName(value = "param_type") 
	private String param_type;

	@FieldName(value = "param_value")
	private String param_value;

	@FieldName(value = "paramMap ")
	private Map<String, String> paramMap = new HashMap<String, String>();

	@FieldName(value = "covered") 
	private String covered;

	@FieldName(value = "replace") 
	private String replace;

	@FieldName(value = "tags")
	private String tags;

	@FieldName(value = "touch_enable")
	private String touch_enable;

	@FieldName(value = "flash_edit")
	private String flash_edit;

	@FieldName(value = "touch_full_screen") 
	private String touch_full_screen;

	@FieldName(value = "enabled") 
	private String enabled;

	@FieldName(value = "interact")
	private String interact = null;

	@FieldName(value = "script_tag")
	private String script_tag;

	@FieldName(value = "script_index") 
	private String script_index;

	@FieldName(value = "sub_id") 
	private String sub_id;

	@FieldName(value = "load_seq") 
	private String load_seq;

	@FieldName(value = "show_type") 
	private String show_type;

	@FieldName(value = "length") 
	private String length;

	@FieldName(value = "limit") 
	private String limit;

	@FieldName(value = "lock_screen") 
	private String lock_screen;

	@FieldName(value = "localpath") 
	private String localpath;

	@FieldName(value = "app_package") 
	private String app_package;

	@FieldName(value = "app_url") 
	private String app_url;

	@FieldName(value = "edit") 
	private String edit;

	/**
	 * Final and created up front, so getImage never returns null and always returns the same
	 * FileInfo instance.
	 */
	@FieldName(value = "image") 
	private final FileInfo image = new FileInfo();

	@FieldName(value = "thumbnail") 
	private final FileInfo thumbnail = new FileInfo();

	@FieldName(value = "script_file") 
	private FileInfo script_file = new FileInfo();

	/**
	 * Same type as this class, so resources can nest to any depth; null until written.
	 */
	@FieldName(value = "sub_data") 
	private WallpaperResource sub_data;

	/**
	 * getType("resourceMap", 0) gives String and index 1 gives WallpaperResource.
	 */
	@FieldName(value = "resourceMap") 
	private Map<String, WallpaperResource> resourceMap = new HashMap<String, WallpaperResource>();

	public FileInfo getImage() {
		return image;
	}

	public String getType() {
		return type;
	}


    @Override
    public ProtocolType getContentType() {
        return ProtocolType.wallpaper_resource;
    }
}
