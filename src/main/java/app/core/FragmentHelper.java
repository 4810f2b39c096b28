/*
 * A process-wide singleton facade over one FragmentNavigator. init binds the navigator to an
 * activity and a container view. The navigation calls forward to it. detach unbinds the activity
 * only if it is the bound one. init must come before any navigation call, because those calls use
 * the bound activity.
 */
package app.core;

import android.support.v4.app.FragmentActivity;

public class FragmentHelper {
    private Logger logger = Logs.getLogger(getClass());
    private static FragmentHelper instance;
    private FragmentNavigator navigator = new FragmentNavigator();

    private FragmentHelper() {

    }

    public static FragmentHelper getInstance() {
        if(instance == null) {
            synchronized (FragmentHelper.class) {
                if(instance == null) {
                    instance = new FragmentHelper();
                }
            }
        }
        return instance;
    }

    public void init(FragmentActivity activity,int containerId) {
        navigator.attach(activity,containerId);
    }

    public void startFragment(FragmentIntent fragmentIntent) {
        // The one-argument form always replaces the container's current fragment.
        navigator.startFragment(fragmentIntent,true);
    }

    public void startFragment(FragmentIntent fragmentIntent,boolean replace) {
        navigator.startFragment(fragmentIntent,replace);
    }

    public FragmentActivity getActivity() {
        return navigator.getActivity();
    }

    public boolean onBackPressed() {
        return navigator.onBackPressed();
    }

    public void popBackStack() {
        navigator.popBackStack2();
    }

    public void detach(FragmentActivity activity) {
        navigator.detach(activity);
    }


}
