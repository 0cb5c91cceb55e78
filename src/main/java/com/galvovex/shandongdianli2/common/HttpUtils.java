/*
 * Sends HTTP requests with HttpURLConnection and turns the replies into text or maps. Every
 * request goes through open, which sets timeouts and disables caching, and through readResponse,
 * which accepts only 2xx replies and decodes the body with the charset named in Content-Type. GET
 * and form POST return null on failure. httpPostForm and the upload methods never return null and
 * report failure as success="false" with errorInfo. Uploads build the whole multipart body in
 * memory before sending, so its exact length is known. Instances hold no fields, so one instance
 * serves any number of calls.
 */
package com.galvovex.shandongdianli2.common;

import android.content.Context;
import android.util.Log;

import com.galvovex.mobile.common.InfoHelper;

import org.apache.http.NameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * HTTP requests to the news servers: GETs, url-encoded form POSTs and multipart uploads.
 * Bodies are sent and read as UTF-8. Connect timeout 10 s, read timeout 30 s.
 */
public class HttpUtils {

	private static final String TAG = "HttpUtils";

	private static final int CONNECT_TIMEOUT = 10 * 1000;
	private static final int READ_TIMEOUT = 30 * 1000;
	/**
	 * Used by upload instead of READ_TIMEOUT, allowing 60 s of silence while reading the reply
	 * against 30 s for other requests.
	 */
	private static final int UPLOAD_READ_TIMEOUT = 60 * 1000;
	private static final String CHARSET = "UTF-8";
	private static final String LINE_END = "\r\n";

	/** Multipart part names of an upload (see httpPostData*). */
	public static final String PART_FILE = "file";
	public static final String PART_UPFLAG = "upFlag";
	public static final String PART_COLUMN = "column";
	public static final String PART_SITEID = "siteId";

	/** errorInfo texts shown to the user when a request fails or its reply cannot be read. */
	private static final String ERROR_NETWORK = "网络请求失败，请稍后重试";
	private static final String ERROR_REPLY = "服务器返回数据有误";

	/** True when a network connection is up. */
	public static boolean isOnline(Context context) {
		return InfoHelper.checkNetWork(context);
	}

	/**
	 * GET url and parse the body as a JSON object: each top-level key with its org.json value
	 * (JSONArray / JSONObject / String / Number / Boolean). null on any failure.
	 */
	public HashMap<String, Object> doRequestGet(String url) {
		String body = doRequestGet2(url);
		if (body == null || body.trim().length() == 0) {
			return null;
		}
		try {
			// Only an object is accepted: an array reply throws JSONException and gives null. JSON
			// null values arrive as JSONObject.NULL, not Java null, so map.get(key) == null means
			// the key is absent.
			JSONObject json = new JSONObject(body.trim());
			HashMap<String, Object> map = new HashMap<String, Object>();
			Iterator<String> it = json.keys();
			while (it.hasNext()) {
				String key = it.next();
				map.put(key, json.get(key));
			}
			return map;
		} catch (JSONException e) {
			Log.e(TAG, "doRequestGet: not a JSON object from " + url + ": " + e);
			return null;
		}
	}

