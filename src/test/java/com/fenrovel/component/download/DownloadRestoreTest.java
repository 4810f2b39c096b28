/*
 * Follows one task across a restart of the download module. The task is started on a mobile
 * network with setSaveTaskWaitForExecution, so it waits and a record appears in download_info. It
 * is then removed from the registry, wifi is set, and NewDownloadProvider.onCreate runs again.
 * After ten seconds of main-looper time, the rebuilt task downloads the file, and its record and
 * registry entry are gone.
 */
package com.fenrovel.component.download;

import static com.fenrovel.component.download.DownloadTaskTest.request;
import static com.fenrovel.component.download.DownloadTaskTest.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.telephony.TelephonyManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.Callable;

import app.core.AppContext;
import app.core.DatabaseType;
import app.core.DownloadInfo;
import app.core.DownloadInfoDao;
import app.core.DownloadTask;
import app.core.StoragePaths;
import stubs.server.ContentServer;

import com.zalmeria.AppTestRunner;
import com.zalmeria.TestServer;

/**
 * An unfinished task that asked to be saved is stored in download_info, and when the module starts
 * again it is rebuilt from the stored record (10 s after start) and runs to the end, which deletes
 * the record.
 */
@RunWith(AppTestRunner.class)
public class DownloadRestoreTest {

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
	public void unfinishedTaskIsStoredAndRestoredWhenTheModuleStartsAgain() throws Exception {
		final String key = "magazine/1008.png";
		// the restore the app's start scheduled finds nothing
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
		setNetwork(ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_LTE);
		DownloadTask task = AppContext.getDownloads().buildDownloadTask(
				request(key).setFlag(1).setSaveTaskWaitForExecution(true).setTag("t1008"));
		task.start(); // waits for wifi
		final DownloadInfoDao table = (DownloadInfoDao) AppContext.getDatabaseManager()
				.getDatabase(DatabaseType.table.download_info);
		List<DownloadInfo> stored = table.queryAll();
		// Exactly one stored record, holding the file path, shows that the waiting task was saved.
		assertEquals(1, stored.size());
		assertEquals(key, stored.get(0).getFileData().getPath());

		// the process ends (its registry is gone) and the module starts again, now on wifi
		AppContext.getDownloads().remove(key);
		setNetwork(ConnectivityManager.TYPE_WIFI, 0);
		((NewDownloadProvider) AppContext.getDownloads()).onCreate();
		// The restore onCreate schedules runs ten seconds later, so the looper is idled that far
		// again.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));

		final File file = new File(StoragePaths.resolveDefaultPath(key));
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// The test treats a null from queryAll as the empty table, so the record must be
				// gone once the task has finished and left the registry.
				return file.exists() && table.queryAll() == null
						&& AppContext.getDownloads().getDownloadTask(key) == null;
			}
		});
		assertArrayEquals(Files.readAllBytes(new File("stubs/server-data/files/" + key).toPath()),
				Files.readAllBytes(file.toPath()));
	}

	/**
	 * Unlike changeNetwork in DownloadNetworkChangeTest, this sends no CONNECTIVITY_CHANGE
	 * broadcast and does not idle the looper.
	 */
	private static void setNetwork(int type, int subType) {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type,
				subType, true, NetworkInfo.State.CONNECTED));
	}
}
