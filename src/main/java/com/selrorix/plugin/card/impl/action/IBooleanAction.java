/*
 * Action kind holding one boolean, returned by getBooleanValue.
 */
package com.selrorix.plugin.card.impl.action;

public interface IBooleanAction extends IAction {
	boolean getBooleanValue();
}
