/*
 * Moves paragraph rows between a parent composite element's sheet and a nested table's cell sheet,
 * so that the table and the flat rows it holds can replace each other on undo and redo. In mode 1,
 * undo flattens every cell's paragraph rows into the parent at the table's position and
 * unregisters the table. Mode 1 redo captures those flat rows, writes them back into the cells in
 * layout order and restores the parent rows that undo saved. Mode 2 runs the other way: redo
 * flattens the table and unregisters it, and undo splits the rows back into cells using
 * cellRanges. Each branch works under the document write lock, released in finally, and fires one
 * insert update event.
 */
package emo.edit.undo;

import emo.sheet.AuxSheet;
import emo.table.layout.CellMerge;
import emo.table.layout.RowGroup;
import emo.table.layout.SheetView;
import emo.text.style2.AttrStyleHelper;
import emo.text.style2.AttributeArraySet;
import emo.text.style2.DocElement;
import emo.text.style2.DocumentModel;
import emo.text.style2.TextAttributes;
import emo.wp.model.AttrStyleManager;
import emo.wp.model.ComposeElement;
import emo.wp.model.DocDoorsKit;
import emo.wp.model.EditBuffer;
import emo.wp.model.GUtilities;
import emo.wp.model.MUtilities;
import emo.wp.model.ParagraphElement;
import emo.wp.model.Text;
import emo.wp.model.WPDocument;
import emo.wp.model.undo.WPAbstractUndoableEdit;

import java.util.ArrayList;

public class TableRowsUndoEdit extends WPAbstractUndoableEdit {
    /**
     * Offset where the edited span begins; mode 1 undo may move it back to the table start and
     * keeps that value for later redo calls.
     */
    private long startOffset;
    /**
     * End of the edited span; mode 1 undo overwrites it with the table's end position.
     */
    private long endOffset;
    /**
     * Selects the branch in undo and redo, 1 or 2; any other value skips both branches, yet the
     * methods still return true.
     */
    private int mode;
    private DocumentModel document;
    private SheetView table;
    /**
     * Parent view of the table; when null, the parent element is looked up from the document by
     * offset instead of through a cell.
     */
    private SheetView composite;
    private int startRow;
    private int column;
    private int rowSpan;
    private int[][][] cellRanges;	// [row][column] -> {first, end} paragraph rows, -1 when absent
    private ComposeElement parentElement;
    /**
     * When set, redo adds a one-character paragraph after a cell paragraph carrying a nested
     * table, and undo leaves such a paragraph out of the flattened rows.
     */
    private boolean mergeLastRow;
    /**
     * Set by mode 1 undo when it widened startOffset to the table start; mode 1 redo then captures
     * one row more than end - start.
     */
    private boolean extendedStart;
    /**
     * Column of the document aux sheet row 89 where the table is registered; mode 1 undo reads it
     * from the table layout, mode 2 uses the constructor value.
     */
    private int auxKey;
    /**
     * Parent rows replaced by mode 1 undo, each holding only its used columns; mode 1 redo puts
     * them back.
     */
    private DocElement[][] savedCells;
    /**
     * One row of two elements, columns 0 and 1 of the parent row at the table position; mode 2
     * undo puts it back in place of the flattened rows.
     */
    private DocElement[][] insertedCells = new DocElement[1][2];
	
	/**
	 * Captures columns 0 and 1 of the given row before any change; parentElement must be a
	 * ComposeElement and the table's parent a SheetView when present, or the casts throw.
	 */
	public TableRowsUndoEdit(DocumentModel document, DocElement parentElement, SheetView table,
			long startOffset, long endOffset, int row, int column, int rowSpan, int[][][] cellRanges, int auxKey, int mode) {
		super();

		AuxSheet sheet = ((ComposeElement) parentElement).getSheet();
		insertedCells[0][0] = DocDoorsKit.getElement(sheet, row, 0);
		insertedCells[0][1] = DocDoorsKit.getElement(sheet, row, 1);
		this.document = document;
		this.parentElement = (ComposeElement) parentElement;
		this.table = table;
		this.composite = (SheetView) table.getParent2();

		this.startOffset = startOffset;
		this.endOffset = endOffset;
		this.startRow = row;
		this.column = column;
		this.rowSpan = rowSpan;
		this.cellRanges = cellRanges;
		this.auxKey = auxKey;
		this.mode = mode;
	}

