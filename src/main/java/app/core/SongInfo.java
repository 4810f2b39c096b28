package app.core;

public class SongInfo extends BaseData {
    @JsonField(value = "artist_id")
    private String artist_id;
    @JsonField(value = "artist_name")
    private String artist_name;
    @JsonField(value = "image")
    private FileInfo image = new FileInfo();
    @JsonField(value = "music_label")
    private String music_label;
    @JsonField(value = "name")
    private String name;
    @JsonField(value = "release_date")
    private String release_date;
    @JsonField(value = "uid")
    private String uid;
    @JsonField(value = "price_amount")
    private String price_amount;
    @JsonField(value = "price_currency")
    private String price_currency;
    @JsonField(value = "price_discount")
    private String price_discount;
    @JsonField(value = "price_id")
    private String price_id;
    @JsonField(value = "artist_image")
    private FileInfo artist_image = new FileInfo();

    @Override
    public ProtocolType getContentType() {
        return ProtocolType.sprint_song_info;
    }
}
