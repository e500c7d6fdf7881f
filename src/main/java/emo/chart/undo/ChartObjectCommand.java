/*
 * Makes adding or removing a shape in a chart's own shape list undoable, together with the chart's
 * selection and data index. Action types 0 and 2 are additions: undo drops the id from the list,
 * and type 0 also takes the shape out of its row 49 cell into savedCell. Redo reverses this.
 * Action type 1 is a removal: the constructor stashes the shape cell unless shapeKind is 2, undo
 * puts it back, and redo stops any embedded chart edit and removes it again. clear disposes a
 * shape that is still stashed.
 */
package emo.chart.undo;

import emo.cell.attr.ChartObject;
import emo.chart.axis.ChartView;
import emo.draw.shape.ShapeObject;
import emo.sheet.undo.BaseEdit;
import emo.sheet.view.SheetObjectList;

public class ChartObjectCommand extends BaseEdit {

    int row;
    int col;
    private ChartView chartMediator;
    private Object savedCell;
    int actionType;
    int shapeKind;
    private int oldSelectItem;
    private int oldDataIndex;
    private int newSelectItem;
    private int newDataIndex;

    /**
     * For a removal with a shapeKind other than 2, the row 49 cell at column c is taken and
     * cleared immediately. The selection and data index read here are the ones restored on undo.
     */
    public ChartObjectCommand(int action, int kind, ChartView chart, int r, int c) {
        this.row = r;
        this.col = c;
        this.chartMediator = chart;
        this.actionType = action;
        this.shapeKind = kind;
        if (action == 1 && kind != 2) {
            this.savedCell = chart.editHelper.getCellObject(49, c);
            chart.editHelper.modifyCellObject(49, c, null);
        }
        this.oldSelectItem = chart.getSelectItem();
        this.oldDataIndex = chart.getDataIndex();
    }

    /**
     * Undo first stores the current selection and data index for redo. Before any undo, the new
     * values are the int defaults of 0.
     */
    private void applyState(boolean isUndo) {
        if (isUndo) {
            this.newSelectItem = this.chartMediator.getSelectItem();
            this.newDataIndex = this.chartMediator.getDataIndex();
            this.chartMediator.getLabelFont(this.oldSelectItem, true);
            this.chartMediator.setDataIndex(this.oldDataIndex);
            this.chartMediator.getChartArea().setAreaDataIndex(this.oldDataIndex);
        } else {
            this.chartMediator.getLabelFont(this.newSelectItem, true);
            this.chartMediator.setDataIndex(this.newDataIndex);
            this.chartMediator.getChartArea().setAreaDataIndex(this.newDataIndex);
        }
        SheetObjectList list = this.chartMediator.getChartShapeModel();
        // For types 0 and 2 only the list id is toggled. Type 0 also moves the cell content in or
        // out of savedCell.
        if (this.actionType == 0 || this.actionType == 2) {
            if (isUndo) {
                list.removeId(this.col);
                if (this.actionType == 0) {
                    this.savedCell = this.chartMediator.editHelper.getCellObject(49, this.col);
                    this.chartMediator.editHelper.modifyCellObject(49, this.col, null);
                }
            } else {
                if (this.actionType == 0) {
                    this.chartMediator.editHelper.modifyCellObject(49, this.col, this.savedCell);
                    this.savedCell = null;
                }
                list.insertId(this.row, this.col);
            }
        } else if (this.actionType == 1) {
            if (isUndo) {
                if (this.shapeKind != 2) {
                    this.chartMediator.editHelper.modifyCellObject(49, this.col, this.savedCell);
                    this.savedCell = null;
                }
                list.insertId(this.row, this.col);
            } else {
                // An embedded chart that is still being edited has its edit stopped before its id
                // leaves the list.
                ShapeObject shape = (ShapeObject) this.chartMediator.editHelper.getCellObject(49, this.col);
                if (shape.getModeValue() == 3 && shape.getContent() instanceof ChartObject) {
                    ChartObject chart = (ChartObject) shape.getContent();
                    if (chart != null && chart.isEditing() && chart.prepareChart().getParentComponent() != null) {
                        chart.stopEdit(chart.prepareChart().getParentComponent());
                    }
                }
                list.removeId(this.col);
                if (this.shapeKind != 2) {
                    this.savedCell = this.chartMediator.editHelper.getCellObject(49, this.col);
                    this.chartMediator.editHelper.modifyCellObject(49, this.col, null);
                }
            }
        }

    }

    @Override
    public void clear() {
        this.chartMediator = null;
        if (this.savedCell instanceof ShapeObject) {
            ShapeObject sh = (ShapeObject) this.savedCell;
            sh.clear(sh.getSheet(), 49, sh.getSheet().getID());
            sh.dispose();
        }
        this.savedCell = null;
    }

    @Override
    public boolean redo() {
        boolean state = false;
        if (super.redo()) {
            applyState(false);
            state = true;
        }
        return state;
    }

    @Override
    public boolean undo() {
        boolean state = true;
        if (!super.undo()) {
            state = false;
        } else {
            applyState(true);
        }
        return state;
    }
}
