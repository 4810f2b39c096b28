/*
 * A tile for one album in a picker grid, with a square picture, a check icon and a highlight image
 * behind it. The children are bound after inflation in an unchecked starting state. setChecked
 * switches both the highlight and the check icon, while setMaskVisibility only fades the
 * highlight's alpha. Taps on the check icon are reported to an adapter listener, with this tile as
 * the argument.
 */
package com.selrorix.magazine.settings.ui.view;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import app.core.AlbumAdapter;
import app.core.AppResources;

public class AlbumView extends FrameLayout {
    private boolean checked;
    private ImageView albumPic;
    private ImageView albumPicCheck;
    private ImageView albumPicBack;
    private FrameLayout albumPicMask;

    public AlbumView(Context context) {
        super(context);
    }

    public AlbumView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AlbumView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        albumPic = (ImageView) findViewById(AppResources.id.album_pic);
        albumPicMask = (FrameLayout) findViewById(AppResources.id.album_pic_mask);
        // The starting state is mask shown, highlight hidden and the unchecked icon, which matches
        // what setChecked(false) produces.
        albumPicMask.setVisibility(View.VISIBLE);
        albumPicCheck = (ImageView) findViewById(AppResources.id.album_pic_check);
        albumPicBack = (ImageView) findViewById(AppResources.id.album_pic_back);
        albumPicBack.setVisibility(View.GONE);
        albumPicCheck.setImageResource(AppResources.drawable.ic_gallery_uncheck);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Passes the width spec in place of the height spec, so the tile is always as tall as it
        // is wide; for example, a 270 px column gives a 270 x 270 tile.
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }

    public void setThumbnailPic(Bitmap bitmap) {
        albumPic.setImageBitmap(bitmap);
    }

    /**
     * Reports the visibility of the highlight image, which setChecked sets, not the visibility of
     * the mask frame.
     */
    public int getMaskVisibility() {
        return albumPicBack.getVisibility();
    }

    public void setCheckImageVisibility(int visibility) {
        albumPicCheck.setVisibility(visibility);
    }

    /**
     * Only alpha is animated, and the highlight's visibility stays as setChecked left it, so
     * fading in a GONE highlight shows nothing. Values other than GONE and VISIBLE, such as
     * INVISIBLE, do nothing here.
     */
    public void setMaskVisibility(int i) {
        if (i == View.GONE) {
            fadeOut(albumPicBack);
        } else if (i == View.VISIBLE) {
            fadeIn(albumPicBack);
        }
    }

    public void setOnItemCheckListener(final AlbumAdapter.OnAlbumItemClickListener listener) {
        // Only the check icon receives clicks, and with a null listener a tap does nothing.
        albumPicCheck.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(AlbumView.this);
                }
            }
        });
    }

    public void setChecked(boolean checked) {
        if (checked) {
            albumPicBack.setVisibility(View.VISIBLE);
            albumPicCheck.setImageResource(AppResources.drawable.ic_gallery_checked);
        } else {
            albumPicBack.setVisibility(View.GONE);
            albumPicCheck.setImageResource(AppResources.drawable.ic_gallery_uncheck);
        }
        this.checked = checked;
    }

    public ImageView getAlbumPic() {
        return albumPic;
    }

    /**
     * Below API 11 neither fade runs, so alpha stays where it was.
     */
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
}
