/*
 * Wraps an inflated header layout: it finds its containers, a description text, a subscribe button
 * text and a spacer by id, then lets callers set the description and switch the button between
 * subscribed and unsubscribed strings and colours.
 */
package com.selrorix.magazine.settings.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import app.core.AppResources;

public class SubscribeTitleView extends FrameLayout {


    private LinearLayout titleContainer;

    private LinearLayout titleTextContainer;

    private TextView description;

    private TextView button;

    private Space space;


    public SubscribeTitleView(Context context) {
        super(context);
    }

    public SubscribeTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SubscribeTitleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // Every field is null until inflation finishes, and the setters below dereference these
        // without checks.
        titleContainer = (LinearLayout) findViewById(AppResources.id.subscribe_title_container);
        titleTextContainer = (LinearLayout) findViewById(AppResources.id.subscribe_title_text_container);
        description = (TextView) findViewById(AppResources.id.subscribe_description);
        button = (TextView) findViewById(AppResources.id.subscribe_button);
        space = (Space) findViewById(AppResources.id.subscribe_title_space);
        // The spacer starts hidden. setSpaceVisible only shows it, so hiding it again needs
        // getSpace.
        space.setVisibility(GONE);
    }

    public void setSpaceVisible() {
        space.setVisibility(VISIBLE);

    }


    public Space getSpace() {
        return space;
    }

    public LinearLayout getTitleContainer() {
        return titleContainer;
    }

    /**
     * Sets the description and the button state in one call. This is the same as calling
     * setSubscribeEnable separately after setting the text.
     */
    public void setSubscribe(String descriptionString, boolean subscribed) {
        description.setText(descriptionString);
        setSubscribeEnable(subscribed);

    }

    /**
     * Swaps both the localized label and its colour, so the two always match the subscribed state.
     */
    public void setSubscribeEnable(boolean subscribe) {
        if (subscribe) {
            button.setText(getContext().getResources().getString(AppResources.string.subscribed));
            button.setTextColor(getResources().getColor(AppResources.color.magazine_setting_item_des_color));
        } else {
            button.setText(getContext().getResources().getString(AppResources.string.subscribe));
            button.setTextColor(getResources().getColor(AppResources.color.magazine_setting_title_color));
        }
    }

    public TextView getSubscribeDescriptionTextView() {
        return description;
    }

    public TextView getSubscribeButtonTextView() {
        return button;
    }

    public void setSubscribeButtonOnClickListener(OnClickListener listener){
        button.setOnClickListener(listener);
    }


    public LinearLayout getTitleTextContainer() {
        return titleTextContainer;
    }
}
