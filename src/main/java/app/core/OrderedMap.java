/*
 * String-keyed map that remembers the order in which keys were first added. Putting an existing
 * key replaces its value but keeps its position.
 */
package app.core;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OrderedMap<T> {
    private final Map<String, T> values = new HashMap<String, T>();
    private final List<String> keys = new ArrayList<String>();

    public List<String> getKeys() {
        // Returns a copy, so callers cannot change the stored key order.
        return new ArrayList<String>(keys);
    }

    public T get(String key) {
        return values.get(key);
    }

    public void put(String key, T value) {
        if (!values.containsKey(key)) {
            keys.add(key);
        }
        values.put(key, value);
    }
}
