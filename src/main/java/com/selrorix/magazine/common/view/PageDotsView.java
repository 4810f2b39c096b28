/*
 * Shows a row of three page indicator dots, the last one with a camera drawable, and marks one as
 * selected by enabling it and disabling the others. The dots are built in onFinishInflate inside
 * the child with id page_dots, so the select and hide methods work only after inflation. The
 * middle dot starts out selected.
 */
package com.selrorix.magazine.common.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import app.core.Resources2.DrawableRes2;
import app.core.Resources2.IdRes2;

public class PageDotsView extends LinearLayout {

    private static final String TAG = "PageDotsView";
    /**
     * This is the child container from the layout that holds the three dots; it is null until
     * inflation finishes.
     */
    private LinearLayout dotContainer;
    private List<LockDotView> dots;

    public PageDotsView(Context context) {
        super(context);
    }

    public PageDotsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PageDotsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public PageDotsView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initDots();
    }

    public void selectCenterDot() {
        // Index 1 of the fixed three; the first dot is 0 and the last is 2.
        setDotState(1);
    }

    public void selectFirstDot() {
        setDotState(0);
    }

    public void selectLastDot() {
        setDotState(2);
    }

    public void hide() {
        // INVISIBLE keeps the dots' space in the layout, and isDotsVisible then returns false.
        dotContainer.setVisibility(INVISIBLE);
    }

    public boolean isDotsVisible() {
        return dotContainer.getVisibility() == VISIBLE;
    }

    private void initDots() {
        dotContainer = (LinearLayout) findViewById(IdRes2.page_dots);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        // One LayoutParams object serves all three dots, so each dot is centered with 5dp on both
        // sides.
        layoutParams.leftMargin = dpToPx(5);
        layoutParams.rightMargin = dpToPx(5);
        layoutParams.gravity = Gravity.CENTER;
        dots = new ArrayList<LockDotView>();
        for (int index = 0; index < 3; index++) {
            LockDotView imageView = new LockDotView(getContext());
            if (index == 2) {
                // The third dot gets the camera drawable and is flagged with setSpecial; the other
                // two share the selected-dot drawable.
                imageView.setImageDrawable(getContext().getResources().getDrawable(DrawableRes2.ic_photo_camera_white_6dp));
                imageView.setSpecial(true);
            } else {
                imageView.setImageDrawable(getContext().getResources().getDrawable(DrawableRes2.bg_magazine_dot_new_selected));
            }
            if (index == 1) {
                imageView.setEnabled(true);
            } else {
                imageView.setEnabled(false);
            }
            dotContainer.addView(imageView, layoutParams);
            dots.add(imageView);
        }
    }

    private int dpToPx(int dp) {
        float density = getContext().getResources().getDisplayMetrics().density;
        // Adding 0.5 before the cast rounds to the nearest pixel: 5dp at density 1.5 gives 7.5 +
        // 0.5 = 8, not 7.
        return (int) (dp * density + 0.5);
    }

    private void setDotState(int selectedDotIndex) {
        // An index outside 0 to 2 disables all three dots.
        for (int index = 0; index < 3; index++) {
            if (index == selectedDotIndex) {
                dots.get(index).setEnabled(true);
            } else {
                dots.get(index).setEnabled(false);
            }
        }
    }
}
