/*
 * Drawable that paints a solid or top-to-bottom gradient background over its bounds and tiles
 * slanted watermark text across it. The tiles alternate in a checkerboard between a user text and
 * a logo string. setWaterText builds the user text from a trimmed name plus the last digits of the
 * mobile number. Setters only store values and draw reads them on every pass, so setMobile must
 * come before setWaterText for the digits to be included. Each setWaterText call widens cellWidth
 * further.
 */
package com.alibaba.android.dingtalkbase.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import unnamed.ResourceIds14;
import unnamed.ToastUtils5;
import unnamed.WaterMarkUtils;

public class WaterDrawable extends Drawable {

    /**
     * String resource for the logo text, resolved once in the constructor.
     */
    private static final int waterLogoRes = ResourceIds14.StringIds.water_logo;

    private int cellWidth;
    private int cellHeight;
    /** 斜度 */
    private int slantOffset;

    private Paint paint;
    private Path path;
    private String waterText;
    private String waterLogo;
    private String mobile;
    private Context context;

    private int backgroundColor;
    private int startColor;
    private int endColor;
    private boolean gradientBackground;
    private int textColor;

    /**
     * Grid origin, copied from the bounds' top-left at each draw while originSet is false.
     */
    private Point origin;
    // 原点坐标是否被设置
    private boolean originSet = false;

    public WaterDrawable(Context context) {
        this(context, false);
    }

    public WaterDrawable(Context context, boolean isBgGradient) {
        this.context = context;
        // Default tile is 60 by 39 dp, converted to pixels once here; setWaterText later adds to
        // cellWidth.
        this.cellWidth = ToastUtils5.dipToPixel(context, 60.0f);
        this.cellHeight = ToastUtils5.dipToPixel(context, 39.0f);
        this.slantOffset = ToastUtils5.dipToPixel(context, 12.0f);
        waterLogo = context.getResources().getString(waterLogoRes);
        this.backgroundColor = ContextCompat.getColor(context, ResourceIds14.ColorIds.uidic_global_color_6_5);
        this.startColor = backgroundColor;
        this.endColor = ContextCompat.getColor(context, ResourceIds14.ColorIds.ui_common_level1_contrary_color);
        this.gradientBackground = isBgGradient;
        origin = new Point();
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setTextSize((float) context.getResources().getDimension(ResourceIds14.DimenRes.uidic_global_text_size_s14));
        paint.setAlpha(70);
        path = new Path();
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        Rect rect = getBounds();
        // Right and bottom are used as width and height, so the background spans from canvas 0,0
        // to the bounds' far corner.
        int width = rect.right;
        int height = rect.bottom;
        if (gradientBackground) {
            Paint backPaint = new Paint();
            // The gradient runs from startColor at the top, which is the background color taken at
            // construction, to endColor at the bottom, clamped past the ends.
            Shader backGradient = new LinearGradient(0, 0, 0, height, startColor, endColor,
                    Shader.TileMode.CLAMP);
            backPaint.setShader(backGradient);
            canvas.drawRect(0, 0, width, height, backPaint);
        } else {
            canvas.drawColor(this.backgroundColor);
        }

        // Tile counts plus one to cover partial cells. E.g. 360 px wide with cellWidth 180 gives 3
        // columns; 780 px high, origin.y 0 and cellHeight 117 give 780/2/117+1 = 4 rows, since
        // rows sit two cell heights apart. origin.y here is still the value from before the update
        // below, 0 on the first draw.
        int xTime = (rect.right - rect.left) / cellWidth + 1;
        int yTime = (rect.bottom - rect.top + Math.abs(origin.y)) / 2 / cellHeight + 1;

        if (!originSet) {
            origin.x = rect.left;
            origin.y = rect.top;
        }

        // Applied on each draw because setTextColor only stores the value.
        paint.setColor(textColor);
        drawWater(canvas, xTime, yTime);
    }

    /**
     * For column x and row y the baseline starts at origin.y + 2*cellHeight*(y+1) and rises one
     * cell up and one cell to the right, so the text slants upward. E.g. origin 0,0 and cellHeight
     * 117 put row 0 from y 234 up to 117. Cells where x+y is even get waterText; odd cells get the
     * logo, shifted right by slantOffset.
     */
    private void drawWater(Canvas canvas, int xTime, int yTime) {
        Point p = this.origin;
        for (int x = 0; x < xTime; ++x) {
            for (int y = 0; y < yTime; ++y) {
                int startY = p.y + cellHeight * (y + 1) * 2;
                // Rows whose baseline starts above the canvas top are skipped.
                if (startY < 0) {
                    continue;
                }
                // One Path is reused for every cell, so it is cleared before each segment.
                path.reset();
                if ((x + y) % 2 == 0) {
                    int tempX = p.x + cellWidth * x;
                    path.moveTo(tempX, startY);
                    path.rLineTo(cellWidth, -cellHeight);
                    // Empty waterText leaves the even cells blank, while the logo cells are still
                    // drawn.
                    if (!TextUtils.isEmpty(waterText)) {
                        canvas.drawTextOnPath(waterText, path, 0, 0, paint);
                    }
                } else {
                    int tempX = p.x + cellWidth * x + slantOffset;
                    path.moveTo(tempX, startY);
                    path.rLineTo(cellWidth, -cellHeight);
                    canvas.drawTextOnPath(waterLogo, path, 0, 0, paint);
                }
            }
        }
    }


    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    /**
     * Null becomes empty and emoji are stripped. Text longer than 6 characters keeps its first 6
     * when WaterMarkUtils.isAsciiLetters accepts it, otherwise its last 6. The last 4 characters
     * of the mobile number are appended, or the whole number if it is 4 or shorter. E.g.
     * "Alexander" with "13812345678" gives "Alexan5678".
     */
    public void setWaterText(String text) {
        String result = text == null ? "" : text;
        if (!TextUtils.isEmpty(result)) {
            result = WaterMarkUtils.removeEmoji(result);
            int length = result.length();
            if (length > 6) {
                result = WaterMarkUtils.isAsciiLetters(result) ?
                        result.substring(0, 6) :
                        result.substring(
                                result.length() - 6, result.length());
            }
        }
        if (!TextUtils.isEmpty(mobile)) {
            int mobileLength = mobile.length();
            if (mobileLength > 4) {
                result += mobile.substring(mobileLength - 4, mobileLength);
            } else {
                result += mobile;
            }
        }
        if (!TextUtils.isEmpty(result)) {
            // Grows the tile by 5 dp per character on top of the current width, so "Alexan5678"
            // adds 50 dp and a second call adds again.
            cellWidth += result.length() * ToastUtils5.dipToPixel(context, 5.0f);
        }
        waterText = result;
    }

    public void setTextColor(int color) {
        textColor = color;
    }

    @Deprecated
    public void setBgColor(int color) {
        setBackgroundColor(color);
    }

    /**
     * Affects only the solid background; the gradient's start color was fixed at construction.
     */
    public void setBackgroundColor(int color) {
        backgroundColor = color;
    }

    /**
     * Only read by setWaterText, so it must be set before that call.
     */
    public void setMobile(String mobile) {
        this.mobile = mobile;
    }
}
