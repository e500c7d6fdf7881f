package com.syrotro.ui.control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Looper;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.io.File;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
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

/** A Word file of a chat in edit mode: a tap on its text gives the keyboard, and keys typed then go into the file. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class WordTapTypingTest {

    @After
    public void close() {
        if (MainApp.getInstance() != null) {
            MainApp.getInstance().dispose();
        }
        // the chat's files stand among the downloads of AppRuntime's Application, which later test classes share
        for (String name : new String[] {"typed.docx", "typed.doc", "second.docx", "page.docx", "second.doc", "page.doc"}) {
            new File(unnamed.AppRuntime.getApplication().getFilesDir(), name).delete();
        }
    }

    @Test
    public void wordsTypedAfterATapInADocxAreSaved() throws Exception {
        tapTypeSaveReopen("typed.docx", "/office/lo.docx");
    }

    @Test
    public void wordsTypedAfterATapInADocAreSaved() throws Exception {
        tapTypeSaveReopen("typed.doc", "/office/lo.doc");
    }

    /** The caret's blue (WPCaret's colour) pixels of the drawn editor in the column at r.x, over r's height. */
    private static int caretPixels(android.graphics.Bitmap shown, com.android.java.awt.Rectangle r) {
        int n = 0;
        for (int y = r.y; y < r.y + r.height; y++) {
            for (int x = r.x - 1; x <= r.x + 1; x++) {
                int c = shown.getPixel(x, y);
                n += android.graphics.Color.blue(c) > 150 && android.graphics.Color.red(c) < 80 ? 1 : 0;
            }
        }
        return n;
    }

    /**
     * LibreOffice's file sent in a chat and opened from its bubble, switched to edit: a tap after "Hello" shows the
     * keyboard and the caret there, " typed" on the keys of the window's focused view moves the caret after it, saved
     * with the title bar's Save; the bubble opens it again with "Hello typed from LibreOffice".
     */
    private void tapTypeSaveReopen(String name, String resource) throws Exception {
        ChatMsgActivity chat = sent(name, resource);
        AppFrameActivity frame = GovDingDocActivityTest.openFromBubble(chat, name);
        frame.findViewById(R.id.title_bar_edit_phone).performClick();
        WpEditView editor = ((EditorControl) MainApp.getInstance().getIControl()).getEditorView();
        int after = editor.getText().indexOf("Hello") + 5;
        com.android.java.awt.Rectangle at = editor.modelToView(after, false);
        View window = frame.getWindow().getDecorView();
        android.graphics.Bitmap before = ToolPanelsTest.shot(editor);
        tap(window, editor, at.x + 1, at.y + at.height / 2);
        AppFrameActivityTest.png(window, "office-" + name.replace('.', '-') + "-tapped");
        assertEquals(after, editor.getCaret().getDot());
        // the caret: a bar of its colour the line's height at the tapped place, which was not there before the tap
        assertTrue(caretPixels(ToolPanelsTest.shot(editor), at) - caretPixels(before, at) >= at.height * 2 / 3);
        assertTrue(Shadows.shadowOf((InputMethodManager) frame.getSystemService(android.content.Context.INPUT_METHOD_SERVICE))
                .isSoftInputVisible());
        for (KeyEvent key : KeyCharacterMap.load(KeyCharacterMap.VIRTUAL_KEYBOARD).getEvents(" typed".toCharArray())) {
            window.findFocus().dispatchKeyEvent(key);
        }
        com.android.java.awt.Rectangle typed = editor.modelToView(after + 6, false);
        assertTrue(typed.x > at.x && caretPixels(ToolPanelsTest.shot(editor), typed) >= typed.height * 2 / 3);
        String text = savedAndReopened(frame, chat, name);
        assertTrue(text, text.contains("Hello typed from LibreOffice"));
    }

    @Test
    public void wordsTypedAfterTapsOnTheSecondLineAndTheThirdParagraphOfADocxAreSaved() throws Exception {
        tapOnWordTypeSaveReopen("second.docx", "/office/lo-paragraphs.docx", "Second", "North ");
        close();
        tapOnWordTypeSaveReopen("page.docx", "/office/lo-paragraphs.docx", "Page", "Last ");
    }

    @Test
    public void wordsTypedAfterTapsOnTheSecondLineAndTheThirdParagraphOfADocAreSaved() throws Exception {
        tapOnWordTypeSaveReopen("second.doc", "/office/lo-paragraphs.doc", "Second", "North ");
        close();
        tapOnWordTypeSaveReopen("page.doc", "/office/lo-paragraphs.doc", "Page", "Last ");
    }

    /**
     * LibreOffice's file of three paragraphs sent in a chat and opened from its bubble, switched to edit: a tap a third
     * into the first letter of word puts the caret before word, typed goes in there on the keys of the window's focused
     * view, saved with the title bar's Save; the bubble opens it again with typed before word.
     */
    private void tapOnWordTypeSaveReopen(String name, String resource, String word, String typed) throws Exception {
        ChatMsgActivity chat = sent(name, resource);
        AppFrameActivity frame = GovDingDocActivityTest.openFromBubble(chat, name);
        frame.findViewById(R.id.title_bar_edit_phone).performClick();
        WpEditView editor = ((EditorControl) MainApp.getInstance().getIControl()).getEditorView();
        int start = editor.getText().indexOf(word);
        com.android.java.awt.Rectangle at = editor.modelToView(start, false);
        int x = at.x + (editor.modelToView(start + 1, false).x - at.x) / 3;
        View window = frame.getWindow().getDecorView();
        tap(window, editor, x, at.y + at.height / 2);
        assertEquals(start, editor.getCaret().getDot());
        for (KeyEvent key : KeyCharacterMap.load(KeyCharacterMap.VIRTUAL_KEYBOARD).getEvents(typed.toCharArray())) {
            window.findFocus().dispatchKeyEvent(key);
        }
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        AppFrameActivityTest.png(window, "office-" + name.replace('.', '-') + "-typed");
        String text = savedAndReopened(frame, chat, name);
        assertTrue(text, text.contains(typed + word));
    }

    /** A touch down and up on the window at the editor's point (x, y), as a finger taps it. */
    private static void tap(View window, WpEditView editor, int x, int y) {
        int[] in = new int[2];
        editor.getLocationInWindow(in);
        window.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, in[0] + x, in[1] + y, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, in[0] + x, in[1] + y, 0));
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    /** The test's resource as the file name of the external storage, sent in a new chat. */
    private ChatMsgActivity sent(String name, String resource) throws Exception {
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        File file = new File(android.os.Environment.getExternalStorageDirectory(), name);
        file.getParentFile().mkdirs();
        java.nio.file.Files.copy(getClass().getResourceAsStream(resource), file.toPath(),
                java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        return ChatMsgFilePickerTest.sendInANewChat(file);
    }

    /** The file saved with the title bar's Save, closed and opened again from the chat's bubble: its text then. */
    private static String savedAndReopened(AppFrameActivity frame, ChatMsgActivity chat, String name) throws Exception {
        int toasts = ShadowToast.shownToastCount();
        frame.findViewById(R.id.title_bar_save_phone).performClick();
        for (int i = 0; i < 600 && ShadowToast.shownToastCount() == toasts; i++) {
            Thread.sleep(50);
            Shadows.shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("Saved", ShadowToast.getTextOfLatestToast());
        MainApp.getInstance().dispose();

        GovDingDocActivityTest.openFromBubble(chat, name);
        return ((EditorControl) MainApp.getInstance().getIControl()).getEditorView().getText();
    }
}
