/*
 * Base for card views: a vertical LinearLayout that places an inflated title bar (icon and text)
 * above a content ViewGroup named by an attribute. The constructors read the card_content,
 * title_name and title_icon attributes. onFinishInflate builds and adds the title and looks up the
 * content view, and onLayout stacks the title above the content. onFinishInflate depends on
 * titleName and titleIconId, which the constructors must set before inflation finishes.
 */
package com.selrorix.magazine.common.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.core.Resources2;

/**
 * the extended this class, view-hierarchy:
 * <ul>
 * <li>LinearLayout (VERTICAL)
 * <ul>
 * <li>(1st child)LinearLayout card_title_layout.xml</li>
 * <li>(2nd child)ViewGroup (this is cardContentView)</li>
 * </ul>
 * </li>
 * </ul>
 */
public abstract class AbstractCardInfoView extends LinearLayout {

	protected int cardContentId;
	protected ViewGroup cardContentView;
	protected int titleIconId;
	protected String titleName;

	protected ImageView titleIconView;
	/**
	 * title view
	 */
	protected LinearLayout titleLayout;

	public AbstractCardInfoView(Context context) {
		super(context);
		initAttributes(null, 0);
	}

	public AbstractCardInfoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initAttributes(attrs, 0);
	}

	public AbstractCardInfoView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		initAttributes(attrs, defStyle);
	}

	/**
	 * card_content and title_icon are required: a zero resource id makes construction throw
	 * IllegalArgumentException, while a missing title_name falls back to an empty string.
	 */
	private void initAttributes(AttributeSet attrs, int defStyle) {
		final TypedArray styledAttributes = getContext().obtainStyledAttributes(
				attrs,
				Resources2.Styleable.AbstractCardInfoView,
				defStyle, 0);
		// cardContentId共有
		cardContentId = styledAttributes.getResourceId(
				Resources2.Styleable.AbstractCardInfoView_card_content, 0);
		if (cardContentId == 0) {
			throw new IllegalArgumentException(
					"card_content must reference to a valid ViewGroup");
		}
		// titleName共有
		titleName = styledAttributes
				.getString(Resources2.Styleable.AbstractCardInfoView_title_name);
		if (titleName == null) {
			titleName = "";
		}
		// titleIconId共有
		titleIconId = styledAttributes.getResourceId(
				Resources2.Styleable.AbstractCardInfoView_title_icon, 0);
		if (titleIconId == 0) {
			throw new IllegalArgumentException(
					"card_content must reference to a valid ViewGroup");
		}

		// The TypedArray is recycled only after every attribute has been read; values are copied
		// into fields first.
		styledAttributes.recycle();
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// 共有处理☆
		setOrientation(LinearLayout.VERTICAL);
		float resolution = getResources().getDisplayMetrics().density;
		titleLayout = (LinearLayout) LayoutInflater.from(getContext()).inflate(
				Resources2.LayoutRes2.card_title_layout, null);

		((TextView) titleLayout.findViewById(Resources2.IdRes2.title_text))
				.setText(titleName);
		titleIconView = ((ImageView) titleLayout
				.findViewById(Resources2.IdRes2.title_icon));
		titleIconView.setImageDrawable(getResources().getDrawable(titleIconId));

		// addView appends the title after the children inflated from XML; its place on screen
		// comes from onLayout, not from child order.
		addView(titleLayout);

		// The content view is looked up by id among this view's descendants after inflation, so it
		// has to be declared inside this view in XML; otherwise IllegalArgumentException is
		// thrown.
		cardContentView = (ViewGroup) findViewById(cardContentId);
		if (cardContentView == null) {
			throw new IllegalArgumentException(
					"card_content must reference to a valid ViewGroup");
		}

	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// The title goes at the top and the content directly below it, both left-aligned at 0 and
		// sized by their measured sizes.
		titleLayout.layout(0, 0, titleLayout.getMeasuredWidth(),
				titleLayout.getMeasuredHeight());
		// Example: with a title measured 40 px tall and content measured 200 px tall, the content
		// spans y = 40 to 240.
		cardContentView.layout(0, titleLayout.getBottom(),
				cardContentView.getMeasuredWidth(), titleLayout.getBottom()
				+ cardContentView.getMeasuredHeight());
	}
}
