/*
 * Checks that VirtualServer answers malformed lock requests with an error reply. error sends a
 * get_collect_state request with the given handler class name and protocol version, and returns
 * the reply's error message. The test compares that message with the ErrorCode3 value for an
 * unsupported version, for a class that does not exist, and for a class that exists but is no
 * handler.
 */
package app.core;

import static app.core.GalleryTestUtil.awaitSize;
import static app.core.GalleryTestUtil.lockRequest;
import static org.junit.Assert.assertEquals;

import com.zalmeria.AppTestRunner;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * VirtualServer's error replies: a request of another protocol version, or naming a class that is
 * missing or is no server handler, is answered with the error instead of being dropped.
 */
@RunWith(AppTestRunner.class)
public class VirtualServerErrorsTest {

	/**
	 * The check depends on the reply arriving at all; a request that is dropped leaves awaitSize
	 * without its one entry.
	 */
	private static String error(String className, int version) throws Exception {
		JSONObject reply = awaitSize(lockRequest(ProtocolAction.action_get_collect_state, className, version,
				new JSONObject().put("magazine_id", "1")), 1).get(0);
		return ServerUtils.getErrorMessage(reply);
	}

	@Test
	public void badRequestsGetAnErrorReply() throws Exception {
		String handler = ProtocolAction.action_get_collect_state.getClassName();
		// Version 2 with the correct class name isolates the version check.
		assertEquals(ErrorCode3.version_nonsupport_error.getValue(), error(handler, 2));
		assertEquals(ErrorCode3.class_not_found.getValue(), error(handler + "Missing", 1));
		// Object does exist, so this case passes class loading and is still answered with
		// class_not_found.
		assertEquals(ErrorCode3.class_not_found.getValue(), error(Object.class.getName(), 1));
	}
}
