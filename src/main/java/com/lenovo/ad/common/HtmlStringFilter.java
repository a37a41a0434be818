/*
 * Escapes a string for HTML output: encoding trims it, replaces each of nine special characters
 * with an entity and copies all other characters unchanged. Some entities are standard, such as
 * &lt; and &amp;, and some are private names such as &pc; and &ul;.
 */
package com.lenovo.ad.common;

public class HtmlStringFilter {
	public HtmlStringFilter() {
	}

	public String encoding(String src) {
		// A null input gives an empty string instead of failing.
		if (src == null)
			return "";
		StringBuffer result = new StringBuffer();
		if (src != null) {
			src = src.trim();
			char c;
			for (int pos = 0; pos < src.length(); pos++) {
				c = src.charAt(pos);
				switch (c) {
				case '>':
					result.append("&gt;");
					break;
				case '<':
					result.append("&lt;");
					break;
				case '"':
					result.append("&quot;");
					break;
				case '\'':
					result.append("&apos;");
					break;
				case '&':
					result.append("&amp;");
					break;
				case '%':
					result.append("&pc;");
					break;
				case '_':
					result.append("&ul;");
					break;
				case '#':
					result.append("&shap;");
					break;
				case '?':
					result.append("&ques;");
					break;
				default:
					result.append(c);
				}
			}

		}
		return result.toString();
	}
}
