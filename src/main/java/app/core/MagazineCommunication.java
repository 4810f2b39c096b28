/*
 * Deprecated contract for a magazine communication channel with lifecycle calls and capability
 * queries; NullCommunication answers every query false.
 */
package app.core;

@Deprecated
public interface MagazineCommunication {
    void setLevel(int level);

    void setCallback(ManualUpdateCallback callback);

    void setEnabled(boolean enable);

    boolean isActive();

    boolean isSupported(String type);

    void release();

    void start();

    boolean isAvailable(String type);

    void stop();

    void setOptions(String optionName, LegacyMarker option);
}
