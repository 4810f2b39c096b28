/*
 * Shows the device's images in a three-column grid, lets the user tick up to a limit of them and
 * pushes the ticked ones to the crop screen, or opens the camera or gallery screen from a tile. On
 * create it shows a loading dialog and, 400 ms later, starts a MediaStore cursor loader if storage
 * permission is granted. The finished cursor is parsed off the main thread into per-folder lists
 * plus an all-images list, which fill the grid and the folder popup. Wherever magazines is filled
 * it starts with an empty placeholder, so grid position 0 is the camera tile and every other
 * position indexes straight into the list. The limit is 10 minus the custom_max_size argument, and
 * the title-bar label shows the selected count against it.
 */
package com.selrorix.magazine.settings.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v4.widget.Space;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.selrorix.magazine.common.core.communication.data.MagazineData;
import com.selrorix.magazine.settings.abs.AbstractMagazineSettingsFragment;
import com.selrorix.magazine.settings.ui.view.AlbumView;
import com.selrorix.magazine.settings.ui.view.CustomPopupView;
import com.selrorix.magazine.settings.ui.view.MagazineTitleBar;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.core.AlbumAdapter;
import app.core.AlbumChooseItem;
import app.core.Analytics;
import app.core.AnalyticsParams;
import app.core.AppContext;
import app.core.AppResources;
import app.core.FragmentHelper;
import app.core.LoadingDialog;
import app.core.LogTag;
import app.core.Logger;
import app.core.Logs;
import app.core.MagazineRefreshState;
import app.core.PermissionManager;
import app.core.PermissionPrefs;
import app.core.ProgressHelper;
import app.core.ScreenUtil;
import app.core.SimplePermissionCallback;
import app.core.TrackEvent;

