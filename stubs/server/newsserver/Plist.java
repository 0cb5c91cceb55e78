/*
 * Stand-in for the news server: writes Apple property lists (webColumn.plist, ycwbAd.plist, the
 * page list of a PDF issue). No DOCTYPE line, so the app's DOM parser never fetches a DTD.
 */
package newsserver;

import java.util.List;
import java.util.Map;

final class Plist {

	private Plist() {
	}

	/** Map -> dict, List -> array, Integer/Long -> integer, Boolean -> true/false, anything else -> string. */
	static String write(Object root) {
		StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<plist version=\"1.0\">\n");
		value(sb, root, 0);
		return sb.append("</plist>\n").toString();
	}

	private static void value(StringBuilder sb, Object o, int depth) {
		indent(sb, depth);
		if (o instanceof Map) {
			Map<?, ?> m = (Map<?, ?>) o;
			if (m.isEmpty()) {
				sb.append("<dict/>\n");
				return;
			}
			sb.append("<dict>\n");
			for (Map.Entry<?, ?> e : m.entrySet()) {
				indent(sb, depth + 1);
				sb.append("<key>").append(esc(String.valueOf(e.getKey()))).append("</key>\n");
				value(sb, e.getValue(), depth + 1);
			}
			indent(sb, depth);
			sb.append("</dict>\n");
		} else if (o instanceof List) {
			List<?> l = (List<?>) o;
			if (l.isEmpty()) {
				sb.append("<array/>\n");
				return;
			}
			sb.append("<array>\n");
			for (Object v : l) {
				value(sb, v, depth + 1);
			}
			indent(sb, depth);
			sb.append("</array>\n");
		} else if (o instanceof Integer || o instanceof Long) {
			sb.append("<integer>").append(o).append("</integer>\n");
		} else if (o instanceof Boolean) {
			sb.append((Boolean) o ? "<true/>\n" : "<false/>\n");
		} else {
			sb.append("<string>").append(esc(o == null ? "" : String.valueOf(o))).append("</string>\n");
		}
	}

	private static void indent(StringBuilder sb, int depth) {
		for (int i = 0; i < depth; i++) {
			sb.append('\t');
		}
	}

	private static String esc(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}
}
