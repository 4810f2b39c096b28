/*
 * A single static Context shared by all callers; each setContext call overwrites the previous one.
 */
package com.selrorix.render.lib;

import android.content.Context;

/**
 * Holds the context the native renderer's ETCLoader calls read.
 */
public class SelrorixRenderETCLoader {
    private static Context context;

    public static void setContext(Context context) {
        SelrorixRenderETCLoader.context = context;
    }
}
