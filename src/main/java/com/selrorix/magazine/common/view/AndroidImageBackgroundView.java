/*
 * Shows a magazine content image as a background by swapping between two child ImageViews named by
 * attributes. The next view plays an in animation while the current view plays an out animation.
 * When the in animation ends, the next view's drawable is copied into the current view and the
 * next view is hidden. show() sets the current content and starts that transition, and the
 * animation callbacks report progress through notifyLoadStart and notifyLoadSuccess.
 * onWindowFocusChanged reloads the current image when focus returns.
 */
package com.selrorix.magazine.common.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import java.util.concurrent.atomic.AtomicBoolean;

import app.core.BitmapLoader;
import app.core.Logger;
import app.core.Logs;
import app.core.MagazineContent;
import app.core.Resources2;
import app.core.StoragePaths;

/**
 * Implement android ImageBackground.
 * <p>
 * Switches between a current and a next ImageView, both referenced by
 * attributes, using an in and an out animation.
 * </p>
 */
public class AndroidImageBackgroundView extends MagazineRenderView implements
		Animation.AnimationListener {

	private Logger log = Logs.getLogger(this.getClass());

	private int currentImageViewId;

	/** current (rotation) ImageView */
	private ImageView currentImageView;

	private int nextImageViewId;

	/** next (rotation) ImageView */
	private ImageView nextImageView;

	private int inAnimationId;
	/** Animation to show the next */
	private Animation inAnimation;

	private int outAnimationId;
	/** Animation to hide the current */
	private Animation outAnimation;

	/**
	 * Cleared to false when the in animation ends; show() only logs it.
	 */
	private AtomicBoolean isChanging;

	/**
	 * Animation length in milliseconds, 50 unless the duration attribute overrides it.
	 * onFinishInflate applies it to both animations, replacing any duration set in the animation
	 * resources.
	 */
	private int duration = 50;

	private boolean isFirst = true;

	public AndroidImageBackgroundView(Context context) {
		super(context);
		initAttributes(null, 0);
	}

	public AndroidImageBackgroundView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initAttributes(attrs, 0);
	}

	public AndroidImageBackgroundView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		initAttributes(attrs, defStyle);
	}

	/**
	 * All four resource attributes are required; any zero id throws IllegalArgumentException
	 * during construction, before inflation finishes.
	 */
	private void initAttributes(AttributeSet attrs, int defStyle) {
		log.debug("--------------------------init");
		final TypedArray styledAttributes = getContext().obtainStyledAttributes(
				attrs,
				Resources2.Styleable.AndroidImageBackgroundView, defStyle, 0);
		currentImageViewId = styledAttributes.getResourceId(
				Resources2.Styleable.AndroidImageBackgroundView_currentImageView,
				0);
		if (currentImageViewId == 0) {
			throw new IllegalArgumentException(
					"The currentImageViewId attribute is required and must refer "
							+ "to a valid child.");
		}

		nextImageViewId = styledAttributes.getResourceId(
				Resources2.Styleable.AndroidImageBackgroundView_nextImageView,
				0);
		if (nextImageViewId == 0) {
			throw new IllegalArgumentException(
					"The nextImageViewId attribute is required and must refer "
							+ "to a valid child.");
		}

		inAnimationId = styledAttributes.getResourceId(
				Resources2.Styleable.AndroidImageBackgroundView_inAnimation, 0);
		if (inAnimationId == 0) {
			throw new IllegalArgumentException(
					"The inAnimationId attribute is required and must refer "
							+ "to a valid child.");
		}

		outAnimationId = styledAttributes.getResourceId(
				Resources2.Styleable.AndroidImageBackgroundView_outAnimation,
				0);
		if (outAnimationId == 0) {
			throw new IllegalArgumentException(
					"The outAnimationId attribute is required and must refer "
							+ "to a valid child.");
		}

		duration = styledAttributes
				.getInteger(
						Resources2.Styleable.AndroidImageBackgroundView_duration,
						duration);
		isChanging = new AtomicBoolean(false);
		styledAttributes.recycle();
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		log.debug("--------------------------onFinishInflate");
		currentImageView = (ImageView) findViewById(currentImageViewId);
		if (currentImageView == null) {
			throw new IllegalArgumentException(
					"The currentImageView attribute is must refer to an existing child.");
		}

		nextImageView = (ImageView) findViewById(nextImageViewId);
		if (nextImageView == null) {
			throw new IllegalArgumentException(
					"The nextImageView attribute is must refer to an existing child.");
		} else {
			// hide nextView in default
			nextImageView.setVisibility(View.GONE);
		}

		// Both animations report to this view, so onAnimationStart and onAnimationEnd fire for
		// each one; onAnimationEnd tells them apart by object identity.
		inAnimation = AnimationUtils.loadAnimation(getContext(), inAnimationId);
		if (inAnimation == null) {
			throw new IllegalArgumentException(
					"The inAnimation attribute is must refer to an existing child.");
		} else {
			inAnimation.setAnimationListener(this);
			inAnimation.setDuration(duration);
		}

		outAnimation = AnimationUtils.loadAnimation(getContext(), outAnimationId);
		if (outAnimation == null) {
			throw new IllegalArgumentException(
					"The outAnimation attribute is must refer to an existing child.");
		} else {
			outAnimation.setAnimationListener(this);
			outAnimation.setDuration(duration);
		}

	}

	@Override
	public void show(MagazineContent content, boolean change) {
		log.debug("--------------------------load  changing:{}", isChanging);

		// With null content, a placeholder with fixed title, source and text becomes current, and
		// the transition runs without setting any bitmap, so whatever images the two views already
		// hold are animated.
		if (content == null) {
			MagazineContent newPic = new MagazineContent();
			newPic.setTitle("默认标题-未国际化");
			newPic.setSource("默认来源-未国际化");
			newPic.setContent("默认内容-未国际化");
			setCurrent(newPic);
			nextImageView.setVisibility(View.VISIBLE);
			nextImageView.startAnimation(inAnimation);
			currentImageView.startAnimation(outAnimation);

		} else {
			setCurrent(content);
			// Real content gets its image only once the view has a nonzero width. Before layout,
			// show() just records the content, which onWindowFocusChanged can load later.
			if(content.getFile() != null && getWidth() != 0){
				nextImageView.setVisibility(View.VISIBLE);
				int requiredWidth = getWidth();
				int requiredHeight = getHeight();
				// The resolved file is scaled to this view's current width and height. The same
				// bitmap goes into both ImageViews, so the animation runs between two copies of
				// the new image.
				Bitmap oldBmp = BitmapLoader.scaleBitmapCutByCenter(
						StoragePaths.resolveDefaultPath(content.getFile().getPath()),
						requiredWidth, requiredHeight, true);
				currentImageView.setImageBitmap(oldBmp);
				nextImageView.setImageBitmap(oldBmp);
				nextImageView.startAnimation(inAnimation);
				currentImageView.startAnimation(outAnimation);
			}
		}

	}

	@Override
	public void onWindowFocusChanged(boolean hasWindowFocus) {
		super.onWindowFocusChanged(hasWindowFocus);
		log.debug(
				"--------------------------onWindowFocusChanged hasWindowFocus:{} isFirst:{}",
				hasWindowFocus, isFirst);
		// On regaining focus the current image is reloaded for a portrait target: width and height
		// are swapped when the view is wider than tall, so 1920x1080 becomes 1080x1920.
		if (hasWindowFocus && getCurrent() != null && getCurrent().getFile() != null && getWidth() != 0) {
			int requiredWidth = getWidth();
			int requiredHeight = getHeight();
			if(requiredWidth > requiredHeight){
				int temp = requiredHeight;
				requiredHeight = requiredWidth;
				requiredWidth = temp;
			}
			Bitmap oldBmp = BitmapLoader.scaleBitmapCutByCenter(
					StoragePaths.resolveDefaultPath(getCurrent().getFile().getPath()),
					requiredWidth, requiredHeight, true);
			currentImageView.setImageBitmap(oldBmp);
		}
	}

	@Override
	public void onAnimationStart(Animation animation) {
		log.debug("--------------------------onAnimationStart");
		// Fires for both the in and the out animation, so notifyLoadStart runs twice per
		// transition.
		notifyLoadStart(getCurrent());
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		log.debug("--------------------------onAnimationEnd");
		// Only the end of the in animation completes the swap; the end of the out animation is
		// ignored. The drawable is copied into the current view before the next view is hidden, so
		// the new image stays visible.
		if (animation == inAnimation) {
			Drawable newDrawable = nextImageView.getDrawable();
			currentImageView.setImageDrawable(newDrawable);
			nextImageView.setVisibility(View.GONE);
			isChanging.set(false);
			notifyLoadSuccess(getCurrent());
		}
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
		log.debug("--------------------------onAnimationRepeat");
	}

	@Override
	public void reset() {
		// Only logs; no view state is reset.
		log.debug("--------------------------pause");
	}

}
