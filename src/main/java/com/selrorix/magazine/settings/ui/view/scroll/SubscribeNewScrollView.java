/*
 * Shows a subscription source page as a vertical stack of a spacer, a header with title and
 * description, and a white panel that holds a three-column grid with a title bar drawn over it,
 * and acts as the nested-scrolling parent of that grid. Drags from the grid first scroll this view
 * itself, clamped between 0 and the header height; this collapses or reveals the header while
 * fading the mask image, the description and the title bar, and flings in that range run through
 * an OverScroller that computeScroll advances. Callers must call setSubscribeData after inflation,
 * and must call setMagazineMask and setLeftImage before the first drag, because the scroll
 * callbacks use maskImage and leftImage directly. Tapping the status label toggles the
 * subscription through a local service or through a VirtualServer message, chosen by a feature
 * toggle. Pages of content come from loadMore when the grid settles on its last position or when
 * animateToTop finishes.
 */
package com.selrorix.magazine.settings.ui.view.scroll;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.NestedScrollingParent;
import android.support.v4.view.NestedScrollingParentHelper;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.OverScroller;
import android.widget.Space;
import android.widget.TextView;

import app.core.AnalyticsParams;
import app.core.Analytics;
import app.core.AppContext;
import app.core.AppResources;
import app.core.Callback;
import app.core.SourceContentRequest;
import app.core.DownloadUrls;
import app.core.EmptyResultCallback;
import app.core.ErrorType;
import app.core.FeatureToggle;
import app.core.GalleryServiceClient;
import app.core.HeaderFooterAdapter;
import app.core.LoadingTextAnimator;
import app.core.Logger;
import app.core.Logs;
import app.core.MagazineContent;
import app.core.MagazineProvider;
import app.core.MagazineRefreshState;
import app.core.ProgressHelper;
import app.core.ScreenUtil;
import app.core.SubscribeContentAdapter;
import app.core.SubscribeHandler;
import app.core.SubscribeRepository;
import app.core.TrackEvent;
import app.core.VirtualServer;

import com.selrorix.magazine.common.core.communication.data.MagazineData;
import com.selrorix.magazine.settings.ui.view.MagazineTitleBar;
import com.kyleduo.switchbutton.SwitchButton;

import java.util.ArrayList;
import java.util.List;

/**
 * Children are added in onFinishInflate in a fixed order: the top spacer, then the title view,
 * then the content panel. onMeasure and the scroll bounds rely on that order.
 */
public class SubscribeNewScrollView extends LinearLayout implements NestedScrollingParent {
    private Logger logger = Logs.getLogger(getClass());
    private LinearLayout subscribeContainer;
    private TextView subscribeStatusText;
    private TextView subscribeText;
    private SwitchButton subscribeSwitch;

    /**
     * Supplies the cached first page shown before any network page arrives.
     */
    private SubscribeRepository dataManager;

    /**
     * The same list is handed to the adapter in init. clearItems sets it to null, and every reader
     * checks for that.
     */
    private List<MagazineContent> items;
    private SubscribeContentAdapter adapter;
    private View.OnClickListener titleClickListener;
    /**
     * Last known subscription state. The remote toggle flips it only after a successful set; the
     * local toggle flips it right after calling the service.
     */
    private boolean subscribed;
    /**
     * Grid cell of this source that updateSubscribeState reports to MagazineRefreshState. It comes
     * from the bundle and is 0 when the key is missing.
     */
    private int subscribeRow;
    private int subscribeColumn;
    private int screenHeight;
    /**
     * Page number of the next request. A response for page 1 replaces the list instead of
     * appending, and the number rises only when a page returns items.
     */
    private int page = 1;
    private ImageView leftImage;
    private String subscribeId;
    private OverScroller scroller;

    private String subscribeDescription;
    /**
     * Height of the title view and upper bound for scrollY. It is 0 until onSizeChanged runs, so
     * scrollTo pins every scroll to 0 before the first layout.
     */
    private int topHeight;
    private Space topSpace;
    private Space titleSpace;
    private ImageView maskImage;
    private FrameLayout contentLayout;
    private RecyclerView recyclerView;
    private MagazineTitleBar titleBar;
    private NestedScrollingParentHelper parentHelper;
    /**
     * Adapter position of the last visible cell, header included. It is refreshed in onScrolled
     * and compared with getItemCount to detect the footer.
     */
    private int lastVisibleItem;
    /**
     * True when the last nested pre-scroll had positive dy, meaning the content was pushed upward.
     */
    private boolean scrollingUp;
    private TextView loadMoreText;
    private LoadingTextAnimator loadingTextAnimator;
    /**
     * Blocks a second load while one is running. It is reset only on failure or on a non-empty
     * page.
     */
    private boolean loadingMore;
    private TextView maskText;
    private SubscribeNewTitleView titleView;

