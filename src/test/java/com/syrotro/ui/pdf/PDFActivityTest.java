package com.syrotro.ui.pdf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.AlertDialog;
import android.content.Intent;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;

import com.syrotro.office.R;

/**
 * Opening a PDF after the end date of SystemConfig's trial: the viewer shows the non-cancelable
 * "expired" prompt, does not read its file and loads no page.
 */
@RunWith(RobolectricTestRunner.class)
public class PDFActivityTest {

	@Test
	public void expiredTrialShowsPromptAndLoadsNothing() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), PDFActivity.class);
		intent.putExtra("File_Path", "/sdcard/report.pdf");
		PDFActivity activity = Robolectric.buildActivity(PDFActivity.class, intent).setup().get();

		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertNotNull(dialog);
		assertEquals(activity.getString(R.string.a0000_expired),
				Shadows.shadowOf(dialog).getMessage().toString());
		assertFalse(Shadows.shadowOf(dialog).isCancelable());
		WebView page = (WebView) activity.findViewById(R.id.wb_pdf);
		assertNull(Shadows.shadowOf(page).getLastLoadedUrl());
	}
}
