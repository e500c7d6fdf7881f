/*
 * Lays out a document's paragraphs as a chain of TextRun children under this node, and maps
 * between document offsets and positions in that layout. The constructor reads the view attributes
 * from the document's style manager. It also creates two ETimers that report to this view, a
 * ViewWidthTracker as painter and a LayoutThread updater. buildParagraphs makes one run per
 * paragraph, links the runs in document order, registers them in layoutFlow and lays out the whole
 * area through layoutRange. removeListener applies document changes and lowers minParagraphIndex
 * to mark where syncing must restart, while setListener lays out the range of a new selection.
 * Timer ticks in actionPerformed wake the updater, and invalidate advances layout one step at a
 * time under the document read lock while active is set and the cursor isn't done.
 */
package emo.wp.layout;

import android.graphics.Canvas;

import com.android.java.awt.Color;
import com.android.java.awt.Rectangle;
import com.android.java.awt.event.ActionEvent;
import com.android.java.awt.geom.AffineTransform;

import emo.border.Attribute2;
import emo.config.SettingsAccessor;
import emo.ebeans.ETimer;
import app.text.layout.HitTester;
import emo.text.font.DecoratedGraphics;
import emo.text.handler.WpEditView;
import emo.text.layout.AbstractLayoutNode;
import emo.text.layout.ElementList;
import emo.text.layout.FloatRectangle;
import emo.text.layout.LayoutContainer;
import emo.text.layout.LayoutContext;
import emo.text.layout.LayoutHost;
import emo.text.layout.LayoutThread;
import emo.text.layout.RunContainer;
import emo.text.layout.RunFilter;
import emo.text.layout.RunList;
import emo.text.layout.TextRun;
import emo.text.style2.DocElement;
import emo.text.style2.DocumentModel;
import emo.text.style2.ElementChange;
import emo.text.style2.ElementInfo;
import emo.text.style2.TextAttributes;
import emo.unit.UnitUtil;
import emo.wp.funcs.zoom.ZoomController;
import emo.wp.model.AttrStyleManager;
import emo.wp.model.MUtilities;
import emo.wp.model.WPDocument;

import unnamed.Bounds;
import unnamed.BitmapCanvas;
import unnamed.CaretListener;
import unnamed.Graphics;
import unnamed.GraphicsState;
import unnamed.Paint2;

/**
 * The view is its own caret listener, timer listener and layout container, and casts itself to
 * RunFilter to decide which runs are skipped and to sync the view after layout.
 */
public class TextLayoutView extends AbstractLayoutNode implements CaretListener, LayoutContainer {

    protected float layoutWidth;
    protected float layoutHeight;
    /** The lowest descent of the paragraph blocks laid out in this view (they raise it, never lower it). */
    public float baseY;
    /** The bottom of the text laid out in this view (CollapsedParaView records it when it sizes the view); nothing reads it yet. */
    public float baseX;

    /**
     * 布局参数
     */
    private LayoutContext viewAttributes;

    protected DocumentModel document;
    protected AttrStyleManager styleManager;

    /**
     * Fires every 200 ms with this view as listener. layoutRange restarts or resumes it after each
     * layout, and actionPerformed stops it again.
     */
    protected ETimer blinkTimer;

    public TextCursor cursor;  //文本游标，主要用于遍历底层生成的段落

    /**
     * Created as a ViewWidthTracker and given every layoutRange call; setPosition, containsPoint2
     * and invalidate cast it to PageLayouter to step the layout.
     */
    protected LayoutHost painter;   //分页
    /**
     * Woken by actionPerformed while layout is unfinished; replaced and disposed only under this
     * object's monitor.
     */
    protected LayoutThread updater;

    /**
     * Created on the first getLayoutState call and kept apart from painter; dispose releases both.
     */
    private LayoutHost lazyPainter;
    /**
     * Fires after 2000 ms; actionPerformed, reset and dispose stop it.
     */
    private ETimer idleTimer;

    /**
     * 文本的显示类型
     */
    protected int viewType;
    public ElementList layoutFlow;    //文本布局流程管理器

    /**
     * The last change event passed to removeListener; an equal event arriving again is ignored.
     */
    private Object owner;
    /**
     * The last selection accepted by setListener, returned by getCache and compared against the
     * next selection.
     */
    private Object cacheKey;

    private boolean active;  //是否激活该段落视图的文本布局监听器
    /**
     * The run just before the cursor's next body run, taken in removeListener; its paragraph
     * bounds where syncing must restart.
     */
    protected TextRun pendingFlow;
    private Bounds.Insets2 revisionState = new Bounds.Insets2();
    /**
     * Set by setRegion, cleared by setListener; getFloatBounds returns it, so only one of it and
     * currentRange is non-null after either call.
     */
    private FloatRectangle selection;  //选区
    /**
     * True when SettingsAccessor.getUndoLimit() returns 1 or 2; taken again on each setListener
     * call.
     */
    protected boolean verticalMode;

