/*
 * Grid cell for a picture thumbnail with a fading mask layer and a checked or unchecked badge.
 * Each constructor derives cell sizes from the screen width, and onFinishInflate then looks up the
 * picture, mask, check icon and back icon and hides the mask. Callers get the picture view to load
 * images into, toggle the mask, which fades over 150 ms, and set the check state, which swaps the
 * badge drawable and shows or hides the back icon.
 */
package com.selrorix.magazine.settings.ui.view;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import app.core.AppResources;
import app.core.Logger;
import app.core.Logs;
import app.core.ScreenUtil;

public class ThumbnailView extends FrameLayout {
    private Logger log = Logs.getLogger(getClass());
    private ImageView thumbnailPic;
    private ImageView checkIcon;
    private ImageView backIcon;
    private FrameLayout maskLayout;
    private boolean checked;
    private int itemWidth;
    private int itemHeight;
    private int padding;
    private int imageWidth;

    public ThumbnailView(Context context) {
        super(context);
        initSizes();
    }

    public ThumbnailView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initSizes();
    }

    public ThumbnailView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initSizes();
    }

    /**
     * All sizes use integer division, so each step truncates: on a 1080 px wide screen itemWidth
     * is 360, padding is 1080 / 320 = 3 times 8 = 24, imageWidth is 360 - 48 = 312, and itemHeight
     * is 360 / 113 = 3 times 200 = 600.
     */
    private void initSizes() {
        final int width = ScreenUtil.getScreenWidth(getContext());
        ScreenUtil.getScreenHeight(getContext());
        itemWidth = width / 3;
        padding = width / 320 * 8;
        imageWidth = itemWidth - padding * 2;
        itemHeight = itemWidth / 113 * 200;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        thumbnailPic = (ImageView) findViewById(AppResources.id.content_pic);
        maskLayout = (FrameLayout) findViewById(AppResources.id.content_pic_mask);
        maskLayout.setVisibility(GONE);
        checkIcon = (ImageView) findViewById(AppResources.id.content_pic_check);
        backIcon = (ImageView) findViewById(AppResources.id.content_pic_back);
    }

    public int getMaskVisibility() {
        return maskLayout.getVisibility();
    }

    public void setMaskVisibility(int visibility) {
        log.debug("[thumbnail] visibility:{}", visibility);
        // Only GONE and VISIBLE start a fade; INVISIBLE or any other value is applied directly
        // without animation.
        if (visibility == GONE) {
            fadeOut(maskLayout);
        } else if (visibility == VISIBLE) {
            fadeIn(maskLayout);
        }
        maskLayout.setVisibility(visibility);
    }

    public void setChecked(boolean checked) {
        if (checked) {
            backIcon.setVisibility(VISIBLE);
            checkIcon.setImageResource(AppResources.drawable.ic_gallery_checked);
        } else {
            backIcon.setVisibility(GONE);
            checkIcon.setImageResource(AppResources.drawable.ic_gallery_uncheck);
        }
        this.checked = checked;
    }

    public ImageView getThumbnailPic() {
        return thumbnailPic;
    }

    private void fadeIn(View view) {
        // ObjectAnimator exists only from API 11, so older devices get no fade and the visibility
        // changes instantly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            ObjectAnimator anim = ObjectAnimator.ofFloat(view, "alpha", 1);
            anim.setDuration(150);
            anim.start();
        }
    }

    private void fadeOut(View view) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            ObjectAnimator anim = ObjectAnimator.ofFloat(view, "alpha", 0);
            anim.setDuration(150);
            anim.start();
        }
    }
}
