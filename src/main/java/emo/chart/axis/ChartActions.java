/*
 * Static actions on whichever chart ChartRenderer.getActiveChart reports as active: setters change
 * the chart type, titles, fonts, axis settings and chart attributes, and getters read the same
 * state back. Most setters follow one order. They stop any title edit and reset the selection to
 * item 0, build a ChartDataCommand, apply the change through ChartView, Axis or CellAttrUtil, post
 * the command with WorkBooks.fireUndoableEditUpdate, then repaint the active table or, in
 * application type 2, the active pane. When no chart is active, the getters return 0, false or an
 * empty string. Public chart type numbers are translated to and from the view's internal numbers
 * by toInternalSubType and toPublicType.
 */
package emo.chart.axis;

import emo.cell.attr.CellAttrUtil;
import emo.cell.attr.ChartFlagAttr;
import emo.ss.border.AutoFill;
import emo.chart.undo.ChartDataCommand;
import emo.dialog.ErrorDialog;
import emo.main.MainApp;
import emo.resource.chart.ChartStrings;
import emo.resource.label.chart.ClipSupport;
import emo.sheet.BasicRange;
import emo.sheet.DocumentManager;
import emo.ss.model.Sheet;
import emo.ss.model.WorkBook;
import emo.ss.model.WorkBooks;
import emo.unit.font.CellFont;

import java.util.Vector;

/**
 * 当前图表的各种操作。
 */

public class ChartActions {

    /**
     * 获取图表类型。
     *
     * @return 当前的图表类型。
     */
    public static int getChartType() {
    	// The view's internal type goes through toPublicType. Internal 10 comes back as 9, and an
    	// internal value with no public counterpart, such as 9, comes back as 0.
    	ChartView view = ChartRenderer.getActiveChart();
    	return view != null ? toPublicType(view.getChartType()) : 0;
    }
    
    /**
     * 获取图表子类型。
     *
     * @return 当前的图表类型子类型。
     */
    public static int getChartSubType() {
    	ChartView view = ChartRenderer.getActiveChart();
    	// The subtype is returned as the view stores it, with no translation, unlike getChartType.
    	return view != null ? view.getChartSubType() : 0;
    }
    
    /**
     * 按选中区域设置图表类型，仅用于表格程序。
     *
     * @param chartType 图表类型与子类型。
     */
    public static void setChartType(int[] chartType) {
    	// Acts only for a two-element array holding type then subtype, and only when the
    	// application type is 0; any other input is ignored without a message. Element 0 is
    	// translated to the internal number before applyDataRange sees it.
    	if (chartType != null && chartType.length == 2 && MainApp.getApplicationType() == 0) {
    		applyDataRange(toInternalSubType(chartType[0]), chartType[1]);
    	}
    }
    
    /**
     * 更新图表类型。
     *
     * @param chartType 图表类型与子类型。
     */
    public static void updateType(int[] chartType) {
    	// Unlike setChartType there is no application type check here. The existing active chart
    	// is retyped through applyChartType after element 0 is translated, so public 11 arrives as
    	// internal 12.
    	if (chartType != null && chartType.length == 2)	{
    		applyChartType(toInternalSubType(chartType[0]), chartType[1]);
    	}
    }
    
    /**
     * 设置图表字体大小。
     *
     * @param size 字体尺寸。
     */
    public static void setFontSize(int size) {
    	ChartView view = ChartRenderer.getActiveChart();
    	if (view != null) {
            // While a title is being edited, its editing is stopped and the selection reset to item
            // 0 before the edit.
            if (view.isTitleEditing()) {
                view.stopTitleEditing();
                view.setSelectedItem(0);
            }
            // The int widens to float for CellFont. getFontSize truncates it back, so a stored
            // 10.5 would read as 10.
            float fsize = size;
    		WorkBook workBook = view.editHelper.getParent().getWorkBook();
            // The command is built before the font is touched and handed to fireUndoableEditUpdate
            // only after setFontAttribute, so the change happens between its creation and its
            // posting.
            ChartDataCommand cdc = ChartEditHelper.createObject(view);
            // Read-modify-write: the font from getFontAttribute is changed and then passed back
            // through setFontAttribute.
            CellFont font = view.getFontAttribute();
            font.setFontSize(fsize);
            view.setFontAttribute(font);
            // ChartStrings.s131Text is the label given to this undo entry. Every call to
            // fireUndoableEditUpdate here passes the same three trailing true flags.
            WorkBooks.fireUndoableEditUpdate(cdc, ChartStrings.s131Text, workBook.getBookName(), workBook.getSelectID(), true, true, true);
    		// The active table is repainted when one exists. Otherwise only application type 2
    		// repaints the active pane; other application types repaint nothing.
    		if (MainApp.getActiveTable() != null) {
    			MainApp.getActiveTable().invalidate();
    		}
    		else if (MainApp.getApplicationType() == 2) {
    			MainApp.getActivePane().invalidate();
    		}
    	}
    }
    
