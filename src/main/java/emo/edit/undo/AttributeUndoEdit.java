/*
 * Records one attribute change on a sheet view, row group, cell span or cell range, and replays it
 * by swapping values. Each constructor stores a target plus the value that is not currently
 * applied, and mode picks both the target and the property. Both undo and redo call swapValue,
 * which writes the stored value into the target and keeps the value it replaced, so the edit can
 * alternate any number of times without recomputing. swapValue does not handle modes 100002 and
 * 10003; undo and redo deal with them after the swap, copying or resetting whole cell attributes
 * and border styles.
 */
package emo.edit.undo;

import emo.table.layout.CellMerge;
import emo.table.layout.CellSpan;
import emo.table.layout.RowGroup;
import emo.table.layout.SheetView;
import emo.text.style2.DocumentModel;
import emo.ss.model.Sheet;
import emo.ss.model.format.DCellAttr;
import emo.wp.border.TextStyle2;
import emo.wp.model.undo.WPAbstractUndoableEdit;

public class AttributeUndoEdit extends WPAbstractUndoableEdit{

	//CellBorder
	public AttributeUndoEdit(CellSpan sheetView, Object value, int mode){
		// value must be the boxed type that the mode's case casts to, such as Float for 16265 or
		// Boolean for 16264, or swapValue throws ClassCastException.
		this.sheetView = sheetView;
		this.value = value;
		this.mode = mode;
	}
	
	//RowGroup
	public AttributeUndoEdit(RowGroup drawObject, Object value, int mode){
		// Modes 16260, 16261, 16262, 16269, 16403, 16412 and 100007 read drawObject, and each
		// casts value to the type of its setter.
		this.drawObject = drawObject;
		this.value = value;
		this.mode = mode;
	}
	
	//SheetView
	public AttributeUndoEdit(SheetView sheetObject, Object value, int mode){
		// Used with modes 0 to 12 and 15 to 17, which go through getSheetModel(), and with 100003
		// to 100006 and 16295 to 16311, which call sheetObject directly.
		this.sheetObject = sheetObject;
		this.value = value;
		this.mode = mode;
	}
	
	//Cell Attribute
	public AttributeUndoEdit(DocumentModel doc, int startRow, int startColumn, int endColumn, DCellAttr cellAttr, int mode){
		// cellAttr holds the attribute to apply on the next swap; mode 10000 applies it to columns
		// startColumn through endColumn of the sheet found for startRow.
		this.comdoc = doc;
		this.startRow = startRow;
		this.startColumn = startColumn;
		this.endColumn = endColumn;
		this.cellAttr = cellAttr;
		this.mode = mode;
	}

	public AttributeUndoEdit(DocumentModel doc, int startRow, int startColumn, DCellAttr cellAttr, int mode){
		// endColumn keeps its default 0 here; modes 10001, 10002 and 100002 do not read it.
		this.comdoc = doc;
		this.startRow = startRow;
		this.startColumn = startColumn;
		this.cellAttr = cellAttr;
		this.mode = mode;
	}
	
	//ExtAttr
	public AttributeUndoEdit(DocumentModel doc, int startRow, int index, Object value, int mode){
		// index is passed to the width and height calls of modes 100000 and 100001, and value must
		// be a Float for both.
		this.comdoc = doc;
		this.startRow = startRow;
		this.index = index;
		this.value = value;
		this.mode = mode;
	}
	
	//TextStyle
	public AttributeUndoEdit(DocumentModel comdoc, SheetView sheetObject, int startRow, TextStyle2 oldAttr, TextStyle2 newAttr, int mode)
	{
		// Mode 10003 uses oldAttr on undo and newAttr on redo; both are kept, so nothing is
		// exchanged between them.
		this.comdoc = comdoc;
		this.sheetObject = sheetObject;
		this.startRow = startRow;
		this.oldAttr = oldAttr;
		this.newAttr = newAttr;
		this.mode = mode;
	}
	
