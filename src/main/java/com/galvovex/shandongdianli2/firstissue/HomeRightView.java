/*
 * Builds the right-hand user panel and keeps it in step with the static login flags in
 * ReaderApplication and NewLoginActivity and with the user_info preferences. The constructor
 * inflates the layout, wires the taps and calls refresh. refresh shows the user and filters
 * allItems into shownItems, which ItemAdapter draws. A profile edit or a logout runs one network
 * call on a new thread, then posts the result to the main looper, where refresh redraws the panel
 * and HomeMainView gets the new photo. The static current points at the last panel built, and
 * isClear tells the host that the home content must be rebuilt.
 */
package com.galvovex.shandongdianli2.firstissue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.galvovex.shandongdianli2.R;
import com.galvovex.shandongdianli2.ReaderApplication;
import com.galvovex.shandongdianli2.activity.CustomColumn;
import com.galvovex.shandongdianli2.activity.NewLoginActivity;
import com.galvovex.shandongdianli2.activity.SelectPicPopupWindow;
import com.galvovex.shandongdianli2.bean.Account;
import com.galvovex.shandongdianli2.bean.Column;
import com.galvovex.shandongdianli2.common.FileUtils;
import com.galvovex.shandongdianli2.common.HttpUtils;
import com.galvovex.shandongdianli2.common.ReaderHelper;
import com.galvovex.shandongdianli2.util.GsonUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Right side panel (user panel): avatar, name and score of the logged-in user, or the default
 * name; the entries of R.xml.right_list; a logout control while logged in.
 * <p>
 * right_list item attributes: title, icon (drawable name), activity (class name), param
 * ("k:v;k2:v2" string extras), intparam (int extras, same form), login ("need": only for a
 * logged-in user, else the login screen opens; "out": shown only while logged out), action
 * ("custom": custom columns of the column on show).
 * A logged-in user edits the profile here: a tap on the avatar picks a new photo
 * (SelectPicPopupWindow), a tap on the name a new nickname; both are posted through
 * ReaderHelper.subModifyUserInfo.
 */
public class HomeRightView {
	private static final String TAG = "HomeRightView";

	/** Set when home content must be rebuilt on return (login state or columns changed). */
	public static boolean isClear = false;
	/** The panel on show, for refreshName. */
	private static HomeRightView current;
	/**
	 * The host activity must pass its results back to onActivityResult; these codes are how the
	 * panel recognises the results it started.
	 */
	static final int REQUEST_TAKE_PHOTO = 21;
	static final int REQUEST_PICK_PHOTO = 22;

	private final Context context;
	private final Activity activity;
	private final ReaderApplication readApp;
	private final View mainView;
	private final ImageView userPhoto;
	private final TextView userName;
	private final TextView userScore;
	private final View logout;
	private final ListView listView;
	private final ItemAdapter adapter = new ItemAdapter();
	/**
	 * setData replaces this list. shownItems is the filtered copy the adapter reads, and it is
	 * rebuilt only by refreshItems.
	 */
	private ArrayList<HashMap<String, String>> allItems = new ArrayList<HashMap<String, String>>();
	private final ArrayList<HashMap<String, String>> shownItems = new ArrayList<HashMap<String, String>>();
	/**
	 * This is the login state the panel last drew, and refresh compares against it to detect a
	 * login or a logout.
	 */
	private boolean shownLogin;
	/**
	 * Kept in a field so the popup's own click listener can dismiss it.
	 */
	private SelectPicPopupWindow popup;

