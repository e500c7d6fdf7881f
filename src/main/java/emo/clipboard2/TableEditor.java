/*
 * Pastes a copied table grid (the ClipItem in model) into a word-processing document table. It can
 * append rows to an adjacent table, fill the selected cells, or grow the table under the caret.
 * editSafely is the entry point: it runs editRange inside one batch copy-paste and undoes the last
 * edit when checkEditable throws EditCancelledException. Static mode chooses the path: editRange
 * sends 0 to editBoundary and collects selected cells for any other value, while dispatchEdit maps
 * 1 to 5 onto its five handlers. Subclasses describe the clipboard's shape through the abstract
 * accessors, which insertRows and fillRegion read while writing. Results also leave through
 * ClipboardPaster.instance's saved selection and next offset.
 */
package emo.clipboard2;

import emo.clipboard.ClipItem;
import emo.dialog.ErrorDialog;
import emo.pg.layout.ContentTypes;
import emo.sheet.BasicRange;
import emo.config.SettingsAccessor;
import emo.ss.model.Sheet;
import emo.ss.model.format.DCellAttr;
import emo.table.layout.CellMerge;
import emo.table.layout.CellSpan;
import emo.table.layout.RowGroup;
import emo.table.layout.SheetView;
import emo.edit.undo.ModelOpEdit;
import emo.editor.selection.FormatToggler;
import emo.editor.selection.IndentFormatter;
import app.text.layout.HitTester;
import app.text.layout.ParagraphView;
import emo.text.handler.WpEditView;
import emo.text.style2.AttributeArraySet;
import emo.text.style2.DocumentModel;
import emo.text.style2.DocElement;
import emo.text.style2.TextAttributes;
import emo.wp.action.ClipboardPaster;
import emo.wp.funcs.WPEditUtil;
import emo.wp.model.MUtilities;
import emo.wp.model.WPDocument;

import java.util.ArrayList;
import java.util.Vector;

/**
 * Each instance carries state for one paste. confirmed makes the revision prompt appear at most
 * once, count is the number of clipboard rows the fill loops walk, and model supplies the grid
 * that fillRegion copies from.
 */
public abstract class TableEditor {
    /**
     * Selects the operation. editRange treats 0 as the adjacent-table path and any other value as
     * a cell-range fill, while dispatchEdit acts only on values 1 through 5.
     */
    static int mode;
    /**
     * When true, fillRegion sets a fixed paragraph attribute on each target cell and then copies
     * text direction and vertical alignment from the clipboard. When false, it captures each
     * cell's paragraph attributes before filling and reapplies them afterwards.
     */
    static boolean keepAttributes;
    ClipItem model;
    ArrayList<ArrayList> cellLists;
    boolean confirmed;
    /**
     * Starts at -1 and is read as the row count of the pasted grid; applyEdit asks for
     * confirmation when it exceeds 512.
     */
    int count = -1;

    static {
        // Defaults are the adjacent-table path and keeping the clipboard's cell attributes.
        mode = 0;
        keepAttributes = true;
    }
    
