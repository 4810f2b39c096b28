/*
 * String-keyed map of IAction values under type code 6, whose typed getters coerce compatible
 * action types and otherwise return the caller's default. The "event" and "action" entries hold a
 * request's routing strings. writeToParcel emits the type code, the entry count, then each key
 * followed by the value's own parcel form, the layout DDActionCreator reads back in its case 6.
 */
package com.fenrovel.xml.protocol.action;

import android.os.Parcel;

import com.selrorix.plugin.card.impl.action.IAction;
import com.selrorix.plugin.card.impl.action.IActionArray;
import com.selrorix.plugin.card.impl.action.IActionMap;
import com.selrorix.plugin.card.impl.action.IBooleanAction;
import com.selrorix.plugin.card.impl.action.IDoubleAction;
import com.selrorix.plugin.card.impl.action.IIntegerAction;
import com.selrorix.plugin.card.impl.action.ILongAction;
import com.selrorix.plugin.card.impl.action.IStringAction;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;

class ActionMap extends DDAction implements IActionMap{
	
	public final static String KEY_EVENT = "event";
	public final static String KEY_ACTION = "action";

	/**
	 * Never holds null values, since put swaps in a NullAction; HashMap order is unspecified, so
	 * parcel order can differ between equal maps.
	 */
	private Map<String, IAction> map = new HashMap<String, IAction>();
	
	public ActionMap() {
		super(6);
	}

	/**
	 * First value wins: setEvent("a") then setEvent("b") leaves "a". A null put under "event"
	 * stores a NullAction, which blocks it too.
	 */
	@Override
	public void setEvent(String serviceKey) {
		if (getValueByKey(KEY_EVENT) == null) {
			put(ActionMap.KEY_EVENT, new StringAction(serviceKey));
		}
	}

	@Override
	public String getEvent() {
		IAction action = getValueByKey(KEY_EVENT);
		if (action != null)
			return action.getStringValue();
		return null;
	}

	/**
	 * Unlike setEvent, this overwrites any existing value.
	 */
	@Override
	public void setAction(String serviceAction) {
		put(ActionMap.KEY_ACTION, new StringAction(serviceAction));
	}

	@Override
	public String getAction() {
		IAction action = getValueByKey(KEY_ACTION);
		if (action != null) {
			return action.getStringValue();
		}
		return null;
	}

	public IAction[] getValues() {
		return this.map.values().toArray(new IAction[0]);
	}

	@Override
	public String getStringValue() {
		return this.map.toString();
	}

	@Override
	public String[] getKeys() {
		return this.map.keySet().toArray(new String[0]);
	}

	/**
	 * The numeric actions extend StringAction, so they pass this test too and return their text,
	 * e.g. "2.5" for a DoubleAction.
	 */
	@Override
	public String getString(String key, String defaultValue) {
		IAction action = this.getValueByKey(key);
		// Only a string-typed action is returned.
		if (action != null && action instanceof IStringAction) {
			return ((IStringAction) action).getValue();
		}
		return defaultValue;
	}

	/**
	 * A string that does not parse gives -1.0 from DoubleAction, not defaultValue: "abc" with
	 * default 0 returns -1.0.
	 */
	@Override
	public double getDouble(String key, double defaultValue) {
		IAction action = this.getValueByKey(key);
		if (action != null) {
			if (action instanceof IDoubleAction) {
				return ((IDoubleAction) action).getDoubleValue();
			}else if (action instanceof IStringAction) {
				return new DoubleAction(action.getStringValue()).getDoubleValue();
			}
		}
		return defaultValue;
	}

	/**
	 * A string such as "2.5" fails Integer.parseInt and yields -1, not defaultValue.
	 */
	@Override
	public int getInt(String key, int defaultValue) {
		IAction action = this.getValueByKey(key);
		if (action != null) {
			if (action instanceof IIntegerAction) {
				return ((IIntegerAction) action).getIntValue();
			}else if (action instanceof IDoubleAction) {
				// Truncates toward zero, so -2.7 becomes -2.
				return (int)((IDoubleAction) action).getDoubleValue();
			}else if (action instanceof ILongAction) {
				// Narrowing keeps the low 32 bits, so 4294967297L becomes 1.
				return (int)((ILongAction) action).getLongValue();
			}else if (action instanceof IStringAction) {
				// Last, as the number actions are string actions too.
				return new IntegerAction(action.getStringValue()).getIntValue();
			}
		}
		return defaultValue;
	}

	/**
	 * parseBoolean is true only for "true" in any case; an IntegerAction holding "1" is a string
	 * action and so gives false.
	 */
	@Override
	public boolean getBoolean(String key, boolean defaultValue) {
		IAction action = this.getValueByKey(key);
		if (action != null) {
			if (action instanceof IBooleanAction) {
				return ((IBooleanAction) action).getBooleanValue();
			}else if (action instanceof IStringAction) {
				return Boolean.parseBoolean(((IStringAction) action).getValue());
			}
		}
		return defaultValue;
	}

	/**
	 * Ints widen exactly, doubles truncate toward zero, and unparseable text yields -1.
	 */
	@Override
	public long getLong(String key, long defaultValue) {
		IAction action = this.getValueByKey(key);
		if (action != null) {
			if (action instanceof ILongAction) {
				return ((ILongAction) action).getLongValue();
			}else if (action instanceof IIntegerAction) {
				return ((IIntegerAction) action).getIntValue();
			}else if (action instanceof IDoubleAction) {
				return (long)((IDoubleAction) action).getDoubleValue();
			}else if (action instanceof IStringAction) {
				return new LongAction(action.getStringValue()).getLongValue();
			}
		}
		return defaultValue;
	}

	@Override
	public IAction getValueByKey(String key) {
		return this.map.get(key);
	}

	/**
	 * Returns null when the key is absent; a value of another type throws ClassCastException.
	 */
	@Override
	public IActionMap getActionMap(String key) {
		return (IActionMap)this.getValueByKey(key);
	}

	@Override
	public IActionArray getActionArray(String key) {
		return (IActionArray)this.getValueByKey(key);
	}

	/**
	 * Storing a NullAction lets callers tell an explicit null (NullAction) from an absent key
	 * (null from getValueByKey).
	 */
	@Override
	public void put(String key, IAction value) {
		if (null == value){
			value = new NullAction();
		}
		this.map.put(key, value);
		
	}


	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(this.getType());
		dest.writeInt(this.map.size());
		Iterator<Entry<String, IAction>> iterator = this.map.entrySet().iterator();
		Entry<String, IAction> entry;
		while (iterator.hasNext()) {
			entry = iterator.next();
			dest.writeString(entry.getKey());
			entry.getValue().writeToParcel(dest, flags);
		}
	}

}
