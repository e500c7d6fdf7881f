/*
 * Draws a drop-down arrow at the active cell and, when it is opened, shows a PopupWindow listing
 * choices below or above that cell. Items are kept as a flat Vector in groups of three: the first
 * element of each group is the text shown, and the row count is the size divided by 3. A
 * DropDownArrow positioner holds the arrow's size and place, and updateLayout recomputes them from
 * the active cell, merged range and zoom before each draw or hit test. Picking a row either
 * reports its text to the DropDownListListener or, for the custom entry at position 3, opens
 * AutoFilterDialog for that column's criteria. setCellValue separately writes a chosen value into
 * the active cell as one undoable edit.
 */
package emo.filter.dropdown;

import android.content.Context;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import emo.common.display.DisplayScaleConfig;
import emo.config.SettingsAccessor;
import emo.dialog.ErrorDialog;
import emo.image.Picture;
import emo.main.MainApp;
import emo.main.MainTool;
import emo.resource.strings.sheet.FilterStrings;
import emo.resource.strings.sheet.ValidationStrings;
import emo.sheet.BasicRange;
import emo.sheet.undo.CompoundEdit;
import emo.ss.filter.AutoFilterController;
import emo.ss.formula.RecalcEngine;
import emo.ss.layout.CellInputParser;
import emo.ss.layout.CellLayout;
import emo.ss.list.ListObject;
import emo.ss.model.AutoFilterData;
import emo.ss.model.EIOModelUtilities;
import emo.ss.model.MultiCalculationSupport;
import emo.ss.model.ShareObject;
import emo.ss.model.Sheet;
import emo.ss.model.WorkBook;
import emo.ss.model.WorkBooks;
import emo.ss.model.data.AutoFilterOperatorData;
import emo.ss.model.data.Formula;
import emo.ss.model.data.LinkRangeValue;
import emo.ss.model.event.DropDownListListener;
import emo.ss.model.format.DCellAttr;
import emo.ss.model.format.NotAttribute;
import emo.ss.model.funcs.DataValidationCheck;
import emo.ss.model.pivot.model.PivotSupport;
import emo.ss.view.SheetView;
import emo.url.LinkedRef;
import emo.wp.model.ComposeElement;

import java.util.Vector;

import unnamed.Graphics;

public class AutoFilterPopup implements AdapterView.OnItemClickListener {
    /**
     * Static, so the highlighted position is shared by every instance and carries over into the
     * next showing of the list.
     */
    protected static int selectedIndex;
    ListView listView;
    protected boolean visible = true;
    protected DropDownListListener listener;
    /**
     * Flat list of triples; only element i*3 is read, as the text of row i.
     */
    protected Vector<Object> items;
    protected boolean enabled = true;
    /**
     * True when an AutoFilterDropDowns source is set. It changes the arrow's size cap and
     * horizontal placement, and whether show2 reloads items from cell validation.
     */
    protected boolean hasSource;
    protected int rowCount;
    protected AutoFilterDropDowns source;
    private float zoom;
    /**
     * Last column of the active cell's merged range, or the active column itself; getColumnWidth
     * writes it and getX reads it.
     */
    private int lastColumn;
    private PopupWindow popup;
    /**
     * Row views created by ItemAdapter; show2 sizes the array to the number of triples.
     */
    private TextView[] itemViews;
    private SheetView sheetView;
    private DropDownArrow positioner;
    protected int activeRow;
    protected int activeColumn;


    /**
     * positioner must exist before updateLayout, which writes its size; activeRow and activeColumn
     * are still 0 during this first layout.
     */
    protected AutoFilterPopup(SheetView sheetView) {
        this.sheetView = sheetView;
        positioner = new DropDownArrow(this);
        updateLayout(sheetView.getActiveSheetViewID());
        initPopup();
    }


    public AutoFilterPopup(SheetView sheetView, int activeRow, int activeColumn) {
        this(sheetView);
        this.activeRow = activeRow;
        this.activeColumn = activeColumn;
        // popup and listView end up holding the PopupWindow and ListView built by this call.
        initPopup();
    }

    /**
     * Width in pixels of the active column, or, for a merged cell, the sum over the range from its
     * start column to its end column.
     */
    private int getColumnsWidth(int row, BasicRange mergeRange) {
        int width = 0;
        if (mergeRange != null) {
            for (int c = mergeRange.getStartColumn(); c <= mergeRange.getEndColumn(); ++c) {
                width += sheetView.getColumnPixelWidth(c);
            }
        } else {
            width = sheetView.getColumnPixelWidth(activeColumn);
        }
        return width;
    }

