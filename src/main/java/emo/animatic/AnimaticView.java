/*
 * Draws an animated slide show onto a SurfaceView through an AnimaticPlayer, with a SlideTimer as
 * the controller that drives the ticks. Surface callbacks keep surfaceReady current. The first
 * surface creation prepares the player and resumes the controller when auto play is on. Each
 * onTick either advances a page, redraws the current page, or shows the first page, and then calls
 * render. render locks the whole surface or only the clip shape's bounds, and can fill the
 * player's hit bounds in black or white while a key highlight is latched. release stops the
 * controller and timer and drops every reference.
 */
package emo.animatic;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.android.java.awt.Rectangle;
import com.android.java.awt.event.ActionEvent;

import emo.draw.shape.ObjectEditor;
import emo.draw.shape.ShapeObject;
import emo.ebeans.ETimer;
import emo.image.Picture;
import emo.main.MainTool;
import emo.pg.data.PresentationModel;
import emo.pg.layout2.Table;
import emo.text.font.DecoratedGraphics;

import unnamed.BitmapCanvas;
import unnamed.CaretListener;
import unnamed.Shape2;

public class AnimaticView extends SurfaceView implements SurfaceHolder.Callback {
    private SurfaceHolder surfaceHolder;
	/**
	 * Set true at the start of render and cleared again on every exit path, including the early
	 * returns.
	 */
	protected boolean busy = false;
    /**
     * Reused by render for partial locks; it is filled from shapeClip's bounds each time.
     */
    Rect dirtyRect = new Rect();
    long startTime = System.currentTimeMillis();

	private Paint highlightPaint = new Paint();
    private Rect bannerRect = new Rect(0, 0, 450, 60);
    private AnimaticPlayer projector;
    private ETimer timer;
    private ScaleListener refreshTask;
    private double scaleX;
    private double scaleY;
    private Table slideData;
    private boolean surfaceReady;
    /**
     * Created in the constructor with this view as its owner and set to null by release;
     * updateFrame and onTick do nothing while it is null or disposed.
     */
    protected SlideTimer controller;
    private boolean initialized;
    private Paint paint;
    private Rectangle bounds;
    private BitmapCanvas backImage;
    /**
     * -1 means no highlight key is latched; any key pressed while one is latched clears this and
     * highlightMode together.
     */
    private int keyState = -1;
    /**
     * -1 for no highlight, otherwise TOUCH_WHITE or TOUCH_BLACK, which render reads to pick the
     * fill colour.
     */
    private int highlightMode = -1;
    /**
     * When non-null, render locks only this shape's bounds; applyBackImage with a repaint resets
     * it so the whole surface is locked.
     */
    private Shape2 shapeClip;
    private int mode;

    /**
     * With mode 1, onTick asks the player to show the first page whenever the controller is active
     * but not running. The holder callback is registered here, so surfaceCreated can fire for this
     * view.
     */
    public AnimaticView(int mode,final  AnimaticPlayer projector) {
        super(MainTool.getContext());
        this.mode=mode;
        this.projector=projector;
        setDrawingCacheEnabled(false);
        controller = new SlideTimer(this);
        initHolder();
        paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
    }

    private void initHolder() {
        surfaceHolder = getHolder();
        surfaceHolder.addCallback(this);
    }

    /**
     * The first call creates the Rectangle and later calls overwrite that same object, so a
     * reference taken from getBounds sees later changes.
     */
    public void setViewBounds(int x,int y,int width,int height){
        if (bounds == null) {
            bounds = new Rectangle(x, y, width, height);
        }
        bounds.setBounds(x, y, width, height);
    }

