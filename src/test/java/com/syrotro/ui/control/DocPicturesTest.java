package com.syrotro.ui.control;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.ViewGroup;

import java.io.File;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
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
import emo.wp.funcs.wpshape.WPShapeModel;

/** A .doc of a chat given a picture at the caret and a gallery shape, saved from the title bar and opened again. */
@RunWith(RobolectricTestRunner.class)
public class DocPicturesTest {

    @After
    public void close() {
        if (MainApp.getInstance() != null) {
            MainApp.getInstance().dispose();
        }
        // the chat's file stands among the downloads of AppRuntime's Application, which later test classes share
        new File(unnamed.AppRuntime.getApplication().getFilesDir(), "pictured.doc").delete();
    }

    private static WpEditView textView() {
        return ((EditorControl) MainApp.getInstance().getIControl()).getEditorView();
    }

    /** The frame's insert panel at the page of the tab with index tab (as ToolPanelsTest opens it). */
    private static android.view.View insertPage(AppFrameActivity frame, int tab) {
        frame.findViewById(R.id.button_insert_object).performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        ViewGroup tabs = (ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id._phone_tabview_insert);
        ((ViewGroup) tabs.getChildAt(0)).getChildAt(tab).performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        return ((ViewGroup) ((ViewGroup) tabs.getChildAt(1)).getChildAt(0)).getChildAt(0);
    }

    private static byte[] bytes(app.fc.RecordReader stream) {
        byte[] all = new byte[stream.getLength()];
        stream.seek(0);
        stream.read(all, 0, all.length);
        return all;
    }

    private static boolean contains(byte[] all, byte[] part) {
        for (int i = 0; i + part.length <= all.length; i++) {
            int k = 0;
            while (k < part.length && all[i + k] == part[k]) k++;
            if (k == part.length) return true;
        }
        return false;
    }

