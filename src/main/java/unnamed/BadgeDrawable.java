/*
 * Wraps another Drawable and paints a filled circular badge on top of it. Bounds, alpha, color
 * filter, opacity and intrinsic size are passed through to the wrapped drawable, so the wrapper
 * lays out like the original. draw paints the original first and then, when showBadge is set, the
 * circle. The badge is placed inside the largest square centred in the bounds, at the corner or
 * edge chosen by gravity, and is offset by the radius and the padding.
 */
package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.annotation.IntRange;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.Gravity;

/**
 * 角标Drawable
 */

public class BadgeDrawable extends Drawable {

    // 原始图
    private Drawable content;

    // 角标附带的padding
    private int paddingLeft;
    private int paddingTop;
    private int paddingRight;
    private int paddingBottom;

    // 附加角标
    // 角标半径
    private float radius;
    // 角标颜色
    private int color;
    /**
     * The color last copied into paint; draw compares against it so that Paint.setColor runs only
     * after color has changed.
     */
    private int lastAppliedColor;
    // 是否显示角标
    private boolean showBadge;

    private int gravity;
    private Paint paint;

    public BadgeDrawable(@NonNull Context context, @NonNull Drawable content) {
        this.content = content;
        // The default radius is 4dp converted to pixels through the context, while setRadius
        // stores its argument as pixels directly.
        this.radius = ToastUtils5.dpToPx(context, 4.0F);
        this.color = 0xFFFF4141;
        this.showBadge = true;
        // The default gravity puts the badge in the top-right corner of the centred square.
        this.gravity = Gravity.TOP | Gravity.RIGHT;
        this.paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
        paint.setStyle(Paint.Style.FILL);
    }

    /**
     * 设置角标大小
     * @param radius 角标半径
     */
    public void setRadius(float radius) {
        this.radius = radius;
    }

    /**
     * 设置角标颜色
     * @param color ARGB
     */
    public void setColor(@IntRange(from = 0, to = 255) int color) {
        this.color = color;
    }

    /**
     * 设置角标显示的位置
     * @param gravity 同{@link Gravity}
     * 当前仅支持以下定位方式：
     * 【Gravity.TOP】【Gravity.BOTTOM】【Gravity.Left】【Gravity.RIGHT】【Gravity.CENTER_HORIZONTAL】【Gravity.CENTER_VERTICAL】
     */
    public void setGravity(int gravity) {
        this.gravity = gravity;
    }

    /**
     * 设置角标的padding
     */
    public void setPadding(int paddingLeft, int paddingTop, int paddingRight, int paddingBottom) {
        this.paddingLeft = paddingLeft;
        this.paddingTop = paddingTop;
        this.paddingRight = paddingRight;
        this.paddingBottom = paddingBottom;
    }

    /**
     * 获取原始Drawable
     * @return 原始Drawable
     */
    public Drawable getContentDrawable() {
        return content;
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        if (lastAppliedColor != color) {
            paint.setColor(color);
            lastAppliedColor = color;
        }
        // The content is drawn before the badge so the circle sits on top of the image.
        content.draw(canvas);
        if (showBadge) {
            drawBadge(canvas);
        }
    }

    /**
     * 绘制角标
     * @param canvas 画布
     */
    private void drawBadge(Canvas canvas) {
        // Example: bounds (0,0,100,60) are wider than tall, so the square becomes left 20, right
        // 80, top 0, bottom 60, which is 60x60 and centred horizontally.
        Rect rect = new Rect();
        // 确保rect为真实的正方形
        if (getBounds().width() > getBounds().height()) {
            rect.left = getBounds().left + (getBounds().width() - getBounds().height()) / 2;
            rect.right = rect.left + getBounds().height();
            rect.top = getBounds().top;
            rect.bottom = getBounds().bottom;
        } else {
            rect.left = getBounds().left;
            rect.right = getBounds().right;
            rect.top = getBounds().top + (getBounds().height() - getBounds().width()) / 2;
            rect.bottom = rect.top + getBounds().width();
        }

        // Defaults to top-right, and each axis keeps this value when gravity carries none of its
        // bits. With radius 8 and no padding in the square above, cx = 72 and cy = 8.
        float cx = rect.right - radius - paddingRight;
        float cy = rect.top + radius + paddingTop;

        // LEFT (0x03) and RIGHT (0x05) both contain the CENTER_HORIZONTAL bit (0x01), so the
        // centre case must be tested last or every left or right gravity would centre. TOP, BOTTOM
        // and CENTER_VERTICAL below share bits in the same way.
        if ((gravity & Gravity.LEFT) == Gravity.LEFT) {
            cx = rect.left + radius + paddingLeft;
        } else if ((gravity & Gravity.RIGHT) == Gravity.RIGHT) {
            cx = rect.right - radius - paddingRight;
        } else if ((gravity & Gravity.CENTER_HORIZONTAL) == Gravity.CENTER_HORIZONTAL) {
            // Integer division, so an odd sum of the edges rounds the centre toward zero.
            cx = (rect.left + rect.right) / 2;
        }

        if ((gravity & Gravity.TOP) == Gravity.TOP) {
            cy = rect.top + radius + paddingTop;
        } else if ((gravity & Gravity.BOTTOM) == Gravity.BOTTOM) {
            cy = rect.bottom - radius - paddingBottom;
        } else if ((gravity & Gravity.CENTER_VERTICAL) == Gravity.CENTER_VERTICAL) {
            cy = (rect.top + rect.bottom) / 2;
        }

        canvas.drawCircle(cx, cy, radius, paint);
    }

    /**
     * Only the content is affected; the badge paint keeps the alpha of its own color.
     */
    @Override
    public void setAlpha(@IntRange(from = 0, to = 255) int alpha) {
        content.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(@Nullable ColorFilter colorFilter) {
        content.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return content.getOpacity();
    }

    @Override
    public int getIntrinsicHeight() {
        return content.getIntrinsicHeight();
    }

    @Override
    public int getIntrinsicWidth() {
        return content.getIntrinsicWidth();
    }

    @Override
    public void setBounds(@NonNull Rect bounds) {
        // Both overloads copy the bounds onto content, because content draws within its own bounds
        // while the badge is placed from getBounds(). If the two differed, the badge would no
        // longer line up with the image.
        super.setBounds(bounds);
        content.setBounds(bounds);
    }

    @Override
    public void setBounds(int left, int top, int right, int bottom) {
        super.setBounds(left, top, right, bottom);
        content.setBounds(left, top, right, bottom);
    }

}