    private void updateLayout(int rgn) {
        // zoom is the smaller of the view zoom and the display scale. The arrow is 16 scaled
        // pixels, capped by the row height and, with a source, by the column width. For example,
        // zoom 1.5 gives 24, which shrinks to 20 in a 20-pixel row.
        zoom = Math.min(sheetView.getZoom(), DisplayScaleConfig.scale);
        int size = (int) (16 * zoom);
        size = Math.min(size, getRowHeight());
        if (hasSource) {
            size = Math.min(size, getColumnWidth());

        }

        // The size is stored first because getX and getItemY both subtract positioner.size.
        positioner.size = size;
        positioner.setPosition(getX(rgn), getItemY(rgn), size);
    }

    protected DropDownListListener getListener() {
        return listener;
    }

    private void initPopup() {
        Context context = MainTool.getContext();
        popup = new PopupWindow(context);
        popup.setOnDismissListener(new DismissListener());

        listView = new ListView(context);
        listView.setDivider(null);
        listView.setPadding(8, 8, 8, 8);
        listView.setFadingEdgeLength(0);
        listView.setBackgroundColor(0xffffffff);
        popup.setContentView(listView);
        listView.setOnItemClickListener(this);
    }


    protected void setZoomAndSource(float zoom, AutoFilterDropDowns source) {
        this.zoom = zoom;
        // A zoom below 1 is raised to 1 unless the application type is 1; updateLayout recomputes
        // zoom from the view, so this value lasts only until the next layout pass.
        if (zoom < 1 && MainApp.getApplicationType() != 1) {
            this.zoom = 1;
        }
        this.hasSource = source != null;
        this.source = source;
    }

    public void setSelectedIndex(int index) {
        AutoFilterPopup.selectedIndex = index;
    }


    public void setActiveCell(int activeRow, int activeColumn) {
        this.activeRow = activeRow;
        this.activeColumn = activeColumn;
    }


    public void showAt(Graphics g, SheetView sheetView, int rgn) {
        // When disabled, nothing is drawn and the stored view and layout stay unchanged.
        if (!enabled) {
            return;
        }
        this.sheetView = sheetView;
        updateLayout(rgn);
        positioner.draw(g);

    }

    protected void setListener(DropDownListListener listener) {
        this.listener = listener;
    }


    /**
     * Writes into the sheet's active cell, not into activeRow and activeColumn. If r or c is null,
     * s is parsed or copied; otherwise the value is copied from cell (r, c). It stops silently
     * when the cell may not be cleared, and stops with an error message inside a pivot table or a
     * table.
     */
    protected void setCellValue(Object s, Object r, Object c) {
        WorkBook book = sheetView.getModel();
        Sheet sheet = book.getSheet();
        int row = sheet.getActiveRow();
        int col = sheet.getActiveColumn();
        String bookname = book.getBookName();
        if (!MultiCalculationSupport.clearable(bookname, sheet.getID(), row, col, row, col)) {
            return;
        }

        if (PivotSupport.getPivot(sheet, row, col) != null) {
            ErrorDialog.showMessage("w10941");
            return;
        }

        if (sheet.isInTable(row, col)) {
            ErrorDialog.showMessage("w11392");
            return;
        }

        // The attribute is cloned so the format edit below works on a copy instead of the object
        // the sheet holds.
        DCellAttr attr = (DCellAttr) sheet.getAttribute(row, col, 524288);
        if (attr != null) {
            attr = (DCellAttr) attr.clone();
        }

        CompoundEdit edit = new CompoundEdit();
        Object val = null;
        if (r == null || c == null) {
            if (s instanceof String) {
                val = CellInputParser.parseCellInput(sheet, row, col, (String) s);
            } else if (s instanceof Double || s instanceof Long || s instanceof Formula) {
                if (attr == null) {
                    attr = new DCellAttr();
                }
                attr.hasNumber = true;
                attr.numberIndex = 0;
                attr.numberFormat = "General";
                val = s;
            }
            // Every step goes into one CompoundEdit so the value and the format change undo
            // together.
            edit.addEdit(sheet.fillRange(row, col, 1, 1, val, 4));
            if (attr != null) {
                edit.addEdit(sheet.changeRangeFormat(row, col, row, col, attr, 4));
            }
        } else {
            int r1, c1;
            try {
                r1 = (Integer) r;
                c1 = (Integer) c;
            } catch (NumberFormatException e) {
                return;
            }

            Sheet s1;
            // The source cell is read from CellValidator.validationSheet when that static is set,
            // otherwise from this sheet.
            if (CellValidator.validationSheet != null) {
                s1 = CellValidator.validationSheet;
            } else {
                s1 = sheet;
            }
            Object r1c1 = s1.getCellValue(r1, c1);
            // Links and formulas are reduced to their target and computed value, so the cell
            // receives a copied value, never the formula itself.
            if (r1c1 instanceof LinkedRef) {
                r1c1 = ((LinkedRef) r1c1).resolveTarget();
            }
            if (r1c1 instanceof Formula) {
                r1c1 = ((Formula) r1c1).getValue();
            }

            if (r1c1 instanceof ComposeElement) {
                // Rich text is cloned from the source sheet's aux sheet to this sheet's; other
                // values are copied with EIOModelUtilities.
                val = ((ComposeElement) r1c1).clone(s1.getAuxSheet(), -1, sheet.getAuxSheet(), -1, 0);
            } else {
                val = EIOModelUtilities.cloneObject(r1c1);
            }

            if (val instanceof Picture) {
                NotAttribute.initCellPicture(sheet, row, col, SettingsAccessor.getRecalcDelay() == 1);
            }
            // A LinkRangeValue result is written as an empty cell.
            edit.addEdit(sheet.fillRange(row, col, 1, 1, (val instanceof LinkRangeValue) ? null : val, 4));
        }
        // The finished edit is registered as one undo step, and only the written cell is
        // recalculated.
        edit.end();
        WorkBooks.fireUndoableEditUpdate(edit, book, ValidationStrings.clearCellsUndo);
        RecalcEngine.recalcRect(book, sheet, row, col, row, col);
    }


