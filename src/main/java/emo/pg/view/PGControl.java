package emo.pg.view;

import android.view.View;
import emo.draw.shape.ShapeObject;
import emo.main.IControl;
import emo.pg.data.PresentationModel;
import emo.pg.event.SelectionEvent;
import emo.pg.layout.ContentTypes;
import emo.pg.layout.SlideLayoutUtils;
import emo.pg.layout2.SlideLayout;
import emo.pg.undo.DocumentUndoManager;
import emo.pg.undo.ShapeArrayEdit;
import emo.pg.undo.ShapeFlagEdit;
import emo.resource.comment.ResourceIds;
import emo.sheet.undo.CompoundEdit;
import emo.sheet.undo.UndoableEdit;
import emo.text.handler.WpEditView;
import emo.text.style2.DocumentModel;

import java.util.ArrayList;
import java.util.Arrays;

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

    /**
     * Tells the control that the slides changed outside it. Kind 1 is a cut of the selected slides
     * (ClipboardHelper, after the slides went to the clipboard): they leave the presentation as
     * one undoable deletion, as deleteSlides(1). No other kind is sent.
     */
    public void notifyChange(int kind) {
        if (kind == 1) {
            deleteSlides(1);
        }
    }

    /**
     * Deletes the selected slides (the current one when none is selected) as one undoable step:
     * kind 0 is the delete command (OutlineItemView), kind 1 a cut (notifyChange(1)), which only
     * names the step differently.
     * The slides go as an outline deletion takes them (OutlineEditListener.removeRange): a
     * ShapeArrayEdit (redo takes the slides out, undo puts them back at their indexes and
     * refreshes them from the outline), the elements' edit of SlideLayoutUtils.buildEditForElements,
     * then the slides leave the show order and the removal event (104) lets the outline listener
     * delete their outline text, whose edits the undo manager's active edit gathers. The slide
     * before the first deleted one (or the new first) becomes the current one.
     */
    public void deleteSlides(int kind) {
        if (model == null || model.getPageCountValue() == 0) {
            return;
        }
        int[] indexes = model.getSelectedIndexes().clone();
        Arrays.sort(indexes);
        ArrayList<Integer> valid = new ArrayList<Integer>(indexes.length);
        for (int i = 0; i < indexes.length; i++) {
            // Duplicate or stale indexes are dropped, so each slide goes once.
            if (indexes[i] >= 0 && indexes[i] < model.getPageCountValue()
                    && (valid.isEmpty() || valid.get(valid.size() - 1) != indexes[i])) {
                valid.add(indexes[i]);
            }
        }
        if (valid.isEmpty()) {
            return;
        }
        int[] removed = new int[valid.size()];
        SlideLayout[] layouts = new SlideLayout[removed.length];
        for (int i = 0; i < removed.length; i++) {
            removed[i] = valid.get(i);
            layouts[i] = model.getPageAt(removed[i]);
        }
        DocumentModel document = model.getDocument5();
        WpEditView outline = view != null ? view.getOutlinePane() : null;
        if (outline != null) {
            outline.commitEdit();
        }
        DocumentUndoManager undo = view != null ? view.getUndoManager() : null;
        boolean record = document != null && document.getUndoFlag() && undo != null;
        CompoundEdit edit = null;
        if (record) {
            // The outline text removal fired by the 104 event below goes into this active edit.
            undo.initActiveEdit(new CompoundEdit());
            edit = new CompoundEdit();
            edit.addEdit(new ShapeArrayEdit(model, layouts, removed.clone()));
        }
        CompoundEdit elementsEdit = SlideLayoutUtils.buildEditForElements(model, layouts);
        if (edit != null && elementsEdit != null) {
            elementsEdit.end();
            edit.addEdit(elementsEdit);
        }
        model.removePages(removed);
        ContentTypes.selectSlide(model, removed[0] > 0 ? removed[0] - 1 : 0);
        SelectionEvent event = new SelectionEvent(model, 104);
        event.setSelectedIndices(removed.clone());
        model.fireSelectionEvent(event);
        if (document != null) {
            SlideLayoutUtils.resetEmptyDocument(document);
        }
        if (edit != null) {
            edit.end();
            model.fireUndoableEditUpdate(edit, kind == 1 ? ResourceIds.CUT : null);
        }
    }

    /**
     * Adds a new slide after the current one (the first slide of an empty presentation) and makes
     * it current: the add-slide button of the slide panel sends (0, false). The slide is made as
     * the outline makes one (SlideLayoutUtils.insertSlide: the layout of the slide before it, a
     * title layout for the first, the 103 event and the ZOrderEdit) and makes its own outline
     * section and paragraph (its population's insert flag: SlideLayoutUtils.ensureTitleSection);
     * it goes into one undo step through the undo manager's active edit, as deleteSlides gathers
     * its outline edits.
     * mode 0 is the only one sent (after the current slide); dispatchEvent is not used.
     */
    public void addSlide(int mode, boolean dispatchEvent) {
        if (model == null) {
            return;
        }
        int count = model.getPageCountValue();
        int index = count == 0 ? 0 : Math.min(model.getCurrentIndex() + 1, count);
        insertNewSlide(index);
    }

    /**
     * Selects the slide at index; with create set and no slide there (a tap in the slide area of a
     * presentation with no slides sends (0, true)) a new slide is first added at that place
     * (the end of the show when the index lies beyond it).
     */
    public void selectAt(int index, boolean create) {
        if (model == null || index < 0) {
            return;
        }
        int count = model.getPageCountValue();
        if (index >= count) {
            if (!create) {
                return;
            }
            index = count;
            insertNewSlide(index);
        }
        ContentTypes.selectSlide(model, index);
    }

    /** insertSlide as one undo step (addSlide, selectAt). */
    private void insertNewSlide(int index) {
        WpEditView outline = view != null ? view.getOutlinePane() : null;
        if (outline != null) {
            outline.commitEdit();
        }
        DocumentModel document = model.getDocument5();
        DocumentUndoManager undo = view != null ? view.getUndoManager() : null;
        boolean record = document != null && document.getUndoFlag() && undo != null;
        if (record) {
            // The ZOrderEdit and the outline's paragraph edits, fired to the document, gather here.
            undo.initActiveEdit(new CompoundEdit());
        }
        // insert: the new slide has no outline section yet (the outline's Enter makes one before
        // its insertSlide(.., false)); insertSlideAt would give it a second paragraph
        SlideLayoutUtils.insertSlide(model, index, true);
        if (record) {
            undo.fireUndoActionName(null);
        }
    }

    /**
     * Opens a double-tapped object for editing (PgGestureHandler: charts, empty picture/media
     * placeholders, embedded objects). A chart goes to its chart workbook
     * (PageObjectController.insertChartShape: built once from the shape's data, then edited); the
     * others are edited in place, as insertChartShape opens an already built chart
     * (EditorView.beginEdit of the object).
     */
    public void addShape(ShapeObject obj) {
        PageObjectController host = model != null ? model.getListenerHost() : null;
        if (host == null || obj == null) {
            return;
        }
        if (obj.getShapeType() == 3) {
            host.insertChartShape(obj);
        } else if (host.getView() != null) {
            host.getView().beginEdit(obj, false);
        }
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

    /**
     * Opens the note of the slide noteEvn holds for editing (the edit button of the note dialog):
     * the notes pane becomes the focused view (3, as SlideLayoutUtils tests it) and shows the
     * slide's note section (ContentTypes.attachElement); with create set, a slide that has no
     * note section yet gets one (Table.getOrCreateComposeElement).
     */
    public void editNote(NoteEvn noteEvn, boolean create) {
        if (view == null || noteEvn == null || noteEvn.paragraph == null) {
            return;
        }
        WpEditView notes = view.getNotePane();
        ContentTypes.attachElement(notes, create ? noteEvn.paragraph.getOrCreateComposeElement()
                : noteEvn.paragraph.getComposeElement());
        view.setCurrentFocusView(3);
        if (notes != null) {
            notes.requestFocus();
        }
    }

    /**
     * Adds a note to the current slide (the note button of an outline item): the slide's note
     * is opened for editing, its note section made when it has none (editNote).
     */
    public void addNote() {
        if (model != null) {
            editNote(new NoteEvn(model), true);
        }
    }
}