    public SubscribeNewScrollView(Context context) {
        super(context);
        init();
    }

    public SubscribeNewScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SubscribeNewScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Runs from every constructor, before the children exist. onFinishInflate later gives the
     * adapter its header and footer views.
     */
    private void init() {
        screenHeight = ScreenUtil.getScreenHeight(getContext());
        logger.debug("[subscribe_ui] init");
        items = new ArrayList<MagazineContent>();
        adapter = new SubscribeContentAdapter(this.getContext());
        adapter.setItems(items);
        dataManager = new SubscribeRepository();
        scroller = new OverScroller(this.getContext());
        parentHelper = new NestedScrollingParentHelper(this);
    }

    /**
     * A null bundle does nothing. titleView must already exist, so this has to come after
     * onFinishInflate.
     */
    public void setSubscribeData(Bundle bundle) {

        if (bundle != null) {
            subscribeId = bundle.getString("magazine_subscribe_id", null);
            subscribeDescription = bundle.getString("magazine_subscribe_des", null);
            subscribeRow = bundle.getInt("MagazineSubscribeData_ROW");
            subscribeColumn = bundle.getInt("MagazineSubscribeData_COLUMN");
            logger.debug("[subscribe] setSubscribeData COLUMN:{} ROW:{}", subscribeColumn, subscribeRow);
            // The local path reads the state at once and also pushes it to MagazineRefreshState.
            // The remote path answers later and its callback only updates the label.
            if (FeatureToggle.new_wallpaper.isEnabled()) {
                subscribed = MagazineProvider.getMagazineCommon().isSubscribe(subscribeId);
                setSubscribeEnable(subscribed);
            } else {
                logger.debug("[subscribe_ui] setSubscribeData wingtech_magazine");
                VirtualServer.getInstance().send(
                        new SubscribeHandler("get", subscribeId, !subscribed,
                                new EmptyResultCallback() {
                                    @Override
                                    public void onSuccessData(Object... data) {
                                        subscribed = (Boolean) data[0];
                                        logger.debug("[subscribe_ui] setSubscribeData checkState = {}", subscribed);
                                        setSubscribeEnableImmediatel(subscribed);
                                    }
                                }));

            }

            titleView.getSubscribeTitleDescription().setText(subscribeDescription);
            AnalyticsParams params = Analytics.newParams();
            params.put("id", subscribeId);
            Analytics.track(TrackEvent.mag_lock_source_show, params);
            // Cached entries are shown at once. The first successful loadMore, with page 1, clears
            // and replaces them.
            List<MagazineContent> list = dataManager.getSubscribeMagazines2(subscribeId, null);
            if (list != null && items != null) {
                items.addAll(list);
                adapter.notifyDataSetChanged();
            }
        }
    }

    public void setMagazineMask(TextView maskText, ImageView maskImage) {

        this.maskText = maskText;

        this.maskImage = maskImage;
    }

    /**
     * Returns a one-element list for a valid position. It returns null when the position is past
     * the end or the list was cleared. Each successful call also records a click event.
     */
    public List<MagazineData> getMagazineDataAt(int pos) {
        if (items != null) {
            List<MagazineData> datas = new ArrayList<MagazineData>();
            if (pos < items.size()) {
                MagazineContent content = items.get(pos);
                MagazineData data = new MagazineData();
                data.setId(content.getId());
                data.setContent(content.getContent());
                // Items typed "static" use their static file path; every other type uses the
                // dynamic file path.
                data.setFilePath("static".equals(content.getType()) ? content.getFile().getPath()
                        : content.getDynamicFile().getPath());
                // The download URL is always built from the static file, even for dynamic items.
                String imageDownloadUrl = DownloadUrls.getImageDownloadUrl(content.getFile());
                data.setCustomOriginalPath(imageDownloadUrl);
                data.setImageUrl(imageDownloadUrl);
                data.setTitle(content.getTitle());
                data.setType(content.getType());
                AnalyticsParams params = Analytics.newParams();
                params.put("id", data.getId());
                Analytics.track(TrackEvent.mag_lock_source_click, params);
                datas.add(data);
                logger.info("[gallery_test_test] imageDownloadUrl:{}", imageDownloadUrl);
                return datas;
            }
        }
        return null;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (loadingTextAnimator != null) {
            loadingTextAnimator.stop();
        }
    }

    public MagazineContent getItem(int pos) {
        if (items != null && pos < items.size()) {
            return items.get(pos);
        }
        return null;
    }

