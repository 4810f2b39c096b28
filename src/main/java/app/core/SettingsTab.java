/*
 * The three bottom-navigation tabs of the settings screen. Each tab pairs an index, a localized
 * title, a text drawable, normal and selected icons, and the fragment class to show. All of these
 * values are loaded from the app's resources when the enum class initializes.
 */
package app.core;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import com.selrorix.magazine.settings.fragment.SubscriptionFragment;
import com.selrorix.magazine.settings.fragment.PicFragment;

public enum SettingsTab {
    /**
     * The constants are built during class initialization through AppContext.getContext(), so that
     * context must be available before SettingsTab is first used; each drawable is loaded once and
     * then shared by every user of the enum.
     */
    SUB(0,
            getResources().getString(AppResources.string.main_sub),
            getResources().getDrawable(AppResources.drawable.nav_text_subscribe),
            getResources().getDrawable(AppResources.drawable.nav_ic_subscribe),
            getResources().getDrawable(AppResources.drawable.nav_ic_subscribe_selected),
            SubscriptionFragment.class),
    PIC(1,
            getResources().getString(AppResources.string.main_pic),
            getResources().getDrawable(AppResources.drawable.nav_text_gallery),
            getResources().getDrawable(AppResources.drawable.nav_ic_gallery),
            getResources().getDrawable(AppResources.drawable.nav_ic_gallery_selected),
            PicFragment.class),
    SETTING(2,
            getResources().getString(AppResources.string.main_setting),
            getResources().getDrawable(AppResources.drawable.nav_text_setting),
            getResources().getDrawable(AppResources.drawable.nav_ic_setting),
            getResources().getDrawable(AppResources.drawable.nav_ic_setting_selected),
            com.selrorix.magazine.settings.fragment.MagazineSettingFragment.class);

    /**
     * Position of the tab, 0 to 2 in declaration order; no getter exposes it.
     */
    private int index;
    private String title;
    private Drawable textDrawable;
    private Drawable iconDrawable;
    private Drawable selectedIconDrawable;
    private Class<?> fragmentClass;

    SettingsTab(int index, String title, Drawable textDrawable,
                Drawable iconDrawable, Drawable selectedIconDrawable, 
                Class<?> fragmentClass) {
        this.index = index;
        this.title = title;
        this.textDrawable = textDrawable;
        this.iconDrawable = iconDrawable;
        this.selectedIconDrawable = selectedIconDrawable;
        this.fragmentClass = fragmentClass;
    }

    public Drawable getTextDrawable() {
        return textDrawable;
    }

    public Drawable getIconDrawable() {
        return iconDrawable;
    }

    public Drawable getSelectedIconDrawable() {
        return selectedIconDrawable;
    }

    public Class<?> getFragmentClass() {
        return fragmentClass;
    }

    public String getTitle(){
        return title;
    }

    /**
     * Fetches resources from the application context each time a constant is built.
     */
    private static Resources getResources() {
        return AppContext.getContext().getResources();
    }
}
