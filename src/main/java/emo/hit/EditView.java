/*
 * Paints the shape objects of a mediator's model onto a layout and runs in-place editing of one
 * shape at a time. Painting starts in onDraw, which wraps the canvas in a DecoratedGraphics and
 * goes through preparePaintCompoent to paintView. paintView clips, paints each object through
 * paintAllObject, adds borders, highlight and handles, then restores the graphics state. beginEdit
 * stops any running edit, gives a text-capable shape a text content if it has none, starts that
 * content's editor over the shape's on-screen frame, and stores the editor in editor and
 * editObject; stopEdit undoes this and fires a KIND_EDIT event. stateChanged takes each event's
 * bounds as the new clip and invalidates the union of the old and new regions.
 */
package emo.hit;

import android.content.Context;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsoluteLayout;

import com.android.java.awt.Color;
import com.android.java.awt.Rectangle;

import emo.cell.attr.ChartObject;
import emo.chart.axis.ChartView;
import emo.sheet.view.ChartController;
import emo.i.effects.SpacingAttr;
import emo.draw.shape.ObjectEditor;
import emo.draw.shape.ShapeObject;
import app.text.warp.Alignment;
import app.text.warp.GeometryUtil;
import app.text.warp.PathUtils;
import app.text.warp.SelectionAttributes;
import app.text.warp.SelectionHandles;
import emo.main.MainApp;
import emo.pg.data.PresentationModel;
import emo.pg.layout.LayoutUpdater;
import emo.pg.view.AbstractSlideView;
import emo.resource.comment.ResourceIds;
import emo.sheet.ui.toolbar.SheetTabHelper;
import emo.ss.g.sheetview.SheetCommentMediator;
import emo.ss.model.viewdata.RegionViewModel;
import emo.ss.view.EmbedTable;
import emo.text.font.DecoratedGraphics;
import emo.text.handler.TextListener;
import emo.text.handler.WpEditView;
import emo.text.layout.TextRun;
import emo.text.style2.TextAttributes;
import emo.wp.action.EditHelper;
import emo.wp.action.EditOps;
import emo.wp.action.ShapeTextObject;
import emo.wp.funcs.wpshape.WPShapeUtil;
import emo.wp.funcs.wpshape.WPShapeView;
import emo.wp.layout.TextLayout;
import emo.wp.layout.ObjectFactory;
import emo.text.layout.FloatRectangle;

import unnamed.Bounds;
import unnamed.Graphics;
import unnamed.Graphics2D;
import unnamed.GraphicsState;
import unnamed.Paint2;
import unnamed.Point2D;
import unnamed.RenderingHints;
import unnamed.Shape2;
import unnamed.Stroke;
import unnamed.StrokeStyle;

/**
 * Implements SelectionListener so the model's state events reach stateChanged, and EditorView so
 * mediators and touch handlers can start and stop edits and read the view's scale and origin.
 */
public class EditView extends AbsoluteLayout implements SelectionListener, EditorView {
    /**
     * Region from the last state event (getBounds4), or the transformed viewport when the event
     * had none; paintView clips to it only when it is given no target region.
     */
    protected Rectangle clip;
    /**
     * Set only by setPaintGuides, together with objectRect and isPaintGuides.
     */
    protected int direction;
    /**
     * 1 for a shape whose text is edited inline, 3 for an embedded table, 4 for other content, and
     * 0 once setEditing(false) runs; mode 3 turns off the border pass in paintView.
     */
    protected int editMode;
    /**
     * The View returned by the edited content's getEditor; setEditor(null) clears it when an edit
     * stops.
     */
    protected View editor;
    /**
     * Zoom used for painting and for the editor frame; defaults to 1.0.
     */
    protected double viewScale = 1.0;
    protected Point2D viewPoint = new Point2D.Point2(0.0f, 0.0f);
    /**
     * While true, the next getCurrentObjects call reloads the objects from the model; it starts
     * true so the first call loads them.
     */
    protected boolean changed = true;
    /**
     * Gates borders, the edit highlight and selection handles in paintView; objects themselves are
     * painted either way.
     */
    protected boolean drawBorder = true;
    /**
     * Only stored and returned through setMoveRubbers and getMoveRubbers.
     */
    private ShapeObject[] rubberObjects;
    /**
     * Cached object array from the model, refreshed by getCurrentObjects.
     */
    protected ShapeObject[] currentObjects;
    /**
     * Shape being edited; set together with editor through setEditor.
     */
    protected ShapeObject editObject;
    /**
     * Created in installListeners through createMouseListener and disposed in uninstallListeners.
     */
    protected ShapeTouchHandler touchListener;
    /**
     * LayoutUpdater created on first need and shared: beginEdit adds it as a shape listener to a
     * WpEditView editor, and stopEdit removes it for comment and chart mediators.
     */
    protected LayoutUpdater viewChange;
    protected Bounds.Insets2 objectRect;
    protected boolean isLineEdit;
    /**
     * Cleared by beginEdit; setPictureClip also invalidates the view.
     */
    private boolean isPictureClip;
    protected boolean isPrintMode;
    protected boolean isPreview;
    protected boolean isPreviewShape;
    protected boolean isPaintGuides;
    /**
     * Released by dispose and disposeInputEword; dispose is called on it only when its component
     * type is 15.
     */
    private WpEditView pgInputEword;
    /**
     * paintView tests this field before drawing handles, while the isDrawAbsorb method always
     * returns true.
     */
    public boolean isDrawAbsorb;
    /**
     * Clip bounds of the graphics after transformRect; paintAllObject and the border pass compare
     * object bounds with it, and a null value paints everything.
     */
    protected Rectangle newClip; //拷贝给外界取用的

    public static boolean isPgInputForJP;
    /**
     * Made for each onDraw call and disposed when that paint ends.
     */
    protected DecoratedGraphics graphics;
    /**
     * Owner of this view; onDraw paints nothing while it is null, and dispose sets it to null.
     */
    protected emo.hit.editor.ObjectEditor mediator;

    /**
     * 是否需要插入超链接
     */
    private boolean needInsertLink;

