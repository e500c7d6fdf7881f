package emo.ss.model.funcs;

import emo.print.PageSetup;
import emo.ss.model.Sheet;

import java.util.Vector;

/**
 * The automatic page breaks of a sheet in page break preview (SheetView, on the sheet's page
 * break event 0x8000000, which PageBreakEdit fires after it changes the breaks): where the printed
 * pages of the preview's area end, from the rows' heights and the columns' widths against the
 * page's printable height and width at the print scale. A break inserted by hand (the sheet's
 * insert breaks) starts a page; the pages between are filled. The sheet keeps the result as its
 * page breaks: the first row (column) of each page after the first.
 */
public final class PageBreak {

	private final Sheet sheet;

	private PageBreak(Sheet sheet) {
		this.sheet = sheet;
	}

	/** The page breaks of the sheet. */
	public static PageBreak getPageBreak(Sheet sheet) {
		return new PageBreak(sheet);
	}

	/**
	 * Computes the breaks of the preview's area (the sheet's page-break rows and columns; without
	 * one set, the cells in use) and gives them to the sheet. The view index is the view showing
	 * the preview; the breaks are the sheet's own, the same in every view. A print scale fitted to a
	 * number of pages is not taken into account (the stored scale is used).
	 */
	public void setAutoPageBreak(int viewIndex) {
		PageSetup setup = sheet == null ? null : sheet.getReportInfo();
		if (setup == null)
			return;
		float scale = setup.getScale() > 0 ? setup.getScale() / 100f : 1f;
		int r0 = sheet.getPBMinRow(), r1 = sheet.getPBMaxRow();
		if (r1 < r0 || r1 <= 0) {
			r0 = 0;
			r1 = sheet.getMaxViewDataRow();
		}
		int c0 = sheet.getPBMinCol(), c1 = sheet.getPBMaxCol();
		if (c1 < c0 || c1 <= 0) {
			c0 = 0;
			c1 = sheet.getMaxViewDataColumn();
		}
		sheet.setHPageBreak(breaks(true, r0, r1, setup.getPrintableHeightUnits() / scale, sheet.getHInsertBreak()));
		sheet.setVPageBreak(breaks(false, c0, c1, setup.getPrintableWidthUnits() / scale, sheet.getVInsertBreak()));
	}

	/** The first line of each page after the first, from first to last; null when one page. */
	private Vector<Integer> breaks(boolean rows, int first, int last, float page, Vector<Integer> manual) {
		Vector<Integer> result = new Vector<Integer>();
		float used = 0;
		for (int i = first; i <= last; i++) {
			if (i > first && manual != null && manual.contains(Integer.valueOf(i))) {
				result.add(Integer.valueOf(i));
				used = 0;
			}
			boolean hidden = rows ? sheet.isRowHide(i) : sheet.isColumnHide(i);
			float size = hidden ? 0 : rows ? sheet.getRowHeight(i, false) : sheet.getColumnWidth(i, false);
			if (used > 0 && page > 0 && used + size > page) {
				result.add(Integer.valueOf(i));
				used = 0;
			}
			used += size;
		}
		return result.isEmpty() ? null : result;
	}
}
