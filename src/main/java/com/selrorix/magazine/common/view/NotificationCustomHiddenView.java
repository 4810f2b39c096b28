/*
 * A white horizontal row shown over a notification card when its content is hidden: a 56 dp icon
 * block on the left and a two-line text column on the right. Only the one-argument constructor
 * builds these children; setHiddenContent then fills the title and icon, and does nothing for
 * instances created from XML.
 */
package com.selrorix.magazine.common.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.core.AppContext;
import app.core.ScreenUtil;
import app.core.Logger;
import app.core.Logs;
import app.core.Resources2;

public class NotificationCustomHiddenView extends LinearLayout {

    private Logger log = Logs.getLogger(getClass());
    private ImageView iconView;
    private TextView titleView;

    public NotificationCustomHiddenView(Context context) {
        super(context);
        buildLayout(context);
    }

    public NotificationCustomHiddenView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NotificationCustomHiddenView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void buildLayout(Context context) {

        this.setOrientation(LinearLayout.HORIZONTAL);

        int space12 = ScreenUtil.dpToPx(context, 12);
        int space8 = ScreenUtil.dpToPx(context, 8);

        LinearLayout.LayoutParams lp = new LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        // Margins are 8 dp at the sides and 12 dp at top and bottom, set as this view's own layout
        // params.
        lp.setMargins(space8, space12, space8, space12);
        this.setLayoutParams(lp);
        this.setBackgroundColor(Color.WHITE);

        //init app icon
        FrameLayout appIconLayout = new FrameLayout(context);
        LinearLayout.LayoutParams appIconLP = new LayoutParams(
                ScreenUtil.dpToPx(context, 56),
                ScreenUtil.dpToPx(context, 56));
        appIconLP.topMargin = ScreenUtil.dpToPx(context, 4);
        appIconLP.leftMargin = ScreenUtil.dpToPx(context, 4);
        appIconLayout.setLayoutParams(appIconLP);

        // 40 dp: used for the circle behind the icon and for the height of the text column.
        int space = ScreenUtil.dpToPx(context, 40);

        ImageView icon = new ImageView(context);
        FrameLayout.LayoutParams iconLP = new FrameLayout.LayoutParams(
                space, space);
        // 8 + 40 + 8 = 56 dp, so the circle fills the 56 dp block with an even border.
        iconLP.setMargins(space8, space8, space8, space8);
        icon.setLayoutParams(iconLP);
        // The circle background is set only on API 21 and later, where Context.getDrawable(int)
        // exists; older versions show no circle.
        if (Build.VERSION.SDK_INT >= 21) {
            icon.setBackgroundDrawable(
                    AppContext.getContext().getDrawable(Resources2.DrawableRes2.bg_cicle));
        }
        appIconLayout.addView(icon);

        iconView = new ImageView(context);
        FrameLayout.LayoutParams lp_space16 = new FrameLayout.LayoutParams(
                ScreenUtil.dpToPx(context, 16),
                ScreenUtil.dpToPx(context, 16));
        int space20 = ScreenUtil.dpToPx(context, 20);
        // 20 + 16 + 20 = 56 dp, so the 16 dp app icon sits centred on the circle.
        lp_space16.setMargins(space20, space20, space20, space20);
        iconView.setLayoutParams(lp_space16);
        appIconLayout.addView(iconView);

        //init notice text
        LinearLayout textLayout = new LinearLayout(context);
        textLayout.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams textlp = new LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, space);
        textlp.topMargin = space12;
        textlp.bottomMargin = space12;
        textlp.leftMargin = space12;

        textLayout.setLayoutParams(textlp);

        titleView = new TextView(context);
        // This params object is shared by the title and the fixed text below, so changing it
        // affects both rows.
        LinearLayout.LayoutParams lp_text = new LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                space / 2);
        titleView.setLayoutParams(lp_text);
        titleView.setTextColor(Color.BLACK);
        titleView.setGravity(Gravity.CENTER_VERTICAL);
        textLayout.addView(titleView);

        TextView textView = new TextView(context);
        textView.setLayoutParams(lp_text);
        textView.setText(AppContext.getContext()
                .getResources().getString(Resources2.StringRes.magazine_notificaiton_hiden_contents));
        textView.setTextColor(Color.GRAY);
        textView.setTextSize(ScreenUtil.dpToPx(context, 4));
        textView.setGravity(Gravity.BOTTOM);
        textLayout.addView(textView);

        this.addView(appIconLayout);
        this.addView(textLayout);
    }

    public void setHiddenContent(String title, Drawable icon) {
        // Both views exist only after buildLayout; otherwise the title and icon are ignored. A
        // null icon clears the image.
        if (null != iconView && null != titleView) {
            titleView.setText(title);
            iconView.setImageDrawable(icon);
        }
    }

}
