/*
 * Undo writes newIndex as extension attribute 32708 of one sheet cell and sets newValue as its
 * value. Redo writes -1 and a null value. Both go through CellMerge with the row before the
 * column.
 */
package emo.edit.undo;

import emo.ss.model.Sheet;
import emo.table.layout.CellMerge;
import emo.wp.model.undo.WPAbstractUndoableEdit;

// 电子表格单元格格式的撤消/重做
public class SheetFormatUndoEdit extends WPAbstractUndoableEdit {
    private Sheet sheet;

    private Object oldValue; // 以前的值

    private Object newValue; // 新值

    private int newIndex; // 新格式的索引;

    private int row;

    private int column;

    public SheetFormatUndoEdit(Sheet s, int r, int c, Object o, Object n, int i) {
        sheet = s;
        row = r;
        column = c;
        oldValue = o;
        newValue = n;
        newIndex = i;
    }

    // 设置新的格式
    private void applyFormat(boolean undo) {
        // With newIndex 7, undo writes 7 and newValue, and redo writes -1 and clears the value to
        // null.
        int index = undo ? newIndex : -1;
        Object value = undo ? newValue : null;
        CellMerge.setExtAttr(sheet, row, column, 32708,
                index);
        CellMerge.setCellValue(sheet, row, column, value);
    }

    public void die() {
        sheet = null;
        oldValue = null;
        newValue = null;
    }

    /**
     * 重做：设置成被撤消以前的值
     */
    public boolean redo() {
        boolean back = false;
        if (canRedo()) {
            applyFormat(false);

            back = true;
        }
        return back;

    }

    /**
     * 撤消：设置成新的值，被撤消以前的值
     */
    public boolean undo() {
        boolean back = true;
        if (canUndo()) {
            applyFormat(true);
        } else
            back = false;
        return back;
    }

}
