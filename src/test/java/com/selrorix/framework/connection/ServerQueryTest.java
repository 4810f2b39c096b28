/*
 * Exercises the app's requester against a content server that is started before each test and
 * stopped after it. The tests check parsed replies, error replies, blocking queries and concurrent
 * queries. The query helper turns the callback API into a return value: it stores whichever
 * callback fires in an AtomicReference and polls it while pumping the main looper. Assertions
 * compare joined strings, so one check covers both content and order.
 */
package com.selrorix.framework.connection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.zalmeria.AppTestRunner;
import com.zalmeria.TestServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicReference;

import app.core.AppContext;
import app.core.ErrorInfo;
import app.core.MagazineContent;
import app.core.MagazineContentListBySourceProtocol;
import app.core.MagazineSource;
import app.core.MagazineSourceType;
import app.core.MagazineSourceTypeListProtocol;
import app.core.ProtocolBase;
import app.core.QueryMagazineContentListBySourceProtocol;
import app.core.RequestCallback;
import stubs.server.ContentServer;

/**
 * Requests through the server module as the app creates it (AppContext.getRequester()), answered
 * by the stand-in content server.
 */
@RunWith(AppTestRunner.class)
public class ServerQueryTest {

	/**
	 * Assigned in setUp and stopped in tearDown, so every test talks to a freshly started server.
	 */
	private ContentServer server;

	@Before
	public void setUp() throws Exception {
		server = TestServer.start();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/** Sends the protocol and waits (up to 10 s) for the parsed answer or the error. */
	static Object query(ProtocolBase protocol) throws InterruptedException {
		final AtomicReference<Object> result = new AtomicReference<>();
		// A false return from toQuery, meaning the request was not taken, fails here at once
		// instead of after the 10 s wait.
		assertTrue(AppContext.getRequester().toQuery(protocol, new RequestCallback<Object>() {
			@Override
			public void onSuccess(Object data) {
				result.set(data);
			}

			@Override
			public void onError(ErrorInfo error) {
				result.set(error);
			}
		}));
		// Polls every 20 ms for up to 10 s. On timeout the helper returns null, which the callers'
		// casts accept, so the failure shows at their first use of the answer.
		long deadline = System.currentTimeMillis() + 10000;
		while (result.get() == null && System.currentTimeMillis() < deadline) {
			// Pumping the main looper lets callbacks posted there run while the test thread waits.
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		return result.get();
	}

	@Test
	public void sourceTypesAndTheirSourcesComeFromTheServer() throws Exception {
		MagazineSourceTypeListProtocol protocol = new MagazineSourceTypeListProtocol();
		protocol.setServerTime("0");
		// The answer comes back with the server's time in place of the "0" sent, which the last
		// assertion checks.
		MagazineSourceTypeListProtocol answer = (MagazineSourceTypeListProtocol) query(protocol);
		List<String> types = new ArrayList<>();
		for (MagazineSourceType type : answer.getSourceTypeList()) {
			StringBuilder sources = new StringBuilder();
			for (MagazineSource source : type.getSourceList()) {
				sources.append(' ').append(source.getId());
			}
			// Each type becomes its name, a colon, and its source ids, each preceded by a space.
			// For example, Nature with sources 101 and 102 gives "Nature: 101 102".
			types.add(type.getName() + ":" + sources);
		}
		assertEquals("[Nature: 101 102, City: 201]", types.toString());
		assertEquals("1700003600000", answer.getServerTime());
	}

	@Test
	public void contentListOfASourceComesByPage() throws Exception {
		QueryMagazineContentListBySourceProtocol protocol = new QueryMagazineContentListBySourceProtocol();
		protocol.setSourceId("101");
		protocol.setPage("2");
		QueryMagazineContentListBySourceProtocol answer = (QueryMagazineContentListBySourceProtocol) query(protocol);
		List<String> ids = new ArrayList<>();
		for (MagazineContent content : answer.getList()) {
			ids.add(content.getId());
		}
		// 5 per page, newest first: page 2 of source 101's twelve
		assertEquals("[1007, 1006, 1005, 1004, 1003]", ids.toString());
	}

	@Test
	public void anErrorReplyReachesTheErrorCallback() throws Exception {
		// the server answers an error stanza for a content page asked without its source
		QueryMagazineContentListBySourceProtocol protocol = new QueryMagazineContentListBySourceProtocol();
		protocol.setPage("1");
		// The cast holds only when onError fired; a success would end in a ClassCastException
		// here.
		ErrorInfo error = (ErrorInfo) query(protocol);
		assertEquals("400", error.getCode());
		assertEquals("bad_request", error.getKey());
	}
	@Test
	public void blockingQueryAnswersBeforeItReturns() {
		// the automatic update's form: toBlockQuery returns true once onSuccess has run
		MagazineContentListBySourceProtocol protocol = new MagazineContentListBySourceProtocol();
		protocol.setSourceIdList(Arrays.asList("102"));
		protocol.setServerTime("0");
		final List<String> ids = new ArrayList<>();
		// No polling or looper idling follows, so the assertion below relies on ids having been
		// filled by the time this call returns.
		assertTrue(AppContext.getRequester().toBlockQuery(protocol,
				new RequestCallback<MagazineContentListBySourceProtocol>() {
					@Override
					public void onSuccess(MagazineContentListBySourceProtocol data) {
						for (MagazineContent content : data.getContentList()) {
							ids.add(content.getId());
						}
					}

					@Override
					public void onError(ErrorInfo error) {
					}
				}));
		// Source 102's items come in ascending order here, 1013 to 1015, unlike the newest-first
		// pages of the paged query.
		assertEquals("[1013, 1014, 1015]", ids.toString());
	}

	@Test
	public void answersSentTogetherReachTheirOwnCallbacks() throws Exception {
		// Callbacks may run off the test thread, hence the concurrent map. Each callback captures
		// its own page value, so an answer routed to the wrong callback shows as a wrong id under
		// its key.
		final Map<String, String> firstIds = new ConcurrentHashMap<>();
		for (final String page : new String[] {"1", "2", "3"}) {
			QueryMagazineContentListBySourceProtocol protocol = new QueryMagazineContentListBySourceProtocol();
			protocol.setSourceId("101");
			protocol.setPage(page);
			// All three requests go out before any answer is awaited, so they are in flight
			// together.
			AppContext.getRequester().toQuery(protocol, new RequestCallback<QueryMagazineContentListBySourceProtocol>() {
				@Override
				public void onSuccess(QueryMagazineContentListBySourceProtocol data) {
					firstIds.put(page, data.getList().get(0).getId());
				}

				@Override
				public void onError(ErrorInfo error) {
					// An error is stored as text too, so the map still reaches three entries and
					// the final assertion shows what went wrong instead of timing out.
					firstIds.put(page, String.valueOf(error));
				}
			});
		}
		long deadline = System.currentTimeMillis() + 10000;
		while (firstIds.size() < 3 && System.currentTimeMillis() < deadline) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		// TreeMap orders the keys so the string is stable. With twelve items, five per page,
		// newest first, pages 1, 2 and 3 begin at 1012, 1007 and 1002.
		assertEquals("{1=1012, 2=1007, 3=1002}", new TreeMap<>(firstIds).toString());
	}
}
