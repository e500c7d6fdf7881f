/*
 * Draws the letters "#" and A–Z in a vertical strip of equal slots and turns the finger's vertical
 * position into a letter index. Touch handling keeps the chosen index, which onDraw highlights,
 * and reports each change and the release to a single listener. The index goes back to -1 when the
 * touch ends, which clears the highlight.
 */
package com.alibaba.taurus.im.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import unnamed.AppResources5;

public class SideBar extends View {
    private OnTouchingLetterChangedListener listener;
    public static String[] letters = {"#", "A", "B", "C", "D", "E", "F", "G", "H",
            "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S",
            "T", "U", "V", "W", "X", "Y", "Z"};
    private Paint paint = new Paint();
    private boolean touching;
    /**
     * Index into letters of the highlighted slot, or -1 when none is chosen.
     */
    private int chosenIndex = -1;
    //字体颜色
    private int textColor;
    //字体大小
    private float textSize;

    public SideBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);
    }

    public SideBar(Context context) {
        this(context, null);
        initAttributes(context, null);
    }

    public SideBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        initAttributes(context, attrs);
    }

    private void initAttributes(Context context, AttributeSet attrs) {
        // When the attributes are absent, the highlight color defaults to black and the text size
        // to 50 pixels.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, AppResources5.styleable.SideBar);
        this.textColor = typedArray.getColor(AppResources5.styleable.SideBar_bar_text_color, Color.BLACK);
        this.textSize = typedArray.getDimensionPixelSize(AppResources5.styleable.SideBar_bar_text_size, 50);
        typedArray.recycle();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        //重绘时 若不为点击状态 则设置默认背景
        if (!touching) {
            setBackgroundColor(Color.TRANSPARENT);
        }
        //获得该视图的高度 按照分类前缀的数量进行等分
        int height = getHeight();
        //获得该视图的宽度
        int width = getWidth();
        //获取每一个分类前缀的高度
        int singleHeight = height / letters.length;

        // Slot height uses integer division, so on a 540-pixel view each of the 27 slots is 20
        // pixels and letter i sits on baseline (i + 1) * 20; any leftover pixels stay empty at the
        // bottom.
        for (int i = 0; i < letters.length; i++) {
            paint.setColor(Color.BLACK);
            paint.setAntiAlias(true); //开启抗锯齿
            paint.setTextSize(this.textSize);
            //判断当前选项是否被选中 设置高亮
            if (i == chosenIndex) {
                // Only the chosen letter uses the configured color, drawn in fake bold; all others
                // are black.
                paint.setColor(this.textColor);
                paint.setFakeBoldText(true);
            }
            //计算出字体宽度 （宽度的二分之一 - 字体的宽度的二分之一）为x 使字体居中
            float x = width / 2 - paint.measureText(letters[i]) / 2;
            //绘制y （i * 每一个字母的高度 + 当前字母的高度）
            float y = i * singleHeight + singleHeight;
            // The paint is reset after each letter so the highlight color and bold setting never
            // carry over to the next one.
            canvas.drawText(letters[i], x, y, paint);
            //重置画笔
            paint.reset();


        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        //获取当前按下的坐标
        final int action = event.getAction();
        final float y = event.getY();
        final int oldChoose = chosenIndex;
        final OnTouchingLetterChangedListener listener = this.listener;
        // Maps the touch to a slot by proportion: on a 540-pixel view, y = 100 gives (int)(100 /
        // 540 * 27) = 5, the letter "E". Touches below the view give 27 or more and fail the range
        // checks, while small negative values truncate to 0.
        final int c = (int) (y / getHeight() * letters.length);
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                touching = true;
                // The index changes only when a listener is set, so without one nothing is
                // highlighted; repeated hits on the same slot fire no callback.
                if (oldChoose != c && listener != null && c > -1 && c < letters.length) {
                    listener.onLetterChanged(letters[c]);
                    chosenIndex = c;
                    invalidate();
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // Both release and cancel clear the choice and notify the listener, so the
                // listener hears the end of every touch.
                touching = false;
                chosenIndex = -1;
                if (listener != null) {
                    listener.onTouchingLetterReleased();
                }
                invalidate();
                break;
            case MotionEvent.ACTION_MOVE:
                if (oldChoose != c && listener != null && c > -1 && c < letters.length) {
                    listener.onLetterChanged(letters[c]);
                    chosenIndex = c;
                    invalidate();
                }
                break;
        }
        // Every event is consumed, which keeps the gesture's later MOVE and UP events coming to
        // this view.
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }

    public void setOnTouchingLetterChangedListener(
            OnTouchingLetterChangedListener onChooseLetterChangedListener) {
        this.listener = onChooseLetterChangedListener;
    }

    /**
     * 接口回调
     */
    public interface OnTouchingLetterChangedListener {

        void onTouchingLetterReleased();

        void onLetterChanged(String s);
    }
}
