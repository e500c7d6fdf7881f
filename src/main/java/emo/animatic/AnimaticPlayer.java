package emo.animatic;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.View;

import com.android.java.awt.Color;
import com.android.java.awt.Dimension;
import com.android.java.awt.Rectangle;

import emo.draw.shape.ShapeObject;
import emo.main.MainTool;
import emo.pg.data.PresentationModel;
import emo.pg.data.PresentationUtil;
import emo.pg.layout2.SlideLayout;
import emo.pg.render.AnimatedShape;
import emo.pg.render.CellAttribute;
import emo.text.font.DecoratedGraphics;
import emo.text.layout.TextRun;
import emo.url.HyperLink;

import java.util.Hashtable;
import java.util.Vector;

import unnamed.Bounds;
import unnamed.Graphics;
import unnamed.Shape2;

/**
 * 播放器类: the slide show player. It steps through the slides of a presentation in a
 * SlideShowView (an AnimaticView draws the current slide on its surface, fitted into the view),
 * tells its listener of each step and of the end of the show, and carries the frame state that
 * the animation effects (AnimatedShape.applyFrame) write for the shape being drawn.
 * <p>
 * A slide's effects (TimelineCells: the slide's and its layout's, split into click steps) play one
 * step a click before the show moves to the next slide; while the slide is drawn this player is
 * each shape's AnimaticFactory (ShapeObject.draw asks createTransition before it draws): a shape
 * whose entrance is still to come is not drawn, one whose exit has ended neither, and a shape whose
 * effect is playing is drawn at the effect's current frame (its path offset, rotation, scale,
 * clip and transparency, as applyFrame writes them here).
 */
public class AnimaticPlayer implements AnimaticController, AnimaticFactory {

    /** Told of the show's steps (the slide shown next) and of its end. */
    public interface Listener {
        void onFinish();

        void onStep(int nextPage);
    }

    /** getState: not started, playing, waiting for the next step (paused), ended. */
    public static final int STATE_IDLE = 0;
    public static final int STATE_PLAYING = 1;
    public static final int STATE_PAUSED = 2;
    public static final int STATE_STOPPED = 3;
    /**
     * getState: the show moved to another slide that is not drawn yet (AnimaticView.render skips
     * its frame until drawCurrentPage/drawPage has drawn the new slide).
     */
    public static final int STATE_LOADING = 4;

    /**
     * Whether the show's steps draw the page view at once on the calling thread; PGPlayActivity
     * clears it, and then a step posts its drawing to the page view's thread.
     */
    private static boolean threadBound = true;

    /** The player of the show in progress (the one whose frames are being drawn). */
    private static AnimaticPlayer current;
    /** Outlines of the effects' shape sequences (AnimationHelper keys them by shape id). */
    private static Hashtable frameCache;

    // ---- frame state: AnimatedShape.applyFrame writes it for the shape being drawn

    /** Text the effect shows instead of the shape's own. */
    public String text;
    /** Repeat count and mark index of the effect (set once per layout). */
    public int lastIndex;
    public int markIndex;
    public int styleFlags;
    /** Anchor of the effect in the slide. */
    public float anchorX;
    public float anchorY;
    /** Type of the last effect finished on the shape (0 entrance, 2 exit; -1 none yet). */
    public int lastEffectType = -1;
    /** Motion path offset of the frame. */
    public double pathX;
    public double pathY;
    public boolean pathApplied;
    /** Frame at which the path point was read, and the frame being drawn. */
    public int pathFrame;
    public int currentFrame;
    public boolean rotationApplied;
    public float rotation;
    public boolean scaleApplied;
    public float scaleX = 1.0F;
    public float scaleY = 1.0F;
    public boolean stretchApplied;
    public float stretchX = 1.0F;
    public float stretchY = 1.0F;
    public double stretchOffsetX;
    public double stretchOffsetY;
    public boolean alphaApplied;
    /** Clip of a wipe or shape effect, its radius, and the outline's clip. */
    public Shape2 clipShape;
    public float radius;
    public Shape2 outlineClip;
    public int effectFlags;
    public Color lineColor;
    public Color fillColor;
    public Color shadowColor;
    public float fontSize;
    public boolean radialActive;
    public boolean revealActive;
    /** 3-D rotation or translation of the frame (null: none). */
    public Matrix matrix;
    public boolean gradientActive;
    public Bitmap gradientBitmap;
    public Shape2 gradientShape;
    public float gradientX;
    public float gradientY;
    public boolean textEffectActive;
    /** Set while the shape itself (not its text) is drawn. */
    public boolean inShapeDraw;
    /** The screen is blanked white (fills are drawn without transparency). */
    public boolean whiteFlash;

