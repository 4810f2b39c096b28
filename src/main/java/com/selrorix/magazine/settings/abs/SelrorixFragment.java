/*
 * Base fragment that logs each lifecycle step and carries a Bundle of its own beside the framework
 * arguments. setBundle stores the bundle or hands it to handleBundle; onSaveInstanceState merges
 * it into the saved state, and onCreate feeds the restored state back through setBundle. onResume
 * runs the onDelayedResume hook once when pendingResume is true. onCreateAnimation returns a
 * zero-length animation while FlagHolder's flag is set. Otherwise it listens to enter animations,
 * so subclasses learn through onAnimationFinished when the entry transition ends.
 */
package com.selrorix.magazine.settings.abs;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import app.core.FlagHolder;
import app.core.Logger;
import app.core.Logs;

public abstract class SelrorixFragment extends Fragment {
    private boolean pendingResume = false;
    private Logger logger = Logs.getLogger(SelrorixFragment.class);
    private Bundle bundle;
    private boolean bundleReady = true;
    /**
     * Becomes true in onCreate and is never reset. It decides whether setBundle routes through
     * handleBundle.
     */
    private boolean created;
    private Object userData;

    /**
     * Overridable. Bundles delivered after onCreate arrive here; the default only stores them.
     */
    public void handleBundle(Bundle bundle){
        logger.debug("onNewIntent={},activity={}",this,getActivity());
        this.bundle = bundle;
    }

    public void setUserData(Object userData) {
        this.userData = userData;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        logger.debug("onSaveInstanceState()={},outState={}",this,outState);
        super.onSaveInstanceState(outState);
        // putAll overwrites any key of the same name that super already wrote into outState.
        if (getBundle() != null) {
            outState.putAll(getBundle());
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        logger.debug("onCreate()={},savedInstanceState={}",this,savedInstanceState);
        // Set before the restore below, so a restored state goes through handleBundle instead of
        // being stored directly.
        created = true;
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // The stored bundle becomes the whole savedInstanceState, including keys the framework
            // wrote, not only the previously carried bundle.
            setBundle(savedInstanceState);
        }
        // Every subclass takes part in the options menu.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        logger.debug("onCreateView()={},savedInstanceState={}",this,savedInstanceState);
        return super.onCreateView(inflater,container,savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        logger.debug("onResume()={}",this);
        bundleReady = false;
        // The flag is cleared after the hook runs, so one pending request gives exactly one
        // onDelayedResume call.
        if (pendingResume) {
            onDelayedResume();
            pendingResume = false;
        }
    }

    /**
     * Default false means the back request is not consumed.
     */
    public boolean onRequestBack() {
        logger.debug("[onRequestBack]");
        return false;
    }

    public Bundle getBundle() {
        return bundle;
    }

    public void setBundle(Bundle bundle) {
        logger.debug("setBundle={},activity={}",this,getActivity());
        // setBundle(b) before onCreate stores b directly. After onCreate it calls handleBundle(b),
        // which by default also stores b. setBundle(null) always stores null directly, clearing
        // the carried bundle.
        if (bundle != null && created) {
            handleBundle(bundle);
        } else {
            bundleReady = true;
            this.bundle = bundle;
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        logger.debug("onActivityCreated={},activity={}",this,getActivity());
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onDestroy(){
        logger.debug("onDestroy()={}",this);
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        logger.debug("onDestroyView={}",this);
        ViewGroup vg = (ViewGroup) getView();
        if (vg != null) {
            bundleReady = false;
        }
        super.onDestroyView();
    }

    public void onDelayedResume() {
    }

    @Override
    public void onPause() {
        super.onPause();
        logger.debug("onPause()={}",this);
    }

    @Override
    public void onStop() {
        logger.debug("onStop()={}",this);
        super.onStop();
    }

    @Override
    public void onAttach(Activity activity) {
        logger.debug("onAttach()={},activity={}",this,activity);
        super.onAttach(activity);
    }

    @Override
    public void onStart() {
        logger.debug("onStart()={}",this);
        super.onStart();
    }

    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        logger.debug("onCreateAnimation()={},isDisableFragmentAnimations={}",this,FlagHolder.isFlagSet());
        // An anonymous Animation with duration 0 makes the transition finish at once. No listener
        // is attached on this path, so onAnimationFinished is not called.
        if (FlagHolder.isFlagSet()) {
            Animation anim = new Animation() {
            };
            anim.setDuration(0);
            return anim;
        } else {
            // Only enter transitions with a real resource id get the listener. Exit transitions
            // and nextAnim 0 fall back to the superclass.
            if (enter && nextAnim != 0) {
                Animation anim = AnimationUtils.loadAnimation(getActivity(), nextAnim);
                anim.setAnimationListener(new Animation.AnimationListener() {

                    @Override
                    public void onAnimationStart(Animation animation) {
                        logger.debug("onAnimationStart");
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                        logger.debug("onAnimationRepeat");
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        logger.debug("onAnimationEnd");
                        // Subclass hook that fires when the entry animation has fully played.
                        onAnimationFinished();
                    }
                });
                return anim;
            } else {
                return super.onCreateAnimation(transit, enter, nextAnim);
            }
        }
    }

    public void onAnimationFinished() {
    }
}
