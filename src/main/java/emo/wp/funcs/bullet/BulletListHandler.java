/*
 * Keeps the numbering of list paragraphs in a document consistent with their list definitions, and
 * carries those definitions through copy and paste. Each list lives in the document's auxiliary
 * sheet as a ParaFormat at slot 52, plus one CharFormat per level at slots 53 onward: one level
 * when isSingleLevel is true, nine otherwise. addOrFindItem and addOrFindItemEx find or allocate
 * these by list key. The constructor registers the handler as a document listener; insertUpdate,
 * remove with removeUpdate, and changedUpdate gather affected list ids and pass them to
 * updateLists, which walks each area and stores fresh counters through BulletUtils.setBulletAttrs.
 * The applying flag marks the handler's own edits so changedUpdate ignores them, and suspended and
 * noUndo silence the listeners.
 */
package emo.wp.funcs.bullet;

import emo.text.style2.ClipSupport;
import com.android.java.awt.Color;

import emo.draw.shape.ShapeObject;
import app.text.warp.GeometryUtil;
import emo.pg.layout.SlideLayoutUtils;
import emo.pg.layout2.ColorPalette;
import emo.sheet.AuxSheet;
import emo.sheet.CellOps;
import emo.sheet.SheetContext;
import emo.table.layout.CellSpan;
import emo.table.layout.RowGroup;
import emo.table.layout.SheetView;
import emo.text.handler.WpEditView;
import emo.text.style2.AttrStyleHelper;
import emo.text.style2.AttributeArraySet;
import emo.text.style2.DocElement;
import emo.text.style2.ClipHandler;
import emo.text.style2.DocumentListener;
import emo.text.style2.DocumentModel;
import emo.text.style2.ElementHandler2;
import emo.text.style2.ElementCursor;
import emo.text.style2.ElementInfo;
import emo.unit.UnitUtil;
import emo.numbering.BulletContext;
import emo.wp.action.EditOps;
import emo.wp.border.BorderShadingUtil;
import emo.wp.funcs.WPEditUtil;
import emo.wp.model.AttrStyleManager;
import emo.wp.model.DocDoorsKit;
import emo.wp.model.MUtilities;
import emo.wp.model.Tracker;
import emo.wp.model.WPClipItemInfo;
import emo.wp.model.WPDocument;

import java.util.ArrayList;
import java.util.Random;

import unnamed.BaseImage;

public class BulletListHandler implements DocumentListener, ClipHandler, ElementHandler2 {
	
	protected DocumentModel document;
	/**
	 * While true, the listener callbacks and remove return early; suspend sets it and resume
	 * clears it.
	 */
	protected boolean suspended;
	protected AttrStyleManager styleManager;
	
	/**
	 * True while this handler writes paragraph attributes itself, so changedUpdate ignores the
	 * change events those writes raise. refreshParagraph and updateLists clear it only when they
	 * were the ones that set it, so nested calls leave it on.
	 */
	protected boolean applying;
	protected boolean noUndo;
	/**
	 * List ids that remove and onListRemoved gather before content disappears; removeUpdate
	 * renumbers those lists and then drops the list.
	 */
	protected ArrayList<Integer> pendingList;
	/**
	 * When true, updateLists still renumbers but does not fire the change event covering the
	 * renumbered span.
	 */
	protected boolean keepNumbering;
	/**
	 * Set around the updateLists call at the end of paste, and by setPasting.
	 */
	protected boolean pasting;
	
	/**
	 * Snapshot from the tracker taken by saveRevisionSettings, with the style manager's revision
	 * view mode stored beside it.
	 */
	protected int[] revisionSettings;
	protected int revisionViewMode;
	/**
	 * Per-list entries that getCachedEntry builds during one refreshParagraph pass; clearCache
	 * drops them when the pass ends.
	 */
	protected ArrayList<Object> cachedEntries;
	
	/**
	 * Plain-text content: levels are forced to 0, indents and tabs are left alone, and the '\f'
	 * checks on paragraph ends are skipped.
	 */
	protected boolean plainMode;
	
	protected boolean hideNumbers;
	
	/**
	 * updateRange takes the hasBulletAt branch only when this is 0; it starts at -1.
	 */
	protected int lastState = -1;

	/**
	 * Derives plainMode from the document's content type and registers as a listener, so the
	 * document must already provide its attribute style manager.
	 */
	public BulletListHandler(DocumentModel document) {
		super();
		this.document = document;
		this.styleManager = document.getAttributeStyleManager();
		this.plainMode = BulletUtils.isWhitespaceCode(document.getContentType());
		this.document.addDocumentListener(this);
	}
	
	/**
	 * Same as the first constructor, except that the caller gives plainMode.
	 */
	public BulletListHandler(DocumentModel document, boolean plainMode) {
		super();
		this.document = document;
		this.styleManager = document.getAttributeStyleManager();
		this.plainMode = plainMode;
		this.document.addDocumentListener(this);
	}

	/**
	 * Searches a flat list of five-element records and returns the record number, not the element
	 * index. With ten elements there are two records; a match on listId at element 5 and level at
	 * element 6 returns 1. Returns -1 when no record matches.
	 */
	private int indexOfEntry(int listId, byte level, ArrayList list) {
		int n = list.size() / 5;
		for (int i = 0; i < n; i++) {
			if (listId == ((Integer)list.get(i * 5)).intValue()
					&& level == ((Integer)list.get(i * 5 + 1)).intValue()) {
				return i;
			}
		}
		
		return -1;
	}
	
	/**
	 * Gives pasted paragraphs new list ids. For each listed paragraph in [offset, offset +
	 * length), its (list, level) pair is looked up in saves. The first hit creates a list from
	 * that record's formats and stores the new id in the record's fifth slot, so later paragraphs
	 * with the same pair share it. New ids are also appended to otherList, and a dstListId other
	 * than -1 overrides the assigned id.
	 */
	private void collectItems(DocumentModel document, long offset, long length, int dstListId, ArrayList<Object> saves, ArrayList<Integer> otherList) {
		ElementCursor cursor;
		DocElement paragraph;
		AttributeArraySet left;
		int listId;
		byte level;
		int index;
		ParaFormat parag;
		CharFormat[] chars;
		int newListId;
		AttributeArraySet attrs;
		int oldNumberId;
		int numberId;
		
		// A negative offset leaves the cursor null, so the loop never runs.
		cursor = offset < 0 ? null : document.getParagraphPath(offset);
		long end = offset + length;
		
		while (cursor != null) {
			paragraph = cursor.getChild();
			if (paragraph == null) {
				break;
			}
			if (cursor.getStartOffset5() >= end) {
				break;
			}
			// Advancing the cursor before the checks below keeps the continue statements from
			// revisiting the same paragraph.
			cursor = cursor.next();
			
			left = new AttributeArraySet(paragraph, document);
			// Paragraphs with hidden numbers count as unlisted here.
			listId = styleManager.isHideBulletNumber(left) ? -1 : styleManager.getParaBNIndex(left);
			
			level = listId < 0 ? -1 : styleManager.getBNLevel(left);
			if (level < 0) {
				continue;
			}
			if (listId < 0) {
				continue;
			}
			index = indexOfEntry(listId, level, saves);
			if (index != -1) {
				newListId = ((Integer)saves.get(index * 5 + 4)).intValue();
				if (newListId == -1) {
					parag = (ParaFormat)saves.get(index * 5 + 2);
					chars = new CharFormat[]{(CharFormat)saves.get(index * 5 + 3)};
					// A deeper level becomes a list of its own at level 0. The clone leaves the
					// shared ParaFormat in saves unchanged, and key 0 makes addOrFindItem draw a
					// fresh key, so each such level gets a new list instead of matching an
					// existing one by key.
					if (level != 0) {
						parag = (ParaFormat)parag.clone();
						parag.setListKey(0);
					}
					newListId = addItem(document, parag, chars);
					saves.set(index * 5 + 4, Integer.valueOf(newListId));
					otherList.add(Integer.valueOf(newListId));
				}
				attrs = new AttributeArraySet();
				
				styleManager.setBNIndex(attrs, dstListId == -1 ? newListId : dstListId);
				
				if (level != 0) {
					styleManager.setBNLevel(attrs, (byte)0);
				}
				// Merges the new list attributes into the paragraph's set; the id is written back
				// only when the merge produced a different one.
				oldNumberId = paragraph.getAttrsID();
				numberId = styleManager.addAttrToElement(paragraph, null, attrs);
				if (numberId != oldNumberId) {
					paragraph.setAttrsID(numberId, document);
				}
			}
		}
		
		styleManager.resetAttrMemory();
		
	}
	
	/**
	 * Brings list listId from the clip into the document and returns its local index, or -1 for a
	 * negative id. Level formats are cloned, styles named in the clip are resolved to local style
	 * positions, and palette colors become RGB values. BulletUtils.findMatchingListId then reuses
	 * an existing list whose levels match; only when none matches are the formats cloned into the
	 * document's sheet and added as a new list.
	 */
	public static int pasteItem(DocumentModel document, int listId, WPClipItemInfo clip, long startPos) {
		if (listId < 0) {
			return -1;
		}
		
		AuxSheet dstSheet = document.getAuxSheet();
		
		int srcSheetId = clip.getAusSheetID();
		AuxSheet srcSheet = clip.getClipBinder().findSheet(srcSheetId);
		CharFormat[] chars;
		int count;
		ParaFormat parag = (ParaFormat)clip.getRootObject(srcSheetId, 1, 52, listId);
		
		AttrStyleManager attrManager = document.getAttributeStyleManager();
		
		int position;
		
		// One stored level format for single-level lists and nine otherwise; the same rule sizes
		// every format array in this class.
		count = parag.isSingleLevel() ? 1 : 9;
		chars = new CharFormat[count];
		int schemeId = clip.getColorSchemecol();
		ColorPalette colorScheme = (ColorPalette)clip.getRootObject(clip.getColorSchemeSheetID(), 1, 36, schemeId);
		for (int i = 0; i < count; i++) {
			
			chars[i] = (CharFormat)clip.getRootObject(srcSheetId, 1, 53 + i, listId);

			// Works on a clone so that the conversions below leave the clip's stored format as it
			// was.
			chars[i] = (CharFormat)chars[i].clone();
			// copyItem stores a level's paragraph style by name; here the name becomes this
			// document's style position again and is then cleared.
			if (chars[i].getNameOther() != null) {
				position = attrManager.getStyleIndex(chars[i].getNameOther());
				chars[i].setPosition(position);
				chars[i].setNameOther(null);
			}
			applyColorScheme(colorScheme, chars[i]);
		}
		
		int itemIndex = BulletUtils.findMatchingListId(document, chars);
		
		ParaFormat parag2;
		if (itemIndex < 0) {
			parag2 = (ParaFormat)CellOps.cloneCellValue(parag, srcSheet, -1, dstSheet, -1, 0);
			for (int i = 0; i < count; i++) {
				chars[i] = (CharFormat)CellOps.cloneCellValue(chars[i], srcSheet, -1, dstSheet, -1, 0);
			}
			// Outside text-area content the list is reduced to a single level, with no parent list
			// and no section restart, and its style nibble is set to 4.
			if (!EditOps.isTextAreaType(document.getContentType())) {
				parag2.setObjectId(-1);
				parag2.setSectionRestart(false);
				parag2.setSingleLevel(true);
				parag2.setStyleNibble((byte)4);
			}
			// Key 0 lets addOrFindItem draw a fresh key, so the pasted list cannot join an
			// existing one through a shared key.
			if(BulletUtils.isParaContentType(document.getContentType()))
			parag2.setListKey(0);
			itemIndex = addItem(document, parag2, chars);
		}
		
		return itemIndex;
	}
	
	/**
	 * Delegates to the document's handler 5, which must be a BulletListHandler; the returned index
	 * is where the list was found or stored.
	 */
	public static int addItem(DocumentModel document, ParaFormat parag, CharFormat[] chars) {
		return ((BulletListHandler)document.getHandler(5)).addOrFindItem(parag, chars);
	}
	
