/*
 * Builds one MagazineContent with plain fields, a nested file and source, a label list and a jump
 * map. It then pushes the content through each of the two codecs from the app's storage and reads
 * every field back. The same assertions run for both codecs, and each assertion's message is the
 * codec's simple class name, so a failure shows which serializer lost the field.
 */
package app.core;

import static org.junit.Assert.assertEquals;

import com.zalmeria.AppTestRunner;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * A model's marked fields, nested models, lists and maps included, survive a write and read through
 * the app's own serializers: the JSON one and the document module's own (XML for these models).
 */
@RunWith(AppTestRunner.class)
public class ModelRoundTripTest {

	@Test
	public void aMagazineKeepsItsFieldsThroughBothSerializers() {
		MagazineContent content = new MagazineContent();
		content.setId("9");
		// Set through setName2 but read back through getName, so the check below ties the two
		// accessors to the same serialized field.
		content.setName2("Name");
		content.setTitle("Title");
		content.setTimeEnd("4102444800000");
		content.setDetailTitle("About");
		FileInfo file = new FileInfo();
		file.setPath("magazine/9.png");
		file.setHash("abc");
		content.setFile(file);
		MagazineSource source = new MagazineSource();
		source.setId("71");
		// Likewise, the source's setName3 is read back through getName.
		source.setName3("Hills");
		content.setSourceData(source);
		// A label keeps its values under keys, so this checks a list of models that each carry a
		// map.
		MagazineLabel label = new MagazineLabel();
		label.putValue("name", "Sky");
		content.setLabelList(Collections.singletonList(label));
		Map<String, String> jump = new HashMap<String, String>();
		jump.put("url", "http://x");
		content.setJumpMap(jump);

		for (Codec codec : new Codec[] {AppContext.getStorage().getJsonDataHelper(), AppContext.getStorage().getDataHelper()}) {
			// Each codec serializes the content and reads its own output back; the cast throws
			// ClassCastException if a codec returns another type.
			MagazineContent back = (MagazineContent) codec.deserialize(codec.serialize(content));
			String how = codec.getClass().getSimpleName();
			assertEquals(how, "9", back.getId());
			assertEquals(how, "Name", back.getName());
			assertEquals(how, "Title", back.getTitle());
			assertEquals(how, "4102444800000", back.getTimeEnd());
			assertEquals(how, "About", back.getDetailTitle());
			assertEquals(how, "magazine/9.png", back.getFile().getPath());
			assertEquals(how, "abc", back.getFile().getHash());
			assertEquals(how, "Hills", back.getSourceData().getName());
			assertEquals(how, "Sky", back.getLabelList().get(0).getValue("name"));
			assertEquals(how, "http://x", back.getJumpMap().get("url"));
		}
	}
}
