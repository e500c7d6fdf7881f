package com.alibaba.taurus.docbiz.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.syrotro.office.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import unnamed.ResourceIds10;

/**
 * A PDF of a chat or a ding, opened with the Intent the document service sends: the government
 * PDF screen opens with the file and puts its watermark layer under the title bar; the
 * viewer's trial has ended, so it shows the non-cancelable "expired" notice and loads no page.
 */
@RunWith(RobolectricTestRunner.class)
public class GovDingPdfActivityTest {

    @Test
    public void aPdfOpensInTheGovernmentScreenWithItsWatermarkLayerAndTheTrialNotice() {
        // The Intent DocumentOpener sends for a PDF (ChatDocumentPreviewPluginTest follows the chat
        // up to it; GovDocManager is left alone here: it keeps its service across tests only while
        // the service registry does).
        Intent opened = new Intent(RuntimeEnvironment.getApplication(), GovDingPdfActivity.class)
                .putExtra("File_Name", "notice.pdf").putExtra("File_Path", "/sdcard/ding/notice.pdf").putExtra("Start_Type", 0);

        GovDingPdfActivity screen = Robolectric.buildActivity(GovDingPdfActivity.class, opened).setup().get();
        ViewGroup content = screen.findViewById(android.R.id.content);
        ImageView layer = (ImageView) content.getChildAt(content.getChildCount() - 1);
        assertEquals(screen.getResources().getDimensionPixelSize(ResourceIds10.DimenIds.title_bar_height),
                ((FrameLayout.LayoutParams) layer.getLayoutParams()).topMargin);

        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertNotNull(dialog);
        assertEquals(screen.getString(R.string.a0000_expired), shadowOf(dialog).getMessage().toString());
        assertFalse(shadowOf(dialog).isCancelable());
        assertNull(shadowOf((WebView) screen.findViewById(R.id.wb_pdf)).getLastLoadedUrl());
    }
}
