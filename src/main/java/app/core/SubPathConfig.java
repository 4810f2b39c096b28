/*
 * Persists a front sub-path, a downloaded count and a download time in the "sub_path" preferences.
 * Reads return null, 0 and 0 respectively when nothing was saved.
 */
package app.core;

import android.text.TextUtils;

public class SubPathConfig extends PrefsBase {
    private Logger logger = Logs.getLogger(getClass());

    public SubPathConfig() {
        super("sub_path");
    }

    public String getSubPathFront() {
        return getString("sub_path_front", null);
    }

    public void setSubPathFront(String subPath) {
        // 与已保存的值相同时跳过写入
        if (!TextUtils.equals(subPath, getString("sub_path_front", null))) {
            logger.debug("MagazineImageUtils not equal save");
            putString("sub_path_front", subPath);
        } else {
            logger.debug("MagazineImageUtils jump");
        }
    }

    public int getDownloadedCount() {
        return getInt("downloaded_count", 0);
    }

    public void setDownloadedCount(int count) {
        putInt("downloaded_count", count);
    }

    public void setDownloadedTime(long time){
        putLong("downloaded_time", time);
    }

    public long getDownloadedTime() {
        return getLong("downloaded_time", 0L);
    }
}