    public void setItems(Vector<Object> items) {
        this.items = items;
        // Integer division drops a partial group: 9 elements give 3 rows, and 10 also give 3.
        this.rowCount = items.size() / 3;
    }


    protected void setVisible(boolean visible) {
        this.visible = visible;
    }

    public void show2(boolean fromMenu, boolean fromKey, int x, int y, ListObject list, Vector<Object> items) {
        // Shows nothing unless called from a menu. The region is the active one for key input,
        // otherwise the split region under (x, y).
        if (fromMenu) {
            int rgn;
            if (fromKey) {
                rgn = sheetView.getActiveRegionViewID();
            } else {
                rgn = CellLayout.getSplitRegion(sheetView, false, x, y);
            }
            int rowIndex = activeRow;
            BasicRange currMergeRange = sheetView.getMergeCellAt(activeRow, activeColumn);
            if (!hasSource) {
                Sheet sheet = sheetView.getActiveSheet();
                rowIndex = sheet.getActiveRow();
                int colIndex = sheet.getActiveColumn();

                // Without a source, items come from the cell's validation list when no ListObject
                // is given, else from the items argument; with a source, the list set earlier
                // through setItems is kept.
                items = list == null ? CellValidator.getListItems(sheet, rowIndex, colIndex, DataValidationCheck.getValidationData(sheet, rowIndex, colIndex, false)) : items;

                this.items = items == null ? new Vector<Object>() : items;

                // An empty list gets one blank triple so the popup still shows a single row.
                if (this.items.size() == 0) {
                    this.items.addElement("");
                    this.items.addElement(null);
                    this.items.addElement(null);
                }
                this.rowCount = this.items.size() / 3;
                // For a merged cell, rowIndex moves to its last row so the popup opens below the
                // whole merged area.
                if (currMergeRange != null) {
                    rowIndex = currMergeRange.getEndRow();
                }
            }

            Context ctx = MainTool.getContext();
            // Rebuilt on each showing, so views cached by an earlier adapter are dropped.
            itemViews = new TextView[this.items.size() / 3];


            LinearLayout panel = new LinearLayout(ctx);
            panel.setOrientation(LinearLayout.VERTICAL);
            panel.setGravity(Gravity.CENTER_VERTICAL);


            panel.setBackgroundColor(0xFFFFFFFF);

            int width1 = 0;
            int height1 = 0;
            width1 = getColumnsWidth(activeRow, currMergeRange);
            // The popup is at least 100 scaled pixels wide, even for a narrow column.
            if (width1 < 100 * DisplayScaleConfig.scale) {
                width1 = (int) (100 * DisplayScaleConfig.scale);
            }

            ItemAdapter adapter = new ItemAdapter(MainTool.getContext(), list);
            listView.setAdapter(adapter);
            height1 = adapter.getTotalHeight();

            height1 += 15;

            // x2 and y2 are relative to the view: the cell's left edge and its bottom edge (row
            // top plus the active row's height), minus the scroll offsets.
            int x2 = sheetView.getColumnX(rgn, activeColumn, true) - sheetView.getOffsetX();
            int y2 = sheetView.findRowIndex(rgn, rowIndex, true) + sheetView.getRowHeight(activeRow) - sheetView.getOffsetY();


            Rect rect = sheetView.getGlobleRect();
            int height = rect.height();
// 下方没有空间,上部有空间的情况下
            if (height - y2 < height / 3) {
// 上部空间放不下
                if (height1 > y2) {
// 上部从0开始绘制
                    int startY = sheetView.findRowIndex(rgn, 0, true);
                    // When the list is taller than the space above the cell, it starts at the top
                    // of row 0 and is shrunk to end at the cell's top.
                    height1 = y2 - startY - sheetView.getRowHeight(activeRow);
                    y2 = startY;
                } else {
                    // Worked example: a 900-pixel view with y2 at 700 leaves 200 pixels below,
                    // less than 300, so the list goes above. A 315-pixel list fits in 700, so with
                    // a 30-pixel row y2 becomes 700 - 315 - 30 = 355.
                    y2 = y2 - height1 - sheetView.getRowHeight(activeRow);
                }
            } else if (height1 > height - y2 - sheetView.getBottomBarHeight(sheetView.getActiveSheetViewID())) {
                // the list stops above the bar at the view's bottom (sheet tabs and scroll bar)
                height1 = height - y2 - sheetView.getBottomBarHeight(sheetView.getActiveSheetViewID());
            }
            popup.setHeight(height1);
            popup.setWidth(width1);
            popup.setFocusable(true);
            // The view-relative position is turned into screen coordinates by adding the global
            // rect's origin.
            popup.showAtLocation(sheetView, Gravity.NO_GRAVITY, x2 + rect.left, y2 + rect.top);
        }
    }

