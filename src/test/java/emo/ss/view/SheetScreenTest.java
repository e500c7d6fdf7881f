package emo.ss.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.Vector;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import com.alibaba.taurus.docbiz.ui.GovDingDocActivity;
import com.alibaba.taurus.docbiz.ui.GovDingDocActivityTest;
import com.syrotro.office.R;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;

import emo.main.MainApp;
import emo.main.YozoApplication;
import emo.sheet.BasicRange;
import emo.sheet.DocumentManager;
import emo.ss.layout.CellLayout;
import emo.ss.model.format.ENumberFormat;
import emo.ss.model.Sheet;
import emo.ss.model.WorkBook;
import unnamed.AppRuntime;
import unnamed.DocumentPreviewHelper;
import unnamed.GovDocManager;

/**
 * The spreadsheet screen as MainApp.showDocument builds it for a workbook (a SheetController on
 * the book, its sheet view in the office frame on the screen): laid out, activated and drawn, bold
 * (action 47) on the selection, an autoshape inserted (action 33), the screen closed; and a
 * workbook opened in the office screen, whose cells taps select and edit.
 */
@RunWith(RobolectricTestRunner.class)
public class SheetScreenTest {

	/**
	 * The screen closes its document (MainApp is static: the next test starts without it), and
	 * the shared cell editor goes with it, as it goes with the last sheet view (sheet views other
	 * test classes leave open would keep it, with this test's closed view as its listener).
	 */
	@After
	public void close() {
		MainApp.getInstance().dispose();
		CellLayout.disposeCaches();
	}

