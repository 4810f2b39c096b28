package app.core;

import java.util.ArrayList;
import java.util.List;

public class WallpaperData extends BaseData{
    @JsonField(value = "index")
    private String index;

    @JsonField(value = "num")
    private String num;

    @JsonField(value = "over")
    private String over;

    @JsonField(value = "itemList")
    private final List<WallpaperItem> itemList = new ArrayList<WallpaperItem>();

    @Override
    public ProtocolType getContentType() {
        return ProtocolType.wallpaper;
    }
}
