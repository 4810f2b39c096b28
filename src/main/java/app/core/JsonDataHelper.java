/*
 * Converts Storage objects to and from JSON text with org.json. Serializing writes the top
 * object's data_name, then fillJson walks each key recursively, turning nested Storage into
 * objects, lists into arrays, maps into objects and OrderedMap into arrays of one-key objects,
 * with an optional StringResolver applied to string values. Deserializing parses the text, and
 * fromJson picks a Storage class from data_name, instantiates it and lets fillData rebuild each
 * field from the types that Storage reports for its keys. Failures on a single key in either walk
 * are printed and that key is skipped, so one bad field does not stop the rest.
 */
package app.core;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class JsonDataHelper extends BaseParser {


    /**
     * Null input yields null without parsing, and malformed text surfaces as a bad_request
     * ResponseException from toJsonObject; the null class passed on makes fromJson resolve the
     * type from data_name.
     */
    @Override
    public Storage deserialize(String str) {
        JSONObject jobj = toJsonObject(str);
        return jobj == null ? null : fromJson(jobj, null);
    }

    @Override
    public String serialize(Storage simpleData) {
        // With no resolver, string values are written exactly as stored.
        return this.serializeWith(simpleData, (StringResolver) null);
    }

    @Override
    public String serializeWith(Storage simpleData, StringResolver resolver) {
        // Null data yields null rather than an empty object.
        if (simpleData == null) {
            return null;
        } else {
            try {
                JSONObject jobj = new JSONObject();
                // Only the top-level object carries data_name; nested objects written by fillJson
                // have none, so on reading their class comes from the parent's declared types
                // instead.
                jobj.put("data_name", simpleData.getName2());
                fillJson(jobj, simpleData, resolver);
                return jobj.toString();

            } catch (Exception e) {
                // Failures that escape fillJson, such as one from the data_name put, are rethrown
                // as bad_request, whereas errors on single keys inside fillJson are only printed.
                throw new ResponseException("bad_request", e);
            }
        }
    }

    /**
     * Returns null for null text so deserialize can return null; any parse error is rethrown as a
     * bad_request ResponseException.
     */
    private JSONObject toJsonObject(String str) {
        if (str == null) {
            return null;
        } else {
            try {
                final JSONObject jobj = new JSONObject(str);
                return jobj;
            } catch (Exception e) {
                throw new ResponseException("bad_request", e);
            }
        }
    }

    /**
     * Builds a Storage from one JSON object. With simpleClass null the class comes from data_name;
     * otherwise the caller's class is used and data_name only sets the name. If no class can be
     * loaded the result is null; if the class is not a Storage subtype or cannot be instantiated,
     * a MapData is filled instead, so the fields are still kept.
     */
    private Storage fromJson(JSONObject jobj, Class<?> simpleClass) {
        // A missing or JSON-null data_name gives null, as for nested objects written by fillJson,
        // and that null becomes the name.
        String dName = getString(jobj, "data_name");
        if (simpleClass == null) {
            // the data name is either a known protocol type or a class name
            String className;
            try {
                // A name that ProtocolType.valueOf accepts maps to its class name; on any failure
                // data_name itself is tried as a fully qualified class name.
                className = ProtocolType.valueOf(dName).getClassName();
            } catch (Exception e) {
                e.printStackTrace();
                className = dName;
            }
            try {
                // Loads without initializing the class, so static initializers run only at
                // instantiation; a failure leaves simpleClass null and the method returns null.
                simpleClass = Class.forName(className, false,
                        JsonDataHelper.class.getClassLoader());
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        Storage d = null;
        if (simpleClass != null) {
            if (!Storage.class.isAssignableFrom(simpleClass)) {
                d = new MapData();
            } else {
                try {
                    // Needs an accessible no-argument constructor; Throwable is caught, so errors
                    // from the constructor or class initialization also fall back to MapData.
                    d = (Storage) simpleClass.newInstance();
                } catch (Throwable e) {
                    e.printStackTrace();
                    d = new MapData();
                }
            }
        }
        if (d != null) {
            d.setName(dName);
            fillData(d, jobj);
        }

        return d;
    }

    /**
     * Writes each non-null value of d into jobj under its key, recursing for nested Storage.
     * Example: a list value ["a", null, "b"] becomes ["a","b"] because null elements are skipped,
     * and a nested Storage with no non-null values is left out, since its object stays empty.
     */
    private void fillJson(JSONObject jobj, Storage d, StringResolver resolver) {

        Object val;
        String key;
        Class valType;
        for (String key2 : d.getKeys()) {
            key = key2;
            // The try covers one key, so an exception such as a ClassCastException from a list
            // element that is neither Storage nor String drops only that key.
            try {
                val = d.getValue(key);
                if (val == null) {
                    continue;
                }

                valType = val.getClass();
                // Branches are tested in the order Storage, List, Map, OrderedMap, so a value
                // matching several is written in the first matching form.
                if (Storage.class.isAssignableFrom(valType)) {
                    Storage sdata = (Storage) val;
                    if (sdata == null) {
                        continue;
                    }

                    final JSONObject valObj = new JSONObject();
                    fillJson(valObj, sdata, resolver);
                    if (valObj.length() > 0) {
                        jobj.put(key, valObj);
                    }

                } else if (List.class.isAssignableFrom(valType)) {
                    List<?> list = (List<?>) val;
                    final JSONArray arr = new JSONArray();
                    for (Object v : list) {
                        if (v == null) continue;

                        if (Storage.class.isAssignableFrom(v
                                .getClass())) {

                            final JSONObject valObj = new JSONObject();
                            Storage sdata = (Storage) v;
                            fillJson(valObj, sdata, resolver);
                            if (valObj.length() > 0) {
                                arr.put(valObj);
                            }
                        } else {
                            String vstr = (String) v;
                            if (vstr == null) continue;

                            if (resolver != null) {
                                vstr = resolver.resolve(vstr);
                            }

                            arr.put(vstr);
                        }
                    }
                    // An array left empty, because the list was empty or held only nulls and empty
                    // beans, is not written, so reading back leaves that key unset.
                    if (arr.length() > 0) {
                        jobj.put(key, arr);
                    }
                } else if (Map.class.isAssignableFrom(valType)) {
                    JSONObject mobj = new JSONObject();
                    Map<String, ?> map = (Map<String, ?>) val;
                    // Map keys are cast to String, and unlike list elements, nested beans are kept
                    // even when their objects are empty.
                    for (Object key3 : map
                            .keySet()) {
                        Object v = map.get(key3);
                        if (v == null) continue;

                        if (Storage.class.isAssignableFrom(v
                                .getClass())) {

                            final JSONObject valObj = new JSONObject();
                            Storage sdata = (Storage) v;
                            fillJson(valObj, sdata, resolver);
                            mobj.put((String) key3, valObj);

                        } else {
                            if (resolver != null) {
                                v = resolver.resolve((String) v);
                            }

                            mobj.put((String) key3, v);
                        }

                    }
                    // The map object is written even when empty, unlike arrays.
                    jobj.put(key, mobj);

                } else if (OrderedMap.class.isAssignableFrom(valType)) {
                    // OrderedMap is written as an array of one-key objects in getKeys order, which
                    // keeps the order a JSON object would not. Example: k1 to "x" and k2 to null
                    // gives [{"k1":"x"},{}]; fillData reads the empty object as nothing, so k2
                    // does not come back.
                    OrderedMap<?> omap = (OrderedMap<?>) val;
                    final JSONArray arr = new JSONArray();
                    Object v;
                    JSONObject mobj;
                    for (String key4 : omap.getKeys()) {
                        v = omap.get(key4);
                        mobj = new JSONObject();
                        if (v != null) {
                            if (Storage.class.isAssignableFrom(v
                                    .getClass())) {

                                final JSONObject valObj = new JSONObject();
                                Storage sdata = (Storage) v;
                                fillJson(valObj, sdata, resolver);
                                mobj.put(key4, valObj);

                            } else {
                                if (resolver != null) {
                                    v = resolver.resolve((String) v);
                                }

                                mobj.put(key4, v);
                            }
                        }
                        arr.put(mobj);
                    }
                    jobj.put(key, arr);
                } else {
                    // Other values are written as String.valueOf text, so a number 5 is stored as
                    // "5" and reads back as that string.
                    String vstr = String.valueOf(val);
                    if (resolver != null) {
                        vstr = resolver.resolve(vstr);
                    }

                    jobj.put(key, vstr);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Copies each JSON key into d, converting by the type d declares for it through getValueType;
     * keys with no declared type, which may include data_name, are skipped. Container element
     * types come from d.getType, index 0 for list and ordered-map elements and index 1 for map
     * values, and a failure on one key is printed and skipped.
     */
    private void fillData(Storage d, JSONObject jobj) {
        String key;

        for (final Iterator<String> iterator = jobj.keys(); iterator.hasNext(); ) {
            key = iterator.next();
            try {
                Object val = jobj.get(key);
                Class valType = d.getValueType(key);
                if (valType == null) {
                    continue;
                }

                if (Storage.class.isAssignableFrom(valType)) {
                    // The declared type is passed down, so nested objects are instantiated without
                    // needing their own data_name.
                    d.putValue(key, fromJson((JSONObject) val,
                            valType));
                } else if (List.class.isAssignableFrom(valType)) {
                    JSONArray jarr = (JSONArray) val;
                    Class<?> genericType = d.getType(key, 0);
                    List<Object> list = new ArrayList<>();
                    int idx;
                    if (Storage.class.isAssignableFrom(genericType)) {

                        for (idx = 0; idx < jarr.length(); ++idx) {
                            list.add(fromJson(
                                    (JSONObject) jarr.getJSONObject(idx),
                                    genericType));
                        }
                    } else {
                        for (idx = 0; idx < jarr.length(); ++idx) {
                            // Non-Storage list elements are read as strings, matching fillJson,
                            // which writes list scalars as strings.
                            list.add(jarr.getString(idx));
                        }
                    }
                    d.putValue(key, list);
                } else if (Map.class.isAssignableFrom(valType)) {
                    JSONObject mobj = (JSONObject) val;
                    Class<?> genericType = d.getType(key, 1);
                    // A HashMap is used, so the key order of the JSON object is not kept.
                    Map<String, Object> map = new HashMap<>();
                    Iterator<?> mit;
                    if (Storage.class.isAssignableFrom(genericType)) {

                        for (mit = mobj.keys(); mit.hasNext();) {
                            String mkey = (String) mit.next();
                            map.put(mkey, fromJson(
                                    (JSONObject) mobj.getJSONObject(mkey),
                                    genericType));
                        }
                    } else {

                        for (mit = mobj.keys(); mit.hasNext();) {
                            String mkey = (String) mit.next();
                            // getString yields null for JSON null values rather than throwing.
                            map.put(mkey, getString(mobj, mkey));
                        }
                    }
                    d.putValue(key, map);
                } else if (OrderedMap.class
                        .isAssignableFrom(valType)) {
                    JSONArray jarr = (JSONArray) val;
                    Class<?> genericType = d.getType(key, 0);
                    OrderedMap<Object> omap = new OrderedMap<>();
                    int idx;
                    JSONObject jobj2;
                    Iterator<?> mit;
                    if (Storage.class.isAssignableFrom(genericType)) {

                        // Each array element is one of the one-key objects fillJson writes; the
                        // keys of all elements are put into one OrderedMap in array order.
                        for (idx = 0; idx < jarr.length(); ++idx) {
                            jobj2 = jarr.getJSONObject(idx);

                            for (mit = jobj2.keys(); mit.hasNext();) {
                                String mkey = (String) mit.next();
                                omap.put(mkey, fromJson(
                                        (JSONObject) jobj2.getJSONObject(mkey),
                                        genericType));
                            }
                        }
                    } else {

                        for (idx = 0; idx < jarr.length(); ++idx) {
                            jobj2 = jarr.getJSONObject(idx);

                            for (mit = jobj2.keys(); mit.hasNext();) {
                                String mkey = (String) mit.next();
                                omap.put(mkey, getString(jobj2, mkey));
                            }
                        }
                    }
                    d.putValue(key, omap);
                } else {
                    // Scalars are stored as org.json returned them, which is a string for values
                    // fillJson wrote.
                    d.putValue(key, val);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

    }

    @Override
    public DataFormat getContext() {
        return DataFormat.json;
    }

    /**
     * Returns null for a missing key or JSON null, since isNull covers both, and also after
     * printing any exception from getString.
     */
    private String getString(JSONObject obj, String key) {
        try {
            return obj.isNull(key) ? null : obj.getString(key);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }


}