    /**
     * With nothing latched, key code 30 latches black and 51 latches white, and either one
     * repaints at once. Any key while latched clears both fields but does not call render, so the
     * change shows only on the next render.
     */
    public void handleKeyEvent(int keyCode, KeyEvent event) {
        boolean needRepaint = false;
        if (keyState == -1) {
            if (keyCode == 30) {
                keyState = keyCode;
                highlightMode = AnimaticView.TOUCH_BLACK;
                needRepaint = true;
            }
            if (keyCode == 51) {
                keyState = keyCode;
                highlightMode = AnimaticView.TOUCH_WHITE;
                needRepaint = true;
            }
        } else {
            keyState = -1;
            highlightMode = -1;
        }

        if (needRepaint) {
            render();
        }
    }
    /**
     * With needRepaint the clip is cleared first, so render locks and redraws the full surface.
     */
    public void applyBackImage(BitmapCanvas backImage, boolean needRepaint) {
        this.backImage = backImage;
        if (needRepaint) {
            shapeClip = null;
            render();
        }
    }
    public void onPageChanged(Table page, double offsetX, double offsetY) {}
    public boolean isReady() {
        return surfaceReady;
    }
    /**
     * Nothing is drawn unless backImage is set and the player's fixedLayout is false; otherwise
     * canvas stays null and nothing is posted.
     */
    protected void render() {
        if (!surfaceReady || projector == null || projector.isStopped()) {
            return;
        }
        busy = true;
        int state2;
        Canvas canvas = null;
        if (projector != null) {
            state2 = projector.getState();
            // Player state 4 skips drawing; busy is reset here because this return bypasses the
            // reset at the end.
            if (state2 == 4) {
                busy = false;
                return;
            }
            if (backImage != null && !projector.fixedLayout) {
                if (shapeClip == null) {
                    canvas = surfaceHolder.lockCanvas();//返回绘图的Canvas对象
                } else {
                    Rectangle clipShape = shapeClip.getBounds();
                    // Rectangle holds x, y, width and height, while Rect wants left, top, right
                    // and bottom; x=10, y=20, w=100, h=50 becomes (10, 20, 110, 70).
                    dirtyRect.set(clipShape.x,clipShape.y,clipShape.x+clipShape.width,clipShape.y+clipShape.height);
                    canvas = surfaceHolder.lockCanvas(dirtyRect);
                }
                // A null canvas means no lock was taken, so there is nothing to unlock or post.
                if (canvas == null) {
                    busy = false;
                    return;
                }

                if (highlightMode == -1) {
                    if (backImage.getBitmap() != null) {
                    }
                } else if (highlightMode == TOUCH_WHITE) {
                    // highlightPaint keeps Paint's default fill style, so the whole hit rectangle
                    // is covered.
                    highlightPaint.setColor(Color.WHITE);
                    Rectangle dest = projector.getHitBounds();
                    canvas.drawRect(dest.x, dest.y, (dest.x + dest.width), (dest.y + dest.height), highlightPaint);
                } else if (highlightMode == TOUCH_BLACK) {
                    highlightPaint.setColor(Color.BLACK);
                    Rectangle dest = projector.getHitBounds();
                    canvas.drawRect(dest.x, dest.y, (dest.x + dest.width), (dest.y + dest.height), highlightPaint);
                }
            }
        }
        // Each successful lock is paired here with unlockCanvasAndPost, which shows the frame.
        if (canvas != null) {
            drawFrame(canvas);
            surfaceHolder.unlockCanvasAndPost(canvas);
        }
        busy = false;
    }
    public static final int TOUCH_WHITE = 0;
    public static final int TOUCH_BLACK = 1;
    /**
     * Clamps the player to its current index before rendering; save and restore keep the player's
     * canvas changes out of drawFrame.
     */
    public void drawCurrentPage() {
        Canvas canvas = surfaceHolder.lockCanvas();
        if (canvas == null) {
            busy = false;
            return;
        }
        canvas.save();
        DecoratedGraphics dg = (DecoratedGraphics) DecoratedGraphics.create3(getContext(), canvas);
        projector.clampPosition(projector.getCurrentIndex());
        projector.renderFrame(dg, true);
        canvas.restore();
        drawFrame(canvas);
        surfaceHolder.unlockCanvasAndPost(canvas);
    }

    /****
     *绘制幻灯片
     */
    protected void updateFrame() {
        if (controller == null || controller.disposed) {
            return;
        }
        drawPage();
    }

    /**
     * Same drawing sequence as drawCurrentPage, but without clampPosition, so the player renders
     * from wherever it currently is.
     */
    public void drawPage() {
        Canvas canvas = surfaceHolder.lockCanvas();
        if (canvas == null) {
            busy = false;
            return;
        }
        canvas.save();
        DecoratedGraphics dg = (DecoratedGraphics) DecoratedGraphics.create3(getContext(), canvas);
        projector.renderFrame(dg, true);
        canvas.restore();
        drawFrame(canvas);
        surfaceHolder.unlockCanvasAndPost(canvas);
    }

    // Overlay hook on the locked canvas; draws nothing at present.
    private void drawFrame(Canvas canvas) {
    }

