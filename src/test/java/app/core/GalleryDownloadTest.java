package app.core;

import static app.core.GalleryTestUtil.await;
import static app.core.GalleryTestUtil.bindGalleryService;
import static app.core.GalleryTestUtil.callback;
import static app.core.GalleryTestUtil.loadCallback;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.selrorix.magazine.common.core.communication.data.MagazineData;
import com.selrorix.magazine.common.core.data.MagazineDao;
import com.zalmeria.AppTestRunner;
import com.zalmeria.TestServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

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

	/** A content of source 101's first page, as the gallery screen holds it (id + content json). */
	private MagazineContent firstContent() throws Exception {
		AtomicReference<Object[]> page = new AtomicReference<>();
		GalleryServiceClient.getInstance().sendRequest(new SourceContentRequest("101", "", 0, callback(page)));
		return (MagazineContent) ((List<?>) ((Object[]) await(page)[1])[0]).get(0);
	}

	private Object[] download(MagazineContent content) throws Exception {
		MagazineData item = new MagazineData();
		item.setId(content.getId());
		AtomicReference<Object[]> result = new AtomicReference<>();
		new MagazineModelImpl(RuntimeEnvironment.getApplication()).download(item, JsonUtil.simpleDataToJson(content),
				loadCallback(result));
		return await(result);
	}

	@Test
	public void downloadStoresTheContentAsADownloadedFavourite() throws Exception {
		MagazineContent content = firstContent();
		Object[] r = download(content);
		assertNotNull("no reply", r);
		assertEquals("success", r[0]);
		MagazineDao dao = MagazineManagers.getInstance().getMagazineDao();
		assertTrue(dao.isFavorite(content.getId()));
		assertTrue(StringUtils.isTrue(dao.queryOneMagazineContent(content.getId()).getTag()));

		// the same button again takes the favourite back, keeping the file
		assertEquals("success", download(content)[0]);
		assertFalse(dao.isFavorite(content.getId()));
		assertTrue(StringUtils.isTrue(dao.queryOneMagazineContent(content.getId()).getTag()));
	}
}
