/*
 * Reads a compiled XML resource and collects every start tag with a given name as a map of its
 * attribute names to values, in document order. getList opens the parser through the private
 * helper, walks the events one by one and returns the accumulated list, which is empty when
 * nothing matches.
 */
package com.galvovex.shandongdianli2.common;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;

import java.util.ArrayList;
import java.util.HashMap;

public class XmlParseUtils {

	/**
	 * 获取XML文件解析器 XmlResourceParser
	 * 
	 * @param resID
	 *            存放在xml文件夹下的xml文件，注意传递资源ID的时候不需要".xml" 也就是传递R.xml.menu就行
	 * @return XmlResourceParser对象
	 */
	private static XmlResourceParser getXmlResourceParser(Context context, int resID) {

		// Resources.getXml throws a NotFoundException for an unknown ID rather than returning
		// null.
		Resources res = context.getResources();
		return res.getXml(resID);
	}

	/**
	 * 获取XML文件的列表数据，并使用ArrayList返回
	 * 
	 * @param resID
	 *            存放在xml文件夹下的xml文件，注意传递资源ID的时候不需要".xml" 也就是传递R.xml.menu就行
	 * @param xmlTagName
	 *            需要解析的xml的那个标签名称
	 * @return ArrayList<HashMap<String, String>>类型的返回值
	 */
	public static ArrayList<HashMap<String, String>> getList(Context mContext,int resID,  String xmlTagName) {

		ArrayList<HashMap<String, String>> itemList = new ArrayList<HashMap<String, String>>();
		XmlResourceParser xmlParser = getXmlResourceParser(mContext,resID);

		if (xmlParser != null) {
			HashMap<String, String> thisMap = null;
			int thisAttributeCount = 0;
			String thisAttributeName;
			String thisAttributeValue;
			String thisTagName;

			try {
				// 判断当前事件是否为文档结束事件
				while (xmlParser.getEventType() != XmlResourceParser.END_DOCUMENT) {

					// 判断当前事件是否为标签元素事件
					if (xmlParser.getEventType() == XmlResourceParser.START_TAG) {

						// 获取元素标签名称
						thisTagName = xmlParser.getName();

						// 是需要查找的标签元素
						if (thisTagName.equals(xmlTagName)) {
							// Each match gets a fresh map; for example <item id="1" title="a"/>
							// yields {id=1, title=a}.
							thisMap = new HashMap<String, String>();

							thisAttributeCount = xmlParser.getAttributeCount();

							for (int i = 0; i < thisAttributeCount; i++) {
								thisAttributeName = xmlParser.getAttributeName(i);
								thisAttributeValue = xmlParser.getAttributeValue(i);
								thisMap.put(thisAttributeName, thisAttributeValue);
							}
							itemList.add(thisMap);
						}
					}
					// Advancing here is what moves the parser toward END_DOCUMENT; without it the
					// loop would spin on the same event.
					xmlParser.next();
				}

			} catch (Exception e) {
				// Any parse error ends the walk, and the maps gathered so far are still returned.
				e.printStackTrace();
			}
		}

		return itemList;
	}

}
