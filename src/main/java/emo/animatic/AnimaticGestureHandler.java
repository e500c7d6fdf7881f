/*
 * Turns touch gestures on the slide-show view into player actions. The constructor registers the
 * handler as the view's gesture listener. Flings go to the player as swipes. Single taps first
 * hit-test the shapes, then run the player's action, close its dialog near the left edge, or ask
 * the page timer to pause. Drawing lists (colors, shapes, sizes, a selection path) are emptied by
 * setPresentation and clearAndRefresh. clearState drops every reference, so the handler is not
 * usable afterwards.
 */
package emo.animatic;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.android.java.awt.Color;

import emo.draw.shape.ShapeObject;
import emo.pg.layout2.SlideLayout;

import java.util.ArrayList;

import unnamed.PathBuilder;
import unnamed.Shape2;

/**
 * 动画播放的触摸事件处理器
 */
public class AnimaticGestureHandler extends LayoutRefresher implements GestureDetector.OnDoubleTapListener, GestureDetector.OnGestureListener{

    protected AnimaticPlayer presenter;
    
    protected SlideLayout presentation;

    protected Color background;
    
    protected ArrayList<Color> colors;
    protected ArrayList<PathBuilder> shapes;
    protected ArrayList<Float> sizes;

    /**
     * Starts non-null; clearState sets it to null, after which setPresentation would fail on its
     * reset call.
     */
    protected PathBuilder selection = new PathBuilder();

    protected SlideShowView view;

    private boolean touchActive;

    /**
     * Region of the topmost shape hit by the last hitTest; it stays set until the next hit.
     */
    private Shape2 activeRegion;

    private int activeIndex;

    /**
     * Set at construction, so a tap within 100 ms of creating the handler does not pause the
     * timer.
     */
    private long lastTapTime = System.currentTimeMillis();

    public AnimaticGestureHandler(AnimaticPlayer presenter, SlideShowView target) {

        super ();
        this.view = target;
        this.presenter = presenter;
        // Registration happens here, so creating the handler is enough to receive gestures from
        // the view.
        this.view.setGestureListener(this);
    }

    /**
     * Records the hit in touchActive, activeRegion and activeIndex rather than returning it. The
     * shape array must line up index for index with the bounds array.
     */
    private void hitTest(SlideShowView v, int x, int y){
        int frontZ = -1;
        Shape2[] regions = this.presenter.getShapeBounds();
        if (regions == null){
            return;
        }
        if (this.presenter.isShapeTouchEnabled()){
            // Walks from the last region to the first and only considers shapes the player
            // currently shows.
            for (int i = regions.length - 1; i >= 0 ; i--){
                ShapeObject sobj = this.presenter.getShapeArray()[i];
                if (this.presenter.isShapeShown(sobj)){
                    int sx = this.presenter.getScrollX();
                    int sy = this.presenter.getScrollY();
                    // When the page is scrolled, a point outside the view bounds is skipped. The
                    // scroll offset is subtracted so the point is tested in unscrolled page
                    // coordinates.
                    if ((sx != 0 || sy != 0) && !this.presenter.getViewBounds().contains(x, y)){
                        continue;
                    }
                    if (regions[i] != null && regions[i].contains(x - sx, y - sy)){
                        touchActive = true;
                        activeRegion = regions[i];
                        activeIndex = sobj.getKind();
                        // When several shapes contain the point, the one with the larger index in
                        // its container wins. Example: the first hit is at array slot 4 with
                        // container index 5, and slot 2 has container index 7. Then 5 > 7 fails,
                        // so slot 2 becomes the front.
                        if (frontZ == -1){
                            frontZ = i;
                        } else {
                            //两个图形都命中时取层次靠上的那个
                            int iz = sobj.getContainer().indexOf(sobj);
                            ShapeObject sobj2 = this.presenter.getShapeArray()[frontZ];
                            int stz = sobj2.getContainer().indexOf(sobj2);
                            if (stz > iz){
                                activeRegion = regions[frontZ];
                                activeIndex = sobj2.getKind();
                            } else {
                                frontZ = i;
                            }
                        }
                    }
                }
            }
        }
    }
    
    @Override
    public void clearState() {
        if (shapes != null) {
            shapes.clear();
            shapes = null;
        }
        if (colors != null) {
            colors.clear();
            colors = null;
        }
        if (sizes != null) {
            sizes.clear();
            sizes = null;
        }
        
        background = null;
        selection = null;
    	presenter = null;
    	view = null;
    }
    
    /**
     * Needs selection to be non-null, so it must not be called after clearState.
     */
    protected void setPresentation (SlideLayout value) {
        presentation = value;
        if (colors != null) {
            colors.clear();
        }
        if (shapes != null) {
            shapes.clear();
        }
        if (sizes != null) {
            sizes.clear();
        }        
        selection.reset();
    }

    public void resetTracking(View view) {

        touchActive = false;
    }

    public void clearAndRefresh(boolean force) {
        if (shapes != null) {
            shapes.clear();
        }
        if (colors != null) {
            colors.clear();
        }
        if (sizes != null) {
            sizes.clear();
        }
        // Forcing also releases the presentation's caches, which requires setPresentation to have
        // run first.
        if (force) {
            this.presentation.releaseCaches ();
        }
    }

    public PathBuilder getSelection () {
        return selection;
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onDoubleTapEvent(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        // Returns true so the gesture is claimed from its first touch.
        return true;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
    		float velocityY) {
        if(presenter == null)
            return false;

        // Passes the raw screen coordinates of the fling's start and end points.
        presenter.onSwipe(e1.getRawX(), e1.getRawY(), e2.getRawX(), e2.getRawY());
        return true;
    }

    @Override
    public void onLongPress(MotionEvent e) {
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
                            float distanceY) {
    	return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {

    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        boolean isHandler = false;


        if (this.presenter == null) {
            return false;
        }

        touchActive = false;
        // Uses raw screen coordinates, while the left-edge check below uses view-local x.
        this.hitTest(null, (int)e.getRawX(), (int)e.getRawY());

        //检查touchable的图形
        int index = this.presenter.hitTest(0, (int)e.getRawX(), (int)e.getRawY());
        // Player hit results 1 and 3 trigger action 0; any other result falls through to the
        // left-edge and pause checks.
        if (index == 1 || index == 3) {
            this.presenter.performAction(0);
            isHandler = true;
        }else if(e.getX() < 100) {
            this.presenter.closeDialog();
            isHandler = true;
        }else {
            if(!this.presenter.isTapEnabled())
                return true;

            //距上次点击超过100毫秒才刷新
            if(System.currentTimeMillis() - lastTapTime > 100 && this.presenter.getPageView() != null) {
                // SlideTimer.setPaused(true) (first-commit, uncalled): with the timer's animator
                // running the stop is taken at its next tick, which moves the show on
                // (AnimaticPlayer.showFirst) and renders
                this.presenter.getPageView().controller.setPaused(true);
            }
            // Updated on every tap that reaches this branch, including throttled ones. Taps spaced
            // under 100 ms apart therefore keep postponing the pause.
            lastTapTime = System.currentTimeMillis();
            isHandler = true;
        }

        return isHandler;
    }

}
