/*
 * Reads and writes text formatting for the word-processor, presentation and spreadsheet editors.
 * On the read side, getControlAttributes picks a path based on the control type and on whether
 * text editing is active. It either walks the current text selection through collectStyle, or
 * merges the styles of each selected text-bearing shape in buildAttributes. collectStyle fills a
 * ScreenState from the first character and paragraph it meets and then intersects later ones,
 * clearing each value that differs. fillCharAttributes and applyCharAttributes convert between
 * attribute sets and CellFont, and getSectionAttributes and applySectionAttributesInRange do the
 * same for section column layout, inserting breaks when the section type asks for them. Selections
 * are long arrays: element 0 holds the range count and each range's start and end follow as a pair
 * from index 2.
 */
package emo.wp.attr;

import android.graphics.Bitmap;

import com.android.java.awt.Color;

import app.text.warp.GeometryUtil;
import emo.hit.editor.ObjectEditor;
import app.text.warp.ShapeUtils;
import emo.i.effects.SpacingAttr;
import emo.draw.shape.ShapeObject;
import emo.image.Picture;
import emo.main.IControl;
import emo.main.MainApp;
import emo.pg.layout.ContentTypes;
import emo.pg.view.PGControl;
import emo.sheet.SheetData2;
import emo.ss.view.SheetController;
import emo.table.layout.CellMerge;
import emo.table.layout.SheetView;
import emo.editor.selection.FormatToggler;
import emo.text.font.TextPathBuilder;
import emo.text.handler.WpEditView;
import emo.text.style2.AttributeArraySet;
import emo.text.style2.DocElement;
import emo.text.style2.DocumentModel;
import emo.text.style2.ElementCursor;
import emo.text.style2.TextAttributes;
import emo.unit.UnitUtil;
import emo.unit.column.ColumnAttrs;
import emo.unit.font.CellFont;
import emo.unit.font.ScreenState;
import emo.wp.action.EditHelper;
import emo.wp.action.EditOps;
import emo.wp.action.EditorControl;
import emo.wp.action.ShapeTextObject;
import emo.wp.action.WPCaret;
import emo.wp.model.AttrStyleManager;
import emo.wp.model.MUtilities;
import emo.wp.model.WPDocument;

import java.util.Arrays;
import java.util.Vector;

/**
 * Helper class for accessing and managing text attributes across different document types.
 * 
 * <p>It provides methods for:</p>
 * <ul>
 *   <li>Retrieving current attributes from different control types (Editor, Presentation, Spreadsheet)</li>
 *   <li>Applying attributes to text selections and document areas</li>
 *   <li>Managing section and column layout attributes</li>
 *   <li>Handling character and paragraph style operations</li>
 * </ul>
 * 
 * @see ScreenState
 * @see ColumnAttrs
 * @see AttributeArraySet
 */
public class TextAttrHelper {

	private static boolean enabled = true;
	
	/**
	 * Returns 1 if objects are selected or the offset's edit area is not 0, otherwise 0.
	 */
	public static int getEditAreaMode(ObjectEditor wpeditor,final long offset) {
		// Starts at 0 and is raised to 1 by either test below; both tests always run, so a
		// selection of objects and a non-zero edit area each give the same result.
		int editMode=0;
		if (wpeditor!=null) {
			if (wpeditor.getSelectedObjects()!=null){
				editMode = 1;
			}
		}
		// A non-zero edit area for the offset gives 1 even when wpeditor is null or has nothing
		// selected.
		if(MUtilities.getEditArea(offset)!=0l)	
			editMode = 1;
		return editMode;
	}

	/**
	 * get section format array by selection from wp document.
	 */
	public static ColumnAttrs getSelectionAttributes(WpEditView editorView) {
		// getSectionAttributes reads the range from indices 2 and 3 of this array.
		return getSectionAttributes(editorView, editorView.getSelectionArray2());
	}

	/**
	 * fill all of character format attributes into CellFont
	 */
	public static CellFont fillCharAttributes(AttrStyleManager manager, CellFont cfont,TextAttributes ta) {
		// Copies each attribute straight from the manager. For the flag-style attributes below,
		// CellFont uses 2 for on and 0 for off.
		cfont.setAsiaName(manager.getAsiaName(ta));
		cfont.setLatinName(manager.getLatinName(ta));
		cfont.setComplexTextName(manager.getComplexTextName(ta));
		cfont.setBoldItalicType((byte) manager.getBoldItalicType(ta));
		cfont.setBoldItalicTypeComplexText((byte) manager.getBoldItalicTypeComplexText(ta));
		cfont.setFontSize(manager.getFontSize(ta));
		cfont.setFontSizeComplexText(manager.getFontSizeComplexText(ta));
		cfont.setFontColor(manager.getFontColor(ta));
		cfont.setUnderlineColor(manager.getUnderlineColor(ta));
		cfont.setUnderlineType(manager.getUnderlineType(ta));
		cfont.setEmphasisMark(manager.hasEmphasisMark(ta));
		// Strike type 1 turns single strike on and double off, 2 does the reverse, and 0 clears
		// both; any other value leaves the CellFont strike fields as they were.
		int type = manager.getStrikeType(ta);
		if (type == 1) {
			cfont.setStrikeSingle((byte)2);
			cfont.setStrikeDouble((byte)0);
		}
		if (type == 2) {
			cfont.setStrikeSingle((byte)0);
			cfont.setStrikeDouble((byte)2);
		}
		if (type == 0) {
			cfont.setStrikeSingle((byte)0);
			cfont.setStrikeDouble((byte)0);
		}
		// Script type 1 means superscript and 2 means subscript. The variable is reused from the
		// strike step, and it keeps the same rule that unknown values change nothing.
		type = manager.getScriptType(ta);
		if (type == 1) {
			cfont.setSuperscript((byte)2);
			cfont.setSubscript((byte)0);
		}
		if (type == 2) {
			cfont.setSuperscript((byte)0);
			cfont.setSubscript((byte)2);
		}
		if (type == 0) {
			cfont.setSuperscript((byte)0);
			cfont.setSubscript((byte)0);
		}
		// Decoration types: 1 sets outline, 2 sets hollow, 3 sets both, 4 sets emboss, 8 sets
		// engrave, and 0 clears them. Types 1 and 2 leave the other of outline or hollow as the
		// CellFont already held it.
		int type_ = manager.getDecorateType(ta);
		if (type_ == 1) {
			cfont.setDecorateOutline((byte)2);
			cfont.setDecorateEmboss((byte)0);
			cfont.setDecorateEngrave((byte)0);
		}
		if (type_ == 2) {
			cfont.setDecorateHollow((byte)2);
			cfont.setDecorateEmboss((byte)0);
			cfont.setDecorateEngrave((byte)0);
		}
		if (type_ == 3) {
			cfont.setDecorateOutline((byte)2);
			cfont.setDecorateHollow((byte)2);
			cfont.setDecorateEmboss((byte)0);
			cfont.setDecorateEngrave((byte)0);
		}
		if (type_ == 4) {
			cfont.setDecorateOutline((byte)0);
			cfont.setDecorateHollow((byte)0);
			cfont.setDecorateEmboss((byte)2);
			cfont.setDecorateEngrave((byte)0);
		}
		if (type_ == 8) {
			cfont.setDecorateOutline((byte)0);
			cfont.setDecorateHollow((byte)0);
			cfont.setDecorateEmboss((byte)0);
			cfont.setDecorateEngrave((byte)2);
		}
		if (type_ == 0) {
			cfont.setDecorateOutline((byte)0);
			cfont.setDecorateHollow((byte)0);
			cfont.setDecorateEmboss((byte)0);
			cfont.setDecorateEngrave((byte)0);
		}
		if (type_ == 0) {
			cfont.setDecorateOutline((byte)0);
			cfont.setDecorateEmboss((byte)0);
			cfont.setDecorateEngrave((byte)0);
		}
		// Caps type 1 means all caps and 2 means small caps, following the same on/off pattern as
		// strike and script.
		type = manager.getCapsType(ta);
		if (type == 1) {
			cfont.setCapsAll((byte)2);
			cfont.setCapsSmall((byte)0);
		}
		if (type == 2) {
			cfont.setCapsAll((byte)0);
			cfont.setCapsSmall((byte)2);
		}
		if (type == 0) {
			cfont.setCapsAll((byte)0);
			cfont.setCapsSmall((byte)0);
		}
		
		if (manager.isHidden(ta)) {
			cfont.setHidden((byte)2);
		}
		else {
			cfont.setHidden((byte)0);
		}

		cfont.setCharZoom(manager.getCharZoom(ta));
		// Spacing and position are each copied as a value plus its type, so the two must be kept
		// together when either one changes.
		float value = manager.getCharSpace(ta);
		int type_double = manager.getCharSpaceType(ta);
		cfont.setCharSpace(value);
		cfont.setCharSpaceType(type_double);
		value = manager.getCharPosition(ta);
		type_double = manager.getCharPositionType(ta);
		cfont.setCharPosition(value);
		cfont.setCharPositionType(type_double);
		cfont.setAutoSpaceFontSize(manager.getAutoSpaceFontSize(ta));
		// Snap-to-grid is stored as an int here, with 2 for on and 0 for off, unlike the byte
		// flags above.
		if (manager.isCharSnapToGrid(ta)) {
			cfont.setCharSnapToGrid(2);
		}
		else {
			cfont.setCharSnapToGrid(0);
		}
		return cfont;
	}

