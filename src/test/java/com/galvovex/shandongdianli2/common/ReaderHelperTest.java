package com.galvovex.shandongdianli2.common;

import static org.junit.Assert.*;

import android.content.Context;

import com.galvovex.shandongdianli2.AppDriver;
import com.galvovex.shandongdianli2.R;
import com.galvovex.shandongdianli2.bean.AppConfig;
import com.galvovex.shandongdianli2.bean.Column;
import com.galvovex.shandongdianli2.bean.Config;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The data layer against the server stand-in: the bootstrap files, columns and paged article lists. */
@RunWith(RobolectricTestRunner.class)
public class ReaderHelperTest {

	final String base = AppDriver.server().getBaseUrl();
	final Context context = AppDriver.app();
	final int store = FileUtils.getStorePlace();

	/** The interface file fetched and read as the splash screen does. */
	Config bootstrap() {
		ReaderHelper.globalInterfaceServerConfig(context, context.getString(R.string.app_global_address), store);
		return ReaderHelper.getGlobalInterface(context, store);
	}

	@Test
	public void bootstrapGivesTheServerBasesAndTheAppConfig() {
		Config config = bootstrap();
		assertEquals(base + "cms/", config.getCmsInterface());
		assertEquals(base + "comment/", config.getCommentInterface());
		assertEquals(base + "member/", config.getRegistServerInterface());
		String appId = context.getString(R.string.app_Id);
		ReaderHelper.downAppConfigFile(context, config.getConfingInterface(), appId, store);
		AppConfig app = ReaderHelper.getAppConfigFile(context, config.getConfingInterface(), appId, store);
		assertEquals(1, app.getSiteId());
		assertEquals("电力新闻", app.getSiteName());
		assertTrue(app.getContentTemplateAddress().startsWith(base + "config/contentTemplate.zip"));
		assertEquals("电力新闻网", app.getWebsiteLinks().get(0).get("name"));
	}

	@Test
	public void columnsAndArticlePagesFollowTheLastId() {
		String cms = bootstrap().getCmsInterface();
		assertEquals(0, ReaderHelper.columnsDocGenerate(context, cms, 1, 23743, 0));
		ArrayList<Column> columns = ReaderHelper.getServiceColumns(context, 1, 23743);
		assertEquals(23801, columns.get(0).getColumnID());
		assertEquals("要闻", columns.get(0).getColumnName());

		List<String> seen = new ArrayList<String>();
		int lastFileId = 0;
		boolean more = true;
		for (int page = 0; more; page++) {
			ReaderHelper.columnTextFilesDocGenerate(context, cms, 23801, 0, lastFileId, seen.size(), 5, 23743);
			HashMap<String, Object> map = ReaderHelper.getColumnAtricalsMap(context, 23801, lastFileId, 5, store, 23743);
			ArrayList<HashMap<String, String>> articles = ReaderHelper.getColumnArticalsList(map);
			assertTrue(articles.size() > 0 && articles.size() <= 5);
			for (HashMap<String, String> a : articles) {
				assertFalse("no repeats", seen.contains(a.get("fileId")));
				seen.add(a.get("fileId"));
			}
			lastFileId = Integer.parseInt(articles.get(articles.size() - 1).get("fileId"));
			more = (Boolean) map.get("hasMore");
			assertTrue(page < 20);
		}
		ReaderHelper.columnTextFilesDocGenerate(context, cms, 23801, 0, 0, 0, 100, 23743);
		List<String> all = new ArrayList<String>();
		for (HashMap<String, String> a : ReaderHelper.getColumnArticalsList(ReaderHelper.getColumnAtricalsMap(context, 23801, 0, 100, store, 23743))) {
			all.add(a.get("fileId"));
		}
		assertTrue(all.size() > 10);
		assertEquals(all, seen);
	}
}
