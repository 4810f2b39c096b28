/*
 * Handler for the wallpaper_preview event type; it only logs the incoming action name at debug
 * level.
 */
package app.core;

import com.selrorix.plugin.card.impl.action.IAction;
import com.selrorix.plugin.card.impl.action.IActionMap;

/**
 * Takes the wallpaper_preview events of a preview shown in the gallery; they need no answer.
 */
public class WallpaperPreviewHandler implements ActionHandler {
    private static AppLogger logger = LogManager.getLogger(WallpaperPreviewHandler.class);

    @Override
    public IAction handle(IActionMap callbackActions) {
        logger.debug("wallpaper_preview action={}", callbackActions.getAction());
        // A null action means the caller gets no reply for this event.
        return null;
    }

    @Override
    public EventType getEventType() {
        return EventType.wallpaper_preview;
    }
}
