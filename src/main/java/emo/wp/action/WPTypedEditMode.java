/*
 * A mode picked by an integer type. When it becomes the editor's mode (reset), it binds handlers
 * and editor flags, and for types 0 and 2 it builds the document's top view: a BodyComponent of
 * type 10 for 0 and a CollapsedParaView of type 16 for 2. It then sets the mouse handlers for its
 * type and applies the text object through TextLayout. invalidate removes the text object first.
 * For type 0 it then turns the visible area into a caret position and clears the shape selection
 * before unbinding; for type 2 it records the selection start and unbinds. Helpers are kept in the
 * editor's function table, so modes on one editor reuse them.
 */
package emo.wp.action;

import com.android.java.awt.Point;
import com.android.java.awt.Rectangle;

import emo.hit.editor.ObjectEditor;
import emo.draw.shape.ShapeObject;
import emo.text.handler.WpEditView;
import emo.text.layout.TextRun;
import emo.text.style2.DocumentModel;
import emo.text.style2.UndoableEditor;
import emo.wp.funcs.auxundo.RevisionCommentLayout;
import emo.wp.funcs.revision.RevisionTrackHandler;
import emo.wp.funcs.WPEditUtil;
import emo.wp.funcs.wpshape.WPShapeUtil;
import emo.wp.funcs.zoom.ZoomController;
import emo.wp.layout.BodyComponent;
import emo.wp.layout.CollapsedParaView;
import emo.wp.layout.TextLayout;
import emo.wp.model.MUtilities;
import emo.wp.model.WPDocument;
import emo.wp.model.undo.WPUndoConfig;

import java.util.Hashtable;

public class WPTypedEditMode extends WPEditorMode {
    /**
     * The value getIndex returns and WPEditModeManager compares; it picks the branch in reset,
     * invalidate and updateMouseManager.
     */
    protected int modeType;
    protected WpEditView textEditor;
    /**
     * This class's own touch handler, made by getTouchHandler and released by repaint; the base
     * class's touch handler field is not used by these overrides.
     */
    protected TouchHandler errorLog;

    public WPTypedEditMode(WpEditView textEditor, int type) {
        super(textEditor);
        this.modeType = type;
        this.textEditor = textEditor;
    }

    private void onEnterSpecial() {
    }

    private void onExitSpecial() {
    }

    private void onEnterShape() {
    }

    private void onExitShape() {
    }

    private void refreshInput() {
        this.updateMouseManager();
        this.refreshCaret();
        this.refreshHighlight();
    }

    private void refreshCaret() {
    }

    private void refreshHighlight() {
    }

    /**
     * Shares one DeleteAction per editor under the "WpActionManager" key, made on first use.
     */
    private DeleteAction getActionManager() {
        Hashtable functionTable = this.textEditor.getFuncTable();
        Object wpam = functionTable.get("WpActionManager");
        DeleteAction deleteAction;
        if (wpam == null) {
            deleteAction = new DeleteAction();
            functionTable.put("WpActionManager", deleteAction);
        } else {
            deleteAction = (DeleteAction) wpam;
        }

        return deleteAction;
    }

    /**
     * Moves the caret's long value to the offset under the visible area's corner, but only when
     * the selection starts in edit area 0x3000000000000000 or 0x4000000000000000.
     */
    private void placeCaretAtView() {
        long area = MUtilities.getEditArea(this.textEditor.getSelectionStart());
        if (area == 3458764513820540928L || area == 4611686018427387904L) {
            this.textEditor.getCaret().setLongValue(this.getClickOffset());
        }

    }

