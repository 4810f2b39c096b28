/*
 * Collects the helpers the album tests share, each one a step a user would take. They place
 * picture files and serve them through MediaStoreProvider, reach the album through home and wait
 * for its grid. They also find the counter and cells, tap check marks and drive the crop screen.
 * All of them are static. The only state is the drawable last seen on the crop screen, which crop
 * reads and updates so that each call in a row waits for a new picture.
 */
package com.selrorix.magazine.settings.fragment;

import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.database.MatrixCursor;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.selrorix.magazine.settings.ui.crop.view.GestureCropImageView;
import com.zalmeria.HomeScreen;
import com.zalmeria.HomepageActivity;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import org.robolectric.Robolectric;

import app.core.AppResources;

/**
 * The album screen as a user reaches it: pictures in the device's MediaStore, the home screen's
 * pictures tab, its "My pictures" page and that page's add tile.
 */
final class AlbumScreen {

	/** The picture the crop screen showed when its button was last tapped. */
	private static android.graphics.drawable.Drawable cropped;

	private AlbumScreen() {
	}

	/** Writes small real PNGs, counts[f] in folders[f], and lists them in MediaStore newest first. */
	static File[] placePictures(String[] folders, int[] counts) throws Exception {
		File root = new File(Environment.getExternalStorageDirectory(), "DCIM");
		MatrixCursor cursor = new MatrixCursor(AlbumFragment.imageProjection);
		int total = 0;
		for (int count : counts) {
			total += count;
		}
		File[] files = new File[total];
		// Ids count down from total to 1 while files fills from index 0, so the first file written
		// gets the highest id. With counts {9, 2}, Camera/p0.png gets id 11 and index 11 - 11 = 0,
		// and Screenshots/p1.png gets id 1 and index 10.
		int id = total;
		for (int f = 0; f < folders.length; f++) {
			File folder = new File(root, folders[f]);
			folder.mkdirs();
			for (int i = 0; i < counts[f]; i++) {
				File file = new File(folder, "p" + i + ".png");
				BufferedImage image = new BufferedImage(48, 64, BufferedImage.TYPE_INT_RGB);
				// One pixel is set from the folder and file index so that no two files have the
				// same content; for f = 0 and i = 1 its value is 0xff0001.
				image.setRGB(0, 0, 0xff0000 * (f + 1) + i);
				ImageIO.write(image, "png", file);
				files[total - id] = file;
				cursor.addRow(new Object[] {file.getAbsolutePath(), file.getName(), id, id});
				id--;
			}
		}
		// The cursor is handed over through a static field before the provider is created. create
		// then registers the provider under MediaStore's authority, so the app's image queries are
		// answered from it.
		MediaStoreProvider.images = cursor;
		Robolectric.buildContentProvider(MediaStoreProvider.class).create(MediaStore.AUTHORITY);
		return files;
	}

	/** Opens home, the pictures tab's custom page, and the album from that page's add tile. */
	static AlbumFragment open(String... granted) throws Exception {
		final HomepageActivity home = HomeScreen.open(granted).get();
		// Page 1 of the pictures tab is its custom page. Its add tile exists only once that page
		// is built, hence the wait.
		HomeScreen.openPicturesTab(home).setCurrentItem(1);
		assertTrue(HomeScreen.waitFor(() -> home.findViewById(AppResources.id.thumbnail_custom_add) != null));
		home.findViewById(AppResources.id.thumbnail_custom_add).performClick();
		// The click starts a page change, and its animations must be run out before the album can
		// be checked as the top fragment.
		endTransition(home);
		assertTrue(HomeScreen.top(home) instanceof AlbumFragment);
		return (AlbumFragment) HomeScreen.top(home);
	}

	/**
	 * The usual case grants storage read and write and phone state.
	 */
	static AlbumFragment open() throws Exception {
		return open(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
				Manifest.permission.READ_PHONE_STATE);
	}