    /**
     * Builds a chart from the active sheet's selection. Its only caller is setChartType, which has
     * already translated type to the internal number and checked for application type 0.
     */
    private static void applyDataRange(int type, int subType) {
    	Sheet sheet = DocumentManager.getActiveBinder().getWorkBook().getSheet();
    	Vector selections = sheet.getSelectVector();
    	if (selections != null) {
    		// The selection vector is cloned so that expandToBlock below grows a copy and the
    		// sheet's own vector keeps its contents. Vector.clone copies the list, not the range
    		// objects in it.
    		selections = (Vector)selections.clone();
    	}
    	
    	// Only a selection of exactly one range is examined. If that range is one cell, for
    	// example start and end both at row 4, column 2, AutoFill.expandToBlock works on the copy;
    	// larger ranges and multi-range selections pass through unchanged.
    	if (selections != null && selections.size() == 1) {
    		BasicRange range = (BasicRange)selections.elementAt(0);
    		int row = range.getStartRow();
    		int col = range.getStartColumn();
    		if (row == range.getEndRow() && col == range.getEndColumn()) {
    			AutoFill.expandToBlock(sheet, row, col, selections);
    		}
    	}
    	
    	// Internal type 8 needs a multi-cell selection after any expansion. Without one, message
    	// w10980 is shown and nothing is built or discarded.
    	if ((type == 8) && (!AutoFill.isMultiCellSelection(selections))) {
    		ErrorDialog.showMessage("w10980");
    	}
    	else {
    		// Existing undo edits are discarded before the sheet is changed, and no
    		// ChartDataCommand is posted on this path.
    		WorkBooks.undo.discardAllEdits();
    		AutoFill.updateSheetBorders(DocumentManager.getActiveBinder().getWorkBook().getSheet(), type, subType);
            // The active chart is looked up only after updateSheetBorders has run. Its parent is
            // then saved before applyChartEffect runs on the chart's row object, the same closing
            // steps applyChartType takes on success.
            ChartView view = ChartRenderer.getActiveChart();
    		view.editHelper.getParent().save();
            ((ChartFlagAttr)view.editHelper.getRowObject(view.chartIndex)[0]).applyChartEffect(view.editHelper.getParent().getCommandManager(), view.editHelper, view.chartIndex, 0, false, 0);
            // Only the active table is repainted, because this path is reached only in application
            // type 0.
            MainApp.getActiveTable().invalidate();
    	}
    }
    
    /**
     * 设置图表坐标轴标题或图表标题。
     *
     * @param axis 1、2 为坐标轴标题，其他为图表标题。
     * @param flag 为 true 时设置默认标题，否则清除标题。
     */
    public static void setAxisTitle(int axis, boolean flag) {
    	ChartView view = ChartRenderer.getActiveChart();
    	if (view != null) {
            // Same title-edit reset as in the other setters, done before the command is built.
            if (view.isTitleEditing()) {
                view.stopTitleEditing();
                view.setSelectedItem(0);
            }
    		WorkBook workBook = view.editHelper.getParent().getWorkBook();
            ChartDataCommand cdc = ChartEditHelper.createObject(view);
            // When flag is false, title stays null and setTitleText receives null. When flag is
            // true, axis 1 and axis 2 get the same default text, and any other value gets the
            // chart-title text.
            String title = null;
            if (flag) {
            	if(axis == 1)
            		title = "坐标轴标题";
            	else if(axis == 2)
            		title = "坐标轴标题";
            	else 
            		title = "图表标题";
            }
            view.setTitleText(axis, title);
            WorkBooks.fireUndoableEditUpdate(cdc, ChartStrings.s131Text, workBook.getBookName(), workBook.getSelectID(), true, true, true);
    		if (MainApp.getActiveTable() != null) {
    			MainApp.getActiveTable().invalidate();
    		}
    		else if (MainApp.getApplicationType() == 2) {
    			MainApp.getActivePane().invalidate();
    		}
    	}
    }
    
    /**
     * Public numbers 1 to 8 map to themselves and 9, 10, 11 map to 10, 11, 12, so internal 9 is
     * never produced. Any other input, including 0 and negatives, gives 0; for example 10 becomes
     * 11.
     */
    private static int toInternalSubType(int subType) {
    	int type = 0;
    	switch(subType) {
    		case 1: { type = 1; break; }
    		case 2: { type = 2; break; }
    		case 3: { type = 3; break; }
    		case 4: { type = 4; break; }
    		case 5: { type = 5; break; }
    		case 6: { type = 6; break; }
    		case 7: { type = 7; break; }
    		case 8: { type = 8; break; }
    		case 9: { type = 10; break; }
    		case 10: { type = 11; break; }
    		case 11: { type = 12; break; }
    		default: break;
    	}
    	return type;
    }
    
    /**
     * Reverses toInternalSubType on its range: 1 to 8 are unchanged and 10, 11, 12 go back to 9,
     * 10, 11. Internal 9 and anything else give 0, so public 9 goes to 10 and returns as 9
     * exactly.
     */
    private static int toPublicType(int subType) {
    	int type = 0;
    	switch(subType) {
    		case 1: { type = 1; break; }
    		case 2: { type = 2; break; }
    		case 3: { type = 3; break; }
    		case 4: { type = 4; break; }
    		case 5: { type = 5; break; }
    		case 6: { type = 6; break; }
    		case 7: { type = 7; break; }
    		case 8: { type = 8; break; }
    		case 10: { type = 9; break; }
    		case 11: { type = 10; break; }
    		case 12: { type = 11; break; }
    		default: break;
    	}
    	return type;
    }
    