	/**
	 * Copies list listIndex and its level formats into the clip binder and returns the index it
	 * got there, or -1 for a negative index. Each copied level that refers to a paragraph style by
	 * position gets that style's name instead, with position -1, because positions hold only
	 * within the source document. pasteItem does the reverse.
	 */
	public static int copyItem(DocumentModel document, int listIndex, WPClipItemInfo clip) {
		int result = -1;
		
		if (listIndex >= 0) {
			AuxSheet srcSheet, dstSheet;
			int srcSheetId;
			srcSheet = document.getAuxSheet();
			srcSheetId = srcSheet.getID();
			dstSheet = clip.getClipBinder().findSheet(srcSheetId);
			
			result = CellOps.copyCellByOwner(srcSheet, 52, listIndex, clip.getClipBinder(), 52, -1, 0);
			ParaFormat parag;
			parag = (ParaFormat)DocDoorsKit.getData(srcSheet, 52, listIndex);
			int count;
			Object value;
			CharFormat style;
			AttrStyleManager attrManager = document.getAttributeStyleManager();
			int position;
			String nameOther;
			
			count = parag.isSingleLevel() ? 1 : 9;
			for (int i = 0; i < count; i++) {
				value = srcSheet.getCellObject(53 + i, listIndex);
				value = CellOps.cloneCellValue(value, srcSheet, -1, dstSheet, -1, 0);
				dstSheet.modifyCellObject(53 + i, result, value);

				style = (CharFormat)value;
				position = style.getPosition();
				if (position >= 0) {
					nameOther = position >= 0 
							? attrManager.getStyleName(position) : null;
					style.setPosition(-1);
					style.setNameOther(nameOther);
				}
			}
			
		}
		
		return result;
	}
	
	/**
	 * Copies every list id stored in clip.listIndex into the clip binder and describes each copy
	 * with seven ints, which paste reads back: [0] = 1, [1] = 0x3C0000, [2] = source sheet id, [3]
	 * = 52, [4] = index in the clip, [5] = 52 plus the level count, [6] = -1. A nine-level list
	 * copied to clip index 4 yields {1, 0x3C0000, id, 52, 4, 61, -1}. Returns null without a clip
	 * or without list ids.
	 */
	private static int[][] buildListInfo(DocumentModel document, long offset, WPClipItemInfo clip) {
		if (clip == null) {
			return null;
		}
		int[] listIndex = clip.listIndex;
		if (listIndex == null) {
			return null;
		}
		
		int srcSheetId;
		AuxSheet srcSheet, dstSheet;
		int listIndexId;
		
		int n = listIndex.length;
		ParaFormat[] parags = new ParaFormat[n];
		
		// Three values per list, read back in the same order by the second loop through the end
		// counter.
		ArrayList<Integer> roots = new ArrayList<Integer>();
		srcSheetId = document.getAuxSheet().getID();
		srcSheet = document.getAuxSheet();
		dstSheet = clip.getClipBinder().findSheet(srcSheetId);
		for (int i = 0; i < n; i++) {
			listIndexId = CellOps.copyCellByOwner(srcSheet, 52, listIndex[i], clip.getClipBinder(), 52, -1, 0);
			roots.add(0x3C0000);
			roots.add(52);
			roots.add(listIndexId);
			parags[i] = (ParaFormat)DocDoorsKit.getData(srcSheet, 52, listIndex[i]);
			
			int count = parags[i].isSingleLevel() ? 1 : 9;
			Object value;
			for (int k = 0; k < count; k++) {
				value = srcSheet.getCellObject(53 + k, listIndex[i]);
				value = CellOps.cloneCellValue(value, srcSheet, -1, dstSheet, -1, 0);
				dstSheet.modifyCellObject(53 + k, listIndexId, value);
			}
		}
		
		int[][] listRoots = new int[n][7];
		int end = 0;
		for (int i = 0; i < n; i++) {
			int count = parags[i].isSingleLevel() ? 1 : 9;
			
			listRoots[i][0] = 1;
			listRoots[i][1] = roots.get(end++);
			listRoots[i][2] = srcSheetId;
			listRoots[i][3] = roots.get(end++);
			listRoots[i][4] = roots.get(end++);
			listRoots[i][5] = count + listRoots[i][3];
			listRoots[i][6] = -1;
		}
		
		return listRoots;
	}
	
	// Gives the list a random key that no other list in the sheet uses.
	public static void assignNewId(AuxSheet auxSheet, ParaFormat parag) {
		
		int count = DocDoorsKit.getColCount(auxSheet, 52);
		Random seed = new Random();
		int key = seed.nextInt();
		Object data;
		for (int i = 0; i < count; i++) {
			data = DocDoorsKit.getData(auxSheet, 52, i);
			if (data != null && key == ((ParaFormat)data).getListKey()) {
				key = seed.nextInt();
				i = 0;
			}
		}

		parag.setListKey(key);
	}

	/**
	 * Replaces a palette reference in a level format with a concrete color. When attribute -7 is
	 * present, its value indexes the palette, -7 is removed, and -303 receives the color's RGB
	 * value. If the palette has no color at that index, -7 is just removed. Null arguments, or a
	 * format without -7, change nothing.
	 */
	protected static void applyColorScheme(ColorPalette scheme, CharFormat style) {
		if (scheme == null || style == null) {
			return;
		}
		short[] entries = style.getShorts();
		Color color = null;
		if (AttrStyleHelper.containsAttribute(entries, -7)) {
			color = scheme.getColorAt(AttrStyleHelper.findAttributeValue(entries, -7));
			entries = AttrStyleHelper.removeAttribute(entries, -7);
			style.setShorts(color != null ? AttrStyleHelper.putAttribute(entries, -303, color.getRGB()) : entries);
		}
		
	}
	
	/**
	 * With shapes selected in non-plain content, their texts are refreshed; otherwise refreshLists
	 * clears list membership from the selected paragraphs.
	 */
	public static void applyBulletToSelection(WpEditView editor) {
		ShapeObject[] objects = GeometryUtil.toShapes(
				editor.getActionManager().getMediator(editor).getSelectedObjects(2));
		if (EditOps.hasShapes(objects) && !BulletUtils.isWhitespaceCode(editor.getDocument().getContentType())) {
			BulletUtils.refreshShapeTexts(editor, objects);
			
		} else {
			refreshLists(editor.getDocument(), editor.getSelectionArray2());
		}
		
	}
	
	/**
	 * Shifts every level of list dstListId by 21, converted with UnitUtil.roundToTwips, instead of
	 * moving one paragraph. toggleBullet uses it for a level-0 paragraph whose first counter is 0.
	 * Outdenting is allowed only while the base indent stays at or above 0; indenting is allowed
	 * only while more than 21 of width would remain. On success the new formats are stored, a swap
	 * edit is recorded, and the whole document is restyled.
	 */
	private void changeLevelAt(WpEditView editor, int dstListId, long offset, boolean remove) {
		DocElement start = document.getParagraph(offset);
		if (start == null) {
			return;
		}

		ParaFormat parag =
				(ParaFormat)DocDoorsKit.getData(document.getAuxSheet(), 52, dstListId);
		
		CharFormat[] chars;
		int count = parag.isSingleLevel() ? 1 : 9;
		chars = new CharFormat[count];
		for (int i = 0; i < count; i++) {
			chars[i] = (CharFormat)DocDoorsKit.getData(document.getAuxSheet(), 53 + i, dstListId);
			// Clones so that chars keeps the old values for the undo edit.
			chars[i] = (CharFormat)chars[i].clone();
			
		}
		byte level = styleManager.getBNLevel(start);
		float baseFirst;
		boolean hasFirst = AttrStyleHelper.containsAttribute(start, -327, document);
		// The paragraph's special indent is kept only when present and negative; otherwise the
		// base is the smaller of the level's left and right indents.
		baseFirst = hasFirst ? BulletUtils.getParaSpecialIndent(document, styleManager, start) : -1;
		if (hasFirst && baseFirst >= 0 || !hasFirst && baseFirst == -1) {
			baseFirst = Math.min(chars[level].getIndentLeft(), chars[level].getIndentRight());
		}
		float success;
		boolean can;
		if (remove) {
			success = -21f;
			// Example: a base of 10 gives 10 - 21 < 0, so nothing is outdented.
			can = !(baseFirst + success < 0);
		} else {
			float paraWidth = BulletUtils.getParaIndentWidth(document, styleManager, start, start.getStartOffset(document));
			// A paragraph reporting no indent width falls back to the gap between the level's left
			// and right indents.
			if (paraWidth == 0) {
				paraWidth = Math.abs(chars[level].getIndentLeft() - chars[level].getIndentRight());
			}

			DocElement section = document.getSection(BorderShadingUtil.resolveShapeOffset(editor, offset));
			// only indent further while the text keeps some width on the page
			can = !(21f >= styleManager.getPaperWidth(styleManager.getSectionPaper(section)) 
					- styleManager.getLeftMargin(styleManager.getSectionMargin(section))
					- styleManager.getRightMargin(styleManager.getSectionMargin(section))
					- baseFirst - styleManager.getParaRightIndent(start) - paraWidth);
			
			success = 21f;
		}
		
		if (can) {
			int factor = UnitUtil.roundToTwips(success); 
			ParaFormat parag2 = (ParaFormat)parag.clone();
			CharFormat[] chars2 = new CharFormat[count];
			for (int i = 0; i < count; i++) {
				chars2[i] = (CharFormat)chars[i].clone();
				// All three raw indents move by the same amount, so each level keeps its shape and
				// only shifts.
				chars2[i].setIndentLeftRaw(chars2[i].getIndentLeftRaw() + factor);
				chars2[i].setIndentRightRaw(chars2[i].getIndentRightRaw() + factor);
				chars2[i].setIndentFirstRaw(chars2[i].getIndentFirstRaw() + factor);
				DocDoorsKit.setData(document, document.getAuxSheet(), 53 + i, 
						dstListId, chars2[i]);
			}

			if (document.getUndoFlag()) {
				document.fireUndoableEditUpdate(new StyleSwapEdit(this, 
						dstListId, parag, chars, parag2, chars2));
			}
			// Any paragraph may show this list, so the whole text is restyled.
			document.styleChanged(0, document.getLength(0));
		}
		
	}
	
	/**
	 * Applies the given list formats to the selection's paragraphs, except when shapes are
	 * selected in non-plain content; then it does nothing.
	 */
	public static void applyItem(WpEditView editor, ParaFormat parag, CharFormat[] chars, boolean vanillaId, int level, BulletContext context) {
		if (!EditOps.hasShapes(GeometryUtil.toShapes(
				editor.getActionManager().getMediator(editor).getSelectedObjects(2)))
				|| BulletUtils.isWhitespaceCode(editor.getDocument().getContentType())) {
			long[] range = editor.getSelectionArray2();
			((BulletListHandler)editor.getDocument().getHandler(5)).applyItemToRanges(editor, range,
					parag, chars, vanillaId, level, context);
		}
		
	}
	
	/**
	 * Clears list membership from [start, end) as the single range {1, 0, start, end}; the true
	 * flag keeps the paragraphs' visible indent.
	 */
	public static void refreshRange(DocumentModel doc, long start, long end) {
		 ((BulletListHandler)doc.getHandler(5)).applyBulletAtRange(
				 new long[] {1, 0, start, end}, true);
	}
	
	protected static void refreshLists(DocumentModel doc, long[] range) {
		((BulletListHandler)doc.getHandler(5)).applyBulletAtRange(range, true);
	}
	