	/**
	 * The selection's state as the tool panels and the frame read action 46: [0] font size
	 * (Integer), [1] font name, [2] colour (Integer, null when mixed), [3]-[6] bold, italic,
	 * underline, strike, [7] alignment, [8] columns, [9] style name, [10] line spacing, [11] font
	 * size (Float); null when getControlAttributes has none.
	 */
	public static Object[] getDocumentState(IControl c) {
		// A null state means no control path matched, for example a non-editing selection with no
		// text shapes.
		ScreenState s = getControlAttributes(c);
		if (s == null)
			return null;
		// A mixed colour reaches this point as null and stays null in slot [2]; it is not turned
		// into a default RGB value.
		Color color = s.getFontColor();
		// Slot [0] is the rounded size and slot [11] the exact one. A size of 10.5 therefore gives
		// 11 in [0] and 10.5f in [11].
		return new Object[] {Integer.valueOf(Math.round(s.getFontSize())), s.getAsiaName(),
				color == null ? null : Integer.valueOf(color.getRGB()), s.isBold(), s.isItalic(), s.isUnderline(),
				s.isStrike(), Integer.valueOf(s.getParaAlign()), Integer.valueOf(s.getColumnCount()), s.getStyleName(),
				Float.valueOf(s.getLineSpacing()), Float.valueOf(s.getFontSize())};
	}

	/**
	 * provider a character style when cquisition from all of interfaces.
	 * @param c the source control.
	 * @return screen style attribute.
	 */
	public static ScreenState getControlAttributes(IControl c) {
		ShapeTextObject[] objects = null;
		// The active mediator is dereferenced on every branch below, so one must exist before this
		// is called.
		ObjectEditor mediator = MainApp.getActiveMediator();
		// Word-processor control: with no selected shapes, or while text is being edited, the text
		// selection is read; otherwise the styles of the selected text shapes are merged. If none
		// of the shapes holds text, the method falls through to null.
		if (c instanceof EditorControl){
			ShapeObject[] objs = mediator.getSelectedObjects(2);
			if (objs==null || mediator.getView().isEditing()) {
				return collectStyleFromSelection(((EditorControl)c).getEditorView());
			} else {//the add objects or header and footer.
				ShapeObject[] shape = objs;
				objects = filterTextObjects(shape);
				if (objects!=null && objects.length>0) {
					return buildAttributes(c, objects);
				}
			}
		} else if (c instanceof PGControl) {
			// Presentation control: while editing, the style comes from the active editor's
			// selection; otherwise from the selected shapes that hold text.
			if (mediator.getView().isEditing()){
				return collectStyleFromSelection(ContentTypes.getActiveEditor());
			}else {
			ShapeObject[] shape = mediator.getSelectedObjects(2);
			if (shape!=null) {
				objects=filterTextObjects(shape);
				if (objects!=null && objects.length>0)
					return buildAttributes(c, objects);
			}
			}
		} else if (c instanceof SheetController) { //cell edit state
			// Spreadsheet control: cell editing, or no selected shapes, both read the active text
			// pane. That pane's selection array may be null, and collectStyle then uses the
			// caret's input attributes.
			if (mediator.getView().isEditing()) {
				return collectStyleFromSelection(EditOps.getActiveTextPane());
			} else {
				ShapeObject[] shape = mediator.getSelectedObjects(2);
				if (shape==null) {
					return collectStyleFromSelection(EditOps.getActiveTextPane());
				} else {//the add objects or header and footer.
					if ((objects=filterTextObjects(shape))!=null) {
						if (objects!=null && objects.length>0) {
							return buildAttributes(c, objects);
						}
					}
				}
			}
		}
		return null;
	}

