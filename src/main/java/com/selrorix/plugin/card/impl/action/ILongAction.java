/*
 * Action kind holding one long, returned by getLongValue.
 */
package com.selrorix.plugin.card.impl.action;

public interface ILongAction extends IAction {
	long getLongValue();
}
