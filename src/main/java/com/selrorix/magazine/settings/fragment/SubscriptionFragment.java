/*
 * Shows the subscription screen built by a SubscribePresenter instead of from a layout. onCreate
 * creates and initialises the presenter and registers a picture click listener, and onCreateView
 * returns the presenter's view. onResume and onDestroy forward to the presenter, and each resume
 * also records a show event. Tapping a picture opens MagazineSubscribeContentFragment with that
 * item's bundle.
 */
package com.selrorix.magazine.settings.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;

import app.core.Analytics;
import app.core.AppContext;
import app.core.ImageLoader;
import app.core.Logger;
import app.core.Logs;
import app.core.SubscribeAdapter;
import app.core.SubscribePresenter;
import app.core.TrackEvent;

public class SubscriptionFragment extends AbsTabFragment {
    private Logger logger = Logs.getLogger(getClass());

    private SubscribePresenter subscribeManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        logger.debug("onCreate");
        subscribeManager = new SubscribePresenter(AppContext.getContext());
        subscribeManager.init();
        // On a picture tap, the bundle's magazine_subscribe_url (null if absent) is loaded into
        // the tapped view. The same bundle is then passed unchanged as the arguments of the
        // replacing content fragment.
        subscribeManager.setListener(new SubscribeAdapter.OnSubscribePictureClickListener() {
            @Override
            public void onPictureClick(ImageView v, @NonNull Bundle data) {
                String url = data.getString("magazine_subscribe_url", null);
                ImageLoader.getInstance().displayImage("fuck", v, url);
                logger.debug("[trans_test] url:{}", url);
                replaceFragment(
                        "MagazineSubscribeContentFragment",
                        MagazineSubscribeContentFragment.class.getName(),
                        data);
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        logger.debug("onCreateView");
        View view = subscribeManager.createView();
        // the view is reused, so detach it from any previous parent first
        ViewParent parent = view.getParent();
        if (parent != null) {
            ((ViewGroup) parent).removeView(view);
        }
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        logger.debug("onResume");
        Analytics.trackEvent(TrackEvent.mag_lock_subscribe_show, null);
        if (subscribeManager != null) {
            subscribeManager.onResume();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        logger.debug("onStop");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        logger.debug("onDestroy");
        if (subscribeManager != null) {
            subscribeManager.onDestroy();
        }
    }

    @Override
    protected void initView(View view) {

    }

    @Override
    protected int getLayoutId() {
        // Returns 0 because nothing is inflated here: the view comes from the presenter in
        // onCreateView, and initView has nothing to bind.
        return 0;
    }

    @Override
    protected int getTabStyle() {
        return 1;
    }
}