    /**
     * After this call, getItem returns null and loadMore and its callbacks return early. This is
     * because every one of them tests items for null.
     */
    public void clearItems() {
        if (items != null) {
            items.clear();
            if (adapter != null) {
                adapter.clearCache();
                adapter.notifyDataSetChanged();
            }
            // The adapter was notified while the list was still attached, so it sees an empty list
            // before the reference is dropped.
            items = null;
        }
    }

    /**
     * Runs only from the status label's click listener.
     */
    private void toggleSubscribe() {
        if (FeatureToggle.new_wallpaper.isEnabled()) {
            toggleSubscribeLocal();
        } else {
            toggleSubscribeRemote();
        }
    }

    /**
     * Asks for the opposite of the current state. Nothing changes until onSuccess, and a failure
     * leaves the label and flag as they were.
     */
    private void toggleSubscribeRemote() {
        VirtualServer.getInstance().send(
                new SubscribeHandler("set", subscribeId, !subscribed,
                        new EmptyResultCallback() {
                            @Override
                            public void onSuccess() {
                                AnalyticsParams params = Analytics.newParams();
                                // The analytics action is named from the state before the flip.
                                if (subscribed) {
                                    params.put("ua_action", "no_subscribe");

                                } else {
                                    params.put("ua_action", "subscribed");
                                }
                                params.put("id", subscribeId);
                                Analytics.track(TrackEvent.mag_lock_subscribe, params);
                                // The label gets the new state first, then the flag flips.
                                // Swapping these two lines would show the old state.
                                setSubscribeEnable(!subscribed);
                                subscribed = !subscribed;
                                // Marks the magazine as needing a refresh after any subscription
                                // change.
                                MagazineRefreshState.getInstance().setRefreshEnabled(true);
                            }

                            @Override
                            public void onFailure() {
                            }
                        }));
    }

    /**
     * The service call has no result here, so the label and flag flip right away.
     */
    private void toggleSubscribeLocal() {

        AnalyticsParams params = Analytics.newParams();
        params.put("id", subscribeId);
        if (subscribed) {
            params.put("ua_action", "no_subscribe");

            AppContext.getSubscribeService().unsubscribeSource(subscribeId);
        } else {
            params.put("ua_action", "subscribed");
            AppContext.getSubscribeService().subscribeSource(subscribeId);
        }

        setSubscribeEnable(!subscribed);
        subscribed = !subscribed;
        Analytics.track(TrackEvent.mag_lock_source_subscribe, params);

        MagazineRefreshState.getInstance().setRefreshEnabled(true);
    }


