/*
 * Singleton holding the one ShownMagazineProvider, so deleteOldContents in the download listener
 * and any reader of getCurrent act on the same current-content state.
 */
package app.core;

public class ShownProviderHolder {

    private MagazineCurrentHolder provider;
    private static ShownProviderHolder instance;

    public static ShownProviderHolder getInstance() {
        if (instance == null) {
            synchronized (ShownProviderHolder.class) {
                if (instance == null) {
                    instance = new ShownProviderHolder();
                }
            }
        }
        return instance;
    }

    private ShownProviderHolder() {
        provider = new ShownMagazineProvider();
    }

    public MagazineCurrentHolder getProvider() {
        // Recreates the provider if it is ever null, although the constructor already sets it.
        if (provider == null) {
            provider = new ShownMagazineProvider();
        }
        return provider;
    }
}
