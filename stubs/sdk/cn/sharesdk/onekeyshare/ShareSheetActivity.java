package cn.sharesdk.onekeyshare;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.SparseArray;

/**
 * Part of the OnekeyShare stand-in: a see-through activity that hosts the share sheet when
 * show() was given a context that is not an Activity (dialogs need an activity window). It
 * closes when the sheet's last dialog closes.
 */
public class ShareSheetActivity extends Activity {
	private static final String EXTRA_ID = "onekeyshare_id";
	private static final SparseArray<OnekeyShare> PENDING = new SparseArray<OnekeyShare>();
	private static int nextId = 1;

	static void start(Context context, OnekeyShare share) {
		int id;
		synchronized (PENDING) {
			id = nextId++;
			PENDING.put(id, share);
		}
		Intent intent = new Intent(context, ShareSheetActivity.class);
		intent.putExtra(EXTRA_ID, id);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		int id = getIntent().getIntExtra(EXTRA_ID, 0);
		OnekeyShare share;
		synchronized (PENDING) {
			share = PENDING.get(id);
			PENDING.remove(id);
		}
		if (share == null) {
			finish();
			return;
		}
		share.showSheet(this, new Runnable() {
			@Override
			public void run() {
				finish();
			}
		});
	}
}
