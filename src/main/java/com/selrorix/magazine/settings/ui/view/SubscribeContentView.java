/*
 * A FrameLayout wrapper that exposes one image child and one text child, both looked up by id once
 * the view's children have been inflated from XML. Callers get the image to load into, set the
 * text, and can show or hide both together.
 */
package com.selrorix.magazine.settings.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import app.core.AppResources;
import app.core.Logger;
import app.core.Logs;

public class SubscribeContentView extends FrameLayout {

    private Logger logger = Logs.getLogger(getClass());

    private ImageView subscribeImage;

    private TextView subscribeText;

    public SubscribeContentView(Context context) {
        super(context);
        initView();
    }

    public SubscribeContentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public SubscribeContentView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // These lookups only work after inflation, so both fields stay null until then and every
        // accessor below needs onFinishInflate to have run.
        subscribeImage = (ImageView)findViewById(AppResources.id.subscribe_pic_img);
        subscribeText = (TextView)findViewById(AppResources.id.subscribe_text);
    }

    public ImageView getSubscribeImg() {
        return subscribeImage;
    }

    /**
     * Needs a layout with a subscribe_text child; otherwise subscribeText is null and this throws.
     */
    public void setSubscribeText(String subscribeTextStr){
        subscribeText.setText(subscribeTextStr);
    }


    //state View.VISIBLE/View.GONE...
    public void setSpeacialState(int state){
        // The same visibility value goes to both children, so the image and the text are always
        // shown or hidden as a pair.
        subscribeImage.setVisibility(state);
        subscribeText.setVisibility(state);
    }

    private void initView(){

    }

}
