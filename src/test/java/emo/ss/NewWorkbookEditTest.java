package emo.ss;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.app.Activity;

import com.android.java.awt.Color;

import emo.cellformat.NumberFormatBuilder;
import emo.file.storage.DocumentHandler;
import emo.main.MainApp;
import emo.main.YozoApplication;
import emo.resource.messages.EditTypes;
import emo.sheet.BasicRange;
import emo.sheet.DocumentManager;
import emo.ss.border2.TableBorders;
import emo.ss.filter.AutoFilterController;
import emo.ss.formula.FormulaText;
import emo.ss.formula.RecalcEngine;
import emo.ss.model.Sheet;
import emo.ss.model.WorkBook;
import emo.ss.model.WorkBooks;
import emo.ss.model.copy.EIODataTransfer;
import emo.ss.model.data.Formula;
import emo.ss.model.edit.FillAuto;
import emo.ss.model.format.DCellAttr;
import emo.ss.model.format.ENumberFormat;
import emo.ss.model.format.LibSet;
import emo.ss.model.funcs.NamedRangeManager;
import emo.ss.model.funcs.Sort;
import emo.ss.view.SheetController;
import emo.ss.view.SheetView;

/**
 * A new workbook (DocumentManager.createBinder, as a reader makes a new book, after the office
 * frame's YozoApplication) edited through the model's calls the sheet view and its controller
 * make: cell entry (WorkBook.setValueAt, the cell editor's commit), undo/redo (WorkBooks.undo and
 * RecalcEngine.recalcFullBook, as SheetController's actions 29/30), rows inserted and deleted
 * (WorkBook.insertRange/deleteRange, as the row header's buttons do for the selection), formats,
 * fill, merge, sheets, borders, bold and sort. Cells are read as the painter shows them
 * (ENumberFormat).
 */
@RunWith(RobolectricTestRunner.class)
public class NewWorkbookEditTest {

	private WorkBook book;
	/** The office frame; YozoApplication keeps only a weak reference to it. */
	private YozoApplication frame;

	/**
	 * The screen closes and the book leaves the open documents (both are static: the next test
	 * starts without them and finds its own book by its name).
	 */
	@After
	public void close() {
		MainApp.getInstance().dispose();
		DocumentManager.removeBinder(book.getParent());
	}

	private static String shown(Sheet s, int r, int c) {
		return ENumberFormat.getCellDisplay(s.getBook(), s.getCellValue(r, c), s.getViewAttribute(r, c));
	}

	private WorkBook newBook() {
		frame = new YozoApplication(Robolectric.buildActivity(Activity.class).setup().get(), null);
		WorkBook wb = book = DocumentManager.createBinder("Book1.xls", 1, true).getWorkBook();
		wb.setValueAt("1", 0, 0, 0, null);
		wb.setValueAt("2", 1, 0, 0, null);
		wb.setValueAt("=SUM(A1:A2)", 2, 0, 0, null);
		return wb;
	}

	@Test
	public void entriesRecalculateAndUndo() {
		WorkBook wb = newBook();
		Sheet s = wb.getSheet();
		wb.setValueAt("=A3*10", 3, 0, 0, null);
		wb.setValueAt("=A1/0", 4, 0, 0, null);
		wb.setValueAt("text", 0, 1, 0, null);
		assertEquals("text", shown(s, 0, 1));
		assertEquals("3", shown(s, 2, 0));
		assertEquals("30", shown(s, 3, 0));
		// the engine keeps errors with '*' (FormulaContext reads "*DIV/0!"); the cell shows '#'
		assertEquals("#DIV/0!", shown(s, 4, 0));
		wb.setValueAt("5", 1, 0, 0, null);
		assertEquals("6", shown(s, 2, 0));
		assertEquals("60", shown(s, 3, 0));
		// SheetController's undo (action 29) and redo (30): the step, then the book recalculated
		WorkBooks.undo.undo();
		RecalcEngine.recalcFullBook(wb);
		assertEquals("2", shown(s, 1, 0));
		assertEquals("3", shown(s, 2, 0));
		WorkBooks.undo.redo();
		RecalcEngine.recalcFullBook(wb);
		assertEquals("6", shown(s, 2, 0));
	}

