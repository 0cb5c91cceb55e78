/*
 * Builds a tree of maps, lists and leaf values from SAX events, using two parallel stacks: the
 * open containers and each open dict's pending key. characters buffers text, and a key end tag
 * stores that text as the pending key. Each finished value is attached to the innermost container
 * by add, or becomes root when nothing is open.
 */
package com.galvovex.shandongdianli2.common;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * SAX handler for Apple XML plists. After a parse, getArrayResult gives the dicts of the root
 * array. Values: dict -> HashMap, array -> ArrayList, true/false -> Boolean, every other leaf
 * (string, integer, real, date, data) -> its text. The handler may be reused; each parse starts
 * afresh.
 */
public class PlistHandler extends DefaultHandler {

	/** Open containers (Map or List), innermost last. */
	private final ArrayList<Object> stack = new ArrayList<Object>();
	/** Pending key of each open dict. */
	private final ArrayList<String> keys = new ArrayList<String>();
	private final StringBuilder text = new StringBuilder();
	/**
	 * The outermost finished value; add sets it when no container is open.
	 */
	private Object root;

	@Override
	public void startDocument() {
		stack.clear();
		keys.clear();
		text.setLength(0);
		root = null;
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) {
		String name = tag(localName, qName);
		// Text is reset at every start tag, so a leaf keeps only the text between its own tags.
		text.setLength(0);
		if ("dict".equals(name)) {
			push(new HashMap<String, Object>());
		} else if ("array".equals(name)) {
			push(new ArrayList<Object>());
		}
	}

	@Override
	public void endElement(String uri, String localName, String qName) {
		String name = tag(localName, qName);
		if ("dict".equals(name) || "array".equals(name)) {
			if (!stack.isEmpty()) {
				Object done = stack.remove(stack.size() - 1);
				// keys grows and shrinks together with stack, so popping both keeps each dict
				// paired with its pending key.
				keys.remove(keys.size() - 1);
				add(done);
			}
		} else if ("key".equals(name)) {
			if (!keys.isEmpty()) {
				keys.set(keys.size() - 1, text.toString());
			}
		} else if ("true".equals(name)) {
			add(Boolean.TRUE);
		} else if ("false".equals(name)) {
			add(Boolean.FALSE);
		} else if (!"plist".equals(name)) {
			add(text.toString());
		}
		text.setLength(0);
	}

	@Override
	public void characters(char[] ch, int start, int length) {
		text.append(ch, start, length);
	}

	/** The dict elements of the root array; null when the root is not an array. */
	@SuppressWarnings("unchecked")
	public ArrayList<HashMap<String, Object>> getArrayResult() {
		if (!(root instanceof List)) {
			return null;
		}
		ArrayList<HashMap<String, Object>> result = new ArrayList<HashMap<String, Object>>();
		for (Object o : (List<Object>) root) {
			if (o instanceof HashMap) {
				result.add((HashMap<String, Object>) o);
			}
		}
		return result;
	}

	private void push(Object container) {
		stack.add(container);
		keys.add(null);
	}

	@SuppressWarnings("unchecked")
	private void add(Object value) {
		if (stack.isEmpty()) {
			root = value;
			return;
		}
		Object top = stack.get(stack.size() - 1);
		if (top instanceof List) {
			((List<Object>) top).add(value);
		} else {
			String key = keys.get(keys.size() - 1);
			// A value with no pending key is dropped, and the key is cleared once used. For
			// example, <key>a</key><string>x</string><string>y</string> stores only a=x.
			if (key != null) {
				((Map<String, Object>) top).put(key, value);
				keys.set(keys.size() - 1, null);
			}
		}
	}

	private static String tag(String localName, String qName) {
		// SAX parsers without namespace support may pass an empty localName, and the qualified
		// name is used then.
		return (localName != null && localName.length() > 0) ? localName : qName;
	}
}
