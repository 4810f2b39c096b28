/*
 * Supplies the device id and the safe and fast feature-flag lists.
 */
package app.core;

public interface EngineConfig {
    String getDeviceId();
    FeatureFlag[] getSafeEngines();
    FeatureFlag[] getFastEngines();
}
