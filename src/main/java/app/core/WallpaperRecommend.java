/*
 * Holds one recommended-wallpaper entry: string fields for id, type, network, enabled, sequence
 * and a time window with its time_type, plus a nested WallpaperLocalData. All of these carry
 * @FieldName wire names, and the class declares no accessors for them.
 */
package app.core;

public class WallpaperRecommend extends BaseInfo{


	@FieldName(value = "id") 
	private String id;

	@FieldName(value = "type") 
	private String type;

	@FieldName(value = "network") 
	private String network;

	@FieldName(value = "enabled")
	private String enabled;

	@FieldName(value = "sequence")
	private String sequence;
	
	@FieldName(value = "time_start") 
	private String time_start;

	@FieldName(value = "time_end") 
	private String time_end;

	@FieldName(value = "time_type") 
	private String time_type;
	
	@FieldName(value = "wallpaperLocalData") 
	private WallpaperLocalData wallpaperLocalData;
	

    @Override
    public ProtocolType getContentType() {
        return ProtocolType.wallpaper_recommended_content;
    }
}
