/*
 * Image view that rescales each incoming bitmap before showing it. It fits the bitmap to the
 * view's laid-out size when that is known and otherwise to the bitmap's own size, and it falls
 * back to the unscaled bitmap whenever fitting fails.
 */
package com.selrorix.magazine.settings.ui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.ImageView;

import app.core.BitmapLoader;
import app.core.LogTag;
import app.core.Logger;
import app.core.Logs;

public class ThumbnailImageView extends ImageView {
    private Logger log = Logs.getLogger(getClass());

    public ThumbnailImageView(Context context) {
        super(context);
    }

    public ThumbnailImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ThumbnailImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        try {
            // A null or recycled bitmap is ignored, and the view keeps whatever it showed before.
            if (null != bm && !bm.isRecycled()) {
                log.debug("thumbnail_test  bm:{}  width:{} height:{} [image width:{}] [image height:{}]", bm, bm.getWidth(), bm.getHeight(), getWidth(), getHeight());
                Bitmap mBitmap;
                int imageWidth = getWidth();
                int imageHeight = getHeight();
                int bmWidth = bm.getWidth();
                int bmHeight = bm.getHeight();
                // Width and height are zero before the first layout pass, so an early call fits
                // the bitmap to its own dimensions instead.
                if (imageWidth > 0 && imageHeight > 0) {
                    mBitmap = BitmapLoader.fitBitmap(bm, imageWidth, imageHeight, true, false);
                } else {
                    mBitmap = BitmapLoader.fitBitmap(bm, bmWidth,bmHeight, true, false);
                }
                // If fitting yields nothing usable, the original bitmap is shown unchanged.
                if (null != mBitmap && !mBitmap.isRecycled()) {
                    super.setImageBitmap(mBitmap);
                }else {
                    super.setImageBitmap(bm);
                }
            }
        } catch (Exception e) {
            // Any failure while fitting is logged, and the original bitmap is shown as given.
            log.error(LogTag.zhangyiming, e);
            super.setImageBitmap(bm);
        }
    }
}