    /**
     * 页面视图需要进行同步的起始段落
     */
    protected int minParagraphIndex = Integer.MAX_VALUE;
    private boolean firstPass = true;
    /**
     * Set by removeListener when a change alters layout, cleared by invalidate once the cursor
     * reports the body done.
     */
    protected boolean modified;
    private ElementInfo currentRange;
    /**
     * Copy of SettingsAccessor.isSupported() taken at the start of each layoutRange and relayout.
     */
    protected boolean wantsRepaint;
    protected boolean needsRepaint;
    /**
     * False while buildParagraphs lays out, and after removeListener gets a change it can't apply
     * directly; invalidate sets it back once layout is done.
     */
    protected boolean layoutValid = true;

    /**
     * cursor and layoutFlow stay null until buildParagraphs runs, so isDone, findRunAtWithFlag and
     * the other offset queries need that call first.
     */
    public TextLayoutView(DocumentModel textSource, TextRun root,
                          int viewType) {
        this.document = textSource;
        this.styleManager = textSource.getAttributeStyleManager();
        this.viewType = viewType;
        active = true;
        blinkTimer = new ETimer(200, this);
        idleTimer = new ETimer(2000, this);

        viewAttributes = new LayoutContext();
        // Fills viewAttributes from the document's own attributes; removeListener and updateFill
        // repeat this same pair of steps.
        textSource.getAttributeStyleManager().fillDocAttrForView((TextAttributes)textSource, viewAttributes);
        // notPrintView is false only for view type 14.
        viewAttributes.notPrintView = viewType != 14;
        painter = new ViewWidthTracker();
        updater = new LayoutThread(this);
        verticalMode = (SettingsAccessor.getUndoLimit() == 1 || SettingsAccessor.getUndoLimit() == 2);
        // The run passed in is attached to this node before any paragraph runs exist.
        appendRun(root);
    }

    /**
     * Walks the cursor's body runs from position 0 and links each one after the previous, with
     * this view as parent; the cursor must yield at least one run, since the first is used without
     * a null check.
     */
    private void rebuildChain() {
        cursor.seekBody(0);
        TextRun prev, curr, next;
        prev = cursor.nextBody();
        prev.setParent(this);
        this.joinRun(prev);
        for (curr = cursor.nextBody(); curr != null; curr = next) {
            // Links curr after prev using the same pair of calls that buildParagraphs uses, so a
            // chain rebuilt after a paragraph change matches one built at start.
            curr.removeRun(prev);
            prev.insertRun(curr);
            curr.setParent(this);
            next = cursor.nextBody();
            prev = curr;
        }
    }

    /**
     * 对文档中的段落元素依次生成，并添加到根节点中
     */
    protected void buildParagraphs() {
        // Paragraph count and paragraphs are read for area 0 only; layoutFlow is sized to that
        // count.
        int paragraphCount = document.getParagraphCount0(0L);
        layoutFlow = new RunList(paragraphCount);
        cursor = new TextCursor(layoutFlow, null, null, document);
        TextRun curr = null, prev = null;
        AttrStyleManager manager = document.getAttributeStyleManager();
        for (int i = 0; i < paragraphCount; i++) {
            curr = ObjectFactory.createParagraph(manager,
                    document.getParagraph0(0L, i), document);
            // Every paragraph run gets format 2, as do the runs removeListener creates.
            curr.setFormat((short) 2);
            // The first run is joined to this node; each later one is inserted after the one
            // before. For three paragraphs that gives the chain r0, r1, r2.
            if (prev == null) {
                joinRun(curr);
                curr.setParent(this);
            } else {
                prev.insertRun(curr);
                curr.removeRun(prev);
                curr.setParent(this);
            }
            // Runs are added in paragraph order, so findRun(i, …) returns the run of paragraph i.
            layoutFlow.addRun(curr);
            curr.setRunVisible(true);
            prev = curr;
        }
        // Every view type except 20 lays out the full area from offset 0 to the area end;
        // layoutValid is false only for that call.
        if (getViewType() != 20) {
            layoutValid = false;
            layoutRange(0, 0, 0, 0, 0, document.getAreaEndOffset(0L));
            layoutValid = true;
        }
    }

    /**
     * Passes false, so the full layout happens only when relayout's view-type checks find a
     * repaint needed.
     */
    public void refreshLayout() {
        relayout(false);
    }

    public boolean isDone() {
        return cursor.isBodyDone();
    }

    /**
     * Returns 0 when no line lies at the point. Otherwise the point is moved into view-local units
     * and handed to that line's run.
     */
    @Override
    public long findOffset(float containerWidth, float containerHeight, boolean[] bias, boolean sourceType) {
        TextRun element = TextLayout.findLineAt(this, styleManager, containerWidth, containerHeight);
        if (element == null) return 0;
        float zoom = ZoomController.getZoomFactor(((OffsetView)getLastChild()).getMediator());
        // View position is stored zoomed, so it is divided by the zoom before subtracting: x = 200
        // at zoom 2 moves the point left by 100.
        containerWidth -= x / zoom;
        containerHeight -= y / zoom;
        float lineWidth = element.getY();
        // 将y限制在该行的上下范围内.
        containerHeight = TextLayout.clamp(lineWidth, lineWidth + element.getSheetIndex(), containerHeight);
        return element.findOffset(containerWidth, containerHeight, bias, sourceType);
    }

