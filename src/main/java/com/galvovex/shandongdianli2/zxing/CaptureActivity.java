/*
 * Reads barcodes from two sources that end in the same place. The back camera preview is read in a
 * loop: requestPreviewFrame asks for one frame, previewCallback posts it to the decode thread, and
 * the decode thread sends restart_preview or decode_succeeded to the main-thread handler. The
 * handler then asks for the next frame or handles the result. Pictures from the intent are loaded,
 * scaled and decoded on the same decode thread, which answers with decode_succeeded or
 * decode_failed. handleDecode runs once, closes the camera and passes the parsed result to
 * ResultActivity, and finishedWithResult stops later frames from opening it again.
 */
package com.galvovex.shandongdianli2.zxing;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.Vibrator;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.galvovex.shandongdianli2.R;
import com.galvovex.shandongdianli2.zxing.result.AddressBookResultBean;
import com.galvovex.shandongdianli2.zxing.result.TelResultBean;
import com.galvovex.shandongdianli2.zxing.result.TextResultBean;
import com.galvovex.shandongdianli2.zxing.result.URIResultBean;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.LuminanceSource;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.client.result.AddressBookParsedResult;
import com.google.zxing.client.result.ParsedResult;
import com.google.zxing.client.result.ResultParser;
import com.google.zxing.client.result.TelParsedResult;
import com.google.zxing.client.result.TextParsedResult;
import com.google.zxing.client.result.URIParsedResult;
import com.google.zxing.common.GlobalHistogramBinarizer;
import com.google.zxing.common.HybridBinarizer;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

/**
 * Barcode scanner. Frames come from the back camera preview or from a picture handed over in the
 * intent extra {@link #EXTRA_FRAME} (a file path or a Uri); {@link #decodeFrame(Bitmap)} decodes
 * one frame directly. A frame with a code opens ResultActivity with "result_type" and
 * "result_bean"; a frame without one leaves the scanner open.
 */
public class CaptureActivity extends Activity implements SurfaceHolder.Callback, View.OnClickListener {

	private static final String TAG = "CaptureActivity";

	/** Picture to scan: a file path (String) or a content/file Uri. */
	public static final String EXTRA_FRAME = "frame";
	/**
	 * Request code that onRequestPermissionsResult matches.
	 */
	private static final int REQUEST_CAMERA_PERMISSION = 2;
	/** Pictures are scaled down to at most this many pixels a side before decoding. */
	private static final int MAX_FRAME_SIDE = 1280;
	/**
	 * Length of the vibration when a code is found, in milliseconds.
	 */
	private static final long VIBRATE_MS = 200L;

	private SurfaceView previewView;
	private TextView statusView;

	private Camera camera;
	/**
	 * True while the preview surface exists; the camera can only be opened onto it.
	 */
	private boolean hasSurface;
	/**
	 * True from startPreview until closeCamera; frames are only asked for while it holds.
	 */
	private boolean previewing;
	/**
	 * The camera permission is requested at most once per activity instance.
	 */
	private boolean permissionAsked;
	/**
	 * Set on the main thread when a frame is handed over and cleared on the decode thread, which
	 * is why it is volatile.
	 */
	private volatile boolean decodingPreview;
	/**
	 * Set by the first result; it stops further results, frame requests and camera openings.
	 */
	private boolean finishedWithResult;

	private HandlerThread decodeThread;
	/**
	 * Handler of decodeThread; all picture and preview decoding runs on it, off the main thread.
	 */
	private Handler decodeHandler;
	/**
	 * Used only on the decode thread, one frame at a time, so its state is never shared between
	 * threads.
	 */
	private final MultiFormatReader previewReader = newReader();

