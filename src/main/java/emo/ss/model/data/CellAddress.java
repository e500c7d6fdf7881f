package emo.ss.model.data;

/**
 * A range of cells over one or more sheets, with the book (name and path) it lies in, as file
 * readers keep external and named references (BiffSheetReader, FormulaMath, LinkRangeValue).
 */
public class CellAddress {

	private int startSheetID;
	private int endSheetID;
	private int startRow;
	private int endRow;
	private int startColumn;
	private int endColumn;
	private String bookName;
	private String bookPath;

	public CellAddress() {
	}

	public CellAddress(int startSheetID, int endSheetID, int startRow, int endRow, int startColumn, int endColumn,
			String bookName, String bookPath) {
		this.startSheetID = startSheetID;
		this.endSheetID = endSheetID;
		this.startRow = startRow;
		this.endRow = endRow;
		this.startColumn = startColumn;
		this.endColumn = endColumn;
		this.bookName = bookName;
		this.bookPath = bookPath;
	}

	/** The first sheet of the range. */
	public int getSheetID() {
		return startSheetID;
	}

	public void setStartSheetID(int startSheetID) {
		this.startSheetID = startSheetID;
	}

	public String getBookName() {
		return bookName;
	}

	public String getBookPath() {
		return bookPath;
	}

	public void setBookPath(String bookPath) {
		this.bookPath = bookPath;
	}

	public int getStartRow() {
		return startRow;
	}

	public void setStartRow(int startRow) {
		this.startRow = startRow;
	}

	public int getEndRow() {
		return endRow;
	}

	public void setEndRow(int endRow) {
		this.endRow = endRow;
	}

	public int getStartColumn() {
		return startColumn;
	}

	public void setStartColumn(int startColumn) {
		this.startColumn = startColumn;
	}

	public int getEndColumn() {
		return endColumn;
	}

	public void setEndColumn(int endColumn) {
		this.endColumn = endColumn;
	}
}
