/*
 * Turns scanned-code results into display text: ZXing ParsedResultType values, or the integer
 * codes 1 to 4, are mapped to Chinese type names and to label prefixes. For address books the two
 * getTypeDetail overloads differ: the enum version returns "ADDRESSBOOK" and the int version
 * returns null. maybeAppend builds newline-separated detail text from a label and one or many
 * values. parseDate tries the strict DATE_FORMATS in array order.
 */
package com.galvovex.shandongdianli2.zxing;

import com.galvovex.shandongdianli2.zxing.result.ResultHandler;
import com.google.zxing.client.result.ParsedResultType;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class CustomResultParser {
	private static final DateFormat[] DATE_FORMATS = {
		    new SimpleDateFormat("yyyyMMdd", Locale.ENGLISH),
		    new SimpleDateFormat("yyyyMMdd'T'HHmmss", Locale.ENGLISH),
		    new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH),
		    new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.ENGLISH),
		};
	/**
	 * These codes match the literals 1 to 4 tested in getTypeName(int) and getTypeDetail(int).
	 */
	public static int addressbook=1; 	//地址表
	public static int tel=2; 	//TEL
	public static int url=3; 	//URL
	public static int text=4; 	//TEXT
	
	static {
	    for (DateFormat format : DATE_FORMATS) {
	      // Non-lenient parsing rejects out-of-range fields such as month 13 instead of rolling
	      // them over.
	      format.setLenient(false);
	    }
	  }
	
	public enum AddressResultValueName {
		NAME, // 姓名
		TEL, // 电话
		EMAIL, // 电子邮件
		QQ, // QQ
		COMPANY, // 公司
		TITLE, // 职务
		COMMENT // 备注
	}
	/**
	 * 返回类型名称
	 */
	public static String getTypeName(ParsedResultType type) {
		String name;
		switch (type) {
			case ADDRESSBOOK:
				name = "名片";
				break;
			case URI:
				name = "详细信息";
				break;
			case TEXT:
				name = "文本";
				break;
			case TEL:
				name = "电话";
				break;
			default:
				// Unhandled types fall back to the enum constant's name.
				name = type.toString();
				break;
		}
		return name;
	}
	public static String getTypeName(int type) {
		String name;
		if(type==1){
			name = "名片";
		}else if(type==2){
			name = "电话";
		}else if(type==3){
			name = "详细信息";
		}else if(type==4){
			name = "文本";
		}else{
			// Unknown codes give an empty string, not null.
			name="";
		}
		return name;
	}
	/**
	 * 返回信息详情
	 */
	public static String getTypeDetail(ResultHandler resultHandler){
		String detail;
		switch (resultHandler.getType()) {
			case ADDRESSBOOK:
				detail = "ADDRESSBOOK";
				break;
			case URI:
				detail = "链  接: ";
				break;
			case TEXT:
				detail = null;
				break;
			case TEL:
				detail = "TEL: ";
				break;
			default:
				detail = null;
				break;
		}
		return detail;
	}
	/**
	 * 返回信息详情
	 */
	public static String getTypeDetail(int type){
		String detail;
		switch (type) {
		case 1:
			detail = null;
			break;
		case 2:
			detail = "TEL: ";
			break;
		case 3:
			detail = "链  接: ";
			break;
		case 4:
			detail = null;
			break;
		default:
			detail = null;
			break;
	}
	return detail;
	}
	
	private static Date parseDate(String when) {
	    // Returns the result of the first format that parses, or null when every format throws.
	    for (DateFormat format : DATE_FORMATS) {
	      try {
	        return format.parse(when);
	      } catch (ParseException pe) {
	        // continue
	      }
	    }
	    return null;
	  }
	
	public static void maybeAppend(String detail, String value, StringBuilder result) {
	    // Null or empty values add nothing, and a newline is inserted only between entries; for
	    // example, "TEL: " with "123" and then "456" gives "TEL: 123\nTEL: 456".
	    if (value != null && value.length() > 0) {
	      if (result.length() > 0) {
	        result.append('\n');
	      }
	      result.append(detail);
	      result.append(value);
	    }
	  }
	
	public static void maybeAppend(String detail, String[] values, StringBuilder result) {
	    boolean first=true;
	    if (values != null) {
	      for (String value : values) {
	        // Only the first element gets the label; later ones get a single space prefix, each on
	        // its own line, so {"a","b"} with "TEL: " gives "TEL: a\n b". If the first element is
	        // empty, no line carries the label.
	        if(first){
	        	maybeAppend(detail, value, result);
	        	first=false;
	        }else
	        {
	        	maybeAppend(" ", value, result); 
	        }
	      }
	    }
	  }
}
