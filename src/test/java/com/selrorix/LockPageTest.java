/*
 * Checks the lock page that LockPages.screenOff brings up. It first compares the screen renderer's
 * resource path with the file of the current content from ShownProviderHolder. It then fires the
 * engine surface's callbacks by hand and checks the bitmap in the ImageView under
 * WrapperEngineView. Clock, date and page dots are read after that, and the hint only after
 * screenOn.
 */
package com.selrorix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextClock;
import android.widget.TextView;

import com.selrorix.dynamic.view.WrapperEngineView;
import com.selrorix.magazine.common.view.PageDotsView;

import org.junit.Test;
import org.junit.runner.RunWith;

import app.core.AppContext;
import app.core.MagazineContent;
import app.core.R;
import app.core.ShownProviderHolder;
import app.core.Resources2;

import com.zalmeria.AppTestRunner;

/**
 * Screen off shows the lock page: the current magazine picture goes to the engine, and as the
 * native engine can't run here its surface falls back to the picture (WrapperEngineView's image);
 * the clock and date, the hint line (on screen on) and the page dots show.
 */
@RunWith(AppTestRunner.class)
public class LockPageTest {

	@Test
	public void screenOffShowsThePictureClockHintAndDots() {
		LActivity activity = LockPages.screenOff().get();
		// The root view is where the depth-first searches through LockPages.find start.
		View root = activity.findViewById(R.id.magazine_content_view).getRootView();
		// the current magazine (the first stored default picture) is what the engine was given
		MagazineContent shown = ShownProviderHolder.getInstance().getProvider().getCurrent();
		// The path doubles as the failure message; endsWith lets the renderer's path carry a
		// prefix in front of the file's path.
		assertTrue(AppContext.getScreenRenderer().getResPath(), AppContext.getScreenRenderer().getResPath()
				.endsWith(shown.getFile().getPath()));

		// Fired before the picture is inspected, so the fallback image is checked only once the
		// surface exists.
		LockPages.surfaceCreated(root);
		WrapperEngineView engineView = LockPages.find(root, WrapperEngineView.class);
		// The first ImageView in depth-first order under the engine view.
		ImageView picture = LockPages.find(engineView, ImageView.class);
		assertEquals(View.VISIBLE, picture.getVisibility());
		assertTrue(picture.getDrawable() instanceof BitmapDrawable);
		assertNotNull(((BitmapDrawable) picture.getDrawable()).getBitmap());

		TextClock clock = (TextClock) activity.findViewById(Resources2.IdRes2.selrorix_clock_view);
		TextClock date = (TextClock) activity.findViewById(Resources2.IdRes2.selrorix_date_view);
		// Non-empty text shows the TextClocks have formatted a time.
		assertTrue(clock.isShown() && clock.getText().length() > 0);
		assertTrue(date.isShown() && date.getText().length() > 0);
		LockPages.screenOn();
		TextView hint = (TextView) activity.findViewById(Resources2.IdRes2.indication_text);
		assertTrue(hint.isShown());
		assertEquals(activity.getString(R.string.swipe_up_to_unlock), hint.getText().toString());
		PageDotsView dots = (PageDotsView) activity.findViewById(Resources2.IdRes2.magazine_pagedots_view);
		assertTrue(dots.isDotsVisible());
		assertFalse(activity.isFinishing());
	}
}