    /**
     * Disposed, not just dropped, in dispose.
     */
    private ShapeObject hyperlinkObject;
    private boolean isInsertMark;
    private boolean isInkMark;
    /**
     * While true, beginEdit shows the keyboard 200 ms later through EditorRefreshTask instead of
     * at once.
     */
    private boolean isDnd;
    private boolean isEditing;

    /**
     * Scratch rectangle reused for every culling test, so it only holds the bounds of the object
     * tested last.
     */
    protected Bounds.Insets2 tempShowBounds = new Bounds.Insets2();

    /**
     * Leaves mediator null, so onDraw paints nothing; EditOps.attach is given the view and the
     * touch listener is installed.
     */
    public EditView(Context context) {
        super(context);
        EditOps.attach(this);
        setFocusable(true);
        installListeners();
    }

    /**
     * Same as the three-argument constructor with load set to true.
     */
    public EditView(Context context, emo.hit.editor.ObjectEditor mediator) {
        this(context, mediator, true);
    }

    /**
     * Registers the view with its owner, passing load on, and subscribes it to the model's state
     * events so stateChanged runs for them; a null owner or model skips those steps.
     */
    public EditView(Context context, emo.hit.editor.ObjectEditor owner, boolean load) {
        super(context);
        this.mediator = owner;
        if (mediator != null) {
            mediator.registerView(this, load);
            if (mediator.getModel() != null) {
                mediator.getModel().addStateChangeListener(this);
            }
        }
        installListeners();
        setFocusable(true);
    }

    /**
     * The view that takes the focus (a touch on its shapes, a select that focuses it) makes its
     * mediator the application's active one, which the shape edits read (MainApp.getActiveMediator).
     */
    @Override
    protected void onFocusChanged(boolean gainFocus, int direction, android.graphics.Rect previouslyFocusedRect) {
        // Only a gain of focus changes the active mediator; losing focus leaves it as it was.
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
        if (gainFocus && mediator != null) {
            MainApp.setActiveMediator(mediator);
        }
    }

    /**
     * Tells whether a chart shape holds a selection of its own, in which case paintView draws no
     * outer border for it. For an object of type 3 whose content is a ChartObject it is true when
     * the chart's select item is zero or more, or exactly -2, and for other negative items when
     * the chart mediator has selected objects or the chart canvas is editing; other objects give
     * false.
     */
    private boolean isChartSelected(ShapeObject object) {
        if (object.getObjectType() == 3 && object.getContent() instanceof ChartObject) {
            ChartObject chartObject = (ChartObject) object.getContent();
            if (chartObject != null) {
                ChartView view = chartObject.prepareChart();
                // Example: an item of -1 enters this branch and checks the mediator and canvas,
                // while 0, 5 or -2 take the else branch and return true.
                if (view.getSelectItem() < 0 && view.getSelectItem() != -2) {
                    ChartController chartMediator = view.getChartMediator();
                    if (chartMediator != null && chartMediator.getSelectedObjects() != null) {
                        return true;
                    }
                    if (view.getChartCanvas().isEditing()) {
                        return true;
                    }
                } else {
                    return true;
                }
            }
        }
        if (!SheetTabHelper.sheetFlag && SheetTabHelper.sheetIndex <= 1 && Alignment.findConnector(object) == null) {
            return false;
        }
        return false;
    }

    /**
     * Starts an edit only when the selection reduces, through GeometryUtil.toShapes, to exactly
     * one shape; an empty, null or multiple selection changes nothing.
     */
    @Override
    public void beginEdit() {
        ShapeObject[] targets = getMediator().getSelectedObjects();
        targets = GeometryUtil.toShapes(targets);
        if ((targets != null) && (targets.length == 1)) {
            beginEdit(targets[0]);
        }
    }

    /**
     * Starts the edit with the toolbar updated and the editor background set.
     */
    @Override
    public void beginEdit(ShapeObject editTarget) {
        beginEdit(editTarget,true);
    }

