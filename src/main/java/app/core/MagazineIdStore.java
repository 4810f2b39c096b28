/*
 * The content id itself is the key in the magazine_id file; an id never stored reads false, so
 * unknown content counts as no magazine.
 */
package app.core;

/**
 * Remembers, per content id, whether the content is a magazine.
 */
public class MagazineIdStore extends PrefsBase {

    public MagazineIdStore() {
        super("magazine_id");
    }

    public void setIsMagazine(String magazineId, boolean isMagazine) {
        putBoolean(magazineId, isMagazine);
    }

    public boolean isMagazine(String magazineId) {
        return getBoolean(magazineId, false);
    }
}
