/*
 * Builds each action kind from a plain value and, as a Parcelable.Creator, also rebuilds actions
 * from a Parcel. ActionCreator forwards to a single instance of it.
 */
package com.selrorix.plugin.card.impl.action;

import android.os.Parcelable;

public interface IActionCreator extends Parcelable.Creator<IAction> {
	IIntegerAction createIntegerAction(int value);
	ILongAction createLongAction(long value);
	IBooleanAction createBooleanAction(boolean value);
	INullAction createNullAction();
	IUndefineAction createUndefineAction();
	IStringAction createStringAction(String value);
	IDoubleAction createDoubleAction(double value);
	IActionArray createActionArray();
	IActionMap createActionMap();
}
