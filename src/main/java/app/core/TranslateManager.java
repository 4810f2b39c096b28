/*
 * A single eager instance shares its translator and the last used key across all callers.
 * startTranslate does nothing unless both the translator and the remembered origin view are
 * present. Otherwise it measures both views on screen and the window's visible area. It then
 * passes the same data to the translator's three steps in a fixed order. reset is the counterpart:
 * it removes the remembered view of the last transition from ImageLoader.
 */
package app.core;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.widget.ImageView;

/**
 * Runs the picture transition between the view remembered by ImageLoader under a key and a target
 * view: fills a TranslateData with both rects, the offset between their centres and the size
 * ratio, lets the translator load the picture (translateImage/translateImages) and animate the
 * target's container (translate).
 */
public class TranslateManager {
    private static final TranslateManager instance = new TranslateManager();
    private BaseTranslator translator;
    private String lastKey;

    public static TranslateManager getInstance() {
        return instance;
    }

    public void setTranslator(BaseTranslator translator) {
        this.translator = translator;
    }

    public void startTranslate(Activity activity, String key, ImageView target, View flyContainer) {
        ImageView origin = ImageLoader.getInstance().getView(key);
        // When it returns early, lastKey keeps its previous value.
        if (translator == null || activity == null || origin == null || target == null) {
            return;
        }
        // Remembered so reset can later remove this key's view from ImageLoader.
        lastKey = key;
        TranslateData data = new TranslateData();
        data.setImgUrl(ImageLoader.getInstance().getUrl(key));
        // These are the visible parts of the views in screen coordinates, so a partly hidden view
        // gives a smaller rect.
        origin.getGlobalVisibleRect(data.originRect);
        target.getGlobalVisibleRect(data.targetRect);
        Rect frame = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        // The visible display frame starts below the status bar, so its top serves as the status
        // bar height. The width and height are those of the visible window area.
        data.statusBarHeight = frame.top;
        data.windowWidth = frame.width();
        data.windowHeight = frame.height();
        data.originWidth = data.originRect.width();
        data.originHeight = data.originRect.height();
        data.targetWidth = data.targetRect.width();
        data.targetHeight = data.targetRect.height();
        // Trace: origin (0, 100, 200, 300) has centre (100, 200) and width 200. Target (0, 400,
        // 1000, 1400) has centre (500, 900) and width 1000. This gives translationX 400,
        // translationY 700 and scaling 5.0.
        data.translationX = data.targetRect.centerX() - data.originRect.centerX();
        data.translationY = data.targetRect.centerY() - data.originRect.centerY();
        // Only the width ratio is used. A zero-width origin falls back to 1 instead of dividing by
        // zero.
        data.scaling = data.originWidth > 0 ? (float) data.targetWidth / data.originWidth : 1f;
        // The calls run in this order: load into the target, then the origin/target pair, then the
        // animation. flyContainer is not checked for null.
        translator.translateImage(data, target);
        translator.translateImages(data, origin, target);
        translator.translate(data, flyContainer);
    }

    /**
     * Forgets the view remembered for the last transition.
     */
    public void reset() {
        if (lastKey != null) {
            ImageLoader.getInstance().remove(lastKey);
            lastKey = null;
        }
    }
}