    /**
     * 粘贴位置与相邻表格相接且列数一致时，作为新行插入该表格
     */
    private SheetView editBoundary(TextAttributes atts, long[] pos, DocumentModel doc, WpEditView wp, int filledCellCount) {
        // pos[0] and pos[1] are the start and end of the paste range, and st stays on the start.
        // useStart records whether the table before the range (true) or after it (false) is the
        // one to join.
        long tmpPos = pos[0];
        long tempPos = pos[1];
        long st = pos[0];
        boolean useStart = true;
        boolean sectPara = false;
        SheetView nextTable;
        SheetView preTable;
        // 插入位置前面的表格
        preTable = CellMerge.findTableAt(tmpPos - 1, doc);
        // 前面没有可用的表格，则取实际位置后的表格
        if (preTable == null || preTable.isEditable()) {
            // sectPara is true when the paragraph at the range end has special type -48; such a
            // paragraph prevents joining the following table.
            sectPara = doc.getAttributeStyleManager().getParaSpecialType(doc.getParagraph(tempPos)) == -48;
            nextTable = CellMerge.findTableAt(tempPos + 1, doc);
            useStart = false;
        } else {
            nextTable = preTable;
        }
        boolean contact = false;
        // 相邻表格与当前位置的表格不同时，判断能否接续
        SheetView curTable;
        // Joining is considered only when the neighbour differs from the table enclosing the
        // start, exists, is not editable, and the end paragraph is not of that special type.
        if ((curTable = CellMerge.findTableAt(st, doc)) != nextTable && nextTable != null && !nextTable.isEditable() && !sectPara) {
            if (useStart && nextTable.getParent2() == curTable) {
                contact = true;
            } else if (curTable != null) {
                CellSpan cellSpan = curTable.getCellAtPos(st, doc);
                CellSpan cellSpan2 = curTable.getCellAtPos(nextTable.getEndPos() + 1, doc);
                if (cellSpan2 == null || cellSpan2 != cellSpan) {
                    contact = false;
                } else {
                    contact = true;
                }
            } else {
                contact = true;
            }
        }
        if (contact) {
            // This is the row touching the range: the last row of the preceding table or the first
            // row of the following one.
            RowGroup row = nextTable.getRowAt(useStart ? tmpPos - 1 : tempPos + 1, doc);
            // Rows are appended only when this row's cell count (getPageCount() minus one) equals
            // the clipboard's first-row cell count. For example, a 4-cell row joins a 4-cell
            // clipboard row, while a 3-cell clipboard row falls back to editCellsChecked.
            if (row.getPageCount() - 1 == filledCellCount) {
                // A protected table ends the paste with null; declining the revision prompt throws
                // instead.
                if (!this.checkEditable(pos, wp, nextTable)) {
                    return null;
                }
                boolean undo = recordAction(pos, wp, doc, ContentTypes.isPresentation(doc.getContentType()));
                // The last argument makes insertRows add rows before this row when the table
                // follows the range, and after it when the table precedes.
                insertRows(nextTable, doc, wp, row.getParentIndex(), filledCellCount, !useStart);
                // A true result from recordAction means the recorded end was pulled back off a
                // table start, so one character beside the table is removed. For a following table
                // it is the character just before its start, and the saved next offset moves back
                // by one to stay on the same text; for a preceding table it is the character at
                // its end.
                if (undo) {
                    if (!useStart) {
                        doc.remove(nextTable.getStartPos() - 1, 1);
                        ClipboardPaster.instance.setNextOffset(ClipboardPaster.instance.getNextOffset() - 1);
                    } else {
                        doc.remove(nextTable.getEndPos(), 1);
                    }
                }
                return nextTable;
            }
        }
        // Whenever a condition above fails, the paste goes to the subclass's ordinary cell paste.
        return editCellsChecked(atts, pos, doc, wp, true);
    }
    
    /**
     * Returns false after showing a message when the sheet model is protected. Otherwise it asks
     * once per instance for revision confirmation and throws EditCancelledException on refusal,
     * which editSafely turns into an undo.
     */
    private boolean checkEditable(long[] pos, WpEditView wp, SheetView table) {
        boolean flg = false;
        if (table.getSheetModel().isProtected()) {
            ErrorDialog.showMessage("w11070");
        } else {
            if (!this.confirmed) {
                if (!FormatToggler.shouldShowRevision(false, wp, pos[0])) {
                    throw new EditCancelledException();
                }
                this.confirmed = true;
            }
            flg = true;
        }
        return flg;
    }

    static int getMode() {
        return TableEditor.mode;
    }

    SheetView editRange(TextAttributes atts, long[] pos, DocumentModel doc, WpEditView wp) {
        SheetView table = null;
        ArrayList cells = null;
        SheetView returnTable = null;
        // Mode 0 tries appending rows to an adjacent table. Any other mode pastes into every
        // unmerged selected cell and then saves the touched cells as the selection.
        if (getMode() == 0) {
            returnTable = editBoundary(atts, pos, doc, wp, getCellCount(0));
        } else {
            table = TableCellUtils.getTableForRange(pos, doc);
            cells = new ArrayList();
            if (table != null) {
                // Segments are walked from last to first and each batch is inserted at the front
                // of the list, so cells stay in document order. A collapsed segment is widened by
                // one so that the cell under the caret is still collected.
                for (int i = pos.length - 2; i >= 0; i -= 2) {
                    long endOffset = (pos[i + 1] == pos[i]) ? (pos[i + 1] + 1) : pos[i + 1];
                    cells.addAll(0, TableCellUtils.collectElements(pos[i], endOffset, table, doc));
                }
            }
            final int size = cells.size();
            for (int i = 0; i < size; ++i) {
                final CellSpan cell = (CellSpan) cells.get(i);
                if (!cell.isMerged()) {
                    long pos2;
                    long pos3;
                    // A single cell from a single segment keeps the user's exact range. Otherwise
                    // the cell is reset and the paste collapses to its start position.
                    if (size == 1 && pos.length == 2) {
                        pos2 = pos[0];
                        pos3 = pos[1];
                    } else {
                        cell.reset();
                        pos2 = (pos3 = cell.getStartPosition());
                    }
                    returnTable = editCellsChecked(atts, new long[] { pos2, pos3 }, doc, wp, true);
                }
            }
            // Consecutive cells (each one the getNext() of the one before) form a run, and each
            // run adds its start and end to the saved selection. For example, cells A, B, D where
            // B follows A give {A.start, B.end, D.start, D.end}.
            if (size > 1) {
                final ArrayList<Long> offsets = new ArrayList();
                CellSpan last = (CellSpan) cells.get(0);
                long startOffset = last.getStartPosition();
                long endOffset2 = last.getEndPosition();
                for (int j = 1; j < size; ++j) {
                    final CellSpan next = (CellSpan) cells.get(j);
                    if (next == last.getNext()) {
                        endOffset2 = next.getEndPosition();
                    } else {
                        offsets.add(startOffset);
                        offsets.add(endOffset2);
                        startOffset = next.getStartPosition();
                        endOffset2 = next.getEndPosition();
                    }
                    last = next;
                }
                offsets.add(startOffset);
                offsets.add(endOffset2);
                final Long[] longs = offsets.toArray(new Long[offsets.size()]);
                final long[] offs = new long[longs.length];
                for (int k = 0; k < longs.length; ++k) {
                    offs[k] = longs[k];
                }
                ClipboardPaster.instance.setSavedSelection(offs);
            } else if (size == 0) {
                returnTable = editCellsChecked(atts, pos, doc, wp, true);
            }
        }
        return returnTable;
    }

