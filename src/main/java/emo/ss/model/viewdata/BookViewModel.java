package emo.ss.model.viewdata;

/**
 * How one view shows a workbook: the active sheet (by id), the selected (grouped) sheets (by tab
 * position), the first tab shown in the tab bar, and whether the scroll bars and the sheet tabs
 * are shown (a new view shows them).
 */
public class BookViewModel {
	private int viewID;
	private int activeSheetID = -1;
	private int[] selectSheets = new int[0];
	private int tabFirstSheet;
	private boolean horizontalBar = true;
	private boolean verticalBar = true;
	private boolean sheetTabs = true;

	public BookViewModel(int viewID) {
		this.viewID = viewID;
	}

	public int getViewID() {
		return viewID;
	}

	public void setViewID(int viewID) {
		this.viewID = viewID;
	}

	public int getActiveSheetID() {
		return activeSheetID;
	}

	public void setActiveSheetID(int activeSheetID) {
		this.activeSheetID = activeSheetID;
	}

	/**
	 * The tab positions of the selected sheets.
	 */
	public int[] getSelectSheets() {
		return selectSheets;
	}

	public void setSelectSheets(int[] selectSheets) {
		this.selectSheets = selectSheets == null ? new int[0] : selectSheets.clone();
	}

	public boolean isHorizontalBarShown() {
		return horizontalBar;
	}

	public boolean isVerticalBarShown() {
		return verticalBar;
	}

	public boolean isSheetTabsShown() {
		return sheetTabs;
	}

	public int getTabFirstSheet() {
		return tabFirstSheet;
	}

	public void setTabFirstSheet(int tabFirstSheet) {
		this.tabFirstSheet = tabFirstSheet;
	}
}
