package emo.ss.model.format;

import emo.ss.formula.FormulaMath;
import emo.ss.formula2.NumberFormatParser;
import emo.ss.layout.FormatCodeUtil;
import emo.ss.model.Sheet;
import emo.ss.model.WorkBook;
import emo.ss.model.copy.EIODataTransfer;
import emo.ss.view.SheetView;
import emo.wp.funcs.bullet.BulletUtils;

/**
 * Cell value rules that go with a cell's format rather than its value.
 */
public final class NotAttribute {

	private NotAttribute() {
	}

	/**
	 * The insert picture command (SheetController action 195): the picture file goes into the
	 * view's active sheet (EIODataTransfer.insertPictureFile). false when nothing was inserted.
	 */
	public static boolean insertPicture(SheetView sheetView, String path) {
		return EIODataTransfer.insertPictureFile(sheetView, path);
	}

	/**
	 * The sheet background (SheetController action 420, "背景水印"): the picture file at path is
	 * tiled behind the cells (SheetPainter paints WorkBook.getPicture), a path that gives no
	 * picture, null or "" takes it away; the view is redrawn.
	 */
	public static void sheetWaterMark(SheetView sheetView, WorkBook book, String path) {
		if (book == null) {
			return;
		}
		book.setPicture(path == null || path.length() == 0 ? null : BulletUtils.loadImage(path, false));
		if (sheetView != null) {
			sheetView.invalidateView(true);
		}
	}

	/**
	 * The value as the cell's number format shows it, for the documents that keep values as
	 * displayed (NumberInputParser, FormulaToken): rounded to the decimals of a number or currency
	 * format, two more for a percentage. null (the value stays) for the general format, dates,
	 * times, fractions, the exponent form, text and the Chinese-numeral formats, and for a cell
	 * without a number format.
	 */
	public static Object decimalFormat(Sheet sheet, int row, int column, double value) {
		DCellAttr attr = sheet == null ? null : sheet.getAttribute(row, column);
		if (attr == null || !attr.hasNumber || attr.numberFormat == null)
			return null;
		String format = attr.numberFormat;
		int decimals;
		switch (NumberFormatParser.getFormatType(format)) {
		case 6:
			decimals = FormatCodeUtil.countDecimalZeros(format) + 2;
			break;
		case 11:
			decimals = FormatCodeUtil.countDecimalZeros(format);
			break;
		default:
			return null;
		}
		return Double.valueOf(FormulaMath.round(value, decimals));
	}

	/**
	 * Readies the cell a picture is put into: with the pictures placed in the cells (inCell, the
	 * picture placing 1 of SettingsAccessor.getRecalcDelay) the cell's row and column take the
	 * sizes a cell holding a picture has (RowColOp fits such a cell to the sheet's default height
	 * and width); otherwise the cell stays as it is.
	 */
	public static void initCellPicture(Sheet sheet, int row, int column, boolean inCell) {
		if (sheet == null || !inCell)
			return;
		sheet.setRowHeight(row, sheet.getGlobalRowHeight());
		sheet.setColumnWidth(column, sheet.getGlobalColumnWidth());
	}
}
