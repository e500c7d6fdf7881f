package emo.pg.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowSystemClock;

import com.alibaba.taurus.docbiz.ui.GovDingDocActivity;
import com.alibaba.taurus.docbiz.ui.GovDingDocActivityTest;

import emo.animatic.AnimaticPlayer;
import emo.animatic.PGPlayActivity;
import emo.draw.shape.ShapeObject;
import emo.main.MainApp;
import emo.main.YozoApplication;
import emo.pg.data.PresentationModel;
import emo.pg.layout2.SlideLayout;
import emo.text.font.DecoratedGraphics;
import emo.text.style2.DocumentModel;
import emo.wp.action.EditHelper;
import emo.wp.action.ShapeTextObject;
import emo.wp.model.ComposeElement;
import unnamed.AppRuntime;

/**
 * A PowerPoint file of a chat opened in the office screen (as GovDingDocActivityTest opens a Word
 * document): the screen shows the presentation's view, whose model holds the slides; its play
 * button's slide show (PGPlayActivity) steps through them and ends past the last.
 */
@RunWith(RobolectricTestRunner.class)
public class PresentationScreenTest {

    /** The screen's document closes (MainApp is static: the next test starts without it). */
    @After
    public void close() {
        if (MainApp.getInstance() != null) {
            MainApp.getInstance().dispose();
        }
    }

    /** The presentation of a chat, open in the office screen. */
    private static MainApp openDeck(String... titles) throws Exception {
        File deck = new File(AppRuntime.getApplication().getFilesDir(), "plan.pptx");
        writePptx(deck, titles);
        return openDeck(deck);
    }

    /** The same, once the reader has built its slides (after the head the screen shows first). */
    private static MainApp openDeck(File deck) throws Exception {
        Intent intent = new Intent(AppRuntime.getApplication(), GovDingDocActivity.class);
        intent.putExtra("File_Path", deck.getAbsolutePath());
        intent.putExtra("File_Name", deck.getName());
        fullyOpen(Robolectric.buildActivity(GovDingDocActivity.class, intent).setup().get());
        return MainApp.getInstance();
    }

    @Test
    public void aPresentationOpensInTheScreenWithItsSlides() throws Exception {
        PresentationModel slides = openDeck("Quarterly plan", "Next steps").getPresentationView().getPresentation();

        assertEquals(2, slides.getPageCountValue());
        assertNotNull(slides.getPageAt(0).findTitleCell());
    }

    /** The delete button of the slide panel takes the current (first) slide out; the next one moves up. */
    @Test
    public void theCurrentSlideIsDeleted() throws Exception {
        PresentationView screen = openDeck("Quarterly plan", "Next steps").getPresentationView();
        PresentationModel slides = screen.getPresentation();
        SlideLayout second = slides.getPageAt(1);

        screen.getManager().deleteSlides(0);
        assertEquals(1, slides.getPageCountValue());
        assertEquals(second, slides.getPageAt(0));
    }

    /**
     * A presentation opened without slides gets its first slide from a tap on the slide area; the
     * add-slide button of the slide panel puts the next one after the current slide, each with its
     * own outline paragraph.
     */
    @Test
    public void slidesAreAddedAfterTheCurrentOne() throws Exception {
        PGControl control = openDeck().getPresentationView().getManager();
        PresentationModel slides = control.getModel();
        control.selectAt(0, true);
        control.addSlide(0, false);
        SlideLayout last = slides.getPageAt(1);
        control.selectSlide(0);
        control.addSlide(0, false);

        assertEquals(3, slides.getPageCountValue());
        assertEquals(last, slides.getPageAt(2));
        assertEquals("\r\r\r", slides.getDocument5().getTextString(0L, slides.getDocument5().getLength(0L)));
    }

    @Test
    public void theSlideShowStepsThroughTheSlides() throws Exception {
        openDeck("Quarterly plan", "Next steps").PGPlay();
        Intent show = shadowOf(AppRuntime.getApplication()).getNextStartedActivity();
        assertEquals(PGPlayActivity.class.getName(), show.getComponent().getClassName());
        // the show's frame clock (SlideTimer) is an animator that never ends: the test host would
        // run its frames one after the other without end unless frames wait for the clock
        ShadowChoreographer.setPaused(true);

        PGPlayActivity screen = Robolectric.buildActivity(PGPlayActivity.class, show).setup().get();
        AnimaticPlayer player = AnimaticPlayer.current();
        assertEquals(0, player.getCurrentIndex());
        player.showFirst();
        assertEquals(1, player.getCurrentIndex());
        player.showFirst();
        assertTrue(player.isStopped());
        assertTrue(screen.isFinishing());
    }

    /** A slide show started with no presentation open shows nothing and is left by Back. */
    @Test
    public void aSlideShowWithNoPresentationIsLeftByBack() {
        PGPlayActivity screen = Robolectric.buildActivity(PGPlayActivity.class).setup().get();
        screen.onBackPressed();
        assertTrue(screen.isFinishing());
    }

    /**
     * A slide added in the edit view (the facade's view mode 1) takes its layout's title and body
     * placeholders; the title typed in on the slide view (its edit of the placeholder, the text
     * editor's typing) is the slide's title and its outline text.
     */
    @Test
    public void theTitleIsTypedIntoANewSlide() throws Exception {
        MainApp app = openDeck();
        YozoApplication.getInstance().setViewMode(1);
        PresentationView screen = app.getPresentationView();
        screen.getManager().selectAt(0, true);
        SlideLayout slide = screen.getPresentation().getPageAt(0);
        assertNotNull(slide.findPrimaryCell());
        ShapeObject title = slide.findTitleCell();
        SlideView view = screen.getNormalView().getSlideView();

        view.beginEdit(title);
        EditHelper.insertText("Quarterly plan", ((ShapeTextObject) title.getContent()).getEditorView(), true, true);
        view.stopEdit();
        assertEquals("Quarterly plan", slide.getTitleText());
        DocumentModel outline = screen.getPresentation().getDocument5();
        assertTrue(outline.getTextString(0L, outline.getLength(0L)).startsWith("Quarterly plan"));
    }

    /**
     * Two slides added after the first, the title typed on the third is the third slide's (each has
     * its outline paragraph); neither the added slides nor the typing log a throw.
     */
    @Test
    public void theTitleIsTypedIntoTheThirdSlide() throws Exception {
        MainApp app = openDeck();
        YozoApplication.getInstance().setViewMode(1);
        java.io.PrintStream err = System.err;
        java.io.ByteArrayOutputStream log = new java.io.ByteArrayOutputStream();
        System.setErr(new java.io.PrintStream(log, true));
        try {
            typeTheThirdTitle(app);
        } finally {
            System.setErr(err);
        }
        assertEquals("", log.toString());
    }

    private static void typeTheThirdTitle(MainApp app) {
        PresentationView screen = app.getPresentationView();
        PGControl control = screen.getManager();
        control.selectAt(0, true);
        control.addSlide(0, false);
        control.addSlide(1, false);
        PresentationModel slides = screen.getPresentation();
        control.selectSlide(2);
        ShapeObject title = slides.getPageAt(2).findTitleCell();
        SlideView view = screen.getNormalView().getSlideView();

        view.beginEdit(title);
        EditHelper.insertText("Third", ((ShapeTextObject) title.getContent()).getEditorView(), true, true);
        view.stopEdit();
        assertEquals("Third", slides.getPageAt(2).getTitleText());
        assertTrue(!slides.getPageAt(1).getTitleText().contains("Third"));
        assertEquals("\r\rThird\r", slides.getDocument5().getTextString(0L, slides.getDocument5().getLength(0L)));
    }

    /**
     * The body placeholder of a new slide takes typed text the same way (its edit, the text
     * editor's typing); its text is its own, not the outline's (where the title's text is).
     */
    @Test
    public void theBodyIsTypedIntoANewSlide() throws Exception {
        MainApp app = openDeck();
        YozoApplication.getInstance().setViewMode(1);
        PresentationView screen = app.getPresentationView();
        screen.getManager().selectAt(0, true);
        ShapeObject body = screen.getPresentation().getPageAt(0).findPrimaryCell();
        SlideView view = screen.getNormalView().getSlideView();

        view.beginEdit(body);
        EditHelper.insertText("First point", ((ShapeTextObject) body.getContent()).getEditorView(), true, true);
        view.stopEdit();
        assertEquals("First point", ((ShapeTextObject) body.getContent()).getText());
        DocumentModel outline = screen.getPresentation().getDocument5();
        assertEquals("\r", outline.getTextString(0L, outline.getLength(0L)));
    }

