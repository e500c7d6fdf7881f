package emo.config;

import java.io.File;
import java.util.Vector;

import emo.sheet.SheetContext;

/**
 * The document's properties (summary information): they are kept in row 1 of the document's
 * system sheet 600001, one column a property, where the readers put them and the writers and
 * fields read them. Columns 3 (file size), 5 (created), 6 (saved), 7 (printed) and 17 (saved by)
 * are those DocumentManager and DocReader use; the code gives no column for the other properties,
 * so they take the free columns below.
 */
public final class SheetUtils {
	private static final int SYSTEM_SHEET = 600001;
	private static final int ROW = 1;

	private static final int CREATED = 5;
	private static final int SAVED = 6;
	private static final int PRINTED = 7;
	private static final int SAVED_BY = 17;
	// columns the code names nowhere
	private static final int TITLE = 40;
	private static final int SUBJECT = 41;
	private static final int AUTHOR = 42;
	private static final int KEYWORDS = 43;
	private static final int COMMENTS = 44;
	private static final int COMPANY = 45;
	private static final int CATEGORY = 46;
	private static final int MANAGER = 47;
	private static final int REVISION = 48;
	private static final int EDIT_TIME = 49;
	private static final int REMARKS = 50;
	private static final int CUSTOM = 51;
	private static final int CREATED_TEXT = 52;
	private static final int SAVED_TEXT = 53;
	private static final int PRINTED_TEXT = 54;
	private static final int SHARING_USER = 55;

	private SheetUtils() {
	}

	private static Object get(SheetContext binder, int column) {
		return binder == null ? null : binder.getCellData(SYSTEM_SHEET, ROW, column);
	}

	private static void set(SheetContext binder, int column, Object value) {
		if (binder != null) {
			binder.setCellData(SYSTEM_SHEET, ROW, column, value);
		}
	}

	private static String getString(SheetContext binder, int column) {
		Object value = get(binder, column);
		return value instanceof String ? (String) value : null;
	}

	private static long getLong(SheetContext binder, int column) {
		Object value = get(binder, column);
		return value instanceof Number ? ((Number) value).longValue() : 0L;
	}

	public static void setCreatedTime(SheetContext binder, long time) {
		set(binder, CREATED, Long.valueOf(time));
	}

	public static long getCreateTime(SheetContext binder) {
		return getLong(binder, CREATED);
	}

	/** A creation date that the file gave as text only (getCreateTime is then 0). */
	public static String getCreateTimeText(SheetContext binder) {
		return getString(binder, CREATED_TEXT);
	}

	public static void setModifiedTime(SheetContext binder, long time) {
		set(binder, SAVED, Long.valueOf(time));
	}

	public static long getSaveTime(SheetContext binder) {
		return getLong(binder, SAVED);
	}

	public static String getSaveTimeText(SheetContext binder) {
		return getString(binder, SAVED_TEXT);
	}

	public static long getPrintTime(SheetContext binder) {
		return getLong(binder, PRINTED);
	}

	public static String getPrintTimeText(SheetContext binder) {
		return getString(binder, PRINTED_TEXT);
	}

	/** Total editing time in seconds. */
	public static void setTotalEditTime(SheetContext binder, long seconds) {
		set(binder, EDIT_TIME, Long.valueOf(seconds));
	}

	public static long getEditTime(SheetContext binder) {
		return getLong(binder, EDIT_TIME);
	}

	public static void setTitle(SheetContext binder, String value) {
		set(binder, TITLE, value);
	}

	public static String getTitle(SheetContext binder) {
		return getString(binder, TITLE);
	}

	public static void setSubject(SheetContext binder, String value) {
		set(binder, SUBJECT, value);
	}

	public static String getSubject(SheetContext binder) {
		return getString(binder, SUBJECT);
	}

	public static void setAuthor(SheetContext binder, String value) {
		set(binder, AUTHOR, value);
	}

	public static String getAuthor(SheetContext binder) {
		return getString(binder, AUTHOR);
	}

	public static void setKeywords(SheetContext binder, String value) {
		set(binder, KEYWORDS, value);
	}

	public static String getKeywords(SheetContext binder) {
		return getString(binder, KEYWORDS);
	}

	public static void setComments(SheetContext binder, String value) {
		set(binder, COMMENTS, value);
	}

	public static String getComments(SheetContext binder) {
		return getString(binder, COMMENTS);
	}

	public static void setCompany(SheetContext binder, String value) {
		set(binder, COMPANY, value);
	}

	public static String getCompany(SheetContext binder) {
		return getString(binder, COMPANY);
	}

	public static void setCategory(SheetContext binder, String value) {
		set(binder, CATEGORY, value);
	}

	public static String getCategory(SheetContext binder) {
		return getString(binder, CATEGORY);
	}

	public static String getManager(SheetContext binder) {
		return getString(binder, MANAGER);
	}

	public static void setLastSavedBy(SheetContext binder, String value) {
		set(binder, SAVED_BY, value);
	}

	public static String getLastSavedBy(SheetContext binder) {
		return getString(binder, SAVED_BY);
	}

	public static void setRevision(SheetContext binder, int revision) {
		set(binder, REVISION, Integer.valueOf(revision));
	}

	public static int getRevisionNumber(SheetContext binder) {
		Object value = get(binder, REVISION);
		return value instanceof Number ? ((Number) value).intValue() : 0;
	}

	public static void setRemarks(SheetContext binder, String value) {
		set(binder, REMARKS, value);
	}

	/** Adds a user-defined property: its name, link source (or null), type and value. */
	@SuppressWarnings("unchecked")
	public static void addCustomProperty(SheetContext binder, String name, String link, Object type, Object value) {
		Object list = get(binder, CUSTOM);
		Vector<Object[]> properties = list instanceof Vector ? (Vector<Object[]>) list : new Vector<Object[]>();
		properties.addElement(new Object[] {name, link, type, value});
		set(binder, CUSTOM, properties);
	}

	/** The user the shared workbook was last opened by; the one saving it when none is kept. */
	public static String getSharingUser(SheetContext binder) {
		String user = getString(binder, SHARING_USER);
		return user != null ? user : getDefaultUserName(binder);
	}

	/** The author's name as the document keeps it (the last one who saved it, else its author). */
	public static String getSheetName(SheetContext binder) {
		String name = getLastSavedBy(binder);
		return name != null ? name : getAuthor(binder);
	}

	/** The user name set in the office settings. */
	public static String getUserName() {
		return SettingsAccessor.getUserName();
	}

	/** The name to write where the settings have no user name: the document's own. */
	public static String getDefaultUserName(SheetContext binder) {
		String name = getSheetName(binder);
		return name != null ? name : "";
	}

	/** Size in bytes of the document's file, 0 where it has none yet. */
	public static long getFileSize(SheetContext binder) {
		String path = binder == null ? null : binder.getFullPath();
		if (path == null) {
			return 0L;
		}
		File file = new File(path);
		return file.isFile() ? file.length() : 0L;
	}
}
