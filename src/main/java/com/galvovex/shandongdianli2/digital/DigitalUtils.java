/*
 * Reads the cached editions of a newspaper column for the cover flow, turning a null lookup into
 * an empty list.
 */
package com.galvovex.shandongdianli2.digital;

import android.content.Context;

import com.galvovex.shandongdianli2.bean.Column;
import com.galvovex.shandongdianli2.common.ReaderHelper;

import java.util.ArrayList;

/**
 * Data of the digital-newspaper cover flow.
 */
public class DigitalUtils {

	/**
	 * The editions (child columns) of the newspaper column parentColumnId, in server order, as
	 * cached by ReaderHelper.columnsDocGenerate(.., siteId, parentColumnId, ..); empty when none
	 * are cached. Custom-column choices do not apply to the newspaper.
	 */
	public static ArrayList<Column> getNewCoverFlowColumns(Context context, int siteId,
			int parentColumnId) {
		ArrayList<Column> columns = ReaderHelper.getServiceColumns(context, siteId, parentColumnId);
		// Each call with nothing cached gets its own new empty list, so a caller may add to it
		// freely.
		return columns == null ? new ArrayList<Column>() : columns;
	}
}
