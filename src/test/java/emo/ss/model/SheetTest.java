package emo.ss.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import emo.sheet.DocumentManager;
import emo.sheet.undo.UndoableEdit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A worksheet of a new document's workbook keeps cells by row and column as the model stores them,
 * hands them to a writer as rows and takes them from a reader so (SheetData), and a cell filled
 * as a paste fills it (fillRange) is put back by its edit.
 */
@RunWith(RobolectricTestRunner.class)
public class SheetTest {
	@Test
	public void cellsAreKeptAndReturnedByRowAndColumn() {
		WorkBook book = DocumentManager.createBinder("book.xlsx", 1, true).getWorkBook();
		Sheet sheet = book.getSheetFromIndex(0);
		sheet.setCellValue(0, 0, Double.valueOf(2.5));
		sheet.setCellValue(20, 300, "far");
		assertEquals(2.5, sheet.getCellValue(0, 0));
		assertEquals("far", sheet.getCellValue(20, 300));
		assertNull(sheet.getCellValue(20, 299));
		SheetData data = sheet.getSheetData();
		assertEquals(21, data.getMaxDataRow());
		assertEquals(301, data.getMaxDataColumn());

		Sheet read = book.addDefSheet();
		read.getSheetData().setDataArray(data.getCellArray());
		assertEquals(2.5, read.getCellValue(0, 0));
		assertEquals("far", read.getCellValue(20, 300));

		UndoableEdit edit = sheet.fillRange(20, 300, 1, 1, "near", 5);
		assertEquals("near", sheet.getCellValue(20, 300));
		assertTrue(edit.undo());
		assertEquals("far", sheet.getCellValue(20, 300));
		assertTrue(edit.redo());
		assertEquals("near", sheet.getCellValue(20, 300));
	}
}
