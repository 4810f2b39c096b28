/*
 * Enum of event names; parse maps a string onto one of its constants.
 */
package app.core;

/**
 * Event names the render engine and Java exchange (the "event" entry of an action map); one
 * ActionHandler is registered per type.
 */
public enum EventType {
    empty,
    lock_screen,
    lua_notify_show,
    battery_change,
    message,
    lua_stat,
    system_event,
    vibrate,
    persist,
    edit_text,
    wallpaper_preview;

    /**
     * Unknown or null names give empty.
     */
    public static EventType parse(String name) {
        if (name == null) {
            return empty;
        }
        try {
            // valueOf needs an exact, case-sensitive match, so "Message" or " message" also fall
            // back to empty.
            return EventType.valueOf(name);
        } catch (IllegalArgumentException e) {
            return empty;
        }
    }
}
