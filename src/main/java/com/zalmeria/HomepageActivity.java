/*
 * Declares the homepage activity that LaunchActivity opens; all of its behavior is inherited.
 */
package com.zalmeria;

import com.selrorix.WrapperOnlineActivity;

public class HomepageActivity extends WrapperOnlineActivity {

}
