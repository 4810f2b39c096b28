/*
 * Double action stored as its decimal text under type code 3 and parsed on each read, giving -1
 * for null or unparseable text. It parcels as the parsed double, so bad text travels as -1.0.
 */
package com.fenrovel.xml.protocol.action;

import android.os.Parcel;

import com.selrorix.plugin.card.impl.action.IDoubleAction;

class DoubleAction extends StringAction implements IDoubleAction {

	/**
	 * Unboxing a null Double throws NullPointerException.
	 */
	public DoubleAction(Double value) {
		this(value.doubleValue());
	}

	public DoubleAction(double value) {
		this(String.valueOf(value));
	}

	public DoubleAction(String value) {
		super(3, value);
	}

	@Override
	public double getDoubleValue() {
		return this.parseDouble(this.getValue(), -1);
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(this.getType());
		dest.writeDouble(this.getDoubleValue());
	}

	/**
	 * Double.parseDouble(null) throws NullPointerException, hence both exceptions are caught.
	 */
	private double parseDouble(String value, double def) {
		double result = def;
		try {
			result = Double.parseDouble(value);
		} catch (NumberFormatException | NullPointerException e) {

		}
		return result;
	}

}
