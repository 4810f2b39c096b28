/*
 * Defines "simple:wallpaper:simple:list" in module "livewallpaper" at version 0. It holds eight
 * strings, each under a @FieldName key equal to its name: index, type, tags, num, max, more,
 * wallpaper_simple_text and userid. None has an accessor here.
 */
package app.core;

public class WallpaperSimpleListProtocol extends  ProtocolBase
{
    public WallpaperSimpleListProtocol()
    {
    }
    @Override
    public ProtocolType getContentType() {
        return ProtocolType.simple_wallpaper_simple_list;
    }
    @FieldName(key = "index")
    private String index;

    @FieldName(key = "type")
    private String type;

    @FieldName(key = "tags")
    private String tags;

    /**
     * index, num and max are typed String, not numeric, so any arithmetic on them needs parsing
     * first.
     */
    @FieldName(key = "num")
    private String num;

    @FieldName(key = "max")
    private String max;

    @FieldName(key = "more")
    private String more;

    @FieldName(key = "wallpaper_simple_text")
    private String wallpaper_simple_text;

    @FieldName(key = "userid")
    private String userid;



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
        return "simple:wallpaper:simple:list";
    }
}
