/*
 * Stands in a text layout for one ShapeObject set through setTag, keeping the run it is attached
 * to (appendRun stores it, and getLastChild, getView5 and getLayout read it back). The
 * ShapeTextObject given to setModel supplies the root, split and ending runs through its edit
 * state. Bounds are cached from WPShapeUtil.getRealRect and zeroed to force a recompute on
 * selection changes or when cropTo sees the text box grow. Drawing first links the text box and
 * any grouped child text boxes back into the run chain, then paints through
 * WPShapeUtil.paintAutoShape. getLevel returns startOffset, getCount returns index, isEmptyRun
 * returns locked and getDirection returns the wrap type.
 */
package emo.wp.layout;

import android.graphics.Canvas;
import android.view.View;

import app.text.warp.GeometryUtil;
import emo.draw.shape.ObjectEditor;
import emo.draw.shape.ShapeObject;
import emo.pg.layout.LayoutUpdater;
import emo.text.font.DecoratedGraphics;
import emo.text.handler.WpEditView;
import emo.text.layout.LayoutContainer;
import emo.text.layout.LayoutHost;
import emo.text.layout.NullRun;
import emo.text.layout.RangeInfo;
import emo.text.layout.TextRun;
import emo.text.layout.ViewRun;
import emo.text.style2.DocumentModel;
import emo.wp.action.ShapeTextObject;
import emo.wp.funcs.wpshape.WPShapeUtil;
import emo.wp.model.DocDoorsKit;

import unnamed.Bounds;
import unnamed.Point2D;

public final class ShapeView extends NullRun implements ViewRun {

    /**
     * Cached bounds; a zero width or height marks them stale, and getBounds refills them from the
     * shape.
     */
    private Bounds.Insets2 realRect;
    /**
     * The run this view is attached to, not a child, despite being returned by getLastChild.
     */
    private TextRun parentView;
    private ShapeObject shape;
    private float offsetX;
    private float offsetY;
    private ShapeTextObject shapeText;
    private byte wrapType;
    private boolean selected;
    private boolean locked;
    /**
     * Set by setIndentLevel and returned by getLevel; isSelectedIn uses it as a key into the
     * document's auxiliary data.
     */
    private int startOffset;
    /**
     * Set by setLevel and returned by getCount; isSelectedIn looks for it in the selection list.
     */
    private int index;

    @Override
    public float getWidth5() {
        // Width from getBounds, which is at least 1.
        return getBounds().width;
    }

    @Override
    public boolean isSelected() {
        return selected;
    }

    @Override
    public boolean isEmptyRun() {
        return locked;
    }

    @Override
    public int getLevel() {
        return startOffset;
    }

    @Override
    public Object getTag() {
        return getShape();
    }

    @Override
    public byte getDirection() {
        return wrapType;
    }

    private ShapeObject getShape() {
        return shape;
    }

    @Override
    public TextRun cropTo(float span, float top, float height, float width, LayoutHost host) {
        FlowLayoutBlock textBox = (FlowLayoutBlock) getRoot();
        // Only a text box on its first or last page is laid out again here; any other case changes
        // nothing, and null is always returned.
        if (textBox != null && (textBox.isFirstPage() || textBox.isLastPage())) {
            Bounds.Insets2 rect2 = getBounds();
            float old_width = textBox.getLayoutWidth();
            float old_height = textBox.getLayoutHeight();
            textBox.relayout();
            float w = 0;
            float h_v = textBox.getSpacingFor((byte) 0);
            // Growth counts on an axis only when its spacing value is 1.0 or 2.0, e.g. layout
            // width 100 before and 120 after gives w 20.
            if (h_v == 2.0F || h_v == 1.0F) {
                w = textBox.getLayoutWidth() - old_width;
            }
            float h = 0;
            h_v = textBox.getSpacingFor((byte) 1);
            if (h_v == 2.0F || h_v == 1.0F) {
                h = textBox.getLayoutHeight() - old_height;
            }
            if (w != 0 || h != 0) {
                WpEditView mediator = (WpEditView) getView5();
                if (mediator != null) {
                    LayoutUpdater.layoutObjectMode(shape, mediator.getMediator().getView(), 0);
                    // rect2 is the cached realRect returned by getBounds, so zeroing its width
                    // forces the next getBounds to recompute it.
                    rect2.width = 0;
                }
            }
        }
        return null;
    }

    @Override
    public TextRun splitAt(long offset) {
        // The edit state is returned for any offset; null without a model.
        return shapeText == null ? null : shapeText.getEditState();
    }

    @Override
    public void layoutAt(float l, float t, boolean size) {
        // The shape is moved only when size is true.
        if (size) {
            getShape().setOriginPosition(l, t, size);
        }
    }

    @Override
    public void draw(Canvas canvas_, DecoratedGraphics deco, float l, float t, float zoom) {
        WpEditView mediator = (WpEditView) getView5();
        // Without an attached run there is no view, and nothing is drawn.
        if (mediator != null) {
            draw(mediator, canvas_, deco, zoom);
        }
    }

