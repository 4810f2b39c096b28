/*
 * For the auto-play and daily-update switches in turn, reads the value with a get request, sends
 * set, and expects the value to have flipped. get and set build an AutoPlayHandler or a
 * DayPlayHandler around a fresh result reference, which send then awaits.
 */
package app.core;

import static app.core.GalleryTestUtil.await;
import static app.core.GalleryTestUtil.resultCallback;
import static org.junit.Assert.assertEquals;

import com.zalmeria.AppTestRunner;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.concurrent.atomic.AtomicReference;

/**
 * The vendor settings' auto-play and daily-update switches through VirtualServer: get reads the
 * setting, set flips it.
 */
@RunWith(AppTestRunner.class)
public class VirtualServerSwitchesTest {

	/**
	 * The handler's callback already writes into result, so send only dispatches and waits.
	 */
	private static Object[] send(ProtocolHandler2 handler, AtomicReference<Object[]> result) throws Exception {
		VirtualServer.getInstance().send(handler);
		return await(result);
	}

	private static Object get(boolean autoPlay) throws Exception {
		AtomicReference<Object[]> result = new AtomicReference<>();
		Object[] r = send(autoPlay ? new AutoPlayHandler("get", resultCallback(result))
				: new DayPlayHandler("get", resultCallback(result)), result);
		assertEquals("data", r[0]);
		return ((Object[]) r[1])[0];
	}

	/**
	 * set carries no value: the handler flips the switch, so the test compares the new value with
	 * the one read before.
	 */
	private static Object[] set(boolean autoPlay) throws Exception {
		AtomicReference<Object[]> result = new AtomicReference<>();
		return send(autoPlay ? new AutoPlayHandler("set", resultCallback(result))
				: new DayPlayHandler("set", resultCallback(result)), result);
	}

	@Test
	public void switchesAreReadAndFlipped() throws Exception {
		for (boolean autoPlay : new boolean[] {true, false}) {
			// Starts from whatever state the switch is in, so the test does not depend on its
			// default.
			boolean before = (Boolean) get(autoPlay);
			assertEquals("success", set(autoPlay)[0]);
			assertEquals(!before, get(autoPlay));
		}
	}
}
