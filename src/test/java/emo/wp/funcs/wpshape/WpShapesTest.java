package emo.wp.funcs.wpshape;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import android.app.Activity;
import android.os.Looper;

import android.view.MotionEvent;

import emo.draw.shape.ShapeObject;
import emo.hit.editor.ObjectEditor;
import emo.i.effects.ShapeFillKit;
import emo.main.MainApp;
import emo.main.YozoApplication;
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

	/**
	 * A new text document the frame opened through the facade (an empty file: the blank
	 * template), in the editor MainApp.showDocument builds (its shapes are the active ones).
	 */
	private EditorControl open() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		facade = new YozoApplication(activity, null);
		File file = new File(activity.getFilesDir(), "Doc1.docx");
		try {
			file.createNewFile();
		} catch (java.io.IOException e) {
			throw new AssertionError(e);
		}
		facade.openFile(null, "Doc1.docx", file.getAbsolutePath(), false, 0, 1, null, -1, -1, false);
		shadowOf(Looper.getMainLooper()).idle();
		return (EditorControl) MainApp.getInstance().getIControl();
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

	/**
	 * Two shapes in the text: each keeps its own index in the document (the second does not
	 * take the first's), and the editor's move (the undo kit's moveShapes, its text-document
	 * edit) moves the first.
	 */
	@Test
	public void twoShapesAndMove() {
		EditorControl control = open();
		ObjectEditor mediator = control.getEditorView().getMediator();
		control.actionEvent(33, new int[] {0, 1, -1});
		ShapeObject a = mediator.getSelectedObjects()[0];
		control.actionEvent(33, new int[] {0, 3, -1});
		ShapeObject b = mediator.getSelectedObjects()[0];
		ShapeObject[] all = ((WPShapeModel) mediator.getModel()).getAllObjects();
		assertEquals(2, all.length);
		assertSame(a, all[0]);
		assertSame(b, all[1]);
		float x = a.getX(), y = a.getY();
		mediator.fireUndoableEditUpdate(mediator.getUndoEditKit().moveShapes(mediator, new ShapeObject[] {a}, 50, 20, 0), null);
		assertEquals(x + 50, a.getX(), 0.01);
		assertEquals(y + 20, a.getY(), 0.01);
	}

	/**
	 * Select all takes the shapes on the page (the page's shape columns); grouped, they become one
	 * group in the document (the text's own group edit) that holds both; ungrouped, both are back.
	 */
	@Test
	public void selectAllGroupUngroup() {
		EditorControl control = open();
		ObjectEditor mediator = control.getEditorView().getMediator();
		control.actionEvent(33, new int[] {0, 1, -1});
		control.actionEvent(33, new int[] {0, 3, -1});
		mediator.selectAll();
		assertEquals(2, mediator.getSelectedObjects().length);
		mediator.setGroup();
		ShapeObject[] all = ((WPShapeModel) mediator.getModel()).getAllObjects();
		assertEquals(1, all.length);
		assertEquals(2, all[0].getChildShapes().length);
		mediator.setUnGroup();
		assertEquals(2, ((WPShapeModel) mediator.getModel()).getAllObjects().length);
	}

	/** The order list's "to the back" (action 108, 3) puts the selected shape first in the document's layers. */
	@Test
	public void orderFromThePanel() {
		EditorControl control = open();
		ObjectEditor mediator = control.getEditorView().getMediator();
		control.actionEvent(33, new int[] {0, 1, -1});
		control.actionEvent(33, new int[] {0, 3, -1});
		ShapeObject b = mediator.getSelectedObjects()[0];
		control.actionEvent(108, Integer.valueOf(3));
		assertSame(b, ((WPShapeModel) mediator.getModel()).getAllObjects()[0]);
	}


	/** A tap on the text view (its touches, the view's mouse handler) on the shape selects it; one beside it does not. */
	@Test
	public void tapSelectsTheShapeUnderIt() {
		EditorControl control = open();
		facade.setViewMode(1);
		WpEditView view = control.getEditorView();
		ObjectEditor mediator = view.getMediator();
		control.actionEvent(33, new int[] {0, 1, -1});
		ShapeObject shape = mediator.getSelectedObjects()[0];
		mediator.fireUndoableEditUpdate(mediator.getUndoEditKit().moveShapes(mediator, new ShapeObject[] {shape},
				150 - shape.getX(), 120 - shape.getY(), 0), null);
		mediator.deSelectAll();
		float zoom = view.getZoom();
		tap(view, 500 * zoom, 500 * zoom);
		assertNull(mediator.getSelectedObjects());
		tap(view, 230 * zoom, 200 * zoom);
		assertSame(shape, mediator.getSelectedObjects()[0]);
	}

	/**
	 * A rectangle LibreOffice writes into a .docx (a wps shape with its VML fallback, the one this
	 * reader reads) is anchored in the text by its column in the document's shape row, the page's
	 * shapes (the taps' targets) hold it.
	 */
	@Test
	public void aLibreOfficeDocxRectangleIsAnchoredInItsPage() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		facade = new YozoApplication(activity, null);
		File file = new File(activity.getFilesDir(), "shape.docx");
		writeLibreOfficeRectangle(file);
		facade.openFile(null, "shape.docx", file.getAbsolutePath(), false, 0, 1, null, -1, -1, false);
		// the file is read on the reader's thread
		for (int i = 0; i < 600 && MainApp.getInstance().getIControl() == null; i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		WpEditView view = ((EditorControl) MainApp.getInstance().getIControl()).getEditorView();
		ShapeObject[] all = ((WPShapeModel) view.getMediator().getModel()).getAllObjects();
		assertEquals(1, all.length);
		emo.text.style2.DocumentModel doc = view.getDocument();
		long anchor = view.getText().indexOf('\b');
		assertEquals(all[0].getGroupIndex(), emo.wp.model.AttrStyleManager.getAutoshape(doc.getLeaf(anchor).getAttributes()));
		java.util.List<Integer> page = ((emo.wp.layout.PageLayout) emo.wp.layout.TextLayout.getPageByIndex(view, 0, false)).collectShapes(null);
		assertEquals(java.util.Collections.singletonList(all[0].getGroupIndex()), page);
	}

	/** A picture shape (type 75) in a .docx's VML takes the crop its image data gives (a quarter off the bottom). */
	@Test
	public void aVmlPictureTakesItsImageDataCrop() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		facade = new YozoApplication(activity, null);
		File file = new File(activity.getFilesDir(), "picture.docx");
		String ns = "http://schemas.openxmlformats.org/";
		try (java.util.zip.ZipOutputStream zip = new java.util.zip.ZipOutputStream(new java.io.FileOutputStream(file))) {
			String[][] parts = {
				{"[Content_Types].xml", "<Types xmlns=\"" + ns + "package/2006/content-types\"><Default Extension=\"rels\" "
					+ "ContentType=\"application/vnd.openxmlformats-package.relationships+xml\"/><Default Extension=\"xml\" "
					+ "ContentType=\"application/xml\"/><Override PartName=\"/word/document.xml\" ContentType=\"application/"
					+ "vnd.openxmlformats-officedocument.wordprocessingml.document.main+xml\"/></Types>"},
				{"_rels/.rels", "<Relationships xmlns=\"" + ns + "package/2006/relationships\"><Relationship Id=\"rId1\" Type=\""
					+ ns + "officeDocument/2006/relationships/officeDocument\" Target=\"word/document.xml\"/></Relationships>"},
				{"word/document.xml", "<w:document xmlns:w=\"" + ns + "wordprocessingml/2006/main\" xmlns:v=\"urn:schemas-"
					+ "microsoft-com:vml\" xmlns:o=\"urn:schemas-microsoft-com:office:office\"><w:body><w:p><w:r><w:pict><v:shape "
					+ "type=\"#_x0000_t75\" style=\"width:100pt;height:50pt\"><v:imagedata cropbottom=\"0.25\" o:title=\"\"/>"
					+ "</v:shape></w:pict></w:r></w:p></w:body></w:document>"}};
			for (String[] part : parts) {
				zip.putNextEntry(new java.util.zip.ZipEntry(part[0]));
				zip.write(part[1].getBytes("UTF-8"));
			}
		}
		facade.openFile(null, "picture.docx", file.getAbsolutePath(), false, 0, 1, null, -1, -1, false);
		for (int i = 0; i < 600 && MainApp.getInstance().getIControl() == null; i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		WpEditView view = ((EditorControl) MainApp.getInstance().getIControl()).getEditorView();
		ShapeObject[] all = ((WPShapeModel) view.getMediator().getModel()).getAllObjects();
		assertEquals(1, all.length);
		assertEquals(25f, ((emo.image.Picture) all[0].getContent()).getCropBottom(), 0.01f);
	}

	/** A .docx with LibreOffice's rectangle (113.4pt by 56.7pt, fill #729fcf, 28.35pt right of the column and 14.2pt
	 * below its paragraph's top, a wps shape with its VML fallback) between the paragraphs "Before" and "After". */
	public static void writeLibreOfficeRectangle(File file) throws java.io.IOException {
		String ns = "http://schemas.openxmlformats.org/";
		try (java.util.zip.ZipOutputStream zip = new java.util.zip.ZipOutputStream(new java.io.FileOutputStream(file))) {
			String[][] parts = {
				{"[Content_Types].xml", "<Types xmlns=\"" + ns + "package/2006/content-types\"><Default Extension=\"rels\" "
					+ "ContentType=\"application/vnd.openxmlformats-package.relationships+xml\"/><Default Extension=\"xml\" "
					+ "ContentType=\"application/xml\"/><Override PartName=\"/word/document.xml\" ContentType=\"application/"
					+ "vnd.openxmlformats-officedocument.wordprocessingml.document.main+xml\"/></Types>"},
				{"_rels/.rels", "<Relationships xmlns=\"" + ns + "package/2006/relationships\"><Relationship Id=\"rId1\" Type=\""
					+ ns + "officeDocument/2006/relationships/officeDocument\" Target=\"word/document.xml\"/></Relationships>"},
				{"word/document.xml", "<w:document xmlns:w=\"" + ns + "wordprocessingml/2006/main\" xmlns:mc=\"" + ns
					+ "markup-compatibility/2006\" xmlns:v=\"urn:schemas-microsoft-com:vml\" xmlns:w10=\"urn:schemas-microsoft-com:"
					+ "office:word\" xmlns:wp=\"" + ns + "drawingml/2006/wordprocessingDrawing\" xmlns:a=\"" + ns + "drawingml/2006/"
					+ "main\" xmlns:wps=\"http://schemas.microsoft.com/office/word/2010/wordprocessingShape\"><w:body><w:p><w:r>"
					+ "<w:t>Before</w:t></w:r></w:p><w:p><w:r><mc:AlternateContent><mc:Choice Requires=\"wps\"><w:drawing>"
					+ "<wp:anchor behindDoc=\"0\" relativeHeight=\"2\"><wp:positionH relativeFrom=\"column\"><wp:posOffset>360045"
					+ "</wp:posOffset></wp:positionH><wp:positionV relativeFrom=\"paragraph\"><wp:posOffset>180340</wp:posOffset>"
					+ "</wp:positionV><wp:extent cx=\"1440180\" cy=\"720090\"/><wp:wrapNone/><wp:docPr id=\"1\" name=\"Shape1\"/>"
					+ "<a:graphic><a:graphicData uri=\"http://schemas.microsoft.com/office/word/2010/wordprocessingShape\"><wps:wsp>"
					+ "<wps:spPr><a:prstGeom prst=\"rect\"/></wps:spPr><wps:bodyPr/></wps:wsp></a:graphicData></a:graphic>"
					+ "</wp:anchor></w:drawing></mc:Choice><mc:Fallback><w:pict><v:rect style=\"position:absolute;margin-left:28.35pt;"
					+ "margin-top:14.2pt;width:113.4pt;height:56.7pt\" fillcolor=\"#729fcf\" strokecolor=\"#3465a4\"><w10:wrap "
					+ "type=\"none\"/></v:rect></w:pict></mc:Fallback></mc:AlternateContent></w:r><w:r><w:t>After</w:t></w:r></w:p>"
					+ "</w:body></w:document>"}};
			for (String[] part : parts) {
				zip.putNextEntry(new java.util.zip.ZipEntry(part[0]));
				zip.write(part[1].getBytes("UTF-8"));
			}
		}
	}

	private static void tap(WpEditView view, float x, float y) {
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, x, y, 0));
	}
}
