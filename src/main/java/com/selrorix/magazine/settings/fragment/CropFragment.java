/*
 * Crops one or more images to the screen's aspect ratio and registers the results as custom
 * magazine entries. A camera crop gets one URI and builds a new MagazineData for it. An album crop
 * gets a MagazineData list and walks it with currentPosition, cropping each original into that
 * entry's file path. initView shows a loading dialog and loads the first image after a delay.
 * onLoadComplete arms the title bar's right button, which crops and saves. Each cropped result
 * either loads the next image or sends the whole list to CreateCustomHandler. A successful send
 * updates MagazineRefreshState and pops two back-stack entries.
 */
package com.selrorix.magazine.settings.fragment;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.selrorix.magazine.common.core.communication.data.MagazineData;
import com.selrorix.magazine.settings.abs.AbstractMagazineSettingsFragment;
import com.selrorix.magazine.settings.ui.crop.view.GestureCropImageView;
import com.selrorix.magazine.settings.ui.crop.view.OverlayView;
import com.selrorix.magazine.settings.ui.crop.view.TransformImageView;
import com.selrorix.magazine.settings.ui.crop.view.UCropView;
import com.selrorix.magazine.settings.ui.view.MagazineTitleBar;

import java.io.File;
import java.util.ArrayList;

import app.core.AppContext;
import app.core.AppResources;
import app.core.CreateCustomHandler;
import app.core.CropCallback;
import app.core.EmptyResultCallback;
import app.core.FragmentHelper;
import app.core.LoadingDialog;
import app.core.LogTag;
import app.core.Logger;
import app.core.Logs;
import app.core.MagazineRefreshState;
import app.core.ScreenUtil;
import app.core.StoragePaths;
import app.core.TaskScheduler2;
import app.core.ThumbnailCheckList;
import app.core.UriUtils;
import app.core.VirtualServer;