	/** GET url and return the body as text; null on any failure (no connection, HTTP error). */
	public String doRequestGet2(String url) {
		HttpURLConnection conn = null;
		try {
			conn = open(url, READ_TIMEOUT);
			conn.setRequestMethod("GET");
			// The body is read completely before the finally block disconnects.
			return readResponse(conn, url);
		} catch (IOException e) {
			Log.e(TAG, "GET " + url + ": " + e);
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	/**
	 * POST the pairs as an application/x-www-form-urlencoded (UTF-8) form and return the raw
	 * body; null on any failure.
	 */
	public String httpPostList(String url, ArrayList<NameValuePair> params) {
		HttpURLConnection conn = null;
		try {
			// The form is encoded before any connection opens. Its byte length, not its character
			// count, goes to setFixedLengthStreamingMode, which sends Content-Length and streams
			// the body without the connection buffering its own copy.
			byte[] body = encodeForm(params).getBytes(CHARSET);
			conn = open(url, READ_TIMEOUT);
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type",
					"application/x-www-form-urlencoded; charset=" + CHARSET);
			conn.setFixedLengthStreamingMode(body.length);
			OutputStream out = conn.getOutputStream();
			try {
				out.write(body);
				out.flush();
			} finally {
				out.close();
			}
			return readResponse(conn, url);
		} catch (IOException e) {
			Log.e(TAG, "POST " + url + ": " + e);
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	/**
	 * POST the pairs as a url-encoded form; the reply is a flat JSON object whose values are
	 * returned as text. Never null: when the request or the parse fails the map holds
	 * success="false" and errorInfo with the reason.
	 */
	public HashMap<String, String> httpPostForm(String url, ArrayList<NameValuePair> params) {
		String body = httpPostList(url, params);
		if (body == null) {
			// success and errorInfo are strings like every other value here, so callers compare
			// success with "false" as text.
			return failure(ERROR_NETWORK);
		}
		return toStringMap(body, url);
	}

	/** Uploads one picture (bytes) as a multipart POST to server + method. */
	public HashMap<String, Object> httpPostData(String server, String method, String upFlag,
			byte[] data, String column) {
		ArrayList<byte[]> files = new ArrayList<byte[]>();
		files.add(data);
		ArrayList<String> columns = new ArrayList<String>();
		columns.add(column);
		// A null siteId and null file names are passed on, so the part is named upload_0.jpg or
		// upload_0.png.
		return httpPostData3(server, method, upFlag, null, files, columns);
	}

	/** Uploads one picture file as a multipart POST to server + method. */
	public HashMap<String, Object> httpPostData2(String server, String method, String upFlag,
			File file, String column) {
		byte[] data;
		try {
			// fileToByte gives null for a missing file and throws on a read error; both end in the
			// failure map below.
			data = FileUtils.fileToByte(file.getAbsolutePath());
		} catch (IOException e) {
			data = null;
		}
		if (data == null) {
			HashMap<String, Object> result = new HashMap<String, Object>();
			result.put("success", "false");
			// This errorInfo is in English and names the file, unlike the fixed Chinese texts used
			// elsewhere.
			result.put("errorInfo", "cannot read " + file.getName());
			return result;
		}
		ArrayList<byte[]> files = new ArrayList<byte[]>();
		files.add(data);
		ArrayList<String> names = new ArrayList<String>();
		names.add(file.getName());
		ArrayList<String> columns = new ArrayList<String>();
		columns.add(column);
		return upload(server + method, upFlag, null, files, names, columns);
	}

	/** Uploads several pictures as one multipart POST to server + method. */
	public HashMap<String, Object> httpPostData3(String server, String method, String upFlag,
			ArrayList<byte[]> files, ArrayList<String> columns) {
		return httpPostData3(server, method, upFlag, null, files, columns);
	}

	/** Uploads several pictures of a site as one multipart POST to server + method. */
	public HashMap<String, Object> httpPostData3(String server, String method, String upFlag,
			String siteId, ArrayList<byte[]> files, ArrayList<String> columns) {
		return upload(server + method, upFlag, siteId, files, null, columns);
	}

	/**
	 * multipart/form-data POST: text parts upFlag, siteId (when given) and one "column" part per
	 * column value, then one "file" part per picture (file name from names, else
	 * "upload_<i>.jpg"/".png" after the data). The reply is a JSON object returned like
	 * doRequestGet (fileList stays a JSONArray); on failure success="false" and errorInfo.
	 */
	private HashMap<String, Object> upload(String url, String upFlag, String siteId,
			List<byte[]> files, List<String> names, List<String> columns) {
		// The boundary must not appear inside any part. A millisecond time stamp makes each
		// request's boundary differ.
		String boundary = "----GalvovexBoundary" + System.currentTimeMillis();
		HttpURLConnection conn = null;
		try {
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			if (upFlag != null) {
				writeTextPart(body, boundary, PART_UPFLAG, upFlag);
			}
			if (siteId != null) {
				writeTextPart(body, boundary, PART_SITEID, siteId);
			}
			// Parts are written in a fixed order: upFlag, siteId, columns, then files. Null values
			// and null pictures are left out.
			if (columns != null) {
				for (String column : columns) {
					if (column != null) {
						writeTextPart(body, boundary, PART_COLUMN, column);
					}
				}
			}
			if (files != null) {
				for (int i = 0; i < files.size(); i++) {
					byte[] data = files.get(i);
					if (data == null) {
						continue;
					}
					// i counts all entries including skipped nulls, so names stay aligned with
					// files. With files [null, a] and names [x, y], a is sent as y, or as upload_1
					// when names is null.
					String name = (names != null && i < names.size() && names.get(i) != null)
							? names.get(i) : "upload_" + i + (isPng(data) ? ".png" : ".jpg");
					writeFilePart(body, boundary, PART_FILE, name, data);
				}
			}
			// The closing delimiter is the boundary with "--" on both sides.
			body.write(("--" + boundary + "--" + LINE_END).getBytes(CHARSET));
			byte[] bytes = body.toByteArray();

			conn = open(url, UPLOAD_READ_TIMEOUT);
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
			// The whole body, pictures included, sits in memory, and its exact byte count is
			// announced as Content-Length.
			conn.setFixedLengthStreamingMode(bytes.length);
			OutputStream out = conn.getOutputStream();
			try {
				out.write(bytes);
				out.flush();
			} finally {
				out.close();
			}
			String reply = readResponse(conn, url);
			if (reply == null) {
				return objectFailure(ERROR_NETWORK);
			}
			// A reply that is not a JSON object lands in the JSONException branch and gives
			// ERROR_REPLY. Values such as fileList stay org.json objects.
			JSONObject json = new JSONObject(reply.trim());
			HashMap<String, Object> map = new HashMap<String, Object>();
			Iterator<String> it = json.keys();
			while (it.hasNext()) {
				String key = it.next();
				map.put(key, json.get(key));
			}
			return map;
		} catch (IOException e) {
			Log.e(TAG, "upload " + url + ": " + e);
			return objectFailure(ERROR_NETWORK);
		} catch (JSONException e) {
			Log.e(TAG, "upload " + url + ": reply is not a JSON object: " + e);
			return objectFailure(ERROR_REPLY);
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	private static boolean isPng(byte[] data) {
		// Checks the first four PNG signature bytes, and data must be longer than 4 bytes.
		// Anything else, including other formats, counts as JPEG.
		return data.length > 4 && (data[0] & 0xff) == 0x89 && data[1] == 'P' && data[2] == 'N'
				&& data[3] == 'G';
	}

	private static void writeTextPart(ByteArrayOutputStream out, String boundary, String name,
			String value) throws IOException {
		StringBuilder sb = new StringBuilder();
		sb.append("--").append(boundary).append(LINE_END);
		sb.append("Content-Disposition: form-data; name=\"").append(name).append("\"")
				.append(LINE_END);
		sb.append("Content-Type: text/plain; charset=").append(CHARSET).append(LINE_END);
		sb.append(LINE_END);
		// The value is written as is, between the blank line that ends the headers and the CRLF
		// before the next boundary.
		sb.append(value).append(LINE_END);
		out.write(sb.toString().getBytes(CHARSET));
	}

	private static void writeFilePart(ByteArrayOutputStream out, String boundary, String name,
			String fileName, byte[] data) throws IOException {
		StringBuilder sb = new StringBuilder();
		sb.append("--").append(boundary).append(LINE_END);
		sb.append("Content-Disposition: form-data; name=\"").append(name)
				.append("\"; filename=\"").append(fileName).append("\"").append(LINE_END);
		sb.append("Content-Type: ").append(isPng(data) ? "image/png" : "image/jpeg")
				.append(LINE_END);
		sb.append(LINE_END);
		out.write(sb.toString().getBytes(CHARSET));
		out.write(data);
		out.write(LINE_END.getBytes(CHARSET));
	}

	/** key=value&... with each part URL-encoded as UTF-8 (null values are sent empty). */
	static String encodeForm(List<NameValuePair> params) throws UnsupportedEncodingException {
		StringBuilder sb = new StringBuilder();
		if (params != null) {
			for (NameValuePair p : params) {
				if (p == null || p.getName() == null) {
					continue;
				}
				if (sb.length() > 0) {
					sb.append('&');
				}
				// URLEncoder turns spaces into "+" and reserved characters into %XX, so ("q", "a
				// b&c") becomes q=a+b%26c. A null value gives "q=", and pairs with a null name are
				// dropped.
				sb.append(URLEncoder.encode(p.getName(), CHARSET)).append('=');
				if (p.getValue() != null) {
					sb.append(URLEncoder.encode(p.getValue(), CHARSET));
				}
			}
		}
		return sb.toString();
	}

	private static HttpURLConnection open(String url, int readTimeout) throws IOException {
		if (url == null) {
			// A null or malformed URL ends as IOException (MalformedURLException is one), so each
			// caller's catch block turns it into its failure result.
			throw new IOException("no url");
		}
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(CONNECT_TIMEOUT);
		conn.setReadTimeout(readTimeout);
		conn.setUseCaches(false);
		conn.setRequestProperty("Accept-Charset", CHARSET);
		return conn;
	}

	/** The body of a 2xx reply as text (charset from Content-Type, else UTF-8); null otherwise. */
	private static String readResponse(HttpURLConnection conn, String url) throws IOException {
		// getResponseCode sends the request if needed and waits for the status. The body of a
		// non-2xx reply is never read.
		int code = conn.getResponseCode();
		if (code < 200 || code >= 300) {
			Log.e(TAG, url + " answered HTTP " + code);
			return null;
		}
		InputStream in = conn.getInputStream();
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[8 * 1024];
			int n;
			while ((n = in.read(buf)) != -1) {
				out.write(buf, 0, n);
			}
			return new String(out.toByteArray(), charsetOf(conn.getContentType()));
		} finally {
			in.close();
		}
	}

	private static String charsetOf(String contentType) {
		if (contentType != null) {
			for (String part : contentType.split(";")) {
				String p = part.trim();
				if (p.toLowerCase().startsWith("charset=")) {
					// 8 is the length of "charset=". Quotes are removed, so charset="GBK" gives
					// GBK, and an unknown or empty name falls back to UTF-8.
					String cs = p.substring(8).trim().replace("\"", "");
					if (cs.length() > 0 && java.nio.charset.Charset.isSupported(cs)) {
						return cs;
					}
				}
			}
		}
		return CHARSET;
	}

	private static HashMap<String, String> toStringMap(String body, String url) {
		try {
			JSONObject json = new JSONObject(body.trim());
			HashMap<String, String> map = new HashMap<String, String>();
			Iterator<String> it = json.keys();
			while (it.hasNext()) {
				String key = it.next();
				// toString flattens every value: numbers and booleans become "1" or "true", nested
				// objects or arrays their JSON text, and JSON null the text "null".
				map.put(key, json.get(key).toString());
			}
			return map;
		} catch (JSONException e) {
			Log.e(TAG, "reply of " + url + " is not a JSON object: " + body);
			return failure(ERROR_REPLY);
		}
	}

	private static HashMap<String, String> failure(String reason) {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("success", "false");
		map.put("errorInfo", reason);
		return map;
	}

	/**
	 * Same content as failure, typed for the upload maps, whose other values are not all strings.
	 */
	private static HashMap<String, Object> objectFailure(String reason) {
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("success", "false");
		map.put("errorInfo", reason);
		return map;
	}
}
