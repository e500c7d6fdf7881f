package emo.wp.action;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import emo.main.MainApp;
import emo.sheet.DocumentManager;
import emo.text.handler.WpEditView;

/**
 * A new text document as the program makes one (a kind-1 sheet of a new binder) opens in the
 * editor MainApp.showDocument builds, and the keyboard's edit calls change its text.
 */
@RunWith(RobolectricTestRunner.class)
public class WpEditingTest {

	private EditorControl open() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		return new EditorControl(new MainApp(activity), DocumentManager.newDocument("new.docx"));
	}

	@Test
	public void typeUndoRedo() {
		EditorControl control = open();
		WpEditView view = control.getEditorView();
		EditHelper.insertText("Hello", view, true, true);
		assertEquals("Hello\r", view.getText());
		control.actionEvent(29, null);
		assertEquals("\r", view.getText());
		control.actionEvent(30, null);
		assertEquals("Hello\r", view.getText());
	}
}
