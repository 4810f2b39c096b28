/*
 * A custom view group for one magazine source that can be subscribed to. It stacks a container
 * holding the subscribe title view over a scroll view, and keeps one subscribed flag in step with
 * two controls. After inflation it builds both children. setSubscribeData then loads the source
 * id, description and flag from a Bundle, and setMagazineTitle attaches an external subscribe
 * button. Taps on either button go through toggleSubscribe.
 */
package com.selrorix.magazine.settings.ui.view;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import com.selrorix.magazine.settings.ui.view.scroll.SubscribeNewScrollView;

import java.util.ArrayList;
import java.util.List;

import app.core.AppContext;
import app.core.AppResources;
import app.core.HeaderFooterAdapter;
import app.core.Logger;
import app.core.Logs;
import app.core.MagazineContent;
import app.core.MagazineRefreshState;
import app.core.ScreenUtil;
import app.core.SubscribeContentAdapter;
import app.core.SubscribeRepository;

public class MagazineSubscribeRecyclerContainer extends ViewGroup {
    private Logger log = Logs.getLogger(this.getClass());

    private List<MagazineContent> items = new ArrayList<MagazineContent>();
    private String subscribeId;
    private String subscribeDes;

    private TextView subscribeButton;
    private MagazineTitleBar titleBar;

    /**
     * The current subscribe state; toggleSubscribe reads it before flipping it, so it must match
     * what both controls show.
     */
    private boolean subscribeChecked;
    private Space titleSpace;
    /**
     * Starts at the screen height and is replaced by the measured height on each measure pass.
     */
    private int flyHeight = ScreenUtil.getScreenHeight(getContext());

