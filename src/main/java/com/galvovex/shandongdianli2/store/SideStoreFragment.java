/*
 * Reuses the sub-column tab screen for store columns and supplies an empty column type. Without a
 * "theParentColumnID" argument the base class reads 0, which is how the parent comes out as the
 * top level.
 */
package com.galvovex.shandongdianli2.store;

import com.galvovex.shandongdianli2.sideshow.SubColumnTabsFragment;

/**
 * 吃喝玩乐 / 商家 (column type "FoodDrinkPlayView"): a tab per sub-column (e.g. merchants,
 * coupons), each listed with NewsAdapter, which draws the merchant (articleType 65) and coupon
 * (66) rows. Arguments from HomeMainView/LeftView: "thisAttID", "currentIndex",
 * "thisColumnTopNum", "myMoveView"; the column's parent is the top level (0).
 */
public class SideStoreFragment extends SubColumnTabsFragment {

	@Override
	protected String parentColumnType() {
		return "";
	}
}