    /**
     * skip the hidden run,return the last run offset of pre-run or
     * the first run offset of next-run
     */
    public long skipHidden(long offset, boolean bias, boolean skipForward) {
        // Starts from the run that findRunAtWithFlag resolves for the offset and bias.
        TextRun current = findRunAtWithFlag(offset, bias);
        boolean skipFlag = false;
        // Skipped runs count as hidden only when the view type isn't 16, while selected runs are
        // passed over in any view type; with skipForward set the walk goes to previous runs.
        while (current != null &&
                ((this.viewType != 16
                        && ((RunFilter) this).skips(current)) || current.isSelected())) {
            skipFlag = true;
            current = skipForward ? current.getPrevious() :
                    current.getNext();
        }
        // The offset is returned unchanged when nothing was skipped, or when the walk ran off the
        // end of the chain.
        if (current == null || !skipFlag) return offset;
        // When walking to previous runs, the result is one before the start of the run reached;
        // when walking to next runs, it is that run's last offset.
        return skipForward ? current.getStartOffset2(document) - 1 :
                current.getLastOffset(document);
    }

    /**
     * Resolves the run for the offset and moves along the run chain until one run's own
     * locateWithMetrics gives a usable answer; returns -1 when no run holds the offset. Advance
     * codes 2, 0 and 4 go through the second, line-based search below; all other codes use the
     * first.
     */
    @Override
    public long locateWithMetrics(long desiredOffset,
                                  boolean isLeading,
                                  boolean[] outcomeArray,
                                  byte advance,
                                  float targetX,
                                  float targetY,
                                  boolean fallback,
                                  boolean allowWrap) {
        DocumentModel textSource = getDocumentModel();
        TextRun root = findRunAtWithFlag(desiredOffset, isLeading);
        long offset = desiredOffset;
        boolean bias = isLeading;
        long baseOffset = offset;
        // When the run doesn't hold the offset with this bias, or is selected, the start is moved.
        // An offset below the run's last offset uses that last offset with trailing bias.
        // Otherwise it steps to the next run, passing selected runs and taking their last offset.
        if (root != null &&
                (!root.isSelectedAt(offset, bias) ||
                        root.isSelected())) {
            long lastOffset = root.getLastOffset(textSource);
            long fistOffset = root.getStartOffset2(textSource);
            if (offset < lastOffset) {
                bias = false;
                baseOffset = lastOffset;
            } else if (offset > fistOffset
                    || (offset == fistOffset && !bias)) {
                root = root.getNext();
                while (root != null && root.isSelected()) {
                    root = root.getNext();
                    if (root == null) {
                        break;
                    }
                    offset = root.getLastOffset(textSource);
                    bias = false;
                }
                baseOffset = offset;
            }
        }
        //hidden filter
        while (root != null && (((RunFilter) this).skips(root) || root.isSelected()) &&
                (advance == 2
                        || advance == 4
                        || advance == 3
                        || advance == 0
                        || advance == 1)) {
            root = root.getPrevious();
        }


        if (root != null) {
            if (root.getRoot() == null) {
                root.getStartOffset2(textSource);
            } else {
                root.getRoot().getStartOffset2(textSource);
            }

            long contentSize = -1;
            boolean moveUp = advance == 2
                    || advance == 0
                    || advance == 4;
            // Each run is asked in turn. A positive result is final, -2 moves backward to the run
            // at this run's start, and any other value, 0 included, moves forward from its last
            // offset.
            if (!moveUp) {
                TextRun current = root;
                outcomeArray[1] = true;
                long currentOffset = baseOffset;
                do {
                    contentSize = current.locateWithMetrics(
                            currentOffset, bias,
                            outcomeArray, advance, targetX, targetY, fallback,
                            allowWrap);
                    // In view type 14, a result that only lands on the run's own paragraph
                    // boundary inside a filtered run counts as -2, so the search keeps moving
                    // backward.
                    if (viewType == 14 &&
                            current.getOffsetOf(textSource) == contentSize &&
                            textSource.getParagraph0(contentSize) != null &&
                            ((RunFilter) this).skips(current)) {
                        contentSize = -2;
                    }

                    // The result is valid.
                    if (contentSize > 0) return contentSize;

                    TextRun next = null;
                    if (contentSize == -2) {//skip backwards to next position.
                        offset = current.getStartOffset2(textSource);
                        next = this.findRunAtWithFlag(offset, false);
                        // Returns -2 when a lookup returns the same filtered run again or reaches
                        // the document length, since no progress is possible.
                        while (next != null &&
                                (((RunFilter) this).skips(next) || next.isSelected())) {
                            offset = next.getStartOffset2(textSource);
                            TextRun theNew = this.findRunAtWithFlag(offset, false);
                            if (next == theNew) {
                                return contentSize;
                            }
                            if (offset == textSource.getLength(offset)) {
                                return contentSize;
                            }
                            next = theNew;
                        }
                        // If the lookup still gives the current run, the offset jumps to its
                        // paragraph end until another run appears or the area end is passed.
                        while (next == current) {//end of the line,point to start of next.
                            DocElement paragraph = textSource.getParagraph(offset);
                            if (paragraph == null) {
                                break;
                            }
                            if (offset < textSource.getAreaEndOffset(baseOffset)) {
                                offset = paragraph.getEndOffset(textSource);
                                next = this.findRunAtWithFlag(offset, false);
                            } else {
                                next = null;
                            }
                        }
                        if (next == current) {
                            next = null;
                        }
                        bias = false;
                    } else {//skip next to next position
                        offset = current.getLastOffset(textSource);
                        next = this.findRunAtWithFlag(offset, true);
                        // Moving forward passes filtered and selected runs through their last
                        // offsets; it gives up when the offset reaches the start of its area.
                        while (next != null &&
                                (((RunFilter) this).skips(next) || next.isSelected())) {
                            offset = next.getLastOffset(textSource);
                            next = this.findRunAtWithFlag(offset, true);
                            if (offset == textSource.getAreaStartOffset(offset)) {
                                return contentSize;
                            }
                        }
                        if (next == current) {
                            next = null;
                        }
                        bias = true;
                    }
                    current = next;
                    currentOffset = contentSize;

                } while (current != null);


                // Reached only when the chain is exhausted, so the last failing result is
                // returned.
                return contentSize;
            }

            outcomeArray[1] = false;
            // targetX becomes view-relative and is clamped to the view width: with getX() = 10,
            // width 300 and targetX 400 it becomes 300.
            targetX = TextLayout.clamp(0, this.getWidth(), targetX - this.getX());
            TextLayout.clamp(0, this.getSheetIndex(), targetY - this.getY());
            TextRun current = root;
            long lastRunOffset = -1;
            contentSize = baseOffset;

            // Each run is asked with its own top as the target y. A result of 0 or more ends the
            // loop; -1 moves to the previous visible run and other negatives to the next.
            while (true) {// The result is invalid,should turn to prev or next.
                if (current == null) {
                    contentSize = lastRunOffset;
                    break;
                }
                contentSize = current.locateWithMetrics(
                        contentSize, bias,
                        outcomeArray, advance, targetX, current.getY(), fallback,
                        allowWrap);
                if (contentSize >= 0) {
                    break;
                }
                while (true) {
                    TextRun next = contentSize == -1 ? current.getPrevious() :
                            current.getNext();
                    // With advance 4 and no neighbour, the current run is kept and asked again
                    // with the failed result.
                    if (next == null && advance == 4) {
                        break;
                    }
                    if (next == null ||
                            !((RunFilter) this).skips(next) && !next.isSelected()) {
                        current = next;
                        break;
                    }
                    current = next;
                }
                // Stepping past either end of the chain gives back the starting offset unchanged.
                if (current == null) {
                    return baseOffset;
                }
                lastRunOffset = contentSize;
            }

            // For advance 4, outcomeArray[1] is set when no visible run follows the one that
            // answered.
            if (advance == 4) {
                current = current.getNext();
                while (current != null &&
                        (((RunFilter) this).skips(current) || current.isSelected())) {
                    current = current.getNext();
                }
                if (current == null) {
                    outcomeArray[1] = true;
                }
            }
            return contentSize;

        } else {
            return -1;
        }
    }

