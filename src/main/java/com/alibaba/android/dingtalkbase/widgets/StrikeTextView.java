/*
 * A TextView that, after setMaxLines(1), draws a horizontal strike line over a fraction of its
 * content width at half its height and, unless DeviceChecker matches the device, recolors the
 * struck part of the text with a translated LinearGradient. setStrikeValue sets the fraction;
 * setText and onLayout keep textWidth and textHeight current and rebuild the gradient when they
 * change.
 */
package com.alibaba.android.dingtalkbase.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.widget.TextView;

import unnamed.DeviceChecker;
import unnamed.ResourceIds14;
import unnamed.ToastUtils5;

public class StrikeTextView extends TextView {
    private Paint strikePaint;
    private Matrix strikeMatrix;
    /**
     * Only 1 enables the strike; with any other value setStrikeValue and drawStrike do nothing.
     */
    private int maxLines;
    private float textWidth;
    private float textHeight;
    private int strikeColor;
    private float strikeValue;
    private float strikeLength;
    private LinearGradient strikeGradient;

    public StrikeTextView(Context context) {
        super(context);
        maxLines = -1;
        textWidth = 0.0F;
        textHeight = 0.0F;
        strikeValue = 0.0F;
        strikeLength = 0.0F;
        initPaint();
    }

    public StrikeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        textWidth = 0.0F;
        textHeight = 0.0F;
        strikeValue = 0.0F;
        strikeLength = 0.0F;
        initPaint();
    }

    public StrikeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        textWidth = 0.0F;
        textHeight = 0.0F;
        strikeValue = 0.0F;
        strikeLength = 0.0F;
        initPaint();
    }

    private void initPaint() {
        strikeColor = getContext().getResources().getColor(ResourceIds14.color.ui_common_level4_text_color);
        strikePaint = new Paint(1);
        strikePaint.setStyle(Paint.Style.STROKE);
        strikePaint.setColor(strikeColor);
        strikePaint.setStrokeWidth(ToastUtils5.dipToPixel(getContext(), 1.0F));
        strikeMatrix = new Matrix();
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        // The requested BufferType is ignored and NORMAL is always passed on.
        super.setText(text, BufferType.NORMAL);
        Paint paint = getPaint();
        if (paint != null) {
            try {
                // The width includes padding; any exception here, including one from null text,
                // falls back to the screen width.
                textWidth = paint.measureText(text, 0, text.length()) + getPaddingLeft() + getPaddingRight();
            } catch (Exception e) {
                e.printStackTrace();
                textWidth = (float)ToastUtils5.getScreenWidth(this.getContext());
            }

            // The measured height is 0 before the first measure; onLayout later replaces both
            // values with the real size.
            textHeight = (float)this.getMeasuredHeight();
            this.updateShader();
        }

    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        int width = right - left;
        int height = bottom - top;
        // Rebuilding only when the size differs avoids creating a new gradient on every layout
        // pass.
        if (width != this.textWidth || height != this.textHeight) {
            this.textWidth = (float)width;
            this.textHeight = (float)height;
            this.updateShader();
        }

    }

    // Text color switches to the strike color across the struck part once the shader is translated
    private void updateShader() {
        // The gradient spans x from -textWidth to 0 and clamps to the text color outside it, so
        // translating it by textWidth * strikeValue moves the strike-colored band onto x 0 to
        // textWidth * strikeValue; width 200 and value 0.25 cover x 0 to 50.
        this.strikeGradient = new LinearGradient(-this.textWidth, 0.0F, 0.0F, 0.0F, new int[]{this.getPaint().getColor(), this.strikeColor, this.strikeColor, this.getPaint().getColor()}, new float[]{0.0F, 0.001F, 0.999F, 1.0F}, Shader.TileMode.CLAMP);
        // Reapplying the current fraction gives the new gradient its translation matrix.
        this.setStrikeValue(this.strikeValue);
    }

    @Override
    public void setMaxLines(int maxlines) {
        super.setMaxLines(maxlines);
        this.maxLines = maxlines;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        this.drawStrike(canvas);
    }

    private void drawStrike(Canvas canvas) {
        if (this.maxLines == 1) {
            if (this.strikeValue < 0.0F) {
                this.strikeValue = 0.0F;
            }

            if (this.strikeValue > 1.0F) {
                this.strikeValue = 1.0F;
            }

            // The line starts at the left padding, runs strikeLength pixels and sits at half the
            // view height.
            float startX = (float)this.getPaddingLeft();
            float startY = (float)this.textHeight / 2.0F;
            float stopX = (float)this.getPaddingLeft() + this.strikeLength;
            float stopY = (float)this.textHeight / 2.0F;
            canvas.drawLine(startX, startY, stopX, stopY, this.strikePaint);
        }

    }

    public void setStrikeValue(float strikeValue) {
        if (this.maxLines == 1) {
            this.strikeValue = Math.max(0.0F, Math.min(1.0F, strikeValue));
            // Example: textWidth 200, padding 10 on each side and value 0.5 give a 90 px line.
            this.strikeLength = (this.textWidth - this.getPaddingLeft() - this.getPaddingRight()) * this.strikeValue;
            // The gradient text shader is left off on some devices
            if (!DeviceChecker.isSpecialRom() && !DeviceChecker.isCustomRom() && !DeviceChecker.isVendorRom() && !DeviceChecker.isThirdPartyRom() && this.strikeValue > 0.0F) {
                if (this.strikeMatrix != null && this.strikeGradient != null && this.getPaint() != null) {
                    this.strikeMatrix.reset();
                    this.strikeMatrix.setTranslate(this.textWidth * this.strikeValue, 0.0F);
                    this.strikeGradient.setLocalMatrix(this.strikeMatrix);
                    this.getPaint().setShader(this.strikeGradient);
                } else if (this.getPaint() != null) {
                    this.getPaint().setShader(null);
                }
            } else if (this.getPaint() != null) {
                // A value of 0 or a device matched above removes the shader, so the text is drawn
                // in its plain color.
                this.getPaint().setShader(null);
            }

            // Redraws even when only the line length changed.
            this.invalidate();
        }

    }
}
