/*
 * Converts between org.json objects and IAction trees from ActionCreator. toActionMap reads the
 * object under "data" and converts each value with toAction, which recurses into lists, maps and
 * JSON arrays. toJson does the reverse through toJsonValue and wraps the result under "data". Type
 * 6 is treated as a map, type 5 as an array, and every other type as a string action. Nested maps
 * are wrapped in their own "data" object in both directions, so a round trip keeps the same shape.
 */
package app.core;

import com.selrorix.plugin.card.impl.action.ActionCreator;
import com.selrorix.plugin.card.impl.action.IAction;
import com.selrorix.plugin.card.impl.action.IActionArray;
import com.selrorix.plugin.card.impl.action.IActionMap;
import com.selrorix.plugin.card.impl.action.IStringAction;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonActionConverter
{
	private static AppLogger log = LogManager.getLogger(JsonActionConverter.class);
	/**
	 * Needs a "data" member that is an object. If it is missing or of another type, the
	 * JSONException is logged and null is returned. The IllegalArgumentException from an
	 * unsupported value is not caught here.
	 */
	public static IActionMap toActionMap(JSONObject paramJSONObject)
	{
		try {
			IActionMap actionMap = null;
			JSONObject data =paramJSONObject.getJSONObject("data");
			actionMap = ActionCreator.createActionMap();
			Iterator<String> keys = data.keys();
			while(keys.hasNext()){
				String k = keys.next();
				log.debug("toActionMap key:{} value:{}",k,data.opt(k));
				actionMap.put(k, toAction(data.opt(k)));
			}
			return actionMap;
		} catch (JSONException e) {
			log.error(ErrorSource.yanlei,e);
			return null;
		}
	}
	
	/**
	 * If put fails, the error is logged and an object without "data" is returned.
	 */
	public static JSONObject toJson(IAction paramIAction)
	{
		JSONObject data =  new JSONObject();
		Object dataJson = toJsonValue(paramIAction);
		try {
			data.put("data", dataJson);
		} catch (JSONException e) {
			log.error(ErrorSource.yanlei,e);
		}
		return data;
	}

	private static IAction toAction(Object o) {
		// JSONObject.NULL is checked first, so JSON nulls become null actions rather than reaching
		// the final throw.
		if(o == null || JSONObject.NULL.equals(o)){
			return ActionCreator.createNullAction();
		}else if(o instanceof String){
			return ActionCreator.createStringAction((String) o);
		}else if(o instanceof Integer){
			return ActionCreator.createIntegerAction((Integer) o);
		}else if(o instanceof Long){
			return ActionCreator.createLongAction((Long) o);
		}else if(o instanceof Boolean){
			return ActionCreator.createBooleanAction((Boolean)o);
		}else if(o instanceof Float){
			// A Float is widened to double, so it comes back as a double action.
			return ActionCreator.createDoubleAction((Float) o);
		}else if(o instanceof Double){
			return ActionCreator.createDoubleAction((Double) o);
		}else if(o instanceof List){
			IActionArray array =ActionCreator.createActionArray();
			for(Object i:(List)o){
				array.add(toAction(i));
			}
			return array;
		}else if(o instanceof Map){
			IActionMap map = ActionCreator.createActionMap();
			Map m = (Map) o;
			// Map keys are cast to String; any other key type throws ClassCastException.
			for(Object key:m.keySet()){
				map.put((String)key, toAction(m.get(key)));
			}
			return map;
		}else if(o instanceof JSONObject){
			JSONObject jo = (JSONObject) o;
			// A nested JSONObject goes through toActionMap and must therefore hold its own "data"
			// member; toJson writes nested maps in that same form.
			return toActionMap(jo);
		}else if(o instanceof JSONArray)
		{
			JSONArray array = ((JSONArray)o);
			IActionArray actionArray = ActionCreator.createActionArray();
			for(int i=0;i<array.length();i++){
				actionArray.add(toAction(array.opt(i)));
			}
			return actionArray;
		}else
			throw new IllegalArgumentException("Can't initialize DDAction with :" + o);


	}
	private static Object toJsonValue(IAction paramIAction)
	{
		// type 6 is a map action, type 5 an array action
		if (paramIAction.getType() == 6) {
			IActionMap actionMap = ((IActionMap)paramIAction);
			JSONObject json = new JSONObject();
			String[] keys = actionMap.getKeys();
			for(String k :keys){
				try {
					IAction value = actionMap.getValueByKey(k);
					// Map values are wrapped by toJson so that the nested object gets the "data"
					// member toAction expects.
					json.put(k, value.getType() == 6 ? toJson(value) : toJsonValue(value));
				} catch (JSONException e) {
					log.error(ErrorSource.yanlei,e);
				}
			}
			return json;
		} else if (paramIAction.getType() == 5) {
			IAction[] actions = ((IActionArray)paramIAction).getValues();
			// An array action whose values are null converts to null rather than to an empty
			// JSONArray.
			if(actions == null)
				return null;
			JSONArray array =new JSONArray();
			for(IAction a :actions){
				array.put(a.getType() == 6 ? toJson(a) : toJsonValue(a));
			}
			return array;
		}else {
			// Each type other than 5 and 6 must be an IStringAction, or this cast throws
			// ClassCastException.
			return  ((IStringAction)paramIAction).getValue();
		}
	}
}
