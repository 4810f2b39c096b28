/*
 * Settings host screen that shows one fragment container and coordinates shared singletons around
 * its lifecycle. onCreate sets the layout, registers the container with FragmentHelper, opens
 * MainFragment, reads update and module-version extras, checks storage and phone-state permissions
 * and shows a network hint. The shouldUpdate flag comes from intent extras and is exposed through
 * the SelectableItem accessors. onDestroy tears down the permission, refresh, fragment, task,
 * gallery client and observer singletons, and clears input-method references that would otherwise
 * keep the activity reachable.
 */
package com.selrorix;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.selrorix.magazine.settings.abs.AbstractMagazineSettingsActivity;
import com.selrorix.magazine.settings.fragment.MainFragment;

import java.lang.reflect.Field;

import app.core.AnalyticsParams;
import app.core.Analytics;
import app.core.AppContext;
import app.core.AppResources;
import app.core.CustomDialog;
import app.core.FeatureToggle;
import app.core.FragmentHelper;
import app.core.FragmentIntent;
import app.core.GalleryServiceClient;
import app.core.Logger;
import app.core.Logs;
import app.core.LogTag;
import app.core.MagazineRefreshState;
import app.core.ModuleConfig;
import app.core.NetworkInfo2;
import app.core.ObserverManager;
import app.core.PermissionManager;
import app.core.ProgressHelper;
import app.core.SelectableItem;
import app.core.SimplePermissionCallback;
import app.core.TaskManager;
import app.core.TrackEvent;

public class WrapperOnlineActivity extends AbstractMagazineSettingsActivity implements SelectableItem {

    /**
     * Resource id of the fragment container, registered with FragmentHelper by
     * attachFragmentContainer.
     */
    public static final int settingFragmentContainerId = AppResources.id.magazine_setting_fragment_container;
    private Logger logger2 = Logs.getLogger(getClass());
    private CustomDialog lockHelper;
    /**
     * Set to true only when the handled intent had both is_show_red and is_click_red set; it can
     * also be changed through setShouldUpdate.
     */
    private boolean shouldUpdate = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        logger2.debug("[main] [openStart] onCreate");

        // The layout is set and the container id registered before handleFragmentIntent starts
        // MainFragment, so the container is known when the first fragment is requested.
        initContentView();
        attachFragmentContainer();
        handleFragmentIntent(getIntent());
        handleIntent(getIntent());

        checkPermissions();

