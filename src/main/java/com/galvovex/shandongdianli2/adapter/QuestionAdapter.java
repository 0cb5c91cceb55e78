/*
 * Builds question rows from the HashMap items held by InteractAdapter and adds likes on top. Each
 * row shows whether this device has liked the question, read from the PriseProvider table, and a
 * like count fetched once per question in the background. The counts in greatCounts are shared by
 * every row, while fetching and prising stop a question from having two requests of one kind in
 * flight. Results come back on the main thread through AsyncTask, and each one redraws the whole
 * list.
 */
package com.galvovex.shandongdianli2.adapter;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.galvovex.mobile.common.StringUtils;
import com.galvovex.shandongdianli2.R;
import com.galvovex.shandongdianli2.ReaderApplication;
import com.galvovex.shandongdianli2.common.MapUtils;
import com.galvovex.shandongdianli2.common.ReaderHelper;
import com.galvovex.shandongdianli2.common.ToastUtils;
import com.galvovex.shandongdianli2.firstissue.HomeSideShowView;
import com.galvovex.shandongdianli2.provider.PriseProvider;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Rows of a Q&A column ("InteractAsk"): who asked (nickName of the item's extproperty) and when,
 * the question, its picture, the like count with a like button and the reply count. A tap on the
 * row or on the reply button opens the question with its answers (AppraisalAndAskAnswerContent).
 */
public class QuestionAdapter extends InteractAdapter {

	/**
	 * Fragment that content screens are started from while it is attached; may be null.
	 */
	private final Fragment fragment;
	/** Like counts fetched from the server, by article id. */
	private final Map<String, Integer> greatCounts = new HashMap<String, Integer>();
	/**
	 * Ids whose count request has been started. Nothing removes them, so each id is fetched at
	 * most once per adapter, whatever the outcome.
	 */
	private final Set<String> fetching = new HashSet<String>();
	/**
	 * Ids with a like request in flight; an id is removed when its answer arrives, so repeated
	 * taps send only one request.
	 */
	private final Set<String> prising = new HashSet<String>();

	public QuestionAdapter(Activity activity, Fragment fragment, ArrayList<HashMap<String, String>> data,
			int thisColumnID, HomeSideShowView myMoveView, int theParentColumnId, String theParentColumnName) {
		super(activity, data, thisColumnID, myMoveView, theParentColumnId, theParentColumnName);
		this.fragment = fragment;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null || !(convertView.getTag() instanceof QuestionHolder)) {
			convertView = inflater.inflate(R.layout.question_item, parent, false);
			QuestionHolder holder = new QuestionHolder();
			holder.photo = (ImageView) convertView.findViewById(R.id.question_item_photo);
			holder.name = (TextView) convertView.findViewById(R.id.question_item_name);
			holder.time = (TextView) convertView.findViewById(R.id.question_item_time);
			holder.title = (TextView) convertView.findViewById(R.id.question_item_title);
			holder.picture = (ImageView) convertView.findViewById(R.id.question_item_imageview);
			holder.priseBtn = convertView.findViewById(R.id.question_item_prise_btn);
			holder.prisedBtn = convertView.findViewById(R.id.question_item_prise_cancle);
			holder.priseCount = (TextView) convertView.findViewById(R.id.question_item_prise_count);
			holder.commentBtn = convertView.findViewById(R.id.question_item_comment_btn);
			holder.commentCount = (TextView) convertView.findViewById(R.id.question_item_comment_count);
			convertView.setTag(holder);
		}
		QuestionHolder holder = (QuestionHolder) convertView.getTag();
		final HashMap<String, String> item = dataList.get(position);
		// fileId keys the like record, the count cache and both requests; a blank id turns likes
		// off for the row.
		final String fileId = MapUtils.getString(item, "fileId");

		String nickName = extValue(item, "nickName");
		holder.name.setText(StringUtils.isBlank(nickName) ? mContext.getString(R.string.question_anonymous) : nickName);
		holder.time.setText(relativeTime(item));
		holder.title.setText(MapUtils.getString(item, "title"));
		showPhoto(holder.photo, extValue(item, "userFaceUrl"));
		showPicture(holder.picture, MapUtils.getString(item, "imageUrl"));

		String comments = MapUtils.getString(item, "commentCount");
		holder.commentCount.setText(StringUtils.isBlank(comments) ? "0" : comments);

		// Runs one provider query per bind, and its answer decides which of the two like buttons
		// is visible.
		boolean prised = isPrised(fileId);
		holder.priseBtn.setVisibility(prised ? View.GONE : View.VISIBLE);
		holder.prisedBtn.setVisibility(prised ? View.VISIBLE : View.GONE);
		Integer count = greatCounts.get(fileId);
		// Until a count arrives the label is empty, not 0.
		holder.priseCount.setText(count == null ? "" : String.valueOf(count));
		// Asked for on every bind that has no count yet; fetchGreatCount drops repeats itself.
		if (count == null) {
			fetchGreatCount(fileId);
		}

		// One listener serves both the row and its reply button. All listeners are set again on
		// each bind, so a recycled row never opens or likes the question it showed before.
		View.OnClickListener open = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				openContent(item);
			}
		};
		convertView.setOnClickListener(open);
		holder.commentBtn.setOnClickListener(open);
		holder.priseBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				prise(fileId);
			}
		});
		return convertView;
	}

	@Override
	protected void startContent(Intent intent) {
		// from the column fragment while it is shown, so a result would come back to it
		if (fragment != null && fragment.isAdded()) {
			fragment.startActivity(intent);
		} else {
			activity.startActivity(intent);
		}
	}

	private void showPhoto(ImageView photo, String url) {
		// The placeholder is also used when ImageAdapter.isChecked and NewsAdapter.getNetType are
		// both true. The running load is cancelled so a late image for the row's earlier item
		// can't replace it.
		if (StringUtils.isBlank(url) || (ImageAdapter.isChecked && NewsAdapter.getNetType(mContext))) {
			imageLoader.cancelDisplayTask(photo);
			photo.setImageResource(R.drawable.userphoto);
		} else {
			imageLoader.displayImage(url, photo, options);
		}
	}

	private boolean isPrised(String fileId) {
		if (StringUtils.isBlank(fileId)) {
			return false;
		}
		// A question counts as liked when the provider holds at least one row with its id; a null
		// cursor reads as not liked.
		Cursor cursor = mContext.getContentResolver().query(PriseProvider.CONTENT_URI,
				new String[] { PriseProvider.PRISED_NEWSID }, PriseProvider.PRISED_NEWSID + " = ?",
				new String[] { fileId }, null);
		if (cursor == null) {
			return false;
		}
		try {
			return cursor.getCount() > 0;
		} finally {
			cursor.close();
		}
	}

	/** Fetches the like count of one question once; the row shows it when it arrives. */
	private void fetchGreatCount(final String fileId) {
		// Only all-digit ids are fetched, because the worker parses the id with Integer.parseInt.
		// A blank id, a repeat or a missing column server ends the call before anything is
		// recorded.
		if (StringUtils.isBlank(fileId) || !fileId.matches("\\d+") || fetching.contains(fileId)
				|| ReaderApplication.columnServer == null) {
			return;
		}
		fetching.add(fileId);
		// The thread pool executor lets count requests for several rows run side by side instead
		// of queueing one after another.
		new AsyncTask<Void, Void, Integer>() {
			@Override
			protected Integer doInBackground(Void... params) {
				return ReaderHelper.getGreatCount(ReaderApplication.columnServer, Integer.parseInt(fileId));
			}

			@Override
			protected void onPostExecute(Integer count) {
				// Example: a like stored 1 while the fetch was running; a fetched 0 then leaves 1
				// in place, while a fetched 5 replaces it.
				Integer known = greatCounts.get(fileId);
				// a like given meanwhile has already raised the count shown
				if (known == null || known < count) {
					greatCounts.put(fileId, count);
				}
				notifyDataSetChanged();
			}
		}.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}

	/** Likes a question once: tells the server, records it locally and raises the count. */
	private void prise(final String fileId) {
		// Returns early for a blank id, a like already in flight, a like this device has already
		// recorded, or a missing column server. The recorded-like check allows one like per
		// question from this device.
		if (StringUtils.isBlank(fileId) || prising.contains(fileId) || isPrised(fileId)
				|| ReaderApplication.columnServer == null) {
			return;
		}
		prising.add(fileId);
		final ArrayList<NameValuePair> values = new ArrayList<NameValuePair>();
		values.add(new BasicNameValuePair("articleId", fileId));
		values.add(new BasicNameValuePair("type", "0"));
		new AsyncTask<Void, Void, HashMap<String, String>>() {
			@Override
			protected HashMap<String, String> doInBackground(Void... params) {
				return ReaderHelper.clickPrise(ReaderApplication.columnServer, values);
			}

			@Override
			protected void onPostExecute(HashMap<String, String> result) {
				// The in-flight mark is dropped before the result is checked, so a failed like can
				// be tried again.
				prising.remove(fileId);
				// Only a success value of exactly "true" counts. A null result or any other value
				// shows the prise_failed toast and changes nothing.
				if (result != null && "true".equals(result.get("success"))) {
					ContentValues row = new ContentValues();
					row.put(PriseProvider.PRISED_NEWSID, fileId);
					// The local record makes isPrised true from now on, which swaps the row to the
					// liked button and blocks further likes.
					mContext.getContentResolver().insert(PriseProvider.CONTENT_URI, row);
					Integer count = greatCounts.get(fileId);
					// Raises the shown count by one, starting from 0 when none has been fetched;
					// for example a shown 4 becomes 5.
					greatCounts.put(fileId, (count == null ? 0 : count) + 1);
					notifyDataSetChanged();
				} else {
					ToastUtils.toastShow(mContext, R.string.prise_failed);
				}
			}
		}.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}

	/**
	 * Views of one question row, kept in its tag so lookups run only at inflation.
	 */
	static class QuestionHolder {
		ImageView photo;
		TextView name;
		TextView time;
		TextView title;
		ImageView picture;
		View priseBtn;
		View prisedBtn;
		TextView priseCount;
		View commentBtn;
		TextView commentCount;
	}
}
