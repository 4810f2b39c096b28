/*
 * Holds one song's metadata: artist, name, label, release date, uid and price parts, all as
 * strings. It also holds two image FileInfo objects that start empty instead of null, and it
 * reports ProtocolType.sprint_song_info.
 */
package app.core;

public class SongInfo extends BaseData {
    @FieldName(value = "artist_id")
    private String artist_id;
    @FieldName(value = "artist_name")
    private String artist_name;
    @FieldName(value = "image")
    private FileInfo image = new FileInfo();
    @FieldName(value = "music_label")
    private String music_label;
    @FieldName(value = "name")
    private String name;
    @FieldName(value = "release_date")
    private String release_date;
    @FieldName(value = "uid")
    private String uid;
    /**
     * Amount, currency, discount and price id are separate strings, and nothing in this class
     * combines or parses them.
     */
    @FieldName(value = "price_amount")
    private String price_amount;
    @FieldName(value = "price_currency")
    private String price_currency;
    @FieldName(value = "price_discount")
    private String price_discount;
    @FieldName(value = "price_id")
    private String price_id;
    @FieldName(value = "artist_image")
    private FileInfo artist_image = new FileInfo();

    @Override
    public ProtocolType getContentType() {
        return ProtocolType.sprint_song_info;
    }
}
