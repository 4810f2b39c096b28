/*
 * Lists apps through RemoveAppAdapter and lets the user uninstall one by tapping it. initView
 * finds the list, tip and progress views and attaches the adapter with a load listener. Each
 * onResume shows the progress view, clears the list and reloads it, so coming back from the
 * uninstall screen shows the current apps. When loading ends, the listener picks the tip text and
 * hides the progress view. A tap opens the system uninstall prompt for that row's package.
 */
package com.selrorix.magazine.settings.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.selrorix.magazine.settings.abs.AbstractMagazineSettingsFragment;
import com.selrorix.magazine.settings.ui.view.MagazineTitleBar;

import app.core.Analytics;
import app.core.AppResources;
import app.core.BackKeyHelper;
import app.core.Logger;
import app.core.Logs;
import app.core.RemoveAppAdapter;
import app.core.TrackEvent;

public class RemoveAppSettingFragment extends AbstractMagazineSettingsFragment implements AdapterView.OnItemClickListener {

    private static Logger logger = Logs.getLogger(RemoveAppSettingFragment.class);
    private MagazineTitleBar titleBar;
    private RemoveAppAdapter adapter;
    private ListView listView;
    private TextView tipView;
    private View progressView;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    @Override
    protected int getLayoutId() {
        return AppResources.layout.fragment_setting_remove_app_layout;
    }

    @Override
    public void onDestroyView() {
        logger.debug("onDestroyView");
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        logger.debug("onDestroy");
        super.onDestroy();
    }

    @Override
    protected void initView(View view) {
        initTitleBar(view);
        listView = (ListView) view.findViewById(AppResources.id.remove_app_list);
        tipView = (TextView) view.findViewById(AppResources.id.remove_app_tip);
        progressView = view.findViewById(AppResources.id.setting_remove_app_load_progress);
        adapter = new RemoveAppAdapter(getActivity());
        // Called when the adapter finishes loading: found picks remove_app_tip, otherwise
        // remove_app_tip2, and the progress view is hidden in both cases.
        adapter.setListener(new RemoveAppAdapter.OnAppListLoadedListener() {

            @Override
            public void onLoaded(boolean found) {
                if (found) {
                    tipView.setText(AppResources.string.remove_app_tip);
                } else {
                    tipView.setText(AppResources.string.remove_app_tip2);
                }
                progressView.setVisibility(View.INVISIBLE);
            }
        });
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onResume() {
        // Uses the views and adapter made in initView. Clearing before loadApps keeps apps that
        // were uninstalled in the meantime from staying in the list.
        progressView.setVisibility(View.VISIBLE);
        adapter.clear();
        adapter.loadApps(getActivity());
        super.onResume();
    }

    private void initTitleBar(View view) {
        titleBar = (MagazineTitleBar) view.findViewById(AppResources.id.remove_app_selrorix_fragment_title_bar);
        titleBar.setLeftView(AppResources.drawable.icon_setting_back,
                getResources().getString(AppResources.string.magazine_settings_item_title_remove_double_lockscreen), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        BackKeyHelper.pressBack();
                    }
                });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        logger.debug("removeAndCommit app...");
        // The tapped row's package name becomes a package: URI; for example, package a.b gives
        // package:a.b. ACTION_DELETE with that URI asks the system for its uninstall prompt. The
        // result is not awaited; the next onResume reloads the list. Failures, such as no activity
        // handling the intent, are only logged.
        String pkgName = adapter.getPackageAt(position);
        Analytics.trackEvent(TrackEvent.setting_other_lock, null);
        try {
            Uri uri = Uri.parse("package:" + pkgName);
            Intent intent = new Intent(Intent.ACTION_DELETE, uri);
            startActivity(intent);
        } catch (Exception exception) {
            logger.debug("removeAndCommit app failed[exception={}]", exception);
        }
    }

}
