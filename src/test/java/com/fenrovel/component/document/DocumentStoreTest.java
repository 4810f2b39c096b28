/*
 * Checks the document provider behind AppContext.getStorage() by round trips. A document is built
 * from JSON by the provider's own helper, stored under a category and language, read back and
 * compared by its server time, then deleted. The second test covers the read fallback to en_US,
 * both for a bundled document and for one written during the test, and checks that a language's
 * own document wins once it exists.
 */
package com.fenrovel.component.document;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.selrorix.common.lib.intf.provider.IDocumentProvider;
import com.zalmeria.AppTestRunner;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import app.core.AppContext;
import app.core.MagazineContentListBySourceProtocol;
import app.core.StoragePaths;
import app.core.Storage;

/**
 * The document module (AppContext.getStorage()): a document per category and language, kept
 * encrypted on disk; a language with no document of its own reads the en_US one.
 */
@RunWith(AppTestRunner.class)
public class DocumentStoreTest {

	/**
	 * serverTime casts the result to MagazineContentListBySourceProtocol, so the JSON names that
	 * type in data_name. The st field carries the server time that the tests compare.
	 */
	private static Storage document(String serverTime) {
		return AppContext.getStorage().getJsonDataHelper().deserialize(
				"{\"data_name\":\"simple_magazine_content_list_by_source_protocol\",\"st\":\"" + serverTime + "\"}");
	}

	private static String serverTime(Storage document) {
		return ((MagazineContentListBySourceProtocol) document).getServerTime();
	}

	@Test
	public void aDocumentIsPutReadAndDeleted() throws Exception {
		IDocumentProvider documents = AppContext.getStorage();
		assertTrue(documents.putDocumentData("magazine_content_list", "fr_FR", document("42")));

		assertEquals("42", serverTime(documents.getDocumentData("magazine_content_list", "fr_FR")));
		File file = new File(StoragePaths.resolveDefaultPath(documents.getPath("magazine_content_list", "fr_FR")));
		// ISO-8859-1 maps each byte to exactly one char, so any byte sequence decodes without loss
		// and the prefix and substring checks see the raw stored bytes.
		String onDisk = new String(Files.readAllBytes(file.toPath()), StandardCharsets.ISO_8859_1);
		assertTrue("encrypted: " + onDisk, onDisk.startsWith("08310109"));
		// The plain server time written above must not appear anywhere in the stored bytes.
		assertFalse(onDisk.contains("42"));

		documents.delete("magazine_content_list", "fr_FR");
		assertFalse(file.exists());
		assertNull(documents.getDocumentData("magazine_content_list", "fr_FR"));
	}

	@Test
	public void aLanguageWithoutItsOwnDocumentReadsTheEnglishOne() {
		IDocumentProvider documents = AppContext.getStorage();
		// the bundled magazine list ships in en_US only
		MagazineContentListBySourceProtocol bundled = (MagazineContentListBySourceProtocol) documents
				.getDocumentData("magazine_content_list_by_source", "de_DE");
		assertEquals(2, bundled.getContentList().size());

		assertTrue(documents.putDocumentData("wallpaper_tags", "en_US", document("1")));
		// No ja_JP document exists yet, so the en_US one written just above is returned.
		assertEquals("1", serverTime(documents.getDocumentData("wallpaper_tags", "ja_JP")));
		assertTrue(documents.putDocumentData("wallpaper_tags", "ja_JP", document("2")));
		// Once ja_JP has its own document, it is read in place of the en_US one.
		assertEquals("2", serverTime(documents.getDocumentData("wallpaper_tags", "ja_JP")));
	}
}
