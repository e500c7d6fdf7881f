package emo.ss.model;

import emo.ss.formula2.CalendarUtil;

/**
 * Splits the text of a defined name into its sheet part and its name: "Sheet1!Total" is the name
 * Total local to Sheet1, "'My sheet'!Total" the same with a quoted sheet name, and "Total" a name
 * of the whole book (no sheet part). As ReferenceParser reads references, a '!' at the start or at
 * the end makes the text no name.
 */
public class ParseDefinedName {

	private String sheetName;
	private String definedName;

	/**
	 * @throws IllegalArgumentException when the text is empty or not a name
	 */
	public ParseDefinedName(String text) {
		if (text == null || text.length() == 0) {
			throw new IllegalArgumentException("empty name");
		}
		int i = text.lastIndexOf('!');
		if (i == 0 || i == text.length() - 1) {
			throw new IllegalArgumentException(text);
		}
		if (i > 0) {
			String sheet = CalendarUtil.unquote(text.substring(0, i), '\'');
			if (sheet == null || sheet.length() == 0) {
				throw new IllegalArgumentException(text);
			}
			sheetName = sheet;
			definedName = text.substring(i + 1);
		} else {
			definedName = text;
		}
	}

	/** The sheet a local name belongs to, null for a name of the whole book. */
	public String getSheetName() {
		return sheetName;
	}

	public String getDefinedName() {
		return definedName;
	}

	/**
	 * The defined name a name text stands for (WorkbookFileReader's NAME records): the name part of
	 * a text that carries a sheet part; text that is no name (null, empty, a '!' at an end) is
	 * returned as it is.
	 */
	public static String translate(String text) {
		try {
			return new ParseDefinedName(text).getDefinedName();
		} catch (IllegalArgumentException e) {
			return text;
		}
	}
}
