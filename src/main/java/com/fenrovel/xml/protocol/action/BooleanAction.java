/*
 * Boolean action whose value lives in the inherited text as "true" or "false" and is parsed back
 * on each read.
 */
package com.fenrovel.xml.protocol.action;

import android.os.Parcel;

import com.selrorix.plugin.card.impl.action.IBooleanAction;

/**
 * Type tag 4; written as a one-element boolean array, as DDActionCreator reads it.
 */
class BooleanAction extends StringAction implements IBooleanAction {

	public BooleanAction(boolean value) {
		super(4, String.valueOf(value));
	}

	@Override
	public boolean getBooleanValue() {
		return Boolean.parseBoolean(this.getValue());
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(this.getType());
		// Only the tag and one boolean go into the parcel, never the text.
		dest.writeBooleanArray(new boolean[] { this.getBooleanValue() });
	}
}
