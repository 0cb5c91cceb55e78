/*
 * Extracts a zip archive into a folder entry by entry, creating folders as needed and copying each
 * file through one shared 8 KB buffer. Failures are reported as -1 rather than thrown. Files
 * already written before a failure stay on disk.
 */
package com.galvovex.shandongdianli2.common;

import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Unpacks zip files (article and weather templates).
 */
public class Descompress {

	private static final String TAG = "Descompress";

	/**
	 * Unpacks every entry of zipFile below the folder folderPath (created when missing),
	 * overwriting files of the same name. Entries that would land outside the folder are
	 * skipped. Returns 0 on success, -1 on failure.
	 */
	public static int upZipFile(File zipFile, String folderPath) {
		if (zipFile == null || !zipFile.isFile() || folderPath == null) {
			return -1;
		}
		File target = new File(folderPath);
		if (!target.exists() && !target.mkdirs()) {
			Log.e(TAG, "cannot create " + target);
			return -1;
		}
		ZipFile zip = null;
		try {
			// Canonical paths resolve ".." and links. The trailing separator stops a sibling
			// folder such as "tpl2" from passing as inside "tpl", and an entry "../x" resolves
			// outside and is skipped.
			String targetPath = target.getCanonicalPath() + File.separator;
			zip = new ZipFile(zipFile);
			Enumeration<? extends ZipEntry> entries = zip.entries();
			byte[] buf = new byte[8 * 1024];
			while (entries.hasMoreElements()) {
				ZipEntry entry = entries.nextElement();
				File out = new File(target, entry.getName());
				if (!out.getCanonicalPath().startsWith(targetPath)) {
					Log.w(TAG, "skipping entry outside the folder: " + entry.getName());
					continue;
				}
				if (entry.isDirectory()) {
					out.mkdirs();
					continue;
				}
				File parent = out.getParentFile();
				// Parent folders are made here too, since an archive may list a file before its
				// folder entry, or without one.
				if (parent != null && !parent.exists()) {
					parent.mkdirs();
				}
				InputStream in = zip.getInputStream(entry);
				OutputStream os = new FileOutputStream(out);
				try {
					int n;
					while ((n = in.read(buf)) != -1) {
						os.write(buf, 0, n);
					}
				} finally {
					in.close();
					os.close();
				}
			}
			return 0;
		} catch (IOException e) {
			Log.e(TAG, "upZipFile " + zipFile + ": " + e);
			return -1;
		} finally {
			if (zip != null) {
				try {
					zip.close();
				} catch (IOException e) {
					// nothing to do
				}
			}
		}
	}
}