        showNetworkTip();
    }

    private void showNetworkTip(){
        // With no network the network-unavailable message is shown. A connection that is not WiFi,
        // such as mobile data, shows the check-network message. WiFi shows nothing.
        boolean isNetAvailable = AppContext.getNetworkProvider().isNetAvailable();
        boolean isWifiAvailable = (AppContext.getNetworkProvider().getNetworkStatus() == NetworkInfo2.NetworkType.WIFI);
        if (isNetAvailable) {
            if (!isWifiAvailable) {
                ProgressHelper.showProgress(getAppContext().getString(AppResources.string.magazine_find_check_net));
            }
        } else {
            ProgressHelper.showProgress(getAppContext().getString(AppResources.string.magazine_network_unavaliable));
        }
    }

    private void onPermissionsResolved() {
    }

    private void checkPermissions() {
        // checkPermission returns an int, and the request is skipped only when both results equal
        // 1. Any other result for either permission asks for both again.
        int hasWriteGranted = PermissionManager.getInstance().checkPermission(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int hasPhoneGranted = PermissionManager.getInstance().checkPermission(android.Manifest.permission.READ_PHONE_STATE);
        if ((hasWriteGranted == 1) && (hasPhoneGranted == 1)) {
            onPermissionsResolved();
        } else {
            PermissionManager.getInstance().requestPermissions(new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.READ_PHONE_STATE},
                    new SimplePermissionCallback() {
                        @Override
                        public void onGranted(String... permissions) {
                            logger2.debug("[permission_test] onPermissionGranted wrapper");
                            // A null or empty permissions array skips the event loop but still
                            // reaches onPermissionsResolved.
                            if (permissions != null && permissions.length > 0) {
                                for (String per : permissions) {
                                    AnalyticsParams params = Analytics.newParams();
                                    params.put("id", per);
                                    Analytics.track(TrackEvent.mag_lock_permission_grant, params);
                                }
                            }
                            onPermissionsResolved();
                        }

                        @Override
                        public void onDenied(String... permissions) {
                            logger2.debug("[permission_test] onPermissionDenied wrapper");
                            // Denial shows the permission toast text through ProgressHelper before
                            // the deny events are tracked.
                            ProgressHelper.showProgress(getAppContext().getString(AppResources.string.permission_toast));
                            if (permissions != null && permissions.length > 0) {
                                for (String per : permissions) {
                                    AnalyticsParams params = Analytics.newParams();
                                    params.put("id", per);
                                    Analytics.track(TrackEvent.mag_lock_permission_deny, params);
                                }
                            }
                            onPermissionsResolved();
                        }

                        @Override
                        public void onRationale(String... permission) {
                            logger2.debug("[permission_test] onRationalShow wrapper");
                            ProgressHelper.showProgress(getAppContext().getString(AppResources.string.permission_toast));
                            onPermissionsResolved();
                        }
                    });
        }

    }

    private void handleIntent(Intent intent) {
        logger2.debug("[main] [openStart] handleIntent");
        // A null intent leaves both shouldUpdate and the module config untouched.
        if (intent == null) {
            return;
        }

        boolean isShowRed = intent.getBooleanExtra("is_show_red", false);
        boolean isClickRed = intent.getBooleanExtra("is_click_red", false);
        int moduleNum = intent.getIntExtra("module_version", 0);
        // module_version is stored only when it is positive and ModuleConfig still holds -1. For
        // example, extra 3 with stored -1 writes 3, while a stored 2 stays 2. A missing extra
        // reads as 0 and is ignored.
        if (moduleNum > 0) {
            logger2.debug("[ModuleNum] moduleNum:{}", moduleNum);
            ModuleConfig moduleConfig = new ModuleConfig();
            if (moduleConfig.getModuleNum() == -1) {
                moduleConfig.setModuleNum(moduleNum);
            }
        }
        logger2.debug("[isShouldUpdate] isShowRed:{}, isClickSetting:{}", isShowRed, isClickRed);
        // This is overwritten on every handled intent, so a later intent lacking either extra
        // resets it to false.
        shouldUpdate = isShowRed && isClickRed;

    }

    private void attachFragmentContainer() {
        FragmentHelper.getInstance().init(this, settingFragmentContainerId);
    }

    private void initContentView() {
        setContentView(AppResources.layout.activity_wrapper_layout);
    }

    @Override
    protected void onResume() {
        logger2.debug("[start] [openStart] onResume");
        super.onResume();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        logger2.debug("[start] [openStart] onNewIntent");
        super.onNewIntent(intent);
        // A reused activity reprocesses the new intent's extras but does not reopen a fragment or
        // recheck permissions.
        handleIntent(intent);
        onPermissionsResolved();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Every pause records a thumbnail refresh in MagazineRefreshState with arguments 0 and
        // true. onDestroy later clears these refresh entries and resets the state.
        MagazineRefreshState.getInstance().setThumbnailRefresh(0, true);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        logger2.debug("[start] [openStart] onDestroy");
        // Teardown runs after super.onDestroy. GalleryServiceClient.unbind pairs with the bind
        // that SplashActivity.onCreate makes through the same getInstance accessor.
        super.onDestroy();
        PermissionManager.getInstance().release();
        MagazineRefreshState.getInstance().clearThumbnailRefresh();
        FragmentHelper.getInstance().detach(this);
        TaskManager.getInstance().release();
        releaseLock();
        // This clears InputMethodManager fields that still point at this activity's views, so the
        // destroyed activity is not kept reachable through them.
        clearInputMethodReferences(this);
        MagazineRefreshState.getInstance().reset();
        GalleryServiceClient.getInstance().unbind();
        ObserverManager.getInstance().clear();
    }

    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        logger2.debug("[start] [openStart] onSaveInstanceState");
        super.onSaveInstanceState(outState, outPersistentState);
    }

    private void handleFragmentIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        logger2.debug("handleFragmentByIntent");
        // The fragment_name and fragment_class_name extras are only logged. MainFragment is always
        // opened as the first fragment, with the module_version extra (0 when missing) passed
        // along.
        String fragmentName = intent.getStringExtra("fragment_name");
        String fragmentClassName = intent.getStringExtra("fragment_class_name");
        int moduleNum = intent.getIntExtra("module_version", 0);
        logger2.debug("handleFragmentByIntent  fragmentName:{}, fragmentClassName:{}", fragmentName, fragmentClassName);
        goFragmentByName("MainFragment", MainFragment.class.getName(), true, moduleNum);
    }

    private void goFragmentByName(String fragmentName, String fragmentClassName, boolean isFirst, int moduleNum) {
        logger2.debug("goFragmentByName  fragmentName:{}, fragmentClassName:{}, isFirst:{}", fragmentName, fragmentClassName, isFirst);
        FragmentIntent intent = new FragmentIntent();
        intent.setFragmentName(fragmentName).setFragmentClazz(fragmentClassName);
        // The first fragment gets flag value 256 and no animations. Any later fragment gets 272
        // plus left/right slide enter, exit and pop animations.
        if (isFirst) {
            intent.setFlags(256);
        } else {
            intent.setFlags(272)
                    .setEnter(AppResources.anim.setting_fragment_left_in)
                    .setExit(AppResources.anim.setting_fragment_left_out)
                    .setPopEnter(AppResources.anim.setting_fragment_right_in)
                    .setPopExit(AppResources.anim.setting_fragment_right_out);
        }
        // module_version reaches the fragment in its argument bundle under the same key name used
        // by the intent extra.
        Bundle args = new Bundle();
        args.putInt("module_version", moduleNum);
        intent.setBundle(args);
        FragmentHelper.getInstance().startFragment(intent);
    }

    @Override
    public boolean isShouldUpdate() {
        // Read side of the SelectableItem contract. It returns the value handleIntent computed
        // unless setShouldUpdate has changed it since.
        logger2.debug("[start] [openStart] isShouldUpdate:{}", shouldUpdate);
        return shouldUpdate;
    }

    @Override
    public void setShouldUpdate(boolean flag) {
        logger2.debug("[start] [openStart] setShouldUpdate isShouldUpdate:{}", flag);
        shouldUpdate = flag;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is offered to FragmentHelper first. If FragmentHelper handles it, the key is
        // consumed by returning true; otherwise default Activity handling runs.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            logger2.debug("[onBackPressed]");
            if (!FragmentHelper.getInstance().onBackPressed()) {
                return super.onKeyDown(keyCode, event);
            }
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_HOME) {
            // With the magazine_vendor toggle on, Home finishes this activity before default
            // handling. With the toggle off, Home gets default handling only.
            if (FeatureToggle.magazine_vendor.isEnabled()) {
                finish();
                return super.onKeyDown(keyCode, event);
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    private void releaseLock() {
        if (null != lockHelper) {
            lockHelper.release();
        }
    }

    @SuppressWarnings({"ConstantConditions"})
    private void clearInputMethodReferences(Context ctx) {
        if (null == ctx) {
            return;
        }

        // The method stops without doing anything when the context is null or gives no input
        // method service.
        InputMethodManager imm = (InputMethodManager) ctx.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (null == imm) {
            return;
        }

        Field f;
        String tmpFedName = "mCurRootView";
        // Each named InputMethodManager field is read by reflection. Null or non-View values are
        // skipped, and a View belonging to this context is nulled. The first View from another
        // context ends the whole scan, leaving later fields unchecked.
        String[] fields = new String[]{"mCurRootView", "mServedView", "mNextServedView"};
        for (int i = 0; i < fields.length; i++) {
            tmpFedName = fields[i];
            try {
                f = imm.getClass().getDeclaredField(tmpFedName);
                if (!f.isAccessible()) {
                    f.setAccessible(true);
                }
                Object obj_get = f.get(imm);
                if (null == obj_get || !(obj_get instanceof View)) {
                    continue;
                }
                View v_get = (View) obj_get;
                if (v_get.getContext() == ctx) { // 被InputMethodManager持有引用的context是想要目标销毁的
                    f.set(imm, null); // 置空，破坏掉path to gc节点
                } else {
                    return;
                }
            } catch (Throwable t) {
                // A reflection failure, such as NoSuchFieldException when a field name does not
                // exist, is logged and the loop moves on to the next field.
                logger2.error(LogTag.liujingyu, t);
            }
        }
    }

}
