/*
 * A RelativeLayout for a guide overlay. Once inflated from XML, it looks up its hand image, guide
 * text, background, welcome text and wave image by id, and sets the hand image to the tap
 * drawable. The constructors add no children, so the fields are filled only by onFinishInflate.
 */
package com.selrorix.magazine.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.core.Logger;
import app.core.Logs;
import app.core.Resources2;

public class FloatGuideView extends RelativeLayout {

    private Logger log = Logs.getLogger(FloatGuideView.class);

    private ImageView handImage;
    private TextView guideInfo;
    private ImageView layoutBg;
    private TextView welcomeText;
    private ImageView handWaveImage;

    public FloatGuideView(Context context) {
        super(context);
    }

    public FloatGuideView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FloatGuideView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // The layout must contain hand_image, because its drawable is set right after the lookup;
        // the other four lookups are only stored and may be null.
        handImage = (ImageView) this.findViewById(Resources2.IdRes2.hand_image);
        handImage.setImageResource(Resources2.DrawableRes2.pic_guide_tap);
        guideInfo = (TextView) this.findViewById(Resources2.IdRes2.guide_info);
        layoutBg = (ImageView) this.findViewById(Resources2.IdRes2.layout_bg);
        welcomeText = (TextView) this.findViewById(Resources2.IdRes2.guide_welcome);
        handWaveImage = (ImageView) this.findViewById(Resources2.IdRes2.hand_image_wave);
    }
}
