package com.syrotro.ui.control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.util.Vector;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import com.alibaba.taurus.docbiz.ui.GovDingDocActivity;
import com.alibaba.taurus.docbiz.ui.GovDingDocActivityTest;
import com.syrotro.AppFrameActivity;
import com.syrotro.AppFrameActivityTest;
import com.syrotro.office.R;
import com.syrotro.ui.widget.ColorPanel;
import com.syrotro.ui.widget.NumberAdjust;
import com.syrotro.ui.widget.TabView;
import com.syrotro.ui.widget.ViewAnimatorEx;

import emo.chart.axis.ChartRenderer;
import emo.draw.shape.ShapeObject;
import emo.i.effects.LineAttr;
import emo.i.effects.ShadowEffects;
import emo.i.effects.ShapeFillKit;
import emo.main.MainApp;
import emo.main.YozoApplication;
import emo.sheet.BasicRange;
import emo.table.layout.CellBorderManager;
import emo.table.layout.CellMerge;
import emo.table.layout.SheetView;
import emo.ss.model.WorkBook;
import emo.text.handler.WpEditView;
import emo.text.style2.DocElement;
import emo.text.style2.DocumentModel;
import emo.wp.action.EditHelper;
import emo.wp.action.EditorControl;
import emo.wp.border.TextStyle2;
import emo.wp.model.AttrStyleManager;
import unnamed.AppRuntime;
import unnamed.DocumentPreviewHelper;
import unnamed.GovDocManager;

/**
 * The frame's tool panels, their controllers joined to the frame as its toolbar joins them, change the
 * open document when tapped.
 */
@RunWith(RobolectricTestRunner.class)
public class ToolPanelsTest {

    @After
    public void close() {
        if (MainApp.getInstance() != null) {
            MainApp.getInstance().dispose();
        }
        // the chat's file stands among the downloads of AppRuntime's Application, which later test classes share
        if (AppRuntime.getApplication() != null) {
            new File(AppRuntime.getApplication().getFilesDir(), "memo.docx").delete();
        }
    }