    /**
     * Main edit start: builds content if needed, opens the content's editor over the shape's
     * frame, updates the toolbar when showLayout is true, shows the keyboard and fires a state
     * event.
     */
    @Override
    public void beginEdit(ShapeObject editTarget, boolean showLayout) {
        // Only one shape is edited at a time, so a running edit is stopped first; stopEdit returns
        // at once when nothing is being edited.
        if (getEditObject() != null) {
            stopEdit();
        }
        // A null target, or one whose move state is 1 (an original waiting behind the drag
        // preview), is not edited, but any previous edit has already been stopped.
        if (editTarget == null || editTarget.getMoveState() == 1) {
            return;
        }
        Alignment.setSuppressUpdates(false);
        SelectionEvent.cacheBounds(new ShapeObject[] { editTarget }, this);
        boolean canModifyText = GeometryUtil.isInlineEditable(editTarget);
        boolean onTable = editTarget.getContent() instanceof EmbedTable;
        // Example: an inline-editable shape gets mode 1 even if it holds a table, a non-inline
        // EmbedTable gets 3, anything else gets 4.
        setEditMode((canModifyText) ? 1 : (onTable) ? 3 : 4);

        // A text-capable shape with no content receives a new ShapeTextObject here, so the canEdit
        // call below has content to ask.
        if (editTarget.getContent() == null && canModifyText) {
            // The new text frame gets word wrap (-429) only for unflagged shapes that have a parent
            // or when getAppType() is 2; this class returns -1, so here only the parent test can
            // pass.
            if (!editTarget.isFlagged() && (editTarget.getParentObject() != null ||

                    getAppType() == 2))
                editTarget.setSpacing(SpacingAttr.setDoubleLine(editTarget.getDocument2(), editTarget.getTypeCodeF(), editTarget.getAutoShapeIndex(), true));


            // The text content is built over the shape's cell store with this view as its host
            // component.
            ShapeTextObject textObj = new ShapeTextObject(editTarget.getCellStore(), getComponent());
            editTarget.setContent(textObj);
            // Kind 2 shapes get text attributes from the new editor view, and the page holding them
            // gives them its format again (Table.applyFormat, as a shape added to a page takes it).
            if (editTarget.getModeValue() == 2) {
                TextAttributes attr = (TextAttributes)EditHelper.createAttributes(textObj.getEditorView(), 1);
                textObj.setAttributes(attr.getAttributes(textObj.getEditorView().getDocument()));
                if (editTarget.getPathHolderA() != null) {
                    editTarget.getPathHolderA().applyFormat(editTarget);
                }
            }
            GeometryUtil.attachTextObject(editTarget, textObj);
        }

        if (editTarget.getContent().canEdit()) {
            // Rotated, path-editable shapes whose text turns with them get their style cache marked
            // dirty; stopEdit applies the same test.
            if (editTarget.getTotalRotation() != 0.0F && PathUtils.isEditable(editTarget) &&
                    SpacingAttr.isTextRotated(editTarget.getDocument2(), editTarget.getTypeCodeF(), editTarget
                            .getAutoShapeIndex()))
            {
                editTarget.getStyleCache().setDirty(true);
            }
            // The frame is the shape's edit rectangle computed from zoom, zoom divided by
            // getWHScale() and the view origin; with getWHScale() at 1.0 both scales are the same,
            // for example 1.5 and 1.5.
            Bounds frame = GeometryUtil.getEditBounds(editTarget, getViewScale(), getViewScale() / getWHScale(),
                    getViewLocation());
            ObjectEditor target = editTarget.getContent();
            // The shape's enabled flag is true only during the content's beginEdit call and is
            // cleared right after; the rotation argument passed is 0.
            editTarget.setEnabled(true);
            target.beginEdit(getComponent(), (float) frame.getX(), (float) frame.getY(),
                    (float) frame.getWidth(), (float) frame.getHeight(), 0.0D, (float) getViewScale());
            editTarget.setEnabled(false);
            target.setSolidObject(editTarget);
            // The toolbar info is told that the single edited shape is the selection.
            getMediator().getToolbarInfo().setSelectedObjects(new ShapeObject[] { editTarget });
            // One-element array holding the shape's type flags, the form
            // SheetTabHelper.updateToolbar takes.
            int[] e = new int[1];
            for (int i = 0; i < e.length; i++) {
                e[i] = SelectionAttributes.getTypeFlags(editTarget);
            }
            // setEditor stores the content's editor view and the shape; setEditing(true) then
            // resets the edit state of SelectionHandles.
            setEditor(editTarget);
            setEditing(true);
            // With showLayout false the toolbar and the editor background are left as they are.
            if (showLayout) {
                SheetTabHelper.updateToolbar(e, getMediator().getToolbarInfo());
                changeEditorBackground();
            }
            editTarget.setGroupFlag2(true);
        }
        // The layout listener and the keyboard apply only when the editor is a word-processing
        // view.
        View editor = getEditor();
        if (editor instanceof WpEditView) {
            WpEditView mEditor = (WpEditView)editor;
            if (viewChange == null) {
                viewChange = new LayoutUpdater(this);
            }
            // Editors of component type 10 get no shape listener, and stopEdit also skips removal
            // for them, so add and remove stay paired.
            if (mEditor.getComponentType() != 10) {
                mEditor.addShapeListener(viewChange);
            }
            if (!isDndDragging())
                mEditor.showSoftKeyboard();
            else {
                mEditor.postDelayed(new EditorRefreshTask(mEditor), 200L);
            }
        }
        // An active picture-clip mode is switched off when an edit starts, which also invalidates
        // the view.
        if (isPictureClip) {
            setPictureClip(false);
        }
        // Listeners learn of the edit start through a KIND_NOTE_ALT event, flagged when the
        // shape's mode value is 2.
        getMediator().fireStateChangeEvent(
                SelectionEvent.createFlaggedIndex(this, new ShapeObject[]{editTarget}, (editTarget
                                .getModeValue() == 2),
                        SelectionEvent.KIND_NOTE_ALT));
    }


    /**
     * Same steps as beginEdit(ShapeObject, boolean), except that showKeyboard false keeps the
     * keyboard hidden when no drag is active; during a drag the delayed keyboard task is posted
     * whatever showKeyboard is.
     */
    public void beginEdit(ShapeObject editTarget, boolean showLayout,boolean showKeyboard) {
        if (getEditObject() != null) {
            stopEdit();
        }
        if (editTarget == null || editTarget.getMoveState() == 1) {
            return;
        }
        Alignment.setSuppressUpdates(false);
        SelectionEvent.cacheBounds(new ShapeObject[] { editTarget }, this);
        boolean canModifyText = GeometryUtil.isInlineEditable(editTarget);
        boolean onTable = editTarget.getContent() instanceof EmbedTable;
        setEditMode((canModifyText) ? 1 : (onTable) ? 3 : 4);

        if (editTarget.getContent() == null && canModifyText) {
            if (!editTarget.isFlagged() && (editTarget.getParentObject() != null ||

                    getAppType() == 2))
                editTarget.setSpacing(SpacingAttr.setDoubleLine(editTarget.getDocument2(), editTarget.getTypeCodeF(), editTarget.getAutoShapeIndex(), true));


            ShapeTextObject textObj = new ShapeTextObject(editTarget.getCellStore(), getComponent());
            editTarget.setContent(textObj);
            if (editTarget.getModeValue() == 2) {
                TextAttributes attr = (TextAttributes)EditHelper.createAttributes(textObj.getEditorView(), 1);
                textObj.setAttributes(attr.getAttributes(textObj.getEditorView().getDocument()));
                if (editTarget.getPathHolderA() != null) {
                    editTarget.getPathHolderA().applyFormat(editTarget);
                }
            }
            GeometryUtil.attachTextObject(editTarget, textObj);
        }

        if (editTarget.getContent().canEdit()) {
            if (editTarget.getTotalRotation() != 0.0F && PathUtils.isEditable(editTarget) &&
                    SpacingAttr.isTextRotated(editTarget.getDocument2(), editTarget.getTypeCodeF(), editTarget
                            .getAutoShapeIndex()))
            {
                editTarget.getStyleCache().setDirty(true);
            }
            Bounds frame = GeometryUtil.getEditBounds(editTarget, getViewScale(), getViewScale() / getWHScale(),
                    getViewLocation());
            ObjectEditor target = editTarget.getContent();
            editTarget.setEnabled(true);
            target.beginEdit(getComponent(), (float) frame.getX(), (float) frame.getY(),
                    (float) frame.getWidth(), (float) frame.getHeight(), 0.0D, (float) getViewScale());
            editTarget.setEnabled(false);
            target.setSolidObject(editTarget);
            getMediator().getToolbarInfo().setSelectedObjects(new ShapeObject[] { editTarget });
            int[] e = new int[1];
            for (int i = 0; i < e.length; i++) {
                e[i] = SelectionAttributes.getTypeFlags(editTarget);
            }
            setEditor(editTarget);
            setEditing(true);
            if (showLayout) {
                SheetTabHelper.updateToolbar(e, getMediator().getToolbarInfo());
                changeEditorBackground();
            }
            editTarget.setGroupFlag2(true);
        }
        View editor = getEditor();
        if (editor instanceof WpEditView) {
            WpEditView mEditor = (WpEditView)editor;
            if (viewChange == null) {
                viewChange = new LayoutUpdater(this);
            }
            if (mEditor.getComponentType() != 10) {
                mEditor.addShapeListener(viewChange);
            }
            // Only this branch reads showKeyboard; the drag branch below ignores it.
            if (!isDndDragging()) {
                if (showKeyboard) {
                    mEditor.showSoftKeyboard();
                }
            }
            else {
                mEditor.postDelayed(new EditorRefreshTask(mEditor), 200L);
            }
        }
        if (isPictureClip) {
            setPictureClip(false);
        }
        getMediator().fireStateChangeEvent(
                SelectionEvent.createFlaggedIndex(this, new ShapeObject[]{editTarget}, (editTarget
                                .getModeValue() == 2),
                        SelectionEvent.KIND_NOTE_ALT));
    }

