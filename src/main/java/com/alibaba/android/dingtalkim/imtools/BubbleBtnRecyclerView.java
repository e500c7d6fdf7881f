/*
 * A horizontal RecyclerView that decides, for each touch gesture, whether its parent may take over
 * the touch stream. It blocks the parent on touch down. During moves that are mostly horizontal,
 * it keeps blocking while the list can still scroll toward its end. Otherwise, and when the
 * gesture ends, it lets the parent intercept again.
 */
package com.alibaba.android.dingtalkim.imtools;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class BubbleBtnRecyclerView extends RecyclerView{
    public BubbleBtnRecyclerView(Context context) {
        super(context);
        initLayout();
    }

    public BubbleBtnRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initLayout();
    }

    public BubbleBtnRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle){
        super(context,attrs,defStyle);
        initLayout();
    }

    private void initLayout(){
        LinearLayoutManager manager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        setLayoutManager(manager);
    }

    private float startX;
    private float startY;

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Blocking on touch down makes sure this view sees the following move events
                // before the parent can claim the gesture.
                getParent().requestDisallowInterceptTouchEvent(true);
                startX = ev.getX();
                startY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // A move of 40 px sideways and 10 px down counts as horizontal, while 10 sideways
                // and 40 down does not. canScrollHorizontally(1) checks only the direction toward
                // the list's end, so at the end even a horizontal drag goes to the parent.
                boolean tendToX = Math.abs(ev.getX() - startX) > Math.abs(ev.getY() - startY);
                boolean canMoveLeft = canScrollHorizontally(1);
                if (tendToX && canMoveLeft) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                } else {
                    getParent().requestDisallowInterceptTouchEvent(false);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                getParent().requestDisallowInterceptTouchEvent(false);
                break;
        }
        return super.dispatchTouchEvent(ev);
    }
}
