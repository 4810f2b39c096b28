/*
 * Action kind holding one string, returned by getValue.
 */
package com.selrorix.plugin.card.impl.action;

public interface IStringAction extends IAction {
	String getValue();
}