    /**
     * Edits a lone selected shape with the toolbar updated and without showing the soft keyboard
     * right away.
     */
    @Override
    public void beginEdit(boolean keyboard) {
        ShapeObject[] targets = getMediator().getSelectedObjects();
        targets = GeometryUtil.toShapes(targets);
        if ((targets != null) && (targets.length == 1)) {
            beginEdit(targets[0], true, false);
        }
    }

    /**
     * Does nothing unless both an edit object and an editor exist; content of type 30 keeps its
     * own background, and other content gets the color resolveColor derives from the shape.
     */
    @Override
    public void changeEditorBackground() {
        if (editObject != null && getEditor() != null) {

            if (editObject.getContent().getContentType() != 30) {
                Color bgColor = app.text.warp.EditHelper.resolveColor(editObject);
                getEditor().setBackgroundColor(bgColor.getRGB());
            }
        }
    }

    /**
     * Called by installListeners whenever no touch handler exists.
     */
    public ShapeTouchHandler createMouseListener() {
        return new ShapeTouchHandler(this);
    }

    /**
     * Tears the view down: unsubscribes from model events, removes the touch handler, checks the
     * view out of its mediator, then drops or disposes the rest. Call it last, since mediator is
     * null afterwards and methods that use getMediator() can no longer run.
     */
    public void dispose() {
        ObjectContainer model = getMediator().getModel();
        if (model != null) {
            try {
                // Any exception from the removal is swallowed so the rest of the teardown still
                // runs.
                model.removeStateChangeListener(this);
            } catch (Exception e) {
            }
        }
        uninstallListeners();
        // Checked out while mediator is still set; it is nulled on the next step.
        getMediator().checkOutView(this);

        this.mediator = null;
        if (this.editor != null) {
            this.editor = null;
        }

        if (this.currentObjects != null) {
            int lenth = this.currentObjects.length;
            // Each slot of the cached array is cleared before the array itself is dropped.
            for (int i = 0; i < lenth; i++) {
                this.currentObjects[i] = null;
            }
            this.currentObjects = null;
        }
        this.viewPoint = null;

        // The edit shape is disposed, not just dereferenced.
        if (this.editObject != null) {
            this.editObject.dispose();
            this.editObject = null;
        }

        if (this.touchListener != null) {
            this.touchListener.dispose();
            this.touchListener = null;
        }
        this.viewChange = null;

        if (this.hyperlinkObject != null) {
            this.hyperlinkObject.dispose();
            this.hyperlinkObject = null;
        }
        // Only an input view of component type 15 is disposed; any other is just dereferenced.
        if(pgInputEword != null) {
            if(pgInputEword.getComponentType() == 15) {
                pgInputEword.dispose();
            }
        }
        pgInputEword = null;
        this.clip = null;
        this.newClip = null;
    }

    /**
     * Releases only the input view, with the same type-15 rule as dispose.
     */
    public void disposeInputEword() {
        if(pgInputEword != null) {
            if(pgInputEword.getComponentType() == 15) {
                pgInputEword.dispose();
            }
        }
        pgInputEword = null;
    }

    /**
     * With -1, the getAppType() != 2 test in stopEdit always passes here, so the KIND_EDIT event
     * is always fired.
     */
    @Override
    public int getAppType() {
        return -1;
    }

    /**
     * The view itself hosts the content editors and is passed to their beginEdit and stopEdit
     * calls.
     */
    @Override
    public ViewGroup getComponent() {
        return this;
    }

    /**
     * Reloads from the model only while changed is true and then clears it, so later calls return
     * the same array until setChanged(true).
     */
    public ShapeObject[] getCurrentObjects() {
        if (this.changed) {
            this.currentObjects = getMediator().getModel().getCurrentObjects();
            this.changed = false;
        }
        return this.currentObjects;
    }

    @Override
    public int getEditMode() {
        return this.editMode;
    }

    @Override
    public ShapeObject getEditObject() {
        return this.editObject;
    }

    @Override
    public View getEditor() {
        return this.editor;
    }

    @Override
    public emo.hit.editor.ObjectEditor getMediator() {
        return this.mediator;
    }

    @Override
    public ShapeTouchHandler getMouseEvent() {
        return this.touchListener;
    }

    @Override
    public ShapeObject[] getMoveRubbers() {
        return this.rubberObjects;
    }

    /**
     * Creates the shared LayoutUpdater on first use, the same instance beginEdit attaches to
     * editors.
     */
    @Override
    public TextListener getViewChangeListener() {
        if (this.viewChange == null) {
            this.viewChange = new LayoutUpdater(this);
        }
        return this.viewChange;
    }

