/*
 * Applies one of eight built-in table styles, numbered 0 to 7, to the single selected range on
 * every selected sheet. applyPreset works out the range's corners and size, then calls applyFormat
 * once per block: header cells, last-row cells, body columns and body interior. Each applyFormat
 * call fills a DCellAttr with the parts whose flags are set and hands it to changeRangeFormats,
 * which applies it to each sheet and mirrors alignment on right-to-left sheets. Every resulting
 * edit goes into the shared static undoGroup. applyPreset creates that group before any
 * formatting, then closes it after a row-height edit and publishes it as one AUTO_FORMAT undo
 * step, so applyFormat depends on being called from inside applyPreset.
 */
package emo.ss.table.border2;

import com.android.java.awt.Color;

import emo.sheet.BasicRange;
import emo.sheet.undo.CompoundEdit;
import emo.sheet.undo.UndoableEdit;
import emo.dialog.ErrorDialog;
import emo.main.MainApp;
import emo.resource.messages.EditTypes;
import emo.ss.model.ShareObject;
import emo.ss.model.Sheet;
import emo.ss.model.WorkBook;
import emo.ss.model.WorkBooks;
import emo.ss.model.copy.EIODataTransfer;
import emo.ss.model.format.DCellAttr;
import emo.ss.model.format.LibSet;

import java.util.Vector;

public class LayoutRefresher {
    /**
     * Compound edit collecting every change made by one applyPreset call. It is replaced at the
     * start of each call; applyFormat and the band loops append to whatever group is current, so
     * calling them before applyPreset creates it would throw a NullPointerException.
     */
    private static CompoundEdit undoGroup;
    private static BasicRange savedSelection;
    /**
     * When true at the end of applyPreset, the selection is replaced by savedSelection alone.
     */
    private static boolean selectionSaved;

    // Applies the format to every given sheet; left/right alignment is mirrored on right-to-left sheets.
    private static UndoableEdit changeRangeFormats(WorkBook book, Sheet[] tbls, int sr, int sc, int er, int ec, DCellAttr dca, int tags) {
        // Stays null when dca or tbls is null, so the caller then receives null instead of an
        // edit.
        CompoundEdit cEdit = null;
        if (dca != null && tbls != null) {
            cEdit = new CompoundEdit();
            // Starts as the shared attribute. It is switched per sheet between that attribute and
            // a mirrored clone.
            DCellAttr dca2 = dca;

            for(int i = 0; i < tbls.length; ++i) {
                if (tbls[i] != null) {
                    if (tbls[i].getRightToLeftForTable()) {
                        // The clone keeps the mirroring local to this sheet; flipping dca itself
                        // would leak into later sheets and into callers that reuse the same
                        // attribute. Example: horAlign 1 becomes 3 and 3 becomes 1, while any
                        // other value such as 2 passes through unchanged.
                        dca2 = (DCellAttr)dca.clone();
                        if (dca2.horAlign == 1) {
                            dca2.horAlign = 3;
                        } else if (dca2.horAlign == 3) {
                            dca2.horAlign = 1;
                        }
                    } else {
                        // Resetting is needed because dca2 may still hold the mirrored clone made
                        // for an earlier right-to-left sheet in the array.
                        dca2 = dca;
                    }

                    // Null entries in tbls are skipped; the rest each contribute one sub-edit
                    // covering the inclusive block from (sr, sc) to (er, ec) with the caller's
                    // tags.
                    cEdit.addEdit(tbls[i].changeRangeFormat(sr, sc, er, ec, dca2, tags));
                }
            }

            // Closing the compound makes the per-sheet edits undo and redo as one unit inside
            // undoGroup.
            cEdit.end();
        }

        return cEdit;
    }

