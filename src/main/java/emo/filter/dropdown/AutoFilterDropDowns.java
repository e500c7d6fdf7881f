/*
 * Manages one filter drop-down popup per column of an auto-filter header row on the active sheet,
 * covering the columns from startCol to endCol. Column bounds come from AutoFilterData, and each
 * refresh rebuilds the popups when the column count changes, carrying over the shared listener and
 * criteria. updateLayout then positions the popups, turning off all but the first button in a
 * horizontally merged header cell. Callers fill a column's list through setColumnItems, draw every
 * button through drawItems, and hit-test pointer positions through findItemAt.
 */
package emo.filter.dropdown;

import com.android.java.awt.Rectangle;

import emo.sheet.BasicRange;
import emo.ss.layout.CellLayout;
import emo.ss.model.AutoFilterData;
import emo.ss.model.Sheet;
import emo.ss.model.event.DropDownListListener;
import emo.ss.view.SheetView;

import java.util.Vector;

import unnamed.Graphics;

public class AutoFilterDropDowns {
    private int row;
    protected int startCol;
    private int endCol;

    /**
     * Always endCol - startCol + 1 after loadFilterData, and the length that items is created
     * with.
     */
    private int columnCount;

    private boolean enabled = true;
    private AutoFilterData autoFilterData;
    /**
     * When true, refresh reads the filter data stored here instead of asking the active sheet.
     */
    private boolean useStoredFilter = false;
    private AutoFilterPopup[] items;
    /**
     * Index into items of the column most recently filled through setItems.
     */
    private int selectedIndex;

    private SheetView sheetView;

    public AutoFilterDropDowns(SheetView sheetView) {
        // Bounds are loaded before items exist, so loadFilterData cannot take its rebuild branch
        // here. sheetView must be assigned before createItems because each popup receives it.
        AutoFilterData data = sheetView.getActiveSheet().getAutoFilterData();
        loadFilterData(data);

        this.sheetView = sheetView;
        useStoredFilter = false;
        createItems();
        bind(sheetView, data);
    }

    // 找到包含该单元格的合并区域
    private BasicRange findMergedCell(int row, int column, BasicRange[] merges) {
        BasicRange r = null;
        if (merges != null) {
            // Walks the merges from the end and returns the first one covering the cell, or null
            // when none does or merges is null.
            for (int i = merges.length; i-- > 0; ) {
                if (merges[i].c0() <= column && merges[i].c1() >= column
                        && merges[i].r0() <= row && merges[i].r1() >= row) {
                    return merges[i];
                }
            }
        }

        return r;
    }

    private void loadFilterData(AutoFilterData data) {
        this.row = data.getRow();
        this.startCol = data.getStartCol();
        this.endCol = data.getEndCol();

        // 如果反选了，开始和结束交换了，要重新调整下
        if (this.startCol > this.endCol) {
            int temp = this.startCol;
            this.startCol = this.endCol;
            this.endCol = temp;
        }
        this.columnCount = this.endCol - this.startCol + 1;
        // A changed column count forces new popups. The listener is read from the old first item
        // before it is replaced, so items must be non-empty here. The criteria are then reapplied,
        // because the new popups start with default visibility.
        if (this.items != null && this.columnCount != this.items.length) {
            DropDownListListener l = this.items[0].getListener();
            createItems();
            setListener(l);
            applyCriteria(data);
        }
    }

