package emo.main;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The file reader's build steps, driven as MainApp drives them: the head of a file (264), then a
 * background step for each progress report (265), until the reader tells every part is built (261).
 */
@RunWith(RobolectricTestRunner.class)
public class FileReaderHandlerTest {

	/** The reader's thread and the screen go with the test (both are static). */
	@After
	public void close() {
		FileReaderHandler.getInstance().dispose();
		MainApp.getInstance().dispose();
	}

	/** A Word 97 document whose parts are built in the background with no view object ends in 261. */
	@Test
	public void aDocumentBuiltWithoutAViewEndsInAllBuilt() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		new MainApp(activity);
		File file = new File(activity.getFilesDir(), "lo.doc");
		Files.copy(getClass().getResourceAsStream("/office/lo.doc"), file.toPath(), StandardCopyOption.REPLACE_EXISTING);
		final boolean[] allBuilt = new boolean[1];
		final emo.sheet.SheetContext[] binder = new emo.sheet.SheetContext[1];
		Handler view = new Handler(Looper.getMainLooper(), msg -> {
			if (msg.what == 264) {
				binder[0] = ((FileHelper.OpenFileResultHead) msg.obj).binder;
			}
			if (msg.what == 264 || msg.what == 265) {
				FileReaderHandler.getInstance().readFileBackGround(binder[0], null);
			} else if (msg.what == 261) {
				allBuilt[0] = true;
			}
			return true;
		});
		FileReaderHandler.getInstance().readFile(activity, view, false, file.getName(), file.getAbsolutePath(), file, 3);
		for (int i = 0; i < 200 && !allBuilt[0]; i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(allBuilt[0]);
	}
}