    public abstract SheetView editCells(TextAttributes p0, long[] p1, DocumentModel p2, WpEditView p3);

    /**
     * editRange and editBoundary call this with true and deleteCells with false; editBoundary and
     * editRange return its table, and deleteCells reads that table's end.
     */
    abstract SheetView editCellsChecked(TextAttributes p0, long[] p1, DocumentModel p2, WpEditView p3, boolean p4);

    /**
     * copyCellAttr treats a null result as nothing to copy.
     */
    abstract DCellAttr getCellAttr(final int p0, final int p1);

    /**
     * The size of the returned list is the cell count of that clipboard row (see getCellCount).
     * insertRows looks up a column number in it with indexOf to find the matching table cell.
     */
    abstract ArrayList getColumnCells(final int p0);

    /**
     * insertRows treats null as no spans. Each range's rows are relative to the first inserted
     * row, and only ranges spanning more than one row are merged.
     */
    abstract Vector<BasicRange> getSpans();

    abstract void setModel(final ClipItem p0);

    /**
     * Adds count rows next to row ri and reshapes each one to the cell count of its clipboard row.
     * It then merges the clipboard's multi-row spans, fills the cells with tracking off, and
     * leaves the next offset just past the new rows.
     */
    void insertRows(SheetView table, DocumentModel doc, WpEditView wp, int ri, int edCnt, boolean before) {
        // New rows start at index ri when inserting before and at ri + 1 when inserting after.
        final int frowIndex = before ? ri : (ri + 1);
        long offset = -1L;
        CellMerge.computeSpanCounts(table, ri, count, before);
        // This is the cell count of the first new row, used as the starting width of every new
        // row.
        int cellCount = table.getRowAtIndex(frowIndex).getPageCount() - 1;
        boolean track = doc.isTrackRevisions();
        for (int i = 0; i < count; ++i) {
            // For example, if new rows have 5 cells and clipboard row i has 3, changeNum is -2 and
            // cells 3 through 4 of that row are removed. With 7 clipboard cells, two cells are
            // added instead.
            int changeNum = getCellCount(i) - cellCount;
            if (changeNum > 0) {
                CellMerge.shiftCellRange(doc, table, frowIndex + i, cellCount, changeNum, true);
            } else if (changeNum < 0) {
                final int[][] arr = new int[1][3];
                arr[0][0] = frowIndex + i;
                arr[0][1] = changeNum + cellCount;
                arr[0][2] = cellCount - 1;
                CellMerge.removeRangeElements(doc, table, arr);
            }
            // The value returned by getColumnWidth(i) is what setRowHeight2 receives for the new
            // row i.
            float colWidth = getColumnWidth(i);
            CellMerge.setRowHeight2(doc, table.getSheet2(), frowIndex + i, colWidth);
        }
        // Merges are rebuilt after the row shapes change and before clipboard spans are applied,
        // so the cell lookups below see the new shapes.
        CellMerge.rebuildMerges(doc, table);
        Vector<BasicRange> spans = getSpans();
        if (spans != null) {
            int sSize = spans.size();
            for (int i = 0; i < sSize; ++i) {
                BasicRange br = (BasicRange) spans.get(i);
                int startR = br.getStartRow() + frowIndex;
                int endR = br.getEndRow() + frowIndex;
                if (startR != endR) {
                    int startC = br.getStartColumn();
                    int format = -1;
                    int r = startR;
                    while (r <= endR) {
                        // For each row, the span's start column is looked up in that clipboard
                        // row's column list, and the table cell at that index gives the actual
                        // start column. Consecutive rows with the same start column form one run.
                        int index = getColumnCells(r - frowIndex).indexOf(startC);
                        final RowGroup rowGroup = table.getRowAtIndex(r);
                        final int sC = rowGroup.getCellAt(index).getRange().getStartColumn();
                        if (format == -1) {
                            format = sC;
                        } else if (format != sC) {
                            // A run ends when the start column changes, and it is merged only when
                            // it covers two or more rows.
                            if (startR + 1 < r) {
                                CellMerge.mergeArea(doc, table, startR, format, r - 1, format, false, false);
                            }
                            format = sC;
                            startR = r;
                        }
                        ++r;
                    }
                    // For example, a span over clipboard rows 0 to 3 with frowIndex 2 covers table
                    // rows 2 to 5. If rows 2 and 3 start at column 1 and rows 4 and 5 at column 2,
                    // rows 2 to 3 are merged in column 1 at r = 4, and rows 4 to 5 in column 2
                    // here.
                    if (startR < endR) {
                        CellMerge.mergeArea(doc, table, startR, format, endR, format, false, false);
                    }
                }
            }
        }
        // Tracking is off while cells are filled. It is then set back to track, as it was before.
        doc.setTrackRevisions(false);
        fillRegion(doc, wp, table, frowIndex, 0, count, TableCellUtils.maxWidth(this), 1, true);
        doc.setTrackRevisions(track);
        // The next offset is the start of the row after the inserted ones, or the table end when
        // no row follows.
        final RowGroup r2 = table.getRowAtIndex(count + frowIndex);
        if (r2 != null) {
            offset = r2.getStartPos();
        } else {
            offset = table.getEndPos();
        }
        ClipboardPaster.instance.setNextOffset(offset);
    }

