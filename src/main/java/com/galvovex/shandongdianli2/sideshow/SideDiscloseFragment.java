/*
 * Collects a tip form and sends it in the background. onCreateView wires the fields, fills name
 * and phone from a logged-in account, and shows the hotline only when readApp.disclosurePhone is
 * set. Chosen photos are saved as JPEG files under the cache folder "disclose", and their paths in
 * photoPaths drive showPhotos. submit validates the form and builds the fields. A worker thread
 * then fills missing server URLs from the global Config, calls ReaderHelper.subBLInfo3 and reports
 * back on the UI thread, clearing the form on success.
 */
package com.galvovex.shandongdianli2.sideshow;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.galvovex.mobile.common.InfoHelper;
import com.galvovex.mobile.common.StringUtils;
import com.galvovex.shandongdianli2.R;
import com.galvovex.shandongdianli2.ReaderApplication;
import com.galvovex.shandongdianli2.activity.SelectPicPopupWindow;
import com.galvovex.shandongdianli2.bean.Account;
import com.galvovex.shandongdianli2.bean.Config;
import com.galvovex.shandongdianli2.bean.DiscloseInfo;
import com.galvovex.shandongdianli2.common.FileUtils;
import com.galvovex.shandongdianli2.common.ReaderHelper;
import com.galvovex.shandongdianli2.firstissue.HomeSideShowActivity;
import com.galvovex.shandongdianli2.util.ContentScreenHelper;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * 爆料: a news tip with theme, text, name, contact and up to MAX_PHOTOS photos taken or picked
 * through SelectPicPopupWindow. The photos come back in onActivityResult, are uploaded
 * (uploadServer "upload") and their URLs go with the tip to disclosureServer "informInfo".
 * A tip without text is refused; a sent tip closes the form (back to the home page).
 * XDKBDiscloseFragment is the same screen for the new home UI.
 */
public class SideDiscloseFragment extends Fragment {

	/**
	 * The cap is checked in choosePhoto, onActivityResult and showPhotos.
	 */
	public static final int MAX_PHOTOS = 3;
	/**
	 * Request codes that tell camera results from gallery results in onActivityResult.
	 */
	static final int REQUEST_TAKE_PHOTO = 11;
	static final int REQUEST_PICK_PHOTO = 12;

	private Activity activity;
	private ReaderApplication readApp;
	private View rootView;
	private EditText themeEdit;
	private EditText contentEdit;
	private EditText nameEdit;
	private EditText telEdit;
	private LinearLayout photosView;
	private ImageView addPhoto;
	private TextView photoCount;
	private Button submitBtn;
	private ProgressBar progress;
	/**
	 * Kept in a field so the popup's own click listener can dismiss it.
	 */
	private SelectPicPopupWindow popup;

	/**
	 * Absolute paths of the cached photo files, in the order added; that order is passed to the
	 * upload.
	 */
	private final ArrayList<String> photoPaths = new ArrayList<String>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		activity = getActivity();
		readApp = (ReaderApplication) activity.getApplication();
		HomeSideShowActivity.isMainView = false;
		rootView = inflater.inflate(R.layout.disclose_fragment, container, false);
		themeEdit = (EditText) rootView.findViewById(R.id.BL_ET_theme);
		contentEdit = (EditText) rootView.findViewById(R.id.BL_ET_content);
		nameEdit = (EditText) rootView.findViewById(R.id.BL_ET_name);
		telEdit = (EditText) rootView.findViewById(R.id.BL_ET_tel);
		photosView = (LinearLayout) rootView.findViewById(R.id.gv_write_images);
		addPhoto = (ImageView) rootView.findViewById(R.id.BL_img_sel);
		photoCount = (TextView) rootView.findViewById(R.id.count_pic_tv);
		submitBtn = (Button) rootView.findViewById(R.id.BL_btn_sub);
		progress = (ProgressBar) rootView.findViewById(R.id.progressBar);
		TextView hotline = (TextView) rootView.findViewById(R.id.tip);
		if (StringUtils.isBlank(readApp.disclosurePhone)) {
			hotline.setVisibility(View.GONE);
		} else {
			hotline.setText("爆料热线：" + readApp.disclosurePhone);
		}

