/*
 * Recalculates spreadsheet formulas after a change, keeping all engine state in static fields, so
 * no recalculation call may start while another is running. Public entry points set currentBook,
 * currentSheet, a trigger mode (one changed cell, a rectangle, a set of changed cells or a set of
 * selected sheets) and a scope (one sheet, one book, books marked needRecalc, or all visible
 * books), then walk sheets with recalcSheetFormulas or recalcSheetCircular. Each formula they meet
 * starts an iterative depth-first walk over its references, which appends formulas in dependency
 * order to a queue threaded through Formula.nextFml and prevFml. processQueue then evaluates that
 * queue, pausing when a deferred formula or extra references must be walked first. A per-sheet
 * calculated flag, flipped after each pass, tells which formulas the current pass has finished,
 * and endRecalc clears the dirty list, may show a circular-reference warning and drops the per-run
 * caches.
 */
package emo.ss.formula;

import emo.cell.attr.CellValueUtil;
import emo.dialog.ErrorDialog;
import emo.sheet.BasicRange;
import emo.sheet.DocumentManager;
import emo.sheet.SheetContext;
import emo.ss.formula2.RefToken;
import emo.ss.layout.SheetSelectionState;
import emo.ss.model.ArrayFormula;
import emo.ss.model.ArrayFormulaData;
import emo.ss.model.CrossList;
import emo.ss.model.DataTable;
import emo.ss.model.ModelOp;
import emo.ss.model.SharedData;
import emo.ss.model.Sheet;
import emo.ss.model.WorkBook;
import emo.ss.model.WorkBooks;
import emo.ss.model.data.Formula;
import emo.ss.model.format.ConditionalFormatting;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Stack;
import java.util.Vector;

/**
 * 公式重算引擎。
 * 
 * 需要注意：引擎的状态保存在静态变量中，所有重算函数以及它们调用的函数是不可重入的。
 */
public final class RecalcEngine {

    /**
     * Parallel to cacheSheets and cacheKeys: slot i holds the resolved reference templates of one
     * shared formula on one sheet, valid for slots below cacheCount and dropped by clearCaches at
     * the end of each run.
     */
    private static CellRange[][] rangeCache;
    /**
     * Same slots as rangeCache, holding a RecalcList of clones that collectFormulaCells rewrites
     * in place for each cell using the shared formula.
     */
    private static RecalcList[] listCache;
    private static int cacheCount;// 记录被缓存了多少共享公式
    /**
     * One-shot switch read and cleared by checkCircularWarning, so it suppresses the warning for
     * exactly one endRecalc.
     */
    private static boolean skipWarning;
    /**
     * Value of circular when the current run began, captured by resetCircularState; the warning is
     * shown only when circular turns from false in that snapshot to true.
     */
    private static boolean lastCircular;
    /**
     * Set by processQueue when an evaluation reports a circular result, and cleared by
     * resetCircularState or by releaseCircular once circularSheets is empty.
     */
    private static boolean circular;
    private static byte[][] keyTable; // 大区域引用的检查结果缓存
    /**
     * Number of filled rows in keyTable; each row holds 15 bytes, the first 14 being the range key
     * compared by findCachedResult and the last being the stored result it returns.
     */
    private static int keyCount;
    private static boolean nanMode; // 是否是非数模式
    /**
     * When true, markFormulaChanged also appends every changed position to trackLog; nothing in
     * this class sets it.
     */
    private static boolean trace;

    /**
     * True from beginRecalc until resetState; addPendingRef only collects references while it is
     * set.
     */
    private static boolean active;
    /**
     * When true, recalcRectMode returns at once without recalculating or refreshing conditional
     * formats.
     */
    private static boolean disabled;
    /**
     * Set only around recalcCell; while true, markFormulaChanged and finishRecalc do nothing, so a
     * single-cell recalc leaves no formula-changed marks to clear.
     */
    private static boolean suppressTrack;
    /**
     * Loaded by beginRecalc through loadRecalcFlag; finishRecalc calls CellValueUtil.refresh once
     * and clears it.
     */
    private static boolean listening;

    static WorkBook currentBook; // 正在重算的工作簿
    static Sheet currentSheet; // 正在重算的工作表
    public static int resultFlags;// 公式计算最后返回的结果值标志
    /**
     * Used in place of resultFlags by processQueue when the queue head is an array formula (type
     * 2).
     */
    public static int lastFlags;
    public static Formula pendingFormula;// 延迟计算的公式

    /**
     * 1 = single cell in modeCell, 2 = rectangle in modeRange, 3 = cells in changedCells, 4 =
     * sheets in crossIds, 10 = rectangle limited to formulas flagged 32768, 0 or -1 = none; read
     * by isCellInScope and matchesRangeScope.
     */
    private static int mode;// 重算的触发模式
    private static CellRange modeCell; // 改变单个单元格
    private static RectRange modeRange; // 改变区域
    private static int[] crossIds; // 记录选中的工作表
    /**
     * 1 = only currentSheet, 2 = only currentBook, 3 = only books marked needRecalc, 4 or any
     * other value = everything; read by isOutOfScope and resetCircularState.
     */
    private static int scope;
    /**
     * Books taking part in a scope-3 run, built by prepareRecalc or the multi-book entry points
     * and cleared when the run ends.
     */
    private static Vector<WorkBook> books;
    /**
     * Next free slot in posPool; reset to 0 at the start of each top-level walk, so
     * Formula.posIndex is only meaningful within that walk and its queue.
     */
    private static int posCount;
    private static SheetCell currentPos; // 栈顶公式所在的单元格位置
    private static Formula currentFormula; // 栈顶的公式
    /**
     * Top of the explicit frame stack of the depth-first walk, linked through RecalcFrame.next;
     * null means the walk is back at its root formula.
     */
    private static RecalcFrame stackTop;
    private static Formula dirtyHead; // 已处理过的公式链
    private static Formula queueHead; // 公式队列的头
    private static Formula queueTail; // 公式队列的尾
    /**
     * Sheet of each cached shared formula; a cache hit needs both the same sheet and the same
     * shared index.
     */
    private static Sheet[] cacheSheets;
    /**
     * Packs the shared index in the high 16 bits and the reference-check flags in the low 16 bits;
     * e.g. index 3 with flags 0x21 is stored as 0x30021.
     */
    private static int[] cacheKeys;

    private static SheetCell probe = new SheetCell(); // 仅用于查询changedCells
    /**
     * Holds plain CellRange keys for cells of currentSheet and SheetCell keys for other sheets;
     * SheetCell.hashCode leaves out the sheet id for currentSheet, so the probe finds either form.
     */
    private static HashSet<Object> changedCells = new HashSet<>();
    private static ArrayList<Sheet> formulaSheets = new ArrayList<>(3);// 公式发生变化的工作表
    /**
     * Reusable cell positions indexed by Formula.posIndex; a slot whose sheet is null has been
     * released after evaluation or when its formula was not queued.
     */
    private static ArrayList<SheetCell> posPool = new ArrayList<>(10);
    /**
     * Position of pendingFormula, set through recalcPosition and read when recalcFormulaQueue or
     * recalcCircularCell walk that formula first.
     */
    private static SheetCell scratchPos;
    private static ArrayList<RefToken> pendingRefs; // 需要重算的引用

    // 含有循环引用的Sheet对象
    private static ArrayList<Sheet> circularSheets;
    /**
     * Scratch key that findCachedResult fills through FormulaRefAdjuster.writeRefHeader before
     * comparing it with each keyTable row.
     */
    private static byte[] keyBuf;
    /**
     * Positions logged by markFormulaChanged while trace is set; never cleared here.
     */
    private static ArrayList<SheetCell> trackLog;

    static {
        // Preallocates ten pool slots; registerPos appends more once posCount reaches the pool
        // size.
        for (int idx = 9; idx >= 0; idx--) {
            posPool.add(new SheetCell());
        }
        scratchPos = new SheetCell();
        pendingRefs = new ArrayList<>(3);
        circularSheets = new ArrayList<>(5);
        keyBuf = new byte[14];
        trackLog = new ArrayList<>();
    }

    private static int findCachedResult(int bookId, int sheetFrom, int sheetTo, int row, int col, int endRow, int endCol) {
        // Builds the 14-byte key for this range into keyBuf, then scans entries from newest to
        // oldest, so the latest record for a repeated key wins.
        FormulaRefAdjuster.writeRefHeader(bookId, sheetFrom, sheetTo, row, col, endRow, endCol, keyBuf);
        for (int entry = keyCount - 1; entry >= 0; entry--) {
            boolean equal = true;
            for (int offset = 13; offset >= 0; offset--) {
                if (keyTable[entry][offset] != keyBuf[offset]) {
                    equal = false;
                    break;
                }
            }
            if (equal) {
                // The 15th byte holds the result recorded by addKeyEntry; walkers treat 0 as
                // "skip, nothing to recalc", 1 as "skip, but recalc the referring formula", and -1
                // (no entry) as "scan the range".
                return keyTable[entry][14];
            }
        }
        return -1;
    }

    private static int typeCode(Object item) {
        // Maps a cell value to a type code for valuesEqual: null 0, Number 1, Boolean 2, String 3,
        // anything else -1.
        int code;
        if (item == null) {
            code = 0;
        } else if (item instanceof Number) {
            code = 1;
        } else if (item instanceof Boolean) {
            code = 2;
        } else {
            code = item instanceof String ? 3 : -1;
        }
        return code;
    }

    /**
     * Only shared formulas (type 1) yield references here; every other type returns null, so
     * callers see no references. The returned list may be the cached RecalcList itself. The caller
     * must release it with clearInUse and must clone it before keeping it in a frame.
     * (Mended: a plain formula now yields the references of its own stack, which was read and left
     * unused; without them a formula over a recalculated formula kept its old value.)
     */
    private static ArrayList<Object> collectFormulaCells(Sheet sheet, int row, int col, Formula formula) {
        short refFlags = 0;
        ArrayList<Object> refs = null;
        // Mode 10 asks the reference check to report references that fall in the typed rectangle,
        // which then sets flag 32768 below.
        boolean standalone = mode == 10;
        byte[] stack = formula.getStack();
        if (formula.getFormulaType() == 1) { // 属于共享公式
            int sharedIdx = FormulaRefAdjuster.readSharedIndex(stack);
            CellRange[] cached = null;
            RecalcList cachedList = null;
            // Searches newest to oldest; the cache arrays are null after clearCaches, in which
            // case the else branch allocates ten slots and every lookup in this run starts from
            // empty.
            if (cacheKeys != null) {
                for (int found = cacheCount - 1; found >= 0; found--) {
                    if (sheet == cacheSheets[found] && sharedIdx == cacheKeys[found] >>> 16) {
                        refFlags = (short) (cacheKeys[found] & 0xffff);
                        cached = rangeCache[found];
                        cachedList = listCache[found];
                        break;
                    }
                }
            } else {
                cacheSheets = new Sheet[10];
                cacheKeys = new int[10];
                rangeCache = new CellRange[10][];
                listCache = new RecalcList[10];
            }
            // The SharedData entry carries the shared formula stack and the cell it was anchored
            // at; the templates below are resolved against that stack.
            SharedData currentEntry = sheet.getSharedDataArray()[sharedIdx];
            Formula sharedFormula = currentEntry.getFormula();
            // Cache miss: resolve the shared formula's references once, keep the resolved ranges
            // as templates, and keep a RecalcList of clones that later calls rewrite in place for
            // each cell.
            if (cached == null) {
                refs = new ArrayList<>(5);
                refFlags = FormulaRefAdjuster.referencesSheetsCheck(sheet.getBook(), sheet, row, col, sharedFormula.getStack(), null,
                        refs, true, false, standalone, nanMode);
                cached = refs.toArray(new CellRange[refs.size()]);
                cachedList = new RecalcList(cached, cached.length);
                // Doubles all four parallel arrays together when full, e.g. from 10 to 20 slots,
                // so one slot index stays valid across them.
                if (cacheCount == cacheKeys.length) {
                    int capacityNeeded = cacheCount * 2;
                    cacheSheets = (Sheet[]) ModelOp.ensureCapacity(cacheSheets, capacityNeeded);
                    cacheKeys = ModelOp.ensureCapacity(cacheKeys, capacityNeeded);
                    rangeCache = (CellRange[][]) ModelOp.ensureCapacity(rangeCache, capacityNeeded);
                    listCache = (RecalcList[]) ModelOp.ensureCapacity(listCache, capacityNeeded);
                }
                cacheSheets[cacheCount] = sheet;
                cacheKeys[cacheCount] = sharedIdx << 16 | refFlags;
                rangeCache[cacheCount] = cached;
                listCache[cacheCount++] = cachedList;
            }
            int len = cached.length;
            if (len > 0) {
                // A list already lent out gets a fresh clone so the holder's positions are not
                // overwritten; otherwise the cached list is lent and marked until clearInUse.
                if (cachedList.inUse) {
                    refs = cloneList(cachedList);
                } else {
                    cachedList.inUse = true;
                    refs = cachedList;
                }
                // Offsets from the shared formula's anchor cell; e.g. anchor row 2 and this row 7
                // give 5, so a non-relative row 4 becomes 9.
                int adjustRowDelta = row - currentEntry.getFormulaRow();
                int adjustColDelta = col - currentEntry.getFormulaCol();
                for (int ii = len - 1; ii >= 0; ii--) {
                    CellRange refRange = cached[ii];
                    CellRange copy = (CellRange) refs.get(ii);
                    int newDr1 = refRange.getRow();
                    int newDc1 = refRange.getCol();

                    // Fixed rows and columns keep the template value unchanged.
                    if (!refRange.isRowFixed()) {
                        if (refRange.relative) {
                            // For relative templates the stored row is an offset added to this row
                            // and wrapped to 16 bits: stored 65535 with row 5 gives 65540 & 65535
                            // = 4.
                            newDr1 = newDr1 + row & 65535;
                        } else {
                            newDr1 += adjustRowDelta;
                        }
                    }
                    if (!refRange.isColFixed()) {
                        if (refRange.relative) {
                            // Columns wrap to 8 bits the same way: stored 255 with column 3 gives
                            // 258 & 255 = 2.
                            newDc1 = newDc1 + col & 255;
                        } else {
                            newDc1 += adjustColDelta;
                        }
                    }
                    // Kinds 0 and 1 are single cells, so only the start position is rewritten.
                    if (refRange.kind() <= 1) {
                        copy.setRow(newDr1);
                        copy.setCol(newDc1);
                    } else {
                        RectRange baseRect = (RectRange) refRange;
                        RectRange target = (RectRange) copy;

                        int newDr2 = baseRect.getEndRow();
                        int newDc2 = baseRect.getEndCol();

                        if (!baseRect.isBottomFixed()) {
                            if (refRange.relative) {
                                newDr2 = newDr2 + row & 65535;
                            } else {
                                newDr2 += adjustRowDelta;
                            }
                        }
                        if (!baseRect.isRightFixed()) {
                            if (refRange.relative) {
                                newDc2 = newDc2 + col & 255;
                            } else {
                                newDc2 += adjustColDelta;
                            }
                        }
                        // Normalises the corners so that newDr2 and newDc2 hold the smaller value
                        // written as the start: rows 9 and 4 come out as row 4 to end row 9
                        // whichever order they were computed in.
                        if (newDr1 <= newDr2) {
                            int swap = newDr2;
                            newDr2 = newDr1;
                            newDr1 = swap;
                        }
                        if (newDc1 <= newDc2) {
                            int swap2 = newDc2;
                            newDc2 = newDc1;
                            newDc1 = swap2;
                        }
                        target.setRow(newDr2);
                        target.setCol(newDc2);
                        target.setEndRow(newDr1);
                        target.setEndCol(newDc1);
                    }
                }
            }

        } else {
            // A formula of its own needs no template adjustment, so its references are resolved
            // directly at this cell and the cache is not touched.
            refFlags = 0;
            // a formula of its own: the references of its stack, where they stand
            refs = new ArrayList<>(5);
            refFlags = FormulaRefAdjuster.referencesSheetsCheck(sheet.getBook(), sheet, row, col, stack, null, refs, false, false,
                    standalone, nanMode);
        }
        // Bit 32 of the check result sets formula flag 8192, which makes recalcFormulaChain treat
        // the formula as needing recalculation.
        if ((refFlags & 32) != 0) {
            formula.setFlag(true, 8192);
        }
        // Flag 32768 is what isCellInScope requires in mode 10, and recalcFormulaChain clears it
        // when it leaves the formula.
        if (standalone && (refFlags & 128) != 0) {
            formula.setFlag(true, 32768);
        }
        return refs;
    }