    /**
     * Receives the grid entry cloned in fillRegion, with slots 3 and 4 set to the current
     * cellIndex and fIndex.
     */
    abstract void fillCell(WpEditView p0, CellSpan p1, int[] p2, Sheet p3);

    void dispatchEdit(TextAttributes atts, DocumentModel doc, WpEditView wp, long[] pos) {
        // Only modes 1 to 5 do any work; any other value leaves the document unchanged.
        if (getMode() == 1) {
            deleteCells(atts, pos, doc, wp);
        } else if (getMode() == 2) {
            noopEdit(atts, pos, doc, wp);
        } else if (getMode() == 3) {
            editTextDirection(atts, pos, doc, wp);
        } else if (getMode() == 4) {
            addRows(atts, pos, doc, wp);
        } else if (getMode() == 5) {
            mergeCells(atts, pos, doc, wp);
        }
    }

    /** 复制单元格样式 */
    void copyCellAttr(DocumentModel doc, int cIndex, int fIndex, Sheet sheet, int formatIndex,
            int columnIndex, CellSpan range, SheetView table) {
        // 从版面上取得目的单元格对象，并设置上一粘贴操作时取得的单元格对象
        DCellAttr tempAttr = CellMerge.getRangeCellAttr(doc, sheet.getID(), formatIndex, columnIndex);
        // Both the destination and the clipboard attributes must exist. Only the text direction
        // and vertical alignment flags and values are copied, and the change goes through
        // setCellAttrUndoable.
        DCellAttr temp = getCellAttr(cIndex, fIndex);
        if (temp != null && tempAttr != null) {
            tempAttr.hasTextDirection = temp.hasTextDirection;
            tempAttr.textDirection = temp.textDirection;
            tempAttr.hasVerAlign = temp.hasVerAlign;
            tempAttr.verAlign = temp.verAlign;
            CellMerge.setCellAttrUndoable(doc, sheet.getID(), formatIndex, columnIndex, tempAttr);
        }
    }
    
