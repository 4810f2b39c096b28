/*
 * Builds in code a single column cell: a rounded source picture with a gradient overlay and a
 * source name drawn over it, followed by a follow toggle text below. Sizes come from one third of
 * the screen width and are fixed at construction. The cell is built when inflation finishes, after
 * which callers fill the picture, set the name, attach a click listener and flip the follow state.
 */
package com.selrorix.magazine.settings.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.makeramen.roundedimageview.RoundedImageView;

import app.core.AppResources;
import app.core.Logger;
import app.core.Logs;
import app.core.ScreenUtil;

public class SubscribeNewView extends LinearLayout {

    private Logger logger = Logs.getLogger(getClass());

    private RoundedImageView image;

    private TextView sourceText;

    private TextView subscribeButton;

    private int imageWidth;

    private int imageHeight;

    private int columnWidth;

    private int margin;

    private int gap;

    private int screenWidth;

    private int screenHeight;

    public SubscribeNewView(Context context) {
        super(context);
        initSizes();
    }

    public SubscribeNewView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initSizes();
    }

    public SubscribeNewView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initSizes();
    }

    private void initSizes() {
        screenWidth = ScreenUtil.getScreenWidth(getContext());
        screenHeight = ScreenUtil.getScreenHeight(getContext());
        // Each cell takes a third of the screen, and the picture is 50 px narrower and about 3:2
        // tall. For example, at 1080 px: columnWidth 360, imageWidth 310, imageHeight 930 / 2 + 10
        // = 475.
        columnWidth = screenWidth / 3;
        gap = (screenWidth - margin) / 3;
        imageWidth = columnWidth - 50;
        margin = (columnWidth - imageWidth) / 3 - 4;
        imageHeight = (imageWidth * 3) / 2 + 10;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        buildLayout();

    }

    /**
     * Overrides the XML layout params with a column-wide, wrap-height, vertical and centred block,
     * so the parent's own sizing for this view is replaced.
     */
    private void buildLayout() {
        LayoutParams keyLayoutParams = new LayoutParams(columnWidth, LayoutParams.WRAP_CONTENT);
        keyLayoutParams.gravity = Gravity.CENTER;
        setLayoutParams(keyLayoutParams);
        setOrientation(LinearLayout.VERTICAL);
        setGravity(Gravity.CENTER);

        FrameLayout row = new FrameLayout(getContext());
        // The row is a FrameLayout so the picture, the gradient and the name text all overlap in
        // the same columnWidth by imageHeight area.
        row.setLayoutParams(new LayoutParams(columnWidth, imageHeight));

        LinearLayout imagesHolder = new LinearLayout(getContext());
        imagesHolder.setOrientation(LinearLayout.HORIZONTAL);
        imagesHolder.setGravity(Gravity.CENTER);

        FrameLayout.LayoutParams imageViewParams = new FrameLayout.LayoutParams(columnWidth, imageHeight);

        // Inflated with a null root, so the XML root's layout params are ignored and replaced just
        // below. The picture is centred in the wider column, leaving 25 px on each side.
        image = (RoundedImageView) LayoutInflater.from(getContext()).inflate(AppResources.layout.view_rounded_image,null);
        image.setScaleType(ImageView.ScaleType.FIT_XY);
        FrameLayout.LayoutParams subscribeImageLayoutParams = new FrameLayout.LayoutParams(imageWidth, imageHeight);
        subscribeImageLayoutParams.gravity = Gravity.CENTER;
        image.setLayoutParams(subscribeImageLayoutParams);

        row.addView(image);

        ImageView subFrontGradient = new ImageView(getContext());
        subFrontGradient.setScaleType(ImageView.ScaleType.FIT_XY);

        // The gradient covers the row from 80 px down to the bottom and is drawn over the picture
        // because it is added after it.
        FrameLayout.LayoutParams subFrontGradientParams = new FrameLayout.LayoutParams(columnWidth, imageHeight - 80);
        subFrontGradientParams.topMargin = 80;
        subFrontGradient.setImageDrawable(getContext().getResources().getDrawable(AppResources.drawable.sub_front_gradient));
        subFrontGradient.setLayoutParams(subFrontGradientParams);

        row.addView(subFrontGradient);

        sourceText = new TextView(getContext());
        sourceText.getPaint().setFakeBoldText(true);
        FrameLayout.LayoutParams titleViewParams = new FrameLayout.LayoutParams(imageWidth, LayoutParams.WRAP_CONTENT);
        titleViewParams.gravity = Gravity.CENTER_HORIZONTAL;
        sourceText.setTextColor(Color.WHITE);
        sourceText.setTextSize(15);
        sourceText.setGravity(Gravity.CENTER);
        // Places the name in the lowest 80 px of the picture area, on top of the gradient. For
        // example, with imageHeight 475 the text starts at 395 px.
        titleViewParams.topMargin = imageHeight - 80;
        sourceText.setLayoutParams(titleViewParams);
        row.addView(sourceText);

        subscribeButton = new TextView(getContext());
        subscribeButton.getPaint().setFakeBoldText(true);
        // The button sits below the row with fixed 50 and 80 px margins that do not scale with the
        // screen.
        LayoutParams subscribeButtonLayoutParams = new LayoutParams(columnWidth, LayoutParams.WRAP_CONTENT);
        subscribeButtonLayoutParams.topMargin = 50;
        subscribeButtonLayoutParams.bottomMargin = 80;
        subscribeButton.setText("+ FOLLOW");
        subscribeButton.setTextColor(getResources().getColor(AppResources.color.magazine_setting_title_color));
        subscribeButton.setLayoutParams(subscribeButtonLayoutParams);
        subscribeButton.setGravity(Gravity.CENTER);


        // Child order matters: the row first, then the button beneath it in this vertical layout.
        addView(row);
        addView(subscribeButton);
    }

    public ImageView getSubscribeImage() {
        return image;
    }

    /**
     * Guarded so calls made before inflation are ignored instead of throwing.
     */
    public void setSourceText(String str) {
        if (sourceText != null) {
            sourceText.setText(str);
        }
    }

    public void setSubscribeButtonOnClickListener(OnClickListener listener) {
        if (subscribeButton != null) {
            subscribeButton.setOnClickListener(listener);
        }
    }

    /**
     * Unlike the setters above, this has no null guard, so it must only be called after
     * onFinishInflate. The selected state follows enable, and the text and colour switch between
     * the followed and unfollowed looks.
     */
    public void setSubscribeEnable(boolean enable) {
        logger.debug("[subscribe_adapter] [bind_view] [setSubscribeEnable] [enable:{}]", enable);
        subscribeButton.setSelected(enable);
        if (enable) {

            subscribeButton.setText("FOLLOWING");
            subscribeButton.setTextColor(getResources().getColor(AppResources.color.magazine_setting_item_des_color));
        } else {
            subscribeButton.setText("+ FOLLOW");
            subscribeButton.setTextColor(getResources().getColor(AppResources.color.magazine_setting_title_color));
        }

    }
}