	/**
	 * Replace all (SheetController action 64) in a cell beyond the 256th column, as an .xlsx
	 * gives it, then undone and redone: the cell itself takes its old and new text back.
	 */
	@Test
	public void aReplaceInColumn300IsUndoneInItsCell() {
		WorkBook wb = newBook();
		Sheet s = wb.getSheet();
		s.setCellValue(1, 300, "old");
		SheetController control = new SheetController(RuntimeEnvironment.getApplication(), wb, 0);
		control.actionEvent(64, new Object[] {false, false, "old", "new"});
		assertEquals("new", shown(s, 1, 300));
		WorkBooks.undo.undo();
		assertEquals("old", shown(s, 1, 300));
		assertNull(s.getCellValue(1, 44));
		WorkBooks.undo.redo();
		assertEquals("new", shown(s, 1, 300));
		control.dispose();
	}

	@Test
	public void insertedRowMovesCellsAndFormula() {
		WorkBook wb = newBook();
		Sheet s = wb.getSheet();
		Vector<BasicRange> rows = new Vector<BasicRange>();
		rows.add(new BasicRange(0, 0, 0, 0));
		wb.insertRange(new Sheet[] {s}, rows, false, true, true, 4);
		assertEquals("", shown(s, 0, 0));
		assertEquals("1", shown(s, 1, 0));
		assertEquals("3", shown(s, 3, 0));
		assertEquals("=SUM(A2:A3)", FormulaText.formulaToString((Formula) s.getCellValue(3, 0), s, 3, 0, null));
		WorkBooks.undo.undo();
		assertEquals("1", shown(s, 0, 0));
		assertEquals("3", shown(s, 2, 0));
		wb.deleteRange(new Sheet[] {s}, rows, false, true, true, 4);
		assertEquals("2", shown(s, 0, 0));
		assertEquals("2", shown(s, 1, 0));
		assertEquals("=SUM(A1:A1)", FormulaText.formulaToString((Formula) s.getCellValue(1, 0), s, 1, 0, null));
	}

	/** Columns inserted and deleted (the column header menu's buttons: WorkBook.insertColumns / deleteRange). */
	@Test
	public void insertedColumnMovesCellsAndFormula() {
		WorkBook wb = newBook();
		Sheet s = wb.getSheet();
		wb.setValueAt("=A3+1", 0, 2, 0, null);
		s.setSelectVector(one(0, 0, 0, 0), 0, false);
		assertTrue(wb.insertColumns(false, false));
		assertEquals("", shown(s, 0, 0));
		assertEquals("1", shown(s, 0, 1));
		assertEquals("=B3+1", FormulaText.formulaToString((Formula) s.getCellValue(0, 3), s, 0, 3, null));
		WorkBooks.undo.undo();
		assertEquals("1", shown(s, 0, 0));
		s.setSelectVector(one(0, 1, 0, 1), 0, false);
		assertTrue(wb.deleteRange(false, false));
		assertEquals("=A3+1", FormulaText.formulaToString((Formula) s.getCellValue(0, 1), s, 0, 1, null));
		assertEquals("4", shown(s, 0, 1));
	}

	/**
	 * Cells deleted with those to the right moving left (WorkBook.deleteRange, isCell): a block
	 * over the print area's columns and its first two rows takes those rows off the area.
	 */
	@Test
	public void cellsDeletedLeftTrimThePrintAreaRows() {
		WorkBook wb = newBook();
		Sheet s = wb.getSheet();
		NamedRangeManager.setPrintArea(wb, s, s.getName() + "!$B$1:$C$4", false);
		s.setSelectVector(one(0, 0, 1, 3), 0, false);
		assertTrue(wb.deleteRange(true, false));
		assertEquals("='" + s.getName() + "'!$B$3:$C$4", NamedRangeManager.getPrintAreaString(wb, s));
	}

	/** Cells inserted right of the print area, the cells there moving right, leave the area as it is. */
	@Test
	public void cellsInsertedRightOfThePrintAreaLeaveIt() {
		WorkBook wb = newBook();
		Sheet s = wb.getSheet();
		NamedRangeManager.setPrintArea(wb, s, s.getName() + "!$A$1:$B$3", false);
		s.setSelectVector(one(0, 3, 2, 3), 0, false);
		assertTrue(wb.insertColumns(true, false));
		assertEquals("='" + s.getName() + "'!$A$1:$B$3", NamedRangeManager.getPrintAreaString(wb, s));
	}

