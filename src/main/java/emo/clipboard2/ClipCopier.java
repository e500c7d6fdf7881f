/*
 * Copies a cell selection from a word-processor table into a clipboard item backed by a new sheet,
 * together with a tab-and-newline plain-text form and a list of merged regions. It also carries
 * out the cut side: it clears cells, deletes rows or columns, or removes the table, then sets the
 * paste anchor. When pasting, it picks an editor by the item's target code and wraps word-table
 * pastes in a batch copy/paste bracket. Selections are long arrays: sel[0] holds the range count,
 * and start/end pairs follow from sel[2].
 */
package emo.clipboard2;

import emo.clipboard.ClipItem;
import emo.clipboard.ClipboardManager2;
import emo.dialog.ErrorDialog;
import emo.pg.layout.ContentTypes;
import emo.sheet.AuxSheet;
import emo.sheet.BasicRange;
import emo.sheet.CellOps;
import emo.sheet.SheetContext;
import emo.sheet.SheetData2;
import emo.ss.model.Sheet;
import emo.ss.model.WorkBook;
import emo.ss.model.copy.CopyRange;
import emo.ss.model.format.DCellAttr;
import emo.table.layout.CellMerge;
import emo.table.layout.CellSpan;
import emo.table.layout.SheetTable;
import emo.table.layout.SheetView;
import emo.editor.selection.FormatToggler;
import app.text.layout.HitTester;
import app.text.layout.ParagraphView;
import emo.text.handler.WpEditView;
import emo.text.style2.AttributeArraySet;
import emo.text.style2.DocElement;
import emo.text.style2.DocumentModel;
import emo.wp.action.ClipboardPaster;
import emo.wp.action.EditOps;
import emo.wp.funcs.WPEditUtil;
import emo.wp.funcs.wpshape.WPShapeUtil;
import emo.wp.model.ComposeElement;
import emo.wp.model.CopyUtility;
import emo.wp.model.ParagraphElement;
import emo.wp.model.WPClipItemInfo;
import emo.wp.model.WPDocument;

import java.util.ArrayList;
import java.util.Vector;

/**
 * Has only static methods and no fields, so every call works only from its arguments and the
 * document it is given.
 */
public class ClipCopier {

