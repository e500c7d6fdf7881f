package com.syrotro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.alibaba.taurus.docbiz.ui.GovDingDocActivityTest;
import com.alibaba.taurus.docinterface.Document;

import com.syrotro.office.R;
import com.syrotro.ui.widget.SaveAsDialog;

import emo.animatic.PGPlayActivity;
import emo.draw.shape.ShapeObject;
import emo.main.FileHelper;
import emo.main.MainApp;
import emo.main.YozoApplication;
import emo.pg.data.PresentationModel;
import emo.pg.layout2.SlideLayout;
import emo.pg.view.PresentationScreenTest;
import emo.pg.view.PresentationView;
import emo.pg.view.SlideView;
import emo.ss.view.SheetController;
import emo.ss.view.SheetScreenTest;
import emo.ss.view.SheetView;
import emo.text.style2.DocumentModel;
import emo.wp.action.EditHelper;
import emo.wp.action.EditorControl;
import emo.wp.action.ShapeTextObject;
import emo.wp.layout.TextLayout;
import emo.text.handler.WpEditView;
import unnamed.DocumentOpener;

/** The office frame's own actions: a new document, saving, zoom, pages and find from its panels. */
@RunWith(RobolectricTestRunner.class)
public class AppFrameActivityTest {

    /** The screen's document closes (MainApp is static: the next test starts without it). */
    @After
    public void close() {
        if (MainApp.getInstance() != null) {
            MainApp.getInstance().dispose();
        }
    }

    private static AppFrameActivity start(Intent intent) {
        return Robolectric.buildActivity(AppFrameActivity.class, intent).setup().get();
    }

    @Test
    public void theCreateActionOpensABlankTextDocument() throws Exception {
        Intent intent = new Intent(AppFrameActivity.ACTION_CREATE_WP);
        intent.setClass(RuntimeEnvironment.getApplication(), AppFrameActivity.class);
        // a title and the blank template's path, as the wp_default_template array gives them
        intent.putExtra("File_Name", "Doc1");
        intent.putExtra("File_Path", "template/word/06.dot");

        AppFrameActivity frame = start(intent);

        MainApp view = GovDingDocActivityTest.showsDocument();
        assertTrue(view.isNewFile());
        // until saved it is a copy of the template in the temp folder: the save asks where to save it
        assertTrue(view.getFilePath().startsWith(FileHelper.getTempFilePath()));
        assertEquals(1, frame.getAppType());
        assertEquals("", text(view));
        assertEquals("Doc1", ((TextView) frame.findViewById(R.id.title_bar_title_phone)).getText().toString());
    }

    /**
     * A new presentation opens from its blank template, as the pg_default_template array names it
     * (template/ppt/00.pot: LibreOffice's blank presentation, its one empty title slide); a slide
     * added after it takes its layout's title and body placeholders, and its title takes typed text.
     */
    @Test
    public void theCreateActionOpensANewPresentationThatTakesASlide() throws Exception {
        Intent intent = new Intent(AppFrameActivity.ACTION_CREATE_PG);
        intent.setClass(RuntimeEnvironment.getApplication(), AppFrameActivity.class);
        intent.putExtra("File_Name", "Slides1");
        intent.putExtra("File_Path", "template/ppt/00.pot");
        AppFrameActivity frame = start(intent);

        MainApp view = GovDingDocActivityTest.showsDocument();
        assertTrue(view.isNewFile());
        assertEquals(2, frame.getAppType());
        PresentationView screen = view.getPresentationView();
        PresentationModel slides = screen.getPresentation();
        assertEquals(1, slides.getPageCountValue());
        // its slide is drawn (its text boxes are laid out for the view)
        SlideView slideView = screen.getNormalView().getSlideView();
        slideView.draw(new Canvas(Bitmap.createBitmap(slideView.getWidth(), slideView.getHeight(), Bitmap.Config.ARGB_8888)));
        YozoApplication.getInstance().setViewMode(1);
        screen.getManager().addSlide(0, false);
        assertEquals(2, slides.getPageCountValue());
        SlideLayout slide = slides.getPageAt(1);
        assertNotNull(slide.findPrimaryCell());
        ShapeObject title = slide.findTitleCell();
        SlideView edit = screen.getNormalView().getSlideView();
        edit.beginEdit(title);
        EditHelper.insertText("Agenda", ((ShapeTextObject) title.getContent()).getEditorView(), true, true);
        edit.stopEdit();
        assertEquals("Agenda", slide.getTitleText());
    }

