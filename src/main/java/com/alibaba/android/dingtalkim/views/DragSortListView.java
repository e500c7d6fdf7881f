package com.alibaba.android.dingtalkim.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

/**
 * A list whose rows are put in another order by dragging: a drag starts on a row's drag handle
 * (setDragHandleViewId; without one, anywhere on the row), a floating picture of the row follows
 * the finger while it moves (made by the float view manager, when there is one), and on release
 * the DropListener is told the row's old and new place (positions among the adapter's own rows,
 * headers not counted).
 */
public class DragSortListView extends ListView {

    /** Told where a dragged row was let go. */
    public interface DropListener {
        void drop(int from, int to);
    }

    /**
     * Makes the floating view of a dragged row from the row's position, moves it with the finger
     * and lets it go when the drag ends.
     */
    public interface FloatViewManager {
        View onCreateFloatView(int position);

        void onDragFloatView(View floatView, Point position, Point touch);

        void onDestroyFloatView(View floatView);
    }

    private DropListener dropListener;
    private FloatViewManager floatViewManager;
    private int dragHandleId;
    private int dragFrom = INVALID_POSITION;
    private View floatView;
    private final Point floatPosition = new Point();
    private final Point touchPoint = new Point();

    public DragSortListView(Context context) {
        super(context);
    }

    public DragSortListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DragSortListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setDropListener(DropListener dropListener) {
        this.dropListener = dropListener;
    }

    /** The id of the view inside each row that starts a drag. */
    public void setDragHandleViewId(int dragHandleId) {
        this.dragHandleId = dragHandleId;
    }

    public void setFloatViewManager(FloatViewManager floatViewManager) {
        this.floatViewManager = floatViewManager;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN && startDrag((int) ev.getX(), (int) ev.getY())) {
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (dragFrom == INVALID_POSITION) {
            return super.onTouchEvent(ev);
        }
        int x = (int) ev.getX();
        int y = (int) ev.getY();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                moveFloatView(x, y);
                break;
            case MotionEvent.ACTION_UP:
                int to = dataPosition(pointToPosition(x, y));
                int from = dragFrom;
                stopDrag();
                if (to != INVALID_POSITION && to != from && dropListener != null) {
                    dropListener.drop(from, to);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                stopDrag();
                break;
            default:
                break;
        }
        return true;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (floatView != null) {
            canvas.save();
            canvas.translate(floatPosition.x, floatPosition.y);
            floatView.draw(canvas);
            canvas.restore();
        }
    }

    /** A drag starts on a row of the adapter, on its handle when the rows have one. */
    private boolean startDrag(int x, int y) {
        int listPosition = pointToPosition(x, y);
        int position = dataPosition(listPosition);
        if (position == INVALID_POSITION) {
            return false;
        }
        View row = getChildAt(listPosition - getFirstVisiblePosition());
        if (row == null) {
            return false;
        }
        if (dragHandleId != 0) {
            View handle = row.findViewById(dragHandleId);
            if (handle == null || !hit(handle, x, y)) {
                return false;
            }
        }
        dragFrom = position;
        if (floatViewManager != null) {
            floatView = floatViewManager.onCreateFloatView(position);
            if (floatView != null) {
                int width = row.getWidth();
                int height = row.getHeight();
                floatView.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
                floatView.layout(0, 0, width, height);
            }
        }
        moveFloatView(x, y);
        return true;
    }

    private void moveFloatView(int x, int y) {
        touchPoint.set(x, y);
        if (floatView != null) {
            floatPosition.set(0, y - floatView.getHeight() / 2);
            if (floatViewManager != null) {
                floatViewManager.onDragFloatView(floatView, floatPosition, touchPoint);
            }
            invalidate();
        }
    }

    private void stopDrag() {
        if (floatView != null && floatViewManager != null) {
            floatViewManager.onDestroyFloatView(floatView);
        }
        floatView = null;
        dragFrom = INVALID_POSITION;
        invalidate();
    }

    /** The place among the adapter's own rows of a list position; headers and footers have none. */
    private int dataPosition(int listPosition) {
        if (listPosition == INVALID_POSITION) {
            return INVALID_POSITION;
        }
        int position = listPosition - getHeaderViewsCount();
        int count = getCount() - getHeaderViewsCount() - getFooterViewsCount();
        return position >= 0 && position < count ? position : INVALID_POSITION;
    }

    private boolean hit(View handle, int x, int y) {
        Rect rect = new Rect();
        handle.getDrawingRect(rect);
        offsetDescendantRectToMyCoords(handle, rect);
        return rect.contains(x, y);
    }
}
