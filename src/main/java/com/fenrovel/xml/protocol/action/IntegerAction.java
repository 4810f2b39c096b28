/*
 * Integer action stored as decimal text under type code 2, parsed on each read with -1 for text
 * that does not parse, and parceled as that parsed int.
 */
package com.fenrovel.xml.protocol.action;

import android.os.Parcel;

import com.selrorix.plugin.card.impl.action.IIntegerAction;

class IntegerAction extends StringAction implements IIntegerAction {

	public IntegerAction(Integer value) {
		this(value.intValue());
	}

	public IntegerAction(int value) {
		this(String.valueOf(value));
	}

	public IntegerAction(String value) {
		super(2, value);
	}

	@Override
	public int getIntValue() {
		return this.parseInt(this.getValue(), -1);
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(this.getType());
		dest.writeInt(this.getIntValue());
	}

	/**
	 * Integer.parseInt(null) throws NumberFormatException, so null yields -1, and so does
	 * overflowing text such as "3000000000".
	 */
	private int parseInt(String value, int def) {
		int result = def;
		try {
			result = Integer.parseInt(value);
		} catch (NumberFormatException e) {

		}
		return result;
	}

}
