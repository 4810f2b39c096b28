/*
 * Provides a settings-screen title bar that inflates its child layout into itself and exposes
 * setters for a left icon with title text, a right image or text, a middle image, a status-bar
 * strip and a custom title area. Each constructor calls initViews, which looks up every child
 * reference once, and each setter relies on that lookup. Setters change only the views they touch
 * and nothing records which arrangement is active. A caller mixing setLeftView, setMiddleView and
 * setRightView therefore gets whatever visibilities the latest calls left behind.
 */
package com.selrorix.magazine.settings.ui.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.core.AppResources;
import app.core.Logger;
import app.core.Logs;

@Deprecated
public class MagazineTitleBar extends RelativeLayout
{
    private Logger logger = Logs.getLogger(getClass());
    private LinearLayout leftImageLayout;
    private FrameLayout rightImageLayout;
    private RelativeLayout titleContainerLayout;
    private ImageView leftImage;
    private ImageView middleImage;
    private ImageView rightImage;
    private TextView rightText;
    private TextView titleText;
    private FrameLayout titleContainer;
    private ImageView titleShadow;
    private View statusBarBackView;
    private LinearLayout statusBarBackViewContainer;

    public MagazineTitleBar(Context context){
        super(context);
        logger.debug("MagazineTitleBar(.)");
        initViews();
    }

    public MagazineTitleBar(Context context, AttributeSet attrs){
        super(context, attrs);
        logger.debug("MagazineTitleBar(..)");
        initViews();
    }

    public MagazineTitleBar(Context context, AttributeSet attrs, int defStyle){
        super(context, attrs, defStyle);
        logger.debug("MagazineTitleBar(...)");
        initViews();
    }

    /**
     * Inflates with this bar as root and attaches the result, so the returned view is the bar
     * itself and the lookups search the newly added children. The middle image, right image and
     * right text start hidden and appear only when a setter makes them visible.
     */
    private void initViews(){
        View titleBarBackground = LayoutInflater.from(getContext()).inflate(AppResources.layout.view_magazine_setting_title_layout, this);
        titleContainer = (FrameLayout) titleBarBackground.findViewById(AppResources.id.title_container);
        titleContainerLayout = (RelativeLayout) titleBarBackground.findViewById(AppResources.id.title_container_layout);
        statusBarBackViewContainer = (LinearLayout) titleBarBackground.findViewById(AppResources.id.title_status_bar_back_container);
        statusBarBackView = titleBarBackground.findViewById(AppResources.id.title_status_bar_back);
        leftImageLayout = (LinearLayout) titleBarBackground.findViewById(AppResources.id.left_image_layout);
        rightImageLayout = (FrameLayout) titleBarBackground.findViewById(AppResources.id.right_image_layout);
        leftImage = (ImageView) titleBarBackground.findViewById(AppResources.id.left_image);
        middleImage = (ImageView) titleBarBackground.findViewById(AppResources.id.middle_image);
        rightImage = (ImageView) titleBarBackground.findViewById(AppResources.id.right_image);
        rightText = (TextView) titleBarBackground.findViewById(AppResources.id.right_text);
        titleText = (TextView) titleBarBackground.findViewById(AppResources.id.middle_text);

        middleImage.setVisibility(View.GONE);
        rightImage.setVisibility(View.GONE);
        rightText.setVisibility(View.GONE);

        titleShadow = (ImageView) titleBarBackground.findViewById(AppResources.id.magazine_title_shadow);
    }

    public void setStatusBarBackViewVisibility(int visibility) {
        statusBarBackView.setVisibility(visibility);
    }

    public void addTitleView(View view) {
        titleContainer.addView(view);
    }

    public void setShadowVisibility(int visibility) {
        titleShadow.setVisibility(visibility);
    }

    /**
     * Uses the back icon and passes a null listener, so the left area keeps whatever click
     * listener it already had.
     */
    public void setLeftView(String title){
        setLeftView(AppResources.drawable.icon_setting_back, title, null);
    }