    private static AppFrameActivity open(String name) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), name);
        GovDingDocActivityTest.writeDocx(file, "Meeting");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AppFrameActivity.class);
        intent.putExtra("File_Path", file.getAbsolutePath());
        intent.putExtra("File_Name", name);
        AppFrameActivity frame = Robolectric.buildActivity(AppFrameActivity.class, intent).setup().get();
        GovDingDocActivityTest.showsDocument();
        return frame;
    }

    /** The frame's format button (R.id.button_object_format): the panel of the selection, in the frame's dialog. */
    private static View formatPanel(AppFrameActivity frame) {
        View button = new View(frame);
        button.setId(R.id.button_object_format);
        frame.onToolbarClick(button);
        return ShadowDialog.getLatestDialog().findViewById(R.id.dialog_container);
    }

    private static WpEditView textView() {
        return ((EditorControl) MainApp.getInstance().getIControl()).getEditorView();
    }

    /** A page of a panel as its tab view makes it (the layout inflated) and fills it (the controller's setAttributes). */
    private static View page(Interactive ctl, int layout) {
        View page = LayoutInflater.from(RuntimeEnvironment.getApplication()).inflate(layout, null);
        ctl.setAttributes(layout, page, null);
        return page;
    }

    /** The text panel of the frame at the caret: its font size one step up, its layout page's centre alignment. */
    @Test
    public void textPanel() throws Exception {
        AppFrameActivity frame = open("memo.docx");
        WpEditView view = textView();
        view.select(7, 7);
        WPTextAttributeCtl ctl = new WPTextAttributeCtl(frame, frame, new ViewAnimatorEx(frame));
        ctl.setApplicationType(frame.getAppType());

        page(ctl, R.layout.phone_panel_text_fontsetting).findViewById(R.id._phone_panel_text_fontsetting_fontsize)
                .findViewById(R.id._button_number_adjust_increase).performClick();
        // the layout page's alignment group
        View layout = LayoutInflater.from(frame).inflate(R.layout.eben_panel_text_layout, null);
        View centre = layout.findViewById(R.id._phone_pageitem_textalignment_center);
        ctl.setAttributes(R.layout.eben_panel_text_layout, layout, null);
        centre.performClick();
        EditHelper.insertText(" today", view, true, true);

        DocumentModel doc = view.getDocument();
        DocElement leaf = doc.getLeaf(9);
        DocElement para = doc.getParagraph(9);
        assertEquals(12f, doc.getAttributeStyleManager().getFontSize(leaf.getAttributes(), para), 0);
        assertEquals(1, AttrStyleManager.getParaAlignType(para));
    }

    /** The frame's shape panel on a shape in the text opens with its colour page showing the shape's fill. */
    @Test
    public void shapePanelShowsTheFill() throws Exception {
        AppFrameActivity frame = open("memo.docx");
        EditorControl control = (EditorControl) MainApp.getInstance().getIControl();
        control.actionEvent(33, new int[] {1, 1, -1});
        control.actionEvent(75, Integer.valueOf(0xFF00FF00));
        View panel = frame.processAutoShapeAttr();
        ((TabView) panel.findViewById(R.id._phone_tabview_shape_attirbute)).showTab(1);
        View fill = panel.findViewById(R.id._phone_panel_fill_color);
        GradientDrawable swatch = (GradientDrawable) fill.findViewById(R.id._expanded_selector_display_color).getBackground();
        assertEquals(0xFF00FF00, swatch.getColor().getDefaultColor());
    }

    /** The format button on a sheet's chart opens the chart panel; a tap on its type list changes the chart's type. */
    @Test
    public void chartPanelChangesTheType() throws Exception {
        AppFrameActivity frame = newWorkbook();
        frame.performAction(36, new int[] {0, 0});

        ListView types = (ListView) formatPanel(frame).findViewById(R.id._phone_chart_types_list_view);
        types.performItemClick(types, 3, 3);
        assertEquals(3, ChartRenderer.getActiveChart().getChartType());
    }

    /** The chart panel's sub type button opens the grid of the type's sub types; a tap on one changes the chart's sub type. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void chartPanelSubTypes() throws Exception {
        AppFrameActivity frame = newWorkbook();
        frame.performAction(36, new int[] {0, 0});
        View panel = formatPanel(frame);
        panel.findViewById(R.id._phone_chart_types_subtype).performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        AppFrameActivityTest.png(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "office-chart-subtypes");
        GridView grid = (GridView) panel.findViewById(R.id._phone_chart_options_type_sub_grid_view);
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        assertEquals(1, ChartRenderer.getActiveChart().getChartSubType());
    }

    /** The format button on a shape in the text opens the shape panel; its colour page's transparency and line width change the shape. */
    @Test
    public void shapePanelSetsTransparencyAndLineWidth() throws Exception {
        AppFrameActivity frame = open("memo.docx");
        EditorControl control = (EditorControl) MainApp.getInstance().getIControl();
        control.actionEvent(33, new int[] {1, 1, -1});
        View panel = formatPanel(frame);
        ((TabView) panel.findViewById(R.id._phone_tabview_shape_attirbute)).showTab(1);
        panel.findViewById(R.id._phone_panel_transparency).findViewById(R.id._button_number_adjust_increase).performClick();
        View width = panel.findViewById(R.id._phone_panel_object_width);
        width.findViewById(R.id._button_number_adjust_increase).performClick();

        ShapeObject shape = control.getEditorView().getMediator().getSelectedObjects()[0];
        assertEquals(1, ShapeFillKit.getTransparencyPercent(shape.getSheetData(), shape.getTypeCodeB(), shape.getSolidIndex()));
        assertEquals(((NumberAdjust) width).getValue().floatValue(),
                LineAttr.getLineWidth(shape.getSheetData(), shape.getTypeCodeC(), shape.getLineAttrIndex()), 0);
    }

    /** The shape panel's effect page: a tap on its shadow grid gives the shape a shadow. */
    @Test
    public void shapeEffectPageSetsTheShadow() throws Exception {
        AppFrameActivity frame = open("memo.docx");
        EditorControl control = (EditorControl) MainApp.getInstance().getIControl();
        control.actionEvent(33, new int[] {1, 1, -1});
        View panel = formatPanel(frame);
        ((TabView) panel.findViewById(R.id._phone_tabview_shape_attirbute)).showTab(2);
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        GridView shadows = (GridView) panel.findViewById(R.id.eben_effect_gridview);
        shadows.performItemClick(shadows, 1, 1);

        ShapeObject shape = control.getEditorView().getMediator().getSelectedObjects()[0];
        assertTrue(ShadowEffects.isShadowEnabled(shape.getSheetData(), shape.getTypeCodeD(), shape.getThreeDAttrIndex()));
    }

    /** The format button in the text opens the text panel; its layout page's line spacing sets the paragraph's spacing. */
    @Test
    public void paragraphLineSpacing() throws Exception {
        AppFrameActivity frame = open("memo.docx");
        textView().select(3, 3);
        View panel = formatPanel(frame);
        ((TabView) panel.findViewById(R.id._phone_tabview_text_attribute)).showTab(3);
        View page = ((ViewAnimatorEx) ((ViewGroup) panel).getChildAt(0)).getCurrentView();
        View spacing = page.findViewById(R.id._phone_pageitem_linespace);
        spacing.findViewById(R.id._button_number_adjust_increase).performClick();

        DocElement para = textView().getDocument().getParagraph(3);
        assertEquals(5, AttrStyleManager.getParaLineSpaceType(para));
        assertEquals(((NumberAdjust) spacing).getValue().floatValue(), AttrStyleManager.getParaLineSpaceValue(para), 0);
    }

    /** The view as it draws now. */
    static Bitmap shot(View view) {
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        Bitmap shown = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(shown));
        return shown;
    }

    /** The frame's insert panel, opened by its tool bar button, at the page of the tab with index tab. */
    private static View insertPage(AppFrameActivity frame, int tab) {
        frame.findViewById(R.id.button_insert_object).performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        ViewGroup tabs = (ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id._phone_tabview_insert);
        ((ViewGroup) tabs.getChildAt(0)).getChildAt(tab).performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        // the page area holds the column of the tab's pages
        return ((ViewGroup) ((ViewGroup) tabs.getChildAt(1)).getChildAt(0)).getChildAt(0);
    }

    /**
     * The insert panel's table page opens the frame's insert-table dialog (action 343) on a phone's
     * screen, its row and column counts each under its name, starting at 4 by 5; OK makes the table
     * at the caret.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @org.robolectric.annotation.Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void insertTableDialog() throws Exception {
        AppFrameActivity frame = open("memo.docx");
        frame.findViewById(R.id.title_bar_edit_phone).performClick();
        textView().select(7, 7);
        View page = insertPage(frame, 1);
        AppFrameActivityTest.png(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "office-insert-table");
        page.performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        AppFrameActivityTest.png(dialog.getWindow().getDecorView(), "office-insert-table-dialog");
        View rows = dialog.findViewById(R.id._button_number_adjust_increase);
        while (!(rows instanceof NumberAdjust)) {
            rows = (View) rows.getParent();
        }
        ViewGroup sizes = (ViewGroup) rows.getParent();
        NumberAdjust columns = (NumberAdjust) sizes.getChildAt(sizes.indexOfChild(rows) + 1);
        // both adjusters stand in the dialog as its window lays it out, each under its name
        assertTrue(columns.getBottom() > rows.getBottom() && columns.getBottom() <= sizes.getHeight());
        assertEquals("Rows", ((TextView) rows.findViewById(R.id._text_number_adjust_label)).getText().toString());
        assertEquals("Columns", ((TextView) columns.findViewById(R.id._text_number_adjust_label)).getText().toString());
        // they start at the editor's own table size, inside their range (from 1)
        assertEquals(4, ((NumberAdjust) rows).getValue().intValue());
        assertEquals(5, columns.getValue().intValue());
        ((NumberAdjust) rows).setValue(3);
        columns.setValue(2);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idle();

        SheetView table = CellMerge.findTableAt(textView().getCaret().getDot(), textView().getDocument());
        assertEquals(3, table.getRowCount());
        assertEquals(2, table.getMaxColumn());
    }

    /** A workbook's insert panel has a chart page: a tap on its column type makes a chart of the selected cells. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void insertChartFromTheInsertPanel() throws Exception {
        AppFrameActivity frame = newWorkbook();
        ListView types = (ListView) insertPage(frame, 2);
        AppFrameActivityTest.png(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "office-insert-chart");
        assertEquals(12, types.getCount());
        types.performItemClick(types.getChildAt(0), 0, 0);
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        AppFrameActivityTest.png(frame.getWindow().getDecorView(), "office-chart-drawn");
        // the chart's columns (the first series colour) stand in its box on the sheet view
        emo.ss.view.SheetView sheetView = MainApp.getActiveTable();
        View cells = sheetView.getCellEditorView();
        emo.draw.shape.ShapeObject chart = sheetView.getActiveSheet().getShapeModel().getCurrentObjects()[0];
        Bitmap b = Bitmap.createBitmap(sheetView.getWidth(), sheetView.getHeight(), Bitmap.Config.ARGB_8888);
        sheetView.draw(new Canvas(b));
        int bars = 0;
        for (int x = cells.getLeft() + (int) chart.getX(); x < Math.min(b.getWidth(), cells.getLeft() + chart.getX() + chart.getWidth()); x++)
            for (int y = cells.getTop() + (int) chart.getY(); y < Math.min(b.getHeight(), cells.getTop() + chart.getY() + chart.getHeight()); y++)
                if (b.getPixel(x, y) == 0xff9999ff)
                    bars++;
        assertTrue(bars > 200);
        assertEquals(0, ChartRenderer.getActiveChart().getChartType());
    }

    /** The sheet's function panel (action 245) lists the recent functions, each row its name with nothing over it. */
    @Test
    public void functionPanelRowsShowTheirNames() throws Exception {
        AppFrameActivity frame = newWorkbook();
        frame.onAppActionPerformed(245, null);
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        ListView recent = ShadowDialog.getLatestDialog().findViewById(R.id._phone_dialog_ss_function_rencent_list);
        LinearLayout row = (LinearLayout) recent.getChildAt(0);
        assertEquals(LinearLayout.HORIZONTAL, row.getOrientation());
        assertEquals("SUM", ((TextView) row.findViewById(R.id._text_list_item_selector_text)).getText().toString());
        assertEquals("", ((TextView) row.findViewById(R.id._image_list_item_selector_pointer)).getText().toString());
    }

    /** A new workbook in the frame, switched to edit, with a small table selected (A1:C3). */
    private static AppFrameActivity newWorkbook() throws Exception {
        Intent intent = new Intent(AppFrameActivity.ACTION_CREATE_SS);
        intent.setClass(RuntimeEnvironment.getApplication(), AppFrameActivity.class);
        intent.putExtra("File_Name", "Book1");
        intent.putExtra("File_Path", "template/excel/03.xlt");
        AppFrameActivity frame = Robolectric.buildActivity(AppFrameActivity.class, intent).setup().get();
        GovDingDocActivityTest.showsDocument();
        frame.findViewById(R.id.title_bar_edit_phone).performClick();
        WorkBook book = MainApp.getInstance().getActiveBinder().getWorkBook();
        String[][] table = {{"", "Q1", "Q2"}, {"East", "10", "20"}, {"West", "40", "25"}};
        for (int r = 0; r < 3; r++)
            for (int c = 0; c < 3; c++)
                book.setValueAt(table[r][c], r, c, 0, null);
        Vector<BasicRange> range = new Vector<BasicRange>();
        range.add(new BasicRange(0, 0, 2, 2));
        book.getSheet().setSelectVector(range, book.getActiveViewID(), false);
        return frame;
    }

    /**
     * The frame's insert button (R.id.button_insert_object) opens the insert tab on a text document: its
     * shape page shows the gallery of shape pages, whose buttons are wired to the panel's controller.
     */
    @Test
    public void insertTabShowsTheShapeGallery() throws Exception {
        AppFrameActivity frame = open("memo.docx");
        View button = new View(frame);
        button.setId(R.id.button_insert_object);
        frame.onToolbarClick(button);
        Shadows.shadowOf(Looper.getMainLooper()).idle();

        View tab = ShadowDialog.getLatestDialog().findViewById(R.id._phone_tabview_insert);
        ViewPager pager = (ViewPager) tab.findViewById(R.id.autoshape_viewPager);
        pager.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        assertEquals(6, pager.getAdapter().getCount());
        assertTrue(pager.findViewById(R.id.autoshape_1_1).hasOnClickListeners());
    }

    /**
     * The insert panel's shape tab, tapped again, shows its gallery of shape buttons, each with its
     * picture; a tap on a shape (the first page's oval) closes the panel and puts that shape in the
     * text, selected and drawn; a shape of a later page (the rectangular callout) is drawn too.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @org.robolectric.annotation.Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void theShapeTabShowsItsGalleryAndTakesATap() throws Exception {
        AppFrameActivity frame = open("memo.docx");
        frame.findViewById(R.id.title_bar_edit_phone).performClick();
        View page = insertPage(frame, 0);
        AppFrameActivityTest.png(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "office-insert-shape");
        android.widget.ImageView oval = (android.widget.ImageView) page.findViewById(R.id.autoshape_1_11);
        assertTrue(oval.getDrawable() != null && oval.getWidth() > 0);
        Bitmap before = shot(textView());
        oval.performClick();
        assertTrue(!ShadowDialog.getLatestDialog().isShowing());
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        AppFrameActivityTest.png(frame.getWindow().getDecorView(), "office-shape-inserted");
        emo.wp.funcs.wpshape.WPShapeModel model = (emo.wp.funcs.wpshape.WPShapeModel) textView().getMediator().getModel();
        assertEquals(1, model.getAllObjects().length);
        assertEquals(3, model.getAllObjects()[0].getShapeType());
        // the oval is drawn, filled: at the view's centre, where the new shape's box is centred, the page's
        // white gives way
        Bitmap after = shot(textView());
        assertTrue(after.getPixel(after.getWidth() / 2, after.getHeight() / 2)
                != before.getPixel(after.getWidth() / 2, after.getHeight() / 2));
        // the rectangular callout (the callouts page's first), built from its template's formulas, fills the corners
        // of the same one-inch box, which the oval leaves white
        int cx = after.getWidth() / 2, cy = after.getHeight() / 2, r = 0;
        while (after.getPixel(cx + r, cy) != before.getPixel(cx + r, cy)) r++;
        page = insertPage(frame, 0);
        ((ViewPager) page.findViewById(R.id.autoshape_viewPager)).setCurrentItem(5, false);
        page.findViewById(R.id.autoshape_6_1).performClick();
        assertEquals(61, model.getAllObjects()[1].getShapeType());
        int corner = shot(textView()).getPixel(cx - r * 9 / 10, cy - r * 9 / 10);
        assertTrue(corner == after.getPixel(cx, cy) && corner != after.getPixel(cx - r * 9 / 10, cy - r * 9 / 10));
        // a line callout (47, a ConnectorShape2) is drawn as its box, the same inch filled, its leader beside it
        model.removeObjects(model.getAllObjects(), 0);
        page = insertPage(frame, 0);
        ((ViewPager) page.findViewById(R.id.autoshape_viewPager)).setCurrentItem(5, false);
        page.findViewById(R.id.autoshape_6_6).performClick();
        assertEquals(47, model.getAllObjects()[0].getShapeType());
        assertEquals(corner, shot(textView()).getPixel(cx + r / 2, cy - r / 4));
    }

    /**
     * A text document sent in a chat and opened from its bubble, switched to edit: the first button of the
     * insert panel's shape gallery, the line, puts a line in the middle of the view, selected and
     * drawn in the theme's line colour from its box's top left corner to its bottom right one.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @org.robolectric.annotation.Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void theGallerysLineIsDrawn() throws Exception {
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        File file = new File(android.os.Environment.getExternalStorageDirectory(), "line.docx");
        file.getParentFile().mkdirs();
        GovDingDocActivityTest.writeDocx(file, "Meeting");
        AppFrameActivity frame = GovDingDocActivityTest.openFromBubble(
                com.alibaba.android.dingtalkim.activities.ChatMsgFilePickerTest.sendInANewChat(file), file.getName());
        frame.findViewById(R.id.title_bar_edit_phone).performClick();
        Bitmap before = shot(textView());
        insertPage(frame, 0).findViewById(R.id.autoshape_1_1).performClick();
        emo.wp.funcs.wpshape.WPShapeModel model = (emo.wp.funcs.wpshape.WPShapeModel) textView().getMediator().getModel();
        ShapeObject line = model.getAllObjects()[0];
        assertEquals(20, line.getShapeType());
        assertTrue(line.isSelected());
        Bitmap after = shot(textView());
        AppFrameActivityTest.png(frame.getWindow().getDecorView(), "office-line-inserted");
        // the line's box (one inch, 96 model units, at the view's zoom) is centred in the view: black (the
        // theme's line colour, palette colour 1) down its diagonal, white past its ends and across it
        int cx = after.getWidth() / 2, cy = after.getHeight() / 2;
        int half = Math.round(48 * textView().getZoom());
        for (int d = -half + 4; d <= half - 4; d += 4) {
            assertEquals(0xffffffff, before.getPixel(cx + d, cy + d));
            boolean black = false;
            for (int dx = -1; dx <= 1; dx++) {
                black |= after.getPixel(cx + d + dx, cy + d) == 0xff000000;
            }
            assertTrue(d + " from the middle", black);
        }
        for (int d : new int[] {-half - 8, half + 8}) {
            assertEquals(0xffffffff, after.getPixel(cx + d, cy + d));
            assertEquals(0xffffffff, after.getPixel(cx + d, cy - d));
        }
    }

    /**
     * A .docx of a chat opened in the office screen and switched to edit: a tap after "Budget" puts
     * the caret there; the insert panel's picture page asks for a picture, and the picture picked
     * goes into the document at the caret, drawn in its line inside the page's text area, the
     * line's next words after it.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @org.robolectric.annotation.Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void aPictureIsInsertedFromThePicturePage() throws Exception {
        GovDocManager.getInstance().init();
        String text = "Budget for March and April";
        GovDingDocActivityTest.writeDocx(new File(AppRuntime.getApplication().getFilesDir(), "memo.docx"), text);
        android.app.Activity chat = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        new DocumentPreviewHelper().openDocument(chat, "https://example.invalid/memo.docx", "memo.docx", null);
        AppFrameActivity frame = Robolectric.buildActivity(GovDingDocActivity.class,
                Shadows.shadowOf(chat).getNextStartedActivity()).setup().get();
        GovDingDocActivityTest.showsDocument();
        frame.findViewById(R.id.title_bar_edit_phone).performClick();
        WpEditView editor = textView();
        com.android.java.awt.Rectangle word = editor.modelToView(6, false);
        editor.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, word.x + 1, word.y + word.height / 2, 0));
        editor.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, word.x + 1, word.y + word.height / 2, 0));
        assertEquals(6, editor.getCaret().getDot());
        int start = editor.modelToView(0, false).x;
        insertPage(frame, 2).performClick();
        File picture = new File(RuntimeEnvironment.getApplication().getFilesDir(), "dot.png");
        Bitmap red = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        red.eraseColor(0xFFFF0000);
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(picture)) {
            red.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Intent asked = Shadows.shadowOf(frame).getNextStartedActivityForResult().intent;
        Shadows.shadowOf(frame).receiveResult(asked, android.app.Activity.RESULT_OK,
                new Intent().setData(android.net.Uri.fromFile(picture)));
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        AppFrameActivityTest.png(frame.getWindow().getDecorView(), "office-picture-inserted");

        assertEquals(1, ((emo.wp.funcs.wpshape.WPShapeModel) editor.getMediator().getModel()).getAllObjects().length);
        // the picture's red stands where the caret stood, in its line, inside the text area (it was drawn at the
        // view's corner, over the margin, and the line kept no room for it)
        Bitmap after = shot(editor);
        int left = after.getWidth(), right = -1, top = after.getHeight(), bottom = -1;
        for (int x = 0; x < after.getWidth(); x++)
            for (int y = 0; y < after.getHeight(); y++)
                if (after.getPixel(x, y) == 0xFFFF0000) {
                    left = Math.min(left, x);
                    right = Math.max(right, x);
                    top = Math.min(top, y);
                    bottom = Math.max(bottom, y);
                }
        com.android.java.awt.Rectangle line = editor.modelToView(6, false);
        assertTrue(right - left > 30 && Math.abs(left - word.x) <= 2);
        assertTrue(left > editor.modelToView(0, false).x && top >= line.y && bottom < line.y + line.height);
        // the line makes room for it: " for" stands after its right edge, "Budget" where it stood
        assertTrue(editor.modelToView(7, false).x > right && editor.modelToView(7, false).y == line.y);
        assertEquals(start, editor.modelToView(0, false).x);

        // at the paragraph's start too, where the picture is the line's first run (its layout threw there)
        com.android.java.awt.Rectangle first = editor.modelToView(0, false);
        editor.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, first.x + 1, first.y + first.height / 2, 0));
        editor.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, first.x + 1, first.y + first.height / 2, 0));
        assertEquals(0, editor.getCaret().getDot());
        insertPage(frame, 2).performClick();
        asked = Shadows.shadowOf(frame).getNextStartedActivityForResult().intent;
        Shadows.shadowOf(frame).receiveResult(asked, android.app.Activity.RESULT_OK,
                new Intent().setData(android.net.Uri.fromFile(picture)));
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, ((emo.wp.funcs.wpshape.WPShapeModel) editor.getMediator().getModel()).getAllObjects().length);
        assertEquals(0xFFFF0000, shot(editor).getPixel(start + 2, line.y + line.height / 2));
    }

    /**
     * The format button in a table (a table inserted through the facade) opens the table panel; its cell
     * page (it reads the cell's border colour, action 131) makes the cell's text bold, and opens its fill
     * colour page (a TabViewGetback, which the page's controller tells by its id), whose colour fills the
     * cell (action 132).
     */
    @Test
    public void tablePanelCellPage() throws Exception {
        AppFrameActivity frame = open("memo.docx");
        textView().select(7, 7);
        YozoApplication.getInstance().insertTable(2, 2);
        View panel = formatPanel(frame);
        ((TabView) panel.findViewById(R.id._phone_tabview_freetable)).showTab(2);
        panel.findViewById(R.id._phone_pageitem_fonteffects_bold).performClick();
        EditHelper.insertText("A", textView(), true, true);

        DocumentModel doc = textView().getDocument();
        assertEquals("A", doc.getTextString(8, 1));
        assertTrue(AttrStyleManager.isBold(doc.getLeaf(8).getAttributes()));
        panel.findViewById(R.id._phone_panel_cell_fill_color).performClick();
        View fillPage = ((ViewAnimatorEx) ((ViewGroup) panel).getChildAt(0)).getCurrentView();
        assertEquals(R.id._phone_tabview_freetable_cell_fill_color, fillPage.getId());
        // a colour of the page's colour panel (its layout gives it no swatches)
        View swatch = new View(frame);
        swatch.setBackgroundColor(0xFF00FF00);
        ((ColorPanel) fillPage.findViewById(R.id._color_panel)).addView(swatch);
        swatch.performClick();

        CellBorderManager cell = CellMerge.findTableAt(8, doc).getCellAtPos(8, doc).getBorder();
        assertEquals(0xFF00FF00, ShapeFillKit.getFillColor(doc.getSharedAttrLib(), 268435479, cell.getFillIndex()).getRGB());
    }

    /**
     * The cell panel's border style and colour (action 131, the pair its border pages send): style 0,
     * every border, gives the cell at the caret the colour on each side.
     */
    @Test
    public void tableCellBorders() throws Exception {
        open("memo.docx");
        textView().select(7, 7);
        YozoApplication.getInstance().insertTable(2, 2);
        MainApp.getInstance().getIControl().actionEvent(131, new Object[] {0, 0xFFFF0000});

        DocumentModel doc = textView().getDocument();
        TextStyle2 borders = CellMerge.findTableAt(8, doc).getCellAtPos(8, doc).getBorder().getBorders();
        assertEquals(0xFFFF0000, borders.topColor.getRGB());
        assertEquals(0xFFFF0000, borders.leftColor.getRGB());
        assertEquals(0xFFFF0000, borders.bottomColor.getRGB());
        assertEquals(0xFFFF0000, borders.rightColor.getRGB());
    }

    /** The picture and slide views report their zoom through MainApp.setZoomValue(percent). */
    @Test
    public void zoomValueOfThePageViews() throws Exception {
        open("memo.docx");
        MainApp.getInstance().setZoomValue(150);
        assertEquals(150f, MainApp.getInstance().getZoom(), 0.01f);
    }

    // ---- .docx saves: pictures and shapes ----

    /** The bounds of the pixels of the colour in the bitmap (left, top, right, bottom), or right -1. */
    public static int[] where(Bitmap shown, int colour) {
        int[] box = {shown.getWidth(), shown.getHeight(), -1, -1};
        for (int x = 0; x < shown.getWidth(); x++)
            for (int y = 0; y < shown.getHeight(); y++)
                if (shown.getPixel(x, y) == colour) {
                    box = new int[] {Math.min(box[0], x), Math.min(box[1], y), Math.max(box[2], x), Math.max(box[3], y)};
                }
        return box;
    }

    /**
     * A .docx sent in a chat, opened from its bubble and switched to edit: a red picture put at the caret after
     * "Budget" from the insert panel's picture page and the Shape gallery's oval, saved with the title bar's Save,
     * are in the file the bubble opens again: the picture in its line where it stood, the oval filled where it was
     * put (the .docx writer left both out).
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @org.robolectric.annotation.Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void aPictureAndAGalleryShapeSavedInADocxReopenInPlace() throws Exception {
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        File file = new File(android.os.Environment.getExternalStorageDirectory(), "plan.docx");
        file.getParentFile().mkdirs();
        GovDingDocActivityTest.writeDocx(file, "Budget for March and April");
        com.alibaba.android.dingtalkim.activities.ChatMsgActivity chat =
                com.alibaba.android.dingtalkim.activities.ChatMsgFilePickerTest.sendInANewChat(file);
        AppFrameActivity frame = GovDingDocActivityTest.openFromBubble(chat, file.getName());
        frame.findViewById(R.id.title_bar_edit_phone).performClick();
        WpEditView editor = textView();
        com.android.java.awt.Rectangle word = editor.modelToView(6, false);
        editor.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, word.x + 1, word.y + word.height / 2, 0));
        editor.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, word.x + 1, word.y + word.height / 2, 0));
        insertPage(frame, 2).performClick();
        File picture = new File(RuntimeEnvironment.getApplication().getFilesDir(), "red.png");
        Bitmap red = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        red.eraseColor(0xFFFF0000);
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(picture)) {
            red.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Intent asked = Shadows.shadowOf(frame).getNextStartedActivityForResult().intent;
        Shadows.shadowOf(frame).receiveResult(asked, android.app.Activity.RESULT_OK, new Intent().setData(android.net.Uri.fromFile(picture)));
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        insertPage(frame, 0).findViewById(R.id.autoshape_1_11).performClick();
        editor.getMediator().deSelectAll();
        Bitmap before = shot(editor);
        AppFrameActivityTest.png(frame.getWindow().getDecorView(), "office-docx-drawn-before-save");
        int oval = before.getPixel(before.getWidth() / 2, before.getHeight() / 2);
        int toasts = org.robolectric.shadows.ShadowToast.shownToastCount();
        frame.findViewById(R.id.title_bar_save_phone).performClick();
        for (int i = 0; i < 600 && org.robolectric.shadows.ShadowToast.shownToastCount() == toasts; i++) {
            Thread.sleep(50);
            Shadows.shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("Saved", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        MainApp.getInstance().dispose();

        frame = GovDingDocActivityTest.openFromBubble(chat, file.getName());
        Bitmap after = shot(textView());
        AppFrameActivityTest.png(frame.getWindow().getDecorView(), "office-docx-drawn-reopened");
        assertEquals(2, ((emo.wp.funcs.wpshape.WPShapeModel) textView().getMediator().getModel()).getAllObjects().length);
        int[] shown = where(before, 0xFFFF0000), reopened = where(after, 0xFFFF0000);
        assertTrue(shown[2] - shown[0] > 30);
        for (int i = 0; i < 4; i++) {
            assertTrue(java.util.Arrays.toString(reopened), Math.abs(shown[i] - reopened[i]) <= 1);
        }
        assertTrue(oval != 0xFFFFFFFF);
        assertEquals(java.util.Arrays.toString(where(before, oval)), java.util.Arrays.toString(where(after, oval)));
    }
}
