/*
 * Extends MyViewPager with a ShadowTransformer that shades pages while they are swiped, configured
 * from the SubscribeViewPager styled attributes. The constructor creates the transformer first and
 * then reads the attributes, because setMode, setOutSet and setOutSetFraction call the transformer
 * directly. The mode chooses the drawing order the transformer is installed with. The outset is
 * held either as pixels or as a fraction, and setting one form clears the other. Whatever margin
 * is requested, the page margin is forced to zero.
 */
package com.selrorix.magazine.settings.ui.view.viewpager;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import app.core.AppResources;
import app.core.Logger;
import app.core.Logs;
import app.core.SwipeDirections;
import app.core.ScreenUtil;
import app.core.ShadowTransformer;

public class SubscribeViewPager extends MyViewPager {
    private Logger logger = Logs.getLogger(getClass());
    private int shadowWidth;
    /**
     * Field initializers run after the superclass constructor returns, so getResources() is usable
     * here; the three colours run from the darker tint to transparent.
     */
    private int[] colors = { getResources().getColor(AppResources.colors.black_for_33),
            getResources().getColor(AppResources.colors.black_for_11),
            getResources().getColor(AppResources.colors.transparent) };
    /**
     * Default shadows fade in opposite directions; the left_shadow and right_shadow attributes
     * replace them when present.
     */
    private Drawable rightShadow = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, colors);
    private Drawable leftShadow = new GradientDrawable(GradientDrawable.Orientation.RIGHT_LEFT, colors);
    private SwipeDirections.Direction mode;
    private ShadowTransformer shadowTransformer;
    private Interpolator interpolator;
    private int outset;
    private float outsetFraction;

    public SubscribeViewPager(Context context) {
        this(context, null);
    }

    public SubscribeViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        logger.debug("[subscribe_view_pager] init");
        // Must come before readAttributes, which reaches the transformer through setMode and the
        // outset setters.
        shadowTransformer = new ShadowTransformer();
        readAttributes(context, attrs);
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, AppResources.styleable.SubscribeViewPager, 0, 0);
        // The integer attribute is used as an index into Direction.values(), so it must hold a
        // valid ordinal; when absent it is 0, the first constant.
        mode = SwipeDirections.Direction.values()[a.getInt(AppResources.styleable.SubscribeViewPager_mode, 0)];
        logger.debug("[subscribe_view_pager] init mode:{}", mode);
        setMode(mode);
        // Falls back to 20dp converted to pixels for the current density.
        shadowWidth = a.getDimensionPixelSize(AppResources.styleable.SubscribeViewPager_shadow_width, ScreenUtil.dipToPx(context, 20.0F));
        logger.debug("[subscribe_view_pager] init shadowWidth:{}", shadowWidth);
        // peekValue exposes the raw type, so the outset can be written as a dimension or a
        // fraction; any other type, or no value, leaves both outset fields at 0.
        TypedValue outsetValue = a.peekValue(AppResources.styleable.SubscribeViewPager_outset);
        if (null != outsetValue) {
            if (outsetValue.type == TypedValue.TYPE_DIMENSION) {
                // The pixel size is truncated toward zero, so 10.7px becomes 10.
                outset = (int) TypedValue.complexToDimension(outsetValue.data, getResources().getDisplayMetrics());
                setOutSet(outset);
            } else if (outsetValue.type == TypedValue.TYPE_FRACTION) {
                // With base and pbase of 1 the raw fraction is returned, so "50%" and "50%p" both
                // give 0.5.
                outsetFraction = a.getFraction(AppResources.styleable.SubscribeViewPager_outset, 1, 1, 0);
                setOutSetFraction(outsetFraction);
            }
        }
        // A resource id of 0 means the attribute is absent, and then no interpolator is set here.
        int resourceID = a.getResourceId(AppResources.styleable.SubscribeViewPager_interpolator, 0);
        logger.debug("[subscribe_view_pager] init resId:{}", resourceID);
        if (resourceID > 0) {
            setInterpolator(context, resourceID);
        }
        if (a.hasValue(AppResources.styleable.SubscribeViewPager_left_shadow)) {
            leftShadow = a.getDrawable(AppResources.styleable.SubscribeViewPager_left_shadow);
        }
        if (a.hasValue(AppResources.styleable.SubscribeViewPager_right_shadow)) {
            rightShadow = a.getDrawable(AppResources.styleable.SubscribeViewPager_right_shadow);
        }
        // Recycled only after the last read; the TypedArray must not be used after this.
        a.recycle();
    }

    @Override
    protected void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        super.onPageScrolled(position, positionOffset, positionOffsetPixels);
        // An offset of 0 means the pager has settled on a page, so each child is passed through
        // the transformer with position 0, the value for a page centred in view.
        if (positionOffset == 0) {
            int childCount = getChildCount();
            for (int i = 0; i < childCount; i++) {
                View view = getChildAt(i);
                shadowTransformer.transformPage(view, 0);
            }
        }
    }

    @Override
    public void setPageMargin(int marginPixels) {
        // The argument is ignored and the margin is always 0.
        super.setPageMargin(0);
    }

    public void setInterpolator(Interpolator interpolator) {
        this.interpolator = interpolator;
        applyInterpolator();
    }

    /**
     * A null interpolator falls back to LinearInterpolator, so the transformer is never handed
     * null from here.
     */
    private void applyInterpolator() {
        if (null == interpolator) {
            interpolator = new LinearInterpolator();
        }
        if (null != shadowTransformer) {
            shadowTransformer.setInterpolator(interpolator);
        }
    }

    public void setInterpolator(Context context, int resId) {
        setInterpolator(AnimationUtils.loadInterpolator(context, resId));
    }

    /**
     * Set the outset.
     *
     * @param outset the pixel value of the outset
     */
    public void setOutSet(int outset) {
        // Clearing the fraction keeps the pixel form the only one recorded.
        this.outset = outset;
        this.outsetFraction = 0;
        shadowTransformer.setOutset(outset);
    }

    /**
     * Set the outset as a fraction.
     *
     * @param fraction the fraction the outset should be
     */
    public void setOutSetFraction(float fraction) {
        // Clearing the pixel outset keeps the fraction the only one recorded.
        this.outsetFraction = fraction;
        this.outset = 0;
        shadowTransformer.setOutsetFraction(fraction);
    }

    public void setMode(SwipeDirections.Direction mode) {
        this.mode = mode;
        shadowTransformer.setMode(mode);
        // LEFT installs the transformer with reversed drawing order and RIGHT with normal order;
        // any other mode only updates the transformer's mode and leaves the page transformer as it
        // was.
        if (SwipeDirections.Direction.LEFT == mode) {
            setPageTransformer(true, shadowTransformer);
        } else if (SwipeDirections.Direction.RIGHT == mode) {
            setPageTransformer(false, shadowTransformer);
        }
    }

    public SwipeDirections.Direction getMode() {
        return mode;
    }
}
