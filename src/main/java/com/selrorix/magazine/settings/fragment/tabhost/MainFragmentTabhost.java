/*
 * Adds no behaviour. It only exposes the two-argument constructor that layout inflation calls,
 * passing both arguments straight to FragmentTabHost.
 */
package com.selrorix.magazine.settings.fragment.tabhost;

import android.content.Context;
import android.support.v4.app.FragmentTabHost;
import android.util.AttributeSet;

/**
 * The tab host of MainFragment's layout: the support library's FragmentTabHost.
 */
public class MainFragmentTabhost extends FragmentTabHost {

    public MainFragmentTabhost(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
