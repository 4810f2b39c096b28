/*
 * A settings activity shown with a transparent dialog theme. Its screen logic comes from the
 * PermissionTestActivity handler that createUserInterfaceHandler returns.
 */
package com.zalmeria;

import android.os.Bundle;

import app.core.MagazineSettingsActivityCallback;
import app.core.PermissionTestActivity;
import com.zalmeria.xixi.R;
import com.selrorix.magazine.settings.abs.AbstractMagazineSettingsActivity;

public class PermissionActivity extends AbstractMagazineSettingsActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTheme(R.style.TransparentDialog);
    }

    @Override
    protected MagazineSettingsActivityCallback createUserInterfaceHandler() {
        return new PermissionTestActivity();
    }
}