    // ---- show state

    /** The show waits for the next step (AnimaticView moves on when the step's effects end). */
    public boolean paused;
    /** The slide is drawn at a fixed place over a background image. */
    public boolean fixedLayout;

    private PresentationModel document;
    private int mode;
    private int viewWidth;
    private int viewHeight;
    private int currentIndex;
    private boolean started;
    private boolean stopped;
    private boolean rewind;
    /** Set once the page view's surface exists and the show's first slide was drawn on it (prepare). */
    private boolean prepared;
    /** The slide at currentIndex is not drawn yet (STATE_LOADING). */
    private boolean loading;
    /** The shape the last hitTest found, and which of its actions (0 click, 1 mouse over) it tested. */
    private ShapeObject actionShape;
    private int actionKind;
    private Listener listener;
    private SlideShowView showView;
    private AnimaticView pageView;
    private final Hashtable<Integer, Integer> stateMap = new Hashtable<Integer, Integer>();
    /** The current slide drawn at its own size, and the slide it shows. */
    private Bitmap slideImage;
    private int slideImageIndex = -1;
    private final Paint imagePaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    /** The step and frame the slide image shows. */
    private int slideImageStep;
    private int slideImageFrame;

    // ---- the current slide's effects

    /** The effects of the slide at timelineIndex, in click steps (null: none read yet). */
    private TimelineCells timeline;
    private int timelineIndex = -1;
    /** The steps of the slide started so far; the last one started at stepStart (uptime ms). */
    private int step;
    private long stepStart;
    /** The frame at which the last started step's effects have all ended. */
    private int stepEnd;
    /** The graphics made for the shapes of the frame being drawn (disposed after it). */
    private final Vector<DecoratedGraphics> frameGraphics = new Vector<DecoratedGraphics>();
    /** Draws the frames of a playing step on the page view, one a display frame, until it ends. */
    private final Runnable frameTask = new Runnable() {
        @Override
        public void run() {
            if (isActive() && pageView != null && pageView.isReady()) {
                pageView.drawPage();
                if (isAnimating()) {
                    pageView.postOnAnimation(this);
                }
            }
        }
    };

    public AnimaticPlayer(PresentationModel document, int mode) {
        this.document = document;
        this.mode = mode;
    }

    /** A player for a show filling a screen of the given size. */
    public AnimaticPlayer(PresentationModel document, int mode, int width, int height) {
        this(document, mode);
        setViewSize(width, height);
    }

    public static AnimaticPlayer current() {
        return current;
    }

    public static Hashtable getFrameCache() {
        return frameCache;
    }

    public static void setTileCache(Hashtable cache) {
        frameCache = cache;
    }

    public PresentationModel getDocument3() {
        return document;
    }

    @Override
    public void setListener(Listener listener) {
        this.listener = listener;
    }

    // ---- views

    /**
     * The show's view: a SlideShowView holding the AnimaticView that draws the slides, with the
     * gestures handed to this player. Made on first use.
     */
    @Override
    public View getView() {
        if (showView == null) {
            showView = new SlideShowView(document);
            showView.bindProjector(this, viewWidth > 0 && viewHeight > 0
                    ? new Rectangle(0, 0, viewWidth, viewHeight) : null);
            pageView = new AnimaticView(mode, this);
            showView.addView(pageView);
            new AnimaticGestureHandler(this, showView);
        }
        return showView;
    }

    public View getView3() {
        return getView();
    }

    /** The show view of this player (null before getView made it). */
    public SlideShowView getCurrentShow() {
        return showView;
    }

