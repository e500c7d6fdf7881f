package emo.ss.model.copy;
import emo.clipboard.ClipItem;
import emo.dialog.ErrorDialog;
import emo.sheet.BasicRange;
import emo.ss.model.EIOModelUtilities;
import emo.ss.model.Sheet;
import emo.ss.model.WorkBook;
import java.util.Vector;
import javax.swing.JOptionPane;

/**
 * EIODataTransfer <BR>
 * 意义 单元格范围复制粘贴时的业务类。
 */

public class EIODataTransfer {

    private static byte paintFlag;
    /**
     * Cleared after one message is shown; reset at the start of each copy review.
     */
    private static boolean showError = true;

    /**
     * 标识是否为"剪切"
     */
    private static boolean isCut;

    /**
     * 标识是否为插入粘贴
     */
    private static boolean isInsertAndPaste;
    /**
     * 粘贴的行数
     */
    private static int pasteRowCount;
    /**
     * 标识粘贴审阅是否通过，审阅失败时置为false
     */
    public static boolean enterPasteOK = true;

    /**
     * 复制数据的审阅
     *
     * @param book      emo.ss.model.WorkBook, 当前剪切版的目标工作簿
     * @param sheet     emo.ss.model.Sheet, 当前剪切版的目标工作表
     * @param sheets    int[], 目标工作簿当前用户选定的所有页
     * @param areas     java.util.Vector , 目标工作表当前用户选定的所有区域
     * @param clipitem  ClipItem, 剪切版数据
     * @param mixOption int, 粘贴的参数
     * @return Object[] 剪切版数据、目标区域、选定区域与表信息；不能粘贴时为null
     */
    private static Object[] reviewCopyRange(WorkBook book, Sheet sheet, int[] sheets,
                                            Vector<BasicRange> areas, ClipItem clipitem, int mixOption) {
        CopyRange cr = (CopyRange) clipitem.getData();
        ClipItem[] comps = null;
        CopyRange[] dest = null;
        String[] tableInfo = null;
        int destlen = 0;
        // A null sheet list returns null without clearing enterPasteOK.
        if (sheets == null)
            return null;
        // Dialogs are suppressed while the book is recovering. showError(String) also turns this
        // off after the first message, so at most one dialog appears per review.
        showError = !book.isRecovering();
        // A multi-range clip cannot be pasted into more than one selected area.
        if (cr.isMulti() && areas.size() > 1) {
            showError("w10011");
            enterPasteOK = false;
            return null;
        }
        else if (!QuicklyEnter.cando(areas.size(), areas, false) && ErrorDialog.showMessage("w20493") != JOptionPane.YES_OPTION
                && showError) {
            showError = false;
            enterPasteOK = false;
            return null;
        } else {
            int row = cr.row;
            int col = cr.column;
            int rc = cr.rowCount;
            int cc = cr.columnCount;
            String srcBook = cr.getBookName();
            int srcSheet = cr.getSheetID();
            String dstBook = book.getBookName();
            destlen = sheets.length;
            BasicRange temp;
            int handle = -1;
            // A multi-sheet clip taken from another sheet is pasted only onto the active sheet.
            // This overwrites sheets[0] in the caller's array.
            if (destlen > 1 && srcSheet != sheet.getID() && cr.isMultiSheet()) {
                destlen = 1;
                sheets[0] = sheet.getID();
            }
            Vector<BasicRange> select = new Vector<BasicRange>();
            boolean b = dstBook == srcBook && srcSheet == sheet.getID() && !cr.isMultiSheet();
            if (cr.isMulti()) {
                temp = areas.get(0);
                int[] sinfo = ClipboardKit
                        .getSizeForCopyPaste(rc, cc, temp, false);
                int r0 = temp.r0();
                int c0 = temp.c0();
                // Because && binds tighter than ||, a zero row-repeat count always rejects the
                // paste, while an overlap with the source blocks only when b holds. With
                // pasteRowCount > 0 the height checked is one copy (rc); otherwise it is rc times
                // the repeat count, e.g. rc=3 and sinfo[0]=2 give 6 rows.
                if (sinfo[0] == 0
                        || ClipboardKit.interSec(r0, c0, pasteRowCount > 0 ? rc : sinfo[0] * rc, sinfo[1] * cc,
                        cr.multiRange) && b) {
                    showError("w10005");
                    enterPasteOK = false;
                    return null;
                }
                // One slot per block for each repeat and sheet, e.g. 2 row repeats, 1 sheet, 3
                // column repeats and getMutiN()=2 give 12 slots. index only advances for processed
                // sheets, so skipped chart sheets leave trailing slots null.
                comps = new ClipItem[sinfo[0] * destlen * sinfo[1]
                        * cr.getMutiN()];
                dest = new CopyRange[sinfo[0] * destlen * sinfo[1]
                        * cr.getMutiN()];
                tableInfo = new String[sinfo[0] * destlen * sinfo[1]
                        * cr.getMutiN()];
                CopyRange cpr;
                int index = -1;
                // 最近处理过的目标页，-1表示尚未处理任何页
                int lastSheet = -1;
                for (int k = 0; k < destlen; k++) {
                    if (destlen != 1 && cr.isMultiSheet()) {
                        srcSheet = sheets[k];
                    }
                    Sheet sheet1 = book.getSheet(sheets[k]);
                    // Chart sheets are skipped only when several sheets are targeted.
                    if (destlen != 1 && sheet1 != null && sheet1.isChartSheet())
                        continue;
                    {
                        if (!isInsertAndPaste) {
                            cpr = convertCopyRange(dstBook, sheets[k], r0, c0, pasteRowCount > 0 ? rc : rc * sinfo[0], cc
                                    * sinfo[1]);
                            String msg = cpr.pastable((byte) -1);
                            if (msg != "CORRECT") {
                                showError(msg);
                                enterPasteOK = false;
                                return null;
                            } else {
                                if (EIOModelUtilities.canClrLinkAddr(cpr.getSheet(), r0, c0, pasteRowCount > 0 ? rc : sinfo[0] * rc, sinfo[1]
                                        * cc) == 2) {
                                    enterPasteOK = false;
                                    return null;
                                }
                            }
                        }
                        BasicRange[][] range = cr.getRanges();
                        int l = range.length;
                        // Every row of getRanges() is walked with the width of the first row, and
                        // range must not be empty.
                        int f = range[0].length;
                        BasicRange t = null;
                        int r = r0;
                        for (int i = 0; i < sinfo[0]; i++) {
                            int c = c0;
                            for (int j = 1; j <= sinfo[1]; j++) {
                                int p = -1;
                                int rr = r;
                                for (int i1 = 0; i1 < l; i1++) {
                                    t = null;
                                    int cc1 = c;
                                    for (int j1 = 0; j1 < f; j1++) {
                                        t = range[i1][j1];
                                        ++index;
                                        dest[index] = new CopyRange(book,
                                                sheet1, rr, cc1,
                                                t.getRowCount() + rr - 1, t
                                                .getColumnCount()
                                                + cc1 - 1, false);
                                        // p walks multiClip in the same row-major order as range.
                                        // A stored clip is reused when it still carries cell data;
                                        // otherwise the block is rebuilt from the source sheet.
                                        comps[index] = (((CopyRange) cr.multiClip[++p].getData())
                                                .getCellsData() != null) ? cr.multiClip[p]
                                                : convertClip(srcBook, srcSheet, t.r0(),
                                                t.c0(), t
                                                .getRowCount(), t
                                                .getColumnCount(),
                                                mixOption);

                                        ClipItem item = comps[index];
                                        CopyRange copyRange = (CopyRange) item.getData();
                                        tableInfo[index] = ClipboardKit.getCopyTableInfo(copyRange.bookName,
                                                copyRange.sheetID, copyRange.row, copyRange.column, copyRange.rowCount,
                                                copyRange.columnCount);
                                        copyRange.setMulti(true);
                                        // Only the first processed sheet contributes to the
                                        // selection, so it is not repeated per sheet.
                                        if (lastSheet == -1) {
                                            select.add(dest[index].getSelect());
                                        }
                                        cc1 += t.getColumnCount();
                                    }
                                    // A block row's height is taken from its last piece, t, so
                                    // pieces within one row are expected to share a height.
                                    rr += t.getRowCount();
                                }
                                // Each column repeat moves right by the full width of the copied
                                // block, and each row repeat moves down by its full height.
                                c += cr.getColumnsCount();
                            }
                            r += cr.getRowsCount();
                        }
                        lastSheet = k;
                    }
                }
            } else {
                comps = new emo.clipboard.ClipItem[destlen
                        * areas.size()];
                dest = new CopyRange[destlen * areas.size()];
                tableInfo = new String[destlen * areas.size()];
                for (int j = 0, len = areas.size(); j < len; j++) {
                    int nSourceSheet = srcSheet;
                    temp = areas.get(j);
                    int[] sinfo = ClipboardKit
                            .getSizeForCopyPaste(rc, cc, temp, false);
                    int r0 = temp.r0();
                    int c0 = temp.c0();
                    temp.getRowCount();
                    temp.getColumnCount();
                    boolean first = true;
                    int columnCount = cc;
                    int rowCount = rc;
                    for (int loop = 0; loop < destlen; loop++) {
                        if (destlen != 1 && cr.isMultiSheet()) {
                            nSourceSheet = sheets[loop];
                        }
                        Sheet sheet1 = book.getSheet(sheets[loop]);
                        if (destlen != 1 && sheet1 != null && sheet1.isChartSheet())
                            continue;
                        {
                            // True when a multi-sheet clip is read from a sheet other than the
                            // source. Only then is the clip rebuilt; otherwise the original
                            // clipitem is reused.
                            boolean multiSheet = nSourceSheet != srcSheet;
                            int t;
                            int destRows, destCols;
                            // With a merged destination and merge checking on, a 1x1 source or a
                            // merged source pastes as a single cell. The merged case also forces a
                            // rebuilt 1x1 clip, and rowCount and columnCount stay 1 for the
                            // remaining sheets of this area.
                            if (ClipboardKit.isAMergeArea(dstBook,
                                    sheets[loop], temp)
                                    && !book.getParent().isMergeCheckOff()) {
                                if (rc == 1 && cc == 1) {
                                    destRows = 1;
                                    destCols = 1;
                                } else if (ClipboardKit
                                        .isAMergeArea(srcBook, nSourceSheet, row, col,
                                                rc, cc)) {
                                    destRows = 1;
                                    destCols = 1;
                                    multiSheet = true;
                                    rowCount = 1;
                                    columnCount = 1;
                                } else {
                                    destCols = cc;
                                    destRows = rc;
                                }
                                t = -2;
                            } else {
                                destRows = pasteRowCount > 0 ? rc : sinfo[0] * rc;
                                destCols = cc * sinfo[1];
                                t = -1;
                                if (!isInsertAndPaste) {
                                    if (sinfo[0] == 0) {
                                        showError("w10005");
                                        enterPasteOK = false;
                                        return null;
                                    }
                                }
                            }
                            // handle is shared across all areas and sheets, and it advances only
                            // for sheets that are not skipped.
                            handle++;
                            dest[handle] = convertCopyRange(dstBook, sheets[loop], r0, c0, destRows, destCols);
                            if (!isInsertAndPaste) {
                                String umsg = dest[handle].pastable((byte) t);
                                // Form sheets ignore the pastable message.
                                if (!sheet.isFormSheet() && umsg != "CORRECT") { // 验证单个表的选择范围
                                    showError(umsg);
                                    enterPasteOK = false;
                                    return null;
                                }
                                // A result of 2 aborts without a dialog here. The area checked is
                                // rc by cc from the area's top-left cell.
                                if (EIOModelUtilities.canClrLinkAddr(dest[handle].getSheet(), r0, c0, rc, cc) == 2) {
                                    enterPasteOK = false;
                                    return null;
                                }
                            }
                            if (first) {
                                select.add(dest[handle].getSelect());
                                first = false;
                            }
                            if (isInsertAndPaste) {
                                // Insert-paste always rebuilds the clip with the insert flag, even
                                // on the source sheet.
                                comps[handle] = convertClip(srcBook,
                                        nSourceSheet, row, col, rowCount,
                                        columnCount, true);
                            } else {
                                comps[handle] = multiSheet ? convertClip(srcBook,
                                        nSourceSheet, row, col, rowCount,
                                        columnCount, mixOption)
                                        : clipitem;
                            }
                            ClipItem item = comps[handle];
                            CopyRange copyRange = (CopyRange) item.getData();
                            tableInfo[handle] = ClipboardKit.getCopyTableInfo(copyRange.bookName,
                                    copyRange.sheetID, copyRange.row, copyRange.column, copyRange.rowCount,
                                    copyRange.columnCount);
                        }
                    }
                }
            }
            // Slots are clip items, destination ranges, the enlarged selection, and table info,
            // all indexed alike except the selection.
            Object[] objs = new Object[4];
            objs[0] = comps;
            objs[1] = dest;
            objs[2] = ClipboardKit.enlargeSelect(select);
            objs[3] = tableInfo;

            return objs;
        }
    }

