/*
 * One layout with two panes: the ballot list and the detail pane for a single ballot, swapped by
 * visibility. onCreateView reads the arguments, wires the listeners, clears the static
 * BallotDataAdapter.dataList and loads the first page. Every server call runs on a new Thread and
 * finishes in runOnUiThread, and each reply is dropped when the fragment is detached. Replies
 * about one ballot are also dropped once another is on show (current != bean). ballots and
 * dataList are always appended together, so an index means the same ballot in both. submitVote
 * records a successful vote in SharedPreferences, and that record plus the server's flags decide
 * whether a ballot shows choices or results.
 */
package com.galvovex.shandongdianli2.sideshow;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.galvovex.mobile.common.InfoHelper;
import com.galvovex.mobile.common.StringUtils;
import com.galvovex.shandongdianli2.R;
import com.galvovex.shandongdianli2.ReaderApplication;
import com.galvovex.shandongdianli2.adapter.BallotDataAdapter;
import com.galvovex.shandongdianli2.adapter.NewsAdapter;
import com.galvovex.shandongdianli2.bean.VotesBean;
import com.galvovex.shandongdianli2.common.ReaderHelper;
import com.galvovex.shandongdianli2.firstissue.HomeSideShowActivity;
import com.galvovex.shandongdianli2.firstissue.HomeSideShowView;
import com.galvovex.shandongdianli2.firstissue.SortBallotActivity;
import com.galvovex.shandongdianli2.util.ContentScreenHelper;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * 投票: the ballots of the vote server (getVotes), a ballot's options with single or multiple
 * choice, the vote (voteItem) and the result counts (getVoteOption). A finished ballot, or one
 * already voted on this device, shows its results. Arguments: "votenodeid"/"votetype" (ballot
 * article), "thisAttID" (VotePage column), "myMoveView". Hosted by the home screen, by
 * BallotActivity and by ImageBallotActivity.
 */
public class SideBallotFragment extends Fragment {

	/**
	 * Sent as the page size and also used to guess whether another page exists.
	 */
	private static final int PAGE_SIZE = 20;
	/**
	 * Per-device record of ballots voted here, one boolean per ballot under the key "ballot_" +
	 * voteId.
	 */
	private static final String PREFS = "VotePreferences";

	private Activity activity;
	private ReaderApplication readApp;
	private HomeSideShowView myMoveView;
	private int voteNodeId;
	/**
	 * -1 means no "votetype" argument was given; votesQuery then sends no voteType.
	 */
	private int voteType = -1;
	private int thisAttID;

	private View listPane;
	private View detailPane;
	private ListView listView;
	private ProgressBar progress;
	private TextView hintView;
	private BallotListAdapter adapter;
	private final ArrayList<VotesBean> ballots = new ArrayList<VotesBean>();
	/**
	 * Together with loading, gates the scroll listener so at most one page request runs and none
	 * starts after a short or failed page.
	 */
	private boolean hasMore = false;
	private boolean loading = false;

	private TextView detailTitle;
	private TextView detailDescription;
	private TextView detailStatus;
	private TextView detailCount;
	private ImageView detailImage;
	private LinearLayout optionsView;
	private Button voteBtn;
	private Button resultBtn;
	private Button rankBtn;
	private ProgressBar detailProgress;

	/** Ballot on show in the detail pane, its index and its options. */
	private VotesBean current;
	/**
	 * -1 whenever the list is on show; otherwise the position of current in ballots.
	 */
	private int currentIndex = -1;
	private ArrayList<HashMap<String, String>> currentOptions = new ArrayList<HashMap<String, String>>();
	/**
	 * Option ids picked in the current choice view; cleared whenever the choices are rebuilt.
	 */
	private final ArrayList<String> chosen = new ArrayList<String>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		activity = getActivity();
		readApp = (ReaderApplication) activity.getApplication();
		// Without arguments an empty Bundle is used, so the int arguments read as 0.
		Bundle args = getArguments() == null ? new Bundle() : getArguments();
		voteNodeId = args.getInt("votenodeid");
		// containsKey is needed because getInt returns 0 both for a missing key and for a real
		// type 0.
		voteType = args.containsKey("votetype") ? args.getInt("votetype") : -1;
		thisAttID = args.getInt("thisAttID");
		myMoveView = ContentScreenHelper.moveView(args);
		HomeSideShowActivity.isMainView = false;