    /**
     * The note button of a slide opens its note in the notes pane (the control's addNote: the
     * slide's note section, made when it has none); what is typed there is the slide's note.
     */
    @Test
    public void aNoteIsWrittenForTheSlide() throws Exception {
        PresentationView screen = openDeck("Quarterly plan", "Next steps").getPresentationView();
        screen.getManager().selectSlide(1);
        screen.getManager().addNote();
        EditHelper.insertText("Ask for questions", screen.getNotePane(), true, true);

        assertEquals("Ask for questions", screen.getPresentation().getPageAt(1).getComposeElement().getText());
        ComposeElement first = screen.getPresentation().getPageAt(0).getComposeElement();
        assertTrue(first == null || first.getText().isEmpty());
    }

    /**
     * The slide list's drag drops the first slide after the last one: the slide, its thumbnail and
     * the current slide move there. The long press that starts the drag is off
     * (PGSlideLayout.defaultSize stays 294): the test sets what it would set.
     */
    @Test
    public void aSlideIsDraggedToTheEnd() throws Exception {
        PresentationView screen = openDeck("Quarterly plan", "Next steps", "Questions").getPresentationView();
        PresentationModel slides = screen.getPresentation();
        SlideLayout first = slides.getPageAt(0);
        OutlineView list = screen.getNormalView().getOutlineView();
        list.isDragging = true;
        list.dragItem = (OutlineItemView) list.getChildAt(0);

        // the gap after the third thumbnail of the strip (portrait: the thumbnails stand in a row)
        list.onTouchEvent(MotionEvent.obtain(0L, 0L, MotionEvent.ACTION_UP, PGSlideLayout.outlineWidth * 2.6f,
                OutlineView.ITEM_HEIGHT * 2.6f, 0));
        assertEquals(first, slides.getPageAt(2));
        assertEquals(2, slides.getCurrentIndex());
        assertEquals(first, ((OutlineItemView) list.getChildAt(2)).getSlide());
    }

    /** A red box. */
    private static final String BOX = "<p:sp><p:nvSpPr><p:cNvPr id=\"4\" name=\"Box\"/><p:cNvSpPr/><p:nvPr/></p:nvSpPr><p:spPr>"
            + "<a:xfrm><a:off x=\"3000000\" y=\"3000000\"/><a:ext cx=\"3000000\" cy=\"2000000\"/></a:xfrm><a:prstGeom prst=\"rect\">"
            + "<a:avLst/></a:prstGeom><a:solidFill><a:srgbClr val=\"FF0000\"/></a:solidFill></p:spPr></p:sp>";
    /** The slide's effect on the box on the first click: a fade of the class (entr, exit: PowerPoint's presetID 10). */
    private static String fade(String presetClass) {
        return "<p:timing><p:tnLst><p:par><p:cTn id=\"1\" dur=\"indefinite\" restart=\"never\" nodeType=\"tmRoot\">"
                + "<p:childTnLst><p:seq concurrent=\"1\" nextAc=\"seek\"><p:cTn id=\"2\" dur=\"indefinite\" nodeType=\"mainSeq\"><p:childTnLst>"
                + "<p:par><p:cTn id=\"3\" fill=\"hold\"><p:stCondLst><p:cond delay=\"indefinite\"/></p:stCondLst><p:childTnLst>"
                + "<p:par><p:cTn id=\"4\" fill=\"hold\"><p:stCondLst><p:cond delay=\"0\"/></p:stCondLst><p:childTnLst>"
                + "<p:par><p:cTn id=\"5\" presetID=\"10\" presetClass=\"" + presetClass + "\" presetSubtype=\"0\" fill=\"hold\" nodeType=\"clickEffect\">"
                + "<p:stCondLst><p:cond delay=\"0\"/></p:stCondLst><p:childTnLst>"
                + "<p:set><p:cBhvr><p:cTn id=\"6\" dur=\"1\" fill=\"hold\"><p:stCondLst><p:cond delay=\"0\"/></p:stCondLst></p:cTn>"
                + "<p:tgtEl><p:spTgt spid=\"4\"/></p:tgtEl><p:attrNameLst><p:attrName>style.visibility</p:attrName></p:attrNameLst></p:cBhvr>"
                + "<p:to><p:strVal val=\"" + (presetClass.equals("exit") ? "hidden" : "visible") + "\"/></p:to></p:set>"
                + "<p:animEffect transition=\"" + (presetClass.equals("exit") ? "out" : "in") + "\" filter=\"fade\"><p:cBhvr><p:cTn id=\"7\" dur=\"500\"/><p:tgtEl><p:spTgt spid=\"4\"/></p:tgtEl>"
                + "</p:cBhvr></p:animEffect></p:childTnLst></p:cTn></p:par></p:childTnLst></p:cTn></p:par></p:childTnLst></p:cTn></p:par>"
                + "</p:childTnLst></p:cTn><p:prevCondLst><p:cond evt=\"onPrev\" delay=\"0\"><p:tgtEl><p:sldTgt/></p:tgtEl></p:cond></p:prevCondLst>"
                + "<p:nextCondLst><p:cond evt=\"onNext\" delay=\"0\"><p:tgtEl><p:sldTgt/></p:tgtEl></p:cond></p:nextCondLst></p:seq>"
                + "</p:childTnLst></p:cTn></p:par></p:tnLst></p:timing>";
    }

    private static final int WHITE = 0xffffffff;
    private static final int RED = 0xffff0000;

    /** The show's frame as the player draws it, and its colour at the box's centre (the box is the slide's last shape). */
    private static int colourOfTheBox(AnimaticPlayer player) {
        Bitmap frame = Bitmap.createBitmap(player.getViewBounds().width, player.getViewBounds().height, Bitmap.Config.ARGB_8888);
        player.renderFrame((DecoratedGraphics) DecoratedGraphics.create3(AppRuntime.getApplication(), new Canvas(frame)), true);
        unnamed.Shape2[] shapes = player.getShapeBounds();
        com.android.java.awt.Rectangle box = shapes[shapes.length - 1].getBounds();
        return frame.getPixel((int) box.getCenterX(), (int) box.getCenterY());
    }

    /** The show of a deck whose first slide has the box and its effect. */
    private static AnimaticPlayer showBox(String presetClass) throws Exception {
        File deck = new File(AppRuntime.getApplication().getFilesDir(), "plan.pptx");
        writePptx(deck, new String[] {"Quarterly plan", "Next steps"}, BOX, fade(presetClass));
        openDeck(deck).PGPlay();
        ShadowChoreographer.setPaused(true);
        Robolectric.buildActivity(PGPlayActivity.class, shadowOf(AppRuntime.getApplication()).getNextStartedActivity()).setup();
        return AnimaticPlayer.current();
    }

