/*
 * Wraps one TextRun content and shifts it by offsetX/offsetY. Drawing, hit testing, caret movement
 * and bounds queries add or subtract that offset and delegate to the content, and a BodyComponent
 * content gets its richer overloads. setContent and setContentAndRefresh install the content and
 * push its size to the WpEditView mediator. setListener and updateRange bind an ElementInfo to the
 * runs the document's iterator yields, then notify the TextListeners registered through
 * addLayoutListener. The mediator and document taken at construction are shared by all of this,
 * and getEndPos (also reached through reset) nulls them together with the listeners and content,
 * which ends the view's use.
 */
package emo.wp.layout;

import android.graphics.Canvas;
import android.view.View;

import com.android.java.awt.Color;
import com.android.java.awt.Rectangle;
import com.javax.swing.event.EventListenerList;

import emo.border.PooledBorder;
import emo.pool.ResourcePool;
import emo.draw.shape.ShapeObject;
import emo.pg.layout.SlideLayoutUtils;
import emo.text.font.DecoratedGraphics;
import emo.text.handler.TextListener;
import emo.text.handler.WpEditView;
import emo.text.layout.FloatRectangle;
import emo.text.layout.LayoutContainer;
import emo.text.layout.NullRun;
import emo.text.layout.TextRun;
import emo.text.style2.DocumentModel;
import emo.text.style2.ElementInfo;
import emo.wp.funcs.auxundo.RevisionCommentLayout;
import emo.wp.funcs.wpshape.WPShapeUtil;
import emo.wp.model.MUtilities;

import java.util.EventListener;

import unnamed.Graphics;
import unnamed.Point2D;

/**
 * 通用可移动视图,它用于可通过水平、垂直偏移量进行移动的内容布局.
 */
public class OffsetView extends NullRun {

    /**
     * Returned by getFormat; setFormat stores 0 here whatever argument it is given.
     */
    protected short type;
    /**
     * Added to content coordinates when drawing and reporting bounds, subtracted in findOffset;
     * written by moveTo and setBaseline, and offsetY by setLeft.
     */
    private float offsetX;
    private float offsetY;
    /**
     * The wrapped root run; it is null before setContent, after getEndPos or after
     * clearNestedContent drops a FlowLayoutBlock, and several methods (getWidth5, getBoundsAt,
     * getTopEdge) dereference it without a check.
     */
    private TextRun content;
    /**
     * These three flags are handed to DecoratedGraphics.resetState on every draw, so a setFlags
     * call takes effect at the next paint.
     */
    private boolean showBorder;
    private boolean selected;
    private boolean hidden;
    /**
     * Set with the content; values 1 and 2 make drawContent fill the mediator's visible rectangle
     * with white before the content paints over it.
     */
    private byte layoutKind;
    /**
     * Supplies the document, context, zoom, visible rectangle, view type and invalidation calls;
     * null after getEndPos.
     */
    private WpEditView mediator;

    /**
     * 处理事件监听.
     */
    private EventListenerList listeners;

    /**
     * Read once from the mediator in the constructor; used for the content-type check, offset
     * iteration and positions.
     */
    private DocumentModel document;

    /**
     * 构造函数.
     */
    public OffsetView(WpEditView mediator) {
        // The mediator must be non-null, since its document is fetched right away.
        this.mediator = mediator;
        this.document = mediator.getDocument();
    }

    /**
     * 绘制文档.
     */
    private void drawContent(Canvas canvas_, Graphics g, float x, float y, float scale) {
        // drawWith always passes null here, so the graphics always comes from ObjectFactory.
        // It is disposed at the end of this method.
        DecoratedGraphics deco = null;
        if (g instanceof DecoratedGraphics) {
            deco = (DecoratedGraphics) g;
        } else {
            deco = ObjectFactory.getFont(mediator.getContext(), canvas_);
        }
        // The flags are reset on the graphics before the optional white fill and the content
        // drawing, so both paint with the current state.
        deco.resetState(showBorder, selected, hidden);

        if (layoutKind == 2 || layoutKind == 1) {
            // 页眉页脚背景处理
            Rectangle r = mediator.getVisibleRect();
            deco.setColor(Color.white);
            deco.fillRect(r.x, r.y, r.width, r.height);
        }

        // The content is linked to this view on every draw before it paints; ShapeView.appendRun,
        // for one, stores such a run as the parent its getView5 and getLayout go through.
        content.appendRun(this);
        if (content instanceof BodyComponent) {
            ((BodyComponent) content).setHFEditing(mediator.getHFEditing());
        }
        // The content is drawn at the given origin plus this view's offset, e.g. x 10 with offsetX
        // 5 draws it at 15.
        content.draw(canvas_, deco, x + getOffsetX(), y + getOffsetY(), scale);
        deco.dispose();
    }