public class CropFragment extends AbstractMagazineSettingsFragment implements TransformImageView.TransformImageListener {
    /**
     * Both labels start with "(?/#)": '?' is replaced by the number of images still to crop and
     * '#' by the total. For example, 3 images show "(3/3)" followed by the next text before the
     * first crop.
     */
    public static final String nextLabel = "(?/#)" + AppContext.getContext().getResources().getString(AppResources.string.crop_next);
    public static final String doneLabel = "(?/#)" + AppContext.getContext().getResources().getString(AppResources.string.crop_done);
    /**
     * Cropped images are always saved as JPEG, and cropAndSave passes quality 80.
     */
    private static final Bitmap.CompressFormat compressFormat = Bitmap.CompressFormat.JPEG;
    private GestureCropImageView cropImageView;
    /**
     * In album mode, the entries to crop, in order. In camera mode, created by initCameraImage to
     * hold the one new entry.
     */
    private ArrayList<MagazineData> magazineDataList;
    private LoadingDialog loadingDialog;
    private TextView customRightView;
    /**
     * Index of the album entry currently shown. It equals the list size once every entry is
     * cropped.
     */
    private int currentPosition;
    private String cameraUri;
    private boolean isCamera;
    private Logger logger = Logs.getLogger(getClass());

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
    }

    /**
     * Creates the dialog once and reuses it for every later show.
     */
    private void showLoading() {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(getActivity()).create();
        }
        loadingDialog.show();
    }

    private void hideLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    private void initData() {
        Bundle bundle = getBundle();
        if (bundle != null) {
            isCamera = bundle.getBoolean("is_camera", false);
            logger.debug("[crop] [crop_fragment] [init_data] [isCamera:{}]", isCamera);
            if (isCamera) {
                // Sets the flag that CameraFragment's onResume reads, so once this screen is
                // popped the camera screen pops itself too.
                MagazineRefreshState.getInstance().setLoading(true);
                cameraUri = bundle.getString("extra_photo_url", null);
                logger.debug("[crop] [crop_fragment] [init_data] [camera] [cameraUri:{}]", cameraUri);
            } else {
                // Album mode needs the "magazineData" key. Without it the list stays null and no
                // image loads.
                magazineDataList = bundle.getParcelableArrayList("magazineData");
                logger.debug("[crop] [crop_fragment] [init_data] [album] [customList:{}]", magazineDataList);
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return AppResources.layout.fragment_crop_layout;
    }

    @Override
    protected void initView(View contentView) {
        showLoading();
        UCropView uCropView = (UCropView) contentView.findViewById(AppResources.id.crop);
        setupOverlay(uCropView);
        setupCropView(uCropView);
        setupTitleBar(contentView);
        initCropImage();
    }

    private void setupCropView(UCropView uCropView) {
        cropImageView = uCropView.getCropImageView();
        cropImageView.setRotateEnabled(false);
        int screenW = ScreenUtil.getScreenWidth(getContext());
        int screenH = ScreenUtil.getScreenHeight(getContext());
        // The crop frame matches the screen's shape; for example, 1080x1920 gives 0.5625.
        cropImageView.setTargetAspectRatio((float) screenW / screenH);
        cropImageView.setMaxScaleMultiplier(10);
        cropImageView.setImageToWrapCropBoundsAnimDuration(500L);
        cropImageView.setTransformImageListener(this);
    }

    private void setupOverlay(UCropView uCropView) {
        OverlayView overlayView = uCropView.getOverlayView();
        overlayView.setShowCropFrame(true);
        overlayView.setShowCropGrid(true);
        overlayView.setDimmedColor(Color.TRANSPARENT);
        overlayView.setDimmedColor(getResources().getColor(AppResources.color.ucrop_color_default_dimmed));
        overlayView.setOvalDimmedLayer(false);
    }

    private void setupTitleBar(View contentView) {
        MagazineTitleBar titleBar = (MagazineTitleBar) contentView.findViewById(AppResources.id.magazine_setting_title);
        titleBar.setLeftView(AppResources.drawable.icon_setting_back, getResources().getString(AppResources.string.magazine_gallery_title_text), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackClick();
            }
        });
        // The label starts as "(1/1)" with the done text for a camera crop or a single image. For
        // n > 1 images it starts as "(n/n)" with the next text. With no list, the inflated view
        // keeps its own text.
        customRightView = (TextView) LayoutInflater.from(getContext()).inflate(AppResources.layout.textview_custom, null);
        if (isCamera) {
            String replace = doneLabel.replace("?", "1").replace("#", "1");
            customRightView.setText(replace);
        } else if (magazineDataList != null && !magazineDataList.isEmpty()) {
            int size = magazineDataList.size();
            String text = size == 1 ? doneLabel.replace("?", String.valueOf(size)).replace("#", String.valueOf(size)) : nextLabel.replace("?", String.valueOf(size)).replace("#", String.valueOf(size));
            customRightView.setText(text);
        }
        titleBar.setCustomRightView(customRightView);
    }

    private void cropAndSave() {
        // The callback's resultUri is only logged. What happens next depends on whether this is a
        // camera or album crop.
        cropImageView.cropAndSaveImage(compressFormat, 80, new CropCallback() {
            @Override
            public void onBitmapCropped(@NonNull Uri resultUri) {
                try {
                    logger.debug("[crop] [crop_fragment] [on_bitmap_cropped] [resultUri:{}]", resultUri);
                    if (isCamera) {
                        handleCameraResult();
                    } else {
                        handleAlbumResult();
                    }
                } catch (Exception e) {
                    logger.error(LogTag.zhangyiming, e);
                } finally {
                    // Hides the dialog whether the handler finished or threw. The send's outcome
                    // arrives later through onCropResult.
                    hideLoading();
                }
            }

            @Override
            public void onCropFailure(@NonNull Throwable t) {
                logger.error(LogTag.zhangyiming, "[crop] [crop_fragment] [on_crop_failure]", t);
                // The two pops remove this screen and the entry below it.
                FragmentHelper.getInstance().popBackStack();
                FragmentHelper.getInstance().popBackStack();
            }
        });
    }

    private void handleAlbumResult() {
        if (magazineDataList == null) {
            return;
        }
        int size = magazineDataList.size();
        // Counts the image just cropped. With 3 entries, the first crop makes it 1, so entry 1
        // loads next.
        currentPosition++;
        logger.debug("[crop] [crop_fragment] [album_finish] [currentPosition:{}] [size:{}]", currentPosition, size);
        // The whole list is sent only once every entry is cropped, and it is sent as a copy so the
        // handler gets its own list object.
        if (currentPosition == size) {
            ArrayList<MagazineData> vlds = new ArrayList<>();
            vlds.addAll(magazineDataList);
            logger.debug("[crop] [crop_fragment] [album_finish] [position == size finish] [list:{}]", vlds);
            VirtualServer.getInstance().send(new CreateCustomHandler(vlds, new EmptyResultCallback() {
                @Override
                public void onSuccess() {
                    super.onSuccess();
                    onCropResult(true);
                }

                @Override
                public void onFailure() {
                    super.onFailure();
                    // Steps back so the next click crops the last image again and resends the list.
                    currentPosition--;
                    onCropResult(false);
                }
            }));
        } else if (currentPosition < size) {
            logger.debug("[crop] [crop_fragment] [album_finish] [没切够 切下一张] [currentPosition:{}]", currentPosition);
            // Counts the remaining images, including the one about to load. Size 3 at position 1
            // gives 2, shown as "(2/3)" with the next text. Position 2 gives 1, shown as "(1/3)"
            // with the done text.
            int nextSurplus = size - currentPosition;
            String text = nextSurplus > 1 ? nextLabel.replace("?", String.valueOf(nextSurplus)).replace("#", String.valueOf(size)) : doneLabel.replace("?", String.valueOf(nextSurplus))
                    .replace("#", String.valueOf(size));
            customRightView.setText(text);
            MagazineData magazineData = magazineDataList.get(currentPosition);
            String originalPath = UriUtils.getUri(magazineData.getCustomOriginalPath());
            // A missing source or destination returns with the previous image still shown and the
            // position already advanced.
            if (TextUtils.isEmpty(originalPath)) {
                return;
            }
            String filePath = magazineData.getFilePath();
            String fullPath = StoragePaths.resolveMagazinePath(filePath, true, true);
            logger.debug("[crop] [crop_fragment] [album_finish] [fullPath:{}]", fullPath);
            if (TextUtils.isEmpty(fullPath)) {
                return;
            }
            // The source is the entry's original image, and the second URI points at the resolved
            // magazine file for this entry.
            cropImageView.setImageUri(Uri.parse(originalPath), Uri.fromFile(new File(fullPath)));
        }
    }

    private void handleCameraResult() {
        // initCameraImage creates this list; if it never ran, nothing is sent.
        if (magazineDataList == null) {
            return;
        }
        ArrayList<MagazineData> vlds = new ArrayList<>();
        vlds.addAll(magazineDataList);
        logger.debug("[crop] [crop_fragment] [camera_finish] [list:{}]", vlds);
        // Only success continues. On failure nothing further happens here, so the screen stays
        // open.
        VirtualServer.getInstance().send(new CreateCustomHandler(vlds, new EmptyResultCallback() {
            @Override
            public void onSuccess() {
                super.onSuccess();
                onCropResult(true);
            }

            @Override
            public void onFailure() {
                super.onFailure();
            }
        }));
    }

    private void initCropImage() {
        // Waits 200 ms on the main thread before loading. Any exception from loading is only
        // logged.
        TaskScheduler2.getInstance().postDelayedOnMain(new Runnable() {
            @Override
            public void run() {
                try {
                    if (isCamera) {
                        initCameraImage();
                    } else {
                        initAlbumImage();
                    }
                } catch (Exception e) {
                    logger.error(LogTag.zhangyiming, e);
                }
            }
        }, 200L);
    }

    private void initAlbumImage() {
        if (magazineDataList == null || magazineDataList.isEmpty()) {
            logger.debug("[crop] [crop_fragment] [init_album] [first] [customList is null or empty]");
            return;
        }
        MagazineData magazineData = magazineDataList.get(0);
        // Album cropping always starts again at the first entry.
        currentPosition = 0;
        String originalPath = UriUtils.getUri(magazineData.getCustomOriginalPath());
        logger.debug("[crop] [crop_fragment] [init_album] [first] [uri:{}]", originalPath);
        if (TextUtils.isEmpty(originalPath)) {
            logger.debug("[crop] [crop_fragment] [init_album] [first] [default uri is null]");
            return;
        }
        String filePath = magazineData.getFilePath();
        if (TextUtils.isEmpty(filePath)) {
            logger.debug("[crop] [crop_fragment] [init_album] [first] [savePath is null]");
            return;
        }
        String fullPath = StoragePaths.resolveMagazinePath(filePath, true, true);
        logger.debug("[crop] [crop_fragment] [init_album] [first] [fullPath:{}]", fullPath);
        if (TextUtils.isEmpty(fullPath)) {
            return;
        }
        cropImageView.setImageUri(Uri.parse(originalPath), Uri.fromFile(new File(fullPath)));
    }

    private void initCameraImage() {
        // The current time in milliseconds serves as both the entry id and the file name; for
        // example, id 12345 gives "custom/12345.vld".
        String id = String.valueOf(System.currentTimeMillis());
        String savePath = "custom/" + id + ".vld";
        logger.debug("[crop] [crop_fragment] [init_camera] [savePath:{}]", savePath);
        MagazineData magazineData = new MagazineData();
        magazineData.setId(id);
        magazineData.setType("static");
        magazineData.setFilePath(savePath);
        if (magazineDataList == null) {
            magazineDataList = new ArrayList<>();
        }
        // The entry is appended each time this runs, so the list holds one entry per call.
        magazineDataList.add(magazineData);
        String fullPath = StoragePaths.resolveMagazinePath(savePath, true, true);
        logger.debug("[crop] [crop_fragment] [init_camera] [fullPath:{}]", fullPath);
        if (TextUtils.isEmpty(fullPath)) {
            return;
        }
        cropImageView.setImageUri(Uri.parse(cameraUri), Uri.fromFile(new File(fullPath)));
    }


    @Override
    public void onStop() {
        super.onStop();
        if (cropImageView != null) {
            // Stops pending crop animations and dismisses the dialog so neither outlives the
            // visible screen.
            cropImageView.cancelAllAnimations();
        }
        hideLoading();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onLoadComplete() {
        logger.debug("[crop] [crop_fragment] [onLoadComplete]");
        hideLoading();
        // The button gets its click only after an image has loaded. After the dialog is shown,
        // cropping waits a further 1000 ms.
        customRightView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLoading();
                TaskScheduler2.getInstance().postDelayedOnMain(new Runnable() {
                    @Override
                    public void run() {
                        cropAndSave();
                    }
                }, 1000L);
            }
        });
    }

    @Override
    public void onLoadFailure(@NonNull Exception e) {
        logger.debug("[crop] [crop_fragment] [onLoadFailure]");
        hideLoading();
        // Detaches the click, so an image that failed to load cannot be cropped.
        customRightView.setOnClickListener(null);
    }

    @Override
    public void onRotate(float currentAngle) {
    }

    @Override
    public void onScale(float currentScale) {

    }
    /**
     * Ignores false, so an album send failure leaves the screen open with currentPosition stepped
     * back. A success marks the refresh state (dirty only for album crops), clears the thumbnail
     * checks and pops this screen and the one below it.
     */
    public void onCropResult(boolean result) {
        logger.debug("[crop] [crop_fragment] [listener] [result:{}]", result);
        if (result) {
            if (!isCamera) {
                MagazineRefreshState.getInstance().setDirty(true);
            }
            MagazineRefreshState.getInstance().setThumbnailRefresh(1, true);
            ThumbnailCheckList.getInstance().clearChecked();
            FragmentHelper.getInstance().popBackStack();
            FragmentHelper.getInstance().popBackStack();
        }
    }
}
