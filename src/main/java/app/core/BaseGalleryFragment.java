/*
 * Base for a paging magazine gallery screen. It reads the magazine list, a start index and a
 * content string from the fragment arguments, and hands the list to the subclass's pager adapter.
 * When the view is bound, it wires a direction-limited pager and a title bar whose back action
 * pops the fragment. The current index is kept in step with the pager through setCurrentPosition,
 * and subclasses use it to get the selected magazine, its id and its type. removeMagazine drops an
 * entry, then either refreshes the adapter or, if the list is now empty, leaves the screen.
 */
package app.core;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.selrorix.magazine.common.core.communication.data.MagazineData;
import com.selrorix.magazine.settings.ui.view.MagazineTitleBar;
import com.selrorix.magazine.settings.ui.view.viewpager.MyViewPager;
import com.selrorix.magazine.settings.ui.view.viewpager.SubscribeViewPager;

import java.util.List;

public abstract class BaseGalleryFragment extends SettingsFragmentPresenter implements MyViewPager.OnPageChangeListener, ImageLoadCallback {

    private Logger logger = Logs.getLogger(getClass());
    private int position;
    private List<MagazineData> magazineList;
    private String contentData;
    private SubscribeViewPager viewPager;
    private MagazineTitleBar titleBar;

    @Override
    protected void bindData() {
        Bundle arguments = getArguments();
        if (arguments != null) {
            // The same list reference goes to the adapter below. A missing key leaves magazineList
            // null, which getCurrentMagazine treats as having no selection.
            magazineList = arguments.getParcelableArrayList("magazineData");
            // Defaults to the first page when no start index is passed.
            position = arguments.getInt("position", 0);
            contentData = arguments.getString("magazine_content_data", null);
            logger.debug("[gallery_test] [initData] [currentPosition:{}]", position);
            getPagerAdapter().setItems(magazineList);
        }
    }

    @Override
    public void onViewBound(View view) {
        initViewPager(view);
        initTitleBar(view);
    }

    private void initViewPager(View view) {
        viewPager = (SubscribeViewPager) view.findViewById(R.id.gallery_view_pager);
        viewPager.setMode(SwipeDirections.Direction.RIGHT);
        viewPager.setAdapter(getPagerAdapter());
        // Opens at the index read in bindData; if no arguments were present, position is still its
        // default 0.
        viewPager.setCurrentItem(getCurrentPosition());
        // Page changes come back to this fragment, and subclasses update the position in
        // onPageSelected.
        viewPager.addOnPageChangeListener(this);
        // Image load results are routed to this fragment's ImageLoadCallback methods, which
        // subclasses implement.
        getPagerAdapter().setLoadCallback(this);
    }

    private void initTitleBar(View view) {
        titleBar = (MagazineTitleBar) view.findViewById(R.id.gallery_title);
        String title = getResources2().getString(R.string.magazine_gallery_title_text);
        titleBar.setLeftView(R.drawable.ic_back_white, title, getResources2().getColor(R.color.white), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popBack();
            }
        });
        titleBar.setTitleContainerBackground(getResources2().getDrawable(R.drawable.gallery_background));
        titleBar.setShadowVisibility(View.GONE);
        titleBar.setStatusBarBackViewVisibility(View.GONE);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.fragment_gallery_layout;
    }


    int getCurrentPosition() {
        return position;
    }

    void setCurrentPosition(int currentPosition) {
        this.position = currentPosition;
        logger.debug("[gallery_test] currentPosition:{}", currentPosition);
    }

    String getContentData() {
        return contentData;
    }

    @Nullable
    MagazineData getCurrentMagazine() {
        // Returns null for a missing or empty list and for an index past the end, e.g. position 3
        // with 3 items.
        if(magazineList != null && !magazineList.isEmpty()){
            int size = magazineList.size();
            if (position < size) {
                return magazineList.get(position);
            }
        }
        return null;
    }

    String getCurrentId() {
        MagazineData currentMagazine = getCurrentMagazine();
        if (currentMagazine != null) {
            return currentMagazine.getId();
        }
        return null;
    }

    String getCurrentType() {
        MagazineData currentMagazine = getCurrentMagazine();
        if (currentMagazine != null) {
            return currentMagazine.getType();
        }
        // With no current magazine the type falls back to "static", so a "dynamic" check made by
        // callers fails.
        return "static";
    }

    boolean removeMagazine(MagazineData magazineData, boolean isFromList) {
        // Only removals made from the list view change the in-memory list; any other call reports
        // false and changes nothing.
        if (!isFromList) {
            return false;
        }
        try {
            if (magazineList != null) {
                // List.remove matches with equals. If nothing matches it returns false, but the
                // size check below still runs.
                boolean isSuccess = magazineList.remove(magazineData);
                int size = magazineList.size();
                // An emptied list leaves nothing to page through, so the back stack is popped 50
                // ms later on the scheduler rather than at once.
                if (size == 0) {
                    TaskScheduler2.getInstance().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            FragmentHelper.getInstance().popBackStack();
                        }
                    }, 50L);
                } else {
                    // The adapter is refreshed only when an item was actually removed.
                    if (isSuccess && getPagerAdapter() != null) {
                        getPagerAdapter().notifyDataSetChanged();
                    }
                }
                return isSuccess;
            }
        } catch (Exception e) {
            logger.error(LogTag.zhangyiming,e);            
        }
        return false;
    }

    public SubscribeViewPager getViewPager() {
        return viewPager;
    }

    public MagazineTitleBar getTitleBar() {
        return titleBar;
    }

    /**
     * Must not return null, because bindData and initViewPager call it without a check.
     */
    @NonNull
    protected abstract MagazinePagerAdapter getPagerAdapter();

    protected abstract PageType getPageType();
}