    public boolean handleCell(int viewID, int modelID, ListObject list, Vector<Object> items) {
        if (list != null) {
            // Both paths go to the arrow; without a list, the items argument is dropped and null
            // is passed.
            return positioner.handlePress(viewID, modelID, list, items);
        }
        return positioner.handlePress(viewID, modelID, null, null);
    }

    public int getX(int rgn) {
        int x = sheetView.getColumnX(rgn, activeColumn, false);
        // getColumnWidth also updates lastColumn, which the loop below reads; x is now the cell's
        // right edge.
        x += getColumnWidth();

        // Without a source, x is returned unshifted as soon as any index from lastColumn + 1
        // through 255 has a nonzero getRowHeightScale. Only when all are zero, or when there is a
        // source, is x moved left by the arrow size.
        if (!hasSource) {
            for (int r = lastColumn + 1; r <= 255; r++) {
                if (sheetView.getRowHeightScale(r) != 0) {
                    return x;
                }
            }
        }
        x -= positioner.size;
        return x;
    }


    protected SheetView getSheetView() {
        return sheetView;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Clears the previous row's highlight when that row's view exists.
        if (selectedIndex >= 0 && selectedIndex < itemViews.length && itemViews[selectedIndex] != null) {
            itemViews[selectedIndex].setTextColor(0xFF000000);
            itemViews[selectedIndex].setBackgroundColor(0xFFFFFFFF);
        }
        selectedIndex = position;
        // The condition holds right after the assignment, so the picked row turns white on dark
        // blue.
        itemViews[selectedIndex].setTextColor(position == selectedIndex ? 0xFFFFFFFF : 0xFF000000);
        itemViews[selectedIndex].setBackgroundColor(position == selectedIndex ? ShareObject.DARK_BLUE.getRGB() : 0xFFFFFFFF);
        popup.dismiss();
        // Position 3 showing the custom entry opens the custom filter dialog; this path needs
        // source to be set and listener to be an AutoFilterController.
        if (position == 3 && (itemViews[selectedIndex].getText().equals(FilterStrings.customItem))) {
            int col;
            col = source.getSelectedIndex();
            AutoFilterData afData;
            AutoFilterOperatorData filtersData = null;
            afData = sheetView.getActiveSheet().getAutoFilterData();
            // Without auto-filter data, filtersData stays null and the dialog opens with an empty
            // form.
            if (afData != null) {
                filtersData = (AutoFilterOperatorData) afData.getFilteredData(col);
            }

            // Builds one entry per triple from items rather than from views, so rows never
            // scrolled into view are included; a lone apostrophe becomes empty, as it does in the
            // list.
            String[] mItems = new String[itemViews.length];
            for (int i = 0; i < mItems.length; ++i) {
                Object o = items.elementAt(i * 3);
                mItems[i] = "'".equals(o) ? "" : o.toString();
            }
            AutoFilterDialog filterDialog = new AutoFilterDialog(view.getContext(), mItems, sheetView.getActiveSheet(),
                    (AutoFilterController) listener,
                    mItems[selectedIndex], activeRow, activeColumn,
                    filtersData);
            filterDialog.show();
        } else {
            // Any other pick reports the row text, the cell and the position to the listener.
            listener.selectionChanged(sheetView, itemViews[selectedIndex].getText(),
                    activeRow, activeColumn, position, 0, null);
        }

    }