	/**
	 * Accepts a range that reaches or passes the end of the paragraph at offset. A range ending
	 * inside a paragraph is accepted only when it covers that paragraph minus its last character
	 * and, outside plainMode, that character is '\f'. Example: for a paragraph [10, 20), offset 10
	 * and length 9 end at 19 = 20 - 1, which is accepted if the character at 19 is '\f'. Returns
	 * false when no paragraph is found.
	 */
	private boolean isSingleParagraphRange(ElementInfo event, long offset, long length) {
		
		boolean newIsSingle = false;
		
		long end = offset + length;
		DocElement paragraph = document.getParagraph(offset);
		if (paragraph != null) {
			if (paragraph.getEndOffset(document) > end) {
				DocElement paragraph1 = document.getParagraph(end);
				if (paragraph1 == null) {
					return newIsSingle;
				}
				long start_ = paragraph1.getStartOffset(document);
				long end_ = paragraph1.getEndOffset(document);
				if (offset == start_ && end == end_ - 1
						&& (plainMode || document.getTextString(end, 1).charAt(0) == '\f')) {
				} else {
					return newIsSingle;
				}
			}

			newIsSingle = true;
		}
		
		return newIsSingle;
	}

	/**
	 * Decides whether list definitions go with a copy; when they do, stores the range's list ids
	 * in clip.listIndex for buildListInfo. Content types 15, 16 and 17 never copy lists. For other
	 * types nothing is copied when the range holds no list paragraph, when
	 * SlideLayoutUtils.useClipAttrs is set, or when no paragraph ids are found.
	 */
	private static boolean shouldCopyList(DocumentModel document, long offset, long length, WPClipItemInfo clip) {
		boolean copyList = true;
		
		int contentType = document.getContentType();
		if (contentType == 15
				|| contentType == 16
				|| contentType == 17) {
			copyList = false;
		} else {
			if (BulletUtils.hasListAttr(document.getParagraph(offset).getAttributes(), document)
					|| BulletUtils.getRangeListIds(document, offset, length).length > 0) {
			} else {
				return false;
			}
			
			if (SlideLayoutUtils.useClipAttrs) {
				
				return false;
			}
		
			int[] listIndex;
			// The copied range as one selection range ({count, -, start, end}); the empty array
			// the code had made collectParaIds read past its end.
			listIndex = BulletUtils.collectParaIds(document, new long[] {1L, 0L, offset, offset + length});

			if (listIndex == null || listIndex.length < 1) {
				return false;
			}
			
			clip.listIndex = listIndex;
		}
		
		return copyList;
		
	}

	/**
	 * Derives counters from the previous paragraph of the same list, passed as start. A match
	 * level of 0 or less returns null so the caller falls back to findSequence, and 2 starts over
	 * with zeros. If start was as deep or deeper, its counters are copied, this level's count
	 * rises by one, and deeper levels reset when start was deeper; if start was shallower, its
	 * counters are copied unchanged. Example: start at level 1 with {3, 2, 0, ...} and level 0
	 * gives {4, 0, 0, ...}.
	 */
	private int[] computeSequence(DocElement start, ParaFormat parag, CharFormat[] chars, int listIndex, byte level, int startLevel) {
		int[] result = null;

		if (start == null || parag == null || chars == null
				|| level >= chars.length || chars[level] == null) {
			return result;
		}
		int existedIndex = styleManager.getBNIndex(start);
		int computeMode = BulletUtils.getItemMatchLevel(document, existedIndex, parag, listIndex);
		if (computeMode <= 0) {
			return null;
		}
		if (computeMode == 2) {
			result = new int[9];
			return result;
		}
		
		byte levelIndex;
		levelIndex = styleManager.getBNLevel(start);
		int[] previous;
		if (levelIndex >= level) {
			previous = styleManager.getParaListSequences(start, levelIndex);
			result = previous == null ? new int[9] : (int[])previous.clone();
			result[level]++;
			if (levelIndex > level) {
				for (int i = level + 1; i < 9; i++) {
					result[i] = 0;
				}
			}
		} else if (levelIndex >= 0) {
			previous = styleManager.getParaListSequences(start, levelIndex);
			if (previous != null) {
				result = (int[])previous.clone();
			}
		}
		
		return result;
	}

	// Walks backwards from range[1] to find the numbering the paragraph continues from.
	private int[] findPreviousSequence(ParaFormat parag, int listIndex, byte level, int startLevel, long[] range) {
		// range[0] bounds the search from below and range[1] is the current paragraph's offset.
		// Returns null when nothing lies before it within the bound, and zeros when a matching
		// list starts over or the path runs out. Otherwise the counters come from the nearest
		// earlier matching paragraph by the same rules as computeSequence; matches with run status
		// 0 or with no stored counters are skipped.
		if (range[0] == range[1]) {
			return null;
		}
		ElementCursor cursor;
		boolean inStrict = false;
		cursor = range[1] < 0 ? null : document.getParagraphPath(range[1]);
		if (cursor == null) {
			return null;
		}
		DocElement paragraph = cursor.getChild();
		if (paragraph == null) {
			// At the end of the area there is no paragraph at range[1], so the scan starts from
			// the paragraph before it.
			cursor = cursor.previous();
			inStrict = true;
			
			paragraph = cursor.getChild();
			if (paragraph == null) {
				return null;
			}
		}
		
		long nextEnd;
		if (range[0] == cursor.getStartOffset5()) {
			return null;
		}
		int[] result;
		long nextStart;
		int nextIndex;
		int startSequence;

		nextStart = range[1] - 1;
		DocElement next = null;
		// When range[1] is the start of its paragraph, that paragraph is stepped over so the scan
		// begins with the one before it.
		if (!inStrict && range[1] - 1 < cursor.getStartOffset5()) {
			next = cursor.getChild();
			cursor = cursor.previous();
		}
		byte tempLevel;
		while (cursor != null) {
			// nextStart still holds the start of the paragraph just examined; once it falls below
			// the bound, nothing earlier counts.
			if (nextStart < range[0]) {
				return null;
			}
			paragraph = cursor.getChild();
			if (paragraph == null) {
				return new int[9];
			}
			nextStart = cursor.getStartOffset5();
			// When there is a paragraph examined just before this one, its start is the end passed
			// to getRunStatus.
			if (next == null) {
				nextEnd = paragraph.getEndOffset(document);
			} else {
				nextEnd = next.getStartOffset(document);
			}
			cursor = cursor.previous();
			nextIndex = styleManager.getShowBNIndex(paragraph);
			startSequence = BulletUtils.getItemMatchLevel(document, nextIndex, parag, listIndex);
			
			if (startSequence > 0) {
				if (BulletUtils.getRunStatus(document, paragraph, nextStart, nextEnd) == 0) {
					continue;
				}
				
				if (startSequence == 2) {
					return new int[9];
				}
				
				tempLevel = styleManager.getBNLevel(paragraph);
				result = styleManager.getParaListSequences(paragraph, tempLevel);
				if (result == null) {
					continue;
				}

				if (tempLevel >= level) {
					result = (int[])result.clone();
					result[level]++;
					if (tempLevel > level) {
						for (int i = level + 1; i < 9; i++) {
							result[i] = 0;
						}
					}
					return result;
				}
				if (tempLevel >= 0) {
					result = styleManager.getParaListSequences(paragraph, tempLevel);
					if (result == null) {
						return new int[9];
					}
					return (int[])result.clone();
				}
			}
			next = paragraph;
		}
		
		return null;
	}
	
	/**
	 * Maps a pasted paragraph's list id to a local list and writes it into attribute -10 of attrs.
	 * containers and dstItems grow together on every call, one source id and one local id each, so
	 * a repeated source id reuses the local id found the first time. Example: source 3 first maps
	 * through pasteItem to 7, giving [3] and [7]; the next 3 finds index 0 and adds 7 again. A
	 * negative or unmapped id removes -10 and -54.
	 */
	public static short[] mapItemAttr(DocumentModel document, WPClipItemInfo clip, int srcItem, short[] attrs, ArrayList<Integer> containers, ArrayList<Integer> dstItems) {
		int newItem = -1;
		if (srcItem >= 0) {
			int index = -1;
			int n = containers.size();
			for (int i = 0; i < n; i++) {
				if (containers.get(i) == srcItem) {
					index = i;
					break;
				}
			}
			containers.add(srcItem);
			if (index == -1) {
				newItem = pasteItem(document, srcItem, clip, 0L);
			} else {
				newItem = dstItems.get(index);
			}
			
		} else {
			containers.add(-1);
		}
		dstItems.add(newItem);
		if (newItem >= 0) {
			attrs = AttrStyleHelper.putAttribute(attrs, -10, newItem);
		} else {
			attrs = AttrStyleHelper.removeAttribute(attrs, -10);
			attrs = AttrStyleHelper.removeAttribute(attrs, -54);
		}
		
		return attrs;
		
	}
	
	/**
	 * Moves each paragraph in the ranges one level shallower or deeper within list dstListId;
	 * paragraphs already at level 0 or level 8 stay put at the matching limit. Revision tracking
	 * is off meanwhile, list change events bracket the edit, and the touched lists are renumbered
	 * from the ranges' starts.
	 */
	private void applyLevelChange(int dstListId, long[] range, boolean remove) {
		Tracker tracker = ((WPDocument)document).getTracker();
		boolean revision = tracker.isDoRevision();
		tracker.setDoRevison(false);
		
		ArrayList<Integer> ids = new ArrayList<Integer>();
		long[] startRange = BulletListHandler.startRanges(document, range);
		BulletUtils.fireListChangeRanges(document, this, startRange, ids, true, false);
		
		DocElement paragraph;
		ElementCursor cursor;
		long offset;
		int index;
		long sectionEnd, end;
		CharFormat[] chars;
		int count;
		try {
			applying = true;
			ids.add(Integer.valueOf(dstListId));

			ParaFormat parag = (ParaFormat)DocDoorsKit.getData(document.getAuxSheet(), 52, dstListId);
			count = parag.isSingleLevel() ? 1 : 9;
			chars = new CharFormat[count];
			for (int i = 0; i < count; i++) {
				chars[i] = (CharFormat)DocDoorsKit.getData(document.getAuxSheet(), 53 + i, dstListId);
			}

			// Ranges come as {count, -, start1, end1, start2, end2, ...}. Each end is clipped to
			// its area's end, and an empty range widens to one character so the paragraph at the
			// caret is included.
			for (int i = 1, n = (int)range[0]; i <= n; i++) {
				offset = range[i * 2];
				sectionEnd = document.getAreaEndOffset(offset);
				end = range[i * 2 + 1];	
				end = Math.min(sectionEnd, end); 
				
				if (end == offset) {
					end = offset + 1;
				}
				
				cursor = offset < 0 ? null : document.getParagraphPath(offset);
				
				while (cursor != null) {
					paragraph = cursor.getChild();
					if (paragraph == null) {
						break;
					}
					offset = cursor.getStartOffset5();
					if (offset >= end) {
						break;
					}
					index = styleManager.getBNLevel(paragraph);
					if (remove && index > 0 || !remove && index < 8) {
						// The paragraph's length without its final mark, but at least one.
						long length = Math.max(1, paragraph.getLength(document) - 1);
						AttributeArraySet attrs = new AttributeArraySet();
						int listStyleId;
						byte newLevel;
						if (remove) {
							--index;
							newLevel = (byte)index;
						} else {
							++index;
							newLevel = (byte)index;
						}
						// When the new level names a paragraph style that the paragraph is not yet
						// based on, that style is applied and the list index and level are written
						// as Integer.MIN_VALUE and -1. Otherwise the list and level are set
						// directly, with indents reset outside plainMode.
						listStyleId = chars[newLevel].getPosition();
						if (listStyleId > -1) {
							if (styleManager.getBasedStyle(paragraph) != listStyleId) {
								document.setParagraphStyle(offset, length, listStyleId);
								styleManager.setBNIndex(attrs, Integer.MIN_VALUE);
								styleManager.setBNLevel(attrs, (byte)-1);
							} else {
								styleManager.setBNIndex(attrs, dstListId);
								styleManager.setBNLevel(attrs, newLevel);
							}
						} else {
							styleManager.setBNIndex(attrs, dstListId);
							styleManager.setBNLevel(attrs, newLevel);
							
							if (!plainMode) {
								setBulletIndent(paragraph, attrs, chars[newLevel].getIndentFirst());
							}
						}
						
						document.setParagraphAttributes(offset, length, attrs); 
					}
					cursor = cursor.next();
				}
			}
			
		} finally {
			applying = false;
			
		}
		
		updateLists(ids, false, startRange, false);
		
		BulletUtils.fireListChangeRanges(document, this, startRange, ids, false, false);

		tracker.setDoRevison(revision);
	}
	
