package emo.ss.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;

import emo.main.MainApp;
import emo.main.YozoApplication;
import emo.sheet.BasicRange;
import emo.sheet.DocumentManager;
import emo.ss.model.Sheet;
import emo.ss.model.WorkBook;

/**
 * The spreadsheet screen as MainApp.showDocument builds it for a workbook (a SheetController on
 * the book, its sheet view in the office frame on the screen): laid out, activated and drawn, bold
 * (action 47) on the selection, an autoshape inserted (action 33), the screen closed.
 */
@RunWith(RobolectricTestRunner.class)
public class SheetScreenTest {

	/** The screen closes its document (MainApp is static: the next test starts without it). */
	@After
	public void close() {
		MainApp.getInstance().dispose();
	}

	@Test
	public void boldAndShapeThroughTheController() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		YozoApplication facade = new YozoApplication(activity, null);
		activity.setContentView(facade.getMainApp());
		WorkBook book = DocumentManager.createBinder("Book1.xlsx", 1, true).getWorkBook();
		SheetController control = new SheetController(activity, book, book.getBookID());
		MainApp.getInstance().addView(control.getView());
		Shadows.shadowOf(Looper.getMainLooper()).idle();
		control.refresh();
		control.getView().draw(new Canvas(Bitmap.createBitmap(320, 470, Bitmap.Config.ARGB_8888)));
		Sheet s = book.getSheet();
		Vector<BasicRange> range = new Vector<BasicRange>();
		range.add(new BasicRange(0, 0, 1, 1));
		s.setSelectVector(range, book.getActiveViewID(), false);
		control.actionEvent(47, Boolean.TRUE);
		assertTrue(s.getViewAttribute(1, 1).isBold);
		control.actionEvent(33, new int[] {0, 1, -1});
		assertEquals(1, s.getShapeModel().getCurrentObjects().length);
		control.dispose();
	}
}
