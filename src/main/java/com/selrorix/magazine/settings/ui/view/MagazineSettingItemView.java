/*
 * A row for a settings list, with a title, an optional description, an icon and a toggle switch.
 * Every constructor inflates the layout into this view, and the switch starts hidden and
 * non-interactive. The setMagazineItem overloads fill the row, and the switch methods let callers
 * show, enable and check the toggle afterwards. setEnabled swaps the row background and the title
 * color.
 */
package com.selrorix.magazine.settings.ui.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.core.AppResources;
import com.kyleduo.switchbutton.SwitchButton;

public class MagazineSettingItemView extends RelativeLayout {

    private View itemView;
    private TextView title;
    private TextView description;
    private SwitchButton switchButton;
    private ImageView image;

    public MagazineSettingItemView(Context context) {
        super(context);
        initViews();
    }

    public MagazineSettingItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public MagazineSettingItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    private void initViews() {
        // With a non-null root, the inflater attaches the layout to this view and returns this
        // view, so itemView is the row itself.
        itemView = LayoutInflater.from(getContext()).inflate(AppResources.layout.view_magazine_setting_item_layout,
                this);

        title = (TextView) itemView.findViewById(AppResources.id.view_magazine_setting_title);
        description = (TextView) itemView.findViewById(AppResources.id.view_magazine_setting_des);
        image = (ImageView) itemView.findViewById(AppResources.id.view_magazine_setting_image);
        switchButton = (SwitchButton) itemView.findViewById(AppResources.id.view_magazine_setting_switch);
        // The switch is hidden and neither clickable nor focusable by default, so taps and focus
        // go to the row and not the switch. setSwitchButtonFocusable and setSwitchButtonVisibility
        // undo this.
        switchButton.setVisibility(View.GONE);
        switchButton.setClickable(false);
        switchButton.setFocusable(false);
        switchButton.setFocusableInTouchMode(false);
    }

    public void setSwitchButtonFocusable(boolean canFocuable) {
        switchButton.setClickable(canFocuable);
        switchButton.setFocusable(canFocuable);
        switchButton.setFocusableInTouchMode(canFocuable);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        if (enabled) {
            itemView.setBackgroundColor(getResources().getColor(
                    AppResources.color.magazine_setting_item_background_unclickable));
            title.setTextColor(getResources().getColor(AppResources.color.magazine_setting_item_title_color));
        } else {
            // setBackground was added in API 16, so older versions need the deprecated
            // setBackgroundDrawable.
            if (android.os.Build.VERSION.SDK_INT >= 16) {
                itemView.setBackground(getResources().getDrawable(
                        AppResources.drawable.settings_page_list_selector));
            } else {
                itemView.setBackgroundDrawable(getResources().getDrawable(
                        AppResources.drawable.settings_page_list_selector));
            }
            title.setTextColor(getResources().getColor(AppResources.color.magazine_setting_item_des_color));
        }
    }

    public void setMagazineItem(String titleStr) {
        // Passes srcId 0, so the icon is left unchanged. It also passes 0 as the visibility, which
        // equals View.VISIBLE, so this overload shows the switch.
        setMagazineItem(titleStr, 0, 0);
    }

    public void setMagazineItem(String titleStr, int srcId) {
        // Unlike the one-argument form, this overload hides the switch.
        setMagazineItem(titleStr, srcId, View.GONE);
    }

    public void setMagazineItem(String titleStr, int srcId, int switchIsGone) {
        if (title != null) {
            title.setText(titleStr);
        }
        // This overload always hides the description, even if an earlier setMagazineItemDes showed
        // it.
        description.setVisibility(View.GONE);
        if (image != null && srcId != 0) {
            image.setImageResource(srcId);
        }
        if (switchButton != null) {
            switchButton.setVisibility(switchIsGone);
        }
    }

    public void setMagazineItemDes(String des) {
        // Null or empty text hides the description instead of leaving a blank line.
        if (TextUtils.isEmpty(des)) {
            description.setVisibility(View.GONE);
        } else {
            description.setVisibility(View.VISIBLE);
            description.setText(des);
        }
    }

    public void setMagazineItem(String titleStr, String des, int srcId, int switchGone) {
        if (title != null) {
            title.setText(titleStr);
        }
        if (description != null) {
            // Here an empty des leaves the description as it was, so text set earlier stays
            // visible.
            if (!TextUtils.isEmpty(des)) {
                description.setVisibility(View.VISIBLE);
                description.setText(des);
            }
        }

        if (image != null && srcId != 0) {
            image.setImageResource(srcId);
        }

        if (switchButton != null) {
            switchButton.setVisibility(switchGone);
        }
    }

    public void setSwitchButtonVisibility(int visibility) {
        switchButton.setVisibility(visibility);
    }

    public void setSwitchEnable(boolean flag) {
        switchButton.setEnabled(flag);
    }

    /**
     * Returns whether the switch is checked, not whether it is enabled.
     */
    public boolean getSwitchEnable() {
        return switchButton.isChecked();
    }

    public void setSwitchChecked(boolean checked) {
        switchButton.setChecked(checked);
    }

    public void setSwitchCheckedImmediately(boolean checked) {
        // Sets the state without the switch's toggle animation, unlike setSwitchChecked.
        switchButton.setCheckedImmediately(checked);
    }
}