	private static ScreenState buildAttributes(IControl c, ShapeTextObject[] objects){
		// Callers pass a non-empty array, so s is assigned on the first pass and never null when
		// mergeWith or setAlignMode is called.
		ScreenState s = null;
		ScreenState cs;
		for (int i = 0; i < objects.length; i++) {
			final ShapeTextObject object = objects[i];
			WpEditView wpEditView = object.getEditorView();
			WPDocument doc = (WPDocument) wpEditView.getDocument();
			// Treats the whole text element of each shape as a single range in the {count, unused,
			// start, end} layout that collectStyle expects.
			long[] selection = {1, 0, object.getOrCreateElement().getStartOffset(doc), object.getOrCreateElement().getEndOffset(doc)};
			if (i==0) s =collectStyle(wpEditView, selection);				
			else {
				cs = collectStyle(wpEditView, selection);
				// Later shapes are folded into the first shape's state, so the result describes
				// the whole group of shapes.
				s.mergeWith(cs);
			}
		}
		// Only presentation shapes report an alignment, taken from the shapes' common vertical
		// anchor or -1 when they differ.
		if (c instanceof PGControl) {
			int align  =getCommonAlignment(c);
			s.setAlignMode(align);
		}
		return s;
	}
	/**
	 * Applies character formatting attributes to the given attribute set.
	 * 
	 * <p>This method applies text formatting attributes including:</p>
	 * <ul>
	 *   <li>Font names (Latin, Asian, Complex Text)</li>
	 *   <li>Character styles (Bold, Italic, Underline, etc.)</li>
	 *   <li>Font sizes and colors</li>
	 *   <li>Text effects and special formatting</li>
	 *   <li>Character spacing and position</li>
	 * </ul>
	 * 
	 * @param manager The document's attribute style manager
	 * @param dist The target attribute set
	 * @param cfont Font attributes to apply
	 * @return The modified attribute array set
	 */
	public static AttributeArraySet applyCharAttributes(AttrStyleManager manager, AttributeArraySet dist, CellFont cfont) {
		// Each attribute is written only when its "set" flag is on. Many also skip the -1 value,
		// so unset fields in cfont leave dist unchanged.
		if (cfont.getLatinName()!=null &&cfont.isLatinNameSet()) manager.setLatinName(dist, cfont.getLatinName());
		if (cfont.getAsiaName()!=null &&cfont.isAsiaNameSet()) manager.setAsiaName(dist, cfont.getAsiaName());
		if (cfont.getComplexTextName()!=null &&cfont.isComplexTextNameSet()) manager.setComplexTextName(dist, cfont.getComplexTextName());
		if (cfont.getBoldItalicType()!=-1 && cfont.isBoldItalicTypeSet()) manager.setBoldItalicType(dist, cfont.getBoldItalicType());
		if (cfont.getBoldItalicTypeComplexText()!=-1 && cfont.isBoldItalicTypeComplexTextSet()) manager.setBoldItalicTypeComplexText(dist, cfont.getBoldItalicTypeComplexText());
		if (cfont.getFontSize()!=-1 && cfont.isFontSizeSet()) manager.setFontSize(dist, cfont.getFontSize());
		if (cfont.getFontSizeComplexText()!=-1 && cfont.isFontSizeComplexTextSet()) manager.setFontSizeComplexText(dist, cfont.getFontSizeComplexText());
		// Either colour flag writes both the colour and the scheme together, so one cannot be
		// applied without the other.
		if (cfont.isFontColorSet() || cfont.isFontColorSchemeSet()) {
			manager.setFontColor(dist, cfont.getFontColor());
			manager.setFontColorScheme(dist, cfont.getFontColorScheme());
		}
		if (cfont.getUnderlineType()!=-1 && cfont.isUnderlineTypeSet()) manager.setUnderlineType(dist, cfont.getUnderlineType());
		if (cfont.isUnderlineColorSet() || cfont.isUnderlineColorSchemeSet()) {
			manager.setUnderlineColor(dist, cfont.getUnderlineColor());
			manager.setUnderlineColorScheme(dist, cfont.getUnderlineColorScheme());
		}

		if(cfont.getEmphasisMark()!=-1 && cfont.isEmphasisMarkSet()) manager.sethasEmphasisMark(dist, cfont.getEmphasisMark());
		// An on value of 2 maps to strike type 1 for single and 2 for double. Because the double
		// check runs second, it wins when both are on.
		if (cfont.getStrikeSingle()==2 &&cfont.isStrikeSingleSet()) manager.setStrikeType(dist, 1);
		if (cfont.getStrikeDouble()==2 &&cfont.isStrikeDoubleSet()) manager.setStrikeType(dist, 2);
		// Strike is cleared only when both fields are 0 and at least one is flagged. For example,
		// single 0 (set) with double 2 (set) writes type 2 on the line above and skips this clear.
		if ((cfont.getStrikeSingle()==0&&cfont.getStrikeDouble()==0) && (cfont.isStrikeSingleSet() || cfont.isStrikeDoubleSet()))
				manager.setStrikeType(dist, 0);

		// Script follows the strike pattern: superscript maps to 1, subscript to 2, and both off
		// with either flagged maps to 0.
		if (cfont.getSuperscript()==2 &&cfont.isSuperscriptSet()) manager.setScriptType(dist, 1);
		if (cfont.getSubscript()==2 &&cfont.isSubscriptSet()) manager.setScriptType(dist, 2);
		if ((cfont.getSuperscript()==0&&cfont.getSubscript()==0) && (cfont.isSuperscriptSet() || cfont.isSubscriptSet()))
				manager.setScriptType(dist, 0);

		// Shadow and hollow are written as booleans, while emboss and engrave become decorate
		// types 4 and 8. The decoration is reset to 0 only when all four are 0 and any one of them
		// is flagged.
		if (cfont.isShadowSet()) manager.setShadow(dist, cfont.getShadow()==2);
		if (cfont.isHollowSet()) manager.setHollow(dist, cfont.getHollow()==2);
		if (cfont.getDecorateEmboss()==2 &&cfont.isDecorateEmbossSet()) manager.setDecorateType(dist, 4);
		if (cfont.getDecorateEngrave()==2 &&cfont.isDecorateEngraveSet()) manager.setDecorateType(dist, 8);
		if ((cfont.getDecorateEngrave()==0&&cfont.getDecorateEmboss()==0
				&& cfont.getHollow()==0 && cfont.getShadow()==0) && (cfont.isShadowSet() || cfont.isHollowSet() || cfont.isDecorateEmbossSet()|| cfont.isDecorateEngraveSet()))
				manager.setDecorateType(dist, 0);

		// Caps follow the same pattern: all caps maps to 1, small caps to 2, and both off with
		// either flagged maps to 0.
		if (cfont.getCapsAll()==2 && cfont.isCapsAllSet()) manager.setCapsType(dist, 1);
		if (cfont.getCapsSmall()==2 && cfont.isCapsSmallSet()) manager.setCapsType(dist, 2);
		if ((cfont.getCapsAll()==0&&cfont.getCapsSmall()==0) && (cfont.isCapsSmallSet() || cfont.isCapsAllSet()))
				manager.setCapsType(dist, 0);
			
		// Only 2 or 0 are applied for hidden; any other stored value leaves dist as it was.
		if ((cfont.getHidden()==2 || cfont.getHidden()==0) && cfont.isHiddenSet()) manager.setHidden(dist, cfont.getHidden()==2);

		if (cfont.isCharSpaceTypeSet()) manager.setCharSpaceType(dist, cfont.getCharSpaceType());
		if (cfont.isCharSpaceSet()) manager.setCharSpace(dist, cfont.getCharSpace());
		if (cfont.isCharPositionTypeSet()) manager.setCharPositionType(dist, cfont.getCharPositionType());
		if (cfont.isCharPositionSet()) manager.setCharPosition(dist, cfont.getCharPosition());
		if (cfont.getCharZoom()!=-1 &&cfont.isCharZoomSet()) manager.setCharZoom(dist, cfont.getCharZoom());
		if (cfont.isAutoSpaceFontSizeSet()) manager.setAutoSpaceFontSize(dist, cfont.getAutoSpaceFontSize());
		if (cfont.isCharSnapToGridSet()) manager.setCharSnapToGrid(dist, cfont.getCharSnapToGrid()==2);
		return dist;
	}


