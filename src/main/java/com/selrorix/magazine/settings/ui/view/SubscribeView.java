/*
 * Binds an inflated source row, found by id: type and source name texts, a preview image, and a
 * subscribe icon that also acts as the toggle. Callers set the texts, load into the preview,
 * attach a click listener and switch the icon between its added and not-added drawables.
 */
package com.selrorix.magazine.settings.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.core.AppResources;
import app.core.Logger;
import app.core.Logs;

public class SubscribeView extends LinearLayout {

    private Logger logger = Logs.getLogger(getClass());

    private ImageView sourcePreview;

    private TextView sourceName;

    private TextView typeName;

    private ImageView subscribeImage;

    public SubscribeView(Context context) {
        super(context);
    }

    public SubscribeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SubscribeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // All four lookups run after inflation, and before that the fields are null.
        typeName = (TextView) findViewById(AppResources.id.text_type_name);
        sourceName = (TextView) findViewById(AppResources.id.text_source_name);
        sourcePreview = (ImageView) findViewById(AppResources.id.img_source_preview);
        subscribeImage = (ImageView) findViewById(AppResources.id.img_source_subscribe);
    }

    /**
     * Updates neither text unless both views were found, so the two never show mismatched data.
     */
    public void setSourceText(String type, String name) {
        if (typeName != null && sourceName != null) {
            typeName.setText(type);
            sourceName.setText(name);
        }
    }


    public ImageView getSourceView() {
        return sourcePreview;
    }

    /**
     * Silently does nothing if the icon view is missing or inflation has not finished.
     */
    public void setSubscribeButtonOnClickListener(OnClickListener listener) {
        if (subscribeImage != null) {
            subscribeImage.setOnClickListener(listener);
        }
    }

    /**
     * Has no null guard, unlike the other setters, so it must follow onFinishInflate. The selected
     * state and the drawable both follow enable.
     */
    public void setSubscribeEnable(boolean enable) {
        logger.debug("[subscribe_adapter] [bind_view] [setSubscribeEnable] [enable:{}]", enable);
        subscribeImage.setSelected(enable);
        if (enable) {

            subscribeImage.setImageDrawable(getContext().getResources().getDrawable(AppResources.drawable.sub_ic_added));
        } else {
            subscribeImage.setImageDrawable(getContext().getResources().getDrawable(AppResources.drawable.sub_ic_add));

        }

    }
}
