/*
 * Draws a filled blue circle with a short white label centred in it, for use when no avatar
 * picture is available. The constructor shortens the name through TextHelper.abbreviate and fixes
 * the size, paints and text size. draw paints the oval, then places the label vertically using
 * cached font metrics.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.util.HashMap;

/**
 * 用于在无头像时显示的圆形文字头像
 */

public class AvatarDrawable extends Drawable {
    String label;
    Paint fillPaint;
    Paint textPaint;
    int width;
    int height;
    float textSize;
    /**
     * Keyed by text size, so the metrics lookup runs once per size. With a fixed textSize the map
     * holds a single entry.
     */
    private HashMap<Float, Paint.FontMetricsInt> fontMetricsCache =
            new HashMap<>();

    public AvatarDrawable(String name, int width, int height) {
        this.label = TextHelper.abbreviate(name);
        this.width = width;
        this.height = height;
        // This is integer division before widening to float: width 100 gives 33, not 33.33.
        this.textSize = width / 3;
        fillPaint = new Paint();
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setColor(0xff3296fa);
        fillPaint.setAntiAlias(true);

        textPaint = new Paint();
        textPaint.setColor(0xffffffff);
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(textSize);

    }

    /**
     * Uses the constructor's width and height measured from the canvas origin, not getBounds().
     */
    @Override
    public void draw(@NonNull Canvas canvas) {
        //draw background
        canvas.drawOval(new RectF(0, 0, width, height), fillPaint);

        //center the text
        Paint.FontMetricsInt fm = fontMetricsCache.get(textSize);
        if (fm == null) {
            fm = textPaint.getFontMetricsInt();
            fontMetricsCache.put(textSize, fm);
        }
        // Centres the text box vertically. With height 100, top -30 and bottom 8, the baseline is
        // (100 - 8 - 30) / 2 + 30 = 61.
        int offsetY = ((height - fm.bottom + fm.top) / 2 - fm.top);

        //draw text: if it is all digit numbers longer than 2, draw the second-to-last character
        //else draw the label text
        String text = null;
        if (TextHelper.isAllDigits(label) && label.length() > 2) {
            // For the label "12345" this takes substring(3, 4), which is "4".
            text = label.substring(label.length() - 2, label.length() - 1);
            textPaint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText(text, width / 2, offsetY, textPaint);
        } else {
            textPaint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText(label, width / 2, offsetY, textPaint);
        }
    }


    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public void setAlpha(int alpha) {

    }

    @Override
    public void setColorFilter(@Nullable ColorFilter colorFilter) {

    }

}
