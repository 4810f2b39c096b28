/*
 * Every value lives in the "user_info" preferences as plain keys ("uid", "imei", "mcc", "lac",
 * "cell_id" and so on). Each getter returns null until its setter has run. The day counter and the
 * version check each keep two values that are read and then written without locking. create is
 * only a shorthand for the constructor.
 */
package app.core;

import android.content.pm.PackageManager;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The user's account, device and cell identity, the count of days the app has run and the app
 * version of the last first-run.
 */
public class UserInfoPrefs extends PrefsBase {

    public UserInfoPrefs() {
        super("user_info");
    }

    public static UserInfoPrefs create() {
        return new UserInfoPrefs();
    }

    public void saveCredentials(String uid, String password) {
        putString("uid", uid);
        // The uid and password are written as two separate keys, with no check that either is
        // non-null.
        putString("password", password);
    }

    public String getUid() {
        return getString("uid", null);
    }

    public String getPassword() {
        return getString("password", null);
    }

    /**
     * Counts each calendar day once and returns the number of days counted so far.
     */
    public int incrementDayCount() {
        // The date string follows the device's default time zone, and Locale.US keeps the digits
        // ASCII.
        String today = new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
        int count = getInt("day_count", 0);
        // The count grows on the first call of each new day, not across consecutive days. For
        // example, a stored count of 3 becomes 4 and today's string is saved, and every further
        // call that day returns 4 unchanged.
        if (!today.equals(getString("last_day", null))) {
            count++;
            putInt("day_count", count);
            putString("last_day", today);
        }
        return count;
    }

    public String getImeiNumber() {
        return getString("imei", null);
    }

    public void setImeiNumber(String imei) {
        putString("imei", imei);
    }

    public String getUserMcc() {
        return getString("mcc", null);
    }

    public void setUserMcc(String mcc) {
        putString("mcc", mcc);
    }

    public String getUserMnc() {
        return getString("mnc", null);
    }

    public void setUserMnc(String mnc) {
        putString("mnc", mnc);
    }

    public String getUserLac() {
        return getString("lac", null);
    }

    public void setUserLac(String lac) {
        putString("lac", lac);
    }

    public String getUserCellId() {
        return getString("cell_id", null);
    }

    public void setUserCellId(String cellId) {
        putString("cell_id", cellId);
    }

    /**
     * True when the installed app version differs from the one recordFirstRun saved.
     */
    public boolean isVersionChanged() {
        // Before recordFirstRun ever ran, the stored value is -1, so this returns true for any
        // real version code.
        return getInt("version_code", -1) != getVersionCode();
    }

    public void recordFirstRun() {
        // Saving the current code makes isVersionChanged false until the installed version
        // changes.
        putInt("version_code", getVersionCode());
    }

    private int getVersionCode() {
        try {
            return AppContext.getContext().getPackageManager().getPackageInfo(AppContext.getContext().getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // A failed lookup gives 0, which still compares unequal to the initial -1.
            return 0;
        }
    }
}
