/*
 * Common base that holds the fixed type tag each action subclass passes up, with one shared
 * CREATOR for reading actions back.
 */
package com.fenrovel.xml.protocol.action;

import com.selrorix.plugin.card.impl.action.IAction;
import com.selrorix.plugin.card.impl.action.IActionCreator;

/**
 * Base of the action implementations; the type tag is written first in every parcel form.
 */
public abstract class DDAction implements IAction {

	public static final IActionCreator CREATOR = new DDActionCreator();

	private final int type;

	DDAction(int type) {
		this.type = type;
	}

	@Override
	public int getType() {
		return type;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public String toString() {
		// Returns the subclass's text value, which is null for the null and undefined actions.
		return getStringValue();
	}
}
