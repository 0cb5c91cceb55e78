package com.galvovex.shandongdianli2.provider;

import static org.junit.Assert.*;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;

import com.galvovex.shandongdianli2.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A bookmark kept, found and removed through the registered provider, as the article screen does. */
@RunWith(RobolectricTestRunner.class)
public class CollectProviderTest {

	@Test
	public void bookmarkRoundTrip() {
		ContentResolver resolver = AppDriver.app().getContentResolver();
		ContentValues values = new ContentValues();
		values.put("COLLECT_TITLE", "光伏发电装机规模稳步增长");
		values.put("COLLECT_NEWSID", 1004);
		values.put("COLLECT_ATTID", 23743);
		values.put("columnId", "23801");
		assertNotNull(resolver.insert(CollectProvider.CONTENT_URI, values));

		Cursor c = resolver.query(CollectProvider.CONTENT_URI, CollectColumn.PROJECTION_COLLECT, "COLLECT_NEWSID = 1004", null, null);
		assertTrue(c.moveToFirst());
		assertEquals("光伏发电装机规模稳步增长", c.getString(c.getColumnIndex(CollectColumn.COLLECT_TITLE)));
		assertEquals(23743, c.getInt(c.getColumnIndex(CollectColumn.COLLECT_ATTID)));
		c.close();

		assertEquals(1, resolver.delete(CollectProvider.CONTENT_URI, "COLLECT_NEWSID =1004", null));
		c = resolver.query(CollectProvider.CONTENT_URI, CollectColumn.PROJECTION_COLLECT, "COLLECT_NEWSID = 1004", null, null);
		assertEquals(0, c.getCount());
		c.close();
	}
}