	/**
	 * Puts every paragraph in the ranges into list dstListId. The level comes from the context
	 * unless the context is mixed, and a list with style nibble 0 keeps each paragraph's own
	 * level; plainMode and negative levels become 0. Each paragraph's old list and that list's
	 * parent are added to ids, so those lists are renumbered too.
	 */
	private void applyToRanges(long[] range, BulletContext context, ParaFormat parag, CharFormat[] chars, int dstListId, boolean toggle, int hintLevel) {
		int shapeList;
		byte level;
		context.isApplyAll();
		boolean none = context.isMixed();
		boolean keep = context.isBulleted();
		if (!none) {
			shapeList = keep ? context.getListIndex() : -1;
			level = context.getLevel();
		} else {
			shapeList = -1;
			level = -1;
		}
		if (parag.getStyleNibble() == 0) {
			level = -1;
		}
		
		ArrayList<Integer> ids = new ArrayList<Integer>();
		BulletUtils.addIdIfAbsent(ids, dstListId);
		long[] startRange = BulletListHandler.startRanges(document, range);
		BulletUtils.fireListChangeRanges(document, this, startRange, ids, true, true);
		
		DocElement paragraph;
		ElementCursor cursor;
		long offset;
		int index;
		long sectionEnd, end;
		byte tempLevel;
		
		ParaFormat tempPara;
		
		long length;
		AttributeArraySet attrs;
		int listStyleId;
		// Only the first range uses the area end of range[2]; later ranges look up their own area.
		sectionEnd = document.getAreaEndOffset(range[2]);
		try {
			applying = true;
			
			for (int i = 1, n = (int)range[0]; i <= n; i++) {
				offset = range[i * 2];
				end = Math.min(i == 1 ? sectionEnd : document.getAreaEndOffset(offset), range[i * 2 + 1]);
				
				if (end == offset) {
					end = offset + 1;
				}
				
				cursor = offset < 0 ? null : document.getParagraphPath(offset);
				
				while (cursor != null) {
					paragraph = cursor.getChild();
					if (paragraph == null) {
						break;
					}
					offset = cursor.getStartOffset5();
					if (offset >= end) {
						break;
					}
					
					cursor = cursor.next();
					index = styleManager.getShowBNIndex(paragraph);
					BulletUtils.addIdIfAbsent(ids, index);
					tempPara = (ParaFormat)DocDoorsKit.getData(document.getAuxSheet(), 52, index);
					if (tempPara != null) {
						BulletUtils.addIdIfAbsent(ids, tempPara.getObjectId());
					}

					tempLevel = (level >= 0) 
							? level 
							: styleManager.getBNLevel(paragraph);

					if (plainMode) {
						tempLevel = 0;
					} else if (tempLevel < 0) {
						tempLevel = 0;
					}
					length = Math.max(1, paragraph.getLength(document) - 1);
					attrs = new AttributeArraySet();
					// Clears the hidden-number flag so the new bullet shows.
					styleManager.setHideBulletNumber(attrs, false);

					listStyleId = chars[tempLevel].getPosition();
					if (listStyleId > -1) {
						if (styleManager.getBasedStyle(paragraph) != listStyleId) {
							document.setParagraphStyle(offset, length, listStyleId);
							styleManager.setBNIndex(attrs, Integer.MIN_VALUE);
							styleManager.setBNLevel(attrs, (byte)-1);
						} else {
							styleManager.setBNIndex(attrs, dstListId);
							styleManager.setBNLevel(attrs, tempLevel);
						}
					} else {
						styleManager.setBNIndex(attrs, dstListId);
						styleManager.setBNLevel(attrs, tempLevel);
						
						if (!plainMode) {
							setBulletIndent(paragraph, attrs, chars[tempLevel].getIndentFirst());
						}
					}
					
					document.setParagraphAttributes(offset, length, attrs);
					
				}
			}
			
		} finally {
			applying = false;
			
		}
		// The ranges' start offsets; updateLists reduces them to one per area.
		int n = (int)range[0];
		long[] endRange = new long[n];
		for (int i = 1; i <= n; i++) {
			endRange[i - 1] = range[i * 2];
		}
		updateLists(ids, false, endRange, true);
		
		BulletUtils.fireListChangeRanges(document, this, startRange, ids, false, true);
		
	}
	
	// Rewrites the stored numbering sequence attributes of the paragraphs in the range.
	protected boolean hasBulletAt(long[] range) {
		ElementCursor cursor;
		DocElement paragraph;
		short[] attrs;
		int[] sequences;
		int listId;
		byte listLevel;
		
		// range is {start, end}. Returns true when the path runs out of paragraphs before end, and
		// false otherwise.
		cursor = range[0] < 0 ? null : document.getParagraphPath(range[0]);
		while (cursor != null) {
			paragraph = cursor.getChild();
			if (paragraph == null) {
				return true;
			}
			if (cursor.getStartOffset5() >= range[1]) {
				return false;
			}
			cursor = cursor.next();
			attrs = paragraph.getOtherAttr();
			if (attrs == null) {
				continue;
			}
			sequences = BulletUtils.getBulletAttrs(paragraph);
			if (sequences == null) {
				continue;
			}
			// Attribute 32735 is removed from a copy. A listed paragraph then gets the counters of
			// levels 0 to its level at 16372 plus the level, and those of deeper levels removed.
			// Example: level 2 with {1, 3, 2, ...} writes 16372 = 1, 16373 = 3 and 16374 = 2, and
			// removes 16375 to 16380.
			attrs = AttrStyleHelper.removeAttribute((short[])attrs.clone(), 32735);
			
			listId = styleManager.getBNIndex(paragraph);
			listLevel = listId < 0 ? -1 : styleManager.getBNLevel(paragraph);
			
			if (listLevel >= 0 && listId >= 0) {
				for (int i = 0; i < listLevel + 1; i++) {
					attrs = AttrStyleHelper.putAttribute(attrs, i + 16372, sequences[i]);
				}
				for (int i = listLevel + 1; i < 9; i++) {
					attrs = AttrStyleHelper.removeAttribute(attrs, i + 16372);
				}

				paragraph.setOtherAttr(attrs);
				
			} else {
				paragraph.setOtherAttr(attrs);
			}
		}
		return false;
	}
	
	/**
	 * Returns counters for a paragraph of list listIndex at offset, searching back to
	 * sectionStart, or to the start of the paragraph's section when the list restarts per section.
	 * Missing formats, a level outside the format array, or a search that finds nothing all give
	 * zeros.
	 */
	public int[] findSequence(ParaFormat parag, CharFormat[] chars, int listIndex, byte level, long offset, int startLevel, long sectionStart, int hintLevel) {
		int[] result;
		
		if (parag == null || chars == null || level >= chars.length || chars[level] == null) {
			return new int[9];
		}
		
		long[] range = new long[] {sectionStart, offset};
		if (parag.isSectionRestart()) {
			range[0] = document.getSection(range[1]).getStartOffset(document);
		}
		result = findPreviousSequence(parag, listIndex, level, hintLevel, range);
		if (result == null) {
			result = new int[9];
		}
		
		return result;
		
	}

	/**
	 * hintLevel becomes 2 when the selection is not applied to everything and is not a single
	 * list, or when it is applied to everything but mixed. A list with the same key is overwritten
	 * in place only for an unmixed selection with vanillaId set and hint 0. Otherwise
	 * addOrFindItemEx finds or creates one, and it reuses a same-key list only when vanillaId is
	 * true. Revision tracking is off while the paragraphs change.
	 */
	public void applyItemToRanges(WpEditView editor, long[] rangeInput, ParaFormat inputParag, CharFormat[] inputChars, boolean vanillaId, int hintLevel, BulletContext context) {
		Tracker tracker = ((WPDocument)document).getTracker();
		boolean revision = tracker.isDoRevision();
		tracker.setDoRevison(false);

		boolean direct = context.isApplyAll();
		boolean none = context.isMixed();
		boolean keep = context.isBulleted();
		int shapeList = -1;
		if (!none && keep) {
			shapeList = context.getListIndex();
		}
		int dstListId;
		
		if (!direct) {
			if (shapeList < 0) {
				hintLevel = 2;
			}
		} else if (none) {
			hintLevel = 2;
		}

		int listIndex = BulletListHandler.findItemColumn(document.getAuxSheet(), inputParag);
		if (!none && listIndex >= 0 && vanillaId && hintLevel == 0) {
			setItemAtView(editor, listIndex, inputParag, inputChars);
		} else {
			listIndex = addOrFindItemEx(inputParag, inputChars, !vanillaId);
		}
		
		dstListId = listIndex;

		applyToRanges(rangeInput, context, inputParag, inputChars, dstListId, vanillaId, hintLevel);
		
		tracker.setDoRevison(revision);
		
	}
	
	/**
	 * Works from the paragraph at the first range's start. For a level-0 paragraph whose first
	 * counter is 0, the whole list's indentation shifts through changeLevelAt; otherwise the
	 * paragraphs change level through applyLevelChange. Nothing happens when no paragraph is
	 * found.
	 */
	public void toggleBullet(WpEditView editor, long[] rangeInput, boolean remove) {	
		DocElement paragraph;
		paragraph = document.getParagraph(rangeInput[2]);
		byte tempLevel;
		if (paragraph != null) {
			int tempListId = styleManager.getShowBNIndex(paragraph);
			tempLevel = tempListId < 0 ? -1 : styleManager.getBNLevel(paragraph);
			
			int[] sequence = styleManager.getParaListSequences(paragraph, tempLevel);
			if (tempLevel == 0 && sequence != null && sequence[0] == 0) {
				changeLevelAt(editor, tempListId, rangeInput[2], remove);
			} else {
				applyLevelChange(tempListId, rangeInput, remove);
			}
			
		}
		
	}
	
	public void suspend() {
		suspended = true;
		
	}

	public void resume() {
		suspended = false;
		
	}
	
	protected void initCache() {
		cachedEntries = new ArrayList<Object>();
	}
	
	/**
	 * Empties each entry before dropping the cache itself.
	 */
	protected void clearCache() {
		if (cachedEntries != null) {
			int n = cachedEntries.size();
			for (int i = 0; i < n; i++) {
				((ArrayList)cachedEntries.get(i)).clear();
				
			}

			cachedEntries.clear();
			cachedEntries = null;
		}
		
	}
	
	// Entry layout: list index, paragraph format, level formats, first and last paragraph seen, -1.
	protected ArrayList<Object> getCachedEntry(int listIndex) {
		if (cachedEntries == null) {
			cachedEntries = new ArrayList<Object>();
		}
		int n = cachedEntries.size();
		int found = -1;
		ArrayList<Object> entry = null;
		for (int i = 0; i < n; i++) {
			entry = (ArrayList<Object>)cachedEntries.get(i);
			if (listIndex == ((Integer)entry.get(0)).intValue()) {
				found = i;
				break;
			}
		}
		// A miss reads the list's formats from the sheet and appends a new entry with no
		// paragraphs seen yet. A list with no stored format returns null and is not cached, so
		// later calls look it up again.
		if (found == -1) {
			ParaFormat parag = (ParaFormat)DocDoorsKit.getData(document.getAuxSheet(), 52, listIndex);
			if (parag == null) {
				entry = null;
			} else {
				int count = parag.isSingleLevel() ? 1 : 9;
				CharFormat[] chars = new CharFormat[count];
				Object data;
				for (int i = 0; i < count; i++) {
					data = DocDoorsKit.getData(document.getAuxSheet(), 53 + i, listIndex);
					if (data != null) {
						chars[i] = (CharFormat)data;
					}
				}
				entry = new ArrayList<Object>();
				entry.add(Integer.valueOf(listIndex));
				entry.add(parag);
				entry.add(chars);
				entry.add(null);
				entry.add(null);
				entry.add(Integer.valueOf(-1));
				cachedEntries.add(entry);
			}
		}
		return entry;
	}
	