    /**
     * Builds every child in code and appends it to the three-part vertical stack.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        logger.debug("[subscribe_ui] onFinishInflate");
        topSpace = new Space(getContext());
        // The spacer is 300 px shorter than the screen; a 1920 px screen gives 1620 px.
        // animateToTop moves the view up by this same amount.
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, ScreenUtil.getScreenHeight(getContext()) - 300);
        topSpace.setLayoutParams(params);
        this.addView(topSpace);
        titleView = (SubscribeNewTitleView) LayoutInflater.from(getContext()).inflate(AppResources.layout.view_new_subscribe_title, null);
        this.addView(titleView);
        logger.debug("[subscribe_ui] subscribeTitleView:{}", titleView);
        // titleSpace's height later decides whether the description is faded back in when a drag
        // stops.
        titleSpace = titleView.getSubscribeTitleSpace();
        titleBar = new MagazineTitleBar(getContext());
        titleBar.setTitleContainerBackgroundColor(Color.WHITE);
        titleBar.setLeftView(0, null, null);
        titleBar.setStatusBarBackViewBackgroundColor(Color.WHITE);
        FrameLayout specialView = (FrameLayout) LayoutInflater.from(getContext()).inflate(AppResources.layout.view_right_special_title, null);
        subscribeStatusText = (TextView) specialView.findViewById(AppResources.id.right_special_text);
        subscribeContainer = new LinearLayout(getContext());
        FrameLayout.LayoutParams linearLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        linearLayoutParams.gravity = Gravity.CENTER_VERTICAL | Gravity.RIGHT;
        linearLayoutParams.topMargin = ScreenUtil.dip2px(getContext(), 10);
        subscribeContainer.setLayoutParams(linearLayoutParams);
        subscribeSwitch = (SwitchButton) LayoutInflater.from(getContext()).inflate(AppResources.layout.view_subscribe_switch, null);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        subscribeSwitch.setLayoutParams(lp);
        // The switch ignores touch and focus; only the status label toggles the subscription.
        subscribeSwitch.setClickable(false);
        subscribeSwitch.setFocusable(false);
        subscribeSwitch.setFocusableInTouchMode(false);
        subscribeContainer.addView(subscribeSwitch);
        subscribeText = new TextView(getContext());
        subscribeText.getPaint().setFakeBoldText(true);
        FrameLayout.LayoutParams params1 = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        params1.gravity = Gravity.CENTER_VERTICAL | Gravity.RIGHT;
        params1.rightMargin = ScreenUtil.dip2px(getContext(), 65);
        params1.topMargin = ScreenUtil.dip2px(getContext(), 10);
        subscribeText.setTextColor(getContext().getResources().getColor(AppResources.color.magazine_setting_item_des_color));
        subscribeText.setLayoutParams(params1);
        subscribeStatusText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleSubscribe();
            }
        });
        subscribeStatusText.getPaint().setFakeBoldText(true);
        titleBar.addTitleView(specialView);
        FrameLayout.LayoutParams params2 = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        params2.gravity = Gravity.TOP;
        titleBar.setLayoutParams(params2);
        logger.debug("[subscribe_ui] magazineTitleBar:{}", titleBar);
        contentLayout = new FrameLayout(getContext());
        contentLayout.setBackgroundColor(Color.WHITE);
        // This height is only a first value; onMeasure replaces it with this view's own measured
        // height.
        LayoutParams params3 = new LayoutParams(LayoutParams.MATCH_PARENT, ScreenUtil.getScreenHeight(getContext()) - ScreenUtil.dip2px(getContext(), 72));
        contentLayout.setLayoutParams(params3);
        View headerView = new View(getContext());
        headerView.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, ScreenUtil.dip2px(getContext(), 10)));
        // A 10 dp header spacer takes the first adapter position, so the first content item sits
        // at position 1.
        adapter.setHeaderView(headerView);
        recyclerView = new RecyclerView(getContext());
        FrameLayout.LayoutParams frameLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        logger.debug("[subscribe_ui] magazineRecycler:{}", recyclerView);
        frameLayoutParams.leftMargin = ScreenUtil.dip2px(getContext(), 4);
        frameLayoutParams.rightMargin = ScreenUtil.dip2px(getContext(), 4);
        // The 72 dp top margin keeps the first row below the title bar, which shares this
        // FrameLayout.
        frameLayoutParams.topMargin = ScreenUtil.dip2px(getContext(), 72);
        recyclerView.setLayoutParams(frameLayoutParams);
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                logger.debug("[subscribe_ui_recycler] last isUp:{}", scrollingUp);

                // Loads more only when the grid comes to rest on the last adapter position, which
                // includes the footer, while fewer than 60 items are held and the last drag went
                // up. A cleared list (items null) never triggers a load.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && (lastVisibleItem + 1) == adapter.getItemCount() && items != null && items.size() < 60 && scrollingUp) {
                    logger.debug("[subscribe_ui_recycler] last isLoadMore:{}", loadingMore);
                    if (!loadingMore) {
                        // The animated footer appears only when more than 6 items are shown.
                        // loadMore is called either way.
                        if (items != null && items.size() > 6) {
                            loadMoreText.setVisibility(VISIBLE);
                            loadMoreText.setText("...");
                            // On the text "..." the range is 0 to 3, so the animator cycles the
                            // three dots once a second until stop is called.
                            loadingTextAnimator = LoadingTextAnimator.with(loadMoreText).range(loadMoreText.getText().toString().length() - 3, loadMoreText.getText().toString().length()).repeat(true).duration(1000).start();
                        }
                        loadMore();
                    }
                }

            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // Reads the grid through the outer field, which is the same view as the parameter,
                // to keep lastVisibleItem current for the idle check.
                GridLayoutManager layoutManager = (GridLayoutManager) SubscribeNewScrollView.this.recyclerView.getLayoutManager();
                lastVisibleItem = layoutManager.findLastVisibleItemPosition();
                logger.debug("[subscribe_ui_recycler] lastVisibleItem:{}", lastVisibleItem);

            }
        });
        loadMoreText = new TextView(getContext());
        FrameLayout.LayoutParams params4 = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, ScreenUtil.dip2px(getContext(), 60));
        loadMoreText.setLayoutParams(params4);
        loadMoreText.setBackgroundColor(Color.WHITE);
        loadMoreText.setVisibility(GONE);
        loadMoreText.setText("...");
        loadMoreText.setTextSize(15f);
        loadMoreText.setGravity(Gravity.CENTER);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            loadMoreText.setTextColor(getContext().getColor(AppResources.color.magazine_setting_item_des_color));
        } else {
            loadMoreText.setTextColor(getContext().getResources().getColor(AppResources.color.magazine_setting_item_des_color));
        }
        // The footer is the last adapter position, so reaching it means the bottom of the list is
        // visible.
        adapter.setFooterView(loadMoreText);
        contentLayout.addView(recyclerView);
        // Added after the grid, so the title bar is drawn on top of it.
        contentLayout.addView(titleBar);
        addView(contentLayout);
        // The subscribe label stays hidden until the subscribe state is known.
        subscribeStatusText.setVisibility(GONE);
    }

    /**
     * The listener is stored but attached to the bar's left view only when the header collapses.
     * Until then the back icon and title stay fully transparent.
     */
    public void setOnTitleClick(String id, View.OnClickListener listener) {
        this.titleClickListener = listener;
        titleBar.setLeftView(AppResources.drawable.icon_setting_back, id, null);
        titleBar.setLeftViewAlpha(0f);
        titleBar.getTitle().setAlpha(0f);

    }