    /**
     * With objects selected through the mediator, deselects them, refreshes and moves the caret to
     * the first visible text. A single selected object whose area is 0x1000000000000000 or
     * 0x2000000000000000, or a 0x5000000000000000 object whose text box is in one of those areas,
     * restores the paragraph layout at the current zoom first.
     */
    private void handleSelectionClick() {
        ObjectEditor manager = this.textEditor.getMediator();
        long area;
        if (manager != null) {
            ShapeObject[] objects = manager.getSelectedObjectsAndComment(2);
            if (objects != null) {
                if (objects.length == 1) {
                    long offset = WPShapeUtil.getShapeOffset(this.textEditor.getDocument(), objects[0]);
                    if (MUtilities.getEditArea(offset) == 0L && (objects[0].getModeValue() == 0 || objects[0].getModeValue() == 2) && objects[0].getModeByteE() == 6) {
                        // A single object in area 0 with mode value 0 or 2 and mode byte E equal
                        // to 6 stays selected. Returning here also skips the revision comment
                        // check below.
                        return;
                    }

                    area = MUtilities.getEditArea(offset);
                    long area1;
                    ShapeObject textObject;
                    if (area == 5764607523034234880L) {
                        textObject = WPShapeUtil.getTextBoxByOffset(this.textEditor, offset);
                        area1 = MUtilities.getEditArea(WPShapeUtil.getShapeOffset(this.textEditor.getDocument(), textObject));
                        if (area1 == 1152921504606846976L || area1 == 2305843009213693952L) {
                            ParaIndentUtil.restoreLayout(this.textEditor, ZoomController.getCurrentZoom(this.textEditor), false);
                        }
                    } else if (area == 1152921504606846976L || area == 2305843009213693952L) {
                        ParaIndentUtil.restoreLayout(this.textEditor, ZoomController.getCurrentZoom(this.textEditor), false);
                    }
                }

                manager.deSelectAll();
                this.textEditor.refreshDocument();
                this.textEditor.getCaret().setDot(this.getVisibleCaretOffset());
            }
        }

        // When the mark has aux 65 and the revision comment layout (handler 3) shows something,
        // the caret moves to edit bound 1.
        if (WPEditUtil.hasAux65(this.textEditor.getDocument(), this.textEditor.getCaret().getMark())
                && ((RevisionCommentLayout) this.textEditor.getDocument().getHandler(3)).getFirstDisplayed(this.textEditor) != null) {
            WPEditUtil.moveCaretToEditBound(this.textEditor, 1);
        }

    }

    /**
     * Divides the visible rectangle's origin by the zoom factor to get document coordinates; at
     * zoom factor 2, x = 200 becomes 100. The result is the last offset of the main text run
     * there, or 0 when there is none.
     */
    private long getVisibleCaretOffset() {
        Rectangle visible = this.textEditor.getVisibleRect();
        float vx = visible.x / ZoomController.getZoomFactor(this.textEditor);
        float vy = visible.y / ZoomController.getZoomFactor(this.textEditor);
        TextRun q = TextLayout.findMainAt(this.textEditor, vx, vy);
        return q != null ? q.getLastOffset(this.textEditor.getDocument()) : 0L;
    }

    /**
     * Maps the visible area's top-left corner to an offset with computeRange on pixel coordinates.
     * An offset outside area 0 is replaced with one from the main text run at zoom-divided
     * coordinates: its last offset for area 0x1000000000000000, and its start for
     * 0x2000000000000000, 0x3000000000000000 and 0x4000000000000000. It is 0 for any other area or
     * when no run is found.
     */
    private long getClickOffset() {
        Rectangle visible = this.textEditor.getVisibleRect();
        float vx = visible.x;
        float vy = visible.y;
        boolean[] outside = new boolean[]{this.textEditor.getCaret().isEmpty()};
        long offset = 0L;

        try {
            // Any exception from computeRange leaves the offset at 0.
            offset = this.textEditor.getUI().computeRange(vx, vy, outside, false);
        } catch (Exception ignored) {
        }

        long area = MUtilities.getEditArea(offset);
        if (area != 0L) {
            TextRun q = TextLayout.findMainAt(this.textEditor, vx / this.textEditor.getZoom(), vy / this.textEditor.getZoom());
            if (q == null) {
                offset = 0L;
            } else if (area == 1152921504606846976L) {
                offset = q.getLastOffset(this.textEditor.getDocument());
            } else if (area != 2305843009213693952L && area != 4611686018427387904L && area != 3458764513820540928L) {
                offset = 0L;
            } else {
                offset = q.getStartOffset2(this.textEditor.getDocument());
                // A start past the end of the main text (EditHelper.getAreaEnd) is pulled back
                // to the run's last offset.
                if (offset > EditHelper.getAreaEnd(this.textEditor.getDocument(), 0L)) {
                    offset = q.getLastOffset(this.textEditor.getDocument());
                }
            }
        }

        return offset;
    }

    private void onSetup(int type) {
    }

    /**
     * true seeds the word info start from the offset under the visible area, false from the
     * selection start; exitEditMode passes true and exitShapeMode passes false.
     */
    private void setWordInfoFromClick(boolean clickType) {
        if (clickType) {
            this.textEditor.getWordInfo().setStart(this.getClickOffset());
        } else {
            this.textEditor.getWordInfo().setStart(this.textEditor.getSelectionStart());
        }

    }

