/*
 * Lists the user's points exchanges inside the member-centre list screen. The base fragment calls
 * these hooks to build the request URL, name the cache file, read rows from that file, and bind or
 * handle each row. The file name and the request both depend on the account's phone and the user
 * id, so each user gets their own file. A row tap opens GetExchangeCodeActivity with the same code
 * and title the row shows.
 */
package com.galvovex.shandongdianli2.integralmall;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galvovex.mobile.common.StringUtils;
import com.galvovex.shandongdianli2.R;
import com.galvovex.shandongdianli2.ReaderApplication;
import com.galvovex.shandongdianli2.common.FileUtils;
import com.galvovex.shandongdianli2.common.ReaderHelper;
import com.galvovex.shandongdianli2.firstissue.MemberCenterListFragment;
import com.galvovex.shandongdianli2.util.ContentScreenHelper;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 我的订单 (member centre): the user's points exchanges from columnServer "getMyIntegrals"
 * ({"success","hasMore","errorInfo","integrals":[...]}), kept as
 * FounderReader/MyOrderData/&lt;phone&gt;_myorder.txt and read with
 * ReaderHelper.getmemberCenterMyOrderMap; a tap shows the exchange code.
 */
public class MyOrderFragment extends MemberCenterListFragment {

	/** The order file is named by the phone number (the user id when there is none). */
	private String key() {
		// Example: no account or a blank phone gives userId, so the file becomes
		// "<userId>_myorder.txt".
		String phone = account == null ? null : account.getPhone();
		return StringUtils.isBlank(phone) ? userId : phone;
	}

	@Override
	protected String requestUrl() {
		// Without a configured server no URL is built.
		if (ReaderApplication.columnServer == null) {
			return null;
		}
		// A missing phone is sent as an empty value ("...&phone=&customerId=..."), never as the
		// text "null".
		String phone = account == null || account.getPhone() == null ? "" : account.getPhone();
		return ReaderApplication.columnServer + "getMyIntegrals?userId=" + userId + "&phone=" + phone
				+ "&customerId=" + ReaderApplication.CustomerId;
	}

	@Override
	protected String cacheFolder() {
		return "MyOrderData";
	}

	@Override
	protected String cacheFileName() {
		return key() + "_myorder.txt";
	}

	@Override
	protected ArrayList<HashMap<String, String>> readRows() {
		// Uses key() just as cacheFileName() does, so it reads the file named for this user.
		HashMap<String, Object> map = ReaderHelper.getmemberCenterMyOrderMap(activity, key(),
				FileUtils.STORE_PLACE_PHONE);
		return ReaderHelper.getMyOrderArticalsList(map);
	}

	@Override
	protected void bindRow(View row, HashMap<String, String> item) {
		((TextView) row.findViewById(R.id.member_center_item_name)).setText(
				value(item, "articleTitle", "title"));
		// Either key may hold the code; an empty result shows the not-yet-issued label instead.
		String code = value(item, "uuId", "exchangeCode");
		((TextView) row.findViewById(R.id.item_value)).setText(
				code.length() > 0 ? "兑换码：" + code : "兑换码：待发放");
		String address = value(item, "address");
		String time = value(item, "createTime", "exchangeTime", "time");
		((TextView) row.findViewById(R.id.time)).setText(time
				+ (address.length() > 0 ? "  寄送至：" + address : ""));
		ImageView image = (ImageView) row.findViewById(R.id.member_center_item_image);
		String url = value(item, "imageUrl");
		// With no image URL the view is hidden and nothing is loaded, so the row takes no space
		// for a picture.
		image.setVisibility(url.length() > 0 ? View.VISIBLE : View.GONE);
		if (url.length() > 0) {
			ContentScreenHelper.showImage(activity, url, image, false);
		}
	}

	@Override
	protected void onRowClick(HashMap<String, String> item) {
		Intent intent = new Intent(activity, GetExchangeCodeActivity.class);
		// Reads the same keys as bindRow; an empty code makes the next screen show the
		// see-my-orders message.
		intent.putExtra("exchangeCode", value(item, "uuId", "exchangeCode"));
		intent.putExtra("title", value(item, "articleTitle", "title"));
		startActivity(intent);
	}

	@Override
	protected String emptyText() {
		return "您还没有兑换过礼品";
	}
}
