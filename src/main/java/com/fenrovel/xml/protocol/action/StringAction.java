/*
 * Holds one text value, which may be null, behind a type tag, and writes both to a parcel.
 */
package com.fenrovel.xml.protocol.action;

import android.os.Parcel;

import com.selrorix.plugin.card.impl.action.IStringAction;

/**
 * Text value with type tag 0; the numeric, boolean, null and undefined actions keep their value as
 * text here too.
 */
class StringAction extends DDAction implements IStringAction {

	private String value;

	public StringAction(String value) {
		this(0, value);
	}

	/**
	 * Subclasses pass their own tag here; the public constructor always uses 0.
	 */
	StringAction(int type, String value) {
		super(type);
		this.value = value;
	}

	@Override
	public String getValue() {
		return value;
	}

	@Override
	public String getStringValue() {
		return value;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(this.getType());
		// The tag goes first, then the text; Parcel.writeString accepts null.
		dest.writeString(this.getValue());
	}
}
