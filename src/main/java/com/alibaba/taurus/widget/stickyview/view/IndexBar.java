/*
 * Draws the letters A to Z in a vertical strip of 26 equal rows and turns touches into letter
 * choices. onSizeChanged sets the row height, and onDraw places each letter in its row and colors
 * the selected one. onTouchEvent maps the finger's y to a row, reports a newly entered letter to
 * the listener and redraws. Releasing or cancelling clears both the selection and the pressed
 * background.
 */
package com.alibaba.taurus.widget.stickyview.view;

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

import unnamed.ResourceIds.ColorIds;
import unnamed.ResourceIds.DrawableIds;
import unnamed.ResourceIds.StyleableIds;

public class IndexBar extends View {

    private String[] letters = {
            "A", "B", "C", "D", "E", "F", "G", "H", "I",
            "J", "K", "L", "M", "N", "O", "P", "Q", "R",
            "S", "T", "U", "V", "W", "X", "Y", "Z"};
    private Paint paint;
    private float letterHeight;
    private int viewWidth;
    /**
     * Read from the IndexBar_letter_size attribute with 30 pixels as the default; initPaint copies
     * it into the paint once.
     */
    private float letterSize;
    /**
     * A value of -1 means no letter is highlighted; it can also hold an out-of-range row after a
     * touch past either end.
     */
    private int selectedIndex = -1;
    private int currentIndex;
    private Context context;
    private OnLetterChangedListener listener;

    public IndexBar(Context context) {
        super(context);
        this.context = context;
        initPaint();
    }

    public IndexBar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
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
        TypedArray typedArray = context.obtainStyledAttributes(attrs, StyleableIds.IndexBar);
        letterSize = typedArray.getDimension(StyleableIds.IndexBar_letter_size, 30);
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
        viewWidth = this.getMeasuredWidth();
        Log.e("tag", viewWidth + "xxx");
        // Divides by 26, matching the letter count, so a 520-pixel-high bar gives 20-pixel rows.
        letterHeight = this.getMeasuredHeight() * 1.0F / 26;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        /**
         * 绘制水平居中，但是需要将x坐标放在中心线上
         */
        float x = viewWidth / 2;
        for (int i = 0; i < letters.length; i++) {
            // The baseline below uses this height: with 20-pixel rows and a 14-pixel letter, row 2
            // gets 10 + 7 + 40 = 57, which centers the glyph in its row.
            float letterH = measureTextHeight(letters[i]);
            /**
             * y坐标在文字的基线上
             */
            float y = letterHeight / 2 + letterH / 2 + i * letterHeight;
            paint.setColor(selectedIndex == i ? context.getResources().getColor(ColorIds.color_index_selected) : Color.BLACK);
            canvas.drawText(letters[i], x, y, paint);
        }
    }

    /**
     * 测量字母的高度
     *
     * @return 字母的高度
     */
    private float measureTextHeight(String str) {
        Rect rect = new Rect();
        paint.getTextBounds(str, 0, str.length(), rect);
        return rect.height();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                /**
                 *  手指抬起时，隐藏背景颜色
                 */
                IndexBar.this.setBackgroundColor(Color.TRANSPARENT);
                selectedIndex = -1;
                break;
            case MotionEvent.ACTION_DOWN:
                /**
                 * 按下侧边栏后，更改背景
                 */
                IndexBar.this.setBackground(context.getResources().getDrawable(DrawableIds.user_index_selected_bg));
            // ACTION_DOWN has no break, so a press also runs the move logic and selects the letter
            // under the finger at once.
            case MotionEvent.ACTION_MOVE:
                // The int cast below truncates toward zero: with 20-pixel rows, y = 45 gives row 2
                // ("C"), y = -5 gives row 0 ("A"), and y = 530 gives 26, which matches no letter.
                float y = event.getY();
                /**
                 * 获取当前位置所在的字母索引
                 */
                currentIndex = (int) (y / letterHeight);
                if (currentIndex >= 0 && currentIndex < letters.length) {
                    // Fires only when the row differs from the last one, so moving within one
                    // letter reports it once.
                    if (selectedIndex != currentIndex && listener != null) {
                        /**
                         * 回调接口的方法
                         */
                        listener.onLetterChanged(letters[currentIndex]);
                    }
                }
                // Stored even when out of range, so sliding back onto a letter reports it again.
                selectedIndex = currentIndex;
                break;
            default:
                break;
        }
        invalidate();
        // Returning true keeps this view receiving the rest of the gesture after ACTION_DOWN.
        return true;
    }

    public void setonTouchListener(OnLetterChangedListener listener) {
        this.listener = listener;
    }

    public interface OnLetterChangedListener {
        void onLetterChanged(String letter);
    }

}