	@Test
	public void boldAndShapeThroughTheController() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		YozoApplication facade = new YozoApplication(activity, null);
		activity.setContentView(facade.getMainApp());
		WorkBook book = DocumentManager.createBinder("Book1.xlsx", 1, true).getWorkBook();
		SheetController control = new SheetController(activity, book, book.getBookID());
		MainApp.getInstance().addView(control.getView());
		Shadows.shadowOf(Looper.getMainLooper()).idle();
		control.refresh();
		control.getView().draw(new Canvas(Bitmap.createBitmap(320, 470, Bitmap.Config.ARGB_8888)));
		Sheet s = book.getSheet();
		Vector<BasicRange> range = new Vector<BasicRange>();
		range.add(new BasicRange(0, 0, 1, 1));
		s.setSelectVector(range, book.getActiveViewID(), false);
		control.actionEvent(47, Boolean.TRUE);
		assertTrue(s.getViewAttribute(1, 1).isBold);
		control.actionEvent(33, new int[] {0, 1, -1});
		assertEquals(1, s.getShapeModel().getCurrentObjects().length);
		control.dispose();
	}

	/** A file LibreOffice made (src/test/resources/office), copied out under its name. */
	private static File libreOffice(String name) throws Exception {
		File f = new File(RuntimeEnvironment.getApplication().getFilesDir(), name);
		Files.copy(SheetScreenTest.class.getResourceAsStream("/office/" + name), f.toPath(), StandardCopyOption.REPLACE_EXISTING);
		return f;
	}

	/** A tap (press and release) on the middle of a cell of the sheet view, the next one after the double-tap time. */
	private static void tap(SheetView sheet, int row, int col) {
		com.android.java.awt.Rectangle r = sheet.getCellBounds(row, col);
		float x = r.x + r.width / 2f;
		float y = r.y + r.height / 2f;
		long now = SystemClock.uptimeMillis();
		sheet.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
		sheet.dispatchTouchEvent(MotionEvent.obtain(now, now + 40, MotionEvent.ACTION_UP, x, y, 0));
		ShadowSystemClock.advanceBy(Duration.ofMillis(600));
		Shadows.shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * LibreOffice's .xls in the office screen, switched to edit by the title bar's edit button: a
	 * tap on a cell selects it (the sheet's active cell), a second tap on it starts its editor.
	 */
	@Test
	public void tapsSelectACellAndStartItsEditor() throws Exception {
		Activity frame = openInOfficeScreen("lo.xls");
		frame.findViewById(R.id.title_bar_edit_phone).performClick();
		SheetView sheet = ((SheetController) MainApp.getInstance().getIControl()).getSheetView();

		tap(sheet, 1, 1);
		assertEquals(1, sheet.getActiveRow());
		assertEquals(1, sheet.getActiveColumn());
		assertFalse(sheet.isCellEditorActive());
		tap(sheet, 1, 1);
		assertTrue(sheet.isCellEditorActive());
	}

	/**
	 * Find next (action 61) within the selections of two grouped sheets, with the only match in
	 * the active sheet's selection before its active cell: the search wraps to it.
	 */
	@Test
	public void findNextInTwoSelectedSheetsWrapsToTheActiveSheetsSelection() throws Exception {
		openInOfficeScreen("lo.xls");
		SheetController control = (SheetController) MainApp.getInstance().getIControl();
		Sheet s = control.getSheetView().getActiveSheet();
		WorkBook book = s.getBook();
		Sheet s2 = book.addDefSheet();
		book.setActiveSheet(s.getID());
		book.setValueAt("key", 1, 0, 0, null);
		Vector<BasicRange> ranges = new Vector<BasicRange>();
		ranges.add(new BasicRange(0, 0, 3, 0));
		ranges.add(new BasicRange(0, 2, 2, 2));
		s.setSelectVector(ranges, -1, false);
		s.setActiveCell(-1, 2, 0);
		Vector<BasicRange> other = new Vector<BasicRange>();
		other.add(new BasicRange(0, 1, 1, 1));
		s2.setSelectVector(other, -1, false);
		book.setSelectSheets(new int[] {s.getID(), s2.getID()});
		control.actionEvent(61, new Object[] {false, false, "key"});
		assertEquals(1, control.getSheetView().getActiveRow());
		assertEquals(0, control.getSheetView().getActiveColumn());
	}

	/** LibreOffice's file in the office screen, once the reader has built its sheets. */
	private static Activity openInOfficeScreen(String name) throws Exception {
		return openInOfficeScreen(libreOffice(name));
	}

	/** LibreOffice's file copied out under another name, in the office screen. */
	private static Activity openInOfficeScreen(String name, String from) throws Exception {
		File book = new File(RuntimeEnvironment.getApplication().getFilesDir(), name);
		Files.copy(SheetScreenTest.class.getResourceAsStream("/office/" + from), book.toPath(), StandardCopyOption.REPLACE_EXISTING);
		return openInOfficeScreen(book);
	}

	/** A workbook file in the office screen, once the reader has built its sheets. */
	private static Activity openInOfficeScreen(File book) throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), GovDingDocActivity.class);
		intent.putExtra("File_Path", book.getAbsolutePath());
		intent.putExtra("File_Name", book.getName());
		return openInOfficeScreen(intent);
	}

	/**
	 * A chat's file, already downloaded, opened as its bubble opens it (the document preview
	 * helper hands it to the document service, which starts the office screen).
	 */
	private static Activity openFromChat(String name) throws Exception {
		// another test class may have reset the service registry since the document manager first registered
		GovDocManager.getInstance().init();
		Activity chat = Robolectric.buildActivity(Activity.class).setup().get();
		new DocumentPreviewHelper().openDocument(chat, "https://example.invalid/" + name, name, null);
		return openInOfficeScreen(Shadows.shadowOf(chat).getNextStartedActivity());
	}

	/** The office screen started by the intent, once the reader has built its sheets. */
	private static Activity openInOfficeScreen(Intent intent) throws Exception {
		Activity frame = Robolectric.buildActivity(GovDingDocActivity.class, intent).setup().get();
		MainApp view = GovDingDocActivityTest.showsDocument();
		// the reader builds the sheets after the head the screen shows first
		for (int i = 0; i < 600 && !view.isFullOpenFile(); i++) {
			Thread.sleep(50);
			Shadows.shadowOf(Looper.getMainLooper()).idle();
		}
		return frame;
	}

	/** The .xls in the office screen draws its cells: B2's 42 is on the sheet view, not only A1. */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void libreOfficesXlsShowsItsCells() throws Exception {
		openInOfficeScreen("lo.xls");
		SheetView sheet = ((SheetController) MainApp.getInstance().getIControl()).getSheetView();
		Bitmap shown = Bitmap.createBitmap(sheet.getWidth(), sheet.getHeight(), Bitmap.Config.ARGB_8888);
		sheet.draw(new Canvas(shown));
		com.android.java.awt.Rectangle b2 = sheet.getCellBounds(1, 1);
		int dark = 0;
		for (int x = b2.x + 2; x < b2.x + b2.width - 2; x++) {
			for (int y = b2.y + 2; y < b2.y + b2.height - 2; y++) {
				dark += (shown.getPixel(x, y) & 0xff) < 0x80 ? 1 : 0;
			}
		}
		assertTrue(dark > 10);
	}

	/**
	 * Keys typed in the sheet's window: each character pressed and released, then Enter, each key
	 * sent as the window sends it, to the window's focused view (none: the key is lost).
	 */
	private static void typeLine(SheetView sheet, String text) {
		for (KeyEvent k : KeyCharacterMap.load(KeyCharacterMap.VIRTUAL_KEYBOARD).getEvents(text.toCharArray())) {
			toFocused(sheet, k);
		}
		press(sheet, KeyEvent.KEYCODE_ENTER);
		Shadows.shadowOf(Looper.getMainLooper()).idle();
	}

	/** A key pressed and released in the sheet's window. */
	private static void press(SheetView sheet, int code) {
		toFocused(sheet, new KeyEvent(KeyEvent.ACTION_DOWN, code));
		toFocused(sheet, new KeyEvent(KeyEvent.ACTION_UP, code));
	}

	/** A key event handed to the focused view of the sheet's window. */
	private static void toFocused(SheetView sheet, KeyEvent k) {
		View focused = sheet.getRootView().findFocus();
		if (focused != null) {
			focused.dispatchKeyEvent(k);
		}
	}

	private static String shown(Sheet s, int row, int col) {
		return ENumberFormat.getCellDisplay(s.getBook(), s.getCellValue(row, col), s.getViewAttribute(row, col));
	}

	/**
	 * A workbook in the office screen, switched to edit: 12 and 30 typed into A1 and A2 (a key on
	 * the selected cell starts its editor, Enter stores the value and goes down a cell), A3 cleared
	 * by Delete (which opens its editor) and =SUM(A1:A2) typed: A3 shows 42.
	 */
	@Test
	public void typedNumbersAndASumShowTheirTotal() throws Exception {
		File book = libreOffice("lo.xls");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), GovDingDocActivity.class);
		intent.putExtra("File_Path", book.getAbsolutePath());
		intent.putExtra("File_Name", book.getName());
		Activity frame = Robolectric.buildActivity(GovDingDocActivity.class, intent).setup().get();
		MainApp view = GovDingDocActivityTest.showsDocument();
		for (int i = 0; i < 600 && !view.isFullOpenFile(); i++) {
			Thread.sleep(50);
			Shadows.shadowOf(Looper.getMainLooper()).idle();
		}
		frame.findViewById(R.id.title_bar_edit_phone).performClick();
		SheetView sheet = ((SheetController) view.getIControl()).getSheetView();
		Sheet s = sheet.getActiveSheet();

		tap(sheet, 1, 1);
		tap(sheet, 0, 0);
		typeLine(sheet, "12");
		typeLine(sheet, "30");
		press(sheet, KeyEvent.KEYCODE_DEL);
		typeLine(sheet, "=SUM(A1:A2)");
		assertEquals("12", shown(s, 0, 0));
		assertEquals("42", shown(s, 2, 0));
		assertFalse(sheet.isCellEditorActive());
		assertEquals(3, sheet.getActiveRow());
	}

	/** An unknown function typed into a cell (Delete opens its editor): it shows #NAME?. */
	@Test
	public void anUnknownFunctionShowsNameError() throws Exception {
		Activity frame = openInOfficeScreen("lo.xls");
		frame.findViewById(R.id.title_bar_edit_phone).performClick();
		SheetView sheet = ((SheetController) MainApp.getInstance().getIControl()).getSheetView();
		tap(sheet, 1, 1);
		tap(sheet, 3, 0);
		press(sheet, KeyEvent.KEYCODE_DEL);
		typeLine(sheet, "=SUMM(C1:C2)");
		assertEquals("#NAME?", shown(sheet.getActiveSheet(), 3, 0));
	}

	/** The numbers the row header draws in the rectangle: the runs of its lines that hold a grey or darker pixel. */
	private static int numbers(Bitmap shown, com.android.java.awt.Rectangle r) {
		int numbers = 0;
		boolean inNumber = false;
		for (int y = Math.max(0, r.y + 2); y < r.y + r.height - 2; y++) {
			boolean grey = false;
			for (int x = Math.max(0, r.x + 2); x < r.x + r.width - 2; x++) {
				grey |= (shown.getPixel(x, y) & 0xff) < 0xa0;
			}
			numbers += grey && !inNumber ? 1 : 0;
			inNumber = grey;
		}
		return numbers;
	}

	/** The sheet view drawn into a bitmap, also written as target/screenshots/NAME.png. */
	private static Bitmap drawn(SheetView sheet, String name) throws java.io.IOException {
		Bitmap shown = Bitmap.createBitmap(sheet.getWidth(), sheet.getHeight(), Bitmap.Config.ARGB_8888);
		sheet.draw(new Canvas(shown));
		java.io.File png = new java.io.File("target/screenshots/" + name + ".png");
		png.getParentFile().mkdirs();
		try (java.io.FileOutputStream out = new java.io.FileOutputStream(png)) {
			shown.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return shown;
	}

	/**
	 * The sheet view drawn as drawn() draws it, once the sheet's worker thread has painted the
	 * cell's text into the view's buffer (more than 10 dark pixels in it), or after 30 s.
	 */
	public static Bitmap drawnOnceCellShows(SheetView sheet, int row, int col, String name) throws Exception {
		Bitmap shown = null;
		for (int i = 0; i < 300 && (shown == null || dark(shown, sheet.getCellBounds(row, col)) <= 10); i++) {
			Thread.sleep(100);
			Shadows.shadowOf(Looper.getMainLooper()).idle();
			shown = drawn(sheet, name);
		}
		return shown;
	}

	/** Dark pixels of the drawn sheet inside the rectangle. */
	public static int dark(Bitmap shown, com.android.java.awt.Rectangle r) {
		int dark = 0;
		for (int x = Math.max(0, r.x + 2); x < r.x + r.width - 2; x++) {
			for (int y = Math.max(0, r.y + 2); y < r.y + r.height - 2; y++) {
				dark += (shown.getPixel(x, y) & 0xff) < 0x80 ? 1 : 0;
			}
		}
		return dark;
	}

	/**
	 * LibreOffice's .xls in the office screen, switched to edit by the title bar's edit button:
	 * the sheet in edit draws its cells (B2's 42), as in read mode, and a number typed into a
	 * cell of its tall first row (1.5 cm, its height set by hand), which keeps its height, with
	 * the row numbers beside their rows.
	 */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void theSheetInEditDrawsItsCellsAndWhatIsTyped() throws Exception {
		Activity frame = openInOfficeScreen("lo.xls");
		frame.findViewById(R.id.title_bar_edit_phone).performClick();
		SheetView sheet = ((SheetController) MainApp.getInstance().getIControl()).getSheetView();
		Bitmap shown = drawnOnceCellShows(sheet, 1, 1, "office-sheet-edit");
		assertTrue(dark(shown, sheet.getCellBounds(1, 1)) > 10);

		// 12 typed into the empty C1: the sheet draws it in C1, the first row keeps its height,
		// and the row header's 1 and 2 stand beside their rows
		int tall = sheet.getCellBounds(0, 0).height;
		tap(sheet, 1, 1);
		tap(sheet, 0, 2);
		typeLine(sheet, "12");
		shown = drawnOnceCellShows(sheet, 0, 2, "office-sheet-edit");
		assertTrue(dark(shown, sheet.getCellBounds(0, 2)) > 10);
		// the first row is a tall one (1.5 cm): beside it the header draws its one number
		com.android.java.awt.Rectangle a1 = sheet.getCellBounds(0, 0);
		assertEquals(tall, a1.height);
		assertEquals(1, numbers(shown, new com.android.java.awt.Rectangle(0, a1.y, a1.x, a1.height)));
	}

	/**
	 * LibreOffice's .xls in the office screen, switched to edit: the editor opened by a second tap
	 * on A1, in the tall first row (its height set by hand), lies over A1, so a tap on A2 below
	 * selects A2.
	 */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void aTapBelowATallEditedCellSelectsTheCellBelow() throws Exception {
		Activity frame = openInOfficeScreen("lo.xls");
		frame.findViewById(R.id.title_bar_edit_phone).performClick();
		SheetView sheet = ((SheetController) MainApp.getInstance().getIControl()).getSheetView();

		tap(sheet, 1, 1);
		tap(sheet, 0, 0);
		tap(sheet, 0, 0);
		assertTrue(sheet.isCellEditorActive());
		drawn(sheet, "office-sheet-tall-editor");
		tap(sheet, 1, 0);
		assertEquals(1, sheet.getActiveRow());
		assertEquals(0, sheet.getActiveColumn());
	}

	/**
	 * LibreOffice's .xls in the office screen, scrolled right by column A's width: the sheet starts
	 * at B. The scroll's refresh with nothing more to scroll (the worker's scrollSelectionTo(0, 0))
	 * keeps it there: it does not go back to A with A's whole width as the offset (the column
	 * letters drawn one column past the cells under them).
	 */
	@Test
	public void aRefreshWithNoScrollKeepsTheFirstColumn() throws Exception {
		Activity frame = openInOfficeScreen("lo.xls");
		frame.findViewById(R.id.title_bar_edit_phone).performClick();
		SheetView sheet = ((SheetController) MainApp.getInstance().getIControl()).getSheetView();
		int region = sheet.getActiveRegionViewID();

		sheet.getEventProcessor().scrollSelectionTo(sheet.getColumnPixelWidth(0), 0);
		assertEquals(1, sheet.getRegionStartColumn(region));
		sheet.getEventProcessor().scrollSelectionTo(0, 0);
		assertEquals(1, sheet.getRegionStartColumn(region));
		assertEquals(0, sheet.getOffsetX());
	}

	/**
	 * A second tap on a cell that holds text opens its editor with the caret where the tap was,
	 * past the text's end: "ab" in A1, a tap and a second tap on it, c typed: A1 reads abc.
	 */
	@Test
	public void aSecondTapOnTextTypesAfterIt() throws Exception {
		Activity frame = openInOfficeScreen("lo.xls");
		frame.findViewById(R.id.title_bar_edit_phone).performClick();
		SheetView sheet = ((SheetController) MainApp.getInstance().getIControl()).getSheetView();
		Sheet s = sheet.getActiveSheet();

		tap(sheet, 1, 1);
		tap(sheet, 0, 0);
		typeLine(sheet, "ab");
		tap(sheet, 0, 0);
		tap(sheet, 0, 0);
		typeLine(sheet, "c");
		assertEquals("abc", shown(s, 0, 0));
	}

	/**
	 * Text typed into one cell stays when the next cell is typed into, and a second tap on that
	 * cell types after its text: "ab" in A1, "c" in C1, a second tap on C1 and "d": A1 reads ab, C1 cd.
	 */
	@Test
	public void eachTypedCellKeepsItsOwnText() throws Exception {
		Activity frame = openInOfficeScreen("lo.xls");
		frame.findViewById(R.id.title_bar_edit_phone).performClick();
		SheetView sheet = ((SheetController) MainApp.getInstance().getIControl()).getSheetView();
		Sheet s = sheet.getActiveSheet();

		tap(sheet, 1, 1);
		tap(sheet, 0, 0);
		typeLine(sheet, "ab");
		tap(sheet, 0, 2);
		typeLine(sheet, "c");
		assertEquals("ab", shown(s, 0, 0));
		tap(sheet, 0, 2);
		tap(sheet, 0, 2);
		typeLine(sheet, "d");
		assertEquals("cd", shown(s, 0, 2));
		assertEquals("ab", shown(s, 0, 0));
	}

	/**
	 * LibreOffice's .xls sent in a chat, opened from its bubble and switched to edit: a select tap
	 * and a second tap on a cell open its editor, which the window's keys go to: "ab"
	 * typed into C1's, then "c" into C3's and =SUMM(C1:C3) into B4's: C1 reads ab, C3 c and B4
	 * #NAME?.
	 */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void keysTypedIntoEachOpenedEditorStandInItsCell() throws Exception {
		File download = new File(AppRuntime.getApplication().getFilesDir(), "cells.xls");
		Files.copy(SheetScreenTest.class.getResourceAsStream("/office/lo.xls"), download.toPath(), StandardCopyOption.REPLACE_EXISTING);
		Activity frame = openFromChat("cells.xls");
		download.delete();
		frame.findViewById(R.id.title_bar_edit_phone).performClick();
		SheetView sheet = ((SheetController) MainApp.getInstance().getIControl()).getSheetView();
		Sheet s = sheet.getActiveSheet();

		int[][] cells = {{0, 2}, {2, 2}, {3, 1}};
		String[] typed = {"ab", "c", "=SUMM(C1:C3)"};
		for (int i = 0; i < cells.length; i++) {
			tap(sheet, 1, 1);
			tap(sheet, cells[i][0], cells[i][1]);
			tap(sheet, cells[i][0], cells[i][1]);
			assertTrue(sheet.getRootView().findFocus() == emo.ss.layout.SheetSelectionState.getEditorView());
			typeLine(sheet, typed[i]);
		}
		Bitmap shown = drawn(sheet, "office-sheet-opened-editors");
		assertEquals("ab", shown(s, 0, 2));
		assertEquals("c", shown(s, 2, 2));
		assertEquals("#NAME?", shown(s, 3, 1));
		assertTrue(dark(shown, sheet.getCellBounds(2, 2)) > 5);
	}

	/**
	 * A tap on the empty cell below a cell just typed into opens its editor empty: 5 typed into
	 * D2, a tap on D3 (the active cell Enter went to) and =D2*2 typed: D3 shows and draws 10.
	 */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void aTapOnAnEmptyCellOpensAnEmptyEditor() throws Exception {
		Activity frame = openInOfficeScreen("lo.xls");
		frame.findViewById(R.id.title_bar_edit_phone).performClick();
		SheetView sheet = ((SheetController) MainApp.getInstance().getIControl()).getSheetView();
		Sheet s = sheet.getActiveSheet();

		tap(sheet, 1, 1);
		tap(sheet, 1, 3);
		typeLine(sheet, "5");
		tap(sheet, 2, 3);
		assertTrue(sheet.isCellEditorActive());
		assertEquals("", ((emo.ss.celledit.CellEditor) sheet.getCellEditor()).getText().trim());
		typeLine(sheet, "=D2*2");
		assertEquals("10", shown(s, 2, 3));
		Bitmap shown = drawn(sheet, "office-sheet-empty-cell");
		assertTrue(dark(shown, sheet.getCellBounds(2, 3)) > 10);
	}

	/**
	 * LibreOffice's .xlsx in the office screen: a value typed into A1, which holds the text "name",
	 * takes its place, and a second tap on it types after it.
	 */
	@Test
	public void aValueTypedIntoAFilledXlsxCellTakesItsPlace() throws Exception {
		Activity frame = openInOfficeScreen("lo.xlsx");
		frame.findViewById(R.id.title_bar_edit_phone).performClick();
		SheetView sheet = ((SheetController) MainApp.getInstance().getIControl()).getSheetView();
		Sheet s = sheet.getActiveSheet();

		tap(sheet, 1, 1);
		tap(sheet, 0, 0);
		typeLine(sheet, "title");
		assertEquals("title", shown(s, 0, 0));
		tap(sheet, 0, 0);
		tap(sheet, 0, 0);
		typeLine(sheet, "s");
		assertEquals("titles", shown(s, 0, 0));
	}

	/**
	 * A sum typed into LibreOffice's .xls in the office screen and saved by the title bar's save
	 * button: opened again, a new value in A2 changes the total A3 shows.
	 */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void aReopenedXlsSumFollowsItsCells() throws Exception {
		Activity frame = openInOfficeScreen("sum.xls", "lo.xls");
		frame.findViewById(R.id.title_bar_edit_phone).performClick();
		SheetView sheet = ((SheetController) MainApp.getInstance().getIControl()).getSheetView();
		tap(sheet, 1, 1);
		tap(sheet, 0, 0);
		typeLine(sheet, "12");
		typeLine(sheet, "30");
		press(sheet, KeyEvent.KEYCODE_DEL);
		typeLine(sheet, "=SUM(A1:A2)");
		int toasts = ShadowToast.shownToastCount();
		frame.findViewById(R.id.title_bar_save_phone).performClick();
		for (int i = 0; i < 600 && ShadowToast.shownToastCount() == toasts; i++) {
			Thread.sleep(50);
			Shadows.shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals(toasts + 1, ShadowToast.shownToastCount());
		close();

		frame = openInOfficeScreen(new File(RuntimeEnvironment.getApplication().getFilesDir(), "sum.xls"));
		frame.findViewById(R.id.title_bar_edit_phone).performClick();
		sheet = ((SheetController) MainApp.getInstance().getIControl()).getSheetView();
		Sheet s = sheet.getActiveSheet();
		assertEquals("42", shown(s, 2, 0));
		tap(sheet, 1, 0);
		typeLine(sheet, "5");
		assertEquals("17", shown(s, 2, 0));
	}

	/** The title bar's save button, until its toast says the save is over; then the screen closes. */
	private void save(Activity frame) throws Exception {
		int toasts = ShadowToast.shownToastCount();
		frame.findViewById(R.id.title_bar_save_phone).performClick();
		for (int i = 0; i < 600 && ShadowToast.shownToastCount() == toasts; i++) {
			Thread.sleep(50);
			Shadows.shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals(toasts + 1, ShadowToast.shownToastCount());
		close();
	}

	/** Text typed into LibreOffice's .xlsx, saved from the title bar: opened again, the cell reads the text. */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void textTypedIntoAnXlsxSavesAndReopens() throws Exception {
		Activity frame = openInOfficeScreen("names.xlsx", "lo.xlsx");
		frame.findViewById(R.id.title_bar_edit_phone).performClick();
		SheetView sheet = ((SheetController) MainApp.getInstance().getIControl()).getSheetView();
		tap(sheet, 1, 1);
		tap(sheet, 0, 2);
		typeLine(sheet, "March");
		save(frame);

		openInOfficeScreen(new File(RuntimeEnvironment.getApplication().getFilesDir(), "names.xlsx"));
		sheet = ((SheetController) MainApp.getInstance().getIControl()).getSheetView();
		drawn(sheet, "office-xlsx-reopened");
		assertEquals("March", shown(sheet.getActiveSheet(), 0, 2));
	}

	/**
	 * LibreOffice's .xls sent in a chat, opened from its bubble: text typed into A2 and saved from
	 * the title bar; opened again from the bubble, A2 reads the text.
	 */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void textTypedIntoAnXlsSavesAndReopens() throws Exception {
		File download = new File(AppRuntime.getApplication().getFilesDir(), "team.xls");
		Files.copy(SheetScreenTest.class.getResourceAsStream("/office/lo.xls"), download.toPath(), StandardCopyOption.REPLACE_EXISTING);
		Activity frame = openFromChat("team.xls");
		frame.findViewById(R.id.title_bar_edit_phone).performClick();
		SheetView sheet = ((SheetController) MainApp.getInstance().getIControl()).getSheetView();
		tap(sheet, 1, 1);
		tap(sheet, 1, 0);
		typeLine(sheet, "alpha team");
		save(frame);

		openFromChat("team.xls");
		sheet = ((SheetController) MainApp.getInstance().getIControl()).getSheetView();
		drawn(sheet, "office-xls-text-reopened");
		String reopened = shown(sheet.getActiveSheet(), 1, 0);
		download.delete();
		assertEquals("alpha team", reopened);
	}

	/**
	 * LibreOffice's .xls sent in a chat, opened from its bubble: ten texts and numbers typed down
	 * column C and saved from the title bar (the seventh typed cell's rows fell on the .xls writer's
	 * own and the save failed); opened again from the bubble, C1:C10 read them beside its own cells.
	 */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void tenCellsTypedIntoAnXlsSaveAndReopen() throws Exception {
		File download = new File(AppRuntime.getApplication().getFilesDir(), "ten.xls");
		Files.copy(SheetScreenTest.class.getResourceAsStream("/office/lo.xls"), download.toPath(), StandardCopyOption.REPLACE_EXISTING);
		Activity frame = openFromChat("ten.xls");
		frame.findViewById(R.id.title_bar_edit_phone).performClick();
		SheetView sheet = ((SheetController) MainApp.getInstance().getIControl()).getSheetView();
		String[] typed = {"one", "2", "three", "4", "five", "6", "seven", "8", "nine", "10"};
		tap(sheet, 1, 1);
		tap(sheet, 0, 2);
		for (String t : typed) {
			typeLine(sheet, t);
		}
		save(frame);

		openFromChat("ten.xls");
		sheet = ((SheetController) MainApp.getInstance().getIControl()).getSheetView();
		drawnOnceCellShows(sheet, 9, 2, "office-xls-ten-cells-reopened");
		Sheet s = sheet.getActiveSheet();
		download.delete();
		for (int row = 0; row < typed.length; row++) {
			assertEquals(typed[row], shown(s, row, 2));
		}
		assertEquals("alpha", shown(s, 1, 0));
		assertEquals("42", shown(s, 1, 1));
	}

	/**
	 * LibreOffice's .xls in the office screen, its cells A1:B2 selected and a column chart made from
	 * the insert panel's chart page, saved from the title bar: opened again, the sheet holds the chart,
	 * its series the value of B2.
	 */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void aChartMadeInAnXlsSavesAndReopensWithIt() throws Exception {
		Activity frame = openInOfficeScreen("chart.xls", "lo.xls");
		frame.findViewById(R.id.title_bar_edit_phone).performClick();
		Sheet s = ((SheetController) MainApp.getInstance().getIControl()).getSheetView().getActiveSheet();
		Vector<BasicRange> range = new Vector<BasicRange>();
		range.add(new BasicRange(0, 0, 1, 1));
		s.setSelectVector(range, s.getBook().getActiveViewID(), false);
		frame.findViewById(R.id.button_insert_object).performClick();
		Shadows.shadowOf(Looper.getMainLooper()).idle();
		android.view.ViewGroup tabs = org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id._phone_tabview_insert);
		((android.view.ViewGroup) tabs.getChildAt(0)).getChildAt(2).performClick();
		Shadows.shadowOf(Looper.getMainLooper()).idle();
		android.widget.ListView types = (android.widget.ListView) ((android.view.ViewGroup) ((android.view.ViewGroup) tabs.getChildAt(1)).getChildAt(0)).getChildAt(0);
		types.performItemClick(types.getChildAt(0), 0, 0);
		Shadows.shadowOf(Looper.getMainLooper()).idle();
		save(frame);

		openInOfficeScreen(new File(RuntimeEnvironment.getApplication().getFilesDir(), "chart.xls"));
		SheetView sheet = ((SheetController) MainApp.getInstance().getIControl()).getSheetView();
		drawn(sheet, "office-xls-chart-reopened");
		Object chart = sheet.getActiveSheet().getShapeModel().getAllObjects()[0].getContent();
		assertTrue(chart instanceof emo.cell.attr.ChartObject);
		// its series reads B2 through the workbook's own EXTERNSHEET entry
		emo.cell.attr.ChartObject c = (emo.cell.attr.ChartObject) chart;
		assertEquals(42, emo.cell.attr.CellValueUtil.getSeriesValues(c.getAuxSheet(), c.getCellIndex(), 0, -1)[0], 0);
	}

	/**
	 * LibreOffice's .xls from a chat's bubble, 9 and 6 typed into C2 and D2 beside its B, A1:D3
	 * selected and a column chart made from the insert panel's chart page, saved from the title bar:
	 * opened again from the bubble, the chart holds its three series, B2, C2 and D2 in their second
	 * points.
	 */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	@org.robolectric.annotation.Config(qualifiers = "w480dp-h640dp")
	public void aChartOverThreeColumnsOfAnXlsReopensWithItsThreeSeries() throws Exception {
		File download = new File(AppRuntime.getApplication().getFilesDir(), "series.xls");
		Files.copy(SheetScreenTest.class.getResourceAsStream("/office/lo.xls"), download.toPath(), StandardCopyOption.REPLACE_EXISTING);
		Activity frame = openFromChat("series.xls");
		frame.findViewById(R.id.title_bar_edit_phone).performClick();
		SheetView sheet = ((SheetController) MainApp.getInstance().getIControl()).getSheetView();
		tap(sheet, 1, 1);
		tap(sheet, 1, 2);
		typeLine(sheet, "9");
		tap(sheet, 1, 3);
		typeLine(sheet, "6");
		Sheet s = sheet.getActiveSheet();
		Vector<BasicRange> range = new Vector<BasicRange>();
		range.add(new BasicRange(0, 0, 2, 3));
		s.setSelectVector(range, s.getBook().getActiveViewID(), false);
		frame.findViewById(R.id.button_insert_object).performClick();
		Shadows.shadowOf(Looper.getMainLooper()).idle();
		android.view.ViewGroup tabs = org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id._phone_tabview_insert);
		((android.view.ViewGroup) tabs.getChildAt(0)).getChildAt(2).performClick();
		Shadows.shadowOf(Looper.getMainLooper()).idle();
		android.widget.ListView types = (android.widget.ListView) ((android.view.ViewGroup) ((android.view.ViewGroup) tabs.getChildAt(1)).getChildAt(0)).getChildAt(0);
		types.performItemClick(types.getChildAt(0), 0, 0);
		Shadows.shadowOf(Looper.getMainLooper()).idle();
		save(frame);

		openFromChat("series.xls");
		sheet = ((SheetController) MainApp.getInstance().getIControl()).getSheetView();
		drawnOnceCellShows(sheet, 1, 2, "office-xls-three-series-reopened");
		download.delete();
		emo.cell.attr.ChartObject c = (emo.cell.attr.ChartObject) sheet.getActiveSheet().getShapeModel().getAllObjects()[0].getContent();
		double[] seconds = {42, 9, 6};
		for (int series = 0; series < 3; series++) {
			assertEquals(seconds[series], emo.cell.attr.CellValueUtil.getSeriesValues(c.getAuxSheet(), c.getCellIndex(), series, -1)[1], 0);
		}
	}

	/**
	 * A workbook in the office screen, switched to edit, a cell selected: the format button opens the
	 * cell format panel, whose cell, number and table pages lay out with their rows (the table page's
	 * switches with their thumb).
	 */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void theFormatButtonOpensTheCellFormatPanel() throws Exception {
		Activity frame = openInOfficeScreen("lo.xls");
		frame.findViewById(R.id.title_bar_edit_phone).performClick();
		tap(((SheetController) MainApp.getInstance().getIControl()).getSheetView(), 1, 1);
		frame.findViewById(R.id.button_object_format).performClick();
		Shadows.shadowOf(Looper.getMainLooper()).idle();
		android.app.Dialog panel = org.robolectric.shadows.ShadowDialog.getLatestDialog();
		com.syrotro.ui.widget.TabView tabs = panel.findViewById(R.id._phone_tabview_text_attribute);
		String[] names = {"cell", "number", "table"};
		for (int tab = 0; tab < 3; tab++) {
			tabs.showTab(tab);
			Shadows.shadowOf(Looper.getMainLooper()).idle();
			com.syrotro.AppFrameActivityTest.png(panel.getWindow().getDecorView(), "office-cell-format-" + names[tab]);
		}
		View zero = panel.findViewById(R.id._phone_switch_adjust_ss_table_attribute_zero);
		assertTrue(zero.isShown() && zero.getWidth() > 0);
		tabs.showTab(1);
		assertEquals(8, ((android.view.ViewGroup) panel.findViewById(R.id._phone_dialog_ss_number_format_type)).getChildCount());
	}
}