    @Override
    public void draw(View mediator, Canvas canvas_, DecoratedGraphics deco, float zoom) {
        TextRun parent = getRoot();
        ObjectEditor editor = shape.getContent();
        getLayout();
        if (editor != null && parent != null && parent.getLastChild() != null && editor instanceof ShapeTextObject) {
            boolean inEditRange = false;
            View mediator_ = parent.getView5();
            // The parent link is only checked when the given view differs from the parent's view;
            // then the editor's editing state, a page-count-17 parent outside the edit area, or
            // the parent's view editing text each count as editing.
            if (mediator != mediator_) {
                inEditRange = editor.isEditing();
                if (parent.getPageCount() == 17 && !((FlowLayoutBlock) parent).isInEditArea()) {
                    inEditRange = true;
                }
                if (!inEditRange && mediator_ != null) {
                    inEditRange = ((WpEditView) mediator_).isEditingText();
                }
            }
            if (inEditRange) {
                // 沿父链找到与父视图末级子视图类型相同的视图并挂接
                TextRun tmp = parent.getLastChild();
                int drawState_ = tmp.getPageCount();
                TextRun root2 = this;
                while (root2 != null) {
                    tmp = root2;
                    if (tmp.getPageCount() == drawState_) {
                        parent.appendRun(tmp);
                        break;
                    }
                    root2 = root2.getLastChild();
                }
            }
        }
        // For a grouped shape, the end of the getLastChild chain is found first, and that run is
        // appended to each child text box's edit state.
        if (shape.isGrouped3()) {
            ShapeObject[] sps = shape.getChildShapes();
            if (sps != null) {
                TextRun tmp = this;
                while (true) {
                    if (tmp != null && tmp.getLastChild() != null) {
                        tmp = tmp.getLastChild();
                        continue;
                    }
                    break;
                }
                if (tmp != null) {
                    for (ShapeObject s : sps) {
                        editor = s.getContent();
                        if (editor instanceof ShapeTextObject) {
                            FlowLayoutBlock fb = ((ShapeTextObject) editor).getEditState();
                            if (fb != null) {
                                fb.appendRun(tmp);
                            }
                        }
                    }
                }
            }
        }
        // The shape is painted whether or not any relinking happened, and the given view must be a
        // WpEditView.
        WPShapeUtil.paintAutoShape(((WpEditView) mediator).getMediator().getView(), deco, shape, zoom,
                GeometryUtil.getPaintFlag(deco), 0);

    }

    @Override
    public void attachTo(Point2D point) {
        getShape().setAnchor(point);
    }

    @Override
    public void drawAt(Point2D cell, float descent, float dx) {
        // descent and dx are used as the shape's position, and the anchor is set to cell without
        // line alignment.
        layoutAt(descent, dx, true);
        applyWrapIndexed(cell, 0, false);
    }

    public void applyWrapIndexed(Point2D rawCell, int lineNumber, boolean visible) {
        // A visible run is aligned on the given line; otherwise only the anchor is set.
        if (visible) {
            getShape().alignTo(rawCell, lineNumber, visible);
        } else {
            getShape().setAnchor(rawCell);
        }
    }

    public void setModel(ShapeTextObject model) {
        this.shapeText = model;
    }

    @Override
    public void setTag(Object tag) {
        shape = (ShapeObject) tag;
    }

    @Override
    public void setDirty(boolean newLocked) {
        locked = newLocked;
    }

    @Override
    public RangeInfo getRenderer() {
        return getShape().asTextSource();
    }

    @Override
    public TextRun getRunEndingAt(long p, boolean m) {
        return shapeText == null ? null : shapeText.getEditState();
    }

    @Override
    public void setLevel(int level) {
        index = level;
    }

    @Override
    public void setRunVisible(boolean selected) {
        // Selecting always invalidates the cached bounds; a real change of state does too.
        if (selected && realRect != null) {
            realRect.width = 0;
            realRect.height = 0;
        }
        if (this.selected ^ selected) {
            if (realRect != null) {
                realRect.width = 0;
                realRect.height = 0;
            }
            if (!selected) {
                // On deselection the offsets are reset from the shape's anchor coordinates.
                setBaseline(getWidthFor(false));
                setLeft(getStretchFor(false));
            }
            this.selected = selected;
        }
    }

    @Override
    public float getOffsetX() {
        return offsetX;
    }

    @Override
    public float getOffsetY() {
        return offsetY;
    }

    @Override
    public float getHeight6() {
        return getBounds().height;
    }

    @Override
    public int getPageCount() {
        // Fixed page count for shape views; the parent relinking in draw compares page counts.
        return 25;
    }

    /**
     * 获得根.
     *
     * @return TextRun
     */
    @Override
    public TextRun getRoot() {
        return shapeText == null ? null : shapeText.getEditState();
    }

