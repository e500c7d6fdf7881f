package emo.ss.model;

import java.util.EventObject;

/**
 * 工作簿事件: a change of a workbook that its BookEventListeners hear (type 3: the sheets named
 * were removed).
 */
public class BookEvent extends EventObject {
	private final int eventType;
	private final Sheet[] sheets;

	public BookEvent(Object source, int eventType, Sheet[] sheets) {
		super(source);
		this.eventType = eventType;
		this.sheets = sheets;
	}

	public int getEventType() {
		return eventType;
	}

	/**
	 * The sheets the event concerns.
	 */
	public Sheet[] getSheets() {
		return sheets;
	}
}