	/**
	 * Numbers the lists of the document's main text again (BulletHandler overrides it to walk the
	 * other text areas too). The flag is not read (nor by the override).
	 */
	public void refreshAll(boolean z) {
		refreshParagraph(0L);
	}

	/**
	 * Renumbers every list paragraph from offset to the end of its area. The cache lives only for
	 * this pass: initCache starts it empty and clearCache drops it in the finally block, so
	 * formats changed later are read afresh.
	 */
	public void refreshParagraph(long offset) {
		
		boolean outer = !applying;
		
		try {
			initCache();
			
			if (outer) {
				applying = true;
			}
			long[] range = new long[]{offset, 
					document.getAreaEndOffset(offset)};
			updateRange(range);
			
			styleManager.resetAttrMemory();
			
		} finally {
			clearCache();
			if (outer) {
				applying = false;
			}
			
		}
		
	}

	/**
	 * When lastState is not 0, computes and stores counters for each listed paragraph in
	 * [range[0], range[1]); when it is 0, hasBulletAt rewrites the stored counters instead.
	 * Returns true when the path runs out of paragraphs, and false when the range end is passed.
	 */
	private boolean updateRange(long[] range) {
		
		if (lastState != 0) {
			long offset = range[0];
			ElementCursor cursor;
			DocElement paragraph;
			
			cursor = range[0] < 0 ? null : document.getParagraphPath(range[0]);

			while (cursor != null) {
				paragraph = cursor.getChild();
				if (paragraph == null) {
					return true;
				}
				if (cursor.getStartOffset5() >= range[1]) {
					return false;
				}
				offset = cursor.getStartOffset5();
				cursor = cursor.next();
				int listIndex = styleManager.getShowBNIndex(paragraph);
				
				byte level = listIndex < 0 ? -1 : styleManager.getBNLevel(paragraph);
				
				if (level < 0) {
					continue;
				}
				if (listIndex < 0) {
					continue;
				}
				
				ArrayList<Object> entry = getCachedEntry(listIndex);
				if (entry == null) {
					continue;
				}
				
				ParaFormat parag = (ParaFormat)entry.get(1);
				CharFormat[] chars = (CharFormat[])entry.get(2);

				DocElement lastFirst = (DocElement)entry.get(3);
				DocElement lastLast = (DocElement)entry.get(4);
				
				// Slot 3 remembers the list's first paragraph in this pass and slot 4 its latest
				// one.
				if (lastFirst == null) {
					entry.set(3, paragraph);
				}
				entry.set(4, paragraph);
				
				int[] sequences;
				// The first paragraph of each list in a pass starts at zeros. Later ones continue
				// from the latest one through computeSequence, falling back to a backward search
				// bounded by the list's first paragraph. Example: three level-0 items of one list
				// with match level 1 get first-level counts 0, 1 and 2.
				if (lastLast == null) {
					sequences = new int[9];
				} else {
					sequences = computeSequence(lastLast, parag, chars, listIndex, level, styleManager.getParaLevel(paragraph));
				}
				if (sequences == null) {
					sequences = findSequence(parag, chars, listIndex, level, offset, 
							styleManager.getParaLevel(paragraph), lastFirst != null ? lastFirst.getStartOffset(document) : range[0], 1);
				}

				BulletUtils.setBulletAttrs(paragraph, sequences, level);
				
			}
			
			return false;
		} else {
			return hasBulletAt(range);
		}
		
	}

	// Keeps one offset per area; of a header and a footer area only one is kept.
	protected static long[] dedupRanges(DocumentModel document, long[] range) {
		int n = range.length;
		if (n > 1) {
			long part;
			int index = -1;
			int index2 = -1;
			boolean unique;
			int j;
			long start;

			// Starts are compared by area. A repeated area folds its offset into the slot at the
			// matching position, keeping the smaller value. Example: {5, 40, 8}, where 5 and 8 are
			// in the area starting at 0 and 40 is in another, gives {5, 40}.
			ArrayList<Long> areaStarts = new ArrayList<Long>();
			for (int i = 0; i < n; i++) {
				start = document.getAreaStartOffset(range[i]);
				
				unique = true;
				j = 0;
				for (int m = areaStarts.size(); j < m; j++) {
					part = ((Long)areaStarts.get(j)).longValue();
					if (start == part) {
						unique = false;
						break;
					}
				}
				
				if (unique) {
					if (index == -1 && start == 1152921504606846976L) {
						index = i;
					}
					if (index2 == -1 && start == 2305843009213693952L) {
						index2 = i;
					}
					areaStarts.add(Long.valueOf(start));
				} else {
					range[j] = Math.min(range[j], range[i]);
				}
			}
			
			n = areaStarts.size();
			
			// When both special area starts were seen, the entry to leave out is the one whose
			// section comes later, or the one compared second on a tie; it is left out only when
			// the array shrinks below.
			if (index != -1 && index2 != -1) {
				if (document.getSectionIndex(range[index]) > document.getSectionIndex(range[index2])) {
					index2 = index;
				}
			} else {
				index2 = -1;
			}
			
			// A new array is built only when some area repeated; otherwise the input array is
			// returned.
			if (n < range.length) {
				long[] range2 = new long[n - (index2 == -1 ? 0 : 1)];
				j = 0;
				for (int i = 0; i < n; i++) {
					if (i == index2) {
						j = 1;
						continue;
					}
					range2[i - j] = range[i];
				}
				range = range2;
			}
		}
		
		return range;
	}
	
	/**
	 * Collects the start of each range pair and keeps one per area. Example: {2, 0, 10, 20, 50,
	 * 60} gives {10, 50} when the two offsets lie in different areas.
	 */
	protected static long[] startRanges(DocumentModel document, long[] range) {
		int n = (int)range[0];
		long[] starts = new long[n];
		for (int i = 1; i <= n; i++) {
			starts[i - 1] = range[i * 2];
		}
		
		return BulletListHandler.dedupRanges(document, starts);
	}
	
	/**
	 * Like startRanges, but with each end clipped to its area's end.
	 */
	protected static long[] endRanges(DocumentModel document, long[] range) {
		int n = (int)range[0];
		long[] ends = new long[n];
		for (int i = 1; i <= n; i++) {
			ends[i - 1] = Math.min(document.getAreaEndOffset(range[i * 2]), range[i * 2 + 1]);
		}
		
		return BulletListHandler.dedupRanges(document, ends);
	}
	

	/**
	 * Returns the first empty list slot, or the slot count so that the list is appended.
	 */
	private static int findFreeColumn(AuxSheet auxSheet) {
		int n = DocDoorsKit.getColCount(auxSheet, 52);
		Object data;
		for (int i = 0; i < n; i++) {
			data = DocDoorsKit.getData(auxSheet, 52, i);
			if (data == null) {
				return i;
			}
		}
		return n;
	}
	
	/**
	 * With a nonzero key, returns the slot of a list with the same key without touching its
	 * formats, and an empty sheet stores the list at slot 0. With key 0, or with no match, the
	 * list gets a free slot; key 0 is replaced by a random key that no stored list uses. The key
	 * is written into parag, and the undo edit is recorded before the formats are stored.
	 */
	public int addOrFindItem(ParaFormat parag, CharFormat[] chars) {
		int index = 0;

		AuxSheet auxSheet, dstSheet;
		auxSheet = document.getAuxSheet();
		dstSheet = auxSheet;
		int n = DocDoorsKit.getColCount(dstSheet, 52);
		int key = parag.getListKey();
		Object data;

		if (key != 0) {
			if (n == 0) {
				if (document.getUndoFlag()) {
					document.fireUndoableEditUpdate(new StyleApplyEdit(this,
							index, parag, chars));
				}
				BulletUtils.setItemFormats(document, index, parag, chars);
				return index;
			} else {
				for (int i = 0; i < n; i++) {
					data = DocDoorsKit.getData(dstSheet, 52, i);
					if (data != null && key == ((ParaFormat)data).getListKey()) {
						return i;
					}
				}
			}

		} else {
			Random seed = new Random();
			key = seed.nextInt();
			for (int i = 0; i < n; i++) {
				data = DocDoorsKit.getData(dstSheet, 52, i);
				if (data != null && key == ((ParaFormat)data).getListKey()) {
					key = seed.nextInt();
					i = 0;
				}
			}
		}

		index = BulletListHandler.findFreeColumn(dstSheet);

		parag.setListKey(key);

		if (document.getUndoFlag()) {
			document.fireUndoableEditUpdate(new StyleApplyEdit(this,
					index, parag, chars));
		}

		BulletUtils.setItemFormats(document, index, parag, chars);
	
		return index;		
	}

	/**
	 * Like addOrFindItem, except that a same-key match with toggle false has its formats
	 * overwritten in place and a swap edit recorded. With toggle true, or with no match, a new
	 * slot is taken. The key is kept only when parag.hasFixedKey() is true; otherwise a fresh
	 * random key replaces it, even a nonzero one.
	 */
	public int addOrFindItemEx(ParaFormat parag, CharFormat[] chars, boolean toggle) {
		ParaFormat item;
		CharFormat[] oldChars;
		int index = 0;

		DocumentModel doc;
		doc = document;

		AuxSheet auxSheet, dstSheet;
		auxSheet = doc.getAuxSheet();
		dstSheet = auxSheet;
		int n = DocDoorsKit.getColCount(dstSheet, 52);
		int key = parag.getListKey();
		Object data;
		if (key != 0) {
			if (toggle) {

			} else {
				if (n == 0) {
					if (doc.getUndoFlag()) {
						doc.fireUndoableEditUpdate(new StyleApplyEdit(this,
								index, parag, chars));
					}
					BulletUtils.setItemFormats(doc, index, parag, chars);
					return index;
				} else {
					for (int i = 0; i < n; i++) {
						data = DocDoorsKit.getData(dstSheet, 52, i);
						if (data != null
								&& key == ((ParaFormat)data).getListKey()) {
							item = (ParaFormat)data;
							int count = item.isSingleLevel() ? 1 : 9;
							oldChars = new CharFormat[count];
							for (int j = 0; j < count; j++) {
								oldChars[j] = (CharFormat)DocDoorsKit.getData(
										dstSheet, 53 + j, i);
							}
							index = i;
							if (doc.getUndoFlag()) {
								doc.fireUndoableEditUpdate(new StyleSwapEdit(
										this, index, item, oldChars, parag,
										chars));
							}
							BulletUtils.setItemFormats(doc, index, parag, chars);
							
							return index;
						}
					}
				}
			}
		}

		boolean fixedKey = parag.hasFixedKey();
		if (!fixedKey) {
			Random seed = new Random();
			key = seed.nextInt();
			for (int i = 0; i < n; i++) {
				data = DocDoorsKit.getData(dstSheet, 52, i);
				if (data != null && key == ((ParaFormat)data).getListKey()) {
					key = seed.nextInt();
					i = 0;
				}
			}
		}

		index = BulletListHandler.findFreeColumn(dstSheet);

		parag.setListKey(key);

		if (doc.getUndoFlag()) {
			doc.fireUndoableEditUpdate(new StyleApplyEdit(this,
					n, parag, chars));
		}

		BulletUtils.setItemFormats(doc, index, parag, chars);
		
		return index;
	}
	
