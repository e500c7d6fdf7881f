package emo.fc.oox.xlsx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.fc.BiffElement;
import app.fc.FileFormats;
import emo.main.FileHelper;
import emo.sheet.DocumentManager;
import emo.ss.model.Sheet;
import emo.ss.model.WorkBook;

/**
 * A workbook written as FileHelper saves one (the writer FileFormats gives for its name) opens
 * again through FileHelper.openFileDirectly with its cells: the parts the writer made are read by
 * the reader.
 */
@RunWith(RobolectricTestRunner.class)
public class XLSXWriterTest {

	@Test
	public void aSavedWorkbookOpensWithItsCells() throws Exception {
		File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), "saved.xlsx");
		WorkBook book = DocumentManager.createBinder(f.getPath(), 1, true).getWorkBook();
		Sheet sheet = book.getSheetFromIndex(0);
		sheet.setCellValue(0, 0, Double.valueOf(2.5));
		sheet.setCellValue(2, 1, "a < b");
		BiffElement writer = FileFormats.createWriter(0, f.getName());
		assertTrue(writer.writeFile(book, f, f.getAbsolutePath()));
		writer.dispose();

		FileHelper.OpenFileResult r = FileHelper.openFileDirectly(f, null, FileHelper.getFileType(f), false, true, null);
		assertEquals(1, r.result);
		Sheet read = r.binder.getWorkBook().getSheetFromIndex(0);
		assertEquals(2.5, ((Number) read.getCellValue(0, 0)).doubleValue(), 0);
		assertEquals("a < b", String.valueOf(read.getCellValue(2, 1)));
	}
}
