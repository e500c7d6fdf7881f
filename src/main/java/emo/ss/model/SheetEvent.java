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
	/** For a sheet copy (ListObject's case 9): the new sheet the copy made; null otherwise. */
	private Sheet newSheet;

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

	/** The new sheet of a sheet copy (the tables of the sheet are copied onto it). */
	public Sheet getNewSheet() {
		return newSheet;
	}

	public void setNewSheet(Sheet newSheet) {
		this.newSheet = newSheet;
	}
}
