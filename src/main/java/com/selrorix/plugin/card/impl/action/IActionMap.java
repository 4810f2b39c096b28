/*
 * Action that holds other actions by string key, plus an event name and an action name. Each typed
 * getter takes a fallback as its second argument, and nested maps or arrays are fetched by key.
 */
package com.selrorix.plugin.card.impl.action;

public interface IActionMap extends IAction {
	void setEvent(String serviceKey);
	String getEvent();
	void setAction(String serviceAction);
	String getAction();
	String[] getKeys();
	String getString(String key, String defaultValue);
	double getDouble(String key, double defaultValue);
	int getInt(String key, int defaultValue);
	boolean getBoolean(String key, boolean defaultValue);
	long getLong(String key, long defaultValue);
	IAction getValueByKey(String key);
	IActionMap getActionMap(String key);
	IActionArray getActionArray(String key);
	void put(String key, IAction value);
}
