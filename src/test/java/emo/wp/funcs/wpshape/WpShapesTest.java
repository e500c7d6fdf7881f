package emo.wp.funcs.wpshape;

import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import android.app.Activity;

import emo.draw.shape.ShapeObject;
import emo.hit.editor.ObjectEditor;
import emo.i.effects.ShapeFillKit;
import emo.main.MainApp;
import emo.main.YozoApplication;
import emo.sheet.DocumentManager;
import emo.text.handler.WpEditView;
import emo.wp.action.EditorControl;

/**
 * Autoshapes in a new text document, as its editor (MainApp.showDocument's EditorControl) takes
 * the insert command (action 33: content type, shape type, variant).
 */
@RunWith(RobolectricTestRunner.class)
public class WpShapesTest {

	/** The office facade, as the office screen makes it (it makes MainApp; held: it keeps itself weakly). */
	private YozoApplication facade;

	/** The screen closes its document (MainApp is static: the next test starts without it). */
	@After
	public void close() {
		MainApp.getInstance().dispose();
	}

	/** A new text document in its editor, as the office screen opens one. */
	private EditorControl open() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		facade = new YozoApplication(activity, null);
		return new EditorControl(MainApp.getInstance(), DocumentManager.newDocument("new.docx"));
	}

	@Test
	public void insertShapeIntoText() {
		EditorControl control = open();
		WpEditView view = control.getEditorView();
		control.actionEvent(33, new int[] {0, 1, -1});
		ObjectEditor mediator = view.getMediator();
		ShapeObject[] selected = mediator.getSelectedObjects();
		assertEquals(1, selected.length);
		assertEquals(1, selected[0].getShapeType());
		// the shape is anchored in the text: the document holds it
		assertEquals(1, ((WPShapeModel) mediator.getModel()).getAllObjects().length);
	}

	/** The shape panel's fill colour (action 75) on the shape just inserted into the text. */
	@Test
	public void fillColourFromThePanel() {
		EditorControl control = open();
		control.actionEvent(33, new int[] {1, 1, -1});
		control.actionEvent(75, Integer.valueOf(0xFF00FF00));
		ShapeObject shape = control.getEditorView().getMediator().getSelectedObjects()[0];
		assertEquals(0x00FF00, ShapeFillKit.getFillColor(shape.getSheetData(), shape.getTypeCodeB(), shape.getSolidIndex()).getRGB() & 0xFFFFFF);
	}
}
