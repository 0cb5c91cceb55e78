package com.galvovex.shandongdianli2.common;

import static org.junit.Assert.assertEquals;

import com.galvovex.shandongdianli2.R;

import java.util.ArrayList;
import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The project's R resolves in the resources aapt compiled. */
@RunWith(RobolectricTestRunner.class)
public class XmlParseUtilsTest {

	@Test
	public void readsTheToolbarItemsThroughR() {
		ArrayList<HashMap<String, String>> items = XmlParseUtils.getList(RuntimeEnvironment.getApplication(),
				R.xml.list_toolbar, "item");
		assertEquals(11, items.size());
		assertEquals("23743", items.get(0).get("id"));
		assertEquals("NewsPage", items.get(0).get("name"));
	}
}
