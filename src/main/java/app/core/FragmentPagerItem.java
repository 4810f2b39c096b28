package app.core;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.ogaclejapan.smarttablayout.utils.PagerItem;

/**
 * Pager item that stores the fragment class name and arguments so the fragment can be created
 * later.
 */
public class FragmentPagerItem extends PagerItem {

    private final String className;
    private final Bundle extras;

    protected FragmentPagerItem(CharSequence title, float width, String className, Bundle extras) {
        super(title, width);
        this.className = className;
        this.extras = extras;
    }

    /**
     * Create a new {@link FragmentPagerItem} with default width of <code>1.0f</code>.
     *
     * @param title Title of item
     * @param clazz Fragment class to instantiate for item
     * @return A new {@link FragmentPagerItem}
     */
    public static FragmentPagerItem create(CharSequence title, Class<? extends Fragment> clazz) {
        return create(title, 1.0F, clazz);
    }

    /**
     * Create a new {@link FragmentPagerItem} with an empty extras bundle.
     *
     * @param title Title of item
     * @param width Relative width to fit alongside other {@link PagerItem}
     * @param clazz Fragment class to instantiate for item
     * @return A new {@link FragmentPagerItem}
     */
    public static FragmentPagerItem create(CharSequence title, float width, Class<? extends Fragment> clazz) {
        return create(title, width, clazz, new Bundle());
    }

    /**
     * Create a new {@link FragmentPagerItem}.
     *
     * @param title  Title of item
     * @param width  Relative width to fit alongside other {@link PagerItem}
     * @param clazz  Fragment class to instantiate for item
     * @param bundle Extra information to associate with item
     * @return A new {@link FragmentPagerItem}
     */
    public static FragmentPagerItem create(CharSequence title, float width, Class<? extends Fragment> clazz, Bundle bundle) {
        // Only the class name is kept; the fragment class needs a public no-argument constructor
        // for Fragment.instantiate.
        return new FragmentPagerItem(title, width, clazz.getName(), bundle);
    }

    static void putPosition(Bundle bundle, int position) {
        bundle.putInt("FragmentPagerItem:Position", position);
    }

    public Fragment createFragment(Context context, int position) {
        // The same extras bundle is changed and reused, so the position written last is what all
        // fragments built from this item see.
        putPosition(extras, position);
        // Each call returns a new fragment instance that shares this item's extras bundle.
        return Fragment.instantiate(context, className, extras);
    }
}