    public AnimaticView getPageView() {
        return pageView;
    }

    public void setViewSize(int width, int height) {
        this.viewWidth = width;
        this.viewHeight = height;
        if (pageView != null) {
            pageView.setViewBounds(0, 0, width, height);
        }
    }

    public Rectangle getViewBounds() {
        return new Rectangle(0, 0, viewWidth, viewHeight);
    }

    /** Where the slide is drawn: the slide fitted into the view, centred. */
    public Rectangle getHitBounds() {
        Dimension page = document.getPageDimensionFitted();
        if (page.width <= 0 || page.height <= 0 || viewWidth <= 0 || viewHeight <= 0) {
            return new Rectangle(0, 0, viewWidth, viewHeight);
        }
        double scale = Math.min((double) viewWidth / page.width, (double) viewHeight / page.height);
        int width = (int) (page.width * scale);
        int height = (int) (page.height * scale);
        return new Rectangle((viewWidth - width) / 2, (viewHeight - height) / 2, width, height);
    }

    // ---- the show

    /** The next start goes to the show view's start slide (SlideShowView.setStartSlide). */
    public void requestRewind() {
        rewind = true;
    }

    @Override
    public void start() {
        getView();
        current = this;
        started = true;
        stopped = false;
        if (rewind) {
            rewind = false;
            showView.showFirstSlide();
        } else {
            gotoSlideIndex(0);
        }
    }

    /** Ends the show and tells the listener. */
    @Override
    public void stop() {
        if (stopped) {
            return;
        }
        stopped = true;
        started = false;
        if (current == this) {
            current = null;
        }
        if (pageView != null) {
            pageView.release();
        }
        if (slideImage != null) {
            slideImage.recycle();
            slideImage = null;
            slideImageIndex = -1;
        }
        if (listener != null) {
            listener.onFinish();
        }
    }

    public boolean isStopped() {
        return stopped;
    }

    public boolean isActive() {
        return started && !stopped;
    }

    @Override
    public boolean isPlaying() {
        return isActive() && !paused;
    }

    /**
     * Whether the show starts its timer as soon as the first slide is drawn (AnimaticView): it
     * advances by the slide timings unless the presentation is set to advance by hand
     * (PresentationModel.isManualAdvance, showPr useTimings="0").
     */
    public boolean isAutoPlay() {
        return !document.isManualAdvance();
    }

    @Override
    public boolean isFinished() {
        return stopped;
    }

    @Override
    public boolean isReady() {
        return pageView != null && pageView.isReady();
    }

    @Override
    public int getPageCount() {
        return document.getPageCountValue();
    }

    @Override
    public int getCurrentIndex() {
        return currentIndex;
    }

    /**
     * Sets the slide index, clamped to the slides, without drawing or telling the listener (the
     * timer and the view draw themselves after it).
     */
    public void clampPosition(int index) {
        int count = getPageCount();
        moveTo(count == 0 ? 0 : Math.max(0, Math.min(index, count - 1)));
    }

    /** Sets the slide index; another slide than the one shown is STATE_LOADING until drawn. */
    private void moveTo(int index) {
        if (index != currentIndex) {
            loading = true;
        }
        currentIndex = index;
    }

    /** Shows the slide at index (clamped to the slides) and tells the listener. */
    public void gotoSlideIndex(int index) {
        int count = getPageCount();
        if (count == 0) {
            stop();
            return;
        }
        moveTo(Math.max(0, Math.min(index, count - 1)));
        if (listener != null) {
            listener.onStep(currentIndex);
        }
        if (pageView != null && pageView.isReady()) {
            if (threadBound) {
                pageView.drawPage();
            } else {
                final AnimaticView view = pageView;
                view.post(new Runnable() {
                    @Override
                    public void run() {
                        if (isActive() && pageView == view && view.isReady()) {
                            view.drawPage();
                        }
                    }
                });
            }
        }
    }

