/*
 * Drives the gallery client's two remote requests end to end against a locally started content
 * server. Each test sends a request whose callback fills an AtomicReference, then waits on the
 * main looper for it. It then checks the outcome tag and either the stored source list or the
 * returned page. setUp starts the server before binding the client, and tearDown unbinds the
 * client before stopping the server.
 */
package app.core;

import static app.core.GalleryTestUtil.await;
import static app.core.GalleryTestUtil.bindGalleryService;
import static app.core.GalleryTestUtil.callback;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.zalmeria.AppTestRunner;
import com.zalmeria.TestServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import stubs.server.ContentServer;

/**
 * The gallery service's remote requests: GalleryServiceClient sends them to the binder of
 * com.zalmeria.GalleryService, whose SourceResponse / SourceContentResponse answer from the
 * stand-in server.
 */
@RunWith(AppTestRunner.class)
public class GallerySourcesTest {

	private ContentServer server;

	@Before
	public void setUp() throws Exception {
		server = TestServer.start();
		bindGalleryService();
	}

	@After
	public void tearDown() {
		// GalleryServiceClient is reached through getInstance, so its binding is state shared
		// across tests and is released after each one.
		GalleryServiceClient.getInstance().unbind();
		server.stop();
	}

	@Test
	public void sourceListRefreshStoresTheServersSources() throws Exception {
		AtomicReference<Object[]> result = new AtomicReference<>();
		GalleryServiceClient.getInstance().sendRequest(new SourceRequest(callback(result)));
		// await returns null if no callback fired within 10 s, and the assertNotNull below reports
		// that as "no reply"; r[0] is the tag the callback set, r[1] the callback's argument
		// array.
		Object[] r = await(result);
		assertNotNull("no reply", r);
		assertEquals("success", r[0]);
		List<MagazineSource> sources = AppContext.getMagazineProvider().getMagazineSourceList();
		// A successful reply is not enough: the server's three sources must also have reached the
		// magazine provider's list.
		assertEquals(3, sources.size());
	}

	@Test
	public void sourceContentPageComesFromTheServer() throws Exception {
		AtomicReference<Object[]> result = new AtomicReference<>();
		GalleryServiceClient.getInstance().sendRequest(new SourceContentRequest("101", "", 0, callback(result)));
		Object[] r = await(result);
		assertNotNull("no reply", r);
		assertEquals("success", r[0]);
		// r[1] is onSuccess's argument array, and its first element is the page's content list.
		List<?> contents = (List<?>) ((Object[]) r[1])[0];
		// one page (server.properties page_size 5) of source 101's contents
		assertEquals(5, contents.size());
	}
}