	@Override
	public void die() {

	}

	@Override
	public boolean redo() {
		if(!canRedo()){
			return false;
		}
		switch(mode){
		case 1:
			document.writeLock();
			try{
				// Looks the parent up again from startOffset rather than reusing the stored one;
				// inside a composite it is the value of the cell at that offset.
				if(composite == null){
					this.parentElement = (ComposeElement) MUtilities.getCompositeElement(document, startOffset);
				}else{
					this.parentElement = (ComposeElement) this.composite.getCellAtPos(startOffset, document).getValue();
				}	
				
				int start = (int) parentElement.getChildIndex(document, startOffset);
				int end = (int) parentElement.getChildIndex(document, endOffset);
				AuxSheet sheet = parentElement.getSheet(document);
				DocElement[][] cells;
				// After undo widened the span, one extra row is captured; for example, start 4 and
				// end 7 give 4 rows instead of 3.
				if(extendedStart){
					cells = new DocElement[end - start + 1][];
				}else{
					cells = new DocElement[end - start][];
				}
				for(int i = 0; i < cells.length; i++){
					int cols = DocDoorsKit.getColUsed(sheet, start + i);
					cells[i] = new DocElement[cols];
					for(int c = 0; c < cols; c++){
						cells[i][c] = (DocElement) DocDoorsKit.getData(sheet, start + i, c);
					}
				}
				WPDocument.DefaultModelEvent ev = ((WPDocument) document).new DefaultModelEvent(
						document, startOffset, 1L, 1, 0);
				AuxSheet as = CellMerge.getAuxSheetAt(table.getSheetIndex(), document);
				int page = table.getPageCount();
				int p = 0;
				// Walks each cell of each row group in order and refills that cell's paragraph
				// rows with successive captured rows until cells runs out; for example, a cell
				// covering rows 10 to 13 takes cells[p] through cells[p+2].
				for(int j = 0; j < page; j++){
					RowGroup rows = table.getRowAtIndex(j);
					int childCount = rows.getPageCount();
					for(int i = 0; i < childCount; i++){
						Object elem = rows.getChild(i).getValue();
						if(elem != null){
							ComposeElement compose = (ComposeElement) elem;
							compose.getStartParaRow(document);
							compose.getEndParaRow(document);
							int startRow2 = compose.getStartParaRow(document);
							int endRow2 = compose.getEndParaRow(document);
							for(; startRow2 < endRow2 && p < cells.length; startRow2++){
								DocElement[] rArrary = cells[p++];
								ParagraphElement para = (ParagraphElement) rArrary[0];
								int cols = DocDoorsKit.getColUsed(as, startRow2);
								// Overwrites the row's currently used columns with the captured
								// elements.
								DocDoorsKit.replace(document, as, startRow2, 0, cols, rArrary);
								Text container = (Text) DocDoorsKit.getData(as, startRow2,
										DocDoorsKit.getColCount(as, startRow2) - 1);
								// a cell paragraph carrying a nested table (CellMerge.isTableParagraph) is followed by
								// a paragraph of its own
								if(mergeLastRow && container != null && CellMerge.isTableParagraph(para, document)){
									// 添加一个自动换行段落
									char[] c = new char[] { '\r' };
									DocElement leaf = MUtilities
											.createLeafElement(document, null, c);
									long endPos = para.getEndOffset(document);
									DocElement paraElem = MUtilities.createParagraphElement(document, null,
											endPos, endPos + 1);
									AttributeArraySet attrs = null;
									TextAttributes oldAttr = para.getAttributes();
									AttrStyleManager ch = document.getAttributeStyleManager();
									if (oldAttr != null) {
										TextAttributes tmp = oldAttr;
										attrs = new AttributeArraySet();
										int basedStyle = ch.getBasedStyle(tmp);
										// Base style 1 is not copied; work table and special type
										// are set to Integer.MIN_VALUE and all borders to null on
										// the new paragraph's attributes.
										if (basedStyle != 1) {
											ch.setBasedStyle(attrs, basedStyle);
										}
										ch.setParaWorkTable(attrs, Integer.MIN_VALUE);
										ch.setParaSpecialType(attrs, Integer.MIN_VALUE);
										ch.setBorderSetting(attrs, null);
										ch.setParaAboveBorder(attrs, null);
										ch.setParaBelowBorder(attrs, null);												
										ch.setParaLeftBorder(attrs, null);
										ch.setParaRightBorder(attrs, null);
										ch.setParaCentreBorder(attrs, null);
									}
									// attrs stays null when the table paragraph has no attributes
									// of its own.
									paraElem.setAttrsID(ch.addAttrToElement(paraElem, null, attrs), document);
									ch.resetAttrMemory();
									// Fills the next row with the new paragraph and its leaf, then
									// steps the row counter past it so the next captured row lands
									// after it.
									DocDoorsKit.setData(document, as, startRow2 + 1, 0, paraElem);
									DocDoorsKit.setData(document, as, startRow2 + 1, 1, leaf);
									startRow2++;
								}
							}
						}
					}
				}	
				// Registers the table in the document aux sheet slot that undo cleared.
				int auxIndex = AttrStyleHelper.findAttributeValue(table.getLayout().getOtherAttr(), 16048);
				DocDoorsKit.setData(document, document.getAuxSheet(),
						89, auxIndex, table);
				// Puts the rows saved by undo back into the parent at start, passing cells.length,
				// the number of rows just captured there, as the count.
				EditBuffer.STRATEGY.replace(this.startOffset, this.parentElement, start, this.savedCells, cells.length, ev);
				CellMerge.bottomElement(table, startOffset);
				CellMerge.addTable(document, table);
				((WPDocument) document).fireInsertUpdate(ev);
				document.getAttributeStyleManager().resetAttrMemory();
			}finally{
				document.writeUnlock();
			}
			break;
		case 2:
			document.writeLock();
			try{
				if(composite == null){
					parentElement = (ComposeElement) MUtilities.getCompositeElement(document, startOffset);
				}else{
					parentElement = (ComposeElement) composite.getCellAtPos(startOffset, document).getValue();
				}
				int start = (int) parentElement.getChildIndex(document, startOffset);
				int end = (int) parentElement.getChildIndex(document, endOffset);
				AuxSheet sheet = parentElement.getSheet();
				AuxSheet as = CellMerge.getAuxSheetAt(table.getSheetIndex(), document);
				int page = table.getPageCount();
				ArrayList<DocElement[]> tempParaList = new ArrayList<DocElement[]>();
				// Collects every column of every paragraph row in every cell, in row group order,
				// to flatten the table into the parent.
				for(int j = 0; j < page; j++){
					RowGroup rows = table.getRowAtIndex(j);
					int childCount = rows.getPageCount();
					for(int i = 0; i < childCount; i++){
						Object elem = rows.getChild(i).getValue();
						if(elem != null){
							ComposeElement compose = (ComposeElement) elem;
							int startRow2 = compose.getStartParaRow(document);
							int endRow2 = compose.getEndParaRow(document);
							for(; startRow2 < endRow2; startRow2++){
								ParagraphElement para = (ParagraphElement) DocDoorsKit.getData(as, startRow2, 0);
								int cols = DocDoorsKit.getColCount(as, startRow2);
								DocElement[] d = new DocElement[cols];
								for(int c = 0; c < cols; c++){
									d[c] = (DocElement) DocDoorsKit.getData(as, startRow2, c);
								}
								tempParaList.add(d);
							}
						}
					}
				}
				DocElement[][] array = new DocElement[tempParaList.size()][];
				for(int i = 0; i < array.length; i++){
					array[i] = tempParaList.get(i);
				}
				// The event spans from startOffset to the table end.
				WPDocument.DefaultModelEvent ev = ((WPDocument) document).new DefaultModelEvent(
						document, startOffset, table.getEndPos() - startOffset, 1, 0);
				ev.setElementPath(new DocElement[] { parentElement });
				// Recaptures the parent row at start, which mode 2 undo restores.
				insertedCells[0][0] = DocDoorsKit.getElement(parentElement.getSheet(), start, 0);
				insertedCells[0][1] = DocDoorsKit.getElement(parentElement.getSheet(), start, 1);
				// Replaces the single parent row at start with the flattened cell rows.
				EditBuffer.STRATEGY.replace(this.startOffset, parentElement, start,
						array, 1, ev);
				CellMerge.getTableList2(document).remove(table);
				// Clears the registration slot only when it holds a value.
				if(DocDoorsKit.getData(document.getAuxSheet(), 89, auxKey) != null)
					DocDoorsKit.setData(document, document.getAuxSheet(), 89, auxKey, null);
				((WPDocument) document).fireInsertUpdate(ev);
			}finally{
				document.writeUnlock();
			}
			break;
		}
		return true;
	}