    @Override
    public FloatRectangle getBoundsAt(long offset, boolean bias, FloatRectangle bounds) {
        // With trailing bias, an offset at or past the cursor's body position returns the passed
        // bounds unchanged.
        if (!bias && cursor.getBodyPos() <= offset) return bounds;

        DocumentModel textSource = document;

        TextRun root = findRunAtWithFlag(offset, bias);
        if (root == null) return bounds;
        // Same start adjustment as locateWithMetrics, for offsets that the run found doesn't hold
        // or that fall in a selected run.
        if (!root.isSelectedAt(offset, bias) ||
                root.isSelected()) {
            long lastOffset = root.getLastOffset(textSource);
            long fistOffset = root.getStartOffset2(textSource);
            if (offset < lastOffset) {
                bias = false;
                offset = lastOffset;
            } else if (offset > fistOffset
                    || (offset == fistOffset && !bias)) {
                root = root.getNext();

                while (root != null && root.isSelected()) {
                    root = root.getNext();
                    if (root == null) {
                        break;
                    }
                    offset = root.getLastOffset(textSource);
                    bias = false;
                }
            }
        }

        root = TextLayout.findByPosition(textSource, offset, bias, this);
        boolean paraStart = false;
        if (root == null) return bounds;
        // At an area start paraStart stays false whatever the bias, so the caret sits at the start
        // of the paragraph.
        if (textSource.getAreaStartOffset(offset) != offset) {
            paraStart = bias;
        }
        if (root == null) return super.getBoundsAt(offset, paraStart, bounds);
        if(!root.isSelected()){
            bounds = root.getBoundsAt(offset, paraStart, bounds);
            // A run that can't give bounds yields the whole view rectangle.
            if(bounds == null) {
                bounds = new FloatRectangle(x, y, width, height);
            }else if (viewType == 16) {
                float zoom = ZoomController.getZoomFactor(((OffsetView)getLastChild()).getMediator());
                bounds.left += x / zoom;
                bounds.top += y / zoom;
            } else {
                float zoom = ZoomController.getZoomFactor(((OffsetView)getLastChild()).getMediator());
                bounds.left += x / zoom;
                bounds.top += y / zoom;
            }
        }
        return bounds;
    }