    private OnClickListener subscribeClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            toggleSubscribe();
        }
    };
    private SubscribeRepository itemManager;
    private SubscribeContentAdapter adapter;
    private SubscribeTitleView subscribeTitleView;
    private MagazineSubscribeContainer subscribeContainer;
    private LinearLayout titleContainer;
    private SubscribeNewScrollView scrollView;

    public MagazineSubscribeRecyclerContainer(Context context) {
        super(context);
        initRecycler();
    }

    public MagazineSubscribeRecyclerContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        initRecycler();
    }

    public MagazineSubscribeRecyclerContainer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initRecycler();
    }

    /**
     * setMagazineTitle and onFinishInflate must have run first, because setSubscribeEnable uses
     * subscribeButton and the title view is created during inflation.
     */
    private void toggleSubscribe() {
        if (subscribeChecked) {
            // do unsubscribe
            AppContext.getSubscribeManager().unsubscribeSource(subscribeId);
        } else {
            // do subscribe
            AppContext.getSubscribeManager().subscribeSource(subscribeId);
        }

        // Both controls get the negated old state before the flag flips. For example, an
        // unsubscribed source (false) calls subscribeSource, sets both controls to true, and then
        // the flag becomes true. After that, refresh is enabled on the shared refresh state.
        subscribeTitleView.setSubscribeEnable(!subscribeChecked);
        setSubscribeEnable(!subscribeChecked);
        subscribeChecked = !subscribeChecked;
        MagazineRefreshState.getInstance().setRefreshEnabled(true);

    }

    private void initRecycler() {
        log.debug("[subscribe_content_recycler] [construct]");

        adapter = new SubscribeContentAdapter(getContext());
        adapter.setItems(items);
        itemManager = new SubscribeRepository();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        log.debug("[subscribe_content_recycler] [onAttachedToWindow]");
    }

    public void setSubscribeData(Bundle subscribe) {
        if (null != subscribe) {
            // Missing keys fall back to null for the id and description and to false for the check
            // state. The title view must already exist, so this call must come after
            // onFinishInflate; a null Bundle leaves every field unchanged.
            subscribeId = subscribe.getString("magazine_subscribe_id", null);
            subscribeDes = subscribe.getString("magazine_subscribe_des", null);
            subscribeChecked = subscribe.getBoolean("magazine_subscribe_check_state", false);
            subscribeTitleView.setSubscribe(subscribeDes, subscribeChecked);
        }
    }

    public void setOnItemClickListener(HeaderFooterAdapter.ItemClickListener listener) {
        adapter.setOnItemClickListener(listener);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        log.debug("[subscribe_content_recycler] [onDetachedFromWindow]");
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        log.debug("[subscribe_content_recycler] [onFinishInflate]");
        // Inflated with a null root so it is not attached; the subscribe container adopts it
        // below.
        subscribeTitleView = (SubscribeTitleView) LayoutInflater.from(getContext()).inflate(
                AppResources.layout.view_subscribe_title, null);

        subscribeTitleView.setSubscribeButtonOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleSubscribe();
            }
        });

        titleSpace = subscribeTitleView.getSpace();

        subscribeContainer = (MagazineSubscribeContainer) LayoutInflater.from(getContext())
                .inflate(AppResources.layout.view_subscribe_text_container, null);
        subscribeContainer.setSubscribeTitleView(subscribeTitleView);
        titleContainer = subscribeTitleView.getTitleContainer();
        // The title view's own title row starts fully transparent.
        titleContainer.setAlpha(0);
        addView(subscribeContainer);

        scrollView = (SubscribeNewScrollView) LayoutInflater.from(getContext()).inflate(
                AppResources.layout.view_new_suscribe_scroll, null);
        // The scroll view starts GONE, so measure and layout skip it until its visibility changes.
        scrollView.setVisibility(View.GONE);
        addView(scrollView);

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        log.debug("[subscribe_content_recycler] [onMeasure]");
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        // Both children get the full size as EXACTLY specs, whatever mode the parent supplied.
        int widthSpec = MeasureSpec.makeMeasureSpec(widthSize, MeasureSpec.EXACTLY);

        int heightSpec = MeasureSpec.makeMeasureSpec(heightSize, MeasureSpec.EXACTLY);
        if (subscribeContainer.getVisibility() != View.GONE) {
            subscribeContainer.measure(widthSpec, heightSpec);
        }
        if (scrollView.getVisibility() != View.GONE) {
            scrollView.measure(widthSpec, heightSpec);
        }
        setMeasuredDimension(widthMeasureSpec, heightMeasureSpec);

        // The status bar height is read once, from the top of the window's visible frame, and kept
        // from then on, because a nonzero value skips this lookup.
        if (statusBarHeight == 0) {
            Rect localRect = new Rect();
            this.getWindowVisibleDisplayFrame(localRect);
            statusBarHeight = localRect.top;
        }
        flyHeight = getMeasuredHeight();
        log.debug("[subscribe_content_recycler] [onMeasure] flyHeight:{}", flyHeight);
    }

    private int statusBarHeight;

    public void getScrollYDistance() {
    }

    @Override
    protected void onLayout(boolean b, int i, int i2, int i3, int i4) {
        log.debug("[subscribe_content_recycler] [onLayout]");
        int width = subscribeContainer.getMeasuredWidth();
        if (subscribeContainer.getVisibility() != View.GONE) {
            // The container's top sits 100 px above this view's bottom edge, so only its top 100
            // px fall inside the view. For example, with a height of 1920 and a top of 0, it spans
            // 1820 to 3740.
            subscribeContainer.layout(0, getMeasuredHeight() + i2 - 100, width, getMeasuredHeight()
                    + i4 - 100);
        }
        if (scrollView.getVisibility() != View.GONE) {
            // Uses the top and bottom this view received from its parent, so the scroll view fills
            // this view only when that top is 0.
            scrollView.layout(0, i2, width, i4);
        }
    }

    /**
     * Hides the button through alpha 0 and labels it from the current flag. Call this after
     * setSubscribeData so the label matches the loaded state.
     */
    public void setMagazineTitle(MagazineTitleBar titleBar, TextView subscribeBtn) {
        this.titleBar = titleBar;
        this.subscribeButton = subscribeBtn;
        this.subscribeButton.setAlpha(0);
        setSubscribeEnable(subscribeChecked);
        this.subscribeButton.setOnClickListener(subscribeClickListener);
    }

    /**
     * true shows the subscribed label in the description color, and false shows the subscribe
     * label in the title color.
     */
    public void setSubscribeEnable(boolean enable) {
        if (enable) {
            subscribeButton.setText(getContext().getResources().getString(
                    AppResources.string.subscribed));
            subscribeButton.setTextColor(getResources().getColor(
                    AppResources.color.magazine_setting_item_des_color));
        } else {
            subscribeButton.setText(getContext().getResources().getString(
                    AppResources.string.subscribe));
            subscribeButton.setTextColor(getResources().getColor(
                    AppResources.color.magazine_setting_title_color));

        }
    }

}
