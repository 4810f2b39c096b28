/*
 * Keeps one should_reset flag in the PrefsBase store named magazine_update, separate from
 * magazineSetting. The flag reads as false until written, and every read and write of it is
 * logged.
 */
package app.core;

public class MagazineUpdateSettings extends PrefsBase {
    private Logger logger = Logs.getLogger(getClass());

    public MagazineUpdateSettings() {
        super("magazine_update");
    }

    public boolean isShouldReset() {
        boolean shouldReset = getBoolean("should_reset", false);
        logger.debug("[magazine_down_content] [updateMagazineSource] [should_update_reset] [get] shouldReset:{}", shouldReset);
        return shouldReset;
    }

    public void setShouldReset(boolean shouldReset) {
        logger.debug("[magazine_down_content] [updateMagazineSource] [should_update_reset] [set] shouldReset:{}", shouldReset);
        putBoolean("should_reset", shouldReset);
    }
}