    /**
     * Creates a {@code ClipData2} from the cell-selection in the word table.
     * @param sel  The selection.
     * @param doc  The document model.
     * @param view  The edit view.
     * @return  The clipboard item.
     */
    public static ClipItem createClip(long[] sel, DocumentModel doc, WpEditView view) {
        WPEditUtil.startBatchCopyPaste(doc);
        // Gives the index just past the last start/end pair. For example, a count of 2 gives
        // end=6, so the pairs sit at (2,3) and (4,5).
        int end=((int)sel[0]+1) << 1;
        // This is one position before the end of the last range, so it lies inside that range and
        // can be used to find the enclosing table.
        long pos=sel[end-1]-1;
        SheetView tab=CellMerge.findTableAt(pos, doc);
        // When no table is found, the batch is still closed before returning, so the start/end
        // calls stay paired.
        if(tab==null) {
            WPEditUtil.endBatchCopyPaste(doc, true);
            return null;
        }
        CellSpan cell=tab.getCellAtPos(sel[2], doc);
        ClipItem clip=null;
        // Only a selection whose first cell is not merged produces an item. Otherwise clip stays
        // null, and that null is returned after the batch closes.
        if(!cell.isMerged()) {
            clip=ClipboardManager2.newItem();
            Sheet sbSheet=CellMerge.getAuxSheetAt(doc, tab.getSheetIndex());
            clip.setBookName(sbSheet.getParent().getLanguage());
            clip.setKind(doc.getSheet(sel[2]).getID());
            clip.setIndex(doc.getContentType());
            // Target 5 is the code that createHandler and getClipStruct2 test to choose
            // WpTablePasteOp and ClipData2 for this item.
            clip.setTarget(5);
            SheetContext binder=clip.getBinder();
            WorkBook newBook=binder.getWorkBook();
            // Reuses the binder's existing workbook, and creates one only when the binder has
            // none.
            if(newBook==null) {
                newBook=new WorkBook(binder, 0, false);
            }
            Sheet copySheet=newBook.addFTSheet(-1, -1);
            AuxSheet newAux=copySheet.getAuxSheet();
            AuxSheet oldAux=newAux.getParent().getSheet(doc.getAuxSheet().getID());
            newAux.getParentDoorsData().setMarker(oldAux.getID());
            // copy the FC row objects
            Object[] objs=sbSheet.getAuxSheet().getSingleRowObjectForFC(203);
            // clone gives the copy its own array, but the objects it holds are shared with the
            // source.
            if (objs != null) {
                newAux.setSingleRowObjectForFC(203, objs.clone());
            }
            // The sheet-level attribute index is moved into the new book's shared library only
            // when it is a valid value; otherwise the copy keeps its default.
            if (CellOps.isValidInt(sbSheet.getAttrIndex())) {
                int attrIndex=SheetData2.transferCellOpt(sbSheet.getParent().getEditor(), copySheet.getBook().getSharedAttrLib(),
                    268435484, sbSheet.getAttrIndex(), 0);
                copySheet.setAttrIndex(attrIndex);
            }
            // The bounds start at extreme values, so the first unmerged cell sets all four of
            // them. After that, min and max widen them to the union of all copied cells.
            int x1=Integer.MAX_VALUE;
            int y1=Integer.MAX_VALUE;
            int x2=0;
            int y2=0;
            // list collects the unmerged cells from every range. holder is filled by
            // collectElementsWithMerges and is read later as parent BasicRange objects.
            ArrayList list=new ArrayList();
            ArrayList holder=new ArrayList();
            StringBuffer buf=new StringBuffer();
            // Rises to the row of each selected single-row cell, and falls back to -1 when a cell
            // starts below that row. If it is still set at the end, y2 is capped to it. For
            // example, with selected one-row cells on row 3 followed by an unselected cell
            // spanning rows 3 to 5, y2 becomes 3 instead of 5.
            int maxResetRow=-1;
            for(int i=2; i<end; i+=2) {
                ArrayList structs=TableCellUtils.collectElementsWithMerges(sel[i], sel[i+1], holder, tab, doc);
                int size=structs.size();
                for(int k=0; k<size; ++k) {
                    cell=(CellSpan)structs.get(k);
                    if(cell.isMerged()) {
                        if(buf.length() > 0) {
                            buf.replace(buf.length()-1, buf.length(), "\n");
                        }
                        // Removing the entry shifts the next one into index k. Stepping k and size
                        // back makes sure that shifted entry is still visited.
                        structs.remove(k);
                        k=k-1;
                        size=size-1;
                    } else {
                        BasicRange r=cell.getRange();
                        int r1=r.getStartRow();
                        int c1=r.getStartColumn();
                        int r2=r.getEndRow();
                        int c2=r.getEndColumn();
                        if(cell.isSelected() && r1==r2) {
                            maxResetRow=Math.max(r1, maxResetRow);
                        }
                        if(r1 > maxResetRow) {
                            maxResetRow=-1;
                        }
                        y1=Math.min(r1, y1);
                        x1=Math.min(c1, x1);
                        x2=Math.max(c2, x2);
                        y2=Math.max(r2, y2);
                        if(cell.isSelected()) {
                            TableCellUtils.appendCellText(doc, sbSheet, r1, c1, buf);
                        } else {
                            // A cell that is in the table but not selected adds a blank and a tab,
                            // so the remaining text keeps its column position.
                            buf.append(" ");
                            buf.append("\t");
                        }
                    }
                }
                list.addAll(structs);
                // The last character of each range's text is replaced with a newline. For example,
                // two unselected cells give " \t \t", which becomes " \t \n".
                if(buf.length() > 0) {
                    buf.replace(buf.length()-1, buf.length(), "\n");
                }

            }
            if (maxResetRow != -1) {
                y2=Math.min(maxResetRow, y2);
            }
            if(buf.length()>0) {
                // Drops the final trailing character, so the text does not end with a separator.
                buf.delete(buf.length()-1, buf.length());
            }
            // The single seven-int entry holds the copy sheet's ID in slot 2 and the zero-based
            // row and column extents in slots 5 and 6. Slot 3 is 0, and the later gap-fill loop
            // subtracts it.
            int[][][] grid=new int[1][1][7];
            grid[0][0][0]=0;
            grid[0][0][1]=2818048;
            grid[0][0][2]=copySheet.getID();
            grid[0][0][3]=0;
            grid[0][0][4]=0;
            grid[0][0][5]=y2-y1;
            grid[0][0][6]=x2-x1;
            clip.setGrid(grid);
            // Sized to the extents plus one. For example, copied rows 2 to 4 give 3 rows of items,
            // indexed from the top-left of the copied block.
            WPClipItemInfo[][] items=new WPClipItemInfo[grid[0][0][5]+1][grid[0][0][6]+1];
            Vector elements=new Vector();
            int size2=list.size();
            for(int i=0; i<size2; ++i) {
                cell=(CellSpan)list.get(i);
                BasicRange r=cell.getRange();
                int r1=r.getStartRow();
                int c1=r.getStartColumn();
                int r2=r.getEndRow();
                int c2=r.getEndColumn();
                // The end row is capped at y2, so the copy loops below never write rows that the
                // maxResetRow rule cut off.
                if(r2 > y2) {
                    r2=y2;
                }
                boolean bl=false;
                BasicRange parentRange=null;
                ComposeElement obj=(ComposeElement)CellMerge.getCellComposeObject(sbSheet, r1, c1);
                // A cell with no compose object at its top-left is checked against the parent
                // merged ranges. When it lies in the first copied row inside one of them, bl is
                // set, and the parent's end row (capped at y2) becomes the cell's end row.
                if(obj==null) {
                    int endElementList=holder.size();
                    for(int j=0; j<endElementList; ++j) {
                        parentRange=(BasicRange)holder.get(j);
                        // the range lies in the first copied row and inside the merged parent range
                        if(r1==y1 && parentRange.contains(r)) {
                            bl=true;
                            r2=Math.min(parentRange.getEndRow(), y2);
                            break;
                        }
                    }

                } else {
                    // Cells with content are fully copied, and stored at their offset from the
                    // block's top-left corner.
                    items[r1-y1][c1-x1]=CopyUtility.fullCopy(doc, cell.getStartPos(), cell.getEndPos()-cell.getStartPos(), binder);
                }
                // Adds a merge record, in copy-sheet coordinates, for every multi-cell span that
                // is either selected or covered by a parent range. Single cells and unselected
                // uncovered spans get none.
                if(!((r2==r1 && c2==c1)||(!cell.isSelected() && !bl))) {
                    elements.add(new BasicRange(r1-y1, c1-x1, r2-y1, c2-x1));
                }
                for(int m=r1; m<=r2; ++m) {
                    for(int n=c1; n<=c2; ++n) {
                        // For a cell inside a parent range, the top-left takes its data from the
                        // parent's start row. Two ext attributes are zeroed when attribute 16270
                        // is valid, and copyCellAttr writes a "\r" value there.
                        if(bl && (m==r1 && n==c1)) {
                            CellOps.copyDoorsUnitCell(sbSheet, parentRange.getStartRow(), n, copySheet, m-y1, n-x1, 268435456);
                            if (CellOps.isValidInt(copySheet.getExtAttrIndex(m-y1, n-x1, 16270))) {
                                CellMerge.setExtAttr(copySheet,m-y1, n-x1, 16268, 0);
                                CellMerge.setExtAttr(copySheet,m-y1, n-x1, 16270, 0);
                            }
                            copyCellAttr(newBook, copySheet, r1, c1, r2, c2, y1, x1);
                        }else{
                            CellOps.copyDoorsUnitCell(sbSheet, m, n, copySheet, m-y1, n-x1, 268435456);
                        }
                    }
                }
            }
            // Copies the per-row entries that use column index -1 for every row in the copied
            // bounds, shifted to start at row 0.
            for(int i=y1; i<=y2; ++i) {
                CellOps.copyDoorsUnitCell(sbSheet, i, -1, copySheet, i-y1, -1, 268435456);
            }
            // Likewise copies the per-column entries that use row index -1 for every column in the
            // bounds.
            for(int i=x1; i<=x2; ++i) {
                CellOps.copyDoorsUnitCell(sbSheet, -1, i, copySheet, -1, i-x1, 268435456);
            }
            // For each copied row, finds the first and last non-null cells and fills any empty
            // cells between them from the source. Rows with fewer than two non-null cells are
            // skipped.
            for(int i=0; i<=grid[0][0][5]-grid[0][0][3]; ++i) {
                int firstindex=-1;
                for(int j=0; j<=grid[0][0][6]; ++j) {
                    if(copySheet.getCell(i, j)!=null) {
                        firstindex=j;break;
                    }
                }
                int endindex=-1;
                for(int j=grid[0][0][6]; j>=0; --j) {
                    if(copySheet.getCell(i, j)!=null) {
                        endindex=j;break;
                    }
                }
                if(firstindex<0||endindex<0||endindex<=firstindex) {
                    continue;
                }
                for(int j=firstindex+1; j<endindex; ++j) {
                    if(copySheet.getCell(i, j)==null) {
                        CellOps.copyDoorsUnitCell(sbSheet,i+y1, j+x1, copySheet, i, j, 268435456);
                        copyCellAttr(newBook, copySheet, i, j, grid[0][0][5]-grid[0][0][3], j, 0, 0);
                    }
                }
            }
            // The plain-text form is stored under the "Unicode String" format, next to the sheet
            // data.
            clip.putFormat("Unicode String", buf.toString());
            copySheet.setMergeVector(elements);
            int x=-1;
            int y=-1;
            // Without a view, both values stay -1. They are stored in ClipData2 as the mode and
            // the nested row count.
            if(view!=null) {
                long[] range=TableCellUtils.getSelectionRanges(view);
                x=TableCellUtils.getSelectionKind(view, range, false);
                y=FormatToggler.countNestedRows(doc, sel[2], pos);
            }
            int parId=((ParagraphElement)tab.getLayout().getAttributes()).getAttrsID();
            SheetData2 data=sbSheet.getParent().getEditor();
            SheetData2 data2=copySheet.getParent().getEditor();
            // The table's paragraph attribute ID is transferred into the copy's editor, and the
            // resulting attribute array becomes the item's format.
            parId=SheetData2.transferCellOpt(data, data2, 268435469, parId, copySheet.getID());
            AttributeArraySet set=new AttributeArraySet(data2.cellArray(268435469, parId));
            short[] array=((SheetTable)tab).getOthers();
            array=CellOps.moveEntriesBetweenSheets(array, sbSheet, copySheet, 335544320);
            clip.setData(new ClipData2(items, x, y, set, array));
        }
        WPEditUtil.endBatchCopyPaste(doc, true);
        return clip;
    }

