/*
 * Row whose children are created by the constructors but are only sized and attached when
 * setSubscribeLayoutParams runs, so that call is needed before the row shows anything. The title
 * fills the left side minus 40 dp, and the switch sits in a container on the right with a 40 dp
 * left margin. Taps go to the container's listener, because the switch itself is made
 * non-clickable and non-focusable.
 */
package com.selrorix.magazine.settings.ui.view;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.core.AppResources;
import app.core.ScreenUtil;
import com.kyleduo.switchbutton.SwitchButton;

/**
 * Settings row with a left title and a right switch. Every constructor builds the child views.
 */
public class WingTechSubscribeButton extends FrameLayout {
    private LinearLayout switchContainer;
    private SwitchButton switchButton;
    private TextView titleView;

    public WingTechSubscribeButton(Context context) {
        super(context);
        initViews();
    }

    public WingTechSubscribeButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public WingTechSubscribeButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    private void initViews() {
        titleView = new TextView(getContext());
        // Inflating with a null parent returns the switch unattached, so it can be added to the
        // container later.
        switchButton = (SwitchButton) LayoutInflater.from(getContext()).inflate(AppResources.layout.view_subscribe_switch, null);
        switchContainer = new LinearLayout(getContext());
    }

    public void setSubscribeVisibility(int visible) {
        setVisibility(visible);
    }

    public void setSubscribeOnClickListener(OnClickListener l) {
        switchContainer.setOnClickListener(l);
    }

    /**
     * Call this once only: a second call would add the same title and container again while they
     * already have this row as parent, which Android rejects with an exception.
     */
    public void setSubscribeLayoutParams(ViewGroup.LayoutParams lp) {
        setLayoutParams(lp);

        // The title width is the row width minus the 40 dp kept for the switch; for a 1080 px row
        // at density 3, 40 dp is 120 px and the title gets 960 px.
        LayoutParams titleParams = new LayoutParams(lp.width - ScreenUtil.dipToPx(getContext(), 40),
                                                           LayoutParams.MATCH_PARENT);
        titleParams.gravity = Gravity.LEFT;
        titleView.setLayoutParams(titleParams);
        titleView.setSingleLine();
        titleView.setEms(4);
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        // Context.getColor exists only from API 23, so earlier versions read the color through
        // Resources.
        if (Build.VERSION.SDK_INT >= 23) {
            titleView.setTextColor(getContext().getColor(AppResources.color.magazine_setting_item_title_color));
        } else {
            titleView.setTextColor(getContext().getResources()
                                           .getColor(AppResources.color.magazine_setting_item_title_color));
        }
        titleView.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);

        LayoutParams switchContainerParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
                                                                     LayoutParams.WRAP_CONTENT);
        switchContainerParams.gravity = Gravity.CENTER_VERTICAL | Gravity.RIGHT;
        switchContainerParams.leftMargin = ScreenUtil.dipToPx(getContext(), 40);
        switchContainer.setLayoutParams(switchContainerParams);
        LinearLayout.LayoutParams switchButtonParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                                                                                            LayoutParams.WRAP_CONTENT);
        switchButton.setLayoutParams(switchButtonParams);
        // With the switch neither clickable nor focusable, touches fall through to the container
        // and the listener set by setSubscribeOnClickListener.
        switchButton.setClickable(false);
        switchButton.setFocusable(false);
        switchButton.setFocusableInTouchMode(false);
        switchContainer.addView(switchButton);

        addView(titleView);
        addView(switchContainer);
    }

    public void setSubscribeTitle(String title) {
        titleView.setText(title);
    }

    public View getSubscribeView() {
        return this;
    }
}