	public HomeRightView(Context context, String name, ReaderApplication readApp) {
		this.context = context;
		// The context must be an Activity, since the panel starts activities and shows dialogs and
		// popups through it.
		this.activity = (Activity) context;
		this.readApp = readApp;
		// Building a new panel makes it the target of refreshName, replacing any earlier panel.
		current = this;
		mainView = LayoutInflater.from(context).inflate(R.layout.home_right_view, null);
		userPhoto = (ImageView) mainView.findViewById(R.id.right_login_head);
		userName = (TextView) mainView.findViewById(R.id.right_user_name);
		userScore = (TextView) mainView.findViewById(R.id.right_user_score);
		logout = mainView.findViewById(R.id.logout);
		listView = (ListView) mainView.findViewById(R.id.right_list);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The position indexes shownItems, not allItems, because entries marked "out" are
				// skipped while logged in.
				open(shownItems.get(position));
			}
		});
		mainView.findViewById(R.id.right_login).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// While logged in, a tap on the head area does nothing; the avatar and the name
				// have their own handlers.
				if (!ReaderApplication.isLogin) {
					startLogin();
				}
			}
		});
		userPhoto.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (ReaderApplication.isLogin) {
					choosePhoto();
				} else {
					startLogin();
				}
			}
		});
		userName.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (ReaderApplication.isLogin) {
					editNickName();
				} else {
					startLogin();
				}
			}
		});
		logout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				askLogout();
			}
		});
		TextView version = (TextView) mainView.findViewById(R.id.right_tv_version);
		// If the version lookup fails, the label is hidden rather than showing an empty version.
		try {
			String v = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
			version.setText(context.getString(R.string.right_version, v));
		} catch (Exception e) {
			version.setVisibility(View.GONE);
		}
		// Set before the first refresh so that building the panel does not by itself raise
		// isClear.
		shownLogin = ReaderApplication.isLogin;
		refresh();
	}

	/** Entries from R.xml.right_list. */
	public void setData(ArrayList<HashMap<String, String>> items) {
		// A null list becomes an empty one, so refreshItems simply shows no entries.
		allItems = items != null ? items : new ArrayList<HashMap<String, String>>();
		refresh();
	}

	public View getView() {
		return mainView;
	}

	/**
	 * Takes the login kept in user_info after a restart of the app: the statics of
	 * NewLoginActivity and ReaderApplication say logged in again.
	 */
	public static void restoreLogin(Context context) {
		SharedPreferences sp = context.getSharedPreferences("user_info", Context.MODE_PRIVATE);
		// This acts only when memory says logged out and the stored flag says logged in; a missing
		// flag defaults to false.
		if (!ReaderApplication.isLogin && sp.getBoolean("isLogin", false)) {
			ReaderApplication.isLogin = true;
			ReaderApplication.isAutoLogin = true;
			NewLoginActivity.isLogin = true;
			// Falls back to the loginName key when no name key is stored.
			NewLoginActivity.userName = sp.getString("name", sp.getString("loginName", null));
			NewLoginActivity.passWord = sp.getString("password", null);
		}
	}

	/** Shows a new name, avatar and score (after a third-party login). */
	public static void refreshName(final String nickName, final String photo, final String score) {
		// The panel is captured now, so the posted update goes to this panel even if another is
		// built before it runs.
		final HomeRightView v = current;
		if (v == null) {
			return;
		}
		// Posting to the main looper lets callers on background threads use this method, because
		// views are touched only on the UI thread.
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				v.showUser(nickName, photo, score);
				v.refreshItems();
			}
		});
	}

	/** Reads the login state and user_info again. */
	public void refresh() {
		// For example, if shownLogin is false and the user has just logged in, this raises isClear
		// and sets shownLogin to true. A later refresh with no change leaves isClear as it is.
		if (ReaderApplication.isLogin != shownLogin) {
			// Article lists of a logged-in user differ, so the home content is rebuilt.
			shownLogin = ReaderApplication.isLogin;
			isClear = true;
		}
		if (ReaderApplication.isLogin) {
			SharedPreferences sp = context.getSharedPreferences("user_info", Context.MODE_PRIVATE);
			String nick = sp.getString("nickName", "");
			// An empty nickname falls back to the login name, so a user who never set a nickname
			// still sees a name.
			if (nick == null || nick.length() == 0) {
				nick = sp.getString("loginName", "");
			}
			showUser(nick, sp.getString("userPhoto", ""), sp.getString("score", ""));
		} else {
			showUser(null, null, null);
		}
		refreshItems();
	}

	private void showUser(String nickName, String photo, String score) {
		boolean login = ReaderApplication.isLogin;
		// The arguments are shown only while logged in; when logged out, the defaults appear
		// whatever is passed.
		if (login && nickName != null && nickName.length() > 0) {
			userName.setText(nickName);
		} else {
			userName.setText(R.string.defaultUserName);
		}
		if (login && score != null && score.length() > 0) {
			userScore.setText(context.getString(R.string.right_score, score));
			userScore.setVisibility(View.VISIBLE);
		} else {
			// When logged out, the score line shows the login hint. When logged in without a
			// score, the line is hidden.
			userScore.setVisibility(login ? View.GONE : View.VISIBLE);
			userScore.setText(R.string.right_login_hint);
		}
		if (login && photo != null && photo.length() > 0) {
			ImageLoader.getInstance().displayImage(photo, userPhoto);
		} else {
			userPhoto.setImageResource(R.drawable.persion);
		}
		logout.setVisibility(login ? View.VISIBLE : View.GONE);
	}

	private void refreshItems() {
		shownItems.clear();
		boolean login = ReaderApplication.isLogin;
		for (HashMap<String, String> item : allItems) {
			// Entries marked "out" are hidden while logged in. Entries marked "need" stay visible
			// with a hint and are guarded in open instead.
			if (login && "out".equals(item.get("login"))) {
				continue;
			}
			shownItems.add(item);
		}
		adapter.notifyDataSetChanged();
	}

	private void startLogin() {
		activity.startActivity(new Intent(activity, NewLoginActivity.class));
	}

	/** Opens the screen of an entry. */
	private void open(HashMap<String, String> item) {
		// The login check runs before the custom and activity branches, so "need" guards both
		// kinds of entry.
		if ("need".equals(item.get("login")) && !ReaderApplication.isLogin) {
			Toast.makeText(context, R.string.right_need_login, Toast.LENGTH_SHORT).show();
			startLogin();
			return;
		}
		if ("custom".equals(item.get("action"))) {
			openCustomColumns();
			return;
		}
		String cls = item.get("activity");
		// An entry with neither the custom action nor an activity name does nothing when tapped.
		if (cls == null || cls.length() == 0) {
			return;
		}
		try {
			// An unknown class, a bad int parameter or a failed start is logged and opens nothing.
			Intent intent = new Intent(activity, Class.forName(cls));
			Bundle extras = new Bundle();
			for (Map.Entry<String, String> e : params(item.get("param")).entrySet()) {
				extras.putString(e.getKey(), e.getValue());
			}
			for (Map.Entry<String, String> e : params(item.get("intparam")).entrySet()) {
				// For intparam "columnId:5", in the format of the class comment, this puts the int
				// 5 under "columnId". A non-numeric value throws and ends in the catch.
				extras.putInt(e.getKey(), Integer.parseInt(e.getValue()));
			}
			intent.putExtras(extras);
			activity.startActivity(intent);
		} catch (Exception e) {
			Log.e(TAG, "cannot open " + cls, e);
		}
	}

	private static HashMap<String, String> params(String param) {
		// A null or empty parameter string gives an empty map without calling ReaderHelper.
		if (param == null || param.length() == 0) {
			return new HashMap<String, String>();
		}
		return ReaderHelper.getParamMap(param);
	}

	/** Custom columns of the column on show, or of the first home column. */
	private void openCustomColumns() {
		// A positive thisAttID means a column is on show, so its id is used; otherwise the first
		// home column's id is used. For example, thisAttID 0 with a first home column of 7 gives
		// parentId 7.
		int parentId = HomeLeftView.thisAttID > 0 ? HomeLeftView.thisAttID
				: readApp.homeColumns.get(0).getColumnID();
		ArrayList<Column> columns = ReaderHelper.getColumnsByAttId(context,
				ReaderApplication.siteid, parentId);
		if (columns == null || columns.isEmpty()) {
			Toast.makeText(context, R.string.right_no_custom, Toast.LENGTH_SHORT).show();
			return;
		}
		Intent intent = new Intent(activity, CustomColumn.class);
		Bundle bundle = new Bundle();
		bundle.putInt("theParentColumnId", parentId);
		bundle.putSerializable("custom_above_columns", columns);
		intent.putExtras(bundle);
		// The home lists are rebuilt with the new choice on return.
		isClear = true;
		activity.startActivity(intent);
	}

	/** The take/pick popup; the picture comes back to the host's onActivityResult. */
	private void choosePhoto() {
		popup = new SelectPicPopupWindow(activity, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Dismissed first. Any button other than the take-photo one is treated as a
				// gallery pick.
				popup.dismiss();
				try {
					if (v.getId() == R.id.modify_userinfo_take_photo) {
						activity.startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_TAKE_PHOTO);
					} else {
						Intent pick = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
						pick.setType("image/*");
						activity.startActivityForResult(pick, REQUEST_PICK_PHOTO);
					}
				} catch (Exception e) {
					Toast.makeText(context, "没有可用的相机或相册", Toast.LENGTH_SHORT).show();
				}
			}
		});
		popup.showAtLocation(mainView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}

	/** A taken (extra "data") or picked (data URI) picture becomes the new avatar. */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Other request codes, a cancelled result and a null result are all ignored.
		if ((requestCode != REQUEST_TAKE_PHOTO && requestCode != REQUEST_PICK_PHOTO)
				|| resultCode != Activity.RESULT_OK || data == null) {
			return;
		}
		// A single cache file is overwritten by each new avatar before the upload.
		File file = new File(context.getCacheDir(), "user_face.jpg");
		try {
			// A camera result carries a Bitmap in the "data" extra, while a gallery pick carries a
			// content URI. The extra is tried first.
			Object shot = data.getExtras() == null ? null : data.getExtras().get("data");
			Bitmap bitmap = shot instanceof Bitmap ? (Bitmap) shot : null;
			if (bitmap == null && data.getData() != null) {
				InputStream in = context.getContentResolver().openInputStream(data.getData());
				bitmap = BitmapFactory.decodeStream(in);
				in.close();
			}
			OutputStream out = new FileOutputStream(file);
			// Saved as JPEG at quality 90. If neither source gave a bitmap, this call fails, the
			// failure toast shows and nothing is uploaded.
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
			out.close();
		} catch (Exception e) {
			Toast.makeText(context, "获取图片失败", Toast.LENGTH_SHORT).show();
			return;
		}
		modify(null, file.getAbsolutePath());
	}

	private void editNickName() {
		final EditText edit = new EditText(context);
		// The id lets code holding the dialog find the field.
		edit.setId(R.id.modify_userinfo_nickname);
		edit.setText(userName.getText());
		new AlertDialog.Builder(activity).setTitle("修改昵称").setView(edit)
				.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						String nick = edit.getText().toString().trim();
						// Blank or whitespace-only input is dropped without a request.
						if (nick.length() > 0) {
							modify(nick, null);
						}
					}
				}).setNegativeButton(android.R.string.cancel, null).show();
	}

	/**
	 * Posts a new nickname or avatar (uploaded first) to registServer "modify"; the answered
	 * nickName and userFaceUrl are stored as NewLoginActivity stores them and shown.
	 */
	private void modify(String nickName, final String photoPath) {
		final SharedPreferences sp = context.getSharedPreferences("user_info", Context.MODE_PRIVATE);
		// Read on the calling thread before the worker starts. With no stored account, userId is
		// sent as an empty string.
		final Account account = Account.checkAccountInfo(context);
		final ArrayList<NameValuePair> form = new ArrayList<NameValuePair>();
		form.add(new BasicNameValuePair("userId", account == null ? "" : account.getUserId()));
		form.add(new BasicNameValuePair("loginName", sp.getString("loginName", "")));
		form.add(new BasicNameValuePair("customerId", ReaderApplication.CustomerId));
		form.add(new BasicNameValuePair("siteId", String.valueOf(ReaderApplication.siteid)));
		// Only the changed value is sent: the nickname as a form field, the avatar as a file in
		// paths.
		if (nickName != null) {
			form.add(new BasicNameValuePair("nickName", nickName));
		}
		final ArrayList<String> paths = new ArrayList<String>();
		final ArrayList<String> columns = new ArrayList<String>();
		if (photoPath != null) {
			paths.add(photoPath);
			// paths and columns are parallel lists, one entry per file; a photo adds one entry to
			// each.
			columns.add(new File(photoPath).getName());
		}
		final Handler ui = new Handler(Looper.getMainLooper());
		new Thread(new Runnable() {
			@Override
			public void run() {
				final Map<String, String> reback = ReaderHelper.subModifyUserInfo(readApp.registServer,
						readApp.uploadServer, form, paths, columns, "userFace");
				// Success requires the answer's success value to be exactly "true"; a null answer
				// counts as failure.
				final boolean ok = reback != null && "true".equals(reback.get("success"));
				if (ok) {
					// The server's returned nickName and userFaceUrl are stored, not the values
					// that were sent. commit blocks only this worker thread.
					sp.edit().putString("nickName", reback.get("nickName"))
							.putString("userPhoto", reback.get("userFaceUrl")).commit();
					if (account != null) {
						account.setNickName(reback.get("nickName"));
						account.setUserPhoto(reback.get("userFaceUrl"));
						// The account file is rewritten so that checkAccountInfo returns the new
						// name and photo. This is skipped when no account was stored.
						FileUtils.writeFile(context, "FounderReader" + File.separator + "Account",
								ReaderApplication.siteid + "_account.txt",
								GsonUtils.object2String(account).getBytes(), FileUtils.STORE_PLACE_PHONE);
					}
				}
				ui.post(new Runnable() {
					@Override
					public void run() {
						// The toast shows the server's errorInfo when it is non-empty, otherwise a
						// generic retry message.
						String error = reback == null ? null : reback.get("errorInfo");
						Toast.makeText(context, ok ? "修改成功" : (error != null && error.length() > 0 ? error
								: "修改失败，请重试"), Toast.LENGTH_SHORT).show();
						if (ok) {
							// refresh reads the preferences just committed on the worker, so the
							// panel shows the new values.
							refresh();
							HomeMainView.refreshMainPhoto(reback.get("userFaceUrl"));
						}
					}
				});
			}
		}).start();
	}

	private void askLogout() {
		new AlertDialog.Builder(activity).setMessage(R.string.right_logout_ask)
				.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						logout();
					}
				}).setNegativeButton(android.R.string.cancel, null).show();
	}

	/** Same request and clean-up as NewLoginActivity's logout, for the user in user_info. */
	private void logout() {
		final SharedPreferences sp = context.getSharedPreferences("user_info", Context.MODE_PRIVATE);
		String loginName = sp.getString("loginName", "");
		// Falls back to NewLoginActivity.userName, then to an empty name.
		if (loginName == null || loginName.length() == 0) {
			loginName = NewLoginActivity.userName != null ? NewLoginActivity.userName : "";
		}
		final ArrayList<NameValuePair> form = new ArrayList<NameValuePair>();
		form.add(new BasicNameValuePair("loginName", loginName));
		form.add(new BasicNameValuePair("customerId", ReaderApplication.CustomerId));
		final String server = readApp.registServer;
		final Handler ui = new Handler(Looper.getMainLooper());
		new Thread(new Runnable() {
			@Override
			public void run() {
				boolean ok = false;
				// With no server configured, no request is sent; ok stays false, so the failure
				// toast shows and the login state is kept.
				if (server != null && server.length() > 0) {
					try {
						Map<String, String> reback = new HttpUtils().httpPostForm(server + "logout", form);
						ok = reback != null && "true".equals(reback.get("success"));
					} catch (Exception e) {
						Log.e(TAG, "logout", e);
					}
				}
				final boolean success = ok;
				// Local state is cleared only after the server confirms. Clearing user_info also
				// removes the isLogin flag, so restoreLogin will not log the user back in.
				if (success) {
					ReaderApplication.isLogin = false;
					ReaderApplication.isAutoLogin = false;
					ReaderApplication.isThirdParyLogin = false;
					NewLoginActivity.isLogin = false;
					NewLoginActivity.userName = null;
					NewLoginActivity.passWord = null;
					sp.edit().clear().commit();
					// The account file is deleted so that checkAccountInfo then returns null.
					File account = FileUtils.getFile(context, "FounderReader" + File.separator + "Account",
							ReaderApplication.siteid + "_account.txt", FileUtils.STORE_PLACE_PHONE);
					if (account != null && account.exists()) {
						account.delete();
					}
				}
				ui.post(new Runnable() {
					@Override
					public void run() {
						Toast.makeText(context, success ? R.string.right_logout_ok
								: R.string.right_logout_failed, Toast.LENGTH_SHORT).show();
						if (success) {
							// refresh now sees isLogin false, so it raises isClear and shows the
							// defaults.
							refresh();
							HomeMainView.refreshMainPhoto(null);
						}
					}
				});
			}
		}).start();
	}

	/**
	 * Draws shownItems; after that list changes, refreshItems must notify this adapter.
	 */
	private class ItemAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return shownItems.size();
		}

		@Override
		public Object getItem(int position) {
			return shownItems.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A recycled row is reused, and every field is set again below so no stale value
			// remains.
			View view = convertView != null ? convertView
					: LayoutInflater.from(context).inflate(R.layout.home_right_item, parent, false);
			HashMap<String, String> item = shownItems.get(position);
			((TextView) view.findViewById(R.id.right_listitem_title)).setText(item.get("title"));
			TextView info = (TextView) view.findViewById(R.id.right_listitem_info);
			// Entries marked "need" show a short login hint while logged out.
			boolean locked = "need".equals(item.get("login")) && !ReaderApplication.isLogin;
			info.setText(locked ? context.getString(R.string.right_need_login_short) : "");
			ImageView image = (ImageView) view.findViewById(R.id.right_listitem_image);
			String icon = item.get("icon");
			// getIdentifier returns 0 for an unknown name. The image is then made INVISIBLE rather
			// than GONE, so titles stay aligned across rows.
			int res = icon == null ? 0 : context.getResources().getIdentifier(icon, "drawable",
					context.getPackageName());
			if (res != 0) {
				image.setImageResource(res);
				image.setVisibility(View.VISIBLE);
			} else {
				image.setVisibility(View.INVISIBLE);
			}
			return view;
		}
	}
}
