package app.core;

/**
 * Paged wallpaper list query. Paging and count fields such as index, num and max are all sent as
 * Strings.
 */
public class WallpaperSimpleListProtocol extends  ProtocolBase
{
    public WallpaperSimpleListProtocol()
    {
    }
    @Override
    public ProtocolType getContentType() {
        return ProtocolType.simple_wallpaper_simple_list;
    }
    @ProtocolField(key = "index")
    private String index;

    @ProtocolField(key = "type")
    private String type;

    @ProtocolField(key = "tags")
    private String tags;

    /**
     * Kept as a String on the wire, not a number, as are index and max.
     */
    @ProtocolField(key = "num")
    private String num;

    @ProtocolField(key = "max")
    private String max;

    @ProtocolField(key = "more")
    private String more;

    /**
     * Wire key "wallpaper_simple_text" matches the field name exactly.
     */
    @ProtocolField(key = "wallpaper_simple_text")
    private String wallpaper_simple_text;

    @ProtocolField(key = "userid")
    private String userid;



    @Override
    public int getProtocolVersion() {
        // Version 0 for this command.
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
        // The command string has four colon-separated segments after "simple".
        return "simple:wallpaper:simple:list";
    }
}