    public void setOnItemClickListener(HeaderFooterAdapter.ItemClickListener listener) {
        adapter.setOnItemClickListener(listener);
    }

    /**
     * Makes this view as tall as all three children so the parent can scroll it by up to
     * topHeight.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // A spec of 0 with mode 0 is UNSPECIFIED, so the title view measures at its full content
        // height.
        titleView.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, 0));
        // Setting the panel as tall as this view makes the grid fill the viewport once the header
        // scrolls away. The change applies on the next measure pass, because super.onMeasure
        // already ran.
        contentLayout.getLayoutParams().height = getMeasuredHeight();
        int height = topSpace.getMeasuredHeight() + titleView.getMeasuredHeight() + contentLayout.getMeasuredHeight();
        setMeasuredDimension(getMeasuredWidth(), height);

    }


    /**
     * Translates the view up by screenHeight minus 300, the spacer's height, so the title view
     * reaches the top edge. With a 1920 px screen the offset is -1620.
     */
    public void animateToTop() {

        ObjectAnimator translationY = ObjectAnimator.ofFloat(
                this, "translationY", -screenHeight + 300);
        translationY.setInterpolator(new AccelerateDecelerateInterpolator());
        AnimatorSet animSet = new AnimatorSet();
        animSet.setDuration(800);
        animSet.addListener(new AnimatorListenerAdapter() {

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // After the 800 ms slide, the grid is refreshed and the first network page is
                // requested.
                adapter.notifyDataSetChanged();
                postInvalidate();
                loadMore();
            }
        });
        animSet.playTogether(translationY);
        animSet.start();
    }


    /**
     * A cleared list makes this a no-op. The flag is set before the request goes out, so scroll
     * events that arrive meanwhile do not send a second one.
     */
    private synchronized void loadMore() {
        if (items == null) {
            return;
        }

        //avoid duplicate call
        loadingMore = true;
        // The request is keyed by the id of the last held item. The key is null when the list is
        // empty, when the last item is null, or when its id is "-1".
        String key = null;
        if (!items.isEmpty()) {
            int total = items.size();
            MagazineContent content = items.get(total - 1);
            key = content != null ? content.getId() : null;
            if ("-1".equals(key)) {
                key = null;
            }
        }

        SourceContentRequest request = new SourceContentRequest(subscribeId, key, page, new Callback() {

            @Override
            public void onSuccess(Object... data) {
                // Returns early if clearItems ran while the request was in flight.
                if (items == null) {
                    return;
                }
                logger.debug("[source_content] [refresh] [view] size:{} page:{}", items.size(), page);
                final List<MagazineContent> list = (List<MagazineContent>) data[0];
                if (list != null && !list.isEmpty()) {
                    // Page 1 replaces the cached first page; later pages append.
                    if (page == 1) {
                        items.clear();
                        items.addAll(list);
                    } else {
                        items.addAll(list);
                    }

                    logger.debug("[source_content] [refresh] [view] [get size:{}]", list.size());
                    adapter.notifyDataSetChanged();
                    page++;
                    logger.debug("[source_content] final size:{} page:{}", items.size(), page);
                    postInvalidate();
                    loadingMore = false;
                    if (loadingTextAnimator != null) {
                        loadingTextAnimator.stop();
                    }

                } else {
                    // An empty page leaves loadingMore true, so the scroll listener asks for
                    // nothing more. With more than 7 items the footer shows the end-of-content
                    // text; with fewer, the footer is hidden and the same text is shown through
                    // ProgressHelper.
                    logger.debug("[source_content] [refresh] [view] get is null or empty");
                    if (loadingTextAnimator != null) {
                        loadingTextAnimator.stop();
                    }

                    if (items != null) {
                        if (items.size() > 7) {
                            loadMoreText.setText(getContext().getString(AppResources.string.magazine_load_more_picture_state));

                        } else {
                            loadMoreText.setVisibility(GONE);
                            ProgressHelper.showProgress(getContext().getString(AppResources.string.magazine_load_more_picture_state));

                        }

                    }
                }

            }

            @Override
            public void onFailure(Object... data) {
                // data[0] is read as an error code string. Both branches reset loadingMore, so the
                // next idle stop on the footer tries again.
                String code = (String) data[0];
                if (code != null && ErrorType.net_error.getMessage().equals(code)) {
                    ProgressHelper.showProgress(getContext().getString(AppResources.string.magazine_network_unavaliable));
                    loadingMore = false;
                    if (loadingTextAnimator != null) {
                        loadingTextAnimator.stop();
                    }
                } else {
                    loadingMore = false;
                    if (loadingTextAnimator != null) {
                        loadingTextAnimator.stop();
                    }
                    // INVISIBLE keeps the footer's 60 dp of space while hiding the dots.
                    loadMoreText.setVisibility(INVISIBLE);
                }
            }
        });
        GalleryServiceClient.getInstance().sendRequest(request);
    }

    public void setLeftImage(ImageView leftImage) {
        this.leftImage = leftImage;
    }

    /**
     * The view being hidden fades only to 0.85, not to 0. Both fades run together for 300 ms.
     */
    public void fadeViews(View hiddenView, View showView) {
        ObjectAnimator left = ObjectAnimator.ofFloat(
                hiddenView, "alpha", 0.85f);
        ObjectAnimator right = ObjectAnimator.ofFloat(
                showView, "alpha", 1f);
        AnimatorSet animSet = new AnimatorSet();
        animSet.setDuration(300);
        animSet.playTogether(left, right);
        animSet.start();
    }

    /**
     * Updates the label and also records the state in MagazineRefreshState for this source's grid
     * cell.
     */
    private void setSubscribeEnable(boolean enable) {
        subscribeStatusText.setVisibility(VISIBLE);
        if (enable) {
            subscribeStatusText.setText(getContext().getResources().getString(AppResources.string.subscribed));
            subscribeStatusText.setTextColor(getResources().getColor(AppResources.color.magazine_setting_item_des_color));

        } else {
            subscribeStatusText.setText(getContext().getResources().getString(AppResources.string.subscribe));
            subscribeStatusText.setTextColor(getResources().getColor(AppResources.color.magazine_setting_title_color));
        }
        updateSubscribeState(enable);
    }


    private void updateSubscribeState(boolean enable) {
        logger.debug("modifySubscribeEnableById row {} ; column {} , enable {} ", subscribeRow, subscribeColumn, enable);
        MagazineRefreshState.getInstance().setSelected(subscribeRow, subscribeColumn, enable);
    }

    /**
     * Same label update as setSubscribeEnable, but without touching MagazineRefreshState. It is
     * used when the state is only read back from VirtualServer.
     */
    private void setSubscribeEnableImmediatel(boolean enable) {
        subscribeStatusText.setVisibility(VISIBLE);
        if (enable) {
            subscribeStatusText.setText(getContext().getResources().getString(AppResources.string.subscribed));
            subscribeStatusText.setTextColor(getResources().getColor(AppResources.color.magazine_setting_item_des_color));

        } else {
            subscribeStatusText.setText(getContext().getResources().getString(AppResources.string.subscribe));
            subscribeStatusText.setTextColor(getResources().getColor(AppResources.color.magazine_setting_title_color));
        }
    }

    /**
     * Animates each view from its current alpha to 1 or to 0, all in one set with the given
     * duration. A null or empty view array starts nothing and never calls the listener.
     */
    public void animateViewsAlpha(boolean visible, int time, AnimatorListenerAdapter listenerAdapter, View... views) {
        if (views != null) {
            int length = views.length;
            if (length > 0) {
                ObjectAnimator[] objectAnimator = new ObjectAnimator[length];
                for (int i = 0; i < length; i++) {
                    if (visible) {
                        objectAnimator[i] = ObjectAnimator.ofFloat(
                                views[i], "alpha", 1f);
                    } else {
                        objectAnimator[i] = ObjectAnimator.ofFloat(
                                views[i], "alpha", 0f);
                    }
                }
                AnimatorSet animSet = new AnimatorSet();
                if (listenerAdapter != null) {
                    animSet.addListener(listenerAdapter);
                }
                animSet.setDuration(time);
                animSet.playTogether(objectAnimator);
                animSet.start();
            }
        }
    }

    /**
     * Accepts every nested scroll on any axis. Each new drag fades the description and mask text
     * out over 200 ms.
     */
    @Override
    public boolean onStartNestedScroll(View child, View target, int nestedScrollAxes) {
        logger.debug("[subscribe_ui] onStartNestedScroll");
        animateViewsAlpha(false, 200, null, titleView.getSubscribeTitleDescription(), maskText);

        return true;
    }

    @Override
    public void onNestedScrollAccepted(View child, View target, int axes) {
        logger.debug("[subscribe_ui] onNestedScrollAccepted");
        parentHelper.onNestedScrollAccepted(child, target, axes);
    }

    /**
     * Settles the title bar and back icons when a drag or fling ends, based on where the last
     * fling will stop.
     */
    @Override
    public void onStopNestedScroll(View target) {
        logger.debug("[subscribe_ui_stop] onStopNestedScroll topHeight:{}", topHeight);
        logger.debug("[subscribe_ui_stop] onStopNestedScroll getScrollY:{}", getScrollY());
        parentHelper.onStopNestedScroll(target);
        logger.debug("[subscribe_ui_stop] stop onStopNestedScroll getFinalY:{}", scroller.getFinalY());
        // Runs only while part of the header is still visible. When it is fully collapsed, the
        // state set during the drag stays as it is.
        if (topHeight - getScrollY() > 0) {
            logger.debug("[subscribe_ui_stop] stop onStopNestedScroll topHeight:{} getScrollY:{}", topHeight, getScrollY());
            // getFinalY is the end point of the most recent fling, or of the one before if no
            // fling happened since. With topHeight 400, finalY 300 and a 150 px bar, 100 < 150
            // gives the collapsed state.
            if ((topHeight - scroller.getFinalY()) < (titleBar.getHeight())) {
                logger.debug("[subscribe_ui_stop] stop onStopNestedScroll 高于titlebar");
                titleBar.getTitle().setAlpha(1f);
                titleBar.getLeftImage().setAlpha(1f);
                leftImage.setAlpha(0f);
                titleBar.setLeftViewOnClickListener(titleClickListener);
            } else {
                logger.debug("[subscribe_ui_stop] stop onStopNestedScroll 低于titlebar");
                // The description and mask text return only if more header than titleSpace's
                // height will remain showing.
                if (topHeight - scroller.getFinalY() > titleSpace.getHeight()) {
                    animateViewsAlpha(true, 200, null, titleView.getSubscribeTitleDescription(), maskText);
                }
                titleBar.getTitle().setAlpha(0f);
                titleBar.getLeftImage().setAlpha(0f);
                leftImage.setAlpha(1f);
                titleBar.setLeftViewOnClickListener(null);
            }
        } else {
            logger.debug("[subscribe_ui_stop] stop onStopNestedScroll < 0");
        }
        logger.debug("[subscribe_ui_stop] stop onStopNestedScroll final");
    }

    /**
     * Leftover scroll from the grid is ignored; this view moves only in onNestedPreScroll.
     */
    @Override
    public void onNestedScroll(View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed) {
        logger.debug("[subscribe_ui] onNestedScroll");
    }

    /**
     * Decides whether this view takes the drag step before the grid sees it.
     */
    @Override
    public void onNestedPreScroll(View target, int dx, int dy, int[] consumed) {
        logger.debug("[subscribe_ui] [up_test] onNestedPreScroll void dy:{} scrollY:{}", dy, getScrollY());
        scrollingUp = dy > 0 ? true : false;
        // Collapse while the header is not yet fully hidden.
        boolean hiddenTop = dy > 0 && getScrollY() < topHeight;
        logger.debug("[subscribe_ui] onNestedPreScroll void hiddenTop:{}", hiddenTop);
        // Expand only when the grid is already at its top and cannot scroll further up.
        boolean showTop = dy < 0 && getScrollY() >= 0 && !ViewCompat.canScrollVertically(target, -1);
        logger.debug("[subscribe_ui] onNestedPreScroll void showTop:{}", showTop);
        if (hiddenTop || showTop) {

            // scrollBy goes through the clamped scrollTo, and the whole dy is reported as
            // consumed, so the grid does not move in the same step.
            scrollBy(0, dy);
            consumed[1] = dy;
            float alpha = maskImage.getAlpha();
            logger.debug("[subscribe_ui_alpha] onNestedPreScroll alpha:{}", alpha);
            if (hiddenTop) {
                if (alpha > 0) {
                    // The mask dims as scrollY grows, but never below 0.1. With alpha 0.85,
                    // scrollY 200 and topHeight 400, the result is 0.85 - 0.5 = 0.35.
                    float hiddenTopAlpha = alpha - (float) getScrollY() / (float) topHeight;
                    logger.debug("[subscribe_ui_alpha] onNestedPreScroll hiddenTop alpha:{}", hiddenTopAlpha);
                    if (hiddenTopAlpha >= 0.1) {
                        maskImage.setAlpha(hiddenTopAlpha);
                    } else {
                        maskImage.setAlpha(0.1f);
                    }
                }

                // Once less header than the title bar's height remains, the bar's title and back
                // icon fade in and take over from leftImage. The fade starts again on every step
                // that meets this test.
                if (topHeight - getScrollY() < titleBar.getHeight()) {

                    animateViewsAlpha(true, 200, null, titleBar.getTitle(), titleBar.getLeftImage());
                    titleBar.setLeftViewOnClickListener(titleClickListener);
                    leftImage.setAlpha(0f);
                }
            } else if (showTop) {

                if (alpha < 1) {
                    // The mask brightens as the header returns, capped at 0.85. With alpha 0.1,
                    // scrollY 300 and topHeight 400, the result is 0.1 + 0.25 = 0.35.
                    float showTopAlpha = alpha + (float) (topHeight - getScrollY()) / (float) topHeight;
                    logger.debug("[subscribe_ui_alpha] onNestedPreScroll showTop alpha:{}", showTopAlpha);
                    if (showTopAlpha <= 0.85) {
                        maskImage.setAlpha(showTopAlpha);
                    } else {
                        maskImage.setAlpha(0.85f);
                    }
                }

                // Once more header than the bar's height shows, the bar's title and icon fade out
                // and leftImage takes over again.
                if (topHeight - getScrollY() > titleBar.getHeight()) {

                    animateViewsAlpha(false, 200, null, titleBar.getTitle(), titleBar.getLeftImage());
                    titleBar.setLeftViewOnClickListener(null);
                    leftImage.setAlpha(1f);
                }
            }
        }
    }

    /**
     * Returning false gives no post-fling handling; flings are decided in onNestedPreFling.
     */
    @Override
    public boolean onNestedFling(View target, float velocityX, float velocityY, boolean consumed) {

        logger.debug("[subscribe_ui_fling] onNestedFling velocityX:{} velocityY:{} getScrollY():{}, target:{}", velocityX, velocityY, getScrollY(), target);
        return false;
    }

    /**
     * If the header is fully collapsed, the grid flings by itself. Otherwise this view takes the
     * whole fling and moves only its own scroll within 0 to topHeight.
     */
    @Override
    public boolean onNestedPreFling(View target, float velocityX, float velocityY) {

        logger.debug("[subscribe_ui_fling] onNestedPreFling velocityX:{} velocityY:{} getScrollY():{}, target:{}", velocityX, velocityY, getScrollY(), target);
        if (getScrollY() >= topHeight) {
            logger.debug("[subscribe_ui_fling] onNestedPreFling getScrollY() >= topHeight");
            return false;
        } else {
            logger.debug("[subscribe_ui_fling] onNestedPreFling fling");
            // A positive velocity collapses the header; a negative one reveals it.
            flingScroll((int) velocityY);
            return true;
        }

    }


    @Override
    public int getNestedScrollAxes() {
        return parentHelper.getNestedScrollAxes();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The header height sets the scroll range, so the range follows any size change.
        topHeight = titleView.getHeight();
    }


    /**
     * The fling starts at the current scrollY and is bounded to 0 through topHeight. invalidate
     * makes computeScroll run on the next frame.
     */
    public void flingScroll(int vX) {
        logger.debug("[subscribe_ui_fling] fling first-Y:{}", scroller.getCurrY());
        logger.debug("[subscribe_ui_fling] fling velocityY:{} getScrollY:{}", vX, getScrollY());
        scroller.fling(0, getScrollY(), 0, vX, 0, 0, 0, topHeight);
        invalidate();
        logger.debug("[subscribe_ui_fling] fling first-Y:{}", scroller.getFinalY());
    }

    /**
     * Every scroll, including scrollBy and fling frames, is clamped to 0 through topHeight. A
     * clamped value equal to the current scrollY skips the super call.
     */
    @Override
    public void scrollTo(int x, int y) {
        if (y < 0) {
            y = 0;
        }
        if (y > topHeight) {
            y = topHeight;
        }
        if (y != getScrollY()) {
            super.scrollTo(x, y);
        }
    }

    /**
     * Advances the fling one frame at a time. It keeps asking for redraws until the OverScroller
     * reports it has finished.
     */
    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            scrollTo(0, scroller.getCurrY());
            invalidate();
        }
    }
}