    /**
     * The show's first click plays the slide's entrance effect: the box is not drawn before it and
     * is drawn once the effect's half second has passed; the next click moves to the next slide.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void anEntranceEffectShowsItsShapeOnTheStep() throws Exception {
        AnimaticPlayer player = showBox("entr");
        assertEquals(WHITE, colourOfTheBox(player));

        player.showFirst();
        assertEquals(0, player.getCurrentIndex());
        ShadowSystemClock.advanceBy(Duration.ofMillis(600));
        assertEquals(RED, colourOfTheBox(player));
        player.showFirst();
        assertEquals(1, player.getCurrentIndex());
    }

    /** An exit effect leaves its shape drawn until it has played, and takes it away then. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void anExitEffectTakesItsShapeAwayAfterTheStep() throws Exception {
        AnimaticPlayer player = showBox("exit");
        player.showFirst();
        assertEquals(RED, colourOfTheBox(player));
        ShadowSystemClock.advanceBy(Duration.ofMillis(600));
        assertEquals(WHITE, colourOfTheBox(player));
    }

    /**
     * A deck whose box has an entrance effect, saved as .ppt from the screen and opened again:
     * its show draws the box only once the first click's effect has played.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void anEntranceEffectSavedAsPptPlaysInItsShow() throws Exception {
        File deck = new File(AppRuntime.getApplication().getFilesDir(), "plan.pptx");
        writePptx(deck, new String[] {"Quarterly plan", "Next steps"}, BOX, fade("entr"));
        emo.sheet.SheetContext binder = openDeck(deck).getActiveBinder();
        File ppt = new File(AppRuntime.getApplication().getFilesDir(), "plan.ppt");
        assertTrue(binder.getCommandManager().saveAs(ppt, binder, MainApp.getInstance()));
        MainApp.getInstance().dispose();

        openPpt(ppt);
        MainApp.getInstance().PGPlay();
        ShadowChoreographer.setPaused(true);
        Robolectric.buildActivity(PGPlayActivity.class, shadowOf(AppRuntime.getApplication()).getNextStartedActivity()).setup();
        AnimaticPlayer player = AnimaticPlayer.current();
        assertEquals(WHITE, colourOfTheBox(player));
        player.showFirst();
        assertEquals(0, player.getCurrentIndex());
        ShadowSystemClock.advanceBy(Duration.ofMillis(600));
        assertEquals(RED, colourOfTheBox(player));
    }

    /**
     * LibreOffice's .pptx in the screen: its slide's two blue boxes are drawn where the slide
     * view's scale puts them (the fill follows the view's transform, and the clip that picks the
     * shapes to paint is taken into the slide's own units).
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void libreOfficesPptxShowsItsSlidesBoxes() throws Exception {
        File deck = new File(AppRuntime.getApplication().getFilesDir(), "lo.pptx");
        java.nio.file.Files.copy(PresentationScreenTest.class.getResourceAsStream("/office/lo.pptx"), deck.toPath(),
                java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        PresentationView screen = openDeck(deck).getPresentationView();
        SlideView view = screen.getNormalView().getSlideView();
        Bitmap shown = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(shown));

        SlideLayout slide = screen.getPresentation().getPageAt(0);
        for (int i = 0; i < 2; i++) {
            unnamed.Bounds box = app.text.warp.GeometryUtil.getShapeBounds(slide.getElement(i), view.getViewScale(),
                    view.getViewScale(), view.getViewLocation(), false);
            assertEquals(0xff729fcf, shown.getPixel((int) box.getCenterX(), (int) box.getCenterY()));
        }
    }

    /** A box filled with a red in scRGB (channels 0 to 100000) is drawn red on the slide. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aBoxFilledInScRgbIsDrawnInItsColour() throws Exception {
        File deck = new File(AppRuntime.getApplication().getFilesDir(), "plan.pptx");
        writePptx(deck, new String[] {"Quarterly plan"},
                BOX.replace("<a:srgbClr val=\"FF0000\"/>", "<a:scrgbClr r=\"100000\" g=\"0\" b=\"0\"/>"), "");
        PresentationView screen = openDeck(deck).getPresentationView();
        SlideView view = screen.getNormalView().getSlideView();
        Bitmap shown = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(shown));
        unnamed.Bounds box = app.text.warp.GeometryUtil.getShapeBounds(screen.getPresentation().getPageAt(0).getElement(1),
                view.getViewScale(), view.getViewScale(), view.getViewLocation(), false);
        assertEquals(RED, shown.getPixel((int) box.getCenterX(), (int) box.getCenterY()));
    }

    /**
     * A presentation of a chat, switched to edit: the oval of the insert panel's shape gallery
     * stands on the slide beside its title, drawn filled at the view's centre; once the title is
     * deleted, the next one stands beside the first.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @org.robolectric.annotation.Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void aGalleryShapeIsDrawnOnTheSlide() throws Exception {
        File deck = new File(AppRuntime.getApplication().getFilesDir(), "plan.pptx");
        writePptx(deck, new String[] {"Quarterly plan"});
        GovDingDocActivity frame = openPpt(deck);
        frame.findViewById(com.syrotro.office.R.id.title_bar_edit_phone).performClick();
        frame.findViewById(com.syrotro.office.R.id.button_insert_object).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(com.syrotro.office.R.id.autoshape_1_11).performClick();
        com.syrotro.AppFrameActivityTest.png(frame.getWindow().getDecorView(), "office-slide-shape");

        ShapeObject[] shapes = MainApp.getInstance().getPresentationView().getPresentation().getPageAt(0).getCellElements();
        assertEquals(2, shapes.length);
        assertEquals(3, shapes[1].getShapeType());
        SlideView view = MainApp.getInstance().getPresentationView().getNormalView().getSlideView();
        Bitmap shown = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(shown));
        unnamed.Bounds box = app.text.warp.GeometryUtil.getShapeBounds(shapes[1], view.getViewScale(),
                view.getViewScale(), view.getViewLocation(), false);
        assertTrue(shown.getPixel((int) box.getCenterX(), (int) box.getCenterY()) != 0xffffffff);
        // with the title deleted, a second oval goes after the first
        view.getMediator().select(shapes[0], false);
        MainApp.getInstance().getPresentationView().getManager().deleteSelection();
        frame.findViewById(com.syrotro.office.R.id.button_insert_object).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(com.syrotro.office.R.id.autoshape_1_11).performClick();
        shapes = MainApp.getInstance().getPresentationView().getPresentation().getPageAt(0).getCellElements();
        assertEquals(2, shapes.length);
        assertEquals(3, shapes[1].getShapeType());
    }

    /**
     * LibreOffice's .pptx in the screen, switched to edit: the slide list under the slide shows
     * each slide's picture in place of its "Loading...", the first slide's blue box filled in it;
     * the selected slide's mark, in the frame's colour, shows below the picture.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theSlideListShowsTheSlidesPictures() throws Exception {
        File deck = new File(AppRuntime.getApplication().getFilesDir(), "lo.pptx");
        java.nio.file.Files.copy(PresentationScreenTest.class.getResourceAsStream("/office/lo.pptx"), deck.toPath(),
                java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        GovDingDocActivity frame = openPpt(deck);
        frame.findViewById(com.syrotro.office.R.id.title_bar_edit_phone).performClick();
        PresentationView screen = MainApp.getInstance().getPresentationView();
        OutlineItemView first = (OutlineItemView) screen.getNormalView().getOutlineView().getChildAt(0);
        Bitmap shown = Bitmap.createBitmap(first.getWidth(), first.getHeight(), Bitmap.Config.ARGB_8888);
        // drawn, the thumbnail asks for its picture; its loader starts when no ask has come for half a second
        first.draw(new Canvas(shown));
        for (int i = 0; i < 600 && first.getImage() == null; i++) {
            Thread.sleep(50);
            shadowOf(android.os.Looper.getMainLooper()).idle();
        }
        com.syrotro.AppFrameActivityTest.png(frame.getWindow().getDecorView(), "office-slide-list");
        first.draw(new Canvas(shown));

        float scale = (float) OutlineView.IMAGE_WIDTH / screen.getPresentation().getPageDimensionFitted().width;
        int left = (first.getWidth() - OutlineView.IMAGE_WIDTH) / 2;
        unnamed.Bounds box = app.text.warp.GeometryUtil.getShapeBounds(screen.getPresentation().getPageAt(0).getElement(1),
                scale, scale, new unnamed.Point2D.Float(left, left), false);
        assertEquals(0xff729fcf, shown.getPixel((int) box.getCenterX(), (int) box.getCenterY()));
        int margin = first.getResources().getDimensionPixelSize(com.syrotro.office.base.R.dimen.a0000_pg_outline_item_margin);
        assertEquals(0xff2f4c76, shown.getPixel(first.getWidth() / 4, first.getHeight() - margin - 2));
    }

    /**
     * LibreOffice's .ppt in the screen at a phone's size: its model gives the slide view no zoom,
     * so the view fits the slide into itself (its title box lies inside the view); a title typed
     * into the box shows on the slide.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aPptsSlideIsFittedToTheView() throws Exception {
        File deck = new File(AppRuntime.getApplication().getFilesDir(), "lo.ppt");
        java.nio.file.Files.copy(PresentationScreenTest.class.getResourceAsStream("/office/lo.ppt"), deck.toPath(),
                java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        MainApp frame = openDeck(deck);
        PresentationView screen = frame.getPresentationView();
        SlideView view = screen.getNormalView().getSlideView();
        ShapeObject title = screen.getPresentation().getPageAt(0).getElement(0);
        unnamed.Bounds box = app.text.warp.GeometryUtil.getShapeBounds(title, view.getViewScale(), view.getViewScale(),
                view.getViewLocation(), false);
        assertTrue(box.getMinX() >= 0 && box.getMaxX() <= view.getWidth());
        assertTrue(box.getMinY() >= 0 && box.getMaxY() <= view.getHeight());

        YozoApplication.getInstance().setViewMode(1);
        view.beginEdit(title);
        EditHelper.insertText("Plan ", ((ShapeTextObject) title.getContent()).getEditorView(), true, true);
        view.stopEdit();
        assertTrue(((ShapeTextObject) title.getContent()).getText().contains("Plan"));
        Bitmap shown = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(shown));
        File png = new File("target/screenshots/office-slide-fitted.png");
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            shown.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /**
     * LibreOffice's .ppt switched to edit in the screen: a tap on the title box selects it, a
     * second one starts its edit, and letters typed on the keyboard go into the title.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @org.robolectric.annotation.Config(qualifiers = "w800dp-h600dp")
    public void aTapOnThePptsTitleBoxTakesTypedLetters() throws Exception {
        File deck = new File(AppRuntime.getApplication().getFilesDir(), "lo.ppt");
        java.nio.file.Files.copy(PresentationScreenTest.class.getResourceAsStream("/office/lo.ppt"), deck.toPath(),
                java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        GovDingDocActivity frame = openPpt(deck);
        frame.findViewById(com.syrotro.office.R.id.title_bar_edit_phone).performClick();
        SlideView view = MainApp.getInstance().getPresentationView().getNormalView().getSlideView();
        Bitmap shown = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(shown));
        int end = lastLetterIn(shown, view, MainApp.getInstance().getPresentationView().getPresentation().getPageAt(0).getElement(0));
        ShapeObject title = typeIntoTheTitle(frame);
        assertEquals("Impress title onenew", ((ShapeTextObject) title.getContent()).getText().trim());

        // the typed letters are drawn on the title's line, after its text
        shown.eraseColor(0);
        view.draw(new Canvas(shown));
        assertTrue(lastLetterIn(shown, view, title) > end + 5);
        File png = new File("target/screenshots/office-ppt-title-typed.png");
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            shown.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /** The rightmost column of the dark (letter) pixels the slide view drew in a shape's box. */
    private static int lastLetterIn(Bitmap shown, SlideView view, ShapeObject shape) {
        unnamed.Bounds box = app.text.warp.GeometryUtil.getShapeBounds(shape, view.getViewScale(), view.getViewScale(),
                view.getViewLocation(), false);
        int last = -1;
        for (int y = Math.max(0, (int) box.getMinY()); y < Math.min(shown.getHeight(), (int) box.getMaxY()); y++) {
            for (int x = Math.max(0, (int) box.getMinX()); x < Math.min(shown.getWidth(), (int) box.getMaxX()); x++) {
                last = (shown.getPixel(x, y) & 0xff) < 128 ? Math.max(last, x) : last;
            }
        }
        return last;
    }