    /**
     * columnIndex is ignored; rowIndex is the paragraph index because layoutFlow holds runs in
     * paragraph order.
     */
    @Override
    public TextRun findRun(int rowIndex, long columnIndex) {
        return layoutFlow.getRun(rowIndex);
    }

    /**
     * 持续分页，直到到达y处的段落
     */
    @Override
    public synchronized void setPosition(float x, float y) {
        while (!cursor.isBodyDone()) {
            ((PageLayouter)painter).refresh();
            TextRun paragraph = ((PageLayouter)painter).current;
            if ((paragraph == null || !(y <= paragraph.getY())) && !cursor.isBodyDone()) {
                continue;
            }
            // When layout finishes here, the layouter is released, the whole view is laid out
            // again and the host is asked to repaint later.
            if (cursor.isBodyDone()) {
                ((PageLayouter)painter).release();
                WpEditView host = (WpEditView)getView5();
                if (host != null) {
                    refreshLayout();
                    host.refreshLater();
                }
            }
            break;
        }
    }

    /**
     * Does nothing when no edit view hosts this node. Otherwise it lays out the given offset range
     * through the painter and then syncs the view.
     */
    public void layoutRange(float containerX, float containerY,
                            float width, float height, long startOffset, long lastOffset) {
        WpEditView host = (WpEditView)getView5();

        if (host == null) {
            return;
        }
        wantsRepaint = SettingsAccessor.isSupported();
        // Only view types 14 and 16 hand the host to the tracker, and only when
        // SettingsAccessor.isSupported() is true.
        if ((viewType == 14 || viewType == 16)
                && wantsRepaint)
        {
            ((ViewWidthTracker)painter).accepts(host);
        }
        painter.layoutRange(containerX, containerY,
                width, height, startOffset, lastOffset, this);
        ((RunFilter) this).syncView();
        // The laid-out range covers any pending sync, so the marker goes back to "none pending".
        minParagraphIndex = Integer.MAX_VALUE;

        // Restarting or resuming means the timer fires 200 ms after the last layout, and
        // actionPerformed then wakes the updater.
        if (blinkTimer.isRunning()) {
            blinkTimer.restart();
        } else {
            blinkTimer.resume();
        }
    }

    /**
     * Only removed.length is used, so removeListener can pass an array of nulls. With start 3, two
     * removed and one added, runs 3 and 4 go and the new run becomes run 3.
     */
    public void replaceParagraphs(int start, TextRun[] added,
                                  TextRun[] removed) {
        if (removed != null && removed.length > 0) {
            // The runs of the removed paragraphs are taken out first, then the added runs go in
            // at start.
            layoutFlow.removeRange(start, removed.length);
        }
        if (added != null && added.length > 0) {
            layoutFlow.insertAll(start, added);
        }
    }

    @Override
    public void draw(Canvas target, DecoratedGraphics context, float xPos,
                        float yPos, float zoom) {
        // 坐标平移
        AffineTransform xfrm = context.getTransform();
        // Drawing is in view-local coordinates; the saved state, transform and colour are all put
        // back at the end.
        context.translate(x, y);
        Object snapshot = GraphicsState.save((Graphics)context);

        Color origColor = context.getColor();
        if (this.viewAttributes.needsRedraw) {
            context.resetState(true, true, true);
        }
        Rectangle clip = context.getClipBounds();
        // The clip is moved into page space by the page offset times zoom: clip.y 500, yPos 100
        // and zoom 2 give 300, compared against runs as 300 / 2 = 150.
        clip.x = (int)(clip.x - xPos * zoom);
        clip.y = (int)(clip.y - yPos * zoom);

        TextRun run = this.getRoot();
        boolean all = false;
        // Change bars are drawn 9 pixel-scale units left of the page x.
        float pX = xPos - 9.0F * UnitUtil.pixelScale;
        int draft = ((WPDocument)document).getTracker().getRevisionLineType();
        Color draftColor = ((WPDocument)document).getTracker().getRevisionLineColor();
        // Runs are drawn only in view type 16.
        if (viewType == 16) {
            while (run != null) {
                // A run is left out when it misses the clip's vertical band, is selected, or is
                // empty with a page count other than 4.
                if (!run.containsRect(
                        0,
                        clip.y / zoom,
                        100000.0F,
                        clip.height / zoom) || run.isSelected()
                        || run.isEmptyRun() &&
                        run.getPageCount() != 4) {
                    // After the first run is drawn, the walk stops at the next unselected run that
                    // fails the test, so only one unbroken block of runs is drawn.
                    if (all && !run.isSelected()) {
                        break;
                    }
                    run = run.getNext();
                    continue;
                }
                all = true;

                run.draw(target, context, xPos, yPos, zoom);
                // A revision line type of 0 draws no change bars; any other value draws them in
                // the tracker's colour beside each drawn run.
                if (draft != 0) {
                    context.setColor(draftColor);
                    ((ParaLayout)run).drawChangeBars(document, context, pX, yPos, zoom, draft);
                    context.setColor(origColor);
                }
                run = run.getNext();
            }
        }
        GraphicsState.restore(context, snapshot);
        context.setTransform(xfrm);
        context.setColor(origColor);
    }