	// Exchanges the stored value with the current one, so undo and redo share this code.
	private void swapValue(){
		// Modes not listed, including 100002 and 10003, fall to default and change nothing here,
		// so undo and redo still return true for them.
		switch(mode){
			//SheetModel
			case 0:
				// getIndent's result is widened to float and boxed into value as a Float, while
				// the setter gets the stored Float truncated by intValue: a stored 2.7f sets
				// indent 2, and an indent of 5 is kept as 5.0f for the next swap.
				float indent = sheetObject.getSheetModel().getIndent();
				sheetObject.getSheetModel().setIndent(((Float) value).intValue());
				value = indent;
				break;
			case 1:
				float topMargin = sheetObject.getSheetModel().getSpaceBefore();
				sheetObject.getSheetModel().setSpaceBefore((Float)value);
				value = topMargin;
				break;
			case 2:
				float bottomMargin = sheetObject.getSheetModel().getLeftIndent();
				sheetObject.getSheetModel().setLeftIndent((Float)value);
				value = bottomMargin;
				break;
			case 3:
				float leftMargin = sheetObject.getSheetModel().getSpaceAfter();
				sheetObject.getSheetModel().setSpaceAfter((Float)value);
				value = leftMargin;
				break;
			case 4:
				float rightMargin = sheetObject.getSheetModel().getMargin();
				sheetObject.getSheetModel().setMargin((Float)value);
				value = rightMargin;
				break;
			case 5:
				float cellSpacing = sheetObject.getSheetModel().getLineSpacing();
				sheetObject.getSheetModel().setLineSpacing((Float)value);
				value = cellSpacing;
				break;
			case 6:
				boolean autoFit = sheetObject.getSheetModel().isFlag6();
				sheetObject.getSheetModel().setFlag6((Boolean)value);
				value = autoFit;
				break;
			case 7:
				int[] columnWidths = sheetObject.getSheetModel().getTabStops();
				sheetObject.getSheetModel().setTabStops((int[])value);
				value = columnWidths;
				break;
			case 8:
				boolean repeatHeader = sheetObject.getSheetModel().isFitToWidth();
				sheetObject.getSheetModel().setFitToWidth((Boolean)value);
				value = repeatHeader;
				break;
			case 9:
				// Mode 9 reads the same property as mode 0 but casts to Integer, so its value must
				// be an Integer rather than a Float.
				int alignment = sheetObject.getSheetModel().getIndent();
				sheetObject.getSheetModel().setIndent((Integer)value);
				value = alignment;
				break;
			case 10:
				float preferredWidth = sheetObject.getSheetModel().getMinHeight();
				sheetObject.getSheetModel().setMinHeight((Float)value);
				value = preferredWidth;
				break;
			case 11:
				boolean allowBreak = sheetObject.getSheetModel().isHidden();
				sheetObject.getSheetModel().setHidden((Boolean)value);
				value = allowBreak;
				break;
			case 12:
				boolean locked = sheetObject.getSheetModel().isPercentWidth();
				sheetObject.getSheetModel().setPercentWidth((Boolean)value);
				value = locked;
				break;
			case 15:
				int widthType = sheetObject.getSheetModel().getRotation();
				sheetObject.getSheetModel().setRotation((Integer)value);
				value = widthType;
				break;
			case 16:
				byte direction = sheetObject.getSheetModel().getVAlign();
				sheetObject.getSheetModel().setVAlign((Byte)value);
				value = direction;
				break;
			case 17:
				String description = sheetObject.getSheetModel().getTableName();
				sheetObject.getSheetModel().setTableName((String)value);
				value = description;
				break;
				
			//RowGroup
			case 16260:
				// Row-group modes write through drawObject.getFormat(), except 100007, which calls
				// drawObject itself.
				float drawObjHt = drawObject.getFormat().getHeight();
				drawObject.getFormat().setHeight((Float)value);
				value = drawObjHt;
				break;
			case 16261:
				boolean HTC = drawObject.getFormat().isHidden();
				drawObject.getFormat().setHidden((Boolean)value);
				value = HTC;
				break;
			case 16262:
				boolean HTB = drawObject.getFormat().isCollapsed();
				drawObject.getFormat().setCollapsed((Boolean)value);
				value = HTB;
				break;
			case 16269:
				int aspect_locked = drawObject.getFormat().getAutoFit();
				drawObject.getFormat().setAutoFit((Integer)value);
				value = aspect_locked;
				break;
			case 16403:
				int trans = drawObject.getFormat().getOutlineLevel();
				drawObject.getFormat().setOutlineLevel((Integer)value);
				value = trans;
				break;
			case 16412:
				int col = drawObject.getFormat().getStyle();
				drawObject.getFormat().setStyle((Integer)value);
				value = col;
				break;
			case 100007:
				float baseHeight = drawObject.readWidth();
				drawObject.setHeight((Float)value);
				value = baseHeight;
				break;
				
				//CellBorder
			case 16265:
				// CellBorder modes all go through sheetView.getBorder(), where sheetView is the
				// CellSpan given to the first constructor.
				float Sub_Factor_width = sheetView.getBorder().getFontSize();
				sheetView.getBorder().setFontSize((Float)value);
				value = Sub_Factor_width;
				break;
			case 16270:
				int row_column_color = sheetView.getBorder().getRotation();
				sheetView.getBorder().setRotation((Integer)value);
				value = row_column_color;
				break;
			case 16264:
				boolean row_column = sheetView.getBorder().isFontBoldFlag();
				sheetView.getBorder().setFontBoldFlag((Boolean)value);
				value = row_column;
				break;
			case 16267:
				boolean factorSet = sheetView.getBorder().isAttrFlag16267();
				sheetView.getBorder().setAttrFlag16267((Boolean)value);
				value = factorSet;
				break;
			case 16266:
				boolean cells = sheetView.getBorder().isCellsSwitch();
				sheetView.getBorder().setCellsSwitch((Boolean)value);
				value = cells;
				break;
			case 16318:
				boolean appearance = sheetView.getBorder().isSpecialFlag();
				sheetView.getBorder().setSpecialFlag((Boolean)value);
				value = appearance;
				break;
			case 16268:
				boolean gridlines_color = sheetView.getBorder().isAutoWrapFlag();
				sheetView.getBorder().setAutoWrapFlag((Boolean)value);
				value = gridlines_color;
				break;
				//set cellattr
			case 10000:
				// The attribute now on the range is captured before it is overwritten, so it can
				// become the stored cellAttr for the next swap.
				DCellAttr merge = CellMerge.getRangeCellAttr(comdoc, startRow,startColumn, endColumn);
				Sheet sheetModel = CellMerge.setLayoutMode(comdoc,startRow);
				// The stored attribute is turned into an index in the library set reached through
				// CellMerge.getLastVisibleRowIndex(comdoc), and setAttrIndex applies that index to
				// columns startColumn to endColumn with flag 1.
				int dcAttrIndex= CellMerge.getLastVisibleRowIndex(comdoc).getLibSet().getDCAttrIndex(cellAttr);
				sheetModel.setAttrIndex(startColumn, endColumn, dcAttrIndex, 1);
				cellAttr = merge;
				break;
			case 10001:
				DCellAttr cAttr = CellMerge.getCellAttrCopy(comdoc,startRow,startColumn);
				Sheet sheet2 = CellMerge.setLayoutMode(comdoc,startRow);
				int index1=CellMerge.getLastVisibleRowIndex(comdoc).getLibSet().getDCAttrIndex(cellAttr);
				// Mirrors mode 10000 for the single cell at startRow and startColumn, passing -1
				// as the end column.
				sheet2.setAttrIndex(startColumn, -1, index1, 1);
				cellAttr = cAttr;
				break;
			case 10002: 
				DCellAttr focopy = CellMerge.getAttrCopyAt(comdoc,startRow);
				// Row-wide variant: the index is set on the sheet with no column bounds, and the
				// row's attribute copy becomes cellAttr.
				CellMerge.setLayoutMode(comdoc, startRow).setAttrIndex(CellMerge.getLastVisibleRowIndex(comdoc).getLibSet().getDCAttrIndex(cellAttr));
				cellAttr = focopy;
				break;
			//ExtAttr
			case 100000:
				// Both the read and the write look up the sheet again through
				// CellMerge.setLayoutMode for startRow, and index selects the column.
				float myfloat = CellMerge.getColumnWidth(CellMerge.setLayoutMode(comdoc, startRow), index);
				
				CellMerge.setColumnWidth(CellMerge.setLayoutMode(comdoc, startRow), index, (Float)value);
				value = myfloat;
				break;
			case 100001:
				// Same pattern as 100000, applied to the height of row index.
				float height = CellMerge.getRowHeight(CellMerge.setLayoutMode(comdoc, startRow), index);

				CellMerge.setRowHeight(CellMerge.setLayoutMode(comdoc, startRow), index, (Float)value);
				value = height;
				break;
			//SheetView
			case 100003:
				// SheetView modes call sheetObject directly; whatever the getter returns is what
				// the next swap writes back through the paired setter.
				float colWidth = sheetObject.getSpacingBefore();
				sheetObject.setAnchorX((Float) value);
				value = colWidth;
				break;
			case 100004:
				float headerHeight = sheetObject.getSpacingAfter();
				sheetObject.setAnchorY((Float) value);
				value = headerHeight;
				break;
			case 100005:
				byte outlineFlag = sheetObject.getCachedByteValue();
				sheetObject.setHideState((Byte) value);
				value = outlineFlag;
				break;
			case 100006:
				long tabColor = sheetObject.getFlagBits();
				sheetObject.setUpdateTime((Long) value);
				value = tabColor;
				break;
			case 16295:
				float defaultHeight = sheetObject.getTotalWidth();
				sheetObject.setDefaultHeight((Float) value);
				value = defaultHeight;
				break;
			case 16296:
				float defaultWidth = sheetObject.getTotalHeight();
				sheetObject.setDefaultWidth((Float) value);
				value = defaultWidth;
				break;
			case 16297:
				byte columnWithHead = sheetObject.getModeByte();
				sheetObject.setAlignByte((Byte) value);
				value = columnWithHead;
				break;
			case 16298:
				byte rowWithHead = sheetObject.getModeByteB();
				sheetObject.setAttrByteD((Byte) value);
				value = rowWithHead;
				break;
			case 16299:
				byte extendColumnAttr = sheetObject.getModeByteC();
				sheetObject.setAttrByteE((Byte) value);
				value = extendColumnAttr;
				break;
			case 16300:
				byte extendCellAttr = sheetObject.getModeByteD();
				sheetObject.setAttrByteF((Byte) value);
				value = extendCellAttr;
				break;
			case 16301:
				boolean showColumnWithHead = sheetObject.isFlagPrimary();
				sheetObject.setOthers16301((Boolean) value);
				value = showColumnWithHead;
				break;
			case 16302:
				boolean showRowWithHead = sheetObject.isFlagSecondary();
				sheetObject.setOthers16302((Boolean) value);
				value = showRowWithHead;
				break;
			case 16303:
				boolean showGridLine = sheetObject.isFlagTertiary();
				sheetObject.setOthers16303((Boolean) value);
				value = showGridLine;
				break;
			case 16304:
				boolean gridLineColor = sheetObject.isFlagQuaternary();
				sheetObject.setOthers16304((Boolean) value);
				value = gridLineColor;
				break;
			case 16305:
				byte vscrollbar = sheetObject.getModeByteE();
				sheetObject.setAttrByteA((Byte)value);
				value = vscrollbar;
				break;
			case 16306:
				byte hscrollbar = sheetObject.getModeByteF();
				sheetObject.setAttrByteC((Byte)value);
				value = hscrollbar;
				break;
			case 16307:
				float leftScroll = sheetObject.getLeftMargin2();
				sheetObject.setAttrFloatA((Float)value);
				value = leftScroll;
				break;
			case 16308:
				float topScroll = sheetObject.getRightMargin();
				sheetObject.setAttrFloatB((Float)value);
				value = topScroll;
				break;
			case 16309:
				float rowIndex = sheetObject.getTopMargin2();
				sheetObject.setAttrFloatC((Float)value);
				value = rowIndex;
				break;
			case 16310:
				float column = sheetObject.getBottomMargin();
				sheetObject.setAttrFloatD((Float)value);
				value = column;
				break;
			case 16311:
				int pageBreak = sheetObject.getCountP();
				sheetObject.setOther16311((Integer)value);
				value = pageBreak;
				break;
			default:
				break;
		}
	}

