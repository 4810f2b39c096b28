/*
 * Gives annotated data classes name-keyed access to their own fields. The first time a concrete
 * class is constructed, the constructor scans the fields that class declares for @FieldName, picks
 * a wire name for each and stores the Field in static maps keyed by class name. getValue,
 * putValue, getValueType and getType then look fields up in those maps, and reading and writing go
 * through FieldValueConverter. The maps are shared by every instance and thread, so later
 * instances of a class skip the scan. Inherited fields are not scanned, because getDeclaredFields
 * covers only the runtime class.
 */
package app.core;

import java.lang.reflect.Field;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public abstract class BaseData implements Storage {

    /**
     * Holds the class names that have already been scanned; the constructor checks only whether an
     * entry is present.
     */
    private static Map<String, Boolean> initialized = new ConcurrentHashMap<String, Boolean>();
    /**
     * Key is "className.wireName", e.g. "app.core.MagazineContent.tf" for the thumbnail_file
     * field; the class prefix keeps equal wire names in different classes apart.
     */
    private static Map<String, Field> fieldCache = new ConcurrentHashMap<String, Field>();
    private static Map<String, Set<String>> fieldNames = new ConcurrentHashMap<String, Set<String>>();

    public BaseData() {
        Class clazz = this.getClass();
        String className = clazz.getName();
        if (initialized.get(className) == null) {
            // 这个类第一次被调用
            Set<String> names = new HashSet<String>();
            for (Field field : clazz.getDeclaredFields()) {
                FieldName anno = field.getAnnotation(FieldName.class);
                if (anno != null) {
                    String name = anno.value();
                    // Wire name order is value, then name, then key, then the Java field name;
                    // @FieldName(value = "i") on id gives "i", and an annotation with all three
                    // empty falls back to "id".
                    if (name.length() == 0) {
                        name = anno.name().length() > 0 ? anno.name() : anno.key();
                    }
                    if (name == null || name.length() == 0) {
                        name = field.getName();
                    }
                    if (field != null) {
                        // 缓存字段
                        fieldCache.put(className + "." + name, field);
                    }
                    names.add(name);
                }
            }
            // If two fields resolve to the same wire name, one cache entry overwrites the other
            // and the name set keeps one entry.
            fieldNames.put(className, names);
            initialized.put(className, true);
        }
    }

    @Override
    public Object getValue(String name) {
        // Unknown names, and names of unannotated fields, return null instead of throwing.
        Field field = fieldCache.get(getClass().getName() + "." + name);
        return field == null ? null : FieldValueConverter.readField(this, field);
    }

    @Override
    public boolean putValue(String name, Object value) {
        // Returns false without touching the object when the name has no cached field; otherwise
        // the result is what writeField reports.
        Field field = fieldCache.get(getClass().getName() + "." + name);
        return field == null ? false : FieldValueConverter.writeField(this, field, value);
    }

    @Override
    public String getName2() {
        // Uses the class name only when a subclass returns null from getContentType.
        ProtocolType type = getContentType();
        return type != null ? type.name() : getClass().getName();
    }

    @Override
    public void setName(String name) {
    }

    @Override
    public Set<String> getKeys() {
        // Returns the shared set itself, so a caller that changes it changes the keys for every
        // instance of the class.
        return fieldNames.get(getClass().getName());
    }

    @Override
    public Class<?> getValueType(String name) {
        Field field = fieldCache.get(getClass().getName() + "." + name);
        return field == null ? null : field.getType();
    }

    @Override
    public Class<?> getType(String name, int index) {
        try {
            Field field = fieldCache.get(getClass().getName() + "." + name);
            if (field == null) {
                return null;
            }
            // For a parameterized field the index picks a type argument: List<Comment> with 0
            // gives Comment, and Map<String, WallpaperResource> with 1 gives WallpaperResource. A
            // plain field returns its own type whatever the index.
            Type t = field.getGenericType();
            if (t instanceof ParameterizedType) {
                ParameterizedType pt = (ParameterizedType) t;
                return (Class<?>) pt.getActualTypeArguments()[index];
            } else {
                return field.getType();
            }

        } catch (Exception e1) {
            e1.printStackTrace();
            return null;
        }
    }

    @Override
    public DataFormat getContext() {
        return DataFormat.xml;
    }

    public abstract ProtocolType getContentType();
}
