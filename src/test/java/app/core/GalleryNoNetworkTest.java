/*
 * Binds the gallery service and clears the shadow ConnectivityManager's active network, so the
 * device looks offline. It then sends two requests through GalleryServiceClient and waits on each
 * reply. A reply is read as an outcome name plus an argument array whose first element is the
 * error message.
 */
package app.core;

import static app.core.GalleryTestUtil.await;
import static app.core.GalleryTestUtil.bindGalleryService;
import static app.core.GalleryTestUtil.callback;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import com.zalmeria.AppTestRunner;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicReference;

/**
 * Without network the gallery service's responses fail, and their error reply (the request json
 * with "error") reaches the waiting request, whose callback hears the error name.
 */
@RunWith(AppTestRunner.class)
public class GalleryNoNetworkTest {

	@Before
	public void setUp() {
		bindGalleryService();
		ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null active network is how Robolectric's shadow reports that there is no connection.
		shadowOf(connectivity).setActiveNetworkInfo(null);
	}

	@After
	public void tearDown() {
		GalleryServiceClient.getInstance().unbind();
	}

	@Test
	public void remoteRequestsReportTheServicesError() throws Exception {
		AtomicReference<Object[]> sources = new AtomicReference<>();
		GalleryServiceClient.getInstance().sendRequest(new SourceRequest(callback(sources)));
		Object[] r = await(sources);
		assertNotNull("no reply", r);
		assertEquals("failure", r[0]);
		// The sources request reports the protocol error, not the network error.
		assertEquals(ErrorType.protocol_error.getMessage(), ((Object[]) r[1])[0]);

		AtomicReference<Object[]> page = new AtomicReference<>();
		GalleryServiceClient.getInstance().sendRequest(new SourceContentRequest("101", "", 0, callback(page)));
		r = await(page);
		assertNotNull("no reply", r);
		assertEquals("failure", r[0]);
		// The content request for source 101 reports the network error instead, so the two
		// requests fail with different messages.
		assertEquals(ErrorType.net_error.getMessage(), ((Object[]) r[1])[0]);
	}
}