    /**
     * Formats the current selection with preset var. Only a selection holding at most one range is
     * handled; with more ranges the method does nothing. Values of var outside 0 to 7 apply no
     * formatting, but the row-height edit, undo publication and events at the end still run.
     */
    public static void applyPreset(WorkBook book, int var) {
        Sheet sheet = book.getSheet();
        if (sheet == null)
            return;

        Vector<BasicRange> rangeVector = sheet.getSelectVector();
        // A multi-range selection is ignored silently, without a message.
        if (rangeVector !=null && rangeVector.size() <= 1) {
            Sheet[] tbls = book.getSelectSheets();
            // A new group is created for every call before the single-cell check, so each run
            // starts with no edits left over from a previous run.
            undoGroup = new CompoundEdit();
            BasicRange range = rangeVector.elementAt(0);
            int sr = range.r0();
            int sc = range.c0();
            int er = range.r1();
            int ec = range.c1();
            // A one-cell selection shows message w11277 and returns. The return comes before
            // resetFlag(false), so the book's flag has not been touched and needs no restoring.
            if (sr == er && sc == ec) {
                ErrorDialog.showMessage("w11277");
                return;
            }
            // The block sizes below treat this as er - sr + 1: body blocks start at sr + 1 and
            // span rStart - 2 rows, ending just above er, so the last row is formatted on its own.
            int rStart = range.getRowCount();
            int colCount = range.getColumnCount();
            // The book's reset flag is saved and turned off for the duration; the finally block
            // puts the saved value back even if a formatting call throws.
            boolean allowUndo = book.getResetFlag();
            book.resetFlag(false);

            try {
                // Only case 4 uses this, to build the accounting-style format for its last row.
                String currencySymbol = emo.ss.formula2.FormatSymbols.getCurrencySymbol();
                // Attribute for each preset's first call. Some cases reuse dca later; a reused
                // attribute keeps any part that the later call leaves unset.
                DCellAttr dca = new DCellAttr();
                String format;
                DCellAttr dca2;
                DCellAttr dca3;
                DCellAttr dca4;
                switch(var) {
                case 0:
                    format = "General";
                    // Resets the whole rStart by colCount block: no background or font colour,
                    // style 0, alignment 0, number index 0 with General, border type -1 on all
                    // four sides and underline 0. These are the same values the other presets give
                    // to cells they leave plain.
                    applyFormat(book, tbls, sr, sc, rStart, colCount, true, null, true, null, true, 0, true, 0, true, 0, format, true, -1, 0.0F, (Color)null, -1, 0.0F, (Color)null, -1, 0.0F, (Color)null, -1, 0.0F, (Color)null, true, 0, dca, true);
                    break;
                case 1:
                    // Top-left header cell. Worked tiling for rows 2..6 and columns 1..4 (rStart
                    // 5, colCount 4): header row 2 splits into cell (2,1), cells (2,2..3) and cell
                    // (2,4); last row 6 splits into (6,1) and (6,2..4); body rows 3..5 split into
                    // column 1 and columns 2..4.
                    applyFormat(book, tbls, sr, sc, 1, 1, true, null, true, null, true, 0, true, 0, true, 0, "General", true, 0, 1.5F, Color.black, 0, 1.0F, Color.black, 0, 1.0F, Color.black, -1, 0.0F, (Color)null, true, 0, dca, true);
                    if (colCount >= 2) {
                        dca2 = new DCellAttr();
                        applyFormat(book, tbls, sr, ec, 1, 1, true, null, true, null, true, 1, true, 2, true, 0, "General", true, 0, 1.5F, Color.black, -1, 0.0F, (Color)null, 0, 1.0F, Color.black, -1, 0.0F, (Color)null, true, 0, dca2, true);
                    }

                    if (colCount >= 3) {
                        dca2 = new DCellAttr();
                        // The middle header cells run from sc + 1 to ec - 1. The colCount >= 3
                        // check keeps this block at least one column wide.
                        applyFormat(book, tbls, sr, sc + 1, 1, colCount - 2, true, null, true, null, true, 0, true, 2, true, 0, "General", true, 0, 1.5F, Color.black, -1, 0.0F, (Color)null, 0, 1.0F, Color.black, -1, 0.0F, (Color)null, true, 0, dca2, true);
                    }

                    if (rStart >= 2) {
                        dca2 = new DCellAttr();
                        applyFormat(book, tbls, er, sc, 1, 1, true, null, true, null, true, 1, true, 0, true, 0, "General", true, 0, 1.0F, Color.black, 0, 1.0F, Color.black, 0, 1.5F, Color.black, -1, 0.0F, (Color)null, true, 0, dca2, true);
                        dca3 = new DCellAttr();
                        // Covers sc + 1 through ec, because colCount - 1 columns starting one to
                        // the right of sc end exactly at ec.
                        applyFormat(book, tbls, er, sc + 1, 1, colCount - 1, true, null, true, null, true, 0, true, 0, true, 0, "General", true, 0, 1.0F, null, -1, 0.0F, (Color)null, 0, 1.5F, Color.black, -1, 0.0F, (Color)null, true, 0, dca3, true);
                        if (rStart >= 3) {
                            dca3 = new DCellAttr();
                            // Body blocks pass withTopBorder false, so the top border already on
                            // those cells is left as it is. Only right, bottom and left are
                            // written.
                            applyFormat(book, tbls, sr + 1, sc, rStart - 2, 1, true, null, true, null, true, 0, true, 0, true, 0, "General", true, -1, 0.0F, (Color)null, 0, 1.0F, Color.black, -1, 0.0F, (Color)null, -1, 0.0F, (Color)null, true, 0, dca3, false);
                            dca4 = new DCellAttr();
                            applyFormat(book, tbls, sr + 1, sc + 1, rStart - 2, colCount - 1, true, null, true, null, true, 0, true, 0, true, 0, "General", true, -1, 0.0F, (Color)null, -1, 0.0F, (Color)null, -1, 0.0F, (Color)null, -1, 0.0F, (Color)null, true, 0, dca4, false);
                        }
                    }

                    break;
                case 2:
                    if (rStart >= 2) {
                        dca2 = new DCellAttr();
                        // The last row is formatted before the header in this preset. The blocks
                        // do not overlap, so the order changes nothing as long as rStart is at
                        // least 2.
                        applyFormat(book, tbls, er, sc + 1, 1, colCount - 1, true, null, true, null, true, 0, true, 0, true, 0, "General", true, 0, 1.0F, Color.black, -1, 0.0F, (Color)null, 0, 1.5F, Color.black, -1, 0.0F, (Color)null, true, 0, dca2, true);
                        dca = new DCellAttr();
                        applyFormat(book, tbls, er, sc, 1, 1, true, ShareObject.getColor(198, 207, 156), true, Color.blue, true, 1, true, 0, true, 0, "General", true, 0, 1.0F, Color.black, -1, 0.0F, (Color)null, 0, 1.5F, Color.black, -1, 0.0F, (Color)null, true, 0, dca, true);
                        if (rStart >= 3) {
                            dca3 = new DCellAttr();
                            applyFormat(book, tbls, sr + 1, sc, rStart - 2, 1, true, ShareObject.getColor(198, 207, 156), true, Color.black, true, 1, true, 0, true, 0, "General", true, -1, 0.0F, (Color)null, -1, 0.0F, (Color)null, -1, 0.0F, (Color)null, -1, 0.0F, (Color)null, true, 0, dca3, false);
                            dca = new DCellAttr();
                            applyFormat(book, tbls, sr + 1, sc + 1, rStart - 2, colCount - 1, true, null, true, null, true, 0, true, 0, true, 0, "General", true, -1, 0.0F, (Color)null, -1, 0.0F, (Color)null, -1, 0.0F, (Color)null, -1, 0.0F, (Color)null, true, 0, dca, false);
                        }
                    }

                    applyFormat(book, tbls, sr, sc, 1, 1, true, ShareObject.getColor(148, 134, 82), true, Color.black, true, 0, true, 0, true, 0, "General", true, 0, 1.5F, Color.black, -1, 0.0F, (Color)null, 0, 1.0F, Color.black, -1, 0.0F, (Color)null, true, 0, dca, true);
                    if (colCount >= 2) {
                        dca3 = new DCellAttr();
                        // With colCount 2 this block has zero columns. applyFormat then fills dca3
                        // but applies nothing, and the cell at ec is covered by the next call.
                        applyFormat(book, tbls, sr, sc + 1, 1, colCount - 2, true, ShareObject.getColor(148, 134, 82), true, Color.white, true, 0, true, 3, true, 0, "General", true, 0, 1.5F, Color.black, -1, 0.0F, (Color)null, 0, 1.0F, Color.black, -1, 0.0F, (Color)null, true, 0, dca3, true);
                        DCellAttr dca5 = new DCellAttr();
                        applyFormat(book, tbls, sr, ec, 1, 1, true, ShareObject.getColor(148, 134, 82), true, Color.white, true, 1, true, 2, true, 0, "General", true, 0, 1.5F, Color.black, -1, 0.0F, (Color)null, 0, 1.0F, Color.black, -1, 0.0F, (Color)null, true, 0, dca5, true);
                    }

                    break;
                case 3:
                    if (colCount > 1) {
                        // With more than one column, the top-left cell gets no right border (type
                        // -1). The single-column branch below also sets a right border, since that
                        // cell is also the row's right edge.
                        applyFormat(book, tbls, sr, sc, 1, 1, true, ShareObject.getColor(115, 105, 156), true, Color.white, true, 0, true, 0, true, 0, "General", true, 0, 1.5F, Color.black, -1, 0.0F, (Color)null, 0, 1.0F, Color.black, 0, 1.5F, (Color)null, true, 0, dca, true);
                    } else {
                        applyFormat(book, tbls, sr, sc, 1, 1, true, ShareObject.getColor(115, 105, 156), true, Color.white, true, 0, true, 0, true, 0, "General", true, 0, 1.5F, Color.black, 0, 1.5F, Color.black, 0, 1.0F, Color.black, 0, 1.5F, (Color)null, true, 0, dca, true);
                    }

                    if (colCount >= 2) {
                        dca2 = new DCellAttr();
                        applyFormat(book, tbls, sr, sc + 1, 1, colCount - 2, true, ShareObject.getColor(115, 105, 156), true, Color.white, true, 1, true, 3, true, 0, "General", true, 0, 1.5F, Color.black, -1, 0.0F, (Color)null, 0, 1.0F, Color.black, -1, 0.0F, (Color)null, true, 0, dca2, true);
                        dca3 = new DCellAttr();
                        applyFormat(book, tbls, sr, ec, 1, 1, true, ShareObject.getColor(115, 105, 156), true, Color.white, true, 1, true, 3, true, 0, "General", true, 0, 1.5F, Color.black, 0, 1.5F, Color.black, 0, 1.0F, Color.black, -1, 0.0F, (Color)null, true, 0, dca3, true);
                    }

                    if (rStart >= 2) {
                        dca2 = new DCellAttr();
                        // When rStart is 2 the block has zero rows and is skipped inside
                        // applyFormat. This cell group sets only the left border, with
                        // withTopBorder false.
                        applyFormat(book, tbls, sr + 1, sc, rStart - 2, 1, true, ShareObject.getColor(189, 190, 214), true, Color.black, true, 1, true, 0, true, 0, "General", true, -1, 0.0F, (Color)null, -1, 0.0F, (Color)null, -1, 0.0F, (Color)null, 0, 1.5F, Color.black, true, 0, dca2, false);
                        dca3 = new DCellAttr();
                        if (colCount > 1) {
                            // Bottom-left cell. A multi-column selection leaves its right border
                            // unset; the single-column branch sets all four sides.
                            applyFormat(book, tbls, er, sc, 1, 1, true, null, true, Color.black, true, 1, true, 0, true, 0, "General", true, 0, 1.5F, Color.black, -1, 0.0F, (Color)null, 0, 1.5F, Color.black, 0, 1.5F, Color.black, true, 0, dca3, true);
                        } else {
                            applyFormat(book, tbls, er, sc, 1, 1, true, null, true, Color.black, true, 1, true, 0, true, 0, "General", true, 0, 1.5F, Color.black, 0, 1.5F, Color.black, 0, 1.5F, Color.black, 0, 1.5F, Color.black, true, 0, dca3, true);
                        }

                        dca4 = new DCellAttr();
                        // With a single column, colCount - 2 is negative and nothing is applied;
                        // with two columns it is zero, which is skipped as well.
                        applyFormat(book, tbls, er, sc + 1, 1, colCount - 2, true, null, true, ShareObject.getColor(0, 0, 128), true, 0, true, 0, true, 0, "General", true, 0, 1.5F, Color.black, -1, 0.0F, (Color)null, 0, 1.5F, Color.black, -1, 0.0F, (Color)null, true, 0, dca4, true);
                        if (colCount > 1) {
                            DCellAttr dca6 = new DCellAttr();
                            applyFormat(book, tbls, sr + 1, sc + 1, rStart - 2, colCount - 2, true, ShareObject.getColor(189, 190, 214), true, ShareObject.getColor(0, 0, 128), true, 0, true, 0, true, 0, "General", true, -1, 0.0F, (Color)null, -1, 0.0F, (Color)null, -1, 0.0F, (Color)null, -1, 0.0F, (Color)null, true, 0, dca6, false);
                            // The body right column and the bottom-right cell are applied only
                            // inside the colCount > 1 branch. With a single column, sc equals ec
                            // and those cells were already handled above.
                            if (rStart > 1) {
                                dca = new DCellAttr();
                                applyFormat(book, tbls, sr + 1, ec, rStart - 2, 1, true, ShareObject.getColor(189, 190, 214), true, ShareObject.getColor(0, 0, 128), true, 0, true, 0, true, 0, "General", true, -1, 0.0F, (Color)null, 0, 1.5F, Color.black, -1, 0.0F, (Color)null, -1, 0.0F, (Color)null, true, 0, dca, false);
                                dca = new DCellAttr();
                                applyFormat(book, tbls, er, ec, 1, 1, true, null, true, ShareObject.getColor(0, 0, 128), true, 0, true, 0, true, 0, "General", true, 0, 1.5F, Color.black, 0, 1.5F, Color.black, 0, 1.5F, Color.black, -1, 0.0F, (Color)null, true, 0, dca, true);
                            }
                        }
                    }

                    break;
                case 4:
                    format = "General";
                    applyFormat(book, tbls, sr, sc, 1, 1, true, null, true, null, true, 0, true, 0, true, 0, format, true, -1, 0.0F, (Color)null, -1, 0.0F, (Color)null, 0, 1.0F, Color.black, -1, 0.0F, (Color)null, true, 0, dca, true);
                    if (colCount >= 2) {
                        dca2 = new DCellAttr();
                        applyFormat(book, tbls, sr, ec, 1, 1, true, null, true, null, true, 1, true, 3, true, 0, "General", true, -1, 0.0F, (Color)null, -1, 0.0F, (Color)null, 0, 1.0F, Color.black, -1, 0.0F, (Color)null, true, 0, dca2, true);
                        if (colCount >= 3) {
                            dca2 = new DCellAttr();
                            applyFormat(book, tbls, sr, sc + 1, 1, colCount - 2, true, null, true, Color.gray, true, 1, true, 3, true, 0, "General", true, -1, 0.0F, (Color)null, -1, 0.0F, (Color)null, 0, 1.0F, Color.black, -1, 0.0F, (Color)null, true, 0, dca2, true);
                        }
                    }

                    if (rStart >= 2) {
                        dca2 = new DCellAttr();
                        // Accounting-style number format built from the current currency symbol,
                        // with number index 3, for the last row from sc + 1 to ec. This call and
                        // the next set bottom border type 6.
                        applyFormat(book, tbls, er, sc + 1, 1, colCount - 1, true, null, true, null, true, 0, true, 0, true, 3, "_(" + currencySymbol + "* #,##0.00_);_(" + currencySymbol + "* -#,##0.00_);_(" + currencySymbol + "* \"-\"??_);_(@_)", true, 0, 1.0F, Color.black, -1, 0.0F, (Color)null, 6, 1.0F, Color.black, -1, 0.0F, (Color)null, true, 0, dca2, true);
                        dca2 = new DCellAttr();
                        applyFormat(book, tbls, er, sc, 1, 1, true, null, true, null, true, 0, true, 1, true, 0, "General", true, 0, 1.0F, Color.black, -1, 0.0F, (Color)null, 6, 1.0F, Color.black, -1, 0.0F, (Color)null, true, 0, dca2, true);
                        if (rStart >= 3) {
                            dca3 = new DCellAttr();
                            applyFormat(book, tbls, sr + 1, sc, rStart - 2, 1, true, null, true, null, true, 0, true, 1, true, 0, "General", true, -1, 0.0F, (Color)null, -1, 0.0F, (Color)null, -1, 0.0F, (Color)null, -1, 0.0F, (Color)null, true, 0, dca3, false);
                            dca4 = new DCellAttr();
                            applyFormat(book, tbls, sr + 1, sc + 1, rStart - 2, colCount - 1, true, null, true, null, true, 0, true, 0, true, 3, " _(* #,##0.00_);_(* (#,##0.00);_(* \"-\"??_);_(@_)", true, -1, 0.0F, (Color)null, -1, 0.0F, (Color)null, -1, 0.0F, (Color)null, -1, 0.0F, (Color)null, true, 0, dca4, false);
                        }
                    }

                    break;
                case 5:
                    // Header row in a solid fill with white text. Cells after the first are
                    // applied as one block on the next call, with horizontal alignment 3.
                    applyFormat(book, tbls, sr, sc, 1, 1, true, ShareObject.getColor(57, 97, 156), true, Color.white, true, 1, true, 0, true, 0, "General", true, -1, 0.0F, (Color)null, -1, 0.0F, (Color)null, 0, 1.5F, Color.black, -1, 0.0F, (Color)null, true, 0, dca, true);
                    if (colCount >= 2) {
                        dca2 = new DCellAttr();
                        applyFormat(book, tbls, sr, sc + 1, 1, colCount - 1, true, ShareObject.getColor(57, 97, 156), true, Color.white, true, 1, true, 3, true, 0, "General", true, -1, 0.0F, (Color)null, -1, 0.0F, (Color)null, 0, 1.5F, Color.black, -1, 0.0F, (Color)null, true, 0, dca2, true);
                    }

                    if (rStart >= 2) {
                        dca2 = new DCellAttr();
                        applyFormat(book, tbls, er, sc + 1, 1, colCount - 2, true, ShareObject.getColor(239, 231, 222), true, Color.black, true, 0, true, 0, true, 0, "General", true, 0, 1.0F, Color.black, -1, 0.0F, (Color)null, 0, 1.5F, Color.black, -1, 0.0F, (Color)null, true, 0, dca2, true);
                        dca3 = new DCellAttr();
                        applyFormat(book, tbls, er, ec, 1, 1, true, ShareObject.getColor(198, 207, 222), true, null, true, 0, true, 0, true, 0, "General", true, 0, 1.0F, Color.black, -1, 0.0F, (Color)null, 0, 1.5F, Color.black, -1, 0.0F, (Color)null, true, 0, dca3, true);
                        dca4 = new DCellAttr();
                        applyFormat(book, tbls, er, sc, 1, 1, true, ShareObject.getColor(239, 231, 222), true, Color.black, true, 1, true, 1, true, 0, "General", true, 0, 1.0F, Color.black, -1, 0.0F, (Color)null, 0, 1.5F, Color.black, -1, 0.0F, (Color)null, true, 0, dca4, true);
                    }

                    if (rStart >= 3) {
                        DCellAttr dca6 = new DCellAttr();
                        // Body interior excluding both edge columns. Its fill matches the last-row
                        // middle cells, so together they form one area.
                        applyFormat(book, tbls, sr + 1, sc + 1, rStart - 2, colCount - 2, true, ShareObject.getColor(239, 231, 222), true, null, true, 0, true, 0, true, 0, "General", true, -1, 0.0F, (Color)null, -1, 0.0F, (Color)null, -1, 0.0F, (Color)null, -1, 0.0F, (Color)null, true, 0, dca6, false);
                        DCellAttr dca7 = new DCellAttr();
                        applyFormat(book, tbls, sr + 1, ec, rStart - 2, 1, true, ShareObject.getColor(198, 207, 222), true, null, true, 0, true, 0, true, 0, "General", true, -1, 0.0F, (Color)null, -1, 0.0F, (Color)null, -1, 0.0F, (Color)null, -1, 0.0F, (Color)null, true, 0, dca7, false);
                        dca4 = new DCellAttr();
                        applyFormat(book, tbls, sr + 1, sc, rStart - 2, 1, true, ShareObject.getColor(239, 231, 222), true, null, true, 1, true, 1, true, 0, "General", true, -1, 0.0F, (Color)null, -1, 0.0F, (Color)null, -1, 0.0F, (Color)null, -1, 0.0F, (Color)null, true, 0, dca4, false);
                    }

                    break;
                case 6:
                    // headerTextColor is the font colour for the header cells after the first;
                    // bandColor fills the header row and every other body row.
                    Color headerTextColor = ShareObject.getColor(189, 105, 99);
                    Color bandColor = ShareObject.getColor(189, 223, 231);
                    if (rStart >= 2) {
                        dca3 = new DCellAttr();
                        // The last-row middle gets a white fill and a coloured bottom border. It
                        // is applied before the bands, and the bands stop before er, so they never
                        // overwrite it.
                        applyFormat(book, tbls, er, sc + 1, 1, colCount - 2, true, Color.white, true, null, true, 0, true, 0, true, 0, "General", true, 0, 1.0F, Color.black, -1, 0.0F, (Color)null, 0, 1.5F, ShareObject.getColor(66, 134, 99), -1, 0.0F, (Color)null, true, 0, dca3, true);

                        // banded rows: every second row below the header gets the band color
                        int bandRow = sr - 1;
                        // The first band row is sr + 1, and it exists only if sr + 1 < er. The
                        // loop below reuses dca3 exactly as filled here; its first step reaches sr
                        // + 1 again when this check fails, which ends the loop at once. Example:
                        // sr 2 and er 8 give bands on rows 3, 5 and 7.
                        if (bandRow + 2 < er && colCount > 0) {
                            dca3 = new DCellAttr();
                            bandRow += 2;
                            applyFormat(book, tbls, bandRow, sc, 1, colCount, true, bandColor, true, null, true, 0, true, 0, true, 0, "General", true, -1, 0.0F, (Color)null, -1, 0.0F, (Color)null, -1, 0.0F, (Color)null, -1, 0.0F, (Color)null, true, 0, dca3, true);
                        }

                        while (true) {
                            bandRow += 2;
                            if (bandRow >= er) {
                                break;
                            }
                            // Further bands skip applyFormat and pass the already filled dca3
                            // straight to changeRangeFormats, one row of colCount cells at a time,
                            // with the same tag value applyFormat uses.
                            undoGroup.addEdit(changeRangeFormats(book, tbls, bandRow, sc, bandRow, sc + colCount - 1, dca3, 2097797));
                        }

                        // the rows between the bands are white
                        int plainRow;
                        // Plain rows start at sr + 2 and alternate with the bands. With sr 2 and
                        // er 8 they are rows 4 and 6. If sr + 2 is not below er, plainRow = sr
                        // makes the loop's first step sr + 2, so it stops without using the stale
                        // dca3.
                        if (sr + 2 < er && colCount > 0) {
                            dca3 = new DCellAttr();
                            plainRow = sr + 2;
                            applyFormat(book, tbls, plainRow, sc, 1, colCount, true, Color.white, true, Color.black, true, 0, true, 0, true, 0, "General", true, -1, 0.0F, (Color)null, -1, 0.0F, (Color)null, -1, 0.0F, (Color)null, -1, 0.0F, (Color)null, true, 0, dca3, true);
                        } else {
                            plainRow = sr;
                        }

                        while (true) {
                            plainRow += 2;
                            if (plainRow >= er) {
                                break;
                            }
                            undoGroup.addEdit(changeRangeFormats(book, tbls, plainRow, sc, plainRow, sc + colCount - 1, dca3, 2097797));
                        }

                        DCellAttr dca8 = new DCellAttr();
                        applyFormat(book, tbls, er, ec, 1, 1, true, Color.white, true, null, true, 0, true, 0, true, 0, "General", true, 0, 1.0F, Color.black, 0, 1.0F, ShareObject.getColor(66, 134, 99), 0, 1.5F, ShareObject.getColor(66, 134, 99), -1, 0.0F, (Color)null, true, 0, dca8, true);
                        DCellAttr dca9 = new DCellAttr();
                        // hasBackground is false here, so the white argument is ignored and only
                        // the right border of the body's last column is written over the band and
                        // plain fills.
                        applyFormat(book, tbls, sr + 1, ec, rStart - 2, 1, false, Color.white, true, null, true, 0, true, 0, true, 0, "General", true, -1, 0.0F, (Color)null, 0, 1.0F, ShareObject.getColor(66, 134, 99), -1, 0.0F, (Color)null, -1, 0.0F, (Color)null, true, 0, dca9, true);
                        if (colCount > 1) {
                            DCellAttr dca10 = new DCellAttr();
                            // Again no background is set, so the bands stay visible in the first
                            // column. Only its left border and alignment 1 are written.
                            applyFormat(book, tbls, sr + 1, sc, rStart - 2, 1, false, Color.white, true, null, true, 0, true, 1, true, 0, "General", true, -1, 0.0F, (Color)null, -1, 0.0F, (Color)null, -1, 0.0F, (Color)null, 0, 1.0F, ShareObject.getColor(66, 134, 99), true, 0, dca10, true);
                            dca = new DCellAttr();
                            applyFormat(book, tbls, er, sc, 1, 1, true, Color.white, true, null, true, 1, true, 1, true, 0, "General", true, 0, 1.0F, Color.black, -1, 0.0F, (Color)null, 0, 1.5F, ShareObject.getColor(66, 134, 99), 0, 1.0F, ShareObject.getColor(66, 134, 99), true, 0, dca, true);
                        } else {
                            DCellAttr dca10 = new DCellAttr();
                            // For a single column, the same cells also form the right edge, so
                            // both side borders are set.
                            applyFormat(book, tbls, sr + 1, sc, rStart - 2, 1, false, Color.white, true, null, true, 0, true, 1, true, 0, "General", true, -1, 0.0F, (Color)null, 0, 1.0F, ShareObject.getColor(66, 134, 99), -1, 0.0F, (Color)null, 0, 1.0F, ShareObject.getColor(66, 134, 99), true, 0, dca10, true);
                            dca = new DCellAttr();
                            applyFormat(book, tbls, er, sc, 1, 1, true, Color.white, true, null, true, 1, true, 1, true, 0, "General", true, 0, 1.0F, Color.black, 0, 1.0F, ShareObject.getColor(66, 134, 99), 0, 1.5F, ShareObject.getColor(66, 134, 99), 0, 1.0F, ShareObject.getColor(66, 134, 99), true, 0, dca, true);
                        }
                    }

                    if (colCount > 1) {
                        applyFormat(book, tbls, sr, sc, 1, 1, true, bandColor, true, Color.black, true, 0, true, 0, true, 0, "General", true, 0, 1.5F, ShareObject.getColor(66, 134, 99), -1, 0.0F, (Color)null, 0, 1.0F, Color.black, 0, 1.0F, ShareObject.getColor(66, 134, 99), true, 0, dca, true);
                        if (colCount >= 2) {
                            dca2 = new DCellAttr();
                            applyFormat(book, tbls, sr, sc + 1, 1, colCount - 2, true, bandColor, true, headerTextColor, true, 1, true, 2, true, 0, "General", true, 0, 1.5F, ShareObject.getColor(66, 134, 99), -1, 0.0F, (Color)null, 0, 1.0F, Color.black, -1, 0.0F, (Color)null, true, 0, dca2, true);
                            DCellAttr dca11 = new DCellAttr();
                            applyFormat(book, tbls, sr, ec, 1, 1, true, bandColor, true, headerTextColor, true, 1, true, 2, true, 0, "General", true, 0, 1.5F, ShareObject.getColor(66, 134, 99), 0, 1.0F, ShareObject.getColor(66, 134, 99), 0, 1.0F, Color.black, -1, 0.0F, (Color)null, true, 0, dca11, true);
                        }
                    } else {
                        // A single-column header cell is also the right edge, so it sets all four
                        // borders in the border colour, with a black bottom border.
                        applyFormat(book, tbls, sr, sc, 1, 1, true, bandColor, true, Color.black, true, 0, true, 0, true, 0, "General", true, 0, 1.5F, ShareObject.getColor(66, 134, 99), 0, 1.0F, ShareObject.getColor(66, 134, 99), 0, 1.0F, Color.black, 0, 1.0F, ShareObject.getColor(66, 134, 99), true, 0, dca, true);
                    }

                    break;
                case 7:
                    // Gray borders only at top and bottom, with wider lines for the header. Right
                    // and left stay at type -1.
                    applyFormat(book, tbls, sr, sc, 1, 1, true, null, true, Color.black, true, 0, true, 0, true, 0, "General", true, 0, 1.5F, Color.gray, -1, 0.0F, (Color)null, 0, 1.5F, Color.gray, -1, 0.0F, (Color)null, true, 0, dca, true);
                    if (colCount >= 2) {
                        dca2 = new DCellAttr();
                        applyFormat(book, tbls, sr, sc + 1, 1, colCount - 1, true, null, true, Color.blue, true, 1, true, 2, true, 0, "General", true, 0, 1.5F, Color.gray, -1, 0.0F, (Color)null, 0, 1.5F, Color.gray, -1, 0.0F, (Color)null, true, 0, dca2, true);
                    }

                    if (rStart >= 2) {
                        dca2 = new DCellAttr();
                        // All body rows across the full width get thin gray top and bottom
                        // borders. When rStart is 2 the block has zero rows and is skipped.
                        applyFormat(book, tbls, sr + 1, sc, rStart - 2, colCount, true, null, true, null, true, 0, true, 0, true, 0, "General", true, 0, 1.0F, Color.gray, -1, 0.0F, (Color)null, 0, 1.0F, Color.gray, -1, 0.0F, (Color)null, true, 0, dca2, true);
                        dca3 = new DCellAttr();
                        applyFormat(book, tbls, er, sc + 1, 1, colCount - 1, true, null, true, null, true, 0, true, 0, true, 0, "General", true, 0, 1.0F, Color.gray, -1, 0.0F, (Color)null, 0, 1.5F, Color.gray, -1, 0.0F, (Color)null, true, 0, dca3, true);
                        dca4 = new DCellAttr();
                        // The last-row left cell repeats the last-row pattern with blue text and
                        // alignment 1, matching the first-column treatment of the header row.
                        applyFormat(book, tbls, er, sc, 1, 1, true, null, true, Color.blue, true, 0, true, 1, true, 0, "General", true, 0, 1.0F, Color.gray, -1, 0.0F, (Color)null, 0, 1.5F, Color.gray, -1, 0.0F, (Color)null, true, 0, dca4, true);
                    }
                    break;
                default:
                    break;
                }

                // Replaces the sheet's selection vector contents with savedSelection only and
                // pushes it to the active table.
                if (selectionSaved) {
                    rangeVector = sheet.getSelectVector();
                    rangeVector.clear();
                    rangeVector.add(savedSelection);
                    MainApp.getActiveTable().setSelectVector(rangeVector);
                }

                // Row heights from sr to er are reconfigured after formatting. Adding the edit to
                // the same group means one undo reverts both the styles and the heights.
                UndoableEdit rowHeightEdit = sheet.configRowHeight(sr, er, false, 5);
                undoGroup.addEdit(rowHeightEdit);
                // The group must be ended before it is published, so it is delivered as one
                // complete AUTO_FORMAT edit.
                undoGroup.end();
                WorkBooks.fireUndoableEditUpdate(undoGroup, book, EditTypes.AUTO_FORMAT);
                sheet.fireEvents(8388608L);
                book.mustSave(true);
                EIODataTransfer.clearClipboard();
            } finally {
                book.resetFlag(allowUndo);
            }
        }
    }