    /**
     * attachHandlers runs first so the editor has its handlers before the action manager, undo
     * listener and security check are added. The last step needs getMediator() to be non-null, or
     * it throws NullPointerException.
     */
    private void bindEditor() {
        this.attachHandlers();
        this.onReset();
        DeleteAction delete = this.getActionManager();
        this.textEditor.setActionManager(delete);
        this.textEditor.addUndoListener2((UndoableEditor) WPUndoConfig.config.getUndoManager(this.textEditor));
        this.textEditor.setCheckManager(this.getSecurityCheck());
        this.textEditor.setNeedAltSelect(true);
        this.textEditor.setNeedCtrlSelect(true);
        this.textEditor.setNeedTextClick(true);
        this.textEditor.setNeedWheelScroll(true);
        this.textEditor.setFocusable(true);
        this.textEditor.setFocusableInTouchMode(true);
        this.textEditor.setClickable(true);
        this.textEditor.setLongClickable(true);
        this.textEditor.addShapeListener(this.textEditor.getMediator().getView().getViewChangeListener());
    }

    /**
     * Takes off the action manager, undo listener, check manager and input that bindEditor set.
     */
    private void unbindEditor() {
        this.textEditor.onLayoutChanged();
        this.textEditor.clearActionManager();
        this.textEditor.removeUndoListener(WPUndoConfig.config.getUndoManager(this.textEditor));
        this.textEditor.onPrepareLayout();
        this.textEditor.setCheckManager(null);
        this.textEditor.clearInput();
    }

    private void enterEditMode() {
        this.bindEditor();
        // The component type, the document's view type and the style manager's editor type are set
        // to the same number: 0 here and 2 in enterShapeMode.
        this.textEditor.setComponentType(0);
        DocumentModel document = this.textEditor.getDocument();
        this.setDocViewType(document, 0);
        document.getAttributeStyleManager().setEditorType(0);
        // Reuses a cached view of type 10 when the document has one. Otherwise it first updates
        // the views with a whole-document change, then builds a new BodyComponent over the root at
        // offset 0.
        TextRun p1 = (TextRun) ViewCache.findCaret(document, 10);
        if (p1 == null) {
            ViewCache.updateSelection(this.textEditor, document, this.fullChange(document));
            p1 = new BodyComponent(document.getRoot(0L));
        }

        // its type 10, the one ViewCache.findCaret(document, 10) looks it up by (getType, which
        // setFormat sets)
        ((BodyComponent) p1).setFormat((short) 10);
        this.textEditor.getUI().getSelection().setContent((byte) 0, p1);
        // the body hangs from the view's selection now: it lays the document out (OffsetView.setListener)
        ViewCache.updateSelection(this.textEditor, document, this.fullChange(document));
        ViewCache.updateCaret(this.textEditor, document, this.textEditor.getUI().getSelection());
        // The shapes are added after the body view and caret are in place; then
        // RevisionTrackHandler is installed.
        this.refreshShapes(document);
        this.onSetup(0);
        RevisionTrackHandler.install(this.textEditor);
    }

    private void exitEditMode() {
        // The word info start is read before the steps below move the caret, and unbinding comes
        // only after them.
        this.setWordInfoFromClick(true);
        this.clearShapeSelection();
        this.placeCaretAtView();
        this.handleSelectionClick();
        this.unbindEditor();
    }

    private void enterNoneMode() {
    }

    private void exitNoneMode() {
    }

    /**
     * A cached view of type 16 is laid out again and reused; otherwise a new CollapsedParaView is
     * made on the UI selection. Unlike edit mode, no shapes are added and no revision tracking is
     * installed.
     */
    private void enterShapeMode() {
        this.bindEditor();
        this.textEditor.setComponentType(2);
        DocumentModel document = this.textEditor.getDocument();
        this.setDocViewType(document, 2);
        document.getAttributeStyleManager().setEditorType(2);
        TextRun p1 = (TextRun) ViewCache.findCaret(document, 16);
        if (p1 != null) {
            ((CollapsedParaView) p1).layoutCollapsed();
        }

        if (p1 == null) {
            p1 = new CollapsedParaView(this.textEditor.getDocument(), this.textEditor.getUI().getSelection(), 16);
        }

        this.textEditor.getUI().getSelection().setContent((byte) 2, p1);
        ViewCache.updateSelection(this.textEditor, document, this.fullChange(document));
        // The view is sized to the editor's current width and height after the full change is
        // applied.
        ViewCache.resizeView(this.textEditor, this.textEditor.getWidth(), this.textEditor.getHeight());
        this.onSetup(2);
    }

    /**
     * A change of the whole document (0 to its length, type 8), the event
     * WPUpdateListener.fireFullUpdate hands the views, so a new view lays out all of it.
     */
    private WPDocument.DefaultModelEvent fullChange(DocumentModel document) {
        WPDocument wpDocument = (WPDocument) document;
        return wpDocument.new DefaultModelEvent(wpDocument, 0L, wpDocument.getLength(0L), 8, 0);
    }

    private void exitShapeMode() {
        this.setWordInfoFromClick(false);
        this.unbindEditor();
    }

