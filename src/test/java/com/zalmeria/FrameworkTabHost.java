/*
 * A shadow that overrides nothing; tests list it and its nested class in their @Config shadows to
 * displace Robolectric's default tab shadows.
 */
package com.zalmeria;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Lets TabHost and its TabSpec run their own code: Robolectric's default TabHost shadow finds the
 * tab widget only through an activity that already shows it, which a tab host inflated inside a
 * fragment is not, and its TabSpec shadow keeps indicators out of the tab widget.
 */
@Implements(TabHost.class)
public class FrameworkTabHost extends ShadowViewGroup {

	/**
	 * Empty like the outer class; listing it is what displaces the default TabSpec shadow.
	 */
	@Implements(TabHost.TabSpec.class)
	public static class FrameworkTabSpec {
	}
}
