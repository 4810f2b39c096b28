/*
 * Links one daily recommendation slot, given by sequence and day, to a WallpaperLocalData entry.
 * That entry starts null until it is assigned.
 */
package app.core;

public class WallpaperDailyData extends BaseData {
    /**
     * 对应每日推荐列表中的位置
     */
    @FieldName(value = "sequence")
    private String sequence;

    /**
     * 日期
     */
    @FieldName(value = "day")
    private String day;

    /**
     * 对应的壁纸简介
     */
    @FieldName(value = "localData")
    private WallpaperLocalData localData;

    @Override
    public ProtocolType getContentType() {
        return ProtocolType.wallpaper_daily_data;
    }
}
