/*
 * Defines "simple:wallpaper:daily" in module "livewallpaper", namespace "jabber:iq:livewallpaper",
 * version 0. It holds from and to strings, a WallpaperDailyData list, a string-to-string titleMap
 * and a deleteDayList of strings, each with its own name as its @FieldName key.
 */
package app.core;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WallpaperDailyProtocol extends  ProtocolBase
{

    public WallpaperDailyProtocol()
    {
    }
    @Override
    public ProtocolType getContentType() {
        return ProtocolType.simple_wallpaper_daily_protocol;
    }

    @FieldName(key = "to")
    private String to;

    @FieldName(key = "from")
    private String from;

    @FieldName(key = "list")
    private List<WallpaperDailyData> list = new ArrayList<WallpaperDailyData>();

    @FieldName(key = "titleMap")
    private Map<String, String> titleMap = new HashMap<String, String>();

    @FieldName(key = "deleteDayList")
    private List<String> deleteDayList = new ArrayList<String>();


    @Override
    public int getProtocolVersion() {
        return 0;
    }

    @Override
    public String getModule() {
        return "livewallpaper";
    }

    @Override
    public String getNamespace() {
        return "jabber:iq:livewallpaper";
    }

    @Override
    public String getCommand() {
        return "simple:wallpaper:daily";
    }
}