    /**
     * 返回布局的宽度.
     *
     * @return 布局的宽度.
     */
    @Override
    public float getWidth5() {
        // Width of the content, so content must already be set.
        return content.getWidth();
    }

    /**
     * 返回当前坐标处的偏移量.
     *
     * @param x
     *            x坐标
     * @param y
     *            y坐标
     * @param isOutside
     *            是否越界
     * @param realHit
     * @return 指定位置的偏移量.
     */
    @Override
    public long findOffset(float x, float y, boolean[] isOutside,boolean realHit) {
        // The point is moved into content coordinates first, e.g. x 12 with offsetX 5 asks the
        // content about 7; with no content the result is -2.
        float ox = x - getOffsetX();
        float oy = y - getOffsetY();
        return content == null ? -2 : content.findOffset(ox, oy, isOutside,realHit);
    }

    /**
     * 提示模式获取当前坐标处的偏移量.
     *
     * @param current
     *            当前偏移量
     * @param x
     *            x坐标
     * @param y
     *            y坐标
     * @param isOutside
     *            是否越界
     * @param realHit
     * @return 提示模式当前坐标处的偏移量.
     */
    public long offsetAtWithHint(long current, float x, float y, boolean[] isOutside,boolean realHit) {
        // Only a BodyComponent content uses the current offset as a hint; any other content
        // ignores it and is searched through findOffset.
        return (content instanceof BodyComponent) ? ((BodyComponent) content).offsetAtWithHint(current, x, y, isOutside,realHit)
                : findOffset(x, y, isOutside,realHit);
    }

    /**
     * 关系移动乙方法,可调整光标位置.
     */
    public long adjustOffset(long offset, boolean forward, boolean[] isVertical, byte direction, float x, float y,
            boolean match, Point2D.Point2 specialX, boolean mirror) {
        // A negative result means the content found no target, and the caret stays at the given
        // offset, e.g. -1 turns back into offset.
        long res = -1;
        if (content instanceof BodyComponent)
            res = ((BodyComponent) content).adjustOffset(offset, forward, isVertical, direction, x, y, match, specialX, mirror);
        else
            res = content.locateWithMetrics(offset, forward, isVertical, direction, x, y, match, mirror);
        // specialX only reaches a BodyComponent; the other path passes match and mirror into the
        // content's locateWithMetrics as its last two flags.
        return res >= 0 ? res : offset;
    }

    /**
     * 指定偏移量处的下一偏移量.
     *
     * @param offset
     *            偏移量.
     * @param forwardDir
     *            向前方向
     * @param isVerical
     *            是否垂直
     * @param x
     *            x坐标
     * @param y
     *            y坐标
     * @param inaccurate
     *            是否精确值
     * @param isDownKey
     *            是否是向下键
     * @return long 指定偏移量下的下一个偏移量.
     */
    @Override
    public long locateWithMetrics(long offset, boolean forwardDir, boolean[] isVerical, byte direction, float x, float y,
            boolean inaccurate, boolean isDownKey) {
        long res = content.locateWithMetrics(offset, forwardDir, isVerical, direction, x, y, inaccurate, isDownKey);
        // Same rule as adjustOffset: any negative answer keeps the original offset.
        return res >= 0 ? res : offset;
    }

    /**
     * 获取这个偏移量的区域.
     *
     * @return 此偏移量的区域
     */
    public FloatRectangle getRangeRect(long offset, boolean useWindowCoord, Point2D.Point2 celll, FloatRectangle rect) {
        // The rectangle comes from a BodyComponent's getRangeRect or the content's getBoundsAt, is
        // null when there is no content, and is shifted by the view offset, e.g. left 3 with
        // offsetX 5 becomes 8.
        FloatRectangle f = null;
        if (content instanceof BodyComponent) {
            f = ((BodyComponent) content).getRangeRect(offset, useWindowCoord, celll, rect);

        } else if (content != null) {
            f = content.getBoundsAt(offset, useWindowCoord, rect);
        }
        if (f != null) {
            f.left += getOffsetX();
            f.top += getOffsetY();
        }
        return f;
    }

