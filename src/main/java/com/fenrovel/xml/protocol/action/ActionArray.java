/*
 * Groups actions into one composite action, passing 5 to the superclass, and writes it to a Parcel
 * as its type, the child count, then each child's own parcel data in insertion order.
 */
package com.fenrovel.xml.protocol.action;

import android.os.Parcel;

import com.selrorix.plugin.card.impl.action.IAction;
import com.selrorix.plugin.card.impl.action.IActionArray;

import java.util.ArrayList;
import java.util.List;

class ActionArray extends DDAction implements IActionArray {
    private List<IAction> values;

    public ActionArray() {
        super(5);
        values = new ArrayList<IAction>();
    }

    @Override
    public IAction[] getValues() {
        // With no actions added this returns null rather than an empty array, while size() still
        // reports 0.
        if (null != values && values.size() > 0) {
            return values.toArray(new IAction[values.size()]);
        }
        return null;
    }

    @Override
    public int size() {
        return values.size();
    }

    @Override
    public void add(IAction action) {
        values.add(action);
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeInt(getType());
        // The count precedes the children so a reader knows how many nested actions follow.
        out.writeInt(size());
        for (IAction action : values) {
            action.writeToParcel(out, flags);
        }
    }

    @Override
    public String getStringValue() {
        return values.toString();
    }
}
