/*
 * Holds one wallpaper tag: id, name, tag, parent_tags, flags such as recommend, show, has_child
 * and like, and a types string. Its two FileInfo thumbnails are created up front and so are never
 * null. It extends TagBase, and its fields carry wire names with no accessors declared.
 */
package app.core;

public class WallpaperTag extends TagBase {

	@FieldName(value = "id") 
	private String id;

	@FieldName(value = "name") 
	private String name;

	@FieldName(value = "tag") 
	private String tag;

	@FieldName(value = "parent_tags") 
	private String parent_tags;

	@FieldName(value = "thumbnail")
	private final FileInfo thumbnail = new FileInfo();

	@FieldName(value = "recommend")
	private String recommend;

	@FieldName(value = "sequence") 
	private String sequence;

	@FieldName(value = "level") 
	private String level;

	@FieldName(value = "show") 
	private String show;

	@FieldName(value = "has_child") 
	private String has_child;

	@FieldName(value = "like") 
	private String like;


	@FieldName(value = "types") 
	private String types;

	@FieldName(value = "thumbnail_horizontal") 
	private final FileInfo thumbnail_horizontal = new FileInfo();

    @Override
    public ProtocolType getContentType() {
        return ProtocolType.wallpaper_tag;
    }
}
