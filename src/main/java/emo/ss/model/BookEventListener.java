/*
 * Callback for workbook changes, receiving the event together with a CompoundEdit.
 */
package emo.ss.model;

import emo.sheet.undo.CompoundEdit;

import java.util.EventListener;

/**
 * 工作簿事件监听接口, 感兴趣的事件接收者实现此接口接收事件。
 */
public interface BookEventListener extends EventListener {

	public void bookChanged(BookEvent e, CompoundEdit prevEvent);
}