    @Override
    public Point2D getViewLocation() {
        return this.viewPoint;
    }

    /**
     * Viewport from the mediator, used as paint clip in preparePaintCompoent and as invalidate
     * area in stateChanged.
     */
    public Rectangle getViewPortSize() {
        return getMediator().getViewPortSize();
    }

    @Override
    public double getViewScale() {
        return this.viewScale;
    }

    /**
     * At 1.0, the scale computed as zoom divided by this value always equals the zoom in this
     * class.
     */
    @Override
    public double getWHScale() {
        return 1.0D;
    }

    /**
     * Uninstalling first disposes and nulls any existing handler, so each call installs a freshly
     * created one.
     */
    public void installListeners() {
        uninstallListeners();
        if (this.touchListener == null) {
            this.touchListener = createMouseListener();
        }
        setOnTouchListener(this.touchListener);
    }

    @Override
    public boolean isDndDragging() {
        return this.isDnd;
    }

    @Override
    public boolean isDrawAbsorb() {
        return true;
    }

    public boolean isDrawBorder() {
        return this.drawBorder;
    }

    @Override
    public boolean isEditing() {
        return this.isEditing;
    }

    @Override
    public boolean isInkMark() {
        return this.isInkMark;
    }

    @Override
    public boolean isInsertMark() {
        return this.isInsertMark;
    }

    @Override
    public boolean isLineEdit() {
        return this.isLineEdit;
    }

    /**
     * @return the needInsertLink.
     */
    @Override
    public boolean isNeedInsertLink() {
        return this.needInsertLink;
    }

    @Override
    public boolean isPictureClip() {
        return this.isPictureClip;
    }

    public boolean isPreview() {
        return this.isPreview;
    }

    public boolean isPrintMode() {
        return this.isPrintMode;
    }