    /**
     * Plays the current slide's next step of effects; after its last step, moves the show on to the
     * next slide; past the last one the show ends.
     */
    public void showFirst() {
        TimelineCells cells = getTimeline();
        if (cells != null && step < cells.getFrameCount()) {
            playStep(cells);
            if (pageView != null && pageView.isReady()) {
                pageView.post(frameTask);
            }
        } else if (currentIndex + 1 >= getPageCount()) {
            stop();
        } else {
            gotoSlideIndex(currentIndex + 1);
        }
    }

    /** Goes back to the previous slide. */
    public void goBack() {
        if (currentIndex > 0) {
            gotoSlideIndex(currentIndex - 1);
        }
    }

    /** A fling: towards the left shows the next slide, towards the right the previous one. */
    public void onSwipe(float x1, float y1, float x2, float y2) {
        if (Math.abs(x2 - x1) < Math.abs(y2 - y1)) {
            return;
        }
        if (x2 < x1) {
            showFirst();
        } else if (x2 > x1) {
            goBack();
        }
    }

    /** Keys B and W blank the screen black or white (AnimaticView.handleKeyEvent). */
    @Override
    public void onKeyAction(int keyCode, KeyEvent ke) {
        if (pageView != null) {
            pageView.handleKeyEvent(keyCode, ke);
        }
    }

    /**
     * Whether steps draw at once on the calling thread (true, the default) or post their drawing
     * to the page view's thread (PGPlayActivity's show, whose steps also come from the timer).
     */
    public static void setThreadBound(boolean bound) {
        threadBound = bound;
    }

    /** STATE_IDLE, STATE_PLAYING, STATE_PAUSED, STATE_STOPPED or STATE_LOADING. */
    public int getState() {
        if (stopped) {
            return STATE_STOPPED;
        }
        if (!started) {
            return STATE_IDLE;
        }
        if (loading) {
            return STATE_LOADING;
        }
        return paused ? STATE_PAUSED : STATE_PLAYING;
    }

    /**
     * State of the current slide's step: 0 when it is drawn to its end, 1 while the slide it moved
     * to is not drawn yet or the effects of its step still play. A paused show moves on only from
     * state 0 (AnimaticView.onTick; it draws the page meanwhile).
     */
    public int getAnimationState() {
        return loading || isAnimating() ? 1 : 0;
    }

    /** Ends the wait for the next step (paused) without ending the show. */
    public void stop2() {
        paused = false;
    }

    /**
     * The page view's surface is ready for the first time (AnimaticView.surfaceCreated): draws the
     * current slide on it; the timer starts after it when the show plays by itself.
     */
    public void prepare() {
        prepared = true;
        if (isActive() && pageView != null && pageView.isReady()) {
            pageView.drawPage();
        }
    }

    public boolean isPrepared() {
        return prepared;
    }

    /**
     * Drops the current slide's drawing so the next draw reads the slide again (the presentation
     * may have been edited meanwhile); with redraw, draws it at once on a ready page view.
     */
    public void refresh(boolean redraw) {
        slideImageIndex = -1;
        if (redraw && isActive() && pageView != null && pageView.isReady()) {
            pageView.drawPage();
        }
    }

    /** Whether the timer may move the show on (SlideTimer's tick): it plays, drawn and not waiting. */
    public boolean canScroll() {
        return isActive() && !paused && !loading;
    }

    // ---- touch (AnimaticGestureHandler)

    /**
     * Where each shape of getShapeArray lies in the view (the slide fitted into the view as
     * renderFrame draws it); null without shapes.
     */
    public Shape2[] getShapeBounds() {
        ShapeObject[] shapes = getShapeArray();
        if (shapes == null) {
            return null;
        }
        Rectangle slide = getHitBounds();
        Dimension page = document.getPageDimensionFitted();
        double sx = page.width > 0 ? (double) slide.width / page.width : 1.0;
        double sy = page.height > 0 ? (double) slide.height / page.height : 1.0;
        Shape2[] bounds = new Shape2[shapes.length];
        for (int i = 0; i < shapes.length; i++) {
            ShapeObject shape = shapes[i];
            if (shape != null) {
                bounds[i] = new Bounds.FloatBounds((float) (slide.x + shape.getX() * sx),
                        (float) (slide.y + shape.getY() * sy), (float) (shape.getWidth() * sx),
                        (float) (shape.getHeight() * sy));
            }
        }
        return bounds;
    }

