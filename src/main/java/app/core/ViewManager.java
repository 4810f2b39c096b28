/*
 * Holds one KeyguardSlideHandler per process, built from the first view attached.
 */
package app.core;

import android.view.View;

public class ViewManager {
    private KeyguardSlideHandler engine;

    private static ViewManager instance;

    private ViewManager() {
    }

    public static ViewManager getInstance() {
        if (instance == null) {
            instance = new ViewManager();
        }
        return instance;
    }

    /**
     * Later calls are ignored even with a different view, and getEngine returns null until the
     * first attach.
     */
    public void attachView(View view) {
        if (engine == null) {
            engine = new KeyguardSlideHandler(view);
        }
    }

    public KeyguardSlideHandler getEngine() {
        return engine;
    }
}