    /**
     * LibreOffice's .ppt in the screen, once all its slides are built: the slide view draws it,
     * the title's text is laid out in its shape from the slide text document, and the title's
     * and the body's texts are drawn whole in their boxes.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @org.robolectric.annotation.Config(qualifiers = "w1500dp-h1200dp")
    public void libreOfficesPptDrawsItsSlide() throws Exception {
        File deck = new File(AppRuntime.getApplication().getFilesDir(), "lo.ppt");
        java.nio.file.Files.copy(PresentationScreenTest.class.getResourceAsStream("/office/lo.ppt"), deck.toPath(),
                java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        MainApp frame = openDeck(deck);
        PresentationView screen = frame.getPresentationView();
        SlideView view = screen.getNormalView().getSlideView();
        Bitmap shown = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(shown));
        File png = new File("target/screenshots/lo-ppt-slide.png");
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            shown.compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        ShapeObject shape = screen.getPresentation().getPageAt(0).getElement(0);
        ShapeTextObject title = (ShapeTextObject) shape.getContent();
        DocumentModel text = title.getDocument();
        emo.text.layout.TextRun para = title.getEditState().getRoot();
        long start = para.getStartOffset(text);
        assertEquals("Impress title one", text.getTextString(start, para.getEndOffset(text) - start).trim());
        assertTrue(((emo.text.layout.AbstractLayoutNode) para.getFirstChild()).getRoot().getBoundsWidth() > 0);
        // each text is drawn whole in its blue box: the letters are its dark pixels, the first
        // ones (the box's left 40 pixels) too
        for (int i = 0; i < 2; i++) {
            unnamed.Bounds box = app.text.warp.GeometryUtil.getShapeBounds(screen.getPresentation().getPageAt(0).getElement(i),
                    view.getViewScale(), view.getViewScale(), view.getViewLocation(), false);
            int dark = 0;
            int first = 0;
            for (int y = (int) box.getMinY(); y < Math.min(shown.getHeight(), (int) box.getMaxY()); y++) {
                for (int x = (int) box.getMinX(); x < Math.min(shown.getWidth(), (int) box.getMaxX()); x++) {
                    boolean letter = (shown.getPixel(x, y) & 0xff) < 128;
                    dark += letter ? 1 : 0;
                    first += letter && x < box.getMinX() + 40 ? 1 : 0;
                }
            }
            assertTrue(dark > 50);
            assertTrue(first > 20);
        }
        // the master's placeholder prompts (kinds 1 and 2 from their placeholder atoms) are not
        // drawn on the slide: no letter between the title's and the body's boxes
        unnamed.Bounds top = app.text.warp.GeometryUtil.getShapeBounds(screen.getPresentation().getPageAt(0).getElement(0),
                view.getViewScale(), view.getViewScale(), view.getViewLocation(), false);
        unnamed.Bounds body = app.text.warp.GeometryUtil.getShapeBounds(screen.getPresentation().getPageAt(0).getElement(1),
                view.getViewScale(), view.getViewScale(), view.getViewLocation(), false);
        for (int y = (int) top.getMaxY() + 2; y < (int) body.getMinY() - 1; y++) {
            for (int x = (int) top.getMinX(); x < Math.min(shown.getWidth(), (int) top.getMaxX()); x++) {
                assertTrue((shown.getPixel(x, y) & 0xff) >= 128);
            }
        }
    }

    /**
     * LibreOffice's .ppt on a phone: its text boxes' runs carry no size, so they take the 18pt of
     * the master's text style of their type (Other); the title's letters, from the top of the "I"
     * to the foot of the "p", span about 18pt scaled to the fitted slide, not the 10.5pt default's.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @org.robolectric.annotation.Config(qualifiers = "w360dp-h640dp")
    public void aPptsTextTakesItsMastersSize() throws Exception {
        File deck = new File(AppRuntime.getApplication().getFilesDir(), "lo.ppt");
        java.nio.file.Files.copy(PresentationScreenTest.class.getResourceAsStream("/office/lo.ppt"), deck.toPath(),
                java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        MainApp frame = openDeck(deck);
        SlideView view = frame.getPresentationView().getNormalView().getSlideView();
        Bitmap shown = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(shown));
        File png = new File("target/screenshots/lo-ppt-phone.png");
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            shown.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ShapeObject title = frame.getPresentationView().getPresentation().getPageAt(0).getElement(0);
        unnamed.Bounds box = app.text.warp.GeometryUtil.getShapeBounds(title, view.getViewScale(), view.getViewScale(),
                view.getViewLocation(), false);
        int top = -1;
        int bottom = -1;
        // inside the box's border, the pixels darker than its blue fill (0xcf), antialiased edges too
        for (int y = (int) box.getMinY() + 3; y < (int) box.getMaxY() - 3; y++) {
            for (int x = (int) box.getMinX() + 3; x < (int) box.getMaxX() - 3; x++) {
                if ((shown.getPixel(x, y) & 0xff) < 180) {
                    top = top < 0 ? y : top;
                    bottom = y;
                }
            }
        }
        // a point of the slide in the view's pixels: the title box is 4535 master units (1/576 inch) wide
        float point = (float) box.getWidth() / (4535 * 72 / 576f);
        assertTrue(bottom - top + 1 >= 18 * point * 0.8f);
    }

    /**
     * LibreOffice's .ppt, its title typed into in the screen (a tap on its box, then the keys) and
     * saved by the title bar's save button, opens again with the typed title and its blue boxes,
     * the master's placeholder prompts left off, and its show steps through both slides.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aPptTypedIntoSavesAndReopensWithItsTitleFillsAndShow() throws Exception {
        File deck = new File(AppRuntime.getApplication().getFilesDir(), "typed.ppt");
        java.nio.file.Files.copy(PresentationScreenTest.class.getResourceAsStream("/office/lo.ppt"), deck.toPath(),
                java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        GovDingDocActivity frame = openPpt(deck);
        frame.findViewById(com.syrotro.office.R.id.title_bar_edit_phone).performClick();
        typeIntoTheTitle(frame);
        MainApp.getInstance().getPresentationView().getNormalView().getSlideView().stopEdit();
        int toasts = org.robolectric.shadows.ShadowToast.shownToastCount();
        frame.findViewById(com.syrotro.office.R.id.title_bar_save_phone).performClick();
        for (int i = 0; i < 600 && org.robolectric.shadows.ShadowToast.shownToastCount() == toasts; i++) {
            Thread.sleep(50);
            shadowOf(android.os.Looper.getMainLooper()).idle();
        }
        assertEquals(toasts + 1, org.robolectric.shadows.ShadowToast.shownToastCount());
        MainApp.getInstance().dispose();

        openPpt(deck);
        PresentationModel slides = MainApp.getInstance().getPresentationView().getPresentation();
        assertEquals("Impress title onenew", ((ShapeTextObject) slides.getPageAt(0).getElement(0).getContent()).getText().trim());
        SlideView view = MainApp.getInstance().getPresentationView().getNormalView().getSlideView();
        Bitmap shown = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(shown));
        File png = new File("target/screenshots/office-ppt-typed-reopened.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            shown.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        for (int i = 0; i < 2; i++) {
            unnamed.Bounds box = app.text.warp.GeometryUtil.getShapeBounds(slides.getPageAt(0).getElement(i), view.getViewScale(),
                    view.getViewScale(), view.getViewLocation(), false);
            assertEquals(0xff729fcf, shown.getPixel((int) box.getCenterX(), (int) box.getCenterY()));
        }
        // the master's placeholder prompts stay off the slide: the white slide between the boxes
        unnamed.Bounds top = app.text.warp.GeometryUtil.getShapeBounds(slides.getPageAt(0).getElement(0), view.getViewScale(),
                view.getViewScale(), view.getViewLocation(), false);
        unnamed.Bounds body = app.text.warp.GeometryUtil.getShapeBounds(slides.getPageAt(0).getElement(1), view.getViewScale(),
                view.getViewScale(), view.getViewLocation(), false);
        for (int y = (int) top.getMaxY() + 2; y < (int) body.getMinY() - 1; y++) {
            for (int x = (int) top.getMinX(); x < (int) top.getMaxX(); x++) {
                assertEquals(WHITE, shown.getPixel(x, y));
            }
        }
        MainApp.getInstance().PGPlay();
        ShadowChoreographer.setPaused(true);
        Robolectric.buildActivity(PGPlayActivity.class, shadowOf(AppRuntime.getApplication()).getNextStartedActivity()).setup();
        AnimaticPlayer player = AnimaticPlayer.current();
        player.showFirst();
        assertEquals(1, player.getCurrentIndex());
        player.showFirst();
        assertTrue(player.isStopped());
    }

    /**
     * A slide added after the last slide of LibreOffice's .ppt in the screen, its title typed with
     * taps and keys, is in the file the title bar's save button writes: opened again, the .ppt has
     * three slides, the third titled as typed, and its show steps through them on page-downs.
     */
    @Test
    @org.robolectric.annotation.Config(qualifiers = "w360dp-h640dp")
    public void aSlideAddedToAPptIsSavedWithItsTypedTitle() throws Exception {
        File deck = new File(AppRuntime.getApplication().getFilesDir(), "added.ppt");
        java.nio.file.Files.copy(PresentationScreenTest.class.getResourceAsStream("/office/lo.ppt"), deck.toPath(),
                java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        GovDingDocActivity frame = openPpt(deck);
        frame.findViewById(com.syrotro.office.R.id.title_bar_edit_phone).performClick();
        PresentationView screen = MainApp.getInstance().getPresentationView();
        screen.getManager().selectSlide(1);
        screen.getManager().addSlide(0, false);
        typeIntoTheTitle(frame, screen.getPresentation().getPageAt(2).findTitleCell());
        screen.getNormalView().getSlideView().stopEdit();
        int toasts = org.robolectric.shadows.ShadowToast.shownToastCount();
        frame.findViewById(com.syrotro.office.R.id.title_bar_save_phone).performClick();
        for (int i = 0; i < 600 && org.robolectric.shadows.ShadowToast.shownToastCount() == toasts; i++) {
            Thread.sleep(50);
            shadowOf(android.os.Looper.getMainLooper()).idle();
        }
        MainApp.getInstance().dispose();

        openPpt(deck);
        PresentationModel slides = MainApp.getInstance().getPresentationView().getPresentation();
        assertEquals(3, slides.getPageCountValue());
        assertEquals("new", slides.getPageAt(2).getTitleText());
        assertTrue(!"new".equals(slides.getPageAt(1).getTitleText()));
        // its show steps through the three slides on page-downs and ends after the last
        MainApp.getInstance().PGPlay();
        ShadowChoreographer.setPaused(true);
        PGPlayActivity show = Robolectric.buildActivity(PGPlayActivity.class,
                shadowOf(AppRuntime.getApplication()).getNextStartedActivity()).setup().get();
        AnimaticPlayer player = AnimaticPlayer.current();
        // the show's first frame lays the window out and gives the show view the keys' focus
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        for (int i = 1; i <= 3; i++) {
            show.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_PAGE_DOWN));
            show.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_UP, android.view.KeyEvent.KEYCODE_PAGE_DOWN));
            assertEquals(i == 3, player.isStopped());
            assertEquals(Math.min(i, 2), player.getCurrentIndex());
        }
    }

    /**
     * LibreOffice's two-slide .ppt, sent in a chat, opened from its bubble and switched to edit: a tap on
     * the first slide in the slide list, then the add-slide button, puts a slide between the two;
     * its title typed and the file saved with the title bar's save button, the bubble opens it again
     * with the new slide second, under its typed title (the writer numbers slide ids in the order
     * the slides were made, the slide list in the deck's order).
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @org.robolectric.annotation.Config(qualifiers = "w360dp-h640dp")
    public void aSlideAddedBetweenTwoReopensInItsPlace() throws Exception {
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        File deck = new File(android.os.Environment.getExternalStorageDirectory(), "between.ppt");
        deck.getParentFile().mkdirs();
        java.nio.file.Files.copy(PresentationScreenTest.class.getResourceAsStream("/office/lo.ppt"), deck.toPath(),
                java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        com.alibaba.android.dingtalkim.activities.ChatMsgActivity chat =
                com.alibaba.android.dingtalkim.activities.ChatMsgFilePickerTest.sendInANewChat(deck);
        GovDingDocActivity frame = fullyOpen(GovDingDocActivityTest.openFromBubble(chat, deck.getName()));
        frame.findViewById(com.syrotro.office.R.id.title_bar_edit_phone).performClick();
        PresentationView screen = MainApp.getInstance().getPresentationView();
        OutlineView list = screen.getNormalView().getOutlineView();
        View first = list.getChildAt(0);
        float x = first.getLeft() + first.getWidth() / 2f;
        float y = first.getTop() + first.getHeight() / 2f;
        list.dispatchTouchEvent(MotionEvent.obtain(0L, 0L, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(0L, 50L, MotionEvent.ACTION_UP, x, y, 0));
        assertEquals(0, screen.getPresentation().getCurrentIndex());
        frame.findViewById(com.syrotro.office.R.id.a0000_pg_add_slide_button_id).performClick();
        assertEquals(3, screen.getPresentation().getPageCountValue());
        typeIntoTheTitle(frame, screen.getPresentation().getPageAt(1).findTitleCell());
        screen.getNormalView().getSlideView().stopEdit();
        int toasts = org.robolectric.shadows.ShadowToast.shownToastCount();
        frame.findViewById(com.syrotro.office.R.id.title_bar_save_phone).performClick();
        for (int i = 0; i < 600 && org.robolectric.shadows.ShadowToast.shownToastCount() == toasts; i++) {
            Thread.sleep(50);
            shadowOf(android.os.Looper.getMainLooper()).idle();
        }
        assertEquals(toasts + 1, org.robolectric.shadows.ShadowToast.shownToastCount());
        String[] before = {screen.getPresentation().getPageAt(0).getTitleText(), screen.getPresentation().getPageAt(2).getTitleText()};
        MainApp.getInstance().dispose();

        frame = fullyOpen(GovDingDocActivityTest.openFromBubble(chat, deck.getName()));
        PresentationModel slides = MainApp.getInstance().getPresentationView().getPresentation();
        assertEquals(3, slides.getPageCountValue());
        assertEquals(before[0], slides.getPageAt(0).getTitleText());
        assertEquals("new", slides.getPageAt(1).getTitleText());
        assertEquals(before[1], slides.getPageAt(2).getTitleText());
        // its second thumbnail, tapped, shows the new slide with its title
        frame.findViewById(com.syrotro.office.R.id.title_bar_edit_phone).performClick();
        list = MainApp.getInstance().getPresentationView().getNormalView().getOutlineView();
        OutlineItemView second = (OutlineItemView) list.getChildAt(1);
        x = second.getLeft() + second.getWidth() / 2f;
        list.dispatchTouchEvent(MotionEvent.obtain(0L, 0L, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(0L, 50L, MotionEvent.ACTION_UP, x, y, 0));
        assertEquals(1, slides.getCurrentIndex());
        second.draw(new Canvas(Bitmap.createBitmap(second.getWidth(), second.getHeight(), Bitmap.Config.ARGB_8888)));
        for (int i = 0; i < 600 && second.getImage() == null; i++) {
            Thread.sleep(50);
            shadowOf(android.os.Looper.getMainLooper()).idle();
        }
        com.syrotro.AppFrameActivityTest.png(frame.getWindow().getDecorView(), "office-ppt-slide-between-reopened");
    }

    /**
     * LibreOffice's .ppt, opened from its bubble in a chat, with three slides added by the
     * add-slide button and saved, opens again from the bubble with a thumbnail for each of its five
     * slides (the slides read after the head are listed once all are read); a tap on the fifth
     * shows the fifth slide.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @org.robolectric.annotation.Config(qualifiers = "w360dp-h640dp")
    public void aReopenedFiveSlidePptListsAndShowsItsFifthSlide() throws Exception {
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        File deck = new File(android.os.Environment.getExternalStorageDirectory(), "five.ppt");
        deck.getParentFile().mkdirs();
        java.nio.file.Files.copy(PresentationScreenTest.class.getResourceAsStream("/office/lo.ppt"), deck.toPath(),
                java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        com.alibaba.android.dingtalkim.activities.ChatMsgActivity chat =
                com.alibaba.android.dingtalkim.activities.ChatMsgFilePickerTest.sendInANewChat(deck);
        GovDingDocActivity frame = fullyOpen(GovDingDocActivityTest.openFromBubble(chat, deck.getName()));
        frame.findViewById(com.syrotro.office.R.id.title_bar_edit_phone).performClick();
        for (int i = 0; i < 3; i++) {
            frame.findViewById(com.syrotro.office.R.id.a0000_pg_add_slide_button_id).performClick();
        }
        int toasts = org.robolectric.shadows.ShadowToast.shownToastCount();
        frame.findViewById(com.syrotro.office.R.id.title_bar_save_phone).performClick();
        for (int i = 0; i < 600 && org.robolectric.shadows.ShadowToast.shownToastCount() == toasts; i++) {
            Thread.sleep(50);
            shadowOf(android.os.Looper.getMainLooper()).idle();
        }
        MainApp.getInstance().dispose();

        frame = fullyOpen(GovDingDocActivityTest.openFromBubble(chat, deck.getName()));
        frame.findViewById(com.syrotro.office.R.id.title_bar_edit_phone).performClick();
        com.syrotro.AppFrameActivityTest.png(frame.getWindow().getDecorView(), "office-ppt-five-reopened");
        PresentationModel slides = MainApp.getInstance().getPresentationView().getPresentation();
        OutlineView list = MainApp.getInstance().getPresentationView().getNormalView().getOutlineView();
        assertEquals(5, slides.getPageCountValue());
        assertEquals(5, list.getChildCount());
        OutlineItemView fifth = (OutlineItemView) list.getChildAt(4);
        assertEquals(slides.getPageAt(4), fifth.getSlide());
        // a swipe of the strip to its end brings the fifth thumbnail in, then a tap on it
        android.widget.HorizontalScrollView strip = MainApp.getInstance().getPresentationView().getNormalView().getHScroll();
        float y = fifth.getTop() + fifth.getHeight() / 2f;
        for (int i = 0; i <= 10; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == 10 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            strip.dispatchTouchEvent(MotionEvent.obtain(0L, i * 100L, action, strip.getWidth() - 10 - i * 40f, y, 0));
        }
        float x = fifth.getLeft() + fifth.getWidth() / 2f;
        list.dispatchTouchEvent(MotionEvent.obtain(0L, 0L, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(0L, 50L, MotionEvent.ACTION_UP, x, y, 0));
        assertEquals(4, slides.getCurrentIndex());
        assertEquals(slides.getPageAt(4), MainApp.getInstance().getPresentationView().getNormalView().getSlideView().getCurrentSlide());
        // drawn, the thumbnail asks for its picture (its loader starts when no ask has come for half a second)
        fifth.draw(new Canvas(Bitmap.createBitmap(fifth.getWidth(), fifth.getHeight(), Bitmap.Config.ARGB_8888)));
        for (int i = 0; i < 600 && fifth.getImage() == null; i++) {
            Thread.sleep(50);
            shadowOf(android.os.Looper.getMainLooper()).idle();
        }
        com.syrotro.AppFrameActivityTest.png(frame.getWindow().getDecorView(), "office-ppt-five-fifth-tapped");
    }

    /**
     * LibreOffice's .ppt, opened from its bubble in a chat and switched to edit: a slide added with
     * the add-slide button, a tap on its title and letters typed, then another one the same way,
     * and the second slide tapped in the slide list (it shows, the typed title's edit ended),
     * saved with the title bar's save button, open again from the bubble each under its own title.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @org.robolectric.annotation.Config(qualifiers = "w360dp-h640dp")
    public void twoSlidesAddedOneAfterTheOtherReopenWithTheirTitles() throws Exception {
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        File deck = new File(android.os.Environment.getExternalStorageDirectory(), "two.ppt");
        deck.getParentFile().mkdirs();
        java.nio.file.Files.copy(PresentationScreenTest.class.getResourceAsStream("/office/lo.ppt"), deck.toPath(),
                java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        com.alibaba.android.dingtalkim.activities.ChatMsgActivity chat =
                com.alibaba.android.dingtalkim.activities.ChatMsgFilePickerTest.sendInANewChat(deck);
        GovDingDocActivity frame = fullyOpen(GovDingDocActivityTest.openFromBubble(chat, deck.getName()));
        frame.findViewById(com.syrotro.office.R.id.title_bar_edit_phone).performClick();
        PresentationModel slides = MainApp.getInstance().getPresentationView().getPresentation();
        frame.findViewById(com.syrotro.office.R.id.a0000_pg_add_slide_button_id).performClick();
        typeIntoTheTitle(frame, slides.getPageAt(1).findTitleCell(), "alpha");
        frame.findViewById(com.syrotro.office.R.id.a0000_pg_add_slide_button_id).performClick();
        ShapeObject beta = typeIntoTheTitle(frame, slides.getPageAt(2).findTitleCell(), "beta");
        com.syrotro.AppFrameActivityTest.png(frame.getWindow().getDecorView(), "office-ppt-two-titles-typed");
        // a tap on the second slide in the slide list shows it, the third's title out of its edit
        OutlineView list = MainApp.getInstance().getPresentationView().getNormalView().getOutlineView();
        View second = list.getChildAt(1);
        float x = second.getLeft() + second.getWidth() / 2f;
        float y = second.getTop() + second.getHeight() / 2f;
        list.dispatchTouchEvent(MotionEvent.obtain(0L, 0L, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(0L, 50L, MotionEvent.ACTION_UP, x, y, 0));
        assertTrue(!beta.isEditing());
        com.syrotro.AppFrameActivityTest.png(frame.getWindow().getDecorView(), "office-ppt-two-titles-second");
        int toasts = org.robolectric.shadows.ShadowToast.shownToastCount();
        frame.findViewById(com.syrotro.office.R.id.title_bar_save_phone).performClick();
        for (int i = 0; i < 600 && org.robolectric.shadows.ShadowToast.shownToastCount() == toasts; i++) {
            Thread.sleep(50);
            shadowOf(android.os.Looper.getMainLooper()).idle();
        }
        MainApp.getInstance().dispose();

        frame = fullyOpen(GovDingDocActivityTest.openFromBubble(chat, deck.getName()));
        com.syrotro.AppFrameActivityTest.png(frame.getWindow().getDecorView(), "office-ppt-two-titles-reopened");
        slides = MainApp.getInstance().getPresentationView().getPresentation();
        assertEquals(4, slides.getPageCountValue());
        assertEquals("alpha", slides.getPageAt(1).getTitleText());
        assertEquals("beta", slides.getPageAt(2).getTitleText());
    }

    /**
     * A slide added to LibreOffice's .ppt in the screen at a phone's size takes its title box from
     * the master's title and its body box from the master's body: the title is a line over the
     * larger body, both on the slide (the .ppt's own slide size); a title typed into it with taps
     * and keys is drawn in its box at the master's title size (44pt, its record 4003): from the
     * top of the "l" to the foot of the "p", about 44pt scaled to the fitted slide.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @org.robolectric.annotation.Config(qualifiers = "w360dp-h640dp")
    public void aSlideAddedToAPptHasItsTitleOverItsBody() throws Exception {
        File deck = new File(AppRuntime.getApplication().getFilesDir(), "added.ppt");
        java.nio.file.Files.copy(PresentationScreenTest.class.getResourceAsStream("/office/lo.ppt"), deck.toPath(),
                java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        GovDingDocActivity frame = openPpt(deck);
        frame.findViewById(com.syrotro.office.R.id.title_bar_edit_phone).performClick();
        PresentationView screen = MainApp.getInstance().getPresentationView();
        screen.getManager().selectSlide(1);
        screen.getManager().addSlide(1, false);

        SlideLayout added = screen.getPresentation().getPageAt(2);
        ShapeObject title = added.findTitleCell();
        ShapeObject body = added.findPrimaryCell();
        assertTrue(title.getHeight() < body.getHeight());
        assertTrue(title.getY() + title.getHeight() <= body.getY());
        assertTrue(body.getX() + body.getWidth() <= screen.getPresentation().getPageDimensionFitted().width);

        SlideView view = screen.getNormalView().getSlideView();
        typeIntoTheTitle(frame, title);
        // more words, past the handle laid over the box's left edge
        for (int key : new int[] {android.view.KeyEvent.KEYCODE_SPACE, android.view.KeyEvent.KEYCODE_P, android.view.KeyEvent.KEYCODE_L,
                android.view.KeyEvent.KEYCODE_A, android.view.KeyEvent.KEYCODE_N}) {
            frame.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, key));
            frame.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_UP, key));
        }
        view.stopEdit();
        assertEquals("new plan", added.getTitleText());
        Bitmap shown = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(shown));
        File png = new File("target/screenshots/office-ppt-added-title.png");
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            shown.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // the (grey) letters stand at the box's left, where its text starts, and go on past the
        // handle; the box's frame and handles are blue
        unnamed.Bounds box = app.text.warp.GeometryUtil.getShapeBounds(title, view.getViewScale(), view.getViewScale(),
                view.getViewLocation(), false);
        int end = -1;
        int top = -1;
        int bottom = -1;
        for (int y = (int) box.getMinY() + 2; y < (int) box.getMaxY() - 2; y++) {
            for (int x = (int) box.getMinX(); x < (int) box.getMaxX(); x++) {
                int c = shown.getPixel(x, y);
                if (((c >> 16) & 0xff) < 200 && (c & 0xff) < 200) {
                    end = Math.max(end, x);
                    top = top < 0 ? y : top;
                    bottom = y;
                }
            }
        }
        assertTrue(end > box.getMinX() + 10 && end < box.getCenterX());
        // a point of the slide is 96/72 of its units (the fitted page's), the view's scale each in pixels
        assertTrue(bottom - top + 1 >= 44 * 96 / 72f * view.getViewScale() * 0.8f);
    }

    /** A tap on the title box of the screen's first slide selects it, a second starts its edit, and "new" is typed on the keys. */
    private static ShapeObject typeIntoTheTitle(GovDingDocActivity frame) {
        return typeIntoTheTitle(frame, MainApp.getInstance().getPresentationView().getPresentation().getPageAt(0).getElement(0));
    }

    /** The same on the shown slide's title box. */
    private static ShapeObject typeIntoTheTitle(GovDingDocActivity frame, ShapeObject title) {
        return typeIntoTheTitle(frame, title, "new");
    }

    /** The same with a word of lower-case letters. */
    private static ShapeObject typeIntoTheTitle(GovDingDocActivity frame, ShapeObject title, String word) {
        SlideView view = MainApp.getInstance().getPresentationView().getNormalView().getSlideView();
        unnamed.Bounds box = app.text.warp.GeometryUtil.getShapeBounds(title, view.getViewScale(), view.getViewScale(),
                view.getViewLocation(), false);
        float x = (float) box.getCenterX();
        float y = (float) box.getCenterY();
        view.dispatchTouchEvent(MotionEvent.obtain(0L, 0L, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0L, 50L, MotionEvent.ACTION_UP, x, y, 0));
        assertTrue(title.isSelected());
        view.dispatchTouchEvent(MotionEvent.obtain(1000L, 1000L, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(1000L, 1050L, MotionEvent.ACTION_UP, x, y, 0));
        assertTrue(title.isEditing());
        for (char letter : word.toUpperCase().toCharArray()) {
            int key = android.view.KeyEvent.keyCodeFromString("KEYCODE_" + letter);
            frame.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, key));
            frame.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_UP, key));
        }
        return title;
    }

    /** A .ppt in the office screen, once all its slides are built; the screen. */
    private static GovDingDocActivity openPpt(File deck) throws Exception {
        Intent intent = new Intent(AppRuntime.getApplication(), GovDingDocActivity.class);
        intent.putExtra("File_Path", deck.getAbsolutePath());
        intent.putExtra("File_Name", deck.getName());
        GovDingDocActivity screen = Robolectric.buildActivity(GovDingDocActivity.class, intent).setup().get();
        return fullyOpen(screen);
    }

    private static GovDingDocActivity fullyOpen(GovDingDocActivity screen) throws Exception {
        GovDingDocActivityTest.fullyShown();
        return screen;
    }

    /**
     * The slide show of LibreOffice's .ppt, opened in the screen, steps through both slides (each
     * on its master) on a tap in the show and a page-down key, and ends after the last.
     */
    @Test
    public void thePptsShowStepsThroughEverySlide() throws Exception {
        File deck = new File(AppRuntime.getApplication().getFilesDir(), "show.ppt");
        java.nio.file.Files.copy(PresentationScreenTest.class.getResourceAsStream("/office/lo.ppt"), deck.toPath(),
                java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        openPpt(deck);
        MainApp.getInstance().PGPlay();
        ShadowChoreographer.setPaused(true);
        PGPlayActivity screen = Robolectric.buildActivity(PGPlayActivity.class,
                shadowOf(AppRuntime.getApplication()).getNextStartedActivity()).setup().get();
        AnimaticPlayer player = AnimaticPlayer.current();
        float x = player.getViewBounds().width / 2f;
        float y = player.getViewBounds().height / 2f;
        // a moment after the show starts (its taps are taken 100 ms apart, by the wall clock)
        Thread.sleep(200);
        player.getView().dispatchTouchEvent(MotionEvent.obtain(0L, 0L, MotionEvent.ACTION_DOWN, x, y, 0));
        player.getView().dispatchTouchEvent(MotionEvent.obtain(0L, 50L, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(1, player.getCurrentIndex());
        screen.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_PAGE_DOWN));
        screen.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_UP, android.view.KeyEvent.KEYCODE_PAGE_DOWN));
        assertTrue(player.isStopped());
        assertTrue(screen.isFinishing());
    }

    private static final String NS = "http://schemas.openxmlformats.org/";
    private static final String P = " xmlns:a=\"" + NS + "drawingml/2006/main\" xmlns:r=\"" + NS
            + "officeDocument/2006/relationships\" xmlns:p=\"" + NS + "presentationml/2006/main\"";

    /** A placeholder of a slide, layout or master. */
    private static String ph(int id, String type, int y, String text) {
        return "<p:sp><p:nvSpPr><p:cNvPr id=\"" + id + "\" name=\"" + type + "\"/><p:cNvSpPr/><p:nvPr><p:ph type=\"" + type
                + "\" idx=\"" + id + "\"/></p:nvPr></p:nvSpPr><p:spPr><a:xfrm><a:off x=\"457200\" y=\"" + y
                + "\"/><a:ext cx=\"8229600\" cy=\"900000\"/></a:xfrm></p:spPr><p:txBody><a:bodyPr/><a:p>" + text
                + "</a:p></p:txBody></p:sp>";
    }

    private static String tree(String shapes) {
        return "<p:cSld><p:spTree><p:nvGrpSpPr><p:cNvPr id=\"1\" name=\"\"/><p:cNvGrpSpPr/><p:nvPr/></p:nvGrpSpPr><p:grpSpPr/>"
                + shapes + "</p:spTree></p:cSld>";
    }

    private static String rels(String type, String target, String type2, String target2) {
        String r = "<Relationship Id=\"rId%d\" Type=\"" + NS + "officeDocument/2006/relationships/%s\" Target=\"%s\"/>";
        return "<Relationships xmlns=\"" + NS + "package/2006/relationships\">" + String.format(r, 1, type, target)
                + (type2 == null ? "" : String.format(r, 2, type2, target2)) + "</Relationships>";
    }

    /** Two slides with a title, on a title-and-content layout of a master with the usual five placeholders. */
    public static void writePptx(File file) throws IOException {
        writePptx(file, new String[] {"Quarterly plan", "Next steps"});
    }

    /** A slide with each title (none: a presentation without slides), on the same layout and master. */
    static void writePptx(File file, String[] titles) throws IOException {
        writePptx(file, titles, "", "");
    }

    /** The same, with more shapes and a p:timing on the first slide. */
    static void writePptx(File file, String[] titles, String shapes, String timing) throws IOException {
        String master = ph(2, "title", 274638, "") + ph(3, "body", 1600200, "") + ph(4, "dt", 6356350, "")
                + ph(5, "ftr", 6356350, "") + ph(6, "sldNum", 6356350, "");
        StringBuilder colors = new StringBuilder();
        for (String c : new String[] {"dk1", "lt1", "dk2", "lt2", "accent1", "accent2", "accent3", "accent4", "accent5",
                "accent6", "hlink", "folHlink"}) {
            colors.append("<a:").append(c).append("><a:srgbClr val=\"336699\"/></a:").append(c).append(">");
        }
        String font = "<a:latin typeface=\"Arial\"/><a:ea typeface=\"\"/><a:cs typeface=\"\"/>";
        StringBuilder ids = new StringBuilder();
        StringBuilder slideRels = new StringBuilder();
        java.util.List<String[]> parts = new java.util.ArrayList<>();
        for (int i = 1; i <= titles.length; i++) {
            ids.append("<p:sldId id=\"").append(255 + i).append("\" r:id=\"rId").append(i + 1).append("\"/>");
            slideRels.append("<Relationship Id=\"rId").append(i + 1).append("\" Type=\"" + NS + "officeDocument/2006/relationships/slide\" Target=\"slides/slide")
                    .append(i).append(".xml\"/>");
            parts.add(new String[] {"ppt/slides/slide" + i + ".xml", "<p:sld" + P + ">" + tree(ph(2, "title", 274638, "<a:r><a:t>" + titles[i - 1] + "</a:t></a:r>")
                    + (i == 1 ? shapes : "")) + (i == 1 ? timing : "") + "</p:sld>"});
            parts.add(new String[] {"ppt/slides/_rels/slide" + i + ".xml.rels", rels("slideLayout", "../slideLayouts/slideLayout1.xml", null, null)});
        }
        parts.addAll(java.util.Arrays.asList(new String[][] {
            {"[Content_Types].xml", "<Types xmlns=\"" + NS + "package/2006/content-types\"><Default Extension=\"rels\" ContentType=\"application/vnd.openxmlformats-package.relationships+xml\"/>"
                    + "<Default Extension=\"xml\" ContentType=\"application/xml\"/><Override PartName=\"/ppt/presentation.xml\" ContentType=\"application/vnd.openxmlformats-officedocument.presentationml.presentation.main+xml\"/></Types>"},
            {"_rels/.rels", rels("officeDocument", "ppt/presentation.xml", null, null)},
            {"ppt/presentation.xml", "<p:presentation" + P + "><p:sldMasterIdLst><p:sldMasterId id=\"2147483648\" r:id=\"rId1\"/></p:sldMasterIdLst>"
                    + "<p:sldIdLst>" + ids + "</p:sldIdLst><p:sldSz cx=\"9144000\" cy=\"6858000\"/><p:notesSz cx=\"6858000\" cy=\"9144000\"/></p:presentation>"},
            {"ppt/_rels/presentation.xml.rels", rels("slideMaster", "slideMasters/slideMaster1.xml", null, null).replace("</Relationships>", slideRels + "</Relationships>")},
            {"ppt/slideLayouts/slideLayout1.xml", "<p:sldLayout" + P + " type=\"obj\">" + tree(ph(2, "title", 274638, "") + ph(3, "body", 1600200, "")) + "</p:sldLayout>"},
            {"ppt/slideLayouts/_rels/slideLayout1.xml.rels", rels("slideMaster", "../slideMasters/slideMaster1.xml", null, null)},
            {"ppt/slideMasters/slideMaster1.xml", "<p:sldMaster" + P + ">" + tree(master) + "<p:clrMap bg1=\"lt1\" tx1=\"dk1\" bg2=\"lt2\" tx2=\"dk2\" accent1=\"accent1\""
                    + " accent2=\"accent2\" accent3=\"accent3\" accent4=\"accent4\" accent5=\"accent5\" accent6=\"accent6\" hlink=\"hlink\" folHlink=\"folHlink\"/>"
                    + "<p:sldLayoutIdLst><p:sldLayoutId id=\"2147483649\" r:id=\"rId1\"/></p:sldLayoutIdLst></p:sldMaster>"},
            {"ppt/slideMasters/_rels/slideMaster1.xml.rels", rels("slideLayout", "../slideLayouts/slideLayout1.xml", "theme", "../theme/theme1.xml")},
            {"ppt/theme/theme1.xml", "<a:theme xmlns:a=\"" + NS + "drawingml/2006/main\" name=\"T\"><a:themeElements><a:clrScheme name=\"C\">" + colors
                    + "</a:clrScheme><a:fontScheme name=\"F\"><a:majorFont>" + font + "</a:majorFont><a:minorFont>" + font + "</a:minorFont></a:fontScheme>"
                    + "<a:fmtScheme name=\"M\"><a:fillStyleLst><a:noFill/><a:noFill/><a:noFill/></a:fillStyleLst><a:lnStyleLst><a:ln/><a:ln/><a:ln/></a:lnStyleLst>"
                    + "<a:effectStyleLst><a:effectStyle><a:effectLst/></a:effectStyle><a:effectStyle><a:effectLst/></a:effectStyle><a:effectStyle><a:effectLst/></a:effectStyle></a:effectStyleLst>"
                    + "<a:bgFillStyleLst><a:noFill/><a:noFill/><a:noFill/></a:bgFillStyleLst></a:fmtScheme></a:themeElements></a:theme>"}}));
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(file))) {
            for (String[] part : parts) {
                zip.putNextEntry(new ZipEntry(part[0]));
                zip.write(("<?xml version=\"1.0\" encoding=\"UTF-8\"?>" + part[1]).getBytes(StandardCharsets.UTF_8));
                zip.closeEntry();
            }
        }
    }
}
