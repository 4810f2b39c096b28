/*
 * Inert MagazineCommunication chosen by CommunicationProvider when the new_wallpaper toggle is
 * off; every setter and lifecycle call does nothing.
 */
package app.core;

public class NullCommunication implements MagazineCommunication {

    @Override
    public void setLevel(int level) {

    }

    @Override
    public void setCallback(ManualUpdateCallback callback) {

    }

    /**
     * Returns false for any type, so this channel is never reported as available, supported or
     * active.
     */
    @Override
    public boolean isAvailable(String type) {
        return false;
    }

    @Override
    public void setOptions(String optionName, LegacyMarker option) {

    }

    @Override
    public void start() {

    }

    @Override
    public void stop() {

    }

    @Override
    public void setEnabled(boolean enable) {

    }

    @Override
    public void release() {

    }

    @Override
    public boolean isSupported(String type) {
        return false;
    }

    @Override
    public boolean isActive() {
        return false;
    }

}
