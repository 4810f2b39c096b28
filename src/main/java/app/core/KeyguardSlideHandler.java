/*
 * Drives the lock-screen swipe-up gesture. onTouchEvent tracks the finger, and applyOffset shrinks
 * and fades the clock and notification views and moves the edge of the gradient circle that
 * drawGradient paints. On release, run animates the page back down, or on upward into doUnlock. A
 * main-looper Handler reposts run in steps; touch handling, run and resetState share offsetY,
 * percentY and top. Bouncer callbacks from NotificationDispatcher set flags that block unlocking
 * and hide the clock. setClockView and setNotificationView must be called before any touch,
 * bouncer callback or reset, because those paths use the views without null checks.
 */
package app.core;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RadialGradient;
import android.graphics.Shader;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import com.selrorix.magazine.common.view.ClockView;
import com.selrorix.magazine.common.view.NotificationView;
import com.selrorix.magazine.common.view.PageDotsView;

import java.util.concurrent.atomic.AtomicBoolean;

public class KeyguardSlideHandler implements Runnable {


	private Logger logger = Logs.getLogger(KeyguardSlideHandler.class);
	/**
	 * Bound to the main looper, so run and the posted unlock step execute on the UI thread where
	 * the views are changed.
	 */
	private Handler handler = new Handler(Looper.getMainLooper());
	private int touchStartY;
	private int offsetY;
	private float percentY;
	/**
	 * Integer.MAX_VALUE means no drag is in progress. drawGradient paints nothing while this value
	 * holds, and resetState restores it.
	 */
	private int top = Integer.MAX_VALUE;
	private int[] gradientColors;
	private float[] gradientStops;
	private Paint paint = new Paint();

	private float centerX;
	private float centerY;
	private float radius;
	private int heightPixels = AppContext.getSystemInfo().getHeightPixels();
	private int widthPixels = AppContext.getSystemInfo().getWidthPixels();

	private float threshold;

	private ClockView clockView;
	private PageDotsView pageDotsView;
	private NotificationView notificationView;
	private Runnable unlockRunnable;
	private MagazineRefresher unlockListener;
	private View containerView;



	/**
	 * Set from onEnabledChanged; resetState reads it to choose the notification alpha.
	 */
	private AtomicBoolean bouncerShowing = new AtomicBoolean(false);


	public boolean isBouncerShowing() {
		return bouncerShowing.get();
	}

	/**
	 * True between onRefresh and onReady. While it is true, a release resets instead of animating,
	 * and doUnlock with a runnable set does nothing.
	 */
	private boolean bouncerActive = false;

