/*
 * Holds a list of WallpaperItem entries alongside the index, num and over strings. itemList is
 * final and starts empty, so items are added to it rather than the list being replaced.
 */
package app.core;

import java.util.ArrayList;
import java.util.List;

public class WallpaperData extends BaseData{
    @FieldName(value = "index")
    private String index;

    @FieldName(value = "num")
    private String num;

    @FieldName(value = "over")
    private String over;

    @FieldName(value = "itemList")
    private final List<WallpaperItem> itemList = new ArrayList<WallpaperItem>();

    @Override
    public ProtocolType getContentType() {
        return ProtocolType.wallpaper;
    }
}
