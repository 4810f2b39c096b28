/*
 * Shared helpers for the gallery and lock-side tests, all built on Robolectric's main looper. A
 * reply only arrives when that looper is idled, so every wait here loops: it idles the looper and
 * sleeps 10 ms until a result appears or 10 seconds pass. Callbacks record their outcome as an
 * Object array whose first element is a tag ("success", "failure", "status", "data") and whose
 * later elements are the arguments, so tests read r[0] and r[1]. lockRequest broadcasts a
 * lock-side request and collects matching main-side replies, and awaitSize then waits for them.
 */
package app.core;

import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import com.selrorix.magazine.common.core.communication.data.MagazineData;
import com.zalmeria.HomeScreen;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Test support for the gallery service and VirtualServer tests: binds the client to the binder
 * com.zalmeria.GalleryService returns, and waits (bounded) for a callback.
 */
public final class GalleryTestUtil {

	private GalleryTestUtil() {
	}

	/** Robolectric answers bindService with the binder GService.onBind returns. */
	static void bindGalleryService() {
		// The service is registered before bind so that bindService has a binder to answer with.
		HomeScreen.registerGalleryService();
		GalleryServiceClient.getInstance().bind();
		// The connection is delivered through the main looper, so idling here completes the bind
		// before the caller sends a request.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Idles the main looper until the result is set, up to 10 s. */
	public static <T> T await(AtomicReference<T> result) throws InterruptedException {
		// The deadline is wall-clock time. On timeout the loop ends with the reference still null,
		// and null is returned, leaving the assertion to the caller.
		long deadline = System.currentTimeMillis() + 10000;
		while (result.get() == null && System.currentTimeMillis() < deadline) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		// One last idle runs whatever was posted alongside the result, so the caller also sees its
		// effects.
		shadowOf(Looper.getMainLooper()).idle();
		return result.get();
	}

	/** A request callback that records "success"/"failure" and its arguments. */
	static Callback callback(final AtomicReference<Object[]> result) {
		return new Callback() {
			@Override
			public void onSuccess(Object... args) {
				// args stays as one array element, so a caller finds the callback's own arguments
				// at r[1] rather than spread across r.
				result.set(new Object[] {"success", args});
			}

			@Override
			public void onFailure(Object... args) {
				result.set(new Object[] {"failure", args});
			}
		};
	}

	/** A LoadCallback (the models' callback) that records "success"/"failure" and its arguments. */
	static LoadCallback loadCallback(final AtomicReference<Object[]> result) {
		return new LoadCallback() {
			@Override
			public void onStart(Object... o) {
			}

			@Override
			public void onSuccess(Object... args) {
				result.set(new Object[] {"success", args});
			}

			@Override
			public void onFailure(Object... args) {
				result.set(new Object[] {"failure", args});
			}
		};
	}

	/**
	 * Sends a request to the lock side's VirtualServer as a client in another process would: the
	 * broadcast "action_systemui_magazine_lock" with a "lock" body naming the server handler.
	 * Returns the list the "main" replies for that action are collected into.
	 */
	static List<JSONObject> lockRequest(ProtocolAction action, int version, JSONObject data) throws Exception {
		// The handler class name defaults to the one the action itself names; the overload lets a
		// test name another.
		return lockRequest(action, action.getClassName(), version, data);
	}

	static List<JSONObject> lockRequest(ProtocolAction action, String className, int version, JSONObject data)
			throws Exception {
		final String name = action.getName();
		// A copy-on-write list, so it can be read while the receiver appends to it.
		final List<JSONObject> replies = new CopyOnWriteArrayList<>();
		Context context = RuntimeEnvironment.getApplication();
		// The receiver is registered before the send and is never unregistered. It keeps only
		// bodies whose type is "main" and whose action matches, so the outgoing "lock" body and
		// replies to other actions are ignored.
		context.registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context c, Intent intent) {
				JSONObject body = ServerUtils.fromIntent(intent);
				if (body != null && "main".equals(body.optString("type")) && name.equals(body.optString("action"))) {
					replies.add(body);
				}
			}
		}, new IntentFilter("action_systemui_magazine_lock"), Context.RECEIVER_NOT_EXPORTED);
		JSONObject body = new JSONObject().put("type", "lock").put("action", name).put("version", version)
				.put("class_name", className).put("data", data);
		// Replies come through the main looper, so the returned list may still be empty here; pair
		// it with awaitSize.
		context.sendBroadcast(ServerUtils.toIntent(body));
		return replies;
	}

	/** Idles the main looper until the list holds n items, up to 10 s. */
	static <T> List<T> awaitSize(List<T> list, int n) throws InterruptedException {
		long deadline = System.currentTimeMillis() + 10000;
		while (list.size() < n && System.currentTimeMillis() < deadline) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		// Unlike await, this returns the list even if it is still short of n, so callers must
		// check its size themselves.
		shadowOf(Looper.getMainLooper()).idle();
		return list;
	}

	/** A ResultCallback (the VirtualServer handlers' callback) recording its outcome. */
	public static ResultCallback resultCallback(final AtomicReference<Object[]> result) {
		return new ResultCallback() {
			@Override
			public void onSuccess() {
				result.set(new Object[] {"success"});
			}

			@Override
			public void onStatus(int flag, Object... data) {
				result.set(new Object[] {"status", flag, data});
			}

			@Override
			public void onSuccessData(Object... data) {
				result.set(new Object[] {"data", data});
			}

			@Override
			public void onFailure() {
				result.set(new Object[] {"failure"});
			}
		};
	}

	/** A content of source 101's first page, as the gallery screen holds it (id + content json). */
	static MagazineContent firstContent() throws Exception {
		AtomicReference<Object[]> page = new AtomicReference<>();
		GalleryServiceClient.getInstance().sendRequest(new SourceContentRequest("101", "", 0, callback(page)));
		// Sends the same first-page request for source 101 and takes element 0 of the content
		// list. If no reply arrives within 10 s, await returns null and this line throws
		// NullPointerException.
		return (MagazineContent) ((List<?>) ((Object[]) await(page)[1])[0]).get(0);
	}

	static Object[] download(MagazineContent content) throws Exception {
		// Only the id is copied into the MagazineData; the content itself goes to download as
		// JSON.
		MagazineData item = new MagazineData();
		item.setId(content.getId());
		AtomicReference<Object[]> result = new AtomicReference<>();
		// Builds a new model on the test application for every call. The returned array is the
		// loadCallback's record, or null on timeout.
		new MagazineModelImpl(RuntimeEnvironment.getApplication()).download(item, JsonUtil.simpleDataToJson(content),
				loadCallback(result));
		return await(result);
	}
}
