/*
 * Binds the gallery service in setUp and, in tearDown, unbinds it before stopping the server. The
 * test takes the first content from GalleryTestUtil and sends it through the download helper
 * twice, reading the DAO after each reply. The first reply must be success with the content a
 * favourite and its tag true. The second must be success with the favourite cleared and the tag
 * still true.
 */
package app.core;

import static app.core.GalleryTestUtil.bindGalleryService;
import static app.core.GalleryTestUtil.download;
import static app.core.GalleryTestUtil.firstContent;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.selrorix.magazine.common.core.data.MagazineDao;
import com.zalmeria.AppTestRunner;
import com.zalmeria.TestServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import stubs.server.ContentServer;

/**
 * The gallery's download button as its model sends it through GalleryServiceClient: a source's
 * content is stored, its file fetched from the stand-in server and the content marked favourite;
 * pressed again, the favourite is taken back.
 */
@RunWith(AppTestRunner.class)
public class GalleryDownloadTest {

	private ContentServer server;

	@Before
	public void setUp() throws Exception {
		server = TestServer.start();
		bindGalleryService();
	}

	@After
	public void tearDown() {
		GalleryServiceClient.getInstance().unbind();
		server.stop();
	}

	@Test
	public void downloadStoresTheContentAsADownloadedFavourite() throws Exception {
		MagazineContent content = firstContent();
		// download returns the reply array, whose first element is the outcome name; null means no
		// reply arrived.
		Object[] r = download(content);
		assertNotNull("no reply", r);
		assertEquals("success", r[0]);
		MagazineDao dao = MagazineManagers.getInstance().getMagazineDao();
		assertTrue(dao.isFavorite(content.getId()));
		assertTrue(StringUtils.isTrue(dao.queryOneMagazineContent(content.getId()).getTag()));

		// the same button again takes the favourite back, keeping the file
		assertEquals("success", download(content)[0]);
		assertFalse(dao.isFavorite(content.getId()));
		// The tag stays true after the favourite is taken back, which shows the downloaded file
		// was kept.
		assertTrue(StringUtils.isTrue(dao.queryOneMagazineContent(content.getId()).getTag()));
	}
}