    public void setEnabled2(boolean b) {
        this.enabled = b;
    }

    /**
     * Returns whether the given point lies on the drop-down arrow.
     */
    public boolean selectCell(int x, int y) {
        // The layout is recomputed for the region under the point so the hit test matches the
        // arrow as it is drawn there.
        int rgn = CellLayout.getSplitRegion(sheetView, false, x, y);
        updateLayout(rgn);
        return positioner.contains(x, y);


    }


    public int getColumnWidth() {
        int width = 0;
        // Unlike getColumnsWidth, a merged range is summed from activeColumn rather than its start
        // column, up to its end column; lastColumn is recorded along the way.
        BasicRange mergeRange = sheetView.getMergeCellAt(activeRow, activeColumn);

        if (mergeRange != null) {
            int c2 = mergeRange.getEndColumn();
            lastColumn = c2;
            for (int c = activeColumn; c <= c2; ++c) {
                width += sheetView.getColumnPixelWidth(c);
            }
        } else {
            lastColumn = activeColumn;
            width = sheetView.getColumnPixelWidth(activeColumn);
        }
        return width;
    }

    public int getItemY(int rgn) {
        int rowIndex = activeRow;
        BasicRange mergeRange = sheetView.getMergeCellAt(activeRow, activeColumn);

        // Without a source, a merged cell uses its last row, so the arrow sits at the bottom of
        // the merged area.
        if (!hasSource && mergeRange != null) {
            rowIndex = mergeRange.getEndRow();
        }
        int y = sheetView.findRowIndex(rgn, rowIndex, false);

        // Bottom-aligns the arrow with the row: its top is the row top plus the row height minus
        // its size.
        return y + getRowHeight() - positioner.size;
    }

    public int getRowHeight() {
        return sheetView.getRowHeight(activeRow);
    }

    /**
     * Calls the arrow's onRelease whenever the popup closes, including after onItemClick dismisses
     * it.
     */
    class DismissListener implements PopupWindow.OnDismissListener {
        @Override
        public void onDismiss() {
            positioner.onRelease();
        }
    }

    /**
     * Shows one TextView per triple, cached in itemViews, which show2 must size before this
     * adapter is used.
     */
    class ItemAdapter extends BaseAdapter {
        Context context;
        ListObject callback;

        public ItemAdapter(Context context, ListObject callback) {
            this.context = context;
            this.callback = callback;
        }

        public int getTotalHeight() {
            // Allows 30 scaled pixels per row: 6 rows at scale 2 give 6 * 60 = 360.
            return getCount() * (int) (30 * DisplayScaleConfig.scale);
        }

        @Override
        public int getCount() {
            return items.size() / 3;
        }

        @Override
        public Object getItem(int position) {
            return itemViews[position];
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // A cached view is returned as is, so its colours reflect the selection at the time it
            // was created or last changed by onItemClick.
            if (itemViews[position] != null) {
                return itemViews[position];
            }
            Object o = items.elementAt(position * 3);
            itemViews[position] = new TextView(context);
            itemViews[position].setLines(1);
            itemViews[position].setEnabled(true);
            itemViews[position].setTextColor(position == selectedIndex ? 0xFFFFFFFF : 0xFF000000);
            itemViews[position].setTextSize(14);
            itemViews[position].setGravity(Gravity.CENTER_VERTICAL);
            itemViews[position].setText("'".equals(o) ? "" : o.toString());
            itemViews[position].setBackgroundColor(position == selectedIndex ? ShareObject.DARK_BLUE.getRGB() : 0xFFFFFFFF);
            itemViews[position].setHeight((int) (30 * DisplayScaleConfig.scale));
            return itemViews[position];
        }
    }
}
