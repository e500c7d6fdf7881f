package emo.ss.g.sheetview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import android.app.Activity;
import android.content.Context;

import com.android.java.awt.Point;

import app.text.warp.ResizeUtil;
import emo.draw.shape.ShapeObject;
import emo.hit.control.ShapeRotator;
import emo.draw.shape.ShapeGroup;
import emo.layout.StyleDispatcher;
import emo.i.effects.LineAttr;
import emo.i.effects.ShadowEffects;
import emo.i.effects.ShapeFillKit;
import emo.i.geom.TextArtShape;
import emo.main.MainApp;
import emo.text.handler.WpEditView;
import emo.wp.action.EditHelper;
import emo.wp.action.ShapeTextObject;
import emo.main.YozoApplication;
import emo.sheet.AuxSheet;
import emo.sheet.DocumentManager;
import emo.sheet.SheetData2;
import emo.ss.model.WorkBook;
import emo.ss.view.SheetController;
import emo.ss.view.SheetView;
import emo.unit.UnitUtil;
import unnamed.Point2D;

/**
 * Autoshapes on a new workbook's sheet through the sheet's shape mediator, joined as the sheet view
 * joins it (SheetView.addSheetObjectView: an object view registered with the mediator, a child of
 * the sheet view): the insert command's addNewShape, the editor's move, the handle resize, the
 * tap's hit test, group/ungroup and the arrange order.
 */
@RunWith(RobolectricTestRunner.class)
public class SheetShapesTest {

	private ObjectManager shapes;
	private SheetCommentMediator mediator;
	private SheetObjectView objectView;
	private WorkBook book;
	/** The office facade, as the office screen makes it (held: it keeps itself weakly). */
	private YozoApplication facade;

	/** The screen closes its document (MainApp is static: the next test starts without it). */
	@After
	public void close() {
		MainApp.getInstance().dispose();
	}