	/**
	 * Puts the selected paragraphs into the list given by parag and chars; addOrFindItemEx with
	 * toggle true always gives it a new slot. The new list's object id points at the start
	 * paragraph's parent list, or at the start paragraph's own list when it has no parent. When
	 * that parent exists and the selection holds at most one list id, the whole run of paragraphs
	 * from the start showing the same list is switched; otherwise each paragraph in the ranges is
	 * switched. Only the list index and hide flag are written, so levels stay.
	 */
	public void applyBulletAtRange(long[] rangeInput, ParaFormat parag,
			CharFormat[] chars) {
		long sectionEnd, start, end, length;
		int[] listArray;
		int listId;
		DocElement paragraph;
		
		listArray = BulletUtils.collectParaIds(document, rangeInput);
		paragraph = document.getParagraph(rangeInput[2]);
		
		if (paragraph == null) {
			return;
		}
		
		int listId2 = styleManager.getShowBNIndex(paragraph);
		int parentListId = BulletUtils.getParentId(document, listId2);

		listId = addOrFindItemEx(parag, chars, true);
		
		AttributeArraySet attrs;
		attrs = new AttributeArraySet();

		styleManager.setBNIndex(attrs, listId);

		styleManager.setHideBulletNumber(attrs, false);
		parag.setObjectId(parentListId < 0 ? listId2 : parentListId);
		
		if (parentListId >= 0 && listArray.length <= 1) {
			start = rangeInput[2];
			sectionEnd = document.getAreaEndOffset(start);
			long offset2 = sectionEnd - 1;
			long end2 = Math.min(offset2, rangeInput[3]);
			long offset3 = -1;
			DocElement paragraph2 = document.getParagraph(start);
			if (paragraph2 != null
					&& styleManager.getShowBNIndex(paragraph2) == listId2) {
				offset3 = paragraph2.getStartOffset(document);
			}
			
			if (offset3 == -1) {
				offset3 = end2;
			} else {
				offset3 = Math.min(offset2, offset3);
			}
			
			// extend over the following paragraphs of the same list
			ElementCursor cursor = end2 < 0 ? null : document
					.getParagraphPath(end2);
			while (cursor != null) {
				paragraph2 = cursor.getChild();
				if (paragraph2 == null) {
					break;
				}
				
				if (styleManager.getShowBNIndex(paragraph2) != listId2) {
					break;
				}
				// end2 advances to each following paragraph of the same list until one differs or
				// the area's last position is reached; the +1 afterwards keeps that last paragraph
				// inside the written length.
				end2 = cursor.getStartOffset5();
				if (end2 >= offset2) {
					break;
				}
				
				cursor = cursor.next();
			}
			end2 += 1;
			length = Math.max(1, end2 - offset3);
			document.setParagraphAttributes(offset3, length, attrs);
			return;
		}
		
		for (int i = 1, n = (int)rangeInput[0]; i <= n; i++) {
			start = rangeInput[i * 2];
			sectionEnd = document.getAreaEndOffset(start);
			end = rangeInput[i * 2 + 1];
			end = Math.min(sectionEnd, end);
			
			if (end == start) {
				end = start + 1;
			}
			
			ElementCursor cursor = start < 0 ? null : document
					.getParagraphPath(start);

			while (cursor != null) {
				paragraph = cursor.getChild();
				if (paragraph == null) {
					break;
				}
				
				start = cursor.getStartOffset5();

				if (start >= end) {
					break;
				}
				
				length = Math
						.max(1, paragraph.getLength(document) - 1);
				
				document.setParagraphAttributes(start, length, attrs);
				
				cursor = cursor.next();
			}
			
		}
		
	}
	
	/**
	 * Removes list membership from the paragraphs in the ranges: index and level become -1, and
	 * outside plainMode the special indent type is cleared and the bullet's tab stop dropped. With
	 * ensurePrevious the visible indent is kept as the left indent; without it the left indents
	 * become 0. Neighbouring paragraphs with equal new attributes are written in one call. The
	 * affected lists are renumbered from the ranges' ends inside change events, with revision
	 * tracking off.
	 */
	public void applyBulletAtRange(long[] range, boolean ensurePrevious) {
		Tracker tracker = ((WPDocument)document).getTracker();
		boolean revision = tracker.isDoRevision();
		tracker.setDoRevison(false);
		
		float indent;
		long[] startRange = BulletListHandler.startRanges(document, range);
		long[] endRange = BulletListHandler.endRanges(document, range);
		ArrayList<Integer> ids = new ArrayList<Integer>();
		BulletUtils.fireListChangeRanges(document, this, startRange, ids, true, true);

		DocElement start;
		ElementCursor cursor;
		
		long offset;
		int listIndex;
		long end, end2;
		byte tempLevel;
		ParaFormat tempPara;
		long length;
		AttributeArraySet attrs;
		AttributeArraySet attrs2;
		
		short[] attrs1;
		ArrayList<Object> rangeAttributes;
		long rangeStart;
		long rangeEnd;
		long pos;
		try {
			applying = true;
			
			for (int i = 1, n = (int)range[0]; i <= n; i++) {
				offset = range[i * 2];
				end = Math.min(document.getAreaEndOffset(offset), range[i * 2 + 1]);

				if (end == offset) {
					end = offset + 1;
				}
				
				end2 = -1;
				// pending run: start, end, flag, attributes
				rangeAttributes = new ArrayList<Object>();
				
				cursor = offset < 0 ? null : document.getParagraphPath(offset);

				while (cursor != null && cursor.getStartOffset5() < end) {
					start = cursor.getChild();
					cursor = cursor.next();
					attrs1 = start.getAttributes(document);
					listIndex = styleManager.isHideBulletNumber(attrs1) ? -1 : styleManager.getBNIndex(new AttributeArraySet(attrs1));
					tempLevel = listIndex < 0 ? -1 : styleManager.getBNLevel(attrs1);
					
					if (listIndex >= 0 && tempLevel >= 0) {

						BulletUtils.addIdIfAbsent(ids, listIndex);
						tempPara = (ParaFormat)DocDoorsKit.getData(document.getAuxSheet(), 52, listIndex);
						if (tempPara != null) {
							BulletUtils.addIdIfAbsent(ids, tempPara.getObjectId());
						}

						// The pending run's attributes, compared below with this paragraph's to
						// decide between extending the run and writing it out.
						if (rangeAttributes.size() > 0) {
							attrs2 = (AttributeArraySet)rangeAttributes.get(3);
						} else {
							attrs2 = null;
						}

						length = Math.max(1, start.getLength(document) - 1);

						attrs = new AttributeArraySet();
						styleManager.setBNIndex(attrs, -1);
						styleManager.setBNLevel(attrs, (byte)-1);	

						pos = start.getStartOffset(document);
						
						if (cursor != null && cursor.getChild() != null) {
							end2 = cursor.getStartOffset5();
						} else {
							end2 = start.getEndOffset(document);
						}
						
						if (!plainMode) {
							if (ensurePrevious) {
								// where the paragraph's text starts (left indent plus first-line
								// indent), kept as its left indent once the list is gone
								indent = BulletUtils.getParaIndentWidth(document, 
										styleManager, start, pos);
							} else {
								indent = 0;
							}
							
							if (indent > 0) {
								styleManager.setParaLeftIndent(attrs, indent);
							} else if (!ensurePrevious) {
								styleManager.setParaLeftIndent(attrs, 0);
								styleManager.setParaLeftIndentByChar(attrs, 0);
							}
							styleManager.setParaSpecialIndentType(attrs, 0);
							CharFormat item = (CharFormat)DocDoorsKit.getData(
									document.getAuxSheet(), 
									53 + tempLevel, listIndex);
							if (item != null) {
								copyTabsFrom(attrs1, attrs, item.getIndentFirst());
							}
						}
						
						if (rangeAttributes.size() == 0) {
							rangeAttributes.add(0, Long.valueOf(pos));
							rangeAttributes.add(1, 
									Long.valueOf(pos + length));
							rangeAttributes.add(2, Boolean.TRUE);
							rangeAttributes.add(3, attrs);
						} else {
							rangeStart = ((Long)rangeAttributes.get(0)).longValue();
							// Equal attributes extend the run to this paragraph; different ones
							// write the run and start a new one here.
							if (attrs2.equalsAttributes(attrs)) {
								rangeAttributes.set(1, Long.valueOf(pos + length));
							} else {
								rangeEnd = ((Long)rangeAttributes.get(1)).longValue();
								document.setParagraphAttributes(rangeStart, rangeEnd - rangeStart, attrs2);
								rangeAttributes.set(0, Long.valueOf(pos));
								rangeAttributes.set(1, Long.valueOf(pos + length));
								rangeAttributes.add(2, Boolean.TRUE);
								rangeAttributes.add(3, attrs);
							}
						}
						
						BulletUtils.setBulletAttrs(start, null, 8);
					} else {
						// An unlisted paragraph ends the run, which is written at once; the call
						// after the loop writes any run still open at the range end.
						BulletUtils.applyPendingParaAttrs(document, rangeAttributes);
					}
				}

				BulletUtils.applyPendingParaAttrs(document, rangeAttributes);
			}
		} finally {
			applying = false;
		}
		
		updateLists(ids, false, endRange, true);
		BulletUtils.fireListChangeRanges(document, this, startRange, ids, false, true);
		
		tracker.setDoRevison(revision);

	}
	
	@Override
	public void dispose() {
		styleManager = null;
		document = null;
		pendingList = null;
	}
	
	/**
	 * Copies tab settings from attrs1 into attrs2 for a paragraph leaving or joining a list. A
	 * deleted-tab list is copied without the stop at indent. When the tab set holds any tab with
	 * flag 6, a set without those tabs is written and the will-delete list is given
	 * Float.MIN_VALUE; a tab set without such tabs is left as it is.
	 */
	protected void copyTabsFrom(short[] attrs1, AttributeArraySet attrs2, float indent) {
		float[] values;
		values = styleManager.getDeletedTabset(new AttributeArraySet(attrs1));
		if (values != null) {
			values = BulletUtils.removeTabStop(values, indent);
			styleManager.setDeletedTabset(attrs2, values);
		}

		short[] tabArray = styleManager.getTabset(new AttributeArraySet(attrs1));
		
		if (tabArray == null || tabArray.length <= 0) {
			return;
		}
		
		int tabNumber;

		int k;
		int j;
		int tabFlag;
		
		if (tabArray == null) {
			tabNumber = 0;
		} else {
			tabNumber = AttrStyleHelper.countAttrEntries(tabArray);
		}
		for (j = 0; j < tabNumber; j++) {
			if(ClipSupport.getAttributeFlags(tabArray, j) == 6) {
				break;
			}
		}
		
		// drop the tabs flagged 6 and keep the rest
		if(j < tabNumber) {
			short[] newTabs = new short[0];
			for (k = 0; k < tabNumber; k++) {
				tabFlag = ClipSupport.getAttributeFlags(tabArray, k);
				if (tabFlag != 6) {
					newTabs = emo.text.style2.ClipSupport.addAttribute(newTabs, 
							ClipSupport.getAttributeValue(tabArray, k), tabFlag,
							ClipSupport.getAttributeValueIndex(tabArray, k));
				}
			}
			styleManager.setWillDeletedTabset(attrs2, new float[]{Float.MIN_VALUE});
			styleManager.setTabset(attrs2, newTabs);
		}
		
	}
	
	/**
	 * Writes the same value into the four indent attributes and copies the paragraph's tabs
	 * without the bullet's stop; copyTabs does the same with attributes passed in directly.
	 */
	protected void setBulletIndent(DocElement paragraph, AttributeArraySet attrs, float indent) {
        styleManager.setParaLeftIndent(attrs, -2.1474836E09F);
        styleManager.setParaSpecialIndentValue(attrs, -2.1474836E09F);
        styleManager.setParaLeftIndentByChar(attrs, -2.1474836E09F);
        styleManager.setParaSpecialIndentByChar(attrs, -2.1474836E09F);
        copyTabsFrom(paragraph.getAttributes(document), attrs, indent);
	}
	
	protected void copyTabs(short[] attrs, AttributeArraySet attrs2, float indent) {
        styleManager.setParaLeftIndent(attrs2, -2.1474836E09F);
        styleManager.setParaSpecialIndentValue(attrs2, -2.1474836E09F);
        styleManager.setParaLeftIndentByChar(attrs2, -2.1474836E09F);
        styleManager.setParaSpecialIndentByChar(attrs2, -2.1474836E09F);
        copyTabsFrom(attrs, attrs2, indent);
	}
	