    /**
     * 剪切数据的审阅
     */

    private static Object[] reviewCutRange(WorkBook book, Sheet sheet, int[] sheets,
                                           Vector<BasicRange> areas, ClipItem clipitem, byte attr, int mixOption) {
        CopyRange cr = (CopyRange) clipitem.getData();
        int row = cr.row;
        int col = cr.column;
        int rc = cr.rowCount;
        int cc = cr.columnCount;
        String srcBook = cr.getBookName();
        int srcSheet = cr.getSheetID();
        String dstBook = book.getBookName();
        int dstSheet = sheet.getID();
        // A cut pasted onto its own first area clears the clipboard and returns null without
        // marking a failure.
        boolean same = srcBook.equals(dstBook) && srcSheet == dstSheet;
        if (same) {
            if (cr.equalsSelect(areas.get(0), false)) {
                clearClipboard();
                return null;
            }
        } else {
            // A cut from another sheet or book pastes only onto the active sheet. This replaces
            // the caller's sheet list.
            sheets = new int[1];
            sheets[0] = dstSheet;
        }
        Vector<BasicRange> select = new Vector<BasicRange>();
        int destlen = sheets.length;
        BasicRange temp;
        int l;
        String msg;
        CopyRange[] dest = new CopyRange[destlen * areas.size()];
        ClipItem[] comps = new emo.clipboard.ClipItem[destlen
                * areas.size()];
        String[] tableInfo = new String[destlen * areas.size()];
        int nSheet = srcSheet;
        int index = -1;
        for (int j = 0, len = areas.size(); j < len; j++) {
            temp = areas.get(j);
            int r0 = temp.r0();
            int c0 = temp.c0();
            int rc0 = temp.getRowCount();
            int cc0 = temp.getColumnCount();
            // Bit 0x10 of attr enables the size check between the cut block and the target area.
            if ((attr & 0x10) > 0) {
                if (ClipboardKit.cannotCutPaste(rc, cc, rc0, cc0, r0, c0)) {
                    ErrorDialog.showMessage("w10006");
                    enterPasteOK = false;
                    return null;
                }
            }
            for (l = 0; l < destlen; l++) {
                // With a single target, nSheet stays the source sheet, so the original clipitem is
                // reused below.
                if (destlen != 1)
                    nSheet = sheets[l];
                if (isInsertAndPaste) {
                    comps[++index] = convertClip(srcBook, nSheet, row, col, rc, cc, true);
                } else {
                    comps[++index] = nSheet == srcSheet ? clipitem : convertClip(srcBook, nSheet, row, col, rc,
                            cc, mixOption);
                }
                dest[index] = convertCopyRange(dstBook, sheets[l], r0, c0, rc, cc);
                if (srcBook.equals(dstBook)) {
                    msg = ((CopyRange) comps[index].getData()).moveable((byte) (-16 - 1), true);
                } else {
                    msg = ((CopyRange) comps[index].getData()).moveable((byte) -1, true);
                }
                if (msg == "CORRECT") { // 源选定区域没有问题后，开始验证源与目标区

                    if (srcBook.equals(dstBook))
                        msg = dest[index].cutpastable((CopyRange) comps[index].getData(),
                                (byte) (-16 - 1));
                    else
                        msg = dest[index].cutpastable((CopyRange) comps[index].getData(),
                                (byte) -1);
                }
                // Table info is recorded before the validation result is checked.
                tableInfo[index] = ClipboardKit.getCopyTableInfo(srcBook, nSheet, row, col, rc, cc);

                if (msg != "CORRECT") {
                    ErrorDialog.showMessage(msg);
                    enterPasteOK = false;
                    return null;
                } else {
                    if (EIOModelUtilities.canClrLinkAddr(dest[index].getSheet(), r0, c0, rc, cc) == 2) {
                        enterPasteOK = false;
                        return null;
                    }
                }
                // This second check always runs against the original clip with flag -1, whichever
                // book is involved.
                msg = dest[index].cutpastable((CopyRange) clipitem.getData(), (byte) -1);
                // The selection is taken from the first target sheet only.
                if (l == 0)
                    select.add(dest[index].getSelect());
                if (msg != "CORRECT") {
                    ErrorDialog.showMessage(msg);
                    enterPasteOK = false;
                    return null;
                }
            }
        }
        // The layout differs from reviewCopyRange: here tableInfo is slot 2, and the unenlarged
        // selection is slot 3.
        Object[] objs = new Object[4];
        objs[0] = comps;
        objs[1] = dest;
        objs[2] = tableInfo;
        objs[3] = select;
        return objs;
    }

    public static void setCut(boolean cut) {
        isCut = cut;
    }

    public static void setPaintFlag(byte flag) {
        paintFlag = flag;
    }

    private static void showError(String key) {
        if (showError) {
            ErrorDialog.showMessage(key);
            showError = false;
        }
    }

    /**
     * Always false.
     */
    private static boolean showInsertDialog() {
        return false;
    }
}