    /**
     * Writes up to count rows by edCnt columns of clipboard content starting at (row, column).
     * cellMergeType picks the length passed to lookupCellValue: 0 uses the first clipboard row's
     * cell count, 1 the widest row, and anything else 0. direction picks getCell or getCellAt.
     */
    void fillRegion(DocumentModel doc, WpEditView wp, SheetView table, int row, int column, int count, int edCnt, int cellMergeType,
            boolean direction) {
        // Both undo events are built from the table's extent before any change, so the opening and
        // closing ModelOpEdit describe the same span.
        WPDocument.DefaultModelEvent mouseUndoEvent = ((WPDocument) doc).new DefaultModelEvent(doc, table.getStartPos(), table.getEndPos() - table.getStartPos(), 1, 0);
        if (doc.getUndoFlag()) {
            WPDocument.DefaultModelEvent u3 = ((WPDocument) doc).new DefaultModelEvent(doc, table.getStartPos(), table.getEndPos() - table.getStartPos(), 1, 0);
            doc.fireUndoableEditUpdate(new ModelOpEdit(table, u3, 9, 0));
        }
        final Sheet sh2 = (Sheet) table.getSelectionRange();
        int length;
        if (cellMergeType == 0) {
            length = this.getCellCount(0);
        } else if (cellMergeType == 1) {
            length = TableCellUtils.maxWidth(this);
        } else {
            length = 0;
        }
        // The grid's first entry is cloned, so writing slots 3 and 4 for each cell does not alter
        // the model's array.
        final int[] ints = (int[]) this.model.getGrid()[0][0].clone();
        for (int i = 0; i < count; ++i) {
            for (int j = 0; j < edCnt; ++j) {
                final CellSpan cell = direction ? table.getCell(i + row, j + column) : table.getCellAt(i + row, j + column);
                // A missing or merged cell ends the current row only; later rows are still filled.
                if (cell == null || cell.isMerged()) {
                    break;
                }
                // A negative fIndex, or isMergeable returning false, means the cell is only reset;
                // a negative fIndex also skips the attribute copy.
                int cellIndex = getCellIndex(TableCellUtils.wrapIndex(this.model, i, this.count));
                int fIndex = TableCellUtils.lookupCellValue(this.model, i, j, length, this.count, this);
                if (fIndex >= 0 ? isMergeable(cellIndex, fIndex) : false) {
                    ints[3] = cellIndex;
                    ints[4] = fIndex;
                    // An editable target cell is not overwritten. Instead, a line break is
                    // inserted at the end of the preceding cell and that cell is filled, and
                    // continue skips the attribute copy.
                    if (cell.isEditable()) {
                        final CellSpan eCell = cell.getPrevious();
                        if (!keepAttributes) {
                            ClipboardPaster.captureParaAttrs(doc, eCell.getStartPosition());
                        }
                        doc.insertString(eCell.getEndPosition() - 1, String.valueOf('\n'), new AttributeArraySet());
                        this.fillCell(wp, eCell, ints, sh2);
                        continue;
                    } else {
                        Object[] atts2 = null;
                        // With keepAttributes off, the cell's paragraph attributes are captured
                        // before the reset and applied again over the filled range. With it on,
                        // the cell's first paragraph gets a fixed attribute set instead.
                        if (!keepAttributes) {
                            atts2 = ClipboardPaster.captureParaAttrs(doc, cell.getStartPosition());
                        } else {
                            AttributeArraySet atts = new AttributeArraySet(new short[] { -313, 0, 0 });
                            doc.setParagraphAttributes(cell.getStartPosition(), 1, atts);
                        }
                        cell.reset();
                        this.fillCell(wp, cell, ints, sh2);
                        if (!keepAttributes) {
                            ClipboardPaster.applyClipAttrs(doc, cell.getStartPosition(), cell.getEndPosition() - cell.getStartPosition(), atts2);
                        }
                    }
                } else {
                    cell.reset();
                }
                // 复制单元格样式
                if (fIndex >= 0) {
                    if (keepAttributes != false) {
                        this.copyCellAttr(doc, cellIndex, fIndex, sh2, i + row, cell.getRange().getStartColumn(), cell, table);
                    }
                }
            }
        }
        // This closes the bracket opened above, so the fill can be undone as one table operation.
        if (doc.getUndoFlag()) {
            doc.fireUndoableEditUpdate(new ModelOpEdit(table, mouseUndoEvent, 9, 1));
        }
    }

    void applyEdit(boolean flg, long[] positions, DocumentModel doc, WpEditView wp, ClipItem model) {
        AttributeArraySet atts = null;
        // Above 512 clipboard rows the user is asked first, and only a dialog result of 0 lets the
        // paste continue.
        if (this.count > 512 && ErrorDialog.showMessage("w20493") != 0) {
            return;
        }
        if (wp.isMultiSelectMode()) {
            // Each segment is dispatched on its own, starting with the last, so changes at later
            // offsets leave earlier offsets valid. The saved selection is then cleared and the
            // next offset set to the first segment's start.
            for (int i = positions.length - 2; i >= 0; i -= 2) {
                AttributeArraySet attrs2 = null;
                if (flg) {
                    // With flg set, attributes come from the leaf at the segment end, stepping
                    // back one position when the end reaches the area end so that a leaf inside
                    // the area is read.
                    long end = doc.getAreaEndOffset(positions[i + 1]);
                    TextAttributes e = doc.getLeaf((positions[i + 1] >= end) ? (end - 1) : positions[i + 1]).getAttributes();
                    attrs2 = new AttributeArraySet(e.getAttributes(doc));
                }
                dispatchEdit(attrs2, doc, wp, new long[] { positions[i], positions[i + 1] });
            }
            ClipboardPaster.instance.setSavedSelection(null);
            ClipboardPaster.instance.setNextOffset(positions[0]);
        } else {
            AttributeArraySet attrs3 = atts;
            if (flg) {
                long end2 = doc.getAreaEndOffset(positions[1]);
                TextAttributes temp = doc.getLeaf((positions[1] >= end2) ? (end2 - 1) : positions[1]).getAttributes();
                attrs3 = new AttributeArraySet(temp.getAttributes(doc));
            }
            dispatchEdit(attrs3, doc, wp, positions);
        }
    }

