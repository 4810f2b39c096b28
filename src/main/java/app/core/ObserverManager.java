/*
 * The private constructor leaves getInstance as the only way in, and the instance is returned
 * typed as ObserverRegistry, so callers see only that interface.
 */
package app.core;

/**
 * Forwards every registry call to one SimpleObserverRegistry created with the instance; callers
 * reach it only through getInstance.
 */
public class ObserverManager implements ObserverRegistry {
    private Logger logger = Logs.getLogger(getClass());
    private ObserverRegistry delegate;

    private static ObserverRegistry instance;

    private ObserverManager() {
        // All observer state lives in this delegate; clear empties it while the manager itself
        // stays.
        delegate = new SimpleObserverRegistry();
    }

    public static ObserverRegistry getInstance() {
        // Lazy creation without locking, so two threads calling this at once could each build an
        // instance.
        if (null == instance) {
            instance = new ObserverManager();
        }
        return instance;
    }

    @Override
    public void register(String name, Observer observable) {
        delegate.register(name, observable);
    }

    @Override
    public void notify(String name, Object... data) {
        // Logs one debug line on every notify, whatever the name, before delegating.
        logger.debug("[ljy] [observer] notifyMagazine manager");
        delegate.notify(name, data);
    }

    @Override
    public void clear() {
        delegate.clear();
    }
}
