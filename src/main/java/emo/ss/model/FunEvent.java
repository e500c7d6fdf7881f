package emo.ss.model;

import emo.sheet.BasicRange;

/**
 * An operation on ranges of sheets that the functions of a workbook (lists, names ...) are asked
 * about before it is done (canOperate) and told of (funChanged): its type (6 insert below, 13
 * copy, 14 move ...), the sheets and ranges it acts on, the sheets and ranges it moves or copies
 * to, an object of the operation, and whether it is the notice before (true) or after the work.
 */
public class FunEvent {
	private int eventType;
	private Sheet[] sheets;
	private BasicRange[] ranges;
	private Sheet[] targetSheets;
	private BasicRange[] targetRanges;
	private Object object;
	private boolean operateForeAft;

	public FunEvent() {
	}

	public FunEvent(int eventType, Sheet[] sheets, BasicRange[] ranges, Sheet[] targetSheets, BasicRange[] targetRanges,
			Object object, boolean operateForeAft) {
		this.eventType = eventType;
		this.sheets = sheets;
		this.ranges = ranges;
		this.targetSheets = targetSheets;
		this.targetRanges = targetRanges;
		this.object = object;
		this.operateForeAft = operateForeAft;
	}

	public int getEventType() {
		return eventType;
	}

	public void setEventType(int eventType) {
		this.eventType = eventType;
	}

	public Sheet[] getSheets() {
		return sheets;
	}

	public void setSheets(Sheet[] sheets) {
		this.sheets = sheets;
	}

	public BasicRange[] getRanges() {
		return ranges;
	}

	public void setRanges(BasicRange[] ranges) {
		this.ranges = ranges;
	}

	public Sheet[] getTargetSheets() {
		return targetSheets;
	}

	public void setTargetSheets(Sheet[] targetSheets) {
		this.targetSheets = targetSheets;
	}

	public BasicRange[] getTargetRanges() {
		return targetRanges;
	}

	public void setTargetRanges(BasicRange[] targetRanges) {
		this.targetRanges = targetRanges;
	}

	public Object getObject() {
		return object;
	}

	public void setObject(Object object) {
		this.object = object;
	}

	/**
	 * Whether this is the notice before the operation (the one after it is sent with false).
	 */
	public boolean isOperateForeAft() {
		return operateForeAft;
	}

	public void setOperateForeAft(boolean operateForeAft) {
		this.operateForeAft = operateForeAft;
	}
}
