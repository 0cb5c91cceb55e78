/*
 * Public-field holder of one PDF journal with no logic. Every field starts as null or 0, so
 * pdfList has to be created by whoever fills it.
 */
package com.galvovex.shandongdianli2.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A PDF journal (原版式期刊) with the magguids ("journalID@issueID") of its issues.
 * Serializable because a list of them is passed to ShelfActivity in an Intent.
 */
public class ColumnPdf implements Serializable {
	private static final long serialVersionUID = 1L;

	public int journalID; // 期刊ID
	public String journalName; // 期刊名
	public String coverPath; // 封面图路径
	public ArrayList<String> pdfList; // issueMagguIDs of the issues
}
