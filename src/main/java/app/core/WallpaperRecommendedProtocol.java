/*
 * Defines "simple:wallpaper:recommended" in module "livewallpaper", namespace
 * "jabber:iq:livewallpaper", holding a WallpaperRecommend list under one @FieldName key.
 */
package app.core;

import java.util.ArrayList;
import java.util.List;

public class WallpaperRecommendedProtocol extends  ProtocolBase
{
    public WallpaperRecommendedProtocol()
    {
    }
    @Override
    public ProtocolType getContentType() {
        return ProtocolType.simple_wallpaper_recommended_protocol;
    }

    @FieldName(key = "recomendedList")
    private List<WallpaperRecommend> recomendedList = new ArrayList<WallpaperRecommend>();

    @Override
    public int getProtocolVersion() {
        // Returns version 1, where many of the sibling commands return 0.
        return 1;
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
        return "simple:wallpaper:recommended";
    }
}
