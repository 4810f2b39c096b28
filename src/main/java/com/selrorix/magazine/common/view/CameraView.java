/*
 * A LinearLayout that, once inflated, adds a faded camera icon centered on the screen width. It
 * exposes startCamera(), which waits 50 ms, launches the camera intent and, when the keyguard is
 * not secure, posts a camera reset on the main thread 100 ms later.
 */
package com.selrorix.magazine.common.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;

import app.core.AppContext;
import app.core.AppRunPreference;
import app.core.BitmapLoader;
import app.core.ScreenUtil;
import app.core.IntentUtil;
import app.core.Logger;
import app.core.Logs;
import app.core.Resources2;
import app.core.TaskScheduler2;
import app.core.ViewManager;

public class CameraView extends LinearLayout {
    /**
     * Read once, when the class is initialized, and shared by all instances; later changes to
     * screen width are not picked up.
     */
    private static final int screenWidth = AppContext.getScreenInfo().getWidthPixels();

    private AppRunPreference cameraScroller;
    private Logger log = Logs.getLogger(this.getClass());

    public CameraView(Context context) {
        super(context);
        cameraScroller = new AppRunPreference();
        log.debug("[camera_scroll] construct(.)");
    }

    public CameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
        cameraScroller = new AppRunPreference();
        log.debug("[camera_scroll] construct(. .)");
    }

    public CameraView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        cameraScroller = new AppRunPreference();
        log.debug("[camera_scroll] construct(. . .)");
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initCameraIcon();
    }

    private void initCameraIcon() {
        log.debug("[camera_scroll] init");
        ImageView cameraIcon = new ImageView(getContext());
        // 48 dp in pixels; half of it becomes the bottom margin, i.e. 24 dp.
        int marginBottom = ScreenUtil.dpToPx(getContext(), 48.0f);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

        // center
        lp.gravity = Gravity.CENTER;

        // bottom
        lp.bottomMargin = marginBottom / 2;

        // left
        Drawable drawable = getResources().getDrawable(Resources2.DrawableRes2.ic_camera_back);
        // The drawable is turned into a bitmap only to read its width. The ImageView shows the
        // original drawable, so the bitmap can be recycled at the end.
        Bitmap bitmap = BitmapLoader.drawableToBitmap(drawable);
        // Example: screenWidth 1080 and bitmap width 96 give a left margin of 1080/2 - 96/2 = 492,
        // centering the icon on the screen rather than within this view.
        lp.leftMargin = screenWidth / 2 - bitmap.getWidth() / 2;
        cameraIcon.setLayoutParams(lp);

        cameraIcon.setImageDrawable(drawable);

        // Icon drawn at 35 percent opacity.
        cameraIcon.setAlpha(0.35f);

        addView(cameraIcon);

        if (!bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }

    /**
     * Starts the camera after a short delay and, unless the keyguard is secure,
     * schedules a camera reset.
     */
    public void startCamera() {
        TaskScheduler2.getInstance().postDelayed(new Runnable() {
            @Override
            public void run() {
                IntentUtil.startIntentAsUser(IntentUtil.createCameraIntent());

                // When the keyguard is secure, the camera is launched but no reset is scheduled.
                if (!AppContext.getKeyguardManager().isSecureKeygaurd()) {
                    scheduleCameraReset();
                }
            }
        }, 50);
    }

    private void scheduleCameraReset() {
        // postDelayedOnMain posts the reset on the main thread after 100 ms.
        TaskScheduler2.getInstance().postDelayedOnMain(new Runnable() {
            @Override
            public void run() {
                ViewManager.getInstance().getEngine().resetCamera();
            }
        }, 100);
    }
}
