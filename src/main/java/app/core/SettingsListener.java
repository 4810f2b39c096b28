/*
 * A callback base with empty methods, so subclasses override only the setting they need.
 */
package app.core;

public class SettingsListener {
    public void onSensitiveChanged(boolean selfChange) {
    }

    public void onShowChanged(boolean selfChange) {
    }
}
