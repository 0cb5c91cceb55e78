/*
 * Pulls image sources out of article HTML, turns them into absolute URLs, downloads them and saves
 * the article for local display. Images and the page share the folder CACHE_FOLDER/newsID, and
 * each image is named newsID_index. downloadHtmlFile rewrites each source to that same name, so
 * both calls must receive the images in the same order. isLatestNewsExist compares a server time
 * with the time prefix of a saved file name.
 */
package com.galvovex.shandongdianli2.common;

import android.content.Context;

import com.galvovex.mobile.common.StringUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class WebViewUtils {
	
	/**
	 * 获取根路径，用来拼接图片名
	 * @param theUrl
	 * @return
	 */
	private static String getBaseUrl(String theUrl) {
		// Keeps everything up to and including the last slash, so a/b/page.html gives a/b/; with
		// no slash the result is an empty string.
		return theUrl.substring(0, theUrl.lastIndexOf('/') + 1);
	}

	
	/**
	 * 从html内容中找到图片字符串
	 * @param htmlContent
	 * @return
	 */
	public static ArrayList<String> getHtmlImgs(String htmlContent) {
		String img = "";        
		ArrayList<String> imgs = new ArrayList<String>();
        Pattern p_image;
        // Each match runs from an img tag opening to a closing bracket; the inner pattern below
        // then takes the src value from it.
        String  ss="<img.*src=(.*?)[^>]*?>";   
        p_image = Pattern.compile(ss,Pattern.CASE_INSENSITIVE);   
        Matcher m_image = p_image.matcher(htmlContent);
        while(m_image.find()){
            img += ("," + m_image.group());
            // Only the current match is scanned, so each source is added once.
            Matcher m  = Pattern.compile("src=\"?(.*?)(\"|>|\\s+)").matcher(m_image.group());
            while(m.find()){
            	// Group 1 is the source without its opening quote, ending at a quote, a closing
            	// bracket or whitespace; for <img src="a/b.png"> it is a/b.png.
            	imgs.add(m.group(1));
            }
        }
        return imgs;
	}
	
	/**
	 * 将html中的图片url全部补全
	 * @param htmlUrl
	 * @param htmlContent
	 * @param imgs
	 * @return
	 */
	public static ArrayList<String> getAbsoluteHtmlImgs(String htmlUrl, String htmlContent, ArrayList<String> imgs) {
		String baseUrl = getBaseUrl(htmlUrl);
		ArrayList<String> absoluteImgs = new ArrayList<String>();
		for (int i = 0; i < imgs.size(); i++) {
			// Each source is joined to the base as it stands: base a/b/ and img.png give
			// a/b/img.png.
			absoluteImgs.add(baseUrl+imgs.get(i));
		}
		return absoluteImgs;
	}
	
	/**
	 * 下载 html中的所有图片并写入到本地<br />
	 * 
	 * @param absolutePics
	 * @param newsID
	 */
	public static void downloadHtmlImages(Context mContext, int newsID,
			ArrayList<String> absolutePics) {
		// 图片的个数
		int imgsCounter = absolutePics.size();
		InputStream in = null;
		byte[] buffer = null;
		try {
			for (int i = 0; i < imgsCounter; i++) {
				in = FileUtils.getInputStream(absolutePics.get(i));
				if (in != null) {
					buffer = FileUtils.toBytes(in);
					// An empty or unreadable stream writes nothing, but i still advances, so later
					// images keep the names that match their positions.
					if (buffer != null && buffer.length > 0) {
						StringBuffer localFolderBuffer = new StringBuffer();
						StringBuffer localNameBuffer = new StringBuffer();
						// For news 42 this gives 42_0, 42_1 and so on, inside CACHE_FOLDER/42.
						localNameBuffer.append(newsID).append("_").append(i);
						localFolderBuffer.append(UrlConstants.CACHE_FOLDER).append(File.separator).append(newsID);
						FileUtils.writeFile(mContext, localFolderBuffer.toString(), localNameBuffer.toString(), buffer, FileUtils.getStorePlace());
					}
				}
			}
		} catch (IOException e) {
			// An IOException ends the whole loop, so images after the failing one are not fetched.
			e.printStackTrace();
		}finally{
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * 下载html内容到本地
	 * @param mContext
	 * @param newsID
	 * @param pubtime 最后修改时间
	 * @param htmlContent 正文内容
	 * @param imgs 正文的附图URL
	 */
	public static void downloadHtmlFile(Context mContext, int newsID,
	        String pubtime, String htmlContent, ArrayList<String> imgs) {
		// 替换图片命名
		String replacedContent = htmlContent;

		if (imgs != null && imgs.size() != 0) {
			int imgCounter = imgs.size();
			for (int i = 0; i < imgCounter; i++) {
				StringBuffer localNameBuffer = new StringBuffer();
				localNameBuffer.append(newsID).append("_").append(i);
				// String.replace changes every occurrence, so a source that appears twice points
				// to the same local name both times.
				replacedContent = replacedContent.replace(imgs.get(i),
				        localNameBuffer.toString());
			}
		}

		// write to file
		StringBuffer localFolderBuffer = new StringBuffer();

		localFolderBuffer.append(UrlConstants.CACHE_FOLDER).append(File.separator).append(newsID);
		if (!StringUtils.isBlank(replacedContent)) {
			// Saved as newsID.html; if the content is blank after the replacements, nothing is
			// written.
			String fileName = getFileName(newsID);
			FileUtils.writeFile(mContext, localFolderBuffer.toString(), fileName,
			        replacedContent.getBytes(), FileUtils.getStorePlace());

		}
	}
	
	/**
     * 按照存储时间最后修改时间+newsID命名<br />
     *  例如：2012-08-15-14-22-00_0000001.html， 表示最后更新时间为2012-08-15-14-22-00的新闻ID为0000001的html
     * @param newsID 
     * @param pubtime 以什么时间来命名，发布时间或者是最后的修改时间
     * @return 
     */
    public static String getFileName(int newsID, String pubtime) {
        // Produces the formatted time, an underscore, the ID and .html, which is the layout
        // isLatestNewsExist splits on.
        return DateUtils.getFormatTime(pubtime, "yyyy-MM-dd-HH-mm-ss")
                + "_" + newsID + ".html";
    }
    
    /**
     * 默认的html名
     * @param newsID
     * @return
     */
    public static String getFileName(int newsID) {
    	return newsID+".html";
    }
	
	// 最新的内容是否本地已经存在
		public static boolean isLatestNewsExist(int newsID, String pubtime,
				String fileName) {
			// fileName must contain an underscore; the text before it is parsed as the saved
			// copy's time.
			String formatTime = DateUtils.getFormatTime(pubtime,
					"yyyy-MM-dd-HH-mm-ss");
			// 需传入到WebView的网页文件名补齐，文件名有发布时间，只需拼上ID
			// 例如：2011-11-25-11-30-10_0000082.html
			Timestamp localTimestamp = DateUtils.str2Timestamp(
					fileName.substring(0, fileName.indexOf('_')),
					"yyyy-MM-dd-HH-mm-ss");
			Timestamp lasterTimestamp = DateUtils.str2Timestamp(formatTime,
					"yyyy-MM-dd-HH-mm-ss");

			// True only when the server time is strictly later than the saved time; equal times
			// give false.
			if (lasterTimestamp.getTime() - localTimestamp.getTime() > 0) {
				return true;
			}
			return false;
		}
}