    /**
     * Retypes the active chart in place. subType is the internal type from toInternalSubType and
     * subSubType is the subtype, passed on unchanged.
     */
    private static void applyChartType(int subType, int subSubType) {
    	ChartView view = ChartRenderer.getActiveChart();
    	if (view != null) {
            if (view.isTitleEditing()) {
                view.stopTitleEditing();
                view.setSelectedItem(0);
            }
    		// Internal type 8 is refused with message w10980 unless AutoFill.hasMixedBorder
    		// reports true for this chart's row.
    		if ((subType == 8) && (!AutoFill.hasMixedBorder(view.editHelper, view.chartIndex))) {
    			ErrorDialog.showMessage("w10980");
    		}
    		else {
    			// Here the command is created with an extra true argument and posted under
    			// ClipSupport.undoLabels[0] before the type is changed. The other setters post
    			// their command after the change.
    			ChartDataCommand cdc = ChartEditHelper.createObject(view, true);
    			WorkBook workBook = view.editHelper.getParent().getWorkBook();
                WorkBooks.fireUndoableEditUpdate(cdc, ClipSupport.undoLabels[0], workBook.getBookName(), workBook.getSelectID(), true, true, true);
    			// Read before changeChartType so the failure branch can restore them; reading them
    			// after the call would capture the type it just tried to apply.
    			int oType = view.getChartType();
    			int oSubType = view.getChartSubType();
    			// A return value of -2 from changeChartType is the failure case; any other value
    			// takes the success branch.
    			if (AutoFill.changeChartType(view, subType, subSubType, 0, (Sheet) view.editHelper.getMainSheet(), view.editHelper, view.chartIndex, false, false) == -2) {
    				// 失败时写回原来的类型与子类型
    				CellAttrUtil.setOtherInt(view.editHelper, view.chartIndex,
    						196608,
    						16209, (oType << 16) + oSubType);
    				ErrorDialog.showMessage("w10980");
    			}
    			else {
    				// On success, sub-attribute 4 under key 0xC0000 is removed and both data and
    				// layout are marked dirty. The parent is saved and the chart effect reapplied
    				// only after that.
    				CellAttrUtil.removeSubAttr(view.editHelper, view.chartIndex, 0xC0000, 4);
    				CellAttrUtil.setDataDirty(view.editHelper, view.chartIndex, true);
    				CellAttrUtil.setLayoutDirty(view.editHelper, view.chartIndex, true);
    				view.editHelper.getParent().save();
                    ((ChartFlagAttr)view.editHelper.getRowObject(view.chartIndex)[0]).applyChartEffect(view.editHelper.getParent().getCommandManager(), view.editHelper, view.chartIndex, 0, false, 0);
                    // Same repaint choice as in the other setters: the active table, or the active
                    // pane for application type 2.
                    if (MainApp.getActiveTable() != null)	{
                    	MainApp.getActiveTable().invalidate();
                    }
                    else if (MainApp.getApplicationType() == 2)	{
                    	MainApp.getActivePane().invalidate();
                    }
    			}
    		}
    	}
    }
    
    /**
     * 写入图表属性：b 为 true 时写入 0，否则写入 1。
     *
     * @param b 属性开关。
     */
    public static void setGridVisible(boolean b) {
    	ChartView view = ChartRenderer.getActiveChart();
    	if (view != null) {
            if (view.isTitleEditing()) {
                view.stopTitleEditing();
                view.setSelectedItem(0);
            }
    		WorkBook workBook = view.editHelper.getParent().getWorkBook();
            ChartDataCommand cdc = ChartEditHelper.createObject(view);
    		// Stores 0 when b is true and 1 when b is false. isAxisHidden reads the same key
    		// triple and reports true for anything but 1, so setGridVisible(true) makes
    		// isAxisHidden return true.
    		CellAttrUtil.setIntAttrOnRow(view.editHelper, view.chartIndex, 
    				262144,
    				27,
    				-155,
    				b ? 0 : 1);
    		// Only the layout is marked dirty here; the data flag is left alone, unlike the
    		// success branch of applyChartType.
    		CellAttrUtil.setLayoutDirty(view.editHelper, view.chartIndex, true);
            WorkBooks.fireUndoableEditUpdate(cdc, ChartStrings.s131Text, workBook.getBookName(), workBook.getSelectID(), true, true, true);
    		if (MainApp.getActiveTable() != null) {
    			MainApp.getActiveTable().invalidate();
    		}
    		else if (MainApp.getApplicationType() == 2) {
    			MainApp.getActivePane().invalidate();
    		}
    	}
    }
    
