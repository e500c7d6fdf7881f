package emo.pg.view;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;

import java.io.File;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import com.alibaba.taurus.docbiz.ui.GovDingDocActivityTest;
import com.syrotro.AppFrameActivity;
import com.syrotro.office.R;
import com.syrotro.ui.widget.TabView;
import com.syrotro.ui.widget.NumberAdjust;

import emo.draw.shape.ShapeObject;
import emo.i.effects.ShapeFillKit;
import emo.main.MainApp;
import emo.main.YozoApplication;
import emo.pg.layout2.SlideLayout;
import emo.text.handler.WpEditView;
import emo.text.style2.DocumentModel;
import emo.wp.action.EditHelper;
import emo.wp.action.ShapeTextObject;

/**
 * The frame's format button on a presentation opens the panel of the slide's selection (the shape
 * panel for a selected placeholder, the text panel for its text in edit, the slide panel without
 * a selection), and the panel's taps change the slide.
 */
@RunWith(RobolectricTestRunner.class)
public class PresentationPanelsTest {

    @After
    public void close() {
        if (MainApp.getInstance() != null) {
            MainApp.getInstance().dispose();
        }
    }

    /** A presentation of one slide in the frame, in its edit view; the slide's title placeholder. */
    private static ShapeObject openTitle() throws Exception {
        File deck = new File(RuntimeEnvironment.getApplication().getFilesDir(), "plan.pptx");
        PresentationScreenTest.writePptx(deck, new String[] {});
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AppFrameActivity.class);
        intent.putExtra("File_Path", deck.getAbsolutePath());
        intent.putExtra("File_Name", "plan.pptx");
        frame = Robolectric.buildActivity(AppFrameActivity.class, intent).setup().get();
        GovDingDocActivityTest.showsDocument();
        YozoApplication.getInstance().setViewMode(1);
        MainApp.getInstance().getPresentationView().getManager().selectAt(0, true);
        return MainApp.getInstance().getPresentationView().getPresentation().getPageAt(0).findTitleCell();
    }

    private static AppFrameActivity frame;

    private static SlideView slideView() {
        return MainApp.getInstance().getPresentationView().getNormalView().getSlideView();
    }

    /** The frame's format button: the panel of the selection, in the frame's dialog. */
    private static View formatPanel() {
        View button = new View(frame);
        button.setId(R.id.button_object_format);
        frame.onToolbarClick(button);
        return ShadowDialog.getLatestDialog().findViewById(R.id.dialog_container);
    }

    /** A selected title placeholder: the shape panel's colour page's transparency changes its fill. */
    @Test
    public void shapePanelOnAPlaceholder() throws Exception {
        ShapeObject title = openTitle();
        slideView().getMediator().select(title, false);
        View panel = formatPanel();
        ((TabView) panel.findViewById(R.id._phone_tabview_textbox_attribute)).showTab(2);
        panel.findViewById(R.id._phone_panel_transparency).findViewById(R.id._button_number_adjust_increase).performClick();

        assertEquals(1, ShapeFillKit.getTransparencyPercent(title.getSheetData(), title.getTypeCodeB(), title.getSolidIndex()));
    }

    /**
     * Nothing selected: the slide panel; its layout choice (the fourth template: a title and two
     * bodies) turns the title slide's two placeholders into that layout's three.
     */
    @Test
    public void slidePanelChangesTheLayout() throws Exception {
        openTitle();
        GridView layouts = (GridView) formatPanel().findViewById(R.id._phone_pg_slide_layout_gridview);
        layouts.performItemClick(null, 3, 3);

        SlideLayout slide = MainApp.getInstance().getPresentationView().getPresentation().getPageAt(0);
        assertEquals(8, slide.getOwnerInfo().getLayoutType());
        assertEquals(3, slide.getCellCount());
    }

    /** The slide panel's layout change is undone: the slide takes its title layout back. */
    @Test
    public void slidePanelLayoutChangeIsUndone() throws Exception {
        openTitle();
        SlideLayout slide = MainApp.getInstance().getPresentationView().getPresentation().getPageAt(0);
        int before = slide.getOwnerInfo().getLayoutType();
        GridView layouts = (GridView) formatPanel().findViewById(R.id._phone_pg_slide_layout_gridview);
        layouts.performItemClick(null, 3, 3);
        MainApp.getInstance().getPresentationView().getUndoManager().undo();

        assertEquals(before, slide.getOwnerInfo().getLayoutType());
    }

    /**
     * The title's text in edit: the format button opens the text panel, showing the text's font
     * size. (Its taps do not change the placeholder's text yet: the placeholder's editor has no
     * selection array, so DeleteAction's paragraph and font commands find no range.)
     */
    @Test
    public void textPanelInAPlaceholder() throws Exception {
        ShapeObject title = openTitle();
        slideView().getMediator().select(title, false);
        slideView().beginEdit(title);
        WpEditView text = ((ShapeTextObject) title.getContent()).getEditorView();
        EditHelper.insertText("Quarterly plan", text, true, true);
        NumberAdjust size = (NumberAdjust) formatPanel().findViewById(R.id._phone_tabview_text_attribute)
                .findViewById(R.id._phone_panel_text_fontsetting_fontsize);

        DocumentModel doc = text.getDocument();
        assertEquals(Math.round(doc.getAttributeStyleManager().getFontSize(doc.getLeaf(3).getAttributes(), doc.getParagraph(3))),
                size.getValue().intValue());
    }
}
