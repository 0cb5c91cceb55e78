package com.galvovex.xmlwise;

import com.dd.plist.NSArray;
import com.dd.plist.NSData;
import com.dd.plist.NSDate;
import com.dd.plist.NSDictionary;
import com.dd.plist.NSNumber;
import com.dd.plist.NSObject;
import com.dd.plist.NSSet;
import com.dd.plist.NSString;
import com.dd.plist.PropertyListParser;
import com.dd.plist.UID;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the xmlwise Plist reader (repackaged as com.galvovex.xmlwise): parses a property
 * list with dd-plist and returns plain Java objects, an array as a List and a dict as a
 * Map&lt;String, Object&gt;, which is the shape the callers cast to.
 */
public final class Plist {

	private Plist() {
	}

	/**
	 * Reads the plist file: array -> ArrayList, dict -> HashMap, string -> String, integer ->
	 * Integer (Long when it does not fit), real -> Double, true/false -> Boolean, date -> Date,
	 * data -> byte[].
	 */
	public static Object loadObject(File file) throws IOException {
		NSObject root;
		try {
			// dd-plist also accepts binary and ASCII property lists, which is why the NSSet and
			// UID cases appear below; xmlwise reads XML only.
			root = PropertyListParser.parse(file);
		} catch (IOException e) {
			throw e;
		} catch (Exception e) {
			// Parse errors become IOException here; xmlwise reports them as XmlParseException.
			throw new IOException("Cannot parse plist " + file + ": " + e, e);
		}
		return toJava(root);
	}

	private static Object toJava(NSObject o) {
		if (o == null) {
			return null;
		}
		if (o instanceof NSArray) {
			NSObject[] items = ((NSArray) o).getArray();
			List<Object> list = new ArrayList<Object>(items.length);
			for (NSObject item : items) {
				list.add(toJava(item));
			}
			return list;
		}
		if (o instanceof NSSet) {
			List<Object> list = new ArrayList<Object>();
			for (NSObject item : ((NSSet) o).allObjects()) {
				list.add(toJava(item));
			}
			return list;
		}
		if (o instanceof NSDictionary) {
			Map<String, Object> map = new HashMap<String, Object>();
			for (Map.Entry<String, NSObject> e : ((NSDictionary) o).entrySet()) {
				map.put(e.getKey(), toJava(e.getValue()));
			}
			return map;
		}
		if (o instanceof NSString) {
			return ((NSString) o).getContent();
		}
		if (o instanceof NSNumber) {
			NSNumber n = (NSNumber) o;
			if (n.type() == NSNumber.BOOLEAN) {
				return n.boolValue();
			}
			if (n.type() == NSNumber.INTEGER) {
				long l = n.longValue();
				if (l >= Integer.MIN_VALUE && l <= Integer.MAX_VALUE) {
					return (int) l;
				}
				return l;
			}
			return n.doubleValue();
		}
		if (o instanceof NSDate) {
			return ((NSDate) o).getDate();
		}
		if (o instanceof NSData) {
			return ((NSData) o).bytes();
		}
		if (o instanceof UID) {
			return ((UID) o).getBytes();
		}
		return o.toJavaObject();
	}
}