	/**
	 * get the sections that the selection covers.
	 */
	public static Vector<DocElement> getSectionsInRange(WpEditView wp, long[] selection) {
		Vector<DocElement> atts = null;
		WPCaret c = (WPCaret)wp.getCaret();
		// Returns null when the view is disabled. Otherwise the list always holds at least the
		// section at selection[2].
		if (wp!=null && wp.isEnabled()) {
			final int areaType = EditOps.getAreaTypeIndex(c.getCurrentPosition());
			atts = new Vector<DocElement>();
			WPDocument doc = (WPDocument) wp.getDocument();
			// In area type 0 the method steps section by section from the one holding the start,
			// using each section's end as the next lookup, until the end reaches selection[3]. For
			// example, sections [0,100) and [100,250) with a selection of 50..180 give both
			// sections. A selection ending exactly at 100 gives only the first.
			if(areaType==0){
				DocElement o = doc.getSection(selection[2]);
				atts.addElement(o);
				long end = o.getEndOffset(doc);
				while (end<selection[3])  {
					o = doc.getSection(end);
					atts.addElement(o);
					end = o.getEndOffset(doc);
				}
			} else  {
				// In other area types only the section holding the start is returned.
				DocElement o = doc.getSection(selection[2]);
				atts.addElement(o);
			}
		}				
		return atts;
	}

	/**
	 * Applies sectional attributes to the current selection.
	 * @param wpeditor The word processor editor view
	 * @param attrsa The new section attributes to apply
	 */
	public static void applySectionAttributes(WpEditView wpeditor, ColumnAttrs attrsa) {
		long[] select = wpeditor.getSelectionArray2();
		// The in-range method adds 1 to the offsets after it inserts a break. Working on this copy
		// keeps that change out of the array the view returned.
		long[] selection = new long[select.length];
		System.arraycopy(select, 0, selection, 0, select.length);
		applySectionAttributesInRange(wpeditor, attrsa, selection);
	}

	/**
	 * Applies sectional attributes to a specific range in the document.
	 * 
	 * @param wpeditor The word processor editor view
	 * @param newAttr The new section attributes to apply
	 * @param selection The range to apply attributes to
	 */
	public static void applySectionAttributesInRange(WpEditView wpeditor, ColumnAttrs newAttr, long[] selection) {
		WPCaret c = (WPCaret)wpeditor.getCaret();
		if (wpeditor!=null && wpeditor.isEnabled()) {
			if (wpeditor.getViewType() != 0 && wpeditor.getViewType() != 25) {
			}
			wpeditor.attachView();
			final WPDocument doc = (WPDocument) wpeditor.getDocument();
			final AttrStyleManager manager = doc.getAttributeStyleManager();
			// Section types 0, 1 and 4 update a run of existing sections in the else branch. Every
			// other type rewrites only the section at the selection start, and type 3 first splits
			// that selection into its own section.
			int typ = newAttr.getSectionType();

			if (typ!=0 && typ!=1 && typ!=4) {
				// The new attributes begin as a copy of the caret's section attributes. Only the
				// column and direction values that newAttr flags as changed are overwritten.
				TextAttributes att1 = doc.getSection(c.getCurrentPosition()).getAttributes();
				AttributeArraySet pas1 = new AttributeArraySet(att1, doc);
				boolean modified=false;
				// split the selected part off into its own section
				if ((typ==3)&& (selection[2]!=EditHelper.getSegmentStart(doc, selection[2]) || selection[3]!=EditHelper.getSegmentEnd(doc, selection[2]))) {
					// This split step runs only for type 3 when the selection does not already
					// span its whole segment. A start inside a table puts the break before the row
					// holding the start, by way of a blank segment inserted there.
					SheetView view = CellMerge.findObjectAtPosition(selection[2], doc);
					long firstCellStartPos = selection[2];
					if (view!=null) {
						firstCellStartPos = view.getRowAt(selection[2], doc).getStartPos();
						long bls = CellMerge.insertBlankSegment(doc, view, firstCellStartPos, false, false);
						// When that row is the table's first row and sits at neither the area
						// start nor the section start, the break goes straight at the row start.
						if (view.getStartPos()==firstCellStartPos
								&& firstCellStartPos!= EditOps.getAreaStartOffset(wpeditor, firstCellStartPos)
								&& firstCellStartPos!= doc.getSection(firstCellStartPos).getStartOffset(doc))
							bls = firstCellStartPos;
						// A result of -1 from insertBlankSegment means no break is inserted at the
						// start.
						if (bls!=-1) {
							doc.insertBreak(bls, att1, 3, 1);
							firstCellStartPos=bls+1;
							modified=true;
						}
					} else {
						// Outside a table, a break is inserted only when the start is not already
						// a section start.
						if (selection[2]!=doc.getSection(selection[2]).getStartOffset(doc)) {
							modified=true;
							doc.insertBreak(firstCellStartPos, att1, 3, 1);
							firstCellStartPos+=1;
						}
					}
					// Each inserted break adds one character before the selection, so every range
					// offset (indices 2 up to 2 + 2 × count − 1) moves right by 1.
					if (modified) {
						for (int i=2;i<2+2*selection[0];i++) {
							selection[i]=selection[i]+1;
						}
					}
					// Reads the last range. With a count of 1 these are indices 2 and 3.
					long start = selection[(int) selection[0]*2];
					long end = selection[(int) selection[0]*2+1];
					SheetView view2 = CellMerge.findObjectAtPosition(end, doc);
					// When the end falls inside a table past its start, it is pushed to the end of
					// the row holding the last selected cell, using end − 1 unless the range is
					// empty. A blank segment is inserted there when that row is not the table's
					// last.
					if (view2!=null && (end!=view2.getStartPos())) {
						end = view2.getRowAt(start==end?end:end-1, doc).getEndPos();
						if (end<view2.getEndPos()) {
							end = CellMerge.insertBlankSegment(doc, view2, end, false, false);
						}
						if (end!=-1 && !isAtBoundary(wpeditor, 3, selection)) {
							doc.insertBreak(end, att1, 3, 1);
						}
					} else if (!(isAtBoundary(wpeditor, 1, selection) && isAtBoundary(wpeditor, 2, selection))
							&& !isAtBoundary(wpeditor, 3, selection)){
						// Outside a table, the closing break is skipped when the end already sits
						// on both a section and a segment boundary, or just before a page break.
						doc.insertBreak(end, att1, 3, 1);
					}
					wpeditor.refreshDocument();
					// the dot at the first cell's start, the mark at the end
					c.setSelectionRange(end, firstCellStartPos);
					EditOps.notifyControlHandler(wpeditor);
				}
				// Column count, width and spacing are written together, since changing the count
				// changes how many widths and spaces exist.
				if (!newAttr.isCountUnchanged()) {
					manager.setColumnSpace(pas1, newAttr.getColumnSpace());
					manager.setColumnWidth(pas1, newAttr.getColumnWidth());
					manager.setColumnCount(pas1, newAttr.getColumnCount());
				}
				if (!newAttr.isSameWidthUnchanged())
					manager.setColumnIsSameWidth(pas1, newAttr.getColumnIsSameWidth());
				if (!newAttr.isHasLinesUnchanged())
					manager.setColumnHasLines(pas1, newAttr.getColumnHasLines());
				if (!newAttr.isDirectionUnchanged())
					manager.setDirection(pas1, newAttr.isDirectionRtl()? 1: 0);
				// After the split and the +1 shift, selection[2] lies in the new section, so only
				// that section is rewritten.
				DocElement def = doc.getSection(selection[2]);
				doc.setSectionAttributes(def.getStartOffset(doc), def.getLength(doc), pas1);
			} else  {
				// By default every section from 0 to the last is updated, which is what type 0
				// uses.
				int start=0, end=doc.getSectionCount()-1;
				// Type 1 first inserts a break at the selection start, so the changes apply from
				// there to the end of the document.
				if (typ==1 && doc.getLength(selection[2])!=1) {
					TextAttributes att1 = doc.getSection(c.getCurrentPosition()).getAttributes();
					if (typ==1) {
						// With isSectionBreak, the break is inserted as type 4 and every following
						// section is also given section type 4.
						if (newAttr.isSectionBreak()) {
							doc.insertBreak(selection[2], att1, 3, 4);
							int secnext = doc.getSectionIndex(selection[2]+1);
							while (secnext <doc.getSectionCount()) {
								TextAttributes att1p = doc.getSectionElement(secnext).getAttributes();
								AttributeArraySet pas1p = new AttributeArraySet(att1p, doc);
								manager.setSectionType(pas1p, 4);
								doc.setSectionAttributes(doc.getSectionElement(secnext).getStartOffset(doc), doc.getSectionElement(secnext).getLength(doc), pas1p);
								secnext++;
							}
						} else {
							doc.insertBreak(selection[2],att1, 3, 1);
						}
						// The new break adds one section, so the last index moves up by one.
						end++;
				}
					wpeditor.refreshDocument();
					// Moves the selection past the inserted break character; the caret's section
					// then becomes the first section to update.
					c.setSelectionRange(selection[2]+1, selection[3]+1);
					start = doc.getSectionIndex(c.getCurrentPosition());
				}
				// Type 4 updates only the sections from the selection start through the selection
				// end.
				if (typ==4) {
					start = doc.getSectionIndex(wpeditor.getSelectionStart());
					end = doc.getSectionIndex(wpeditor.getSelectionEnd());
				}
				while(start<=end) {
					TextAttributes att1 = doc.getSectionElement(start).getAttributes();
					// Each section starts from its own attributes, so values that newAttr leaves
					// unchanged keep their per-section settings.
					AttributeArraySet pas1 = new AttributeArraySet(att1, doc);
					if (!newAttr.isCountUnchanged()) {
						manager.setColumnSpace(pas1, newAttr.getColumnSpace());
						manager.setColumnWidth(pas1, newAttr.getColumnWidth());
						manager.setColumnCount(pas1, newAttr.getColumnCount());
					}
					if (!newAttr.isSameWidthUnchanged())
						manager.setColumnIsSameWidth(pas1, newAttr.getColumnIsSameWidth());
					if (!newAttr.isHasLinesUnchanged())
						manager.setColumnHasLines(pas1, newAttr.getColumnHasLines());
					if (!newAttr.isDirectionUnchanged())
						manager.setDirection(pas1, newAttr.isDirectionRtl()? 1: 0);
					doc.setSectionAttributes(doc.getSectionElement(start).getStartOffset(doc),doc.getSectionElement(start).getLength(doc), pas1);
					start++;
				}
			}
		}		
	}


