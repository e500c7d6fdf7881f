package com.syrotro.ui.control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.RectF;
import android.view.View;
import android.widget.FrameLayout;

import com.syrotro.IAppActionInterface;
import com.syrotro.office.R;
import com.syrotro.ui.widget.ColorPanel;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The font colour panel of a text document: it shows the colour the document reports (action 46,
 * index 2) and sends a newly picked colour with action 52; picking the shown colour again sends
 * nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class FontColorCtlTest {

	static class Document implements IAppActionInterface {
		final List<String> actions = new ArrayList<String>();

		public void performAction(int action, Object value) {
			actions.add(action + ":" + value);
		}

		public Object getActionValue(int actionId) {
			return actionId == 46 ? new Object[] {null, null, Integer.valueOf(Color.RED)} : null;
		}

		public void appViewCreated(int type) {
		}

		public void calculateCompleted(RectF rect) {
		}

		public void closeFile() {
		}

		public void createBitmap(Bitmap bitmap) {
		}

		public void onPGEndPlaying() {
		}

		public void openDownloadFile(String filePath) {
		}
	}

	@Test
	public void pickedColourIsSentOnce() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		ColorPanel panel = new ColorPanel(activity, null);
		panel.setId(R.id._color_panel);
		View red = new View(activity);
		red.setBackgroundColor(Color.RED);
		View blue = new View(activity);
		blue.setBackgroundColor(Color.BLUE);
		panel.addView(red);
		panel.addView(blue);
		FrameLayout page = new FrameLayout(activity);
		page.addView(panel);

		Document document = new Document();
		FontColorCtl ctl = new FontColorCtl(null, document, null, 1);
		ctl.setAttributes(R.layout._phone_panel_color_selector, page, null);
		assertTrue(red.isSelected());

		red.performClick();
		blue.performClick();
		blue.performClick();
		assertEquals("[52:" + Color.BLUE + "]", document.actions.toString());
		assertTrue(blue.isSelected());
	}
}
