/*
 * Walks through the share-account screen: binding a weibo account shows the account's nickname,
 * and the offline download runs only once at a time and caches article files. Clearing the cache
 * then removes those files but keeps the template folder. After each test, the static offline
 * progress is reset to -1 so a finished download does not leak into later tests.
 */
package com.galvovex.shandongdianli2.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.CheckedTextView;

import com.galvovex.shandongdianli2.AppDriver;
import com.galvovex.shandongdianli2.R;
import com.galvovex.shandongdianli2.ReaderApplication;
import com.galvovex.shandongdianli2.service.OfflineDownloadService;

import java.io.File;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ShareAuthActivityTest {

	@Rule
	public final AppDriver driver = new AppDriver();

	@After
	public void noDownloadLeft() {
		ReaderApplication.OfflineDownProgress = -1;
	}

	/** Cached article files (attId_<column>_newsId_<id>...) below FounderReader. */
	private static int articleFiles(File dir) {
		int n = 0;
		File[] files = dir.listFiles();
		// A missing or unreadable folder gives null from listFiles and counts as zero files.
		for (File f : files == null ? new File[0] : files) {
			// Folders are counted recursively, and a file counts only when its name starts with
			// "attId_".
			n += f.isDirectory() ? articleFiles(f) : f.getName().startsWith("attId_") ? 1 : 0;
		}
		return n;
	}

	@Test
	public void bindsAccountDownloadsOfflineAndClearsCache() {
		ShareAuthActivity s = RightPanel.open(driver, "分享账号", ShareAuthActivity.class);
		File cache = new File(s.getFilesDir(), "FounderReader");

		// binding Sina Weibo shows the account's nickname
		CheckedTextView sina = (CheckedTextView) s.findViewById(R.id.ctvSw);
		AppDriver.click(s, R.id.ctvSw);
		AppDriver.until("the account bound", sina::isChecked);
		String nick = ShareSDK.getPlatform(s, SinaWeibo.NAME).getDb().get("nickname");
		assertEquals(nick, sina.getText().toString());

		// offline download, once at a time
		int before = articleFiles(cache);
		AppDriver.click(s, R.id.offlineread);
		assertEquals("正在下载离线新闻", ShadowToast.getTextOfLatestToast());
		// the system starts the service the screen asked for
		Intent started;
		// Skips the other services the app started until the download service turns up, and fails
		// once the queue runs empty.
		do {
			started = shadowOf(AppDriver.app()).getNextStartedService();
			assertNotNull("the offline download service started", started);
		} while (started.getComponent() == null
				|| !OfflineDownloadService.class.getName().equals(started.getComponent().getClassName()));
		// Robolectric does not run a started service by itself, so the test builds it and delivers
		// one start command.
		Robolectric.buildService(OfflineDownloadService.class, started).create().startCommand(0, 1);
		// A second tap while the download runs is refused with its own toast, which shows that
		// only one download runs at a time.
		AppDriver.click(s, R.id.offlineread);
		assertEquals("离线新闻已经在下载中", ShadowToast.getTextOfLatestToast());
		AppDriver.until("the download to end", () -> ReaderApplication.OfflineDownProgress == 100
				&& ShadowToast.getTextOfLatestToast().startsWith("离线下载完成"));
		// The download must add more than ten article files to the cache.
		assertTrue(articleFiles(cache) > before + 10);

		// clear cache asks, then deletes the cached files
		AppDriver.click(s, R.id.cleancache);
		AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("您需要清除缓存吗？", ((ShadowAlertDialog) Shadow.extract(ask)).getMessage());
		// Confirming the dialog starts the cleanup, and its completion is signalled by the "清理完成"
		// toast.
		ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AppDriver.until("done", () -> "清理完成".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(0, articleFiles(cache));
		assertTrue("the article template is kept", new File(cache, "localClientTemplate").isDirectory());
	}
}