    /** Whether taps reach the slide's shapes: some shape of the slide carries a click action. */
    public boolean isShapeTouchEnabled() {
        ShapeObject[] shapes = getShapeArray();
        if (shapes != null) {
            for (ShapeObject shape : shapes) {
                if (shape != null && getAction(shape, 0) != null) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Whether the shape is drawn on the shown slide (not hidden). */
    public boolean isShapeShown(ShapeObject shape) {
        return shape != null && !shape.isHidden();
    }

    /** The show view's scroll offset (0 before getView made it). */
    public int getScrollX() {
        return showView != null ? showView.getScrollX() : 0;
    }

    public int getScrollY() {
        return showView != null ? showView.getScrollY() : 0;
    }

    /**
     * The topmost shown shape at the view point (x, y) that has an action of the given kind (0
     * click, 1 mouse over): it is kept for performAction, and its action's kind is returned
     * (CellAttribute.getKind; 0 when no such shape is there).
     */
    public int hitTest(int kind, int x, int y) {
        actionShape = null;
        actionKind = kind;
        ShapeObject[] shapes = getShapeArray();
        Shape2[] bounds = getShapeBounds();
        if (shapes == null || bounds == null) {
            return 0;
        }
        int px = x - getScrollX();
        int py = y - getScrollY();
        for (int i = shapes.length - 1; i >= 0; i--) {
            CellAttribute action = getAction(shapes[i], kind);
            if (action != null && bounds[i] != null && isShapeShown(shapes[i]) && bounds[i].contains(px, py)) {
                actionShape = shapes[i];
                return action.getKind();
            }
        }
        return 0;
    }

    /**
     * Runs the action of the shape the last hitTest found (kind 0 its click action, 1 its mouse
     * over action): a link to a slide of the show goes to that slide.
     */
    public void performAction(int kind) {
        CellAttribute action = getAction(actionShape, kind);
        HyperLink link = action != null ? action.getTarget() : null;
        if (link == null) {
            return;
        }
        SlideLayout target = document.findPageById(link.getTargetId());
        int index = target != null ? document.indexOfPage(target) : -1;
        if (index >= 0) {
            gotoSlideIndex(index);
        }
    }

    /** The shape's click (0) or mouse over (1) action, null when it has none. */
    private static CellAttribute getAction(ShapeObject shape, int kind) {
        if (shape == null) {
            return null;
        }
        return kind == 0 ? shape.getActionSetting() : shape.getExtraActionSetting();
    }

    /** Closes the show (a tap at the view's left edge); the listener is told it finished. */
    public void closeDialog() {
        stop();
    }

    /** Whether a tap on the slide is taken (clears the drawn ink): only while the show plays. */
    public boolean isTapEnabled() {
        return isActive();
    }

    // ---- the current slide's shapes (the effects' targets, TimelineCells)

    /** The shapes of the current slide. */
    @Override
    public ShapeObject[] getSlides() {
        SlideLayout slide = document.getPageAt(currentIndex);
        return slide != null ? slide.getCellElements() : null;
    }

    public ShapeObject[] getShapeArray() {
        return getSlides();
    }

    /** The index among getSlides of the shape with the given id (its kind), or -1. */
    @Override
    public int mapKeyCode(int shapeId) {
        ShapeObject[] shapes = getSlides();
        if (shapes != null) {
            for (int i = 0; i < shapes.length; i++) {
                if (shapes[i] != null && shapes[i].getKind() == shapeId) {
                    return i;
                }
            }
        }
        return -1;
    }

    /** Effects that start a new step although they follow the previous one (MergeRowObject.filterCells). */
    @Override
    public Hashtable<Integer, Integer> getStateMap() {
        return stateMap;
    }

    // ---- drawing

    /**
     * Draws the current slide, fitted into the view; with background, the rest of the view is
     * painted black first.
     */
    public void renderFrame(DecoratedGraphics g, boolean background) {
        android.graphics.Canvas canvas = g.getCanvas();
        if (background) {
            canvas.drawColor(android.graphics.Color.BLACK);
        }
        Bitmap image = getSlideImage();
        if (image != null) {
            Rectangle r = getHitBounds();
            canvas.drawBitmap(image, null, new Rect(r.x, r.y, r.x + r.width, r.y + r.height), imagePaint);
        }
        loading = false;
    }

    /**
     * The current slide drawn at its own size, at the current frame of its effects (kept until the
     * show moves to another slide, step or frame).
     */
    private Bitmap getSlideImage() {
        TimelineCells cells = getTimeline();
        int frame = Math.min(getStepFrame(), stepEnd);
        if (slideImage != null && slideImageIndex == currentIndex && slideImageStep == step
                && slideImageFrame == frame) {
            return slideImage;
        }
        Dimension page = document.getPageDimensionFitted();
        if (page.width <= 0 || page.height <= 0) {
            return null;
        }
        if (slideImage == null || slideImage.getWidth() != page.width || slideImage.getHeight() != page.height) {
            if (slideImage != null) {
                slideImage.recycle();
            }
            slideImage = Bitmap.createBitmap(page.width, page.height, Bitmap.Config.ARGB_8888);
        }
        slideImage.eraseColor(android.graphics.Color.WHITE);
        ShapeObject[] shapes = cells != null ? getSlides() : null;
        setAnimation(shapes, this);
        int result = PresentationUtil.drawPageInto(slideImage, document, currentIndex);
        setAnimation(shapes, null);
        clearFrameState();
        for (DecoratedGraphics g : frameGraphics) {
            g.dispose();
        }
        frameGraphics.clear();
        if (result != 0) {
            return null;
        }
        slideImageIndex = currentIndex;
        slideImageStep = step;
        slideImageFrame = frame;
        return slideImage;
    }

    private static void setAnimation(ShapeObject[] shapes, AnimaticFactory factory) {
        if (shapes != null) {
            for (ShapeObject shape : shapes) {
                if (shape != null) {
                    shape.setAnimation(factory);
                }
            }
        }
    }

    // ---- the effects (TimelineCells, AnimatedShape)

    /** The effects of the current slide, read when the show comes to it (null: no slide). */
    private TimelineCells getTimeline() {
        if (timelineIndex != currentIndex) {
            if (timeline != null) {
                timeline.clear();
            }
            timeline = null;
            step = 0;
            stepEnd = 0;
            timelineIndex = currentIndex;
            SlideLayout slide = document.getPageAt(currentIndex);
            if (slide != null) {
                timeline = new TimelineCells(slide, this, null, null, null, 1.0, 1.0, null, null, false, 0, 0);
            }
        }
        return timeline;
    }

    /**
     * Starts the next step: its effects are timed as loadRows times them (one after the previous,
     * loop 2, starts where the effects before it end; the others with them) and laid out on their
     * shapes in slide units.
     */
    private void playStep(TimelineCells cells) {
        Vector<AnimatedShape> effects = cells.getObjects();
        Vector<Integer> frames = cells.getFrameIndexes();
        SlideLayout slide = document.getPageAt(currentIndex);
        ShapeObject[] shapes = getSlides();
        Dimension page = document.getPageDimensionFitted();
        Rectangle pageRect = new Rectangle(0, 0, page.width, page.height);
        float startTime = 0.0F;
        float endTime = 0.0F;
        stepEnd = 0;
        for (int k = frames.get(step); k < frames.get(step + 1); k++) {
            AnimatedShape effect = effects.get(k);
            effect.prepare();
            if (effect.getLoop() == 2) {
                startTime = endTime;
            }
            effect.setOffset(startTime);
            effect.computeFrames(0, false, 0);
            int index = mapKeyCode(effect.getTimeShift());
            if (index >= 0 && shapes[index] != null) {
                ShapeObject shape = shapes[index];
                Rectangle bounds = new Rectangle((int) shape.getX(), (int) shape.getY(), (int) shape.getWidth(),
                        (int) shape.getHeight());
                effect.layout(bounds, bounds, pageRect, 1.0, 1.0, slide, shape, null, null, null, false);
            }
            endTime = Math.max(endTime, effect.computePosition());
            // effects that repeat without end (kinds 6 and 7) count with their first run
            int end = effect.getEndFrame() >= 1073741823 ? effect.getFrameEnd() : effect.getEndFrame();
            stepEnd = Math.max(stepEnd, end);
        }
        step++;
        stepStart = SystemClock.uptimeMillis();
    }

    /** The frame of the step that plays now (AnimatedShape.scale frames a second). */
    private int getStepFrame() {
        return step == 0 ? 0 : (int) ((SystemClock.uptimeMillis() - stepStart) * AnimatedShape.scale / 1000L);
    }

    /** Whether the effects of the last started step still play. */
    public boolean isAnimating() {
        return step > 0 && timelineIndex == currentIndex && getStepFrame() < stepEnd;
    }

    /**
     * The graphics the shape is drawn with at the current frame (ShapeObject.draw): null while the
     * shape is not on the slide (its entrance still to come, or its exit ended), a copy of old set
     * to the playing effect's frame, or old itself.
     */
    @Override
    public Graphics createTransition(ShapeObject obj, Graphics old, int type, double startX, double startY) {
        TimelineCells cells = timeline;
        clearFrameState();
        if (cells == null || timelineIndex != currentIndex) {
            return old;
        }
        Vector<AnimatedShape> effects = cells.getObjects();
        Vector<Integer> frames = cells.getFrameIndexes();
        int now = getStepFrame();
        AnimatedShape playing = null;
        boolean shown = true;
        boolean first = true;
        search:
        for (int f = 0; f < cells.getFrameCount(); f++) {
            for (int k = frames.get(f); k < frames.get(f + 1); k++) {
                AnimatedShape effect = effects.get(k);
                if (effect.getTimeShift() != obj.getKind()) {
                    continue;
                }
                boolean current = f == step - 1;
                if (f >= step || current && now < effect.getFrameStart()) {
                    // a shape that enters with its first effect is not there before it
                    if (first && effect.getType() == 0) {
                        shown = false;
                    }
                    break search;
                }
                first = false;
                if (current && now < effect.getFrameEnd()) {
                    playing = effect;
                    shown = true;
                } else {
                    // an ended exit takes the shape away, an ended entrance leaves it there
                    shown = effect.getType() != 2;
                }
            }
        }
        if (!shown) {
            return null;
        }
        if (playing == null || !(old instanceof DecoratedGraphics)) {
            return old;
        }
        DecoratedGraphics base = (DecoratedGraphics) old;
        DecoratedGraphics g = (DecoratedGraphics) base.create();
        g.attach(MainTool.getContext(), base.getCanvas(), new Paint());
        frameGraphics.add(g);
        currentFrame = now;
        inShapeDraw = true;
        playing.applyFrame(g, now, this);
        inShapeDraw = false;
        if (pathApplied) {
            g.translate(pathX, pathY);
        }
        if (rotationApplied) {
            g.rotate(Math.toRadians(rotation), anchorX, anchorY);
        }
        if (scaleApplied || stretchApplied) {
            g.translate(anchorX, anchorY);
            g.scale(scaleApplied ? scaleX : stretchX, scaleApplied ? scaleY : stretchY);
            g.translate(-anchorX, -anchorY);
        }
        if ((effectFlags & 0x10) != 0 && clipShape != null) {
            g.clip(clipShape);
        }
        return g;
    }

    /** Text lines are drawn with their shape's graphics (createTransition). */
    @Override
    public DecoratedGraphics createAnimatedFont(ShapeObject obj, TextRun text, DecoratedGraphics base, int type,
            float startX, float startY, float endAlpha) {
        return base;
    }

    /** Clears what applyFrame wrote for the shape drawn before (TextLayoutUtils reads the matrix). */
    private void clearFrameState() {
        pathApplied = false;
        pathX = 0.0;
        pathY = 0.0;
        pathFrame = 0;
        rotationApplied = false;
        rotation = 0.0F;
        scaleApplied = false;
        scaleX = 1.0F;
        scaleY = 1.0F;
        stretchApplied = false;
        alphaApplied = false;
        clipShape = null;
        outlineClip = null;
        effectFlags = 0;
        matrix = null;
    }
}
