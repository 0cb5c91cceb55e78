/*
 * Holds the signed-in user's profile and reads the saved account back from a JSON file in the
 * app's phone store. checkAccountInfo finds the file by folder and site id, reads all of its bytes
 * and parses them with Gson. A missing, empty or unreadable file, or a record without a userId,
 * all count as no account.
 */
package com.galvovex.shandongdianli2.bean;

import android.content.Context;

import com.galvovex.shandongdianli2.ReaderApplication;
import com.galvovex.shandongdianli2.common.FileUtils;
import com.google.gson.Gson;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.Serializable;

/**
 * The signed-in user. Login, register and password reset write it as JSON (GsonUtils) to
 * FounderReader/Account/<siteid>_account.txt in the app's own files (the phone store), which other
 * apps can't read; checkAccountInfo reads it back.
 */
public class Account implements Serializable {
	private static final long serialVersionUID = 1L;

	private String userId;
	private String phone;
	private String loginName;
	private String nickName;
	private String userPhoto;
	private String score;
	private String email;
	private String realName;
	/**
	 * Stays false when the stored JSON has no such key, as a boolean field defaults to false.
	 */
	private boolean thirdPartyLogin;

	/**
	 * Returns the stored account, or null when none is saved (or the file can't be read).
	 */
	public static Account checkAccountInfo(Context context) {
		String folderName = "FounderReader" + File.separator + "Account";
		// The name is keyed by site, so each site keeps its own account; for example, siteid 3
		// gives "3_account.txt".
		String fileName = ReaderApplication.siteid + "_" + "account.txt";
		File file = FileUtils.getFile(context, folderName, fileName,
				FileUtils.STORE_PLACE_PHONE);
		// An empty file counts as no account, which also keeps a zero-length buffer from being
		// parsed.
		if (file == null || !file.isFile() || file.length() == 0) {
			return null;
		}
		FileInputStream in = null;
		try {
			in = new FileInputStream(file);
			// The cast assumes the file length fits in an int, which holds for a small JSON
			// record.
			byte[] data = new byte[(int) file.length()];
			int off = 0;
			// A single read may return fewer bytes than asked for, so reading repeats until the
			// buffer is full or the stream ends.
			while (off < data.length) {
				int n = in.read(data, off, data.length - off);
				if (n < 0) {
					break;
				}
				off += n;
			}
			// Only the bytes actually read (off) are decoded, so a stream that ends early still
			// gives a consistent string.
			String json = new String(data, 0, off, "UTF-8");
			Account account = new Gson().fromJson(json, Account.class);
			// A record without a userId is treated as logged out, so callers can rely on a
			// non-null result having an id.
			if (account == null || account.getUserId() == null
					|| account.getUserId().length() == 0) {
				return null;
			}
			return account;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			// A failed close is ignored, because the result is already decided by this point.
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
				}
			}
		}
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public void setLoginName(String loginName) {
		this.loginName = loginName;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public String getUserPhoto() {
		return userPhoto;
	}

	public void setUserPhoto(String userPhoto) {
		this.userPhoto = userPhoto;
	}

	public String getScore() {
		return score;
	}

	public void setScore(String score) {
		this.score = score;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getRealName() {
		return realName;
	}

	public void setRealName(String realName) {
		this.realName = realName;
	}

	public boolean isThirdPartyLogin() {
		return thirdPartyLogin;
	}

	public void setThirdPartyLogin(boolean thirdPartyLogin) {
		this.thirdPartyLogin = thirdPartyLogin;
	}
}
