package com.alibaba.taurus.docbiz.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Collections;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import com.alibaba.android.dingtalkim.activities.ChatMsgActivity;
import com.alibaba.android.dingtalkim.activities.ChatMsgFilePickerTest;
import com.syrotro.AppFrameActivityTest;

import emo.main.MainApp;
import emo.main.PasswordDialog;
import emo.ss.model.Sheet;
import emo.text.style2.DocumentModel;
import emo.text.handler.WpEditView;
import emo.wp.action.EditorControl;
import emo.wp.layout.TextLayout;
import unnamed.AppRuntime;
import unnamed.DocumentPreviewHelper;
import unnamed.GovDocManager;

/**
 * A Word document of a chat, already downloaded, opened the way the chat opens it: the document
 * service starts the office screen with the file.
 */
@RunWith(RobolectricTestRunner.class)
public class GovDingDocActivityTest {

    /**
     * The screen's document closes (MainApp is static: the next test starts without it), and the
     * files the tests put among the helper's downloads go: they stand in AppRuntime's Application,
     * which later test classes share, where a file of the same name would count as downloaded.
     */
    @After
    public void close() {
        if (MainApp.getInstance() != null) {
            MainApp.getInstance().dispose();
        }
        new File(AppRuntime.getApplication().getFilesDir(), "memo.docx").delete();
        new File(AppRuntime.getApplication().getFilesDir(), "notes.txt").delete();
        new File(AppRuntime.getApplication().getFilesDir(), "budget.xls").delete();
    }

    /**
     * LibreOffice's workbook with the open password "pw" (RC4), sent in a chat: its bubble opens the
     * office screen, which asks for the password; the right one opens the workbook with its cells.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aWorkbookWithAPasswordOpensWithTheRightOne() throws Exception {
        GovDocManager.getInstance().init();
        File book = new File(AppRuntime.getApplication().getFilesDir(), "budget.xls");
        Files.copy(getClass().getResourceAsStream("/office/lo-pw.xls"), book.toPath(), StandardCopyOption.REPLACE_EXISTING);
        Activity chat = Robolectric.buildActivity(Activity.class).setup().get();
        new DocumentPreviewHelper().openDocument(chat, "https://example.invalid/budget.xls", "budget.xls", null);
        Activity frame = Robolectric.buildActivity(GovDingDocActivity.class, shadowOf(chat).getNextStartedActivity()).setup().get();
        AlertDialog asked = null;
        for (int i = 0; i < 600 && !(asked instanceof PasswordDialog && asked.getWindow().getDecorView().getHandler() != null); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
            asked = (AlertDialog) ShadowDialog.getLatestDialog();
        }
        // the reader's thread shows the dialog: its views are touched there
        final AlertDialog dialog = asked;
        FutureTask<Void> answered = new FutureTask<>(() -> {
            View typed = dialog.findViewById(android.R.id.custom);
            while (!(typed instanceof EditText)) {
                typed = ((ViewGroup) typed).getChildAt(0);
            }
            ((EditText) typed).setText("pw");
            dialog.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
            return null;
        });
        dialog.getWindow().getDecorView().getHandler().post(answered);
        answered.get(30, TimeUnit.SECONDS);

        MainApp view = showsDocument();
        for (int i = 0; i < 600 && !view.isFullOpenFile(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        AppFrameActivityTest.png(frame.getWindow().getDecorView(), "office-xls-password-opened");
        Sheet sheet = view.getActiveBinder().getWorkBook().getSheetFromIndex(0);
        assertEquals("secret", String.valueOf(sheet.getCellValue(0, 0)));
    }

    @Test
    public void aWordDocumentOfTheChatOpensInTheOfficeScreen() throws IOException {
        // another test class may have reset the service registry since the document manager first registered
        GovDocManager.getInstance().init();
        // the helper keeps downloads in the files of the Application the program's start gave AppRuntime
        File memo = new File(AppRuntime.getApplication().getFilesDir(), "memo.docx");
        writeDocx(memo, "Meeting at nine");
        Activity chat = Robolectric.buildActivity(Activity.class).setup().get();

        new DocumentPreviewHelper().openDocument(chat, "https://example.invalid/memo.docx", "memo.docx", null);

        Intent opened = shadowOf(chat).getNextStartedActivity();
        assertEquals(GovDingDocActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(memo.getAbsolutePath(), opened.getStringExtra("File_Path"));
        assertEquals("memo.docx", opened.getStringExtra("File_Name"));
    }

    @Test
    public void theOfficeScreenShowsTheWordDocumentsText() throws Exception {
        File memo = new File(AppRuntime.getApplication().getFilesDir(), "memo.docx");
        writeDocx(memo, "Meeting at nine");
        Intent intent = new Intent(AppRuntime.getApplication(), GovDingDocActivity.class);
        intent.putExtra("File_Path", memo.getAbsolutePath());
        intent.putExtra("File_Name", "memo.docx");

        Robolectric.buildActivity(GovDingDocActivity.class, intent).setup();

        MainApp view = showsDocument();
        DocumentModel doc = ((EditorControl) view.getIControl()).getEditorView().getDocument();
        assertEquals("Meeting at nine", doc.getTextString(0, doc.getLength(0L)).trim());
    }

    /** A plain text file of a chat opens in the office screen with its lines. */
    @Test
    public void aTextFileOfTheChatOpensWithItsText() throws Exception {
        GovDocManager.getInstance().init();
        File notes = new File(AppRuntime.getApplication().getFilesDir(), "notes.txt");
        java.nio.file.Files.write(notes.toPath(), "Bring the slides\nand the minutes".getBytes(StandardCharsets.UTF_8));
        Activity chat = Robolectric.buildActivity(Activity.class).setup().get();

        new DocumentPreviewHelper().openDocument(chat, "https://example.invalid/notes.txt", "notes.txt", null);

        Intent opened = shadowOf(chat).getNextStartedActivity();
        assertEquals(GovDingDocActivity.class.getName(), opened.getComponent().getClassName());
        Robolectric.buildActivity(GovDingDocActivity.class, opened).setup();
        MainApp view = showsDocument();
        DocumentModel doc = ((EditorControl) view.getIControl()).getEditorView().getDocument();
        assertEquals("Bring the slides\nand the minutes", doc.getTextString(0, doc.getLength(0L)).trim());
    }

