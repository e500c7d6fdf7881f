/*
 * Draws a vertical index strip of letters, by default a star, A to Z and #, giving each letter an
 * equal slice of the view height. It reports the letter under the finger as the finger moves.
 * dispatchTouchEvent maps the touch y to an index, stores it in choose and calls invalidate.
 * onDraw then paints that letter in the selected color and bold, and fills the background only
 * while touching is true. Lifting or cancelling clears both, so the strip returns to its plain
 * look. The setters only store values and do not redraw by themselves.
 */
package com.alibaba.android.dingtalkbase.widgets.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import unnamed.ResourceIds14.DimenIds;

public class LetterListView extends View {
    private String[] letters = {"☆", "A", "B", "C", "D", "E", "F", "G", "H",
            "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U",
            "V", "W", "X", "Y", "Z", "#"};
    private float textSize;
    private int bgColor;
    private OnLetterChangedListener listener;
    /**
     * Index of the highlighted letter, where -1 means none. Since -1 never equals a valid index,
     * the first touch always counts as a change.
     */
    private int choose = -1;
    private Paint paint;
    /**
     * True between ACTION_DOWN and ACTION_UP or ACTION_CANCEL; it decides whether the background
     * is drawn.
     */
    private boolean touching;
    private Drawable bgDrawable;

    private int letterColor;
    private int letterSelectedColor;

    private static final int defaultBgColor = Color.parseColor("#40000000");
    private static final int defaultLetterColor = Color.parseColor("#999999");
    private static final int defaultSelectedLetterColor = Color.parseColor("#3399ff");

    public LetterListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        initPaint();
    }

    public LetterListView(Context context) {
        this(context, null);
    }

    public LetterListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void initPaint() {
        bgColor = defaultBgColor;
        letterColor = defaultLetterColor;
        letterSelectedColor = defaultSelectedLetterColor;
        paint = new Paint();
        // The default text size comes from a dimension resource in pixels. setPaintSize replaces
        // it with a raw pixel value.
        textSize = getContext().getResources().getDimensionPixelSize(DimenIds.text_size_14);
    }

    /**
     * Same effect as setLetters: both replace the array used for drawing and hit testing. Changing
     * it mid-touch changes which letter an index maps to.
     */
    public void setRightArrays(String[] letters) {
        this.letters = letters;
    }

    public void setLetters(String[] letters) {
        this.letters = letters;
    }

    public void setPaintSize(float textSize) {
        this.textSize = textSize;
    }

    public void setBgDrawable(Drawable drawable) {
        this.bgDrawable = drawable;
    }

    public void setBgColor(int bgColor) {
        this.bgColor = bgColor;
    }

    public void setLetterColor(int letterColor) {
        this.letterColor = letterColor;
    }

    public void setLetterSelectedColor(int letterSelectedColor) {
        this.letterSelectedColor = letterSelectedColor;
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // 触摸时绘制背景.
        final int height = getHeight();
        final int width = getWidth();
        if (touching) {
            // A set drawable takes precedence over bgColor and is stretched to the full view
            // bounds.
            if (null != bgDrawable) {
                bgDrawable.setBounds(0, 0, width, height);
                bgDrawable.draw(canvas);
            } else {
                canvas.drawColor(bgColor);
            }
        }
        // An empty array would make the slice height below a division by zero, so nothing further
        // is drawn.
        if (letters.length == 0) {
            return;
        }
        // Integer division: a height of 560 with 28 letters gives 20 px slices. Any leftover
        // pixels stay empty at the bottom.
        int singleHeight = height / letters.length;// 获取每一个字母的高度

        for (int i = 0; i < letters.length; i++) {
            paint.setAntiAlias(true);
            paint.setTextSize(textSize);

            // 选中的状态
            if (i == choose) {
                paint.setColor(letterSelectedColor);
                paint.setFakeBoldText(true);
            } else {
                paint.setColor(letterColor);
            }
            // x坐标等于中间-字符串宽度的一半.
            float xPos = width / 2 - paint.measureText(letters[i]) / 2f;
            // y坐标
            float yPos = singleHeight * i + singleHeight * 37 / 40;
            // The baseline sits 37/40 of the way into the slice, computed in integer math: for a
            // 20 px slice, letter 3 is drawn at 60 + 740/40 = 78. xPos centers the measured text
            // width.
            canvas.drawText(letters[i], xPos, yPos, paint);
            // Reset clears the bold flag and the color so the selected style does not carry over
            // to the next letter. This is why anti-alias and text size are set again on each pass.
            paint.reset();// 重置画笔
        }

    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        final int action = event.getAction();
        final float y = event.getY();// 点击y坐标
        final int oldChoose = choose;
        final OnLetterChangedListener listener = this.listener;
        // The share of the height times the letter count gives the index: y = 100 in a 560 px view
        // with 28 letters gives (int)(100/560*28) = 5, the letter E. Touches far enough past
        // either edge give an index outside the array, which the checks below ignore. Because the
        // cast truncates toward zero, a y just above the top still maps to 0.
        final int c = (int) (y / getHeight() * letters.length);// 点击y坐标所占总高度的比例*字母数组的长度就等于点击的字母索引.

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                touching = true;
                // The selection and redraw change only when a listener is set. The listener fires
                // only when the index differs from the last one, so sliding within one letter
                // reports it once.
                if (oldChoose != c && listener != null) {
                    if (c >= 0 && c < letters.length) {
                        listener.onTouchingLetterChanged(letters[c]);
                        choose = c;
                        invalidate();
                    }
                }

                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Up or cancel ends the touch: the background goes away and the highlight is
                // cleared without notifying the listener.
                touching = false;
                choose = -1;
                invalidate();
                break;
            case MotionEvent.ACTION_MOVE:
                if (oldChoose != c && listener != null) {
                    if (c >= 0 && c < letters.length) {
                        listener.onTouchingLetterChanged(letters[c]);
                        choose = c;
                        invalidate();
                    }
                }

                break;
            default:
                break;
        }
        // Returning true claims the whole gesture, so this view keeps receiving the MOVE and UP
        // events.
        return true;
    }

    public void setOnTouchingLetterChangedListener(
            OnLetterChangedListener onLetterChangedListener) {
        this.listener = onLetterChangedListener;
    }

    public interface OnLetterChangedListener {
        void onTouchingLetterChanged(String s);
    }
}
