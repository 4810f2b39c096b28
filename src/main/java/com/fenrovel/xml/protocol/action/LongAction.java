/*
 * Long action stored as decimal text under type code 1, parsed on each read with -1 for text that
 * does not parse, and parceled as that parsed long.
 */
package com.fenrovel.xml.protocol.action;

import android.os.Parcel;

import com.selrorix.plugin.card.impl.action.ILongAction;

class LongAction extends StringAction implements ILongAction {

	public LongAction(Long value) {
		this(value.longValue());
	}

	public LongAction(long value) {
		this(String.valueOf(value));
	}

	public LongAction(String value) {
		super(1, value);
	}

	@Override
	public long getLongValue() {
		return this.parseLong(this.getValue(), -1);
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(this.getType());
		dest.writeLong(this.getLongValue());
	}

	/**
	 * Long.parseLong(null) throws NumberFormatException, so null yields -1, as do out-of-range
	 * text like "9223372036854775808" and "2.5".
	 */
	private long parseLong(String value, long def) {
		long result = def;

		try {
			result = Long.parseLong(value);
		} catch (NumberFormatException e) {

		}
		return result;
	}

}
