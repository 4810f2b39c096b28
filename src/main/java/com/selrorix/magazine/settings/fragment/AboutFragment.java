/*
 * About page that sets up its views once the base fragment inflates the layout. It underlines the
 * updates and terms/privacy texts and makes them clickable, shows the app version, and gives the
 * title bar a back icon bound to the base back listener. Tapping updates reports
 * setting_check_update and shows the magzine_settings_already_newest string through
 * ProgressHelper. Tapping terms/privacy starts an activity with a web-action intent carrying the
 * license URL string.
 */
package com.selrorix.magazine.settings.fragment;

import android.content.Intent;
import android.graphics.Paint;
import android.view.View;
import android.widget.TextView;

import com.selrorix.magazine.settings.abs.AbstractMagazineSettingsFragment;
import com.selrorix.magazine.settings.ui.view.MagazineTitleBar;

import app.core.Analytics;
import app.core.AppContext;
import app.core.AppResources;
import app.core.IntentLauncher;
import app.core.Logger;
import app.core.Logs;
import app.core.ProgressHelper;
import app.core.TrackEvent;

public class AboutFragment extends AbstractMagazineSettingsFragment implements View.OnClickListener {

    private Logger logger5 = Logs.getLogger(getClass());

    private TextView updatesText;
    private TextView termsPrivacyText;
    private TextView versionText;

    @Override
    public void initView(View rootView) {
        updatesText = (TextView) rootView.findViewById(AppResources.id.text_updates);
        updatesText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        updatesText.setOnClickListener(this);
        termsPrivacyText = (TextView) rootView.findViewById(AppResources.id.text_terms_privacy);
        termsPrivacyText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        termsPrivacyText.setOnClickListener(this);
        versionText = (TextView) rootView.findViewById(AppResources.id.text_version);
        versionText.setText(getVersionText());
        setupTitleBar(rootView);
    }


    @Override
    public int getLayoutId() {
        return AppResources.layout.fragment_about_layout;
    }

    private void setupTitleBar(View rootView) {
        MagazineTitleBar titleBar = (MagazineTitleBar) rootView.findViewById(AppResources.id.magazine_setting_title);
        // The back icon uses the base getClickListener, so tapping it goes through onBackClick.
        titleBar.setLeftView(AppResources.drawable.icon_setting_back, getResources().getString(AppResources.string.magazine_about_title_text), getClickListener());
    }

    private void openLicenseWeb() {
        Intent intent = new Intent();
        // The keys url, isWeb, title and cache form the contract with whatever activity matches
        // the action and category below.
        intent.putExtra("url", getContext().getString(AppResources.string.magazine_license));
        intent.putExtra("isWeb", true);
        intent.putExtra("title", getResources().getString(AppResources.string.magazine_about_copyright_text));
        intent.putExtra("cache", false);
        intent.setAction("android.intent.action.online.WEB");
        intent.addCategory("com.zalmeria.intent.category.online.WEB");
        // Launches through IntentLauncher, using the host activity rather than the app context
        // returned by getContext.
        IntentLauncher.startActivity(getActivity(), intent);
    }

    @Override
    public void onClick(View v) {
        if (v == null) {
            return;
        }
        // Views are compared by identity with the fields set in initView; clicks from any other
        // view do nothing.
        if (v == updatesText) {
            Analytics.report(TrackEvent.setting_check_update, null);
            ProgressHelper.showProgress(getResources().getString(AppResources.string.magzine_settings_already_newest));
        } else if (v == termsPrivacyText) {
            openLicenseWeb();
        }
    }

    private String getVersionText() {
        // For example, an app version of 3.2 gives "Version 3.2".
        return "Version " + AppContext.getAppInfo().getVersion();
    }
}
