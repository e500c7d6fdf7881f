/*
 * Listens for selection changes and refreshes the active sheet view if it contains a pivot.
 */
package emo.ss.model.pivot.model;

import emo.main.MainApp;
import emo.ss.model.EIOModelUtilities;
import emo.ss.selection.SelectionEvent;
import emo.ss.selection.SelectionListener;
import emo.ss.selection.SelectionModel;
import emo.ss.view.SheetView;

/**
 * 数据透视表筛选按钮所在的字段选中时的操作定义
 */
public class PivotSelectChange implements SelectionListener {

	public PivotSelectChange() {
	}

	/**
	 * 选中区域变化
	 */
	public static void changeSelectRange(SheetView view, int r, int c) {
		// Refreshes only when the application type is 0, the view exists, the active cell is
		// non-negative and the track-change flag is off.
		if (MainApp.getApplicationType() == 0 && view != null
				&& r >= 0 && c >= 0
				&& !(EIOModelUtilities.isTrackChangeFlag(view.getModel()))) {
			if (view.hasPivot()) {
				view.refresh();
			}
		}
	}

	/**
	 * 选中区域监听
	 */
	@Override
	public void selectChanged(SelectionEvent e) {
		// The event source must be a SelectionModel.
		SelectionModel model = (SelectionModel) e.getSource();
		SheetView table = MainApp.getActiveTable();
		int r = model.getActiveRow();
		int c = model.getActiveColumn();
		changeSelectRange(table, r, c);
	}

}
