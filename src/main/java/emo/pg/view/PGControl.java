package emo.pg.view;

import android.view.View;
import emo.main.IControl;
import emo.pg.data.PresentationModel;
import emo.pg.layout.ContentTypes;
import emo.pg.layout2.SlideLayout;
import emo.pg.undo.ShapeFlagEdit;
import emo.sheet.undo.UndoableEdit;

import java.util.ArrayList;

/**
 * The controller of an open presentation, the third emo.main.IControl beside EditorControl (text)
 * and SheetController (workbooks): MainApp.getIControl() is cast to it while a presentation is
 * active. PresentationView.getManager creates it for its view and model.
 */
public class PGControl implements IControl {

    /** Set while a bulk slide operation runs; outline change events are then not handled. */
    private static boolean outlineEventSuspended;

    /** Set while the control is busy with a slide operation; OutlineView then skips its refresh. */
    private static boolean busy;

    private PresentationView view;
    private PresentationModel model;

    public PGControl(PresentationView view, PresentationModel model) {
        this.view = view;
        this.model = model;
    }

    public static boolean isOutlineEventSuspended() {
        return outlineEventSuspended;
    }

    public static void setOutlineEventSuspended(boolean suspended) {
        outlineEventSuspended = suspended;
    }

    public static boolean isBusy() {
        return busy;
    }

    public static void setBusy(boolean value) {
        busy = value;
    }

    /** The presentation this control edits. */
    public PresentationModel getModel() {
        return model;
    }

    /**
     * Makes the slide at index the current one and tells the views (ContentTypes.selectSlide);
     * an index with no slide does nothing. The hyperlink jumps (first, next, previous, last,
     * a slide by id) go through here.
     */
    public void selectSlide(int index) {
        ContentTypes.selectSlide(model, index);
    }

    /** Switches the presentation view to the given view (PresentationView.switchView). */
    public void showView(int viewIndex, boolean clearAll) {
        if (view != null) {
            view.switchView(viewIndex, clearAll);
        }
    }

    /**
     * Deletes the objects selected on the current slide (the Delete command of the object
     * editor) as one undoable edit, as a cut does after copying them (ClipboardHelper).
     */
    public void deleteSelection() {
        PageObjectController host = model != null ? model.getListenerHost() : null;
        if (host == null) {
            return;
        }
        UndoableEdit edit = host.deleteSelectObjects(false);
        host.fireUndoableEditUpdate(edit, null);
    }

    /**
     * Hides the selected slides in the slide show, or shows them again when the current slide is
     * hidden (the hidden mark is bit 0 of the slide's 16069 flags, which the importer sets for
     * show="0"), as one undoable ShapeFlagEdit.
     */
    public void toggleHideSlides() {
        if (model == null || model.getCurrentPage() == null) {
            return;
        }
        boolean hide = !model.getCurrentPage().isOutlined();
        int[] indexes = model.getSelectedIndexes();
        ArrayList<SlideLayout> slides = new ArrayList<SlideLayout>(indexes.length);
        for (int i = 0; i < indexes.length; i++) {
            SlideLayout slide = model.getPageAt(indexes[i]);
            if (slide != null) {
                slides.add(slide);
            }
        }
        SlideLayout[] array = slides.toArray(new SlideLayout[slides.size()]);
        ShapeFlagEdit edit = new ShapeFlagEdit(array, hide);
        for (int i = 0; i < array.length; i++) {
            array[i].setFlagValue(hide);
        }
        model.fireUndoableEditUpdate(edit, null);
    }

    /** The presentation view (null after dispose). */
    @Override
    public View getView() {
        return view;
    }

    /**
     * No frame action is mapped to a presentation operation here yet; the slide views handle their
     * own input.
     */
    @Override
    public void actionEvent(int actionID, Object value) {
    }

    /** No frame action value is answered for a presentation yet (null). */
    @Override
    public Object getActionValue(int actionID) {
        return null;
    }

    @Override
    public void dispose() {
        view = null;
        model = null;
    }

    /** Clears the object selection of the current slide; the control can always give up focus. */
    @Override
    public boolean unselect() {
        if (model != null && model.getListenerHost() != null) {
            model.getListenerHost().deSelectAll();
        }
        return true;
    }

    /** The view lays itself out; nothing to do here (as in SheetController). */
    @Override
    public void resizeView(int width, int height) {
    }

    @Override
    public void getSelectObjectType() {
    }
}