    /**
     * Creates the edit handler, whose type is determined by the clipboard item.
     */
    public static TableEditor createHandler(ClipItem clip) {
        // Target 0 gets RangePaster and target 5 gets WpTablePasteOp. Any other target returns
        // null, and no model is set.
        Object obj=null;
        if(clip.getTarget()==0) {
            obj=new RangePaster();
        } else if(clip.getTarget()==5) {
            obj=new WpTablePasteOp();
        } else {
            return null;
        }
        ((TableEditor)obj).setModel(clip);
        return (TableEditor)obj;
    }

    /**
     * Clears the cells content between start and end.
     */
    private static void clearRange(long start, long end, SheetView tab, DocumentModel doc) {
        // Walks backward from the last position. After resetting a cell, pos jumps to that cell's
        // start, so the decrement moves into the previous cell and each cell is reset once.
        for(long pos=end-1; pos>=start; --pos) {
            CellSpan cell=tab.getCellAtPos(pos, doc);
            if(cell!=null) {
                cell.reset();
                pos=cell.getStartPos();
            }
        }
    }

    /**
     * Copies the cell attributes.
     */
    private static void copyCellAttr(WorkBook newBook, Sheet sbSheet, int r1, int c1, int r2, int c2, int y, int x) {
        // Writes a compose element holding only "\r" at the row and column offset by y and x. The
        // merge flag is cleared only when the span is a single cell.
        String s=Character.toString('\r');
        CellMerge.setCellValue(sbSheet, r1-y, c1-x, TableCellUtils.createComposeElement(sbSheet.getAuxSheet(), 0L, s));
        if(r2==r1 && c2==c1) {
            DCellAttr attr=newBook.getLibSet().getDCellAttr(sbSheet.getAttrIndex(r1-y, c1-x));
            if(attr!=null) {
                attr.setMerge(false);
                sbSheet.setAttrIndex(r1-y, c1-x, newBook.getLibSet().getDCAttrIndex(attr), 1);
            }
        }
    }

