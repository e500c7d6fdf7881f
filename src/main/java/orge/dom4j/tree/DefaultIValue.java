package orge.dom4j.tree;

import java.util.ArrayList;
import java.util.List;

/**
 * A compound attribute value: an ordered list of name/value pairs, written as a CSS declaration
 * list ("name:value;name:value") when it is a CSS value, as the VML style attribute is.
 */
public class DefaultIValue {
	private final List<String[]> pairs = new ArrayList<String[]>();
	private boolean css;
	private boolean escapeText = true;

	/** Adds a pair; a later pair of the same name replaces the earlier one. */
	public void addAttribute(String name, String value) {
		for (String[] pair : pairs) {
			if (pair[0].equals(name)) {
				pair[1] = value;
				return;
			}
		}
		pairs.add(new String[] { name, value });
	}

	public int size() {
		return pairs.size();
	}

	public void setCSS(boolean css) {
		this.css = css;
	}

	public boolean isCSS() {
		return css;
	}

	/** false: the value is written as it is (quotes in it are not turned into entities). */
	public void setEscapeText(boolean escapeText) {
		this.escapeText = escapeText;
	}

	public boolean isEscapeText() {
		return escapeText;
	}

	/** true when the text holds no white space. */
	public static boolean isOneWord(String text) {
		if (text == null)
			return false;
		for (int i = 0; i < text.length(); i++) {
			if (Character.isWhitespace(text.charAt(i)))
				return false;
		}
		return true;
	}

	public String toString() {
		StringBuilder sb = new StringBuilder();
		for (String[] pair : pairs) {
			if (sb.length() > 0)
				sb.append(';');
			sb.append(pair[0]).append(':').append(pair[1]);
		}
		return sb.toString();
	}
}