    // Fills the given attribute with the flagged parts and applies it to a block of r rows and c columns
    // starting at (sr, sc); the top border is only set when withTopBorder is true.
    private static void applyFormat(WorkBook book, Sheet[] tbls, int sr, int sc, int r, int c, boolean hasBackground, Color background, boolean hasFontColor, Color fontColor, boolean hasStyle, int style, boolean hasHorAlign, int horAlign, boolean hasNumber, int numberIndex, String numberFormat, boolean hasBorders, int tbType, float tbWidth, Color tbColor, int rbType, float rbWidth, Color rbColor, int bbType, float bbWidth, Color bbColor, int lbType, float lbWidth, Color lbColor, boolean hasUnderline, int underLineType, DCellAttr dca, boolean withTopBorder) {
        // Nothing happens unless at least one of these six flags is true. hasUnderline is not
        // among them, so an underline-only request applies nothing.
        if (hasBackground || hasFontColor || hasStyle || hasHorAlign || hasNumber || hasBorders) {
            if (hasBackground) {
                // The background goes through LibSet with the book, unlike the other parts, which
                // are written straight into the DCellAttr fields.
                LibSet.setBackground(dca, book, background);
            }

            if (hasFontColor) {
                dca.hasFGround = true;
                dca.fontColor = fontColor;
                dca.resetFont();
            }

            // Both the flag and the value are set on dca. Parts whose flag is false keep whatever
            // dca already held, which matters when a caller reuses an attribute.
            if (hasStyle) {
                dca.hasStyle = true;
                dca.style = style;
            }

            if (hasHorAlign) {
                dca.hasHorAlign = true;
                dca.horAlign = horAlign;
            }

            if (hasNumber) {
                dca.hasNumber = true;
                dca.numberIndex = numberIndex;
                dca.numberFormat = numberFormat;
            }

            if (hasBorders) {
                // With withTopBorder false, hasTopB and the top-border fields keep their previous
                // values on dca. A fresh DCellAttr keeps its defaults and a reused one keeps the
                // earlier call's top border.
                if (withTopBorder) {
                    dca.hasTopB = true;
                    dca.tbType = tbType;
                    dca.tbWidth = tbWidth;
                    dca.tbColor = tbColor;
                }

                // Right, bottom and left are always written together whenever hasBorders is true,
                // including type -1 with a null colour.
                dca.hasRightB = true;
                dca.rbType = rbType;
                dca.rbWidth = rbWidth;
                dca.rbColor = rbColor;
                dca.hasBottomB = true;
                dca.bbType = bbType;
                dca.bbWidth = bbWidth;
                dca.bbColor = bbColor;
                dca.hasLeftB = true;
                dca.lbType = lbType;
                dca.lbWidth = lbWidth;
                dca.lbColor = lbColor;
            }

            if (hasUnderline) {
                dca.hasUType = true;
                dca.underLineType = underLineType;
            }

            // Zero or negative sizes, such as colCount - 2 for a two-column selection or rStart -
            // 2 for a two-row one, leave dca filled but add no edit.
            if (r >= 1 && c >= 1) {
                // Converts the size to an inclusive end. Example: sr 3, r 3, sc 1, c 2 gives rows
                // 3..5 and columns 1..2.
                UndoableEdit tuples = changeRangeFormats(book, tbls, sr, sc, sr + r - 1, sc + c - 1, dca, 2097797);
                // Added to the group created by applyPreset, so it is undone together with every
                // other block of the preset.
                undoGroup.addEdit(tuples);
            }
        }

    }
}
