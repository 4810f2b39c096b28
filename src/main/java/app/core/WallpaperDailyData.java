package app.core;

public class WallpaperDailyData extends BaseData {
    /**
     * 对应每日推荐列表中的位置
     */
    @JsonField(value = "sequence")
    private String sequence;

    /**
     * 日期
     */
    @JsonField(value = "day")
    private String day;

    /**
     * 对应的壁纸简介
     */
    @JsonField(value = "localData")
    private WallpaperLocalData localData;

    @Override
    public ProtocolType getContentType() {
        return ProtocolType.wallpaper_daily_data;
    }
}