    /**
     * Clears the selected table cells according to the mode of the clipboard item.
     */
    public static void handleClipAction(WpEditView view, DocumentModel doc, ClipItem clip) {
        // Works on a copy of the selection array. A count of 0 means no ranges, and the method
        // returns without changing anything.
        final long[] sel=(long[])view.getSelectionArray2().clone();
        if(sel[0]==0) {
            return;
        }
        boolean isTrack = doc.isTrackRevisions()
                && !EditOps.isInTextBox(doc, sel[2]);
        int pm = 0;
        if (isTrack) {
            // With tracked revisions, the end of the last range is registered with the position
            // manager. This lets the anchor set at the end follow the shifts caused by the edits.
            pm = ((WPDocument) doc).getPM2().addPosition(sel[(int) sel[0] * 2 + 1], true);
        }
        int mode=((ClipData2)clip.getData()).getMode();
        SheetView tab=CellMerge.findTableAt(sel[2], doc);
        if(mode==2) {
            if(!checkEditable(view, doc, sel, tab)) {
                return;
            }
            // Mode 2 applies the view's range list and then recomputes widths. It uses the
            // laid-out table's border height when a layout is found, and the table padding
            // otherwise.
            CellMerge.applyRangeList(doc, TableCellUtils.getSelectionRanges(view));
            ParagraphView ru=HitTester.findTableForRange(tab, view);
            CellMerge.adjustWidth(tab,
                ru!=null?ru.getBorderHeight():tab.getPadding());
        } else if(mode==3) {
            if(!checkEditable(view, doc, sel, tab)) {
                return;
            }
            if (ContentTypes.isPresentation(doc.getContentType())
                    // the selection's kind in the table worked out afresh (fromS: not taken from the
                    // view's table state), as FormatToggler.getSelectionType reads it; 4 is the kind
                    // getSelectionKind gives a selection over a table in state 2
                    && TableCellUtils.getSelectionKind(view, TableCellUtils.getSelectionRanges(view), true) == 4) {
                deleteRanges(view, doc, sel);
            } else {
                // Strips the count and its companion slot, leaving only the start/end pairs, so a
                // count of 2 gives a four-entry array.
                long[] newSel=new long[(int)sel[0]*2];
                System.arraycopy(sel, 2, newSel, 0, newSel.length);
                ParagraphView preRu = HitTester.findTableForRange(tab, view);
                // The height is read before deleting, because the deletion changes the layout it
                // comes from.
                float preHeight = preRu != null ? preRu.getBorderHeight() : tab.getPadding();
                SheetView endSheet = CellMerge.deleteRanges(doc, newSel);
                CellMerge.changeRowSpan(doc, newSel, true);
                CellMerge.adjustWidth(endSheet, preHeight);
            }
        } else if(mode==4 && !ContentTypes.isPresentation(doc.getContentType())) {
            // Refused with a message when the table is protected. Otherwise the table holding
            // the last position of the first range is removed.
            if(tab.getSheetModel().isProtected()) {
                ErrorDialog.showMessage("w11070");
                return;
            }
            CellMerge.removeTable(CellMerge.findTableAt(sel[3]-1, doc));
        } else {
            // Reached for any mode other than 2 and 3, and for mode 4 in presentation content.
            // Only cell contents are cleared here; the table's structure is left as it is.
            deleteRanges(view, doc, sel);
        }
        if (isTrack) {
            // The anchor is placed at the tracked position, the first range start, or, in
            // presentations, at the start of the row at getPageCount()-1 when that start lies at
            // or past the table end.
            ClipboardPaster.instance.setAnchorOffset(((WPDocument) doc).getPM2().getPosition(pm));
        } else if (ContentTypes.isPresentation(doc.getContentType())) {
            long end = sel[2];
            if (end >= tab.getEndPos()) {
                end = tab.getRowAtIndex(tab.getPageCount() - 1).getStartPos();
            }
            ClipboardPaster.instance.setAnchorOffset(end);
        } else {
            ClipboardPaster.instance.setAnchorOffset(sel[2]);
        }
    }