	@Override
	public void die(){
		// Releases the sheet view, stored value, cell attribute and document references held by
		// this edit.
		sheetObject = null;
		value = null;
		cellAttr = null;
		comdoc = null;
	}
	
	@Override
	public boolean redo(){
		// canRedo gates the change; when it is false nothing is touched and false is returned.
		if(canRedo()){
			// The swap runs first for every mode; for 100002 and 10003 it does nothing, so the
			// branches below do the real work.
			swapValue();

			if (mode == 100002) {
				// Redo of 100002 saves a copy of the cell's current attribute, resets the cell to
				// defaults, and keeps the copy so undo can restore it.
				DCellAttr cAttr = CellMerge.getCellAttrCopy(comdoc,startRow, startColumn);
				CellMerge.setDefaultAttrs(comdoc, startRow, startColumn);
				cellAttr = cAttr;
			}
			else if (mode == 10003){
				// Redo of 10003 applies newAttr as the sheet model's border style and then calls
				// CellMerge.deleteTableRecord on the view; undo does the same with oldAttr.
				sheetObject.getSheetModel().setBorders(newAttr);
				CellMerge.deleteTableRecord(sheetObject);
			}
			return true;
		}
		return false;
	}
	
	@Override
	public boolean undo(){
		if(canUndo()){
			swapValue();
			if (mode==100002) {
				// Undo of 100002 writes the saved attribute back and stores
				// CellMerge.defaultCellAttr(); the next redo overwrites that with a fresh copy.
				CellMerge.setCellAttrAt(comdoc,startRow, startColumn, cellAttr);
				cellAttr=CellMerge.defaultCellAttr();
			} else if (mode == 10003){
				sheetObject.getSheetModel().setBorders(oldAttr);
				CellMerge.deleteTableRecord(sheetObject);
			}
			return true;
		}
		return false;
	}
	
	private CellSpan sheetView;
	/**
	 * Holds the value not currently applied; each swap replaces it with the value it displaced.
	 */
	private Object value;
	/**
	 * Selects the target and property in swapValue and the extra handling in undo and redo; only
	 * the constructors assign it.
	 */
	private int mode;
	private RowGroup drawObject;
	private SheetView sheetObject;
	private DocumentModel comdoc;
	/**
	 * Row passed to CellMerge to find the sheet or cell that the cell-attribute and ExtAttr modes
	 * work on.
	 */
	private int startRow;
	private int startColumn;
	private int endColumn;
	/**
	 * For modes 10000 to 10002 this plays the role value has elsewhere; for 100002 it holds the
	 * attribute to restore on undo.
	 */
	private DCellAttr cellAttr;
	/**
	 * Column index for mode 100000 and row index for 100001.
	 */
	private int index;
	private TextStyle2 oldAttr;
	private TextStyle2 newAttr;
}
