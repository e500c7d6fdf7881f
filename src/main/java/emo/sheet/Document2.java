/*
 * Holds one spreadsheet document's state: a DocumentHandler host, a SheetManager of auxiliary
 * sheets addressed by numeric id, an optional WorkBook, and integer bit words for status and
 * edits. Most getters and setters read or write single cells of those sheets through findSheet and
 * getSheet. For example, sheet 600001 row 1 holds the property text in column 23 and the names in
 * column 22, and sheet 0 row 1 holds the font names and charset in columns 12 to 14.
 * ValueListeners kept in an EventListenerList are asked in turn through setCellIfAbsent. Every
 * constructor runs attach first, and refresh tears everything down, after which sheet lookups hit
 * the released manager.
 */
package emo.sheet;

import com.javax.swing.event.EventListenerList;

import emo.cell.attr.CellValueUtil;
import emo.chart.palette.PatternIcons;
import emo.clipboard.ClipboardManager2;
import emo.common.config.sheet.SheetConstants;
import emo.dialog.CrashLogger;
import emo.edit.column.ColumnEditCommand;
import emo.edit.column.LinkResolver;
import emo.ebeans.Theme;
import emo.event.ValueEvent;
import emo.event.ValueListener;
import emo.file.storage.DataStream;
import emo.file.storage.DocumentHandler;
import emo.image.ImageLib;
import emo.main.FileHelper;
import emo.ss.model.Sheet;
import emo.ss.model.WorkBook;
import emo.text.font.FamilyFont;
import emo.text.font.TextFontCache;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class Document2 implements SheetContext {
	private int id;
	private SheetContext parent;
	private SheetManager sheetManager;
	private String filePath;
	/**
	 * Editor cache for getEditor; it is built on first use and cleared by refresh.
	 */
	private SheetData2 rowCache;
	private transient boolean loaded;
	/**
	 * Parsed key=value table of the settings cell; it stays null until getProperty parses the cell
	 * or setProperty creates it.
	 */
	private Hashtable<String, Object> properties;
	/**
	 * Table handed out by getProperties and created on its first call; it is separate from the
	 * properties table.
	 */
	private Hashtable tags;
	private ImageLib imageLibrary;
	private int displayMode;
	private Hashtable<String, String> strings;
	int charset;
	FamilyFont defaultFont;
	FamilyFont fallbackFont;
	FamilyFont currentFont;
	FamilyFont secondaryFont;
	FamilyFont primaryFont;
	FamilyFont symbolFont;
	public Object[][] rawData;
	public boolean modified;
	/**
	 * Set by setIndexArray and returned by getColumnOffsets; getIndexArray asks the sheet manager
	 * instead.
	 */
	public int[] sheetOrder;
	public int[] selection;
	private long creationTime;
	private LinkResolver linkResolver;
	private ColumnEditCommand columnEditCommand;
	private DocumentHandler host;
	/**
	 * Edit bits, changed only while editable: save sets 1 and 4, setHidden mirrors its state into
	 * 2, hasChanges tests 1, and close zeroes the whole word.
	 */
	private int flags;
	private boolean locked;
	private boolean backupEnabled;
	private boolean hasCustomData;
	private boolean encrypted;
	private String password;

	private String currentFontName = "Droid Sans";
	private String latinFontName = "Droid Sans";
	private String fallbackFontName = "Droid Sans Fallback";

	private EventListenerList listeners = new EventListenerList();

	private final int formatVersion = 13;

	/**
	 * Starts as this and is returned by getParentContext; the parent built by getOwner has its
	 * owner pointed back at the document that built it.
	 */
	private SheetContext owner;

	/**
	 * Set true by every constructor and not changed in this class, so the guarded branches of
	 * save, close and setHidden run.
	 */
	private boolean editable;

	/**
	 * Status bits: 0x20000000 is read by isModified and, inverted, by isSaved; 0x10000000 is read
	 * by isLocked and 0x40000000 by isHidden. getRowHeight overwrites the whole word, and
	 * getSheetCount and getBookId return it unmasked.
	 */
	private int options;

	private WorkBook workBook;

	public Document2() {
		this.owner = this;
		editable = true;
		attach("", new DocumentHandler(this));
	}

	public Document2(String path) {
		this.owner = this;
		editable = true;
		attach(path, new DocumentHandler(this));
	}

	public Document2(String path, int sheetCount, int initialOptions,
			boolean bookOption) {
		this.owner = this;
		editable = true;
		attach(path, new DocumentHandler(this));
		// A negative value leaves options at zero, so none of the status bits is set.
		if (initialOptions >= 0)
			this.options = initialOptions;
		// With zero or fewer sheets no WorkBook is made; getSheetView's registration step then
		// needs one supplied through setWorkBook.
		if (sheetCount > 0)
			this.workBook = new WorkBook(this, sheetCount, bookOption);
	}

	/*
	 * Parses the "key=value" lines stored in the settings cell into the
	 * property table.
	 */
	private void parseProperties() {
		// Only a non-empty String is parsed; any other value leaves properties null, so the next
		// getProperty call tries again.
		Object value = getCellData(600001, 1, 23);
		if ((value != null) && ((value instanceof String))
				&& (((String) value).length() != 0)) {
			String text = (String) value;
			int pos = 0;
			// Each pass handles one '=': the key runs back to the preceding newline or the start,
			// and the value runs forward to the next newline or the end. For the text a=1,
			// newline, b=2, the first pass gives key a and value 1 and leaves pos on the newline
			// at index 3; the second finds '=' at 5 and gives b and 2.
			while (true) {
				int eq = text.indexOf('=', pos);
				// The loop ends only here, once no '=' remains after pos.
				if (eq == -1)
					return;
				int keyStart = eq - 1;
				char c = text.charAt(keyStart);
				while ((c != '\n') && (--keyStart >= 0))
					c = text.charAt(keyStart);
				keyStart++;
				String key = text.substring(keyStart, eq).trim();
				pos = eq + 1;
				c = text.charAt(pos);
				while (c != '\n') {
					if (++pos >= text.length())
						break;
					c = text.charAt(pos);
				}
				String entryValue = text.substring(eq + 1, pos).trim();
				if (this.properties == null)
					this.properties = new Hashtable();
				// A repeated key keeps the value of its last occurrence.
				this.properties.put(key, entryValue);
			}
		}
	}

	private void attach(String filePath, DocumentHandler commandManager) {
		// The host is set before the SheetManager is made, and the manager is handed this
		// document.
		this.host = commandManager;
		this.filePath = filePath;
		this.sheetManager = new SheetManager(this);
		// the aux cells' code tables (CellOps.getCategory) are filled with the first document
		DocumentManager.initTables();
	}

	@Override
	public SheetContext getParentContext() {
		return this.owner;
	}

	@Override
	public int[] getIndexArray() {
		return sheetManager.getSheetIds();
	}

	@Override
	public SheetContext getRootContext() {
		return getOwner();
	}

	@Override
	public boolean isModified() {
		// isSaved reports the inverse of this same bit, which setModified sets and clears.
		return (this.options & 0x20000000) != 0;
	}

	@Override
	public void setModified(boolean modified) {
		this.options = modified ? this.options | 0x20000000 : this.options & ~0x20000000;
	}

	@Override
	public boolean isLocked() {
		return (this.options & 0x10000000) != 0;
	}

	@Override
	public boolean isHidden() {
		return (this.options & 0x40000000) != 0;
	}

	@Override
	public boolean isSaved() {
		return (this.options & 0x20000000) == 0;
	}

	@Override
	public Object[] getDataRow() {
		AuxSheet sheet = findSheet(
				SheetConstants.sheetIdRanges[5][0]);
		if (sheet == null)
			return null;
		// Row 15 may be backed by a longer array, of which only the first getRowDataLength entries
		// count. An 8-slot array with length 3 yields a new 3-element copy, and length 0 yields
		// null.
		Object[] row = sheet.getSingleRowObjectForFC(15);
		int length = sheet.getRowDataLength(15);
		if (length == 0)
			row = null;
		else if (length != row.length) {
			Object[] trimmed = new Object[length];
			System.arraycopy(row, 0, trimmed, 0, length);
			row = trimmed;
		}
		return row;
	}

	@Override
	public Object getUserData() {
		AuxSheet sheet = findSheet(
				SheetConstants.sheetIdRanges[5][0]);
		// Null unless the sheet exists and row 8 has data; otherwise the value in column 0 of row
		// 8 is returned.
		return sheet != null && sheet.getRowDataLength(8) != 0 ? sheet
				.getDoorsUnit(8, 0) : null;
	}

	@Override
	public String[] getNames() {
		Object value = getCellData(600001, 1, 22);
		return ((value != null) && ((value instanceof String[]))) ? (String[]) value
				: null;
	}

	@Override
	public long getSerialId() {
		// Stamped with the current time on the first request unless setSerialId stored a nonzero
		// value; a stored 0 is replaced on the next call.
		if (this.creationTime == 0L)
			this.creationTime = System.currentTimeMillis();
		return this.creationTime;
	}

	@Override
	public String getName() {
		return this.host != null ? this.host.getPassword() : "";
	}

	@Override
	public String getFullPath() {
		return this.host != null ? this.host.getDisplayName() : "";
	}

	@Override
	public Hashtable getProperties() {
		// Returns the tags table, not the key=value properties that getProperty reads.
		if (this.tags == null)
			this.tags = new Hashtable();
		return this.tags;
	}

	@Override
	public int getVersion() {
		return this.displayMode;
	}

	@Override
	public ImageLib getImageLib() {
		if (this.imageLibrary == null)
			this.imageLibrary = ImageLib.getInstance();
		return this.imageLibrary;
	}

	@Override
	public boolean isEncrypted() {
		// DataSheet.mustSave and mSMustSave record a sheet's unsaved changes only while this is true.
		return this.editable;
	}

	@Override
	public boolean needsSave() {
		// True when either DocumentHandler reports unsaved changes for this document or edit bit 1
		// is set.
		return (DocumentHandler.hasUnsavedChanges(this)) || (hasChanges());
	}

	@Override
	public LinkResolver getDocumentSettings() {
		// Built once over sheet 7 and kept until refresh drops it; getDocumentView follows the
		// same pattern.
		if (this.linkResolver == null)
			this.linkResolver = new LinkResolver(getSheet(7));
		return this.linkResolver;
	}

	@Override
	public ColumnEditCommand getDocumentView() {
		if (this.columnEditCommand == null)
			this.columnEditCommand = new ColumnEditCommand(getSheet(7));
		return this.columnEditCommand;
	}

	@Override
	public AuxSheet getSheet(int sheetId) {
		return this.sheetManager.getOrCreateSheet(sheetId);
	}

	@Override
	public AuxSheet getCellSheet(int sheetId, int row, int column) {
		return this.sheetManager.getCellSheet(sheetId, row, column);
	}

	@Override
	public DocumentHandler getCommandManager() {
		return this.host;
	}

	@Override
	public String bytesToString(byte[] bytes) {
		return bytesToStringRange(bytes, 0, bytes.length);
	}

	@Override
	public String bytesToStringRange(byte[] bytes, int offset,
			int length) {
		String text;
		// Decodes as UTF-16LE, two bytes per BMP character, so bytes 0x41 0x00 give "A". Every
		// Java platform must support that charset, so the platform-default fallback is not reached
		// in practice.
		try {
			text = new String(bytes, offset, length,
					"UTF-16LE");
		} catch (UnsupportedEncodingException e) {
			text = new String(bytes, offset, length);
		}
		return text;
	}

	@Override
	public void setCellData(int sheetId, int row, int column,
			Object value) {
		// Writes only into an existing sheet; for an unknown id the value is dropped and
		// getCellData on it stays null.
		AuxSheet sheet = findSheet(sheetId);
		if (sheet != null)
			sheet.setDoorsUnit(row, column, value);
	}

	void setValue(int sheetId, int row, int column,
			Object value, int mode) {
		// The same as setCellData but passes a write mode through; setCellStyle uses mode 2.
		AuxSheet sheet = findSheet(sheetId);
		if (sheet != null)
			sheet.setDoorsUnit(row, column, value,
					mode);
	}

	/**
	 * The charset that goes with the default fallback (Asian) font, Theme.primaryFontName, as the
	 * file writers derive a font's charset (CellFormatUtil.getFontCharsetInfo: second entry).
	 */
	private static int defaultCharset() {
		return app.strings.CellFormatUtil.getFontCharsetInfo(Theme.primaryFontName)[1];
	}

	void setSelectedIndex(int value, boolean skipStore) {
		// Updates the cached charset and, unless skipStore is set, persists it to sheet 0, row 1,
		// column 14, where setDirty looks for it.
		this.charset = value;
		if (skipStore)
			return;
		setCellData(0, 1, 14, Integer.valueOf(value));
	}

	@Override
	public void setSerialId(long serialId) {
		this.creationTime = serialId;
	}

	@Override
	public synchronized void setChangeHandler(ValueListener listener) {
		// A null listener is ignored.
		if (listener != null)
			this.listeners.add(ValueListener.class, listener);
	}

	protected void setParent(SheetContext context) {
		this.parent = context;
	}

	@Override
	public void addSheet(AuxSheet sheet) {
		if (this.sheetManager != null)
			this.sheetManager.removeSheet(sheet);
	}

	@Override
	public void setWorkBook(WorkBook book) {
		this.workBook = book;
	}

	@Override
	public void setUserData(Object data) {
		getSheet(5).setDoorsUnit(8, 0, data);
	}

	@Override
	public void setName(String name) {
		// Only a change away from a previously set path renames the book and the clipboard's
		// record of it. A first name, or the same name again, is stored without either
		// notification.
		if ((this.filePath != null) && (this.filePath != "")
				&& (!this.filePath.equals(name))) {
			String oldName = this.filePath;
			this.filePath = name;
			if (this.workBook != null)
				this.workBook.changeBookName(oldName, name);
			writeLog(oldName, name);
		} else {
			this.filePath = name;
		}
	}

	@Override
	public void setProperty(String key, Object value) {
		// A null value is ignored, so a key cannot be removed through this method.
		if (value != null) {
			if (this.properties == null)
				this.properties = new Hashtable<String, Object>();
			this.properties.put(key, value);
			// The whole table is written back to the settings cell as key=value lines in the
			// Hashtable's enumeration order, which is the format parseProperties reads.
			Enumeration<String> keys = this.properties.keys();
			StringBuffer buffer = new StringBuffer();
			while (keys.hasMoreElements()) {
				String name = keys.nextElement();
				buffer.append(name);
				buffer.append('=');
				buffer.append(this.properties.get(name));
				buffer.append('\n');
			}
			setCellData(600001, 1, 23, buffer.toString());
		}
	}

	public void writeLog(String oldName, String newName) {
		ClipboardManager2.renameBook(
				oldName, newName);
	}

	void setLatinFontName(String name, boolean skipStore) {
		this.latinFontName = name;
		if (skipStore)
			return;
		setCellData(0, 1, 12, name);
	}

	@Override
	public void setReadOnly(boolean readOnly) {
		this.locked = readOnly;
		// Only setting read-only touches the file, by marking the canonical file of the path
		// through DataStream. Clearing it changes only the field, which isValid reports.
		if (this.locked)
			DataStream.markReadOnly(FileHelper.getCanonicalFile(this.filePath));
	}

	@Override
	public void setIndexArray(int[] order) {
		this.sheetOrder = order;
	}

	@Override
	public void setDataRow(Object[] row) {
		getSheet(5).setSingleRowObjectForFC(15,
				row);
	}

	@Override
	public void setNames(String[] names) {
		// After storing the names cell, save sets edit bits 1 and 4, so hasChanges and needsSave
		// report true.
		setCellData(600001, 1, 22, names);
		save();
	}

	@Override
	public boolean setCellIfAbsent(int type, Object source) {
		try {
			// EventListenerList keeps class/listener pairs, so stepping back by two from the end
			// visits the listeners newest first. Each listener gets a fresh event from
			// createEvent, and the first one to return false stops the loop with a false result.
			// Any exception, including one thrown by a listener or one from a list dropped by
			// refresh, is logged and the result is true.
			Object[] listenerList = this.listeners.getListenerList();
			for (int i = listenerList.length - 2; i >= 0; i -= 2)
				if (listenerList[i] == ValueListener.class)
					if (!((ValueListener) listenerList[(i + 1)])
							.handle(createEvent(type, source)))
						return false;
		} catch (Exception e) {
			CrashLogger.writeLog(e);
		}
		return true;
	}

	ValueEvent createEvent(int type, Object source) {
		ValueEvent event = null;
		// Only the single-bit types from 1 to 2097152 (2 to the 21st) build an event, each
		// carrying its own type. Any other type gives null, and that null is passed on to the
		// listeners.
		switch (type) {
		case 1:
			event = new ValueEvent(this, source, 1);
			break;
		case 2:
			event = new ValueEvent(this, source, 2);
			break;
		case 4:
			event = new ValueEvent(this, source, 4);
			break;
		case 8:
			event = new ValueEvent(this, source, 8);
			break;
		case 16:
			event = new ValueEvent(this, source, 16);
			break;
		case 32:
			event = new ValueEvent(this, source, 32);
			break;
		case 64:
			event = new ValueEvent(this, source, 64);
			break;
		case 128:
			event = new ValueEvent(this, source, 128);
			break;
		case 256:
			event = new ValueEvent(this, source, 256);
			break;
		case 512:
			event = new ValueEvent(this, source, 512);
			break;
		case 1024:
			event = new ValueEvent(this, source, 1024);
			break;
		case 2048:
			event = new ValueEvent(this, source, 2048);
			break;
		case 4096:
			event = new ValueEvent(this, source, 4096);
			break;
		case 8192:
			event = new ValueEvent(this, source, 8192);
			break;
		case 16384:
			event = new ValueEvent(this, source, 16384);
			break;
		case 32768:
			event = new ValueEvent(this, source, 32768);
			break;
		case 65536:
			event = new ValueEvent(this, source, 65536);
			break;
		case 131072:
			event = new ValueEvent(this, source, 131072);
			break;
		case 262144:
			event = new ValueEvent(this, source, 262144);
			break;
		case 524288:
			event = new ValueEvent(this, source, 524288);
			break;
		case 1048576:
			event = new ValueEvent(this, source, 1048576);
			break;
		case 2097152:
			event = new ValueEvent(this, source, 2097152);
		}
		return event;
	}

	@Override
	public AuxSheet getSheetByIndex(int sheetId) {
		return this.sheetManager.getSheet(sheetId);
	}

	@Override
	public Object getCellData(int sheetId, int row, int column) {
		AuxSheet sheet = findSheet(sheetId);
		// Null both for a missing sheet and for an empty cell, which is why callers also check the
		// value's type.
		return sheet == null ? null : sheet
				.getDoorsUnit(row, column);
	}

	@Override
	public String getDisplayName() {
		return this.filePath;
	}

	@Override
	public void setCellStyle(int sheetId, int row, int column,
			Object value) {
		setValue(sheetId, row, column, value, 2);
	}

	@Override
	public synchronized void addChangeHandler(ValueListener listener) {
		if ((this.listeners != null) && (listener != null))
			this.listeners.remove(ValueListener.class, listener);
	}

	void setFallbackFontName(String name, boolean skipStore) {
		this.fallbackFontName = name;
		if (skipStore)
			return;
		setCellData(0, 1, 13, name);
	}

	@Override
	public void setHidden(boolean hidden) {
		// When editable, the state is also mirrored into edit bit 2; -3 clears just that bit.
		this.options = hidden ? this.options | 0x40000000 : this.options & ~0x40000000;
		if (this.editable)
			if (hidden)
				this.flags |= 2;
			else
				this.flags &= -3;
	}

	@Override
	public byte[] stringToBytes(String text) {
		byte[] bytes;
		try {
			// The inverse of bytesToString: "A" gives two bytes, 0x41 then 0x00, and no byte-order
			// mark is written.
			bytes = text.getBytes("UTF-16LE");
		} catch (UnsupportedEncodingException e) {
			bytes = text.getBytes();
		}
		return bytes;
	}

	@Override
	public SheetData2 getEditor() {
		SheetData2 editor;
		// Built once and cached until refresh. An existing sheet with the first id of range 6 is
		// wrapped with mode 0; otherwise sheet 6 is fetched through getSheet and wrapped with mode
		// 1.
		if (this.rowCache != null)
			editor = this.rowCache;
		else {
			AuxSheet sheet = findSheet(
					SheetConstants.sheetIdRanges[6][0]);
			if (sheet != null) {
				editor = new SheetData2(sheet, 0);
				this.rowCache = editor;
			} else {
				editor = new SheetData2(getSheet(6), 1);
				this.rowCache = editor;
			}
		}
		return editor;
	}

	@Override
	public AuxSheet findSheet(int sheetId) {
		return this.sheetManager.findSheet(sheetId);
	}

	@Override
	public Object getProperty(String key) {
		// The settings cell is parsed only while the table is null, so once a table exists, later
		// changes to the cell are not read again.
		if (this.properties == null)
			parseProperties();
		return this.properties != null ? this.properties.get(key)
				: null;
	}

	@Override
	public void setDirty(boolean load) {
		// The default fonts are the theme's: its latin default (the one TextFontCache's latin font
		// set falls back to) and its fallback font (the set's Asian font).
		if (load) {
			// When loading, each stored setting is kept without rewriting it (skipStore is true).
			// A missing or wrongly typed setting takes the theme default, which is then written
			// back. A stored charset is written back again only when DocumentHandler has an active
			// document.
			Object value = getCellData(0, 1, 12);
			if ((value instanceof String))
				setLatinFontName((String) value, true);
			else
				setLatinFontName(Theme.fontFallbackChain[2], false);
			value = getCellData(0, 1, 13);
			if ((value instanceof String))
				setFallbackFontName((String) value, true);
			else
				setFallbackFontName(Theme.primaryFontName, false);
			value = getCellData(0, 1, 14);
			int stored;
			if ((value instanceof Integer)) {
				stored = ((Integer) value).intValue();
				if (DocumentHandler.activeDocument != null)
					setSelectedIndex(stored, false);
				else
					setSelectedIndex(stored, true);
			} else {
				setSelectedIndex(defaultCharset(), false);
			}
		} else {
			// When not loading, load (false) is passed as skipStore, so all three theme defaults
			// are written into sheet 0.
			setLatinFontName(Theme.fontFallbackChain[2], load);
			setFallbackFontName(Theme.primaryFontName, load);
			setSelectedIndex(defaultCharset(), load);
		}
		// Fonts are resolved only after the names and charset are settled, because each cache
		// lookup uses both; size 0 is passed every time.
		this.defaultFont = ((FamilyFont) TextFontCache.getFontWithSize(
				this.latinFontName, 0, this.charset));
		this.fallbackFont = ((FamilyFont) TextFontCache.getFontWithSize(
				this.fallbackFontName, 0, this.charset));

		// The current font is taken to be the fallback font, so secondaryFont is looked up with
		// the same name and charset as fallbackFont, and symbolFont shares fallbackFont's
		// instance.
		this.currentFontName = this.fallbackFontName;

		this.currentFont = this.fallbackFont;

		this.secondaryFont = ((FamilyFont) TextFontCache.getFontWithSize(
				this.currentFontName, 0, this.charset));
		this.primaryFont = this.defaultFont;
		this.symbolFont = this.fallbackFont;
	}

	@Override
	public int getSheetCount() {
		// Returns the raw options word with its status bits included, as getBookId does.
		return this.options;
	}

	@Override
	public int getBookId() {
		return this.options;
	}

	@Override
	public AuxSheet getSheetAt(int sheetId) {
		AuxSheet result = null;
		// When bit 0x20000000 or 0x10000000 of options is set, the sheet comes only from the
		// manager's getSheet. Otherwise findSheet is tried first and the WorkBook's sheet of that
		// id second. The found sheet's getAuxSheet is returned, or null if none was found.
		if ((!isSaved()) || (isLocked())) {
			AuxSheet sheet = getSheetByIndex(sheetId);
			if (sheet != null)
				result = sheet.getAuxSheet();
		} else {
			AuxSheet sheet = findSheet(sheetId);
			if (sheet != null)
				result = sheet.getAuxSheet();
			else if (this.workBook != null) {
				sheet = this.workBook.getSheet(sheetId);
				if (sheet != null)
					result = sheet.getAuxSheet();
			}
		}
		return result;
	}

	public Hashtable<String, String> getStrings(boolean create) {
		// With create false, a missing table is returned as null.
		if ((this.strings == null) && (create))
			this.strings = new Hashtable();
		return this.strings;
	}

	@Override
	public void setFileName(String name) {
		this.editPassword = name;
	}

	@Override
	public int getRowHeight(int value) {
		// Replaces the whole options word with the argument and returns it; getOwner uses this to
		// give a new parent this document's options plus bit 0x20000000.
		this.options = value;
		return value;
	}

	@Override
	public WorkBook getWorkBook() {
		return this.workBook;
	}

	@Override
	public void setPath(String path) {
		if (this.host != null)
			this.host.setPassword(path);
	}

	@Override
	public AuxSheet getSheetView(int type) {
		AuxSheet view = null;
		// The mask keeps bits 0-4 and 15-31 and drops bits 5-14, so a flag such as 0x40 does not
		// change the type: 0x41 gives appType 1 while type still carries 0x40. Type 22 is handled
		// as type 1.
		int appType = type & 0xFFFF801F;
		if (type == 22)
			appType = 1;
		// Sheets of type 1 are taken from the normal template when it exists
		if (appType == 1) {
			// Bit 0x40 in type skips the template lookup; type 22 does not carry that bit, so it
			// still uses the template.
			if ((type & 0x40) == 0) {
				File templateFile = new File(DocumentManager.getDefaultTemplatePath()
						+ File.separator + "EIONormal.eit");
				if (templateFile.exists())
					try {
						SheetContext template = DocumentHandler
								.openDocumentFile(DocumentHandler
										.toPath(templateFile), false);
						if (template != null) {
							// the template's documents go into this binder; the id of the last
							// one copied comes back (-1 when nothing was copied)
							int sheetId = DocumentManager.mergeBinder(template,
									this, 1, -1, false, null);
							view = findSheet(sheetId);
						}
					} catch (Throwable e) {
						e.printStackTrace();
					} finally {
						// Import state is ended whether the template opened, returned null or
						// threw: the template's working document (the temp binder, kept out of
						// the document list) is dropped, as DocumentHandler.openDocumentFile
						// drops it when reading fails.
						DocumentManager.clearTempBinder();
					}
			}
		}
		// Without a template sheet, app types below 3 (negative ones included) use the sheet of
		// that id, and types 3 and above share sheet 26 tagged with the type.
		if (view == null) {
			if ((appType != 3) && (appType < 3))
				view = getSheet(appType);
			else {
				view = getSheet(26);
				view.setAppType(appType);
			}
		}
		// Listeners are told of the view with event type 64, 128 or 4096 for app types 1, 2 and 3.
		// Other types send no event, and the listeners' answer is not used here.
		if (appType == 1)
			setCellIfAbsent(64, view);
		else if (appType == 2)
			setCellIfAbsent(128, view);
		else if (appType == 3) {
			setCellIfAbsent(4096, view);
		}
		// Registration with the book is skipped for bit 0x40 and for type 22. Otherwise workBook
		// must be set, and the view's cell (0, 0) supplies the name as a String.
		if (((type & 0x40) == 0) && (type != 22))
			this.workBook.addApplication(appType, view.getID(),
					(String) view.getDoorsUnit(0, 0));
		return view;
	}

	/**
	 * Redraws the sheet view showing this document's book (MainApp's active table when it shows
	 * it: SheetView.invalidateView; force marks its layout as changed too).
	 */
	@Override
	public void updateView(boolean force) {
		emo.ss.view.SheetView view = emo.main.MainApp.getActiveTable();
		if (view != null && this.workBook != null && view.getModel() == this.workBook) {
			view.invalidateView(force);
		}
	}

	@Override
	public void updateView() {
		updateView(false);
	}

	/**
	 * Ends the cell edit in progress in the sheet view showing this book (as SheetController does
	 * for its action 218), so that its text is in the cell before a paste or a copy reads them.
	 */
	@Override
	public void finishEditing() {
		emo.ss.view.SheetView view = emo.main.MainApp.getActiveTable();
		if (view != null && this.workBook != null && view.getModel() == this.workBook && view.isCellEditorActive()) {
			view.finishEditing(new Object[0]);
		}
	}

	@Override
	public void refresh() {
		// Tear-down runs in this order: host, book, sheet manager and editor cache, then the
		// parent. The parent built by getOwner is its own parent, so its refresh stops there.
		// Afterwards sheetManager is null, so no method can look up a sheet any more.
		if (this.host != null) {
			this.host.clear();
			this.host = null;
		}
		this.sheetOrder = null;
		if (this.workBook != null) {
			this.workBook.dispose();
			this.workBook = null;
		}
		if (this.sheetManager != null) {
			this.sheetManager.release();
			this.sheetManager = null;
		}
		if (this.rowCache != null) {
			this.rowCache.clearAll();
			this.rowCache = null;
		}
		if ((this.parent != null) && (this.parent != this))
			this.parent.refresh();
		this.parent = null;
		this.owner = null;
		this.selection = null;
		// Every row of rawData and every slot of the listener list is nulled before the references
		// are dropped.
		if (this.rawData != null) {
			int rowCount = this.rawData.length;
			for (int j = 0; j < rowCount; j++) {
				Object[] row = this.rawData[j];
				if (row != null) {
					int cellCount = row.length;
					for (int m = 0; m < cellCount; m++)
						row[m] = null;
				}
				this.rawData[j] = null;
			}
			this.rawData = null;
		}
		if (this.listeners != null) {
			Object[] listenerList = this.listeners.getListenerList();
			if (listenerList != null) {
				int count = listenerList.length;
				for (int j = 0; j < count; j++)
					listenerList[j] = null;
			}
			this.listeners = null;
		}
		if (this.properties != null) {
			this.properties.clear();
			this.properties = null;
		}
		if (this.tags != null) {
			this.tags.clear();
			this.tags = null;
		}
		if (this.imageLibrary != null) {
			this.imageLibrary.dispose();
			this.imageLibrary = null;
		}
		if (this.strings != null) {
			this.strings.clear();
			this.strings = null;
		}
		this.defaultFont = null;
		this.fallbackFont = null;
		this.currentFont = null;
		this.secondaryFont = null;
		this.primaryFont = null;
		this.symbolFont = null;
		this.password = null;
		this.filePath = null;
		if (this.linkResolver != null)
			this.linkResolver = null;
		if (this.columnEditCommand != null)
			this.columnEditCommand = null;
		// Finally the caches held by CellValueUtil, TextFontCache and PatternIcons are cleared
		// through their class-level methods.
		CellValueUtil.reset();
		TextFontCache.clearCaches();
		PatternIcons.clearCache();
	}

	@Override
	public Sheet getSheetModel(int sheetId) {
		return this.workBook != null ? this.workBook.getSheet(sheetId) : null;
	}

	@Override
	public String getPath() {
		// The charset name used by bytesToString and stringToBytes.
		return "UTF-16LE";
	}

	@Override
	public void setActiveSheet(int mode) {
		this.displayMode = mode;
	}

	public boolean isLoaded2() {
		return this.loaded;
	}

	@Override
	public int getActiveSheetIndex() {
		// Returns -1 when there is no book.
		return this.workBook != null ? this.workBook.getActiveSheetID() : -1;
	}

	/** The counterpart of getActiveSheetIndex: makes the sheet of that id the book's active one. */
	@Override
	public void setActiveSheetIndex(int index) {
		if (this.workBook != null)
			this.workBook.setActiveSheet(index);
	}

	/**
	 * The document's name: its title (the file name). Nothing in the code calls it; the interface
	 * declares it beside getTitle.
	 */
	@Override
	public String getDocName() {
		return getTitle();
	}

	@Override
	public String getTitle() {
		String title;
		if (this.filePath == null)
			title = "";
		else {
			// Takes the part after the last '/' or platform separator, whichever comes later:
			// "docs/a.eio" gives "a.eio". A path with neither gives index -1, so it is returned
			// whole.
			int index = Math.max(this.filePath.lastIndexOf("/"),
					this.filePath.lastIndexOf(File.separator));
			title = this.filePath.substring(index + 1, this.filePath.length());
		}
		return title;
	}

	@Override
	public String getSubtitle() {
		String title = getTitle();
		// Drops the last '.' and everything after it: "a.b.eio" gives "a.b", and a title without a
		// dot is returned unchanged.
		int index = title.lastIndexOf(46);
		return index != -1 ? title.substring(0, index) : title;
	}

	@Override
	public String getDescription() {
		String directory;
		if (this.filePath == null)
			directory = "";
		else {
			// The trailing separator is kept, so "docs/a.eio" gives "docs/", and a bare file name
			// gives the empty string.
			int index = Math.max(this.filePath.lastIndexOf("/"),
					this.filePath.lastIndexOf(File.separator));
			if (index < 0) {
				directory = "";
			} else {
				String path = this.filePath;
				directory = path.substring(0, index + 1);
			}
		}
		return directory;
	}

	@Override
	public Vector<AuxSheet> getSheets() {
		Vector<AuxSheet> sheets = new Vector<AuxSheet>();
		int[] ids = this.sheetManager.getSheetIds();
		int count = ids.length;
		// Keeps only ids from 200000 to 465536 inclusive whose sheet has type 0, leaving out
		// 265537; the order follows getSheetIds.
		for (int j = 0; j < count; j++)
			if ((ids[j] >= 200000) && (ids[j] <= 465536)
					&& (this.sheetManager.findSheet(ids[j]).getType() == 0)
					&& (ids[j] != 265537))
				sheets.add(this.sheetManager.findSheet(ids[j]));
		return sheets;
	}

	@Override
	public int getCount() {
		return this.id;
	}

	@Override
	public boolean isValid() {
		return this.locked;
	}

	@Override
	public void save() {
		// Edit bit 1 is what hasChanges, isDirty and needsSave test.
		if (this.editable) {
			this.flags |= 1;
			this.flags |= 4;
		}
	}

	@Override
	public void close() {
		// Clears every edit bit, including bit 2, which mirrors the hidden state.
		if (this.editable)
			this.flags = 0;
	}

	public boolean hasChanges() {
		return (this.flags & 0x1) != 0;
	}

	/** Whether the document has edits (edit flag 1, as hasChanges). */
	@Override
	public boolean isDirty() {
		return hasChanges();
	}

	/**
	 * Sets the name getDisplayName answers (the file path); the book is renamed with it, as
	 * setName does.
	 */
	@Override
	public void setDisplayName(String newName) {
		setName(newName);
	}

	@Override
	public boolean isBusy() {
		return this.encrypted;
	}

	@Override
	public String getTag() {
		return this.password;
	}

	@Override
	public boolean isLoaded() {
		return this.backupEnabled;
	}

	@Override
	public boolean isOpen() {
		return this.hasCustomData;
	}

	@Override
	public Object[][] getCellGrid() {
		Object[][] grid = this.rawData;
		// With custom data, sheet 600001 row 6 holds the count in column 1 and then one triple per
		// entry starting at column 2: a count of 2 reads columns 2-4 and 5-7. A count that is not
		// an Integer falls back to rawData.
		if (this.hasCustomData) {
			AuxSheet sheet = findSheet(600001);
			Object value = sheet.getDoorsUnit(6, 1);
			if ((value instanceof Integer)) {
				int count = ((Integer) value).intValue();
				grid = new Object[count][];
				for (int j = 0; j < count; j++)
					grid[j] = new Object[] { sheet.getDoorsUnit(6, j * 3 + 2),
							sheet.getDoorsUnit(6, j * 3 + 2 + 1),
							sheet.getDoorsUnit(6, j * 3 + 2 + 2) };
			}
		}
		return grid;
	}

	@Override
	public int[] getColumnOffsets() {
		return this.sheetOrder;
	}

	@Override
	public String getLanguage() {
		return getDisplayName();
	}

	@Override
	public SheetContext getOwner() {
		// Built once: the new document is its own parent and has this document as its owner. Its
		// options become this document's with bit 0x20000000 set, so its isSaved is false and its
		// isModified is true.
		if (this.parent == null) {
			this.parent = new Document2();
			((Document2) this.parent).setParent(this.parent);
			((Document2) this.parent).owner = this;
			this.parent.getRowHeight(this.options | 0x20000000);
		}
		return this.parent;
	}

	private final DocumentOptions documentOptions = new DocumentOptions();

	/** The password asked before editing, as WorkBookReader gives it (setFileName). */
	private String editPassword;

	@Override
	public DocumentOptions getOptions() {
		return documentOptions;
	}

	@Override
	public String getDocumentInfo() {
		return editPassword;
	}

	/** Whether a paste skips its merged-destination check here; off unless set. */
	private boolean mergeCheckOff;

	@Override
	public boolean isMergeCheckOff() {
		return mergeCheckOff;
	}

	private final ClipboardState clipboardState = new ClipboardState();

	@Override
	public ClipboardState getClipboardState() {
		return clipboardState;
	}
	/** Set where the binder's stored paragraph offsets are not to be trusted; off unless set. */
	private boolean restoreOffset;

	@Override
	public boolean needRestoreOffset() {
		return restoreOffset;
	}
}
