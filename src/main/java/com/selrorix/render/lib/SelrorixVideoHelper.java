/*
 * Stores one Context, passed to the constructor and kept in a final field for the object's
 * lifetime.
 */
package com.selrorix.render.lib;

import android.content.Context;

/**
 * Keeps the context in which the engine's SelrorixVideoView players are made.
 */
public class SelrorixVideoHelper {
    private final Context context;

    public SelrorixVideoHelper(Context context) {
        this.context = context;
    }
}
