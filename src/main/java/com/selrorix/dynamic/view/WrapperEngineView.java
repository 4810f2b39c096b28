/*
 * Full-screen frame that stacks three layers: a render view at the bottom, a still image above it,
 * and a swipe-detection overlay on top. initData shows the image and, when a zip path is given,
 * builds the render view once with the manager's engine. The render view is a texture or surface
 * view, chosen by a feature flag. load() shows the image fully and passes this object as the
 * runnable, so run() later fades the image out. On a Lua error, either the manager's pending
 * runnable runs or a fallback bitmap and the swipe overlay appear. Swiping then fades the image
 * and unlocks past 300 pixels. setRenderEngine must have run before onLuaError or resetView,
 * because both use the overlay, the handler and the render view it creates.
 */
package com.selrorix.dynamic.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.selrorix.dynamic.engine.ext.engine.ISelrorixDynamicView;
import com.selrorix.render.engine.ext.IRenderEngine;

import java.lang.reflect.Method;
import java.util.concurrent.atomic.AtomicBoolean;

import app.core.AppLogger;
import app.core.FeatureFlag;
import app.core.LockScreenHolder;
import app.core.LockScreenManager;
import app.core.LogManager;
import app.core.ReflectionProxy;
import app.core.SlideTouchListener;

public class WrapperEngineView extends FrameLayout implements ISelrorixDynamicView, Runnable, SlideTouchListener
{
    /**
     * Drag distance in touch pixels: releasing at 300 or more unlocks, and moves up to this
     * distance scale the image alpha.
     */
    private static final int UNLOCK_DISTANCE = 300;
    private AppLogger log = LogManager.getLogger(WrapperEngineView.class);
    private ImageView imageView;
    /**
     * Ensures setRenderEngine builds the child views only once; later calls do nothing.
     */
    private AtomicBoolean alreadyInit = new AtomicBoolean(false);
    private ISelrorixDynamicView dynamicView;

    private String zip_path;
    /**
     * Set once an image path is given; from then on, every touch is taken from the children and
     * handled by this layout itself.
     */
    private boolean interceptTouchEvent = false;
    private GestureDetectView gestureDetectView;
    private float downX;
    private float downY;
    /**
     * Bitmap shown by the error fallback; each new one replaces the previous one, and the old one
     * is recycled only after the swap.
     */
    private Bitmap bitmapCache;
    /**
     * Stays null until setRenderEngine creates it.
     */
    private Handler mainHandler = null;

    private static final String DEFAULT_LOCK_RES = "fenrovel/defaultRes/default.jpg";