    /**
     * 设置指定坐标轴的标志。
     *
     * @param axis 选择坐标轴。
     * @param b 标志值。
     */
    public static void setElementFlag(boolean axis, boolean b) {
    	ChartView view = ChartRenderer.getActiveChart();
    	if (view != null) {
            if (view.isTitleEditing()) {
                view.stopTitleEditing();
                view.setSelectedItem(0);
            }
    		WorkBook workBook = view.editHelper.getParent().getWorkBook();
            ChartDataCommand cdc = ChartEditHelper.createObject(view);
            // true selects value axis 0 and false selects category axis 0. If the chart has no
            // such axis, the axis call is skipped but the command is still posted.
            Axis ax = axis ? view.getChartArea().getValueAxis(0) : view.getChartArea().getCategoryAxis(0);
            // Major gridlines: bit 1 of -190, the bit isLabelsOnLeft reads back.
            if (ax != null) {
                ax.setInverted(b);
            }
            // Posted under ChartStrings.s39Text, the label setElementOutline also uses, rather
            // than s131Text.
            WorkBooks.fireUndoableEditUpdate(cdc, ChartStrings.s39Text, workBook.getBookName(), workBook.getSelectID(), true, true, true);
    		if (MainApp.getActiveTable() != null) {
    			MainApp.getActiveTable().invalidate();
    		}
    		else if (MainApp.getApplicationType() == 2) {
    			MainApp.getActivePane().invalidate();
    		}
    	}
    }
    
    /**
     * 设置指定坐标轴的描边。
     *
     * @param axis 选择坐标轴。
     * @param b 是否描边。
     */
    public static void setElementOutline(boolean axis, boolean b) {
    	ChartView view = ChartRenderer.getActiveChart();
    	if (view != null) {
            if (view.isTitleEditing()) {
                view.stopTitleEditing();
                view.setSelectedItem(0);
            }
    		WorkBook workBook = view.editHelper.getParent().getWorkBook();
            ChartDataCommand cdc = ChartEditHelper.createObject(view);
            // Same axis choice and null handling as setElementFlag; only the Axis setter differs.
            Axis ax = axis ? view.getChartArea().getValueAxis(0) : view.getChartArea().getCategoryAxis(0);
            // Minor gridlines: bit 6 of -190, the bit hasElementShaded (isOverlapping) reads back.
            if (ax != null) {
                ax.setInverted2(b);
            }
            WorkBooks.fireUndoableEditUpdate(cdc, ChartStrings.s39Text, workBook.getBookName(), workBook.getSelectID(), true, true, true);
    		if (MainApp.getActiveTable() != null) {
    			MainApp.getActiveTable().invalidate();
    		}
    		else if (MainApp.getApplicationType() == 2) {
    			MainApp.getActivePane().invalidate();
    		}
    	}
    }
    
    /**
     * 设置指定坐标轴的光滑方式。
     *
     * @param axis 选择坐标轴。
     * @param b 为 true 时写入 2，否则写入 0。
     */
    public static void setSmooth(boolean axis, boolean b) {
    	ChartView view = ChartRenderer.getActiveChart();
    	if (view != null) {
            if (view.isTitleEditing()) {
                view.stopTitleEditing();
                view.setSelectedItem(0);
            }
    		WorkBook workBook = view.editHelper.getParent().getWorkBook();
            ChartDataCommand cdc = ChartEditHelper.createObject(view);
            // A missing axis skips the write, while the undo command is still posted below.
            Axis ax = axis ? view.getChartArea().getValueAxis(0) : view.getChartArea().getCategoryAxis(0);
            // Minor tick marks: the one-hot index in bits 8..11 of -189 (hasElementLabel reads it back).
            if (ax != null) {
                // Only the values 2 and 0 are written from here: 2 when b is true.
                ax.setLabelPosition(b ? 2 : 0);
            }
            WorkBooks.fireUndoableEditUpdate(cdc, ChartStrings.s131Text, workBook.getBookName(), workBook.getSelectID(), true, true, true);
    		if (MainApp.getActiveTable() != null) {
    			MainApp.getActiveTable().invalidate();
    		}
    		else if (MainApp.getApplicationType() == 2) {
    			MainApp.getActivePane().invalidate();
    		}
    	}
    }
    
    /**
     * 设置指定坐标轴的空值方式。
     *
     * @param axis 选择坐标轴。
     * @param b 为 true 时写入 2，否则写入 0。
     */
    public static void setEmpty(boolean axis, boolean b) {
    	ChartView view = ChartRenderer.getActiveChart();
    	if (view != null) {
            if (view.isTitleEditing()) {
                view.stopTitleEditing();
                view.setSelectedItem(0);
            }
    		WorkBook workBook = view.editHelper.getParent().getWorkBook();
            ChartDataCommand cdc = ChartEditHelper.createObject(view);
            // Same axis choice and null handling as the other axis setters.
            Axis ax = axis ? view.getChartArea().getValueAxis(0) : view.getChartArea().getCategoryAxis(0);
            // Tick label position: the one-hot index in bits 12..15 of -189 (getAxisMode reads it back).
            if (ax != null) {
                // setTickPosition receives 2 when b is true and 0 otherwise.
                ax.setTickPosition(b ? 2 : 0);
            }
            WorkBooks.fireUndoableEditUpdate(cdc, ChartStrings.s131Text, workBook.getBookName(), workBook.getSelectID(), true, true, true);
    		if (MainApp.getActiveTable() != null) {
    			MainApp.getActiveTable().invalidate();
    		}
    		else if (MainApp.getApplicationType() == 2) {
    			MainApp.getActivePane().invalidate();
    		}
    	}
    }
    
