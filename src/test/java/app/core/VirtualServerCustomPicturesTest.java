/*
 * Writes a three-byte file at the storage path of a custom picture and sends CreateCustomHandler
 * with it. It then lists the custom pictures through CustomMagazineRequest and deletes the picture
 * with the delete_lock_item lock request. Finally it checks that both the file and the list entry
 * are gone. No server is started because every step stays in local storage and the database.
 * customIds wraps the list request and runs both before and after the delete.
 */
package app.core;

import static app.core.GalleryTestUtil.await;
import static app.core.GalleryTestUtil.awaitSize;
import static app.core.GalleryTestUtil.lockRequest;
import static app.core.GalleryTestUtil.resultCallback;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.selrorix.magazine.common.core.communication.data.MagazineData;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;

import com.zalmeria.AppTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Custom pictures through VirtualServer: the crop screen's create request stores a cropped picture,
 * the custom show-picture list holds it, and the lock side's delete request removes row and file.
 */
@RunWith(AppTestRunner.class)
public class VirtualServerCustomPicturesTest {

	@Test
	public void createdCustomPictureIsListedAndDeleteRemovesIt() throws Exception {
		// a picture the crop screen saved, under the path it names (custom/<time>.vld)
		MagazineData picture = new MagazineData();
		picture.setId("1700000000000");
		picture.setType("static");
		picture.setFilePath("custom/1700000000000.vld");
		// The file is written at the path the row names, so the delete below has a file to remove
		// and check.
		File file = new File(StoragePaths.resolveDefaultPath(picture.getFilePath()));
		// mkdirs creates the custom directory when it does not exist yet.
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			// The bytes are arbitrary; only whether the file exists is checked.
			out.write(new byte[] {1, 2, 3});
		}
		ArrayList<MagazineData> pictures = new ArrayList<>();
		pictures.add(picture);
		AtomicReference<Object[]> created = new AtomicReference<>();
		VirtualServer.getInstance().send(new CreateCustomHandler(pictures, resultCallback(created)));
		assertEquals("success", await(created)[0]);

		// Expects exactly one entry, so no custom picture may be left over from an earlier test.
		assertEquals(1, customIds().size());
		assertEquals(picture.getId(), customIds().get(0));

		// The picture's own json goes in delete_data_list, and the reply's delete_result must be
		// true. The 1 after the action is the protocol version.
		JSONObject data = ServerUtils.getData(awaitSize(lockRequest(ProtocolAction.action_delete_lock_item, 1,
				new JSONObject().put("delete_type", 1).put("delete_data_list", new JSONArray().put(picture.toJson()))), 1).get(0));
		assertTrue(data.getBoolean("delete_result"));
		assertFalse(file.exists());
		assertTrue(customIds().isEmpty());
	}

	/** The custom show-picture list as the custom thumbnail page asks VirtualServer for it. */
	private static List<String> customIds() throws Exception {
		AtomicReference<Object[]> result = new AtomicReference<>();
		VirtualServer.getInstance().send(new CustomMagazineRequest(1, resultCallback(result)));
		Object[] r = await(result);
		assertEquals("data", r[0]);
		List<String> ids = new ArrayList<>();
		for (Object magazine : (List<?>) ((Object[]) r[1])[0]) {
			ids.add(((MagazineData) magazine).getId());
		}
		return ids;
	}
}