    /**
     * While the controller is neither idle nor finished and is running, a paused player with
     * animation state 0 is stopped and moved to the next page. Any other running case redraws the
     * current page and returns without render.
     */
    protected void onTick() {
        if (controller == null || controller.disposed) {
            return;
        }
        if (!controller.isIdle() && !controller.isFinishedState()) {
            if (controller.isRunning()) {
                if (projector.paused&&projector.getAnimationState()==0) {
                    if(projector!=null) {
                        projector.stop2();
                    }
                    nextPage();
                } else {
                    drawCurrentPage();
                    return;
                }
            } else if (mode == 1) {
                projector.showFirst();
            }
        }
        render();
    }
    /**
     * Moves the player to index + 1 through clampPosition and draws that page at once.
     */
    private void nextPage() {
        int slideIndex=projector.getCurrentIndex();
        projector.clampPosition(slideIndex+1);
        drawCurrentPage();
    }

    /**
     * The controller is reset before it is disposed. Once projector is null, render returns at its
     * first check.
     */
    public void release() {
        if (controller != null) {
            controller.reset();
            controller.dispose();
            controller = null;
        }
        if(timer!=null){
            timer.stop();
            refreshTask=null;
            timer=null;
        }
        if (backImage != null) {
            backImage.flush();
            backImage = null;
        }

        projector = null;
        slideData = null;
        shapeClip = null;
        surfaceHolder=null;
        dirtyRect=null;
    }

    public BitmapCanvas getBackImage() {
        return backImage;
    }
    public Rectangle getBounds() {
        return bounds;
    }

    public AnimaticPlayer getProjector() {
        return projector;
    }
    public SurfaceHolder getmHolder(){
        return surfaceHolder;
    }

    /**
     * Always repaints, so the clip is cleared and the full surface is redrawn.
     */
    public void setBackImage(BitmapCanvas bitmapCanvas){
        applyBackImage(bitmapCanvas,true);
    }
    public void setShpeClip(Shape2 bounds) {
        this.shapeClip = bounds;
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {}

    /**
     * On the first creation the player is prepared and auto play starts the controller; on any
     * later recreation of the surface only render runs.
     */
    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceReady = true;
        if (!initialized) {
            if (projector != null) {
                projector.prepare();
            }
            initialized = true;
            if (projector.isAutoPlay()) {
                controller.resume();
            }
        } else {
            render();
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Clearing the flag makes render return before it tries to lock a surface that no longer
        // exists.
        surfaceReady = false;
    }

    /**
     * Timer task that, while the controller is not running, gives every picture on the slide the
     * view's scale and its own shape size, then loads its image.
     */
    class ScaleListener implements CaretListener {
        AnimaticView owner;

        @Override
        public void actionPerformed(ActionEvent evt) {
            if (owner.controller == null || owner.controller.isRunning()) {
                return;
            }
            ShapeObject[] shapes = owner.slideData.getCellElements();
            PresentationModel doc2 = owner.projector.getDocument3();
            if (shapes != null && doc2 != null) {
                for (int i = 0, n = shapes.length; i < n; i++) {
                    int shapetype=shapes[i].getModeValue();
                    // picture shape codes
                    if(shapetype==0||shapetype==17||shapetype==14) {
                        ObjectEditor e = shapes[i].getContent();
                        if (e instanceof Picture) {
                            Picture pic = (Picture) e;
                            pic.setWHScale(owner.scaleX, owner.scaleY);
                            pic.setViewDimension((float) 0, (float) 0, shapes[i].getWidth(), shapes[i].getHeight());
                            pic.setColorMode(0);
                            pic.getImage();//加载图片
                        }
                    }else if(shapes[i].isTypeTwentyTwo()){
                        ShapeObject[] children=shapes[i].getChildShapes();
                        if(children!=null){
                            for (int j = 0,k=children.length; j < k; j++) {
                                int type=children[j].getModeValue();
                                if(type==0||type==17||type==14){
                                    ObjectEditor e1 = children[j].getContent();
                                    if (e1 instanceof Picture) {
                                        Picture pic1 = (Picture) e1;
                                        pic1.setWHScale(owner.scaleX, owner.scaleY);
                                        pic1.setViewDimension((float) 0, (float) 0, children[j].getWidth(), children[j].getHeight());
                                        pic1.setColorMode(0);
                                        pic1.getImage();
                                    }
                                }
                            }
                        }
                    }
                }

            }
            // Stopping the timer after one pass means the preload runs once per timer start.
            if (owner.timer != null) {
                owner.timer.stop();
            }
        }
    }
}
