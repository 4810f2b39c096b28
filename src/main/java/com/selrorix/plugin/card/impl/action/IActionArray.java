/*
 * Container action holding other actions, read back as an array.
 */
package com.selrorix.plugin.card.impl.action;

public interface IActionArray extends IAction {
	IAction[] getValues();
	int size();
	void add(IAction action);
}
