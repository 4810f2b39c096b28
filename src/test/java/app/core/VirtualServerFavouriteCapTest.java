/*
 * Fills the favourites up to 200 by inserting copies of one server content under new ids, then
 * inserts the real content unmarked. It sends both collect lock requests for that content and
 * expects each to be refused with error code 100. The content must still not be a favourite
 * afterwards.
 */
package app.core;

import static app.core.GalleryTestUtil.awaitSize;
import static app.core.GalleryTestUtil.lockRequest;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.selrorix.magazine.common.core.data.MagazineDao;
import com.zalmeria.AppTestRunner;
import com.zalmeria.TestServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import stubs.server.ContentServer;

/**
 * The favourite cap: with 200 favourites stored, both collect requests are refused with error code
 * 100 and the content stays unmarked.
 */
@RunWith(AppTestRunner.class)
public class VirtualServerFavouriteCapTest {

	private ContentServer server;

	@Before
	public void setUp() throws Exception {
		server = TestServer.start();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	@Test
	public void collectIsRefusedAtTwoHundredFavourites() throws Exception {
		MagazineContent content = VirtualServerFavouriteTest.serverContent(0);
		String json = JsonUtil.simpleDataToJson(content);
		MagazineDao dao = MagazineManagers.getInstance().getMagazineDao();
		// Starts from the favourites already stored, so exactly 200 result. For example, with 3
		// already stored it inserts fav3 to fav199, which is 197 rows.
		for (int i = dao.getAlreadyFavoritedCount(); i < 200; i++) {
			// Each copy is parsed from the json afresh, so changing its id leaves content
			// untouched.
			MagazineContent favourite = (MagazineContent) JsonUtil.jsonToSimpleData(json);
			favourite.setId("fav" + i);
			dao.insertMagazineContent(favourite);
			dao.updateFavorite(favourite.getId(), 1);
		}
		assertEquals(200, dao.getAlreadyFavoritedCount());
		// The target row is stored but not marked, and both requests must leave it that way.
		dao.insertMagazineContent(content);

		for (ProtocolAction action : new ProtocolAction[] {ProtocolAction.action_collect_lock_content,
				ProtocolAction.action_collect_lock_content_subscribe}) {
			JSONObject data = ServerUtils.getData(awaitSize(lockRequest(action, 1,
					new JSONObject().put("magazine_id", content.getId()).put("favorite_json", json)), 1).get(0));
			// Both actions are refused the same way; the action name labels which assertion
			// failed.
			assertFalse(action.getName(), data.getBoolean("favorite_result"));
			assertEquals(action.getName(), 100, data.getInt("favorite_response_error_code"));
		}
		assertFalse(dao.isFavorite(content.getId()));
	}
}
