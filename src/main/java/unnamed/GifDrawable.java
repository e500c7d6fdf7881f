package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.alibaba.doraemon.Doraemon;

import java.io.IOException;

/**
 * An animated GIF handed out as a BitmapDrawable (the type the image decoders return). The frames
 * are decoded and timed by the GIF library (pl.droidsonroids.gif, whose native decoder
 * DeviceSupport checks for); this drawable draws the library's current frame in its own bounds and
 * redraws whenever the library moves on to the next frame.
 */
public class GifDrawable extends BitmapDrawable {
    private final pl.droidsonroids.gif.GifDrawable frames;

    /**
     * Held here because a drawable keeps its callback only weakly: the library calls it for every
     * new frame.
     */
    private final Drawable.Callback frameCallback = new Drawable.Callback() {
        @Override
        public void invalidateDrawable(Drawable who) {
            invalidateSelf();
        }

        @Override
        public void scheduleDrawable(Drawable who, Runnable what, long when) {
            scheduleSelf(what, when);
        }

        @Override
        public void unscheduleDrawable(Drawable who, Runnable what) {
            unscheduleSelf(what);
        }
    };

    /** Throws an IOException when the file is not a GIF the library can read. */
    public GifDrawable(GifSource source) throws IOException {
        this(new pl.droidsonroids.gif.GifDrawable(source.getFile()));
    }

    private GifDrawable(pl.droidsonroids.gif.GifDrawable frames) {
        super(resources(), frames.getCurrentFrame());
        this.frames = frames;
        frames.setCallback(frameCallback);
    }

    private static android.content.res.Resources resources() {
        Context context = Doraemon.getContext();
        return context == null ? null : context.getResources();
    }

    @Override
    public void draw(Canvas canvas) {
        frames.setBounds(getBounds());
        frames.draw(canvas);
    }

    @Override
    public int getIntrinsicWidth() {
        return frames.getIntrinsicWidth();
    }

    @Override
    public int getIntrinsicHeight() {
        return frames.getIntrinsicHeight();
    }

    @Override
    public void setAlpha(int alpha) {
        super.setAlpha(alpha);
        frames.setAlpha(alpha);
    }

    @Override
    public boolean setVisible(boolean visible, boolean restart) {
        frames.setVisible(visible, restart);
        return super.setVisible(visible, restart);
    }
}
