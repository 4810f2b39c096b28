/*
 * Base for the thumbnail tabs: it loads the tab's magazine list, holds that list and the items
 * marked for deletion, and wires the shared title bar and a delete-confirm dialog to the
 * subclass's select mode. Loading runs once on attach and again 500 ms after each resume through a
 * main-looper handler. It passes a storage-permission check and, when a per-tab refresh flag is
 * set, one of three request paths chosen by position type and a feature toggle. Results refill one
 * list in place and reach the subclass through onMagazineListShown, while empty and permission
 * states go to its abstract show and hide methods. onRelease drops every pending handler task, so
 * no delayed load runs after it.
 */
package app.core;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.View;

import com.selrorix.magazine.common.core.communication.data.MagazineData;
import com.selrorix.magazine.settings.fragment.AbsTabFragment;
import com.selrorix.magazine.settings.fragment.GalleryFragment;
import com.selrorix.magazine.settings.ui.view.MagazineTitleBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

abstract class AbstractThumbnailFragment extends SettingsFragmentPresenter
    implements Observer, ThumbnailView2 {

    private Logger log = Logs.getLogger(getClass());
    /**
     * Main-looper handler: the delayed load, the callback redraws and the empty-state updates are
     * all posted here, so onRelease can remove them in one call.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    private AbsTabFragment tabFragment;
    private MagazineTitleBar titleBar;

    private CustomDialog deleteDialog;
    /**
     * The one list every load refills with clear and addAll; it is never reassigned, so
     * getMagazines always returns this same object.
     */
    private List<MagazineData> magazines = new ArrayList<MagazineData>();
    /**
     * Items marked for deletion, keyed by the grid index as a string (the third tile is "2"); the
     * delete dialog hands this map to the presenter together with the list.
     */
    private Map<String, MagazineData> deletedMagazines = new HashMap<>();


    /**
     * Per-permission flag set by checkStoragePermission and the request callbacks; onDenied reads
     * it to choose between opening app settings and only recording the denial.
     */
    private final PermissionPrefs permissionStates = new PermissionPrefs();

    @Override
    public void onAttached(Bundle savedInstanceState) {
        super.onAttached(savedInstanceState);

        // Runs the load at once on attach; onResume posts it again with a delay.
        loadTask.run();

        // Built here so showDeleteDialog normally finds it ready; showDeleteDialog builds it
        // itself if it is still null.
        setupDeleteDialog();
    }

    /**
     * Posted from the request callbacks so the subclass redraws the list on the main thread.
     */
    private Runnable showListTask = new Runnable() {
        @Override
        public void run() {
            onMagazineListShown(magazines);
        }
    };

    /**
     * Kept in a field so the same Runnable can be run at attach, posted with a delay, and removed
     * with the handler's callbacks.
     */
    private Runnable loadTask = new Runnable() {
        @Override
        public void run() {
            loadMagazines();
        }
    };

    /**
     * The check resets the right button text and returns the result of exitSelectMode, so it
     * reports whether a selection was left.
     */
    private void setupTabCallback() {
        tabFragment.forwardToMother(new ConditionCheck() {
            @Override
            public boolean check() {
                titleBar.setRightTextState(false);
                return exitSelectMode();
            }
        });
    }

    /**
     * *************************** MagazineCallback Impl ***********************************************
     */

    @Override
    public void onMagazinesObtained(ArrayList<MagazineData> magazineData) {
        log.debug("[new_thumbnail] [custom] obtainMagazinesSuccess");
        // A null result keeps the old list; any other result, empty included, replaces it and
        // clears this tab's refresh flag, so loadMagazines won't request again until the flag is
        // set.
        if (magazines != null && magazineData != null) {
            magazines.clear();
            magazines.addAll(magazineData);

            MagazineRefreshState.getInstance().setThumbnailRefresh(getPositionType(), false);

            onMagazineListShown(magazines);
        }
    }

    List<MagazineData> getMagazines() {
        return magazines;
    }

    private void setupRightButton() {
        titleBar.setRightViewOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                boolean result = false;
                // Both position types toggle select mode and any other type leaves result false;
                // the value sets the text state, e.g. entering select mode returns true.
                if (getPositionType() == 1) {
                    result = toggleSelectMode();
                } else if (getPositionType() == 0) {
                    result = toggleSelectMode();
                }

                titleBar.setRightTextState(result);
            }
        });

        // Syncs the text with the current mode each time the listener is bound, e.g. when a page
        // still in select mode is shown again.
        refreshRightText();
    }

    void refreshRightText() {
        titleBar.setRightTextState(isSelectMode());
    }

    @Override
    public void onResume() {
        log.debug("[new_thumbnail] onResume");
        super.onResume();

        // With the toggle on, the communication is obtained on resume; onRelease releases it under
        // the same toggle.
        if (FeatureToggle.new_wallpaper.isEnabled()) {
            log.debug("[gallery_test] [set listener]");
            CommunicationProvider.getInstance().getCommunication();
        }
        Fragment fragment = getCurrentFragment();
        log.debug("[wallpaper_test] picFragment:{}", fragment);
        // Reset on every resume so a tab found on an earlier resume is not reused when the current
        // fragment is not a tab.
        tabFragment = null;
        if (fragment instanceof AbsTabFragment) {
            tabFragment = (AbsTabFragment) fragment;
        }
        log.debug("[wallpaper_test] parentFragment:{}", tabFragment);
        if (tabFragment != null) {
            titleBar = tabFragment.getTitleBar();

            // Listeners are bound only when a title bar exists; without one the select-mode button
            // and the back check are not installed. Of PicFragment's pages only the shown one binds.
            if (titleBar != null && fragment.getUserVisibleHint()) {
                titleBar.setRightTextVisibility(View.VISIBLE);
                setupRightButton();
                setupTabCallback();
            }
        }

        // The list load waits 500 ms on the main handler; the permission check and analytics below
        // run right away.
        scheduleLoad();
        checkStoragePermission();
        reportLockShow();
        onStartHook();
        onResumeHook();
    }

    @Override
    public void onVisibilityChanged(boolean isVisible) {
        super.onVisibilityChanged(isVisible);
        if (isVisible) {
            // The shared title bar's button and back check follow the page being shown.
            if (titleBar != null) {
                setupRightButton();
                setupTabCallback();
            }
            onStartHook();
            onResumeHook();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Dismissed on stop so the dialog does not stay over a page that is no longer visible; the
        // same dialog is shown again later.
        dismissDeleteDialog();
    }

    /**
     * Type 0 always reports the local-show event; type 1 reports it when the toggle is on,
     * otherwise the custom-show event; other types report nothing.
     */
    private void reportLockShow() {
        if (getPositionType() == 0) {
            Analytics.report(TrackEvent.mag_lock_local_show, null);
        } else if (getPositionType() == 1) {
            if (FeatureToggle.new_wallpaper.isEnabled()) {
                Analytics.report(TrackEvent.mag_lock_local_show, null);
            } else {
                Analytics.report(TrackEvent.mag_lock_custom_show, null);
            }
        }
    }

    /**
     * Posted rather than run, so the load waits 500 ms after the resume that scheduled it.
     */
    private void scheduleLoad() {
        if (handler != null) {
            handler.postDelayed(loadTask, 500);
        }
    }

    /**
     * Code 1 sets the flag false and calls onPermissionPending, code 3 sets it true, code 2 sets
     * it false; any other code leaves it as it was.
     */
    private void checkStoragePermission() {
        int result = PermissionManager.getInstance()
            .checkPermission("android.permission.WRITE_EXTERNAL_STORAGE");

        if (result == 1) {
            permissionStates.setPermissionGranted("android.permission.WRITE_EXTERNAL_STORAGE", false);
            onPermissionPending();
        } else if (result == 3) {
            permissionStates.setPermissionGranted("android.permission.WRITE_EXTERNAL_STORAGE", true);
        } else if (result == 2) {
            permissionStates.setPermissionGranted("android.permission.WRITE_EXTERNAL_STORAGE", false);
        }
    }

    @Override
    public void onRelease() {

        log.debug("[new_thumbnail] onDestroy()");

        super.onRelease();

        // Removes every pending post, including the delayed load and any list or empty-state
        // updates, so none of them touch views after release.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        // Clears this tab's options, keyed by its type as a string (e.g. "0"), before releasing
        // the communication.
        if (FeatureToggle.new_wallpaper.isEnabled()) {
            MagazineCommunication communication = CommunicationProvider.getInstance().getCommunication();
            communication.setOptions(String.valueOf(getPositionType()), null);
            communication.release();
        }
    }

    @Override
    protected void bindData() {
        // Registers under the shared key so notifications reach onNotified, which requests the
        // list again.
        ObserverManager.getInstance().register("custom_content_fragment_handler", this);
    }

    private void setupDeleteDialog() {
        deleteDialog = new CustomDialog(getActivity()).build();
        deleteDialog.setTitle(getContext().getResources().getString(AppResources.string.magazine_confirm));
        deleteDialog.setMessage(getContext().getResources().getString(AppResources.string.magazine_delete_attention));
        // The native button deletes: the presenter gets the whole list and the marked map. The
        // positive button only dismisses and leaves select mode through clearSelection.
        deleteDialog.setNativeClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getRequester().deleteMagazines(magazines, deletedMagazines);
                dismissDeleteDialog();
                log.debug("[new_thumbnail] native:");
            }
        }).setPositiveClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                log.debug("[new_thumbnail] postive:");
                dismissDeleteDialog();
                clearSelection();
            }
        });
    }

    private void dismissDeleteDialog() {
        if (deleteDialog != null) {
            deleteDialog.dismiss();
        }
    }

    /**
     * *************************** Overridden Methods ***********************************************
     */

    protected abstract ThumbnailPresenterImpl getRequester();
    protected abstract int getPositionType();
    protected abstract void onPermissionPending();
    protected abstract void showPermissionRequest();
    protected abstract void showEmptyState();
    protected abstract void hideEmptyState();
    /**
     * Receives the base list object itself, already refilled.
     */
    protected abstract void onMagazineListShown(@NonNull List<MagazineData> magazines);

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    }

    /**
     * *************************** Selection Mode ***********************************************
     */

    protected boolean toggleSelectMode() {
        // By default select mode never turns on, so the right button always gets the false state.
        return false;
    }

    protected abstract boolean isSelectMode();

    protected abstract boolean exitSelectMode();

    /**
     * *************************** Receiver Implement ***********************************************
     */

    @Override
    public void onNotified(Object... objects) {
        // Any notification requests the list again, skipping the permission check and refresh flag
        // that loadMagazines applies.
        requestMagazines();
    }

    /**
     * *************************** Shared Methods ***********************************************
     */
    private void loadMagazines() {
        int result = PermissionManager.getInstance()
            .checkPermission("android.permission.WRITE_EXTERNAL_STORAGE");

        // Code 1 reaches the request and the UI update; any other code shows the permission
        // state.
        if (result == 1) {
            // Requests only when this tab's refresh flag is set; each successful load clears it,
            // so later resumes keep the current list.
            if (MagazineRefreshState.getInstance().isThumbnailRefresh(getPositionType())) {
                requestMagazines();
            }

            // The empty check runs in a later main-thread message and sees the list as it is when
            // that message runs.
            if (handler != null) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (isMagazineListEmpty()) {
                            showEmptyState();
                        } else {
                            hideEmptyState();
                        }
                    }
                });
            }
        } else if (handler != null) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Exceptions from the subclass's view code are logged here instead of
                        // reaching the looper.
                        try {
                            showPermissionRequest();
                        } catch (Exception e) {
                            log.error(LogTag.zhangyiming, e);
                        }
                    }
                });
        }
    }

    private void requestMagazines() {
        // With the feature toggle on, the local tab requests WALLPAPER data through the presenter;
        // otherwise, and always for the custom tab, each tab uses its own handler.
        if (FeatureToggle.new_wallpaper.isEnabled() && getPositionType() == 0) {
            log.debug("[new_thumbnail] [custom] send request");
            getRequester().obtainMagazines(MagazineType.WALLPAPER);
        } else if (getPositionType() == 0) {
            VirtualServer.getInstance().send(new MagazineRequest(getPositionType(), new EmptyResultCallback() {
                @Override
                public void onSuccessData(Object... objects) {
                    try {
                        // A missing or non-List first argument throws before the list is touched
                        // and is only logged by the catch below.
                        List<MagazineData> magazineDatas = (List<MagazineData>) objects[0];
                        // For type 0 an empty or null result does nothing: the old list and the
                        // refresh flag stay as they were.
                        if (magazineDatas != null && !magazineDatas.isEmpty()) {
                            if (magazines != null) {
                                magazines.clear();
                                magazines.addAll(magazineDatas);
                            }

                            MagazineRefreshState.getInstance()
                                .setThumbnailRefresh(0, false);
                            // Posted so onMagazineListShown runs on the main thread.
                            handler.post(showListTask);
                        }
                    } catch (Exception e) {
                        log.error(LogTag.zhangyiming, e);
                    }
                }

                @Override
                public void onFailure() {
                    super.onFailure();
                }
            }));
        } else if (getPositionType() == 1) {
            log.debug("[new_thumbnail] [custom] send CUSTOM_TYPE");
            VirtualServer.getInstance()
                .send(new CustomMagazineRequest(getPositionType(), new EmptyResultCallback() {
                    @Override
                    public void onSuccessData(Object... objects) {
                        try {
                            List<MagazineData> magazineDatas = (List<MagazineData>) objects[0];
                            // Unlike type 0, an empty non-null result clears the page through
                            // onNoMagazines; a null one changes nothing.
                            if (magazineDatas != null && !magazineDatas.isEmpty()) {
                                if (magazines != null) {
                                    magazines.clear();
                                    magazines.addAll(magazineDatas);
                                }
                                MagazineRefreshState.getInstance()
                                    .setThumbnailRefresh(1, false);
                                handler.post(showListTask);
                            } else if (magazineDatas != null) {
                                // None left, as after the last one was deleted from its preview.
                                onNoMagazines();
                            }
                        } catch (Exception e) {
                            log.error(LogTag.zhangyiming, e);
                        }
                    }

                    @Override
                    public void onFailure() {
                        super.onFailure();
                    }
                }));
        }
    }

    /**
     * Only the storage permission is requested; each callback updates permissionStates, and grants
     * and denials report one analytics event per permission.
     */
    protected void requestStoragePermission() {
        PermissionManager.getInstance().requestPermissions(new String[] {
            "android.permission.WRITE_EXTERNAL_STORAGE"
        }, new SimplePermissionCallback() {

            @Override
            public void onGranted(String... permissions) {
                log.debug("[permission_test] onPermissionGranted");
                if (permissions != null && permissions.length > 0) {
                    log.debug("[permission_test] permission:{} granted", permissions[0]);
                    // Sets the flag back to false, so the next denial only records itself instead
                    // of opening settings.
                    permissionStates.setPermissionGranted(permissions[0], false);

                    // Reloads at once instead of waiting for a resume; loadMagazines checks the
                    // permission code again.
                    loadMagazines();

                    for (String permission : permissions) {
                        AnalyticsParams params = Analytics.newParams();
                        params.putValue("id", permission);
                        Analytics.report(TrackEvent.mag_lock_permission_grant, params);
                    }
                }
            }

            @Override
            public void onDenied(String... permissions) {
                log.debug("[permission_test] onPermissionDenied");
                if (permissions != null && permissions.length > 0) {
                    log.debug("[permission_test] permission:{}", permissions[0]);
                    // Flag true opens app settings, flag false only sets it: a first denial sets
                    // it true and a second in a row opens settings. A resume whose check returns
                    // code 3 also sets it true.
                    if (permissionStates.isPermissionGranted(permissions[0])) {
                        log.debug("[permission_test] permission:{} startSetting", permissions[0]);
                        PermissionManager.getInstance().openAppSettings();
                    } else {
                        permissionStates.setPermissionGranted(permissions[0], true);
                    }
                    for (String permission : permissions) {
                        AnalyticsParams params = Analytics.newParams();
                        params.putValue("id", permission);
                        Analytics.report(TrackEvent.mag_lock_permission_deny, params);
                    }
                }
            }

            @Override
            public void onRationale(String... permissions) {
                log.debug("[permission_test] onRationalShow");
                if (permissions != null && permissions.length > 0) {
                    log.debug("[permission_test] permission:{} rational", permissions[0]);
                    // Resets the flag, so the next denial is handled like a first one.
                    permissionStates.setPermissionGranted(permissions[0], false);
                }
            }
        });
    }

    void openPreview(int position, List<MagazineData> magazineDatas) {
        Analytics.report(TrackEvent.mag_lock_local_preview, null);

        Bundle args = new Bundle();
        // The bundle gets its own copy, so later refills of the shared list do not change the
        // preview's arguments.
        List<MagazineData> list = new ArrayList<>();
        list.addAll(magazineDatas);
        args.putParcelableArrayList("magazineData", (ArrayList<? extends Parcelable>) list);
        args.putInt("position", position);
        args.putInt("position_type", getPositionType());
        // Each preview opened here is flagged as default and carries the tapped position and this
        // tab's type.
        args.putBoolean("isDefault", true);
        showPage("GalleryFragment", GalleryFragment.class.getName(), args);
    }

    @Nullable
    private Fragment getCurrentFragment() {
        return getFragment();
    }

    /**
     * A repeated key replaces the earlier entry.
     */
    void putDeletedMagazine(String index, MagazineData magazineData) {
        if (deletedMagazines != null) {
            log.debug("[new_thumbnail] putDeleteMagazineData:{}", magazineData);
            deletedMagazines.put(index, magazineData);
        }
    }

    @Nullable
    MagazineData removeDeletedMagazine(String index) {
        log.debug("[new_thumbnail] removeDeleteMagazineData:{}", index);

        // Returns the removed entry, or null when that index was not marked.
        if (deletedMagazines != null) {
            MagazineData removed = deletedMagazines.remove(index);
            return removed;
        }
        return null;
    }

    boolean isMagazineListEmpty() {
        if (magazines != null) {
            return magazines.isEmpty();
        }
        return true;
    }

    void clearDeletedMagazines() {
        if (deletedMagazines != null) {
            deletedMagazines.clear();
        }
    }

    void clearMagazines() {
        if (magazines != null) {
            magazines.clear();
        }
    }

    @Nullable
    MagazineData getMagazine(int index) {
        // An index at or beyond the size returns null instead of throwing; with three items, index
        // 3 gives null.
        if (magazines != null && index < magazines.size()) {
            return magazines.get(index);
        }
        return null;
    }

    final MagazineTitleBar getTitleBar() {
        return titleBar;
    }

    /**
     * Builds the dialog first if attach did not.
     */
    final void showDeleteDialog() {
        if (deleteDialog != null) {
            deleteDialog.show();
        } else {
            setupDeleteDialog();
            deleteDialog.show();
        }
    }

    protected abstract boolean clearSelection();

    private void onResumeHook() {

    }

    private void onStartHook() {

    }

}