    /**
     * 指定位置处的边界矩形.
     *
     * @param offset
     *            偏移量
     * @param leading
     *            是否为前序
     * @param result
     *            边界矩形,可重用
     * @return 指定偏移量的Rectangle.
     */
    @Override
    public FloatRectangle getBoundsAt(long offset, boolean leading, FloatRectangle result) {
        // Unlike getRangeRect, content is not null-checked here; a non-null result is shifted into
        // view coordinates the same way.
        FloatRectangle r = content.getBoundsAt(offset, leading, result);
        if (r != null) {
            r.left += getOffsetX();
            r.top += getOffsetY();
        }
        return r;
    }

    /**
     * 在指定位置处的内容
     *
     * @param result
     *            重用的结果
     * @return 指定位置处的内容
     */
    @Override
    public FloatRectangle getBoundsIn(FloatRectangle result) {
        // The content's bounds are returned unshifted, unlike getBoundsAt.
        return content.getBoundsIn(result);
    }

    /**
     * 返回当前布局显示的内容.
     *
     * @return 当前布局显示的内容.
     */
    public TextRun getContent() {
        return content;
    }

    /**
     * 设置布局显示的内容.
     *
     * @param layoutKind
     *            布局的类型
     * @param newContent
     *            布局的内容
     */
    public void setContent(byte layoutKind, TextRun newContent) {
        this.layoutKind = layoutKind;
        this.content = newContent;
        // The new content's size is always pushed to the mediator, so newContent must be non-null
        // here.
        mediator.setWordSizeFloat(content.getWidth(), content.getHeight());
    }

    /**
     * 根据条件来更新布局内容
     *
     * @param layoutKind
     * @param newContent
     * @param needLayout
     */
    public void setContentAndRefresh(byte layoutKind, TextRun newContent, boolean needLayout) {
        this.layoutKind = layoutKind;
        this.content = newContent;
        // The mediator's size is only updated when needLayout is true, so a null content is only
        // allowed with needLayout false.
        if (needLayout) {
            mediator.setWordSizeFloat(content.getWidth(), content.getHeight());
        }
    }

    /**
     * 绘制文档.
     *
     * @param canvas_
     * @param g
     * @param x
     * @param y
     * @param scale
     */
    public void drawWith(Canvas canvas_, Graphics g, float x, float y, float scale) {
        // The given graphics is dropped, so drawContent always builds its own through
        // ObjectFactory.
        drawContent(canvas_, null, x, y, scale);
    }

    /**
     * 绘制文档.
     *
     * @param g
     *            画笔
     */
    @Override
    public void draw(Canvas canvas_, DecoratedGraphics g, float x, float y, float scale) {
        // The DecoratedGraphics is cast only to route through drawWith, which does not use it.
        drawWith(canvas_, (Graphics) g, x, y, scale);
    }

    /**
     * 添加图形对象
     *
     * @param shape
     *            图形对象
     */
    public void addShape(ShapeObject shape) {
        // Shapes are only forwarded to a BodyComponent content; for any other content the call
        // does nothing.
        if (content instanceof BodyComponent) {
            ((BodyComponent) content).addShape(shape);
        }
    }

    /**
     * 添加布局监听器.
     *
     * @param l
     *            布局监听器.
     */
    public void addLayoutListener(TextListener l) {
        // Registered TextListeners are compared by equals, so adding the same listener twice keeps
        // a single entry.
        EventListener[] ls = getListeners2().getListeners(TextListener.class);
        for (int i = 0; i < ls.length; i++)
            if (ls[i].equals(l))
                return;
        getListeners2().add(TextListener.class, l);
    }