    /**
     * A .docx of a chat on a phone's screen (360 dp wide, 1080 pixels), its paragraph longer than a
     * line: the page is laid out at the office's 96 dpi and its zoom, so each word of its lines
     * stands inside the screen (at the screen's density the page was five screens wide); the first
     * line is filled near the page's right margin (it broke at about 72% of the text width) and the
     * second stands one line under it (it stood two apart).
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void aWordDocumentsLinesShowWholeOnThePhone() throws Exception {
        GovDocManager.getInstance().init();
        String text = "Sentence number one of a paragraph. Sentence number two of a paragraph. Sentence number three.";
        writeDocx(new File(AppRuntime.getApplication().getFilesDir(), "memo.docx"), text);
        Activity chat = Robolectric.buildActivity(Activity.class).setup().get();
        new DocumentPreviewHelper().openDocument(chat, "https://example.invalid/memo.docx", "memo.docx", null);
        Activity frame = Robolectric.buildActivity(GovDingDocActivity.class, shadowOf(chat).getNextStartedActivity()).setup().get();
        MainApp view = showsDocument();
        AppFrameActivityTest.png(frame.getWindow().getDecorView(), "office-docx-phone");
        WpEditView editor = ((EditorControl) view.getIControl()).getEditorView();
        com.android.java.awt.Rectangle first = editor.modelToView(0, false);
        int second = 0;
        for (int at = 0; at <= text.length(); at++) {
            com.android.java.awt.Rectangle place = editor.modelToView(at, false);
            assertTrue(place.x > 0 && place.x < view.getWidth());
            if (second == 0 && place.y != first.y) {
                second = at;
                assertEquals(first.y + first.height, place.y, 1);
            }
        }
        float width = TextLayout.getPageByIndex(editor, 0, false).getFirstChild().getExtent((byte) 0) * editor.getZoom();
        assertTrue(second > 0 && editor.modelToView(second - 1, false).x - first.x > 0.85f * width);
    }

    /**
     * A .docx of a chat with a paragraph of Chinese (no blanks): each full line ends within a
     * character of the page's right margin (lines broke up to 30 characters early).
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void aChineseParagraphFillsItsLinesToTheRightMargin() throws Exception {
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < 8; i++) {
            text.append("\u4eca\u5929\u4e0b\u5348\u4e09\u70b9\u5728\u4e09\u697c\u4f1a\u8bae\u5ba4\u8ba8\u8bba\u9884\u7b97");
        }
        writeDocx(new File(AppRuntime.getApplication().getFilesDir(), "memo.docx"), text.toString());
        Intent intent = new Intent(AppRuntime.getApplication(), GovDingDocActivity.class);
        intent.putExtra("File_Path", new File(AppRuntime.getApplication().getFilesDir(), "memo.docx").getAbsolutePath());
        intent.putExtra("File_Name", "memo.docx");
        Activity frame = Robolectric.buildActivity(GovDingDocActivity.class, intent).setup().get();
        WpEditView editor = ((EditorControl) showsDocument().getIControl()).getEditorView();
        AppFrameActivityTest.png(frame.getWindow().getDecorView(), "office-docx-chinese");
        com.android.java.awt.Rectangle first = editor.modelToView(0, false);
        int glyph = editor.modelToView(1, false).x - first.x;
        float width = TextLayout.getPageByIndex(editor, 0, false).getFirstChild().getExtent((byte) 0) * editor.getZoom();
        int lines = 0;
        for (int at = 1; at < text.length(); at++) {
            if (editor.modelToView(at, false).y != editor.modelToView(at - 1, false).y) {
                lines++;
                assertTrue(editor.modelToView(at - 1, false).x + glyph - first.x > width - glyph);
            }
        }
        assertTrue(glyph > 0 && lines > 1);
    }

    /** A tap inside a line of the .docx puts the caret where tapped (it went to the start of the line's last run). */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void aTapInsideALinePutsTheCaretThere() throws Exception {
        String text = "Budget for March and April";
        writeDocx(new File(AppRuntime.getApplication().getFilesDir(), "memo.docx"), text);
        Intent intent = new Intent(AppRuntime.getApplication(), GovDingDocActivity.class);
        intent.putExtra("File_Path", new File(AppRuntime.getApplication().getFilesDir(), "memo.docx").getAbsolutePath());
        intent.putExtra("File_Name", "memo.docx");
        Robolectric.buildActivity(GovDingDocActivity.class, intent).setup();
        WpEditView editor = ((EditorControl) showsDocument().getIControl()).getEditorView();
        com.android.java.awt.Rectangle after = editor.modelToView(text.indexOf(" for"), false);
        editor.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, after.x + 1, after.y + after.height / 2, 0));
        editor.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, after.x + 1, after.y + after.height / 2, 0));
        assertEquals(text.indexOf(" for"), editor.getCaret().getDot());
    }

    /** A .docx of a chat with a 2x2 table between two paragraphs opens with the cells' text and the text after it. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void aWordDocumentsTableOpensWithItsCellsAndTheTextAfter() throws Exception {
        GovDocManager.getInstance().init();
        StringBuilder table = new StringBuilder("Before</w:t></w:r></w:p><w:tbl><w:tblGrid><w:gridCol w:w=\"2000\"/><w:gridCol w:w=\"2000\"/></w:tblGrid>");
        for (String[] row : new String[][] {{"North", "East"}, {"South", "West"}}) {
            table.append("<w:tr>");
            for (String cell : row) {
                table.append("<w:tc><w:tcPr><w:tcW w:w=\"2000\" w:type=\"dxa\"/></w:tcPr><w:p><w:r><w:t>").append(cell).append("</w:t></w:r></w:p></w:tc>");
            }
            table.append("</w:tr>");
        }
        writeDocx(new File(AppRuntime.getApplication().getFilesDir(), "memo.docx"), table + "</w:tbl><w:p><w:r><w:t>After");
        Activity chat = Robolectric.buildActivity(Activity.class).setup().get();
        new DocumentPreviewHelper().openDocument(chat, "https://example.invalid/memo.docx", "memo.docx", null);
        Activity frame = Robolectric.buildActivity(GovDingDocActivity.class, shadowOf(chat).getNextStartedActivity()).setup().get();
        MainApp view = showsDocument();
        AppFrameActivityTest.png(frame.getWindow().getDecorView(), "office-docx-table");
        DocumentModel doc = ((EditorControl) view.getIControl()).getEditorView().getDocument();
        String text = doc.getTextString(0, doc.getLength(0L)).replaceAll("\\s+", " ").trim();
        assertTrue(text, text.matches("Before\\W*North\\W*East\\W*South\\W*West\\W*After"));
    }

    /**
     * The file's bubble in the chat (ChatMsgFilePickerTest.sendInANewChat), tapped with the chat
     * in front: the chat's opener fetches the file into the files folder (once; a later tap opens
     * the file kept there, as saved) and opens it; the office screen, with the document in its view.
     */
    public static GovDingDocActivity openFromBubble(ChatMsgActivity chat, String name) throws Exception {
        GovDocManager.getInstance().init();
        ActivityManager.RunningTaskInfo front = new ActivityManager.RunningTaskInfo();
        front.topActivity = chat.getComponentName();
        shadowOf((ActivityManager) chat.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(front));
        View bubble = ChatMsgFilePickerTest.bubble(chat, name);
        while (!bubble.isClickable() && bubble.getParent() instanceof View) {
            bubble = (View) bubble.getParent();
        }
        bubble.performClick();
        Intent opened = null;
        for (int i = 0; i < 600 && opened == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            for (Intent started = shadowOf(chat).getNextStartedActivity(); started != null && opened == null;
                    started = shadowOf(chat).getNextStartedActivity()) {
                opened = started.getComponent() != null
                        && GovDingDocActivity.class.getName().equals(started.getComponent().getClassName()) ? started : null;
            }
            if (opened == null) {
                Thread.sleep(50);
            }
        }
        assertTrue(opened != null);
        GovDingDocActivity frame = Robolectric.buildActivity(GovDingDocActivity.class, opened).setup().get();
        showsDocument();
        return frame;
    }

    /** The file is read on the reader's thread; its report to the main looper puts the document in the view. */
    public static MainApp showsDocument() throws InterruptedException {
        MainApp view = MainApp.getInstance();
        for (int i = 0; i < 600 && !(view.isOpenFile() && view.getChildCount() > 0); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertTrue(view.isOpenFile() && view.getChildCount() > 0);
        return view;
    }

    /** The open document once the reader has built what it builds after the head the screen shows first (a deck's slides). */
    public static MainApp fullyShown() throws InterruptedException {
        MainApp view = showsDocument();
        for (int i = 0; i < 600 && !view.isFullOpenFile(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(view.isFullOpenFile());
        return view;
    }

    /** The smallest Word 2007 package: content types, the package relation and one paragraph. */
    public static void writeDocx(File file, String text) throws IOException {
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(file))) {
            put(zip, "[Content_Types].xml", "<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"yes\"?>"
                    + "<Types xmlns=\"http://schemas.openxmlformats.org/package/2006/content-types\">"
                    + "<Default Extension=\"rels\" ContentType=\"application/vnd.openxmlformats-package.relationships+xml\"/>"
                    + "<Default Extension=\"xml\" ContentType=\"application/xml\"/>"
                    + "<Override PartName=\"/word/document.xml\" ContentType=\"application/vnd.openxmlformats-officedocument.wordprocessingml.document.main+xml\"/>"
                    + "</Types>");
            put(zip, "_rels/.rels", "<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"yes\"?>"
                    + "<Relationships xmlns=\"http://schemas.openxmlformats.org/package/2006/relationships\">"
                    + "<Relationship Id=\"rId1\" Type=\"http://schemas.openxmlformats.org/officeDocument/2006/relationships/officeDocument\" Target=\"word/document.xml\"/>"
                    + "</Relationships>");
            put(zip, "word/document.xml", "<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"yes\"?>"
                    + "<w:document xmlns:w=\"http://schemas.openxmlformats.org/wordprocessingml/2006/main\">"
                    + "<w:body><w:p><w:r><w:t>" + text + "</w:t></w:r></w:p></w:body></w:document>");
        }
    }

    private static void put(ZipOutputStream zip, String name, String content) throws IOException {
        zip.putNextEntry(new ZipEntry(name));
        zip.write(content.getBytes(StandardCharsets.UTF_8));
        zip.closeEntry();
    }

    // ---- .docx saves: a LibreOffice picture ----

    /** The editor view of the open text document as it draws now. */
    static android.graphics.Bitmap drawn(WpEditView view) {
        shadowOf(Looper.getMainLooper()).idle();
        android.graphics.Bitmap shown = android.graphics.Bitmap.createBitmap(view.getWidth(), view.getHeight(),
                android.graphics.Bitmap.Config.ARGB_8888);
        view.draw(new android.graphics.Canvas(shown));
        return shown;
    }

    /**
     * LibreOffice's .docx (lo.docx) with a red picture of 40 by 30 points in LibreOffice's form (anchored to the first
     * paragraph, 85 points right of the column and 28 points under the paragraph's top, wrapped square, its PNG in
     * word/media), sent in a chat: opened from its bubble it shows the picture; a word typed and the file saved with
     * the title bar's Save, the bubble opens it again with the word and the picture where it was.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void aLibreOfficeDocxKeepsItsPictureWhenTypedIntoAndSaved() throws Exception {
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        File file = new File(android.os.Environment.getExternalStorageDirectory(), "picture.docx");
        file.getParentFile().mkdirs();
        android.graphics.Bitmap red = android.graphics.Bitmap.createBitmap(40, 30, android.graphics.Bitmap.Config.ARGB_8888);
        red.eraseColor(0xFFFF0000);
        java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
        red.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, png);
        String a = "http://schemas.openxmlformats.org/drawingml/2006/main";
        String drawing = "<w:r><w:rPr></w:rPr><w:drawing><wp:anchor behindDoc=\"0\" distT=\"0\" distB=\"0\" distL=\"0\" distR=\"0\" "
                + "simplePos=\"0\" locked=\"0\" layoutInCell=\"0\" allowOverlap=\"1\" relativeHeight=\"2\"><wp:simplePos x=\"0\" y=\"0\"/>"
                + "<wp:positionH relativeFrom=\"column\"><wp:posOffset>1080135</wp:posOffset></wp:positionH><wp:positionV "
                + "relativeFrom=\"paragraph\"><wp:posOffset>360045</wp:posOffset></wp:positionV><wp:extent cx=\"508000\" cy=\"381000\"/>"
                + "<wp:effectExtent l=\"0\" t=\"0\" r=\"0\" b=\"0\"/><wp:wrapSquare wrapText=\"largest\"/><wp:docPr id=\"1\" name=\"Image1\" "
                + "descr=\"\"></wp:docPr><wp:cNvGraphicFramePr><a:graphicFrameLocks xmlns:a=\"" + a + "\" noChangeAspect=\"1\"/>"
                + "</wp:cNvGraphicFramePr><a:graphic xmlns:a=\"" + a + "\"><a:graphicData uri=\"http://schemas.openxmlformats.org/"
                + "drawingml/2006/picture\"><pic:pic xmlns:pic=\"http://schemas.openxmlformats.org/drawingml/2006/picture\"><pic:nvPicPr>"
                + "<pic:cNvPr id=\"1\" name=\"Image1\" descr=\"\"></pic:cNvPr><pic:cNvPicPr><a:picLocks noChangeAspect=\"1\" "
                + "noChangeArrowheads=\"1\"/></pic:cNvPicPr></pic:nvPicPr><pic:blipFill><a:blip r:embed=\"rId100\"></a:blip><a:stretch>"
                + "<a:fillRect/></a:stretch></pic:blipFill><pic:spPr bwMode=\"auto\"><a:xfrm><a:off x=\"0\" y=\"0\"/><a:ext cx=\"508000\" "
                + "cy=\"381000\"/></a:xfrm><a:prstGeom prst=\"rect\"><a:avLst/></a:prstGeom></pic:spPr></pic:pic></a:graphicData>"
                + "</a:graphic></wp:anchor></w:drawing></w:r>";
        try (java.util.zip.ZipInputStream in = new java.util.zip.ZipInputStream(getClass().getResourceAsStream("/office/lo.docx"));
                ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(file))) {
            for (ZipEntry entry = in.getNextEntry(); entry != null; entry = in.getNextEntry()) {
                String part = new String(in.readAllBytes(), StandardCharsets.UTF_8);
                if (entry.getName().equals("word/document.xml")) {
                    part = part.replaceFirst("</w:pPr>", "</w:pPr>" + drawing);
                } else if (entry.getName().equals("word/_rels/document.xml.rels")) {
                    part = part.replace("</Relationships>", "<Relationship Id=\"rId100\" Type=\"http://schemas.openxmlformats.org/"
                            + "officeDocument/2006/relationships/image\" Target=\"media/image1.png\"/></Relationships>");
                } else if (entry.getName().equals("[Content_Types].xml")) {
                    part = part.replace("<Default ", "<Default Extension=\"png\" ContentType=\"image/png\"/><Default ");
                }
                put(zip, entry.getName(), part);
            }
            zip.putNextEntry(new ZipEntry("word/media/image1.png"));
            zip.write(png.toByteArray());
        }
        ChatMsgActivity chat = ChatMsgFilePickerTest.sendInANewChat(file);
        GovDingDocActivity frame = openFromBubble(chat, file.getName());
        WpEditView editor = ((EditorControl) MainApp.getInstance().getIControl()).getEditorView();
        int[] opened = com.syrotro.ui.control.ToolPanelsTest.where(drawn(editor), 0xFFFF0000);
        AppFrameActivityTest.png(frame.getWindow().getDecorView(), "office-lo-docx-picture-opened");
        assertTrue(java.util.Arrays.toString(opened), opened[2] - opened[0] > 40);

        // switched to edit, "New " typed at the caret where the edit mode puts it, on the soft keyboard (the editor's
        // input connection)
        frame.findViewById(com.syrotro.office.R.id.title_bar_edit_phone).performClick();
        editor = ((EditorControl) MainApp.getInstance().getIControl()).getEditorView();
        editor.onCreateInputConnection(new android.view.inputmethod.EditorInfo()).commitText("New ", 1);
        int toasts = org.robolectric.shadows.ShadowToast.shownToastCount();
        frame.findViewById(com.syrotro.office.R.id.title_bar_save_phone).performClick();
        for (int i = 0; i < 600 && org.robolectric.shadows.ShadowToast.shownToastCount() == toasts; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("Saved", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        MainApp.getInstance().dispose();

        frame = openFromBubble(chat, file.getName());
        editor = ((EditorControl) MainApp.getInstance().getIControl()).getEditorView();
        int[] reopened = com.syrotro.ui.control.ToolPanelsTest.where(drawn(editor), 0xFFFF0000);
        AppFrameActivityTest.png(frame.getWindow().getDecorView(), "office-lo-docx-picture-reopened");
        assertTrue(editor.getText(), editor.getText().contains("New Hello from LibreOffice\nSecond paragraph"));
        assertEquals(java.util.Arrays.toString(opened), java.util.Arrays.toString(reopened));
    }
}
