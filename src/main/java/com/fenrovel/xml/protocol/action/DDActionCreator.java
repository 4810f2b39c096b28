/*
 * Builds the concrete action types and rebuilds them from a Parcel. createFromParcel reads a
 * leading int type code, then that type's payload. It recurses for arrays and maps, whose elements
 * each carry their own code. The codes match those the classes write first, as DoubleAction (3),
 * IntegerAction (2), LongAction (1) and ActionMap (6) do.
 */
package com.fenrovel.xml.protocol.action;

import android.os.Parcel;

import com.selrorix.plugin.card.impl.action.IAction;
import com.selrorix.plugin.card.impl.action.IActionArray;
import com.selrorix.plugin.card.impl.action.IActionCreator;
import com.selrorix.plugin.card.impl.action.IActionMap;
import com.selrorix.plugin.card.impl.action.IBooleanAction;
import com.selrorix.plugin.card.impl.action.IDoubleAction;
import com.selrorix.plugin.card.impl.action.IIntegerAction;
import com.selrorix.plugin.card.impl.action.ILongAction;
import com.selrorix.plugin.card.impl.action.INullAction;
import com.selrorix.plugin.card.impl.action.IStringAction;
import com.selrorix.plugin.card.impl.action.IUndefineAction;

public class DDActionCreator implements IActionCreator {

	/**
	 * Package-private, so only this package can create the creator.
	 */
	DDActionCreator() {
	}

	@Override
	public IAction createFromParcel(Parcel source) {
		int type = source.readInt();
		switch (type) {
			case 0:{
				return this.createStringAction(source.readString());
			}
			case 1: {
				return this.createLongAction(source.readLong());
			}
			case 2: {
				return this.createIntegerAction(source.readInt());
			}
			case 3: {
				return this.createDoubleAction(source.readDouble());
			}
			case 4: {
				// readBooleanArray needs an array of the written length, here exactly one element.
				boolean[] temp = new boolean[1];
				source.readBooleanArray(temp);				
				return this.createBooleanAction(temp[0]);
			}
			// Null and undefined carry no payload after the code.
			case 8: {
				return this.createNullAction();
			}
			case 7: {
				return this.createUndefineAction();
			}
			// Element count, then each element with its own type code, read in order.
			case 5: {
				int size = source.readInt();
				IActionArray actionArray = this.createActionArray();
				for(int i = 0 ; i < size ; i++){
					actionArray.add(this.createFromParcel(source));
				}
				return actionArray;
			}
			case 6: {
				IActionMap actionMap = this.createActionMap();
				// Reads the count after the type code; a repeated key replaces the earlier value.
				int size = source.readInt();
				String key;
				for(int i = 0 ; i < size ; i++){
					key = source.readString();
					actionMap.put(key, this.createFromParcel(source));
				}
				return actionMap;
			}
			// Unknown codes give a StringAction with a null value and read no payload.
			default:{
				return new StringAction(null);
			}
		}
	}

	/**
	 * Sized array, as Parcelable-style creators provide.
	 */
	@Override
	public IAction[] newArray(int size) {
		return new IAction[size];
	}
	
	@Override
	public IIntegerAction createIntegerAction(int value) {
		return new IntegerAction(value);
	}

	@Override
	public ILongAction createLongAction(long value) {
		return new LongAction(value);
	}

	@Override
	public IBooleanAction createBooleanAction(boolean value) {
		return new BooleanAction(value);
	}

	@Override
	public INullAction createNullAction() {
		return new NullAction();
	}

	@Override
	public IUndefineAction createUndefineAction() {
		return new UndefineAction();
	}

	@Override
	public IStringAction createStringAction(String value) {
		return new StringAction(value);
	}

	@Override
	public IDoubleAction createDoubleAction(double value) {
		return new DoubleAction(value);
	}

	@Override
	public IActionArray createActionArray() {
		return new ActionArray();
	}
	
	@Override
	public IActionMap createActionMap() {
		return new ActionMap();
	}

}