    /**
     * With no mediator only the layout's own drawing takes place.
     */
    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (this.mediator != null) {
            this.graphics = (DecoratedGraphics) DecoratedGraphics.create3(this.getContext(), canvas);
            preparePaintCompoent(this.graphics);
            this.graphics.dispose();
        }
    }

    /**
     * The edited object is skipped in the loop and painted last so it lies above the others. Every
     * other object is painted only if its bounds, grown by 2/zoom on each side, meet newClip; a
     * null newClip paints all. At zoom 0.5 that is 4 units per side. In print mode only objects
     * with flag 32 (isFlagBit5Set) are painted.
     */
    public void paintAllObject(Graphics2D g, ShapeObject[] objects, double zoom, double scale, Point2D point,
            RegionViewModel viewModel) {//このviewModelに意味がない
        double tolerance = 2.0D;
        double prescale = tolerance / zoom;
        ShapeObject object = null;
        // Each non-edited object's bounds are grown by prescale on every side before the clip
        // test.
        for (int i = 0; i < objects.length; i++) {
            if (isEditing() && objects[i] == this.editObject) {
                object = objects[i];
            }
            else {
                this.tempShowBounds.setFrame(objects[i].getBoundsAt(1));
                this.tempShowBounds.x = (float)(tempShowBounds.x - prescale);
                this.tempShowBounds.y = (float)(tempShowBounds.y - prescale);
                this.tempShowBounds.width = (float)(tempShowBounds.width + 2.0f * prescale);
                this.tempShowBounds.height = (float)(tempShowBounds.height + 2.0f * prescale);
                if (newClip == null || this.newClip.intersects(this.tempShowBounds) ) {
                    if (!this.isPrintMode || objects[i].isFlagBit5Set()) {
                        paintObject(g, objects[i], zoom, scale, point);
                    }
                }
            }
        }
        // The edited object is drawn without the clip and print-mode tests applied to the others.
        if ( isEditing() && object != null) {
            paintObject(g, object, zoom, scale, point);
        }
    }

    /**
     * Empty here; paintView calls it before the border pass.
     */
    public void paintAniPath(ShapeObject[] object, Graphics2D g, double zoom, double scale, Point2D viewPoint) {
    }

    /**
     * Empty here; paintView calls it after clipping and before any object is painted.
     */
    public void paintBackground(Graphics2D g, double zoom, double scale, Point2D viewPoint) {
    }

    /**
     * Delegates to GeometryUtil, passing the line-edit flag so the border can reflect line
     * editing.
     */
    public void paintBorder(Graphics2D g, ShapeObject shape, double zoom, double scale, Point2D viewPoint) {
        GeometryUtil.paintBorder(this, g, shape, zoom, scale, viewPoint, isLineEdit());
    }

    /**
     * Empty here; paintView calls it after the selection handles.
     */
    public void paintDisplayComment(Graphics2D g, double zoom, double scale, Point2D viewPoint) {
    }

    /**
     * Empty here; paintView calls it after color and paint are restored and before hints and
     * stroke are restored.
     */
    public void paintGridAndGuides(Graphics2D g, double zoom, double scale, Point2D viewPoint) {
    }

    /**
     * A shape with a nonzero shared attribute is not painted; the visible flag follows preview
     * mode only for the draw call and is reset to false afterwards.
     */
    public void paintObject(Graphics2D g, ShapeObject shape, double zoom, double scale, Point2D viewPoint) {
        if (shape.getSharedAttr() != 0) {
            return;
        }
        shape.setVisibleFlag(isPreview());
        shape.drawShape(g, zoom, scale, viewPoint);
        shape.setVisibleFlag(false);
    }

    /**
     * Same as paintObject above, but draws through drawShapeFlags with the given prepared flag.
     */
    public void paintObject(Graphics2D g, ShapeObject shape, double zoom, double scale, Point2D viewPoint, boolean prepared) {
        if (shape.getSharedAttr() != 0) {
            return;
        }
        shape.setVisibleFlag(isPreview());
        shape.drawShapeFlags(g, zoom, scale, viewPoint, prepared, false);
        shape.setVisibleFlag(false);
    }

    public void paintView(DecoratedGraphics g, Point2D pp,
            Rectangle targetRegion,
            double  zoom, double scale, RegionViewModel viewModel) {
        // Refreshes the cache so painting uses the model's current objects.
        this.currentObjects = getCurrentObjects();

        // Paint, stroke, color, hints and the full graphics state are saved here and restored at
        // the end of the method.
        Paint2 oldPaint = g.getPaint();
        Stroke oldStroke = g.getStroke();
        Color oldColor = g.getColor();
        Object saveState = GraphicsState.save((Graphics) g);//此处g 为DecoratedGraphics

        // A target region takes precedence over the stored clip; with both null, only the
        // graphics' existing clip applies.
        if (this.clip != null || targetRegion != null) {
            if (targetRegion != null) {
                g.clipRect(targetRegion.x, targetRegion.y, targetRegion.width, targetRegion.height);
            } else if (this.clip != null) {
                g.clipRect(this.clip.x, this.clip.y, this.clip.width, this.clip.height);
            }
        }
        // The clip bounds go through transformRect with the same zoom, scale and origin before
        // object bounds are tested against them.
        this.newClip = g.getClipBounds();
        if (this.newClip != null) {
            GeometryUtil.transformRect(this.newClip, zoom, scale, pp);
        }

        RenderingHints oldHints = g.getRenderingHints();
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

        paintBackground(g, zoom, scale, pp);

        if (this.currentObjects != null) {
            paintAllObject(g, this.currentObjects, zoom, scale, pp, viewModel);

            // Borders and edit overlays are drawn only when borders are on and the view is not in
            // print mode.
            if (isDrawBorder() && !isPrintMode())  {
                ShapeObject special = null;
                // An edited shape that is not type 3 and has a connector is painted again on top
                // with a black highlight outline.
                if (this.editObject != null && this.editObject.getObjectType() != 3) {
                    if (Alignment.findConnector(this.editObject) != null) {
                        special = this.editObject;
                    }
                }
                // flaggedCount counts every outlined shape not selected inside as a chart,
                // including ones culled or skipped for a shared attribute; flagged holds the last
                // such shape.
                int flaggedCount = 0;
                ShapeObject flagged = null;
                paintAniPath(this.currentObjects, g, zoom, scale, pp);
                if (getEditMode() != 3) {
                    // The border test grows bounds by 6/zoom per side, against 2/zoom for
                    // painting; at zoom 2 that is 3 units per side.
                    double tolerance = 6.0D;
                    double prescale = tolerance / zoom;
                    int length = this.currentObjects.length;
                    for (int i = 0; i < length; i++) {
                        ShapeObject target = this.currentObjects[i];
                        if (target.hasOutline() && !isChartSelected(target)) {
                            if (target.getSharedAttr() == 0) {
                                this.tempShowBounds.setFrame(target.getBoundsAt(1));
                                this.tempShowBounds.x = (float)(tempShowBounds.x - prescale);
                                this.tempShowBounds.y = (float)(tempShowBounds.y - prescale);
                                this.tempShowBounds.width = (float)(tempShowBounds.width + 2.0f * prescale);
                                this.tempShowBounds.height = (float)(tempShowBounds.height + 2.0f * prescale);
                                if (this.newClip == null || this.newClip.intersects(this.tempShowBounds) ) {
                                    paintBorder(g, target, zoom, scale, pp);
                                }
                            }
                            flaggedCount++;
                            flagged = target;
                        }
                    }
                    if (special != null) {
                        paintObject(g, special, zoom, scale, pp);

                        StrokeStyle oldStrokeEx = (StrokeStyle) g.getStroke();
                        Shape2 line = GeometryUtil.getOutline(special, zoom, scale, pp, true);
                        g.setPaint(GeometryUtil.makePaint(Color.black, true));
                        g.setStroke(AbstractSlideView.highlightStroke);
                        g.draw(line);
                        g.setStroke(oldStrokeEx);
                    }
                    // The highlight and the message for containment state index 10 appear only
                    // when exactly one shape is outlined.
                    if (flaggedCount == 1) {
                        if (GeometryUtil.hasHandles(flagged)) {
                            GeometryUtil.drawHighlight(g, flagged, zoom, scale, pp);
                        }

                        if ((getMouseEvent() != null) &&
                                (getMouseEvent().getContainState().getIndex() == 10)) {
                            getMouseEvent().getMessage().drawMessage(g);
                        }

                    }

                    // Line editing is drawn for the last outlined shape.
                    if ((this.isLineEdit) && (flagged != null)) {
                        GeometryUtil.paintLineEdit(this, g, flagged, zoom, scale, pp);
                    }
                }

            }

        }

        // The handle mode is the cached index of a PresentationModel, or 0 for any other model.
        if (isDrawBorder() && !isPrintMode() && isDrawAbsorb )
        {
            int mode = 0;

            emo.hit.editor.ObjectEditor base = getMediator();
            if (base != null)
            {
                ObjectContainer model = base.getModel();

                if (model instanceof PresentationModel) {
                    mode = ((PresentationModel) model).getCachedIndex();
                }
            }
            SelectionHandles.drawObjectHandles(g, base.getSelectedObjects(0), zoom, scale, pp, mode);

            SelectionHandles.drawSelectedHandle(g, base, zoom, scale, pp, mode);
        }
        paintDisplayComment(g, zoom, scale, pp);

        // Restored before paintGridAndGuides so guides do not inherit the object colors.
        g.setColor(oldColor);
        g.setPaint(oldPaint);
        paintGridAndGuides(g, zoom, scale, pp);
        g.setRenderingHints(oldHints);
        g.setStroke(oldStroke);
        GraphicsState.restore(g, saveState);
    }

    /**
     * The viewport is passed as target region, so the stored clip is used only when the viewport
     * is null.
     */
    public void preparePaintCompoent(DecoratedGraphics g) {
        double zoom = getViewScale();
        double scale = zoom / getWHScale();
        Point2D pp = getViewLocation();
        Rectangle pvs = getViewPortSize();
        paintView(g, pp, pvs, zoom, scale, null);
    }

    /**
     * Handles a state event built for the given objects as if it came from the model, invalidating
     * their area.
     */
    @Override
    public void repaint(ShapeObject[] objects, boolean needsRepaint) {
         stateChanged(SelectionEvent.createFor(this, objects));
    }

    /**
     * Recomputes the frame with the same formula as beginEdit and resizes the content's editor to
     * it; does nothing when no shape is being edited.
     */
    @Override
    public void resetEditorBounds()
    {
        if (this.editObject != null) {
            Point2D pp = getViewLocation();
            double zoom = getViewScale();
            double scale = zoom / getWHScale();
            Bounds frame = GeometryUtil.getEditBounds(this.editObject, zoom, scale, pp);
            ObjectEditor target = this.editObject.getContent();
            target.resetSize((float) frame.getX(), (float) frame.getY(), (float) frame.getWidth(), (float) frame.getHeight(), zoom);
        }
    }

    /**
     * false only keeps the cache; true also invalidates the view so the reloaded objects get
     * painted.
     */
    public void setChanged(boolean fire) {
        this.changed = fire;
        if (fire) {
            invalidate();
        }
    }

    @Override
    public void setDndDragging(boolean drag) {
        this.isDnd = drag;
    }

    public void setDrawBorder(boolean drawBorder) {
        this.drawBorder = drawBorder;
    }

    public void setEditMode(int mode) {
        this.editMode = mode;
    }

    public void setEditObject(ShapeObject object) {
        this.editObject = object;
    }

    /**
     * Ending an edit resets editMode to 0; starting one resets the edit state of SelectionHandles.
     */
    public void setEditing(boolean edit) {
        this.isEditing = edit;
        if (!edit)
            this.editMode = 0;
        else
            SelectionHandles.setEditState(false, null, null, false);
    }

    /**
     * A null object clears editor; otherwise the content's editor is taken, and a shape with null
     * content leaves editor as it was. editObject is set in every case.
     */
    protected void setEditor(ShapeObject object) {
        if (object == null) {
            this.editor = null;
        } else {
            ObjectEditor edit = object.getContent();
            if ((edit != null) && (edit instanceof ObjectEditor)) {
                this.editor = ((ObjectEditor) edit).getEditor();
            }

        }

        setEditObject(object);
    }

    /**
     * Turning ink mark off also clears insert mark; turning it on leaves insert mark unchanged.
     */
    @Override
    public void setInkMark(boolean inkMark) {
        this.isInkMark = inkMark;
        if (!inkMark)
            setInsertMark(false);
    }

    @Override
    public void setInsertMark(boolean insertMark) {
        this.isInsertMark = insertMark;
    }

    @Override
    public void setLineEdit(boolean enable) {
        this.isLineEdit = enable;
    }

    @Override
    public void setMoveRubbers(ShapeObject[] rubbers) {
        this.rubberObjects = rubbers;
    }

    @Override
    public void setNeedInsertLink(boolean needInsert) {
        this.needInsertLink = needInsert;
    }

    public void setPaintGuides(Bounds.Insets2 rect, boolean paintGuides, int direction) {
        this.objectRect = rect;
        this.isPaintGuides = paintGuides;
        this.direction = direction;
    }

    /**
     * Invalidates so the change shows on the next paint.
     */
    @Override
    public void setPictureClip(boolean flag) {
        this.isPictureClip = flag;
        invalidate();
    }

    public void setPrintMode(boolean print) {
        this.isPrintMode = print;
    }

    public void setPrivewShapeMode(boolean preview) {
        this.isPreviewShape = preview;
    }

    /**
     * Works out the area to redraw for a state event: the event's bounds become clip, and the view
     * invalidates the union of the previous clip and the new one after transformRect with zoom,
     * scale and origin.
     */
    @Override
    public void stateChanged(SelectionEvent event) {
        Rectangle oldClip = this.clip;
        this.clip = event.getBounds4();
        this.currentObjects = getCurrentObjects();
        // For KIND_SHAPE_ALT, when toShapes yields a different array than currentObjects, oldClip
        // is replaced by the new clip, so the union below is just the new region.
        if ((event.getIndex() == SelectionEvent.KIND_SHAPE_ALT) &&
                (this.currentObjects != GeometryUtil.toShapes(this.currentObjects))) {
            oldClip = this.clip;
        }

        double zoom = getViewScale();
        double scale = zoom / getWHScale();
        Point2D pp = getViewLocation();

        // In application type 1, for a first object with mode value 1, the origin pp is moved to
        // the laid-out text run holding the shape or its root; the view is cast to WPShapeView to
        // reach its word editor.
        ShapeObject[] objects = event.getObjects();
        if (objects != null && objects[0] != null
                && MainApp.getInstance().getApplicationType() == 1
                && objects[0].getModeValue() == 1) {
            WpEditView mEditor = ((WPShapeView) this).getWord();
            float zoom2 = mEditor.getZoom();
            ShapeObject rootObject = Alignment.getRootObject(objects[0]);
            // A shape with no root uses its own position, and the shift is skipped for position
            // -1, area types 1 and 2, or when that position is on the same page as pp.
            if (rootObject == null) {
                long pos = mEditor.getDocument().getPosition(objects[0].getCountP());
                if (pos != -1 && EditOps.getAreaTypeIndex(pos) != 1
                        && EditOps.getAreaTypeIndex(pos) != 2
                        && !WPShapeUtil.isInSamePage(mEditor, pos,
                        pp)) {
                    TextRun run = TextLayout.layoutRun(mEditor, pos, false);
                    if (run != null) {
                        // The run's place in the document (its x/y summed up its parents).
                        FloatRectangle at = TextLayout.calcNodeOffset(run, ObjectFactory.getTextFactory());
                        // Example: with at.left 100, at.top 50 and an editor zoom of 1.5, pp
                        // becomes (150, 75).
                        pp = new Point2D.Point2(at.left * zoom2, at.top * zoom2);
                    }
                }
            } else {
                // A shape with a root uses the root's position, and only position -1 or the same
                // page skips the shift.
                long pos = mEditor.getDocument().getPosition(rootObject.getCountP());
                if (pos != -1
                        && !WPShapeUtil.isInSamePage(mEditor, pos,
                        pp)) {
                    TextRun run = TextLayout.layoutRun(mEditor, pos, false);
                    if (run != null) {
                        // The run's place in the document (its x/y summed up its parents).
                        FloatRectangle at = TextLayout.calcNodeOffset(run, ObjectFactory.getTextFactory());
                        pp = new Point2D.Point2(at.left * zoom2, at.top * zoom2);
                    }
                }
            }
        }

        // For mode byte 6 the origin comes from the text box found at the shape's offset; this
        // runs after the block above and overrides any pp it set.
        if (objects != null && objects[0] != null
                && MainApp.getInstance().getApplicationType() == 1
                && objects[0].getModeValue() == 1 && objects[0].getModeByteE() == 6) {
            WpEditView mEditor = ((WPShapeView) this).getWord();
            ShapeObject rootObject = WPShapeUtil.getTextBoxByOffset(mEditor, mEditor.getDocument().getPosition(objects[0].getCountP()));
            if (rootObject != null) {
                float zoom2 = mEditor.getZoom();
                TextRun run = TextLayout.layoutRun(mEditor, mEditor.getDocument().getPosition(rootObject.getCountP()), false);
                if (run != null) {
                    // The run's place in the document (its x/y summed up its parents).
                    FloatRectangle at = TextLayout.calcNodeOffset(run, ObjectFactory.getTextFactory());
                    pp = new Point2D.Point2(at.left * zoom2, at.top * zoom2);
                }
            }
        }

        // invalidate takes left, top, right and bottom, hence x + width and y + height. Example:
        // an old clip (10, 10, 20, 20) and a new one (25, 10, 10, 10) unite to (10, 10, 25, 20)
        // before the transform.
        Rectangle big = null;
        if (this.clip != null) {
            if (oldClip != null) {
                big = oldClip.getBounds();
                //做了求并集的操作,所以需要进行转换
                big = big.union(this.clip); //这里的东西都应该transform
                GeometryUtil.transformRect((Bounds) big, zoom, scale, pp);
                invalidate(big.x, big.y,big.x + big.width, big.y + big.height);
            } else {
                // With no earlier clip the whole viewport is invalidated, untransformed.
                big = getViewPortSize();
                invalidate(big.x, big.y, big.x + big.width,  big.y + big.height);
            }
        } else {
            // With no event bounds, the transformed viewport is kept as clip and the untransformed
            // viewport is invalidated.
            Rectangle pvs = getViewPortSize();
            this.clip = new Rectangle(pvs);
            GeometryUtil.transformRect(this.clip, zoom, scale, pp);
            big = pvs;
            invalidate(big.x, big.y, big.x + big.width, big.y + big.height);
        }
    }

    /**
     * Ends the current edit and does nothing unless an edit is running with an edit object. For
     * sheet comment or chart mediators it also clears the selection in the editor's own mediator,
     * switches off that view's picture clip and removes the layout listener.
     */
    @Override
    public void stopEdit() {
        if ((!isEditing()) || (getEditObject() == null)) {
            return;
        }

        View editor = getEditor();

        if (editor instanceof WpEditView) {
            WpEditView wv = (WpEditView) editor;
            wv.hideKeyboard();
            if ((getMediator() instanceof SheetCommentMediator)
                    || (getMediator() instanceof ChartController)) {
                ((WpEditView) editor).getMediator().deSelectAll();
                EditorView ev = ((WpEditView) editor).getMediator().getView();
                if (ev != null)
                    ev.setPictureClip(false);
                if (viewChange == null) {
                    viewChange = new LayoutUpdater(this);
                }
                if ( ((WpEditView)editor).getComponentType() != 10) {
                    ((WpEditView) editor).removeShapeListener(viewChange);
                }
            }
        }
        // Same rotation test as beginEdit, so a rotated shape's style cache is marked dirty on
        // both start and end.
        if (editObject.getTotalRotation() != 0.0F
                && PathUtils.isEditable(editObject)
                && SpacingAttr.isTextRotated(editObject.getDocument2(),
                editObject.getTypeCodeF(),
                editObject.getAutoShapeIndex())) {
            editObject.getStyleCache().setDirty(true);
        }

        // Called before the content is stopped, so editMode is already 0 while the content stops
        // and the event is sent.
        setEditing(false);
        ObjectEditor editor2 = editObject.getContent();

        // Tables post their edit as an undoable change and mark the cell store for saving only
        // when modified; any other content stops its own editor.
        if ((editor2 instanceof EmbedTable)) {
            getMediator().fireUndoableEditUpdate(((EmbedTable) editor2).getTableEdit(getComponent()), ResourceIds.UNDO_EDIT_OBJECT);
            if (((EmbedTable) editor2).isModified())
                editObject.getCellStore().mustSave(true);
        } else {
            editor2.stopEdit(getComponent());
        }
        editObject.setGroupFlag2(true);
        if (getAppType() != 2) {
            SelectionEvent event = SelectionEvent.createMulti(this, editObject, false);
            // KIND_EDIT: the listeners (WPShapeModel) repaint the edited shape's area and save nothing.
            event.setIndex(SelectionEvent.KIND_EDIT);
            getMediator().fireStateChangeEvent(event);
        }
        // Cleared only after the event, so editObject is still set while the event is built and
        // sent.
        setEditor(null);

        // Exceptions while synchronizing the selection are ignored so the edit still ends.
        try {
            ShapeObject[] targets = getMediator().getSelectedObjects();
            getMediator().synchronizeState(targets);
        } catch (Exception e) {
        }
    }

    /**
     * Stops the given object's content without the isEditing check, state event or undo entry,
     * then clears editor and edit object.
     */
    @Override
    public void stopEdit(ShapeObject object) {
        if (object.getContent() != null) {
            object.getContent().stopEdit(getComponent());
        }
        setEditor(null);
        setEditing(false);
    }

    /**
     * Detaches the handler from the view before disposing it; does nothing when none is installed.
     */
    public void uninstallListeners() {
        if (this.touchListener != null) {
            setOnTouchListener(null);
            this.touchListener.dispose();
            this.touchListener = null;
        }
    }

    /**
     * Shows the given editor's soft keyboard when run; beginEdit posts it 200 ms after an edit
     * that starts during a drag.
     */
    class EditorRefreshTask implements Runnable {

        WpEditView editor;

        public EditorRefreshTask(WpEditView editor) {
            this.editor = editor;
        }

        @Override
        public void run() {
            editor.showSoftKeyboard();
        }
    }
}