    private static void deleteRanges(WpEditView view, DocumentModel doc, long[] sel) {
        // Reads the same pair layout as createClip. The loop visits the ranges from last to first,
        // so clearing a later range does not disturb the positions of earlier ones.
        int end=(int)(sel[0]+1)<<1;
        long pos=sel[end-1]-1;
        SheetView tab=CellMerge.findTableAt(pos, doc);
        if(tab==null) {
            return;
        }
        for(int i=end-2; i>0; i-=2) {
            long start = sel[i];
            long endPos = sel[i + 1];
            // Ranges one position long or shorter are skipped.
            if(endPos - start > 1) {
                clearRange(start, endPos, tab, doc);
            }
        }
    }

    public static void applyClip(boolean real, long[] sel, DocumentModel doc, WpEditView edit, ClipItem clip) {
        if(edit==null) {
            return;
        }
        // Only word-table items are wrapped in a batch. The finally block closes it even when the
        // edit is cancelled or throws.
        if(clip.getTarget()==5) {
            WPEditUtil.startBatchCopyPaste(doc);
        }
        TableEditor app=createHandler(clip);
        if(sel==null) {
            sel=TableCellUtils.getSelectionRanges(edit);
        }
        // A two-entry selection with equal ends is a caret, and it is moved past the anchors of
        // floating shapes there (as an insert of text is, WPDocument.insertString).
        if(sel.length==2 && sel[0]==sel[1]) {
            long pos=WPShapeUtil.adjustOffset(doc, sel[0]);
            long[] sel2=new long[] {pos, pos};
            sel = sel2;
        }
        try {
            app.applyEdit(real, sel, doc, edit, clip);
        } catch(TableEditor.EditCancelledException e) {
            // A cancelled edit is rolled back by undoing the last edit on the view.
            TableCellUtils.undoLastEdit(edit);
        } finally {
            if(clip.getTarget()==5) {
                WPEditUtil.endBatchCopyPaste(doc, false);
            }
        }
    }

