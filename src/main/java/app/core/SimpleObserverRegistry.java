package app.core;

import java.util.HashMap;
import java.util.Map;

/**
 * Backed by a plain HashMap with no locking, so it must be used from one thread.
 */
public class SimpleObserverRegistry implements ObserverRegistry{

    private Logger log = Logs.getLogger(BannerController.class);

    private Map<String, Observer> observers = new HashMap<>();

    @Override
    public void register(String name, Observer observer) {
        // First registration wins; a later observer under the same name is dropped, and one
        // registered with null can be replaced.
        Observer o = observers.get(name);
        if (o == null) {
            observers.put(name, observer);
        }
    }

    @Override
    public void notify(String name, Object... p) {
        if (observers != null) {
            log.debug("[ljy] [observer] notifyOne:{} ", name);
            Observer observer = observers.get(name);
            if (observer != null) {
                // Unknown names are ignored silently.
                observer.onNotified(p);
            }
        }
    }

    @Override
    public void clear() {
        log.debug("[ljy] [observer] clear ()");
        if (observers != null) {
            observers.clear();
        }
    }
}
