/*
 * Hooks that mirror an activity's lifecycle, permission result, new intent, focus, key and back
 * events, so a settings activity can hand each one to a delegate. onCreate also passes the
 * activity itself, and onKeyDown returns whether the key was handled.
 */
package app.core;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.KeyEvent;

import com.selrorix.magazine.settings.abs.AbstractMagazineSettingsActivity;

public interface MagazineSettingsActivityCallback {
    void onRequestPermissionsResult(
            int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults);

    void onNewIntent(Intent intent);

    void onCreate(Bundle savedInstanceState, AbstractMagazineSettingsActivity activity);

    void onFocusChanged(boolean hasFocus);

    boolean onKeyDown(int keyCode, KeyEvent event);

    void onResume();

    void onSaveInstanceState(Bundle outState);

    void onPause();

    void onStop();

    void onBackPressed();

    void onStart();
}