	static private void fillCharStyle(DocumentModel doc, AttrStyleManager manager, ScreenState s, TextAttributes att1, DocElement leaf) {
		s.setBold(manager.isBold(att1, leaf));
		s.setItalic(manager.isItalic(att1, leaf));
		s.setUnderline(manager.getUnderlineType(att1, leaf)!=0);
		s.setStrike(manager.getStrikeType(att1, leaf)!=0);
		s.setFontSize(manager.getFontSize(att1, leaf));
		// When MainApp.applicationType is 2, the colour comes from ContentTypes.resolveFontColor;
		// otherwise it comes from the manager. intersectCharStyle must use the same split, or
		// equal colours would compare as different.
		s.setFontColor((MainApp.applicationType == 2) ? ContentTypes.resolveFontColor(att1, leaf, doc, false) :
			manager.getFontColor(att1, leaf));
		s.setAsiaName(manager.getAsiaName(att1, leaf));
		s.setBasedStyle(manager.getBasedStyle(att1));
	}
	static private void fillParaStyle(AttrStyleManager manager, ScreenState s, TextAttributes att1) {
		final int alignType = manager.getParaAlignType(att1);
		s.setParaAlign(alignType);
		final int type = manager.getParaLineSpaceType(att1);
		// Line-spacing type 0 maps to 1, 1 to 1.5, 2 to 2, and 5 to the stored value; any other
		// type reports 0. intersectParaStyle repeats this mapping, so the two must change
		// together.
		float spaceVal=0f;
		if (type==0) spaceVal=1;
		else if (type==1) spaceVal=1.5f;
		else if (type==2) spaceVal=2;
		else if (type==5) {
			spaceVal = manager.getParaLineSpaceValue(att1);
		}
		s.setLineSpacing(spaceVal);
		// The name is chosen from what getStyleIndex returns after the set. A value of -1 clears
		// the name, a match with basedStyle or 0 uses basedStyle's name, and any other index is
		// looked up only when basedStyle is 0.
		int basedStyle = manager.getBasedStyle(att1);
		s.setStyleIndex(basedStyle);
		if (s.getStyleIndex()!=-1) {
			if (s.getStyleIndex()==basedStyle || s.getStyleIndex()==0)
				s.setStyleName(manager.getStyleName(basedStyle));
			else if (basedStyle==0)
				s.setStyleName(manager.getStyleName(s.getStyleIndex()));
		} else {
			s.setStyleName((String)null);
		}
	}
	/**
	 * Clears every value of s that differs from the given character attributes.
	 */
	static private void intersectCharStyle(DocumentModel doc, AttrStyleManager manager, ScreenState s, TextAttributes att1, DocElement leaf) {
		// A mismatch turns a boolean off, so a mix of bold and non-bold text reports not bold
		// rather than a separate "mixed" state.
		boolean temp = manager.isBold(att1, leaf);
		if (s.isBold()!=temp) {
			s.setBold(false);
		}
		temp = manager.isItalic(att1, leaf);
		if (s.isItalic()!=temp) {
			s.setItalic(false);
		}
		int temp_ = manager.getUnderlineType(att1, leaf);
		if (s.isUnderline() !=(temp_!=0))
			s.setUnderline(false);

		temp_ = manager.getStrikeType(att1, leaf);
		if (s.isStrike() !=(temp_!=0))
			s.setStrike(false);
		// Mixed values are marked by sentinels: -1 for size, null for colour and font name. Once a
		// value is marked, its lookup is skipped for all later runs.
		float size=-1;
		if (s.getFontSize()!=-1f) {
			size = manager.getFontSize(att1, leaf);
			if (s.getFontSize() !=size) {
				s.setFontSize(-1f);
			}
		}
		Color color=null;
		if (s.getFontColor()!=null) {
			color = (MainApp.applicationType == 2) ? ContentTypes.resolveFontColor(att1, leaf, doc, false) :
				manager.getFontColor(att1, leaf);
			// A run whose colour resolves to null also marks the colour as mixed.
			if (color==null||!s.getFontColor().equals(color)) {
				s.setFontColor(null);
			}
		}
		String name;
		if (s.getAsiaName()!=null) {
			name = manager.getAsiaName(att1, leaf);
			if (!s.getAsiaName().equals(name)) {
				s.setAsiaName(null);
			}
		}
		// A differing based style sets the based-style index to -1. intersectParaStyle then reads
		// that -1 and drops the style name.
		if (s.getStyleIndex()!=-1) {
			int basedStyle = manager.getBasedStyle(att1);
			if (s.getStyleIndex()!=basedStyle) {
				s.setBasedStyle(-1);
			}
		}
	}
	static private void intersectParaStyle(AttrStyleManager manager, ScreenState s, TextAttributes att1) {
		// Alignment and line spacing use -1 as the mixed marker. They are compared only while
		// still unmarked, with the same spacing mapping as fillParaStyle.
		if (s.getParaAlign()!=-1) {
			int align = manager.getParaAlignType(att1);
			if (s.getParaAlign()!=align) {
				s.setParaAlign(-1);
			}
		}
		if (s.getLineSpacing()!=-1f) {
			final int type = manager.getParaLineSpaceType(att1);
			float spaceVal=0f;
			if (type==0) spaceVal=1;
			else if (type==1) spaceVal=1.5f;
			else if (type==2) spaceVal=2;
			else if (type==5) {
				spaceVal = manager.getParaLineSpaceValue(att1);
			}
			if (s.getLineSpacing()!=spaceVal) {
				s.setLineSpacing(-1f);
			}
		}
		if (s.getStyleName()!=null) {
			// The style name is dropped when either index is already marked mixed, or when this
			// paragraph's based style differs.
			if (s.getStyleIndex()==-1 || s.getBasedStyleIndex()==-1) {
				s.setStyleName((String)null);
			} else {
				int basedStyle = manager.getBasedStyle(att1);
				if (s.getBasedStyleIndex()!=basedStyle) {
					s.setStyleName((String)null);
				}
			}
		}
	}
	/**
	 * Gets section format array by selection from word processor document.
	 * @param wp The word processor editor view
	 * @param selection The range to get attributes from
	 */
	public static ColumnAttrs getSectionAttributes(WpEditView wp, long[] selection) {
		ColumnAttrs sf = null;
		TextAttributes ta = null;
		// Returns null for a null or disabled view.
		if (wp!=null && wp.isEnabled()) {
			final WPDocument doc = (WPDocument) wp.getDocument();
			final AttrStyleManager manager = doc.getAttributeStyleManager();
			sf = new ColumnAttrs();
			Vector<DocElement> atts = getSectionsInRange(wp, selection);
			// The "changed" flags start false and are set true when any later section differs from
			// the first. A single section never sets them.
			sf.setColumnHasLinesChanged(false);
			sf.setSameWidthChanged(false);
			sf.setDirectionChanged(false);
			
			if (atts.size()!=1) {
				ta = atts.get(0).getAttributes();
				boolean hasLines = manager.getColumnHasLines(ta);
				boolean sameWidth = manager.getColumnIsSameWidth(ta);
				boolean rtl = isOne(manager.getDirection(ta));
				for (int i = 1; i < atts.size(); i++) {
					if (hasLines != manager.getColumnHasLines(atts.get(i).getAttributes())) {
						sf.setColumnHasLinesChanged(true);
						break;
					}
				}
				for (int i = 1; i < atts.size(); i++) {
					if (sameWidth != manager.getColumnIsSameWidth(atts.get(i).getAttributes())) {
						sf.setSameWidthChanged(true);
						break;
					}
				}
				for (int i = 1; i < atts.size(); i++) {
					if (rtl != isOne(manager.getDirection(atts.get(i).getAttributes()))) {
						sf.setDirectionChanged(true);
						break;
					}
				}
				float[] space = manager.getColumnSpace(ta);
				float[] width = manager.getColumnWidth(ta);
				for (int i = 1; i < atts.size(); i++) {
					TextAttributes att2 = atts.get(i).getAttributes();
					float[] space1 = manager.getColumnSpace(att2);
					float[] width1 = manager.getColumnWidth(att2);
					// Spacing counts as changed when either the space or the width arrays differ
					// element by element from the first section's arrays.
					if (!Arrays.equals(space, space1)||!Arrays.equals(width, width1)) {
						sf.setSpacingChanged(true);
						break;
					}
				}
			}
			// Section type codes: 0 or 1 for a document with one section (without or with a
			// selection), 2 for several sections and no selection, 3 for a selection inside one
			// section, and 4 otherwise. When a table row is selected, 5 is added to codes 0 to 3.
			final boolean selectRow = FormatToggler.hasSelectionRow(wp);
			if (doc.getSectionCount()==1) {
				if (wp.getSelectionArray()==null) {
					sf.setSectionType(selectRow?5:0);
				} else
					sf.setSectionType(selectRow?6:1);
			} else if (wp.getSelectionArray()==null){
				sf.setSectionType(selectRow?7:2);
			} else {
				if (atts.size()==1) {
					sf.setSectionType(selectRow?8:3);
					long end = atts.get(0).getEndOffset(doc);
					// A selection ending exactly at its section's end, where that end is not the
					// segment end, is reported as type 4 instead of 3.
					if (end!=EditHelper.getSegmentEnd(doc, selection[2]) &&end==selection[3])
						sf.setSectionType(4);
				} else
					sf.setSectionType(4);
			}
			// The values reported are those of the last section in the range; the flags above say
			// whether the earlier sections agree with them.
			ta = atts.get(atts.size()-1).getAttributes();
			sf.setColumnSpace(manager.getColumnSpace(ta));
			sf.setColumnWidth(manager.getColumnWidth(ta));
			sf.setColumnIsSameWidth(manager.getColumnIsSameWidth(ta));
			sf.setColumnHasLines(manager.getColumnHasLines(ta));
			sf.setTextDirection(manager.getTextDirection(ta));
			boolean rtl = isOne(manager.getDirection(ta));
			sf.setDirectionRtl(rtl);
		}
		return sf;
	}

