package emo.main;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import emo.fc.attr.BiffUtil;

/**
 * The clean-up service: started, it empties the office's temporary and PDF folders (nested folders
 * too) and leaves the rest of the storage alone.
 */
@RunWith(RobolectricTestRunner.class)
public class DeleteTempFileTest {

	@Test
	public void startingTheServiceEmptiesTheTemporaryFolders() throws Exception {
		File temp = write(new File(BiffUtil.getTempDir(), "sub/a.tmp"));
		File pdf = write(new File(SystemConfig.USER_PDF_PATH, "page1.pdf"));
		File kept = write(new File(SystemConfig.DEF_PATH, "kept.doc"));

		Robolectric.buildService(DeleteTempFile.class).create().startCommand(0, 1);

		assertFalse(temp.exists());
		assertFalse(temp.getParentFile().exists());
		assertFalse(pdf.exists());
		assertTrue(kept.exists());
	}

	private static File write(File f) throws Exception {
		f.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(f)) {
			out.write(1);
		}
		assertTrue(f.exists());
		return f;
	}
}
