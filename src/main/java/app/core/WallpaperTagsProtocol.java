/*
 * Defines "simple:wallpaper:tags" in module "livewallpaper" at version 2, holding a resolution_id
 * string and a WallpaperTag list under @FieldName keys. With no constructor declared, Java
 * supplies the default no-argument one.
 */
package app.core;

import java.util.ArrayList;
import java.util.List;

public class WallpaperTagsProtocol extends  ProtocolBase
{
    @Override
    public ProtocolType getContentType() {
        return ProtocolType.simple_wallpaper_tags;
    }

    @FieldName(key = "resolution_id")
    private String resolution_id;

    @FieldName(key = "tagList")
    private final List<WallpaperTag> tagList = new ArrayList<>();


    @Override
    public int getProtocolVersion() {
        return 2;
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
        return "simple:wallpaper:tags";
    }
}
