/*
 * Action that carries no value: its text is null and its parcel holds just tag 8.
 */
package com.fenrovel.xml.protocol.action;

import android.os.Parcel;

import com.selrorix.plugin.card.impl.action.INullAction;

/**
 * Type tag 8; holds no value, so only the tag is written.
 */
class NullAction extends StringAction implements INullAction {

	public NullAction() {
		super(8, null);
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(this.getType());
	}
}
