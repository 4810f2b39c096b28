/*
 * Extends the activity hooks with fragment-side ones: creation with the fragment, view creation
 * and binding, visibility changes, and the layout resource the fragment should inflate.
 */
package app.core;

import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.view.View;

import com.selrorix.magazine.settings.abs.AbstractMagazineSettingsFragment;

public interface MagazineSettingsFragmentCallback extends MagazineSettingsActivityCallback {

    void onCreate(Bundle savedInstanceState, AbstractMagazineSettingsFragment fragment);

    void onViewCreated(View view, @Nullable Bundle savedInstanceState);

    void onViewBound(View view);

    void onVisibilityChanged(boolean isChanging);

    @LayoutRes
    int getLayoutRes();
}