    /**
     * Records the range with the action manager. It returns true only when a single range ended
     * exactly at a table start and its recorded end was pulled back one position; editBoundary
     * then removes one character beside the table.
     */
    boolean recordAction(long[] pos, WpEditView wp, DocumentModel doc, boolean supportedContent) {
        boolean b = false;
        long[] cellPos = null;
        long[] area = null;
        // Nothing is recorded when supportedContent is true, when wp is null, for a collapsed
        // single range, or when drag and drop is disabled in settings.
        if (!supportedContent && wp != null && (pos.length != 2 || (pos.length == 2 && pos[0] != pos[1])) && SettingsAccessor.isEnableDragDrop()) {
            // 首位存放区段数，其后为各区段的起止位置
            cellPos = new long[pos.length + 2];
            // Index 0 holds the segment count, index 1 stays zero, and segments start at index 2.
            // For example, {10, 20} becomes {1, 0, 10, 20}.
            cellPos[0] = pos.length / 2;
            System.arraycopy(pos, 0, cellPos, 2, pos.length);
            if (pos.length == 2) {
                // area aliases cellPos, so adjusting the end here also changes what onRangeFlag
                // records.
                area = cellPos;
                final WPDocument wpd = (WPDocument) doc;
                final long n = area[3];
                final long end2 = wpd.getIterator(n).getAreaEndOffset(wpd, n);
                // An end past its area end is clamped to it.
                if (n > end2) {
                    area[3] = end2;
                } else {
                    final SheetView table = CellMerge.findTableAt(n, doc);
                    if (table == null || table.getStartPos() != n) {
                        b = false;
                    } else {
                        // For example, {10, 20} with a table starting at 20 is recorded as {1, 0,
                        // 10, 19} and true is returned.
                        area[3] = area[3] - 1;
                        b = true;
                    }
                }
                // A range that has become empty is not recorded, though the return value still
                // reports the adjustment.
                if (area[2] >= area[3]) {
                    return b;
                }
            }
            wp.getActionManager().onRangeFlag(wp, cellPos, false);
        }
        return b;
    }

    /**
     * fillRegion passes the row index from wrapIndex and uses the result as slot 3 and as the
     * first argument of isMergeable and getCellAttr.
     */
    abstract int getCellIndex(final int p0);

    void noopEdit(final TextAttributes atts, final long[] pos, final DocumentModel doc, final WpEditView wp) {
    }

    /**
     * Together with fIndex, this decides whether fillRegion fills a cell or only resets it.
     */
    abstract boolean isMergeable(final int p0, final int p1);

    abstract float getColumnWidth(final int p0);

    void editTextDirection(TextAttributes atts, long[] pos, DocumentModel doc, WpEditView wp) {
        // Only for this edit area, and a section text direction other than 0 or 4, is the paste
        // confirmed, run with tracking off and followed by applying a tab character at the table's
        // start. Every other case is a plain editRange.
        if (MUtilities.getEditArea(pos[0]) == 5764607523034234880L) {
            DocElement sectionElement = doc.getSection(pos[0]);
            int textDir = doc.getAttributeStyleManager().getTextDirection(sectionElement);
            if (textDir != 0 && textDir != 4) {
                // The prompt is skipped when ClipboardPaster.ignoreTextDirection is set; any
                // non-zero answer cancels the paste.
                if (!ClipboardPaster.ignoreTextDirection && ErrorDialog.showMessage("q21140") != 0) {
                    return;
                }
                boolean trackRevisions = doc.isTrackRevisions();
                doc.setTrackRevisions(false);
                SheetView table = editRange(atts, pos, doc, wp);
                // Tracking is restored to its earlier value before the tab step.
                doc.setTrackRevisions(trackRevisions);
                long start = table.getStartPos();
                IndentFormatter.applyCharToSelection(wp, start, '\t', true);
                return;
            }
        }
        editRange(atts, pos, doc, wp);
    }

    /**
     * The cell count of a clipboard row is the size of its column list.
     */
    int getCellCount(int row) {
        return getColumnCells(row).size();
    }