	@Before
	public void openSheet() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		facade = new YozoApplication(activity, null);
		Context ctx = activity;
		book = DocumentManager.createBinder("shapes.xlsx", 1, true).getWorkBook();
		shapes = book.getSheet().getShapeModel();
		mediator = new SheetCommentMediator(shapes);
		objectView = new SheetObjectView(ctx, mediator, false);
		mediator.registerView(objectView);
		SheetView sheetView = new SheetView(ctx, book, 0, 0);
		sheetView.resetLayoutCache(true, 0, 0);
		sheetView.addView(objectView);
		// the touch that reaches the drawing canvas gives it the focus
		objectView.setFocusableInTouchMode(true);
		objectView.requestFocus();
	}

	/**
	 * Inserts a rectangle (shape type 1; first value 0, the group InsertAutoshapeCtl's first buttons
	 * send) through the insert command and moves it to (x, y); it is the selection.
	 */
	private ShapeObject rectangle(float x, float y) {
		mediator.addNewShape(0, 1, -1);
		ShapeObject[] selected = mediator.getSelectedObjects();
		assertEquals(1, selected.length);
		mediator.fireUndoableEditUpdate(mediator.getUndoEditKit().moveShapes(mediator, selected,
				x - selected[0].getX(), y - selected[0].getY(), 0), null);
		return selected[0];
	}

	@Test
	public void insertMoveResize() {
		ShapeObject rect = rectangle(100, 50);
		ShapeObject[] layer = shapes.getCurrentObjects();
		assertEquals(1, layer.length);
		assertSame(rect, layer[0]);
		assertEquals(1, rect.getShapeType());
		assertEquals(100f, rect.getX(), 0.01);
		assertEquals(50f, rect.getY(), 0.01);
		assertEquals(UnitUtil.dpi, rect.getWidth(), 0.01);

		// the bottom-right handle (1) dragged to (300, 250), as the touch handler's resize drives it
		ResizeUtil resize = ResizeUtil.getInstance();
		resize.init(shapes, mediator.getView(), 1, 1, new Point2D.Double(0, 0), false);
		resize.setHandle(1, rect, new ShapeObject[] {rect});
		resize.resizeTo(rect, new ShapeObject[] {rect}, new Point2D.Double(300, 250));
		resize.applyTransform(new ShapeObject[] {rect}, 0);
		assertEquals(100f, rect.getX(), 0.01);
		assertEquals(200f, rect.getWidth(), 0.01);
		assertEquals(200f, rect.getHeight(), 0.01);
	}

	@Test
	public void tapHitsTheShapeUnderIt() {
		ShapeObject rect = rectangle(100, 50);
		mediator.deSelectAll();
		assertSame(rect, objectView.getMouseEvent().getContainState(new Point(180, 130)).getPrimary());
		assertNull(objectView.getMouseEvent().getContainState(new Point(400, 400)).getPrimary());
	}

	@Test
	public void groupUngroupAndOrder() {
		ShapeObject a = rectangle(0, 0);
		ShapeObject b = rectangle(300, 0);
		mediator.changePosition(3, new ShapeObject[] {b});
		assertSame(b, shapes.getCurrentObjects()[0]);

		mediator.selectAll();
		mediator.setGroup();
		ShapeObject[] layer = shapes.getCurrentObjects();
		assertEquals(1, layer.length);
		assertTrue(layer[0].isGroup());

		mediator.setUnGroup();
		layer = shapes.getCurrentObjects();
		assertEquals(2, layer.length);
		assertTrue(layer[0] == a || layer[1] == a);
	}

	/**
	 * An ellipse (3), a right arrow (13), a line (20) and a straight connector (32) through the
	 * insert command: each is selected with its type; the ellipse's outline comes from its
	 * template (its bounds' corner is outside it, its centre inside).
	 */
	@Test
	public void insertEllipseArrowLineConnector() {
		int[] types = {3, 13, 20, 32};
		for (int type : types) {
			mediator.addNewShape(0, type, -1);
			assertEquals(type, mediator.getSelectedObjects()[0].getShapeType());
		}
		assertEquals(4, shapes.getCurrentObjects().length);
		ShapeObject ellipse = shapes.getCurrentObjects()[0];
		mediator.fireUndoableEditUpdate(mediator.getUndoEditKit().moveShapes(mediator,
				new ShapeObject[] {ellipse}, 400 - ellipse.getX(), 400 - ellipse.getY(), 0), null);
		mediator.deSelectAll();
		assertSame(ellipse, objectView.getMouseEvent().getContainState(new Point(448, 448)).getPrimary());
		assertNull(objectView.getMouseEvent().getContainState(new Point(402, 402)).getPrimary());
	}

	/**
	 * The rotation handle's drag (ShapeRotator, as the touch handler drives it): a sweep from
	 * above the centre to its right turns a new shape a quarter clockwise.
	 */
	@Test
	public void rotateByTheHandle() {
		ShapeObject rect = rectangle(100, 50);
		float cx = rect.getX() + rect.getWidth() / 2, cy = rect.getY() + rect.getHeight() / 2;
		new ShapeRotator().rotate(new Point2D.Double(cx, cy - 60), new Point2D.Double(cx + 60, cy), rect, mediator.getView());
		assertEquals(90f, rect.getRotation(), 0.01);
	}

	/**
	 * A diagram's layout (StyleDispatcher, as the document readers apply it to a read diagram):
	 * the root group keeps its layout kind in 16437 (27, a row of turned columns, as
	 * DiagramImporter.buildDiagram stores it) and its nodes as sub-children; the layout puts the
	 * three nodes side by side across the root's width, each turned a quarter.
	 */
	@Test
	public void diagramLayout() {
		ShapeObject[] nodes = {rectangle(0, 0), rectangle(0, 0), rectangle(0, 0)};
		ShapeGroup root = new ShapeGroup(nodes[0].getSheet());
		root.setOther16437(27);
		root.setSubChildIds(new int[] {nodes[0].getId(), nodes[1].getId(), nodes[2].getId()});
		root.setBounds3(0, 0, 315, 100);
		StyleDispatcher.apply(root);
		for (int i = 0; i < 3; i++) {
			assertEquals(-90f, nodes[i].getRotation(), 0.01);
			assertEquals(i * 107.5f, nodes[i].getX(), 0.01);
			assertEquals(100f, nodes[i].getWidth(), 0.01);
		}
	}

	/**
	 * A grid diagram (layout kind 18) in a shape narrower than one cell: its nodes stand in one
	 * column, one under the other.
	 */
	@Test
	public void narrowGridDiagramLaysOutOneColumn() {
		ShapeObject[] nodes = {rectangle(0, 0), rectangle(0, 0), rectangle(0, 0)};
		ShapeGroup root = new ShapeGroup(nodes[0].getSheet());
		root.setOther16437(18);
		root.setSubChildIds(new int[] {nodes[0].getId(), nodes[1].getId(), nodes[2].getId()});
		root.setBounds3(0, 0, 5, 300);
		StyleDispatcher.apply(root);
		for (int i = 1; i < 3; i++) {
			assertEquals(nodes[0].getX(), nodes[i].getX(), 0.01);
			assertTrue(nodes[i].getY() > nodes[i - 1].getY());
		}
	}

	/**
	 * Word art as the drawing readers make it (SheetDrawingReader: a TextArtShape of the art type
	 * over the sheet, in a shape of content type 2; its text as ShapeLoader and VmlShapeParser set
	 * it) takes its plain-text template (136) and joins the sheet's shapes through the editor.
	 */
	@Test
	public void wordArt() {
		AuxSheet sheet = rectangle(0, 0).getSheet();
		TextArtShape art = new TextArtShape(null, sheet, 1);
		art.setText4("Hello");
		ShapeObject shape = new ShapeObject(sheet, 2, art, null, null);
		mediator.addBean(shape);
		assertEquals(136, shape.getShapeType());
		assertSame(shape, shapes.getCurrentObjects()[1]);
	}

	/**
	 * Word art sized to its text (its width and height read, no outline drawn yet) and then copied:
	 * the copy draws its text.
	 */
	@Test
	public void copiedWordArtDrawsItsText() {
		AuxSheet sheet = rectangle(0, 0).getSheet();
		TextArtShape art = new TextArtShape(null, sheet, 1);
		art.setText4("Hello");
		art.updateBounds();
		TextArtShape copy = (TextArtShape) art.clone(sheet, 0, sheet, 0, 0);
		assertNotNull(copy.buildOutline());
	}

	/**
	 * The shape panels' actions through the sheet's controller (as the screen's frame passes them
	 * on): fill colour (75), line colour (81), the line style grid's dash (83) and a shadow preset
	 * (85) on the shape the insert command (33) put in.
	 */
	@Test
	public void fillLineAndShadowFromThePanels() {
		SheetController control = new SheetController(objectView.getContext(), book, book.getBookID());
		control.actionEvent(33, new int[] {1, 1, -1});
		control.actionEvent(75, Integer.valueOf(0xFFFF0000));
		control.actionEvent(81, Integer.valueOf(0xFF0000FF));
		control.actionEvent(83, Integer.valueOf(2));
		ShapeObject shape = control.getSheetView().getMediator().getSelectedObjects()[0];
		SheetData2 data = shape.getSheetData();
		assertFalse(ShadowEffects.isShadowEnabled(data, shape.getTypeCodeD(), shape.getThreeDAttrIndex()));
		control.actionEvent(85, Integer.valueOf(1));
		assertEquals(0xFF0000, ShapeFillKit.getFillColor(data, shape.getTypeCodeB(), shape.getSolidIndex()).getRGB() & 0xFFFFFF);
		assertEquals(0x0000FF, ShapeFillKit.getFillColor(data, shape.getTypeCodeB(), shape.getLineFillAttrIndex()).getRGB() & 0xFFFFFF);
		assertEquals(2, LineAttr.getDashStyle(data, shape.getTypeCodeC(), shape.getLineAttrIndex()));
		assertTrue(ShadowEffects.isShadowEnabled(data, shape.getTypeCodeD(), shape.getThreeDAttrIndex()));
	}

	/** A text shape on the sheet (text type 12) keeps the width it is fitted to when its text height is read. */
	@Test
	public void sheetTextHeightKeepsTheWidth() {
		mediator.addNewShape(7, 1, -1);
		ShapeObject shape = mediator.getSelectedObjects()[0];
		assertEquals(12, ((ShapeTextObject) shape.getContent()).getComponentType());
		shape.setAutoWidth(100);
		assertTrue(shape.getTextHeight() < Float.MAX_VALUE);
		assertEquals(100f, shape.getTextWidth(), 0.01);
	}

	/**
	 * Text typed into a shape with text (content type 7): the copy menu's
	 * edit button starts its edit (the view's beginEdit), the keyboard types into the shape's text
	 * editor, the edit ends.
	 */
	@Test
	public void textInAShape() {
		mediator.addNewShape(7, 1, -1);
		ShapeObject shape = mediator.getSelectedObjects()[0];
		objectView.beginEdit();
		assertTrue(objectView.isEditing());
		WpEditView text = ((ShapeTextObject) shape.getContent()).getEditorView();
		EditHelper.insertText("Hello", text, true, true);
		objectView.stopEdit();
		assertEquals("Hello\r", text.getText());
	}
}