	private static boolean isOne(int dirVal) {
		return dirVal == 1;
	}

	/**
	 * Checks whether the selection end lies on the given boundary:
	 * 0 paragraph, 1 section, 2 segment, 3 page break before the section end.
	 */
	private static boolean isAtBoundary(WpEditView wp, int breakType,	long[] selection) {
		long nextStart =0;
		DocumentModel doc = wp.getDocument();
		// An empty selection never counts as ending on a boundary.
		if (selection[2]==selection[3]) return false;
		if (breakType==0) {
			// Type 0 looks up the paragraph holding the last selected character. A paragraph
			// [10,40) with the selection ending at 40 looks up offset 39, finds end 40, and
			// returns true.
			DocElement pe = doc.getParagraph(selection[3]-1);
			nextStart = pe.getEndOffset(doc);
		} else if (breakType==1) {
			DocElement pe = doc.getSection(selection[3]-1);
			nextStart = pe.getEndOffset(doc);
		} else if (breakType==2) {
			nextStart = EditHelper.getSegmentEnd(doc, selection[3]-1);
		} else if (breakType==3 && selection[3]!=EditHelper.getSegmentEnd(doc,  selection[3]-1)&& doc.getText(selection[3], 1).toString().equals("\f")){
			DocElement pe = doc.getSection(selection[3]-1);
			nextStart = pe.getEndOffset(doc)-1;
		}
		return selection[3]==nextStart?true:false;
	}