	/** The album's grid once it holds the camera tile, n pictures and the footer, laid out. */
	static RecyclerView grid(AlbumFragment album, final int pictures) throws Exception {
		final RecyclerView grid = (RecyclerView) album.getView().findViewById(AppResources.id.thumbnail_recycler);
		// The wait needs more than one laid-out child as well as the item count, so the cells have
		// really been laid out and the data has not merely arrived.
		assertTrue(HomeScreen.waitFor(() -> grid.getAdapter().getItemCount() == pictures + 2
				&& grid.getChildCount() > 1));
		return grid;
	}

	/**
	 * Lets a page change's slide animations run out: a frame starts them, their time passes and
	 * a frame ends them, which takes the page that left out of its container (a Robolectric window
	 * draws no frames by itself).
	 */
	static void endTransition(android.app.Activity activity) {
		HomeScreen.idle();
		View screen = activity.getWindow().getDecorView();
		// A bitmap needs a width and height of at least 1, and the decor view may not be measured
		// yet, hence Math.max.
		android.graphics.Canvas canvas = new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(
				Math.max(1, screen.getWidth()), Math.max(1, screen.getHeight()), android.graphics.Bitmap.Config.ARGB_8888));
		screen.draw(canvas);
		HomeScreen.settle(400);
		screen.draw(canvas);
		HomeScreen.idle();
	}

	/** The album's "(n/max)Edit" counter in its title bar. */
	static TextView counter(AlbumFragment album) {
		String edit = album.getString(AppResources.string.album_edit);
		// Every TextView in the title bar is searched. The counter's text is a changing count
		// followed by the edit word, so it is matched by its ending; when nothing matches, the
		// test fails at once instead of getting null.
		for (TextView view : HomeScreen.findAll(album.getView().findViewById(AppResources.id.magazine_album_title), TextView.class)) {
			if (view.getText().toString().endsWith(edit)) {
				return view;
			}
		}
		throw new AssertionError("no counter");
	}

	/** The cell at this position, scrolled into view. */
	static View cell(RecyclerView grid, int position) {
		// A view holder exists only for positions that are laid out. The grid is therefore
		// scrolled there and given time to lay out before the lookup; without this the lookup
		// gives null and the call fails.
		grid.scrollToPosition(position);
		HomeScreen.settle(20);
		return grid.findViewHolderForAdapterPosition(position).itemView;
	}

	/** Taps the check mark of the cell at this position. */
	static void check(RecyclerView grid, int position) {
		cell(grid, position).findViewById(AppResources.id.album_pic_check).performClick();
	}

	/**
	 * Waits for the crop screen to show a new picture and its button to read this and take taps,
	 * then taps it and lets the crop's one-second delay pass.
	 */
	static void crop(final FragmentActivity home, final String label) throws Exception {
		// One-element arrays let the lambda pass the found button and picture back out.
		final TextView[] button = new TextView[1];
		final android.graphics.drawable.Drawable[] picture = new android.graphics.drawable.Drawable[1];
		assertTrue(HomeScreen.waitFor(() -> {
			View screen = HomeScreen.top(home).getView();
			picture[0] = HomeScreen.findAll(screen, GestureCropImageView.class).get(0).getDrawable();
			for (TextView view : HomeScreen.findAll(screen.findViewById(AppResources.id.magazine_setting_title), TextView.class)) {
				// The last title-bar text that matches the label and takes clicks wins. A matching
				// label that has no click listener does not count yet.
				if (label.equals(view.getText().toString()) && view.hasOnClickListeners()) {
					button[0] = view;
				}
			}
			// cropped starts as null, so the first call accepts any picture. Later calls wait
			// until the crop screen shows a drawable other than the one last cropped; this is how
			// the second of two picks is told apart from the first.
			return button[0] != null && picture[0] != null && picture[0] != cropped;
		}));
		cropped = picture[0];
		button[0].performClick();
		HomeScreen.settle(1000);
	}
}