    public static Vector<WorkBook> collectDependentBooks(WorkBook b, boolean includeSelf) {
        // Depth-first search over books that reference one another; needRecalc doubles as the
        // visited mark, so each book is pushed at most once and stays marked in the result.
        Vector<WorkBook> result = new Vector<>();
        Stack<WorkBook> stack = new Stack<>();
        b.setNeedRecalc(true);
        stack.push(b);

        while (!stack.isEmpty()) {
            WorkBook current = stack.pop();
            result.add(current);
            Vector<Sheet> sheetVector = current.getSheetVector();
            // For every sheet of the popped book, each book listed by WorkBooks.getRefBooks that
            // is not yet marked gets marked and pushed.
            for (int i = sheetVector.size() - 1; i >= 0; i--) {
                WorkBook[] refBooks = WorkBooks.getRefBooks(current, sheetVector.get(i));
                int j = refBooks == null ? 0 : refBooks.length;
                for (j--; j >= 0; j--) {
                    WorkBook dep = refBooks[j];
                    if (dep != null && !dep.isNeedRecalc()) {
                        dep.setNeedRecalc(true);
                        stack.push(dep);
                    }
                }
            }
        }

        // Without includeSelf the start book is unmarked and removed, while every other book found
        // stays marked needRecalc for the caller to clear.
        if (!includeSelf) {
            b.setNeedRecalc(false);
            result.remove(b);
        }

        return result;
    }

    private static Vector<WorkBook> collectBooksFor(ArrayList<Sheet> sheets) {
        // Seeds a depth-first search from the given sheets, then expands it like
        // collectDependentBooks; books of listed sheets that are not seeded are not added here,
        // and callers add them themselves.
        Vector<WorkBook> result = new Vector<>();
        Stack<WorkBook> stack = new Stack<>();
        int i = sheets.size() - 1;

        while (i >= 0) {
            Sheet sheet = sheets.get(i);
            WorkBook book = sheet.getBook();
            // A sheet's own book is seeded only when isRefTo reports that the book refers to that
            // sheet.
            if (!book.isNeedRecalc() && book.isRefTo(book, sheet)) {
                book.setNeedRecalc(true);
                stack.push(book);
            }
            WorkBook[] refBooks = WorkBooks.getRefBooks(book, sheet);

            if (refBooks != null) {
                for (int j = refBooks.length - 1; j >= 0; j--) {
                    WorkBook r = refBooks[j];
                    if (r != null && !r.isNeedRecalc()) {
                        r.setNeedRecalc(true);
                        stack.push(r);
                    }
                }
            }
            i--;
        }

        // Expands from every seeded book over all its sheets; the needRecalc mark stops any book
        // from being pushed twice, so cycles between books end.
        while (!stack.isEmpty()) {
            WorkBook wb = stack.pop();
            result.add(wb);
            Vector<Sheet> sheetVector = wb.getSheetVector();
            i = sheetVector.size() - 1;
            while (i >= 0) {
                WorkBook[] refBooks = WorkBooks.getRefBooks(wb, sheetVector.get(i));
                if (refBooks != null) {
                    for (int j = refBooks.length - 1; j >= 0; j--) {
                        WorkBook r = refBooks[j];
                        if (r != null && !r.isNeedRecalc()) {
                            r.setNeedRecalc(true);
                            stack.push(r);
                        }
                    }
                }
                i--;
            }
        }
        return result;
    }

    public static void recalcAuto() {
        // Runs a full pass over all visible books only when the recalc type is 0; any other type
        // leaves recalculation to explicit calls.
        if (WorkBooks.getRecalcType() == 0) {
            recalcActiveBooks();
        }
    }

    /**
     * 初始化引擎，scope决定公式的重算范围
     */
    private static void beginRecalc(int scopeValue) {
        // scope must be set before resetCircularState, which clears circular flags according to
        // scope; keyTable starts empty with ten rows for each run.
        active = true;
        scope = scopeValue;
        keyTable = new byte[10][];
        keyCount = 0;
        resetCircularState();
        loadRecalcFlag();
    }

    /**
     * 添加到大区域引用的缓存列表
     */
    private static void addKeyEntry(int bookId, int sheetFrom, int sheetTo, int row, int col, int endRow, int endCol, boolean needRecalc) {
        byte[] entry = new byte[15];
        // FormulaRefAdjuster fills the 14-byte key and the result byte; keyTable must be non-null
        // here, so this only works between beginRecalc and resetState.
        FormulaRefAdjuster.registerReferenceHelper(bookId, sheetFrom, sheetTo, row, col, endRow, endCol, needRecalc, entry);
        // Grows when only one row is left, doubling the table, e.g. 10 rows become 20 when
        // keyCount reaches 9.
        if (keyCount == keyTable.length - 1) {
            byte[][] toStore = new byte[keyTable.length * 2][];
            System.arraycopy(keyTable, 0, toStore, 0, keyTable.length);
            keyTable = toStore;
        }
        keyTable[keyCount++] = entry;
    }

    /**
     * 在changedCells中为当前改变的单元格做记录
     */
    private static void addChangedCell(CellRange range) {
        // The range is compared with SheetCell probes in isCellInScope and matchesRangeScope, so
        // cells of currentSheet are added as plain CellRange and others as SheetCell.
        changedCells.add(range);
    }

    private static void pushFrame(RecalcFrame frame) {
        // Links the frame above the current top; the walker pops by following next.
        frame.next = stackTop;
        stackTop = frame;
    }

    /**
     * @param ref
     *            需要重算的引用，仅在重算进行中缓存
     */
    public static void addPendingRef(RefToken ref) {
        // References added outside a run are dropped, so the list only ever holds references for
        // the run in progress.
        if (active) {
            pendingRefs.add(ref);
        }
    }

    /**
     * @param sheet
     *            指定的工作表
     * @param row
     *            指定行
     * @param col
     *            指定列
     */
    public static void recalcCell(Sheet sheet, int row, int col) {
        // needValue is false, so recalcSheetCell picks mode 1 with this cell, and needCalculate is
        // true, so the run happens even when the recalc type is 1.
        suppressTrack = true;
        recalcSheetCell(sheet, row, col, null, null, false, true, false, false);
        suppressTrack = false;
    }