	/**
	 * Replaces the attributes of the paragraph at offset with an empty set and returns the length
	 * unchanged.
	 */
	@Override
	public long filter(long offset, long length) {
		AttributeArraySet attrs = BulletUtils.createEmptyAttrs();
		document.setParagraphAttributes(offset, 1L, attrs);
		return length;
	}
	
	/**
	 * Replaces the list ids of listed paragraphs in the range by position: a paragraph in
	 * oldIds[i] moves to newIds[i]. Levels, and paragraphs of other lists, stay as they are. The
	 * attribute id is written back only when the merge yields a different one.
	 */
	protected void updateAttrs(DocumentModel document, long offset, long length,
			int[] oldIds, int[] newIds) {
		long end = offset + length;
		ElementCursor cursor = offset < 0 ? null : document.getParagraphPath(offset);
		DocElement paragraph;
		AttributeArraySet oldAttrs;
		AttributeArraySet newAttrs;
		int listId, index, oldNumberId, numberId;
		
		byte level;
		
		while (cursor != null) {
			
			paragraph = cursor.getChild();
			
			if (paragraph == null) {
				break;
			}
			
			if (cursor.getStartOffset5() >= end) {
				break;
			}
			cursor = cursor.next();
			
			oldAttrs = new AttributeArraySet(paragraph, document);
			listId = styleManager.isHideBulletNumber(oldAttrs) ? -1 : styleManager.getParaBNIndex(oldAttrs);
			
			level = listId < 0 ? -1 : styleManager.getBNLevel(oldAttrs);
			if (level < 0) {
				continue;
			}
			if (listId < 0) {
				continue;
			}
			
			index = BulletUtils.indexOf(listId, oldIds);
			if (index != -1) {
				newAttrs = new AttributeArraySet();
				styleManager.setBNIndex(newAttrs, newIds[index]);

				oldNumberId = paragraph.getAttrsID();
				numberId = styleManager.addAttrToElement(paragraph, null, newAttrs);
				if (numberId != oldNumberId) {
					paragraph.setAttrsID(numberId, document);
				}
			}
			
		}
		
		styleManager.resetAttrMemory();
	}

	/**
	 * Overwrites the formats of list listIndex with parag and chars, and records a swap edit
	 * holding the formats read before the overwrite. Nothing happens for a negative index.
	 */
	protected void setItemAtView(WpEditView editor, int listIndex, ParaFormat parag, CharFormat[] chars) {
		if (listIndex < 0) {
			return;
		}
		ParaFormat item = (ParaFormat)DocDoorsKit.getData(document.getAuxSheet(), 52, listIndex);
		CharFormat[] oldChars;
		int count = item.isSingleLevel() ? 1 : 9;
		oldChars = new CharFormat[count];
		for (int i = 0; i < count; i++) {
			oldChars[i] = (CharFormat)DocDoorsKit.getData(document.getAuxSheet(), 53 + i, listIndex);
		}
	
		BulletUtils.setItemFormats(document, listIndex, parag, chars);
		
		if (document.getUndoFlag()) {
			document.fireUndoableEditUpdate(new StyleSwapEdit(this, 
					listIndex, item, oldChars, parag, chars));
		}

	}
	
	/**
	 * Renumbers the lists an insertion touches. Ignored cases are empty inserts, suspended
	 * handling, print-construct documents, undo off with noUndo set, documents for which
	 * WPEditUtil.hasDocAux52 is false, event types 128, 256 and 512, and ranges that
	 * isSingleParagraphRange rejects. A one-character insert collects the lists of the paragraph
	 * at offset and of the one after it; longer inserts collect every list in the range.
	 * Renumbering starts at offset.
	 */
	@Override
	public void insertUpdate(ElementInfo event) {
		int index = -1;
		long length = event.getLength();
		
		if (length <= 0 || suspended || ((WPDocument)document).isPrintConstructDoc()) {
			return;
		}
		if ((!document.getUndoFlag() && noUndo) 
				|| !WPEditUtil.hasDocAux52(document)) {
			return;
		}
		
		if (event.getType() == 128 || event.getType() == 256 || event.getType() == 512) {
			return;
		}
		
		long offset = event.getOffset();
		
		if (!isSingleParagraphRange(event, offset, length)) {
			return;
		}
		
		ArrayList<Integer> ids = null;

		if (length == 1) {
			
			DocElement paragraph = document.getParagraph(offset + length);
			
			int nextIndex = paragraph == null ? -1 : styleManager.getShowBNIndex(paragraph);
			
			if (BulletUtils.isValidBullet(document, nextIndex)) {
				if (ids == null) {
					ids = new ArrayList<Integer>();
				}
				BulletUtils.addIdIfAbsent(ids, nextIndex);
			}
			
			paragraph = document.getParagraph(offset);
			
			if (paragraph != null) {
				index = styleManager.getShowBNIndex(paragraph);
			}
			if (BulletUtils.isValidBullet(document, index)) {
				if (ids == null) {
					ids = new ArrayList<Integer>();
				}
				BulletUtils.addIdIfAbsent(ids, index);
			}
			
		} else {
			ids = BulletUtils.getItemIdsInRange(document, offset, offset + length, null);
		}
		
		updateLists(ids, false, new long[] {offset}, true);
	}

	/**
	 * Pastes the clip's lists and points the pasted paragraphs at them. Content types 15 to 17
	 * take no lists, and a clip without list ids or roots is ignored. For app type 0 each (list,
	 * level) pair becomes a list of its own through collectItems. For other types each list is
	 * added whole through addItem and the paragraph ids are remapped with updateAttrs. In area
	 * type 5 the new lists are then renumbered from offset, with an undo edit recorded.
	 */
	@Override
	public void paste(DocumentModel document, long offset, long length, WPClipItemInfo clip) {
		int contentType = document.getContentType();
		if (contentType == 15 || contentType == 16 || contentType == 17) {
			return;
		}
		int[] listIndex = clip.listIndex;
		int[][] listRoots = clip.getListRoots();
		if (listRoots == null || listIndex == null) {
			return;
		}
		// Only as many lists as both arrays describe are pasted.
		int n = Math.min(listRoots.length, listIndex.length);
		if (n == 0) {
			return;
		}
		int single = n == 1 ? 1 : 0;
		int resetId = single != 0 ? 0 : single;
		AuxSheet srcSheet = clip.getClipBinder().findSheet(listRoots[0][2]);
		AuxSheet dstSheet = document.getAuxSheet();
		int schemeId = clip.getColorSchemecol();
		ColorPalette colorScheme = (ColorPalette)clip.getRootObject(clip.getColorSchemeSheetID(), 1, 36, schemeId);
		ArrayList<Integer> newIds = new ArrayList<Integer>();
		int count;
		CharFormat[] chars;
		if (clip.getApptype() == 0) {
			// five entries per level: source list, level, list format, level format, new list index
			ArrayList<Object> saves = new ArrayList<Object>();
			ParaFormat parag;
			for (int i = 0; i < n; i++) {
				// Root record fields [2], [0], [3] and [4] locate the list format in the clip; its
				// level formats sit at [3] + 1 + k.
				parag = (ParaFormat)CellOps.cloneCellValue(clip.getRootObject(listRoots[i][2], listRoots[i][0],
						listRoots[i][3], listRoots[i][4]), srcSheet, -1, dstSheet, -1, 0);
				count = parag.isSingleLevel() ? 1 : 9;
				if (plainMode) {
					parag.setObjectId(-1);
					parag.setSectionRestart(false);
					parag.setSingleLevel(true);
					parag.setStyleNibble((byte)4);
				}
				chars = new CharFormat[count];
				for (int k = 0; k < count; k++) {
					chars[k] = (CharFormat)CellOps.cloneCellValue(clip.getRootObject(listRoots[i][2], listRoots[i][0],
							listRoots[i][3] + 1 + k, listRoots[i][4]), srcSheet, -1, dstSheet, -1, 0);
					applyColorScheme(colorScheme, chars[k]);
					BulletUtils.resetListItem(null, chars[k], (byte)k);
					saves.add(Integer.valueOf(listIndex[i]));
					saves.add(Integer.valueOf(k));
					saves.add(parag);
					saves.add(chars[k]);
					saves.add(Integer.valueOf(-1));
				}
			}
			if (saves.size() / 5 == 1) {
			}
			collectItems(document, offset, length, -1, saves, newIds);
		} else {
			ParaFormat[] parags = new ParaFormat[n];
			int[] ids = new int[n];
			int newId;
			for (int i = 0; i < n; i++) {
				parags[i] = (ParaFormat)CellOps.cloneCellValue(clip.getRootObject(listRoots[i][2], listRoots[i][0],
						listRoots[i][3], listRoots[i][4]), srcSheet, -1, dstSheet, -1, 0);
				if (plainMode) {
					parags[i].setObjectId(-1);
					parags[i].setSectionRestart(false);
				}
				count = parags[i].isSingleLevel() ? 1 : 9;
				chars = new CharFormat[count];
				for (int k = 0; k < count; k++) {
					chars[k] = (CharFormat)CellOps.cloneCellValue(clip.getRootObject(listRoots[i][2], listRoots[i][0],
							listRoots[i][3] + 1 + k, listRoots[i][4]), srcSheet, -1, dstSheet, -1, 0);
					applyColorScheme(colorScheme, chars[k]);
				}
				newId = addItem(document, parags[i], chars);
				if (resetId != 0) {
					newId = -1;
				}
				ids[i] = newId;
				newIds.add(Integer.valueOf(newId));
			}
			updateAttrs(document, offset, length, listIndex, ids);
		}
		if (EditOps.getAreaType(offset) == 5) {
			long[] ranges = {offset};
			if (newIds != null && document.getUndoFlag()) {
				document.fireUndoableEditUpdate(new AttrChangeEdit(this, ranges, newIds, (byte)2, false, false));
			}
			pasting = true;
			updateLists(newIds, false, ranges, false);
			pasting = false;
		}
	}
	
	@Override
	public void removeUpdate(ElementInfo event) {
		long length = event.getLength();
		long offset = event.getOffset();
		
		if (suspended || length <= 0 || plainMode
				|| pendingList != null && pendingList.size() != 0 && (document.getUndoFlag() || !noUndo)) {
			updateLists(pendingList, true, new long[]{offset}, true);
			
			pendingList = null;
		}
	}

	@Override
	public void remove(long offset, long inputLength) {
		if (suspended || (!document.getUndoFlag() && noUndo)) {
			pendingList = null;
			return;
		} else if (!WPEditUtil.hasDocAux52(document)) {
			return;
		}
		
		long end = offset + inputLength;
		DocElement start;
		DocElement next = null;
		long nextStart;
		long length;
		int index;
			
		start = document.getParagraph(offset);
		
		if (start == null) {
			pendingList = null;
			return;
		}
		length = start.getLength(document);
		nextStart = start.getStartOffset(document) + length;
		
		// The deletion ends before the next paragraph starts, so it stays within one paragraph.
		if (nextStart > end) {
			next = document.getParagraph(end);
			if (next == null) {
				return;
			}
			nextStart = next.getStartOffset(document);
			length = next.getLength(document);
			if (offset != nextStart || end != nextStart + length - 1
					|| !plainMode && document.getTextString(end, 1).charAt(0) != '\f') {
				pendingList = null;
				return;
			}
		}
		if (inputLength == 1 && length > 1) {
			if (pendingList == null) {
				pendingList = new ArrayList<Integer>();
			}
			
			if (next == null) {
				next = document.getParagraph(end);
			}
			
			if (plainMode) {
				// In plainMode, when the next paragraph starts right after the deleted character
				// and the area goes on past it, the paragraph after that one is used.
				long nextEnd = next.getEndOffset(document);
				DocElement target = plainMode && next.getStartOffset(document) == offset + inputLength
						&& nextEnd < document.getAreaEndOffset(offset)
						? document.getParagraph(nextEnd) : next;
				index = styleManager.getShowBNIndex(target);
				if (BulletUtils.isValidBullet(document, index)) {
					BulletUtils.addIdIfAbsent(pendingList, index);
				}

			} else if (next != null) {
				index = styleManager.getShowBNIndex(start);
				if (BulletUtils.isValidBullet(document, index)) {
					BulletUtils.addIdIfAbsent(pendingList, index);
				}

				index = styleManager.getShowBNIndex(next);
				if (BulletUtils.isValidBullet(document, index)) {
					BulletUtils.addIdIfAbsent(pendingList, index);
				}
			}
			
		} else {
			pendingList = BulletUtils.getItemIdsInRange(document, offset, end, pendingList);
		}
		
		if (document.getUndoFlag()) {
			document.fireUndoableEditUpdate(new AttrChangeEdit(this, 
					pendingList, true));
		}
		
	}
	
