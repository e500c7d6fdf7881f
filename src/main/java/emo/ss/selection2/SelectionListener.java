package emo.ss.selection2;

import java.util.EventListener;

/**
 * 电子表格的选区更改监听类
 * 
 */
public interface SelectionListener extends EventListener {

	/**
	 * 电子表格选区更改 后触发该事件
	 * @param event
	 */
	void selectionChanged(SheetEvent2 event);
}
