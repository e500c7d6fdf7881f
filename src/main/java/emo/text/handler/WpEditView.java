package emo.text.handler;

import android.graphics.Canvas;
import android.graphics.PointF;
import android.view.KeyEvent;
import android.view.inputmethod.BaseInputConnection;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputMethodManager;
import android.content.Context;
import android.widget.AbsoluteLayout;

import com.android.java.awt.Color;
import com.android.java.awt.Dimension;
import com.android.java.awt.Insets;
import com.android.java.awt.Point;
import com.android.java.awt.Rectangle;

import emo.editor.selection.OverlayHost;
import emo.editor.selection.SelectionOverlay;
import emo.main.MainTool;
import emo.text.style2.AttributeArraySet;
import emo.text.style2.DocElement;
import emo.text.style2.DocumentModel;
import emo.text.style2.TextAttributes;
import emo.text.style2.UndoableEditor;
import emo.sheet.undo.CompoundEdit;
import emo.sheet.undo.UndoableEdit;
import emo.wp.action.AttrResolver;
import emo.wp.action.CharStyleCache;
import emo.wp.action.BaseMouseHandler;
import emo.wp.action.CopyPasteMenu;
import emo.wp.action.DeleteAction;
import emo.wp.action.EditOps;
import emo.wp.action.EditPermission;
import emo.wp.action.EditorControl;
import emo.wp.action.ShapeCaretHandler;
import emo.wp.action.ShapeTextObject;
import emo.wp.action.WPCaret;
import emo.wp.action.WPEditorMode;
import emo.wp.action.WPLayoutView;
import emo.wp.funcs.wpshape.WPShapeMediator;
import emo.wp.funcs.zoom.ZoomController;

import java.util.Hashtable;

import emo.wp.layout.BodyComponent;
import emo.wp.layout.OffsetView;

/**
 * The word-processing editor view: one document shown and edited in one component type (the
 * componentType the constructor gets; the callers compare it with the text-area types of EditOps).
 * An editor mode (WPEditorMode.attachHandlers) installs the caret, highlighter, input attribute
 * manager, mouse handler and input connection; each getter here returns what was installed.
 * Layout and painting go through the layout helper (WPLayoutView) that attachView creates.
 */
public class WpEditView extends AbsoluteLayout {
    private DocumentModel document;
    private int componentType;
    private int viewType;
    private EditorState caret;
    private PaintHandler highlighter;
    private AttrResolver inputAttrManager;
    private BaseMouseHandler mouseManager;
    private BaseInputConnection inputConnection;
    private ShapeCaretHandler controlHandler;
    private OverlayHost tabManager;
    private DeleteAction actionManager;
    private EditPermission checkManager;
    private WPShapeMediator mediator;
    private ShapeTextObject textObject;
    private WPEditorMode viewState;
    private EditorControl wpControl;
    private SelectionOverlay ftState;
    private CopyPasteMenu touchMenu;
    private LayoutHelper ui;
    /** The layout listeners, handed to each new layout's root (addShapeListener). */
    private final java.util.List<TextListener> layoutListeners = new java.util.ArrayList<TextListener>();
    /** The caret listeners (addCaretListener), told of each caret move. */
    private final java.util.List<ChangeListener> caretListeners = new java.util.ArrayList<ChangeListener>();
    private TextAttributes inputAttributes;
    private final Hashtable funcTable = new Hashtable();
    private Point mousePoint = new Point();
    private Color backgroundColor = Color.white;
    private boolean multiSelectMode;
    private boolean altSelectMode;
    private boolean editable = true;
    private boolean readMode;
    private boolean textClick;
    private boolean fireEventForTB = true;
    private boolean magnifierPaint;
    private boolean paintCaretForOpenDot;
    private boolean layoutToOpenDot;
    private boolean viewComment;
    private boolean mutilPointZoom;
    private boolean shapeMouseFlag;
    private boolean closed;
    private boolean hfEditing;
    private int writeFlag;
    private int showAllMark;
    private int showTabMark;
    private int showSpaceMark;
    private int showParaMark;
    /**
     * Nesting depth of stopViewUpdate; the view repaints again once resumeViewUpdate brings it to 0.
     */
    private int viewUpdateStops;

    public WpEditView(DocumentModel document, int componentType) {
        this(MainTool.getContext(), document, componentType);
    }

    public WpEditView(Context context, DocumentModel document, int componentType) {
        super(context);
        this.document = document;
        this.componentType = componentType;
        setWillNotDraw(false);
    }

    public DocumentModel getDocument() {
        return document;
    }

    public void setDocument(DocumentModel document) {
        if (ui != null) {
            releaseLayout();
            ui = null;
        }
        this.document = document;
        rebuildLayout();
    }

    public int getComponentType() {
        return componentType;
    }

    public void setComponentType(int componentType) {
        this.componentType = componentType;
    }

    /**
     * Switches the component type and lays the document out again for it.
     */
    public void switchComponentType(int type) {
        if (componentType == type)
            return;
        componentType = type;
        refreshDocument();
    }

    public int getViewType() {
        return viewType;
    }

    /**
     * Switches the view type (page, web, outline...) and lays the document out again.
     */
    public void switchView(int type) {
        if (viewType == type)
            return;
        viewType = type;
        refreshDocument();
    }

    public int getViewTypeForZoom() {
        return viewType;
    }

    public float getZoom() {
        return ZoomController.getZoomFactor(this);
    }

    public boolean isScaledView() {
        return getZoom() != 1f;
    }

    // installed components (WPEditorMode.attachHandlers)

    public EditorState getCaret() {
        return caret;
    }

    public void setCaret(EditorState caret) {
        this.caret = caret;
    }

    public PaintHandler getHighlighter() {
        return highlighter;
    }

    /** Installs the highlighter: a new one sets up its selection ranges (initialize) first. */
    public void setHighlighter(PaintHandler highlighter) {
        if (highlighter != null && highlighter != this.highlighter)
            highlighter.initialize();
        this.highlighter = highlighter;
    }

    public AttrResolver getInputAttrManager() {
        return inputAttrManager;
    }

    public void setInputAttrManager(AttrResolver inputAttrManager) {
        this.inputAttrManager = inputAttrManager;
    }

    public BaseMouseHandler getMouseManager() {
        return mouseManager;
    }