    @Override
    public float getWidthFor(boolean rive) {
        float w;
        // With rive true, x is the real rectangle's x plus the shape's position minus its bounds
        // rectangle x, e.g. 10 + 50 - 40 = 20; otherwise the anchor's x.
        if (rive) {
            Bounds.Insets2 rect2 = realRectOf(shape,
                    realRect == null ? new Bounds.Insets2() : realRect);
            float x1 = getShape().getBoundsRect(false).x;
            float x2 = getShape().getPosX(rive);
            w = rect2.x + x2 - x1;
        } else {
            w = (float) getShape().getAnchor().getX();
        }
        return w;
    }

    @Override
    public long getStartOffset2(DocumentModel dm) {
        // getStartOffset2 and getLastOffset return the same document position, that of the shape's
        // source count.
        return dm.getPosition(getRenderer().getCountP());
    }

    @Override
    public void setBaseline(float baseline) {
        offsetX = baseline;
    }

    @Override
    public void setIndentLevel(int indentLevel) {
        startOffset = indentLevel;
    }

    @Override
    public float getStretchFor(boolean rive) {
        float y;
        if (rive) {
            Bounds.Insets2 rect = realRectOf(shape,
                    realRect == null ? new Bounds.Insets2() : realRect);
            float y1 = getShape().getBoundsRect(false).y;
            float y2 = getShape().getPosY(rive);
            // Same rule as getWidthFor on the y axis: real rectangle y plus position y minus
            // bounds rectangle y, or the anchor's y when rive is false.
            y = rect.y + y2 - y1;
        } else {
            y = (float) getShape().getAnchor().getY();
        }
        return y;
    }

    @Override
    public long getLastOffset(DocumentModel dm) {
        return dm.getPosition(getRenderer().getCountP());
    }

    @Override
    public void setLeft(float top) {
        offsetY = top;
    }

    @Override
    public void moveTo(float x, float y) {
        setBaseline(x);
        setLeft(y);
    }

    /**
     * The shape's real bounds (WPShapeUtil.getRealRect, which fills a Bounds.Rect) in the view's
     * Insets2 rectangle.
     */
    private static Bounds.Insets2 realRectOf(ShapeObject shape, Bounds.Insets2 into) {
        // The four fields are copied from the Bounds.Rect into the given Insets2, which is
        // returned.
        Bounds.Rect rect = WPShapeUtil.getRealRect(shape, new Bounds.Rect());
        into.x = rect.x;
        into.y = rect.y;
        into.width = rect.width;
        into.height = rect.height;
        return into;
    }

    @Override
    public Bounds.Insets2 getBounds() {
        if (realRect == null) {
            realRect = new Bounds.Insets2();
        }
        if (realRect.width == 0 || realRect.height == 0) {
            realRect = realRectOf(getShape(), realRect);
            // A zero size is raised to 1, so a truly empty shape is not fetched again on every
            // call.
            realRect.width = realRect.width == 0 ? 1 : realRect.width;
            realRect.height = realRect.height == 0 ? 1 : realRect.height;
        }
        return realRect;
    }

    @Override
    public void setDirection(byte wrapType) {
        this.wrapType = wrapType;
    }

    @Override
    public boolean isSelectedIn(DocumentModel doc) {
        boolean isSelected = false;
        // The selection list is only consulted when auxiliary data exists for this view's level
        // and count.
        Object select = DocDoorsKit.getData(doc.getAuxSheet(), getLevel(), getCount());
        if (select != null) {
            int[] sel = (int[]) DocDoorsKit.getData(doc.getAuxSheet(), 77, 1);
            int selNums = (Integer) DocDoorsKit.getData(doc.getAuxSheet(), 78,
                    1);
            // The first selNums entries of the list are searched, from the last down, for this
            // view's index.
            for (int i = selNums - 1; i >= 0; i--) {
                if (sel[i] == index) {
                    isSelected = true;
                    break;
                }
            }
        }
        return isSelected;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj instanceof ShapeView) {
            // Two shape views are equal when they hold the same shape object.
            return ((ViewRun) obj).getTag() == shape;
        }
        return false;
    }

    @Override
    public int getCount() {
        return index;
    }

    @Override
    public boolean isTextRun() {
        return false;
    }

    @Override
    public void getEndPos() {
        // The model and offsets are kept; only the shape, cached bounds and parent link are
        // dropped.
        this.shape = null;
        this.realRect = null;
        this.parentView = null;
    }

    @Override
    public TextRun getLastChild() {
        return parentView;
    }

    @Override
    public void appendRun(TextRun run) {
        parentView = run;
    }

    @Override
    public LayoutContainer getLayout() {
        TextRun parentLayout = getLastChild();
        // The layout is taken from the attached run, and is null while unattached.
        return parentLayout != null ? parentLayout.getLayout() : null;
    }

    @Override
    public float getSpacingFor(byte ind) {
        return 0;
    }

    @Override
    public View getView5() {
        // The view is taken from the attached run, and is null while unattached.
        return parentView != null ? parentView.getView5() : null;
    }

    @Override
    public Point2D getView4() {
        return getShape().getAnchor();
    }
}