    /**
     * Runs editRange as one batch copy-paste, and finally always ends the batch. A declined
     * revision prompt undoes the last edit and returns null.
     */
    public SheetView editSafely(final TextAttributes atts, final long[] pos, final DocumentModel doc, final WpEditView wp) {
        WPEditUtil.startBatchCopyPaste(doc);
        SheetView t = null;
        try {
            return editRange(atts, pos, doc, wp);
        } catch (EditCancelledException ex) {
            TableCellUtils.undoLastEdit(wp);
            return t;
        } finally {
            WPEditUtil.endBatchCopyPaste(doc, false);
        }
    }
    
    void deleteCells(TextAttributes atts, long[] pos, DocumentModel doc, WpEditView wp) {
        final SheetView table = TableCellUtils.getTableForRange(pos, doc);
        // Once the table passes the editability check, rows are inserted at the row holding pos[0]
        // in presentation content; otherwise a table is pasted at a new paragraph break.
        if (checkEditable(pos, wp, table)) {
            boolean tmpBool = true;
            final RowGroup row = table.getRowAt(pos[0], doc);
            final int ri = row.getParentIndex();
            int rowIndex;
            // Either branch puts the new rows at index ri: after row ri - 1 when it exists,
            // otherwise before row ri.
            if (ri > 0 && table.getRowAtIndex(ri - 1) != null) {
                rowIndex = ri - 1;
                tmpBool = false;
            } else {
                rowIndex = ri;
            }
            if (ContentTypes.isPresentation(doc.getContentType())) {
                int englishTitleLine = this.getCellCount(0);
                insertRows(table, doc, wp, rowIndex, englishTitleLine, tmpBool);
            } else {
                // A paragraph break is inserted at pos[0], the paste goes to the returned
                // position, and one character at the resulting table's end is then removed.
                final long pos2 = CellMerge.insertParagraphBreak(doc, pos[0], true);
                final SheetView nTable = this.editCellsChecked(atts, new long[] { pos2, pos2 }, doc, wp, false);
                doc.remove(nTable.getEndPos(), 1);
            }
        }
    }

    void addRows(TextAttributes atts, long[] pos, DocumentModel doc, WpEditView wp) {
        boolean autoFormat = true;
        // Pastes into the table under pos[0], starting at that cell. It adds rows and cells where
        // the clipboard reaches past the table, fills the block, and saves it as the selection.
        final SheetView table = TableCellUtils.getTableForRange(pos, doc);
        if (table != null) {
            final CellSpan cell = table.getCellAtPos(pos[0], doc);
            final int formatIndex = cell.getRange().getStartRow();
            final int columnIndex = cell.getColumn();
            // rowIndex is the last table row the clipboard reaches. For example, starting at row 3
            // with 4 clipboard rows gives rowIndex 6, and with fReserved 4 two rows are added
            // after row 4.
            final int fReserved = table.getFrozenColumns() - 1;
            final int rowIndex = count + formatIndex - 1;
            boolean update = false;
            if (rowIndex > fReserved) {
                if (!checkEditable(pos, wp, table)) {
                    return;
                }
                // autoFormat false means the structure changed; revision tracking is then turned
                // off while cells are filled.
                autoFormat = false;
                CellMerge.computeSpanCounts(table, fReserved, rowIndex - fReserved, false);
                update = true;
            }
            boolean expandFormat = false;
            for (int i = 0; i < count; ++i) {
                final int length = getCellCount(i);
                final int fCount = table.getRowAtIndex(i + formatIndex).getPageCount() - 1;
                // cIndex is the last table column clipboard row i needs. For example, start column
                // 2 with 3 cells needs column 4, so a 4-cell row (last index 3) gets one more
                // cell.
                final int cIndex = columnIndex + length - 1;
                if (cIndex > fCount - 1) {
                    if (!checkEditable(pos, wp, table)) {
                        return;
                    }
                    CellMerge.shiftCellRange(doc, table, i + formatIndex, fCount, cIndex - (fCount - 1), true);
                    expandFormat = true;
                    autoFormat = false;
                }
            }
            if (expandFormat) {
                // After widening, the table width is adjusted using the border height of the
                // paragraph view found for the table, when one is found.
                ParagraphView para = HitTester.findTableForRange(table, wp);
                if (para != null) {
                    CellMerge.adjustWidth(table, para.getBorderHeight());
                }
            }
            CellMerge.rebuildMerges(doc, table);
            int edCnt = TableCellUtils.maxWidth(this);
            boolean track = false;
            if (!autoFormat) {
                track = doc.isTrackRevisions();
                doc.setTrackRevisions(false);
            }
            fillRegion(doc, wp, table, formatIndex, columnIndex, count, edCnt, 1, true);
            // Rows added earlier get the default row height.
            if (update) {
                TableCellUtils.applyDefaultRowHeight(table);
            }
            if (!autoFormat) {
                doc.setTrackRevisions(track);
            }
            CellSpan rowCell = cell;
            if (cell.isMerged()) {
                rowCell = table.getCell(formatIndex, columnIndex);
            }
            // The saved selection holds one start/end pair per pasted row, from columnIndex to
            // columnIndex + edCnt - 1. If any of those cells is missing, it falls back to the
            // single starting cell, or to the cell at that row and column when the starting cell
            // is merged.
            long[] selectionPos = new long[count * 2];
            for (int i = 0; i < count; ++i) {
                final CellSpan startCell = table.getCell(formatIndex + i, columnIndex);
                final CellSpan endCell = table.getCell(formatIndex + i, columnIndex + edCnt - 1);
                if (startCell == null || endCell == null) {
                    selectionPos = new long[] { rowCell.getStartPosition(), rowCell.getEndPosition() };
                    break;
                }
                selectionPos[i * 2] = startCell.getStartPosition();
                selectionPos[i * 2 + 1] = endCell.getEndPosition();
            }
            ClipboardPaster.instance.setSavedSelection(selectionPos);
        }
    }

