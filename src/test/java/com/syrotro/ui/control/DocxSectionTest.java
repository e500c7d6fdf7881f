package com.syrotro.ui.control;

import static org.junit.Assert.assertEquals;

import android.os.Looper;

import java.io.File;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import com.alibaba.android.dingtalkim.activities.ChatMsgActivity;
import com.alibaba.android.dingtalkim.activities.ChatMsgFilePickerTest;
import com.alibaba.taurus.docbiz.ui.GovDingDocActivityTest;
import com.syrotro.AppFrameActivity;
import com.syrotro.AppFrameActivityTest;
import com.syrotro.office.R;

import emo.main.MainApp;
import emo.text.handler.WpEditView;
import emo.wp.action.EditorControl;

/** A .docx of a chat saved from the office screen keeps its section: its page size and margins. */
@RunWith(RobolectricTestRunner.class)
public class DocxSectionTest {

    @After
    public void close() {
        if (MainApp.getInstance() != null) {
            MainApp.getInstance().dispose();
        }
        // the chat's file stands among the downloads of AppRuntime's Application, which later test classes share
        new File(unnamed.AppRuntime.getApplication().getFilesDir(), "margins.docx").delete();
    }

    private static WpEditView textView() {
        return ((EditorControl) MainApp.getInstance().getIControl()).getEditorView();
    }

    /**
     * LibreOffice's .docx (an A4 page with 2 cm margins) sent in a chat, opened from its bubble and switched to edit,
     * saved with the title bar's save button: the bubble opens it again with its text starting where it started.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @org.robolectric.annotation.Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void aDocxSavedKeepsItsMargins() throws Exception {
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        File file = new File(android.os.Environment.getExternalStorageDirectory(), "margins.docx");
        file.getParentFile().mkdirs();
        java.nio.file.Files.copy(DocxSectionTest.class.getResourceAsStream("/office/lo.docx"), file.toPath(),
                java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        ChatMsgActivity chat = ChatMsgFilePickerTest.sendInANewChat(file);
        AppFrameActivity frame = GovDingDocActivityTest.openFromBubble(chat, file.getName());
        frame.findViewById(R.id.title_bar_edit_phone).performClick();
        AppFrameActivityTest.png(frame.getWindow().getDecorView(), "office-docx-margins-opened");
        com.android.java.awt.Rectangle before = textView().modelToView(0, false);
        int toasts = ShadowToast.shownToastCount();
        frame.findViewById(R.id.title_bar_save_phone).performClick();
        for (int i = 0; i < 600 && ShadowToast.shownToastCount() == toasts; i++) {
            Thread.sleep(50);
            Shadows.shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("Saved", ShadowToast.getTextOfLatestToast());
        MainApp.getInstance().dispose();

        frame = GovDingDocActivityTest.openFromBubble(chat, file.getName());
        AppFrameActivityTest.png(frame.getWindow().getDecorView(), "office-docx-margins-reopened");
        assertEquals(before, textView().modelToView(0, false));
    }
}
