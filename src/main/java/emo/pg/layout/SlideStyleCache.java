package emo.pg.layout;

import emo.pg.data.PresentationModel;
import emo.pg.layout2.GroupShape;
import emo.pg.undo.StyleRestoreEdit;
import emo.sheet.AuxSheet;
import emo.sheet.undo.UndoableEdit;
import emo.text.style2.AttributeArraySet;
import emo.text.style2.DocumentModel;
import emo.wp.model.AttrStyleManager;
import emo.wp.model.DocDoorsKit;

/**
 * The cache fields are static and shared by every instance; reset clears them for all.
 */
public final class SlideStyleCache {
	
	private static int cachedSheet;
	
	private static short[] cachedData = null;
	
	private static AuxSheet cachedKey = null;
	
	PresentationModel document;
	
	DocumentModel model;
	
	public SlideStyleCache(PresentationModel document) {
		this.document = document;
		model = document.getDocument5();
		
		// Seeding runs only while style row 1 is empty. NOTE1..NOTE8 go to rows 10..17. SHAPE ids
		// match no prefix, so SHAPE1..SHAPE8 go to rows 1..8.
		if (document.getSheet().getCellForWP(50, 1) == null) {
			ParagraphStyles helper = new ParagraphStyles(document);
			AttributeArraySet[] notes = helper.getSmallStyles();
			for (int i = 1; i < 9; i++) {
				setStyleData(notes[i-1].getAttributes(model), "NOTE" + String.valueOf(i), null);
			}
			AttributeArraySet[] shapes = helper.getLargeStyles();
			for (int i = 1; i < 9; i++) {
				setStyleData(shapes[i-1].getAttributes(model), "SHAPE" + String.valueOf(i), null);
			}
		}
	}
	
	/**
	 * return the number of columns of the style area in the aux sheet. An empty
	 * area counts as 18 columns; a count that is not a multiple of 18 gets 18 added.
	 */
	public int getPaddedColumnCount() {
		int len = model.getAuxSheet().getColumnCount(50);
		if (len == 0) {
			len = 18;
		}
		if (len % 18 != 0) {
			len += 18;
		}
		return len;
	}
	/**
	 * return the style index by the style name(such as TITLE8, SLIDE5, NOTE2 etc.).
	 */
	public int getStyleIndex(String id, GroupShape s) {
		// Only the last character is parsed, so levels run 0 to 9, and a non-digit there throws
		// NumberFormatException. With a source index of 18, TITLE8 maps to 26, SLIDE5 to 32 and
		// NOTE2 to 11. s is read only for TITLE and SLIDE ids.
		int index = Integer.parseInt(id.substring(id.length()-1));
		if (id.startsWith("NOTE")) {
			index += 9;
		} else if (id.startsWith("TITLE")) {
			index += s.getStyleIndex();
		} else if (id.startsWith("SLIDE")) {
			index += 9+s.getStyleIndex();
		}
		return index;
	}

	public static final short[] loadSheetData(AuxSheet s, int row) {
		short[] data = null;
		// Row 0 is read as row 1. The data is always fetched fresh; the cached row and sheet are
		// only recorded.
		if (row == 0) {
			row = 1;
		}
		data = (short[]) DocDoorsKit.getData(s, 50, row);
		if (row != cachedSheet || s != cachedKey) {
			cachedSheet = row;
			cachedKey = s;
		}
		return data;
	}
	

	/**
	 * set the style sheet data of the specific row of the style area.
	 * 
	 * @param index
	 *            row index in the style area
	 * @param style
	 *            the data to set
	 */
	public void setSheetData(int index, short[] style) {
		DocDoorsKit.setData(model, model.getAuxSheet(), 50, index, style);
		// A cached row of -1 marks the cache stale after a write.
		cachedSheet = -1;
	}
	
	/**
	 * The SLIDE rows are written first. Each TITLE row is then based on the SLIDE row of the same
	 * level.
	 */
	public void initStyles(GroupShape source) {
		ParagraphStyles helper = new ParagraphStyles(source.getDocument());
		AttrStyleManager asmgr = model.getAttributeStyleManager();
		AttributeArraySet[] slides = helper.getLevelStyles();
		for (int i = 0; i < 9; i++) {
			setStyleData(slides[i].getAttributes(null), "SLIDE"+String.valueOf(i), source);
		}
		AttributeArraySet[] titles = helper.getPlainStyles();
		for (int i = 0; i < 9; i++) {
			AttributeArraySet aas = new AttributeArraySet(titles[i].getAttributes(null));
			asmgr.setBasedStyle(aas, getStyleIndex("SLIDE"+String.valueOf(i), source));
			setStyleData(aas.getAttributes(null), "TITLE"+String.valueOf(i), source);
		}
	}
	
	/**
	 * The row is computed exactly as in getStyleIndex; source may be null only for ids other than
	 * TITLE and SLIDE.
	 */
	public void setStyleData(short[] styles, String id, GroupShape source) {
		int index = Integer.parseInt(id.substring(id.length()-1));
		if (id.startsWith("NOTE")) {
			index += 9;
		} else if (id.startsWith("TITLE")) {
			index += source.getStyleIndex();
		} else if (id.startsWith("SLIDE")) {
			index += 9+source.getStyleIndex();
		}
		DocDoorsKit.setData(model, model.getAuxSheet(), 50, index, styles);
		cachedSheet = -1;
	}

	/**
	 * Read out the data of the specific row of the style area in the aux sheet.
	 * Row 0 is read as row 1.
	 */
	public final short[] readRowData(int index) {
		if (index == 0) {
			index = 1;
		}
		// This overwrites the shared cachedData for every instance.
		cachedData = (short[]) DocDoorsKit.getData(document.getSheet(), 50, index);
		return cachedData;
	}
	
	/**
	 * The nine TITLE rows are read before being overwritten. They are consecutive from TITLE0's
	 * row, so the returned edit can restore them from that start row.
	 */
	public UndoableEdit buildStyleSet(GroupShape source) {
		ParagraphStyles helper = new ParagraphStyles(source.getDocument());
		AttributeArraySet[] titles = helper.getPlainStyles();
		AttrStyleManager asmgr = model.getAttributeStyleManager();
		short[][] data = new short[9][];
		for (int i = 0; i < 9; i++) {
			int index = getStyleIndex("TITLE"+String.valueOf(i), source);
			data[i] = readRowData(index);
			AttributeArraySet aas = new AttributeArraySet(titles[i].getAttributes(null));
			asmgr.setBasedStyle(aas, getStyleIndex("SLIDE"+String.valueOf(i), source));
			setSheetData(index, aas.getAttributes(null));
		}
		return new StyleRestoreEdit(this, getStyleIndex("TITLE"+String.valueOf(0), source), data);
	}
	
	public PresentationModel getDocument() {
		return document;
	}

	public void reset() {
		model = null;
		document = null;
		cachedSheet = -1;
		cachedData = null;
		cachedKey = null;
	}
}
