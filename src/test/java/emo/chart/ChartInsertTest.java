package emo.chart;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.util.Vector;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Looper;

import com.android.java.awt.Rectangle;

import emo.cell.attr.ChartObject;
import emo.chart.axis.Axis;
import emo.chart.axis.ChartView;
import emo.chart.pie.DataLabel;
import emo.draw.shape.ShapeObject;
import emo.main.MainApp;
import emo.main.YozoApplication;
import emo.sheet.BasicRange;
import emo.sheet.DocumentManager;
import emo.ss.border.ChartInserter;
import emo.ss.model.Sheet;
import emo.ss.model.WorkBook;
import emo.text.font.DecoratedGraphics;
import emo.unit.UnitUtil;

/**
 * A chart in a new workbook (the frame's new file, as NewDocumentTest opens it): a table entered
 * in A1:D3 and selected, the sheet controller's insert-chart action (36, {type, subtype} as the
 * chart type panel numbers them: 0 column, 1 bar, 2 line, 3 pie; subtype 3 a 3-D column) makes the chart
 * shape, which paints through the office graphics the sheet view draws with; the type panel's action
 * 143 changes the type; a changed cell shows in the chart.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ChartInsertTest {

	/** The office facade, as the frame makes it (held: MainApp keeps it weakly). */
	private YozoApplication facade;

	private Activity activity;

	private WorkBook book;

	/**
	 * The screen closes its document and the book leaves the open documents (MainApp and
	 * DocumentManager are static: a later book of the same name would be found for this one's
	 * cells).
	 */
	@After
	public void close() {
		if (book != null)
			DocumentManager.removeBinder(book.getParent());
		MainApp.getInstance().dispose();
	}

	/** A new workbook with the table selected; the chart of the given kind inserted on it. */
	private ChartView insert(int type, int subType) throws Exception {
		return insert(type, subType, new String[][] {{"", "Q1", "Q2", "Q3"}, {"East", "10", "20", "30"}, {"West", "40", "25", "5"}});
	}

	/** A new workbook with the given table entered from A1 and selected; the chart inserted on it. */
	private ChartView insert(int type, int subType, String[][] table) throws Exception {
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		facade = new YozoApplication(activity, null);
		activity.setContentView(facade.getMainApp());
		File file = new File(activity.getFilesDir(), "Book1.xlsx");
		file.createNewFile();
		facade.openFile(null, "Book1.xlsx", file.getAbsolutePath(), false, 0, 1, null, -1, -1, false);
		shadowOf(Looper.getMainLooper()).idle();
		book = MainApp.getInstance().getActiveBinder().getWorkBook();
		Sheet s = book.getSheet();
		for (int r = 0; r < table.length; r++)
			for (int c = 0; c < table[r].length; c++)
				if (table[r][c].length() > 0)
					book.setValueAt(table[r][c], r, c, 0, null);
		Vector<BasicRange> range = new Vector<BasicRange>();
		range.add(new BasicRange(0, 0, table.length - 1, table[0].length - 1));
		s.setSelectVector(range, book.getActiveViewID(), false);
		facade.performActionEvent(36, new int[] {type, subType});
		ShapeObject[] shapes = s.getShapeModel().getCurrentObjects();
		assertEquals(1, shapes.length);
		// placed in the sheet view's pane, which the view's size gives (SheetLayout.layout)
		assertTrue(shapes[0].getWidth() > 0 && shapes[0].getHeight() > 0);
		return ((ChartObject) shapes[0].getContent()).prepareChart();
	}

	/** Paints the chart as its shape does (ChartObject.paint) in a 360 by 200 frame. */
	private Bitmap paint(ChartView chart) {
		Bitmap bitmap = Bitmap.createBitmap(360, 200, Bitmap.Config.ARGB_8888);
		DecoratedGraphics g = (DecoratedGraphics) DecoratedGraphics.create2(activity, new Canvas(bitmap), new Paint());
		chart.getApplicatinChart().paint(g, 0, 0, 360, 200, 0, -1, 1, 1, false, 0, false);
		return bitmap;
	}

	private static int count(Bitmap b, int colour) {
		return count(b, colour, 0, 0, b.getWidth(), b.getHeight());
	}

	/** The pixels of the colour in x0..x1 - 1, y0..y1 - 1. */
	private static int count(Bitmap b, int colour, int x0, int y0, int x1, int y1) {
		int n = 0;
		for (int x = x0; x < x1; x++)
			for (int y = y0; y < y1; y++)
				if (b.getPixel(x, y) == colour)
					n++;
		return n;
	}

	@Test
	public void insertsAChartOfTheSelection() throws Exception {
		ChartView chart = insert(0, 0);
		assertEquals(0, chart.getChartType());
		// a series a column (the table is wider than high), a point a row
		assertArrayEquals(new double[] {10, 40}, chart.getYValues()[0], 0);
		assertArrayEquals(new double[] {30, 5}, chart.getYValues()[2], 0);
		assertArrayEquals(new String[] {"East", "West"}, chart.getCategoryLabels()[0]);
	}

	/** A chart the sample-chart path inserts at 100, 100 sits there at 60% of 360 by 200. */
	@Test
	public void insertsAChartAtTheGivenPlace() throws Exception {
		insert(0, 0);
		Vector<BasicRange> range = new Vector<BasicRange>();
		range.add(new BasicRange(0, 0, 2, 3));
		ShapeObject shape = new ChartInserter(book.getSheet(), true, false, null).insertChartAt(range, 100, 100, 0);
		assertEquals(100, shape.getOriginX(), 0);
		assertEquals(100, shape.getOriginY(), 0);
		assertEquals((int) (360 * UnitUtil.pixelScale * 0.6), shape.getWidth(), 0);
		assertEquals((int) (200 * UnitUtil.pixelScale * 0.6), shape.getHeight(), 0);
	}

	@Test
	public void pieDrawsItsSlices() throws Exception {
		Bitmap b = paint(insert(3, 0));
		// East's slice (10 of 50) in the first series colour, beside its 10 by 10 legend key
		assertTrue(count(b, 0xff9999ff) > 1000);
	}

	/**
	 * Columns, bars and lines stand on the axes the plot area gives the data's ranges (columns: a
	 * value axis of 0 to 50, its pixels counted up from the plot's bottom; bars: the axes turned).
	 */
	@Test
	public void columnsBarsAndLinesDrawOnTheirAxes() throws Exception {
		ChartView chart = insert(0, 0);
		Bitmap b = paint(chart);
		// the value axis holds its numbers, which take their room left of the plot
		Vector<String> numbers = new Vector<String>();
		for (emo.chart.pie.DataLabel label : chart.getChartArea().getValueAxis(0).labels)
			numbers.add(label.text.trim());
		assertEquals(java.util.Arrays.asList("0", "10", "20", "30", "40", "50"), numbers);
		// Q1's columns, the first series colour: West's (40) reaches up to y 100, East's (10) not
		assertEquals(0xff9999ff, b.getPixel(210, 100));
		assertTrue(b.getPixel(75, 120) != 0xff9999ff);
		close();
		b = paint(insert(1, 0));
		// Q1's bars from the left: West's (40) reaches x 250, East's (10, at the bottom) not x 150
		assertEquals(0xff9999ff, b.getPixel(250, 71));
		assertTrue(b.getPixel(150, 142) != 0xff9999ff);
		close();
		// Q1's line (navy, its pixels half covered or more) from East's 10 to West's 40, well
		// beyond its legend sample
		int navy = navy(paint(insert(2, 0)));
		assertTrue(navy + "", navy > 150);
	}

	/** The pixels of the first line's colour (navy), half covered or more. */
	private static int navy(Bitmap b) {
		int navy = 0;
		for (int x = 0; x < b.getWidth(); x++)
			for (int y = 0; y < b.getHeight(); y++)
				if (b.getPixel(x, y) >>> 31 == 1 && Math.abs((b.getPixel(x, y) & 0xffffff) - 0x80) < 8)
					navy++;
		return navy;
	}

	/**
	 * The axes' labels stand beside their axes and are drawn there (the new chart's labels next to
	 * the axis): the value axis' numbers left of the plot, from the bottom up, each centred on its
	 * tick; the category names below the plot, left to right.
	 */
	@Test
	public void axisLabelsDrawBesideTheirAxes() throws Exception {
		ChartView chart = insert(0, 0);
		Bitmap b = paint(chart);
		Rectangle plot = chart.getChartArea().getPlotBounds();
		Axis values = chart.getChartArea().getValueAxis(0);
		int lastY = Integer.MAX_VALUE;
		for (DataLabel label : values.labels) {
			assertTrue(label.getX() + label.getWidth() <= plot.x);
			assertTrue(label.getY() < lastY);
			lastY = label.getY();
			assertEquals(values.valueToPixelDefault(label.value), label.getY() + label.getHeight() / 2, 1);
		}
		int lastX = plot.x - 1;
		for (DataLabel label : chart.getChartArea().getCategoryAxis(0).labels) {
			assertTrue(label.getY() >= plot.y + plot.height);
			assertTrue(label.getX() > lastX);
			lastX = label.getX();
		}
		// their text (black) left of the plot, and below the axis' ticks
		assertTrue(count(b, 0xff000000, 0, 0, plot.x, 200) > 20);
		assertTrue(count(b, 0xff000000, plot.x, plot.y + plot.height + 6, 360, 200) > 40);
	}

	/** A 3-D column chart (the column family's subtype 3) stands its columns on its 3-D value scale. */
	@Test
	public void threeDColumnsDraw() throws Exception {
		Bitmap b = paint(insert(0, 3));
		// West's Q1 column (40) is lit in the first series colour at y 130; above East's (10)
		// there is nothing
		assertEquals(0xff9999ff, b.getPixel(200, 130));
		assertEquals(0, b.getPixel(109, 130));
	}

	/** A cell of the range changed by the cell editor's commit (its recalculation marks the charts). */
	@Test
	public void followsAChangedCell() throws Exception {
		ChartView chart = insert(0, 0);
		book.setValueAt("90", 1, 1, 0, null);
		paint(chart);
		assertArrayEquals(new double[] {90, 40}, chart.getYValues()[0], 0);
	}

	/**
	 * A smooth line (16397 on) that joins its gaps (-196 at 2) over empty points, whose last value
	 * stands in the middle (10, -, 30, -) or at the end (10, -, -, 40), draws its joined
	 * segment from the first point as a straight line.
	 */
	@Test
	public void smoothLineJoinsAGapFromItsFirstPoint() throws Exception {
		String[][] middle = {{"", "Q1"}, {"A", "10"}, {"B", ""}, {"C", "30"}, {"D", ""}};
		String[][] end = {{"", "Q1"}, {"A", "10"}, {"B", ""}, {"C", ""}, {"D", "40"}};
		for (String[][] table : new String[][][] {middle, end}) {
			ChartView chart = insert(2, 0, table);
			emo.cell.attr.CellAttrUtil.setIntAttr(chart.editHelper, chart.chartIndex, 196608, -196, 2);
			for (int i = 0; i < chart.getYValues().length; i++)
				emo.cell.attr.CellAttrUtil.setSubOtherInt(chart.editHelper, chart.chartIndex, 655360, i, 16397, 1);
			int navy = navy(paint(chart));
			assertTrue(navy + "", navy > 150);
			if (table == middle)
				close();
		}
	}

	/**
	 * A chart shape's removal (ChartEditCommand, mode 0) undone, the chart then kept in another
	 * content cell of its shape, and redone: the chart leaves the cell its shape names.
	 */
	@Test
	public void aRemovedChartRedoesFromItsShapesCell() throws Exception {
		insert(0, 0);
		ShapeObject shape = book.getSheet().getShapeModel().getCurrentObjects()[0];
		ChartObject content = (ChartObject) shape.getContent();
		int old = shape.getEditorIndex();
		emo.chart.undo.ChartEditCommand edit = new emo.chart.undo.ChartEditCommand(book.getSheet(), shape, 0,
				MainApp.getActiveMediator());
		assertTrue(edit.undo());
		shape.setSolidContent(content);
		book.getSheet().getAuxSheet().modifyCellObject(48, old, null);
		assertTrue(edit.redo());
		assertEquals(null, book.getSheet().getAuxSheet().getCellObject(48, shape.getEditorIndex()));
	}

	@Test
	public void typeChanges() throws Exception {
		ChartView chart = insert(0, 0);
		facade.performActionEvent(143, new int[] {3, 0});
		assertEquals(3, chart.getChartType());
	}

	/** The columns x0..x1 - 1 in which a dark (text) pixel stands in y0..y1 - 1: their span. */
	private static int darkSpan(Bitmap b, int x0, int y0, int x1, int y1) {
		int first = -1, last = -1;
		for (int x = Math.max(x0, 0); x < Math.min(x1, b.getWidth()); x++)
			for (int y = Math.max(y0, 0); y < Math.min(y1, b.getHeight()); y++) {
				int p = b.getPixel(x, y);
				if ((p >>> 24) == 0xff && (p >> 16 & 0xff) < 0x80 && (p >> 8 & 0xff) < 0x80 && (p & 0xff) < 0x80) {
					if (first < 0)
						first = x;
					last = x;
				}
			}
		return first < 0 ? 0 : last - first + 1;
	}

	/**
	 * A label's letters stand one after the other (TextLayout.layoutSegment moves the pen on by
	 * each letter's width): the category name "West" below the plot takes most of its label's
	 * width, not one letter's.
	 */
	@Test
	public void labelLettersAdvance() throws Exception {
		ChartView chart = insert(0, 0);
		Bitmap b = paint(chart);
		DataLabel west = chart.getChartArea().getCategoryAxis(0).labels.get(1);
		assertEquals("West", west.text.trim());
		// below the axis line, which runs along the label's top, and above the frame's bottom line
		int span = darkSpan(b, west.getX(), west.getY() + 3, west.getX() + west.getWidth(),
				west.getY() + west.getHeight() * 3 / 4);
		assertTrue(span + " of " + west.getWidth(), span > west.getWidth() / 2);
	}

	/**
	 * A 3-D column chart's renderer labels its value axis (its DepthLabelLayout, whose labels turn
	 * through the chart's text object: ShapeTextObject.setText finds its paragraph) and draws them.
	 */
	@Test
	public void threeDChartLabelsItsValueAxis() throws Exception {
		ChartView chart = insert(0, 3);
		Bitmap b = paint(chart);
		Vector<String> numbers = new Vector<String>();
		int text = 0;
		for (DataLabel label : chart.getChartArea().getDepthAxis(1).labels) {
			numbers.add(label.text.trim());
			text += darkSpan(b, label.getX(), label.getY(), label.getX() + label.getWidth(), label.getY() + label.getHeight());
		}
		assertEquals(java.util.Arrays.asList("0", "10", "20", "30", "40", "50"), numbers);
		assertTrue(text > 10);
	}

	/**
	 * A 3-D bar chart (right-angle axes, as a new one has) whose category axis is turned off draws
	 * no line of it (black, along the wall's left edge at x 80) over the wall.
	 */
	@Test
	public void threeDChartLeavesOutATurnedOffCategoryAxis() throws Exception {
		ChartView chart = insert(1, 3);
		assertTrue(count(paint(chart), 0xff000000, 80, 0, 81, 200) > 150);
		chart.getChartArea().getDepthAxis(0).setVisible(false);
		assertTrue(count(paint(chart), 0xff000000, 80, 0, 81, 200) < 10);
	}

	private static java.util.List<String> texts(Axis axis) {
		java.util.List<String> texts = new java.util.ArrayList<String>();
		for (DataLabel label : axis.labels)
			texts.add(label.text.trim());
		return texts;
	}

	/**
	 * A 3-D column chart's category axis labels each category, its series axis each series; its
	 * labels' text objects leave the worksheet's cells alone (the sheet holds the table's rows only).
	 */
	@Test
	public void threeDChartLabelsItsCategoriesAndSeries() throws Exception {
		ChartView chart = insert(0, 3);
		paint(chart);
		assertEquals(java.util.Arrays.asList("East", "West"), texts(chart.getChartArea().getDepthAxis(0)));
		assertEquals(java.util.Arrays.asList("Q1", "Q2", "Q3"), texts(chart.getChartArea().getDepthAxis(4)));
		assertEquals(4, book.getSheet().getRowCount());
	}

	/**
	 * The workbook saved as .xlsx (the writer FileHelper's save picks) holds the chart in a chart part
	 * of the sheet's drawing, its series' values named; opened again, the sheet has the chart.
	 */
	@Test
	public void aChartSavesAsXlsx() throws Exception {
		insert(0, 0);
		File out = new File(activity.getCacheDir(), "chart.xlsx");
		app.fc.BiffElement writer = app.fc.FileFormats.createWriter(0, out.getName());
		writer.beginWriting();
		assertTrue(writer.writeFile(book, out, out.getAbsolutePath()));
		writer.endWriting();
		java.util.zip.ZipFile zip = new java.util.zip.ZipFile(out);
		String part = new String(zip.getInputStream(zip.getEntry("xl/charts/chart1.xml")).readAllBytes(), "UTF-8");
		zip.close();
		assertTrue(part.contains("<c:f>=B2:B3</c:f>"));
		Sheet reopened = emo.main.FileHelper.openFileDirectly(out, null, emo.main.FileHelper.getFileType(out), false, true, null)
				.binder.getWorkBook().getSheetFromIndex(0);
		assertTrue(reopened.getShapeModel().getAllObjects()[0].getContent() instanceof ChartObject);
	}
}
