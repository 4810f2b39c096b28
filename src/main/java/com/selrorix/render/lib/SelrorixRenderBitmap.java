/*
 * One static slot for the whole process: each setContext call replaces the stored Context.
 */
package com.selrorix.render.lib;

import android.content.Context;

/**
 * Holds the context the native renderer's Bitmap calls read.
 */
public class SelrorixRenderBitmap {
    private static Context context;

    public static void setContext(Context context) {
        SelrorixRenderBitmap.context = context;
    }
}