    /**
     * 设置指定坐标轴的尺寸方式。
     *
     * @param axis 选择坐标轴。
     * @param b 为 true 时写入 3，否则写入 0。
     */
    public static void setElementSize(boolean axis, boolean b) {
    	ChartView view = ChartRenderer.getActiveChart();
    	if (view != null) {
            if (view.isTitleEditing()) {
                view.stopTitleEditing();
                view.setSelectedItem(0);
            }
    		WorkBook workBook = view.editHelper.getParent().getWorkBook();
            ChartDataCommand cdc = ChartEditHelper.createObject(view);
            // Same axis choice as the other setters; a null axis leaves the chart unchanged, apart
            // from the posted command.
            Axis ax = axis ? view.getChartArea().getValueAxis(0) : view.getChartArea().getCategoryAxis(0);
            // Major tick marks: the one-hot index in bits 4..7 of -189 (hasElementValue reads it back).
            if (ax != null) {
                // setAlignmentIndex receives 3 or 0. hasElementValue tests getAlignmentIndex for
                // non-zero, so true and false here match true and false there.
                ax.setAlignmentIndex(b ? 3 : 0);
            }
            WorkBooks.fireUndoableEditUpdate(cdc, ChartStrings.s131Text, workBook.getBookName(), workBook.getSelectID(), true, true, true);
    		if (MainApp.getActiveTable() != null) {
    			MainApp.getActiveTable().invalidate();
    		}
    		else if (MainApp.getApplicationType() == 2) {
    			MainApp.getActivePane().invalidate();
    		}
    	}
    }
    
    /**
     * 设置图表坐标轴选项。
     *
     * @param axis 为 true 时选项 1，否则选项 0。
     * @param b 选项值。
     */
    public static void setElementAlpha(boolean axis, boolean b) {
    	ChartView view = ChartRenderer.getActiveChart();
    	if (view != null) {
            if (view.isTitleEditing()) {
                view.stopTitleEditing();
                view.setSelectedItem(0);
            }
    		WorkBook workBook = view.editHelper.getParent().getWorkBook();
            ChartDataCommand cdc = ChartEditHelper.createObject(view);
            // No Axis is looked up: the boolean becomes option index 1 or 0, and b goes straight
            // to the view.
            view.setOptionFlag(axis ? 1 : 0, b);
            WorkBooks.fireUndoableEditUpdate(cdc, ChartStrings.s131Text, workBook.getBookName(), workBook.getSelectID(), true, true, true);
    		if (MainApp.getActiveTable() != null) {
    			MainApp.getActiveTable().invalidate();
    		}
    		else if (MainApp.getApplicationType() == 2) {
    			MainApp.getActivePane().invalidate();
    		}
    	}
    }
    
    /**
     * 设置指定坐标轴的显示方式。
     *
     * @param axis 选择坐标轴。
     * @param flag 显示方式。
     */
    public static void setDisplayStyle(boolean axis, int flag) {
    	ChartView view = ChartRenderer.getActiveChart();
    	if (view != null) {
            if (view.isTitleEditing()) {
                view.stopTitleEditing();
                view.setSelectedItem(0);
            }
    		WorkBook workBook = view.editHelper.getParent().getWorkBook();
            ChartDataCommand cdc = ChartEditHelper.createObject(view);
    		// Both branches write the same three entries and differ only in the fourth argument: 1
    		// when axis is true, 0 when false. -255 receives flag, while -149 and -256 are reset
    		// to 0. For example, setDisplayStyle(true, 2) leaves -255 at 2 under index 1.
    		if (axis) {
    			CellAttrUtil.setIntAttrPair(view.editHelper, view.chartIndex, 131072, 
    					1, 26, -255, flag);
    			CellAttrUtil.setIntAttrPair(view.editHelper, view.chartIndex, 131072, 
    					1, 26, -149, 0);
    			CellAttrUtil.setIntAttrPair(view.editHelper, view.chartIndex, 131072, 
    					1, 26, -256, 0);
    			CellAttrUtil.setLayoutDirty(view.editHelper, view.chartIndex, true);
    		}
    		else {
    			CellAttrUtil.setIntAttrPair(view.editHelper, view.chartIndex, 131072, 
    					0, 26, -255, flag);
    			CellAttrUtil.setIntAttrPair(view.editHelper, view.chartIndex, 131072, 
    					0, 26, -149, 0);
    			CellAttrUtil.setIntAttrPair(view.editHelper, view.chartIndex, 131072, 
    					0, 26, -256, 0);
    			CellAttrUtil.setLayoutDirty(view.editHelper, view.chartIndex, true);
    		}
            // This command is posted under ChartStrings.rotationLabel rather than s131Text.
            WorkBooks.fireUndoableEditUpdate(cdc, ChartStrings.rotationLabel, workBook.getBookName(), workBook.getSelectID(), true, true, true);
    		if (MainApp.getActiveTable() != null) {
    			MainApp.getActiveTable().invalidate();
    		}
    		else if (MainApp.getApplicationType() == 2) {
    			MainApp.getActivePane().invalidate();
    		}
    	}
    }
    
