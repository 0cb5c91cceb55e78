/*
 * Reads, downloads and parses the cached JSON and plist files that feed a news and magazine
 * reader: column lists, article pages, attachments, comments, votes, app and server configuration,
 * and client templates. The download methods build a request URL and a file name and hand both to
 * one shared HttpDownloader. The matching read methods rebuild exactly the same folder and file
 * name, so any naming change must be made on both sides. The upload methods post images first,
 * then send the returned URLs with the form fields. Shared state is the static SAX parser and
 * handler, the downloader, and the isExist flag that getColumnsByAttId sets for its callers to
 * read afterwards.
 */
package com.galvovex.shandongdianli2.common;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.util.Log;
import android.widget.Toast;

import com.galvovex.dpsstore.DbCrudServer;
import com.galvovex.mobile.common.InfoHelper;
import com.galvovex.mobile.common.StringUtils;
import com.galvovex.shandongdianli2.R;
import com.galvovex.shandongdianli2.bean.AppConfig;
import com.galvovex.shandongdianli2.bean.Column;
import com.galvovex.shandongdianli2.bean.ColumnPdf;
import com.galvovex.shandongdianli2.bean.Comment;
import com.galvovex.shandongdianli2.bean.Config;
import com.galvovex.shandongdianli2.bean.NewsColumnAttBean;
import com.galvovex.shandongdianli2.bean.NewsContentImages;
import com.galvovex.shandongdianli2.bean.NewsContentVideos;
import com.galvovex.shandongdianli2.bean.PdfDownloadListInfo;
import com.galvovex.shandongdianli2.bean.VotesBean;
import com.galvovex.shandongdianli2.bean.XDKBComment;
import com.galvovex.shandongdianli2.digital.JsonUtils;
import com.galvovex.shandongdianli2.provider.ClientTemplateHelper;
import com.galvovex.shandongdianli2.provider.NewsColumnAttHelper;
import com.galvovex.shandongdianli2.util.GsonUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xml.sax.SAXException;

/*************************************************************************
 * 报纸帮助类
 *************************************************************************/
public class ReaderHelper {

	public static final int CONTENT = 0;
	public static final int WEATHER = 1;
	/**
	 * Longest-side pixel limit that subBLInfo3 passes as the size argument of postBLOthers3Resize;
	 * a 4000x3000 photo, for example, leaves as 1024x768.
	 */
	private static final int MAX_PIXEL = 1024;

	/**
	 * Written by getColumnsByAttId on every path that reaches a return: true when the returned
	 * list is the chosen custom-column list, false when it is the server list. Callers must read
	 * it right after that call, because the next call overwrites it.
	 */
	public static boolean isExist = false;// 自定义栏目文件是否存在标示
	/**
	 * One downloader instance serves every download method here. Where a response lands is set
	 * only by the folder and file name passed with each call.
	 */
	private static HttpDownloader downloader = new HttpDownloader();
	private static final String TAG = "ReaderHelper";

	// 使用SAX解析xml文件
	private static SAXParserFactory saxParseFactory = SAXParserFactory
			.newInstance();
	/**
	 * Stays null if the factory cannot create a parser. getColumns and getAdConfig then fail
	 * inside their try blocks and return null.
	 */
	private static SAXParser saxParser = null;// 获取解析器实例
	/**
	 * The handler is shared and holds the last parse result. Both methods that use it are static
	 * synchronized, so they lock the class and never parse into it at the same time.
	 */
	private static PlistHandler handler = new PlistHandler();// 辅助分析xml

