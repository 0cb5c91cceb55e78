/*
 * Inherits all tab building and argument handling from SubColumnTabsFragment and changes only the
 * parent column type it reports.
 */
package com.galvovex.shandongdianli2.sideshow;

/**
 * 互动 column (column type "InteractPage", SideNewsMorePageFragment.getDMXAFragment): its two
 * sub-columns, the appraisal list ("InteractList") and the questions ("InteractAsk"), as tabs.
 * The lists are SideNewsCurrentColumnFragment with parent type InteractPage, whose
 * InteractAdapter/QuestionAdapter rows open AppraisalAndAskAnswerContent. Arguments:
 * "theParentColumnID", "thisAttID", "theParentColumnName", "myMoveView".
 */
public class DoubleColumnsFragment extends SubColumnTabsFragment {

	@Override
	protected String parentColumnType() {
		return "InteractPage";
	}
}
