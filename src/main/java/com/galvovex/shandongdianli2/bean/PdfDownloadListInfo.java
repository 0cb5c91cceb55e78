/*
 * Describes one downloadable issue: fields filled from parsed XML plus runtime download state.
 * getJournalId takes the numeric prefix of an issue id, the two filename methods build local paths
 * under FileUtils.DIR_DOWNLOAD, and resetState and getFinished track progress.
 */
package com.galvovex.shandongdianli2.bean;

import com.galvovex.shandongdianli2.common.FileUtils;

import java.io.File;

public class PdfDownloadListInfo {
	/**
	 * 期号附带的journalID和期间的分隔符
	 */
	public static final String SEP = "@";

	// 续下内容即xml解析的内容
	public String issueMagguID; // 期号
	public int issueID; // 期ID
	public String issueName; // 期名称
	public String coverPath_Min; // 封面的小图片
	public String coverPath_Max; // 封面的大图片
	public String coverPath_Medium; // 封面的中图片
	public int dataPackageSize; // 包的大小
	public String publishedDate; // 发布的时间
	public String dataPackageURL; // 下载包的URL

	// 以下属于runtime使用的变量
	public int downloadState = 1; // DOWNLOADSTATE.NOTDOWNLOAD
	/**
	 * volatile so a progress value written on one thread is seen by readers on another.
	 */
	public volatile int downloadedFileSize = 0;
	public boolean deleteImageVisible = false; // 删除按钮是否显示的标识flag
	public int journalID; // 期间id

	/**
	 * Parses the text before the first "@" as an int, e.g. "12@5" gives 12. It returns 0 when
	 * there is no "@" and throws NumberFormatException when the prefix is not an integer.
	 */
	public static final int getJournalId(String issueMagguID) {
		int jounral = 0;
		int end = issueMagguID.indexOf(SEP);
		if (end != -1) {
			String journalString = issueMagguID.substring(0, end);
			jounral = Integer.valueOf(journalString);
		}
		return jounral;
	}

	/**
	 * Gives DIR_DOWNLOAD/issueMagguID/name.pdf, where name is the last URL segment without its
	 * extension, e.g. ".../a/file.zip" gives "file". The URL needs a "." after its last "/",
	 * otherwise substring throws.
	 */
	public String getPdfFilename() {
		return FileUtils.DIR_DOWNLOAD + File.separator + issueMagguID + File.separator + dataPackageURL.substring(dataPackageURL.lastIndexOf("/") + 1, dataPackageURL.lastIndexOf(".")) + ".pdf";
	}

	public String getXmlFilename() {
		return FileUtils.DIR_DOWNLOAD + File.separator + issueMagguID + File.separator + dataPackageURL.substring(dataPackageURL.lastIndexOf("/") + 1, dataPackageURL
				.lastIndexOf(".")) + ".xml";
	}

	/**
	 * Returns the three runtime fields to their initial values.
	 */
	public void resetState() {
		downloadState = 1;
		downloadedFileSize = 0;
		deleteImageVisible = false;
	}

	/**
	 * True only when the byte counts match exactly, which includes both being 0.
	 */
	public boolean getFinished() {
		return dataPackageSize == downloadedFileSize;
	}
}
