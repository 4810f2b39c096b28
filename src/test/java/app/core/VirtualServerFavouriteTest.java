/*
 * Checks that the collect lock request works as a toggle. The first request for a stored content
 * marks it favourite, the second unmarks it, and GetCollectStateHandler reads each state back.
 * serverContent fetches source 101's first page through the magazine provider. The cap and
 * collect-and-subscribe tests share it, so each of them needs the server that setUp starts.
 */
package app.core;

import static app.core.GalleryTestUtil.await;
import static app.core.GalleryTestUtil.awaitSize;
import static app.core.GalleryTestUtil.lockRequest;
import static app.core.GalleryTestUtil.resultCallback;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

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
 * Favourites through VirtualServer: the lock side's collect and collect-and-subscribe requests,
 * answered by their server handlers from the database, and the settings' favourite-state query.
 */
@RunWith(AppTestRunner.class)
public class VirtualServerFavouriteTest {

	private ContentServer server;

	@Before
	public void setUp() throws Exception {
		server = TestServer.start();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/** One content of source 101's first page on the stand-in server. */
	static MagazineContent serverContent(int index) throws Exception {
		// Only onSuccess sets page. On empty, protocol or network error it is never set, and
		// get(index) throws if the page has index + 1 or fewer entries missing.
		final AtomicReference<List<MagazineContent>> page = new AtomicReference<>();
		AppContext.getMagazineProvider().updateMagazineSubscribeContent("101", 0, new MagazineTaskCallback() {
			@Override
			public void onSuccess(List<MagazineContent> contents) {
				page.set(contents);
			}

			@Override
			public void onEmpty() {
			}

			@Override
			public void onProtocolError() {
			}

			@Override
			public void onNetError() {
			}
		});
		return await(page).get(index);
	}

	@Test
	public void collectTogglesTheFavouriteAndTheSettingsReadItsState() throws Exception {
		MagazineContent content = serverContent(2);
		// The content is stored first; the request carries only its id and no favorite_json.
		MagazineManagers.getInstance().getMagazineDao().insertMagazineContent(content);
		// The same request is sent twice, so the second send must flip the state back.
		JSONObject request = new JSONObject().put("magazine_id", content.getId());

		JSONObject data = ServerUtils.getData(awaitSize(lockRequest(ProtocolAction.action_collect_lock_content, 1, request), 1).get(0));
		assertTrue(data.getBoolean("favorite_result"));
		assertTrue(data.getBoolean("favorite_response_value"));
		// After each toggle, the lock reply and the settings query must agree.
		assertEquals(Boolean.TRUE, collectState(content.getId()));

		data = ServerUtils.getData(awaitSize(lockRequest(ProtocolAction.action_collect_lock_content, 1, request), 1).get(0));
		assertTrue(data.getBoolean("favorite_result"));
		assertFalse(data.getBoolean("favorite_response_value"));
		assertEquals(Boolean.FALSE, collectState(content.getId()));
	}

	/** The favourite state as MagazineSubscribeContentFragment asks VirtualServer for it. */
	private static Object collectState(String id) throws Exception {
		AtomicReference<Object[]> result = new AtomicReference<>();
		VirtualServer.getInstance().send(new GetCollectStateHandler(id, resultCallback(result)));
		Object[] r = await(result);
		assertEquals("data", r[0]);
		return ((Object[]) r[1])[0];
	}
}