    @Override
    public void reset() {
        if (this.modeType == 0) {
            this.enterEditMode();
        } else if (this.modeType == 1) {
            this.enterNoneMode();
        } else if (this.modeType == 23) {
            this.onEnterSpecial();
        } else if (this.modeType == 2) {
            this.enterShapeMode();
        } else if (this.modeType == 25) {
            this.onEnterShape();
        }

        this.refreshInput();
        this.applyTextObject(this.textEditor, this.textEditor);
    }

    @Override
    public void setLocation(Point viewLocation) {
    }

    /**
     * reset passes the same editor as both host and text object; removeTextObject is the matching
     * call in invalidate.
     */
    protected void applyTextObject(WpEditView host, WpEditView textObject) {
        TextLayout.applyToDocument(host, textObject);
    }

    protected void refreshShapes(DocumentModel document) {
        // A null array does nothing, and entries that are null or have no solid object are
        // skipped.
        ShapeTextObject[] shapes = WPShapeUtil.getAllTextObjects(document);
        if (shapes != null) {
            int length = shapes.length;

            for (int i = 0; i < length; ++i) {
                if (shapes[i] != null && shapes[i].getSolidObject() != null) {
                    this.textEditor.getUI().getSelection().addShape(shapes[i].getSolidObject());
                }
            }
        }

    }

    protected void setDocViewType(DocumentModel document, int editorType) {
        ((WPDocument) document).setViewType(editorType);
    }

    @Override
    public void invalidate() {
        this.removeTextObject(this.textEditor, this.textEditor);
        if (this.modeType == 0) {
            this.exitEditMode();
        } else if (this.modeType == 1) {
            this.exitNoneMode();
        } else if (this.modeType == 23) {
            this.onExitSpecial();
        } else if (this.modeType == 2) {
            this.exitShapeMode();
        } else if (this.modeType == 25) {
            this.onExitShape();
        }

    }

    protected void removeTextObject(WpEditView host, WpEditView textObject) {
        TextLayout.applyEditOp(host, textObject);
    }

    @Override
    public int getIndex() {
        return this.modeType;
    }

    @Override
    public TouchHandler getTouchHandler() {
        if (this.errorLog == null) {
            this.errorLog = new TouchHandler(this.textEditor);
        }

        return this.errorLog;
    }

    @Override
    public void repaint() {
        if (this.errorLog != null) {
            this.errorLog.release();
            this.errorLog = null;
        }

        this.textEditor = null;
    }

    /**
     * Types 0, 1 and 2 set the select, free table and auto shape mouse handlers to 2, 3 and 13
     * respectively. Type 25 sets only the select handler to 15, and other types change nothing.
     * This needs the editor to have a mouse manager already.
     */
    public void updateMouseManager() {
        if (this.modeType == 0) {
            this.textEditor.getMouseManager().selectHandler((byte) 2);
            this.textEditor.getMouseManager().useFreeTableMouse((byte) 2);
            this.textEditor.getMouseManager().useAutoShapeMouse((byte) 2);
        } else if (this.modeType == 1) {
            this.textEditor.getMouseManager().selectHandler((byte) 3);
            this.textEditor.getMouseManager().useFreeTableMouse((byte) 3);
            this.textEditor.getMouseManager().useAutoShapeMouse((byte) 3);
        } else if (this.modeType == 2) {
            this.textEditor.getMouseManager().selectHandler((byte) 13);
            this.textEditor.getMouseManager().useFreeTableMouse((byte) 13);
            this.textEditor.getMouseManager().useAutoShapeMouse((byte) 13);
        } else if (this.modeType == 25) {
            this.textEditor.getMouseManager().selectHandler((byte) 15);
        }

    }

    /**
     * Shares one EditPermission per editor under the "SecurityCheck" key, made on first use.
     */
    protected EditPermission getSecurityCheck() {
        Hashtable functionTable = this.textEditor.getFuncTable();
        Object sc = functionTable.get("SecurityCheck");
        EditPermission editPermission;
        if (sc == null) {
            editPermission = new EditPermission(this.textEditor);
            functionTable.put("SecurityCheck", editPermission);
        } else {
            editPermission = (EditPermission) sc;
        }

        return editPermission;
    }

    /**
     * Restores the paragraph layout at the current zoom when the selection starts in area
     * 0x1000000000000000 or 0x2000000000000000, the same areas handleSelectionClick checks for a
     * selected object.
     */
    public void clearShapeSelection() {
        long area = MUtilities.getEditArea(this.textEditor.getSelectionStart());
        if (area == 1152921504606846976L || area == 2305843009213693952L) {
            ParaIndentUtil.restoreLayout(this.textEditor, ZoomController.getCurrentZoom(this.textEditor), false);
        }

    }
}
