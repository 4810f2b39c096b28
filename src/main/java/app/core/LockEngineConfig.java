/*
 * The device id is read from DeviceInfoUtil on every call; each flag getter returns a new empty
 * array, never null, so callers can loop over it without a check.
 */
package app.core;

/**
 * The host's engine settings for LockScreenManager.create: no flag is switched on or off, so the
 * engine runs with the FeatureFlag defaults.
 */
public class LockEngineConfig implements EngineConfig {

    @Override
    public String getDeviceId() {
        return DeviceInfoUtil.getImei(AppContext.getContext());
    }

    @Override
    public FeatureFlag[] getSafeEngines() {
        return new FeatureFlag[0];
    }

    @Override
    public FeatureFlag[] getFastEngines() {
        return new FeatureFlag[0];
    }
}
