/*
 * A process-wide singleton with two maps under the same keys: displayImage writes both, the
 * package-private getters read them, and remove clears both. Nothing is loaded or drawn here.
 */
package app.core;

import android.widget.ImageView;

import java.util.HashMap;
import java.util.Map;

/**
 * Remembers, under a key, the picture view that was tapped and the address of its picture, so the
 * next page can start its transition from there (TranslateManager.startTranslate).
 */
public class ImageLoader {
    private static final ImageLoader instance = new ImageLoader();
    private final Map<String, ImageView> views = new HashMap<String, ImageView>();
    private final Map<String, String> urls = new HashMap<String, String>();

    public static ImageLoader getInstance() {
        return instance;
    }

    public void displayImage(String key, ImageView source, String url) {
        // An existing key has both its view and its URL replaced.
        views.put(key, source);
        urls.put(key, url);
    }

    ImageView getView(String key) {
        return views.get(key);
    }

    String getUrl(String key) {
        return urls.get(key);
    }

    void remove(String key) {
        // Until remove runs, the map holds a strong reference to the view.
        views.remove(key);
        urls.remove(key);
    }
}
