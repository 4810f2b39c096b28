/*
 * BatteryChangeHandler drives this through the object BatteryChangeReceiver.getInstance returns.
 */
package app.core;

/**
 * Battery reports to the engine: on/off as the scripts ask, pause/resume with the engine.
 */
public interface BatteryControl {
    void on();

    void off();

    void pause();

    void resume();
}
