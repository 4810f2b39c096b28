/*
 * Sends the collect-and-subscribe lock request for a content that is on the server but not yet in
 * the database. It then checks the reply flags, the DAO's favourite state and tag, and that
 * VirtualServer's default MagazineRequest list returns the content. The content comes from
 * VirtualServerFavouriteTest.serverContent, which fetches source 101's first page from the server
 * started in setUp.
 */
package app.core;

import static app.core.GalleryTestUtil.await;
import static app.core.GalleryTestUtil.awaitSize;
import static app.core.GalleryTestUtil.lockRequest;
import static app.core.GalleryTestUtil.resultCallback;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.selrorix.magazine.common.core.communication.data.MagazineData;
import com.selrorix.magazine.common.core.data.MagazineDao;
import com.zalmeria.AppTestRunner;
import com.zalmeria.TestServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import stubs.server.ContentServer;

/**
 * The lock side's collect-and-subscribe request through VirtualServer: a content not yet stored is
 * stored from its json, its file downloaded from the stand-in server, and it is marked favourite;
 * the default show-picture list then holds it.
 */
@RunWith(AppTestRunner.class)
public class VirtualServerCollectSubscribeTest {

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
	public void collectAndSubscribeStoresDownloadsAndFavouritesTheContent() throws Exception {
		// Index 1 of that page is not inserted here, so the handler has to store it from
		// favorite_json.
		MagazineContent content = VirtualServerFavouriteTest.serverContent(1);
		List<JSONObject> replies = lockRequest(ProtocolAction.action_collect_lock_content_subscribe, 1,
				new JSONObject().put("magazine_id", content.getId())
						.put("favorite_json", JsonUtil.simpleDataToJson(content)));
		// The 1 passed to lockRequest is the protocol version. awaitSize waits for one reply, and
		// getData takes its data object.
		JSONObject data = ServerUtils.getData(awaitSize(replies, 1).get(0));
		assertTrue(data.getBoolean("favorite_result"));
		assertTrue(data.getBoolean("favorite_response_value"));
		MagazineDao dao = MagazineManagers.getInstance().getMagazineDao();
		assertTrue(dao.isFavorite(content.getId()));
		// The stored row's tag must also read as true through StringUtils.isTrue.
		assertTrue(StringUtils.isTrue(dao.queryOneMagazineContent(content.getId()).getTag()));

		// the default show-picture list (the thumbnail page's MagazineRequest) now holds it
		AtomicReference<Object[]> shown = new AtomicReference<>();
		// Asks for page 0, as the thumbnail page does. The callback stores the result array in
		// shown.
		VirtualServer.getInstance().send(new MagazineRequest(0, resultCallback(shown)));
		Object[] r = await(shown);
		// Result arrays start with a kind string, "data" here. The payload array follows, and its
		// first element is the list.
		assertEquals("data", r[0]);
		boolean listed = false;
		for (Object magazine : (List<?>) ((Object[]) r[1])[0]) {
			// |= scans the whole list without breaking; any matching id sets listed.
			listed |= content.getId().equals(((MagazineData) magazine).getId());
		}
		assertTrue(listed);
	}
}
