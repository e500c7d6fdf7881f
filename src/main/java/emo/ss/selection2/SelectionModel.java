package emo.ss.selection2;

import com.javax.swing.event.EventListenerList;

import emo.ss.model.WorkBook;

public class SelectionModel{
	
	boolean updating;

	private byte mode;
	
	private int[] selectedSheetIds;
	
	private WorkBook workBook;
	
	private EventListenerList listeners = new EventListenerList();
	
	private int viewId;

	private int anchorSheetId;
	
	public SelectionModel(WorkBook book,int viewID) {	
		workBook = book;
		viewId = viewID;
		// 视图ID在该范围内时使用模式10
		mode = viewId >= 465537 && viewId <= 475536 ? (byte) 10 : 0;
		selectedSheetIds = new int[0];
	}

	private void fireSelectionChanged(SheetEvent2 evt) {
		// Guaranteed to return a non-null array
		Object[] listeners = this.listeners.getListenerList();
		// Process the listeners last to first, notifying
		// those that are interested in this event
		for (int i = listeners.length - 2; i >= 0; i -= 2) {
			if (listeners[i] == SelectionListener.class) {
				((SelectionListener) listeners[i + 1]).selectionChanged(evt);
			}
		}
	}

	protected void setViewId(int viewId) {
		this.viewId = viewId;
	}
	
	public void addSelectionListener(SelectionListener l) {
		listeners.add(SelectionListener.class, l);
	}

	public void setSelectedSheets(int[] IDList) {
		int len = IDList.length;
		selectedSheetIds = new int[len];
		for(int i=0;i<len;i++){
			selectedSheetIds[i] = workBook.getSheetID(mode, IDList[i]);
		}

		int len2 = 0;
		int[]temp = new int[len];
		for(int i=0;i<len;++i){
			if(selectedSheetIds[i]>0){
				temp[len2++]=selectedSheetIds[i];
			}
		}
		if(len2==0){
			selectedSheetIds = new int[]{workBook.getSheet().getID()};
			workBook.setSelectSheetsIndex(new int[]{workBook.getSheetIndex(workBook.getSheet().getID())},viewId,0L);
		}else{
			selectedSheetIds = new int[len2];
			System.arraycopy(temp, 0, selectedSheetIds, 0, len2);
		}
	}

	public int[] getSelectedSheets() {
		return selectedSheetIds;
	}

	public void selectSheet(int index) {
		anchorSheetId = workBook.getSheetID(mode, index);
		workBook.setAnchorSheet(viewId, index);
		updating = true;
		notifyViewChanged(0);
		updating = false;
	}

	/**
	 * Makes the sheet at this tab position the anchor (the view's active sheet) without telling
	 * the listeners: the view has the switch already (it sets its selected sheets first).
	 */
	public void setSelectedIndex(int index) {
		anchorSheetId = workBook.getSheetID(mode, index);
		workBook.setAnchorSheet(viewId, index);
	}

	/**
	 * Takes the sheets at these tab positions as the selected ones in the order given (a span
	 * picked for a reference keeps its first and last sheet in place); positions with no sheet
	 * are skipped. The book's own selected sheets are not touched.
	 */
	public void setOrder(int[] indexes) {
		int[] ids = new int[indexes.length];
		int n = 0;
		for (int index : indexes) {
			int id = workBook.getSheetID(mode, index);
			if (id > 0) {
				ids[n++] = id;
			}
		}
		selectedSheetIds = new int[n];
		System.arraycopy(ids, 0, selectedSheetIds, 0, n);
	}

	public void removeSelectionListener(SelectionListener l) {
		if(listeners !=  null){
			listeners.remove(SelectionListener.class, l);
		}
	}

	public int[] getSelectedSheetIndexes() {
		int size = selectedSheetIds.length;
		int[] IDList = new int[size];
		for(int i=0;i<size;i++){
			IDList[i] = workBook.getSheetIndex(selectedSheetIds[i]);
		}
		return IDList;
	}

	public int getAnchorSheetId() {
		return anchorSheetId;
	}

	public void notifyViewChanged(int changeCode) {
		fireSelectionChanged(new SheetEvent2(this, changeCode,workBook.getActiveViewID()));
	}

	public void clearModel() {
		selectedSheetIds=null;
		workBook=null;
		Object[] listeners = this.listeners.getListenerList();
		for(int i = listeners.length-2;i>=0;i-=2){
			if(listeners[i] == SelectionListener.class){
				this.listeners.remove(SelectionListener.class,
						(SelectionListener)listeners[i+1]);
				listeners[i+1]=null;
			}
		}
		this.listeners=null;
	}
}
