/*
 * Per-view mouse state kept by the mouse manager. It holds the current, start, end and last
 * points, a mode byte, a button, and the enabled, extended, marked and dragged flags, plus two
 * static flags shared by all instances. getState reaches the view's touch handler, and release
 * drops the points and the view.
 */
package emo.wp.input.mouse;

import com.android.java.awt.Point;

import emo.text.handler.WpEditView;
import emo.wp.action.TouchHandler;

public class MouseState
{
    /**
     * Static, so setSharedActive on any instance changes what isActive reports for all of them.
     */
    private static boolean sharedActive;
    private static boolean sharedFlag;
    private boolean hasDragged;
    private boolean marked;
    private Point mousePoint;
    private byte mode;
    private boolean enabled;
    private Point startPoint;
    private Point endPoint;
    private Point lastPoint;
    private boolean extended;
    private int button;
    private WpEditView view;
    
    public MouseState(final WpEditView view) {
        this.mousePoint = new Point();
        this.startPoint = new Point();
        this.endPoint = new Point();
        this.lastPoint = new Point();
        // A new state starts enabled, not extended, in mode 0, with button -1 and fresh empty
        // points.
        this.mode = 0;
        this.enabled = true;
        this.extended = false;
        this.button = -1;
        this.view = view;
    }
    
    public static boolean isActive() {
        return MouseState.sharedActive;
    }
    
    public int getButton() {
        return this.button;
    }
    
    public byte getMode() {
        return this.mode;
    }
    
    public Point getMousePoint() {
        return this.mousePoint;
    }
    
    public Point getStartPoint() {
        return this.startPoint;
    }
    
    /**
     * Null once release has run, or when the view has no view state; callers must check for it.
     */
    public TouchHandler getState() {
        if (this.view != null && this.view.getViewState() != null) {
            return this.view.getViewState().getTouchHandler();
        }
        return null;
    }
    
    public boolean hasMoved() {
        return this.hasDragged;
    }
    
    public boolean isEnabled() {
        return this.enabled;
    }
    
    public boolean isExtended() {
        return this.extended;
    }
    
    /**
     * Afterwards, getMousePoint, getStartPoint and getState all return null.
     */
    public void release() {
        this.mousePoint = null;
        this.view = null;
        this.startPoint = null;
        this.endPoint = null;
        this.lastPoint = null;
    }
    
    public void setEnabled(final boolean enabled) {
        this.enabled = enabled;
    }
    
    public void setExtended(final boolean extended) {
        this.extended = extended;
    }

    /**
     * Whether the pointer is being dragged (BaseMouseHandler sets it on a drag move and clears it
     * on release); hasMoved reads it.
     */
    public void setDragging(final boolean dragging) {
        this.hasDragged = dragging;
    }
    
    public void setMarked(final boolean marked) {
        this.marked = marked;
    }
    
    public void setMode(final byte mode) {
        this.mode = mode;
    }
    
    /**
     * Stores the caller's Point object itself, not a copy.
     */
    public void setMousePoint(final Point mousePoint) {
        this.mousePoint = mousePoint;
    }
    
    public void setSharedActive(final boolean sharedActive) {
        MouseState.sharedActive = sharedActive;
    }
    
    public void setSharedFlag(final boolean sharedFlag) {
        MouseState.sharedFlag = sharedFlag;
    }
    
    /**
     * Keeps the given Point itself. updateSelection passes the view's mouse point here, so later
     * changes to that object show through.
     */
    public void setStartPoint(final Point startPoint) {
        this.startPoint = startPoint;
    }
}