    /**
     * 设置文档监听器.
     *
     * @param elem
     *            文档监听器.
     */
    @Override
    public void setListener(ElementInfo elem) {
        // The finish-layout flag is cleared first and only set back to true in the text-box branch
        // near the end, so the early returns and the other branches leave it false.
        mediator.setOffFinishLayout(false);
        // For content type 8 (the outline) in layout mode 1, nothing is registered, rootView is not
        // set and no listener is notified. The mode is the normal view's (0 shows the outline pane;
        // PasteHelper refreshes the outline through the model otherwise).
        if (document.getContentType() == 8) {
            if (SlideLayoutUtils.getPresentationModel(document).getNormalViewMode() == 1) {
                return;
            }
        }

        // Starts as this view's own container and is replaced by each run that is a
        // LayoutContainer; it decides the cache check and the invalidated area.
        LayoutContainer cacheContainer = getLayout();
        // This local shadows the field: after the loop it holds the last run handled, while
        // this.content stays the view's root.
        TextRun content = getContent();// 当前布局信息
        try {
            TextRun[] runs = null;
            // 文本框新添加的监听器,根据长久判断是否能够继续重用,如果不可以则从文档中获取缓存信息
            long area = MUtilities.getEditArea(elem.getOffset());
            // Only for an edit area of 0x5000000000000000L and a content of page count 10 or 46 is
            // an existing text frame looked up; the cast assumes such a content is a
            // BodyComponent.
            if (area == 0x5000000000000000L && content != null
                    && (content.getPageCount() == 10
                            || content.getPageCount() == 46)) {
                FlowLayoutBlock block = ((BodyComponent) content).getTextFrameAt(elem.getOffset());
                if (block != null) {
                    runs = new TextRun[] { block };
                }
                // When no frame is found at the offset, the runs come from the document iterator
                // as in the other branch.
                if (runs == null) {
                    runs = document.getIterator(elem.getOffset()).getView(elem, content);
                }
            } else {
                runs = document.getIterator(elem.getOffset()).getView(elem, content);
            }
            // With no runs the method returns before sizing, setRootView and any notification.
            if (runs == null || runs.length == 0) {
                return;
            }
            for (int i = 0; i < runs.length; i++) {
                content = runs[i];

                // A null run ends the whole method, including for later runs in the array.
                if (content == null) {
                    return;
                }

                // An empty view adopts the first run as its content.
                if (this.content == null) {
                    this.content = content;
                }

                // A run that is not a LayoutContainer keeps the previous container, starting with
                // getLayout(); a text's own root (a FlowLayoutBlock, type 17) has none.
                if (content instanceof LayoutContainer) {
                    cacheContainer = (LayoutContainer) content;
                }

                // When the element is the container's cached element, listeners get layoutStart
                // and the method returns without registering, sizing or calling setRootView.
                if (cacheContainer != null && elem.equals(cacheContainer.getCache())) {
                    notifyLayoutStart(elem);
                    return;
                }

                content.appendRun(this);
                // A page-count-17 block with a break point is attached but gets no listener; every
                // other run gets the element as its listener.
                if (content.getPageCount() == 17) {
                    if (!((FlowLayoutBlock) content).hasBreakPoint()) {
                        content.setListener(elem);
                    }
                } else {
                    content.setListener(elem);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // Sizing uses getTopEdge and getBottomEdge, which read this.content, not the last run; it
        // is skipped when that last run has page count 10.
        if (content != null && content.getPageCount() != 10) {
            setSize(getTopEdge(), getBottomEdge());
            mediator.setWordSizeFloat(getTopEdge(), getBottomEdge());

            // The area is scaled by zoom and truncated, then grown 1 pixel on every side to cover
            // the truncation. For example, left 10.6, width 20 at zoom 2 becomes x 20, width 42.
            // (a text's own root has none: the view repaints later)
            if (cacheContainer != null && cacheContainer.getFloatBounds() != null) {
                // This area is the container's float bounds in layout units, multiplied by the
                // mediator's zoom.
                FloatRectangle area = cacheContainer.getFloatBounds();
                float zoom_ = mediator.getZoom();
                int l = (int) (area.left * zoom_);
                int t = (int) (area.top * zoom_);
                int w = (int) (area.width * zoom_);
                int h = (int) (area.height * zoom_);
                mediator.invalidateRect(l - 1, t - 1, w + 2, h + 2);
            } else {
                // Without a container or its bounds, the whole view is repainted later instead of
                // one area.
                mediator.refreshLater();
            }
        }

        // 设置了监听后把当前的view同时设置到elementinfo中
        elem.setRootView(this);

        int viewType = mediator.getViewType();
        // Text-box offsets (0x5000000000000000L and above) in view types 0 and 25 take this
        // branch; all others only notify layoutStart.
        if (elem.getOffset() >= 0x5000000000000000L
                && (viewType == 0 || viewType == 25)) {
            // 编辑具有文本框对象时,重新更新文本框
            ShapeObject shape = WPShapeUtil.getTrueTextBoxByOffset(document, elem.getOffset());
            if (shape != null && shape.getShapeType() == 23) {
                // The text height is captured before the listeners run, so a change made by them
                // is detected and the page holding the shape is laid out again.
                float h = shape.getTextHeight();
                notifyLayoutStart(elem);
                if (shape.getTextHeight() != h) {
                    PageLayout p = TextLayout.getLayoutUnit(mediator, document.getPosition(shape.getCountP()));
                    if (p != null && p.getParent() != null) {
                        ((RevisionCommentLayout) document.getHandler(3)).layoutComments(p);
                        // The page is marked as the last node exactly when it has no next page.
                        p.setLastNode(p.getNext() == null);
                        // 修复文本框的layout
                        if (this.content.getPageCount() == 10 && p.isDirty())
                            ((BodyComponent) this.content).invalidateLayout();
                    }
                }
            } else {
                notifyLayoutStart(elem);
            }
            // Only this branch posts action 4 and sets the finish-layout flag back to true.
            mediator.postAction(4);
            mediator.setOffFinishLayout(true);
        } else {
            notifyLayoutStart(elem);
        }

    }

    /**
     * 设置虚词标志.
     *
     * @param showBorder
     *            是否显示边框
     * @param selected
     *            是否选中
     * @param hidden
     *            是否隐藏
     */
    public void setFlags(boolean showBorder, boolean selected, boolean hidden) {
        // Stored only; drawContent applies them at the next paint.
        this.showBorder = showBorder;
        this.selected = selected;
        this.hidden = hidden;
    }

    /**
     * 指定偏移量处的布局是否被选取.
     *
     * @param offset
     *            指定偏移量.
     * @param forward
     *            前向
     * @return boolean 布局是否被选取.
     */
    @Override
    public boolean isSelectedAt(long offset, boolean forward) {
        // getLastOffset gives the start and getStartOffset2 the end; an offset counts in [start,
        // end), and at end only when forward, e.g. start 10, end 20: 20 is selected only when
        // moving forward.
        long start = getLastOffset(document);
        long end = getStartOffset2(document);
        return (start <= offset && offset < end) || (offset == end && forward);
    }

    /**
     * 获得距离顶部的高度.
     */
    @Override
    public float getAscentOf(byte ind) {
        // This view reports no ascent; its extent comes from getWidth5 and getHeight6.
        return 0;
    }

    /**
     * 获取所在mediator.
     *
     * @return 所在mediator.
     */
    public WpEditView getMediator() {
        return mediator;
    }

    /**
     * 删除图形对象
     *
     * @param shape
     *            图形对象
     */
    public void removeShape(ShapeObject shape) {
        if (content instanceof BodyComponent) {
            ((BodyComponent) content).removeShape(shape);
        }
    }

    /**
     * 删除布局监听器.
     *
     * @param l
     *            布局监听器.
     */
    public void removeLayoutListener(TextListener l) {
        // Removes one registration of the listener; addLayoutListener keeps at most one.
        getListeners2().remove(TextListener.class, l);
    }

    /**
     * 在布局中移动监听器.
     *
     * @param elem
     */
    public void updateRange(ElementInfo elem) {
        // The finish-layout flag is cleared here and never set back by this method.
        mediator.setOffFinishLayout(false);
        LayoutContainer container = getLayout();
        // With a BodyComponent container, the element's listener is removed unless the element is
        // the container's owner, and layoutEnd is sent in both cases.
        if (container != null && container instanceof BodyComponent) {
            if (elem.equals(container.getOwner())) {
                notifyLayoutEnd(elem);
            } else {
                // 如果不相同,就移除老的监听器,设置新的监听器
                container.removeListener(elem);
                notifyLayoutEnd(elem);
            }
        } else if (container != null && elem.equals(container.getOwner())) {
            // 如果是当前元素所在的container直接增量更新本段
        } else {
            // 否则移除原来的监听器
            TextRun content = getRoot();
            try {
                TextRun[] runs = document.getIterator(elem.getOffset()).getView(elem, content);
                if (runs == null || runs.length == 0) {
                    return;
                }
                for (int i = 0; i < runs.length; i++) {
                    content = runs[i];
                    // a text's own root (a FlowLayoutBlock, type 17) is no LayoutContainer, as in setListener
                    while (content instanceof LayoutContainer) {
                        ((LayoutContainer) content).removeListener(elem);
                        content = content.getNext();
                    }
                    // The root view is set and layoutEnd sent once per run, so several runs mean
                    // several notifications.
                    elem.setRootView(this);
                    notifyLayoutEnd(elem);
                }
            } catch (Exception ex) {
                // A failure is printed and the method ends without further notifications.
                ex.printStackTrace();
            }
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
        // Height of the content; the view's own getHeight and getDescent report 0.
        return content.getHeight();
    }

    @Override
    public float getHeight() {
        return 0f;
    }

    @Override
    public float getDescent() {
        return 0f;
    }

    @Override
    public TextRun getRoot() {
        return content;
    }

    @Override
    public boolean containsPoint(float x, float y) {
        // Tests local coordinates without subtracting the offset, with inclusive edges, e.g. width
        // 100 counts x 100 as inside.
        return 0 <= x && x <= getWidth5() && 0 <= y && y <= getHeight6();
    }

    @Override
    public float getDescentOf(byte ind) {
        // Returns the mediator's visible width for any ind.
        return (float) (mediator.getVisibleRect().width / 1.0);
    }

    @Override
    public void setBaseline(float span) {
        // getSpan is always 0 here, so offsetX becomes span itself.
        offsetX = span - this.getSpan();
    }

    public void notifyLayoutStart(ElementInfo elem) {
        // Guaranteed to return a non-null array
        Object[] listeners = getListeners2().getListenerList();
        // Process the listeners last to first, notifying
        // those that are interested in this event
        for (int i = listeners.length - 2; i >= 0; i -= 2) {
            if (listeners[i] == TextListener.class) {
                ((TextListener) listeners[i + 1]).layoutStart(elem);
            }
        }
    }

    @Override
    public void setFormat(short format) {
        // The format argument is ignored.
        type = 0;
    }

    public boolean isInsideLocal(float x, float y) {
        // Same test as containsPoint, in the view's local coordinates.
        return 0 <= x && x <= getWidth5() && 0 <= y && y <= getHeight6();
    }

    @Override
    public void setLeft(float left) {
        // getTop is always 0 here, so offsetY becomes the given value.
        offsetY = left - this.getTop();
    }

    // 通过水平、垂直偏移量分别算出对应的offsetX,offsetY的值
    @Override
    public void moveTo(float x, float y) {
        offsetX = x - this.getSpan();
        offsetY = y - this.getTop();
    }

    /**
     * 返回布局内容的宽度.
     *
     * @return 布局内容的宽度.
     */
    public float getLayoutHeight() {
        // A page-count-17 content gives its FlowLayoutBlock layout width; any other content gives
        // its plain width.
        return content.getPageCount() == 17
                ? ((FlowLayoutBlock) content).getLayoutWidth() : content.getWidth();
    }

    public void notifyLayoutEnd(ElementInfo elem) {
        // Guaranteed to return a non-null array
        Object[] listeners = getListeners2().getListenerList();
        // Process the listeners last to first, notifying
        // those that are interested in this event
        for (int i = listeners.length - 2; i >= 0; i -= 2) {
            if (listeners[i] == TextListener.class) {
                ((TextListener) listeners[i + 1]).layoutEnd(elem);
            }
        }
    }

    /**
     * 返回布局内容的高度.
     *
     * @return 布局内容的高度.
     */
    public float getContentHeight() {
        // A page-count-17 content gives its FlowLayoutBlock layout height; any other content gives
        // its plain height.
        return content.getPageCount() == 17
                ? ((FlowLayoutBlock) content).getLayoutHeight() : content.getHeight();
    }

    /**
     * The room the view gives its text (WPLayoutView, an autofit text view: its size inside the
     * insets; Integer.MAX_VALUE for no limit): a text block content (page count 17) takes it as its
     * preset width and height and is laid out again, as ShapeTextObject.setTextSize sizes its
     * block; getTopEdge/getBottomEdge then give the laid-out extent. Other contents lay out by
     * their pages and keep their size.
     */
    public void setLayoutSize(int width, int height) {
        if (content != null && content.getPageCount() == 17) {
            FlowLayoutBlock block = (FlowLayoutBlock) content;
            block.setWidth(width);
            block.setHeight(height);
            block.layout();
        }
    }

    /**
     * 获取布局的水平范围.
     *
     * @return 布局的水平范围
     */
    public float getTopEdge() {
        if (content.getPageCount() == 17) {
            FlowLayoutBlock block = (FlowLayoutBlock) content;
            // With horizontal alignment 0 the block's descentOf(0) is used; otherwise span plus
            // layout width plus descent, e.g. 4 + 100 + 4 = 108.
            return block.getHAlign() == 0 ? block.getDescentOf((byte) 0)
                    : block.getSpan() + block.getLayoutWidth()
                            + block.getDescent();

        }
        return content.getWidth();
    }

    /**
     * 获取布局的垂直范围.
     *
     * @return 布局的垂直范围
     */
    public float getBottomEdge() {
        if (content.getPageCount() == 17) {
            FlowLayoutBlock block = (FlowLayoutBlock) content;
            // With vertical alignment 0 the block's descentOf(1) is used; otherwise top plus
            // layout height plus getHeight, e.g. 5 + 50 + 5 = 60.
            return block.getVAlign() == 0 ? block.getDescentOf((byte) 1)
                    : block.getTop() + block.getLayoutHeight()
                            + block.getHeight();
        }
        return content.getHeight();
    }

    /**
     * 返回处理事件监听的事件监听数组.
     *
     * @return 处理事件监听的事件监听数组.
     */
    public EventListenerList getListeners2() {
        // Created lazily, so a view that never had a listener holds no list; after getEndPos a
        // later call creates a fresh, empty one.
        if (listeners == null) {
            listeners = new EventListenerList();
        }
        return listeners;
    }

    @Override
    public float getTop() {
        return 0;
    }

    @Override
    public float getSpan() {
        return 0;
    }

    @Override
    public void reset() {
        // Only with content present is the content reset and getEndPos called, which detaches the
        // mediator, document and listeners; with no content the view keeps them.
        if (content != null) {
            content.reset();
            getEndPos();
        }
        // The pools below are static, so a reset on any view trims the free objects every view
        // shares, each down to the count given.
        ObjectFactory.fontPool.discardFree(5);
        ObjectFactory.fontColorPool.discardFree(5);
        ObjectFactory.markerPool.discardFree(0);
        ObjectFactory.ePool.discardFree(20);
        ObjectFactory.vPool.discardFree(20);
        ObjectFactory.afPool.discardFree(20);
        ObjectFactory.smallPool.discardFree(20);
        ObjectFactory.tPool.discardFree(20);
        ObjectFactory.aaPool.discardFree(50);
        ObjectFactory.amPool.discardFree(20);
        ObjectFactory.pPool.discardFree(200);
        ObjectFactory.largeElementPool.discardFree(200);
        ObjectFactory.aqPool.discardFree(50);
        ObjectFactory.gPool.discardFree(10);
        ObjectFactory.iPool.discardFree(10);
        ObjectFactory.aiPool.discardFree(10);
        Annotation2.pool.discardFree(10);
        FloatRectangle.DEFAULT_SIZE.discardFree(50);
        LayoutStateUpdater.objectPool.discardFree(200);
        PooledBorder.pool.discardFree(100);
        TextFragment.pool.discardFree(10);
        PooledRun.pool.discardFree(50);
        ResourcePool.clearCaches();
    }

    /**
     * 释放视图持有的对象并清空监听器.
     */
    @Override
    public void getEndPos() {
        // All references are dropped together; each class/listener slot of the array from
        // getListenerList is cleared before the list itself is released.
        mediator = null;
        document = null;
        if (listeners != null) {
            Object[] listenerList = listeners.getListenerList();
            for (int i = listenerList.length - 2; i >= 0; i -= 2) {
                listenerList[i] = null;
                listenerList[i + 1] = null;
            }
            listeners = null;
        }
        content = null;
    }

    public void clearNestedContent() {
        // Only a FlowLayoutBlock content is dropped; any other content stays.
        if (content instanceof FlowLayoutBlock) {
            this.content = null;
        }
    }

    @Override
    public View getView5() {
        // The mediator serves as this run's View, and is null after getEndPos.
        return mediator;
    }

    @Override
    public short getFormat() {
        return type;
    }

    @Override
    public DocumentModel getTextSource() {
        return document;
    }

    @Override
    public LayoutContainer getLayout() {
        // A root that is not a LayoutContainer, including no root at all, yields null.
        TextRun r = this.getRoot();
        return (r instanceof LayoutContainer) ? (LayoutContainer) r : null;
    }

    @Override
    public int getPageCount() {
        // Fixed page count of this view type; setListener and ShapeView.draw branch on other runs'
        // page counts.
        return 11;
    }
}
