/*
 * Keeps observers in lists keyed by name, ignoring null and repeated observers. When a name is
 * notified, each observer under it is called in registration order; clear drops every name.
 */
package app.core;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SimpleObserverRegistry implements ObserverRegistry{

    private Logger log = Logs.getLogger(BannerController.class);

    private Map<String, List<Observer>> observers = new HashMap<>();

    @Override
    public void register(String name, Observer observer) {
        // Each observer under a name hears it once: the pictures tab's local and custom pages
        // both register under the same name.
        List<Observer> list = observers.get(name);
        // A null observer still leaves an empty list registered under the name.
        if (list == null) {
            list = new ArrayList<>();
            observers.put(name, list);
        }
        if (observer != null && !list.contains(observer)) {
            list.add(observer);
        }
    }

    @Override
    public void notify(String name, Object... p) {
        if (observers != null) {
            log.debug("[ljy] [observer] notifyOne:{} ", name);
            List<Observer> list = observers.get(name);
            if (list != null) {
                // Iterates over a copy, so an observer can register during notification without a
                // ConcurrentModificationException.
                for (Observer observer : new ArrayList<>(list)) {
                    observer.onNotified(p);
                }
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