	/**
	 * A number format (SheetController action 166 through NumberFormatBuilder), a fill series
	 * (FillAuto, the fill handle), merged cells (WorkBook.mergeCells) and a second sheet that a
	 * formula of the first refers to.
	 */
	@Test
	public void formatFillMergeAndSheets() {
		WorkBook wb = newBook();
		Sheet s = wb.getSheet();
		s.setSelectVector(one(2, 0, 2, 0), -1, false);
		NumberFormatBuilder.INSTANCE.applyFormatChange(wb, 166, null);
		assertEquals("3.00", shown(s, 2, 0));
		s.setSelectVector(one(0, 0, 1, 0), -1, false);
		assertEquals(1, FillAuto.autoFill(wb, new BasicRange(0, 0, 4, 0), 0));
		assertEquals("5", shown(s, 4, 0));
		assertTrue(wb.mergeCells(new Sheet[] {s}, one(0, 1, 1, 2), true));
		assertEquals(1, s.getMergeVector().size());
		Sheet s2 = wb.addDefSheet();
		wb.setSheetName(s2, "S2");
		wb.setActiveSheet(s2.getID());
		wb.setValueAt("7", 0, 0, 0, null);
		wb.setActiveSheet(s.getID());
		wb.setValueAt("=S2!A1+A1", 5, 0, 0, null);
		assertEquals("8", shown(s, 5, 0));
		wb.setActiveSheet(s2.getID());
		wb.setValueAt("8", 0, 0, 0, null);
		assertEquals("9", shown(s, 5, 0));
	}

	/**
	 * Borders (SheetController action 114: TableBorders.applyBorder, 0 all) and bold (action 47:
	 * WorkBook.changeRangeFont as one step) on the selection, the bold undone.
	 */
	@Test
	public void bordersAndBold() {
		WorkBook wb = newBook();
		Sheet s = wb.getSheet();
		s.setSelectVector(one(0, 0, 1, 1), -1, false);
		TableBorders.applyBorder(wb, 0);
		assertTrue(s.getViewAttribute(0, 0).hasTopB && s.getViewAttribute(0, 0).tbType == 0);
		assertTrue(s.getViewAttribute(1, 1).hasBottomB && s.getViewAttribute(1, 1).bbType == 0);
		DCellAttr bold = new DCellAttr();
		bold.setBold(true);
		bold.singleBoldItalic = 1;
		WorkBooks.fireUndoableEditUpdate(wb.changeRangeFont(wb.getSelectSheets(), wb.getSelectVector(), bold, 1, 4),
				EditTypes.formatEdit, null, wb.getBookName(), null, wb.getSelectID(), true, false, false);
		assertTrue(s.getViewAttribute(1, 1).isBold);
		WorkBooks.undo.undo();
		assertFalse(s.getViewAttribute(1, 1).isBold);
	}

	/**
	 * The panel's cell styles that take the attribute path (WorkBook.changeRangeAttribute) rather
	 * than bold's font path, through the controller: right alignment (action 41) and a fill colour
	 * (194); and a font size (113).
	 */
	@Test
	public void alignmentFillAndSizeThroughTheController() {
		WorkBook wb = newBook();
		Sheet s = wb.getSheet();
		SheetController control = new SheetController(RuntimeEnvironment.getApplication(), wb, 0);
		s.setSelectVector(one(0, 0, 1, 0), 0, false);
		control.actionEvent(41, null);
		control.actionEvent(194, 0xFFFF0000);
		control.actionEvent(113, 20f);
		DCellAttr a = s.getViewAttribute(1, 0);
		assertTrue(a.horAlign == 3 && a.fillIndex != 0 && a.size == 20);
		assertEquals(0, s.getViewAttribute(2, 0).fillIndex);
		control.dispose();
	}

	/** Sort descending (SheetController action 304: Sort.sort on the controller's sheet view). */
	@Test
	public void sortsTheSelection() {
		WorkBook wb = newBook();
		Sheet s = wb.getSheet();
		wb.setValueAt("5", 2, 0, 0, null);
		SheetController control = new SheetController(RuntimeEnvironment.getApplication(), wb, 0);
		s.setSelectVector(one(0, 0, 2, 0), 0, false);
		Sort.sort(control.getSheetView(), false);
		assertEquals("521", shown(s, 0, 0) + shown(s, 1, 0) + shown(s, 2, 0));
		control.dispose();
	}

	/**
	 * Invalid entries marked one after another (SheetView.showFormulaTrace, as CellValidator does
	 * on a rejected entry): a merged cell after a plain one is kept with it.
	 */
	@Test
	public void marksAMergedInvalidCellAfterAnother() {
		WorkBook wb = newBook();
		Sheet s = wb.getSheet();
		SheetController control = new SheetController(RuntimeEnvironment.getApplication(), wb, 0);
		assertTrue(wb.mergeCells(new Sheet[] {s}, one(1, 1, 2, 2), true));
		control.getSheetView().showFormulaTrace(new int[] {0, 0});
		control.getSheetView().showFormulaTrace(new int[] {1, 1});
		assertEquals(2, s.getValidateAddress().addresses.length);
		control.dispose();
	}

