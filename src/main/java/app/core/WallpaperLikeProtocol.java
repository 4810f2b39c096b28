/*
 * Defines "simple:wallpaper:like" in module "livewallpaper", namespace "jabber:iq:livewallpaper",
 * version 0. It holds an idList of strings plus single id, like, type and result strings, each
 * keyed by its own name.
 */
package app.core;

import java.util.ArrayList;
import java.util.List;

public class WallpaperLikeProtocol extends  ProtocolBase
{

    public WallpaperLikeProtocol()
    {
    }
    @Override
    public ProtocolType getContentType() {
        return ProtocolType.simple_wallpaper_like;
    }

    @FieldName(key = "idList")
    private List<String> idList = new ArrayList<String>();

    @FieldName(key = "result")
    private String result;

    @FieldName(key = "id")
    private String id;

    @FieldName(key = "like")
    private String like;

    @FieldName(key = "type")
    private String type;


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
        return "simple:wallpaper:like";
    }
}