    private static void recalcArrayFormula(Sheet sheet, int row, int col, int workingFlags, boolean flag) {
        // Finds the block of the array formula covering this cell; with no block nothing is
        // changed.
        ArrayFormulaData data = ArrayFormula.getArrayFormulaData(sheet, row, col);
        if (data != null) {
            int startRow = data.getStartRow();
            int endRow = data.getEndRow();
            int startColumn = data.getStartColumn();
            int endColumn = data.getEndColumn();
            // The value that marks a formula as done in the current pass on this sheet, matching
            // the test used by the walkers.
            boolean tmp = !sheet.isCalculated();
            for (; startRow <= endRow; startRow++) {
                for (int startCol = startColumn; startCol <= endColumn; startCol++) {
                    Object value = sheet.getCellValue(startRow, startCol);
                    if (value instanceof Formula) {
                        Formula ff = (Formula) value;
                        // Bit 256 sets or clears the on-stack flag on every cell of the block;
                        // when clearing, each cell is also marked done for this pass.
                        if ((workingFlags & 256) != 0) {
                            ff.setFlag(flag, 256);
                            if (!flag) {
                                ff.setRecalculated(tmp);
                            }
                        } else {
                            // Bit 512 marks every cell as queued in this run, which the walkers
                            // and hasCircularInRange read.
                            if ((workingFlags & 512) != 0) {
                                ff.setFlag(true, 512);
                            }
                            if ((workingFlags & 1024) != 0 && (workingFlags & 1024) != 0) {
                                // With flag set, each cell is prepared for evaluation: circular
                                // and 8192 marks and the on-stack flag are cleared, the cell is
                                // marked done, gets its own pool position and is appended to the
                                // queue.
                                ff.setFlag(flag, 1024);
                                if (flag) {
                                    ff.setFlag(false, 4096);
                                    ff.setFlag(false, 8192);
                                    ff.setFlag(false, 256);
                                    ff.setRecalculated(tmp);
                                    registerPos(ff, sheet, startRow, startCol);
                                    appendQueue(ff);
                                    markFormulaChanged(sheet, startRow, startCol);
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * 以深度优先的方式遍历公式的引用，把需要重算的公式按依赖顺序加入队列
     */
    private static void recalcFormulaChain(Sheet sheet, int row, int col, Formula formula, boolean isPending) {
        // Each walk starts with an empty frame stack and an empty queue; the callers save and
        // splice back any queue left from earlier walks.
        stackTop = null;
        queueTail = null;
        queueHead = null;
        boolean needRecalc = false;
        currentFormula = formula;
        // A pending walk restarts a formula that is already in the queue and already has a
        // posIndex, so no new position is taken.
        if (!isPending) {
            registerPos(currentFormula, sheet, row, col);
        }
        // These locals carry the scan position across "continue chain" jumps, so descending into a
        // formula and returning resumes exactly where the scan stopped.
        CellRange current = null;
        int firstSheet = 0;
        int lastSheet = 0;
        int sheetIdx = 0;
        int baseRow = 0;
        int endRow = 0;
        int baseCol = 0;
        int endCol = 0;
        boolean fetchRef = true;
        boolean newFormula = true;
        chain: while (true) {
            int index;
            ArrayList<Object> refs;
            int scanCol;
            int scanRow;
            if (newFormula) {
                // An array formula flags all cells of its block as on-stack; a plain formula flags
                // only itself.
                if (currentFormula.getFormulaType() == 2) {
                    recalcArrayFormula(sheet, row, col, 256, true);
                } else {
                    currentFormula.setFlag(true, 256);
                }
                // Pending walks use the references collected in pendingRefs instead of the
                // formula's own, and always recalculate the formula.
                if (isPending) {
                    refs = collectPendingValues(sheet);
                    isPending = false;
                    needRecalc = true;
                } else {
                    refs = collectFormulaCells(sheet, row, col, currentFormula);
                    // A formula needs recalculation when it asks for it, carries a circular or
                    // 8192 mark, or sits in the cell or range that triggered this run.
                    needRecalc = currentFormula.needCalculate() || currentFormula.getFlag(4096) || currentFormula.getFlag(8192)
                            || isCellInScope(sheet, row, col);
                }
                // References are visited from the last to the first; with no references index is
                // -1 and the formula is finished at once.
                index = (refs == null ? 0 : refs.size()) - 1;
                fetchRef = true;
                scanCol = baseCol;
                scanRow = baseRow;
            } else {
                // Returning from a finished dependency: restore the parent's formula, reference
                // list and index, and advance past the reference or cell just handled.
                RecalcFrame frame = stackTop;
                stackTop = stackTop.next;
                currentFormula = frame.formula;
                refs = frame.cells;
                index = frame.index;
                // A dependency that needed recalculation forces its parent to need it too, so
                // changes propagate up the chain.
                needRecalc = needRecalc || frame.needsRecalc;
                switch (frame.kind) {
                    // Single-cell references are complete once their one formula is handled, so
                    // move to the next reference.
                    case 0:
                    case 1:
                        index--;
                        fetchRef = true;
                        scanCol = baseCol;
                        scanRow = baseRow;
                        break;
                    // Range references resume one cell past the cell descended into; e.g. rows
                    // 2..3 and columns 1..2 resumed at (2,2) continue at (3,1), and at the last
                    // cell the next reference is taken.
                    case 2:
                    case 3:
                        current = frame.range;
                        scanRow = current.row;
                        scanCol = current.col;
                        endRow = current.getEndRow();
                        endCol = current.getEndCol();
                        row = frame.rowIdx;
                        col = frame.colIdx;
                        fetchRef = false;
                        if (col == endCol) {
                            if (row == endRow) {
                                index--;
                                fetchRef = true;
                                break;
                            }
                            row++;
                            col = scanCol;
                            break;
                        }
                        col++;
                        break;
                    // Cross-sheet ranges also roll over to the next sheet after the range's last
                    // cell, returning to the range's first row and column.
                    case 4:
                        current = frame.range;
                        firstSheet = current.getSheetFrom();
                        lastSheet = current.getSheetTo();
                        sheetIdx = frame.sheetIdx;
                        scanRow = current.row;
                        scanCol = current.col;
                        endRow = current.getEndRow();
                        endCol = current.getEndCol();
                        row = frame.rowIdx;
                        col = frame.colIdx;
                        fetchRef = false;
                        if (col == endCol) {
                            if (row == endRow) {
                                if (sheetIdx == lastSheet) {
                                    index--;
                                    fetchRef = true;
                                    break;
                                }
                                sheetIdx++;
                                col = scanCol;
                                row = scanRow;
                                break;
                            }
                            row++;
                            col = scanCol;
                            break;
                        }
                        col++;
                        break;
                    default:
                        scanCol = baseCol;
                        scanRow = baseRow;
                        break;
                }
            }
            // Scans the current formula's references; a jump to "chain" leaves this loop to walk a
            // dependency first.
            while (index >= 0) {
                if (fetchRef) {
                    current = (CellRange) refs.get(index);
                }
                int kind = current.kind();
                // Kinds 0 and 1 are single cells, 2 and 3 ranges on one sheet, and anything else
                // (kind 4) a range across sheets.
                if (kind != 0 && kind != 1) {
                    if (kind != 2 && kind != 3) {
                        // 跨工作表的区域引用
                        WorkBook book = current.getBook();
                        // In book scope a range in another book is skipped whole.
                        if (scope == 2 && book != currentBook) {
                            index--;
                            fetchRef = true;
                            continue;
                        }
                        Vector<Sheet> sheetVector = book.getSheetVector();
                        if (sheetVector == null) {
                            index--;
                            fetchRef = true;
                            continue;
                        }
                        if (fetchRef) {
                            sheetIdx = current.getSheetFrom();
                            lastSheet = current.getSheetTo();
                            scanRow = current.row;
                            scanCol = current.col;
                            endRow = current.getEndRow();
                            endCol = current.getEndCol();
                            // Ranges of more than 1000 cells reuse the result of an earlier scan
                            // of the same range in this run; e.g. 200 rows by 10 columns is 2000
                            // cells and is looked up.
                            if ((endRow - scanRow + 1) * (endCol - scanCol + 1) > 1000) {
                                int cached = findCachedResult(book.getBookID(), sheetIdx, lastSheet, scanRow, scanCol, endRow, endCol);
                                // A stored 0 skips the range with no effect; a stored 1 skips it
                                // but marks the current formula as needing recalculation.
                                if (cached == 0) {
                                    index--;
                                    fetchRef = true;
                                    firstSheet = sheetIdx;
                                    col = scanCol;
                                    row = scanRow;
                                    continue;
                                }
                                if (cached == 1) {
                                    index--;
                                    fetchRef = true;
                                    firstSheet = sheetIdx;
                                    col = scanCol;
                                    needRecalc = true;
                                    row = scanRow;
                                    continue;
                                }
                            }
                            // First visit: scanning starts at the range's top-left on its first
                            // sheet, and that corner becomes the base the row and column return
                            // to.
                            firstSheet = sheetIdx;
                            col = scanCol;
                            row = scanRow;
                            baseRow = scanRow;
                            baseCol = scanCol;
                        } else {
                            baseCol = scanCol;
                            baseRow = scanRow;
                        }
                        // Sheet indexes outside the book's sheet list are skipped rather than
                        // failing.
                        for (; sheetIdx <= lastSheet; sheetIdx++) {
                            if (sheetIdx >= 0 && sheetIdx < sheetVector.size()) {
                                Sheet target = sheetVector.get(sheetIdx);
                                // In sheet scope only currentSheet's cells are scanned.
                                if (scope != 1 || target == currentSheet) {
                                    boolean toggled = !target.isCalculated();
                                    // Clips the scan to the sheet's used area, so huge references
                                    // such as whole columns do not walk empty rows.
                                    int maxRow = Math.min(endRow, target.getMaxRow());
                                    int maxCol = Math.min(endCol, target.getMaxColumn());
                                    // In mode 4 isCellInScope looks only at the sheet, so one test
                                    // per sheet replaces the per-cell test below.
                                    if (!needRecalc && mode == 4 && isCellInScope(target, row, col)) {
                                        needRecalc = true;
                                    }
                                    for (; row <= maxRow; row++) {
                                        for (; col <= maxCol; col++) {
                                            if (!needRecalc && mode != 4 && isCellInScope(target, row, col)) {
                                                needRecalc = true;
                                            }
                                            Object value = target.getCellValue(row, col);
                                            if (value instanceof Formula) {
                                                Formula ff = (Formula) value;
                                                // Type 3 formulas are never walked into.
                                                if (ff.getFormulaType() != 3) {
                                                    // A formula already queued this run (512) or still
                                                    // on the walk stack (256) is not entered again; it
                                                    // only forces recalculation of the current formula.
                                                    if (!ff.getFlag(512) && !ff.getFlag(256)) {
                                                        // Entered only when not yet done in this pass: with
                                                        // calculated false, toggled is true, a finished
                                                        // formula holds recalculated true and true ^ true is
                                                        // false, so it is skipped.
                                                        if (ff.hasRecalculated() ^ toggled) {
                                                            if (refs instanceof RecalcList) {
                                                                // The cached shared list is rewritten for the next
                                                                // cell using the same shared formula, so the
                                                                // parent's list is cloned before it is kept in a
                                                                // frame.
                                                                refs = cloneList(refs);
                                                            }
                                                            // The frame records the sheet, row and column of the
                                                            // formula descended into so the scan resumes after
                                                            // it.
                                                            pushFrame(new RecalcFrame(currentFormula, refs, index, kind, (RectRange) current,
                                                                    sheetIdx, row, col, needRecalc));
                                                            currentFormula = ff;
                                                            registerPos(ff, target, row, col);
                                                            newFormula = true;
                                                            // sheet follows the dependency so that an array
                                                            // dependency's block is looked up on its own sheet
                                                            // when it is entered.
                                                            sheet = target;
                                                            continue chain;
                                                        }
                                                    } else {
                                                        needRecalc = true;
                                                    }
                                                }
                                            }
                                        }
                                        // Each new row starts again at the range's first column,
                                        // and each new sheet at its first row.
                                        col = baseCol;
                                    }
                                    row = baseRow;
                                }
                            }
                        }
                        // Records the outcome for ranges over 1000 cells under the range's full
                        // corners, so later references to the same range skip the scan.
                        if ((endRow - baseRow + 1) * (endCol - baseCol + 1) > 1000) {
                            addKeyEntry(book.getBookID(), firstSheet, lastSheet, baseRow, baseCol, endRow, endCol, needRecalc);
                        }
                    } else {
                        // 单张工作表内的区域引用
                        sheet = current.getSheet();
                        // Ranges on a sheet outside the scope are skipped.
                        if (isOutOfScope(sheet)) {
                            index--;
                            fetchRef = true;
                            continue;
                        }
                        WorkBook book = current.getBook();
                        if (fetchRef) {
                            scanRow = current.row;
                            scanCol = current.col;
                            endRow = current.getEndRow();
                            endCol = current.getEndCol();
                            if ((endRow - scanRow + 1) * (endCol - scanCol + 1) > 1000) {
                                int sheetIndex = book.getSheetIndex(sheet);
                                int cached = findCachedResult(book.getBookID(), sheetIndex, sheetIndex, scanRow, scanCol, endRow, endCol);
                                if (cached == 0) {
                                    index--;
                                    fetchRef = true;
                                    col = scanCol;
                                    row = scanRow;
                                    continue;
                                }
                                if (cached == 1) {
                                    index--;
                                    fetchRef = true;
                                    col = scanCol;
                                    row = scanRow;
                                    needRecalc = true;
                                    continue;
                                }
                            }
                            baseCol = scanCol;
                            baseRow = scanRow;
                        } else {
                            baseCol = scanCol;
                            baseRow = scanRow;
                            scanCol = col;
                            scanRow = row;
                        }
                        boolean toggled = !sheet.isCalculated();
                        int maxRow = Math.min(endRow, sheet.getMaxRow());
                        int maxCol = Math.min(endCol, sheet.getMaxColumn());
                        // As in the cross-sheet branch, mode 4 needs only one test per sheet.
                        if (!needRecalc && mode == 4 && isCellInScope(sheet, scanRow, scanCol)) {
                            needRecalc = true;
                        }
                        while (scanRow <= maxRow) {
                            for (col = scanCol; col <= maxCol; col++) {
                                if (!needRecalc && mode != 4 && isCellInScope(sheet, scanRow, col)) {
                                    needRecalc = true;
                                }
                                Object value = sheet.getCellValue(scanRow, col);
                                if (value instanceof Formula) {
                                    Formula ff = (Formula) value;
                                    if (ff.getFormulaType() != 3) {
                                        if (!ff.getFlag(512) && !ff.getFlag(256)) {
                                            if (ff.hasRecalculated() ^ toggled) {
                                                if (refs instanceof RecalcList) {
                                                    refs = cloneList(refs);
                                                }
                                                pushFrame(new RecalcFrame(currentFormula, refs, index, kind, (RectRange) current, scanRow,
                                                        col, needRecalc));
                                                currentFormula = ff;
                                                registerPos(ff, sheet, scanRow, col);
                                                newFormula = true;
                                                // row is kept in step with the entered cell so that
                                                // an array dependency's block is found at the right
                                                // cell.
                                                row = scanRow;
                                                continue chain;
                                            }
                                        } else {
                                            needRecalc = true;
                                        }
                                    }
                                }
                            }
                            scanRow++;
                            scanCol = baseCol;
                        }
                        // Records the outcome for this single-sheet range under a sheet index for
                        // both ends, matching the lookup above.
                        if ((endRow - baseRow + 1) * (endCol - baseCol + 1) > 1000) {
                            int sheetIndex = book.getSheetIndex(sheet);
                            addKeyEntry(book.getBookID(), sheetIndex, sheetIndex, baseRow, baseCol, endRow, endCol, needRecalc);
                        }
                        // Leaves row and col at the end of the scan; the next reference overwrites
                        // them.
                        col = scanCol;
                        row = scanRow;
                    }
                } else { // 单个单元格
                    sheet = current.getSheet();
                    if (isOutOfScope(sheet)) {
                        index--;
                        fetchRef = true;
                        continue;
                    }
                    row = current.row;
                    col = current.col;
                    // A single cell that lies in the trigger area makes the current formula need
                    // recalculation.
                    if (!needRecalc && isCellInScope(sheet, row, col)) {
                        needRecalc = true;
                    }
                    Object value = sheet.getCellValue(row, col);
                    if (value instanceof Formula) {
                        Formula pFormula = (Formula) value;
                        if (pFormula.getFormulaType() == 3) {
                            index--;
                            fetchRef = true;
                            continue;
                        }
                        if (!pFormula.getFlag(512) && !pFormula.getFlag(256)) {
                            boolean recalculated = pFormula.hasRecalculated();
                            // Same pass test as for ranges, with the sheet's calculated flag
                            // negated first.
                            if (!sheet.isCalculated() ^ recalculated) {
                                if (refs instanceof RecalcList) {
                                    refs = cloneList(refs);
                                }
                                // Single cells need no scan position in the frame; resuming simply
                                // moves to the next reference.
                                pushFrame(new RecalcFrame(currentFormula, refs, index, kind, needRecalc));
                                currentFormula = pFormula;
                                registerPos(pFormula, sheet, row, col);
                                newFormula = true;
                                // The base keeps the last scan position, which the parent restores
                                // when it resumes.
                                baseCol = scanCol;
                                baseRow = scanRow;
                                continue chain;
                            }
                        } else {
                            needRecalc = true;
                        }
                    }
                    baseCol = scanCol;
                    baseRow = scanRow;
                }
                // Moves to the next reference and returns the scan to the base.
                index--;
                fetchRef = true;
                scanCol = baseCol;
                scanRow = baseRow;
            }

            // 当前公式的所有引用都已处理，出栈
            currentPos = posPool.get(currentFormula.posIndex);
            sheet = currentPos.sheet;
            row = currentPos.row;
            col = currentPos.col;
            // An array formula's cells are queued one by one with their own positions, so the
            // block's walk position is released.
            if (currentFormula.getFormulaType() == 2) {
                currentPos.sheet = null;
                if (needRecalc) {
                    recalcArrayFormula(sheet, row, col, 1536, true);
                } else {
                    recalcArrayFormula(sheet, row, col, 256, false);
                }
            } else {
                // Queued for evaluation (1024) and marked as queued this run (512); marks from
                // earlier runs are dropped, and the sheet is noted as changed.
                if (needRecalc) {
                    currentFormula.setFlag(true, 512);
                    currentFormula.setFlag(true, 1024);
                    currentFormula.setFlag(false, 4096);
                    currentFormula.setFlag(false, 8192);
                    appendQueue(currentFormula);
                    markFormulaChanged(sheet, row, col);
                } else {
                    // A formula that needs no recalculation releases its pool position at once.
                    currentPos.sheet = null;
                }
                // Marks the formula done for this pass and takes it off the walk stack.
                currentFormula.setRecalculated(!sheet.isCalculated());
                currentFormula.setFlag(false, 256);
            }
            // The mode-10 marker only lives for the walk of this formula.
            if (mode == 10) {
                currentFormula.setFlag(false, 32768);
            }
            // Releases the shared list if this formula borrowed it directly.
            clearInUse(refs);
            // An empty frame stack means the root formula is done and the queue is complete.
            if (stackTop == null) {
                return;
            }
            // Pops the parent on the next turn, keeping the scan position as its base.
            newFormula = false;
            baseRow = scanRow;
            baseCol = scanCol;
        }
    }

    private static void recalcSheetCell(Sheet sheetToReCalc, int startRow, int startCol, Object cellBefore, Object cellBehind, boolean needValue,
            boolean needCalculate, boolean isTable, boolean recordIndex) {

        boolean recordTable = false;
        // Error dialogs are disabled during the run and their previous state is restored in
        // finally even when the run fails.
        boolean wasDisabled = ErrorDialog.isDisabled();
        ErrorDialog.setDisabled(true);
        try {
            WorkBook book = sheetToReCalc.getBook();
            // Data-table changes are recorded only for table-aware calls when the recalc type is
            // 0.
            if (isTable && WorkBooks.getRecalcType() == 0) {
                recordTable = true;
            }
            // With type 1 the walk runs only when the caller forces it through needCalculate; the
            // data-table step below can still run.
            if (needCalculate || WorkBooks.getRecalcType() != 1) {
                currentBook = book;
                currentSheet = sheetToReCalc;

                // Unchanged values (both null, or e.g. 2 and 2.0 as Numbers) give mode 0, where
                // only formulas that ask for it recalc; otherwise mode 1 targets this cell.
                if (needValue && valuesEqual(cellBefore, cellBehind)) {
                    mode = 0;
                } else {
                    mode = 1;
                    modeCell = new CellRange(startRow, startCol);
                }
                recalcPending(recordTable);
                // The trigger is cleared right after the run so later queries by isCellInScope see
                // mode -1.
                mode = -1;
                modeCell = null;
                currentBook = null;
                currentSheet = null;
            }
            if (recordTable) {
                DataTable.minRecalcTable(book);
            }
        } finally {
            ErrorDialog.setDisabled(wasDisabled);
        }
        // Conditional formats are refreshed after finally, so a failed run skips this step.
        if (recordIndex) {
            ConditionalFormatting.changeAllConditionalFormat();
        }
    }

    public static void recalcBook(WorkBook b) {
        Sheet targetSheet = b.getSheet();
        // Without a spreadsheet-app sheet in this book, the first sheet of the first visible book
        // that has sheets (searched from the end) is used instead; with none found nothing runs.
        if (targetSheet == null || !targetSheet.isSpreadSheetApp()) {
            Vector<SheetContext> views = DocumentManager.getVisibleBinders();
            for (int j = views.size() - 1; j >= 0; j--) {
                WorkBook viewBook = views.get(j).getWorkBook();
                if (viewBook != null && viewBook.getSheetCount() > 0) {
                    targetSheet = viewBook.getSheetFromIndex(0);
                    break;
                }
            }
            if (targetSheet == null) {
                return;
            }
        }
        // needValue with two nulls makes valuesEqual return true, so the run uses mode 0 and only
        // formulas that ask for recalculation, plus those depending on them, are recalculated.
        recalcSheetCell(targetSheet, 0, 0, null, null, true, false, true, true);
    }

    public static void recalcSheet(WorkBook b, Sheet sheetRecalc) {
        boolean wasDisabled = ErrorDialog.isDisabled();
        ErrorDialog.setDisabled(true);
        try {
            currentBook = b;
            currentSheet = sheetRecalc;
            // Scope 1 limits the walk to this sheet, and every formula on it is queued by
            // recalcSheetCircular.
            beginRecalc(1);
            recalcSheetCircular(currentSheet);
            // Flipping after the pass makes every formula on the sheet look not done again for the
            // next pass without touching each formula.
            currentSheet.setCalculated(currentSheet.isCalculated() ? false : true);
            endRecalc(false);
            DataTable.naturalRecalcTable(b);
            currentBook = null;
            currentSheet = null;
        } finally {
            // resetState runs even on failure, so active is cleared and the caches are dropped.
            resetState();
            ErrorDialog.setDisabled(wasDisabled);
        }
        ConditionalFormatting.changeAllConditionalFormat();
    }

    public static void recalcRect(WorkBook b, Sheet s, int row, int col, int endRow, int endCol) {
        recalcRectMode(b, s, row, col, endRow, endCol, 2);
    }

    private static void recalcRectMode(WorkBook b, Sheet sh, int row, int col, int endRow, int endCol, int modeValue) {
        // Sheets reporting isFTSheet and a disabled engine are skipped, including the
        // conditional-format refresh.
        if (!sh.isFTSheet() && !disabled) {
            boolean wasDisabled = ErrorDialog.isDisabled();
            ErrorDialog.setDisabled(true);
            try {
                int recalcType = WorkBooks.getRecalcType();
                if (recalcType != 1) {
                    currentBook = b;
                    currentSheet = sh;
                    mode = modeValue;
                    modeRange = new RectRange(row, col, endRow, endCol);
                    // Data-table changes are recorded only when the recalc type is 0, matching the
                    // minimal table recalc below.
                    recalcPending(recalcType == 0);
                    mode = -1;
                    modeRange = null;
                    currentBook = null;
                    currentSheet = null;
                }
                if (recalcType == 0) {
                    DataTable.minRecalcTable(b);
                }
            } finally {
                ErrorDialog.setDisabled(wasDisabled);
            }
            ConditionalFormatting.changeAllConditionalFormat();
        }
    }

    /**
     * 重算特定区域；inBatch为真且处于手动重算时只计算尚无值的公式
     */
    public static void recalcRectChecked(WorkBook book, Sheet sheet, int startRow, int startCol, int endRow, int endCol, boolean inBatch) {
        // In type 1 batch mode only formulas that have no value yet are evaluated, one cell at a
        // time, with no dependency walk.
        if (inBatch && WorkBooks.getRecalcType() == 1) {
            for (int row = startRow; row <= endRow; row++) {
                for (int col = startCol; col <= endCol; col++) {
                    Object cell = sheet.getCellValue(row, col);
                    if (cell instanceof Formula) {
                        Formula formulaCell = (Formula) cell;
                        if (formulaCell.getValue() == null && formulaCell.getFormulaType() != 3) {
                            FormulaEvaluator.evaluateQuietly(formulaCell, sheet, row, col);
                        }
                    }
                }
            }
        } else {
            recalcRectMode(book, sheet, startRow, startCol, endRow, endCol, 2);
        }
    }

    private static void recalcSelected(WorkBook b, Sheet sh, int[] ids, int modeValue) {
        // Only spreadsheet-app sheets are recalculated here; other sheets are ignored.
        if (sh.isSpreadSheetApp()) {
            boolean wasDisabled = ErrorDialog.isDisabled();
            ErrorDialog.setDisabled(true);
            try {
                int recalcType = WorkBooks.getRecalcType();
                if (recalcType != 1) {
                    currentBook = b;
                    currentSheet = sh;
                    mode = modeValue;
                    // crossIds stays set only while the run lasts, as mode 4 reads it.
                    crossIds = ids;
                    recalcPending(recalcType == 0);
                    crossIds = null;
                    mode = -1;
                    currentBook = null;
                    currentSheet = null;
                }
                if (recalcType == 0) {
                    DataTable.minRecalcTable(b);
                }
            } finally {
                ErrorDialog.setDisabled(wasDisabled);
            }
            ConditionalFormatting.changeAllConditionalFormat();
        }
    }

    /**
     * @param b
     *            工作簿
     * @param sheetIds
     *            成对存放的数据，每对的第二个元素是工作表编号
     */
    public static void recalcByIndexes(WorkBook b, int[] sheetIds) {
        // Takes every second element; e.g. {a, 3, b, 5} gives ids {3, 5}, and sheet 3 becomes the
        // current sheet, so at least one pair is required.
        int len = sheetIds.length / 2;
        int[] ids = new int[len];
        for (int i = len - 1; i >= 0; i--) {
            ids[i] = sheetIds[i * 2 + 1];
        }
        recalcSelected(b, b.getSheet(ids[0]), ids, 4);
    }

    /**
     * @param b
     *            指定的工作簿
     * @param refs
     *            发生改变的单元格引用
     */
    public static void recalcRefs(WorkBook b, RefToken[] refs) {
        boolean wasDisabled = ErrorDialog.isDisabled();
        ErrorDialog.setDisabled(true);
        try {
            int type = WorkBooks.getRecalcType();
            if (type != 1) {
                // Mode 3: the changed cells of all references are collected first, then one pass
                // runs against that set.
                currentBook = b;
                currentSheet = currentBook.getSheet();
                mode = 3;
                for (int i = 0; i < refs.length; i++) {
                    RefToken ref = refs[i];
                    // Each reference's book is looked up by name, and references whose book is
                    // missing are left out.
                    WorkBook refBook = DocumentManager.findBinderByName(ref.bookName).getWorkBook();
                    if (refBook != null) {
                        Sheet sheet = refBook.getSheet(ref.getSheetId(true));
                        if (sheet == currentSheet) {
                            // Cells of the current sheet are stored without a sheet so they match
                            // SheetCell probes through the reduced hash and CellRange.getSheet.
                            addChangedCell(new CellRange(ref.firstRow, ref.firstCol));
                        } else {
                            addChangedCell(new SheetCell(sheet, ref.firstRow, ref.firstCol));
                        }
                    }
                }
                // Spreadsheet-app sheets trigger a pass over all visible books; other sheet types
                // only the current sheet, and non-embed ones nothing.
                if (currentSheet.isSpreadSheetApp()) {
                    recalcAllOpenBooks();
                } else if (currentSheet.isEmbedSheet()) {
                    recalcCurrentSheet();
                }
                if (type == 0) {
                    DataTable.recordChangedTableMap(currentSheet);
                }
                // endRecalc must run before the changed set is cleared, since it closes the run
                // that read the set.
                endRecalc(false);
                mode = -1;
                changedCells.clear();
                currentBook = null;
                currentSheet = null;
            }
            if (type == 0) {
                DataTable.minRecalcTable(b);
            }
        } finally {
            ErrorDialog.setDisabled(wasDisabled);
        }
        ConditionalFormatting.changeAllConditionalFormat();
    }

    /**
     * 在队列尾部添加公式
     * 
     * @param formula
     *            表示公式的Formula对象
     */
    private static void appendQueue(Formula formula) {
        // Empty queue: the formula becomes the head with no predecessor; otherwise it is linked
        // after the tail.
        if (queueHead == null) {
            queueHead = formula;
            queueHead.prevFml = null;
        } else {
            queueTail.nextFml = formula;
            formula.prevFml = queueTail;
        }
        queueTail = formula;
        // The tail's next link is always cut, so a formula reused from another queue cannot drag
        // old links along.
        queueTail.nextFml = null;
    }

    private static void registerPos(Formula formula, Sheet sheet, int row, int col) {
        // Uses a fresh slot only when the pool is exhausted; otherwise the slot at posCount is
        // overwritten.
        if (posCount >= posPool.size()) {
            posPool.add(new SheetCell(sheet, row, col));
        } else {
            currentPos = posPool.get(posCount);
            currentPos.sheet = sheet;
            currentPos.row = row;
            currentPos.col = col;
        }
        // The index stays valid until posCount is reset by the next top-level walk.
        formula.posIndex = posCount++;
    }

    public static void recalcNamedCell(Object oldValue, String binderName, int sheetIndex, int row, int col, Object newValue, boolean inBatch) {
        Sheet sheet = DocumentManager.findBinderByName(binderName).getWorkBook().getSheet(sheetIndex);
        // Type 1 batch edits only evaluate the new formula if it has no value yet; other cases run
        // a table-aware single-cell recalc.
        if (inBatch && WorkBooks.getRecalcType() == 1) {
            if (newValue instanceof Formula) {
                Formula formulaCell = (Formula) newValue;
                if (formulaCell.getValue() == null && formulaCell.getFormulaType() != 3) {
                    FormulaEvaluator.evaluateQuietly(formulaCell, sheet, row, col);
                }
            }
        } else {
            // valuesEqual is symmetric, so passing old before new still yields mode 0 when the
            // value did not change.
            recalcSheetCell(sheet, row, col, oldValue, newValue, true, false, true, true);
        }
    }

    public static void recalcNamedRange(String binderName, int index, int row, int col) {
        // needValue false always targets this one cell in mode 1.
        recalcSheetCell(DocumentManager.findBinderByName(binderName).getWorkBook().getSheet(index), row, col, null, null, false, false, true, true);
    }

    public static void recalcNamedRect(String binderName, int sheetIndex, int startRow, int startCol, int endRow, int endCol) {
        boolean wasDisabled = ErrorDialog.isDisabled();
        ErrorDialog.setDisabled(true);
        try {
            currentBook = DocumentManager.findBinderByName(binderName).getWorkBook();
            currentSheet = currentBook.getSheet(sheetIndex);
            // Rectangle mode without table recording, since recalcPending receives false.
            mode = 2;
            modeRange = new RectRange(startRow, startCol, endRow, endCol);
            recalcPending(false);
            mode = -1;
            modeRange = null;
            currentBook = null;
            currentSheet = null;
        } finally {
            ErrorDialog.setDisabled(wasDisabled);
        }
        ConditionalFormatting.changeAllConditionalFormat();
    }

    /**
     * @param bookList
     *            需要重算的工作簿集合
     */
    public static void recalcBooks(Vector<WorkBook> bookList) {
        if (!bookList.isEmpty()) {
            boolean wasDisabled = ErrorDialog.isDisabled();
            ErrorDialog.setDisabled(true);
            try {
                // books aliases bookList, so the clear at the end empties the caller's vector; the
                // books are expected to be marked needRecalc, which scope 3 relies on.
                currentBook = bookList.firstElement();
                books = bookList;
                beginRecalc(3);
                int len = books.size();
                // Walks every sheet of every book before flipping any calculated flag, because the
                // done test depends on each sheet's flag staying fixed during the pass.
                for (int i = 0; i < len; i++) {
                    Vector<Sheet> vec = books.get(i).getSheetVector();
                    int l2 = vec.size();
                    for (int j = 0; j < l2; j++) {
                        recalcSheetCircular(vec.get(j));
                    }
                }
                for (int i = len - 1; i >= 0; i--) {
                    WorkBook book = books.get(i);
                    Vector<Sheet> vec = book.getSheetVector();
                    for (int j = vec.size() - 1; j >= 0; j--) {
                        Sheet sheet = vec.get(j);
                        sheet.setCalculated(!sheet.isCalculated());
                    }
                    // Clearing needRecalc ends the books' membership in scope 3.
                    book.setNeedRecalc(false);
                }
                endRecalc(true);
                books.clear();
                DataTable.naturalRecalcTable(currentBook);
                currentBook = null;
            } finally {
                resetState();
                ErrorDialog.setDisabled(wasDisabled);
            }
        }
    }

    private static void recalcPending(boolean recordTable) {
        if (currentSheet.isSpreadSheetApp()) {
            // prepareRecalc decides between no work, the current sheet alone, or several books.
            switch (prepareRecalc()) {
                case 1:
                    recalcCurrentSheet();
                    break;
                case 3:
                    recalcMultiBooks();
                    break;
                // Nothing to recalc: returns without recording tables or calling endRecalc.
                default:
                    return;
            }
        } else if (currentSheet.isEmbedSheet()) {
            recalcCurrentSheet();
        }
        if (recordTable) {
            DataTable.recordChangedTableMap(currentSheet);
        }
        endRecalc(false);
    }

    public static boolean isOutOfScope(Sheet sheet) {
        // Any scope value other than 1, 2 or 3 admits every sheet.
        boolean outside = true;
        switch (scope) {
            case 1:
                if (sheet == currentSheet) {
                    outside = false;
                }
                break;
            case 2:
                if (sheet.getBook() == currentBook) {
                    outside = false;
                }
                break;
            case 3:
                if (sheet.getBook().isNeedRecalc()) {
                    outside = false;
                }
                break;
            default:
                outside = false;
                break;
        }
        return outside;
    }

    public static boolean isAffected(Sheet sheet, BasicRange range) {
        // A range is affected when it touches the trigger area or when its first row or column
        // holds a formula already queued this run.
        return matchesRangeScope(sheet, range) || hasCircularInRange(sheet, range);
    }

    /**
     * 比较单元格修改前后的值
     * 
     * @return 两个值类型相同且相等时为true
     */
    public static boolean valuesEqual(Object newValue, Object oldValue) {
        // Both values must have the same type code; other types (code -1) never compare equal.
        boolean aflag = true;
        int code = typeCode(newValue);
        if (code == typeCode(oldValue)) {
            switch (code) {
                case 0:
                    return aflag;
                case 1:
                    // Numbers compare by double value, so 2 and 2.0 are equal.
                    if (((Number) newValue).doubleValue() != ((Number) oldValue).doubleValue()) {
                        aflag = false;
                    }
                    return aflag;
                case 2:
                    // aflag becomes the negation of the new value, and XOR with the old one is
                    // true when they match: new true, old true gives false ^ true = true.
                    if ((Boolean) newValue) {
                        aflag = false;
                    }
                    return aflag ^ (Boolean) oldValue;
                case 3:
                    return ((String) newValue).equals(oldValue);
                default:
                    break;
            }
        }
        return false;
    }

    /**
     * @return 当前重算的工作表
     */
    public static Sheet getCurrentSheet() {
        return currentSheet;
    }

    private static ArrayList<Object> cloneList(ArrayList<Object> oldList) {
        // Each element is cloned, so rewriting positions in the cached list leaves the copy
        // untouched.
        int sz = oldList.size();
        ArrayList<Object> newList = new ArrayList<>(sz);
        for (int f = 0; f < sz; f++) {
            newList.add(((CellRange) oldList.get(f)).clone());
        }
        return newList;
    }

    private static void recalcSheetFormulas(Sheet sheet) {
        // Rows are scanned below getMaxDataRow and columns below each row's getRowEnd, so empty
        // rows cost nothing.
        int maxDataRow = sheet.getMaxDataRow();
        if (maxDataRow > 0) {
            boolean toggled = !sheet.isCalculated();
            boolean noInstant = true;
            for (int row = 0; row < maxDataRow; row++) {
                int rowEnd = sheet.getRowEnd(row);
                if (rowEnd > 0) {
                    for (int col = 0; col < rowEnd; col++) {
                        Object content = sheet.getCellValue(row, col);
                        if (content instanceof Formula) {
                            Formula obj = (Formula) content;
                            if (obj.getFormulaType() != 3) {
                                // When no formula on the sheet reports needCalculate, the sheet's
                                // instant-function flag is cleared after the scan.
                                if (noInstant && obj.needCalculate()) {
                                    noInstant = false;
                                }
                                // Only formulas not yet done this pass start a walk; walks mark
                                // everything they finish, so each formula is walked at most once
                                // per pass.
                                if (obj.hasRecalculated() ^ toggled) {
                                    recalcFormulaQueue(sheet, row, col, obj);
                                }
                            }
                        }
                    }
                }
            }
            if (noInstant) {
                sheet.setInstantFuntionFlag(false);
            }
        }
    }

    public static void recalcPosition(Sheet sheet, int row, int col) {
        // Stores where pendingFormula lives; the queue loops walk it from this position.
        scratchPos.setPos(sheet, row, col);
    }

    private static void recalcFormulaQueue(Sheet sheet, int startRow, int startCol, Formula formula) {
        // Each root formula gets a fresh pool of positions for its walk and queue.
        posCount = 0;
        recalcFormulaChain(sheet, startRow, startCol, formula, false);
        // processQueue returns false when evaluation must wait for another formula or for extra
        // references.
        while (!processQueue()) {
            if (pendingRefs.isEmpty()) {
                // 计算被延迟的公式，再接回剩余的队列
                Formula savedHead = queueHead;
                recalcFormulaChain(scratchPos.getSheet(), scratchPos.row, scratchPos.col, pendingFormula, false);
                pendingFormula = null;
                if (queueTail != null) {
                    queueTail.nextFml = savedHead;
                    savedHead.prevFml = queueTail;
                    continue;
                }
                queueHead = savedHead;
                continue;
            }
            // Extra references were reported: walk the head again using pendingRefs, which
            // re-queues it, then splice the rest of the old queue after the new tail.
            Formula nextF = queueHead.nextFml;
            recalcFormulaChain(currentPos.sheet, currentPos.row, currentPos.col, queueHead, true);
            if (nextF != null) {
                queueTail.nextFml = nextF;
                nextF.prevFml = queueTail;
            }
        }
    }

    /**
     * 与recalcFormulaChain相同的遍历，但所有遇到的公式都加入重算队列
     */
    private static void recalcWithCircular(Sheet sheet, int row, int col, Formula formula, boolean isPending) {
        // Same traversal as recalcFormulaChain, except every formula reached is queued, formulas
        // flagged 512 are entered again, and cached large ranges are always skipped.
        stackTop = null;
        queueTail = null;
        queueHead = null;
        boolean fetchRef = true;
        currentFormula = formula;
        if (!isPending) {
            registerPos(currentFormula, sheet, row, col);
        }
        CellRange current = null;
        int firstSheet = 0;
        int lastSheet = 0;
        int sheetIdx = 0;
        int baseRow = 0;
        int endRow = 0;
        int baseCol = 0;
        int endCol = 0;
        boolean newFormula = true;
        chain: while (true) {
            int index;
            int scanCol;
            ArrayList<Object> refs;
            int scanRow;
            if (newFormula) {
                if (currentFormula.getFormulaType() == 2) {
                    recalcArrayFormula(sheet, row, col, 256, true);
                } else {
                    currentFormula.setFlag(true, 256);
                }
                if (isPending) {
                    refs = collectPendingValues(sheet);
                    isPending = false;
                } else {
                    refs = collectFormulaCells(sheet, row, col, currentFormula);
                }
                index = (refs == null ? 0 : refs.size()) - 1;
                fetchRef = true;
                scanCol = baseCol;
                scanRow = baseRow;
            } else {
                RecalcFrame frame = stackTop;
                stackTop = stackTop.next;
                currentFormula = frame.formula;
                refs = frame.cells;
                index = frame.index;
                switch (frame.kind) {
                    case 0:
                    case 1:
                        index--;
                        fetchRef = true;
                        scanCol = baseCol;
                        scanRow = baseRow;
                        break;
                    case 2:
                    case 3:
                        current = frame.range;
                        scanRow = current.row;
                        scanCol = current.col;
                        endRow = current.getEndRow();
                        endCol = current.getEndCol();
                        row = frame.rowIdx;
                        col = frame.colIdx;
                        fetchRef = false;
                        if (col == endCol) {
                            if (row == endRow) {
                                index--;
                                fetchRef = true;
                                break;
                            }
                            row++;
                            col = scanCol;
                            break;
                        }
                        col++;
                        break;
                    case 4:
                        current = frame.range;
                        firstSheet = current.getSheetFrom();
                        lastSheet = current.getSheetTo();
                        sheetIdx = frame.sheetIdx;
                        scanRow = current.row;
                        scanCol = current.col;
                        endRow = current.getEndRow();
                        endCol = current.getEndCol();
                        row = frame.rowIdx;
                        col = frame.colIdx;
                        fetchRef = false;
                        if (col == endCol) {
                            if (row == endRow) {
                                if (sheetIdx == lastSheet) {
                                    index--;
                                    fetchRef = true;
                                    break;
                                }
                                sheetIdx++;
                                row = scanRow;
                                col = scanCol;
                                break;
                            }
                            row++;
                            col = scanCol;
                            break;
                        }
                        col++;
                        break;
                    default:
                        scanCol = baseCol;
                        scanRow = baseRow;
                        break;
                }
            }
            while (index >= 0) {
                if (fetchRef) {
                    current = (CellRange) refs.get(index);
                }
                int kind = current.kind();
                if (kind != 0 && kind != 1) {
                    if (kind != 2 && kind != 3) {
                        // 跨工作表的区域引用
                        WorkBook book = current.getBook();
                        if (scope == 2 && book != currentBook) {
                            index--;
                            fetchRef = true;
                            continue;
                        }
                        Vector<Sheet> sheetVector = book.getSheetVector();
                        if (sheetVector == null) {
                            index--;
                            fetchRef = true;
                            continue;
                        }
                        if (fetchRef) {
                            sheetIdx = current.getSheetFrom();
                            lastSheet = current.getSheetTo();
                            scanRow = current.row;
                            scanCol = current.col;
                            endRow = current.getEndRow();
                            endCol = current.getEndCol();
                            if ((endRow - scanRow + 1) * (endCol - scanCol + 1) > 1000) {
                                int cached = findCachedResult(book.getBookID(), sheetIdx, lastSheet, scanRow, scanCol, endRow, endCol);
                                // Any stored result skips the range, since this walker queues all
                                // formulas regardless of need.
                                if (cached == 0 || cached == 1) {
                                    index--;
                                    fetchRef = true;
                                    firstSheet = sheetIdx;
                                    col = scanCol;
                                    row = scanRow;
                                    continue;
                                }
                            }
                            firstSheet = sheetIdx;
                            col = scanCol;
                            row = scanRow;
                            baseCol = scanCol;
                            baseRow = scanRow;
                        } else {
                            baseRow = scanRow;
                            baseCol = scanCol;
                        }
                        for (; sheetIdx <= lastSheet; sheetIdx++) {
                            if (sheetIdx >= 0 && sheetIdx < sheetVector.size()) {
                                Sheet target = sheetVector.get(sheetIdx);
                                if (scope != 1 || target == currentSheet) {
                                    boolean toggled = !target.isCalculated();
                                    int maxRow = Math.min(endRow, target.getMaxRow());
                                    int maxCol = Math.min(endCol, target.getMaxColumn());
                                    while (row <= maxRow) {
                                        for (; col <= maxCol; col++) {
                                            Object value = target.getCellValue(row, col);
                                            if (value instanceof Formula) {
                                                Formula ff = (Formula) value;
                                                // Only formulas on the walk stack are skipped here,
                                                // so a formula queued earlier in the run can be
                                                // walked and queued again.
                                                if (ff.getFormulaType() != 3 && !ff.getFlag(256) && ff.hasRecalculated() ^ toggled) {
                                                    if (refs instanceof RecalcList) {
                                                        refs = cloneList(refs);
                                                    }
                                                    pushFrame(new RecalcFrame(currentFormula, refs, index, kind, (RectRange) current, sheetIdx,
                                                            row, col, true));
                                                    currentFormula = ff;
                                                    registerPos(ff, target, row, col);
                                                    sheet = target;
                                                    newFormula = true;
                                                    continue chain;
                                                }
                                            }
                                        }
                                        row++;
                                        col = baseCol;
                                    }
                                    row = baseRow;
                                }
                            }
                        }
                        if ((endRow - baseRow + 1) * (endCol - baseCol + 1) > 1000) {
                            // Records the range as needing recalculation so later references skip
                            // the scan.
                            addKeyEntry(book.getBookID(), firstSheet, lastSheet, baseRow, baseCol, endRow, endCol, true);
                        }
                    } else {
                        // 单张工作表内的区域引用
                        sheet = current.getSheet();
                        if (isOutOfScope(sheet)) {
                            index--;
                            fetchRef = true;
                            continue;
                        }
                        WorkBook book = current.getBook();
                        if (fetchRef) {
                            scanRow = current.row;
                            scanCol = current.col;
                            endRow = current.getEndRow();
                            endCol = current.getEndCol();
                            if ((endRow - scanRow + 1) * (endCol - scanCol + 1) > 1000) {
                                int sheetIndex = book.getSheetIndex(sheet);
                                int cached = findCachedResult(book.getBookID(), sheetIndex, sheetIndex, scanRow, scanCol, endRow, endCol);
                                if (cached == 0 || cached == 1) {
                                    index--;
                                    fetchRef = true;
                                    col = scanCol;
                                    row = scanRow;
                                    continue;
                                }
                            }
                            baseCol = scanCol;
                            baseRow = scanRow;
                        } else {
                            baseCol = scanCol;
                            baseRow = scanRow;
                            scanCol = col;
                            scanRow = row;
                        }
                        boolean toggled = !sheet.isCalculated();
                        int maxRow = Math.min(endRow, sheet.getMaxRow());
                        int maxCol = Math.min(endCol, sheet.getMaxColumn());
                        col = scanCol;
                        while (scanRow <= maxRow) {
                            for (; col <= maxCol; col++) {
                                Object value = sheet.getCellValue(scanRow, col);
                                if (value instanceof Formula) {
                                    Formula ff = (Formula) value;
                                    if (ff.getFormulaType() != 3 && !ff.getFlag(256) && ff.hasRecalculated() ^ toggled) {
                                        if (refs instanceof RecalcList) {
                                            refs = cloneList(refs);
                                        }
                                        pushFrame(new RecalcFrame(currentFormula, refs, index, kind, (RectRange) current, scanRow, col, true));
                                        currentFormula = ff;
                                        registerPos(ff, sheet, scanRow, col);
                                        row = scanRow;
                                        newFormula = true;
                                        continue chain;
                                    }
                                }
                            }
                            scanRow++;
                            col = baseCol;
                        }
                        if ((endRow - baseRow + 1) * (endCol - baseCol + 1) > 1000) {
                            int sheetIndex = book.getSheetIndex(sheet);
                            addKeyEntry(book.getBookID(), sheetIndex, sheetIndex, baseRow, baseCol, endRow, endCol, true);
                        }
                        row = scanRow;
                    }
                } else { // 单个单元格
                    sheet = current.getSheet();
                    if (isOutOfScope(sheet)) {
                        index--;
                        fetchRef = true;
                        continue;
                    }
                    row = current.row;
                    col = current.col;
                    Object value = sheet.getCellValue(row, col);
                    if (value instanceof Formula) {
                        Formula ff = (Formula) value;
                        if (ff.getFormulaType() == 3) {
                            index--;
                            fetchRef = true;
                            continue;
                        }
                        if (!ff.getFlag(256)) {
                            boolean recalculated = ff.hasRecalculated();
                            if (!sheet.isCalculated() ^ recalculated) {
                                if (refs instanceof RecalcList) {
                                    refs = cloneList(refs);
                                }
                                pushFrame(new RecalcFrame(currentFormula, refs, index, kind, true));
                                currentFormula = ff;
                                registerPos(ff, sheet, row, col);
                                newFormula = true;
                                baseCol = scanCol;
                                baseRow = scanRow;
                                continue chain;
                            }
                        }
                    }
                    baseCol = scanCol;
                    baseRow = scanRow;
                }
                index--;
                fetchRef = true;
                scanCol = baseCol;
                scanRow = baseRow;
            }

            // 当前公式的所有引用都已处理，出栈
            currentPos = posPool.get(currentFormula.posIndex);
            sheet = currentPos.sheet;
            row = currentPos.row;
            col = currentPos.col;
            if (currentFormula.getFormulaType() == 2) {
                currentPos.sheet = null;
                // Array blocks are queued through bit 1024 only, without the 512 queued mark.
                recalcArrayFormula(sheet, row, col, 1024, true);
            } else {
                // Every finished formula is queued, whatever its own need.
                currentFormula.setFlag(true, 1024);
                currentFormula.setFlag(false, 4096);
                currentFormula.setFlag(false, 8192);
                appendQueue(currentFormula);
                markFormulaChanged(sheet, row, col);
                currentFormula.setRecalculated(!sheet.isCalculated());
                currentFormula.setFlag(false, 256);
            }
            clearInUse(refs);
            if (stackTop == null) {
                return;
            }
            newFormula = false;
            baseCol = scanCol;
            baseRow = scanRow;
        }
    }

    public static void recalcSelectedBooks(WorkBook b) {
        int[] sheetIds = b.getSelectID();
        // Each selected sheet gets its own full run, and conditional formats are refreshed after
        // each and once more here.
        for (int i = sheetIds.length - 1; i >= 0; i--) {
            recalcSheet(b, b.getSheet(sheetIds[i]));
        }
        ConditionalFormatting.changeAllConditionalFormat();
    }

    public static void recalcRectTyped(WorkBook b, Sheet s, int row, int col, int row2, int col2) {
        // Mode 10 recalculates only formulas whose reference check marked them with 32768 for this
        // rectangle.
        recalcRectMode(b, s, row, col, row2, col2, 10);
    }

    public static void recalcSheetIds(WorkBook wb, int[] idx) {
        // Nothing runs with recalc type 1; the first id must name an existing sheet, since it
        // becomes the current sheet.
        if (WorkBooks.getRecalcType() != 1) {
            boolean wasDisabled = ErrorDialog.isDisabled();
            ErrorDialog.setDisabled(true);
            try {
                currentBook = wb;
                currentSheet = wb.getSheet(idx[0]);
                if (currentSheet.isSpreadSheetApp()) {
                    // Starts from sheets with instant functions or circular marks and adds the
                    // requested sheets once each.
                    ArrayList<Sheet> list = collectRecalcSheets();
                    for (int i = idx.length - 1; i >= 0; i--) {
                        Sheet sheet = currentBook.getSheet(idx[i]);
                        if (!list.contains(sheet)) {
                            list.add(sheet);
                        }
                    }
                    books = collectBooksFor(list);
                    for (int i = list.size() - 1; i >= 0; i--) {
                        WorkBook book = list.get(i).getBook();
                        if (!book.isNeedRecalc()) {
                            book.setNeedRecalc(true);
                            // Books of listed sheets not reached by collectBooksFor are marked and
                            // put first.
                            books.add(0, book);
                        }
                    }
                    beginRecalc(3);
                    int size = books.size();
                    for (int i = 0; i < size; i++) {
                        Vector<Sheet> vec = books.get(i).getSheetVector();
                        int l2 = vec.size();
                        for (int j = 0; j < l2; j++) {
                            recalcSheetCircular(vec.get(j));
                        }
                    }
                    for (int i = size - 1; i >= 0; i--) {
                        WorkBook book = books.get(i);
                        Vector<Sheet> vec = book.getSheetVector();
                        for (int j = vec.size() - 1; j >= 0; j--) {
                            Sheet sheet = vec.get(j);
                            sheet.setCalculated(!sheet.isCalculated());
                        }
                        book.setNeedRecalc(false);
                    }
                    books.clear();
                } else if (currentSheet.isEmbedSheet()) {
                    // Embedded sheets are recalculated alone in sheet scope.
                    beginRecalc(1);
                    recalcSheetCircular(currentSheet);
                    currentSheet.setCalculated(!currentSheet.isCalculated());
                }
                endRecalc(true);
                currentSheet = null;
                currentBook = null;
                if (WorkBooks.getRecalcType() == 0) {
                    DataTable.naturalRecalcTable(wb);
                }
            } finally {
                resetState();
                ErrorDialog.setDisabled(wasDisabled);
            }
            ConditionalFormatting.changeAllConditionalFormat();
        }
    }

    private static void moveToHead(Formula formula) {
        // Unlinks the formula from its neighbours and inserts it at the head; the current head is
        // expected to be non-null.
        if (queueHead != formula) {
            Formula next = formula.nextFml;
            Formula prev = formula.prevFml;
            if (next != null) {
                next.prevFml = prev;
            }
            if (prev != null) {
                prev.nextFml = next;
            }
            queueHead.prevFml = formula;
            formula.nextFml = queueHead;
            formula.prevFml = null;
            queueHead = formula;
        }
    }

    private static void finishRecalc(boolean isAll) {
        if (!suppressTrack) {
            // Refreshes dependent cell values once per run when loadRecalcFlag found them, and
            // clears the per-sheet formula-changed marks it collected.
            if (listening) {
                CellValueUtil.refresh(isAll);
                listening = false;
            }
            if (!formulaSheets.isEmpty()) {
                for (int i = formulaSheets.size() - 1; i >= 0; i--) {
                    formulaSheets.get(i).setFormulaChanged(false);
                }
                formulaSheets.clear();
            }
        }
    }

    private static boolean matchesRangeScope(Sheet sheet, BasicRange range) {
        boolean changed = true;
        // Same modes as isCellInScope but for a whole range; mode 10 and no mode give false.
        switch (mode) {
            case 1:
                changed = sheet == currentSheet && range.contains(modeCell.row, modeCell.col);
                break;
            case 2:
                changed = sheet == currentSheet && range.overlap(modeRange.row, modeRange.col, modeRange.endRow, modeRange.endCol);
                break;
            case 3: {
                int startRow = range.getStartRow();
                int startColumn = range.getStartColumn();
                int endRow = range.getEndRow();
                int endColumn = range.getEndColumn();
                // 只检查首行与首列的单元格
                for (int i = startColumn; i <= endColumn; i++) {
                    probe.setPos(sheet, startRow, i);
                    if (changedCells.contains(probe)) {
                        return changed;
                    }
                }
                for (; endRow > startRow; endRow--) {
                    probe.setPos(sheet, endRow, startColumn);
                    if (changedCells.contains(probe)) {
                        return changed;
                    }
                }
                changed = false;
                break;
            }
            case 4:
                // Mode 4 ignores the range and accepts any sheet in the selection.
                changed = CrossList.contains(currentBook, crossIds, sheet);
                break;
            default:
                changed = false;
                break;
        }
        return changed;
    }

    private static void recalcSheetCircular(Sheet sheet) {
        // Same scan as recalcSheetFormulas, but each unfinished formula starts the walk that
        // queues everything it reaches.
        int maxDataRow = sheet.getMaxDataRow();
        if (maxDataRow > 0) {
            boolean toggled = !sheet.isCalculated();
            boolean noInstant = true;
            for (int row = 0; row < maxDataRow; row++) {
                int rowEnd = sheet.getRowEnd(row);
                if (rowEnd > 0) {
                    for (int col = 0; col < rowEnd; col++) {
                        Object value = sheet.getCellValue(row, col);
                        if (value instanceof Formula) {
                            Formula ff = (Formula) value;
                            if (ff.getFormulaType() != 3) {
                                if (noInstant && ff.needCalculate()) {
                                    noInstant = false;
                                }
                                if (ff.hasRecalculated() ^ toggled) {
                                    recalcCircularCell(sheet, row, col, ff);
                                }
                            }
                        }
                    }
                }
            }
            if (noInstant) {
                sheet.setInstantFuntionFlag(false);
            }
        }
    }

    /**
     * 记录工作表中第一个循环引用单元格的位置
     * 
     * @param sheet
     *            正在操作的工作表
     */
    private static void markCircular(Sheet sheet, int row, int col) {
        // Only the first circular cell of a sheet is stored, packing the row in the high 32 bits
        // and the column in the low ones: row 3, column 5 gives (3 << 32) | 5.
        if (sheet.circleCellPos < 0L) {
            sheet.circleCellPos = (long) row << 32 | col;
            sheet.setCircularFlag(true);
            circularSheets.add(sheet);
        }
    }

    private static void recalcCircularCell(Sheet sheet, int startRow, int startCol, Formula lastFormula) {
        // Same queue loop as recalcFormulaQueue, built on recalcWithCircular.
        posCount = 0;
        recalcWithCircular(sheet, startRow, startCol, lastFormula, false);
        while (!processQueue()) {
            if (pendingRefs.isEmpty()) {
                Formula savedHead = queueHead;
                recalcWithCircular(scratchPos.getSheet(), scratchPos.row, scratchPos.col, pendingFormula, false);
                // If walking pendingFormula queued nothing, it is still marked done for this pass
                // so it is not walked again, and the old queue is restored.
                if (queueTail == null) {
                    pendingFormula.setRecalculated(!scratchPos.getSheet().isCalculated());
                    queueHead = savedHead;
                } else {
                    queueTail.nextFml = savedHead;
                    savedHead.prevFml = queueTail;
                }
                pendingFormula = null;
                continue;
            }
            Formula nextF = queueHead.nextFml;
            recalcWithCircular(currentPos.sheet, currentPos.row, currentPos.col, queueHead, true);
            if (nextF != null) {
                queueTail.nextFml = nextF;
                nextF.prevFml = queueTail;
            }
        }
    }

    public static void recalcFullBook(WorkBook b) {
        // Book scope: every formula in every sheet of the book is queued, then all its sheets flip
        // together.
        boolean wasDisabled = ErrorDialog.isDisabled();
        ErrorDialog.setDisabled(true);
        try {
            currentBook = b;
            beginRecalc(2);
            Vector<Sheet> vec = currentBook.getSheetVector();
            int len = vec.size();
            for (int i = 0; i < len; i++) {
                recalcSheetCircular(vec.get(i));
            }
            for (int i = len - 1; i >= 0; i--) {
                Sheet sheet = vec.get(i);
                sheet.setCalculated(!sheet.isCalculated());
            }
            endRecalc(true);
            DataTable.naturalRecalcTable(b);
            currentBook = null;
        } finally {
            resetState();
            ErrorDialog.setDisabled(wasDisabled);
        }
        ConditionalFormatting.changeAllConditionalFormat();
    }

    private static void pushDirty(Formula formula) {
        // Reuses prevFml as the link of the dirty list; the formula has left the queue, so its
        // queue predecessor is no longer needed.
        formula.prevFml = dirtyHead;
        dirtyHead = formula;
    }

    private static void clearInUse(ArrayList<?> list) {
        // Only the cached list carries the lent mark; clones and plain lists are ignored.
        if (list instanceof RecalcList) {
            ((RecalcList) list).inUse = false;
        }
    }

    private static void endRecalc(boolean isRefresh) {
        // The warning check must come first, while circular still reflects this run.
        checkCircularWarning();
        // Empties the dirty list, clearing the queued mark on every evaluated formula and its
        // prevFml link.
        while (dirtyHead != null) {
            Formula formula = dirtyHead;
            dirtyHead = dirtyHead.prevFml;
            formula.setFlag(false, 512);
            // In non-number mode, formulas marked circular or 8192 get NaN as their value.
            if (nanMode && (formula.getFlag(4096) || formula.getFlag(8192))) {
                formula.setValue(Double.NaN);
            }
            formula.prevFml = null;
        }
        currentFormula = null;
        probe.sheet = null;
        // Drops evaluator caches, then refreshes values, clears change marks and resets the view.
        FormulaEvaluator.releaseCaches();
        finishRecalc(isRefresh);
        finalizeRecalc();
    }

    public static boolean isActive() {
        return active;
    }

    /**
     * 检查区域的首行与首列中是否有正在重算链中的公式
     * 
     * @param sheet
     *            当前的Sheet
     * @param range
     *            公式引用的区域
     */
    private static boolean hasCircularInRange(Sheet sheet, BasicRange range) {
        // Only meaningful while formulas are on the dirty list; like matchesRangeScope it probes
        // only the first row and first column.
        if (dirtyHead != null) {
            int startRow = range.getStartRow();
            int startColumn = range.getStartColumn();
            int endRow = range.getEndRow();
            int endColumn = range.getEndColumn();
            for (int col = startColumn; col <= endColumn; col++) {
                Object value = sheet.getCellValue(startRow, col);
                if (value instanceof Formula && ((Formula) value).getFlag(512)) {
                    return true;
                }
            }
            for (; endRow > startRow; endRow--) {
                Object value = sheet.getCellValue(endRow, startColumn);
                if (value instanceof Formula && ((Formula) value).getFlag(512)) {
                    return true;
                }
            }
        }
        return false;
    }

    private static ArrayList<Object> collectPendingValues(Sheet sheet) {
        // Turns every pending reference into a range relative to the given sheet, skipping those
        // that createRangeRef cannot resolve, and empties pendingRefs.
        int size = pendingRefs.size();
        ArrayList<Object> vsc = new ArrayList<>(size);
        for (int i = 0; i < size; i++) {
            RefToken ref = pendingRefs.get(i);
            CellRange cellRef = FormulaRefAdjuster.createRangeRef(sheet, currentSheet, ref, ref.getType());
            if (cellRef != null) {
                vsc.add(cellRef);
            }
        }
        pendingRefs.clear();
        return vsc;
    }

    /**
     * 下一次重算结束时不弹出循环引用警告
     */
    public static void markSkipWarning() {
        skipWarning = true;
    }

    public static void recalcWholeBook(WorkBook b) {
        // Recalc type 1 falls back to a full pass over active books; other types run mode 0 over
        // all visible books.
        if (WorkBooks.getRecalcType() != 1) {
            boolean wasDisabled = ErrorDialog.isDisabled();
            ErrorDialog.setDisabled(true);
            try {
                currentBook = b;
                currentSheet = currentBook.getSheet();
                mode = 0;
                recalcAllOpenBooks();
                mode = -1;
                endRecalc(false);
                DataTable.naturalRecalcTable(currentBook);
                currentSheet = null;
                currentBook = null;
            } finally {
                ErrorDialog.setDisabled(wasDisabled);
            }
            ConditionalFormatting.changeAllConditionalFormat();
        } else {
            recalcActiveBooks();
        }
    }

    private static boolean isCellInScope(Sheet sheet, int row, int col) {
        // Tests one cell against the trigger: mode 1 a cell, 2 a rectangle, 3 the changed set, 4
        // the selected sheets, 10 a rectangle only for formulas flagged 32768.
        boolean changed = true;
        switch (mode) {
            case 1:
                changed = modeCell.row == row && modeCell.col == col && sheet == currentSheet;
                break;
            case 2:
                changed = sheet == currentSheet && row >= modeRange.row && row <= modeRange.endRow && col >= modeRange.col
                        && col <= modeRange.endCol;
                break;
            case 3:
                // The shared probe avoids allocating a key for every cell checked.
                probe.setPos(sheet, row, col);
                changed = changedCells.contains(probe);
                break;
            case 4:
                changed = CrossList.contains(currentBook, crossIds, sheet);
                break;
            case 10:
                changed = currentFormula.getFlag(32768) && sheet == currentSheet && row >= modeRange.row && row <= modeRange.endRow
                        && col >= modeRange.col && col <= modeRange.endCol;
                break;
            default:
                changed = false;
                break;
        }
        return changed;
    }

    private static ArrayList<Sheet> collectRecalcSheets() {
        // Visible books only; sheets with instant functions or circular marks are always included
        // in a pass.
        ArrayList<Sheet> list = new ArrayList<>();
        Vector<SheetContext> vec = DocumentManager.getVisibleBinders();
        for (int i = vec.size() - 1; i >= 0; i--) {
            WorkBook wb = vec.get(i).getWorkBook();
            if (wb != null) {
                Vector<Sheet> vec2 = wb.getSheetVector();
                if (vec2 != null) {
                    for (int j = vec2.size() - 1; j >= 0; j--) {
                        Sheet s = vec2.get(j);
                        if (s.hasInstantFuntion() || s.hasCircularFlag()) {
                            list.add(s);
                        }
                    }
                }
            }
        }
        return list;
    }

    private static void markFormulaChanged(Sheet sheet, int row, int col) {
        // Each sheet is added to formulaSheets once, on its first change, so finishRecalc can
        // clear the mark.
        if (!suppressTrack) {
            if (!sheet.isFormulaChanged()) {
                sheet.setFormulaChanged(true);
                formulaSheets.add(sheet);
            }
            if (trace) {
                trackLog.add(new SheetCell(sheet, row, col));
            }
        }
    }

    public static void recalcAllBooks(WorkBook b) {
        // Runs unless the recalc type is 1, except that a recovering book always runs.
        if (WorkBooks.getRecalcType() != 1 || b.isRecovering()) {
            boolean wasDisabled = ErrorDialog.isDisabled();
            ErrorDialog.setDisabled(true);
            try {
                currentBook = b;
                ArrayList<Sheet> list = collectRecalcSheets();
                Vector<Sheet> vec = currentBook.getSheetVector();
                if (vec != null) {
                    for (int i = vec.size() - 1; i >= 0; i--) {
                        Sheet sheet = vec.get(i);
                        if (!list.contains(sheet)) {
                            list.add(sheet);
                        }
                    }
                }
                books = collectBooksFor(list);
                for (int i = list.size() - 1; i >= 0; i--) {
                    WorkBook sheetBook = list.get(i).getBook();
                    if (!sheetBook.isNeedRecalc()) {
                        sheetBook.setNeedRecalc(true);
                        books.add(0, sheetBook);
                    }
                }
                beginRecalc(3);
                int len = books.size();
                for (int i = 0; i < len; i++) {
                    Vector<Sheet> bookSheets = books.get(i).getSheetVector();
                    int l2 = bookSheets.size();
                    for (int j = 0; j < l2; j++) {
                        recalcSheetCircular(bookSheets.get(j));
                    }
                }
                for (int i = len - 1; i >= 0; i--) {
                    WorkBook book = books.get(i);
                    Vector<Sheet> bookSheets = book.getSheetVector();
                    for (int j = bookSheets.size() - 1; j >= 0; j--) {
                        Sheet sheet = bookSheets.get(j);
                        sheet.setCalculated(!sheet.isCalculated());
                    }
                    book.setNeedRecalc(false);
                }
                // Table sheets are recalculated afterwards in sheet scope, one at a time, each
                // flipping its calculated flag.
                Vector<Sheet> tableSheets = currentBook.getTableSheetVector(); // 所有的动态数据表
                if (tableSheets != null) {
                    scope = 1;
                    for (int i = tableSheets.size() - 1; i >= 0; i--) {
                        currentSheet = tableSheets.get(i);
                        recalcSheetCircular(currentSheet);
                        currentSheet.setCalculated(!currentSheet.isCalculated());
                    }
                    currentSheet = null;
                }
                endRecalc(true);
                books.clear();
                currentBook = null;
                DataTable.naturalRecalcTable(b);
            } finally {
                resetState();
                ErrorDialog.setDisabled(wasDisabled);
            }
        }
    }

    private static ArrayList<Sheet> collectScopeSheets() {
        ArrayList<Sheet> list = collectRecalcSheets();
        // With a trigger mode set, the trigger's sheets are added: the selected sheets in mode 4,
        // otherwise the current sheet.
        if (mode > 0) {
            if (mode == 4) {
                for (int i = crossIds.length - 1; i >= 0; i--) {
                    Sheet sheet = currentBook.getSheet(crossIds[i]);
                    if (!list.contains(sheet)) {
                        list.add(sheet);
                    }
                }
            } else if (!list.contains(currentSheet)) {
                list.add(currentSheet);
            }
        }
        return list;
    }

    public static void recalcFirstSheet(WorkBook b) {
        Vector<Sheet> vec = b.getSheetVector();
        if (vec != null && !vec.isEmpty()) {
            // Mode 0 pass from the first sheet, as needValue with two nulls counts as unchanged.
            recalcSheetCell(vec.firstElement(), 0, 0, null, null, true, false, true, true);
        }
    }

    /**
     * @return 0表示无需重算，1表示只重算当前工作表，3表示重算多个工作簿
     */
    private static int prepareRecalc() {
        ArrayList<Sheet> list = collectScopeSheets();
        int length = list.size();
        if (length == 0) {
            return 0;
        }
        books = collectBooksFor(list);
        // A single sheet that no other book depends on is recalculated alone and becomes the
        // current sheet.
        if (length == 1 && books.isEmpty()) {
            currentSheet = list.get(0);
            return 1;
        }
        // Books of listed sheets are marked and put first so scope 3 covers them.
        for (int i = length - 1; i >= 0; i--) {
            WorkBook book = list.get(i).getBook();
            if (!book.isNeedRecalc()) {
                book.setNeedRecalc(true);
                books.add(0, book);
            }
        }
        return 3;
    }

    public static void releaseCircular(WorkBook book) {
        // Drops this book's sheets (including table sheets) from the circular list; once none
        // remain, the circular state ends and the view is reset.
        if (circular) {
            Vector<Sheet> vec = book.getSheetVector();
            Vector<Sheet> tableSheets = book.getTableSheetVector();
            Vector<Sheet> all;
            if (tableSheets == null) {
                all = vec;
            } else {
                all = new Vector<>();
                all.addAll(vec);
                all.addAll(tableSheets);
            }
            for (int i = all.size() - 1; i >= 0; i--) {
                Sheet sheet = all.get(i);
                if (sheet.hasCircularFlag()) {
                    circularSheets.remove(sheet);
                }
            }
            if (circularSheets.isEmpty()) {
                circular = false;
                SheetSelectionState.resetView();
            }
        }
    }

    private static void recalcCurrentSheet() {
        // Sheet scope walk with dependency checks; the caller calls endRecalc.
        beginRecalc(1);
        recalcSheetFormulas(currentSheet);
        currentSheet.setCalculated(!currentSheet.isCalculated());
        resetState();
    }

    private static void clearCircularFlags(WorkBook book) {
        // Clears the circular mark of every sheet of the book; the stored positions are reset
        // separately by resetCircularState.
        Vector<Sheet> vec = book.getSheetVector();
        for (int i = vec.size() - 1; i >= 0; i--) {
            vec.get(i).setCircularFlag(false);
        }
    }

    private static void recalcMultiBooks() {
        // All sheets of all books are walked before any calculated flag flips, and each book's
        // needRecalc is cleared afterwards.
        beginRecalc(3);
        int size = books.size();
        for (int d1 = 0; d1 < size; d1++) {
            Vector<Sheet> vec = books.get(d1).getSheetVector();
            int l2 = vec.size();
            for (int j = 0; j < l2; j++) {
                recalcSheetFormulas(vec.get(j));
            }
        }
        for (int d1 = size - 1; d1 >= 0; d1--) {
            WorkBook book = books.get(d1);
            Vector<Sheet> vec = book.getSheetVector();
            for (int jj = vec.size() - 1; jj >= 0; jj--) {
                Sheet sheet = vec.get(jj);
                sheet.setCalculated(!sheet.isCalculated());
            }
            book.setNeedRecalc(false);
        }
        books.clear();
        resetState();
    }

    private static void recalcAllOpenBooks() {
        // Scope 4 over every visible book; the sheets are collected while walking so they can all
        // flip afterwards.
        beginRecalc(4);
        Vector<SheetContext> vec = DocumentManager.getVisibleBinders();
        Vector<Sheet> changedSheets = new Vector<>();
        for (int d1 = vec.size() - 1; d1 >= 0; d1--) {
            WorkBook book = vec.get(d1).getWorkBook();
            if (book != null) {
                Vector<Sheet> vec2 = book.getSheetVector();
                changedSheets.addAll(vec2);
                int d2 = vec2.size();
                for (int j = 0; j < d2; j++) {
                    recalcSheetFormulas(vec2.get(j));
                }
            }
        }
        for (int d1 = changedSheets.size() - 1; d1 >= 0; d1--) {
            Sheet sheet = changedSheets.get(d1);
            sheet.setCalculated(!sheet.isCalculated());
        }
        resetState();
    }

    private static void recalcActiveBooks() {
        boolean wasDisabled = ErrorDialog.isDisabled();
        ErrorDialog.setDisabled(true);
        try {
            // Uses the active book's current sheet, or none; every formula of every visible book
            // is queued, then all sheets flip.
            currentBook = DocumentManager.getActiveBinder().getWorkBook();
            currentSheet = currentBook != null ? currentBook.getSheet() : null;
            beginRecalc(4);
            Vector<SheetContext> vec = DocumentManager.getVisibleBinders();
            Vector<Sheet> allSheets = new Vector<>();
            for (int d1 = vec.size() - 1; d1 >= 0; d1--) {
                WorkBook book = vec.get(d1).getWorkBook();
                if (book != null) {
                    Vector<Sheet> vec2 = book.getSheetVector();
                    allSheets.addAll(vec2);
                    int d2 = vec2.size();
                    for (int j = 0; j < d2; j++) {
                        recalcSheetCircular(vec2.get(j));
                    }
                }
            }
            for (int d1 = allSheets.size() - 1; d1 >= 0; d1--) {
                Sheet sheet = allSheets.get(d1);
                sheet.setCalculated(!sheet.isCalculated());
            }
            endRecalc(true);
            DataTable.naturalRecalcTable(currentBook);
            currentBook = null;
            currentSheet = null;
        } finally {
            resetState();
            ErrorDialog.setDisabled(wasDisabled);
        }
        ConditionalFormatting.changeAllConditionalFormat();
    }

    /**
     * 依次计算队列中的公式
     * 
     * @return 队列处理完为true；遇到需要先计算其他公式的情况时为false
     */
    private static boolean processQueue() {
        // Walks the queue from the head; formulas without bit 1024 are only moved to the dirty
        // list.
        while (queueHead != null) {
            if (queueHead.getFlag(1024)) {
                currentPos = posPool.get(queueHead.posIndex);
                Sheet sheet = currentPos.sheet;
                // Zeroed so an evaluation that leaves it unset takes the default branch.
                resultFlags = 0;
                try {
                    FormulaEvaluator.markDirty(sheet, currentPos.row, currentPos.col, queueHead);
                } catch (Exception exception) {
                    // 单个公式计算出错不影响队列中其他公式
                }
                if (queueHead.getFormulaType() == 2) {
                    resultFlags = lastFlags;
                }
                // The high bits select the outcome: 2 pauses the queue, 4 lets pendingFormula go
                // first, 8 marks a circular reference, and 32 marks circular only on a retry.
                switch (resultFlags >>> 8) {
                    case 2:
                        return false;
                    // The head is flagged 2048 and pendingFormula moved in front of it; the head
                    // keeps bit 1024, so it is evaluated again after pendingFormula.
                    case 4:
                        queueHead.setFlag(true, 2048);
                        moveToHead(pendingFormula);
                        pendingFormula = null;
                        continue;
                    case 8:
                        queueHead.setFlag(true, 4096);
                        markCircular(sheet, currentPos.row, currentPos.col);
                        circular = true;
                        break;
                    // A retried head (2048 set) is treated as circular; a first attempt only gets
                    // flag 8192.
                    case 32:
                        if (queueHead.getFlag(2048)) {
                            queueHead.setFlag(true, 4096);
                            markCircular(sheet, currentPos.row, currentPos.col);
                            circular = true;
                            break;
                        }
                        queueHead.setFlag(true, 8192);
                        break;
                    default:
                        break;
                }
                // Evaluation is done: the position slot and any collected extra references are
                // released.
                queueHead.setFlag(false, 1024);
                currentPos.sheet = null;
                pendingRefs.clear();
            }
            // Every head leaving the queue goes on the dirty list for endRecalc.
            queueHead.setFlag(false, 2048);
            pushDirty(queueHead);
            queueHead = queueHead.nextFml;
        }
        return true;
    }

    private static void loadRecalcFlag() {
        listening = CellValueUtil.hasDoorsRows();
    }

    private static void finalizeRecalc() {
        SheetSelectionState.resetView();
        // Tables are refreshed unless the run was on an embedded sheet.
        if (currentSheet == null || !currentSheet.isEmbedSheet()) {
            WorkBooks.refereshAllTable();
        }
    }

    private static void resetState() {
        // Ends the run's caches; active false also stops addPendingRef from collecting.
        active = false;
        keyTable = (byte[][]) null;
        keyCount = 0;
        clearCaches();
    }

    private static void clearCaches() {
        // Drops the shared-formula caches, so the next lookup allocates fresh arrays.
        cacheCount = 0;
        cacheSheets = null;
        cacheKeys = null;
        rangeCache = (CellRange[][]) null;
        listCache = null;
    }

    private static void clearBooksCircular() {
        // Clears circular marks on every book of a scope-3 run.
        for (int i = books.size() - 1; i >= 0; i--) {
            clearCircularFlags(books.get(i));
        }
    }

    private static void clearAllCircular() {
        // Clears circular marks on every visible book for scope 4.
        Vector<SheetContext> vec = DocumentManager.getVisibleBinders();
        for (int i = vec.size() - 1; i >= 0; i--) {
            WorkBook book = vec.get(i).getWorkBook();
            if (book != null) {
                clearCircularFlags(book);
            }
        }
    }

    /**
     * 清除重算范围内的循环引用标记
     */
    private static void resetCircularState() {
        // Resets the stored first circular cell of every recorded sheet, then clears marks across
        // the current scope.
        for (int i = circularSheets.size() - 1; i >= 0; i--) {
            circularSheets.get(i).circleCellPos = -1L;
        }
        circularSheets.clear();
        switch (scope) {
            case 1:
                currentSheet.setCircularFlag(false);
                break;
            case 2:
                clearCircularFlags(currentBook);
                break;
            case 3:
                clearBooksCircular();
                break;
            case 4:
                clearAllCircular();
                break;
            default:
                break;
        }
        // Keeps the previous state so checkCircularWarning only warns when a circular reference
        // newly appears.
        lastCircular = circular;
        circular = false;
    }

    private static void checkCircularWarning() {
        // A skip request is consumed once; otherwise the warning shows only on the change from no
        // circular reference to one, with dialogs briefly enabled.
        if (skipWarning) {
            skipWarning = false;
        } else if (circular && !lastCircular) {
            boolean wasDisabled = ErrorDialog.isDisabled();
            ErrorDialog.setDisabled(false);
            ErrorDialog.showMessage("W10151");
            ErrorDialog.setDisabled(wasDisabled);
        }
    }

    /**
     * 遍历公式引用时保存在栈中的状态
     */
    static class RecalcFrame {
        /**
         * Frames form a singly linked stack through next.
         */
        RecalcFrame next;
        Formula formula;
        /**
         * The parent's reference list, cloned first when it was the cached shared list.
         */
        ArrayList<Object> cells;
        /**
         * Index of the reference being scanned when the walk descended.
         */
        int index;
        int kind;
        RectRange range;
        /**
         * Sheet index, row and column of the cell descended into; resuming continues one cell past
         * it.
         */
        int sheetIdx;
        int rowIdx;
        int colIdx;
        /**
         * The parent's need flag at the moment of descent, ORed with the child's when resuming.
         */
        boolean needsRecalc;

        /**
         * Frame for cross-sheet ranges, which also save the sheet index.
         */
        RecalcFrame(Formula formula, ArrayList<Object> cells, int index, int kind, RectRange range, int sheetIdx, int rowIdx, int colIdx,
                boolean needsRecalc) {
            this.formula = formula;
            this.cells = cells;
            this.index = index;
            this.kind = kind;
            this.range = range;
            this.sheetIdx = sheetIdx;
            this.rowIdx = rowIdx;
            this.colIdx = colIdx;
            this.needsRecalc = needsRecalc;
        }

        /**
         * Frame for single-sheet ranges; sheetIdx is left at 0.
         */
        RecalcFrame(Formula formula, ArrayList<Object> cells, int index, int kind, RectRange range, int rowIdx, int colIdx,
                boolean needsRecalc) {
            this.formula = formula;
            this.cells = cells;
            this.index = index;
            this.kind = kind;
            this.range = range;
            this.rowIdx = rowIdx;
            this.colIdx = colIdx;
            this.needsRecalc = needsRecalc;
        }

        /**
         * Frame for single-cell references, which resume at the next reference.
         */
        RecalcFrame(Formula formula, ArrayList<Object> cells, int index, int kind, boolean needsRecalc) {
            this.formula = formula;
            this.cells = cells;
            this.index = index;
            this.kind = kind;
            this.needsRecalc = needsRecalc;
        }
    }

    /**
     * 共享公式引用列表的缓存，元素为引用对象的副本
     */
    static class RecalcList extends ArrayList<Object> {
        /**
         * Set while one caller holds the list directly; later callers get clones until clearInUse
         * resets it.
         */
        boolean inUse;

        RecalcList(CellRange[] ranges, int size) {
            // Holds clones of the templates, so rewriting positions for a cell never changes the
            // templates themselves.
            super(size);
            for (int i = 0; i < size; i++) {
                add(ranges[i].clone());
            }
        }
    }

    /**
     * 跨多张工作表的区域引用
     */
    static class BookRange extends RectRange {
        /**
         * Carries the book and the first and last sheet indexes of a range across sheets; kind 4.
         */
        WorkBook book;
        int sheetFrom;
        int sheetTo;

        BookRange(WorkBook book, int sheetFrom, int sheetTo, int row, int col, int endRow, int endCol) {
            super(row, col, endRow, endCol);
            this.book = book;
            this.sheetFrom = sheetFrom;
            this.sheetTo = sheetTo;
        }

        @Override
        int kind() {
            return 4;
        }

        @Override
        WorkBook getBook() {
            return book;
        }

        @Override
        int getRow() {
            return row;
        }

        @Override
        int getCol() {
            return col;
        }

        @Override
        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (obj instanceof BookRange) {
                BookRange ref = (BookRange) obj;
                return book == ref.book && sheetFrom == ref.sheetFrom && sheetTo == ref.sheetTo && row == ref.row && col == ref.col
                        && endRow == ref.endRow && endCol == ref.endCol;
            }
            return false;
        }

        @Override
        int getEndRow() {
            return endRow;
        }

        @Override
        int getEndCol() {
            return endCol;
        }

        /**
         * Mixes the low bits of every coordinate, so distinct ranges may share a hash and equals
         * decides.
         */
        @Override
        public int hashCode() {
            return (sheetFrom & 15) << 28 | (sheetTo & 15) << 24 | (row & 63) << 18 | (endRow & 63) << 12 | (col & 63) << 6 | endCol & 63;
        }

        @Override
        int getSheetFrom() {
            return sheetFrom;
        }

        @Override
        int getSheetTo() {
            return sheetTo;
        }
    }

    /**
     * 指定工作表内的区域引用
     */
    static class SheetRange extends RectRange {
        /**
         * A range on a named sheet; kind 3, with the book taken from the sheet.
         */
        Sheet sheet;

        SheetRange(Sheet s, int row, int col, int endRow, int endCol) {
            super(row, col, endRow, endCol);
            this.sheet = s;
        }

        @Override
        int kind() {
            return 3;
        }

        @Override
        Sheet getSheet() {
            return sheet;
        }

        @Override
        WorkBook getBook() {
            return sheet.getBook();
        }

        @Override
        int getRow() {
            return row;
        }

        @Override
        int getCol() {
            return col;
        }

        @Override
        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (obj instanceof SheetRange) {
                SheetRange cell = (SheetRange) obj;
                return sheet == cell.sheet && row == cell.row && col == cell.col && endRow == cell.endRow && endCol == cell.endCol;
            }
            return false;
        }

        @Override
        int getEndRow() {
            return endRow;
        }

        @Override
        int getEndCol() {
            return endCol;
        }

        /**
         * Sheet id in the top bits and seven low bits of each corner; equality still compares all
         * fields.
         */
        @Override
        public int hashCode() {
            return sheet.getID() << 28 | (row & 127) << 21 | (endRow & 127) << 14 | (col & 127) << 7 | endCol & 127;
        }
    }

    /**
     * 指定工作表内的单个单元格
     */
    public static class SheetCell extends CellRange {
        /**
         * A cell on a named sheet; kind 1, also used for pool positions and hash-set probes.
         */
        Sheet sheet;

        SheetCell() {
        }

        SheetCell(Sheet s, int row, int col) {
            super(row, col);
            sheet = s;
        }

        @Override
        int kind() {
            return 1;
        }

        /**
         * Reuses the object in place, which lets the pool and the probe avoid allocation.
         */
        void setPos(Sheet sheet, int row, int col) {
            this.sheet = sheet;
            this.row = row;
            this.col = col;
        }

        @Override
        public Sheet getSheet() {
            return sheet;
        }

        @Override
        WorkBook getBook() {
            return sheet.getBook();
        }

        /**
         * Accepts any CellRange, comparing against its sheet; a plain CellRange reports
         * currentSheet, so a probe on the current sheet matches it.
         */
        @Override
        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (obj instanceof CellRange) {
                CellRange cell = (CellRange) obj;
                return row == cell.row && col == cell.col && sheet == cell.getSheet();
            }
            return false;
        }

        @Override
        public int hashCode() {
            // Row in bits 8 to 23 and column in bits 0 to 7; cells of other sheets add the sheet
            // id in the top byte, e.g. row 3, column 5 on currentSheet gives 773.
            int code = (row & 65535) << 8 | col & 255;
            return sheet != currentSheet ? code | sheet.getID() << 24 : code;
        }
    }

    /**
     * 当前工作表内的矩形区域引用
     */
    static class RectRange extends CellRange {
        /**
         * A rectangle on the current sheet; kind 2. The fixed flags keep corner rows or columns
         * unchanged when shared templates are adjusted.
         */
        boolean endRowFixed;
        boolean endColFixed;
        int endRow;
        int endCol;

        RectRange(int row, int col, int endRow, int endCol) {
            super(row, col);
            // -1 collapses the rectangle to its start cell, e.g. (4, 2, -1, -1) ends at row 4,
            // column 2.
            this.endRow = endRow != -1 ? endRow : row;
            this.endCol = endCol != -1 ? endCol : col;
        }

        @Override
        int kind() {
            return 2;
        }

        void setEndRow(int endRow) {
            this.endRow = endRow;
        }

        void setEndCol(int endCol) {
            this.endCol = endCol;
        }

        @Override
        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (obj instanceof RectRange) {
                RectRange cell = (RectRange) obj;
                return row == cell.row && col == cell.col && endRow == cell.endRow && endCol == cell.endCol;
            }
            return false;
        }

        @Override
        int getEndRow() {
            return endRow;
        }

        @Override
        int getEndCol() {
            return endCol;
        }

        @Override
        public int hashCode() {
            // Row in the top bits and the low byte of each other coordinate; collisions are
            // settled by equals.
            return row << 24 | (endRow & 255) << 16 | (col & 255) << 8 | endCol & 255;
        }

        boolean isBottomFixed() {
            return endRowFixed;
        }

        boolean isRightFixed() {
            return endColFixed;
        }
    }

    /**
     * 当前工作表内的单个单元格引用，其他引用类型的基类
     */
    static class CellRange implements Cloneable {
        /**
         * Base reference kind 0: a cell on whatever sheet is current, with fixed flags used when
         * shared templates are adjusted.
         */
        boolean rowFixed;
        boolean colFixed;
        /**
         * When set, the stored row and column are offsets from the cell using the shared formula
         * rather than absolute positions.
         */
        boolean relative;
        int row;
        int col;

        CellRange() {
        }

        CellRange(int row, int col) {
            this.row = row;
            this.col = col;
        }

        int kind() {
            return 0;
        }

        void setRow(int row) {
            this.row = row;
        }

        Sheet getSheet() {
            // Resolved at call time, so a plain CellRange only points at a sheet while a run has
            // currentSheet set.
            return currentSheet;
        }

        void setCol(int col) {
            this.col = col;
        }

        WorkBook getBook() {
            return currentBook;
        }

        @Override
        public Object clone() {
            Object cell = null;
            try {
                // A shallow field copy; the class implements Cloneable, so the catch is never
                // reached.
                cell = super.clone();
            } catch (CloneNotSupportedException ex) {
            }
            return cell;
        }

        int getRow() {
            return row;
        }

        int getCol() {
            return col;
        }

        @Override
        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (obj instanceof CellRange) {
                CellRange cell = (CellRange) obj;
                return row == cell.row && col == cell.col;
            }
            return false;
        }

        int getEndRow() {
            return row;
        }

        int getEndCol() {
            return col;
        }

        boolean isRowFixed() {
            return rowFixed;
        }

        @Override
        public int hashCode() {
            // Row in bits 8 to 23 and the low eight bits of the column in bits 0 to 7, the same
            // layout SheetCell uses for the current sheet.
            return (row & 65535) << 8 | col & 255;
        }

        boolean isColFixed() {
            return colFixed;
        }

        int getSheetFrom() {
            // -1 for both sheet bounds marks a reference that does not span sheets; only BookRange
            // returns real indexes.
            return -1;
        }

        int getSheetTo() {
            return -1;
        }
    }
}