	/**
	 * Renumbers every paragraph in the areas of ranges whose list matches one of pendingList's
	 * ids, either directly or through a list's object id, as BulletUtils.findMatchIndex decides.
	 * Each area is walked from its start offset to its end, counters come from findSequence
	 * bounded by the area start, and paragraphs with run status 0 are skipped. Does nothing
	 * without ranges or ids, or when no paragraph exists at ranges[0].
	 */
	public void updateLists(ArrayList<Integer> pendingList, boolean unchanged, long[] ranges, boolean turnOnRevision) {
		if (ranges == null || pendingList == null || pendingList.size() == 0) {
			return;
		}
		if (document.getParagraph(ranges[0]) == null) {
			return;
		}
		
		long[] rangeArray = dedupRanges(document, ranges);
		
		boolean outer = !applying;
		try {
			if (outer) {
				applying = true;
			}
			
			int n = pendingList.size();
			int[] bulletIds = new int[n];
			ParaFormat[] items = new ParaFormat[n];
			CharFormat[][] itemChars = new CharFormat[n][];
			int[] objectIds = new int[n];
			int count;
			for (int i = 0; i < n; i++) {
				bulletIds[i] = pendingList.get(i).intValue();
				items[i] = (ParaFormat)DocDoorsKit.getData(document.getAuxSheet(), 52, bulletIds[i]);
				// A missing list keeps object id -1 and null formats; matches against it are
				// skipped below.
				if (items[i] == null) {
					objectIds[i] = -1;
				} else {
					objectIds[i] = items[i].getObjectId();
					count = items[i].isSingleLevel() ? 1 : 9;
					itemChars[i] = new CharFormat[count];
					for (int k = 0; k < count; k++) {
						itemChars[i][k] = (CharFormat)DocDoorsKit.getData(document.getAuxSheet(), 53 + k, bulletIds[i]);
					}
				}
			}
			
			int listId2, index, num;
			byte level;
			long start, pos;
			DocElement paragraph;
			ElementCursor cursor;
			
			long sectionStart;
			long end;
			long end2;
			for (int j = 0; j < rangeArray.length; j++) {
				start = rangeArray[j];
				
				sectionStart = document.getAreaStartOffset(start);
				end = document.getAreaEndOffset(start);

				cursor = start < 0 ? null : document.getParagraphPath(start);

				end2 = -1;
				while (cursor != null) {
					paragraph = cursor.getChild();
					if (paragraph == null) {
						break;
					}
					pos = cursor.getStartOffset5();
					if (pos >= end) {
						break;
					}
					cursor = cursor.next();
					listId2 = styleManager.getShowBNIndex(paragraph);
					
					level = listId2 < 0 ? -1 : styleManager.getBNLevel(paragraph);
					
					index = ((listId2 >= 0 && level >= 0) ? BulletUtils.findMatchIndex(document, listId2, bulletIds, objectIds) : -1);
					
					if (index != -1 && items[index] != null) {
						if (cursor != null && cursor.getChild() != null) {
							end2 = cursor.getStartOffset5();
						} else {
							end2 = paragraph.getEndOffset(document);
						}
						// The run status also goes to findSequence as its hint.
						num = BulletUtils.getRunStatus(document, paragraph, pos, end2);
						if (num == 0) {
							continue;
						}
						
						BulletUtils.setBulletAttrs(paragraph, findSequence(items[index], 
								itemChars[index], bulletIds[index], level, pos,
								styleManager.getParaLevel(paragraph), sectionStart, num), level);
					}
					
				}
				
				styleManager.resetAttrMemory();
				
				// end2 is set for every matched paragraph, skipped ones included. With
				// turnOnRevision on and keepNumbering off, a change event covers the area from its
				// start offset to that end so the new numbers are shown.
				if (end2 != -1) {
					boolean n2 = turnOnRevision && !keepNumbering;
					if (n2) {
						WPDocument.DefaultModelEvent event2 = ((WPDocument)document).new DefaultModelEvent(document,
								rangeArray[j], end2 - rangeArray[j], 4, 131072);
						((WPDocument)document).fireChangedUpdate(event2);
					}

				}
				
			}
			
		} finally {
			if (outer) {
				applying = false;
			}
		}
	}
	
	public DocumentModel getDocument() {
		return document;
	}
	
	/**
	 * Builds a paragraph's visible bullet for the clip. An image or null value is returned as it
	 * is, empty text becomes null, and any other text becomes a leaf element with the level's
	 * character attributes, cloned into sysSheet. Non-image values are cast to String.
	 */
	public Object createBulletElement(DocElement paragraph, SheetContext sysSheet) {
		Object bulletValue = null;
		
		AttrStyleManager attrManager = document.getAttributeStyleManager();

		int listIndex = attrManager.getShowBNIndex(paragraph);
		
		byte level = listIndex < 0 ? -1 : attrManager.getBNLevel(paragraph);
		
		int[] sequences = attrManager.getParaListSequences(paragraph, level);
		
		bulletValue = BulletUtils.getBulletValue(document, listIndex, level, sequences);
		
		if (bulletValue == null
				|| bulletValue instanceof BaseImage) {
		} else {
			if (((String)bulletValue).length() == 0) {
				bulletValue = null;
			} else {
				AttributeArraySet bulletAttrs = BulletUtils.getCharAttrs(document, listIndex, level, paragraph);
				char[] numberChars = ((String)bulletValue).toCharArray();
				bulletValue = CellOps.cloneValueByOwner(MUtilities.createLeafElement(document, bulletAttrs, numberChars),
						document.getSysSheet(), -1, sysSheet, -1, 0);
			}
		}
		
		return bulletValue;
		
	}

	@Override
	public int[][] copy(DocumentModel document, long offset, long length, WPClipItemInfo clip) {
		if (shouldCopyList(document, offset, length, clip)) {
			int[][] listRoots = buildListInfo(document, offset, clip);
			
			ArrayList<Object> objList = new ArrayList<Object>();
			clip.addListRoots(listRoots);
			
			long end = (length > 0 ? length - 1 : 0) + offset;
			ElementCursor cursor = offset < 0 ? null : document.getParagraphPath(offset);
			
			for (; cursor != null && cursor.getStartOffset5() < end; cursor = cursor.next()) {
				objList.add(createBulletElement(cursor.getChild(), clip.getClipBinder()));
			}
			
			clip.addListObjs(objList);
		}
		
		return null;
		
	}
	
	/**
	 * Returns the slot of the stored list with parag's key, or -1; key 0 never matches.
	 */
	protected static int findItemColumn(AuxSheet dstSheet, ParaFormat parag) {
		int n = DocDoorsKit.getColCount(dstSheet, 52);
		int key = parag.getListKey();
		ParaFormat item;
		if (key != 0) {
			for (int i = 0; i < n; i++) {
				item = (ParaFormat)DocDoorsKit.getData(dstSheet, 52, i);
				if (item != null && key == item.getListKey()) {
					return i;
				}
			}
		}
		
		return -1;
	}

	public ArrayList<Integer> getPendingList() {
		return pendingList;
	}

	@Override
	public void changedUpdate(ElementInfo event) {
		ArrayList<Integer> ids = null;
		int viewLevel;
		if (event.getLength() < 0 || suspended 
                || applying || (!document.getUndoFlag() && noUndo)) {
			return;
		}
		viewLevel = event.getViewLevel();
		boolean fullScan = (viewLevel & 0x100000) != 0;
		if (!(fullScan || (viewLevel & 0x20000) != 0)) {
			return;
		}
		if (!WPEditUtil.hasDocAux52(document)) {
			return;
		}
		
		Object otherInfo;
		otherInfo = event.getOtherInfo(2);
		if (otherInfo != null) {
			if ((Boolean)otherInfo) {
			} else {
				return;
			}
		} else {
			return;
		}
		
		if (fullScan) {
			onFlagChanged(true);
			return;
		}
		
		long length = event.getLength();
		long offset = event.getOffset();
		
		int[] removedIds = (int[])event.getOtherInfo(0);
		int[] oldIds = null;
		if (removedIds == null) {
			oldIds = null;
		} else {
			oldIds = (int[])removedIds;
		}
		
		int[] newIds = BulletUtils.getRangeListIds(document, offset, length);
		
		// With no ids on either side, ids stays null and updateLists returns at once.
		if ((oldIds == null || oldIds.length <= 0)
				&& (newIds == null || newIds.length <= 0)) {
		} else {
			ids = new ArrayList<Integer>();
			if (oldIds != null) {
				for (int i = 0; i < oldIds.length; i++) BulletUtils.addIdIfAbsent(ids, oldIds[i]);
			}
			if (newIds != null) {
				for (int i = 0; i < newIds.length; i++) BulletUtils.addIdIfAbsent(ids, newIds[i]);
			}
		}
		
		updateLists(ids, false, new long[] {offset}, true);
		
	}

	/**
	 * Gathers the lists in table cells about to lose their content. Each listRanges entry holds a
	 * row index, a first cell and a last cell. Cells are visited backwards from the last entry and
	 * last cell, skipping merged cells and cells with no paragraph at their start. An undo edit
	 * with the ids is recorded.
	 */
	public void onListRemoved(SheetView view, int[][] listRanges) {
		int n;
		RowGroup row;
		CellSpan cell;
		int first;
		long start;
		long end;
		
		if (suspended || (!document.getUndoFlag() && noUndo)) {
			pendingList = null;
			return;
		}
		
		if (!WPEditUtil.hasDocAux52(document)) {
			return;
		}
		
		n = listRanges.length;
		pendingList = null;

		for (int i = n - 1; i >= 0; i--) {
			row = view.getRowAtIndex(listRanges[i][0]);
			first = listRanges[i][1];
			for (int j = listRanges[i][2]; j >= first; j--) {
				if (row != null) {
					cell = row.getChild(j);
					if (cell != null && !cell.isMerged()) {
						start = cell.getStartPos();
						end = cell.getEndPos();
						if (document.getParagraph(start) != null) {
							pendingList = BulletUtils.getItemIdsInRange(document,
									start, end, pendingList);
						}
					}
				}
			}
		}
		
		if (pendingList != null && document.getUndoFlag()) {
			document.fireUndoableEditUpdate(new AttrChangeEdit(this, 
					pendingList, true));
		}
		
	}

	/**
	 * changedUpdate calls this for a full scan; here it does nothing.
	 */
	public void onFlagChanged(boolean on_off) {
		
	}
	
	public void saveRevisionSettings() {
		revisionSettings = ((WPDocument)document).getTracker().getRevisionSettings();
		revisionViewMode = styleManager.getRevisionViewMode(((WPDocument)document));
	}
	
	public void setPendingList(ArrayList<Integer> pendingList) {
		this.pendingList = pendingList;
	}
	
	/**
	 * With undo off, a true value makes the listeners skip edits.
	 */
	public void setNoUndo(boolean no) {
		noUndo = no;
	}

	public boolean isNoUndo() {
		return noUndo;
	}

	/**
	 * Marks a paste of list content in progress (the pasters around ClipCopier's paste): while it
	 * is set, the list updates treat their changes as a paste (as BulletListHandler's own paste path sets the flag).
	 */
	public void setPasting(boolean pasting) {
		this.pasting = pasting;
	}

	public void onBeforeUpdate(ArrayList<Integer> list, boolean hiding) {
	}

	@Override
	public void updateStructure(ElementInfo event) {
	}

}
