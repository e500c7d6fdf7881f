package com.syrotro.aexample;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.LinearLayout;

import java.io.File;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.alibaba.taurus.docbiz.ui.GovDingDocActivityTest;

import emo.main.MainApp;
import emo.text.style2.DocumentModel;
import emo.wp.action.EditorControl;

/**
 * The example screen opens the file of its PATH extra through the office facade (YozoApplication)
 * and its save button saves the document under the path typed in its path field (action 142).
 */
@RunWith(RobolectricTestRunner.class)
public class YozoCompViewExampleActivityTest {

    /** The document closes (MainApp is static); the screen is not destroyed: its onDestroy ends the process. */
    @After
    public void close() {
        if (MainApp.getInstance() != null) {
            MainApp.getInstance().dispose();
        }
    }

    private static String text() throws InterruptedException {
        DocumentModel doc = ((EditorControl) GovDingDocActivityTest.showsDocument().getIControl()).getEditorView().getDocument();
        return doc.getTextString(0, doc.getLength(0L)).trim();
    }

    @Test
    public void theExampleScreenOpensAFileAndSavesItAs() throws Exception {
        File memo = new File(RuntimeEnvironment.getApplication().getFilesDir(), "memo.docx");
        GovDingDocActivityTest.writeDocx(memo, "Meeting at nine");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), YozoCompViewExampleActivity.class);
        intent.putExtra("PATH", memo.getAbsolutePath());
        YozoCompViewExampleActivity screen = Robolectric.buildActivity(YozoCompViewExampleActivity.class, intent).setup().get();
        assertEquals("Meeting at nine", text());

        // the button bar: a spacer, open, close, save, the path field
        File copy = new File(memo.getParentFile(), "copy.docx");
        LinearLayout bar = (LinearLayout) screen.findViewById(100);
        ((EditText) bar.getChildAt(4)).setText(copy.getAbsolutePath());
        bar.getChildAt(3).performClick();
        // the save thread writes, then reports after a second at least: its report closes the save's dialog
        android.app.Dialog saving = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        for (int i = 0; i < 600 && saving.isShowing(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }

        screen.openFile(copy.getAbsolutePath());
        assertEquals("Meeting at nine", text());
    }
}