	/**
	 * Gets the four margins of the first shown selected image.
	 * 
	 * @param editorView The object editor view
	 * @return float array of four margins, or default values when no image is selected
	 */
	public static float[] getSelectedImageMargins(ObjectEditor editorView) {
		// Margins come from the first shown object whose content type is 7, in left, right, top,
		// bottom order, each converted with toDisplayUnit.
		ShapeObject[] objs = editorView.getSelectedObjectsAndComment(2);
		float[] margins = null;
		for (ShapeObject obj : objs == null ? new ShapeObject[0] : objs) {
			if (obj != null && obj.isShown()) {
				emo.draw.shape.ObjectEditor o = obj.getContent();
				if (o != null && o.getContentType() == 7) {
					margins = new float[] {
							UnitUtil.toDisplayUnit(SpacingAttr.getMarginLeft(obj.getDocument2(), obj.getTypeCodeF(), obj.getAutoShapeIndex())),
							UnitUtil.toDisplayUnit(SpacingAttr.getMarginRight(obj.getDocument2(), obj.getTypeCodeF(), obj.getAutoShapeIndex())),
							UnitUtil.toDisplayUnit(SpacingAttr.getMarginTop(obj.getDocument2(), obj.getTypeCodeF(), obj.getAutoShapeIndex())),
							UnitUtil.toDisplayUnit(SpacingAttr.getMarginBottom(obj.getDocument2(), obj.getTypeCodeF(), obj.getAutoShapeIndex()))
					};
					break;
				}
			}
		}
		if (margins == null) {
			// These fixed values are returned when no such object is selected, so callers always
			// receive four entries.
			margins = new float[] {0.13f, 0.13f, 0.25f, 0.25f};
		}
		return margins;
	}

	/**
	 * Filters shape objects to get only text objects from selection.
	 * 
	 * @param objs Array of shape objects to filter
	 * @return Array of ShapeTextObject if text objects found, null otherwise
	 */
	private static ShapeTextObject[] filterTextObjects(ShapeObject[] objs) {
		// Group members are examined one level deep. The content class must equal ShapeTextObject
		// exactly, so subclasses are left out.
		objs = GeometryUtil.toShapes(objs);
		Vector<ShapeTextObject> objects = null;
		if (objs!=null) {
			objects = new Vector<ShapeTextObject>();
			for (ShapeObject shape : objs) {
				if (shape!=null) {
					if (shape.isGroup()) {
						ShapeObject[] shapes = shape.getChildShapes();
						if (shapes!=null) {
							for (ShapeObject shape2 : shapes) {
								emo.draw.shape.ObjectEditor content = shape2.getContent();
								if (content!=null) {
									if (content.getClass() == ShapeTextObject.class) {
										objects.add((ShapeTextObject)content);
									}
								}
							}
						}
					}
					else { //line/shape
						emo.draw.shape.ObjectEditor content = shape.getContent();	
						if (content!=null) {
							if (content.getClass() == ShapeTextObject.class) {
								objects.add((ShapeTextObject) content);
							}
						}
					}
				}
			}
			// An empty result is returned as null, and callers check for both null and length.
			if (objects!=null && objects.size()>0)
				return objects.toArray(new ShapeTextObject[0]);
		}
		return null;
	}
	
	/**
	 * The shapes among objs that hold text, found as filterTextObjects finds their text objects
	 * (group children one level deep, content of exactly ShapeTextObject); null when none. (The call
	 * named ShapeUtils, a main-build class that can take no knot type.)
	 */
	private static ShapeObject[] filterTextShapes(ShapeObject[] objs) {
		objs = GeometryUtil.toShapes(objs);
		if (objs == null) {
			return null;
		}
		Vector<ShapeObject> shapes = new Vector<ShapeObject>();
		for (ShapeObject shape : objs) {
			if (shape == null) {
				continue;
			}
			ShapeObject[] members = shape.isGroup() ? shape.getChildShapes() : new ShapeObject[] { shape };
			if (members == null) {
				continue;
			}
			for (ShapeObject member : members) {
				emo.draw.shape.ObjectEditor content = member == null ? null : member.getContent();
				if (content != null && content.getClass() == ShapeTextObject.class) {
					shapes.add(member);
				}
			}
		}
		return shapes.size() > 0 ? shapes.toArray(new ShapeObject[0]) : null;
	}

	/**
	 * Finds the common alignment among selected text objects.
	 * If multiple alignments exist, returns -1.
	 * 
	 * @param c The control containing the text objects
	 * @return The common alignment value if consistent, -1 otherwise
	 */
	private static int getCommonAlignment(IControl c) {
		ObjectEditor editor = MainApp.getActiveMediator();
		ShapeObject[] shape = editor.getSelectedObjects();
		shape = GeometryUtil.toShapes(shape);
		// Works on copies of the selected shapes before reading their anchors.
		shape = GeometryUtil.copyShapes(shape);
		ShapeObject[] texts = filterTextShapes(shape);
		if (texts!=null) {
			// The cast assumes a presentation control; buildAttributes calls this only in that
			// case.
			SheetData2 sheet = ((PGControl)c).getModel().getSheet().getParent().getEditor();
			boolean support = true;
			// The first text shape's vertical anchor is the reference. Any shape that differs
			// makes the result -1.
			int align = SpacingAttr.getVerticalAnchor(sheet, texts[0].getTypeCodeF(), texts[0].getAutoShapeIndex());
			for (int i = 1; i < texts.length; i++) {
				if (SpacingAttr.getVerticalAnchor(sheet, texts[i].getTypeCodeF(), texts[i].getAutoShapeIndex()) != align) {
					support = false;
					break;
				}
			}
			if(support) return align;
		}
		return -1;
	}

	/**
	 * Gets page setup information including paper size and margins.
	 * 
	 * @param wp The word processor editor view
	 * @return Float array containing:
	 * <ul>
	 *   <li>[0] Paper width</li>
	 *   <li>[1] Paper height</li>
	 *   <li>[2] Top margin</li>
	 *   <li>[3] Bottom margin</li>
	 *   <li>[4] Left margin</li>
	 *   <li>[5] Right margin</li>
	 * </ul>
	 */
	public static float[] getPageSetup(WpEditView wp) {
		float[] setup = new float[6];
		AttrStyleManager manager = wp.getDocument().getAttributeStyleManager();
		long pos = wp.getSelectionStart();
		// A position with non-zero high bits is replaced by 0, so the first section's page setup
		// is read instead.
		if (EditOps.highBits(pos) != 0) pos = 0;
		TextAttributes sectionAt = EditOps.getSectionAtOffset(wp, pos).getAttributes();
		short[] sectmargin = manager.getSectionMargin(sectionAt);
		short[] sectpaper = manager.getSectionPaper(sectionAt);
		setup[0] = manager.getPaperWidth(sectpaper );
		setup[1] = manager.getPaperHeight(sectpaper );
		setup[2] = manager.getAboveMargin(sectmargin );
		setup[3] = manager.getBelowMargin(sectmargin );
		setup[4] = manager.getLeftMargin(sectmargin );
		setup[5] = manager.getRightMargin(sectmargin );
		for (int i = 0; i < setup.length; i++) {
			// Each of the six values is converted with UnitUtil.fromPixels using unit 1.
			setup[i]= UnitUtil.fromPixels(setup[i], 1);
		}
		return setup;
	}
	
