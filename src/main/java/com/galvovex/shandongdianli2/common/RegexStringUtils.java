/*
 * Splits search input into distinct words and renders titles as HTML-escaped text with those words
 * wrapped in colour tags. Matching runs on the escaped text, so the keywords are escaped the same
 * way first.
 */
package com.galvovex.shandongdianli2.common;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Search keywords: splitting the typed text and highlighting matches in titles.
 */
public class RegexStringUtils {

	/** Colour of highlighted keywords. */
	private static final String MARK_COLOR = "#e60012";

	/** The words of text (split at spaces, full-width spaces, commas), each once, in order. */
	public static List<String> splitKeyWordsStr(String text) {
		List<String> words = new ArrayList<String>();
		if (text == null) {
			return words;
		}
		// Runs of whitespace, ideographic spaces and ASCII or full-width commas separate words, so
		// "a，b  a" gives [a, b]. Empty pieces from leading separators are dropped.
		for (String w : text.split("[\\s\\u3000,，]+")) {
			if (w.length() > 0 && !words.contains(w)) {
				words.add(w);
			}
		}
		return words;
	}

	/**
	 * The text as HTML (for Html.fromHtml) with every case-insensitive occurrence of a keyword
	 * wrapped in a coloured font tag; longer keywords win where they overlap.
	 */
	public static String markString(List<String> keyWords, String text) {
		if (text == null) {
			return "";
		}
		String html = TextUtils.htmlEncode(text);
		if (keyWords == null || keyWords.isEmpty()) {
			return html;
		}
		List<String> words = new ArrayList<String>();
		for (String w : keyWords) {
			if (w != null && w.length() > 0) {
				words.add(TextUtils.htmlEncode(w));
			}
		}
		if (words.isEmpty()) {
			return html;
		}
		// Sorting longest first makes the alternation try longer keywords before their prefixes,
		// so "ab" wins over "a" at the same position.
		Collections.sort(words, new Comparator<String>() {
			@Override
			public int compare(String a, String b) {
				return b.length() - a.length();
			}
		});
		StringBuilder alt = new StringBuilder();
		for (String w : words) {
			if (alt.length() > 0) {
				alt.append('|');
			}
			alt.append(Pattern.quote(w));
		}
		// The last branch matches whole entities such as &amp;, which keeps a keyword from
		// matching inside one. Group 1 is set only when this branch matched.
		alt.append("|(&#?\\w+;)");
		Matcher m = Pattern.compile(alt.toString(), Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE)
				.matcher(html);
		StringBuffer sb = new StringBuffer();
		while (m.find()) {
			if (m.group(1) != null) {
				// Entities are copied back unchanged. quoteReplacement stops $ and \ in the text
				// from being read as group references.
				m.appendReplacement(sb, Matcher.quoteReplacement(m.group()));
				continue;
			}
			m.appendReplacement(sb, Matcher.quoteReplacement("<font color=\"" + MARK_COLOR + "\">"
					+ m.group() + "</font>"));
		}
		m.appendTail(sb);
		return sb.toString();
	}
}
