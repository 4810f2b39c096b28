/*
 * Runs the scheduled update in two stages against a local content server. First the
 * magazine_update task is delivered, and the test waits until three sources are stored. Then the
 * download handler's startUpdate and finishUpdate are called directly. startUpdate leaves COUNT
 * undownloaded contents in the database, and on the default mobile network finishUpdate downloads
 * none of them. Making Wi-Fi active and broadcasting the connectivity change is what lets the
 * downloads run, and the test waits for the undownloaded count to reach zero.
 */
package app.core;

import static com.selrorix.TServiceDriver.awaitStartedService;
import static com.selrorix.TServiceDriver.deliver;
import static com.selrorix.TServiceDriver.pause;
import static com.selrorix.TServiceDriver.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.selrorix.magazine.common.core.data.MagazineDao;
import com.selrorix.magazine.common.intf.IMagazineCommonProvider;
import com.zalmeria.AppTestRunner;
import com.zalmeria.TestServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.time.Duration;

import stubs.server.ContentServer;

/**
 * The scheduled magazine update: the magazine_update task, run by the task service, stores the
 * server's source types and sources (with new_wallpaper on, as this app runs, that is all the task
 * does); the update steps of the magazine handler then bring the subscribed source's contents into
 * the database and download them, once the network change to wifi lets them run.
 */
@RunWith(AppTestRunner.class)
public class MagazineUpdateTest {

	/** The contents of source 101, the only source the server subscribes by default. */
	private static final int COUNT = 12;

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
	public void scheduledUpdateStoresSourcesThenContentsAreFetchedAndDownloaded() throws Exception {
		deliver(awaitStartedService(AppEnums.TaskType.magazine_update.name()));
		// The source count is polled rather than asserted once, because the task stores the
		// sources asynchronously.
		waitFor("the server's three sources are stored",
				() -> AppContext.getMagazineProvider().getMagazineSourceList().size() == 3);

		final MagazineDao dao = MagazineManagers.getInstance().getMagazineDao();
		MagazineDownloadManager handler = ((IMagazineCommonProvider) AppContext.getMagazineProvider()).getMagazineHandler();
		handler.startUpdate();
		// startUpdate alone brings all COUNT contents of source 101 into the database, none of
		// them downloaded yet.
		assertEquals(COUNT, (int) dao.getAllNotDownContentLength().first);
		// the automatic downloads are for wifi: on the mobile network they wait, and the network change to
		// wifi (CONNECTIVITY_CHANGE to NReceiver) resumes them
		handler.finishUpdate();
		pause();
		// The count is still COUNT after the pause, which shows that no download ran on the mobile
		// network.
		assertEquals(COUNT, (int) dao.getAllNotDownContentLength().first);
		Context context = RuntimeEnvironment.getApplication();
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Wi-Fi is made the active connected network before the broadcast, so whatever handles the
		// broadcast already sees it.
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		context.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		// Advances the main looper's clock by 1.5 s, so work the connectivity change posted with a
		// delay also runs, not just immediate tasks.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
		// Zero undownloaded contents means all twelve were fetched once Wi-Fi was active.
		waitFor("every new content is downloaded", () -> dao.getAllNotDownContentLength().first == 0);
	}
}