public class AlbumFragment extends AbstractMagazineSettingsFragment implements LoaderManager.LoaderCallbacks<Cursor>, View.OnClickListener, CustomPopupView.OnFolderItemSelectListener {
    /**
     * The "?" is later replaced by the selected count and "#" by the selection limit, giving for
     * example "(2/7)" followed by the resource text; both strings are read from AppContext when
     * the class loads.
     */
    public static final String albumEditLabel = "(?/#)" + AppContext.getContext().getResources().getString(AppResources.string.album_edit);
    /**
     * Name of the synthetic folder that holds every parsed image and is placed first in the folder
     * list.
     */
    public static final String allAlbumLabel = AppContext.getContext().getResources().getString(AppResources.string.album_all);
    private RecyclerView recyclerView;
    private AlbumAdapter thumbnailAdapter;
    private CustomPopupView folderPopupView;
    private TextView countView;
    private FragmentActivity activity;
    /**
     * Holds albumEditLabel with "#" already filled in by onCreate, so only "?" is substituted
     * afterwards.
     */
    private String countFormat;
    /**
     * Read from the custom_max_size argument and 0 when absent; the album allows 10 minus this
     * many selections.
     */
    private int maxCustomSize;
    private Loader<Cursor> cursorLoader;
    private LoaderManager loaderManager;
    private LoadingDialog helper;
    private Logger logger = Logs.getLogger(getClass());
    /**
     * Grid data: index 0 is an empty placeholder for the camera tile and the rest are images of
     * the current folder; onDestroy sets it to null, which is why the handlers check it first.
     */
    private List<MagazineData> magazines = new ArrayList<>();
    /**
     * Every delayed post in this class goes through this main-looper handler, so onDestroy can
     * drop them all in one call.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * True until the first parse completes; handleCursor ignores any cursor delivered after that.
     */
    private boolean pendingLoad = true;
    /**
     * Column order matters: parseFolders reads these by index (0 path, 3 row id), and
     * onCreateLoader sorts by index 2, the date added.
     */
    public static final String[] imageProjection = new String[]{
            MediaStore.Images.Media.DATA,
            MediaStore.Images.Media.DISPLAY_NAME,
            MediaStore.Images.Media.DATE_ADDED,
            MediaStore.Images.Media._ID,
    };
    /**
     * Per-permission flag that the camera denial handler reads to choose between marking a first
     * denial and opening the app settings.
     */
    private PermissionPrefs permissionState = new PermissionPrefs();

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Kept so the delayed initCursorLoader can reach the content resolver and the support
        // loader manager; the cast requires a FragmentActivity host.
        this.activity = (FragmentActivity) activity;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A crop started from here pops this album together with itself, so its "pop the album"
        // mark is left over; a new album starts without it.
        MagazineRefreshState.getInstance().setDirty(false);
        // Camera placeholder at position 0, present before any images load.
        magazines.add(new MagazineData());
        thumbnailAdapter = new AlbumAdapter(getContext());
        // Must run before the two lines below, which derive the limit from maxCustomSize; for
        // example custom_max_size 3 gives a limit of 7 and a label of "(?/7)" plus the text.
        initMaxSize();
        this.countFormat = albumEditLabel.replace("#", String.valueOf(10 - maxCustomSize));
        thumbnailAdapter.setMaxSelection(10 - maxCustomSize);
        // The dialog stays up until onFoldersParsed finishes or onStop runs.
        startHelper();
        // The loader starts 400 ms later; if the fragment is destroyed first, onDestroy removes
        // this callback.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                initCursorLoader();
            }
        }, 400);
    }

    private void startHelper() {
        // One dialog is created lazily and reused across calls.
        if (helper == null) {
            helper = new LoadingDialog(getActivity()).create();
        }
        helper.show();
    }

    private void stopHelper() {
        if (helper != null) {
            helper.dismiss();
        }
    }

    private void initCursorLoader() {
        logger.debug("[crop] [album_fragment] [initCursorLoader]");
        // Without the activity or the storage permission no loader starts, and nothing else in
        // this class starts it later.
        if (activity != null) {
            ContentResolver cr = activity.getContentResolver();
            thumbnailAdapter.setContentResolver(cr);
            // status 1 means the permission is granted
            if (PermissionManager.getInstance().checkPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == 1) {
                loaderManager = activity.getSupportLoaderManager();
                // Id 10001 must match the destroyLoader call in onDestroy; the load callbacks come
                // back to this fragment.
                cursorLoader = loaderManager.initLoader(10001, null, this);
            }
        }
    }

    private void initMaxSize() {
        logger.debug("[crop] [album_fragment] [init_max] [max custom size:{}]", maxCustomSize);
        Bundle bundle = getBundle();
        if (bundle != null) {
            // A missing key yields 0, which keeps the full limit of 10.
            maxCustomSize = bundle.getInt("custom_max_size", 0);
            logger.debug("[crop] [album_fragment] [init_max] [max custom size:{}]", maxCustomSize);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // When the refresh mark is set, this pops the back stack and clears the mark so the pop
        // happens only once.
        checkShouldPop();
        // Re-reads the adapter's selection count so the label matches after returning from another
        // screen; countView comes from initView, so the view must exist by onResume.
        refreshList();
        checkCameraPermission();
    }

    private void refreshList() {
        if (thumbnailAdapter != null) {
            int selectedCount = thumbnailAdapter.getSelectedCount();
            logger.debug("[crop] [album_fragment] [refresh_list] [editCount:{}]", selectedCount);
            countView.setText(countFormat.replace("?", String.valueOf(selectedCount)));
            thumbnailAdapter.notifyDataSetChanged();
        }
    }

    private void checkShouldPop() {
        if (MagazineRefreshState.getInstance().isDirty()) {
            logger.debug("[crop] [album_fragment] [check_should_pop] [pop]");
            FragmentHelper.getInstance().popBackStack();
            MagazineRefreshState.getInstance().setDirty(false);
        }
    }

    private void checkCameraPermission() {
        // syncs the stored camera permission flag with the current status code
        int checkCameraPermission = PermissionManager.getInstance().checkPermission(Manifest.permission.CAMERA);
        // Codes 1 and 2 clear the stored flag and code 3 sets it, so the flag that onDenied in
        // openCamera reads is refreshed on every resume.
        if (checkCameraPermission == 1) {
            permissionState.setPermissionGranted(Manifest.permission.CAMERA, false);
        } else if (checkCameraPermission == 3) {
            permissionState.setPermissionGranted(Manifest.permission.CAMERA, true);
        } else if (checkCameraPermission == 2) {
            permissionState.setPermissionGranted(Manifest.permission.CAMERA, false);
        }
    }

    @Override
    protected void initView(View parent) {
        folderPopupView = (CustomPopupView) parent.findViewById(AppResources.id.view_popup_folder_window);
        folderPopupView.setFolderItemSelectListener(this);
        recyclerView = (RecyclerView) parent.findViewById(AppResources.id.thumbnail_recycler);
        // Three columns; the Space footer set below adds 45 dp of empty room after the last row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 3);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setAdapter(thumbnailAdapter);
        // Tapping a tile goes to onThumbnailClick (camera or gallery), while the item listener
        // below goes to onCheckClick, which toggles selection.
        thumbnailAdapter.setClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onThumbnailClick(v);
            }
        });
        thumbnailAdapter.setOnItemClickListener(new AlbumAdapter.OnAlbumItemClickListener() {
            @Override
            public void onItemClick(View v) {
                onCheckClick(v);
            }
        });
        Space view = new Space(getContext());
        view.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, ScreenUtil.dpToPx(getContext(), 45.0F)));
        thumbnailAdapter.setFooterView(view);
        setupTitleBar(parent);
    }

    private void onThumbnailClick(View v) {
        // The adapter position equals the index in magazines because both begin with the
        // placeholder.
        int position = recyclerView.getChildPosition(v);
        logger.debug("[thumbnail] click position:{}", position);
        if (position == 0) {
            openCamera();
        } else {
            openGallery(position);
        }
    }

    private void openGallery(int position) {
        Bundle bundle = new Bundle();
        logger.debug("[album] magazines:{}", magazines);
        ArrayList<MagazineData> magazineData = new ArrayList<>();
        // Copies the whole current list including the placeholder, so position indexes this copy
        // the same way it indexes the grid.
        magazineData.addAll(magazines);
        // Sends the computed limit, not the raw argument: a received 3 is passed on as 7.
        bundle.putInt("custom_max_size", 10 - maxCustomSize);
        bundle.putParcelableArrayList("magazineData", magazineData);
        bundle.putInt("position", position);
        bundle.putBoolean("isDefault", false);
        bundle.putString("current_folder_name", thumbnailAdapter.getAlbumName());
        pushFragment("GalleryFragment", GalleryFragment.class.getName(), bundle);
    }


    private void onCheckClick(View v) {
        AlbumView albumView = (AlbumView) v;
        int position = recyclerView.getChildPosition(v);
        logger.debug("[thumbnail] check click position:{}", position);
        // The list is null after onDestroy.
        if (magazines == null) return;
        int allSize = magazines.size();
        logger.debug("[thumbnail] check click allSize:{}", allSize);
        // Taps past the end of the list, such as on the footer, are ignored.
        if (position > (allSize - 1)) return;
        MagazineData magazineData = magazines.get(position);
        String filePath = magazineData.getFilePath();
        logger.debug("[thumbnail] check click filePath:{}", filePath);
        if (TextUtils.isEmpty(filePath)) return;
        // Position 0, the camera placeholder, is never selectable.
        if (position <= 0) return;
        // Selection is keyed by filePath, which parseFolders makes distinct per image through its
        // time-based id.
        boolean isCheckedPosition = thumbnailAdapter.isSelected(filePath);
        logger.debug("[thumbnail] check click position:{} isCheckedPosition:{}", position, isCheckedPosition);
        if (!isCheckedPosition) {
            // With a limit of 7, the eighth tick shows the pick_least toast instead of selecting.
            if (thumbnailAdapter.getSelectedCount() < (10 - maxCustomSize)) {
                if (thumbnailAdapter.selectItem(filePath, magazineData)) {
                    logger.debug("[thumbnail] check success");
                    albumView.setChecked(true);
                    int selectedCount = thumbnailAdapter.getSelectedCount();
                    countView.setText(countFormat.replace("?", String.valueOf(selectedCount)));
                }
            } else {
                ProgressHelper.showProgress(getResources().getString(AppResources.string.pick_least));
            }
        } else {
            if (thumbnailAdapter.removeSelected(filePath)) {
                logger.debug("[thumbnail] uncheck success");
                albumView.setChecked(false);
                int editCount = thumbnailAdapter.getSelectedCount();
                logger.debug("[thumbnail] editCount:{}", editCount);
                countView.setText(countFormat.replace("?", String.valueOf(editCount)));
                // Once the last item is removed, clearSelected resets the adapter's selection
                // state and the label is forced back to 0.
                if (thumbnailAdapter.getSelectedCount() == 0) {
                    thumbnailAdapter.clearSelected();
                    countView.setText(countFormat.replace("?", String.valueOf(0)));
                }
            }
        }
    }

    private void setupTitleBar(View parent) {
        MagazineTitleBar titleBar = (MagazineTitleBar) parent.findViewById(AppResources.id.magazine_album_title);
        titleBar.setLeftView(AppResources.drawable.icon_setting_back, getResources().getString(AppResources.string.magazine_gallery_title_text), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackClick();
            }
        });
        // Inflated without a parent; it becomes the title bar's right view, and tapping it starts
        // the crop flow.
        countView = (TextView) LayoutInflater.from(getContext()).inflate(AppResources.layout.textview_custom, null);
        countView.setText(countFormat.replace("?", "0"));
        countView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gotoCrop();
            }
        });
        titleBar.setCustomRightView(countView);
    }

    private void gotoCrop() {
        // The cast requires getSelectedData to return an ArrayList, which putParcelableArrayList
        // needs.
        ArrayList<MagazineData> selectedData = (ArrayList<MagazineData>) thumbnailAdapter.getSelectedData();
        logger.debug("[crop] [album_fragment] [goto_crop] [list:{}]", selectedData);
        if (selectedData != null) {
            int selectedCount = selectedData.size();
            logger.debug("[crop] [album_fragment] [goto_crop] [size:{}]", selectedCount);
            // Only 1 up to the limit proceeds to CropFragment; zero shows a toast, and a count
            // above the limit does nothing.
            if ((selectedCount) > 0 && selectedCount <= (10 - maxCustomSize)) {
                Bundle bundle = new Bundle();
                bundle.putParcelableArrayList("magazineData", selectedData);
                pushFragment("CropFragment", CropFragment.class.getName(), bundle);
            } else if (selectedCount == 0) {
                ProgressHelper.showProgress(getResources().getString(AppResources.string.pick_any_pic));
            }
        }
    }

    private void openCamera() {
        // The camera path needs mounted external storage; otherwise the no_sdcard toast is shown.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            int checkCameraPermission =
                    PermissionManager.getInstance().checkPermission(Manifest.permission.CAMERA);
            // Status 1 opens the camera right away; any other status goes through a permission
            // request.
            if (checkCameraPermission == 1) {
                Analytics.track(TrackEvent.mag_lock_upload_camera, null);
                pushFragment("CameraFragment", CameraFragment.class.getName());
            } else {
                PermissionManager.getInstance().requestPermissions(new String[]{Manifest.permission.CAMERA}, new SimplePermissionCallback() {
                    @Override
                    public void onGranted(String... permissions) {
                        if (permissions != null && permissions.length > 0) {
                            logger.debug("[album_test] permission:{}", permissions[0]);
                            // Clearing the flag means a later denial is treated as a first denial
                            // again.
                            permissionState.setPermissionGranted(permissions[0], false);
                            if (handler != null) {
                                // The push is posted 100 ms later through the handler instead of
                                // running inside the permission callback.
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        pushFragment("CameraFragment", CameraFragment.class.getName());
                                    }
                                }, 100);
                            }
                            for (String permission : permissions) {
                                AnalyticsParams nextArgs = Analytics.newParams();
                                nextArgs.put("id", permission);
                                Analytics.track(TrackEvent.mag_lock_permission_grant, nextArgs);
                            }
                        }
                    }

                    @Override
                    public void onDenied(String... permissions) {
                        ProgressHelper.showProgress(getContext().getString(AppResources.string.permission_toast));
                        if (permissions != null && permissions.length > 0) {
                            logger.debug("[album_test] permission:{}", permissions[0]);
                            // A set flag, left by an earlier denial or by status 3 on resume,
                            // sends the user to the app settings; otherwise the flag is set so the
                            // next denial does that.
                            if (permissionState.isPermissionGranted(permissions[0])) {
                                logger.debug("[album_test] permission:{} startSetting", permissions[0]);
                                PermissionManager.getInstance().openAppSettings();
                            } else {
                                permissionState.setPermissionGranted(permissions[0], true);
                            }
                            for (String permission : permissions) {
                                AnalyticsParams nextArgs = Analytics.newParams();
                                nextArgs.put("id", permission);
                                Analytics.track(TrackEvent.mag_lock_permission_deny, nextArgs);
                            }
                        }
                    }

                    @Override
                    public void onRationale(String... permissions) {
                        ProgressHelper.showProgress(getContext().getString(AppResources.string.permission_toast));
                        if (permissions != null && permissions.length > 0) {
                            logger.debug("[album_test] permission:{}", permissions[0]);
                            // A rationale clears the flag, so the next denial only marks it again.
                            permissionState.setPermissionGranted(permissions[0], false);
                        }
                    }
                });
            }
        } else {
            ProgressHelper.showProgress(getContext().getString(AppResources.string.no_sdcard));
        }
    }

    @Override
    protected int getLayoutId() {
        return AppResources.layout.fragment_album_layout;
    }

    @Override
    public void onClick(View v) {

    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Null data and non-OK results return early; an OK result only logs the extra_photo_url
        // value.
        if (data == null) return;
        if (resultCode != Activity.RESULT_OK) return;
        String photoUrl = data.getStringExtra("extra_photo_url");
        logger.debug("[album_test] photoUrl:{}", photoUrl);
    }

    @Override
    public void onPause() {
        logger.debug("[album_test] onPause");
        super.onPause();
    }

    @Override
    public void onStop() {
        logger.debug("[album_test] onStop");
        super.onStop();
        // Dismisses the loading dialog on stop even if parsing has not finished.
        stopHelper();
    }

    @Override
    public void onDestroyView() {
        logger.debug("[album_test] onDestroyView");
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        logger.debug("[album_test] onDestroy");
        super.onDestroy();
        if (handler != null) {
            // Drops pending delayed loader starts, parses and camera pushes so none runs after
            // destroy.
            handler.removeCallbacksAndMessages(null);
        }
        if (thumbnailAdapter != null && magazines != null) {
            thumbnailAdapter.clearSelected();
            magazines.clear();
            thumbnailAdapter.notifyDataSetChanged();
        }
        // After this, the null checks in onCheckClick, onFoldersParsed and onFolderSelected make
        // late callbacks return without touching the grid.
        magazines = null;
        thumbnailAdapter = null;
        // Cancels any running load, then removes loader 10001 from the manager.
        if (cursorLoader != null) {
            logger.debug("[album_test] [loader] cancelLoad");
            cursorLoader.cancelLoad();
        }
        if (loaderManager != null) {
            logger.debug("[album_test] [loader] destroyLoader");
            loaderManager.destroyLoader(10001);
        }
    }

    /**
     * Returns true when it used the back press to leave selection mode, so onRequestBack stops
     * there.
     */
    private boolean dismissSwitcher() {
        if (thumbnailAdapter != null) {
            if (thumbnailAdapter.isSelectMode()) {
                logger.debug("[album_test] isLongSwitcher");
                thumbnailAdapter.clearSelected();
                thumbnailAdapter.notifyDataSetChanged();
                return true;
            } else {
                return false;
            }
        }
        return false;
    }

    @Override
    public boolean onRequestBack() {
        logger.debug("[album_test] onRequestBack");
        // Back first leaves selection mode, then closes the folder popup, and only then falls
        // through to the default handling.
        if (dismissSwitcher()) return true;
        if (folderPopupView != null && folderPopupView.isShowing()) {
            folderPopupView.dismiss();
            return true;
        }
        return super.onRequestBack();
    }


    private void parseCursorData(final Cursor cursor) {
        logger.debug("[album_test] doParseData");
        // Parsing runs in doInBackground; onPostExecute hands the folders to onFoldersParsed on
        // the main thread.
        new AsyncTask<Cursor, Void, List<AlbumChooseItem>>() {
            @Override
            protected List<AlbumChooseItem> doInBackground(Cursor... params) {
                return parseFolders(params);
            }

            @Override
            protected void onPostExecute(List<AlbumChooseItem> result) {
                onFoldersParsed(result);
            }
        }.execute(cursor);
    }

    private void onFoldersParsed(List<AlbumChooseItem> result) {
        try {
            logger.debug("[album_test] onPostExecute");
            logger.debug("[album_test] onPostExecute imageFolders:{}", result);
            // Builds the all-images folder by joining each folder's images in list order, which is
            // the order each folder first appears in the newest-first cursor.
            AlbumChooseItem albumChooseItem = new AlbumChooseItem();
            albumChooseItem.setName(allAlbumLabel);
            List<MagazineData> allMagazineData = new ArrayList<>();
            for (AlbumChooseItem imageFolder : result) {
                List<MagazineData> magazineData = imageFolder.getImages();
                if (magazineData == null || magazineData.isEmpty()) continue;
                allMagazineData.addAll(magazineData);
            }
            if (!allMagazineData.isEmpty()) {
                // The cover is the first image of the first folder, which is the newest row that
                // passed the filters.
                albumChooseItem.setCoverPath(allMagazineData.get(0).getCustomOriginalPath());
            }
            albumChooseItem.setImages(allMagazineData);
            albumChooseItem.setCount(allMagazineData.size());
            // Putting it at index 0 makes it the folder shown by default and the first entry in
            // the popup.
            result.add(0, albumChooseItem);
            if (result.size() > 0) {
                AlbumChooseItem item = result.get(0);
                if (item != null && item.getImages() != null) {
                    String name = item.getName();
                    logger.debug("[album_test] first foldName:{}", name);
                    if (magazines != null && thumbnailAdapter != null) {
                        // Rebuilds the list with the placeholder first and the all-images folder
                        // after it.
                        magazines.clear();
                        magazines.add(new MagazineData());
                        magazines.addAll(item.getImages());
                        thumbnailAdapter.setItems(magazines);
                        thumbnailAdapter.setAlbumName(name);
                        thumbnailAdapter.notifyDataSetChanged();
                        int selectedCount = thumbnailAdapter.getSelectedCount();
                        countView.setText(countFormat.replace("?", String.valueOf(selectedCount)));
                    }
                }
                folderPopupView.setFolders(result);
            }
            // Set only after a successful pass, so later cursors are ignored; an exception earlier
            // leaves it true and the dialog up until onStop.
            pendingLoad = false;
            stopHelper();
        } catch (Exception e) {
            logger.error(LogTag.zhangyiming, e);
        }
    }

    // Groups the cursor's images by their parent folder.
    @NonNull
    private List<AlbumChooseItem> parseFolders(Cursor[] params) {
        // A null or empty cursor gives an empty list.
        List<AlbumChooseItem> imageFolders = new ArrayList<>();
        Cursor data = null;
        try {
            logger.debug("[album_test] doInBackground");
            data = params[0];
            logger.debug("[album_test] doInBackground data:{}", data);
            if (data != null && data.getCount() > 0) {
                data.moveToFirst();
                int i = 0;
                do {
                    MagazineData magazineData = new MagazineData();
                    String originPath = data.getString(data.getColumnIndexOrThrow(imageProjection[0]));
                    logger.debug("[album_test] doInBackground originPath:{}", originPath);
                    // A continue in this do-while jumps to moveToNext, so skipped rows still
                    // advance the cursor and do not increase i.
                    if (TextUtils.isEmpty(originPath)) continue;
                    data.getString(data.getColumnIndexOrThrow(imageProjection[1]));
                    data.getLong(data.getColumnIndexOrThrow(imageProjection[2]));
                    int imageId = data.getInt(data.getColumnIndexOrThrow(imageProjection[3]));
                    magazineData.setImageId(imageId);
                    logger.debug("[album_test] doInBackground imageId:{}", imageId);
                    if (TextUtils.isEmpty(originPath)) continue;
                    File file = new File(originPath);
                    // Rows whose file is missing or empty are dropped.
                    if (!file.exists()) continue;
                    long length = file.length();
                    if (length <= 0) continue;
                    magazineData.setCustomOriginalPath(originPath);
                    // Kept rows with i 0, 1 and 2 get ids t, t+1000 and t+2000, so ids and file
                    // paths differ within one parse.
                    long currentTimeMillis = System.currentTimeMillis() + (i * 1000);
                    magazineData.setId(String.valueOf(currentTimeMillis));
                    magazineData.setType("static");
                    magazineData.setFilePath("custom/" + String.valueOf(currentTimeMillis) + ".vld");
                    logger.debug("[album_test] doInBackground filePath:{}", magazineData.getFilePath());
                    File folderFile = file.getParentFile();
                    AlbumChooseItem imageFolder = new AlbumChooseItem();
                    String folderName = folderFile.getName();
                    imageFolder.setName(folderName);
                    magazineData.setFolderName(folderName);
                    imageFolder.setPath(folderFile.getAbsolutePath());
                    imageFolder.setCoverPath(originPath);
                    // contains and indexOf use AlbumChooseItem.equals; when a matching folder
                    // exists, the new item is discarded and the image is added to that folder
                    // instead.
                    if (!imageFolders.contains(imageFolder)) {
                        List<MagazineData> imageFiles = new ArrayList<>();
                        imageFiles.add(magazineData);
                        imageFolder.setCount(imageFolder.getCount() + 1);
                        imageFolder.setImages(imageFiles);
                        imageFolders.add(imageFolder);
                    } else {
                        AlbumChooseItem folderItem = imageFolders.get(imageFolders.indexOf(imageFolder));
                        folderItem.getImages().add(magazineData);
                        folderItem.setCount(folderItem.getCount() + 1);
                    }
                    i++;
                } while (data.moveToNext());
            }
        } catch (Exception e) {
            logger.error(LogTag.zhangyiming, e);
        } finally {
            // The cursor is closed here whether parsing succeeded or threw.
            if (data != null) {
                try {
                    logger.debug("[cursor_test] close");
                    data.close();
                } catch (Exception e) {
                    logger.warn(e);
                }
            }
        }
        return imageFolders;
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        logger.debug("[album_test] onCreateLoader");
        // Queries every external image with the projection above, ordered by date added, newest
        // first.
        return new CursorLoader(getContext(), MediaStore.Images.Media.EXTERNAL_CONTENT_URI, imageProjection, null, null, (imageProjection[2] + " DESC"));
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, final Cursor cursor) {
        handleCursor(loader, cursor);
    }

    public void handleCursor(Loader<Cursor> loader, final Cursor cursor) {
        logger.debug("[album_test] [loader] onLoadFinished");
        // Parsing is posted 200 ms later, and only while no parse has completed.
        if (pendingLoad) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    logger.debug("[album_test] [loader] doParseData");
                    parseCursorData(cursor);
                }
            }, 200);
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        logger.debug("[album_test] onLoaderReset");
    }

    @Override
    public void onFolderSelected(AlbumChooseItem albumItem) {
        // A folder without an image list or a destroyed fragment leaves the grid as it is.
        if (albumItem == null) return;
        if (albumItem.getImages() == null) return;
        if (magazines == null) return;
        if (thumbnailAdapter != null) {
            // Refills the same magazines list with the placeholder first, without calling setItems
            // as onFoldersParsed does.
            magazines.clear();
            magazines.add(new MagazineData());
            magazines.addAll(albumItem.getImages());
            String name = albumItem.getName();
            // The popup's label shows the chosen folder's name.
            folderPopupView.setNumText(name);
            thumbnailAdapter.setAlbumName(name);
            thumbnailAdapter.notifyDataSetChanged();
        }
    }
}