	/**
	 * Gets selection alignment information for objects.
	 * 
	 * @param wpeditor The object editor view
	 * @return Integer array containing:
	 * <ul>
	 *   <li>[0] Code from the first object's mode: 0 to 4, or -1</li>
	 *   <li>[1] Flag: 0(no images), 1(has images)</li>
	 * </ul>
	 */
	public static int[] getSelectionAlignInfo(ObjectEditor wpeditor) {
		// Starts at 4, which is what mode 5 keeps. Mode 6 maps to 0, 0 to 1, 1 to 2, and 4 to 3;
		// any other mode, or no objects, gives -1.
		int alig = 4;
		boolean img = false;
		ShapeObject[] objs = wpeditor.getSelectedObjectsAndComment(0);
		if (objs != null && objs.length > 0) {
			// Only the first object's mode is read, even when several objects are selected.
			byte mode = objs[0].getModeByte();
			if (mode == 6) {
				alig = 0;
			} else if (mode == 0) {
				alig = 1;
			} else if (mode == 1) {
				alig = 2;
			} else if (mode == 4) {
				alig = 3;
			} else if (mode != 5) {
				alig = -1;
			}
		} else {
			alig = -1;
		}
		// The image flag checks every selected object with the same test as
		// getSelectedImageMargins: shown and content type 7.
		if (objs != null) {
			for (ShapeObject obj : objs) {
				if (obj != null && obj.isShown()) {
					emo.draw.shape.ObjectEditor o = obj.getContent();
					if (o != null && o.getContentType() == 7) {
						img = true;
						break;
					}
				}
			}
		}
		return new int[]{alig, img ? 1 : 0};
	}
	
	/**
	 * Gets the current selection mode for object editing.
	 * 
	 * @param wpeditor The object editor view
	 * @return Integer indicating selection mode:
	 * <ul>
	 *   <li>0: No selection</li>
	 *   <li>1: Text editing mode</li>
	 *   <li>2: Object selection mode</li>
	 * </ul>
	 */
	public static int getSelectionMode(ObjectEditor wpeditor) {
		int mode = 0;
		ShapeObject[] objs = wpeditor.getSelectedObjects();
		if (objs != null) {
			// Editing is checked only when objects are selected; with none the mode stays 0.
			mode = wpeditor.getView().isEditing() ? 1 : 2;
		}
		return mode;
	}
		
	private static ScreenState collectStyle(WpEditView wp, long[] selection) {
		// Builds a new state for each call, so results from different selections never share
		// fields.
		ScreenState s = new ScreenState();
		final DocumentModel doc = wp.getDocument();
		final AttrStyleManager manager = doc.getAttributeStyleManager();
		if (selection==null) { //当无选区时使用输入属性
			long caretStart = wp.getCaret().getCurrentPosition();
			DocElement paragraph = doc.getParagraph(caretStart);
			TextAttributes att1 = wp.getInputAttributes();
			fillCharStyle(doc, manager, s, att1, paragraph);
			fillParaStyle(manager, s, paragraph);
			//获取栏数
			if (MUtilities.getEditArea(caretStart)==0 && MainApp.applicationType == 1) {
				// Column count is filled only in edit area 0 when MainApp.applicationType is 1.
				int cols = manager.getColumnCount(doc.getSection(caretStart));
				s.setColumnCount(cols);
			}
		} else
		{
			// firstChar marks that character style has not been filled yet. firstPara stays true
			// while no leaf has contributed character style.
			boolean firstChar=true;
			boolean firstPara=true;
			DocElement maxPara = null;
			for (int nli = 1; nli<=selection[0]; nli++) {
				long start = selection[nli*2+0];
				long end = selection[nli*2+1];
				long storyEnd = doc.getAreaEndOffset(start);
				ElementCursor c = doc.getLeafPath(start);
				// Walks the leaves from the range start while each leaf begins before both the
				// range end and the end of its area, so a range cannot spill into another area.
				while(c!=null && c.getStartOffset5()<end && c.getStartOffset5()<storyEnd) {
					DocElement leaf = c.getChild();
					DocElement paragraph = c.child;
					boolean atEnd = EditOps.endsWithChars(leaf, (int) leaf.getLength(doc));
					// Leaves for which EditOps.endsWithChars is true are skipped for character
					// style, but their paragraph still counts.
					if (!atEnd) {
						firstPara = false;
						if (firstChar) {
							fillCharStyle(doc, manager, s, leaf.getAttributes(), paragraph);
							firstChar=false;
						} else {
							intersectCharStyle(doc, manager, s, leaf.getAttributes(), paragraph);
						}
					}
					// maxPara holds the previous leaf's paragraph. Paragraph style is filled at
					// the first leaf and intersected only when the walk enters a different
					// paragraph.
					if (maxPara==null) {
						fillParaStyle(manager, s, paragraph);
					} else {
						if (maxPara!=paragraph) {
							intersectParaStyle(manager, s, paragraph);
						} else {
							paragraph = maxPara;
						}
					}
					c = c.next();
					maxPara = paragraph;
				}
				// If no leaf contributed character style, both styles are refilled from the leaf
				// and paragraph at selection[2], the first range's start. That position also
				// becomes the start for the column check below.
				if (firstPara) {
					start = selection[2];
					DocElement leaf = doc.getLeaf(start);
					DocElement paragraph = doc.getParagraph(start);
					fillCharStyle(doc, manager, s, leaf.getAttributes(), paragraph);
					fillParaStyle(manager, s, paragraph);
				}
				// Within a range, each section's column count is compared with the first one; any
				// difference sets -1.
				if (MUtilities.getEditArea(start)==0 && MainApp.applicationType == 1) {
					DocElement[] sections = MUtilities.getSections(doc, start, end-start);
					for (int i=0;i<sections.length;i++ ) {
						DocElement section = sections[i];
						final int colCnt = manager.getColumnCount(section);
						if (i==0) {
							s.setColumnCount(colCnt);
						} else {
							if (s.getColumnCount()!=colCnt) {
								s.setColumnCount(-1);
							}
						}
					}
				}
			}
		}
		return s;
	}
	
	/**
	 * Gets the style name at the specified position in the document.
	 * 
	 * @param wp The word processor editor view
	 * @return The name of the style at the given position
	 */
	public static String getStyleNameAtSelection(WpEditView wp) {
		DocumentModel doc = wp.getDocument();
		AttrStyleManager manager = wp.getDocument().getAttributeStyleManager();
		// Uses the based style of the paragraph at the selection start only, whatever the
		// selection covers.
		int basedStyle = manager.getBasedStyle(doc.getParagraph(wp.getSelectionStart()));
		return manager.getStyleName(basedStyle);
	}

	/**
	 * Gets the currently selected bitmap image if any.
	 * 
	 * @param wp The word processor editor view
	 * @return Android Bitmap of the selected image, or null if no image is selected
	 */
	public static Bitmap getSelectedBitmap(WpEditView wp) {
		ShapeObject shape = TextPathBuilder.findHeaderForDocument(wp);
		// Mode 0 is taken to mean the content is a Picture; the cast relies on that.
		if (shape != null && shape.getModeValue() == 0) {
			Picture im = (Picture)shape.getContent();
			return im.getImage().getBitmap();
		}
		return null;
	}

	private static ScreenState collectStyleFromSelection(WpEditView wp) {
		// A null selection array sends collectStyle to the caret's input attributes instead of a
		// range walk.
		return collectStyle(wp, wp.getSelectionArray());
	}
}