    /**
     * Empty hook that invalidate calls after each layout step while the view is active.
     */
    protected void onViewAttached(WpEditView editView) {

    }

    /**
     * 跟当前的选区保持一致
     */
    @Override
    public void setListener(ElementInfo selection) {
        try {
            // Read lock level 2, released in finally on the early return as well.
            document.readLock(2);
            if (selection.equals(getCache())
                    || selection.getOffset() > document.getAreaEndOffset(0L)) {
                return;
            }
            setCacheKey(selection);
            verticalMode = (SettingsAccessor.getUndoLimit() == 1 || SettingsAccessor.getUndoLimit() == 2);
            currentRange = selection;
            this.selection = null;
            long offset = selection.getOffset();
            // len is the end offset, not a length: offset 10 with length 5 lays out 10 to 15.
            long len = offset + selection.getLength();
            firstPass = true;
            layoutRange(0, 0, 0, 0, offset, len);
        } finally {
            document.readUnlock(2);
        }
    }

    public void setCacheKey(Object cache) {
        this.cacheKey = cache;
    }

    @Override
    public void setRegion(FloatRectangle bounds) {
        // The passed rectangle itself is changed: its left edge is set to 0.
        this.selection = bounds;
        if (this.selection != null) {
            this.selection.left = (float)0.0;
        }
        // Clearing currentRange makes getSelection return null while a region is set.
        currentRange = null;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // Both timers are stopped, so each layout needs a new layoutRange to start them again.
        active = true;
        blinkTimer.stop();
        idleTimer.stop();
        // The updater is woken only while body layout is unfinished.
        if (!isDone()) {
            updater.wake();
        }
    }

    @Override
    public LayoutHost getLayoutState() {
        if (lazyPainter == null) {
            lazyPainter = new ViewWidthTracker();
        }
        return lazyPainter;
    }

