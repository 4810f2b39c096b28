/*
 * Action kind holding one double, returned by getDoubleValue.
 */
package com.selrorix.plugin.card.impl.action;

public interface IDoubleAction extends IAction {
	double getDoubleValue();
}
