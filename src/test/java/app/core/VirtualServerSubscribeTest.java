/*
 * Sends the subscribe page's four requests in order: refresh from the server, list the sources,
 * subscribe source 102, then read its state. send builds each handler from a lambda through
 * ProtocolHandler2Factory, so the callback and result reference are created in one place, and it
 * waits for the result.
 */
package app.core;

import static app.core.GalleryTestUtil.await;
import static app.core.GalleryTestUtil.resultCallback;
import static org.junit.Assert.assertEquals;

import com.zalmeria.AppTestRunner;
import com.zalmeria.TestServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import stubs.server.ContentServer;

/**
 * The subscribe page's requests through VirtualServer: refresh the sources from the stand-in
 * server, list them, subscribe one and read its state back.
 */
@RunWith(AppTestRunner.class)
public class VirtualServerSubscribeTest {

	private ContentServer server;

	@Before
	public void setUp() throws Exception {
		server = TestServer.start();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	private static Object[] send(ProtocolHandler2Factory factory) throws Exception {
		AtomicReference<Object[]> result = new AtomicReference<>();
		VirtualServer.getInstance().send(factory.create(resultCallback(result)));
		Object[] r = await(result);
		return r;
	}

	/**
	 * Lets a lambda receive the callback that send creates, since each handler takes it at
	 * construction.
	 */
	private interface ProtocolHandler2Factory {
		ProtocolHandler2 create(ResultCallback callback);
	}

	@Test
	public void refreshListAndSubscribe() throws Exception {
		assertEquals("success", send(c -> new SubscribeRefreshHandler(c))[0]);

		Object[] listed = send(c -> new SubscribeListHandler(c));
		assertEquals("data", listed[0]);
		List<String> ids = new ArrayList<>();
		for (Object source : (List<?>) ((Object[]) listed[1])[0]) {
			ids.add(((MagazineSource) source).getId());
		}
		// The list must return the three sources the refresh stored, one of them 102.
		assertEquals(3, ids.size());
		assertEquals(true, ids.contains("102"));

		// "set" with true subscribes 102; the "get" that follows reads the state back as TRUE.
		assertEquals("success", send(c -> new SubscribeHandler("set", "102", true, c))[0]);
		Object[] state = send(c -> new SubscribeHandler("get", "102", false, c));
		assertEquals("data", state[0]);
		assertEquals(Boolean.TRUE, ((Object[]) state[1])[0]);
	}
}