	public KeyguardSlideHandler(View view) {
		if (view == null) {
			throw new IllegalArgumentException(
					"The parameter containerView can't be null");
		}
		this.containerView = view;

		// Solid black out to 82% of the radius, then a fade to transparent at the edge.
		gradientColors = new int[]{0xff000000, 0xff000000, 0x00000000};
		gradientStops = new float[]{0, 0.82f, 1f};
		setScreenSize(widthPixels, heightPixels);

		paint.setAntiAlias(true);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.XOR));
		// A release after an upward drag of at least 20% of the container height ends in the
		// unlock step; shorter drags spring back.
		threshold = 0.2f;
		NotificationDispatcher.getInstance().addListener(bouncerCallback);
	}



	/**
	 * Set by disableDrag, which makes the next release do nothing. The next down event clears it.
	 */
	private boolean dragDisabled = false;

	private NotificationListener bouncerCallback = new NotificationListener(){
		@Override
		public void onRefresh() {
			bouncerActive = true;
		}

		@Override
		public void onReady() {
			bouncerActive = false;
		}

		@Override
		public void onEnabledChanged(Boolean visible) {
			logger.warn("onKeyguardBouncerChanged bouncer :{}", visible);
			if (visible) {
				bouncerShowing.set(true);
                clockView.setVisibility(View.GONE);
			} else {
				bouncerShowing.set(false);
                clockView.setVisibility(View.VISIBLE);
			}
		}
	};

	public void drawGradient(Canvas canvas) {
		// The circle's upper edge sits at centerY - radius = heightPixels - top. With heightPixels
		// 2000 and top 700, centerY is 5300 and radius 4000, so the edge is at y 1300 and the dark
		// area climbs as the drag grows. Nothing is drawn on a secure keyguard.
		if (top != Integer.MAX_VALUE && !isSecureKeyguard()) {
			centerY = heightPixels * 3 - top;
			Shader shader = new RadialGradient(centerX, centerY, radius, gradientColors, gradientStops, Shader.TileMode.CLAMP);
			paint.setShader(shader);
			canvas.drawCircle(centerX, centerY, radius, paint);
		}
	}

	public boolean isSecureKeyguard() {
		return AppContext.getKeyguardProvider().isSecureKeygaurd();
	}

	private void applyOffset(int offsetY) {
		// top grows 1.4 times as fast as the drag. For heightPixels 2000 and offsetY 500 this
		// gives top 700, scale 0.85, alpha 0.75, clock alpha 0.5 and notification alpha 0.25. A
		// negative offset, from a downward drag, is clamped to scale and alpha 1.
		top = (int) (offsetY * 1.4f);
		// Redraws the container so drawGradient picks up the new top.
		containerView.postInvalidate();

		// The pivot is the top-left corner, so the clock shrinks toward that corner rather than
		// toward its centre.
		clockView.setPivotX(0);
		clockView.setPivotY(0);
		float scale = 1.0f - 0.6f * offsetY / heightPixels;
		if (scale > 1.0f) {
			scale = 1.0f;
		}
		clockView.setScaleX(scale);
		clockView.setScaleY(scale);

		float alpha = 1 - offsetY * 1f / heightPixels;
		if (alpha > 1f) {
			alpha = 1f;
		}
		clockView.setAlpha(1 - 2 * (1 - alpha));
		if(notificationView.getVisibility()==View.VISIBLE){
			notificationView.setAlpha(1 - 3 * (1-alpha));
		}
		logger.info("onKeyguardModelChanged top:{} scale:{}", top, scale);
	}

	public void setUnlockRunnable(Runnable unlockRunnable) {
		this.unlockRunnable = unlockRunnable;
	}

	public void setClockView(ClockView clockView) {
		this.clockView = clockView;
	}


    public void setPageDotsView(PageDotsView pageDotsView) {
        this.pageDotsView = pageDotsView;
    }


	public void setNotificationView(NotificationView notificationView) {
		this.notificationView = notificationView;
	}

	@Override
	public void run() {
		logger.info("percentY:{}", percentY);
		// short drags spring back, long drags keep moving up until unlock
		if (percentY < 0) {
			// On a downward release, a run that finds the clock not yet at scale and alpha 1
			// applies the negative offset touchStartY - offsetY, which restores both. The next
			// scheduled run then returns here, and the loop stops.
			if (clockView.getScaleX() >= 1.0 && clockView.getAlpha() >= 1.0) {
				return;
			}

		} else if (percentY < threshold) {
			// offsetY acts as a virtual finger y, and adding 40 every 20 ms moves it back down.
			// For a 2000 px container, a start at 1800 and a release at 1500, percentY is 0.15,
			// and offsetY steps 1540, 1580 and so on until it reaches the height.
			offsetY += 40;

		} else {
			// Subtracting 150 every 20 ms pushes the page up. A release at 1300 from 1800
			// (percentY 0.25) steps offsetY through 1150, 1000 and so on to -50, which triggers
			// the unlock step.
			offsetY += -150;
		}
		applyOffset(touchStartY - offsetY);
		// Keeps stepping while offsetY stays inside the container; at or past the height the
		// animation just stops.
		if (offsetY > 0 && offsetY < containerView.getHeight()) {
			handler.postDelayed(this, 20);
		} else if (offsetY <= 0) {
			// The final step is posted separately and checks bouncerActive when it runs, resetting
			// instead of unlocking if the bouncer is active by then.
			handler.post(new Runnable() {
				@Override
				public void run() {
					if (!bouncerActive) {
						doUnlock();
					} else {
                        resetState();
					}
				}
			});
		}
	}

	public boolean onInterceptTouch(MotionEvent event) {
		return true;
	}

	public boolean onTouchEvent(MotionEvent event) {
		// MotionEvent.actionToString exists only from API 19, hence the version check.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			String description = MotionEvent.actionToString(event.getAction());
			logger.debug("[onTouchEvent] [action:{}] [{},{}]", description, event.getX(), event.getY());
		}
		logger.debug("return  onTouchEvent");
		if (event.getAction() == MotionEvent.ACTION_DOWN
				|| event.getAction() == MotionEvent.ACTION_POINTER_DOWN) {
			// A new touch re-enables dragging and cancels any running animation, so run does not
			// fight the finger.
			dragDisabled = false;
			handler.removeCallbacks(this);
			touchStartY = (int) event.getY();
		} else if (event.getAction() == MotionEvent.ACTION_MOVE) {
			// A positive distance means the finger moved up. Movement within 80 px either way is
			// ignored, so taps do not shrink the clock.
			int distance = touchStartY - (int) event.getY();
            if (Math.abs(distance) > 80) {
                if (pageDotsView != null && pageDotsView.isDotsVisible()) {
                    pageDotsView.hide();
                }
                applyOffset(distance);
            }
			logger.debug("return  onTouchEvent distance={}", distance);
		} else if (event.getAction() == MotionEvent.ACTION_UP
				|| event.getAction() == MotionEvent.ACTION_POINTER_UP) {
			if (dragDisabled) {
				return true;
			}
			if (!bouncerActive) {
				// offsetY becomes the finger's release y, and percentY becomes the upward drag as
				// a fraction of the container height, negative for downward drags. run then starts
				// 60 ms later.
				offsetY = (int) event.getY();
				percentY = (touchStartY - offsetY) * 1f / containerView.getHeight();

				handler.removeCallbacks(this);
				handler.postDelayed(this, 60);
				logger.debug("return  onTouchEvent percentY={}", percentY);
			} else {
				handler.removeCallbacks(this);
				resetState();
			}

		} else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
			handler.removeCallbacks(this);
			resetState();
		}
		return true;
	}

	public void disableDrag() {
		dragDisabled = true;
	}

	public void setScreenSize(int widthPixels, int heightPixels) {
		this.widthPixels = widthPixels;
		this.heightPixels = heightPixels;
		centerX = widthPixels / 2f;
		// With a radius of twice the height and centerY at three heights minus top, the circle's
		// edge rests at the screen bottom when top is 0.
		radius = 2f * heightPixels;
	}

	public void doUnlock() {
		// With no unlock runnable the page only resets. With one set, an unlock runs only while
		// the bouncer is inactive; the refresh and unlock analytics event follow only when an
		// unlock listener is set, and the page resets 200 ms later.
		if (unlockRunnable != null) {
			if (!bouncerActive) {
				logger.debug("unlockRunnable doUnlock");
				unlockRunnable.run();
				if (unlockListener != null) {
					unlockListener.refresh();
					AnalyticsParams params = Analytics.createParams();
					Analytics.track(TrackEvent.mag_lock_unlock, params);
				}
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						resetState();
					}
				}, 200);
			}

		} else {
			resetState();
		}
	}

	/**
	 * Called by CameraView once the camera has been started, so the page is back in its resting
	 * state when the user returns from the camera.
	 */
	public void resetCamera() {
		resetState();
	}

	public void setUnlockListener(MagazineRefresher unlockListener) {
		this.unlockListener = unlockListener;
	}

	public void resetState() {
		// Restoring the sentinel hides the gradient on the next draw. The notification view stays
		// hidden while the bouncer is showing, and the delayed invalidate redraws the container.
		top = Integer.MAX_VALUE;
		clockView.setScaleX(1f);
		clockView.setScaleY(1f);
		clockView.setAlpha(1f);
		if(isBouncerShowing()){
			logger.debug("[test_notice] setAlpha 0f");
			notificationView.setAlpha(0f);
		}else{
			logger.debug("[test_notice] setAlpha 1f");
			notificationView.setAlpha(1f);
		}

		containerView.postInvalidateDelayed(200);

	}

}
