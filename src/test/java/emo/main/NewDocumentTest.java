package emo.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;

import android.app.Activity;
import android.os.Looper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import emo.text.handler.WpEditView;
import emo.wp.action.EditHelper;
import emo.wp.action.EditorControl;

/**
 * The frame's new document (AppFrameActivity.openFile with a create action: an empty file opened
 * as new through the facade's openFile): the file reader opens the blank template of its kind
 * from the assets (template/excel/03.xlt, template/word/06.dot) and MainApp shows it.
 */
@RunWith(RobolectricTestRunner.class)
public class NewDocumentTest {

	/** The office facade, as the frame makes it (held: MainApp keeps it weakly). */
	private YozoApplication facade;

	/** The screen closes its document (MainApp is static: the next test starts without it). */
	@After
	public void close() {
		MainApp.getInstance().dispose();
	}

	private MainApp openNew(String name) throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		facade = new YozoApplication(activity, null);
		File file = new File(activity.getFilesDir(), name);
		file.createNewFile();
		facade.openFile(null, name, file.getAbsolutePath(), true, 0, 1, null, -1, -1, false);
		shadowOf(Looper.getMainLooper()).idle();
		return MainApp.getInstance();
	}

	@Test
	public void newWorkbookOpensFromItsTemplate() throws Exception {
		MainApp app = openNew("Book1.xlsx");
		assertEquals(0, MainApp.getApplicationType());
		assertTrue(app.getActiveBinder().getWorkBook().getSheetCount() >= 1);
	}

	@Test
	public void newTextDocumentOpensFromItsTemplate() throws Exception {
		MainApp app = openNew("Doc1.docx");
		assertEquals(1, MainApp.getApplicationType());
		// the blank document takes text
		WpEditView view = ((EditorControl) app.getIControl()).getEditorView();
		EditHelper.insertText("Hello", view, true, true);
		assertEquals("Hello\r", view.getText());
	}
}