	@Override
	public boolean undo() {
		if(!canUndo()){
			return false;
		}
		switch(mode){
		case 1:
			document.writeLock();
			try{
				long tempStartOffset = this.startOffset;
				long tempEndOffset = this.endOffset;
				
				long startPos = table.getStartPos();
				long endPos = table.getEndPos();
				// A span starting strictly inside the table is widened to its start; for example,
				// a table at 100..180 with startOffset 120 gives 100 and sets extendedStart.
				// endOffset always becomes the table end, and both fields keep the new values.
				if(startOffset > startPos && startOffset < endPos){
					startOffset = startPos;
					extendedStart = true;
				}
				endOffset = endPos;
				if(composite == null){
					parentElement = (ComposeElement) MUtilities.getCompositeElement(document, startOffset);
				}else{
					parentElement = (ComposeElement) composite.getCellAtPos(startOffset, document).getValue();
				}
				int start = (int) parentElement.getChildIndex(document, startOffset);
				int end = (int) parentElement.getChildIndex(document, endOffset);
				WPDocument.DefaultModelEvent ev = ((WPDocument) document).new DefaultModelEvent(
						document, startOffset, 1L, 1, 0);
				AuxSheet sheet = parentElement.getSheet();
				// Saves parent rows from start up to end with their used columns only, so redo can
				// restore them.
				savedCells = new DocElement[end - start][];
				for(int j = 0; j < savedCells.length; j++){
					int cols = DocDoorsKit.getColUsed(sheet, start + j);
					savedCells[j] = new DocElement[cols];
					for(int c = 0; c < cols; c++){
						savedCells[j][c] = DocDoorsKit.getElement(sheet, start + j, c);
					}
				}
				// Unregisters the table by clearing its aux sheet slot and removing it from the
				// table list.
				auxKey = AttrStyleHelper.findAttributeValue(table.getLayout().getOtherAttr(),
						16048);
				DocDoorsKit.setData(document, document.getAuxSheet(), 89, auxKey, null);
				// 当撤销的时候，把该table从缓存中删除
				CellMerge.getTableList2(document).remove(table);
				AuxSheet as = CellMerge.getAuxSheetAt(table.getSheetIndex(), document);
				int page = table.getPageCount();
				ArrayList<DocElement[]> tempParaList = new ArrayList<DocElement[]>();
				ArrayList<RowGroup> tempRowElementList = new ArrayList<RowGroup>();
				for(int j = 0; j < page; j++){
					RowGroup rows = table.getRowAtIndex(j);
					int childCount = rows.getPageCount();
					for(int i = 0; i < childCount; i++){
						Object elem = rows.getChild(i).getValue();
						if(elem != null){
							ComposeElement compose = (ComposeElement) elem;
							int startRow2 = compose.getStartParaRow(document);
							int endRow2 = compose.getEndParaRow(document);
							// Leaves out a cell's last row when it is the one-character paragraph
							// after a nested-table paragraph, matching the row redo adds; at least
							// two rows are needed to check this.
							if(endRow2 - startRow2 >= 2){
								ParagraphElement para = (ParagraphElement) DocDoorsKit.getData(as, endRow2 - 2, 0);
								ParagraphElement para2 = (ParagraphElement) DocDoorsKit.getData(as, endRow2 - 1, 0);
								Text container = (Text) DocDoorsKit.getData(as, endRow2 - 2,
										DocDoorsKit.getColCount(as, endRow2 - 2) - 1);
								if(mergeLastRow && container != null && CellMerge.isTableParagraph(para, document)
										&& (para2.getEndOffset() - para2.getStartOffset()) == 1){
									endRow2--;
								}
							}
							for(; startRow2 < endRow2; startRow2++){
								int cols = DocDoorsKit.getColCount(as, startRow2);
								DocElement[] d = new DocElement[cols];
								for(int c = 0; c < cols; c++){
									d[c] = (DocElement) DocDoorsKit.getData(as, startRow2, c);
								}
								tempParaList.add(d);
							}
						}
					}
				}
				int i = 0;
				DocElement[][] array = new DocElement[tempParaList.size()][];
				
				for(DocElement[] d: tempParaList){
					array[i++] = d;
				}
				// Replaces the savedCells.length parent rows from start with the flattened cell
				// rows.
				EditBuffer.STRATEGY.replace(this.startOffset, this.parentElement, start, array, this.savedCells.length, ev);
				CellMerge.bottomElement(table, startOffset);
				((WPDocument) document).fireInsertUpdate(ev);
				document.getAttributeStyleManager().resetAttrMemory();
			}finally{
				document.writeUnlock();
			}
			break;
		case 2:
			document.writeLock();
			try{
				if(composite == null){
					parentElement = (ComposeElement) MUtilities.getCompositeElement(document, startOffset);
				}else{
					parentElement = (ComposeElement) composite.getCellAtPos(startOffset, document).getValue();
				}
				
				int start = (int) parentElement.getChildIndex(document, startOffset);
				int end = (int) parentElement.getChildIndex(document, endOffset);
				AuxSheet sheet = parentElement.getSheet();
				// Captures the flattened parent rows from start up to end, which are then split
				// back into cells.
				DocElement[][] d = new DocElement[end - start][];
				for(int j = 0; j < d.length; j++){
					int cols = DocDoorsKit.getColUsed(sheet, start + j);
					d[j] = new DocElement[cols];
					for(int c = 0; c < cols; c++){
						d[j][c] = DocDoorsKit.getElement(sheet, start + j, c);
					}
				}
				WPDocument.DefaultModelEvent ev = ((WPDocument) document).new DefaultModelEvent(
						document, startOffset, endOffset - startOffset, 1, 0);
				// Puts the row held in insertedCells back in place of the end - start flattened
				// rows.
				EditBuffer.STRATEGY.replace(this.startOffset, this.parentElement, start, this.insertedCells, end - start, ev);
				CellMerge.getAuxSheetAt(table.getSheetIndex(), document);
				
				int index = 0;
				// Hands out rows of d in order to each cell (k, l) whose range holds no -1; for
				// example, cellRanges[0][1] = {3, 5} gives that cell the next two rows. The ranges
				// must not add up to more than d.length, or indexing runs past the end.
				for(int k = 0; k < cellRanges.length; k++){
					for(int l = 0, len = cellRanges[k].length; l < len; l++){
						int t1 = cellRanges[k][l][0];
						int t2 = cellRanges[k][l][1];
						if(t1 != -1 && t2 != -1){
							DocElement[][] array = new DocElement[t2 - t1][];
							for(int w = t1; w < t2; w++){
								array[w - t1] = d[index++];
							}
							Object obj = table.getCell(k, l).getValue();
							if(obj != null){
								ComposeElement newElement = (ComposeElement) obj;
								// Replaces the cell's rows from its start row up to its end
								// paragraph row with the rows just handed out.
								GUtilities.replaceRange(newElement, document, newElement.getStartRow(),
										array, newElement.getEndParaRow(document) - newElement.getStartRow());	
							}
						}
					}
				}
				CellMerge.bottomElement(table, startOffset);
				// Registers the table again under auxKey and adds it back to the table list,
				// reversing mode 2 redo.
				DocDoorsKit.setData(document, document.getAuxSheet(),
						89, auxKey, table);
				CellMerge.addTable(document, table);
				((WPDocument) document).fireInsertUpdate(ev);
				document.getAttributeStyleManager().resetAttrMemory();
			}finally{
				document.writeUnlock();
			}
			break;
		}
		return true;
	}

}
