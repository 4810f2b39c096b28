package app.core;

public class MagazinePreference extends PrefsBase {

    public MagazinePreference() {
        super("magazine");
    }

    public String getDataServerTime() {
        // Null until a time has been saved.
        return getString("data_server_time", null);
    }

    public void setDataServerTime(String time) {
        putString("data_server_time", time);
    }

    public String getSourceServerTime() {
        // Null until a time has been saved; kept separately from the data server time.
        return getString("source_server_time", null);
    }

    public void setSourceServerTime(String time) {
        putString("source_server_time", time);
    }
}