    /**
     * 获取指定坐标轴的显示方式。
     *
     * @param axis 选择坐标轴。
     */
    public static int getLabelPosition(boolean axis) {
    	ChartView view = ChartRenderer.getActiveChart();
    	// Reads entry -255 under index 1 or 0 with the same keys that setDisplayStyle writes, so a
    	// value stored there by setDisplayStyle(axis, flag) is what this lookup targets.
    	return view != null ? (axis ? 
    			CellAttrUtil.lookupAttrTwo(view.editHelper, view.chartIndex, 131072, 1, 26, -255) : 
    				CellAttrUtil.lookupAttrTwo(view.editHelper, view.chartIndex, 131072, 0, 26, -255))
    			: 0;
    }
    
    /**
     * 设置或清除图表的标签格式位。
     *
     * @param b 为 true 时设置第 2 位，否则清除属性。
     */
    public static void setDataLabels(boolean b) {
    	ChartView view = ChartRenderer.getActiveChart();
    	if (view != null) {
            if (view.isTitleEditing()) {
                view.stopTitleEditing();
                view.setSelectedItem(0);
            }
    		WorkBook workBook = view.editHelper.getParent().getWorkBook();
            ChartDataCommand cdc = ChartEditHelper.createObject(view);
    		// Read-modify-write: the current value from findAttrIndex goes through applyBit with
    		// index 2, and the result is written back under the same keys.
    		if (b) {
    			int value = CellAttrUtil.findAttrIndex(view.editHelper, view.chartIndex,
    					196608, 31, -134);
    			int subtype = CellAttrUtil.applyBit(value, true, 2);
    			CellAttrUtil.setIntAttrOnRow(view.editHelper, view.chartIndex, 
    					196608, 
    					31, -134, subtype);
    		}
    		else {
    			// The false branch does not use applyBit. It calls updateAttr for key 31 with -1,
    			// -1 and true under the same 196608 key.
    			CellAttrUtil.updateAttr(view.editHelper, view.chartIndex, 
    					196608, -1, -1, 31, true);
    		}
    		// Both branches mark the layout dirty before the command is posted.
    		CellAttrUtil.setLayoutDirty(view.editHelper, view.chartIndex, true);
            WorkBooks.fireUndoableEditUpdate(cdc, ChartStrings.s131Text, workBook.getBookName(), workBook.getSelectID(), true, true, true);
    		if (MainApp.getActiveTable() != null) {
    			MainApp.getActiveTable().invalidate();
    		}
    		else if (MainApp.getApplicationType() == 2) {
    			MainApp.getActivePane().invalidate();
    		}
    	}
    }
    
    /**
     * 判断图表属性的第 3 位是否已设置。
     */
    public static boolean isDataLabelShown() {
    	ChartView view = ChartRenderer.getActiveChart();
    	if (view != null) {
    		// Tests bit 3 of attribute -197, the attribute setFontStyle writes. A value of 8 or 12
    		// gives true; 4 or 0 gives false.
    		int b = CellAttrUtil.lookupAttr(view.editHelper, view.chartIndex, 196608, -197);
    		return ((b >> 3) & 1) == 1;
    	}
    	return false;
    }
    
    /**
     * 判断指定坐标轴是否启用。
     *
     * @param axis 选择坐标轴。
     */
    public static boolean isElementShown(boolean axis) {
    	ChartView view = ChartRenderer.getActiveChart();
    	// b stays false when there is no active chart or no axis of the chosen kind.
    	boolean b = false;
    	if (view != null) {
    		Axis ax = null;
    		if (axis) {
    			// Reads Axis.isEnabled, while setElementShown writes through Axis.setVisible.
    			ax = view.getChartArea().getValueAxis(0);
    		}
    		else {
    			ax = view.getChartArea().getCategoryAxis(0);
    		}
    		if (ax != null) {
    			b = ax.isEnabled();
    		}
    	}
    	return b;
    }

    /**
     * Shows or hides the axis (SheetController commands 155 and 163): the flag isElementShown
     * reads back (Axis.setVisible). The flag is a field of the axis, not a chart attribute, so no
     * undo step is posted.
     *
     * @param axis true selects value axis 0, false category axis 0.
     * @param b whether the axis is shown.
     */
    public static void setElementShown(boolean axis, boolean b) {
    	ChartView view = ChartRenderer.getActiveChart();
    	if (view != null) {
            if (view.isTitleEditing()) {
                view.stopTitleEditing();
                view.setSelectedItem(0);
            }
            // Same axis choice as the other setters. When the axis is missing, only the repaint
            // below happens.
            Axis ax = axis ? view.getChartArea().getValueAxis(0) : view.getChartArea().getCategoryAxis(0);
            if (ax != null) {
                ax.setVisible(b);
            }
    		if (MainApp.getActiveTable() != null) {
    			MainApp.getActiveTable().invalidate();
    		}
    		else if (MainApp.getApplicationType() == 2) {
    			MainApp.getActivePane().invalidate();
    		}
    	}
    }
    