    /** The box (left, top, right, bottom) of the view's red pixels, the picture's. */
    private static int[] redBox(WpEditView view) {
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        Bitmap shown = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(shown));
        int[] box = {shown.getWidth(), shown.getHeight(), -1, -1};
        for (int x = 0; x < shown.getWidth(); x++)
            for (int y = 0; y < shown.getHeight(); y++)
                if (shown.getPixel(x, y) == 0xFFFF0000) {
                    box = new int[] {Math.min(box[0], x), Math.min(box[1], y), Math.max(box[2], x), Math.max(box[3], y)};
                }
        return box;
    }

    /** The box of the dark pixels below the text's lines (a quarter of the view down): the floating line's. */
    private static int[] lineBox(WpEditView view) {
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        Bitmap shown = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(shown));
        int[] box = {shown.getWidth(), shown.getHeight(), -1, -1};
        for (int x = 0; x < shown.getWidth(); x++)
            for (int y = shown.getHeight() / 4; y < shown.getHeight(); y++)
                if (android.graphics.Color.red(shown.getPixel(x, y)) < 128) {
                    box = new int[] {Math.min(box[0], x), Math.min(box[1], y), Math.max(box[2], x), Math.max(box[3], y)};
                }
        return box;
    }

    /**
     * LibreOffice's .doc sent in a chat, opened from its bubble and switched to edit: a picture picked on the
     * insert panel's picture page goes in at the caret after "Hello", the shape gallery's line in the middle
     * of the view; saved with the title bar's save button, the file holds the picture as Word keeps one in
     * line and the line in the drawing tables Word keeps a floating shape in, and the bubble opens it again
     * with the picture and the line in their places.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @org.robolectric.annotation.Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void aPictureAtTheCaretOfADocIsSavedAndReopenedInItsPlace() throws Exception {
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        File file = new File(android.os.Environment.getExternalStorageDirectory(), "pictured.doc");
        file.getParentFile().mkdirs();
        java.nio.file.Files.copy(DocPicturesTest.class.getResourceAsStream("/office/lo.doc"), file.toPath(),
                java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        ChatMsgActivity chat = ChatMsgFilePickerTest.sendInANewChat(file);
        AppFrameActivity frame = GovDingDocActivityTest.openFromBubble(chat, file.getName());
        frame.findViewById(R.id.title_bar_edit_phone).performClick();
        WpEditView editor = textView();
        com.android.java.awt.Rectangle word = editor.modelToView(5, false);
        editor.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, word.x + 1, word.y + word.height / 2, 0));
        editor.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, word.x + 1, word.y + word.height / 2, 0));
        assertEquals(5, editor.getCaret().getDot());
        insertPage(frame, 2).performClick();
        File picture = new File(frame.getFilesDir(), "dot.png");
        Bitmap red = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        red.eraseColor(0xFFFF0000);
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(picture)) {
            red.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Intent asked = Shadows.shadowOf(frame).getNextStartedActivityForResult().intent;
        Shadows.shadowOf(frame).receiveResult(asked, android.app.Activity.RESULT_OK,
                new Intent().setData(android.net.Uri.fromFile(picture)));
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        insertPage(frame, 0).findViewById(R.id.autoshape_1_1).performClick();
        assertEquals(2, ((WPShapeModel) editor.getMediator().getModel()).getAllObjects().length);
        AppFrameActivityTest.png(frame.getWindow().getDecorView(), "office-doc-picture-shape-inserted");
        int[] redBefore = redBox(editor);
        assertTrue(redBefore[2] - redBefore[0] > 30);
        editor.getMediator().deSelectAll();
        int[] lineBefore = lineBox(editor);
        assertTrue(lineBefore[2] - lineBefore[0] > 30);
        int toasts = ShadowToast.shownToastCount();
        frame.findViewById(R.id.title_bar_save_phone).performClick();
        for (int i = 0; i < 600 && ShadowToast.shownToastCount() == toasts; i++) {
            Thread.sleep(50);
            Shadows.shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(toasts + 1, ShadowToast.shownToastCount());
        MainApp.getInstance().dispose();

        // the saved file, as Word keeps a picture in line: after "Hello" the special character 1, its run pointing at
        // the picture's PICF at the Data stream's start (sprmCPicLocation 0x6A03: 0, sprmCFSpec 0x0855: 1)
        emo.fc.ole.CompoundFile saved = new emo.fc.ole.CompoundFile();
        saved.open(new File(frame.getIntent().getStringExtra("File_Path")), false);
        byte[] words = bytes(saved.openStream("WordDocument"));
        assertEquals(1, words[1536 + 5 * 2]);
        assertTrue(contains(words, new byte[] {0x03, 0x6A, 0, 0, 0, 0, 0x55, 0x08, 1}));
        assertTrue(saved.openStream("Data") != null);
        // the line, below the text: its character 8 at the last paragraph's start (after "Hello", the picture,
        // " from LibreOffice" and the paragraph's end) and, in the table stream's drawing, its shape record (type
        // 20, a straight line; shape id 1025), which the PlcfSpaMom (pair 40) anchors at that character
        assertEquals(8, words[1536 + 24 * 2]);
        assertTrue(contains(bytes(saved.openStream("1Table")), new byte[] {0x42, 0x01, 0x0A, (byte) 0xF0, 8, 0, 0, 0, 0x01, 0x04, 0, 0}));
        assertEquals(34, java.nio.ByteBuffer.wrap(words, 154 + 40 * 8 + 4, 4).order(java.nio.ByteOrder.LITTLE_ENDIAN).getInt());
        saved.close();

        frame = GovDingDocActivityTest.openFromBubble(chat, file.getName());
        editor = textView();
        AppFrameActivityTest.png(frame.getWindow().getDecorView(), "office-doc-picture-shape-reopened");
        // the picture and the floating line in their places, drawn where they were
        assertEquals("Hello\b from LibreOffice", editor.getDocument().getTextString(0, 23));
        assertEquals("\bSecond", editor.getDocument().getTextString(24, 7));
        assertEquals(2, ((WPShapeModel) editor.getMediator().getModel()).getAllObjects().length);
        assertArrayEquals(redBefore, redBox(editor));
        assertArrayEquals(lineBefore, lineBox(editor));
    }

    /**
     * LibreOffice's .doc sent in a chat, opened from its bubble and switched to edit: the shape gallery's oval, put in
     * the middle of the view in the theme's fill colour, saved with the title bar's save button, is filled with that
     * colour in its place when the bubble opens the file again.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @org.robolectric.annotation.Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void aGalleryOvalOfADocIsSavedAndReopenedWithItsFill() throws Exception {
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        File file = new File(android.os.Environment.getExternalStorageDirectory(), "pictured.doc");
        file.getParentFile().mkdirs();
        java.nio.file.Files.copy(DocPicturesTest.class.getResourceAsStream("/office/lo.doc"), file.toPath(),
                java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        ChatMsgActivity chat = ChatMsgFilePickerTest.sendInANewChat(file);
        AppFrameActivity frame = GovDingDocActivityTest.openFromBubble(chat, file.getName());
        frame.findViewById(R.id.title_bar_edit_phone).performClick();
        insertPage(frame, 0).findViewById(R.id.autoshape_1_11).performClick();
        textView().getMediator().deSelectAll();
        AppFrameActivityTest.png(frame.getWindow().getDecorView(), "office-doc-oval-inserted");
        Bitmap before = ToolPanelsTest.shot(textView());
        int fill = before.getPixel(before.getWidth() / 2, before.getHeight() / 2);
        assertTrue(fill != 0xFFFFFFFF);
        int toasts = ShadowToast.shownToastCount();
        frame.findViewById(R.id.title_bar_save_phone).performClick();
        for (int i = 0; i < 600 && ShadowToast.shownToastCount() == toasts; i++) {
            Thread.sleep(50);
            Shadows.shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("Saved", ShadowToast.getTextOfLatestToast());
        MainApp.getInstance().dispose();

        frame = GovDingDocActivityTest.openFromBubble(chat, file.getName());
        AppFrameActivityTest.png(frame.getWindow().getDecorView(), "office-doc-oval-reopened");
        assertArrayEquals(ToolPanelsTest.where(before, fill), ToolPanelsTest.where(ToolPanelsTest.shot(textView()), fill));
    }
}
