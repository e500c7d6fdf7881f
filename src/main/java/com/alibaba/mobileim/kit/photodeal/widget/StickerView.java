package com.alibaba.mobileim.kit.photodeal.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import unnamed.LineListener;
import unnamed.TextActionCallback;
import unnamed.TextActionListener;
import unnamed.TextInput;
import unnamed.TextOnPathCommand;
import unnamed.TextPredicate;
import unnamed.TextSticker;
import unnamed.TouchListener;

/**
 * The text stickers of the photo editor's text mode. A tap on an empty place adds a sticker and
 * opens the text input (EditTextActionLayout) for it, a tap on a sticker edits its text again; a
 * sticker is dragged by its frame, turned and sized by its rotate handle and removed by its delete
 * handle. When text mode ends the stickers' texts are committed into the picture (commitTexts).
 */
public class StickerView extends View implements LineListener, TouchListener, TextPredicate,
        TextActionListener, ColorPickBox.ColorPickListener {

    /** The picture's rectangle on the screen (ActionImageView). */
    public interface RotateRectQuery {
        RectF getRealCurrentRotateRectF();
    }

    private static final int TOUCH_NONE = 0;
    private static final int TOUCH_MOVE = 1;
    private static final int TOUCH_ROTATE = 2;

    private final List<TextSticker> stickers = new ArrayList<TextSticker>();
    private TextSticker editing;
    private TextActionCallback textsControlListener;
    private TextInput beginAddTextListener;
    private RotateRectQuery currentRotateRectQuery;
    private int textColor = Color.WHITE;
    private int touchMode = TOUCH_NONE;
    private TextSticker touched;
    private float downX;
    private float downY;
    private float lastX;
    private float lastY;

    public StickerView(Context context) {
        super(context);
    }

    public StickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StickerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setmTextsControlListener(TextActionCallback listener) {
        this.textsControlListener = listener;
    }

    public void setmBeginAddTextListener(TextInput listener) {
        this.beginAddTextListener = listener;
    }

    public void setmCurrentRotateRectQuery(RotateRectQuery query) {
        this.currentRotateRectQuery = query;
    }

    /** Whether a sticker still holds this text (it is not part of the picture yet). */
    @Override
    public boolean accepts(TextOnPathCommand textAction) {
        for (TextSticker sticker : stickers) {
            if (sticker.getTextAction() == textAction) {
                return true;
            }
        }
        return false;
    }

    /** A text handed back from the picture becomes a sticker again. */
    @Override
    public void onChanged(TextOnPathCommand textAction) {
        if (!accepts(textAction)) {
            TextSticker sticker = new TextSticker(getContext(), textAction);
            sticker.setInitialBounds(null, this);
            stickers.add(sticker);
            invalidate();
        }
    }

    /** The text typed for the sticker being edited (lines split at new lines), in the given colour. */
    @Override
    public void onLineSelected(String line, int color) {
        TextSticker sticker = editing;
        editing = null;
        if (sticker == null) {
            return;
        }
        if (TextUtils.isEmpty(line == null ? null : line.trim())) {
            stickers.remove(sticker);
        } else {
            sticker.getTextAction().color = color;
            sticker.setTexts(Arrays.asList(line.split("\n")));
        }
        invalidate();
    }

    @Override
    public void onColorPicked(int color) {
        textColor = color;
        if (editing != null) {
            editing.getTextAction().color = color;
            invalidate();
        }
    }

    /** The picture was dragged: the stickers go with it. */
    @Override
    public void onMove(float dx, float dy) {
        for (TextSticker sticker : stickers) {
            sticker.translate(dx, dy);
        }
        invalidate();
    }

    /** The picture was turned or cropped: stickers left outside it come back to its centre. */
    @Override
    public void onBoundsChanged(RectF rect) {
        for (TextSticker sticker : stickers) {
            if (!RectF.intersects(rect, sticker.frameRect)) {
                sticker.translate(rect.centerX() - sticker.frameRect.centerX(), rect.centerY() - sticker.frameRect.centerY());
            }
        }
        invalidate();
    }

    /** Hands every sticker with text to the picture and clears the stickers. */
    public void commitTexts(TextActionCallback callback) {
        List<TextSticker> committed = new ArrayList<TextSticker>(stickers);
        stickers.clear();
        editing = null;
        for (TextSticker sticker : committed) {
            if (!TextUtils.isEmpty(sticker.getText()) && callback != null) {
                callback.onTextAdded(sticker.getTextAction());
            }
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (TextSticker sticker : stickers) {
            sticker.draw(canvas);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = x;
                downY = lastY = y;
                touched = null;
                touchMode = TOUCH_NONE;
                for (int i = stickers.size() - 1; i >= 0; i--) {
                    TextSticker sticker = stickers.get(i);
                    if (sticker.isOnDeleteHandle(x, y)) {
                        stickers.remove(i);
                        if (textsControlListener != null) {
                            textsControlListener.onTextRemoved(sticker.getTextAction());
                        }
                        invalidate();
                        return true;
                    }
                    if (sticker.isOnRotateHandle(x, y)) {
                        touched = sticker;
                        touchMode = TOUCH_ROTATE;
                        break;
                    }
                    if (sticker.isInsideFrame(x, y)) {
                        touched = sticker;
                        touchMode = TOUCH_MOVE;
                        break;
                    }
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                if (touched != null) {
                    if (touchMode == TOUCH_ROTATE) {
                        touched.scaleAndRotate(lastX, lastY, x - lastX, y - lastY);
                    } else {
                        touched.translate(x - lastX, y - lastY);
                    }
                    invalidate();
                }
                lastX = x;
                lastY = y;
                return true;
            case MotionEvent.ACTION_UP:
                boolean tap = Math.abs(x - downX) < 10 && Math.abs(y - downY) < 10;
                if (tap && touchMode != TOUCH_ROTATE) {
                    if (touched == null) {
                        touched = addSticker();
                    }
                    editing = touched;
                    if (beginAddTextListener != null) {
                        beginAddTextListener.showText(touched.getText());
                    }
                }
                touched = null;
                touchMode = TOUCH_NONE;
                return true;
            default:
                return true;
        }
    }

    private TextSticker addSticker() {
        TextOnPathCommand textAction = new TextOnPathCommand();
        textAction.color = textColor;
        TextSticker sticker = new TextSticker(getContext(), textAction);
        sticker.setInitialBounds(null, this);
        RectF picture = currentRotateRectQuery == null ? null : currentRotateRectQuery.getRealCurrentRotateRectF();
        if (picture != null && !picture.isEmpty()) {
            sticker.translate(picture.centerX() - sticker.frameRect.centerX(), picture.centerY() - sticker.frameRect.centerY());
        }
        stickers.add(sticker);
        invalidate();
        return sticker;
    }
}