		View view = inflater.inflate(R.layout.ballot_fragment, container, false);
		listPane = view.findViewById(R.id.ballot_framelayout);
		detailPane = view.findViewById(R.id.ballot_content);
		listView = (ListView) view.findViewById(R.id.main_votelist);
		progress = (ProgressBar) view.findViewById(R.id.ballot_activity_progress);
		hintView = (TextView) view.findViewById(R.id.hint);
		detailTitle = (TextView) view.findViewById(R.id.ballot_title);
		detailDescription = (TextView) view.findViewById(R.id.ballot_item_abstract);
		detailStatus = (TextView) view.findViewById(R.id.ballot_ispast);
		detailCount = (TextView) view.findViewById(R.id.ballot_nums);
		detailImage = (ImageView) view.findViewById(R.id.ballot_imageView_top);
		optionsView = (LinearLayout) view.findViewById(R.id.ballot_view_group_linearlayout);
		voteBtn = (Button) view.findViewById(R.id.ballot_click_vote);
		resultBtn = (Button) view.findViewById(R.id.ballot_show_result);
		rankBtn = (Button) view.findViewById(R.id.ballot_rank_btn);
		detailProgress = (ProgressBar) view.findViewById(R.id.progressBar);

		adapter = new BallotListAdapter();
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				// When backToMainIfMenuOpen returns true the tap opens no ballot.
				if (!ContentScreenHelper.backToMainIfMenuOpen(myMoveView)) {
					openBallot(position);
				}
			}
		});
		listView.setOnScrollListener(new android.widget.AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(android.widget.AbsListView v, int state) {
			}

			@Override
			public void onScroll(android.widget.AbsListView v, int first, int visible, int total) {
				// Loads the next page once the last row is visible: total 20, first 14, visible 6
				// gives 20 ≥ 20. hasMore starts false, so scrolling does nothing until a full
				// first page has arrived.
				if (total > 0 && first + visible >= total && hasMore && !loading) {
					loadBallots();
				}
			}
		});
		view.findViewById(R.id.ballot_back_vote).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showList();
			}
		});
		voteBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				submitVote();
			}
		});
		resultBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				loadResults();
			}
		});
		rankBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				openRanking();
			}
		});
		showList();
		// The static list is emptied before the first page, so its indices line up with ballots
		// from this fragment.
		BallotDataAdapter.dataList.clear();
		loadBallots();
		return view;
	}

	/** Back goes from a ballot to the list first; returns true when it did. */
	public boolean onBackPressed() {
		if (detailPane != null && detailPane.getVisibility() == View.VISIBLE) {
			showList();
			return true;
		}
		return false;
	}

	private void showList() {
		detailPane.setVisibility(View.GONE);
		listPane.setVisibility(View.VISIBLE);
		current = null;
		currentIndex = -1;
	}

	/** The getVotes query: the ballot node (or the vote column), its type and the paging cursor. */
	private HashMap<String, String> votesQuery() {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("siteId", String.valueOf(ReaderApplication.siteid));
		// The ballot node argument wins over the column; when neither is positive no columnId is
		// sent.
		int columnId = voteNodeId > 0 ? voteNodeId : thisAttID;
		if (columnId > 0) {
			map.put("columnId", String.valueOf(columnId));
		}
		if (voteType >= 0) {
			map.put("voteType", String.valueOf(voteType));
		}
		// Paging goes by the last ballot loaded. The first page sends lastVoteId "0" and rowNumber
		// 0; after 20 ballots it sends the id of ballots[19] and rowNumber 19.
		map.put("lastVoteId", ballots.isEmpty() ? "0"
				: String.valueOf(ballots.get(ballots.size() - 1).getVoteId()));
		map.put("rowNumber", String.valueOf(ballots.isEmpty() ? 0 : ballots.size() - 1));
		map.put("count", String.valueOf(PAGE_SIZE));
		// the voter, so the server can say which ballots this reader has done
		String userId = ContentScreenHelper.userId(activity);
		if (userId != null) {
			map.put("userId", userId);
		}
		map.put("deviceId", deviceId());
		return map;
	}

	private void loadBallots() {
		final String server = readApp.voteServer;
		// Offline, the request is never started and loading stays false, so a later scroll can try
		// again.
		if (StringUtils.isBlank(server) || !InfoHelper.checkNetWork(activity)) {
			progress.setVisibility(View.GONE);
			showHint("网络不给力，暂时无法获取投票");
			return;
		}
		loading = true;
		progress.setVisibility(View.VISIBLE);
		// The query is built on the UI thread before the worker starts, so it reads ballots while
		// nothing else changes it.
		final HashMap<String, String> query = votesQuery();
		new Thread() {
			@Override
			public void run() {
				final ArrayList<VotesBean> page = ReaderHelper.getAllItems(server, query);
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (!isAdded()) {
							return;
						}
						loading = false;
						progress.setVisibility(View.GONE);
						// A null page is a failure: paging stops, and the hint shows only when
						// nothing is listed yet.
						if (page == null) {
							hasMore = false;
							if (ballots.isEmpty()) {
								showHint("获取投票失败，请稍后重试");
							}
							return;
						}
						for (VotesBean bean : page) {
							// Added in the same order as ballots, which keeps the two lists
							// index-aligned for submitVote.
							ballots.add(bean);
							BallotDataAdapter.dataList.add(summary(bean));
						}
						// getAllItems drops the hasMore flag; a full page means there may be more.
						hasMore = page.size() >= PAGE_SIZE;
						adapter.notifyDataSetChanged();
						if (ballots.isEmpty()) {
							showHint("暂无投票");
						} else {
							hintView.setVisibility(View.GONE);
						}
					}
				});
			}
		}.start();
	}

	private void showHint(String text) {
		hintView.setVisibility(View.VISIBLE);
		hintView.setText(text);
	}

	/** Row data kept in BallotDataAdapter for the list (updated after a vote). */
	private Map<String, String> summary(VotesBean bean) {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("voteId", String.valueOf(bean.getVoteId()));
		map.put("title", bean.getVoteTitle());
		map.put("count", String.valueOf(bean.getVoteCount()));
		// Only the local record is reflected here, not the server's isVoteFinish flag.
		map.put("voted", String.valueOf(hasVoted(bean.getVoteId())));
		return map;
	}

	private boolean hasVoted(int voteId) {
		SharedPreferences sp = activity.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
		return sp.getBoolean("ballot_" + voteId, false);
	}

	private static Date parseTime(String s) {
		if (StringUtils.isBlank(s)) {
			return null;
		}
		// SimpleDateFormat.parse does not need to consume the whole string, so the longest pattern
		// must come first; tried the other way round, a full timestamp would parse as a date alone
		// and lose its time.
		String[] formats = { "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd" };
		for (String f : formats) {
			try {
				return new SimpleDateFormat(f, Locale.CHINA).parse(s.trim());
			} catch (ParseException e) {
				// try the next format
			}
		}
		// Blank or unparseable text gives null, which isClosed treats as no end time.
		return null;
	}

	/** A ballot is closed once it is history (isPast) or its end time has passed. */
	static boolean isClosed(VotesBean bean) {
		// isPast decides first; otherwise a ballot is closed only when its end time parses and
		// lies before now, so a missing end time keeps it open.
		if (bean.isPast()) {
			return true;
		}
		Date end = parseTime(bean.getVoteEndTime());
		return end != null && end.before(new Date());
	}

	/** Voted on this device, or finished for this reader by the server's word. */
	private boolean isVoted(VotesBean bean) {
		return hasVoted(bean.getVoteId()) || bean.isVoteFinish();
	}

	private String deviceId() {
		// String.valueOf turns a null ANDROID_ID into the text "null", so a deviceId value is
		// always sent.
		return String.valueOf(Settings.Secure.getString(activity.getContentResolver(),
				Settings.Secure.ANDROID_ID));
	}

	private String timeText(VotesBean bean) {
		String begin = bean.getVoteBeginTime() == null ? "" : bean.getVoteBeginTime();
		String end = bean.getVoteEndTime() == null ? "" : bean.getVoteEndTime();
		// Both times missing give an empty string; one missing still gives the separator, such as
		// " 至 " followed by the end time.
		if (begin.length() == 0 && end.length() == 0) {
			return "";
		}
		return begin + " 至 " + end;
	}

	private void openBallot(int index) {
		// The list position indexes ballots directly, because the adapter's rows are ballots in
		// order.
		current = ballots.get(index);
		currentIndex = index;
		listPane.setVisibility(View.GONE);
		detailPane.setVisibility(View.VISIBLE);
		detailTitle.setText(current.getVoteTitle());
		detailDescription.setText(current.getVoteDescripttion() == null ? "" : current.getVoteDescripttion());
		detailCount.setText("参与人数：" + current.getVoteCount());
		boolean closed = isClosed(current);
		boolean finished = closed || isVoted(current);
		// Status precedence: closed beats voted, and an open ballot shows whether it is multiple
		// or single choice.
		detailStatus.setText((closed ? "已结束" : finished ? "已投票"
				: (current.isVoteIsMulti() ? "进行中（多选）" : "进行中（单选）")) + "  " + timeText(current));
		String image = ContentScreenHelper.imageUrl(activity, current.getVoteImageUrl());
		// The image is hidden when imageUrl resolves to null or when NewsAdapter.isChecked is set.
		if (image == null || NewsAdapter.isChecked) {
			detailImage.setVisibility(View.GONE);
		} else {
			detailImage.setVisibility(View.VISIBLE);
			ContentScreenHelper.showImage(activity, image, detailImage, false);
		}
		ArrayList<HashMap<String, String>> options = ReaderHelper.getItemInfo(current.getVoteOptions());
		currentOptions = options == null ? new ArrayList<HashMap<String, String>>() : options;
		// A finished ballot first shows the counts it already has, then refreshes them from the
		// server. An open ballot with no options in the list reply fetches them first; otherwise
		// its choices show at once.
		if (finished) {
			showResults(currentOptions);
			loadResults();
		} else if (currentOptions.isEmpty()) {
			loadOptions();
		} else {
			showChoices();
		}
	}

	/** Options missing from the list reply are read from getVoteOption. */
	private void loadOptions() {
		// The ballot is captured so a reply is dropped when another ballot was opened or the list
		// shown meanwhile (showList sets current to null).
		final VotesBean bean = current;
		final String server = readApp.voteServer;
		detailProgress.setVisibility(View.VISIBLE);
		new Thread() {
			@Override
			public void run() {
				final ArrayList<HashMap<String, String>> options = ReaderHelper.getItemResult(server,
						bean.getVoteId());
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (!isAdded() || current != bean) {
							return;
						}
						detailProgress.setVisibility(View.GONE);
						currentOptions = options == null ? new ArrayList<HashMap<String, String>>() : options;
						showChoices();
					}
				});
			}
		}.start();
	}

	/**
	 * Falls back from "optionId" to "id" to the title, so options without any id are voted by
	 * title.
	 */
	static String optionId(Map<String, String> option) {
		String id = option.get("optionId");
		if (id == null) {
			id = option.get("id");
		}
		return id != null ? id : optionTitle(option);
	}

	static String optionTitle(Map<String, String> option) {
		String t = option.get("title");
		// Title from "title", else "name", else the empty string.
		return t != null ? t : (option.get("name") == null ? "" : option.get("name"));
	}

	static int optionCount(Map<String, String> option) {
		String c = option.get("count");
		// The count comes from "count", else "voteCount"; a missing or non-numeric value counts as
		// 0.
		if (c == null) {
			c = option.get("voteCount");
		}
		try {
			return c == null ? 0 : Integer.parseInt(c.trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/** Radio buttons for a single-choice ballot, check boxes for a multiple-choice one. */
	private void showChoices() {
		optionsView.removeAllViews();
		// Cleared because the views that filled it were just removed.
		chosen.clear();
		voteBtn.setVisibility(View.VISIBLE);
		voteBtn.setEnabled(true);
		resultBtn.setVisibility(View.VISIBLE);
		rankBtn.setVisibility(View.GONE);
		// With no options the vote button stays visible but disabled, and a notice takes the
		// options' place.
		if (currentOptions.isEmpty()) {
			voteBtn.setEnabled(false);
			TextView none = new TextView(activity);
			none.setText("该投票暂无选项");
			optionsView.addView(none);
			return;
		}
		if (current.isVoteIsMulti()) {
			for (final HashMap<String, String> option : currentOptions) {
				CheckBox box = new CheckBox(activity);
				box.setText(optionTitle(option));
				box.setTextColor(0xFF222222);
				box.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton b, boolean checked) {
						String id = optionId(option);
						// Removing before adding keeps each id at most once; unchecking just
						// removes it.
						chosen.remove(id);
						if (checked) {
							chosen.add(id);
						}
					}
				});
				optionsView.addView(box);
			}
		} else {
			// The RadioGroup allows one checked button, and its listener replaces chosen with that
			// option's id.
			RadioGroup group = new RadioGroup(activity);
			group.setOrientation(RadioGroup.VERTICAL);
			for (final HashMap<String, String> option : currentOptions) {
				RadioButton radio = new RadioButton(activity);
				radio.setText(optionTitle(option));
				radio.setTextColor(0xFF222222);
				radio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton b, boolean checked) {
						if (checked) {
							chosen.clear();
							chosen.add(optionId(option));
						}
					}
				});
				group.addView(radio);
			}
			optionsView.addView(group);
		}
	}

	private void submitVote() {
		if (current == null) {
			return;
		}
		// Nothing chosen gives a toast and sends no request.
		if (chosen.isEmpty()) {
			Toast.makeText(activity, "请选择投票选项", Toast.LENGTH_SHORT).show();
			return;
		}
		final String server = readApp.voteServer;
		if (StringUtils.isBlank(server) || !InfoHelper.checkNetWork(activity)) {
			Toast.makeText(activity, "网络不给力，请稍后重试", Toast.LENGTH_SHORT).show();
			return;
		}
		// The ballot and its index are captured, so the reply updates the ballot voted on even if
		// the user has moved elsewhere.
		final VotesBean bean = current;
		final int index = currentIndex;
		// Ids are joined with commas in the order they were picked: picking "3" and then "7" sends
		// "3,7".
		StringBuilder ids = new StringBuilder();
		for (String id : chosen) {
			if (ids.length() > 0) {
				ids.append(",");
			}
			ids.append(id);
		}
		final ArrayList<NameValuePair> form = new ArrayList<NameValuePair>();
		form.add(new BasicNameValuePair("voteId", String.valueOf(bean.getVoteId())));
		form.add(new BasicNameValuePair("optionIds", ids.toString()));
		String userId = ContentScreenHelper.userId(activity);
		if (userId != null) {
			form.add(new BasicNameValuePair("userId", userId));
		}
		form.add(new BasicNameValuePair("deviceId", deviceId()));
		form.add(new BasicNameValuePair("siteId", String.valueOf(ReaderApplication.siteid)));
		form.add(new BasicNameValuePair("customerId", ReaderApplication.CustomerId));
		// Disabled for the request to stop double submits; it is enabled again only on failure.
		voteBtn.setEnabled(false);
		detailProgress.setVisibility(View.VISIBLE);
		new Thread() {
			@Override
			public void run() {
				final boolean ok = ReaderHelper.subBallotInfo(server, form);
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (!isAdded()) {
							return;
						}
						detailProgress.setVisibility(View.GONE);
						if (!ok) {
							voteBtn.setEnabled(true);
							Toast.makeText(activity, "投票失败，请稍后重试", Toast.LENGTH_SHORT).show();
							return;
						}
						// A successful vote is recorded locally at once, so hasVoted and isVoted
						// see it from now on.
						activity.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
								.putBoolean("ballot_" + bean.getVoteId(), true).commit();
						// The local count goes up by one so the list shows it before the server's
						// figure arrives.
						bean.setVoteCount(bean.getVoteCount() + 1);
						// The index is checked against dataList, which is static and may have been
						// cleared meanwhile.
						if (index >= 0 && index < BallotDataAdapter.dataList.size()) {
							BallotDataAdapter.notifyDataSetChanged(index, summary(bean));
						}
						adapter.notifyDataSetChanged();
						Toast.makeText(activity, "投票成功", Toast.LENGTH_SHORT).show();
						// The detail pane is refreshed only when the ballot voted on is still on
						// show.
						if (current == bean) {
							detailCount.setText("参与人数：" + bean.getVoteCount());
							loadResults();
						}
					}
				});
			}
		}.start();
	}

	/** Current counts from getVoteOption. */
	private void loadResults() {
		if (current == null) {
			return;
		}
		final VotesBean bean = current;
		final String server = readApp.voteServer;
		// Offline, the counts already held are shown again without a request.
		if (StringUtils.isBlank(server) || !InfoHelper.checkNetWork(activity)) {
			showResults(currentOptions);
			return;
		}
		detailProgress.setVisibility(View.VISIBLE);
		new Thread() {
			@Override
			public void run() {
				VotesBean info = ReaderHelper.getVoteItemInfo(server, bean.getVoteId());
				ArrayList<HashMap<String, String>> options = info == null ? null
						: ReaderHelper.getItemInfo(info.getVoteOptions());
				final ArrayList<HashMap<String, String>> result = options;
				// -1 marks "no reply", so the shown voter count is left as it was.
				final int voters = info == null ? -1 : info.getVoteCount();
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (!isAdded() || current != bean) {
							return;
						}
						detailProgress.setVisibility(View.GONE);
						// A failed or empty reply keeps the options already held.
						if (result != null && !result.isEmpty()) {
							currentOptions = result;
						}
						if (voters >= 0) {
							bean.setVoteCount(voters);
							detailCount.setText("参与人数：" + voters);
						}
						showResults(currentOptions);
					}
				});
			}
		}.start();
	}

	/** One row per option: name, count, bar and share of all votes. */
	private void showResults(ArrayList<HashMap<String, String>> options) {
		optionsView.removeAllViews();
		voteBtn.setVisibility(View.GONE);
		resultBtn.setVisibility(View.GONE);
		// The rank button shows only when there are options to rank.
		rankBtn.setVisibility(options.isEmpty() ? View.GONE : View.VISIBLE);
		// Each bar's maximum is the sum of all option counts, with 1 when it is 0 so the bar stays
		// valid, and the share is rounded: counts 1 and 2 give 33% and 67%. Three options with 1
		// vote each show 33% apiece, so the shares need not add up to 100.
		int total = 0;
		for (HashMap<String, String> option : options) {
			total += optionCount(option);
		}
		LayoutInflater inflater = LayoutInflater.from(activity);
		for (HashMap<String, String> option : options) {
			View row = inflater.inflate(R.layout.ballot_option_item, optionsView, false);
			int count = optionCount(option);
			((TextView) row.findViewById(R.id.ballot_text_name)).setText(optionTitle(option));
			((TextView) row.findViewById(R.id.ballot_text_num)).setText(count + "票");
			ProgressBar bar = (ProgressBar) row.findViewById(R.id.progress_bar);
			bar.setMax(total > 0 ? total : 1);
			bar.setProgress(count);
			int percent = total > 0 ? Math.round(count * 100f / total) : 0;
			((TextView) row.findViewById(R.id.ballot_text_content)).setText(percent + "%");
			optionsView.addView(row);
		}
		if (options.isEmpty()) {
			TextView none = new TextView(activity);
			none.setText("暂无投票结果");
			optionsView.addView(none);
		}
	}

	/** Options ranked by votes in SortBallotActivity (title + extproperty.voteCount). */
	private void openRanking() {
		// Builds the rows in the shape SortBallotActivity reads: a title plus an extproperty JSON
		// string holding voteCount as text.
		ArrayList<HashMap<String, String>> data = new ArrayList<HashMap<String, String>>();
		for (HashMap<String, String> option : currentOptions) {
			HashMap<String, String> item = new HashMap<String, String>();
			item.put("title", optionTitle(option));
			try {
				JSONObject ext = new JSONObject();
				ext.put("voteCount", String.valueOf(optionCount(option)));
				item.put("extproperty", ext.toString());
			} catch (Exception e) {
				// JSONObject.put declares a checked JSONException; if it is ever thrown, the row
				// gets a zero count.
				item.put("extproperty", "{\"voteCount\":\"0\"}");
			}
			data.add(item);
		}
		// The data is handed over through a static setter before the activity starts, not through
		// the Intent.
		SortBallotActivity.setDatas(data);
		startActivity(new Intent(activity, SortBallotActivity.class));
	}

	/**
	 * Rows come straight from ballots, so positions equal indices into ballots and dataList.
	 */
	class BallotListAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return ballots.size();
		}

		@Override
		public Object getItem(int position) {
			return ballots.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				// Recycled rows are reused; every field, and the image visibility in both
				// branches, is set on each call, so no stale values remain.
				convertView = LayoutInflater.from(activity).inflate(R.layout.ballot_list_item, parent,
						false);
			}
			VotesBean bean = ballots.get(position);
			((TextView) convertView.findViewById(R.id.ballotV_item_title)).setText(bean.getVoteTitle());
			((TextView) convertView.findViewById(R.id.ballotV_item_abstract)).setText(
					bean.getVoteDescripttion() == null ? "" : bean.getVoteDescripttion());
			((TextView) convertView.findViewById(R.id.ballotV_time)).setText(timeText(bean));
			// Same precedence as the detail pane: closed, then voted, then open.
			String state = isClosed(bean) ? "已结束" : (isVoted(bean) ? "已投票" : "进行中");
			((TextView) convertView.findViewById(R.id.ballotV_num)).setText(state + " · "
					+ bean.getVoteCount() + "人参与");
			ImageView image = (ImageView) convertView.findViewById(R.id.ballotV_item_image);
			// The image is hidden when imageUrl resolves to null; otherwise it loads with
			// NewsAdapter.isChecked passed on.
			if (ContentScreenHelper.imageUrl(activity, bean.getVoteImageUrl()) == null) {
				image.setVisibility(View.GONE);
			} else {
				image.setVisibility(View.VISIBLE);
				ContentScreenHelper.showImage(activity, bean.getVoteImageUrl(), image,
						NewsAdapter.isChecked);
			}
			return convertView;
		}
	}
}
