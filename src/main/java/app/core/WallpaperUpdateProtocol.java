/*
 * Defines "simple:wallpaper:update" in module "livewallpaper", namespace
 * "jabber:iq:livewallpaper", holding a wallpaper_id string and a WallpaperUpdate list under
 * matching @FieldName keys.
 */
package app.core;

import java.util.ArrayList;
import java.util.List;

public class WallpaperUpdateProtocol extends  ProtocolBase
{
    public WallpaperUpdateProtocol()
    {
    }
    @Override
    public ProtocolType getContentType() {
        return ProtocolType.simple_wallpaper_update;
    }

    @FieldName(key = "wallpaper_id")
    private String wallpaper_id;

    @FieldName(key = "updateList")
    private List<WallpaperUpdate> updateList = new ArrayList<WallpaperUpdate>();

    @Override
    public int getProtocolVersion() {
        // Version 3, the highest any of these classes returns.
        return 3;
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
        return "simple:wallpaper:update";
    }
}