		Account account = Account.checkAccountInfo(activity);
		if (account != null) {
			// The real name wins over the nickname; a null name or phone is shown as an empty
			// field.
			String name = !StringUtils.isBlank(account.getRealName()) ? account.getRealName()
					: account.getNickName();
			nameEdit.setText(name == null ? "" : name);
			telEdit.setText(account.getPhone() == null ? "" : account.getPhone());
		}

		addPhoto.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				choosePhoto();
			}
		});
		submitBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				submit();
			}
		});
		showPhotos();
		return rootView;
	}

	/** The take/pick popup; the picture comes back through onActivityResult. */
	private void choosePhoto() {
		if (photoPaths.size() >= MAX_PHOTOS) {
			Toast.makeText(activity, "最多只能添加" + MAX_PHOTOS + "张图片", Toast.LENGTH_SHORT).show();
			return;
		}
		popup = new SelectPicPopupWindow(activity, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Any popup button other than the take-photo one starts the gallery pick.
				popup.dismiss();
				Intent intent;
				int request;
				if (v.getId() == R.id.modify_userinfo_take_photo) {
					intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
					request = REQUEST_TAKE_PHOTO;
				} else {
					intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
					intent.setType("image/*");
					request = REQUEST_PICK_PHOTO;
				}
				// With no app to handle the intent, a toast is shown instead of an exception.
				try {
					startActivityForResult(intent, request);
				} catch (ActivityNotFoundException e) {
					Toast.makeText(activity, "没有可用的相机或相册", Toast.LENGTH_SHORT).show();
				}
			}
		});
		popup.showAtLocation(rootView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled or empty result returns with no toast.
		if (resultCode != Activity.RESULT_OK || data == null) {
			return;
		}
		String path = null;
		// A camera result is read first as a Bitmap under the "data" extra; failing that, a
		// returned URI is copied like a picked picture.
		if (requestCode == REQUEST_TAKE_PHOTO) {
			Object bitmap = data.getExtras() == null ? null : data.getExtras().get("data");
			if (bitmap instanceof Bitmap) {
				path = savePhoto((Bitmap) bitmap);
			} else if (data.getData() != null) {
				path = copyPhoto(data.getData());
			}
		} else if (requestCode == REQUEST_PICK_PHOTO && data.getData() != null) {
			path = copyPhoto(data.getData());
		}
		if (path == null) {
			Toast.makeText(activity, "获取图片失败", Toast.LENGTH_SHORT).show();
			return;
		}
		// The path is kept only while fewer than MAX_PHOTOS are held.
		if (photoPaths.size() < MAX_PHOTOS) {
			photoPaths.add(path);
		}
		showPhotos();
	}

	private File newPhotoFile() {
		File dir = new File(activity.getCacheDir(), "disclose");
		dir.mkdirs();
		// Names combine the current time in milliseconds with the photo count, so two files made
		// in the same millisecond still differ when the count differs.
		return new File(dir, "tip_" + System.currentTimeMillis() + "_" + photoPaths.size() + ".jpg");
	}

	private String savePhoto(Bitmap bitmap) {
		File file = newPhotoFile();
		OutputStream out = null;
		try {
			out = new FileOutputStream(file);
			// Saved at JPEG quality 90. Any exception, including a folder that could not be made,
			// returns null, which onActivityResult reports with a toast.
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
			return file.getAbsolutePath();
		} catch (Exception e) {
			return null;
		} finally {
			close(out);
		}
	}

	/** Copies a picked picture (content:// or file://) into the app's cache. */
	private String copyPhoto(Uri uri) {
		File file = newPhotoFile();
		InputStream in = null;
		OutputStream out = null;
		try {
			in = activity.getContentResolver().openInputStream(uri);
			if (in == null) {
				return null;
			}
			out = new FileOutputStream(file);
			byte[] buffer = new byte[8192];
			int n;
			// Copies 8 KB at a time until read reports the end of the stream.
			while ((n = in.read(buffer)) > 0) {
				out.write(buffer, 0, n);
			}
			out.flush();
			// A zero-length copy counts as a failure and returns null.
			return file.length() > 0 ? file.getAbsolutePath() : null;
		} catch (Exception e) {
			return null;
		} finally {
			close(in);
			close(out);
		}
	}

	/**
	 * Closes quietly: null is skipped and close errors are swallowed, so neither finally block can
	 * throw.
	 */
	private static void close(java.io.Closeable c) {
		if (c != null) {
			try {
				c.close();
			} catch (Exception e) {
				// nothing to do
			}
		}
	}

	/** Thumbnails of the chosen photos (a tap removes one) and the add button. */
	private void showPhotos() {
		// The strip is rebuilt from photoPaths on every call, so it always matches the list.
		photosView.removeAllViews();
		float density = getResources().getDisplayMetrics().density;
		// Thumbnails are 72 dp square with a 6 dp gap: at density 2.0 that is 144 px and 12 px.
		int size = (int) (72 * density);
		for (int i = 0; i < photoPaths.size(); i++) {
			final String path = photoPaths.get(i);
			ImageView thumb = new ImageView(activity);
			thumb.setScaleType(ImageView.ScaleType.CENTER_CROP);
			BitmapFactory.Options opts = new BitmapFactory.Options();
			// A sample size of 4 decodes at a quarter of each side, so a 4000 x 3000 photo becomes
			// 1000 x 750. A file that will not decode shows the default image.
			opts.inSampleSize = 4;
			Bitmap bmp = BitmapFactory.decodeFile(path, opts);
			if (bmp != null) {
				thumb.setImageBitmap(bmp);
			} else {
				thumb.setImageResource(R.drawable.content_image_default);
			}
			thumb.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// A tap removes the first entry equal to this path, deletes its file and
					// redraws the strip.
					photoPaths.remove(path);
					new File(path).delete();
					showPhotos();
					Toast.makeText(activity, "已移除图片", Toast.LENGTH_SHORT).show();
				}
			});
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
			lp.rightMargin = (int) (6 * density);
			photosView.addView(thumb, lp);
		}
		// At the cap the add button is hidden; the counter reads, for example, "图片 2/3".
		addPhoto.setVisibility(photoPaths.size() < MAX_PHOTOS ? View.VISIBLE : View.GONE);
		photoCount.setText("图片 " + photoPaths.size() + "/" + MAX_PHOTOS);
	}

	private DiscloseInfo readForm() {
		DiscloseInfo info = new DiscloseInfo();
		info.setCreateTime(System.currentTimeMillis());
		info.setDiscloseTheme(themeEdit.getText().toString().trim());
		info.setDiscloseContent(contentEdit.getText().toString().trim());
		info.setDiscloseUserName(nameEdit.getText().toString().trim());
		info.setDiscloseContact(telEdit.getText().toString().trim());
		// Each photo becomes a map holding only its "path".
		ArrayList<HashMap<String, Object>> images = new ArrayList<HashMap<String, Object>>();
		for (String p : photoPaths) {
			HashMap<String, Object> m = new HashMap<String, Object>();
			m.put("path", p);
			images.add(m);
		}
		info.setDiscloseImagePaths(images);
		return info;
	}

	/** informInfo fields, as the feedback form sends them, with informType 1 (tip). */
	private ArrayList<NameValuePair> form(DiscloseInfo info) {
		ArrayList<NameValuePair> list = new ArrayList<NameValuePair>();
		// A null userId is sent as an empty string.
		String userId = ContentScreenHelper.userId(activity);
		list.add(new BasicNameValuePair("userName", info.getDiscloseUserName()));
		list.add(new BasicNameValuePair("phoneNumber", info.getDiscloseContact()));
		list.add(new BasicNameValuePair("email", ""));
		list.add(new BasicNameValuePair("title", info.getDiscloseTheme()));
		list.add(new BasicNameValuePair("content", info.getDiscloseContent()));
		list.add(new BasicNameValuePair("customerId", ReaderApplication.CustomerId));
		list.add(new BasicNameValuePair("siteId", String.valueOf(ReaderApplication.siteid)));
		list.add(new BasicNameValuePair("sourceDevice", activity.getString(R.string.app_name)));
		list.add(new BasicNameValuePair("informType", "1"));
		list.add(new BasicNameValuePair("userId", userId == null ? "" : userId));
		return list;
	}

	private void submit() {
		final DiscloseInfo info = readForm();
		// Content is checked first, then contact, then the network. Each failure returns before
		// anything is sent, and the two field checks also focus the empty field.
		if (StringUtils.isBlank(info.getDiscloseContent())) {
			Toast.makeText(activity, "请填写爆料内容", Toast.LENGTH_SHORT).show();
			contentEdit.requestFocus();
			return;
		}
		if (StringUtils.isBlank(info.getDiscloseContact())) {
			Toast.makeText(activity, "请填写联系方式", Toast.LENGTH_SHORT).show();
			telEdit.requestFocus();
			return;
		}
		if (!InfoHelper.checkNetWork(activity)) {
			Toast.makeText(activity, "网络不给力，请稍后重试", Toast.LENGTH_SHORT).show();
			return;
		}
		// A blank theme takes the first 20 characters of the content: 35 characters give the first
		// 20, while 12 give all 12.
		if (StringUtils.isBlank(info.getDiscloseTheme())) {
			String c = info.getDiscloseContent();
			info.setDiscloseTheme(c.length() > 20 ? c.substring(0, 20) : c);
		}
		// The fields and a copy of photoPaths are taken before the thread starts, so later edits
		// to the form do not change what is sent.
		final ArrayList<NameValuePair> fields = form(info);
		final ArrayList<String> paths = new ArrayList<String>(photoPaths);
		// The button stays disabled until the result comes back, which blocks a second submit.
		submitBtn.setEnabled(false);
		progress.setVisibility(View.VISIBLE);
		new Thread() {
			@Override
			public void run() {
				String disclosure = readApp.disclosureServer;
				String upload = readApp.uploadServer;
				// The global Config is fetched only when the disclosure URL is blank, or when
				// photos need a blank upload URL. The values found are stored on readApp, so later
				// submits skip the fetch.
				if (StringUtils.isBlank(disclosure) || (paths.size() > 0 && StringUtils.isBlank(upload))) {
					Config config = ReaderHelper.getGlobalInterface(activity, FileUtils.getStorePlace());
					if (config != null) {
						disclosure = StringUtils.isBlank(disclosure) ? config.getDisclosureInterface() : disclosure;
						upload = StringUtils.isBlank(upload) ? config.getUploadInterface() : upload;
						readApp.disclosureServer = disclosure;
						readApp.uploadServer = upload;
					}
				}
				ArrayList<String> names = new ArrayList<String>();
				for (String p : paths) {
					names.add(new File(p).getName());
				}
				boolean ok = false;
				// Without a disclosure URL the tip counts as failed, and no request is made.
				if (!StringUtils.isBlank(disclosure)) {
					ok = ReaderHelper.subBLInfo3(disclosure, upload, fields, paths, names, "disclosure");
				}
				final boolean success = ok;
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// A result that arrives after the fragment is gone is dropped.
						if (!isAdded()) {
							return;
						}
						submitBtn.setEnabled(true);
						progress.setVisibility(View.GONE);
						if (success) {
							Toast.makeText(activity, "爆料成功，感谢您的参与", Toast.LENGTH_SHORT).show();
							// The form is cleared and its photo files deleted before leaving; the
							// home-page step runs only when the host is a HomeSideShowActivity.
							clearForm();
							// the form closes: back to the home page, as the back key leaves a column
							if (activity instanceof HomeSideShowActivity) {
								((HomeSideShowActivity) activity).backToHomePage();
							}
						} else {
							Toast.makeText(activity, "爆料提交失败，请稍后重试", Toast.LENGTH_SHORT).show();
						}
					}
				});
			}
		}.start();
	}

	/**
	 * Name and contact are left filled for the next tip; theme, text and photos are cleared, and
	 * the photo files are deleted.
	 */
	private void clearForm() {
		themeEdit.setText("");
		contentEdit.setText("");
		for (String p : photoPaths) {
			new File(p).delete();
		}
		photoPaths.clear();
		showPhotos();
	}
}