    public void setMouseManager(BaseMouseHandler mouseManager) {
        this.mouseManager = mouseManager;
    }

    /**
     * A touch on the view goes to its mouse handler: a press, drag or release on its text and shapes. In the
     * frame's edit mode the release shows the keyboard, which gives the view the focus, so keys reach the document.
     */
    @Override
    public boolean onTouchEvent(android.view.MotionEvent event) {
        boolean handled = mouseManager != null ? mouseManager.onTouchEvent(this, event, event) : super.onTouchEvent(event);
        if (event.getAction() == android.view.MotionEvent.ACTION_UP && isEditable()
                && emo.main.MainApp.getInstance() != null && emo.main.MainApp.getInstance().isEditView())
            showSoftKeyboard();
        return handled;
    }

    public BaseInputConnection getInput() {
        return inputConnection;
    }

    public void setInputConnection(BaseInputConnection inputConnection) {
        this.inputConnection = inputConnection;
    }

    /** The soft keyboard types through the editor's input connection (WPEditorMode.attachHandlers sets it). */
    @Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        return inputConnection;
    }

    @Override
    public boolean onCheckIsTextEditor() {
        return inputConnection != null;
    }

    /**
     * A key of a hardware keyboard, or one a sheet hands on to its cell editor: Enter starts a new
     * paragraph and a character key types its character, through the input connection as the soft
     * keyboard types them; other keys go on as usual.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (inputConnection != null) {
            if (keyCode == KeyEvent.KEYCODE_ENTER) {
                return inputConnection.commitText("\n", 1);
            }
            int c = event.getUnicodeChar();
            if (c != 0 && !event.isCtrlPressed()) {
                return inputConnection.commitText(String.valueOf((char) c), 1);
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    public ShapeCaretHandler getControlHandler() {
        return controlHandler;
    }

    public void setControlHandler(ShapeCaretHandler controlHandler) {
        this.controlHandler = controlHandler;
    }

    public OverlayHost getTabManager() {
        return tabManager;
    }

    public void setTabManager(OverlayHost tabManager) {
        this.tabManager = tabManager;
    }

    private CharStyleCache wordInfo;

    private DocumentModel wordInfoDocument;

    public DeleteAction getActionManager() {
        return actionManager;
    }

    public void setActionManager(DeleteAction actionManager) {
        this.actionManager = actionManager;
    }

    public void clearActionManager() {
        this.actionManager = null;
    }

    /**
     * The view's input character style cache (the marked word's start and end, the font at an
     * offset, the highlight mode and color), made on first use and again when the view shows
     * another document (the cache reads the document it was made for).
     */
    public CharStyleCache getWordInfo() {
        if (wordInfo == null || wordInfoDocument != document) {
            wordInfo = new CharStyleCache(this);
            wordInfoDocument = document;
        }
        return wordInfo;
    }

    public EditPermission getCheckManager() {
        return checkManager;
    }

    public void setCheckManager(EditPermission checkManager) {
        this.checkManager = checkManager;
    }

    public WPShapeMediator getMediator() {
        return mediator;
    }

    public void setMediator(WPShapeMediator mediator) {
        this.mediator = mediator;
    }

    public ShapeTextObject getTextObject() {
        return textObject;
    }

    public void setTextObject(ShapeTextObject textObject) {
        this.textObject = textObject;
    }

    public WPEditorMode getViewState() {
        return viewState;
    }

    /**
     * Installs an editor mode: its handlers replace the ones missing here.
     */
    public void setViewState(WPEditorMode viewState) {
        this.viewState = viewState;
        if (viewState != null)
            viewState.attachHandlers();
    }

    public EditorControl getWpControl() {
        return wpControl;
    }

    public void setWpControl(EditorControl wpControl) {
        this.wpControl = wpControl;
    }

    /**
     * The view's touch menu (copy, paste, table commands), made on first use: a touch asks it to
     * show (it only records the request), the next paint shows it, closing the view's popups
     * closes it.
     */
    public CopyPasteMenu getWManager() {
        if (touchMenu == null)
            touchMenu = new CopyPasteMenu(this);
        return touchMenu;
    }

    /** The view's selection overlay, made on first use (as the touch menu is); nothing sets another. */
    public SelectionOverlay getFTState() {
        if (ftState == null)
            ftState = new SelectionOverlay(this);
        return ftState;
    }

    public void setFTState(SelectionOverlay ftState) {
        this.ftState = ftState;
    }

    /**
     * Components shared by the modes of this editor, by name ("controlHandler", "tabManager").
     */
    public Hashtable getFuncTable() {
        return funcTable;
    }

    /**
     * The document's undo manager when it keeps one.
     */
    public UndoableEditor getUndoManager() {
        Object listener = document == null ? null : document.getUndoListener();
        return listener instanceof UndoableEditor ? (UndoableEditor) listener : null;
    }

    /**
     * Lets the undo manager collect the edits of this view's document.
     */
    public void addUndoListener2(UndoableEditor undo) {
        if (document != null && undo != null)
            document.addUndoListener(undo);
    }

    public void removeUndoListener(UndoableEditor undo) {
        if (document != null && undo != null)
            document.removeUndoListener(undo);
    }

    /**
     * Closes the edits collected since the last step into one undo step with this name.
     */
    public void fireUndoActionName2(String name) {
        editDepth = 0;
        UndoableEditor undo = getUndoManager();
        if (undo != null)
            undo.fireUndoActionName(name);
    }

    /**
     * Closes the edit of a typed text into one undo step (the undo manager's typing form: text is
     * the inserted text, name the shown one, offset where it went in; a step that continues the
     * previous insertion is merged into it unless find).
     */
    public void fireUndoActionName2(String text, String name, long offset, boolean find) {
        editDepth = 0;
        UndoableEditor undo = getUndoManager();
        if (undo != null)
            undo.fireUndoActionName(text, name, offset, find);
    }

    /**
     * Nesting depth of startEdit: the edits fired between the outermost startEdit and its endEdit
     * are collected in one compound edit of the undo manager.
     */
    private int editDepth;

    /**
     * Opens an edit: the document's undo manager collects the edits fired from now on in one
     * compound edit (a new one, unless one is still collecting), which fireUndoActionName2 or
     * endEdit(name) closes into one named undo step.
     */
    public void startEdit() {
        editDepth++;
        UndoableEditor undo = getUndoManager();
        if (undo != null && !isCollecting(undo.getActiveUndoEdit()))
            undo.initActiveEdit(new CompoundEdit());
    }

    private static boolean isCollecting(UndoableEdit edit) {
        return edit instanceof CompoundEdit && ((CompoundEdit) edit).isInProgress();
    }

    /**
     * Closes the edit that the matching startEdit opened: once the outermost one ends, no more
     * edits join the collected step.
     */
    public void endEdit() {
        if (editDepth > 0 && --editDepth > 0)
            return;
        UndoableEditor undo = getUndoManager();
        UndoableEdit active = undo == null ? null : undo.getActiveUndoEdit();
        if (isCollecting(active))
            ((CompoundEdit) active).end();
    }

    /**
     * Closes the edit and, at the outermost level, makes what it collected one undo step with this
     * name.
     */
    public void endEdit(String name) {
        endEdit();
        if (editDepth == 0)
            fireUndoActionName2(name);
    }

    /**
     * Adds one edit that was made outside a startEdit bracket as its own undo step with this name.
     */
    public void addUndoableEdit(UndoableEdit edit, String name) {
        UndoableEditor undo = getUndoManager();
        if (undo == null || edit == null)
            return;
        CompoundEdit step;
        if (edit instanceof CompoundEdit) {
            step = (CompoundEdit) edit;
        } else {
            step = new CompoundEdit();
            step.addEdit(edit);
        }
        undo.fireUndoEdit(step, name);
    }

    /**
     * Whether removing length characters at offset is refused (1) by the edit checks (protection,
     * notes, fields, locked text boxes, tracked tables) or allowed (0).
     */
    public int checkRemove(long offset, long length) {
        return checkManager == null ? 0 : checkManager.checkEditCode(offset, length, 0);
    }

    /**
     * Whether the range may be edited: the edit checks pass and the range lies inside its edit area.
     */
    public boolean checkRangeForEdit(long offset, long length) {
        return checkManager == null || checkManager.canEdit(offset, length, 0);
    }

    /**
     * The attributes typed text takes: those the input attribute manager holds for the caret
     * (AttrResolver resolves them there), the view's own before a mode installs one.
     */
    public TextAttributes getInputAttributes() {
        return inputAttrManager != null ? inputAttrManager.getSelection() : inputAttributes;
    }

    public void setInputAttrbutes(AttributeArraySet attributes) {
        this.inputAttributes = attributes;
        if (inputAttrManager != null)
            inputAttrManager.setSelection(attributes);
    }

    /**
     * The text of the document's main area, its paragraph marks ('\r') included.
     */
    public String getText() {
        if (document == null)
            return null;
        long end = document.getAreaEndOffset(0L);
        return document.getTextString(0L, end);
    }

    /**
     * length characters of the document from offset.
     */
    public String getTextString(long offset, long length) {
        return document == null ? null : document.getTextString(offset, length);
    }

    /**
     * The selected text, or "" when only the caret is there.
     */
    public String getSelectedText() {
        long start = getSelectionStart();
        long end = getSelectionEnd();
        return document == null || end <= start ? "" : document.getTextString(start, end - start);
    }

    /**
     * The attributes of the character (leaf) at offset.
     */
    public TextAttributes getLeafAttrs(long offset) {
        DocElement leaf = document == null ? null : document.getLeaf(offset);
        return leaf == null ? null : leaf.getAttributes();
    }

    /**
     * Inserts text with these attributes at offset; the offset where it went in.
     */
    public long insertTextAt(long offset, String text, TextAttributes attributes) {
        return document == null ? offset : document.insertString(offset, text, attributes);
    }

    /**
     * Replaces the text from start to end with text in these attributes.
     */
    public void replaceText(String text, long start, long end, TextAttributes attributes) {
        if (document != null)
            document.replace(start, end - start, text, attributes);
    }

    /**
     * Replaces the text of the main area with text (its last paragraph mark stays) and puts the
     * caret at its end, as the sheet does when a cell editor starts again with its default text.
     */
    public void resetText(String text) {
        if (document == null)
            return;
        long end = document.getAreaEndOffset(0L);
        String old = document.getTextString(0L, end);
        if (old != null && old.endsWith("\r"))
            end--;
        String t = text == null ? "" : text;
        replaceText(t, 0L, end, getInputAttributes());
        select(t.length(), t.length());
    }

    /**
     * Removes length characters at offset and puts the caret there.
     */
    public void removeRange(long offset, long length) {
        if (document == null || length <= 0)
            return;
        document.remove(offset, length);
        select(offset, offset);
    }

    /**
     * Removes length characters at offset, across paragraph marks (the callers restore the joined
     * paragraph's attributes afterwards). select puts the caret at offset; cut marks the removal as
     * the removal of a cut (WPDocument.setCutRemove, as WPDocument.cut does around its removals).
     * The last flag is passed false by every caller and read nowhere (reading to review).
     */
    public void removeRangeParagraphs(long offset, long length, boolean select, boolean cut, boolean flag) {
        if (document == null || length <= 0)
            return;
        boolean cutRemove = cut && document instanceof emo.wp.model.WPDocument;
        if (cutRemove)
            ((emo.wp.model.WPDocument) document).setCutRemove(true);
        try {
            document.remove(offset, length);
        } finally {
            if (cutRemove)
                ((emo.wp.model.WPDocument) document).setCutRemove(false);
        }
        if (select)
            select(offset, offset);
    }

    /**
     * Removes length characters at offset; whether anything was removed (the document's checks may
     * refuse the range). select puts the caret at offset.
     */
    public boolean removeRangeSimple(long offset, long length, boolean select) {
        if (document == null || length <= 0)
            return false;
        long before = document.getLength(offset);
        document.remove(offset, length);
        if (select)
            select(offset, offset);
        return document.getLength(offset) != before;
    }

    // layout and painting

    public LayoutHelper getUI() {
        return ui;
    }

    /**
     * Whether the view has its layout (attachView made it; refreshDocument and dispose drop it).
     */
    public boolean isAttached() {
        return ui != null;
    }

    /**
     * Makes this the editor that edits text now (EditOps.getActiveTextPane) and lays the
     * document out in it: the layout helper is made on the first call.
     */
    public void attachView() {
        EditOps.setActiveTextPane(this);
        if (ui == null && document != null) {
            WPLayoutView layout = new WPLayoutView();
            layout.attach(this);
            ui = layout;
            OffsetView root = ui.getSelection();
            if (root != null) {
                for (TextListener l : layoutListeners) {
                    root.addLayoutListener(l);
                }
            }
        }
    }

    /**
     * The number of pages the document is laid out in (0 before the view is laid out).
     */
    public int getPageCount() {
        OffsetView root = ui == null ? null : ui.getSelection();
        Object body = root == null ? null : root.getContent();
        return body instanceof BodyComponent ? ((BodyComponent) body).getChildCount() : 0;
    }

    /**
     * The offset at the view point (x, y) in the edit area whose first offset is area (0 the main
     * text, 0x1000000000000000L and 0x2000000000000000L the headers and footers); -1 before the
     * view is laid out.
     */
    public long viewToModel(long area, int x, int y) {
        return ui == null ? -1L : ui.computeRangeAt(area, x, y, new boolean[1], false);
    }

    /**
     * The offset at the view point (x, y); -1 before the view is laid out.
     */
    public long pointToOffset(float x, float y) {
        return ui == null ? -1L : ui.computeRange(x, y, new boolean[1], false);
    }

    /**
     * Tells l when the layout of a change starts and ends, in this layout and the ones that
     * replace it.
     */
    public void addShapeListener(TextListener l) {
        if (l == null || layoutListeners.contains(l)) {
            return;
        }
        layoutListeners.add(l);
        OffsetView root = ui == null ? null : ui.getSelection();
        if (root != null) {
            root.addLayoutListener(l);
        }
    }

    /**
     * Stops telling l of the layout of changes (addShapeListener).
     */
    public void removeShapeListener(TextListener l) {
        if (l == null || !layoutListeners.remove(l)) {
            return;
        }
        OffsetView root = ui == null ? null : ui.getSelection();
        if (root != null) {
            root.removeLayoutListener(l);
        }
    }

    /**
     * Tells l each time the caret or the selection moves (installHandler).
     */
    public void addCaretListener(ChangeListener l) {
        if (l != null && !caretListeners.contains(l))
            caretListeners.add(l);
    }

    public void removeCaretListener(ChangeListener l) {
        caretListeners.remove(l);
    }

    /**
     * The caret has moved: the caret listeners get holder (the caret's view) as the event.
     */
    public void installHandler(HandlerHolder holder) {
        Object[] listeners = caretListeners.toArray();
        for (Object l : listeners)
            ((ChangeListener) l).onSelectionChanged(holder);
    }

    /**
     * Lays the document out again in the view's layout (its document listener's full update, as
     * AbstractSlideView has it; DeleteAction and the attribute setters call it after a change and
     * then place the caret in the layout), then repaints; without a layout it makes one.
     */
    public void refreshDocument() {
        if (ui != null && ui.getCaret() != null) {
            ui.getCaret().fireFullUpdate();
        } else {
            attachView();
        }
        refreshView();
    }

    /**
     * Drops the layout and builds it again from the document (another document: setDocument).
     */
    private void rebuildLayout() {
        if (ui != null) {
            releaseLayout();
            ui = null;
        }
        attachView();
        refreshView();
    }

    /**
     * Releases the layout helper; its document listener (WPLayoutView.attach adds it) leaves the
     * document first, as setActive only disposes it.
     */
    private void releaseLayout() {
        if (document != null && ui.getCaret() != null)
            document.removeDocumentListener(ui.getCaret());
        ui.setActive(false);
    }

    public void refreshView() {
        if (viewUpdateStops == 0) {
            requestLayout();
            postInvalidate();
        }
    }

    /**
     * Repaints once the pending input has been handled (posted to the view's queue).
     */
    public void refreshLater() {
        post(new Runnable() {
            public void run() {
                refreshView();
            }
        });
    }

    /**
     * Scrolls so that the rectangle (view coordinates) is shown.
     */
    public void ensureRectVisible(Rectangle r) {
        if (r != null)
            requestRectangleOnScreen(new android.graphics.Rect(r.x, r.y, r.x + r.width, r.y + r.height));
    }

    public void updateView() {
        refreshView();
    }

    public void stopViewUpdate() {
        viewUpdateStops++;
    }

    /**
     * Whether the view's updates are stopped (stopViewUpdate not yet resumed): the layout is then not
     * refreshed while drawing and the editing area is not switched.
     */
    public boolean isLocked() {
        return viewUpdateStops > 0;
    }

    public void resumeViewUpdate() {
        if (viewUpdateStops > 0 && --viewUpdateStops == 0)
            refreshView();
    }

    public void invalidateRegion(int x, int y, int width, int height) {
        postInvalidate(x, y, x + width, y + height);
    }

    public void invalidateRect(int x, int y, int width, int height) {
        invalidateRegion(x, y, width, height);
    }

    public void repaintRect(int x, int y, int width, int height) {
        invalidateRegion(x, y, width, height);
    }

    public void repaintArea(Rectangle r) {
        if (r != null)
            invalidateRegion(r.x, r.y, r.width, r.height);
    }

    /** The layout's text, then the caret over it while the view paints one (isPaintCaret: the frame's edit mode). */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (ui instanceof WPLayoutView)
            ((WPLayoutView) ui).paint(canvas);
        if (isPaintCaret() && caret instanceof WPCaret)
            ((WPCaret) caret).paintTo(canvas);
    }

    /**
     * The focus lets the caret paint and runs its blink timer (a Word view's caret starts held, WPCaret.setFocused(true),
     * and is active only while the view has the focus, WPCaret.reset); without the focus it stops.
     */
    @Override
    protected void onFocusChanged(boolean gained, int direction, android.graphics.Rect previouslyFocusedRect) {
        super.onFocusChanged(gained, direction, previouslyFocusedRect);
        if (caret == null)
            return;
        if (gained) {
            caret.setFocused(false);
            caret.reset();
        } else
            caret.clearState();
    }

    /**
     * The part of the document that the view shows, in view coordinates.
     */
    public Rectangle getVisibleRect() {
        return new Rectangle(getScrollX(), getScrollY(), getWidth(), getHeight());
    }

    /**
     * Sets r to the part of the document that the view shows (getVisibleRect).
     */
    public void computeVisibleRect(Rectangle r) {
        if (r != null)
            r.setBounds(getVisibleRect());
    }

    /**
     * The view's paddings, the margins the layout leaves around the text.
     */
    public Insets getInsets() {
        return new Insets(getPaddingTop(), getPaddingLeft(), getPaddingBottom(), getPaddingRight());
    }

    public Dimension getSize() {
        return new Dimension(getWidth(), getHeight());
    }

    /**
     * The view's place and size in its parent's pixels, put into bounds (a new rectangle when it
     * is null).
     */
    public emo.text.layout.FloatRectangle getBounds(emo.text.layout.FloatRectangle bounds) {
        if (bounds == null) {
            bounds = new emo.text.layout.FloatRectangle();
        }
        bounds.setRect(getLeft(), getTop(), getWidth(), getHeight());
        return bounds;
    }

    /**
     * Places the view at x, y with this size in its parent's pixels (the sheet puts a cell's
     * editor over the cell) and repaints.
     */
    public void setEditBounds(int x, int y, int width, int height) {
        // the sheet places its cell's editor in its own layout pass (SheetView.onLayout): a new
        // layout asked for here (new layout params) would start the next pass, and so on
        layout(x, y, x + width, y + height);
        postInvalidate();
    }

    /**
     * Lays the document out again after the zoom (ZoomController.getZoomFactor) changed.
     */
    public void refreshZoom() {
        refreshDocument();
    }

    /**
     * The bounds of the view's parent (its own when it has none), at the origin.
     */
    public Rectangle getParentBounds() {
        android.view.ViewParent parent = getParent();
        if (parent instanceof android.view.View) {
            android.view.View p = (android.view.View) parent;
            return new Rectangle(0, 0, p.getWidth(), p.getHeight());
        }
        return new Rectangle(0, 0, getWidth(), getHeight());
    }

    /**
     * Scrolls by dx, dy pixels.
     */
    public void scrollByDelta(int dx, int dy) {
        scrollBy(dx, dy);
    }

    /**
     * Scrolls so that the view point (x, y) is shown.
     */
    public void ensureVisible(int x, int y) {
        ensureRectVisible(new Rectangle(x, y, 1, 1));
    }

    /**
     * Repaints the view without laying it out again.
     */
    public void repaintView() {
        postInvalidate();
    }

    /**
     * The caret rectangle of the offset in view coordinates (before: the end of the previous
     * character), or null when the offset is not laid out.
     */
    public Rectangle modelToView(long offset, boolean before) {
        return ui == null ? null : ui.getRectangle(offset, before);
    }

    /**
     * Whether the offset is laid out, so that modelToView gives its place.
     */
    public boolean isOffsetLaidOut(long offset, boolean before) {
        return modelToView(offset, before) != null;
    }

    public Color getBackgroundColor() {
        return backgroundColor;
    }

    public void setBackground(Color color) {
        backgroundColor = color;
        postInvalidate();
    }

    // selection

    /**
     * The other end of the selection: the caret's mark, or its offset when the caret keeps none.
     */
    private long mark() {
        return caret instanceof WPCaret ? ((WPCaret) caret).getMark() : caret.getOffset();
    }

    public long getSelectionStart() {
        return caret == null ? 0 : Math.min(caret.getOffset(), mark());
    }

    public long getSelectionEnd() {
        return caret == null ? 0 : Math.max(caret.getOffset(), mark());
    }

    public boolean hasTextSelection() {
        return getSelectionStart() != getSelectionEnd();
    }

    /**
     * Selects the text from start to end (the caret at end), highlighted as the program's own
     * selections are (WPCaret.setSelectionRange: the highlighter's ranges getSelectionArray reads).
     */
    public void select(long start, long end) {
        if (caret == null)
            return;
        caret.setOffset(start);
        if (caret instanceof WPCaret)
            ((WPCaret) caret).setSelectionRange(start, end);
        // the caret laid out at its new dot and the view repainted, as the caret's own moves end (WPCaret.update)
        caret.update();
    }

    /**
     * Replaces the selected text with text in the input attributes and puts the caret after it.
     */
    public void replaceSelectionText(String text) {
        if (document == null)
            return;
        long start = Math.min(getSelectionStart(), getSelectionEnd());
        long end = Math.max(getSelectionStart(), getSelectionEnd());
        document.replace(start, end - start, text, getInputAttributes());
        long caretPos = start + (text == null ? 0 : text.length());
        select(caretPos, caretPos);
    }

    /**
     * The ranges of a multiple selection as the highlighter keeps them, or null when there is only
     * the caret's range.
     */
    public long[] getSelectionArray() {
        long[] offsets = highlighter == null ? null : highlighter.getOffsets();
        return offsets != null && offsets.length > 2 && offsets[0] > 0 ? offsets : null;
    }

    /**
     * Like getSelectionArray, but never null: the caret's range in the same layout (count, unused,
     * then start and end pairs) when nothing else is selected.
     */
    public long[] getSelectionArray2() {
        long[] offsets = getSelectionArray();
        return offsets != null ? offsets : new long[] {1, 0, getSelectionStart(), getSelectionEnd()};
    }

    public boolean isMultiSelectMode() {
        return multiSelectMode;
    }

    public void setMultiSelectMode(boolean multiSelectMode) {
        this.multiSelectMode = multiSelectMode;
    }

    public boolean isAltSelectMode() {
        return altSelectMode;
    }

    public void setAltSelectMode(boolean altSelectMode) {
        this.altSelectMode = altSelectMode;
    }

    /** Where the last touch on the view was: its mouse handler's state (BaseMouseHandler sets it). */
    public Point getMousePoint() {
        return mouseManager != null && mouseManager.getController() != null
                ? mouseManager.getController().getMousePoint() : mousePoint;
    }

    // input

    /**
     * Ends the input method's composition, so what was being composed becomes document text
     * before an edit or a format change.
     */
    public void commitEdit() {
        if (inputConnection != null)
            inputConnection.finishComposingText();
    }

    /**
     * Drops what the input method is composing, so an edit can be confirmed without it: the
     * composing region is cleared and the input method starts over.
     */
    public void cancelComposition() {
        if (inputConnection != null)
            inputConnection.setComposingRegion(0, 0);
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null)
            imm.restartInput(this);
    }

    /**
     * Hides the caret (before the document is changed under it, as when a table is dragged).
     */
    public void hideCaret() {
        if (caret != null)
            caret.setVisible(false);
    }

    public void showSoftKeyboard() {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            requestFocus();
            imm.showSoftInput(this, 0);
        }
    }

    public void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null)
            imm.hideSoftInputFromWindow(getWindowToken(), 0);
    }

    public boolean isEditable() {
        return editable && !readMode;
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
    }

    public boolean isReadMode() {
        return readMode;
    }

    public void setReadMode(boolean readMode) {
        this.readMode = readMode;
    }

    public boolean isTextClick() {
        return textClick;
    }

    public void setTextClick(boolean textClick) {
        this.textClick = textClick;
    }

    public void setFireEventForTB(boolean fire) {
        this.fireEventForTB = fire;
    }

    public boolean isFireEventForTB() {
        return fireEventForTB;
    }

    public int getWriteFlag() {
        return writeFlag;
    }

    public void setWriteFlag(int writeFlag) {
        this.writeFlag = writeFlag;
    }

    public boolean isWriteFlagSet() {
        return writeFlag != 0;
    }

    public boolean isMagnifierPaint() {
        return magnifierPaint;
    }

    public void setMagnifierPaint(boolean magnifierPaint) {
        this.magnifierPaint = magnifierPaint;
    }

    public boolean getPaintCaretForOpenDotFlag() {
        return paintCaretForOpenDot;
    }

    public void setPaintCaretForOpenDotFlag(boolean flag) {
        this.paintCaretForOpenDot = flag;
    }

    public void setlayoutToOpenDotFlag(boolean flag) {
        this.layoutToOpenDot = flag;
    }


    // ---- editing state flags the actions and handlers set and read
    private boolean select, forceScroll, adjustVisible, deleteChar, doubleClick, draging, enterHighlight, needRepaint, needAltSelect, needCaretMagic, needCheck, needCtrlSelect, needManager, needShowNullParaList, needTextClick, needWheelScroll, offFinishLayout, onlyRead, overwrite, paintCaret, pauseEvent, scaling, selectTextStatus, showKeyboard, stopScroll, useBitmapBuffer, autoFireEvent, caretVisible, focusState;
    private int hightColor = 0xFF000000;
    private int underlineType = -1;
    private int displayOption;
    private int normalTextWidth;
    private int normalTextHeight;
    private Point editingPoint;

    public void setSelect(boolean b) {
        select = b;
    }

    public boolean isSelect() {
        return select;
    }

    public void setForceScroll(boolean b) {
        forceScroll = b;
    }

    public boolean isForceScroll() {
        return forceScroll;
    }

    public void setAdjustVisible(boolean b) {
        adjustVisible = b;
    }

    public boolean isAdjustVisible() {
        return adjustVisible;
    }

    public void setDeleteChar(boolean b) {
        deleteChar = b;
    }

    public boolean isDeleteChar() {
        return deleteChar;
    }

    public void setDoubleClick(boolean b) {
        doubleClick = b;
    }

    public boolean isDoubleClick() {
        return doubleClick;
    }

    public void setDraging(boolean b) {
        draging = b;
    }

    public boolean isMoving() {
        return draging;
    }

    public void setEnterHighligtDisply(boolean b) {
        enterHighlight = b;
    }

    public boolean isEnterHighlight() {
        return enterHighlight;
    }

    public void setIsNeedRepaint(boolean b) {
        needRepaint = b;
    }

    public boolean isNeedRepaint() {
        return needRepaint;
    }

    public void setNeedAltSelect(boolean b) {
        needAltSelect = b;
    }

    public boolean isNeedAltSelect() {
        return needAltSelect;
    }

    public void setNeedCaretMagic(boolean b) {
        needCaretMagic = b;
    }

    public boolean isNeedCaretMagic() {
        return needCaretMagic;
    }

    public void setNeedCheck(boolean b) {
        needCheck = b;
    }

    public boolean isNeedCheck() {
        return needCheck;
    }

    public void setNeedCtrlSelect(boolean b) {
        needCtrlSelect = b;
    }

    public boolean isNeedCtrlSelect() {
        return needCtrlSelect;
    }

    public void setNeedManager(boolean b) {
        needManager = b;
    }

    public boolean isNeedManager() {
        return needManager;
    }

    public void setNeedShowNullParaList(boolean b) {
        needShowNullParaList = b;
    }

    public boolean isNeedShowNullParaList() {
        return needShowNullParaList;
    }

    public void setNeedTextClick(boolean b) {
        needTextClick = b;
    }

    public boolean isNeedTextClick() {
        return needTextClick;
    }

    public void setNeedWheelScroll(boolean b) {
        needWheelScroll = b;
    }

    public boolean isNeedWheelScroll() {
        return needWheelScroll;
    }

    public void setOffFinishLayout(boolean b) {
        offFinishLayout = b;
    }

    public boolean isOffFinishLayout() {
        return offFinishLayout;
    }

    public void setOnlyRead(boolean b) {
        onlyRead = b;
    }

    public boolean isOnlyRead() {
        return onlyRead;
    }

    public void setOverwrite(boolean b) {
        overwrite = b;
    }

    public boolean isOverwrite() {
        return overwrite;
    }

    public void setPaintCaret(boolean b) {
        paintCaret = b;
    }

    public boolean isPaintCaret() {
        return paintCaret;
    }

    public void setPauseEvent(boolean b) {
        pauseEvent = b;
    }

    public boolean isPauseEvent() {
        return pauseEvent;
    }

    public void setScaling(boolean b) {
        scaling = b;
    }

    public boolean isScaling() {
        return scaling;
    }

    public void setSelectTextStatus(boolean b) {
        selectTextStatus = b;
    }

    public boolean isSelectStatus() {
        return selectTextStatus;
    }

    public void setShowKeyboard(boolean b) {
        showKeyboard = b;
    }

    public boolean isShowKeyboard() {
        return showKeyboard;
    }

    public void setStopScroll(boolean b) {
        stopScroll = b;
    }

    public boolean isScrollSuppressed() {
        return stopScroll;
    }

    public void setUseBitmapBuffer(boolean b) {
        useBitmapBuffer = b;
    }

    public boolean isUseBitmapBuffer() {
        return useBitmapBuffer;
    }

    public void setAutoFireEvent(boolean b) {
        autoFireEvent = b;
    }

    public boolean isAutoFireEvent() {
        return autoFireEvent;
    }

    public void setCaretVisible(boolean b) {
        caretVisible = b;
    }

    public boolean isCaretEnabled() {
        return caretVisible;
    }

    public void setFocusState(boolean b) {
        focusState = b;
    }

    public boolean isActive() {
        return focusState;
    }

    /** The colour of the highlight and underline pen (ARGB). */
    public void setHightColor(Integer color) {
        hightColor = color == null ? 0xFF000000 : color;
    }

    public int getHightColor() {
        return hightColor;
    }

    /** The underline type of the underline pen (-1 none). */
    public void setUnderlineType(Integer type) {
        underlineType = type == null ? -1 : type;
    }

    public int getUnderlineType() {
        return underlineType;
    }

    public void setDisplayOption(int option) {
        displayOption = option;
    }

    public int getDisplayOption() {
        return displayOption;
    }

    /**
     * The space the view leaves around the pages (layout units): EditorControl stacks the body's
     * pages with it as their gap (LineLayout.arrangeAllItems) and WPCaret keeps the input box
     * right of it plus the page margin. The value is set by nobody yet (given nowhere): 0.
     */
    private float viewPageSpace;

    public float getViewPageSpace() {
        return viewPageSpace;
    }

    /**
     * The zoom fits the paper width (ZoomController type 1), so the page never scrolls sideways
     * (EditorControl keeps the horizontal scroll at 0 then).
     */
    public boolean isPageWidthMode() {
        return document != null && ZoomController.getCurrentZoom(this).getType() == 1;
    }

    /**
     * The view takes the size of its laid-out content (ViewCache.resizeView sizes it to the UI's
     * dimension; WPLayoutView scales the page size by the zoom only when this is off).
     */
    private boolean autofit;

    public boolean isAutofit() {
        return autofit;
    }

    /**
     * The view is editing the text of a text box or shape (its ShapeTextObject is in editing):
     * ShapeView re-attaches a shape's text views when they are drawn for such a view. Reading to
     * review: "editing text" read as the view's text object editing.
     */
    public boolean isEditingText() {
        return textObject != null && textObject.isEditing();
    }

    /**
     * The least offset the caret may take in this view (WPCaret moves a dot before it to it), -1
     * for none. Set by nobody yet: no caller gives such a bound.
     */
    private long minOffset = -1L;

    public boolean hasMinOffset() {
        return minOffset >= 0L;
    }

    public long getMinOffset() {
        return minOffset;
    }

    /**
     * The copy/paste popup (CopyPasteMenu.show3) is not shown while popups are suppressed or
     * locked. Two switches as the caller tests them; set by nobody yet.
     */
    private boolean popupSuppressed;
    private boolean popupLocked;

    public boolean isPopupSuppressed() {
        return popupSuppressed;
    }

    public boolean isPopupLocked() {
        return popupLocked;
    }

    /**
     * The magnifier mode: a move of the finger over the text presses there again and carries the
     * magnifying popup along (BaseMouseHandler). Set by nobody yet (no caller starts the mode).
     */
    private boolean magnifier;

    public boolean isMagnifier() {
        return magnifier;
    }

    /**
     * The caret's blinking is held (WPCaret's timer skips its turn while it is), apart from the
     * caret being disabled or the view updates stopped. Set by nobody yet.
     */
    private boolean caretBlocked;

    public boolean isCaretBlocked() {
        return caretBlocked;
    }

    /** The size of a character of normal text (the caret and word-size measures). */
    /**
     * Keeps the size of the laid-out text (width, height in layout units), which getWordWidth and
     * getWordHeight give.
     */
    public void setWordSizeFloat(float width, float height) {
        normalTextWidth = (int) Math.ceil(width);
        normalTextHeight = (int) Math.ceil(height);
    }

    public void setNormalTextWidth(int width) {
        normalTextWidth = width;
    }

    public void setNormalTextHeight(int height) {
        normalTextHeight = height;
    }

    public int getWordWidth() {
        return normalTextWidth;
    }

    public int getWordHeight() {
        return normalTextHeight;
    }

    public void setEditingPoint(Point p) {
        editingPoint = p;
    }

    public Point getEditingPoint() {
        return editingPoint;
    }

    /**
     * Whether the headers and footers are being edited (entered by a double click on them,
     * handleFocusGain).
     */
    public boolean getHFEditing() {
        return hfEditing;
    }

    /**
     * Enters (editHeaderFooter) or leaves the editing of headers and footers after a tap at point;
     * header tells whether the tap hit the header area (else the footer). The view is painted again
     * when the mode changes: the layout's body reads the mode on each draw (OffsetView).
     */
    public void handleFocusGain(boolean editHeaderFooter, Point point, boolean header) {
        editingPoint = point;
        if (hfEditing != editHeaderFooter) {
            hfEditing = editHeaderFooter;
            refreshView();
        }
    }

    public boolean isViewComment() {
        return viewComment;
    }

    public void setViewComment(boolean viewComment) {
        this.viewComment = viewComment;
        refreshView();
    }

    public boolean isMutilPointZoom() {
        return mutilPointZoom;
    }

    public void setMutilPointZoom(boolean mutilPointZoom) {
        this.mutilPointZoom = mutilPointZoom;
    }

    /** The point a pinch zoom is centred on (view pixels); the zoom keeps it under the fingers and clears it. */
    private PointF scalePointCenter;

    public PointF getScalePointCenter() {
        return scalePointCenter;
    }

    public void setScalePointCenter(PointF center) {
        scalePointCenter = center;
    }

    public void setShapeMouseFlag(boolean shapeMouseFlag) {
        this.shapeMouseFlag = shapeMouseFlag;
    }

    /**
     * Whether the view leaves the shape handlers out of its touches: it has no shape mediator. A
     * press asks it before its hit check, which tells whether a shape is under the touch
     * (BaseMouseHandler.checkShapeHit, setShapeMouseFlag).
     */
    public boolean isShapeDisabled() {
        return mediator == null;
    }

    // formatting marks: 1 shows a mark, 0 hides it

    public void setShowAllMark(int show) {
        showAllMark = show;
        postInvalidate();
    }

    public void setShowTabMark(int show) {
        showTabMark = show;
        postInvalidate();
    }

    public void setShowSpaceMark(int show) {
        showSpaceMark = show;
        postInvalidate();
    }

    public void setShowParaMark(int show) {
        showParaMark = show;
        postInvalidate();
    }

    public boolean isAllMarkOn() {
        return showAllMark != 0;
    }

    public boolean isTabMarkOn() {
        return showTabMark != 0;
    }

    public boolean isSpaceMarkOn() {
        return showSpaceMark != 0;
    }

    public boolean isParaMarkOn() {
        return showParaMark != 0;
    }

    public boolean isClosed() {
        return closed;
    }

    /**
     * Releases the layout and the installed components; the view shows nothing afterwards.
     */
    public void dispose() {
        closed = true;
        if (EditOps.getActiveTextPane() == this)
            EditOps.setActiveTextPane(null);
        if (ui != null) {
            releaseLayout();
            ui = null;
        }
        if (viewState != null)
            viewState.repaint();
        viewState = null;
        // the caret released with its blink timer, which the focus started
        if (caret != null)
            caret.layout();
        caret = null;
        highlighter = null;
        inputAttrManager = null;
        mouseManager = null;
        inputConnection = null;
        actionManager = null;
        mediator = null;
        textObject = null;
        if (touchMenu != null) {
            touchMenu.release();
            touchMenu = null;
        }
        funcTable.clear();
    }

    /**
     * View-state flags the zoom and layout read (ZoomController's preview zoom: the page percent in
     * auto-correct mode, y-align 2 in spell mode; LineLayout's hanging indent): set by nobody yet,
     * so false.
     */
    private boolean spellMode;
    private boolean autoCorrect;

    public boolean isSpellMode() {
        return spellMode;
    }

    public boolean isAutoCorrect() {
        return autoCorrect;
    }

    // what the editor modes, the zoom and the scroll tell the view (EditorControl, the mode setups)

    /**
     * Runs a step once the pending input has been handled (posted to the view's queue): the view is
     * laid out and repainted then. The callers post 2 after the outline view was laid out empty or
     * switched back, 4 after the pages were arranged again (scale end, a column resized), 5 for the
     * scale end of component type 2.
     */
    public void postAction(int action) {
        refreshLater();
    }

    /**
     * The pinch zoom has ended: the view is no longer scaling around a point (as EditorControl's
     * zoom step 13 ends it).
     */
    public void onScaleEnd() {
        scalePointCenter = null;
        scaling = false;
    }

    /**
     * A scroll has ended: scrolling is allowed again and the view repainted at its new place.
     */
    public void onScrollEnd() {
        stopScroll = false;
        postInvalidate();
    }

    /**
     * A mode releases the view (first step): the mouse handler leaves the mode it was put in
     * (BaseMouseHandler.resetMode). The handlers themselves stay: the next mode's attachHandlers
     * takes over the ones it finds (WPEditorMode.getCaret, getMouseManager...).
     */
    public void onLayoutChanged() {
        if (mouseManager != null) {
            mouseManager.resetMode();
        }
    }

    /**
     * A mode releases the view (after its action manager): the highlighter drops its pending
     * paint range (resetPending).
     */
    public void onPrepareLayout() {
        if (highlighter != null) {
            highlighter.resetPending();
        }
    }

    /**
     * A mode releases the view (last step): what the input method composes becomes text.
     */
    public void clearInput() {
        commitEdit();
    }

    /**
     * The selection is drawn again (paint) over the view's current selection (the touch menu's
     * dismiss, after the keyboard is shown).
     */
    public void refreshSelection(boolean paint) {
        if (highlighter != null) {
            long start = getSelectionStart();
            highlighter.select(false, start, getSelectionEnd() - start, paint, false);
        }
    }

    /**
     * Paints the area (x, y, width, height) of the view in its background colour (EditorControl
     * sizes the view with it before laying it out).
     */
    public void updateBackgroundColor(int width, int height, int x, int y) {
        setBackgroundColor(backgroundColor.getRGB());
        invalidateRegion(x, y, width, height);
    }

    /**
     * Whether the deletion that makes a document keeps the pending input uncommitted (its undo mark
     * is set for the dimension edit). Set by nobody yet.
     */
    private boolean undoMarkForDim;

    public boolean getUndoMarkForDim() {
        return undoMarkForDim;
    }

    /**
     * The caret takes its own colour on the default (white) background; on another background
     * WPCaret takes its colour from the background.
     */
    public boolean useDefaultCaretColor() {
        return backgroundColor == null || backgroundColor.getRGB() == Color.white.getRGB();
    }

    /**
     * The layout change being handled (WPCaret keeps the caret's place pending while one of type 1
     * is). Set by nobody yet.
     */
    private emo.text.layout.LayoutEvent currentLayoutEvent;

    public emo.text.layout.LayoutEvent getCurrentLayoutEvent() {
        return currentLayoutEvent;
    }

    /**
     * The offset where the laid-out text ends (the end of the layout's root), -1 before the view is
     * laid out.
     */
    public long getLayoutEndOffset() {
        OffsetView root = ui == null ? null : ui.getSelection();
        return root == null || root.getRoot() == null ? -1L : root.getRoot().getEndOffset(document);
    }

    /**
     * The first anchor offset of the selected shapes, -1 when none is selected.
     */
    public long getSelectObjectOffset() {
        return mediator == null ? -1L : EditOps.getFirstShapeOffset(document, mediator.getSelectedObjects());
    }

    /**
     * Whether shapes may be hit and edited in this view although the document has no shape handler
     * yet (BaseMouseHandler.checkShapeHit): an editable view with a shape mediator.
     */
    public boolean allowsShapeEdit() {
        return isEditable() && mediator != null;
    }

    private String editState;

    /** The cell editor's state (SheetGestureHandler sets ResourceIds.EDIT_STATE when a press goes into the editing cell). */
    public void setEditState(String editState) {
        this.editState = editState;
    }

    /**
     * The view's two list options that BulletHelper.createSelectionState copies into the list
     * state (each only where SettingsAccessor allows it): set by nobody yet, so off.
     */
    private boolean primaryOptionOn;
    private boolean secondaryOptionOn;

    public boolean isPrimaryOptionOn() {
        return primaryOptionOn;
    }

    public boolean isSecondaryOptionOn() {
        return secondaryOptionOn;
    }
}