    /**
     * Handles a document change event. Note changes are applied first, then the paragraph
     * structure is updated and minParagraphIndex is lowered to where syncing must restart.
     */
    @Override
    public void removeListener(ElementInfo context) {
        if (context.equals(getOwner())) {
            return;
        }
        setOwner(context);
        // Footnote and endnote changes go through HitTester with the flag set to true and mark the
        // view modified.
        if (context.getFootNoteChange() != null
                || context.getEndNoteChange() != null) {
            modified = true;
            int line = HitTester.getChangeType(context, this, true);
            if (line != -1) {
                HitTester.applyChange(line, context, this);
            }
        }
        // Events outside the main edit area stop here, after their note changes.
        if (MUtilities.getEditArea(context.getOffset()) != 0L) {
            return;
        }
        if (context.getType() != 64
                && context.getType() != 32)
        {
            try {
                updater.wait();
            } catch (Exception ex) {
            }
            // The run before the cursor's next body run; null once the cursor has no more runs.
            pendingFlow = cursor.nextBody();
            pendingFlow = pendingFlow == null ? pendingFlow :
                    pendingFlow.getPrevious();
        }
        // Clearing active under the lock stops invalidate and isEmpty from continuing
        // background layout while the structure changes.
        synchronized (this) {
            active = false;
        }
        // A change type of -1 means HitTester can't apply the change directly, so the layout is
        // marked invalid.
        int line = HitTester.getChangeType(context, this,
                false);
        if (line != -1) {
            HitTester.applyChange(line, context, this);
            if (line > 0) {
                modified = true;
            }
        } else {
            layoutValid = false;
        }
        ElementChange paraEvt = context.getParagraphChange();
        AttrStyleManager manager = document.getAttributeStyleManager();
        // Only changes HitTester didn't apply rebuild runs. The sync start goes to one paragraph
        // before the change, so index 5 gives 4 and index 0 stays 0.
        if (paraEvt != null && line == -1) {
            int changePos = paraEvt.getIndex();
            minParagraphIndex = Math.min(minParagraphIndex,
                    changePos > 0 ? changePos - 1 : changePos);
            DocElement[] oldElements = paraEvt.getStartPath();
            DocElement[] newElements = paraEvt.getEndPath();
            TextRun[] removed = new TextRun[oldElements.length];
            TextRun[] added = new TextRun[newElements.length];
            for (int i = 0; i < newElements.length; i++) {
                added[i] = ObjectFactory.createParagraph(manager,
                        newElements[i], document);
                added[i].setFormat((short) 2);
            }
            replaceParagraphs(changePos, added, removed);
            // The chain is relinked from the cursor after layoutFlow changes, so sibling links
            // match the list again.
            rebuildChain();
            modified = true;
        }
        int levelInfo = context.getViewLevel();
        // Any of these three flag bits marks the view modified; 0x100000 also reloads the view
        // attributes, as the constructor does.
        if ((levelInfo & 0x40000) != 0
                || (levelInfo & 0x20000) != 0
                || (levelInfo & 0x100000) != 0) {
            modified = true;
        }
        if ((levelInfo & 0x100000) != 0) {
            document.getAttributeStyleManager().fillDocAttrForView(
                    (TextAttributes)document, viewAttributes);
            viewAttributes.notPrintView = viewType != 14;
        }
        // The sync start is the paragraph holding the offset before the change: a change at 120 in
        // a paragraph starting at 100 gives 100. A result of 0 or below makes the whole view sync.
        long firstOffset = context.getOffset() - 1;
        DocElement paraInfo = document.getParagraph(firstOffset < 0 ? 0 : firstOffset);
        if (paraInfo != null) {
            firstOffset = paraInfo.getStartOffset(document);
        }
        if(firstOffset <= 0) {
            minParagraphIndex = 0;
        } else {
            minParagraphIndex = Math.min(minParagraphIndex,
                    MUtilities.getParagraphIndex(document,
                            firstOffset));
            // With flag 0x40000 the sync start moves back to the start of the change's section.
            if ((context.getViewLevel() & 0x40000) != 0) {
                modified = true;
                long sectionStart = document.getSection(firstOffset).getStartOffset(document);
                minParagraphIndex = Math.min(minParagraphIndex,
                        MUtilities.getParagraphIndex(document, sectionStart));
            }
        }
        // A run with no parent forces a sync from paragraph 0; otherwise the paragraph holding its
        // last offset bounds the start.
        if (pendingFlow != null) {
            TextRun rootParagraph = pendingFlow.getParent();
            if (rootParagraph == null) {
                minParagraphIndex = 0;
            } else {
                minParagraphIndex = Math.min(minParagraphIndex,
                        MUtilities.getParagraphIndex(document,
                                pendingFlow.getLastOffset(document)));
            }
        }
    }

    public void setOwner(Object owner) {
        this.owner = owner;
    }

    /**
     * Returns false once body layout is done. Otherwise y counts as outside the laid-out part when
     * there is no current run or y lies below that run's top, the same test setPosition uses.
     */
    @Override
    public boolean containsPoint2(float x, float y) {
        if (cursor.isBodyDone()) {
            return false;
        }
        TextRun head = ((PageLayouter)painter).current;
        return head == null || !(y <= head.getY());
    }

    @Override
    public TextRun findRunAt(long offset) {
        return this.findRunAtWithFlag(offset, false);
    }

    @Override
    public TextRun findRunAtWithFlag(long offset, boolean bias) {
        // Negative offsets are clamped to 0.
        if (offset < 0) {
            offset = 0;
        }
        // With leading bias, or at an area end, the lookup uses the previous offset: offset 50
        // with bias looks up 49, so an offset at the end of a paragraph resolves to the run that
        // ends there. Offset 0 stays 0.
        long curr = bias && offset > 0 ||
                offset == this.document.getAreaEndOffset(offset) ?
                offset - 1 : offset;
        return this.layoutFlow.findRun(curr, document);
    }

    /**
     * Lays out the whole area from offset 0 unless the checks below only sync the view. paint =
     * true always forces the full layout.
     */
    public void relayout(boolean paint) {
        wantsRepaint = SettingsAccessor.isSupported();
        needsRepaint = ((RunContainer)painter).accepts(
                (WpEditView)this.getView5());
        // View types 14 and 16 need both wantsRepaint and needsRepaint, view type 20 needs only
        // needsRepaint, and any other view type always lays out in full.
        if (viewType == 14
                || viewType == 16) {
            if ((!wantsRepaint || !needsRepaint) && !paint) {
                ((RunFilter) this).syncView();
                return;
            }
        } else if (viewType == 20
                && !needsRepaint && !paint) {
            ((RunFilter) this).syncView();
            return;
        }
        needsRepaint = false;
        // Resets the sync start to paragraph 0, and layoutRange then clears it back to "none
        // pending".
        minParagraphIndex = 0;
        layoutRange(0, 0, 0, 0, 0, document.getAreaEndOffset(0L));
    }

    @Override
    public boolean isEmpty() {
        // True while the view is active and body layout is unfinished.
        return active && !isDone();
    }