	/**
	 * The decode thread's messages come back to this main-looper handler, so results touch views
	 * on the UI thread.
	 */
	private final Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case R.id.decode_succeeded:
				handleDecode((Result) msg.obj);
				break;
			case R.id.decode_failed:
				// a picture without a code: say so and go on scanning
				showNoCode();
				requestPreviewFrame();
				break;
			case R.id.restart_preview:
				// A preview frame without a code: the next one is requested without any message to
				// the user.
				requestPreviewFrame();
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.capture);

		previewView = (SurfaceView) findViewById(R.id.preview_view);
		statusView = (TextView) findViewById(R.id.status_view);
		findViewById(R.id.scan_return).setOnClickListener(this);

		decodeThread = new HandlerThread("CaptureDecode");
		decodeThread.start();
		// The decode thread is started before scanExtraFrame, because that method posts to
		// decodeHandler.
		decodeHandler = new Handler(decodeThread.getLooper());

		scanExtraFrame(getIntent());
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Makes the new intent the one getIntent returns.
		setIntent(intent);
		scanExtraFrame(intent);
	}

	private void scanExtraFrame(Intent intent) {
		if (intent == null || intent.getExtras() == null) {
			return;
		}
		Object frame = intent.getExtras().get(EXTRA_FRAME);
		if (frame instanceof Uri) {
			decodePicture((Uri) frame);
		} else if (frame instanceof String && ((String) frame).length() > 0) {
			String path = (String) frame;
			// Text that contains "://" or starts with "content:" is parsed as a Uri, and anything
			// else is taken as a file path: "/sdcard/a.jpg" becomes a file Uri.
			decodePicture(path.contains("://") || path.startsWith("content:") ? Uri.parse(path)
					: Uri.fromFile(new File(path)));
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		SurfaceHolder holder = previewView.getHolder();
		// After a pause the surface may still exist, and surfaceCreated will not come again, so
		// the camera is opened here; otherwise surfaceCreated opens it.
		if (hasSurface) {
			initCamera(holder);
		} else {
			holder.addCallback(this);
		}
	}

	@Override
	protected void onPause() {
		// The camera is released on every pause and opened again by onResume or surfaceCreated.
		closeCamera();
		if (!hasSurface) {
			previewView.getHolder().removeCallback(this);
		}
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		// Drops pending messages, so no result is handled after destroy.
		handler.removeCallbacksAndMessages(null);
		if (decodeThread != null) {
			// quit ends the decode thread's loop, and decoding tasks still queued are dropped.
			decodeThread.quit();
		}
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.scan_return) {
			finish();
		}
	}

	// ---- frames handed over as pictures

	/**
	 * Decodes one frame now. With a code the result is shown and true comes back;
	 * without one the scanner stays open, shows that nothing was found and false comes back.
	 */
	public boolean decodeFrame(Bitmap frame) {
		// Runs on the caller's thread with a fresh reader, so it shares no state with
		// previewReader on the decode thread; a null frame counts as no code.
		Result result = frame == null ? null : decodeBitmap(frame, newReader());
		if (result != null) {
			handleDecode(result);
			return true;
		}
		showNoCode();
		return false;
	}

	/** Reads and decodes a picture on the decode thread; the answer comes back to the handler. */
	private void decodePicture(final Uri uri) {
		decodeHandler.post(new Runnable() {
			@Override
			public void run() {
				Result result = null;
				Bitmap bitmap = loadBitmap(uri);
				if (bitmap != null) {
					result = decodeBitmap(bitmap, newReader());
				} else {
					Log.w(TAG, "can't read picture " + uri);
				}
				// The decode_succeeded message carries the Result; a picture that cannot be read,
				// or that has no code, gives decode_failed.
				Message.obtain(handler, result != null ? R.id.decode_succeeded : R.id.decode_failed, result)
						.sendToTarget();
			}
		});
	}

	private Bitmap loadBitmap(Uri uri) {
		try {
			// The first pass reads only the size, without allocating pixels.
			BitmapFactory.Options bounds = new BitmapFactory.Options();
			bounds.inJustDecodeBounds = true;
			InputStream in = getContentResolver().openInputStream(uri);
			if (in == null) {
				return null;
			}
			try {
				BitmapFactory.decodeStream(in, null, bounds);
			} finally {
				in.close();
			}
			int sample = 1;
			// The sample size doubles until both sides fit: a 4000x3000 picture gives 2000x1500 at
			// 2, which is still too big, then 1000x750 at 4.
			while (bounds.outWidth / sample > MAX_FRAME_SIDE || bounds.outHeight / sample > MAX_FRAME_SIDE) {
				sample *= 2;
			}
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inSampleSize = sample;
			in = getContentResolver().openInputStream(uri);
			if (in == null) {
				return null;
			}
			try {
				return BitmapFactory.decodeStream(in, null, options);
			} finally {
				in.close();
			}
		} catch (IOException e) {
			Log.w(TAG, e);
			return null;
		} catch (SecurityException e) {
			Log.w(TAG, e);
			return null;
		}
	}

	private static Result decodeBitmap(Bitmap bitmap, MultiFormatReader reader) {
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		if (width <= 0 || height <= 0) {
			return null;
		}
		// One ARGB int per pixel, in rows of width.
		int[] pixels = new int[width * height];
		bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
		return decode(new RGBLuminanceSource(width, height, pixels), reader);
	}

	/** Tries the local-contrast binarizer first, then the global one (better on flat pictures). */
	private static Result decode(LuminanceSource source, MultiFormatReader reader) {
		try {
			return reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
		} catch (ReaderException e) {
			// try the other binarizer
		} finally {
			// reset runs before each return, so every attempt starts with a fresh reader.
			reader.reset();
		}
		try {
			return reader.decodeWithState(new BinaryBitmap(new GlobalHistogramBinarizer(source)));
		} catch (ReaderException e) {
			return null;
		} finally {
			reader.reset();
		}
	}

	private static MultiFormatReader newReader() {
		Map<DecodeHintType, Object> hints = new EnumMap<DecodeHintType, Object>(DecodeHintType.class);
		List<BarcodeFormat> formats = new ArrayList<BarcodeFormat>();
		formats.add(BarcodeFormat.QR_CODE);
		formats.add(BarcodeFormat.DATA_MATRIX);
		formats.add(BarcodeFormat.EAN_13);
		formats.add(BarcodeFormat.EAN_8);
		formats.add(BarcodeFormat.UPC_A);
		formats.add(BarcodeFormat.UPC_E);
		formats.add(BarcodeFormat.CODE_128);
		formats.add(BarcodeFormat.CODE_39);
		hints.put(DecodeHintType.POSSIBLE_FORMATS, formats);
		// TRY_HARDER makes the reader spend more time on each frame looking for a code.
		hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
		MultiFormatReader reader = new MultiFormatReader();
		reader.setHints(hints);
		return reader;
	}

	private void showNoCode() {
		statusView.setText(R.string.capture_no_code);
	}

	// ---- a code was found

	private void handleDecode(Result rawResult) {
		// Results from the preview and from a picture can arrive close together; only the first
		// one is handled.
		if (finishedWithResult || isFinishing()) {
			return;
		}
		finishedWithResult = true;
		// The camera is closed before the next screen opens, so no further frames arrive.
		closeCamera();
		vibrate();
		startActivity(buildResultIntent(rawResult));
		overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
		finish();
	}

	/** The intent ResultActivity reads: "result_type" (CustomResultParser codes) and "result_bean". */
	private Intent buildResultIntent(Result rawResult) {
		// ZXing sorts the raw text into kinds such as contact card, phone number, URI or plain
		// text; each kind handled here is cast to its parsed class and wrapped in its bean.
		ParsedResult parsed = ResultParser.parseResult(rawResult);
		Intent intent = new Intent(this, ResultActivity.class);
		switch (parsed.getType()) {
		case ADDRESSBOOK:
			intent.putExtra("result_type", CustomResultParser.addressbook);
			intent.putExtra("result_bean", new AddressBookResultBean((AddressBookParsedResult) parsed));
			break;
		case TEL:
			intent.putExtra("result_type", CustomResultParser.tel);
			intent.putExtra("result_bean", new TelResultBean((TelParsedResult) parsed));
			break;
		case URI:
			intent.putExtra("result_type", CustomResultParser.url);
			intent.putExtra("result_bean", new URIResultBean((URIParsedResult) parsed));
			break;
		case TEXT:
			TextParsedResult text = (TextParsedResult) parsed;
			intent.putExtra("result_type", CustomResultParser.text);
			intent.putExtra("result_bean", new TextResultBean(text.getText(), text.getLanguage()));
			break;
		default:
			// e-mail, SMS, Wi-Fi, product numbers ... are shown as their text
			intent.putExtra("result_type", CustomResultParser.text);
			intent.putExtra("result_bean", new TextResultBean(parsed.getDisplayResult(), null));
			break;
		}
		return intent;
	}

	private void vibrate() {
		try {
			// Without the vibrate permission the call can throw SecurityException, which is only
			// logged.
			Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
			if (vibrator != null && vibrator.hasVibrator()) {
				vibrator.vibrate(VIBRATE_MS);
			}
		} catch (SecurityException e) {
			Log.w(TAG, e);
		}
	}

	// ---- camera preview

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// Keeps a second callback from opening the camera twice.
		if (!hasSurface) {
			hasSurface = true;
			initCamera(holder);
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// The camera itself is closed in onPause, not here.
		hasSurface = false;
	}

	private boolean cameraAllowed() {
		// Before API 23, permissions are granted at install time.
		if (Build.VERSION.SDK_INT < 23) {
			return true;
		}
		if (checkSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
			return true;
		}
		if (!permissionAsked) {
			permissionAsked = true;
			requestPermissions(new String[] { Manifest.permission.CAMERA }, REQUEST_CAMERA_PERMISSION);
		}
		return false;
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		if (requestCode != REQUEST_CAMERA_PERMISSION) {
			return;
		}
		// On a grant, the camera opens here only if the surface already exists; otherwise
		// surfaceCreated opens it.
		if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
			if (hasSurface) {
				initCamera(previewView.getHolder());
			}
		} else {
			statusView.setText(R.string.capture_no_camera);
		}
	}

	private void initCamera(SurfaceHolder holder) {
		// Returns when a camera is already open, a result has already been handled, or permission
		// is missing, in which case cameraAllowed may start the request.
		if (camera != null || finishedWithResult || !cameraAllowed()) {
			return;
		}
		try {
			// Camera.open opens the first back camera and returns null when the device has none.
			camera = Camera.open();
			if (camera == null) {
				statusView.setText(R.string.capture_no_camera);
				return;
			}
			// Turns the displayed preview by 90 degrees; the frames given to the callback are not
			// turned.
			camera.setDisplayOrientation(90);
			camera.setPreviewDisplay(holder);
			Camera.Parameters parameters = camera.getParameters();
			List<String> focusModes = parameters.getSupportedFocusModes();
			// Continuous focus is used only when the camera lists it.
			if (focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
				parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
			}
			camera.setParameters(parameters);
			camera.startPreview();
			previewing = true;
			// Starts the frame loop.
			requestPreviewFrame();
		} catch (IOException e) {
			// Any failure releases a half-opened camera and reports that no camera is available.
			Log.w(TAG, e);
			closeCamera();
			statusView.setText(R.string.capture_no_camera);
		} catch (RuntimeException e) {
			Log.w(TAG, e);
			closeCamera();
			statusView.setText(R.string.capture_no_camera);
		}
	}

	private void closeCamera() {
		previewing = false;
		if (camera != null) {
			try {
				// The callback is removed first, so no last frame arrives after release.
				camera.setOneShotPreviewCallback(null);
				camera.stopPreview();
			} catch (RuntimeException e) {
				Log.w(TAG, e);
			}
			// release runs even when stopping the preview failed.
			camera.release();
			camera = null;
		}
	}

	/** Asks for the next preview frame unless one is being decoded. */
	private void requestPreviewFrame() {
		if (camera != null && previewing && !decodingPreview && !finishedWithResult) {
			// A one-shot callback delivers a single frame, so at most one frame is in flight; the
			// handler asks again after each decode.
			camera.setOneShotPreviewCallback(previewCallback);
		}
	}

	private final Camera.PreviewCallback previewCallback = new Camera.PreviewCallback() {
		@Override
		public void onPreviewFrame(final byte[] data, Camera cam) {
			if (data == null || cam == null) {
				return;
			}
			Camera.Size size;
			try {
				// The frame carries no size of its own, so the size is read from the camera's
				// preview parameters.
				size = cam.getParameters().getPreviewSize();
			} catch (RuntimeException e) {
				return;
			}
			final int width = size.width;
			final int height = size.height;
			// Set before posting, so a request on the main thread cannot ask for a second frame in
			// the meantime.
			decodingPreview = true;
			decodeHandler.post(new Runnable() {
				@Override
				public void run() {
					Result result = null;
					try {
						// PlanarYUVLuminanceSource reads the luminance plane at the front of the
						// preview data, over the full frame and without mirroring.
						result = decode(new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false),
								previewReader);
					} catch (IllegalArgumentException e) {
						// A frame the source refuses is handled like a frame without a code.
						Log.w(TAG, e);
					}
					// Cleared before the message goes out, so requestPreviewFrame in the handler
					// sees it false and can ask for the next frame.
					decodingPreview = false;
					Message.obtain(handler, result != null ? R.id.decode_succeeded : R.id.restart_preview, result)
							.sendToTarget();
				}
			});
		}
	};
}