    /**
     * Returns {@code true} if the check passes.
     */
    private static boolean checkEditable(WpEditView view, DocumentModel doc, long[] sel, SheetView tab) {
        boolean success=false;
        // Fails with a message when the table is protected. With revision tracking outside a
        // text box, the user is asked, and answer 2 declines.
        if(tab.getSheetModel().isProtected()) {
            ErrorDialog.showMessage("w11070");
        } else if(doc.isTrackRevisions() && !EditOps.isInTextBox(doc, sel[2])) {
            int op=ErrorDialog.showMessage("q21048");
            // Any answer except 2 lets the edit go ahead.
            if(op!=2) {
                success=true;
            }
        } else {
            success=true;
        }
        return success;
    }

    /**
     * Returns an empty array when no cell data is collected, whereas collectTextSegments returns
     * null in that case.
     */
    public static DocElement[] collectAllSegments(SheetTable tab, DocumentModel doc) {
        ArrayList list=new ArrayList();
        TableCellUtils.collectCellData(tab, doc, list);
        return (DocElement[])list.toArray(new DocElement[list.size()]);
    }

    /**
     * The ClipData2 branch caches its result on the first call, so later calls return the same
     * list.
     */
    public static ArrayList<ArrayList> getClipStruct2(ClipItem clip) {
        if(clip.getTarget()==0) {
            return ((CopyRange)clip.getData()).getClipStruct(clip);
        }
        if(clip.getTarget()==5) {
            return ((ClipData2)clip.getData()).loadStruct(clip);
        }
        return null;
    }

    public static DocElement[] collectTextSegments(SheetTable tab, DocumentModel doc) {
        ArrayList list = new ArrayList();
        TableCellUtils.collectCheckedCellData(tab, doc, list);
        int size = list.size();
        return size > 0 ? (DocElement[])list.toArray(new DocElement[size]) :
                null;
    }

}