    /**
     * Runs one layout step. A missing or closed host turns the view inactive, and only component
     * types 1 and 2 lay out, and only when scrolling isn't suppressed.
     */
    @Override
    public void invalidate() {
        WpEditView host = (WpEditView)this.getView5();
        if (host == null || host.isClosed()) {
            active = false;
        } else if ((host.getComponentType() == 2
                || host.getComponentType() == 1)
                && !host.isScrollSuppressed()) {
            DocumentModel source = this.getDocumentModel();
            source.readLock();
            try {
                synchronized (this) {
                    // The step runs under both the document read lock and this monitor, which
                    // removeListener and setActive also take to change active; active is read
                    // again after refresh before syncing.
                    if (active && !isDone()) {
                        ((PageLayouter)painter).refresh();
                        if (active) {
                            ((RunFilter) this).syncView();
                            onViewAttached(host);
                        }
                    }
                }
            } catch (Exception ex) {
            } finally {
                source.readUnlock();
            }
            // Once the body is done, the modified flag is cleared, layout is marked valid and the
            // view is synced one last time.
            if (isDone()) {
                modified = false;
                layoutValid = true;
                ((RunFilter) this).syncView();
            }
            if (host != null) {
                host.refreshView();
            }
        }
    }

    /**
     * Takes the monitor so the flag can't change in the middle of an invalidate step.
     */
    public void setActive(boolean b) {
        synchronized (this) {
            active = b;
        }
    }

    @Override
    public Object getCache() {
        return cacheKey;
    }

    @Override
    public Object getOwner() {
        return owner;
    }

    @Override
    public Paint2 getPainter2() {
        return null;
    }

    @Override
    public BitmapCanvas getTextModel() {
        return null;
    }

    /**
     * Stops and detaches both timers and disposes the updater under the monitor. It keeps
     * document, layoutFlow and the painters, which dispose releases as well.
     */
    @Override
    public void reset() {
        if (blinkTimer != null) {
            if (blinkTimer.isRunning()) {
                blinkTimer.stop();
            }
            blinkTimer.removeListener(this);
            blinkTimer = null;
        }
        if (idleTimer != null) {
            if (idleTimer.isRunning()) {
                idleTimer.stop();
            }
            idleTimer.removeListener(this);
            idleTimer = null;
        }
        active = false;
        if (updater != null) {
            synchronized (this) {
                updater.dispose();
                updater = null;
            }
        }
        super.reset();
    }

    @Override
    public void dispose() {
        // Cleared first, so a later invalidate or isEmpty call doesn't continue layout.
        active = false;
        if (blinkTimer != null) {
            if (blinkTimer.isRunning()) {
                blinkTimer.stop();
            }
            blinkTimer.removeListener(this);
            blinkTimer = null;

        }
        if (idleTimer != null) {
            if (idleTimer.isRunning()) {
                idleTimer.stop();
            }
            idleTimer.removeListener(this);
            idleTimer = null;
        }
        if (updater != null) {
            synchronized (this) {
                updater.dispose();
                updater = null;
            }
        }
        // The parent's dispose runs only when a root run exists.
        if (super.getRoot() != null) {
            super.dispose();
        }
        owner = null;
        cacheKey = null;
        styleManager = null;
        document = null;
        if (layoutFlow != null) {
            layoutFlow.dispose();
            layoutFlow = null;
        }
        if (painter != null) {
            painter.dispose();
            painter = null;
        }
        if (lazyPainter != null) {
            lazyPainter.dispose();
            lazyPainter = null;
        }
        if (pendingFlow != null) {
            pendingFlow.dispose();
        }
        pendingFlow = null;
    }


    @Override
    public Attribute2 getStyle() {
        return null;
    }

    @Override
    public DocumentModel getDocumentModel() {
        return document;
    }

    @Override
    public LayoutContainer getLayout() {
        return this;
    }

    @Override
    public int getRowCount() {
        return -2;
    }

    @Override
    public int getColumnCount() {
        return -1;
    }

    @Override
    public ElementInfo getSelection() {
        return currentRange;
    }

    @Override
    public FloatRectangle getFloatBounds() {
        return selection;
    }

    @Override
    public Paint2 getPainter() {
        return null;
    }

    @Override
    public LayoutContext getFrame() {
        return this.viewAttributes;
    }

    @Override
    public int getViewType() {
        return viewType;
    }


    /**
     * The document's page fill changed (DeleteAction.onExtra): the view's attributes are read again
     * from the document, as a change of the document's view attributes does in the layout.
     */
    public void updateFill(DocumentModel doc) {
        // Unlike removeListener's attribute reload, no layout follows here.
        doc.getAttributeStyleManager().fillDocAttrForView((TextAttributes) doc, viewAttributes);
        viewAttributes.notPrintView = viewType != 14;
    }

    /**
     * Shows or hides the revisions (EditorControl action 293): the view's attribute cache takes
     * the switch and the view is laid out again.
     */
    public void setRevisionVisible(boolean visible) {
        viewAttributes.attrCache.showRevisions = visible;
        // true makes relayout skip its view-type checks, so the whole area is laid out again.
        relayout(true);
    }
}
