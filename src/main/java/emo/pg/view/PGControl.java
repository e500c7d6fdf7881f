package emo.pg.view;

import android.view.View;
import app.text.warp.ArrangeActions;
import com.android.java.awt.Color;
import emo.draw.shape.ShapeObject;
import emo.hit.EditorView;
import emo.main.IControl;
import emo.numbering.BulletHelper;
import emo.pg.data.PresentationModel;
import emo.pg.data.PresentationUtil;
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
import emo.wp.action.DeleteAction;
import emo.wp.attr.TextAttrHelper;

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
     * The text editor of the placeholder or shape whose text is in edit on the slide (the slide
     * view's editor, as ContentTypes.getActiveEditor reads it); null when none is.
     */
    private WpEditView getEditingText(PageObjectController host) {
        EditorView slide = host.getView();
        if (slide == null || !slide.isEditing()) {
            return null;
        }
        View editor = slide.getEditor();
        return editor instanceof WpEditView ? (WpEditView) editor : null;
    }

    /**
     * The frame's and its panels' actions on the current slide (the shape panel, the text panel),
     * as EditorControl takes them: the selected shapes take the text formatting while none is in
     * text edit (DeleteAction's shape commands), else the text in edit does (its DeleteAction);
     * the shapes' fill, line and shadow go to ArrangeActions, their order to the slide's editor.
     * Other actions are not mapped here; the slide views handle their own input.
     */
    @Override
    public void actionEvent(int actionID, Object value) {
        PageObjectController host = model != null ? model.getListenerHost() : null;
        if (host == null) {
            return;
        }
        if (actionID == 330) {
            // the slide panel's layout choice (PGFormatAttributeCtl): the template's type
            changeLayout(((Integer) value).intValue());
            return;
        }
        if (actionID == 33) {
            // the insert panel's shape gallery (InsertAutoshapeCtl): content type, shape type, variant
            int[] arr = (int[]) value;
            host.addNewShape(arr[0], arr[1], arr[2]);
            return;
        }
        WpEditView text = getEditingText(host);
        ShapeObject[] sel = text == null ? host.getSelectedObjects() : null;
        boolean shapes = sel != null && sel.length > 0;
        DeleteAction edit = text != null ? (DeleteAction) text.getActionManager() : null;
        if (!shapes && edit == null) {
            return;
        }
        switch (actionID) {
            case 39:
            case 40:
            case 41:
            case 42: {
                // the alignment buttons: 40 left, 39 centre, 41 right, 42 both sides
                int align = actionID == 39 ? 1 : actionID == 40 ? 0 : actionID - 39;
                if (shapes) {
                    DeleteAction.setAlignment(sel, host, align);
                } else {
                    edit.setParaAlignment(text, align);
                }
                break;
            }
            case 47:
                if (shapes) {
                    DeleteAction.setBold(sel, host, ((Boolean) value).booleanValue());
                } else {
                    edit.setBold(text, ((Boolean) value).booleanValue());
                }
                break;
            case 48:
                if (shapes) {
                    DeleteAction.setItalic(sel, host, ((Boolean) value).booleanValue());
                } else {
                    edit.setItalic(text, ((Boolean) value).booleanValue());
                }
                break;
            case 50:
                if (shapes) {
                    DeleteAction.setStrikethrough(sel, host, ((Boolean) value).booleanValue());
                } else {
                    edit.setStrikethrough(text, ((Boolean) value).booleanValue());
                }
                break;
            case 51:
                if (shapes) {
                    DeleteAction.toggleUnderline(sel, host);
                } else {
                    edit.setUnderline(text, ((Boolean) value).booleanValue());
                }
                break;
            case 52:
                if (shapes) {
                    DeleteAction.setFontColor(sel, host, new Color(((Integer) value).intValue()));
                } else {
                    edit.setFontColor(text, new Color(((Integer) value).intValue()));
                }
                break;
            case 54:
                if (shapes) {
                    DeleteAction.setFontName(sel, host, (String) value);
                } else {
                    edit.setFontName(text, (String) value);
                }
                break;
            case 66:
                if (shapes) {
                    DeleteAction.setLineSpacing(sel, host, ((Float) value).floatValue());
                } else {
                    edit.setLineSpacing(text, ((Float) value).floatValue());
                }
                break;
            case 113:
                if (shapes) {
                    DeleteAction.setFontSize(sel, host, ((Float) value).floatValue());
                } else {
                    edit.setFontSize(text, ((Float) value).floatValue());
                }
                break;
            case 53:
                // the text panel's bullet grid (the text in edit)
                if (edit != null) {
                    BulletHelper.applyListAction(text, ((Integer) value).intValue());
                }
                break;
            case 320:
                // the bullet page's indent buttons: 320 in, 321 back out (as EditorControl)
                if (edit != null) {
                    edit.applyToRanges(text, text.getSelectionArray(), true, true);
                }
                break;
            case 321:
                if (edit != null) {
                    edit.changeIndentSelection(text, true, true);
                }
                break;
            case 74:
            case 75:
            case 81:
            case 82:
            case 83:
            case 85:
                // the shape panel's fill and line colour, line dash and shadow, transparency and line width
                if (shapes) {
                    ArrangeActions.applyPanelFormat(host, actionID, ((Integer) value).intValue());
                }
                break;
            case 108:
                // the shape order list (ShapeOrderCtl): 1 backward, 2 forward, 3 to the back, 4 to the front
                if (shapes) {
                    host.changePosition(((Integer) value).intValue(), sel);
                }
                break;
            default:
                break;
        }
    }

    /**
     * The values the frame and its panels read on the current slide, as EditorControl answers
     * them: 326 the panel of the format button (5 the selected shapes, 4 the text in edit, 7 the
     * slide panel without a selection), 46 the text state of the selection (TextAttrHelper, which reads the
     * slide's shapes for a PGControl), 53 the list of the text in edit, the shape panel's values of
     * the selected shape (ArrangeActions); null for the others.
     */
    @Override
    public Object getActionValue(int actionID) {
        PageObjectController host = model != null ? model.getListenerHost() : null;
        if (host == null) {
            return null;
        }
        switch (actionID) {
            case 326: {
                int mode = TextAttrHelper.getSelectionMode(host);
                if (mode == 0) {
                    // nothing selected: the slide panel (7) for the current slide
                    return model.getCurrentPage() != null ? Integer.valueOf(7) : null;
                }
                return mode == 2 ? Integer.valueOf(5) : mode == 1 ? Integer.valueOf(4) : null;
            }
            case 46:
                return TextAttrHelper.getDocumentState(this);
            case 53: {
                WpEditView text = getEditingText(host);
                return text == null ? null : Integer.valueOf(BulletHelper.getListType(text));
            }
            case 74:
            case 75:
            case 81:
            case 82:
            case 83:
            case 100:
            case 101:
            case 102:
            case 103:
            case 104:
            case 106:
            case 327:
                // the shape panels' values of the selected shape
                return ArrangeActions.getPanelFormat(host, actionID);
            default:
                return null;
        }
    }

    /**
     * The slide panel's layout choice (action 330): the current slide takes the layout template
     * of that type (PresentationUtil.createLayoutTemplate, 0 to 19) as one undoable edit
     * (SlideLayout.changeLayout: its placeholders are reused, made or hidden to fit).
     */
    private void changeLayout(int type) {
        SlideLayout slide = model.getCurrentPage();
        if (slide != null) {
            model.fireUndoableEditUpdate(slide.changeLayout(PresentationUtil.createLayoutTemplate(type)), null);
        }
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