    /**
     * Below API 16 the call does nothing and the container keeps its current background.
     */
    public void setTitleContainerBackground(Drawable drawable) {
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            titleContainer.setBackground(drawable);
        }
    }

    /**
     * Passing 0 as the image makes the three-argument overload clear the left icon, so this shows
     * title text with no icon.
     */
    public void setLeftView(String title, View.OnClickListener clickListener){
        setLeftView(0, title, clickListener);
    }

    /**
     * Unlike the other overloads, an imageRes of 0 removes the current icon instead of keeping it.
     * A null listener keeps the listener the left area already had, and the title text is always
     * replaced.
     */
    public void setLeftView(int imageRes, String title, View.OnClickListener clickListener){
        if(imageRes != 0) {
            leftImage.setImageResource(imageRes);
        } else {
            leftImage.setImageDrawable(null);
        }

        if(clickListener != null) {
            leftImageLayout.setOnClickListener(clickListener);
        }
        titleText.setText(title);
    }

    /**
     * Keeps the existing icon when imageRes is 0. titleColor is a color value applied directly to
     * the text, not a resource id.
     */
    public void setLeftView(int imageRes, String title, int titleColor, View.OnClickListener clickListener){
        if(imageRes != 0) {
            leftImage.setImageResource(imageRes);
        }

        if(clickListener != null) {
            leftImageLayout.setOnClickListener(clickListener);
        }
        titleText.setText(title);
        titleText.setTextColor(titleColor);
    }

    /**
     * titleCenter is a boxed Boolean unboxed in the check, so a null value throws. False leaves
     * the title's current gravity unchanged rather than resetting it.
     */
    public void setLeftView(int imageRes, String title, View.OnClickListener clickListener, Boolean titleCenter){
        if(imageRes != 0) {
            leftImage.setImageResource(imageRes);
        }

        if(clickListener != null) {
            leftImageLayout.setOnClickListener(clickListener);
        }
        titleText.setText(title);
        if (titleCenter) {
            titleText.setGravity(Gravity.CENTER);
        }
    }


    public void setMiddleView(){
        titleText.setVisibility(View.GONE);
        middleImage.setVisibility(View.VISIBLE);
        leftImage.setVisibility(View.GONE);
        rightImage.setVisibility(View.GONE);
    }

    /**
     * Centers and sets the title, then shows the left icon with titleClickListener when
     * drawableRes is nonzero. The int named color is passed as an image resource for the right
     * icon, shown with rightImageClickListener when nonzero and hidden when 0. Listeners here are
     * set even when null, which replaces any earlier one.
     */
    public void setMiddleView(int drawableRes, String title, int color, View.OnClickListener titleClickListener, View.OnClickListener rightImageClickListener){
        titleText.setGravity(Gravity.CENTER);
        titleText.setText(title);
        if(drawableRes != 0) {
            leftImage.setVisibility(View.VISIBLE);
            leftImage.setImageResource(drawableRes);
            leftImageLayout.setOnClickListener(titleClickListener);
        } else {
            leftImage.setVisibility(View.GONE);
        }

        if(color != 0) {
            rightImage.setVisibility(View.VISIBLE);
            rightImage.setImageResource(color);
            rightImageLayout.setOnClickListener(rightImageClickListener);
        }else {
            rightImage.setVisibility(View.GONE);
        }
    }

    /**
     * A 0 resource leaves the right image untouched, including its visibility.
     */
    public void setRightView(int drawableRes){
        if(drawableRes != 0) {
            rightImage.setImageResource(drawableRes);
            rightImage.setVisibility(View.VISIBLE);
        }

    }

    /**
     * The listener goes on the right image itself, not on the surrounding right layout that
     * setRightViewOnClickListener uses, so only the image area responds.
     */
    public void setRightView(int drawableRes, View.OnClickListener titleClickListener){
        if(drawableRes != 0) {
            rightImage.setVisibility(View.VISIBLE);
            rightImage.setImageResource(drawableRes);
            rightImage.setOnClickListener(titleClickListener);
        }
    }

    public void setRightViewOnClickListener(View.OnClickListener clickListener){
        rightImageLayout.setOnClickListener(clickListener);
    }

    public void setLeftViewOnClickListener(View.OnClickListener clickListener) {
        leftImageLayout.setOnClickListener(clickListener);
    }

    public void setLeftViewVisibility(int visibility){
        leftImage.setVisibility(visibility);
    }

    public void setLeftViewAlpha(float value) {
        leftImage.setAlpha(value);
    }

    /**
     * Changes only the right text's visibility, not the right image's.
     */
    public void setRightTextVisibility(int visibility){
        rightText.setVisibility(visibility);
    }


    /**
     * 设置自定义样式的右边控件
     */
    public void setCustomRightView(View view) {

        // addView throws for a view that already has a parent, so the view is detached first.
        // Nothing is removed from the right layout, so repeated calls stack several children
        // there.
        if (view != null) {
            ViewParent parent = view.getParent();
            if (parent != null) {
                ((ViewGroup) parent).removeView(view);
            }
        }

        rightImageLayout.addView(view);

    }

    public ImageView getRightImage() {
        return rightImage;
    }

    /**
     * Checked shows the delete label and unchecked the select label, both read from string
     * resources on each call.
     */
    public void setRightTextState(boolean isChecked){
        if(isChecked){
            rightText.setText(getContext().getResources().getString(AppResources.string.magazine_gallery_menu_delete));
        }else{
            rightText.setText(getContext().getResources().getString(AppResources.string.magazine_gallery_menu_select));
        }
    }

    public void setRightText(String string){
        rightText.setText(string);
    }
    /**
     * Colors the inner title layout, a different view from the container that
     * setTitleContainerBackground changes.
     */
    public void setTitleContainerBackgroundColor(int color) {
        titleContainerLayout.setBackgroundColor(color);
    }

    public void setStatusBarBackViewContainerBackgroundColor(int color) {
        statusBarBackViewContainer.setBackgroundColor(color);
    }

    public void setStatusBarBackViewBackgroundColor(int color) {
        statusBarBackView.setBackgroundColor(color);
    }

    public LinearLayout getStatusBarBackViewContainer() {
        return statusBarBackViewContainer;
    }

    public void setTitleAlpha(float value){
        titleText.setAlpha(value);
    }

    public ImageView getLeftImage() {
        return leftImage;
    }

    public TextView getTitle() {
        return titleText;
    }

    /**
     * Adds to the same container as addTitleView, so the two behave alike; each call appends
     * another child.
     */
    public void addTitleContent(View contentView) {
        titleContainer.addView(contentView);
    }
}
