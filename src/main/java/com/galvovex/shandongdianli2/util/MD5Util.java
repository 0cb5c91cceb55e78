/*
 * Turns text into its MD5 digest written as hex, using a fixed digit table so that leading zeros
 * of each byte are always kept.
 */
package com.galvovex.shandongdianli2.util;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 digests as lower-case hex text (passwords are sent to the member server this way).
 */
public class MD5Util {

	private static final char[] HEX = "0123456789abcdef".toCharArray();

	/** MD5 of the UTF-8 bytes of text, 32 lower-case hex digits; null text is treated as "". */
	public static String md5(String text) {
		try {
			MessageDigest digest = MessageDigest.getInstance("MD5");
			byte[] bytes = digest.digest((text == null ? "" : text).getBytes("UTF-8"));
			char[] out = new char[bytes.length * 2];
			for (int i = 0; i < bytes.length; i++) {
				// The mask drops the sign bits Java adds when shifting a negative byte. Byte 0xAB
				// is -85, and >> 4 gives -6; & 0x0f then gives 10, which is digit 'a'. The low
				// half gives 11, which is 'b'.
				out[i * 2] = HEX[(bytes[i] >> 4) & 0x0f];
				out[i * 2 + 1] = HEX[bytes[i] & 0x0f];
			}
			return new String(out);
		} catch (NoSuchAlgorithmException e) {
			// Both checked failures become unchecked exceptions, since every Java platform must
			// provide MD5 and UTF-8.
			throw new IllegalStateException("MD5 not available", e);
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException("UTF-8 not available", e);
		}
	}
}
