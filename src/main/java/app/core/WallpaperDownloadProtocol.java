/*
 * Defines "simple:wallpaper:download" in module "livewallpaper", namespace
 * "jabber:iq:livewallpaper", version 0, holding result and msg strings and a numeric wallpaper_id
 * under matching @FieldName keys.
 */
package app.core;

public class WallpaperDownloadProtocol extends  ProtocolBase
{
    public WallpaperDownloadProtocol()
    {
    }
    @Override
    public ProtocolType getContentType() {
        return ProtocolType.simple_wallpaper_download;
    }

    @FieldName(key = "result")
    private String result = null;

    @FieldName(key = "wallpaper_id")
    private  long wallpaper_id;

    @FieldName(key = "msg")
    private String msg = null;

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
        return "simple:wallpaper:download";
    }
}