    /**
     * 与 setGridVisible 对应：属性值不为 1 时返回 true。
     */
    public static boolean isAxisHidden() {
    	ChartView view = ChartRenderer.getActiveChart();
    	if (view != null) {
			// Uses findAttrIndex on the key triple setGridVisible writes. Any value other than 1
			// gives true (for example 0 after setGridVisible(true)); only 1 gives false.
			int b = CellAttrUtil.findAttrIndex(view.editHelper, view.chartIndex, 262144, 27, -155);
			return b != 1;
    	}
    	return false;
    }
    
    /**
     * 判断指定坐标轴的水平对齐是否非 0。
     *
     * @param axis 选择坐标轴。
     */
    public static boolean hasElementValue(boolean axis) {
    	ChartView view = ChartRenderer.getActiveChart();
    	boolean b = false;
    	if (view != null) {
    		Axis ax = null;
    		if (axis) {
    			ax = view.getChartArea().getValueAxis(0);
    		}
    		else {
    			ax = view.getChartArea().getCategoryAxis(0);
    		}
    		if (ax != null) {
    			// Non-zero means set. setElementSize writes 3 or 0 through setAlignmentIndex, the
    			// setter paired with this getter.
    			b = ax.getAlignmentIndex() != 0;
    		}
    	}
    	return b;
    }
    
    /**
     * 判断指定坐标轴标签是否显示在左侧。
     *
     * @param axis 选择坐标轴。
     */
    public static boolean isElementWide(boolean axis) {
    	ChartView view = ChartRenderer.getActiveChart();
    	boolean b = false;
    	if (view != null) {
    		Axis ax = null;
    		if (axis) {
    			ax = view.getChartArea().getValueAxis(0);
    		}
    		else {
    			ax = view.getChartArea().getCategoryAxis(0);
    		}
    		if (ax != null) {
    			// Returns the axis flag isLabelsOnLeft; false with no chart or no such axis.
    			b = ax.isLabelsOnLeft();
    		}
    	}
    	return b;
    }
    
    /**
     * 判断指定坐标轴的垂直对齐是否非 0。
     *
     * @param axis 选择坐标轴。
     */
    public static boolean hasElementLabel(boolean axis) {
    	ChartView view = ChartRenderer.getActiveChart();
    	boolean b = false;
    	if (view != null) {
    		Axis ax = null;
    		if (axis) {
    			ax = view.getChartArea().getValueAxis(0);
    		}
    		else {
    			ax = view.getChartArea().getCategoryAxis(0);
    		}
    		if (ax != null) {
    			// Tests getVerticalAlignmentIndex for non-zero on the chosen axis; false when it
    			// is missing.
    			b = ax.getVerticalAlignmentIndex() != 0;
    		}
    	}
    	return b;
    }
    
    /**
     * 判断指定坐标轴的标签样式是否非 0。
     *
     * @param axis 选择坐标轴。
     */
    public static boolean hasElementMarker(boolean axis) {
    	ChartView view = ChartRenderer.getActiveChart();
    	boolean b = false;
    	if (view != null) {
    		Axis ax = null;
    		if (axis) {
    			ax = view.getChartArea().getValueAxis(0);
    		}
    		else {
    			ax = view.getChartArea().getCategoryAxis(0);
    		}
    		if (ax != null) {
    			// Non-zero label style counts as set. setElementMarker writes 1 or 0, so this
    			// mirrors its b argument.
    			b = ax.getLabelStyle() != 0;
    		}
    	}
    	return b;
    }
    
    /**
     * 判断指定坐标轴是否重叠。
     *
     * @param axis 选择坐标轴。
     */
    public static boolean hasElementShaded(boolean axis) {
    	ChartView view = ChartRenderer.getActiveChart();
    	boolean b = false;
    	if (view != null) {
    		Axis ax = null;
    		if (axis) {
    			ax = view.getChartArea().getValueAxis(0);
    		}
    		else {
    			ax = view.getChartArea().getCategoryAxis(0);
    		}
    		if (ax != null) {
    			// Returns isOverlapping of the chosen axis, or false when the chart or axis is
    			// missing.
    			b = ax.isOverlapping();
    		}
    	}
    	return b;
    }
    
    public static boolean hasTitle() {
    	// All three title checks follow one rule: false with no active chart, otherwise whether
    	// the view's title getter returns non-null.
    	ChartView render = ChartRenderer.getActiveChart();
    	return render != null && render.getTitle() != null;
    }
    
    public static boolean hasXAxisTitle() {
    	ChartView render = ChartRenderer.getActiveChart();
    	// Same rule, applied to getXTitle.
    	return render != null && render.getXTitle() != null;
    }
    
    public static boolean hasYAxisTitle() {
    	ChartView render = ChartRenderer.getActiveChart();
    	// Same rule, applied to getYTitle.
    	return render != null && render.getYTitle() != null;
    }
    
