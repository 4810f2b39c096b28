/*
 * Writes a small dynamic bundle to the default storage path and hands a dynamic MagazineData for
 * it to a PreviewDynamicView inside a bare activity. The test then plays the system's part for the
 * engine's surface and checks that the preview shows the bundle's cover as a bitmap. The helpers
 * write the zip, fire the surface callbacks and search the view tree depth first.
 */
package com.selrorix.magazine.settings.ui.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.selrorix.dynamic.view.WrapperEngineView;
import com.selrorix.magazine.common.core.communication.data.MagazineData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSurfaceView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import app.core.AppContext;
import app.core.StoragePaths;

import com.zalmeria.AppTestRunner;

/**
 * The gallery's dynamic preview: a dynamic picture (a bundle with its cover bg.default) is handed
 * to the engine, and as the native engine can't run here the preview falls back to the bundle's
 * cover.
 */
@RunWith(AppTestRunner.class)
public class EnginePreviewTest {

	@Test
	public void dynamicPictureFallsBackToItsCover() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		PreviewDynamicView preview = new PreviewDynamicView(activity);
		activity.setContentView(preview);
		// Idling the looper runs whatever the view posted on being attached, before the preview
		// starts.
		shadowOf(Looper.getMainLooper()).idle();
		String path = "magazine/dynamic/d1.zip";
		// The bundle is written where resolveDefaultPath puts the relative path, which is also the
		// path the renderer is expected to report.
		writeBundle(new File(StoragePaths.resolveDefaultPath(path)));
		MagazineData data = new MagazineData();
		data.setId("d1");
		data.setType("dynamic");
		data.setFilePath(path);

		preview.start();
		preview.preview(data, null, null);
		// The renderer is handed the resolved file path, not the relative one kept in the data.
		assertEquals(StoragePaths.resolveDefaultPath(path), AppContext.getScreenRenderer().getResPath());
		surfaceCreated(preview);
		// The cover is the first ImageView found inside the engine view.
		ImageView cover = find(find(preview, WrapperEngineView.class), ImageView.class);
		assertEquals(View.VISIBLE, cover.getVisibility());
		assertTrue(cover.getDrawable() instanceof BitmapDrawable);
		assertNotNull(((BitmapDrawable) cover.getDrawable()).getBitmap());
	}

	/** A dynamic bundle: its scene description and its cover picture. */
	private static void writeBundle(File file) throws Exception {
		file.getParentFile().mkdirs();
		// Closing the zip at the end of the try block writes its central directory; without it the
		// file cannot be read back as a zip.
		try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(file));
				InputStream cover = AppContext.getContext().getAssets().open("fenrovel/defaultRes/default.jpg")) {
			zip.putNextEntry(new ZipEntry("software/wallpaper_item_d1.xml"));
			zip.write("<scene/>".getBytes("UTF-8"));
			// putNextEntry closes the entry before it, so only this last entry needs closeEntry.
			zip.putNextEntry(new ZipEntry("bg.default"));
			byte[] buffer = new byte[4096];
			// read returns -1 at the end of the asset, which ends the copy.
			for (int n; (n = cover.read(buffer)) > 0; ) {
				zip.write(buffer, 0, n);
			}
			zip.closeEntry();
		}
	}

	/** The system creates and sizes the engine's surface. */
	private static void surfaceCreated(View root) {
		// Robolectric's SurfaceView has no real surface; its fake holder keeps the callbacks the
		// view registered.
		ShadowSurfaceView.FakeSurfaceHolder holder = ((ShadowSurfaceView) Shadow.extract(find(root, SurfaceView.class)))
				.getFakeSurfaceHolder();
		for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
			callback.surfaceCreated(holder);
		}
		// A size of 320 by 470 is reported next, as the system would after creating the surface,
		// and the looper then runs what this posted.
		holder.emitSurfaceChanged(PixelFormat.RGBA_8888, 320, 470);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Searches depth first, checking a parent before its children, and returns null when nothing
	 * in the tree is of the type.
	 */
	private static <T extends View> T find(View root, Class<T> type) {
		if (type.isInstance(root)) {
			return type.cast(root);
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				T found = find(((ViewGroup) root).getChildAt(i), type);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
