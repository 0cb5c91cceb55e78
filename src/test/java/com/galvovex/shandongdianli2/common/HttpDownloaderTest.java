/*
 * Checks that HttpDownloader.downFile returns 0 on success and a non-zero value on failure, and
 * that a failed download leaves the file from an earlier success unchanged. All three calls write
 * the same "FounderReader"/"great" file at the place given by FileUtils.getStorePlace.
 */
package com.galvovex.shandongdianli2.common;

import static org.junit.Assert.*;

import android.content.Context;

import com.galvovex.shandongdianli2.AppDriver;

import java.io.File;
import java.io.FileInputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HttpDownloaderTest {

	@Test
	public void aFailedDownloadKeepsTheOldFile() throws Exception {
		Context context = AppDriver.app();
		String base = AppDriver.server().getBaseUrl();
		int store = FileUtils.getStorePlace();
		HttpDownloader downloader = new HttpDownloader();
		assertEquals(0, downloader.downFile(context, base + "cms/getGreatCount?articleId=1004", "FounderReader", "great", store));
		File file = FileUtils.getFile(context, "FounderReader", "great", store);
		String old = new String(FileUtils.toBytes(new FileInputStream(file)), "UTF-8");
		// The first body is all digits, a known content to compare against after the failures.
		assertTrue(old.matches("\\d+"));

		// Two kinds of failure: a path the test server does not serve, and a URL on port 1 of the
		// loopback address.
		assertNotEquals(0, downloader.downFile(context, base + "cms/noSuchPath", "FounderReader", "great", store));
		assertNotEquals(0, downloader.downFile(context, "http://127.0.0.1:1/closed", "FounderReader", "great", store));
		assertEquals(old, new String(FileUtils.toBytes(new FileInputStream(file)), "UTF-8"));
	}
}
