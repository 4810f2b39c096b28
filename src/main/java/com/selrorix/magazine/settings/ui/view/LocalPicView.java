/*
 * A tile for one local picture, stretched to fill its bounds, with a dimming mask, a check icon
 * with a highlight, and a favorite badge. setMaskVisibility fades the mask and shows the favorite
 * badge only while the mask is gone. setChecked swaps the highlight and the check icon. The
 * picture and badge views are exposed so callers can load and bind them.
 */
package com.selrorix.magazine.settings.ui.view;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import app.core.AppResources;

public class LocalPicView extends FrameLayout {
    private boolean checked;
    private ImageView localPic;
    private ImageView localPicCheck;
    private ImageView localPicBack;
    private ImageView localFavorite;

    private FrameLayout localPicMask;

    public LocalPicView(Context context) {
        super(context);
    }

    public LocalPicView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LocalPicView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        localPic = (ImageView) findViewById(AppResources.id.content_pic);
        // FIT_XY stretches the image to the view bounds and ignores its aspect ratio.
        localPic.setScaleType(ImageView.ScaleType.FIT_XY);
        localPicMask = (FrameLayout) findViewById(AppResources.id.content_pic_mask);
        // The mask starts hidden, so getMaskVisibility reports GONE until setMaskVisibility is
        // called.
        localPicMask.setVisibility(View.GONE);
        localPicCheck = (ImageView) findViewById(AppResources.id.content_pic_check);
        localPicBack = (ImageView) findViewById(AppResources.id.content_pic_back);
        localFavorite = (ImageView) findViewById(AppResources.id.iv_favorite);
    }

    public ImageView getLocalFavorite() {
        return localFavorite;
    }

    public ImageView getLocalPic() {
        return localPic;
    }

    private void fadeIn(View view) {
        // Fading animate only works from api 11 ++
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
            ObjectAnimator fadeIn = ObjectAnimator.ofFloat(view, "alpha", 1f);
            fadeIn.setDuration(150L);
            fadeIn.start();
        }
    }

    private void fadeOut(View view) {
        // Fading animate only works from api 11 ++
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
            ObjectAnimator fadeOut = ObjectAnimator.ofFloat(view, "alpha", 0f);
            fadeOut.setDuration(150L);
            fadeOut.start();
        }
    }

    public int getMaskVisibility() {
        return localPicMask.getVisibility();
    }

    /**
     * A fade-in is what brings alpha back to 1 after an earlier fade-out, because setVisibility
     * alone does not change alpha. The favorite badge always takes the opposite state of the mask.
     * Values other than GONE and VISIBLE skip both the fade and the badge but still reach
     * setVisibility below.
     */
    public void setMaskVisibility(int visibility) {
        if (visibility == View.GONE) {
            fadeOut(localPicMask);
            localFavorite.setVisibility(View.VISIBLE);
        } else if (visibility == View.VISIBLE) {
            fadeIn(localPicMask);
            localFavorite.setVisibility(View.GONE);
        }
        // The new visibility is applied at once after the fade starts, so getMaskVisibility
        // reports the new value immediately.
        localPicMask.setVisibility(visibility);
    }

    public void setChecked(boolean checked) {
        if (checked) {
            localPicBack.setVisibility(View.VISIBLE);
            localPicCheck.setImageResource(AppResources.drawable.ic_gallery_checked);
        } else {
            localPicBack.setVisibility(View.GONE);
            localPicCheck.setImageResource(AppResources.drawable.ic_gallery_uncheck);
        }
        this.checked = checked;
    }
}
