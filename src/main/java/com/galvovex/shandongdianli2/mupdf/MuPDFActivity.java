package com.galvovex.shandongdianli2.mupdf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.pdf.PdfRenderer;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.galvovex.shandongdianli2.R;

import java.io.File;
import java.util.ArrayList;

/**
 * Reader of a downloaded PDF issue (ShelfGridAdapter): the file comes as the intent's data (its
 * path), the issue name as "pdfname", the page titles in pageList (from the plist). It
 * opens at page one; swipes, the buttons and the slider turn pages. Pages are drawn with
 * PdfRenderer; where that cannot draw, a plain page shows the page number and title.
 */
public class MuPDFActivity extends Activity {

	/** Page titles of the issue being opened, filled by the shelf before it starts this screen. */
	public static ArrayList<String> pageList = new ArrayList<String>();

	private ImageView pageImage;
	private TextView plainPage;
	private TextView pageNumber;
	private SeekBar pageSlider;
	private Button prevBtn;
	private Button nextBtn;
	private GestureDetector gestures;

	private ParcelFileDescriptor descriptor;
	private PdfRenderer renderer;
	private Bitmap pageBitmap;
	private int pageCount = 1;
	private int current = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mupdf_activity);
		String name = getIntent().getStringExtra("pdfname");
		((TextView) findViewById(R.id.docNameText)).setText(name == null ? "" : name);
		pageImage = (ImageView) findViewById(R.id.image_view);
		plainPage = (TextView) findViewById(R.id.page_number_view);
		pageNumber = (TextView) findViewById(R.id.pageNumber);
		pageSlider = (SeekBar) findViewById(R.id.pageSlider);
		prevBtn = (Button) findViewById(R.id.arrow_left);
		nextBtn = (Button) findViewById(R.id.arrow_right);

		findViewById(R.id.pdfBackButton).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		prevBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showPage(current - 1);
			}
		});
		nextBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showPage(current + 1);
			}
		});

		openDocument(getIntent().getData());
		pageSlider.setMax(Math.max(pageCount - 1, 0));
		pageSlider.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
				if (fromUser) {
					showPage(progress);
				}
			}

			@Override
			public void onStartTrackingTouch(SeekBar bar) {
			}

			@Override
			public void onStopTrackingTouch(SeekBar bar) {
			}
		});
		gestures = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				return true;
			}

			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float vx, float vy) {
				if (e1 == null || e2 == null) {
					return false;
				}
				float dx = e2.getX() - e1.getX();
				if (Math.abs(dx) < 80 || Math.abs(dx) < Math.abs(e2.getY() - e1.getY())) {
					return false;
				}
				showPage(dx < 0 ? current + 1 : current - 1);
				return true;
			}
		});
		View.OnTouchListener swipe = new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return gestures.onTouchEvent(event);
			}
		};
		pageImage.setOnTouchListener(swipe);
		plainPage.setOnTouchListener(swipe);
		showPage(0);
	}

	/** The intent's data is a plain path (Uri.parse of it) or a file:// URI. */
	private void openDocument(Uri uri) {
		File file = null;
		if (uri != null) {
			String path = "file".equals(uri.getScheme()) ? uri.getPath() : uri.toString();
			if (path != null) {
				file = new File(path);
			}
		}
		try {
			if (file != null && file.exists()) {
				descriptor = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
				renderer = new PdfRenderer(descriptor);
				pageCount = renderer.getPageCount();
			}
		} catch (Throwable t) {
			closeRenderer();
		}
		if (renderer == null || pageCount <= 0) {
			pageCount = Math.max(pageList.size(), 1);
		}
	}

	private void closeRenderer() {
		try {
			if (renderer != null) {
				renderer.close();
			}
		} catch (Throwable t) {
			// already closed
		}
		renderer = null;
		try {
			if (descriptor != null) {
				descriptor.close();
			}
		} catch (Exception e) {
			// nothing to do
		}
		descriptor = null;
	}

	private String pageTitle(int index) {
		if (index >= 0 && index < pageList.size() && pageList.get(index) != null) {
			return pageList.get(index);
		}
		return "";
	}

	/** Shows page index (0-based); pages outside the issue are ignored. */
	void showPage(int index) {
		if (index < 0 || index >= pageCount || index == current) {
			return;
		}
		current = index;
		String title = pageTitle(index);
		pageNumber.setText((index + 1) + "/" + pageCount + (title.length() > 0 ? "  " + title : ""));
		pageSlider.setProgress(index);
		prevBtn.setEnabled(index > 0);
		nextBtn.setEnabled(index < pageCount - 1);
		if (!renderPage(index)) {
			pageImage.setVisibility(View.GONE);
			plainPage.setVisibility(View.VISIBLE);
			plainPage.setText("第 " + (index + 1) + " 版" + (title.length() > 0 ? "\n\n" + title : ""));
		}
	}

	private boolean renderPage(int index) {
		if (renderer == null) {
			return false;
		}
		PdfRenderer.Page page = null;
		try {
			page = renderer.openPage(index);
			int width = getResources().getDisplayMetrics().widthPixels;
			if (width <= 0) {
				width = 720;
			}
			int height = Math.max(1, (int) ((long) width * page.getHeight() / Math.max(page.getWidth(), 1)));
			Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
			bitmap.eraseColor(Color.WHITE);
			page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
			pageImage.setImageBitmap(bitmap);
			if (pageBitmap != null) {
				pageBitmap.recycle();
			}
			pageBitmap = bitmap;
			pageImage.setVisibility(View.VISIBLE);
			plainPage.setVisibility(View.GONE);
			return true;
		} catch (Throwable t) {
			return false;
		} finally {
			if (page != null) {
				try {
					page.close();
				} catch (Throwable t) {
					// page already closed
				}
			}
		}
	}

	public int getPageCount() {
		return pageCount;
	}

	@Override
	protected void onDestroy() {
		closeRenderer();
		super.onDestroy();
	}
}