    public WrapperEngineView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        this.init();
    }

    public WrapperEngineView(Context context)
    {
        super(context);
        this.init();
    }

    public WrapperEngineView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        this.init();
    }

    private void init()
    {
        this.log.debug("init");
        // Below API 17 the height stays 0, so no minimum height is enforced there. Above it, the
        // real size includes the system bars.
        int screenHeight = 0;
        Point realSize = new Point();
        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1)
        {
            wm.getDefaultDisplay().getRealSize(realSize);
            screenHeight = realSize.y;
        }
        this.setMinimumHeight(screenHeight);
        this.setMinimumWidth(Resources.getSystem().getDisplayMetrics().widthPixels);
        imageView = new ImageView(getContext());
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setMinimumHeight(screenHeight);
        imageView.setMinimumWidth(Resources.getSystem().getDisplayMetrics().widthPixels);
        // The image view is added first. The render view is later inserted at index 0 beneath it,
        // and the gesture overlay is appended on top.
        this.addView(imageView, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB)
        {
            imageView.setAlpha(1.0F);
        }
    }

    public void onLuaError(String result)
    {
        log.verbose("[onLuaError()]  [message:{}]", result);

        // A pending runnable on the manager takes precedence over the still-image fallback.
        if (LockScreenHolder.getManager().getPendingRunnable() != null)
        {
            LockScreenHolder.getManager().getPendingRunnable().run();
        } else
        {
            // The earlier cache is recycled once the image view shows its replacement.
            final Bitmap previous = bitmapCache;
            // Tries the background bitmap first, then the bundled default image. If both are null,
            // the device unlocks instead.
            bitmapCache = LockScreenHolder.getManager().getResourceHolder().loadBackgroundBitmap();
            if (bitmapCache == null)
            {
                bitmapCache = LockScreenHolder.getManager().getResourceHolder().loadDefaultBitmap(DEFAULT_LOCK_RES);
            }
            if (bitmapCache != null)
            {
                // View changes are posted to the main looper, so the swap happens on the UI thread
                // whichever thread reports the error.
                mainHandler.post(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        log.debug("[onLuaError] [show imageView]");
                        imageView.setVisibility(View.VISIBLE);
                        imageView.setImageBitmap(bitmapCache);
                        // Recycling happens only after the image view holds the new bitmap, so it
                        // never draws a recycled one. It is skipped when the same bitmap is
                        // returned again.
                        if (previous != null && previous != bitmapCache && !previous.isRecycled())
                        {
                            previous.recycle();
                        }
                        dynamicView.getView().setVisibility(View.GONE);
                        setImageViewAlpha(1);
                        gestureDetectView.setVisibility(View.VISIBLE);
                    }
                });
            } else
            {
                log.warn("[onLuaError] [bitmap is null!]");
                LockScreenManager.getInstance().unlockHome();
            }
        }
    }

    /**
     * Undoes the error fallback: it hides and clears the image and the overlay, and shows the
     * render view again.
     */
    public void resetView()
    {
        log.debug("resetView");
        imageView.setVisibility(View.GONE);
        imageView.setImageBitmap(null);

        gestureDetectView.setVisibility(View.GONE);
        dynamicView.getView().setVisibility(View.VISIBLE);
    }

    @Override
    public boolean onSlideTouchEvent(MotionEvent event)
    {
        // Down, up, cancel and move are consumed. Any other action returns false, so
        // GestureDetectView falls back to default handling.
        boolean processed = true;
        log.debug("onSlideTouchEvent event:{}", event);
        switch (event.getAction())
        {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Example: down at (100,500) and up at (100,200) gives 300, which is not below the
                // limit, so the device unlocks. Up at (100,300) gives 200, so the image alpha
                // resets to 1.
                double hypot = Math.hypot(event.getX() - downX, event.getY() - downY);
                if (hypot < UNLOCK_DISTANCE)
                {
                    log.debug("reset imageview alpha");
                    setImageViewAlpha(1);
                } else
                {
                    log.debug("jumpAndUnlock");
                    LockScreenManager.getInstance().unlockHome();
                }
                // Clears the origin so the next gesture starts fresh from its own down event.
                downX = 0;
                downY = 0;
                break;

            case MotionEvent.ACTION_MOVE:
                hypot = Math.hypot(event.getX() - downX, event.getY() - downY);
                if (hypot <= UNLOCK_DISTANCE)
                {
                    // Example: a 150-pixel drag gives 150 / 300 = 0.5, so the image alpha becomes
                    // 0.5. Beyond 300 pixels the alpha is not updated and keeps its last value.
                    double alpha = (double) hypot / UNLOCK_DISTANCE;
                    log.debug("alpha:{} hypot:{} xDistance:{}-{},yDistance:{}-{}", alpha, hypot, event.getX(), downX,
                            event.getY(), downY);
                    setImageViewAlpha(1 - (float) alpha);
                }
                break;
            default:
                processed = false;
        }
        return processed;
    }

    @Override
    public void release()
    {

    }

    @Override
    public void setZOrder(boolean onTop, boolean mediaOverlay)
    {
        if (dynamicView != null)
        {
            dynamicView.setZOrder(onTop, mediaOverlay);
        }
    }

    @Override
    public void setRenderEngine(IRenderEngine engine)
    {
        if (alreadyInit.compareAndSet(false, true))
        {
            if (dynamicView != null)
            {
                // Reached only if a render view exists while the once-only flag was still unset.
                throw new IllegalAccessError("The code structure has been destroyed!");
            }

            if (FeatureFlag.use_texture_view.getEnabled())
            {
                final SelrorixTextureView selrorixTextureView = new SelrorixTextureView(getContext());
                selrorixTextureView.setImageView(imageView);
                dynamicView = selrorixTextureView;
            } else
            {
                dynamicView = new SelrorixSurfaceView(getContext());
            }
            this.dynamicView.getView().setVisibility(View.VISIBLE);
            // Index 0 places the render view beneath the still image, which hides it until run()
            // fades the image out.
            this.addView(this.dynamicView.getView(), 0, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                    LayoutParams.MATCH_PARENT));

            this.dynamicView.setRenderEngine(engine);

            gestureDetectView = new GestureDetectView(getContext());
            // The swipe overlay stays hidden until the error fallback shows it.
            gestureDetectView.setVisibility(View.GONE);
            gestureDetectView.setSlideListener(this);
            this.addView(gestureDetectView);

            mainHandler = new Handler(Looper.getMainLooper());
            requestLayout();
        }
    }

    @Override
    public void load(String path, Runnable runnable)
    {
        throw new RuntimeException("not_support_this_method");
    }

    @Override
    public void initData(String img_path, String zip_path)
    {
        log.info("initData img_path:{}", img_path);

        if (img_path != null)
        {
            interceptTouchEvent = true;
            // If the file cannot be decoded, decodeFile returns null and the image view is
            // cleared.
            imageView.setImageBitmap(BitmapFactory.decodeFile(img_path));
        }
        this.zip_path = zip_path;
        if (this.zip_path != null)
        {
            // Because setRenderEngine acts only once, calling initData again keeps the first
            // render view.
            setRenderEngine(LockScreenManager.getInstance().getRenderEngine());
            log.info("add dynamicView");
        }
    }

    @Override
    public void load()
    {
        log.info("load");
        // The image starts fully opaque so it covers the render view until content is shown.
        setImageViewAlpha(1);
        if (dynamicView != null)
        {
            // Passes this object as the runnable, so run() fades the still image out.
            dynamicView.load(this.zip_path, this);
        }
    }

    @Override
    public void run()
    {
        log.info("engine onShow");
        // The alpha change is posted to this view's queue, so it runs on the UI thread.
        post(new Runnable()
        {
            @Override
            public void run()
            {
                setImageViewAlpha(0);
            }
        });
    }

    private void setImageViewAlpha(float alpha)
    {
        if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB)
        {
            imageView.setAlpha(alpha);
        } else
        {
            // Before API 11, ImageView takes an int alpha from 0 to 255, so 0.5 becomes 127.
            imageView.setAlpha((int) (alpha * 255));
        }
    }

    @Override
    public void resume()
    {
        log.info("resume");
        if (dynamicView != null)
        {
            dynamicView.resume();
        }
    }

    @Override
    public void pause()
    {
        log.info("pause mem:{}");
        if (dynamicView != null)
        {
            dynamicView.pause();
        }
    }

    @Override
    public void pause(boolean paused)
    {
        this.pause();
    }

    @Override
    public void stop()
    {
        log.info("stop");
        LockScreenManager.getInstance().clearRes();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev)
    {
        // While true, children never see touches; they go to this layout's own onTouchEvent.
        return interceptTouchEvent;
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args)
    {
        return ReflectionProxy.invokeProxy(this, method, args);
    }

    @Override
    public void setUnlockRunnable(Runnable runnable)
    {
        // Before the render view exists, the runnable is registered with the manager directly.
        if (dynamicView != null)
        {
            dynamicView.setUnlockRunnable(runnable);
        } else
        {
            log.info("dynamicView is null");
            LockScreenManager.getInstance().addUnlockRunnable(runnable);
        }
    }

    @Override
    public View getView()
    {
        return this;
    }
}
