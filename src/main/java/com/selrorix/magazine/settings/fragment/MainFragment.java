/*
 * Hosts the settings main screen: a title bar above a tab host that has one tab per SettingsTab
 * value, and each tab shows that value's fragment class in the real_tab_content container.
 * initView reads the module version argument, sets up the tab host and adds the tabs. It then
 * registers this fragment as the tab-change listener and selects tab 0. onTabChanged keeps each
 * tab indicator's selected look in step with the current tab. onDestroy detaches the listener and
 * drops the tab host and the back handler.
 */
package com.selrorix.magazine.settings.fragment;

import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TabHost;
import android.widget.TabWidget;

import com.selrorix.magazine.settings.abs.AbstractMagazineSettingsFragment;
import com.selrorix.magazine.settings.fragment.tabhost.MainFragmentTabhost;
import com.selrorix.magazine.settings.ui.view.MagazineTitleBar;
import com.selrorix.magazine.settings.ui.view.TabView;

import app.core.AppResources;
import app.core.ConditionCheck;
import app.core.LogTag;
import app.core.Logger;
import app.core.Logs;
import app.core.ModuleVersionUtil;
import app.core.SettingsTab;

public class MainFragment extends AbstractMagazineSettingsFragment implements TabHost.OnTabChangeListener {
    private Logger logger = Logs.getLogger(getClass());
    public MainFragmentTabhost tabHost;
    /**
     * Optional hook set through setBackHandler; when present, its check result alone decides
     * onRequestBack.
     */
    private ConditionCheck backHandler;
    private MagazineTitleBar titleBar;
    /**
     * Read from the module_version argument, or 0 when there are no arguments or the key is
     * absent; here it is only logged.
     */
    private int moduleVersion;
    private int moduleNum;

    public MagazineTitleBar getTitleBar() {
        return titleBar;
    }

    private void initTitleBar(View view) {
        titleBar = (MagazineTitleBar) view.findViewById(AppResources.id.magazine_setting_title);
        titleBar.setMiddleView();
    }

    @Override
    protected void initView(View view) {
        logger.debug("[start] [openStart] initView");
        Bundle arguments = getBundle();
        if (arguments != null) {
            moduleVersion = arguments.getInt("module_version", 0);
        }
        moduleNum = ModuleVersionUtil.getModuleVersion();
        logger.debug("[module_num] [lock_process] lockModuleNum:{} selrorixModuleNum:{}", moduleVersion, moduleNum);

        initTitleBar(view);
        tabHost = (MainFragmentTabhost) view.findViewById(android.R.id.tabhost);
        // The tab host gets the child fragment manager and the container id before initTabs adds
        // tabs, so the tab fragments are owned by this fragment.
        tabHost.setup(getContext(), getChildFragmentManager(), AppResources.id.real_tab_content);
        // setShowDividers exists only from API level 11, hence the guard.
        if (Build.VERSION.SDK_INT > 10) {
            tabHost.getTabWidget().setShowDividers(TabWidget.SHOW_DIVIDER_NONE);
        }
        initTabs();
        Log.i("DEV", "start listener end");
        // The listener is registered after initTabs, so the tab switch that TabHost makes while
        // the first tab is added does not reach onTabChanged.
        tabHost.setOnTabChangedListener(this);
        Log.i("DEV", "set listener end");
        // After the tabs are added, tab 0 is already current and TabHost ignores setCurrentTab for
        // the current index. Switching to 1 and back to 0 makes onTabChanged fire and mark tab 0's
        // indicator as selected.
        selectTab(1);
        selectTab(0);
    }

    @Override
    public void onResume() {
        logger.debug("[start] [openStart] onResume");
        super.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        logger.debug("[start] [openStart] onSaveInstanceState");
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onPause() {
        logger.debug("[main] [openStart] onPause");
        super.onPause();
    }

    public void selectTab(int position) {
        // Only positions 0 to 2 are accepted; for example, 3 or -1 is logged and ignored.
        // Exceptions from setCurrentTab are logged, not thrown.
        if ((position < 0) || (position > 2)) {
            logger.error(LogTag.zhangyiming, "position error");
            return;
        }
        try {
            if (tabHost != null) {
                logger.debug("[main] [openStart] setCurrentTab position:{}", position);
                tabHost.setCurrentTab(position);
            }
        } catch (Exception e) {
            logger.error(LogTag.zhangyiming, e);
        }
    }

    @Override
    protected int getLayoutId() {
        return AppResources.layout.fragment_main;
    }

    private void initTabs() {
        for (SettingsTab tab : SettingsTab.values()) {
            TabHost.TabSpec tabSpec = tabHost.newTabSpec(tab.getTitle());
            // Inflated with no parent, so each tab gets its own indicator view for its TabSpec.
            TabView tabView = (TabView) LayoutInflater.from(getContext()).inflate(AppResources.layout.view_tab, null);
            tabView.setIcons(tab.getIconDrawable(), tab.getTextDrawable(), tab.getSelectedIconDrawable());
            tabSpec.setIndicator(tabView);
            tabHost.addTab(tabSpec, tab.getFragmentClass(), null);
        }
    }

    @Override
    public void onTabChanged(String tabId) {
        logger.debug("[main] [openStart] onTabChanged tabId:{}", tabId);
        // Each child of the tab widget is a TabView inflated in initTabs. The one at the current
        // index gets selectTab and the rest get deselectTab, so only one shows as selected.
        int tabCount = tabHost.getTabWidget().getTabCount();
        for (int i = 0; i < tabCount; i++) {
            TabView tabView = (TabView) tabHost.getTabWidget().getChildAt(i);
            if (i == tabHost.getCurrentTab()) {
                tabView.selectTab();
            } else {
                tabView.deselectTab();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removing the listener and nulling tabHost keeps late tab changes from reaching a
        // destroyed fragment; after this, selectTab does nothing.
        if (tabHost != null) {
            tabHost.setOnTabChangedListener(null);
        }
        tabHost = null;
        backHandler = null;
    }

    public void setBackHandler(ConditionCheck handler) {
        backHandler = handler;
    }

    @Override
    public boolean onRequestBack() {
        if (backHandler != null) {
            return backHandler.check();
        }
        return super.onRequestBack();
    }
}