	static {
		// Runs once at class load. It turns off external general and parameter entities, so the
		// parser does not resolve outside entities while reading the cached plist files.
		try {
			saxParser = saxParseFactory.newSAXParser();
			// 不解析外部实体
			saxParser.getXMLReader().setFeature(
					"http://xml.org/sax/features/external-general-entities", false);
			saxParser.getXMLReader().setFeature(
					"http://xml.org/sax/features/external-parameter-entities", false);
		} catch (ParserConfigurationException e) {
			e.printStackTrace();

		} catch (SAXException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Cache file name for an article page. For example, ("getArticles", 12, 0, 20) gives
	 * "getArticles_columnId_12_lastFileId_0_count_20". The writers and readers of article pages
	 * both build the name through this method.
	 */
	public static String getColumnName(String prefixName, int columnId,
			int lastFileId, int count) {
		StringBuffer fileNameSB = new StringBuffer();
		fileNameSB.append(prefixName).append("_columnId_").append(columnId)
				.append("_lastFileId_").append(lastFileId).append("_count_")
				.append(count);
		return fileNameSB.toString();
	}

	/**
	 * Same shape as getColumnName but with lowercase "columnid"/"lastfileid" keys and a "filenum"
	 * suffix, so the two methods never produce the same name.
	 */
	public static String getDocFileName(String prefixName, int fileId,
			int version, int fileNum) {
		StringBuffer fileNameSB = new StringBuffer();
		fileNameSB.append(prefixName).append("_columnid_").append(fileId)
				.append("_lastfileid_").append(version).append("_filenum_")
				.append(fileNum);
		return fileNameSB.toString();
	}

	/**
	 * For example, ("img", 4, 2) gives "img_columnid_4_lastfileid_2".
	 */
	public static String getImageFileName(String prefixName, int fileId,
			int version) {
		StringBuffer fileNameSB = new StringBuffer();
		fileNameSB.append(prefixName).append("_columnid_").append(fileId)
				.append("_lastfileid_").append(version);
		return fileNameSB.toString();
	}

	public static String getImageName(String prefixName, String columnId,
			String row, String imageUrl) {
		StringBuffer fileNameSB = new StringBuffer();

		// Keeps only the last path segment of the URL, so ".../a/b/p.jpg" becomes "p.jpg". A URL
		// without '/' is kept whole, because lastIndexOf returns -1 and the substring starts at 0.
		if (!StringUtils.isBlank(imageUrl))
			imageUrl = imageUrl.substring(imageUrl.lastIndexOf('/') + 1,
					imageUrl.length());

		// With prefix "img", columnId "5", row "9" and "p.jpg" this builds
		// "img_attId_5_newsId_9_p.jpg", which is then passed through replaceIllegalChars before
		// use.
		fileNameSB.append(prefixName).append("_attId_").append(columnId)
				.append("_newsId_").append(row).append("_").append(imageUrl);

		return CacheUtils.replaceIllegalChars(fileNameSB.toString());
	}

	/**
	 * For example, ("getColumns", 1, 30) gives "getColumns_siteId_1_parentColumnId_30".
	 * columnsDocGenerate writes under this name, and getServiceColumns, getServiceColumnVer and
	 * getColumns read it back.
	 */
	public static String getColumnFileName(String prefix, int siteID,
			int columnId) {
		StringBuffer fileName = new StringBuffer();
		fileName.append(prefix).append("_siteId_").append(siteID)
				.append("_parentColumnId_").append(columnId);
		return fileName.toString();
	}

	/**
	 * For example, (3, 88) gives "attId_3_newsId_88". This is the key shared by
	 * downLoadNewsContent, getNewsContentJson and getNewsContent; the article script adds
	 * "_articleJson.js" to it.
	 */
	public static String getNewsFileName(int columnId, int newsId) {
		StringBuffer fileName = new StringBuffer();
		fileName.append("attId_").append(columnId).append("_newsId_")
				.append(newsId);
		return fileName.toString();
	}

	public static ArrayList<Column> getCustomChosenColumns(Context context,
			int parentColumnId) {
		// Every branch returns this variable. It is an empty list when the file is missing or
		// reads as null, and otherwise whatever GsonUtils parsed.
		ArrayList<Column> tempCustomColumn = new ArrayList<Column>();
		// Reads "<parentColumnId>/CustomColumn/chosenColumn" from phone storage. getColumnsByAttId
		// rewrites the same path when server column names change.
		File customFile = FileUtils.getFile(context, parentColumnId
				+ File.separator + "CustomColumn", "chosenColumn",
				FileUtils.STORE_PLACE_PHONE);
		Log.i(TAG, "自定义栏目文件是否存在==" + customFile.exists());
		if (customFile.exists()) {
			String customColumn = FileUtils.readJS(customFile);
			Log.i(TAG, "读取自定义栏目文件中的数据==" + customColumn);
			if (customColumn != null) {
				tempCustomColumn = GsonUtils.string2arrayList(customColumn);

				if (tempCustomColumn != null && tempCustomColumn.size() > 0) {
					for (int i = 0; i < tempCustomColumn.size(); i++)
						Log.i(TAG, "读取自定义栏目文件," + i + "=="
								+ tempCustomColumn.get(i).toString());
					return tempCustomColumn;

				} else {
					return tempCustomColumn;
				}
			} else {
				return tempCustomColumn;
			}

		} else {
			return tempCustomColumn;
		}
	}
	
	public static ArrayList<Column> getCustomUnChosenColumns(Context context,
			int parentColumnId) {
		// Mirror of getCustomChosenColumns for the "unChosenColumn" file in the same folder.
		// getColumnsByAttId merges the two lists.
		ArrayList<Column> tempCustomColumn = new ArrayList<Column>();
		File customFile = FileUtils.getFile(context, parentColumnId
				+ File.separator + "CustomColumn", "unChosenColumn",
				FileUtils.STORE_PLACE_PHONE);
		Log.i(TAG, "自定义栏目文件是否存在==" + customFile.exists());
		if (customFile.exists()) {
			String customColumn = FileUtils.readJS(customFile);
			Log.i(TAG, "读取自定义栏目中没有选择的数据==" + customColumn);
			if (customColumn != null) {
				tempCustomColumn = GsonUtils.string2arrayList(customColumn);

				if (tempCustomColumn != null && tempCustomColumn.size() > 0) {
					for (int i = 0; i < tempCustomColumn.size(); i++)
						Log.i(TAG, "读取自定义栏目中没有选择的数据," + i + "=="
								+ tempCustomColumn.get(i).toString());
					return tempCustomColumn;

				} else {
					return tempCustomColumn;
				}
			} else {
				return tempCustomColumn;
			}

		} else {
			return tempCustomColumn;
		}
	}
	
	public static ArrayList<Column> getServiceColumns(
			Context context,
			int siteCloudID,
			int parentColumnId
			){
		
		
		// Starts empty so that a missing file or a parse failure before the loop returns an empty
		// list, not null.
		ArrayList<Column> serviceColumn = new ArrayList<Column>();
		
		InputStream in = null;
		String strColumns = null;
		JSONObject json = null;
		int version = 0;
		JSONArray columns = new JSONArray();
		int listSize = 0;

		String plistXmlFileName = getColumnFileName("getColumns",
				siteCloudID, parentColumnId);
		// Same folder and name that the five-argument columnsDocGenerate downloads into, so this
		// reads that cached server response.
		String folderName = "FounderReader" + File.separator
				+ parentColumnId;
		File file = FileUtils.getFile(context, folderName,
				plistXmlFileName, FileUtils.getStorePlace());

		try {
			if (file.exists()) {
				in = new FileInputStream(file);
				strColumns = FileUtils.inputStreamToString(in);
				System.out.println("getColumnsByAttId：strColumns==="
						+ strColumns);
				Log.i(TAG, "getColumnsByAttId：strColumns===" + strColumns);
				if (strColumns != null) {
					json = new JSONObject(strColumns);

					// 第1步：获取版本号
					version = Integer.parseInt(json.get("version").toString());

					// 第2步：获取栏目列表
					columns = (JSONArray) json.get("columns");
					Log.i(TAG, "getColumnsByAttId===columnArray===" + columns);

				}

				if (columns != null) {
					listSize = columns.length();
				}

				if (listSize != 0) {

					serviceColumn = new ArrayList<Column>();


					for (int i = 0; i < listSize; i++) {
						JSONObject item = (JSONObject) columns.get(i);

						Column column = new Column();
						// If any entry lacks columnId, columnName or topArticleNum, the exception
						// ends the loop. The columns already added are returned, and the version
						// is not stored.
						column.setColumnID(Integer.parseInt(item
								.get("columnId").toString()));
						column.setColumnName(item.get("columnName").toString());
						
						//设置小图标地址
						String phoneIcon = item.optString("phoneIcon", "");
						column.setColumnImgUrl(phoneIcon);
						
						//设置高清的小图标地址
						String phoneRetinaIcon = item.optString("phoneRetinaIcon", "");
						column.setHighColumnImgUrl(phoneRetinaIcon);
						
						column.setColumnTopNum(Integer.parseInt(item
								.get("topArticleNum").toString()));
						serviceColumn.add(column);

					}

					// 步骤3：更新版本号
					NewsColumnAttBean newsColumnAttBean = new NewsColumnAttBean();
					newsColumnAttBean.setNewsColumnAttType(parentColumnId);
					newsColumnAttBean.setNewsColumnAttVersion(version);
					newsColumnAttBean.setNewsSiteId(siteCloudID);
					// The stored version is written only after every entry parsed. The version
					// table therefore reflects a column list that loaded completely.
					upColumnVersionByType(context, newsColumnAttBean, version);
				}
			}
		} catch (Exception e) {

			e.printStackTrace();

			e.getMessage();

		}

		finally {
			try {
				if (in != null) {
					in.close();

				}
			} catch (IOException e) {
			}
		}
		
		return serviceColumn;
	}

	/**
	 * 获取栏目列表
	 * 
	 * @param context
	 * @param siteCloudID
	 * @param parentColumnId
	 * @return
	 */
	public static ArrayList<Column> getColumnsByAttId(Context context,
			int siteCloudID, int parentColumnId) {
		// Merges the cached server column list with the user's custom chosen/unchosen lists. The
		// branches below decide which list to return and set isExist to match.
		int count = 0;
		ArrayList<Column> serviceColumn;// 服务器返回的栏目
		ArrayList<Column> deleteColumnsList = new ArrayList<Column>();
		ArrayList<Column> tempCustomColumn = new ArrayList<Column>();
		ArrayList<Column> tempCustomChosenColumn = getCustomChosenColumns(context, parentColumnId);
		
		ArrayList<Column> tempCustomUnChosenColumn = getCustomUnChosenColumns(context, parentColumnId);

        //读取本地缓存的服务器栏目列表
		serviceColumn = getServiceColumns(context, siteCloudID, parentColumnId);

		tempCustomColumn.addAll(tempCustomChosenColumn);
		tempCustomColumn.addAll(tempCustomUnChosenColumn);

		// 如果请求服务器上的栏目列表有返回数据就需要检测自定义栏目列表
		// 如果请求服务器上的栏目列表没有返回数据就不需要检测自定义栏目列表
		if (serviceColumn != null && serviceColumn.size() > 0) {

			if (tempCustomColumn != null && tempCustomColumn.size() > 0) {

				// Compares the server count with the combined custom count minus one. For example,
				// 3 chosen plus 2 unchosen gives 5, so only a server list of exactly 4 goes to the
				// name-matching branch; any other size takes this filtering branch.
				if (serviceColumn.size() != (tempCustomColumn.size() - 1)) {

					if (tempCustomUnChosenColumn != null
							&& tempCustomUnChosenColumn.size() > 0) {
						// Starts at index 1, so the first unchosen entry is never compared. Each
						// server column whose ID matches a later unchosen entry is collected for
						// removal.
						for (int i = 1; i < tempCustomUnChosenColumn.size(); i++) {
							for (int j = 0; j < serviceColumn.size(); j++) {
								if (tempCustomUnChosenColumn.get(i)
										.getColumnID() == serviceColumn.get(j)
										.getColumnID()) {
									deleteColumnsList.add(serviceColumn.get(j));
								}
							}
						}
					}
					/*
					 * 从栏目列表中删除在未选择的栏目中的栏目
					 */
					for (Column column : deleteColumnsList) {
						// The removed objects are the same instances that came from serviceColumn,
						// so remove finds them through equals.
						serviceColumn.remove(column);
					}

					Log.i(TAG, "serviceColumn.size()===" + serviceColumn.size());

					isExist = false;

					return serviceColumn;
				} else {

					// Counts server columns whose name equals some custom column's name, one count
					// per server column thanks to the break. If the count reaches
					// serviceColumn.size(), every server name already exists in the custom lists.
					for (int i = 0; i < serviceColumn.size(); i++) {
						for (int j = 0; j < tempCustomColumn.size(); j++) {
							String sColumnName = serviceColumn.get(i)
									.getColumnName();
							String tColumnName = tempCustomColumn.get(j)
									.getColumnName();
							Log.i(TAG, "sColumnName===" + sColumnName
									+ ",tColumnName===" + tColumnName);

							if (serviceColumn.get(i).getColumnName()
									.equals(tempCustomColumn.get(j)
											.getColumnName())) {
								count++;
								break;
							}
						}
					}

					/*
					 * 服务器上的栏目名称都能在自定义栏目中找到
					 */
					if (count == serviceColumn.size()) {
						// 代表现在有自定义栏目的文件存在，
						// 需要去读文件的数据，
						// 自定义栏目时需要显示该文件中新的数据
						isExist = true;

						// Nothing changed on the server side, so the user's chosen order is
						// returned as it is.
						return tempCustomChosenColumn;
					} else {

						/*
						 * 栏目名称有变化：用服务器上的栏目名称更新自定义栏目
						 */
						for (int i = 0; i < tempCustomChosenColumn.size(); i++) {

							// Matches by ID and copies the server's name over the stored one.
							// Custom entries with no server counterpart keep their old names.
							for (int j = 0; j < serviceColumn.size(); j++) {
								if (serviceColumn.get(j).getColumnID() == tempCustomChosenColumn
										.get(i).getColumnID()) {

									tempCustomChosenColumn.get(i).setColumnName(
											serviceColumn.get(j).getColumnName());
									break;
								}
							}
						}

						// Starts at 1 to match the filtering loop above, so the first unchosen
						// entry is never renamed.
						for (int i = 1; i < tempCustomUnChosenColumn.size(); i++) {

							for (int j = 0; j < serviceColumn.size(); j++) {
								if (serviceColumn.get(j).getColumnID() == tempCustomUnChosenColumn
										.get(i).getColumnID()) {

									tempCustomUnChosenColumn.get(i).setColumnName(
											serviceColumn.get(j).getColumnName());
									break;
								}
							}
						}
						/*
						 * 将新的自定义栏目列表更新到自定义栏目文件中，这样编辑自定义栏目时显示的数据是新的数据。
						 */
						String above = GsonUtils
								.arrayList2String(tempCustomChosenColumn);
						Log.i(TAG, "above===" + above);
						// Both lists are written back to the files the two getCustom… methods
						// read. The next editor session then shows the renamed columns.
						FileUtils.writeFile(context, parentColumnId
								+ File.separator + "CustomColumn",
								"chosenColumn", above.getBytes(),
								FileUtils.STORE_PLACE_PHONE);

						String under = GsonUtils.arrayList2String(tempCustomUnChosenColumn);
						Log.i(TAG, "under===" + under);
						FileUtils.writeFile(context, parentColumnId
								+ File.separator + "CustomColumn",
								"unChosenColumn", under.getBytes(),
								FileUtils.STORE_PLACE_PHONE);

						isExist = true;

						return tempCustomChosenColumn;
					}
				}

			} else {

				isExist = false;
				return serviceColumn;
			}

		} else {

			// No cached server list (missing file or unparseable), so the chosen custom list is
			// used as-is. It may be empty.
			isExist = true;
			return tempCustomChosenColumn;
		}
	}

	/**
	 * 获取栏目版本号
	 * @param context
	 * @param siteCloudID
	 * @param parentColumnId
	 * @return
	 */
	public static int getServiceColumnVer(Context context,
			int siteCloudID, int parentColumnId) {
		InputStream in = null;
		String strColumns = null;
		JSONObject json = null;
		// Stays 0 when the cached column file is missing, has no numeric "version", or fails to
		// parse.
		int version = 0;
		ArrayList<Column> serviceColumn;// 服务器返回的栏目
		serviceColumn = new ArrayList<Column>();
		JSONArray columns = new JSONArray();

		String plistXmlFileName = getColumnFileName("getColumns", siteCloudID,
				parentColumnId);
		// Reads the same file as getServiceColumns, but returns only its version number.
		String folderName = "FounderReader" + File.separator + parentColumnId;
		File file = FileUtils.getFile(context, folderName, plistXmlFileName,
				FileUtils.getStorePlace());

		try {
			if (file.exists()) {
				in = new FileInputStream(file);
				strColumns = FileUtils.inputStreamToString(in);
				System.out.println("getColumnsByAttId：strColumns==="
						+ strColumns);
				Log.i(TAG, "getColumnsByAttId：strColumns===" + strColumns);
				if (strColumns != null) {
					json = new JSONObject(strColumns);

					// 获取版本号
					version = Integer.parseInt(json.get("version").toString());

				}

			}
		} catch (Exception e) {

			e.printStackTrace();

			e.getMessage();

		} finally {
			try {
				if (in != null) {
					in.close();

				}
			} catch (IOException e) {
			}
		}

		return version;
	}

	/**
	 * 读本地栏目plist文件信息
	 * 
	 * @return ArrayList<Column>
	 */
	public static synchronized ArrayList<Column> getColumns(Context context, int siteCloudID,
			int parentColumnId) {
		InputStream in = null;
		String strColumns = null;
		ArrayList<HashMap<String, Object>> list = null;
		ArrayList<Column> columns = null;
		int listSize = 0;

		// Folder is the root cache folder without the parent ID, matching the four-argument
		// columnsDocGenerate rather than the five-argument one.
		strColumns = "getColumns siteid=" + siteCloudID
				+ "&attrid="+parentColumnId;

		String plistXmlFileName = getColumnFileName("getColumns", siteCloudID,
				parentColumnId);
		String folderName = "FounderReader";
		File file = FileUtils.getFile(context, folderName, plistXmlFileName,
				FileUtils.getStorePlace());
		try {
			if (file.exists()) {
				in = new FileInputStream(file);
				// Parses the plist into the shared handler; the result is fetched right after,
				// while the class lock is still held.
				saxParser.parse(in, handler);
				list = (ArrayList<HashMap<String, Object>>) handler
						.getArrayResult();

				if (list != null) {
					listSize = list.size();
				}

				if (listSize != 0) {

					columns = new ArrayList<Column>();

					for (int i = 0; i < listSize; i++) {
						HashMap<String, Object> item = list.get(i);

						Column column = new Column();
						// Each plist item needs columnId, columnName and phoneIcon. A missing one
						// throws, and the list built so far is returned.
						column.setColumnID(Integer.parseInt(item.get("columnId")
								.toString()));
						column.setColumnName(item.get("columnName").toString());
						column.setColumnImgUrl(item.get("phoneIcon").toString());

						columns.add(column);
					}
				}
			}
		} catch (Exception e) {

			e.printStackTrace();

		}

		finally {
			try {
				if (in != null) {
					in.close();
				}
			} catch (IOException e) {
			}
		}

		return columns;
	}

	public static synchronized ArrayList getAdConfig(Context context) {

		// Null when the file is missing or the parse fails. Otherwise it is the handler's raw list
		// of maps, one per plist array item.
		ArrayList data = null;
		InputStream in = null;

		// Same name that downAdConfigFile saves under.
		String plistXmlFileName = "ycwbAd.plist";
		String folderName = "FounderReader";
		File file = FileUtils.getFile(context, folderName, plistXmlFileName,
				FileUtils.getStorePlace());

		try {
			if (file.exists()) {

				in = new FileInputStream(file);
				saxParser.parse(in, handler);
				data = (ArrayList<HashMap<String, Object>>) handler
						.getArrayResult();
			}

		} catch (Exception e) {

			e.printStackTrace();
		} finally {

			try {
				if (in != null) {
					in.close();
				}
			} catch (IOException e) {
			}
		}

		return data;
	}

	public static Config getGlobalInterface(Context context, int storePlace) {

		// Collects every top-level key of the downloaded config as a string. Nested values become
		// their JSON text.
		HashMap<String, String> info = new HashMap<String, String>();
		String strJson = null;
		Config config = null;
		InputStream in = null;

		// Written by globalInterfaceServerConfig into the root cache folder of the given store
		// place.
		String plistXmlFileName = "localInterfaceServer.cfg";
		String folderName = "FounderReader";
		File file = FileUtils.getFile(context, folderName, plistXmlFileName,
				storePlace);
		try {
			if (file.exists()) {
				in = new FileInputStream(file);
				strJson = FileUtils.inputStreamToString(in);

				if (strJson != null) {
					JSONObject json = new JSONObject(strJson);
					Iterator<String> it = json.keys();
					while (it.hasNext()) {
						String key = it.next().toString();
						String value = json.get(key).toString();

						info.put(key, value);
					}
				}
			}
		} catch (Exception e) {
			e.getMessage();
		} finally {
			try {
				if (in != null) {
					in.close();
				}
			} catch (IOException ex) {
			}
		}

		// A Config is built only when the file yielded at least one key. A missing, empty or
		// unreadable file therefore returns null, and callers must handle that.
		if (info.size() > 0) {
			config = new Config();
			config.setCmsInterface(MapUtils.getString(info, "cmsServer"));
			config.setCommentInterface(MapUtils.getString(info, "commentServer"));
			config.setDisclosureInterface(MapUtils.getString(info,
					"disclosureServer"));
			config.setVoteInterface(MapUtils.getString(info, "voteServer"));
			config.setUploadInterface(MapUtils.getString(info, "uploadServer"));
			config.setWeatherServerInterface(MapUtils.getString(info,
					"weatherServer"));
			config.setFileServerInterface(MapUtils.getString(info, "fileServer"));
			config.setConfingInterface(MapUtils
					.getString(info, "appConfigServer"));
			config.setOriginalstyleServerInterface(MapUtils.getString(info,
					"originalstyleServer"));
			config.setRegistServerInterface(MapUtils
					.getString(info, "registServer"));
			config.setNewOriginalstyleServer(MapUtils.getString(info,
					"newOriginalstyleServer"));
			config.setAndroidPushServer(MapUtils
					.getString(info, "androidPushServer"));
			config.setActivityServer(MapUtils.getString(info, "activityServer"));
			config.setUploadForArticleServer(MapUtils.getString(info,
					"uploadForArticleServer"));
		}

		return config;
	}

	public static AppConfig getAppConfigFile(Context context,
			String globalServer, String appId, int storePlace) {

		HashMap<String, Object> map = new HashMap<String, Object>();
		String strJson = null;
		// Written by downAppConfigFile under "getConfig_" plus the app ID. Each app ID has its own
		// cache file.
		String plistXmlFileName = "getConfig_" + appId;
		String folderName = "FounderReader";
		InputStream in = null;
		AppConfig appConfig = null;
		File file = FileUtils.getFile(context, folderName, plistXmlFileName,
				storePlace);
		try {
			if (file.exists()) {
				in = new FileInputStream(file);
				strJson = FileUtils.inputStreamToString(in);

				if (strJson != null) {
					JSONObject json = new JSONObject(strJson);
					Iterator<String> it = json.keys();
					while (it.hasNext()) {
						String key = it.next().toString();
						// Values are stored as raw JSON objects, not strings, so the weibo and
						// website entries stay JSONArrays for getListByListString.
						Object value = json.get(key);

						map.put(key, value);
					}
				}

				if ((map != null) && (map.size() > 0)) {
					appConfig = new AppConfig();
					appConfig.setSiteId(Integer.parseInt(MapUtils.getString(map,
							"siteId")));
					appConfig.setSiteName(MapUtils.getString(map, "siteName"));
					appConfig
							.setCustomerId(MapUtils.getString(map, "customerId"));
					appConfig.setLastestVersion(MapUtils.getString(map,
							"appVersion"));
					appConfig.setLastestVersionUrl(MapUtils.getString(map,
							"appDownloadUrl"));
					appConfig.setAboutServerAddress(MapUtils.getString(map,
							"aboutServerAddress"));
					appConfig.setContentTemplateAddress(MapUtils.getString(map,
							"contentTemplate"));
					appConfig.setWeatherTemplateAddress(MapUtils.getString(map,
							"weatherTemplate"));
					// getListByListString turns the array of objects into a list of string maps.
					appConfig.setWeiboServerAddress(getListByListString(map
							.get("weiboServerAddress")));
					appConfig.setWebsiteLinks(getListByListString(map
							.get("websiteLinks")));
					appConfig.setAdConfigAddress(MapUtils.getString(map,
							"advertServerAddress"));
					appConfig.setWeatherForeast(MapUtils.getString(map,
							"weatherURL"));
					appConfig.setDisclosureBackImage(MapUtils.getString(map,
							"NewsClueBackImage"));
					appConfig.setDisclosurePhone(MapUtils.getString(map,
							"NewsCluePhone"));
					appConfig.setShareAppAddressesUrl(MapUtils.getString(map,
							"shareAppAddressesUrl"));
					appConfig.setWebColumnRelation(MapUtils.getString(map,
							"WebColumnRelation"));
				}
			}
		} catch (Exception e) {
			e.getMessage();
		} finally {
			try {
				if (in != null) {
					in.close();
				}
			} catch (IOException ex) {
			}
		}

		return appConfig;
	}

	public static HashMap<String, Object> getColumnAtricalsMap(Context context,
			int columnID, int version, int articleNum, int store, int attId) {

		String strColumnArticals = null;
		HashMap<String, Object> map = new HashMap<String, Object>();
		InputStream in = null;

		// The middle number of the name is whatever the writer used as lastFileId. To hit the
		// cached page, callers must pass that same value here as version.
		String plistXmlFileName = getColumnName("getArticles", columnID,
				version, articleNum);
		String folderName = "FounderReader" + File.separator + attId;
		File file = FileUtils.getFile(context, folderName, plistXmlFileName,
				store);
		try {
			if (file.exists()) {
				in = new FileInputStream(file);
				strColumnArticals = FileUtils.inputStreamToString(in);
				if (strColumnArticals != null) {
					JSONObject json = new JSONObject(strColumnArticals);
					// 获取版本号
					map.put("version", json.optString("version"));

					// 获取是否有下页
					map.put("hasMore", json.optBoolean("hasMore", false));

					// 获取文章列表
					map.put("articles", json.opt("articles"));

				}
			}
		} catch (Exception e) {
			e.printStackTrace();

		} finally {
			try {
				if (in != null) {
					in.close();
				}
			} catch (IOException ex) {
			}
		}

		return map;
	}
	
	
	public static HashMap<String, Object> getmemberCenterMyOrderMap(Context context,
			String PhoneNumber,int store) {

		String strColumnArticals = null;
		HashMap<String, Object> map = new HashMap<String, Object>();
		InputStream in = null;

		String folderName = "FounderReader"+ File.separator+"MyOrderData";
		// One file per phone number. getmemberCenterMyOrderMapFromString parses the same JSON
		// shape from a string instead of the file.
		String plistXmlFileName = PhoneNumber +"_myorder.txt";
		
		File file = FileUtils.getFile(context, folderName, plistXmlFileName,
				store);
		try {
			if (file.exists()) {
				in = new FileInputStream(file);
				strColumnArticals = FileUtils.inputStreamToString(in);
				if (strColumnArticals != null) {
					JSONObject json = new JSONObject(strColumnArticals);
					// 获取错误信息
					map.put("errorInfo", json.optString("errorInfo"));

					// 获取是否成功
					map.put("success", json.optBoolean("success", false));
					// 获取是否有下页
					map.put("hasMore", json.optBoolean("hasMore", false));
					// 获取积分列表
					map.put("integrals", json.opt("integrals"));

				}
			}
		} catch (Exception e) {
			e.printStackTrace();

		} finally {
			try {
				if (in != null) {
					in.close();
				}
			} catch (IOException ex) {
			}
		}

		return map;
	}

	
	
	
	
	/**
	 * getmemberCenterMyCommentMap
	 * 我的评论
	 */
public static HashMap<String, Object> getmemberCenterMyCommentMap(Context context,
			String PhoneNumber,int store) {
		
		// totalCount and hasMore are put before the comment list. If a comment item is malformed,
		// the map still holds those two keys but has no "comments" entry.
		HashMap<String, Object> map = new HashMap<String, Object>();
		JSONArray comments = new JSONArray();
		int listSize = 0;
		 	
		String folderName = "FounderReader"+ File.separator+"MyCommentData";
		String plistXmlFileName =PhoneNumber + "_mycomment.txt";
		File file = FileUtils.getFile(context, folderName, plistXmlFileName,
				store);
		
		InputStream in = null;
		
		try {
			if (file.exists()) {
				in = new FileInputStream(file);
				String strComments = FileUtils.inputStreamToString(in);
				
				if (strComments != null) {
					JSONObject json = new JSONObject(strComments);

					// totalCount and hasMore are required here. get throws if either is missing,
					// and the map is returned empty.
					map.put("totalCount", json.get("totalCount").toString());

					map.put("hasMore", Boolean.valueOf(json.get("hasMore")
							.toString()));

					comments = (JSONArray) json.get("comments");
				}

				if (comments != null) {
					listSize = comments.length();
				}
				
				if (listSize != 0) {
					ArrayList<Comment> commentList = new ArrayList<Comment>();
					for (int i = 0; i < listSize; i++) {
						JSONObject item = (JSONObject) comments.get(i);

						Comment comment = new Comment();
						comment.setCommentId(Integer.parseInt(item.get("commentId").toString()));
						comment.setContent(item.get("content").toString());
						
						String userName = item.get("userName").toString();
						// An empty user name is replaced with the app's default name resource, so
						// the UI never shows a blank author.
						if (userName == null || userName.length() == 0) {
							userName = context.getString(R.string.defaultUserName);
						}
						comment.setUserName(userName);
						
						comment.setCommentTime(item.get("commentTime").toString());
						comment.setGreat(Integer.parseInt(item.get("great").toString()));
						
						//获取评论的新闻标题和文章id
						comment.setArticleId(item.get("articleId").toString());
						comment.setArticleTitle(item.get("articleTitle").toString());
						
						//获取评论所属文章的栏目分类
						comment.setAttr(item.get("attr").toString());

						commentList.add(comment);
					}
					// The "comments" key is present only when at least one comment parsed. Callers
					// should check containsKey rather than expect an empty list.
					map.put("comments", commentList);
				}
			}
			
		} catch (Exception e) {
			e.printStackTrace();
			e.getMessage();
		}

		finally {
			try {
				if (in != null) {
					in.close();
					
				}
			} catch (IOException e) {
			}
		}

		return map;
	}



public static HashMap<String, Object> getmemberCenterMyOrderMapFromString(Context context,
		String mString) {

	String strColumnArticals = null;
	HashMap<String, Object> map = new HashMap<String, Object>();
	InputStream in = null;

	// The same parsing as getmemberCenterMyOrderMap, for a response already held in memory. A null
	// string returns an empty map.
	strColumnArticals = mString;
			if (strColumnArticals != null) {
				try {
					JSONObject json = new JSONObject(strColumnArticals);
					// 获取错误信息
					map.put("errorInfo", json.optString("errorInfo"));

					// 获取是否成功
					map.put("success", json.optBoolean("success", false));
					// 获取是否有下页
					map.put("hasMore", json.optBoolean("hasMore", false));
					// 获取积分列表
					map.put("integrals", json.opt("integrals"));

				} catch (Exception e) {
					e.printStackTrace();
				}

				
			}
		

	return map;
}



/**
 * getmemberCenterMyCommentMap
 * 我的评论
 */
public static HashMap<String, Object> getmemberCenterMyCommentMapFromString(Context context,
		String mString) {
	
	// The same parsing as getmemberCenterMyCommentMap, but from a string. A null string skips
	// straight to an empty map.
	HashMap<String, Object> map = new HashMap<String, Object>();
	JSONArray comments = new JSONArray();
	int listSize = 0;
	
	try {
		String strComments = mString;
		
		if (strComments != null) {
			JSONObject json = new JSONObject(strComments);

			map.put("totalCount", json.get("totalCount").toString());

			map.put("hasMore", Boolean.valueOf(json.get("hasMore")
					.toString()));

			comments = (JSONArray) json.get("comments");
		}

		if (comments != null) {
			listSize = comments.length();
		}
		
		if (listSize != 0) {
			ArrayList<Comment> commentList = new ArrayList<Comment>();
			for (int i = 0; i < listSize; i++) {
				JSONObject item = (JSONObject) comments.get(i);

				Comment comment = new Comment();
				comment.setCommentId(Integer.parseInt(item.get("commentId").toString()));
				comment.setContent(item.get("content").toString());
				
				String userName = item.get("userName").toString();
				if (userName == null || userName.length() == 0) {
					userName = context.getString(R.string.defaultUserName);
				}
				comment.setUserName(userName);
				
				comment.setCommentTime(item.get("commentTime").toString());
				comment.setGreat(Integer.parseInt(item.get("great").toString()));
				
				//获取评论的新闻标题和文章id
				comment.setArticleId(item.get("articleId").toString());
				comment.setArticleTitle(item.get("articleTitle").toString());
				
				//获取评论所属文章的栏目分类
				comment.setAttr(item.get("attr").toString());

				commentList.add(comment);
			}
			map.put("comments", commentList);
		}
			
	} catch (Exception e) {
		e.printStackTrace();
		e.getMessage();
	}

	return map;
}
	
	public static HashMap<String, Object> getColumnAttachmentMap(Context context,
			int articleId, int store, int attId) {

		String strColumnArticals = null;
		HashMap<String, Object> map = new HashMap<String, Object>();
		InputStream in = null;

		// The article ID fills both ID slots and the count is 0, matching the name built by
		// getAttachmentFromWeb.
		String plistXmlFileName = getColumnName("getAttachment", articleId,
				articleId, 0);
		String folderName ="FounderReader" + File.separator + attId;
		File file = FileUtils.getFile(context, folderName, plistXmlFileName, store);
		try {
			if (file.exists()) {
				in = new FileInputStream(file);
				strColumnArticals = FileUtils.inputStreamToString(in);
				if (strColumnArticals != null) {
					JSONObject json = new JSONObject(strColumnArticals);

					// 获取图片数量
					map.put("picCount", json.optString("picCount"));

					// 获取图片列表
					map.put("pictures", json.opt("pictures"));

				}
			}
		} catch (Exception e) {
			e.printStackTrace();

		} finally {
			try {
				if (in != null) {
					in.close();
				}
			} catch (IOException ex) {
			}
		}

		return map;
	}

	public static int getAttachmentFromWeb(Context context, String globalServer,
			int articleId, int attId) {
		// The request and the cache name use the same article ID, so getColumnAttachmentMap can
		// find the result under attId's folder.
		String uriAPI = globalServer + "getAttachment";
		StringBuffer sb = new StringBuffer();
		sb.append(uriAPI).append("?articleId=").append(articleId);
		String plistXmlFileName = getColumnName("getAttachment", articleId,
				articleId, 0);
		String folderName ="FounderReader" + File.separator + attId;
		return downloader.downFile(context, sb.toString(), folderName, plistXmlFileName, FileUtils.getStorePlace());
	}

	public static ArrayList<HashMap<String, String>> getColumnArticalsList(
			HashMap mapData) {
		ArrayList<HashMap<String, String>> articalsList = new ArrayList<HashMap<String, String>>();

		try {
			// Flattens each article object into a string map. Nested arrays or objects become
			// their JSON text, and an article with no keys is dropped.
			if ((mapData != null) && (mapData.containsKey("articles"))) {
				JSONArray jsonArray = (JSONArray) mapData.get("articles");

				if ((jsonArray != null) && (jsonArray.length() > 0)) {
					int jsonArrayLen = jsonArray.length();

					for (int i = 0; i < jsonArrayLen; i++) {
						// Each element is re-parsed from its text, which also copies it away from
						// the source array.
						JSONObject json = new JSONObject(jsonArray.get(i)
								.toString());
						HashMap<String, String> columnMap = new HashMap<String, String>();

						Iterator<String> it = json.keys();
						while (it.hasNext()) {
							String key = it.next().toString();
							String value = json.get(key).toString();

							columnMap.put(key, value);
						}

						if (columnMap.size() > 0) {
							articalsList.add(columnMap);
						}
					}
				}
			}
		} catch (Exception e) {
			e.getStackTrace();
			e.getMessage();
		}

		return articalsList;
	}
	
	

public static ArrayList<HashMap<String, String>> getMyOrderArticalsList(
		HashMap mapData) {
	ArrayList<HashMap<String, String>> articalsList = new ArrayList<HashMap<String, String>>();

	try {
		// Same flattening as getColumnArticalsList, applied to the "integrals" value that the
		// order-map methods store.
		if ((mapData != null) && (mapData.containsKey("integrals"))) {
			
			JSONArray jsonArray = (JSONArray) mapData.get("integrals");
			
			if ((jsonArray != null) && (jsonArray.length() > 0)) {
				int jsonArrayLen = jsonArray.length();

				for (int i = 0; i < jsonArrayLen; i++) {
					JSONObject json = new JSONObject(jsonArray.get(i)
							.toString());
					HashMap<String, String> columnMap = new HashMap<String, String>();

					Iterator<String> it = json.keys();
					while (it.hasNext()) {
						String key = it.next().toString();
						String value = json.get(key).toString();

						columnMap.put(key, value);
					}

					if (columnMap.size() > 0) {
						articalsList.add(columnMap);
					}
				}
			}
		}
	} catch (Exception e) {
		e.getStackTrace();
		e.getMessage();
	}

	return articalsList;
}
	
	
	public static ArrayList<HashMap<String, String>> getMyOrderArticalsListFromString(
			String mString) {
		ArrayList<HashMap<String, String>> articalsList = new ArrayList<HashMap<String, String>>();

		try {
			
			// The input must be a JSON array string, not a whole response object. Any parse error
			// returns the list built so far.
			if ((mString != null) && (!StringUtils.isBlank(mString))) {
				
				JSONArray jsonArray = new JSONArray(mString);
				
				if ((jsonArray != null) && (jsonArray.length() > 0)) {
					int jsonArrayLen = jsonArray.length();

					for (int i = 0; i < jsonArrayLen; i++) {
						JSONObject json = new JSONObject(jsonArray.get(i)
								.toString());
						HashMap<String, String> columnMap = new HashMap<String, String>();

						Iterator<String> it = json.keys();
						while (it.hasNext()) {
							String key = it.next().toString();
							String value = json.get(key).toString();

							columnMap.put(key, value);
						}

						if (columnMap.size() > 0) {
							articalsList.add(columnMap);
						}
					}
				}
			}
		} catch (Exception e) {
			e.getStackTrace();
			e.getMessage();
		}

		return articalsList;
	}

	public static ArrayList<HashMap<String, String>> parseAttachment(
			HashMap mapData) {
		ArrayList<HashMap<String, String>> attachmentList = new ArrayList<HashMap<String, String>>();

		try {
			// Flattens the "pictures" array from getColumnAttachmentMap into one string map per
			// picture.
			if ((mapData != null) && (mapData.containsKey("pictures"))) {
				JSONArray jsonArray = (JSONArray) mapData.get("pictures");

				if ((jsonArray != null) && (jsonArray.length() > 0)) {
					int jsonArrayLen = jsonArray.length();

					for (int i = 0; i < jsonArrayLen; i++) {
						JSONObject json = new JSONObject(jsonArray.get(i)
								.toString());
						HashMap<String, String> columnMap = new HashMap<String, String>();

						Iterator<String> it = json.keys();
						while (it.hasNext()) {
							String key = it.next().toString();
							String value = json.get(key).toString();

							columnMap.put(key, value);
						}

						if (columnMap.size() > 0) {
							attachmentList.add(columnMap);
						}
					}
				}
			}
		} catch (Exception e) {
			e.getStackTrace();
			e.getMessage();
		}

		return attachmentList;
	}

	/**
	 * Returns 0 when the map is null, has no "articles" key, or maps it to null.
	 */
	public static int getColumnArticalsCount(HashMap mapData) {
		int size = 0;
		if ((mapData != null) && (mapData.containsKey("articles"))) {
			JSONArray jsonArray = (JSONArray) mapData.get("articles");
			if (jsonArray != null) {
				size = jsonArray.length();
			}
		}
		return size;
	}

	/**
	 * totalCount must be numeric text. For example, "35" gives 35.
	 */
	public static int getColumnDocsCounter(Map mapData) {
		int size = 0;
		if ((mapData != null) && (mapData.containsKey("totalCount"))) {

			String strCount = mapData.get("totalCount").toString();
			size = Integer.parseInt(strCount);
		}

		return size;
	}

	/**
	 * 原版式栏目目录服务器请求接口 getAllJournal
	 */
	public static boolean ColumnsOriginalJsonGenerate(Context context,
			String originalstyleServer, int parentColumnId) {

		// 01 生成栏目请求的URL：
		String fileUrl = originalstyleServer + "getAllJournal"
				+ "?originalStyleColumnID=" + parentColumnId;

		// 02 获取plist文件的文件夹名和要要保存的文件名：
		String plistXmlFileName = "FounderReader" + File.separator
				+ parentColumnId;

		// 03 下载数据
		String strColumnSource = downloader.download(fileUrl);

		// A null download result means the request failed; the database is left untouched and
		// false is returned.
		if (strColumnSource == null) {
			return false;
		} else {
			
			// LinkedHashMap keeps the SQL keys in the order they are put, so iterating sqlmap
			// meets journal inserts, journal updates and journal off-sale before the issue
			// statements. Each key collects its parameter rows.
			HashMap<String, ArrayList<Object[]>> sqlmap = new LinkedHashMap<String, ArrayList<Object[]>>();

			/*
			 * 准备journal表SQL
			 */
			final String INSERT_JOURNAL_SQL = "insert into JournalInfo values(?,?,?,?)";
			sqlmap.put(INSERT_JOURNAL_SQL, new ArrayList<Object[]>());

			final String UPDATE_JOURNAL_SQL = "update JournalInfo set journalName=?, coverPath=?, onSale=? where journalID=?";
			sqlmap.put(UPDATE_JOURNAL_SQL, new ArrayList<Object[]>());
			final String UPDATE_JOURNAL_SQL_SALE = "update JournalInfo set onSale=? where journalID=?";
			sqlmap.put(UPDATE_JOURNAL_SQL_SALE, new ArrayList<Object[]>());
			/*
			 * 准备issue表SQL
			 */
			final String INSERT_ISSUE_SQL = "insert into IssueInfo values(?,?,?,?,?,?,?,?,?,?,?,?,?)";
			sqlmap.put(INSERT_ISSUE_SQL, new ArrayList<Object[]>());
			final String UPDATE_ISSUE_SQL_Guid = "update IssueInfo set onSale=? where issueMagguid=?";
			sqlmap.put(UPDATE_ISSUE_SQL_Guid, new ArrayList<Object[]>());

			final String UPDATE_ISSUE_SQL_id = "update IssueInfo set onSale=? where issueID=?";
			sqlmap.put(UPDATE_ISSUE_SQL_id, new ArrayList<Object[]>());
			try {

				// 准备报刊期刊数据
				JSONArray journalArray = new JSONArray(strColumnSource);

				// journalID → journal info and issueID → issue info. These let the add/save lists
				// from wipeDupleID, which hold only IDs, be turned back into row values.
				Map<Integer, ColumnPdf> columnPdfMap = new HashMap<Integer, ColumnPdf>();
				Map<Integer, PdfDownloadListInfo> pdfIssueMap = new HashMap<Integer, PdfDownloadListInfo>();
				ArrayList<Integer> newJournalDList = new ArrayList<Integer>();
				ArrayList<Integer> newIssuelDList = new ArrayList<Integer>();
				// 节点1：journalList
				for (int i = 0; i < journalArray.length(); i++) {
					JSONObject journalObj = (JSONObject) journalArray.getJSONObject(i);

					ColumnPdf columnPdf = new ColumnPdf();
					columnPdf.pdfList = new ArrayList<String>();
					// 01 期刊ID
					columnPdf.journalID = journalObj.optInt("journalID");

					// 02 期刊名
					columnPdf.journalName = journalObj.optString("journalName");
					// Every journal from the server is recorded, including one with an empty issue
					// list.
					newJournalDList.add(journalObj.optInt("journalID"));

					JSONArray issueArray = (JSONArray) journalObj.getJSONArray("issueList");

					// 03 封面图路径
					if (issueArray.length() > 0) {
						// The cover comes from the first issue's medium cover; a journal with no
						// issues gets the fixed fallback image.
						columnPdf.coverPath = ((JSONObject) issueArray
								.getJSONObject(0)).optString("coverPath_Medium");
					} else {
						columnPdf.coverPath = "http://172.19.32.13/2012/M00/00/0A/rBMgDVIVng8IAAAAAAOFx8nWmvEAAABlwDU6UwAA4Xf221.jpg";
					}
					String columnCount = context
							.getString(R.string.coverflow_item_count);

					// The resource caps how many issues per journal are kept. With "6" and 10
					// issues only the first 6 are stored; "20" or a negative value falls back to
					// all 10; non-numeric text throws and the method returns false.
					int count = -1;
					if (columnCount != null && !columnCount.equals("")) {
						count = Integer.parseInt(columnCount);
					} else {
						count = issueArray.length();
					}

					if (count < 0 || count > issueArray.length()) {
						count = issueArray.length();
					}

					// 期刊列表
					for (int j = 0; j < count; j++) {
						JSONObject issueObj = (JSONObject) issueArray.getJSONObject(j);
						PdfDownloadListInfo pdfDownloadListInfo = new PdfDownloadListInfo();
						// 01 期号ID
						pdfDownloadListInfo.issueID = issueObj.optInt("issueID");
						// 02 期刊名称
						pdfDownloadListInfo.issueName = issueObj.optString("issueName");
						// 03 发行时间
						pdfDownloadListInfo.publishedDate = issueObj.optString("publishedDate");
						// 04 下载路径
						pdfDownloadListInfo.dataPackageURL = issueObj.optString("dataPackageURL");
						// 05 压缩包大小
						pdfDownloadListInfo.dataPackageSize = issueObj.optInt("dataPackageSize");
						// 06 大封面
						pdfDownloadListInfo.coverPath_Max = issueObj.optString("coverPath_Max");
						// 07 中封面
						pdfDownloadListInfo.coverPath_Medium = issueObj.optString("coverPath_Medium");
						// 08 小封面
						pdfDownloadListInfo.coverPath_Min = issueObj.optString("coverPath_Min");
						
						//期刊id
						pdfDownloadListInfo.journalID = columnPdf.journalID;
						// 生成magguid保存到journl
						pdfDownloadListInfo.issueMagguID = columnPdf.journalID + "@"
								+ pdfDownloadListInfo.issueID;
						// The guid is "journalID@issueID", e.g. "7@120". The issue's "on" update
						// matches rows by this value.
						columnPdf.pdfList.add(pdfDownloadListInfo.issueMagguID);
						newIssuelDList.add(pdfDownloadListInfo.issueID);
						// 加入会话单批期刊列表
						pdfIssueMap.put(pdfDownloadListInfo.issueID,
								pdfDownloadListInfo);
					}

					// 加入会话期刊列表
					columnPdfMap.put(columnPdf.journalID, columnPdf);
				}

				/*
				 * 准备journal表SQL数据
				 */
				// 本地的期刊列表
				DbCrudServer dbCrudServer = DbCrudServer.getInstance(context);
				// IDs already in the local JournalInfo table. The merge below compares them with
				// the downloaded ones.
				ArrayList<Integer> oldJournalDList = dbCrudServer
						.getJournalIDList();

				ArrayList<Integer> addList = new ArrayList<Integer>();
				ArrayList<Integer> saveList = new ArrayList<Integer>();
				ArrayList<Integer> delList = new ArrayList<Integer>();// journal表新数据

				// Sorts both lists in place and fills the three output lists. For journals: new
				// IDs get inserted, IDs present on both sides get updated and set "on", and
				// local-only IDs are set "off".
				wipeDupleID(newJournalDList, oldJournalDList, addList, saveList,
						delList);

				for (int journalID : addList) {
					ColumnPdf columnPdf = columnPdfMap.get(journalID);

					sqlmap.get(INSERT_JOURNAL_SQL).add(
							new Object[] { columnPdf.journalID,
									columnPdf.journalName,
									columnPdf.coverPath, "on" });
				}

				for (int journalID : saveList) {
					ColumnPdf columnPdf = columnPdfMap.get(journalID);

					sqlmap.get(UPDATE_JOURNAL_SQL).add(
							new Object[] { columnPdf.journalName,
									columnPdf.coverPath, "on",
									columnPdf.journalID });

				}

				// Journals missing from the server are set "off" in the table rather than deleted.
				for (int journalID : delList) {
					sqlmap.get(UPDATE_JOURNAL_SQL_SALE).add(
							new Object[] { "off", journalID });
					columnPdfMap.remove(journalID);
				}

				/*
				 * 准备本地期数列表SQL数据
				 */
				ArrayList<Integer> oldIssueIDList = DbCrudServer.getInstance(
						context).getIssueIDList();

				// The same three lists are cleared and refilled here, so all journal rows must be
				// queued above before this call.
				wipeDupleID(newIssuelDList, oldIssueIDList, addList, saveList,
						delList);

				for (int issueID : addList) {
					PdfDownloadListInfo pdfIssuue = pdfIssueMap.get(issueID);
					
					// Issues beyond the per-journal cap never entered newIssuelDList, so any of
					// them already stored locally land in delList and are set "off".
					sqlmap.get(INSERT_ISSUE_SQL).add(
							new Object[] { pdfIssuue.issueMagguID, 1, 0,
									"on", pdfIssuue.journalID,
									pdfIssuue.issueID,
									pdfIssuue.issueName,
									pdfIssuue.publishedDate,
									pdfIssuue.dataPackageURL,
									pdfIssuue.dataPackageSize,
									pdfIssuue.coverPath_Max,
									pdfIssuue.coverPath_Medium,
									pdfIssuue.coverPath_Min });
				}

				for (int issueID : saveList) {
					PdfDownloadListInfo pdfIssuue = pdfIssueMap.get(issueID);

					sqlmap.get(UPDATE_ISSUE_SQL_Guid).add(
							new Object[] { "on", pdfIssuue.issueMagguID });
				}

				for (int issueID : delList) {
					sqlmap.get(UPDATE_ISSUE_SQL_id)
							.add(new Object[] { "off", issueID });
					pdfIssueMap.remove(issueID);
				}

				// All queued statements run in one call. Its result becomes the method's result,
				// and any exception before this point returns false with nothing written.
				return DbCrudServer.getInstance(context).doSqlTransaction(
						sqlmap);

			} catch (Exception e) {
				e.printStackTrace();
				return false;
			}
		}

	}

	/**
	 * 去重复，找出需要添加，需要保存，需要删除的
	 */
	private static void wipeDupleID(ArrayList<Integer> newlDList,
			ArrayList<Integer> oldlDList, ArrayList<Integer> addList,
			ArrayList<Integer> saveList, ArrayList<Integer> delList) {
		// Outputs are cleared first so the same lists can be reused between calls.
		addList.clear();
		saveList.clear();
		delList.clear();

		// Both inputs are sorted in place, which reorders the caller's lists; the two-pointer
		// merge below needs ascending order.
		Collections.sort(newlDList);
		Collections.sort(oldlDList);

		int i = 0, j = 0;
		// Walks both sorted lists together. For example, new [1,3,4] and old [2,3,5] give add
		// [1,4], save [3], del [2,5]: 2>1 adds 1, 2<3 deletes 2, 3=3 saves 3, 5>4 adds 4, then
		// leftover old 5 is deleted.
		while (i < oldlDList.size() && j < newlDList.size()) {
			if (oldlDList.get(i).equals(newlDList.get(j))) {
				saveList.add(oldlDList.get(i));
				i++;
				j++;
			} else if (oldlDList.get(i) > newlDList.get(j)) {
				addList.add(newlDList.get(j++));
			} else {
				delList.add(oldlDList.get(i++));
			}
		}

		// Old IDs left after the new list runs out are larger than every new ID, so they are all
		// deletions.
		while (i < oldlDList.size())
			delList.add(oldlDList.get(i++));

		// Remaining new IDs are likewise all additions. A duplicated new ID beyond its one match
		// also ends up here.
		while (j < newlDList.size())
			addList.add(newlDList.get(j++));
	}

	public static int columnsDocGenerate(Context context, String globalServer,
			int siteCloudId, int parentColumnId, int version) {
		// columnType=-1 is always sent. The response is cached under the name getServiceColumns
		// and getServiceColumnVer read, and the downloader's status code is returned.
		String fileUrl = globalServer + "getColumns";
		StringBuffer sb = new StringBuffer();
		sb.append(fileUrl).append("?siteId=").append(siteCloudId)
				.append("&parentColumnId=").append(parentColumnId)
				.append("&version=").append(version).append("&columnType=")
				.append("-1");
		String plistXmlFileName = getColumnFileName("getColumns", siteCloudId,
				parentColumnId);
		String folderName = "FounderReader" + File.separator + parentColumnId;

		return downloader.downFile(context, sb.toString(), folderName,
				plistXmlFileName, FileUtils.getStorePlace());
	}

	public static void columnsDocGenerate(Context context, String globalServer,
			int siteCloudID, int attrId) {
		// Older request form with siteid/attrid parameters. It saves into the root cache folder,
		// which is where the plist reader getColumns looks.
		String fileUrl = globalServer + "getColumns";
		StringBuffer sb = new StringBuffer();
		sb.append(fileUrl).append("?siteid=").append(siteCloudID)
				.append("&attrid=").append(attrId);

		String strColumnSource = "getColumns  siteid=" + siteCloudID
				+ "&Attrid=" + attrId;
		String plistXmlFileName = getColumnFileName("getColumns", siteCloudID,
				attrId);
		String folderName = "FounderReader";

		downloader.downFile(context, sb.toString(), folderName,
				plistXmlFileName, FileUtils.getStorePlace());
	}

	public static int subColumnTextFilesDocGenerate(Context context,
			String globalInterface, int columnId, int version, int lastFileId,
			int counter, int fileNum, int attId) {
		// Identical to columnTextFilesDocGenerate except for the trailing "&type=1". Both write
		// the same cache name, so a later call of either overwrites the other's page.
		String columnFileUrl = globalInterface + "getArticles";
		StringBuffer sb = new StringBuffer();
		sb.append(columnFileUrl).append("?columnId=").append(columnId)
				.append("&version=").append(version).append("&lastFileId=")
				.append(lastFileId).append("&count=").append(fileNum)
				.append("&rowNumber=").append(counter).append("&type=1");

		Log.i(TAG, "获取栏目稿件urlSB===" + sb);
		// The file name uses lastFileId and fileNum, not version or counter. Requests differing
		// only in those share one cache file.
		String plistXmlFileName = getColumnName("getArticles", columnId,
				lastFileId, fileNum);
		String folderName ="FounderReader" + File.separator + attId;

		return downloader.downFile(context, sb.toString(), folderName,
				plistXmlFileName, FileUtils.getStorePlace());
	}

	public static int columnTextFilesDocGenerate(Context context,
			String globalInterface, int columnId, int version, int lastFileId,
			int counter, int fileNum,int attId) {
		String columnFileUrl = globalInterface + "getArticles";
		StringBuffer sb = new StringBuffer();
		sb.append(columnFileUrl).append("?columnId=").append(columnId)
				.append("&version=").append(version).append("&lastFileId=")
				.append(lastFileId).append("&count=").append(fileNum)
				.append("&rowNumber=").append(counter);

		Log.i(TAG, "获取栏目稿件urlSB===" + sb);
		String plistXmlFileName = getColumnName("getArticles", columnId,
				lastFileId, fileNum);
		String folderName ="FounderReader" + File.separator + attId;

		return downloader.downFile(context, sb.toString(), folderName,
				plistXmlFileName, FileUtils.getStorePlace());
	}
	
	/**
	 * Same as the eight-argument overload plus user and group parameters in the query string; it
	 * downloads through downFile2 instead of downFile.
	 */
	public static int columnTextFilesDocGenerate(Context context,
			String globalInterface, int columnId, int version, int lastFileId,
			int counter, int fileNum,int attId,String userName,String passWord,String appID,String groupId) {
		String columnFileUrl = globalInterface + "getArticles";
		StringBuffer sb = new StringBuffer();
		sb.append(columnFileUrl).append("?columnId=").append(columnId)
				.append("&version=").append(version).append("&lastFileId=")
				.append(lastFileId).append("&count=").append(fileNum)
				.append("&rowNumber=").append(counter).append("&userName=").append(userName)
						.append("&password=").append(passWord).append("&appId=").append(appID).append("&groupId=").append(groupId);

		String plistXmlFileName = getColumnName("getArticles", columnId,
				lastFileId, fileNum);
		String folderName ="FounderReader" + File.separator + attId;

		return downloader.downFile2(context, sb.toString(), folderName,
				plistXmlFileName, FileUtils.getStorePlace());
	}

	public static int topArticlesTextFilesDocGenerate(Context context,
			String globalInterface, int columnId, int version, int lastFileId,
			int counter, int fileNum,int attId) {
		String columnFileUrl = globalInterface + "getTopArticles";
		StringBuffer sb = new StringBuffer();
		sb.append(columnFileUrl).append("?columnId=").append(columnId)
				.append("&version=").append(version).append("&lastFileId=")
				.append(lastFileId).append("&count=").append(fileNum)
				.append("&rowNumber=").append(counter);

		// Top articles get their own "getTopArticles" prefix, so they never overwrite the normal
		// article page with the same IDs.
		String plistXmlFileName = getColumnName("getTopArticles", columnId,
				lastFileId, fileNum);
		String folderName ="FounderReader" + File.separator + attId;

		return downloader.downFile(context, sb.toString(), folderName,
				plistXmlFileName, FileUtils.getStorePlace());
	}

	/**
	 * The URL is used exactly as given and always saved as about.htm in the root cache folder.
	 */
	public static void aboutFileGenerate(Context context, String fileUrl) {
		// 下载关于文件
		downloader.downFile(context, fileUrl, "FounderReader",
				"about.htm", FileUtils.getStorePlace());
	}

	public static void globalInterfaceServerConfig(Context context,
			String globalServer, int store) {

		// The whole server URL is fetched as-is. Its JSON is what getGlobalInterface later reads
		// from localInterfaceServer.cfg.
		String strFileUrl = globalServer;

		// 下载地址配置文件
		downloader.downFile(context, strFileUrl, "FounderReader",
				"localInterfaceServer.cfg", store);
	}

	public static void downAppConfigFile(Context context, String appConfig,
			String appId, int store) {
		// Name matches getAppConfigFile's "getConfig_" + appId.
		String fileUrl = appConfig + "getConfig" + "?appId=" + appId;
		String plistXmlFileName = "getConfig_" + appId;

		downloader.downFile(context, fileUrl, "FounderReader",
				plistXmlFileName, store);
	}

	public static void downAdConfigFile(Context context, String adConfigAddress,
			int store) {
		// A blank address skips the download, so any previously cached ycwbAd.plist stays in use.
		if (!StringUtils.isBlank(adConfigAddress)) {
			String plistXmlFileName = "ycwbAd.plist";
			downloader.downFile(context, adConfigAddress, "FounderReader",
					plistXmlFileName, store);
		}
	}

	public static void netWorkCheck(Context context) {

		// Airplane mode is checked first, so only one toast appears. No toast is shown when a
		// network is available.
		if (InfoHelper.isAirPlaneMode(context)) {
			Toast.makeText(context, context.getString(R.string.network_airplane),
					Toast.LENGTH_LONG).show();
		} else if (!InfoHelper.checkNetWork(context)) {
			Toast.makeText(context, context.getString(R.string.network_error),
					Toast.LENGTH_LONG).show();
		}
	}
	
	
public  static boolean subBLInfo2(String strGloServerAddress, String strBLServerAddress,
			ArrayList<NameValuePair> blinfo, String filePath, Bitmap imageBitmap,
			String column,String upFlag) {
		
		Map<String,String> result = new HashMap<String,String>();
		boolean isSubmitSuccess=false;
		// 第1步：判断是否传入了举报信息
		if (!blinfo.isEmpty()) {
			ArrayList<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();
			HttpUtils util= new HttpUtils();
			// 第2步：判断是否打开了抓拍或照片
			if ((StringUtils.isBlank(filePath) && (imageBitmap == null))) {

				// 没有打开抓拍或照片
				if (blinfo != null) {

					// 其他数据不为空，就提交其他数据到服务器
					blinfo.add(new BasicNameValuePair("attachmentURLS", ""));

					// With no photo, attachmentURLS is still sent, as an empty value. The caller's
					// list is changed by this add.
					String upURI = strGloServerAddress + "informInfo";
					result = util.httpPostForm(upURI, blinfo);

					
				} else {

					result.put("success", "false");
				}
			} else {
				// 打开抓拍或照片
				
				ArrayList<HashMap<String, String>> attmap =	postBLOthers2(strBLServerAddress,filePath, imageBitmap, column, upFlag);

				// A null list from postBLOthers2 means the upload failed, so the form is not
				// posted.
				if (attmap == null) {

					result.put("success", "false");
				}
				// 其他数据不为空，就提交其他数据到服务器
				else if (blinfo != null) {

					// Only the first uploaded file's "url" is sent, even when the server returns
					// several entries.
					String imageUrl = attmap.get(0).get("url").toString();
					blinfo.add(new BasicNameValuePair("attachmentURLS",
							imageUrl));

					String upURI = strGloServerAddress + "informInfo";
					result = util.httpPostForm(upURI, blinfo);

					
				} else {

					result.put("success", "false");
				}
			}
		}
		
		
		// Success requires the response map to carry "success" with the exact text "true".
		if ((result.size() > 0) && (result.containsKey("success")) && ("true".equals(result
				.get("success")))) {
			isSubmitSuccess=true;
		}
		
		return isSubmitSuccess;
	}

	
	
	/************************************************************************************
	 * 
	 * 提交报料信息图片到指定服务器
	 * 
	 ************************************************************************************/
	public static boolean subBLInfo(String strGloServerAddress, String strBLServerAddress,
			ArrayList<NameValuePair> blinfo, String filePath, Bitmap imageBitmap,
			String column,String upFlag) {
		
		// Same flow as subBLInfo2, but the image goes through postBLOthers, which can also send an
		// in-memory Bitmap when no file path is given.
		Map<String,String> result = new HashMap<String,String>();
		boolean isSubmitSuccess=false;
		// 第1步：判断是否传入了举报信息
		if (!blinfo.isEmpty()) {
			ArrayList<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();
			HttpUtils util= new HttpUtils();
			// 第2步：判断是否打开了抓拍或照片
			if ((StringUtils.isBlank(filePath) && (imageBitmap == null))) {

				// 没有打开抓拍或照片
				if (blinfo != null) {

					// 其他数据不为空，就提交其他数据到服务器
					blinfo.add(new BasicNameValuePair("attachmentURLS", ""));

					String upURI = strGloServerAddress + "informInfo";
					result = util.httpPostForm(upURI, blinfo);

					
				} else {

					result.put("success", "false");
				}
			} else {
				// 打开抓拍或照片
				
				ArrayList<HashMap<String, String>> attmap =	postBLOthers(strBLServerAddress,filePath, imageBitmap, column, upFlag);

				// A null upload result ends the submission as failed; the text fields are not
				// posted alone.
				if (attmap == null) {

					result.put("success", "false");
				}
				// 其他数据不为空，就提交其他数据到服务器
				else if (blinfo != null) {

					String imageUrl = attmap.get(0).get("url").toString();
					blinfo.add(new BasicNameValuePair("attachmentURLS",
							imageUrl));

					String upURI = strGloServerAddress + "informInfo";
					result = util.httpPostForm(upURI, blinfo);

					
				} else {

					result.put("success", "false");
				}
			}
		}
		
		
		if ((result.size() > 0) && (result.containsKey("success")) && ("true".equals(result
				.get("success")))) {
			isSubmitSuccess=true;
		}
		
		return isSubmitSuccess;
	}

	
	/************************************************************************************
	 * 
	 * 提交报料信息（包括文字和图片）到指定服务器
	 * 
	 ************************************************************************************/
	public static boolean subBLInfo3(String strGloServerAddress,
			String strBLServerAddress, ArrayList<NameValuePair> blinfo,
			ArrayList<String> filePath, ArrayList<String> column, String upFlag) {

		// Multi-image version: every path is resized to at most MAX_PIXEL on its longer side
		// before upload.
		Map<String, String> result = new HashMap<String, String>();
		boolean isSubmitSuccess = false;
		// 第1步：判断是否传入了举报信息
		if (!blinfo.isEmpty()) {
			ArrayList<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();
			HttpUtils util = new HttpUtils();
			// 第2步：判断是否打开了抓拍或照片
			if ((filePath != null && filePath.size() > 0)) {

				// 附件Url集合
				ArrayList<HashMap<String, String>> attmap = postBLOthers3Resize(
						strBLServerAddress, filePath, column, upFlag,
						MAX_PIXEL);

				if (attmap == null) {

					result.put("success", "false");
				}
				// 其他数据不为空，就提交其他数据到服务器
				else if (blinfo != null) {

					// One "attachmentURLS" pair is added per uploaded file, so the form carries
					// the same key once per image.
					for (int i = 0; i < attmap.size(); i++) {
						String imageUrl = attmap.get(i).get("url").toString();
						blinfo.add(new BasicNameValuePair("attachmentURLS",
								imageUrl));
					}
					String upURI = strGloServerAddress + "informInfo";
					result = util.httpPostForm(upURI, blinfo);

				} else {

					result.put("success", "false");
				}
			} else {

				// 没有打开图片
				if (blinfo != null) {

					// 其他数据不为空，就提交其他数据到服务器
					blinfo.add(new BasicNameValuePair("attachmentURLS", ""));

					String upURI = strGloServerAddress + "informInfo";
					result = util.httpPostForm(upURI, blinfo);

				} else {

					result.put("success", "false");
				}
			}
		}

		if ((result.size() > 0) && (result.containsKey("success"))
				&& ("true".equals(result.get("success")))) {
			isSubmitSuccess = true;
		}

		return isSubmitSuccess;
	}

	
	/************************************************************************************
	 * 
	 * 提交报料信息（包括文字和图片）到指定服务器
	 * 
	 ************************************************************************************/
	public static boolean subBLInfo3(String strGloServerAddress,
			String strBLServerAddress, ArrayList<NameValuePair> blinfo,
			ArrayList<String> filePath, ArrayList<String> column,
			String upFlag, String siteId,String interfaceMethodName) {

		Map<String, String> result = new HashMap<String, String>();
		boolean isSubmitSuccess = false;
		// A null method name falls back to "informInfo", the endpoint the other overloads use.
		if (interfaceMethodName==null)
			interfaceMethodName="informInfo";
		// 第1步：判断是否传入了举报信息
		if (!blinfo.isEmpty()) {
			ArrayList<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();
			HttpUtils util = new HttpUtils();
			// 第2步：判断是否打开了抓拍或照片
			if ((filePath != null && filePath.size() > 0)) {

				// 附件Url集合
				ArrayList<HashMap<String, String>> attmap = postBLOthers3Resize(
						strBLServerAddress, filePath, column, upFlag, siteId,
						MAX_PIXEL);

				if (attmap == null) {

					result.put("success", "false");
				}
				// 其他数据不为空，就提交其他数据到服务器
				else if (blinfo != null) {

					for (int i = 0; i < attmap.size(); i++) {
						String imageUrl = attmap.get(i).get("url").toString();
						blinfo.add(new BasicNameValuePair("attachmentURLS",
								imageUrl));
					}
					String upURI = strGloServerAddress + interfaceMethodName;
					result = util.httpPostForm(upURI, blinfo);

				} else {

					result.put("success", "false");
				}
			} else {

				// 没有打开图片
				if (blinfo != null) {

					// 其他数据不为空，就提交其他数据到服务器
					blinfo.add(new BasicNameValuePair("attachmentURLS", ""));

					String upURI = strGloServerAddress + interfaceMethodName;
					result = util.httpPostForm(upURI, blinfo);

				} else {

					result.put("success", "false");
				}
			}
		}

		if ((result.size() > 0) && (result.containsKey("success"))
				&& ("true".equals(result.get("success")))) {
			isSubmitSuccess = true;
		}

		return isSubmitSuccess;
	}



	/************************************************************************************
	 * 
	 * 修改用户信息
	 * 
	 ************************************************************************************/
	public static HashMap<String,String> subModifyUserInfo(String strGloServerAddress,
			String strBLServerAddress, ArrayList<NameValuePair> blinfo,
			ArrayList<String> filePath, ArrayList<String> column,
			String upFlag) {

		// Unlike the subBLInfo methods this returns the server's whole response map. It is empty
		// when the field list is empty and holds "success"="false" when the upload fails.
		HashMap<String,String> result = new HashMap<String,String>();
		
		// 第1步：判断是否传入了用户信息
		if (!blinfo.isEmpty()) {
			ArrayList<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();
			HttpUtils util = new HttpUtils();
			// 第2步：判断是否选择了头像图片
			if ((filePath != null && filePath.size() > 0)) {

				// 附件Url集合
				ArrayList<HashMap<String, String>> attmap = postModifyUserPhoto(
						strBLServerAddress, filePath, column, upFlag,
						MAX_PIXEL);

				if (attmap == null) {

					result.put("success", "false");
				}
				// 其他数据不为空，就提交其他数据到服务器
				else if (blinfo != null) {

					for (int i = 0; i < attmap.size(); i++) {
						String imageUrl = attmap.get(i).get("url").toString();
						// The uploaded photo's URL goes out as "newuserFace". With no photo an
						// empty "newuserFace" is sent instead.
						blinfo.add(new BasicNameValuePair("newuserFace",
								imageUrl));
					}
					String upURI = strGloServerAddress + "modify";
					result = util.httpPostForm(upURI, blinfo);

				} else {

					result.put("success", "false");
				}
			} else {

				// 没有打开图片
				if (blinfo != null) {

					// 其他数据不为空，就提交其他数据到服务器
					blinfo.add(new BasicNameValuePair("newuserFace", ""));

					String upURI = strGloServerAddress + "modify";
					result = util.httpPostForm(upURI, blinfo);

				} else {

					result.put("success", "false");
				}
			}
		}

		
		return result;
	}

	
	
	
	/**********************************************************************************************
	 * 
	 * 提交投诉、报料附件的公共方法
	 * 
	 *********************************************************************************************/
	/**
	 * 提交举报信息的图片
	 * */

	public static ArrayList<HashMap<String, String>> postBLOthers2(String strBLServerAddress,
			String filePaht, Bitmap imageBitmap, String column, String upFlag) {

		ArrayList<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();

		try {

			HttpUtils util = new HttpUtils();
			// Uploads the file at the given path. The Bitmap argument is not read here, so a blank
			// path cannot fall back to it.
			HashMap<String, Object> items = util.httpPostData2(strBLServerAddress,
					"upload", upFlag, new File(filePaht), column);

			// Null means the upload was rejected or threw. Otherwise the list holds one string map
			// per entry of the server's "fileList".
			if (items.containsKey("success")
					&& ("true".equals(items.get("success").toString()))) {

				// 第3步：获取服务器返回的多媒体的图片地址
				JSONArray jsonArray = (JSONArray) items.get("fileList");
				int size = jsonArray.length();

				for (int i = 0; i < size; i++) {

					HashMap<String, String> map_temp = new HashMap<String, String>();

					JSONObject json = new JSONObject(jsonArray.get(i)
							.toString());

					Iterator<String> it = json.keys();
					while (it.hasNext()) {
						String key = it.next().toString();
						// optString with "" turns a JSON null into an empty string in the map.
						String value = json.optString(key, "").toString();

						map_temp.put(key, value);
					}

					list.add(map_temp);

				}
			} else {
				list = null;
			}
		} catch (Exception e) {
			e.getStackTrace();
			e.getMessage();
			list = null;
		}

		return list;

	}
	
	
	/**
	 * Decodes each path, shrinks it so the longer side is at most size, and JPEG-encodes it at
	 * quality 90. All images go out in one upload, and each file entry the server returns becomes
	 * a string map.
	 */
	public static ArrayList<HashMap<String, String>> postBLOthers3Resize(
			String strBLServerAddress, ArrayList<String> filePaht,
			ArrayList<String> column, String upFlag, int size) {

		/* 第1步：把传递的图片转换为二进制byte数组 */
		ArrayList<byte[]> arrImgBytes = new ArrayList<byte[]>();
		ByteArrayOutputStream out = null;
		ArrayList<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();

		for (int i = 0; i < filePaht.size(); i++) {
			try {

				Bitmap bmp = BitmapFactory.decodeFile(filePaht.get(i));
				int bmpWidth = bmp.getWidth();
				int bmpHeigh = bmp.getHeight();
				int w = bmp.getWidth();
				int h = bmp.getHeight();
				float scale = 1;
				// Landscape images are bounded by width, all others (including squares) by height.
				// For example, 4000x3000 with size 1024 gives scale 0.256 and 1024x768; 3000x4000
				// gives 768x1024.
				if (bmpWidth > bmpHeigh) {
					if (size < bmpWidth) {
						w = size;
						scale = w / (float) bmpWidth;// 获取缩放比例。
						// 等比例缩放
						h = new Float(bmpHeigh * scale).intValue();
					}
				} else {
					if (size < bmpHeigh) {
						h = size;
						scale = h / (float) bmpHeigh;// 获取缩放比例。
						// 等比例缩放
						w = new Float(bmpWidth * scale).intValue();
					}
				}

				// Images already within the limit keep scale 1 and are sent at their own size,
				// only re-encoded.
				if (scale < 1) {
					bmp = Bitmap.createScaledBitmap(bmp, w, h, true);// 进行缩放
				}

				out = new ByteArrayOutputStream();

				bmp.compress(Bitmap.CompressFormat.JPEG, 90, out);

				out.flush();

				// 将缩放好的图片转换为数组
				arrImgBytes.add(out.toByteArray());

			} catch (IOException e) {
				// An encoding error drops the whole batch: the list becomes null and the method
				// returns null before uploading.
				arrImgBytes = null;
				e.printStackTrace();
			} finally {
				if (out != null) {
					try {
						out.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}

		if (arrImgBytes == null) {

			return null;
		}

		/* 第2步：提交多媒体 */

		try {

			HttpUtils util = new HttpUtils();
			// All images go in a single request, along with the per-image column list.
			HashMap<String, Object> items = util.httpPostData3(strBLServerAddress,
					"upload", upFlag, arrImgBytes, column);

			if (items.containsKey("success")
					&& ("true".equals(items.get("success").toString()))) {

				// 第3步：获取服务器返回的多媒体的图片地址
				JSONArray jsonArray = (JSONArray) items.get("fileList");
				int jsonSize = jsonArray.length();

				for (int i = 0; i < jsonSize; i++) {

					HashMap<String, String> map_temp = new HashMap<String, String>();

					JSONObject json = new JSONObject(jsonArray.get(i)
							.toString());

					Iterator<String> it = json.keys();
					while (it.hasNext()) {
						String key = it.next().toString();
						String value = json.optString(key, "").toString();

						Log.i(TAG,"postBLOthers===key===" + key + ",value===" + value);

						map_temp.put(key, value);
					}
					list.add(map_temp);
				}
			} else {
				list = null;
			}
		} catch (Exception e) {
			e.getStackTrace();
			e.getMessage();
			list = null;
		}
		return list;
	}


	/**
	 * Same as the five-argument version, with siteId forwarded to the upload call.
	 */
	public static ArrayList<HashMap<String, String>> postBLOthers3Resize(
			String strBLServerAddress, ArrayList<String> filePaht,
			ArrayList<String> column, String upFlag,String siteId,int size) {

		/* 第1步：把传递的图片转换为二进制byte数组 */
		ArrayList<byte[]> arrImgBytes = new ArrayList<byte[]>();
		ByteArrayOutputStream out = null;
		ArrayList<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();

		for (int i = 0; i < filePaht.size(); i++) {
			try {

				Bitmap bmp = BitmapFactory.decodeFile(filePaht.get(i));
				int bmpWidth = bmp.getWidth();
				int bmpHeigh = bmp.getHeight();
				int w = bmp.getWidth();
				int h = bmp.getHeight();
				float scale = 1;
				if (bmpWidth > bmpHeigh) {
					if (size < bmpWidth) {
						w = size;
						scale = w / (float) bmpWidth;// 获取缩放比例。
						// 等比例缩放
						h = new Float(bmpHeigh * scale).intValue();
					}
				} else {
					if (size < bmpHeigh) {
						h = size;
						scale = h / (float) bmpHeigh;// 获取缩放比例。
						// 等比例缩放
						w = new Float(bmpWidth * scale).intValue();
					}
				}

				if (scale < 1) {
					bmp = Bitmap.createScaledBitmap(bmp, w, h, true);// 进行缩放
				}

				out = new ByteArrayOutputStream();

				bmp.compress(Bitmap.CompressFormat.JPEG, 90, out);

				out.flush();

				// 将缩放好的图片转换为数组
				arrImgBytes.add(out.toByteArray());

			} catch (IOException e) {
				arrImgBytes = null;
				e.printStackTrace();
			} finally {
				if (out != null) {
					try {
						out.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}

		if (arrImgBytes == null) {

			return null;
		}

		/* 第2步：提交多媒体 */

		try {

			HttpUtils util = new HttpUtils();
			// The only difference from the overload above: siteId is sent with the images.
			HashMap<String, Object> items = util.httpPostData3(strBLServerAddress,
					"upload", upFlag,siteId, arrImgBytes, column);

			if (items.containsKey("success")
					&& ("true".equals(items.get("success").toString()))) {

				// 第3步：获取服务器返回的多媒体的图片地址
				JSONArray jsonArray = (JSONArray) items.get("fileList");
				int jsonSize = jsonArray.length();

				for (int i = 0; i < jsonSize; i++) {

					HashMap<String, String> map_temp = new HashMap<String, String>();

					JSONObject json = new JSONObject(jsonArray.get(i)
							.toString());

					Iterator<String> it = json.keys();
					while (it.hasNext()) {
						String key = it.next().toString();
						String value = json.optString(key, "").toString();

						Log.i(TAG,"postBLOthers===key===" + key + ",value===" + value);

						map_temp.put(key, value);
					}
					list.add(map_temp);
				}
			} else {
				list = null;
			}
		} catch (Exception e) {
			e.getStackTrace();
			e.getMessage();
			list = null;
		}

		return list;

	}
	/**
	 * Each image is turned upright from its EXIF orientation and then JPEG-encoded at quality 90.
	 * The size parameter plays no part in the steps below.
	 */
	public static ArrayList<HashMap<String, String>> postModifyUserPhoto(
			String strBLServerAddress, ArrayList<String> filePaht,
			ArrayList<String> column, String upFlag, int size) {

		/* 第1步：把传递的图片转换为二进制byte数组 */
		ArrayList<byte[]> arrImgBytes = new ArrayList<byte[]>();
		ByteArrayOutputStream out = null;
		ArrayList<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();

		for (int i = 0; i < filePaht.size(); i++) {
			try {

				Bitmap bmp = BitmapFactory.decodeFile(filePaht.get(i));
				
				ExifInterface exif = null;
				try {

					exif = new ExifInterface(filePaht.get(i));
				}

				catch (Exception e) {

					e.printStackTrace();
				}

				// Only the three pure rotations are handled. Flipped or undefined orientations, or
				// a failed EXIF read, leave degree at 0, so the image is sent as decoded.
				int degree = 0;

				if (exif != null) {
					// 读取图片中相机方向信息
					int ori = exif.getAttributeInt(
							ExifInterface.TAG_ORIENTATION,
							ExifInterface.ORIENTATION_UNDEFINED);
					switch (ori) {
					case ExifInterface.ORIENTATION_ROTATE_90:
						degree = 90;
						break;
					case ExifInterface.ORIENTATION_ROTATE_180:
						degree = 180;
						break;
					case ExifInterface.ORIENTATION_ROTATE_270:
						degree = 270;
						break;
					default:
						degree = 0;
						break;
					}
				}

				if (degree != 0) {

					// 旋转图片

					Matrix m = new Matrix();
					m.postRotate(degree);
					// Creates a rotated copy. A 90 or 270 degree turn swaps width and height, e.g.
					// 3000x4000 becomes 4000x3000.
					bmp = Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(),
							bmp.getHeight(), m, true);

				}

				out = new ByteArrayOutputStream();

				bmp.compress(Bitmap.CompressFormat.JPEG, 90, out);

				out.flush();

				// 将处理好的图片转换为数组
				arrImgBytes.add(out.toByteArray());

			} catch (IOException e) {
				arrImgBytes = null;
				e.printStackTrace();
			} finally {
				if (out != null) {
					try {
						out.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}

		if (arrImgBytes == null) {

			return null;
		}

		/* 第2步：提交多媒体 */

		try {

			HttpUtils util = new HttpUtils();
			HashMap<String, Object> items = util.httpPostData3(strBLServerAddress,
					"upload", upFlag, arrImgBytes, column);

			if (items.containsKey("success")
					&& ("true".equals(items.get("success").toString()))) {

				// 第3步：获取服务器返回的多媒体的图片地址
				JSONArray jsonArray = (JSONArray) items.get("fileList");
				int jsonSize = jsonArray.length();

				for (int i = 0; i < jsonSize; i++) {

					HashMap<String, String> map_temp = new HashMap<String, String>();

					JSONObject json = new JSONObject(jsonArray.get(i)
							.toString());

					Iterator<String> it = json.keys();
					while (it.hasNext()) {
						String key = it.next().toString();
						String value = json.optString(key, "").toString();

						Log.i(TAG,"postBLOthers===key===" + key + ",value===" + value);

						map_temp.put(key, value);
					}
					list.add(map_temp);
				}
			} else {
				list = null;
			}
		} catch (Exception e) {
			e.getStackTrace();
			e.getMessage();
			list = null;
		}

		return list;

	}


	/**
	 * Builds one image byte array, either the file's raw bytes or a PNG of the given Bitmap. It
	 * uploads that and returns the server's file entries as string maps, or null on failure.
	 */
	public static ArrayList<HashMap<String, String>>postBLOthers(
			String strBLServerAddress, String filePaht, Bitmap imageBitmap,
			String column, String upFlag) {

		/* 第1步：把传递的图片转换为二进制byte数组 */
		byte[] images = null;
		ByteArrayOutputStream out = null;
		ArrayList<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();

		try {

			out = new ByteArrayOutputStream();

			byte[] imgTempForByte = FileUtils.fileToByte(filePaht);

			// A non-blank path sends the file bytes unchanged. Otherwise the in-memory Bitmap is
			// encoded instead.
			if (!StringUtils.isBlank(filePaht)) {

				out.write(imgTempForByte);

			} else {
				// 压缩为PNG格式，如果压缩为JPEG格式则背景自动为黑色。
				imageBitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			}

			// images is set only if no IOException occurred. A null result skips the upload and
			// returns null.
			out.flush();

			// 将打开的图片转换为数组
			images = out.toByteArray();

		} catch (IOException e) {
			images = null;
			e.printStackTrace();
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		if (images == null) {

			return null;
		}

		/* 第2步：提交多媒体 */
		try {

			HttpUtils util = new HttpUtils();
			HashMap<String, Object> items = util.httpPostData(strBLServerAddress,
					"upload", upFlag, images, column);

			if (items.containsKey("success")
					&& ("true".equals(items.get("success").toString()))) {

				// 第3步：获取服务器返回的多媒体的图片地址
				JSONArray jsonArray = (JSONArray) items.get("fileList");
				int size = jsonArray.length();

				for (int i = 0; i < size; i++) {

					HashMap<String, String> map_temp = new HashMap<String, String>();

					JSONObject json = new JSONObject(jsonArray.get(i)
							.toString());

					Iterator<String> it = json.keys();
					while (it.hasNext()) {
						String key = it.next().toString();
						String value = json.optString(key, "").toString();

						Log.i(TAG,"postBLOthers===key===" + key + ",value===" + value);

						map_temp.put(key, value);
					}
					list.add(map_temp);
				}
			} else {
				list = null;
			}
		} catch (Exception e) {
			e.getStackTrace();
			e.getMessage();
			list = null;
		}
		return list;
	}

	
	public static ArrayList<HashMap<String, String>>postBLOthers3(
			String strBLServerAddress, ArrayList<String> filePaht,
			ArrayList<String> column, String upFlag) {

		/* 第1步：把传递的图片转换为二进制byte数组 */
		ArrayList<byte[]> arrImgBytes = new ArrayList<byte[]>();
		ByteArrayOutputStream out = null;
		ArrayList<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();

		for (int i = 0; i < filePaht.size(); i++) {

			try {

				out = new ByteArrayOutputStream();

				// 将打开的图片转换为数组
				byte[] imgTempForByte = FileUtils.fileToByte(filePaht.get(i));

				// A blank path still adds an entry, an empty byte array, so the number of entries
				// always equals the number of paths.
				if (!StringUtils.isBlank(filePaht.get(i)))
					out.write(imgTempForByte);

				out.flush();

				// 每次增加一条图片
				arrImgBytes.add(out.toByteArray());

			} catch (IOException e) {
				arrImgBytes = null;
				e.printStackTrace();
			} finally {
				if (out != null) {
					try {
						out.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}

		if (arrImgBytes == null) {

			return null;
		}

		/* 第2步：提交多媒体 */
		try {

			HttpUtils util = new HttpUtils();
			HashMap<String, Object> items = util.httpPostData3(strBLServerAddress,
					"upload", upFlag, arrImgBytes, column);

			if (items.containsKey("success")
					&& ("true".equals(items.get("success").toString()))) {

				// 第3步：获取服务器返回的多媒体的图片地址
				JSONArray jsonArray = (JSONArray) items.get("fileList");
				int size = jsonArray.length();

				for (int i = 0; i < size; i++) {

					HashMap<String, String> map_temp = new HashMap<String, String>();

					JSONObject json = new JSONObject(jsonArray.get(i)
							.toString());

					Iterator<String> it = json.keys();
					while (it.hasNext()) {
						String key = it.next().toString();
						String value = json.optString(key, "").toString();

						Log.i(TAG,"postBLOthers===key===" + key + ",value===" + value);

						map_temp.put(key, value);
					}
					list.add(map_temp);
				}
			} else {
				list = null;
			}
		} catch (Exception e) {
			e.getStackTrace();
			e.getMessage();
		}

		return list;

	}

	/************************************************************************************
	 * 
	 * 返回投票列表信息
	 * 
	 ************************************************************************************/
	public static ArrayList<VotesBean> getAllItems(String strVoteServer,
			HashMap<String, String> mapData) {

		// Fetches one page of votes. The first element holds only the page's hasMore flag?
		ArrayList<VotesBean> allItemsList = new ArrayList<VotesBean>();
		String strVotes = null;
		VotesBean voteBeanMore = null; // 是否加载更多;

		try {
			StringBuilder voteUriAPI = new StringBuilder();
			voteUriAPI.append(strVoteServer).append("getVotes");

			Iterator<Map.Entry<String, String>> iter = mapData.entrySet()
					.iterator();
			while (iter.hasNext()) {
				Map.Entry<String, String> entry = iter.next();
				Object key = entry.getKey();
				Object val = entry.getValue();
				// Keys go in raw and values are URL-encoded as UTF-8. Each pair is prefixed with
				// "&", and HashMap order decides the parameter order.
				voteUriAPI.append("&").append(key).append("=")
						.append(URLEncoder.encode(val.toString(), "UTF-8"));
			}

			String strURL = voteUriAPI.toString();

			// Turns the first "&" into "?". For example, "…getVotes&siteId=1&page=2" becomes
			// "…getVotes?siteId=1&page=2".
			strURL = strURL.replaceFirst("&", "?");

			URL url = new URL(strURL);

			strVotes = FileUtils.inputStreamToString(url.openStream());

			if (!StringUtils.isBlank(strVotes)) {

				JSONObject json = new JSONObject(strVotes);

				// voteBeanMore records hasMore, but it is never added to the returned list.
				voteBeanMore = new VotesBean();

				// 节点1：hasMore
				boolean isHasMore = json.optBoolean("hasMore", false); // 是否加载更多

				voteBeanMore.setHasMore(isHasMore);

				// 节点2：items
				JSONArray jsonArray = json.optJSONArray("items");

				int size = 0;
				if (jsonArray != null) {
					size = jsonArray.length();

				}

				for (int i = 0; i < size; i++) {
					JSONObject jsonNode = jsonArray.getJSONObject(i);

					VotesBean voteBean = new VotesBean();

					// 投票id
					voteBean.setVoteId(jsonNode.optInt("voteId"));

					// 投票标题
					voteBean.setVoteTitle(jsonNode.optString("title"));

					// 投票描述
					voteBean.setVoteDescripttion(jsonNode
							.optString("description"));

					// 投票图片
					voteBean.setVoteImageUrl(jsonNode.optString("imageUrl"));

					// 开始时间
					voteBean.setVoteBeginTime(jsonNode.optString("beginTime"));

					// 结束时间
					voteBean.setVoteEndTime(jsonNode.optString("endTime"));

					// 是否多选
					voteBean.setVoteIsMulti(jsonNode.optBoolean("isMulti"));

					// 投票总数
					voteBean.setVoteCount(jsonNode.optInt("count"));

					// 投票选项（显示信息）
					voteBean.setVoteOptions(jsonNode.opt("options"));

					// 投票id（关联文章）
					voteBean.setArticleId(jsonNode.optInt("articleId"));

					// 投票Url
					voteBean.setArticleUrl(jsonNode.optString("articleUrl"));

					// 投票分享Url
					voteBean.setShareUrl(jsonNode.optString("shareUrl"));

					// 是否投票结束
					voteBean.setVoteFinish(jsonNode.optBoolean("isVoteFinish"));

					// 是否已经过期
					voteBean.setPast(jsonNode.optBoolean("isPast"));
					
					// 关联文章标题
					voteBean.setArticleTitle(jsonNode.optString("articleTitle"));
					
					// 关联文章栏目名称
					voteBean.setArticleColumnName(jsonNode.optString("columnName"));


					// voteBean was just created, so this check always passes; every parsed item is
					// added.
					if (voteBean != null) {
						allItemsList.add(voteBean);
					}
				}

			}

		} catch (Exception e) {
			e.getStackTrace();

			// Any network or JSON failure returns null rather than a partial list, so callers must
			// null-check.
			allItemsList = null;
		}

		return allItemsList;
	}

	public static ArrayList<HashMap<String, String>> getItemInfo(
			Object voteOptions) {

		// Returns null for a null argument. Otherwise getListByListString turns the options
		// JSONArray into string maps.
		ArrayList<HashMap<String, String>> itemsOptionsInfo = new ArrayList<HashMap<String, String>>();
		InputStream in = null;

		try {

			if (voteOptions == null) {
				itemsOptionsInfo = null;
			} else {
				if (voteOptions == "null") {
					itemsOptionsInfo = null;
				} else {
					itemsOptionsInfo = getListByListString(voteOptions);

				}
			}

		} catch (Exception e) {

			itemsOptionsInfo = null;
		}

		finally {

			try {

				if (in != null) {
					in.close();
				}
			} catch (IOException exx) {

			}
		}

		return itemsOptionsInfo;
	}

	/************************************************************************************
	 * 
	 * 提交服务器返回详细的投票信息
	 * 
	 ************************************************************************************/
	public static ArrayList<HashMap<String, String>> getItemResult(
			String strVoteServer, int voteId) {
		// Returns null when the server address is blank or anything fails. Otherwise it returns
		// one string map per option, every value turned to text with String.valueOf.
		ArrayList<HashMap<String, String>> itemsResult = new ArrayList<HashMap<String, String>>();
		InputStream in = null;

		try {

			if (!StringUtils.isBlank(strVoteServer)) {
				StringBuilder votesItemUri = new StringBuilder();
				votesItemUri.append(strVoteServer).append("getVoteOption")
						.append("?").append("voteId=").append(voteId);

				URL url = new URL(votesItemUri.toString());
				in = url.openStream();

				String strItenInfo = FileUtils.inputStreamToString(in);

				JSONObject json = new JSONObject(strItenInfo);

				// 获取投票项
				JSONArray jsonArrayItems = json.getJSONArray("options");
				int size = jsonArrayItems.length();

				for (int i = 0; i < size; i++) {
					JSONObject item = jsonArrayItems.getJSONObject(i);

					HashMap<String, String> mapData = new HashMap<String, String>();

					Iterator<String> iters = item.keys();
					while (iters.hasNext()) {
						String key = String.valueOf(iters.next());
						String value = String.valueOf(item.get(key));

						mapData.put(key, value);
					}

					if (mapData != null && mapData.size() > 0) {
						itemsResult.add(mapData);

					}

				}

			} else {
				itemsResult = null;
			}
		} catch (Exception e) {

			itemsResult = null;
		}

		finally {

			try {

				if (in != null) {
					in.close();
				}
			} catch (IOException exx) {

			}
		}

		return itemsResult;
	}

	/************************************************************************************
	 * 
	 * 返回投票的总票数和ID
	 * 
	 ************************************************************************************/
	public static VotesBean getVoteItemInfo(String strVoteServer, int voteId) {

		// Null when the server is blank or the request fails. Otherwise it carries the vote's ID,
		// total count and raw options value.
		VotesBean mVotesBean = null;
		InputStream in = null;

		try {

			if (!StringUtils.isBlank(strVoteServer)) {
				mVotesBean = new VotesBean();
				StringBuilder votesItemUri = new StringBuilder();
				votesItemUri.append(strVoteServer).append("getVoteOption")
						.append("?").append("voteId=").append(voteId);

				URL url = new URL(votesItemUri.toString());
				in = url.openStream();

				String strItenInfo = FileUtils.inputStreamToString(in);

				JSONObject json = new JSONObject(strItenInfo);

				// 获取投票总数
				int voteCount = json.optInt("count");

				// 获取投票ID
				int voteFileId = json.optInt("voteId");
				Object voteOptions = json.opt("options");

				mVotesBean.setVoteId(voteFileId);
				mVotesBean.setVoteCount(voteCount);
				mVotesBean.setVoteOptions(voteOptions);

			}

		} catch (Exception e) {
			mVotesBean = null;
		} finally {
			try {

				if (in != null) {
					in.close();
				}
			} catch (IOException exx) {
			}
		}

		return mVotesBean;
	}

	/************************************************************************************
	 * 
	 * 提交服务器最新的投票信息
	 * 
	 ************************************************************************************/
	public static boolean subBallotInfo(String strBallotServer,
			ArrayList<NameValuePair> itenInfo) {

		// Returns true only when the response map has "success" equal to "true". A blank server
		// address or any exception gives false.
		boolean isSuccess = false;

		try {

			if (!StringUtils.isBlank(strBallotServer)) {

				HttpUtils util = new HttpUtils();

				StringBuilder url = new StringBuilder();
				url.append(strBallotServer).append("voteItem");

				Log.i(TAG,"subBallotInfo===url===" + url.toString());

				HashMap<String, String> mapData = util.httpPostForm(
						url.toString(), itenInfo);

				if (mapData != null && mapData.containsKey("success")) {

					String value = mapData.get("success").toString();
					if ("true".equals(value)) {
						isSuccess = true;
					} else {
						isSuccess = false;
					}

				}
			}
		} catch (Exception e) {
			e.getMessage();
		}

		return isSuccess;
	}

	/**************************************************************
	 * 
	 * 构建url参数Map
	 * 
	 **************************************************************/

	public static HashMap<String, String> getParamMap(String param) {
		// Parses "key:value" pairs separated by ";". For example, "a:1;b:2" gives {a=1, b=2}, and
		// a later duplicate key overwrites an earlier one.
		HashMap<String, String> map = new HashMap<String, String>();
		String[] temp = StringUtils.split(param, ";");

		for (int i = 0; i < temp.length; i++) {
			String[] temp1 = StringUtils.split(temp[i], ":");
			map.put(temp1[0], temp1[1]);
		}

		return map;
	}

	public static int getColumnVersionByType(Context context, int newsSiteId,
			int newsColumnAttType) {
		// Opens the helper for a single lookup and closes it again. With no stored row, the
		// version is 0.
		NewsColumnAttHelper newsColumnAttObj = new NewsColumnAttHelper(context);

		newsColumnAttObj.open();
		NewsColumnAttBean newsColumnAttBean = newsColumnAttObj.select(
				newsSiteId, newsColumnAttType);
		newsColumnAttObj.close();

		int version = 0;
		if (newsColumnAttBean != null) {
			version = newsColumnAttBean.getNewsColumnAttVersion();
		}

		return version;
	}

	public static void upColumnVersionByType(Context context,
			NewsColumnAttBean newsColumnAttBean, int version) {
		// updataOrCreate writes the given version for the bean's site and type, inserting a row if
		// none exists.
		NewsColumnAttHelper newsColumnAttObj = new NewsColumnAttHelper(context);

		newsColumnAttObj.open();
		newsColumnAttObj.updataOrCreate(newsColumnAttBean, version);
		newsColumnAttObj.close();

	}

	// 从网络下载新闻内容
	public static int downLoadNewsContent(Context context, int attId,
			int newsId, String strUrl, Map<String, String> mapAddToContent) {

		// Returns -2 only for a blank URL. Otherwise 0 is returned whatever the download itself
		// achieves.
		int downState = 0;
		if (StringUtils.isBlank(strUrl)) {
			downState = -2; // 新闻网址为空
		} else {

			String fileName = getNewsFileName(attId, newsId);
			String folderName ="FounderReader" + File.separator + attId;

			// The article script name is derived from the news file name, so readers can find both
			// from attId and newsId alone.
			String filePathJs = fileName + "_articleJson.js";

			downloader.downFile(context, strUrl, folderName, fileName,
					FileUtils.getStorePlace(), filePathJs, mapAddToContent);

		}

		return downState;
	}

	public static String getArticleVersion(String strUrl) {

		// Takes everything after the last "=". A string ending in "ver=12" gives "12", and a
		// string with no "=" comes back whole, because lastIndexOf returns -1.
		if ((strUrl == null) || (StringUtils.isBlank(strUrl))) {
			return null;
		} else {
			return strUrl.substring(strUrl.lastIndexOf('=') + 1);
		}
	}

	public static void downLoadNewsContentAndImage(Context context,
			int attId, int newsId, String strUrl, String imageSize) {
		if (StringUtils.isBlank(strUrl))
			return;

		String fileName = getNewsFileName(attId, newsId);
		String folderName ="FounderReader" + File.separator + attId;

		String filePathJs = fileName + "_articleJson.js";

		// The article-and-file script is created first, then the article itself is downloaded to
		// the shared news file name.
		downloader.createArticleAndFileJs(context, attId, newsId,
				filePathJs, strUrl, imageSize);

		downloader.downFile(context, strUrl, folderName, fileName,
				FileUtils.getStorePlace());
	}

	public static String downLoadThumbnailImage(Context context, int attId,
			int newsId, String address, String imageUrl) {
		InputStream in = null;
		String url = address + imageUrl;

		// The cache file name is generated from the full URL, so the same image is downloaded once
		// and reused by every article.
		String fileName = CacheUtils.generateFileName(url);
		File dir = CacheUtils.getImageCacheDirectory(context);
		File file = new File(dir, fileName);
		String imageLocation = file.getAbsolutePath();

		try {
			/* 第一步：判断文件是否已经存在，不存在则下载 */
			if (!file.exists()) {

				in = downloader.getInputStreamFromUrl(url);
				// The file is written only when at least one byte arrived. Only an exception turns
				// the returned path into "".
				byte[] buffer = FileUtils.toBytes(in);
				if (buffer != null && buffer.length > 0)
					FileUtils.writeFile(context, file, buffer);
			}

		} catch (Exception e) {
			Log.e(TAG, e.toString());
			e.printStackTrace();
			imageLocation = "";
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		return imageLocation;
	}

	public static String downLoadThumbnailImageOld(Context context, int attId,
			int newsId, String address, String imageUrl) {
		String url = address + imageUrl;

		// Stores per article under "<attId>/<newsId>", unlike downLoadThumbnailImage's shared
		// image cache.
		String fileName = CacheUtils.getFileName(newsId, url);
		String folderName ="FounderReader"
				+ File.separator + attId + File.separator + newsId;

		return downloader.downLoadImage(context, url, folderName, fileName,
				FileUtils.getStorePlace());
	}

	public static String downLoadImageInfo(Context context, int attId,
			int newsId, String imageUrl) {

		// Passes an empty columnId, so the URL is used unchanged.
		return downLoadImageInfo(context, attId, newsId, imageUrl, "");
	}

	public static String downLoadImageInfo(Context context, int attId,
			int newsId, String imageUrl, String columnId) {

		// The columnId text is appended straight onto the image URL before download and naming.
		String url = imageUrl + columnId;

		String fileName = CacheUtils.getFileName(newsId, url);
		String folderName ="FounderReader"
				+ File.separator + attId + File.separator + newsId;

		String strLocation = downloader.downLoadImage(context, url, folderName,
				fileName, FileUtils.getStorePlace());

		JSONArray jsonArray = new JSONArray();
		JSONObject jsonObjOut = new JSONObject();
		try {
			jsonObjOut.put("url", url);
			jsonObjOut.put("localPath_Thumbnail", "file://" + strLocation);

			jsonArray.put(jsonObjOut);

		} catch (JSONException e) {
			e.printStackTrace();
		}

		String fileMapping = jsonArray.toString();
		// Written as a JavaScript assignment so the page can load it as a script. This
		// single-entry mapping replaces any earlier fileMapping.js in the folder.
		fileMapping = "var fileMapping = " + fileMapping + ";";
		Log.d(TAG,"downLoadImageInfo:fileMapping===" + fileMapping);
		FileUtils.writeFile(context, folderName, "fileMapping.js",
				fileMapping.getBytes(), FileUtils.getStorePlace());

		return strLocation;

	}

	// 下载文章中图片，并生成fileMapping文件
	public static void createFileMappingJs(ArrayList<String> imagesUrl,
			Context context, int attId, int newsId, String columnId) {

		// Returns without writing when there are no URLs or no network, so an existing
		// fileMapping.js is kept.
		if (imagesUrl == null || imagesUrl.size() <= 0) {
			return;
		}

		if (!InfoHelper.checkNetWork(context)) {
			return;
		}

		JSONArray jsonArray = new JSONArray();
		String folderName = "FounderReader" + File.separator + attId
				+ File.separator + newsId;

		int imageSize = imagesUrl.size();
		// Each downLoadImageInfo call overwrites fileMapping.js with one entry. The full mapping
		// written after the loop is what remains.
		for (int i = 0; i < imageSize; i++) {
			String imageUrl = imagesUrl.get(i);
			String localPath_Thumbnail = downLoadImageInfo(context, attId,
					newsId, imageUrl, columnId);
			// Only images with a non-empty location go into the mapping. Each entry records the
			// bare URL, without columnId, alongside the local file URI.
			if (!"".equals(localPath_Thumbnail)) {
				try {
					JSONObject jsonObjOut = new JSONObject();
					jsonObjOut.put("url", imageUrl);
					jsonObjOut.put("localPath_Thumbnail", "file://"
							+ localPath_Thumbnail);
					jsonArray.put(jsonObjOut);

				} catch (JSONException e) {
					e.printStackTrace();
				}
			} else {
				Log.e(TAG,"createFileMappingJs--->downLoadImageInfo failed: "
						+ imageUrl);
			}
		}

		String fileMapping = jsonArray.toString();
		fileMapping = "var fileMapping = " + fileMapping + ";";

		FileUtils.writeFile(context, folderName, "fileMapping.js",
				fileMapping.getBytes(), FileUtils.getStorePlace());
	}

	public static String getImageInfoByLoad(Context context, int attId,
			int newsId, String imageUrl) {

		// Rebuilds the name used by downLoadImageInfo without columnId, so it finds images that
		// were saved with an empty columnId.
		String fileName = CacheUtils.getFileName(newsId, imageUrl);
		String strLocation = "";
		String folderName ="FounderReader"
				+ File.separator + attId + File.separator + newsId;

		boolean fileExit = FileUtils.isFileExist(context, folderName, fileName,
				FileUtils.getStorePlace());

		if (fileExit) {

			// The path is built under the app's internal files directory, whichever store place
			// was checked.
			strLocation = context.getFilesDir() + File.separator + folderName
					+ File.separator + fileName;
		}
		return strLocation;
	}

	/**
	 * 读取新闻本地文件
	 * 
	 * @param context
	 * @param attId
	 * @param newsId
	 * @param store
	 * @return
	 */
	public static String getNewsContentJson(Context context,
			int attId, int newsId, int store) {
		// Null when the article file is missing or cannot be read. Otherwise it is the raw JSON
		// text.
		String strNewsContentJson = null;
		InputStream in = null;
		String plistXmlFileName = getNewsFileName(attId, newsId);
		String folderName ="FounderReader" + File.separator + attId;
		File file = FileUtils.getFile(context, folderName, plistXmlFileName,
				store);
		try {
			// 第1步：判断约定的新闻本地文件是否存在
			if (file.exists()) {
				in = new FileInputStream(file);
				strNewsContentJson = FileUtils.inputStreamToString(in);
			}
		} catch (Exception e) {
			strNewsContentJson = null;
		} finally {
			try {
				if (in != null) {
					in.close();
				}

			} catch (IOException ex) {

			}
		}

		return strNewsContentJson;

	}

	/**
	 * 解析json字符串，获取其中图片url
	 * 
	 * @param sourceJson
	 * @return 图片url集合
	 */
	public static ArrayList<String> parseImageUrls(String sourceJson) {
		Log.d(TAG,"parseImageUrls:sourceJson===" + sourceJson);
		try {
			// A null or empty string gives an empty list. Invalid JSON gives null.
			if ("".equals(sourceJson) || sourceJson == null) {
				return new ArrayList<String>();
			}

			ArrayList<String> listImageUrls = new ArrayList<String>();
			JSONObject json = new JSONObject(sourceJson);
			if (json.has("images")) {
				JSONArray images = json.getJSONArray("images");

				Log.d(TAG,"parseImageUrls:images===" + images);
				if (images != null && images.length() > 0) {

					int imagesLen = images.length();
					Log.e(TAG,"parseImageUrls:images.length===" + imagesLen);
					for (int i = 0; i < imagesLen; i++) {
						JSONObject itemImage = new JSONObject(images.get(i)
								.toString());

						JSONArray imageArray = (JSONArray) itemImage
								.get("imagearray");

						Log.i(TAG,"parseImageUrls:imageArray===" + imageArray);

						if (imageArray != null && imageArray.length() > 0) {

							int numImages = imageArray.length();

							for (int j = 0; j < numImages; j++) {
								JSONObject itemNumImages = new JSONObject(
										imageArray.get(j).toString());

								listImageUrls.add(itemNumImages
										.optString("imageUrl"));
							}
						}
					}
				}
			}
			// For videos only the preview "imageUrl" is collected, so every picture the article
			// shows ends up in one list.
			if (json.has("videos")) {
				JSONArray videos = json.getJSONArray("videos");
				if (videos != null && videos.length() > 0) {
					// 同一个标签中有多个视频幻灯
					int videosLen = videos.length();
					for (int i = 0; i < videosLen; i++) {
						JSONObject itemVideo = new JSONObject(videos.get(i)
								.toString());

						JSONArray videoArray = (JSONArray) itemVideo
								.get("videoarray");
						if (videoArray != null && videoArray.length() > 0) {
							// 同一个视频幻灯中有多个视频
							int videoArrayLen = videoArray.length();
							for (int j = 0; j < videoArrayLen; j++) {
								JSONObject itemNumVideos = new JSONObject(
										videoArray.get(j).toString());
								// Both image and video entries use the key "imageUrl". A missing
								// key adds an empty string.
								listImageUrls.add(itemNumVideos
										.optString("imageUrl"));
							}
						}
					}

					return listImageUrls;
				}
			}
			return listImageUrls;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

	// 获取新闻本地json文件信息
	public static HashMap<String, Object> getNewsContent(Context context,
			int attId, int newsId, int store) {

		InputStream in = null;
		// Null when the file is missing or fails to parse. Otherwise every top-level key maps to
		// its raw JSON value.
		HashMap<String, Object> mapData = new HashMap<String, Object>();
		String fileName = getNewsFileName(attId, newsId);
		String folderName ="FounderReader" + File.separator + attId;
		File file = FileUtils.getFile(context, folderName, fileName, store);

		try {

			if (file.exists()) {
				in = new FileInputStream(file);
				String strNewsContents = FileUtils.inputStreamToString(in);

				if (strNewsContents != null) {
					JSONObject json = new JSONObject(strNewsContents);

					Iterator<String> iter = json.keys();
					while (iter.hasNext()) {
						String key = iter.next().toString();
						Object value = json.get(key);

						mapData.put(key, value);
					}
				}

			} else {

				mapData = null;
			}
		} catch (Exception e) {

			mapData = null;
		} finally {

			try {
				if (in != null) {
					in.close();
				}
			} catch (IOException exx) {
			}
		}
		return mapData;
	}

	public static HashMap<String, ArrayList> getImagesDataByMap(
			Object imageOrVideo) {

		// Groups images by each group's "ref". Two groups with the same ref keep only the later
		// list.
		HashMap<String, ArrayList> mapData = new HashMap<String, ArrayList>();

		try {

			// 获取新闻里面的图片数据
			if (imageOrVideo != null) {
				JSONArray jsonArray = (JSONArray) imageOrVideo;

				if (jsonArray != null && jsonArray.length() > 0) {

					int size = jsonArray.length();

					for (int i = 0; i < size; i++) {
						JSONObject json = new JSONObject(jsonArray.get(i)
								.toString());

						// getString and get throw if "ref" or "imagearray" is missing, and that
						// makes the whole result null.
						String value = json.getString("ref");

						ArrayList<NewsContentImages> listImages = new ArrayList<NewsContentImages>();

						JSONArray jsonArraySub = (JSONArray) json
								.get("imagearray");

						if (jsonArraySub != null && jsonArraySub.length() > 0) {

							int subSize = jsonArraySub.length();

							for (int k = 0; k < subSize; k++) {
								JSONObject item = new JSONObject(jsonArraySub
										.get(k).toString());

								NewsContentImages images = new NewsContentImages();

								images.setImageIndex(item.optString("ref"));

								images.setImageTitle(item.optString("title"));

								images.setImageUrl(item.optString("imageUrl"));

								images.setImageAbstract(item
										.optString("fileAbstract"));

								listImages.add(images);
							}
						}

						mapData.put(value, listImages);
					}
				}
			} else {

				mapData = null;
			}
		} catch (Exception e) {

			e.getMessage();
			mapData = null;
		}

		return mapData;
	}

	public static HashMap<String, ArrayList> getVideosDataByMap(
			Object imageOrVideo) {

		// Same structure as getImagesDataByMap, but it reads each group's "videoarray" into
		// NewsContentVideos.
		HashMap<String, ArrayList> mapData = new HashMap<String, ArrayList>();

		try {

			// 获取新闻里面的视频数据
			if (imageOrVideo != null) {
				JSONArray jsonArray = (JSONArray) imageOrVideo;

				if (jsonArray != null && jsonArray.length() > 0) {

					int size = jsonArray.length();

					for (int i = 0; i < size; i++) {
						JSONObject json = new JSONObject(jsonArray.get(i)
								.toString());

						String value = json.getString("ref");

						ArrayList<NewsContentVideos> listVideos = new ArrayList<NewsContentVideos>();

						JSONArray jsonArraySub = (JSONArray) json
								.get("videoarray");

						if (jsonArraySub != null && jsonArraySub.length() > 0) {

							int subSize = jsonArraySub.length();

							for (int k = 0; k < subSize; k++) {
								JSONObject item = new JSONObject(jsonArraySub
										.get(k).toString());

								NewsContentVideos videos = new NewsContentVideos();

								videos.setVideoIndex(item.optString("ref"));

								videos.setVideoTitle(item.optString("title"));

								videos.setVideoAbstract(item
										.optString("attAbstract "));

								videos.setVideoImageUrl(item
										.optString("imageUrl"));

								videos.setVideoUrl(item.optString("videoUrl"));

								listVideos.add(videos);
							}
						}

						mapData.put(value, listVideos);
					}
				}
			} else {

				mapData = null;
			}
		} catch (Exception e) {

			e.getMessage();
			mapData = null;
		}

		return mapData;
	}

	public static String readFileByFileName(Context context, String fileName,
			int storePlace) {

		InputStream in = null;
		String strFileInfo = "";
		File file = null;
		try {

			// Store places 1 and 2 read from the root cache folder; -1 treats fileName as a full
			// path; any other value returns "".
			switch (storePlace) {

			case 1:
			case 2:
				String folderName ="FounderReader";
				file = FileUtils.getFile(context, folderName, fileName, storePlace);
				break;
			case -1:

				file = new File(fileName);
				break;
			}

			if (file == null) {
				return strFileInfo;
			}

			in = new FileInputStream(file);
			// Any failure leaves strFileInfo as "", never null.
			strFileInfo = FileUtils.inputStreamToString(in);
		} catch (Exception e) {
			e.getMessage();
		}
		return strFileInfo;
	}

	/**
	 * Downloads one comments page. It is saved under
	 * "getComments_articleId_<id>_lastCommentId_<id>_count_<n>" in the article's folder, the name
	 * getComments reads.
	 */
	public static int CommentDocGenerate(Context context, String globalServer,
			int articleId, int lastCommentId, int rowNumer, int count,
			int store) {
		// 01 生成评论请求的URL：
		StringBuffer localPath = new StringBuffer();
		localPath.append(globalServer + "getComments").append("?")
				.append("articleId=").append(articleId).append("&")
				.append("lastCommentId=").append(lastCommentId).append("&")
				.append("rowNumber=").append(rowNumer).append("&")
				.append("count=").append(count);

		// 02 获取文件夹名和要保存的文件名：
		StringBuffer plistXmlFileName = new StringBuffer();
		// rowNumber is sent to the server but is not part of the file name. Requests that differ
		// only in rowNumber share one cache file.
		plistXmlFileName.append("getComments").append("_articleId_")
				.append(articleId).append("_lastCommentId_")
				.append(lastCommentId).append("_count_").append(count);
		String folderName ="FounderReader" + File.separator + articleId;

		return downloader.downFile(context, localPath.toString(), folderName,
				plistXmlFileName.toString(), store);
	}

	/**
	 * Same as CommentDocGenerate for the likes-ordered endpoint. Its file name matches what
	 * getHotComments reads.
	 */
	public static int HotCommentDocGenerate(Context context,
			String globalServer, int articleId, int lastCommentId,
			int rowNumer, int count, int store) {
		// 01 生成评论请求的URL:
		StringBuffer localPath = new StringBuffer();
		localPath.append(globalServer + "getCommentsByGreat").append("?")
				.append("articleId=").append(articleId).append("&")
				.append("lastCommentId=").append(lastCommentId).append("&")
				.append("rowNumber=").append(rowNumer).append("&")
				.append("count=").append(count);

		// 02 获取文件夹名和要保存的文件名：
		StringBuffer plistXmlFileName = new StringBuffer();
		plistXmlFileName.append("getCommentsByGreat").append("_articleId_")
				.append(articleId).append("_lastCommentId_")
				.append(lastCommentId).append("_count_").append(count);
		String folderName ="FounderReader" + File.separator + articleId;

		return downloader.downFile(context, localPath.toString(), folderName,
				plistXmlFileName.toString(), store);
	}

	/**
	 * 读取一条新闻的评论
	 * 
	 * @return
	 */
	public static HashMap<String, Object> getComments(Context context,
			int articleId, int lastCommentId, int count) {

		InputStream in = null;
		String strComments = null;
		// Holds totalCount and hasMore, plus "comments" only when at least one comment parsed.
		HashMap<String, Object> commentsData = new HashMap<String, Object>();
		JSONArray comments = new JSONArray();
		int listSize = 0;

		// Must stay identical to the name CommentDocGenerate builds, or cached pages will not be
		// found.
		String fileName = "getComments_articleId_" + articleId
				+ "_lastCommentId_" + lastCommentId + "_count_" + count;
		String folderName ="FounderReader" + File.separator + articleId;
		File file = FileUtils.getFile(context, folderName, fileName,
				FileUtils.getStorePlace());

		try {

			if (file.exists()) {

				in = new FileInputStream(file);
				strComments = FileUtils.inputStreamToString(in);

				if (strComments != null) {
					JSONObject json = new JSONObject(strComments);

					commentsData.put("totalCount", json.get("totalCount")
							.toString());

					commentsData.put("hasMore", Boolean.valueOf(json.get(
							"hasMore").toString()));

					comments = (JSONArray) json.get("comments");
				}

				if (comments != null) {
					listSize = comments.length();
				}
				if (listSize != 0) {
					ArrayList<Comment> commentList = new ArrayList<Comment>();
					for (int i = 0; i < listSize; i++) {
						JSONObject item = (JSONObject) comments.get(i);

						Comment comment = new Comment();
						comment.setCommentId(Integer.parseInt(item.get(
								"commentId").toString()));
						comment.setContent(item.get("content").toString());

						String userName = item.get("userName").toString();
						if (userName == null || userName.length() == 0) {
							userName = context
									.getString(R.string.defaultUserName);
						}
						comment.setUserName(userName);

						comment.setCommentTime(item.get("commentTime")
								.toString());
						// getInt accepts a number or numeric text; anything else throws and stops
						// the list.
						comment.setGreat(item.getInt("great"));

						commentList.add(comment);
					}
					commentsData.put("comments", commentList);
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
			e.getMessage();

		}

		finally {
			try {
				if (in != null) {
					in.close();

				}
			} catch (IOException e) {
			}
		}

		return commentsData;
	}

	/**
	 * 读取一条新闻的热门评论
	 * 
	 * @return
	 */
	public static XDKBComment getHotComments(Context context, int articleId,
			int lastCommentId, int count) {

		InputStream in = null;
		XDKBComment comment = null;

		// Must match HotCommentDocGenerate's file name. A missing file or parse error returns
		// null.
		String fileName = "getCommentsByGreat_articleId_" + articleId
				+ "_lastCommentId_" + lastCommentId + "_count_" + count;

		String folderName = "FounderReader" + File.separator + articleId;

		File file = FileUtils.getFile(context, folderName, fileName,
				FileUtils.getStorePlace());

		try {

			if (file.exists()) {

				in = new FileInputStream(file);
				String strComments = FileUtils.inputStreamToString(in);

				if (strComments != null) {

					comment = (XDKBComment) JsonUtils.fromJson(strComments,
							XDKBComment.class);
				}
			}

		} catch (Exception e) {
			e.printStackTrace();

		}

		finally {
			try {
				if (in != null) {
					in.close();

				}
			} catch (IOException e) {
			}
		}

		return comment;
	}

	/**
	 * 获得文章评论数由commentServer提供
	 * 
	 * @param commentServer
	 *            评论服务器地址
	 * @param articleId
	 *            文章ID
	 * @return
	 */
	public static int getCommentCountOfNews(String commentServer, int articleId,
			int lastCommentId, int count, int rowNumber) {

		// Asks the server live, without caching. Any failure, or a blank response, yields 0.
		int commentCount = 0;
		InputStream in = null;

		try {
			// 由commentServer组装评论URL与参数
			StringBuilder serverUrl = new StringBuilder();
			serverUrl.append(commentServer).append("getComments").append("?")
					.append("articleId=").append(articleId).append("&")
					.append("lastCommentId=").append(lastCommentId).append("&")
					.append("rowNumber=").append(rowNumber).append("&")
					.append("count=").append(count);

			URL url = new URL(serverUrl.toString());
			in = url.openStream();

			String strComment = FileUtils.inputStreamToString(in);

			// 获得评论内容
			if (!StringUtils.isBlank(strComment)) {
				// Only totalCount is read; the comments themselves are ignored.
				commentCount = new JSONObject(strComment).optInt("totalCount",
						0);
			}

		} catch (Exception e) {

		} finally {

			try {

				if (in != null) {
					in.close();
				}
			} catch (IOException ex) {
			}
		}

		return commentCount;
	}

	/*************************************************************
	 * 提交评论
	 * 
	 * @param context
	 * @param strCommentServer
	 *            评论服务器主机地址
	 * @param commentitem
	 *            评论参数
	 * @return 服务器返回结果
	 *************************************************************/

	public static String submitComment(Context context,
			String strCommentServer, ArrayList<NameValuePair> commentitem) {

		// Null when the server is blank or there are no parameters; "0" when the post throws;
		// otherwise the server's raw reply.
		String strCommentResult = null;

		try {
			if ((!StringUtils.isBlank(strCommentServer))
					&& (commentitem != null) && (commentitem.size() > 0)) {
				String strServerUrl = strCommentServer + "comment";

				HttpUtils util = new HttpUtils();

				strCommentResult = util.httpPostList(strServerUrl, commentitem);
			}
		}

		catch (Exception e) {
			strCommentResult = "0";
		}

		return strCommentResult;
	}

	public static ArrayList<HashMap<String, String>> getListByListString(
			Object strList) {

		// Expects a JSONArray of objects and returns one string map per object, skipping empty
		// ones. Blank text, "null", or any error gives null.
		ArrayList<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();
		try {

			if ((StringUtils.isBlank(String.valueOf(strList)))
					|| (String.valueOf(strList) == "null")) {
				list = null;
			} else {

				JSONArray jsonArray = (JSONArray) strList;
				int size = jsonArray.length();
				if (jsonArray != null) {

					for (int i = 0; i < size; i++) {
						JSONObject json = new JSONObject(jsonArray.get(i)
								.toString());

						HashMap<String, String> mapData = new HashMap<String, String>();

						Iterator<String> iter = json.keys();
						while (iter.hasNext()) {

							String key = iter.next().toString();
							String value = json.get(key).toString();

							mapData.put(key, value);

						}

						if (mapData.size() > 0) {

							list.add(mapData);
						}

					}
				}

			}
		} catch (Exception e) {
			list = null;
		}

		return list;
	}

	/**
	 * 根据服务器返回的版本号判断是否需要下载否则就使用已缓存的文件
	 * 
	 * @param context
	 * @param theAppId
	 * @param appId
	 * @param store
	 * @param strUrl
	 * @param type
	 * @return
	 */
	public static int downClientTemplateByVersion(Context context, int theAppId,
			int appId, int store, String strUrl, int type) {

		// 去本地取得版本号
		long oldVersion = getClientTemplateVersion(context, theAppId, appId);

		// 根据服务器返回的客户端模板url获取版本号（url中"="之后的部分）
		int chk = strUrl.indexOf("=");
		// The new version is the number after the first "=" in the URL. A URL without "=" or with
		// non-numeric text after it counts as version 0.
		long newVersion = 0;
		if (chk != -1) {
			try {
				newVersion = Long.parseLong(strUrl.substring(chk + 1));
			} catch (Exception ex) {

			}
		}

		// 新旧版本号比较，不同时下载新版本
		int isDownFlag = -1;
		// With the same version, a download happens only if the template folder is missing or
		// holds no .zip file. Otherwise isDownFlag stays -1.
		if (oldVersion == newVersion) {
			// 判断文件夹中是否有zip文件存在.
			String strDir = "";
			if (type == 0) { // 类型为 0为用户模板模板

				strDir = "localClientTemplate";
			} else if (type == 1) // 类型为 1为天气模板

			{
				strDir = "localWeatherTemplate";
			}

			File fileDir = FileUtils.getFile(context, "FounderReader", strDir,
					store);

			if (fileDir.exists()) {

				File[] fileList = fileDir.listFiles();
				int isDown = fileList.length;
				boolean flag = true;
				for (int i = 0; i < isDown; i++) {
					File mFile = fileList[i];
					if (mFile.getName().toLowerCase().endsWith("zip")) {

						flag = false;
						break;
					}
				}

				if (flag) {

					// 下载客户端模板
					isDownFlag = ReaderHelper.downClientTemplate(context,
							strUrl, store, type);
				}
			} else {

				// 下载客户端模板
				isDownFlag = ReaderHelper.downClientTemplate(context, strUrl,
						store, type);

			}
		} else {
			// 下载客户端模板
			isDownFlag = ReaderHelper.downClientTemplate(context, strUrl, store,
					type);

		}

		// 下载成功后，更新本地版本号
		if (isDownFlag == 0) {

			// The stored version moves forward only after a download that returns 0, so a failed
			// download is retried next time.
			upClientTemplateVersion(context, theAppId, appId, newVersion);
		}

		return isDownFlag;
	}

	// 获取客户端模板版本号
	public static long getClientTemplateVersion(Context context,
			int newsSiteId, int appId) {

		// Version lookup for this site and app. The value comes from ClientTemplateHelper.select.
		ClientTemplateHelper oHepler = new ClientTemplateHelper(context);
		oHepler.open();
		long iVersion = oHepler.select(newsSiteId, appId);
		oHepler.close();
		return iVersion;
	}

	// 更新客户端模板版本号
	public static void upClientTemplateVersion(Context context,
			int newsSiteId, int appId, long version) {

		// Insert-or-update of the template version row, opened and closed around the single write.
		ClientTemplateHelper oHepler = new ClientTemplateHelper(context);
		oHepler.open();
		oHepler.updataOrCreate(newsSiteId, appId, version);
		oHepler.close();
	}

	// 下载客户端模板
	public static int downClientTemplate(Context context, String strUrl,
			int store, int type) {
		int iDownFlag;
		String strDir = "";
		String strFileName = "";
		// A blank URL returns -1 before anything is deleted.
		if (StringUtils.isBlank(strUrl)) {
			iDownFlag = -1; // 客户端模版网址为空

		} else {
			// 下载前类型为 0为用户模板模板
			if (type == 0) {

				strDir = "localClientTemplate";
				strFileName = "localContentTemplate.zip";
			} else if (type == 1) {
				// 下载前类型为 1为天气模板
				strDir = "localWeatherTemplate";
				strFileName = "localWeatherTemplate.zip";
			}

			// 下载前删除原有模板文件夹
			File fileDir = FileUtils.getFile(context, "FounderReader",
					strDir, store);
			// The old template folder is emptied and removed before the download. If the download
			// fails, no template is left in that folder.
			if (fileDir.exists()) {
				FileUtils.deleteFiles(fileDir);
				fileDir.delete();

			}

			iDownFlag = downloader.downFile(context, strUrl, "FounderReader"
					+ File.separator + strDir, strFileName, store);

		}
		return iDownFlag;
	}

	// 解压客户端模板
	public static int Unzip(Context context, int store, int type) {

		// Returns -1 when the zip is absent or unzipping throws. Otherwise it returns
		// Descompress.upZipFile's result.
		int iFlag = -1;
		String strDir = "";
		String strFileName = "";
		// 01 确定模板文件夹和文件名;
		if (type == 0) { // 类型为 0为用户模板模板

			strDir = "localClientTemplate";
			strFileName = "localContentTemplate.zip";
		} else if (type == 1) // 类型为 1为天气模板

		{
			strDir = "localWeatherTemplate";
			strFileName = "localWeatherTemplate.zip";
		}

		String fileFolder = "FounderReader" + File.separator + strDir;
		// 02 解压文件
		File zipFile = FileUtils.getFile(context, fileFolder, strFileName, store);// 读取存放点文件夹中模板文件

		if (zipFile.exists()) {

			try {
				String fileSave = FileUtils.getFile(context, fileFolder,
						store).getAbsolutePath();

				// Unpacks into the same folder that holds the zip.
				iFlag = Descompress.upZipFile(zipFile, fileSave);

			} catch (Exception e) {
				e.printStackTrace();
			}

		}

		return iFlag;
	}

	// 加载客户端本地模板
	public static ArrayList<String> getClientTemplate(Context context, int store) {
		// Lists the bundled HTML templates as asset paths. An error listing assets gives an empty
		// list.
		ArrayList<String> clientTemplateList = new ArrayList<String>();

		AssetManager assetManager = context.getAssets();
		try {
			String[] files = assetManager.list("androidClientTemplate");
			for (String file : files) {

				if (file.endsWith(".html")) {
					// "/androidClientTemplate/x.html" prefixed with "/android_asset" gives
					// "/android_asset/androidClientTemplate/x.html".
					File f = new File("/androidClientTemplate", file);
					clientTemplateList.add("/android_asset" + f.getAbsolutePath());

				}
			}
		} catch (IOException e) {
			Log.e("tag", e.getMessage());
		}

		for (String str : clientTemplateList) {
			System.out.println("clientTemplateList:Str:--->" + str);
		}

		return clientTemplateList;
	}

	/**
	 * 加载app内原模板客户端本地模板到存储
	 * 
	 * @param context
	 * @param store
	 * @return
	 */
	public static int initNewsTemplate(Context context, int store) {

		// Returns 1 after the bundled news templates are copied into localClientTemplate, or -1 if
		// the copy throws.
		int iDownFlag = 1;
		File fileDir = FileUtils.getFile(context, "FounderReader",
				"localClientTemplate", store);
		// 文件复制目标路径

		String targetDir = fileDir.getAbsolutePath();

		try {
			FileUtils.copyDirectiory(context, targetDir);
		} catch (IOException e) {
			iDownFlag = -1;
			e.printStackTrace();
		}

		return iDownFlag;
	}

	/**
	 * 加载天气客户端本地模板到存储
	 * 
	 * @param context
	 * @param store
	 * @return
	 */
	public static int initWeatherTemplate(Context context, int store) {
		// Weather counterpart of initNewsTemplate, copying into localWeatherTemplate.
		int iDownFlag = 1;
		File fileDir = FileUtils.getFile(context, "FounderReader",
				"localWeatherTemplate", store);
		// 文件复制目标路径

		String targetDir = fileDir.getAbsolutePath();
		try {
			FileUtils.copyWeatherDirectiory(context, targetDir);
		} catch (IOException e) {
			iDownFlag = -1;
			e.printStackTrace();
		}
		return iDownFlag;
	}

	/**
	 * 判断是否为图片栏目
	 * 
	 * @param context
	 * @param columnName
	 * @return
	 */
	public static boolean isImageColumn(Context context, String columnName) {

		/**
		 * 图片栏目
		 */

		String imageColumnName = context.getString(R.string.image_grid_columnname);
		// A substring test: any name contained in the resource string counts, and an empty name
		// always matches because indexOf("") is 0.
		int indexTemp = imageColumnName.indexOf(columnName);
		if (indexTemp != -1)
			return true;
		else
			return false;
	}

	// 下载客户端自定义栏目配置文件
	public static int downLoadCustomColumnConfig(Context context, String url,
			int store) {

		// Saved as "CustomColumn/webColumn.plist" under the root cache folder; getWebColumnsFile
		// looks for the same file.
		String folderName = "FounderReader" + File.separator + "CustomColumn";
		String fileName = "webColumn.plist";

		return downloader.downFile(context, url, folderName, fileName,
				FileUtils.getStorePlace());
	}


	public static File getWebColumnsFile(Context context) {

		// Null when the file is absent. The local isExist only shadows the static field and leaves
		// it unchanged.
		File file = null;
		String folderName = "FounderReader" + File.separator + "CustomColumn";
		String fileName = "webColumn.plist";

		boolean isExist = FileUtils.isFileExist(context, folderName, fileName,
				FileUtils.getStorePlace());

		if (isExist) {
			file = FileUtils.getFile(context, folderName, fileName,
					FileUtils.getStorePlace());
		}
		return file;
	}

	/**
	 * 获取新闻内容里的图片数据
	 * 
	 * @param mContext
	 * @param theParentColumnId
	 * @param fileId
	 * @param store
	 * @return
	 */
	public static ArrayList<NewsContentImages> getNewsContentImages(Context mContext,
			int theParentColumnId, int fileId, int store) {

		// Reads the article JSON cached by downLoadNewsContent. A missing file returns an empty
		// list.
		String sourceJson = getNewsContentJson(mContext, theParentColumnId,
				fileId, FileUtils.getStorePlace());
		ArrayList<NewsContentImages> listImages = new ArrayList<NewsContentImages>();
		if (sourceJson == null)
			return listImages;

		// Stays null if the JSON has no "images", and getImagesDataByMap then returns null, so the
		// empty list is returned.
		JSONArray imagesJsonArray = null;
		try {
			imagesJsonArray = (JSONArray) new JSONObject(sourceJson)
					.get("images");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		HashMap<String, ArrayList> mapInfo = getImagesDataByMap(imagesJsonArray);

		// 判断新闻中是否有图片
		if ((mapInfo != null) && (mapInfo.size() > 0)) {

			// Only the first group in HashMap iteration order is returned. With several groups,
			// which one that is depends on the map's key order.
			Set<String> teams = mapInfo.keySet();
			Iterator<String> iter = teams.iterator();

			if (iter.hasNext()) {
				String key = iter.next();

				listImages = mapInfo.get(key);

			}
		}
		return listImages;

	}

	/**
	 * 点赞
	 * 
	 * @param articleServer
	 * @param values
	 *            articleId=1&attitude=0
	 * @return
	 */
	public static HashMap<String, String> clickPrise(String articleServer,
			ArrayList<NameValuePair> values) {
		// Posts to "commitCount". A null value list is not sent and is reported as
		// "success"="false".
		HashMap<String, String> result = new HashMap<String, String>();
		HttpUtils http = new HttpUtils();
		if (values != null) {
			result = http.httpPostForm(articleServer + "commitCount", values);
		} else {
			result.put("success", "false");
		}
		return result;
	}

	/**
	 * Fetches the like count as plain text.
	 */
	public static int getGreatCount(String articleServer, int articleId) {
		HttpUtils http = new HttpUtils();
		int count;
		// 请求点赞数
		String result = http.doRequestGet2(articleServer + "getGreatCount"
				+ "?articleId=" + articleId);
		System.out.println(articleServer + "getGreatCount" + "?articleId="
				+ articleId);
		// Only an all-digit reply is parsed. For example, "12" gives 12, while "" or "-1" gives 0.
		if (result.matches("\\d+")) {
			count = Integer.parseInt(result);
		} else {
			count = 0;
		}
		return count;
	}

	public static HashMap<String, String> subWritting(String articleServer,
			ArrayList<NameValuePair> writtingInfoList) {
		// Posts to "commitWriting". A null list gives "success"="false" without a request.
		HashMap<String, String> result = new HashMap<String, String>();
		HttpUtils http = new HttpUtils();
		if (writtingInfoList != null) {
			result = http.httpPostForm(articleServer + "commitWriting",
					writtingInfoList);

		} else {
			result.put("success", "false");
		}
		return result;
	}
	
	/**
	 * Like parseImageUrls but reads only "images". A null or empty string gives an empty list;
	 * invalid JSON gives null.
	 */
	public static ArrayList<String> getAppraisalAndAskAnswerImageUrls(
			String sourceJson) {
		Log.d(TAG,"parseImageUrls:sourceJson===" + sourceJson);
		try {
			if ("".equals(sourceJson) || sourceJson == null) {
				return new ArrayList<String>();
			}

			ArrayList<String> listImageUrls = new ArrayList<String>();
			JSONObject json = new JSONObject(sourceJson);
			if (json.has("images")) {
				JSONArray images = json.getJSONArray("images");

				Log.d(TAG,"parseImageUrls:images===" + images);
				if (images != null && images.length() > 0) {

					int imagesLen = images.length();
					Log.e(TAG,"parseImageUrls:images.length===" + imagesLen);
					for (int i = 0; i < imagesLen; i++) {
						JSONObject itemImage = new JSONObject(images.get(i)
								.toString());

						JSONArray imageArray = (JSONArray) itemImage
								.get("imagearray");

						Log.i(TAG,"parseImageUrls:imageArray===" + imageArray);

						if (imageArray != null && imageArray.length() > 0) {

							int numImages = imageArray.length();

							for (int j = 0; j < numImages; j++) {
								JSONObject itemNumImages = new JSONObject(
										imageArray.get(j).toString());

								listImageUrls.add(itemNumImages
										.optString("imageUrl"));
							}
						}
					}

					return listImageUrls;
				}
			}
			return listImageUrls;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Returns "" for null or empty input or a missing "attAbstract", null when the JSON is
	 * invalid, and the value otherwise.
	 */
	public static String getAppraisalAndAskAnswerAttAbstract(
			String sourceJson) {
		Log.d(TAG,"parseImageUrls:sourceJson===" + sourceJson);
		String strVal="";
		if ("".equals(sourceJson) || sourceJson == null) {
			return strVal;
		}
		try {
			JSONObject json = new JSONObject(sourceJson);
			if (json.has("attAbstract")) {
				strVal=json.optString("attAbstract");
			}
					
		} catch (JSONException e) {
			e.printStackTrace();
			strVal=null;
		}
		
		return strVal;
	}
	
}
