package emo.ss.model;

/**
 * A change of the rows or columns of a sheet that the objects laid over a range (tables) follow:
 * its sheet, its kind (the listener's cases: rows or columns inserted or deleted ...) and the range it
 * concerns.
 */
public class SheetEvent {
	private final Sheet sheet;
	private final int eventType;
	private final int startRow, endRow, startColumn, endColumn;

	public SheetEvent(Sheet sheet, int eventType, int startRow, int startColumn, int endRow, int endColumn) {
		this.sheet = sheet;
		this.eventType = eventType;
		this.startRow = startRow;
		this.startColumn = startColumn;
		this.endRow = endRow;
		this.endColumn = endColumn;
	}

	/** The sheet whose rows or columns changed. */
	public Sheet getSheet() {
		return sheet;
	}

	public int getEventType() {
		return eventType;
	}

	public int getSR() {
		return startRow;
	}

	public int getER() {
		return endRow;
	}

	public int getSC() {
		return startColumn;
	}

	public int getEC() {
		return endColumn;
	}
}
