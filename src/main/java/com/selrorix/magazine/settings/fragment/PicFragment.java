/*
 * Shows two swipeable pages of thumbnails, local and custom, under a SmartTabLayout tab strip.
 * initView builds one FragmentPagerItem per title, each a ThumbnailFragment given its index as
 * position_type. It wraps them in an adapter on the child fragment manager and binds the tab strip
 * to the pager. The other lifecycle overrides only log.
 */
package com.selrorix.magazine.settings.fragment;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.ogaclejapan.smarttablayout.utils.v4.Bundler;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItem;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems;

import app.core.AppContext;
import app.core.AppResources;
import app.core.Logger;
import app.core.Logs;

public class PicFragment extends AbsTabFragment {
    /**
     * Resolved once when the class loads, through the application context, so that context must
     * exist by then. The titles keep the language that is active at that moment.
     */
    private final static String[] tabTitles =
            new String[]{AppContext.getContext().getString(AppResources.string.pic_local),
                    AppContext.getContext().getString(AppResources.string.pic_custom)};
    private ViewPager viewPager;
    private Logger logger = Logs.getLogger(getClass());

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView(View view) {
        SmartTabLayout viewPagerTab = (SmartTabLayout) view.findViewById(AppResources.id.pic_smart_view);
        viewPager = (ViewPager) view.findViewById(AppResources.id.pic_view_pager);
        FragmentPagerItems pages = new FragmentPagerItems(getContext());
        // Each title gets its own ThumbnailFragment page, so the page count always equals the
        // title count, here 2. The page index is the position type: 0 local, 1 custom.
        for (int i = 0; i < tabTitles.length; i++) {
            pages.add(FragmentPagerItem.of(tabTitles[i], ThumbnailFragment.class, new Bundler().putInt("position_type", i).get()));
        }
        // The child fragment manager makes the page fragments belong to this fragment.
        FragmentPagerItemAdapter adapter = new FragmentPagerItemAdapter(getChildFragmentManager(), pages);
        viewPager.setAdapter(adapter);
        // Called after setAdapter because the tab strip builds one tab per page title from the
        // pager's adapter.
        viewPagerTab.setViewPager(viewPager);
    }

    @Override
    protected int getLayoutId() {
        return AppResources.layout.fragment_pic_layout;
    }

    @Override
    public void onStart() {
        logger.debug("[lifecycle] onStart");
        super.onStart();
    }

    @Override
    public void onResume() {
        logger.debug("[lifecycle] onResume");
        super.onResume();
    }

    @Override
    public void onStop() {
        logger.debug("[lifecycle] onStop");
        super.onStop();
    }

    @Override
    protected int getTabStyle() {
        return 0;
    }
}