    /**
     * 设置图表字体名称。
     *
     * @param name 字体名称。
     */
    public static void setFontName(String name) {
    	ChartView view = ChartRenderer.getActiveChart();
    	if (view != null) {
            if (view.isTitleEditing()) {
                view.stopTitleEditing();
                view.setSelectedItem(0);
            }
    		WorkBook workBook = view.editHelper.getParent().getWorkBook();
            ChartDataCommand cdc = ChartEditHelper.createObject(view);
            CellFont font = view.getFontAttribute();
            // The one name is set for both Latin and East Asian text, so a single call replaces
            // both font names before the font is written back.
            font.setLatinFontName(name);
            font.setEastAsiaFontName(name);
            view.setFontAttribute(font);
            // The command was created before the font was changed and is posted here under
            // ChartStrings.s131Text.
            WorkBooks.fireUndoableEditUpdate(cdc, ChartStrings.s131Text, workBook.getBookName(), workBook.getSelectID(), true, true, true);
    		if (MainApp.getActiveTable() != null) {
    			MainApp.getActiveTable().invalidate();
    		}
    		else if (MainApp.getApplicationType() == 2) {
    			MainApp.getActivePane().invalidate();
    		}
    	}
    }
    
    /**
     * 获取图表字体大小。
     *
     * @return 当前的图表字体大小。
     */
    public static int getFontSize() {
    	ChartView view = ChartRenderer.getActiveChart();
    	// The float size is cast to int, dropping any fraction, so 10.5 gives 10. 0 means no chart
    	// is active.
    	return view == null ? 0 : (int)view.getFontAttribute().getSize();
    }
    
    /**
     * 获取图表字体名称。
     *
     * @return 当前的图表字体名称。
     */
    public static String getFontName() {
    	ChartView view = ChartRenderer.getActiveChart();
    	// Returns an empty string rather than null when no chart is active.
    	return view == null ? "" : view.getFontAttribute().getName();
    }
    
    /**
     * 与 setDataLabels 对应：属性值既不是 -1 也不是 0 时返回 true。
     */
    public static boolean hasFontStyle() {
    	boolean b = false;
    	ChartView view = ChartRenderer.getActiveChart();
    	if (view != null) {
    		// Uses findAttrIndex on the keys setDataLabels writes. -1 and 0 both give false; any
    		// other value gives true.
    		int flag = CellAttrUtil.findAttrIndex(view.editHelper, view.chartIndex, 196608, 31, -134);
    		return flag != -1 && flag != 0 ? true : false;
    	}
    	return b;
    }
    
    /**
     * 设置或清除图表属性的第 3 位。
     *
     * @param b 是否设置。
     */
    public static void setFontStyle(boolean b) {
    	ChartView view = ChartRenderer.getActiveChart();
    	if (view != null) {
            if (view.isTitleEditing()) {
                view.stopTitleEditing();
                view.setSelectedItem(0);
            }
    		WorkBook workBook = view.editHelper.getParent().getWorkBook();
            ChartDataCommand cdc = ChartEditHelper.createObject(view);
            // Read-modify-write of attribute -197: applyBit receives b and index 3, and setIntAttr
            // stores the result. This is the bit that isDataLabelShown tests with (b >> 3) & 1.
            int flag = CellAttrUtil.lookupAttr(view.editHelper, view.chartIndex, 196608, -197);
            flag = CellAttrUtil.applyBit(flag, b, 3);
            CellAttrUtil.setIntAttr(view.editHelper, view.chartIndex, 196608, -197, flag);
            // As in the other attribute setters, only the layout is marked dirty before posting.
            CellAttrUtil.setLayoutDirty(view.editHelper, view.chartIndex, true);
            WorkBooks.fireUndoableEditUpdate(cdc, ChartStrings.s131Text, workBook.getBookName(), workBook.getSelectID(), true, true, true);
    		if (MainApp.getActiveTable() != null) {
    			MainApp.getActiveTable().invalidate();
    		}
    		else if (MainApp.getApplicationType() == 2) {
    			MainApp.getActivePane().invalidate();
    		}
    	}
    }

    /**
     * The axis label style (SheetController commands 153 and 160): b gives the default style 1,
     * otherwise 0, the value hasElementMarker reads back as false. Like setElementShown it sets a
     * field of the axis, so no undo step is posted.
     *
     * @param axis true selects value axis 0, false category axis 0.
     */
    public static void setElementMarker(boolean axis, boolean b) {
    	ChartView view = ChartRenderer.getActiveChart();
    	if (view != null) {
            if (view.isTitleEditing()) {
                view.stopTitleEditing();
                view.setSelectedItem(0);
            }
            // Same axis choice as the other setters. No ChartDataCommand is built or posted, so
            // this change is outside the undo history.
            Axis ax = axis ? view.getChartArea().getValueAxis(0) : view.getChartArea().getCategoryAxis(0);
            if (ax != null) {
                // Style 1 for true and 0 for false; hasElementMarker compares the stored style
                // against 0.
                ax.setLabelStyle(b ? 1 : 0);
            }
    		// Repaint follows the same rule as elsewhere: the active table, or the active pane for
    		// application type 2.
    		if (MainApp.getActiveTable() != null) {
    			MainApp.getActiveTable().invalidate();
    		}
    		else if (MainApp.getApplicationType() == 2) {
    			MainApp.getActivePane().invalidate();
    		}
    	}
    }
}
