/*
 * Root type every action kind extends, so all of them can be parcelled.
 */
package com.selrorix.plugin.card.impl.action;

import android.os.Parcelable;

/**
 * A value passed between Java and the render engine; getType() is the parcel type tag.
 */
public interface IAction extends Parcelable {
	int getType();
	String getStringValue();
}
