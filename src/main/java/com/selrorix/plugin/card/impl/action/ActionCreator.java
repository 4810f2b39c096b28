/*
 * Static shortcuts that let callers build action values without holding an IActionCreator. Each
 * call is forwarded unchanged to one shared creator. There is no shortcut for an undefine action.
 */
package com.selrorix.plugin.card.impl.action;

import com.fenrovel.xml.protocol.action.DDAction;

/**
 * Static entry for building actions; delegates to the parcel creator of the action implementations.
 */
public class ActionCreator {

	/**
	 * Read once when the class initializes, and shared by every method.
	 */
	private static final IActionCreator creator = DDAction.CREATOR;

	public static IActionMap createActionMap() {
		return creator.createActionMap();
	}

	public static IActionArray createActionArray() {
		return creator.createActionArray();
	}

	public static IStringAction createStringAction(String value) {
		return creator.createStringAction(value);
	}

	public static IBooleanAction createBooleanAction(boolean value) {
		return creator.createBooleanAction(value);
	}

	public static IIntegerAction createIntegerAction(int value) {
		return creator.createIntegerAction(value);
	}

	public static ILongAction createLongAction(long value) {
		return creator.createLongAction(value);
	}

	public static IDoubleAction createDoubleAction(double value) {
		return creator.createDoubleAction(value);
	}

	public static INullAction createNullAction() {
		return creator.createNullAction();
	}
}