    private void createItems() {
        items = new AutoFilterPopup[columnCount];
        for (int i = 0; i < columnCount; i++) {
            // Popup i is anchored to header cell (row, startCol + i), using the bounds current at
            // the time of the call.
            items[i] = new AutoFilterPopup(sheetView, row, startCol + i);
        }
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public AutoFilterPopup findItemAt(int x, int y) {
        if (!enabled || sheetView == null) {
            return null;
        }
        // Returns the first popup whose selectCell accepts the point, checking left to right.
        for (int i = 0; i < columnCount; i++) {
            AutoFilterPopup item = items[i];
            if (item.selectCell(x, y)) {
                return item;
            }
        }
        return null;
    }

    /**
     * 设置数据
     */
    public void setItems(int index, Vector<String> item, int selectIndex, String selectItem) {
        this.selectedIndex = index;
        Vector<Object> vColumnItems = new Vector<Object>();

        for (int i = 0, j = item.size(); i < j; i++) {
            Object s = item.elementAt(i);
            vColumnItems.addElement(s);
            // Each list entry becomes a triple: the string followed by two null slots, so n
            // strings yield 3n elements.
            vColumnItems.addElement(null);
            vColumnItems.addElement(null);
        }

        if (items[index] != null) {
            items[index].setItems(vColumnItems);
            // An explicit selectIndex wins. Otherwise selectItem is looked up by value, and an
            // absent value selects index 2. With neither, the popup's selection is left unchanged.
            if (selectIndex != -1) {
                items[index].setSelectedIndex(selectIndex);
            } else if (selectItem != null && selectItem.length() > 0) {
                selectIndex = item.indexOf(selectItem);
                if (selectIndex < 0) {
                    items[index].setSelectedIndex(2);
                } else {
                    items[index].setSelectedIndex(selectIndex);
                }
            }
        }
    }

    public void setItemState(int index, boolean enabled) {
        items[index].setVisible(enabled);
    }

    /**
     * 绘制控件按钮
     */
    public void drawItems(Graphics g, SheetView sheetView, int row) {
        if (!enabled) {
            return;
        }
        for (int i = 0; i < items.length; i++) {
            AutoFilterPopup pop = items[i];
            pop.showAt(g, sheetView, row);
        }
    }

    public synchronized void refresh(SheetView sheetView) {
        if (sheetView == null) {
            return;
        }
        Sheet activeSheet = sheetView.getActiveSheet();
        if (activeSheet == null) {
            return;
        }
        // Chooses the stored data only when useStoredFilter is set; otherwise the sheet's current
        // filter data is read.
        AutoFilterData data = useStoredFilter ? autoFilterData : activeSheet.getAutoFilterData();

        loadFilterData(data);

        if (items != null && items.length > 0) {
            // 添加防护
            for (int i = 0; i < this.items.length; i++) {
                // Re-anchors every popup to the current header row and column, since
                // loadFilterData may have moved the bounds without rebuilding the popups.
                if (this.items[i] != null) {
                    this.items[i].activeRow = row;
                    this.items[i].activeColumn = startCol + i;
                }
            }
        }
        updateLayout(sheetView);
    }

    public void bind(SheetView sheetView, AutoFilterData data) {
        updateLayout(sheetView);
        applyCriteria(data);
    }

    public void applyCriteria(AutoFilterData autofilter) {
        if (autofilter == null) {
            return;
        }
        int[] opers = autofilter.getOperator();
        // Criteria are applied only when there is exactly one operator per popup; otherwise
        // nothing changes, including the enabled flag.
        if (opers.length != items.length) { // 筛选按钮数量不一致
            return;
        }
        for (int i = opers.length - 1; i >= 0; i--) {
            // A nonzero operator makes that column's popup visible, and zero hides it.
            setItemState(i, opers[i] != 0);
        }
        setEnabled(true);
    }

    public void setListener(DropDownListListener l) {
        for (int i = 0; i < columnCount; i++) {
            items[i].setListener(l);
        }
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setItemPressed(boolean pressed, int index) {
        items[index].show2(pressed, true, 0, 0, null, null);
    }

    public DropDownListListener getDropDownListener() {
        return items != null ? items[0].getListener() : null;
    }

    public void setColumnItems(int col, Vector<String> item, int selectIndex, String selectItem) {
        // Rejects a sheet column outside the filter range by throwing NullPointerException,
        // carrying both bounds in the message. Otherwise the column is converted to a popup index.
        if (col < startCol || col > endCol) {
            throw new NullPointerException("col:" + col + ",startCol:" + startCol + ",endCol:" + endCol);
        }
        setItems(col - startCol, item, selectIndex, selectItem);
    }

    /**
     * 更新布局
     */
    public synchronized void updateLayout(SheetView sheetView) {
        if (sheetView == null) {
            return;
        }
        Sheet activeSheet = sheetView.getActiveSheet();
        BasicRange[] merges = CellLayout.findMergesInRange(activeSheet, row, startCol, row, endCol);
        float zoom = sheetView.getZoom();

        // skip records whether the previous column was inside a merge that continues to the right.
        // With startCol 2 and a merge over columns 3 to 5: column 2 gets an active cell; column 3
        // stays enabled and sets skip; column 4 is disabled; column 5 is disabled and resets skip.
        // Only a merge's first column keeps a button.
        for (int i = 0, skip = 0; i < items.length; i++) {
            AutoFilterPopup item = items[i];
            item.setEnabled2(true);
            BasicRange r = findMergedCell(row, this.startCol + i, merges);
            if (r != null && r.getColumnCount() > 1) {
                if (skip != 0) {
                    item.setEnabled2(false);
                }
                if (r.c1() == this.startCol + i) {
                    skip = 0;
                } else {
                    skip = 1;
                }
            } else {
                item.setActiveCell(row, this.startCol + i);
                skip = 0;
            }
            // Every popup, including a disabled one, receives the current zoom and this object as
            // its source.
            item.setZoomAndSource(zoom, this);
        }


    }

    public SheetView getSheetView() {
        return sheetView;
    }

    public Rectangle getButtonBounds() {
        SheetView sheetView = this.sheetView;
        Rectangle r1, r2, r = null;
        r1 = sheetView.getCellRect(sheetView.getActiveRegionViewID(), row, startCol, false);
        Sheet sheet = sheetView.getActiveSheet();
        // If the last header cell belongs to a merge extending further right, endCol itself is
        // widened to the merge's last column. The change persists for later calls.
        BasicRange br = sheet.getMergeCell(row, endCol);
        if (br != null && br.c1() > endCol) {
            endCol = br.c1();
        }
        r2 = sheetView.getCellRect(sheetView.getActiveRegionViewID(), row, endCol, false);
        int x = r1.x, y = r1.y;
        // The width spans from the left edge of the first cell to the right edge of the last. For
        // example, r1.x 100 and r2 at x 300 with width 50 give a width of 250.
        int w = (r2.x + r2.width) - r1.x;
        r1.setBounds(x, y, w, r1.height);
        r = r1;
        return r;
    }

}