    void mergeCells(TextAttributes atts, long[] pos, DocumentModel doc, WpEditView wp) {
        // Handles a range that may start or end outside a table. It settles on one table, the rows
        // between the range's first and last cell, and a column count taken from the collected
        // cells; it then fills that block and selects each segment's cells.
        final long[] pos2 = pos.clone();
        final int length = pos2.length;
        long endPos = pos2[0];
        long tempp = pos2[length - 1] - 1;
        SheetView table = CellMerge.findTableAt(endPos, doc);
        SheetView table2 = TableCellUtils.getTableForRange(pos2, doc);
        long[] poss = new long[2];
        // When the range starts in a table and runs past it, cells are read up to the table's last
        // position, and the text from the table end to the range end is what recordAction records.
        if (table != null && table2 == null) {
            poss[0] = (tempp = table.getEndPos() - 1) + 1L;
            poss[1] = pos2[length - 1];
        } else if (table == null && table2 != null) {
            endPos = table2.getStartPos();
            poss[0] = pos2[0];
            poss[1] = endPos;
            table = table2;
        } else if (table2 != table) {
            if (table2.getParent2() == table.getParent2()) {
                return;
            }
            table = table2;
        }
        final CellSpan startCell = table.getCellAtPos(endPos, doc);
        final CellSpan endCell = table.getCellAtPos(tempp, doc);
        final int format = startCell.getRange().getStartRow();
        int index = startCell.getColumn();
        // This local count shadows the field and is the number of rows spanned; for example, start
        // row 2 and end row 4 give 3.
        final int count = endCell.getRange().getStartRow() - format + 1;
        int l = 0;
        final ArrayList[] array = new ArrayList[length / 2];
        for (int i = 0; i < length; i += 2) {
            final ArrayList<CellSpan> elements = TableCellUtils.collectElements(pos2[i], pos2[i + 1], table, doc);
            final int size = elements.size();
            int l2 = 0;
            // l becomes the column count used for filling. Within a segment, a merged cell at
            // index j contributes j, and trailing unmerged cells contribute the index after the
            // last one. For example, [unmerged, unmerged, merged, unmerged] gives 4 and [unmerged,
            // unmerged, merged] gives 2.
            for (int j = 0; j < size; ++j) {
                if (elements.get(j).isMerged()) {
                    l = Math.max(j, l);
                    l2 = 0;
                } else {
                    l2 = j + 1;
                }
            }
            l = Math.max(l2, l);
            array[i / 2] = elements;
        }
        recordAction(poss, wp, doc, false);
        // cellMergeType 0 makes fillRegion use the first clipboard row's cell count as the lookup
        // length.
        fillRegion(doc, wp, table, format, index, count, l, 0, true);
        final long[] lScanArea = new long[length];
        int cou = 0;
        // Each segment's first and last collected cells give its start and end in the saved
        // selection.
        for (final ArrayList cellList : array) {
            if (cou + 1 > length) {
                break;
            }
            lScanArea[cou] = ((CellSpan) cellList.get(0)).getStartPosition();
            lScanArea[cou + 1] = ((CellSpan) cellList.get(cellList.size() - 1)).getEndPosition();
            cou += 2;
        }
        ClipboardPaster.instance.setSavedSelection(lScanArea);
    }
    
    /**
     * Thrown by checkEditable when the revision prompt is declined. Being unchecked, it passes
     * through editRange and the edit handlers up to editSafely.
     */
    @SuppressWarnings("serial")
	static class EditCancelledException extends RuntimeException {
    }
}