    /** The text of the document open in the screen. */
    private static String text(MainApp view) {
        DocumentModel doc = ((EditorControl) view.getIControl()).getEditorView().getDocument();
        return doc.getTextString(0, doc.getLength(0L)).trim();
    }

    /** Waits for the save thread's report (the frame's "saved" toast). */
    private static void saved(int toasts) throws InterruptedException {
        for (int i = 0; i < 600 && ShadowToast.shownToastCount() == toasts; i++) {
            Thread.sleep(50);
            org.robolectric.Shadows.shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(toasts + 1, ShadowToast.shownToastCount());
    }

    @Test
    public void theTitleBarSavesAndSaveAsWritesANewFile() throws Exception {
        File memo = new File(RuntimeEnvironment.getApplication().getFilesDir(), "memo.docx");
        GovDingDocActivityTest.writeDocx(memo, "Meeting");
        AppFrameActivity frame = start(open(memo));
        MainApp view = GovDingDocActivityTest.showsDocument();
        EditHelper.insertText("At nine: ", ((EditorControl) view.getIControl()).getEditorView(), true, true);

        frame.findViewById(R.id.title_bar_save_phone).performClick();
        saved(0);
        close();
        frame = start(open(memo));
        assertEquals("At nine: Meeting", text(GovDingDocActivityTest.showsDocument()));

        // save as: the name dialog that the folder dialog's Next opens on its folder
        SaveAsDialog saveAs = new SaveAsDialog(frame, frame.getFilesDir().getPath(), false);
        saveAs.show();
        ((EditText) saveAs.findViewById(R.id.edit_save_name)).setText("minutes");
        saveAs.findViewById(R.id.btn_save).performClick();
        saved(1);
        // the type buttons are the RadioGroup's: the Word 97 one checked writes a Word compound file
        saveAs = new SaveAsDialog(frame, frame.getFilesDir().getPath(), false);
        saveAs.show();
        ((EditText) saveAs.findViewById(R.id.edit_save_name)).setText("minutes");
        ((RadioGroup) saveAs.findViewById(R.id.radio_group)).check(R.id.radio_type_2003);
        saveAs.findViewById(R.id.btn_save).performClick();
        saved(2);
        byte[] head = Files.readAllBytes(new File(frame.getFilesDir(), "minutes.doc").toPath());
        assertEquals(0xd0, head[0] & 0xff);
        assertEquals(0xcf, head[1] & 0xff);
        close();
        start(open(new File(frame.getFilesDir(), "minutes.docx")));
        assertEquals("At nine: Meeting", text(GovDingDocActivityTest.showsDocument()));
    }

    /** Save as onto a file that is there, its overwrite prompt cancelled: the name dialog stays and the title keeps the document's name. */
    @Test
    public void aCancelledOverwriteKeepsTheTitle() throws Exception {
        File memo = new File(RuntimeEnvironment.getApplication().getFilesDir(), "memo.docx");
        GovDingDocActivityTest.writeDocx(memo, "Meeting");
        GovDingDocActivityTest.writeDocx(new File(memo.getParentFile(), "minutes.docx"), "Old minutes");
        AppFrameActivity frame = start(open(memo));
        GovDingDocActivityTest.showsDocument();
        TextView title = (TextView) frame.findViewById(R.id.title_bar_title_phone);
        String name = title.getText().toString();

        SaveAsDialog saveAs = new SaveAsDialog(frame, frame.getFilesDir().getPath(), false);
        saveAs.show();
        ((EditText) saveAs.findViewById(R.id.edit_save_name)).setText("minutes");
        saveAs.findViewById(R.id.btn_save).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        org.robolectric.Shadows.shadowOf(Looper.getMainLooper()).idle();

        assertTrue(saveAs.isShowing());
        assertEquals(name, title.getText().toString());
    }

    /** Zoom through the facade the frame holds; find from the frame's search bar; go to page from its more menu. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void zoomPagesAndFindFromTheFrame() throws Exception {
        File memo = new File(RuntimeEnvironment.getApplication().getFilesDir(), "memo.docx");
        GovDingDocActivityTest.writeDocx(memo, "Agenda, minutes, summary");
        AppFrameActivity frame = start(open(memo));
        GovDingDocActivityTest.showsDocument();
        YozoApplication.getInstance().setZoomValue(150f);
        assertEquals(150f, YozoApplication.getInstance().getZoom(), 0.01f);

        // find: the edit mode's tool bar's find button starts the search bar; its text, the enter key
        frame.findViewById(R.id.title_bar_edit_phone).performClick();
        frame.findViewById(R.id.button_find).performClick();
        EditText search = (EditText) frame.getWindow().getDecorView().findViewById(R.id.et_search_input);
        search.setText("minutes");
        frame.onKey(search, KeyEvent.KEYCODE_ENTER, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        assertEquals(1, frame.getActionValue(59));
        png(frame.getWindow().getDecorView(), "office-find");
        close();

        // more, go to page: the page (slide) number, OK
        File deck = new File(RuntimeEnvironment.getApplication().getFilesDir(), "plan.pptx");
        PresentationScreenTest.writePptx(deck);
        frame = start(open(deck));
        // page 2 is there once the reader has built the slides
        GovDingDocActivityTest.fullyShown();
        frame.findViewById(R.id.title_bar_more).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.button_goto).performClick();
        AlertDialog goTo = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) goTo.findViewById(R.id.z_fast_positioned_input)).setText("2");
        goTo.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // the dialog's thread reports the page to go to
        for (int i = 0; i < 600 && YozoApplication.getInstance().getActivePageNum() != 2; i++) {
            Thread.sleep(50);
            org.robolectric.Shadows.shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(2, YozoApplication.getInstance().getActivePageNum());
    }

    /**
     * Go to page, from the more menu of a presentation: its field asks for the page number; a page
     * past the last, typed and sent with OK, keeps the dialog open and says the page does not exist.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void goToAPagePastTheLastSaysItDoesNotExist() throws Exception {
        File deck = new File(RuntimeEnvironment.getApplication().getFilesDir(), "plan.pptx");
        PresentationScreenTest.writePptx(deck);
        AppFrameActivity frame = start(open(deck));
        GovDingDocActivityTest.fullyShown();
        frame.findViewById(R.id.title_bar_more).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.button_goto).performClick();
        AlertDialog goTo = (AlertDialog) ShadowDialog.getLatestDialog();
        png(goTo.getWindow().getDecorView(), "office-go-to-page");
        EditText page = (EditText) goTo.findViewById(R.id.z_fast_positioned_input);
        assertEquals("Page number", page.getHint().toString());

        // a tap on the field focuses it; the keys go to the focused view
        View window = goTo.getWindow().getDecorView();
        int[] at = new int[2];
        page.getLocationInWindow(at);
        float x = at[0] + page.getWidth() / 2f, y = at[1] + page.getHeight() / 2f;
        window.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        window.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 50, android.view.MotionEvent.ACTION_UP, x, y, 0));
        org.robolectric.Shadows.shadowOf(Looper.getMainLooper()).idle();
        View focused = window.findFocus();
        for (KeyEvent key : android.view.KeyCharacterMap.load(android.view.KeyCharacterMap.VIRTUAL_KEYBOARD)
                .getEvents("9".toCharArray())) {
            focused.dispatchKeyEvent(key);
        }
        assertEquals("9", page.getText().toString());
        ShadowToast.reset();
        goTo.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        for (int i = 0; i < 600 && ShadowToast.shownToastCount() == 0; i++) {
            Thread.sleep(50);
            org.robolectric.Shadows.shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("This page does not exist", ShadowToast.getTextOfLatestToast());
        // still on the screen (the dialog marks itself not showing so that the button's dismiss passes it by)
        assertTrue(window.isAttachedToWindow());
        assertEquals("This page does not exist",
                ((TextView) goTo.findViewById(R.id.z_fast_positioned_input_describe)).getText().toString());
        png(goTo.getWindow().getDecorView(), "office-go-to-page-past-the-last");
    }

    /**
     * The title bar's more button opens the more menu: the menu holds its own items alone, close
     * last, none of the frame's views; its about item shows the version.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @org.robolectric.annotation.Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void theMoreMenuShowsItsItems() throws Exception {
        File memo = new File(RuntimeEnvironment.getApplication().getFilesDir(), "memo.docx");
        GovDingDocActivityTest.writeDocx(memo, "Agenda");
        AppFrameActivity frame = start(open(memo));
        GovDingDocActivityTest.showsDocument();
        frame.findViewById(R.id.title_bar_more).performClick();
        Dialog more = ShadowDialog.getLatestDialog();

        // each of the menu's views is an item: its button over its word, whole in the menu as the window lays it out
        ViewGroup menu = (ViewGroup) ((ViewGroup) more.findViewById(R.id.dialog_container)).getChildAt(0);
        org.robolectric.Shadows.shadowOf(Looper.getMainLooper()).idle();
        for (int i = 0; i < menu.getChildCount(); i++) {
            ViewGroup item = (ViewGroup) menu.getChildAt(i);
            assertTrue(item.getChildAt(0).hasOnClickListeners());
            TextView word = (TextView) item.getChildAt(1);
            assertTrue(word.getWidth() >= word.getPaint().measureText(word.getText().toString()));
            assertTrue(item.getRight() <= menu.getWidth());
        }
        assertEquals(R.id.button_close, ((ViewGroup) menu.getChildAt(menu.getChildCount() - 1)).getChildAt(0).getId());
        assertNull(more.findViewById(R.id.et_search_input));
        assertNull(more.findViewById(R.id.title_bar_close));
        png(more.getWindow().getDecorView(), "office-more-menu");
        more.findViewById(R.id.button_about).performClick();
        AlertDialog version = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(((TextView) version.findViewById(R.id._product_version)).getText().toString().startsWith("Version:"));
    }

    /**
     * Replace all from the find bar: the word to find, the bar's replace item, the word to put in,
     * the tool bar's replace-all button; the confirm shows both words over its two buttons, and its
     * OK replaces each hit.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void replaceAllAsksFirst() throws Exception {
        File memo = new File(RuntimeEnvironment.getApplication().getFilesDir(), "memo.docx");
        GovDingDocActivityTest.writeDocx(memo, "Agenda, minutes, summary of minutes");
        AppFrameActivity frame = start(open(memo));
        MainApp view = GovDingDocActivityTest.showsDocument();
        frame.findViewById(R.id.title_bar_edit_phone).performClick();
        frame.findViewById(R.id.button_find).performClick();
        View bar = frame.getWindow().getDecorView();
        ((EditText) bar.findViewById(R.id.et_search_input)).setText("minutes");
        // the bar's menu item (its overflow menu's Replace)
        java.lang.reflect.Field mode = AppFrameActivity.class.getDeclaredField("mActionMode");
        mode.setAccessible(true);
        ((android.view.ActionMode) mode.get(frame)).getMenu().performIdentifierAction(R.id.menu_replace, 0);
        ((EditText) bar.findViewById(R.id.et_replace_input)).setText("notes");
        frame.findViewById(R.id.btn_replace_all).performClick();

        Dialog confirm = ShadowDialog.getLatestDialog();
        org.robolectric.Shadows.shadowOf(Looper.getMainLooper()).idle();
        String message = ((TextView) confirm.findViewById(R.id.phone_auto_replaceall)).getText().toString();
        assertTrue(message, message.contains("\"minutes\"") && message.contains("\"notes\""));
        assertTrue(confirm.findViewById(R.id._auto_replaceall_sure).getGlobalVisibleRect(new Rect()));
        assertTrue(confirm.findViewById(R.id._auto_replaceall_cancel).getGlobalVisibleRect(new Rect()));
        assertNull(confirm.findViewById(R.id.et_search_input));
        png(confirm.getWindow().getDecorView(), "office-replace-all");
        confirm.findViewById(R.id._auto_replaceall_sure).performClick();
        assertFalse(confirm.isShowing());
        assertEquals("Agenda, notes, summary of notes", text(view));
        png(frame.getWindow().getDecorView(), "office-replaced-all");
        // the ground beside the text is white (EditorControl.setSize, as the frame sizes the view)
        Bitmap page = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(page));
        assertEquals(0xffffffff, page.getPixel(2, page.getHeight() / 2));
    }

    /**
     * A window's view laid out across the screen and drawn, in target/screenshots/NAME.png (a
     * dialog as wide as the screen, as tall as its content).
     */
    public static void png(View view, String name) throws Exception {
        android.util.DisplayMetrics screen = view.getResources().getDisplayMetrics();
        org.robolectric.Shadows.shadowOf(Looper.getMainLooper()).idle();
        // a view its window has laid out is drawn as it stands; the others at the screen's width
        if (view.getWidth() == 0) {
            view.measure(View.MeasureSpec.makeMeasureSpec(screen.widthPixels, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(screen.heightPixels, View.MeasureSpec.AT_MOST));
            view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        }
        Bitmap shown = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(shown));
        File png = new File("target/screenshots/" + name + ".png");
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            shown.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /** The toolbar's revise button enters the revising and, clicked again, leaves it (action 397). */
    @Test
    public void theReviseButtonTurnsTrackChangesOnAndOff() throws Exception {
        File memo = new File(RuntimeEnvironment.getApplication().getFilesDir(), "draft.docx");
        GovDingDocActivityTest.writeDocx(memo, "Draft");
        AppFrameActivity frame = start(open(memo));
        GovDingDocActivityTest.showsDocument();
        View revise = frame.findViewById(R.id.button_word_revise);
        revise.performClick();
        assertEquals(Boolean.TRUE, frame.getActionValue(396));
        revise.performClick();
        assertEquals(Boolean.FALSE, frame.getActionValue(396));
    }

    /** The title bar's play button starts the open presentation's slide show (PGPlayActivity). */
    @Test
    public void thePlayButtonStartsTheSlideShow() throws Exception {
        File deck = new File(RuntimeEnvironment.getApplication().getFilesDir(), "plan.pptx");
        PresentationScreenTest.writePptx(deck);
        AppFrameActivity frame = start(open(deck));
        GovDingDocActivityTest.fullyShown();
        View play = new View(frame);
        play.setId(R.id.title_bar_play);
        frame.onClick(play);
        Intent show = org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(PGPlayActivity.class.getName(), show.getComponent().getClassName());
        // the manifest declares it (on a device an undeclared one throws)
        assertNotNull(RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(show, 0));
    }

    /**
     * LibreOffice's .docx in the screen: the document view fills the space between the title bar
     * and the tool bar, and its text is drawn; with the find bar open the tool bar's buttons are
     * still the frame's (the bar holds no tool bar of its own).
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aDocxShowsItsTextBetweenTheBars() throws Exception {
        AppFrameActivity frame = start(open(libreOffice("lo.docx")));
        MainApp view = GovDingDocActivityTest.showsDocument();
        View titleBar = frame.findViewById(R.id._phone_application_title_bar);
        View toolbar = frame.findViewById(R.id._phone_application_toolbar);
        View container = frame.findViewById(R.id.application_frame_container);
        assertEquals(titleBar.getBottom(), container.getTop());
        assertEquals(toolbar.getTop(), container.getBottom());
        assertEquals(container.getHeight(), view.getHeight());
        // the page is white: its text is what draws dark pixels
        Bitmap page = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(page));
        int dark = 0;
        for (int y = 0; y < page.getHeight(); y++) {
            for (int x = 0; x < page.getWidth(); x++) {
                dark += (page.getPixel(x, y) & 0xff) < 128 ? 1 : 0;
            }
        }
        assertTrue(dark > 200);

        frame.findViewById(R.id.title_bar_edit_phone).performClick();
        frame.findViewById(R.id.button_find).performClick();
        frame.onAppActionPerformed(358, new Object[] {4});
        assertFalse(frame.findViewById(R.id.button_font_bold).isEnabled());
    }

    /**
     * A table from the insert panel's table dialog (the facade's insertTable) at the caret, inside
     * "BeforeAfter": the paragraph's text after the caret follows the table and is drawn there.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @org.robolectric.annotation.Config(qualifiers = "w1500dp-h1200dp")
    public void aTableAtTheCaretKeepsTheTextAfterItDrawn() throws Exception {
        File memo = new File(RuntimeEnvironment.getApplication().getFilesDir(), "table.docx");
        GovDingDocActivityTest.writeDocx(memo, "BeforeAfter");
        start(open(memo));
        MainApp view = GovDingDocActivityTest.showsDocument();
        WpEditView editor = ((EditorControl) view.getIControl()).getEditorView();
        editor.select(6, 6);
        YozoApplication.getInstance().insertTable(2, 2);
        org.robolectric.Shadows.shadowOf(Looper.getMainLooper()).idle();
        long after = editor.getText().indexOf("After");
        assertTrue(after > 6);
        com.android.java.awt.Rectangle from = editor.modelToView(after, false);
        assertNotNull(from);
        Bitmap page = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(page));
        int[] at = new int[2];
        editor.getLocationInWindow(at);
        int[] frame = new int[2];
        view.getLocationInWindow(frame);
        com.android.java.awt.Rectangle line = editor.modelToView(0, false);
        int dark = 0;
        for (int y = from.y; y < from.y + line.height; y++) {
            for (int x = line.x; x < line.x + 200; x++) {
                int px = x + at[0] - frame[0], py = y + at[1] - frame[1];
                if (px >= 0 && py >= 0 && px < page.getWidth() && py < page.getHeight()) {
                    dark += (page.getPixel(px, py) & 0xff) < 128 ? 1 : 0;
                }
            }
        }
        assertTrue(dark > 20);
    }

    /**
     * A .docx paragraph longer than its line wraps: each of its words is drawn at or after the
     * line's left edge and inside its width, and its lines stand one under the other (each at the
     * bottom of the one before, in the order of the text).
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @org.robolectric.annotation.Config(qualifiers = "w1500dp-h1200dp")
    public void aLongParagraphWrapsIntoLinesOneUnderTheOther() throws Exception {
        StringBuilder text = new StringBuilder();
        for (int i = 1; i <= 12; i++) {
            text.append(i == 1 ? "" : " ").append("Sentence number ").append(i).append(" of a long paragraph.");
        }
        File memo = new File(RuntimeEnvironment.getApplication().getFilesDir(), "long.docx");
        GovDingDocActivityTest.writeDocx(memo, text.toString());
        AppFrameActivity frame = start(open(memo));
        MainApp view = GovDingDocActivityTest.showsDocument();
        WpEditView editor = ((EditorControl) view.getIControl()).getEditorView();
        png(frame.getWindow().getDecorView(), "office-docx-wrap");

        // the caret's place at the start of each word: on a line of the paragraph's width, at
        // its line's top, one line (rounded to whole pixels) under the place before when it moved
        float width = TextLayout.getPageByIndex(editor, 0, false).getFirstChild().getExtent((byte) 0) * editor.getZoom();
        com.android.java.awt.Rectangle first = editor.modelToView(0, false);
        int lines = 1, top = first.y;
        assertTrue(first.height > 0);
        for (int at = text.indexOf(" ") + 1; at > 0; at = text.indexOf(" ", at) + 1) {
            com.android.java.awt.Rectangle word = editor.modelToView(at, false);
            assertTrue(word.x >= first.x && word.x <= first.x + width);
            if (word.y != top) {
                assertEquals(top + first.height, word.y, 1);
                top = word.y;
                lines++;
            }
        }
        // the page's text width (A4 less its margins, 415pt) holds a dozen of the paragraph's 72 words
        // at 11pt: 6 to 8 lines, where a page measured in points against text in pixels gives twice as many
        assertTrue(lines > 5 && lines < 10);
    }

    /**
     * The caret's place in a line: each offset of a line holding two runs (the paragraph's words
     * and the run after its break) stands at its own x, further along the line than the one before.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @org.robolectric.annotation.Config(qualifiers = "w1500dp-h1200dp")
    public void eachOffsetOfALineHasItsOwnCaretPlace() throws Exception {
        String text = "Sentence number one of a long paragraph.";
        File memo = new File(RuntimeEnvironment.getApplication().getFilesDir(), "caret.docx");
        GovDingDocActivityTest.writeDocx(memo, text);
        AppFrameActivity frame = start(open(memo));
        MainApp view = GovDingDocActivityTest.showsDocument();
        WpEditView editor = ((EditorControl) view.getIControl()).getEditorView();
        png(frame.getWindow().getDecorView(), "office-docx-caret");
        int before = editor.modelToView(0, false).x;
        for (int at = 1; at <= text.length(); at++) {
            int x = editor.modelToView(at, false).x;
            assertTrue(x > before);
            before = x;
        }
    }

    /**
     * Shapes in a text document are drawn in the screen, where a tap selects them: LibreOffice's
     * rectangle read from a .docx (its fill #729fcf) and a shape inserted from the insert panel,
     * given green from the shape panel.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @org.robolectric.annotation.Config(qualifiers = "w1500dp-h1200dp")
    public void theShapesOfATextDocumentAreDrawn() throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "shape.docx");
        emo.wp.funcs.wpshape.WpShapesTest.writeLibreOfficeRectangle(file);
        start(open(file));
        MainApp view = GovDingDocActivityTest.showsDocument();
        EditorControl control = (EditorControl) view.getIControl();
        WpEditView editor = control.getEditorView();
        ShapeObject rectangle = ((emo.wp.funcs.wpshape.WPShapeModel) editor.getMediator().getModel()).getAllObjects()[0];
        assertEquals(0x729fcf, colourInTheMiddle(view, editor, rectangle, "office-docx-rectangle"));

        control.actionEvent(33, new int[] {1, 1, -1});
        control.actionEvent(75, Integer.valueOf(0xFF00FF00));
        ShapeObject inserted = editor.getMediator().getSelectedObjects()[0];
        assertEquals(0x00ff00, colourInTheMiddle(view, editor, inserted, "office-inserted-shape"));
    }

    /** The colour the screen draws in the middle of the shape's place in the text view (its PNG in target/screenshots). */
    private static int colourInTheMiddle(MainApp view, WpEditView editor, ShapeObject shape, String name) throws Exception {
        Bitmap page = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(page));
        File png = new File("target/screenshots/" + name + ".png");
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            page.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        unnamed.Bounds place = emo.wp.funcs.wpshape.WPShapeUtil.getRealEditRect(editor, shape, new unnamed.Point2D.Float());
        int[] at = new int[2];
        editor.getLocationInWindow(at);
        int[] frame = new int[2];
        view.getLocationInWindow(frame);
        return page.getPixel((int) (place.getX() + place.getWidth() / 2) + at[0] - frame[0],
                (int) (place.getY() + place.getHeight() / 2) + at[1] - frame[1]) & 0xffffff;
    }

    /** The hardware Enter key in a text document starts a new paragraph there. */
    @Test
    public void theEnterKeyStartsANewParagraph() throws Exception {
        File memo = new File(RuntimeEnvironment.getApplication().getFilesDir(), "memo.docx");
        GovDingDocActivityTest.writeDocx(memo, "Agenda");
        AppFrameActivity frame = start(open(memo));
        MainApp view = GovDingDocActivityTest.showsDocument();
        WpEditView editor = ((EditorControl) view.getIControl()).getEditorView();
        // the tap that places the caret focuses the editor (showSoftKeyboard); the window sends the key to it
        editor.requestFocus();
        frame.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        DocumentModel doc = editor.getDocument();
        assertEquals("\nAgenda", doc.getTextString(0, doc.getLength(0L)).replaceAll("\\s+$", ""));
    }

    /**
     * A new workbook opens in edit mode, as the frame asks, and stays in it through the title bar's edit
     * button: a typed digit starts the cell editor and goes to it, and the frame reads the cell's state;
     * Enter stores the number, which the sheet draws in its cell (the sheet not drawn before).
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aWorkbookSwitchedToEditTakesTyping() throws Exception {
        Intent intent = new Intent(AppFrameActivity.ACTION_CREATE_SS);
        intent.setClass(RuntimeEnvironment.getApplication(), AppFrameActivity.class);
        intent.putExtra("File_Name", "Book1");
        intent.putExtra("File_Path", "template/excel/03.xlt");
        AppFrameActivity frame = start(intent);
        MainApp view = GovDingDocActivityTest.showsDocument();
        assertTrue(view.isEditView());
        frame.findViewById(R.id.title_bar_edit_phone).performClick();
        assertTrue(view.isEditView());

        SheetView sheet = ((SheetController) view.getIControl()).getSheetView();
        // keys go, as the window sends them, to its focused view
        View focused = frame.getWindow().getDecorView().findFocus();
        focused.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_1));
        focused.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_2));
        assertTrue(sheet.isCellEditorActive());
        assertEquals("12", ((WpEditView) emo.ss.layout.SheetSelectionState.getEditorView()).getText().trim());
        // the cell's character state, as the sheet asks the frame to show it (action 358)
        frame.onAppActionPerformed(358, new Object[] {3, -1, null});
        assertTrue(frame.findViewById(R.id.button_font_bold).isEnabled());

        frame.getWindow().getDecorView().findFocus().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        frame.getWindow().getDecorView().findFocus().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        // the sheet's worker thread paints the cells into the view's buffer
        Bitmap shown = SheetScreenTest.drawnOnceCellShows(sheet, 0, 0, "office-frame-sheet-edit");
        assertTrue(SheetScreenTest.dark(shown, sheet.getCellBounds(0, 0)) > 10);
    }

    /** A file LibreOffice made (src/test/resources/office), copied out under its name. */
    private static File libreOffice(String name) throws Exception {
        File f = new File(RuntimeEnvironment.getApplication().getFilesDir(), name);
        Files.copy(AppFrameActivityTest.class.getResourceAsStream("/office/" + name), f.toPath(), StandardCopyOption.REPLACE_EXISTING);
        return f;
    }

    /**
     * A PowerPoint 97 file (LibreOffice's, two slides) opened from the program's entry (DocumentOpener): the screen
     * shows its head, and the file reader builds its slides after it (FileReaderHandler's build steps).
     */
    @Test
    public void aPptOpensInTheScreenWithItsSlides() throws Exception {
        Document document = new Document();
        document.filePath = libreOffice("lo.ppt").getAbsolutePath();
        Activity chat = Robolectric.buildActivity(Activity.class).setup().get();
        new DocumentOpener().open(chat, document);
        start(org.robolectric.Shadows.shadowOf(chat).getNextStartedActivity());
        MainApp view = GovDingDocActivityTest.fullyShown();
        PresentationModel slides = view.getPresentationView().getPresentation();
        assertEquals(2, slides.getPageCountValue());
        assertEquals("Impress title two", ((ShapeTextObject) slides.getPageAt(1).getElement(0).getContent()).getText());
    }

    /** A Word 97 file opens in the screen with its text (its reader is kept as the file reader's part builder). */
    @Test
    public void aDocOpensInTheScreenWithItsText() throws Exception {
        start(open(libreOffice("lo.doc")));
        assertEquals("Hello from LibreOffice\nSecond paragraph", text(GovDingDocActivityTest.showsDocument()));
    }

    /** The create action with a title but no path opens the blank template, as with no title at all. */
    @Test
    public void theCreateActionWithoutAPathOpensTheBlankTemplate() throws Exception {
        Intent intent = new Intent(AppFrameActivity.ACTION_CREATE_WP);
        intent.setClass(RuntimeEnvironment.getApplication(), AppFrameActivity.class);
        intent.putExtra("File_Name", "Doc1");

        AppFrameActivity frame = start(intent);

        MainApp view = GovDingDocActivityTest.showsDocument();
        assertTrue(view.isNewFile());
        assertEquals(1, frame.getAppType());
        assertEquals("", text(view));
    }

    /** A file's URI alone, with no extras, opens the file. */
    @Test
    public void aFileUriWithoutExtrasOpensTheFile() throws Exception {
        Intent intent = new Intent(Intent.ACTION_VIEW, android.net.Uri.fromFile(libreOffice("lo.doc")));
        intent.setClass(RuntimeEnvironment.getApplication(), AppFrameActivity.class);
        start(intent);
        assertEquals("Hello from LibreOffice\nSecond paragraph", text(GovDingDocActivityTest.showsDocument()));
    }

    private static Intent open(File file) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AppFrameActivity.class);
        intent.putExtra("File_Path", file.getAbsolutePath());
        intent.putExtra("File_Name", file.getName());
        return intent;
    }
}
