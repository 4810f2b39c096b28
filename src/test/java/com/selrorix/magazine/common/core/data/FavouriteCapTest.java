/*
 * Builds lock-screen collect requests as JSON, sends them as broadcasts through ServerUtils, and
 * catches the replies of type main with a receiver on action_systemui_magazine_lock. The store is
 * filled to 199 favourites directly through MagazineDao. collect then reaches 200, is refused at
 * the next one, and toggles items off and on. The replies list is shared by the receiver and
 * collect, which reads the first reply added after its own send.
 */
package com.selrorix.magazine.common.core.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import com.zalmeria.AppTestRunner;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.ArrayList;
import java.util.List;

import app.core.AppContext;
import app.core.MagazineContent;
import app.core.MagazineManagers;
import app.core.ProtocolAction;
import app.core.ServerUtils;
import app.core.UserInfoPrefs;

/**
 * The lock screen asks to collect (favourite) an item through the in-process server; at 200
 * favourites a new one is refused with error 100, while taking one back is always allowed.
 */
@RunWith(AppTestRunner.class)
public class FavouriteCapTest {

	/**
	 * Filled by the receiver as replies arrive; only bodies whose type is main are kept.
	 */
	private final List<JSONObject> replies = new ArrayList<JSONObject>();

	/**
	 * Notes the reply count before sending, then polls in 10 ms steps for up to 10 s until the
	 * count grows, and returns the data of the first new reply. The same request toggles, so
	 * collecting an id that is already a favourite takes it back.
	 */
	private JSONObject collect(String id) throws Exception {
		JSONObject request = new JSONObject();
		request.put("type", "lock");
		request.put("action", ProtocolAction.action_collect_lock_content.getName());
		request.put("class_name", ProtocolAction.action_collect_lock_content.getClassName());
		request.put("version", 1);
		// data travels as a JSON string nested inside the request, not as an object.
		request.put("data", new JSONObject().put("magazine_id", id).toString());
		int before = replies.size();
		AppContext.getContext().sendBroadcast(ServerUtils.toIntent(request));
		long deadline = System.currentTimeMillis() + 10000;
		while (replies.size() == before && System.currentTimeMillis() < deadline) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		assertTrue("a reply came", replies.size() > before);
		return ServerUtils.getData(replies.get(before));
	}

	@Test
	public void theTwoHundredthFavouriteIsTheLast() throws Exception {
		// First-run seeding must be done before the count below is read, or its favourites could
		// arrive later and push the total past the expected values.
		long deadline = System.currentTimeMillis() + 10000;
		while (UserInfoPrefs.create().isVersionChanged() && System.currentTimeMillis() < deadline) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		AppContext.getContext().registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				JSONObject body = ServerUtils.fromIntent(intent);
				if ("main".equals(ServerUtils.getType(body))) {
					replies.add(body);
				}
			}
		}, new IntentFilter("action_systemui_magazine_lock"));

		MagazineDao dao = MagazineManagers.getInstance().getMagazineDao();
		List<MagazineContent> items = new ArrayList<MagazineContent>();
		// Makes 201 items, cap0 to cap200: enough for the fill, the 200th favourite and one extra
		// to be refused.
		for (int i = 0; i < 201; i++) {
			items.add(MagazineStoreTest.item("cap" + i));
		}
		for (MagazineContent item : items) {
			dao.insertMagazineContent(item);
		}
		// Favourites already present count toward the cap, so only 199 minus their number are
		// added. For example, with 2 present, cap0 to cap196 are set.
		int bundled = dao.getAlreadyFavoritedCount();
		for (int n = 0; n < 199 - bundled; n++) {
			dao.updateFavorite("cap" + n, 1);
		}
		assertEquals(199, dao.getAlreadyFavoritedCount());

		assertTrue(collect("cap199").getBoolean("favorite_result"));
		assertEquals(200, dao.getAlreadyFavoritedCount());

		// At 200 a new collect fails with code 100, and the row stays unfavoured.
		JSONObject refused = collect("cap200");
		assertFalse(refused.getBoolean("favorite_result"));
		assertEquals(100, refused.getInt("favorite_response_error_code"));
		assertFalse(dao.isFavorite("cap200"));

		// taking one back makes room again
		assertFalse(collect("cap199").getBoolean("favorite_response_value"));
		// Taking cap199 back dropped the count to 199, so cap200 is now accepted and stored as a
		// favourite.
		assertTrue(collect("cap200").getBoolean("favorite_response_value"));
		assertTrue(dao.isFavorite("cap200"));
	}
}
