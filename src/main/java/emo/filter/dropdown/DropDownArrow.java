/*
 * Draws and hit-tests the square arrow button of one filter popup, and handles pressing it. A
 * press first commits or validates any open cell edit. If no edit is open, the press suspends
 * selection of the selected shapes, notifies the owner's listener and opens the owner's list.
 * onRelease restores shape selection and returns focus to the sheet, so the recorded selection is
 * shared between handlePress and onRelease.
 */
package emo.filter.dropdown;

import android.view.View;

import com.android.java.awt.Color;
import com.android.java.awt.Point;
import com.android.java.awt.Rectangle;

import emo.cell.attr.ChartObject;
import emo.draw.shape.ObjectEditor;
import emo.draw.shape.ShapeObject;
import emo.ebeans.Theme;
import emo.ss.g.sheetview.SheetCommentMediator;
import emo.ss.layout.CellLayout;
import emo.ss.layout.SheetSelectionState;
import emo.ss.list.ListObject;
import emo.ss.view.SheetView;
import emo.text.handler.TextHandler;
import emo.text.handler.WpEditView;

import java.util.Vector;

import unnamed.Graphics;
import unnamed.Graphics2D;

public class DropDownArrow {
    // 筛选按钮左上角坐标X
    protected int x;
    // 筛选按钮左上角坐标Y
    protected int y;
    // 筛选按钮大小
    protected int size;
    private boolean pressed;

    protected Rectangle bounds = new Rectangle();

    private AutoFilterPopup owner;
    /**
     * Shapes recorded by syncMediatorSelection and made selectable again by applySelection.
     */
    ShapeObject[] selectedObjects;

    protected DropDownArrow(AutoFilterPopup owner) {
        this.owner = owner;
    }

    private void drawTriangleLines(Graphics g, int y, int centerX, int height, Color edgeColor) {
        // With an edge colour and a height above 3, the fill uses one row fewer so the edge lines
        // can outline it.
        int lineWidth = height;
        if (height > 3 && edgeColor != null) {
            lineWidth = height - 1;
        }
        int lineY = y;
        // Draws rows that narrow downward. For a lineWidth of 3, the half-widths are 2, 1 and 0,
        // ending in a single point at centerX.
        for (int h = lineWidth; h-- > 0; lineY++) {
            g.drawLine(centerX - h, lineY, centerX + h, lineY);
        }
        // The two edge strokes run only when the fill was shortened. They trace the triangle's
        // left and right sides in edgeColor.
        if (lineWidth != height) {
            g.setColor(edgeColor);
            g.drawLine(centerX - lineWidth + 1, y + 1, centerX, y + lineWidth);
            g.drawLine(centerX + lineWidth - 1, y + 1, centerX + 1, y + lineWidth - 1);
        }
    }

    private void drawButton(Graphics2D g2d, int x, int y, int width, int height, boolean pressed) {
        // Translates so the drawing below can use coordinates relative to the button, and undoes
        // the translation at the end. The check skips the translation when x and y are both zero.
        if ((x | y) != 0) {
            g2d.translate(x, y);
        }

        // fill inside
        g2d.setColor(Theme.backgroundColor);
        g2d.fillRect(1, 1, width - 2, height - 2);

        // draw border
        g2d.setColor(Theme.primaryColor);
        g2d.drawRect(0, 0, width, height);

        // The arrow is a third of the width, but never shorter than 3. A width of 12 gives 4.
        int arrowHeight = width / 3;
        if (arrowHeight < 3) {
            arrowHeight = 3;
        }

        g2d.setColor(owner.visible ? Theme.primaryColor : Color.BLUE);
        // The arrow colour depends on the owner's visible flag. The first argument is the top row,
        // (width - arrowHeight) >> 1, and the centre is height >> 1. For a 12-pixel square that is
        // a top of 4 and a centre of 6.
        drawTriangleLines(g2d, width - arrowHeight >> 1, height >> 1, arrowHeight, Color.white);
        if ((x | y) != 0) {
            g2d.translate(-x, -y);
        }

    }