	/**
	 * A border given to a cell left unlocked (LibSet.setBorderIndex: the cell's attribute with its
	 * border replaced, as a border or font change makes it) keeps the cell unlocked.
	 */
	@Test
	public void aNewBorderKeepsTheCellUnlocked() {
		WorkBook wb = newBook();
		LibSet lib = wb.getLibSet();
		DCellAttr unlocked = new DCellAttr();
		unlocked.hasLocked = true;
		unlocked.isLocked = false;
		DCellAttr border = new DCellAttr();
		border.hasTopB = true;
		border.tbType = 1;
		border.tbColor = Color.black;
		border.tbWidth = 1f;
		DCellAttr a = lib.getDCellAttr(lib.setBorderIndex(lib.getDCAttrIndex(unlocked), lib.getBorderIndex(border)));
		assertTrue(a.hasTopB);
		assertTrue(a.hasLocked);
		assertFalse(a.isLocked);
	}

	/**
	 * Copy and paste a range (the copy-paste menu's buttons, ctrl+C/V: EIODataTransfer.copy and
	 * paste on the controller's sheet view): values and the formula, its reference moved.
	 */
	@Test
	public void copiesAndPastesARange() {
		WorkBook wb = newBook();
		Sheet s = wb.getSheet();
		SheetController control = new SheetController(RuntimeEnvironment.getApplication(), wb, 0);
		s.setSelectVector(one(0, 0, 2, 0), 0, false);
		assertTrue(EIODataTransfer.copy(control.getSheetView(), 1));
		s.setSelectVector(one(0, 2, 0, 2), 0, false);
		EIODataTransfer.paste(control.getSheetView());
		assertEquals("123", shown(s, 0, 2) + shown(s, 1, 2) + shown(s, 2, 2));
		assertEquals("=SUM(C1:C2)", FormulaText.formulaToString((Formula) s.getCellValue(2, 2), s, 2, 2, null));
		control.dispose();
	}

	/**
	 * A filter on the selection (SheetController action 384), then a value chosen in the first
	 * column's drop-down (its button's buttonProcessed, the list's selectionChanged).
	 */
	@Test
	public void filtersARange() {
		WorkBook wb = newBook();
		Sheet s = wb.getSheet();
		SheetController control = new SheetController(RuntimeEnvironment.getApplication(), wb, 0);
		SheetView view = control.getSheetView();
		s.setSelectVector(one(0, 0, 2, 0), 0, false);
		control.actionEvent(384, null);
		AutoFilterController list = (AutoFilterController) view.getFilterPanel().getDropDownListener();
		list.buttonProcessed(view.getFilterPanel(), 0, 0);
		list.selectionChanged(view, "2", 0, 0, 5, 0, null);
		assertFalse(s.isRowHide(1));
		assertTrue(s.isRowHide(2));
		control.dispose();
	}

	/**
	 * The book closed (DocumentManager.closeBinder: its sheets disposed, each recorded in the
	 * property sheet, kind 5, which then disposes itself) leaves the open documents.
	 */
	@Test
	public void closesTheBook() {
		WorkBook wb = newBook();
		wb.getParent().getSheet(5);
		DocumentManager.closeBinder(wb.getParent());
		assertFalse(DocumentManager.removeBinder(wb.getParent()));
	}

	/**
	 * An open workbook is the document its own path opens (DocumentHandler.openDocument, as a link
	 * to another book reads it); Report.xls beside an open Report.xlsx is another file, not found
	 * among the open documents.
	 */
	@Test
	public void anOpenBookIsFoundByItsOwnPathOnly() {
		frame = new YozoApplication(Robolectric.buildActivity(Activity.class).setup().get(), null);
		String dir = RuntimeEnvironment.getApplication().getCacheDir().getAbsolutePath();
		book = DocumentManager.createBinder(dir + "/Report.xlsx", 1, true).getWorkBook();
		assertSame(book.getParent(), DocumentHandler.openDocument(dir + "/Report.xlsx"));
		assertNull(DocumentHandler.openDocument(dir + "/Report.xls"));
	}

	private static Vector<BasicRange> one(int r0, int c0, int r1, int c1) {
		Vector<BasicRange> v = new Vector<BasicRange>();
		v.add(new BasicRange(r0, c0, r1, c1));
		return v;
	}
}
