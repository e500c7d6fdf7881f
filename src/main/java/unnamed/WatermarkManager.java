package unnamed;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.nq.model.WatermarkConfig;

/**
 * The sandbox's watermarks: the configured text (the user's login id and name, or the custom text)
 * drawn tiled and slanted over a view, as its foreground.
 */
public final class WatermarkManager {
    private static final WatermarkManager INSTANCE = new WatermarkManager();
    private WatermarkConfig config;
    private String loginId;
    private String commonName;

    private WatermarkManager() {
    }

    public static WatermarkManager getInstance() {
        return INSTANCE;
    }

    public synchronized void setWatermarkConfig(WatermarkConfig config, String loginId, String commonName) {
        this.config = config;
        this.loginId = loginId;
        this.commonName = commonName;
    }

    public synchronized void clearConfigs() {
        config = null;
        loginId = null;
        commonName = null;
    }

    /** The text the configuration asks for, or null when watermarks are off or not configured. */
    public synchronized String getWatermarkText() {
        if (config == null || config.watermarkStatus != 1) {
            return null;
        }
        if (!TextUtils.isEmpty(config.contentCustom)) {
            return config.contentCustom;
        }
        String text = (loginId == null ? "" : loginId) + " " + (commonName == null ? "" : commonName);
        return text.trim().isEmpty() ? null : text.trim();
    }

    public boolean addWatermark(View view, int xSpacing, int ySpacing, String watermark) {
        if (view == null || TextUtils.isEmpty(watermark)) {
            return false;
        }
        view.setForeground(new TextTileDrawable(watermark, xSpacing, ySpacing, textColor(), textSize()));
        return true;
    }

    public boolean addImageViewWatermark(ImageView imageView, int xSpacing, int ySpacing) {
        return addWatermark(imageView, xSpacing, ySpacing, getWatermarkText());
    }

    /** Draws the configured watermark over a module's mask view. */
    public void drawWaterMark(Activity activity, View mask, String moduleName) {
        String text = getWatermarkText();
        if (activity == null || mask == null || text == null) {
            return;
        }
        addWatermark(mask, 0, 0, text);
    }

    private synchronized int textColor() {
        int alpha = config == null || config.fontDiaphaneity <= 0 ? 40 : Math.min(255, config.fontDiaphaneity * 255 / 100);
        int rgb = config == null || config.fontColor == 0 ? Color.GRAY : config.fontColor;
        return (rgb & 0x00ffffff) | (alpha << 24);
    }

    private synchronized float textSize() {
        return config == null || config.fontSize <= 0 ? 36f : config.fontSize;
    }

    /** Text repeated in a grid, turned by -20 degrees. */
    static final class TextTileDrawable extends Drawable {
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final String text;
        private final int xSpacing;
        private final int ySpacing;

        TextTileDrawable(String text, int xSpacing, int ySpacing, int color, float size) {
            this.text = text;
            this.xSpacing = Math.max(xSpacing, 0);
            this.ySpacing = Math.max(ySpacing, 0);
            paint.setColor(color);
            paint.setTextSize(size);
        }

        @Override
        public void draw(Canvas canvas) {
            int width = getBounds().width();
            int height = getBounds().height();
            float stepX = paint.measureText(text) + xSpacing + paint.getTextSize();
            float stepY = paint.getTextSize() * 3 + ySpacing;
            canvas.save();
            canvas.rotate(-20, width / 2f, height / 2f);
            for (float y = -height; y < height * 2; y += stepY) {
                for (float x = -width; x < width * 2; x += stepX) {
                    canvas.drawText(text, x, y, paint);
                }
            }
            canvas.restore();
        }

        @Override
        public void setAlpha(int alpha) {
            paint.setAlpha(alpha);
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
            paint.setColorFilter(colorFilter);
        }

        @Override
        public int getOpacity() {
            return PixelFormat.TRANSLUCENT;
        }
    }
}
