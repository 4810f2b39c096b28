/*
 * Captures one photo with the system camera and hands it to CropFragment. On a fresh start,
 * onCreate posts showCamera. showCamera creates an empty MediaStore image entry, keeps its URI in
 * photoUrl and launches the capture intent so the camera writes into that entry. onActivityResult
 * then either pushes the crop screen or deletes the entry's file and pops this screen. photoUrl is
 * kept in the saved state, and a recreated fragment chooses between cropping and deleting by
 * whether that file is available. CropFragment sets the MagazineRefreshState loading flag in
 * camera mode, and that flag makes onResume pop this screen once the crop screen is gone.
 */
package com.selrorix.magazine.settings.fragment;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;

import com.selrorix.magazine.settings.abs.AbstractMagazineSettingsFragment;

import java.io.File;

import app.core.AppResources;
import app.core.FileUtils;
import app.core.FragmentHelper;
import app.core.LogTag;
import app.core.Logger;
import app.core.Logs;
import app.core.MagazineRefreshState;
import app.core.TaskScheduler2;
import app.core.UriUtils;

public class CameraFragment extends AbstractMagazineSettingsFragment {
    /**
     * URI string of the MediaStore entry the camera writes into. It stays null until showCamera
     * succeeds and is restored from the "extra_photo_url" key after recreation.
     */
    private String photoUrl;
    private Logger logger = Logs.getLogger(getClass());

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            photoUrl = savedInstanceState.getString("extra_photo_url");
            if (!TextUtils.isEmpty(photoUrl)) {
                // A recreated fragment does not relaunch the camera. The saved entry's file
                // decides instead: a usable file goes to cropping, and anything else is deleted.
                dispatchPhotoUrl(photoUrl);
            }
        }
        if (savedInstanceState == null) {
            // A crop that finished popped the last camera screen together with itself, so its
            // "pop the camera" mark is left over; a new camera screen starts without it.
            MagazineRefreshState.getInstance().setLoading(false);
            // Launches the camera 300 ms later through a Handler on the current (main) thread
            // rather than inside onCreate itself.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    showCamera();
                }
            }, 300L);
        }
    }


    private void dispatchPhotoUrl(String data) {
        String imagePath = UriUtils.getImagePath(getContext(), Uri.parse(data));
        // A URI that resolves to no path returns without pushing or popping, leaving this screen
        // in place.
        if (TextUtils.isEmpty(imagePath)) {
            return;
        }
        File file = new File(imagePath);
        try {
            boolean exists = UriUtils.checkFileAvailable(file);
            if (exists) {
                finishWithResult(data);
            } else {
                finishAfterDelete(data);
            }
        } catch (Exception e) {
            logger.error(LogTag.zhangyiming, e);
        }
    }

    @Override
    protected int getLayoutId() {
        return AppResources.layout.fragment_camera_layout;
    }

    @Override
    protected void initView(View contentView) {
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("extra_photo_url", photoUrl);
    }

    /**
     * The inserted row carries no values. Its URI is passed as EXTRA_OUTPUT so the camera app
     * stores the full image there. A null insert result returns without launching anything.
     */
    private void showCamera() {
        try {
            logger.debug("[camera_test] [showCamera]");
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            ContentValues values = new ContentValues();
            Uri photoUri = getContext().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            if (photoUri == null) {
                return;
            }
            logger.debug("[camera_test] [showCamera] [photoUri:{}]", photoUri);
            photoUrl = photoUri.toString();
            intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
            // Request code 2000 is the one onActivityResult checks for.
            startActivityForResult(intent, 2000);
        } catch (Exception e) {
            logger.error(LogTag.zhangyiming, e);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Pops only once and clears the flag, so a later resume does not pop again.
        if (MagazineRefreshState.getInstance().isLoading()) {
            FragmentHelper.getInstance().popBackStack();
            MagazineRefreshState.getInstance().setLoading(false);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        logger.debug("[camera_test] onActivityResult requestCode:{} data:{}", requestCode, data);
        // Any other request code, a cancellation or a failure takes the delete path.
        if (2000 == requestCode && resultCode == Activity.RESULT_OK) {
            logger.debug("[camera_test] onActivityResult result_ok");
            finishWithResult(photoUrl);
        } else {
            logger.debug("[camera_test] onActivityResult result_failure");
            finishAfterDelete(photoUrl);
        }
    }

    private void finishAfterDelete(String photoUri) {
        logger.debug("[camera_test] onActivityResult finishAfterDelete url:{}", photoUri);
        // An empty URL returns before the try, so neither the deletion nor the delayed pop runs.
        if (TextUtils.isEmpty(photoUri)) {
            return;
        }
        try {
            String imagePath = UriUtils.getImagePath(getContext(), Uri.parse(photoUri));
            logger.debug("[camera_test] onActivityResult finishAfterDelete path:{}", imagePath);
            FileUtils.delete(imagePath);
        } catch (Exception e) {
            logger.error(LogTag.zhangyiming, e);
        } finally {
            // Sits in finally, so the screen is still popped 500 ms later when resolving or
            // deleting the file throws.
            TaskScheduler2.getInstance().postDelayed(new Runnable() {
                @Override
                public void run() {
                    FragmentHelper.getInstance().popBackStack();
                }
            }, 500L);
        }
    }

    private void finishWithResult(String photoUri) {
        logger.debug("[camera_test] onActivityResult finishWithResult url:{}", photoUri);
        if (TextUtils.isEmpty(photoUri)) {
            return;
        }
        Bundle cropData = new Bundle();
        // "is_camera" makes CropFragment read this single URL instead of a data list. It also
        // makes CropFragment set the loading flag that this screen's onResume checks.
        cropData.putString("extra_photo_url", Uri.parse(photoUri).toString());
        cropData.putBoolean("is_camera", true);
        pushFragment("CropFragment", CropFragment.class.getName(), cropData);
    }
}
