/*
 * Holds one content item of a wallpaper update. Its annotated string fields and a FileInfo are
 * indexed by BaseData under the element names given in the field comments. contentFile starts as a
 * new FileInfo, so it is not null before data is written.
 */
package app.core;

/**
 * 壁纸更新内容
 */
public class WallpaperUpdateContent extends BaseData{
	/**
	 * element <id></id>
	 */
	@FieldName(value = "id") 
	private String id;
	/**
	 * element <res_key></res_key>
	 */
	@FieldName(value = "res_key") 
	private String res_key;
	/**
	 * element <title></title>
	 */
	@FieldName(value = "title") 
	private String title;
	/**
	 * element <action_type></action_type>
	 */
	@FieldName(value = "action_type") 
	private String action_type;
	/**
	 * element <action_value1></action_value1>
	 */
	@FieldName(value = "action_value1") 
	private String action_value1;
	/**
	 * element <action_value2></action_value2>
	 */
	@FieldName(value = "action_value2") 
	private String action_value2;
	/**
	 * element <description></description>
	 */
	@FieldName(value = "description") 
	private String description;
	/**
	 * element <contentFile></contentFile>
	 */
	@FieldName(value = "contentFile") 
	private FileInfo contentFile = new FileInfo();

    @Override
    public ProtocolType getContentType()  {
        return ProtocolType.wallpaper_update_content;
    }
}
