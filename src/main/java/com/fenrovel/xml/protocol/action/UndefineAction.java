/*
 * Action with a null value whose parcel form is just tag 7, like NullAction but with its own tag.
 */
package com.fenrovel.xml.protocol.action;

import android.os.Parcel;

import com.selrorix.plugin.card.impl.action.IUndefineAction;

/**
 * Type tag 7; holds no value, so only the tag is written.
 */
class UndefineAction extends StringAction implements IUndefineAction {

	public UndefineAction() {
		super(7, null);
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(this.getType());
	}
}
