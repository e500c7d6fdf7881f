package emo.ss.selection2;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import emo.ss.layout.CellLayout;
import emo.ss.model.Sheet;
import emo.ss.model.WorkBook;
import emo.ss.view.SheetView;

/**
 * The sheet tab strip under a sheet view: one tab per shown sheet of the book, in tab order. Its
 * sheets model (getSheetsModel) holds the selected sheets and the active one; a switch of the
 * active sheet is told to the view (SheetView.selectionChanged, type 0). Tabs are tab positions
 * of the book (WorkBook.getSheetIndex), as the view passes them.
 * <p>
 * A tab's name can be edited in place (a long press on the tab); finishEditing commits it
 * through CellLayout.renameSheet and keeps the editing open while the name is refused.
 */
public class SheetTabBar extends HorizontalScrollView {

    private SheetView view;

    private WorkBook book;

    private SelectionModel sheetsModel;

    /** The tabs, one per shown sheet. */
    private LinearLayout strip;

    /** The name field of the tab being edited, null when no name is edited. */
    private EditText nameEditor;

    /** The sheet whose name is edited. */
    private Sheet editedSheet;

    public SheetTabBar(Context context, SheetView view) {
        super(context);
        this.view = view;
        this.book = view.getModel();
        this.sheetsModel = new SelectionModel(book, view.getActiveSheetViewID());
        this.sheetsModel.addSelectionListener(view);
        setHorizontalScrollBarEnabled(false);
        strip = new LinearLayout(context);
        strip.setOrientation(LinearLayout.HORIZONTAL);
        addView(strip, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        refresh();
    }

    /** The selected sheets and the active one. */
    public SelectionModel getSheetsModel() {
        return sheetsModel;
    }

    /** Follows the view with this id (its active and selected sheets). */
    public void selectIndex(int viewId) {
        sheetsModel.setViewId(viewId);
        refresh();
    }

    // ---- tab name editing

    /** Whether a tab's name is being edited. */
    public boolean isTabEditing() {
        return nameEditor != null;
    }

    /**
     * Ends the editing of a tab's name: the name is given to the sheet (CellLayout.renameSheet,
     * which reports a refused name). Returns false, and the editing goes on, when the name is
     * refused; true when the name is taken or nothing was edited.
     */
    public boolean finishEditing() {
        if (nameEditor == null) {
            return true;
        }
        String name = nameEditor.getText().toString();
        if (editedSheet != null && !name.equals(editedSheet.getName())
                && !CellLayout.renameSheet(editedSheet, name, true)) {
            nameEditor.requestFocus();
            return false;
        }
        nameEditor = null;
        editedSheet = null;
        refresh();
        return true;
    }

    /** Opens the name of the tab at this position for editing. */
    private void startEditing(int index) {
        if (!finishEditing()) {
            return;
        }
        Sheet sheet = book.getSheetFromIndex(index);
        if (sheet == null) {
            return;
        }
        refresh();
        View tab = strip.findViewWithTag(Integer.valueOf(index));
        if (tab == null) {
            return;
        }
        int position = strip.indexOfChild(tab);
        editedSheet = sheet;
        nameEditor = new EditText(getContext());
        nameEditor.setSingleLine(true);
        nameEditor.setImeOptions(EditorInfo.IME_ACTION_DONE);
        nameEditor.setText(sheet.getName());
        nameEditor.selectAll();
        nameEditor.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                finishEditing();
                return true;
            }
        });
        strip.removeViewAt(position);
        strip.addView(nameEditor, position);
        nameEditor.requestFocus();
    }

    // ---- active and selected sheets

    /**
     * Makes the sheet at this tab position the active one (the view switches to it). A sheet
     * outside the selected sheets becomes the only selected one; within them the group stays.
     */
    public void setActiveSheet(int index) {
        activateSheet(index, true, false);
    }

    /**
     * Makes the sheet at this tab position the active one. select: the selected sheets follow (a
     * sheet outside them becomes the only selected one); false leaves them as they are.
     * finishEdit: a tab name being edited is committed first (no switch while it is refused).
     */
    public void activateSheet(int index, boolean select, boolean finishEdit) {
        if (book == null || book.getSheetFromIndex(index) == null) {
            return;
        }
        if (finishEdit && !finishEditing()) {
            return;
        }
        if (select && !contains(sheetsModel.getSelectedSheetIndexes(), index)) {
            sheetsModel.setSelectedSheets(new int[] { index });
        }
        sheetsModel.selectSheet(index);
        refresh();
    }

    /** Selects the sheets at these tab positions; the active sheet stays. */
    public void setSelectSheets(int[] indexes) {
        sheetsModel.setSelectedSheets(indexes);
        refresh();
    }

    /** Selects the sheets at these tab positions and makes the one at activeIndex active. */
    public void selectSheetsAndFocus(int[] indexes, int activeIndex) {
        sheetsModel.setSelectedSheets(indexes);
        if (book.getSheetFromIndex(activeIndex) != null) {
            sheetsModel.selectSheet(activeIndex);
        }
        refresh();
    }

    /** Scrolls the strip so that the tab at this position shows. */
    public void setVisibleSheet(final int index) {
        post(new Runnable() {
            @Override
            public void run() {
                View tab = strip.findViewWithTag(Integer.valueOf(index));
                if (tab == null) {
                    return;
                }
                int left = tab.getLeft();
                int right = tab.getRight();
                if (left < getScrollX()) {
                    scrollTo(left, 0);
                } else if (right > getScrollX() + getWidth()) {
                    scrollTo(right - getWidth(), 0);
                }
            }
        });
    }

    /** The next shown sheet becomes the active one (select: the only selected one). */
    public void setNextActiveSheet(boolean select) {
        step(1, select, false);
    }

    /** The previous shown sheet becomes the active one (select: the only selected one). */
    public void setPreviousActiveSheet(boolean select) {
        step(-1, select, false);
    }

    /** The next shown sheet joins the selected sheets (select) and becomes the active one. */
    public void setNextShiftActiveSheet(boolean select) {
        step(1, select, true);
    }

    /** The previous shown sheet joins the selected sheets (select) and becomes the active one. */
    public void setPreShiftActiveSheet(boolean select) {
        step(-1, select, true);
    }

    /**
     * Moves the active sheet to the next shown sheet in direction dir (no wrap at either end).
     * With select the selected sheets follow: the new sheet alone, or with extend added to them.
     */
    private void step(int dir, boolean select, boolean extend) {
        if (book == null || !finishEditing()) {
            return;
        }
        int index = book.getSheetIndex(book.getViewSheet(view.getActiveSheetViewID()));
        int target = -1;
        for (int i = index + dir; i >= 0 && i < book.getSheetCount(); i += dir) {
            if (!book.getSheetFromIndex(i).isHide()) {
                target = i;
                break;
            }
        }
        if (target < 0) {
            return;
        }
        if (select) {
            int[] selected = sheetsModel.getSelectedSheetIndexes();
            if (extend && !contains(selected, target)) {
                int[] grown = new int[selected.length + 1];
                System.arraycopy(selected, 0, grown, 0, selected.length);
                grown[selected.length] = target;
                sheetsModel.setSelectedSheets(grown);
            } else if (!extend) {
                sheetsModel.setSelectedSheets(new int[] { target });
            }
        }
        sheetsModel.selectSheet(target);
        refresh();
        setVisibleSheet(target);
    }

    private static boolean contains(int[] values, int value) {
        if (values != null) {
            for (int v : values) {
                if (v == value) {
                    return true;
                }
            }
        }
        return false;
    }

    // ---- tabs

    /**
     * Makes the tabs anew from the book: one per shown sheet with its name, the selected ones
     * marked selected and the active one activated. A name being edited stays open.
     */
    public void refresh() {
        if (book == null || nameEditor != null) {
            return;
        }
        strip.removeAllViews();
        int[] selected = sheetsModel.getSelectedSheets();
        Sheet active = book.getViewSheet(view.getActiveSheetViewID());
        for (int i = 0; i < book.getSheetCount(); i++) {
            final Sheet sheet = book.getSheetFromIndex(i);
            if (sheet == null || sheet.isHide()) {
                continue;
            }
            final int index = i;
            TextView tab = new TextView(getContext());
            tab.setTag(Integer.valueOf(index));
            tab.setText(sheet.getName());
            tab.setSingleLine(true);
            tab.setSelected(contains(selected, sheet.getID()));
            tab.setActivated(sheet == active);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    activateSheet(index, true, true);
                }
            });
            tab.setOnLongClickListener(new OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    startEditing(index);
                    return true;
                }
            });
            strip.addView(tab, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.MATCH_PARENT));
        }
    }

    /** Drops the tabs and the sheets model; the bar is not used again. */
    public void dispose() {
        if (sheetsModel != null) {
            sheetsModel.clearModel();
            sheetsModel = null;
        }
        if (strip != null) {
            strip.removeAllViews();
        }
        nameEditor = null;
        editedSheet = null;
        book = null;
        view = null;
    }
}
