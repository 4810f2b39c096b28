/*
 * Action kind holding one int, returned by getIntValue.
 */
package com.selrorix.plugin.card.impl.action;

public interface IIntegerAction extends IAction {
	int getIntValue();
}
