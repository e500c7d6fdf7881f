/*
 * Draws a vertical strip of the letters A to Z and reports which letter a finger is over.
 * onSizeChanged splits the view height into one equal row per letter. onDraw centres each letter
 * in its row and colours the selected one. onTouchEvent turns the touch y position into a row
 * index, tells the listener when the row changes, and swaps the background while a touch lasts.
 * Touch handling and drawing share selectedIndex, which goes back to -1 when the touch ends.
 */
package com.alibaba.taurus.user.kit.widget.stickyview.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import unnamed.AppResources7;

public class IndexBar extends View {
    private String[] letters = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};
    private Paint paint;
    private float letterSize;/*字体大小*/
    private float itemHeight;/*每个字体的高度*/
    private int width;/*控件的宽度*/
    private int selectedIndex = -1;/*选中的位置*/
    private Context context;
    private OnTouchLetterListener touchListener;
    private int touchedIndex;

    public IndexBar(Context context) {
        super(context);
        this.context = context;
        initPaint();
    }

    public IndexBar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // Runs before initPaint because initPaint copies letterSize into the paint's text size.
        readAttributes(attrs);
        initPaint();
    }

    public IndexBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        readAttributes(attrs);
        initPaint();
    }

    private void readAttributes(AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, AppResources7.styleable.IndexBar);
        // getDimension returns pixels; 30 is used when the layout gives no letter_size.
        letterSize = typedArray.getDimension(AppResources7.styleable.IndexBar_letter_size, 30);
        typedArray.recycle();
    }

    private void initPaint() {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.BLACK);
        paint.setTextSize(letterSize);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        width = getMeasuredWidth();
        Log.e("tag",width+"xxx");
        // Example: a measured height of 520 gives rows of 520 / 26 = 20 pixels each.
        itemHeight = getMeasuredHeight() * 1.0f / letters.length;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // width / 2 is integer division, so a width of 41 gives x = 20.0, the centre point for
        // centre-aligned text.
        float x = width / 2;
        for (int i = 0; i < letters.length; i++) {
            float textHeight = measureTextHeight(letters[i]);
            // y is a text baseline: row i = 2 with itemHeight 20 and a 14-pixel glyph gives 10 + 7
            // + 40 = 57, which puts the glyph's middle at the row's middle.
            float y = itemHeight / 2 + textHeight / 2 + i * itemHeight;
            paint.setColor(selectedIndex == i ? context.getResources().getColor(AppResources7.color.color_index_selected) : Color.BLACK);
            canvas.drawText(letters[i], x, y, paint);
        }

    }

    private float measureTextHeight(String text) {
        Rect rect = new Rect();
        paint.getTextBounds(text, 0, text.length(), rect);
        return rect.height();
    }

    /*实现滑动的扩展点：处理点击字母出现对应的列表项标*/
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float contentY;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // No break here: a press falls through to the move case, so the pressed row is
                // selected at once.
                setBackground(context.getResources().getDrawable(AppResources7.drawable.user_index_selected_bg));
            case MotionEvent.ACTION_MOVE:
                contentY = event.getY();
                // Example: y = 57 with 20-pixel rows gives row 2, letter C; the cast truncates
                // toward zero, so a y just above the top such as -5 also gives row 0.
                touchedIndex = (int) (contentY / itemHeight);
                // The listener fires only for an in-range row that differs from the current one,
                // so moving within one letter reports it once.
                if (touchedIndex >= 0 && touchedIndex < letters.length && selectedIndex != touchedIndex) {
                    if (touchListener != null)
                        touchListener.onTouchingLetter(letters[touchedIndex]);
                }
                // Stored even when out of range, so a finger below the last row leaves no letter
                // highlighted.
                selectedIndex = touchedIndex;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                setBackgroundColor(Color.TRANSPARENT);
                selectedIndex = -1;
                break;
            default:
        }
        invalidate();
        // Returning true keeps the move and up events of this gesture coming to this view.
        return true;
    }

    public void setonTouchListener(OnTouchLetterListener listener) {
        touchListener = listener;
    }

    public interface OnTouchLetterListener {
        void onTouchingLetter(String s);
    }

}
