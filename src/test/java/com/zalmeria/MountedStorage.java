/*
 * A Robolectric shadow of Environment that always reports shared storage as mounted; it applies
 * only to tests that list it in their @Config shadows, and every other Environment method keeps
 * ShadowEnvironment's behaviour.
 */
package com.zalmeria;

import android.os.Environment;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * A phone's shared storage, mounted from the start (Robolectric's default device has it removed):
 * the app then keeps its magazines in its product folder there, where its gallery and thumbnails
 * read them.
 */
@Implements(Environment.class)
public class MountedStorage extends ShadowEnvironment {

	@Implementation
	protected static String getExternalStorageState() {
		return Environment.MEDIA_MOUNTED;
	}
}
