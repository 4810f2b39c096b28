/*
 * Converts between JSON text and the app's Storage objects, string maps and MagazineLabel lists,
 * using org.json plus the data provider's helpers for single objects. A label list is written as a
 * JSON array of strings, each string one serialized label, and jsonToLabelList reverses that
 * through jsonToSimpleData. Parse failures surface as ResponseException("bad_request", cause),
 * empty input to the parsers yields null, and each conversion logs its full result.
 */
package app.core;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtil {

    private static final Logger logger = Logs.getLogger(JsonUtil.class);

    public static String simpleDataToJson(Storage data) {
        // Null input yields an empty string rather than null.
        String jsonString = "";

        if (data != null) {
            jsonString = AppContext.getDataProvider().getJsonDataHelper().serialize(data);
        }

        logger.info("[JsonUtil] toJson(SimpleData) return = {}", jsonString);

        return jsonString;
    }

    public static String mapToJson(Map<String, String> map) {
        JSONObject json = new JSONObject();
        // The map must be non-null. Entries with null values are left out, so {a=1, b=null}
        // becomes {"a":"1"}.
        Iterator<String> iterator = map.keySet().iterator();

        while (iterator.hasNext()) {
            String key = iterator.next();
            String value = map.get(key);

            if (value != null) {
                try {
                    json.put(key, value);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        logger.info("[JsonUtil] toJson(Map<String,String>) return = {}", json.toString());

        return json.toString();
    }

    public static String labelListToJson(List<MagazineLabel> labelList) {
        // A null list yields null, while an empty list yields "[]".
        if (labelList == null) {
            return null;
        }
        JSONArray jsonArray = new JSONArray();

        for (MagazineLabel data : labelList) {
            if (data == null) {
                continue;
            }

            String labelJsonString = simpleDataToJson(data);

            if (labelJsonString.length() > 0) {
                // Each label goes in as a string, not a nested object, so the output looks like
                // ["{...}","{...}"]. jsonToLabelList reads these entries back with getString.
                jsonArray.put(labelJsonString);
            }
        }

        logger.info("[JsonUtil] toJson(List<MagazineLabelData>) return = {}", jsonArray.toString());

        return jsonArray.toString();
    }

    public static Storage jsonToSimpleData(String jsonString) {
        // The result may be any Storage type, which is why jsonToLabelList checks its class.
        return AppContext.getDataProvider().getDataHelper().deserialize(jsonString);
    }

    public static Map<String, String> jsonToMap(String jsonString) {
        // Null or empty text gives null, not an empty map; invalid JSON throws ResponseException.
        if (TextUtils.isEmpty(jsonString)) {
            return null;
        }
        Map<String, String> map = null;
        JSONObject json;
        try {
            json = new JSONObject(jsonString);
        } catch (Exception e) {
            throw new ResponseException("bad_request", e);
        }

        if (json != null) {
            map = new HashMap<String, String>();
            Iterator<String> iterator = json.keys();

            while (iterator.hasNext()) {
                String key = iterator.next();
                String value;
                try {
                    // getString converts numbers and booleans to text, so {"n":5} yields n="5".
                    value = json.getString(key);
                } catch (Exception e) {
                    throw new ResponseException("bad_request", e);
                }
                map.put(key, value);
            }
        }
        logger.info("[JsonUtil] toMap(String) json ={}, return = {}", jsonString, map);


        return map;
    }

    public static List<MagazineLabel> jsonToLabelList(String jsonString) {
        // "[]" gives an empty list. Entries that do not deserialize to a MagazineLabel are dropped
        // without error, but any exception inside the loop discards the whole list and throws
        // ResponseException.
        if (TextUtils.isEmpty(jsonString)) {
            return null;
        }
        List<MagazineLabel> list = null;
        JSONArray jsonArray = null;

        try {
            jsonArray = new JSONArray(jsonString);
        } catch (Exception e) {
            throw new ResponseException("bad_request", e);
        }

        if (jsonArray != null) {
            list = new ArrayList<MagazineLabel>();
            try {
                for (int i = 0; i < jsonArray.length(); i++) {
                    String jsonObjectString = jsonArray.getString(i);
                    Storage data = jsonToSimpleData(jsonObjectString);
                    if (data instanceof MagazineLabel) {
                        list.add((MagazineLabel) data);
                    }
                }
            } catch (Exception e) {
                throw new ResponseException("bad_request", e);
            }
        }
        logger.info("[JsonUtil] toList(String) json ={}, return = {}", jsonString, list);

        return list;
    }
}
