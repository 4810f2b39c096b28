/*
 * Implements Storage over a ConcurrentHashMap, so keys are whatever callers put rather than
 * annotated fields, and value types come from the stored objects at run time.
 */
package app.core;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class MapData implements Storage {

    private final Map<String, Object> values = new ConcurrentHashMap<String, Object>();
    /**
     * Returned by getName2 until setName is called.
     */
    private String name = "unknown";

    @Override
    public String getName2() {
        return name;
    }

    @Override
    public void setName(String name) {
        this.name = name;
    }

    @Override
    public Set<String> getKeys() {
        // A live view, so keys put later appear in it.
        return values.keySet();
    }

    @Override
    public boolean putValue(String name, Object value) {
        // Null values are skipped because ConcurrentHashMap rejects them; the call still returns
        // true, and any earlier value stays.
        if (value != null) {
            values.put(name, value);
        }
        return true;
    }

    @Override
    public Object getValue(String name) {
        return values.get(name);
    }

    @Override
    public Class<?> getValueType(String name) {
        Object obj = this.getValue(name);
        return obj == null ? null : obj.getClass();
    }

    @Override
    public DataFormat getContext() {
        return DataFormat.xml;
    }

    @Override
    public Class<?> getType(String name, int index) {
        // No generic type information is kept for entries, so this always returns null.
        return null;
    }
}