    private void syncMediatorSelection(SheetView sheetView) {
        // Ends view edits and records the mediator's selected shapes, then makes each of them
        // unselectable. Charts with shape type 3 also have their selected item cleared. When there
        // is no mediator, selectedObjects keeps its earlier value.
        SheetCommentMediator mediator = sheetView.getMediator();
        if (mediator != null) {
            mediator.stopAllViewEdits();
            selectedObjects = mediator.getSelectedObjects();
            if (selectedObjects != null) {
                int i = 0;
                int j = selectedObjects.length;
                ShapeObject shape;
                ObjectEditor editor;
                for (; i < j; i++) {
                    shape = selectedObjects[i];
                    shape.setSelectable(false);
                    if (shape.getShapeType() == 3) {
                        editor = shape.getContent();
                        if (editor instanceof ChartObject) {
                            ((ChartObject) editor).prepareChart().setSelectedItem(-1);
                        }
                    }
                }
            }
            mediator.invalidateViews();
        }
    }

    /**
     * 恢复图表鼠标事件处理
     */
    private void applySelection() {
        ShapeObject selectedObj;
        SheetView sheetView = owner.getSheetView();
        // Makes each recorded shape selectable again. Shape type 3 also has its selection state
        // resynchronised with the mediator. The views are then repainted.
        if (selectedObjects != null) {
            for (int i = 0, j = selectedObjects.length; i < j; i++) {
                selectedObj = selectedObjects[i];
                selectedObj.setSelectable(true);
                if (selectedObj.getShapeType() == 3 && sheetView != null && sheetView.getMediator() != null) {
                    sheetView.getMediator().setObjectSelected(true);
                    sheetView.getMediator().synchronizeState(selectedObj);
                }
            }
        }
        if (sheetView != null && sheetView.getMediator() != null) {
            sheetView.getMediator().invalidateViews();
        }
    }

    /**
     * Counterpart of handlePress: clears the pressed state and restores shape selection, but only
     * when the owner still has a sheet view.
     */
    protected void onRelease() {
        this.pressed = false;
        SheetView view = owner.getSheetView();
        if (view != null) {
            applySelection();
            view.requestFocus();
        }
    }

    protected void setPosition(int x, int y, int size) {
        this.x = x;
        this.y = y;
        this.size = size;
        // Stores the button's bounds as a square at (x, y) with side size.
        bounds.setBounds(x, y, size, size);
    }

    protected void draw(Graphics g) {
        // Buttons of size 0 or 1 are not drawn.
        if (size > 1) {
            drawButton((Graphics2D) g, x, y, size, size, pressed);
        }
    }

    protected boolean contains(int x, int y) {
        if (owner.enabled) {
            // Converts the point into the cell view's coordinates before testing. The test is
            // inclusive on both edges, and a disabled owner never matches.
            Point p = CellLayout.getCellViewPoint(owner.getSheetView(), x, y);
            x = p.x;
            y = p.y;
            return x >= this.x && x <= this.x + this.size && y >= this.y && y <= this.y + size;

        }
        return false;
    }

    /**
     * 鼠标按下,展开筛选列表
     */
    protected boolean handlePress(int x, int y, ListObject listObject, Vector<Object> items) {
        boolean isOpen = false;
        SheetView view = owner.getSheetView();

        if (view == null) {
            return false;
        }
        pressed = true;

        syncMediatorSelection(view);
        // While a cell editor is open, the press only finishes the edit and returns false. A
        // non-text editor is confirmed directly.
        if (view.isCellEditorActive()) {
            View editingView = SheetSelectionState.getEditorView();
            SheetView sv = (SheetView) editingView.getParent();
            if (!(editingView instanceof WpEditView)) {
                sv.confirmEdit(new Object[0]);
            } else {
                // 校验正在编辑的内容
                Object editingValue = SheetSelectionState.getEditor().getData();
                int result = CellValidator.validateActiveCell(view, editingValue);
                // A result of -1 keeps the text editor focused and drops the pressed state. A
                // result of 1 finishes editing, and any other result confirms the edit and writes
                // the value through the owner.
                if (result == -1) {
                    WpEditView wpView = (WpEditView) editingView;
                    TextHandler tran = wpView.getActionManager();
                    if (tran != null) {
                        tran.onFocus(wpView);
                    }
                    pressed = false;
                } else if (result == 1) {
                    sv.finishEditing();
                } else {
                    sv.confirmEdit(new Object[0]);
                    owner.setCellValue(editingValue, null, null);
                }
            }

            return isOpen;
        }

        // Outside editing, the listener is notified of the owner's row and column before the list
        // is shown, and the method returns true.
        if (owner.listener != null) {
            owner.listener.buttonProcessed(owner.source, owner.activeRow, owner.activeColumn);
        }
        owner.show2(true, false, x, y, listObject, items);
        isOpen = true;
        return isOpen;
    }

}
