package emo.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.fc.BiffElement;
import app.fc.FileFormats;
import emo.ss.model.Sheet;

/**
 * Documents open through FileHelper.openFileDirectly, are written by the writer FileFormats.createWriter picks for
 * the file name (as FileHelper's save does) and open again with the same content.
 */
@RunWith(RobolectricTestRunner.class)
public class FileRoundTripTest {

	private static File file(String name) {
		return new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
	}

	private static FileHelper.OpenFileResult open(File f) throws Exception {
		FileHelper.OpenFileResult r = FileHelper.openFileDirectly(f, null, FileHelper.getFileType(f), false, true, null);
		assertEquals(1, r.result);
		return r;
	}

	private static void save(Object doc, File f) {
		BiffElement w = FileFormats.createWriter(0, f.getName());
		w.beginWriting();
		assertTrue(w.writeFile(doc, f, f.getAbsolutePath()));
		w.endWriting();
	}

	@Test
	public void xlsxSavesAndReopensWithItsCells() throws Exception {
		File out = file("saved.xlsx");
		save(open(FileHelperOpenTest.tinyXlsx()).binder.getWorkBook(), out);
		Sheet s = open(out).binder.getWorkBook().getSheetFromIndex(0);
		assertEquals("hello", String.valueOf(s.getCellValue(0, 0)));
		assertEquals(42.0, ((Number) s.getCellValue(0, 1)).doubleValue(), 0);
	}
}
