/*
 * Describes one wallpaper package: metadata strings, a resource list, nested item data, images and
 * plugin descriptors, all indexed by wire name through BaseData. getPreviewImage and
 * getBackgroundImage scan resourceList in order and return the image of the first resource whose
 * type is "preview" or "background", or null when none matches.
 */
package app.core;

import java.util.ArrayList;
import java.util.List;

public class WallpaperSource extends BaseData {

	@FieldName(value = "id")
	private String id;

	@FieldName(value = "name")
	private String name;

	@FieldName(value = "version") 
	private String version;

	@FieldName(value = "libso_version")
	private String libso_version;

	@FieldName(value = "append") 
	private String append;

	@FieldName(value = "price") 
	private String price;

	@FieldName(value = "author") 
	private String author;

	@FieldName(value = "lockscreen") 
	private String lockscreen;

	@FieldName(value = "magazine")
	private String magazine;

	@FieldName(value = "show_ad")
	private String show_ad;

	@FieldName(value = "not_edit") 
	private String not_edit;

	@FieldName(value = "not_live") 
	private String not_live;

	@FieldName(value = "search") 
	private String search;

	@FieldName(value = "support_update") 
	private String support_update;

	@FieldName(value = "thumbnail_id") 
	private String thumbnail_id;

	/**
	 * Final and created empty; getPreviewImage and getBackgroundImage read it in list order.
	 */
	@FieldName(value = "resourceList")
	private final List<WallpaperResource> resourceList = new ArrayList<WallpaperResource>();

	@FieldName(value = "type")
	private String type;
	
	@FieldName(value = "hash") 
	private String hash = null;

	/**
	 * The wire name here is "enable", not "enabled" as in several other classes.
	 */
	@FieldName(value = "enable") 
	private String enable = null;

	@FieldName(value = "sequence")
	private String sequence = null;

	@FieldName(value = "itemData") 
	private final WallpaperItem itemData = new WallpaperItem();

	@FieldName(value = "detail_image") 
	private FileInfo detail_image = new FileInfo();

	@FieldName(value = "mainPlugin") 
	private PluginInfo mainPlugin = new PluginInfo();

	@FieldName(value = "extPlugin") 
	private PluginInfo extPlugin = new PluginInfo();

	@FieldName(value = "pluginList")
	private List<PluginInfo> pluginList = new ArrayList<PluginInfo>();

	/**
	 * Still annotated, so BaseData indexes it as "zip_file" despite the deprecation.
	 */
	@Deprecated
	@FieldName(value = "zip_file") 
	private FileInfo zip_file = new FileInfo();

	public FileInfo getPreviewImage(){
		if(resourceList != null){
			// First match wins: with resources typed background, preview, preview, the second
			// entry's image is returned.
			for(WallpaperResource resource:resourceList){
				// Putting the constant first avoids a NullPointerException for resources whose
				// type is null.
				if("preview".equals(resource.getType())){
					return resource.getImage();
				}
			}
		}
		return null;
	}

	public FileInfo getBackgroundImage(){
		if(resourceList != null){
			for(WallpaperResource resource:resourceList){
				if("background".equals(resource.getType())){
					return resource.getImage();
				}
			}
		}
		return null;
	}


    @Override
    public ProtocolType getContentType() {
        return ProtocolType.wallpaper_source;
    }
}
