package unnamed;

import android.graphics.Canvas;
import android.os.Build;

import com.android.java.awt.Color;
import com.android.java.awt.Font;
import com.android.java.awt.geom.AffineTransform;

import emo.text.font.DecoratedGraphics;

/**
 * Saves and restores what drawing code changes on a graphics for a while: clip, transform,
 * colour, paint, font, stroke and composite; and sets clips.
 */
public final class GraphicsState {

    private GraphicsState() {
    }

    /** What a graphics was set to when it was saved. */
    private static final class Snapshot {
        Shape2 clip;
        AffineTransform transform;
        Color color;
        Paint2 paint;
        Font font;
        Stroke stroke;
        Composite composite;
        /** The canvas a DecoratedGraphics narrows the clip of itself (clipRect), and its save count. */
        Canvas canvas;
        int saveCount;
    }

    /** The graphics' clip, transform, colour and font (and paint, stroke, composite for a Graphics2D). */
    public static Object save(Graphics g) {
        Snapshot s = new Snapshot();
        s.clip = g.getClip();
        s.color = g.getColor();
        s.font = g.getFont();
        if (g instanceof DecoratedGraphics && ((DecoratedGraphics) g).getCanvas() != null) {
            s.canvas = ((DecoratedGraphics) g).getCanvas();
            s.saveCount = s.canvas.save();
        }
        if (g instanceof Graphics2D) {
            Graphics2D g2 = (Graphics2D) g;
            s.transform = g2.getTransform();
            s.paint = g2.getPaint();
            s.stroke = g2.getStroke();
            s.composite = g2.getComposite();
        }
        return s;
    }

    /** Puts back what {@link #save} took; other objects are ignored. */
    public static void restore(Graphics g, Object state) {
        if (!(state instanceof Snapshot)) {
            return;
        }
        Snapshot s = (Snapshot) state;
        if (s.canvas != null) {
            s.canvas.restoreToCount(s.saveCount);
        }
        if (g instanceof Graphics2D) {
            Graphics2D g2 = (Graphics2D) g;
            // the clip was saved in the user space of the saved transform
            if (s.transform != null) {
                g2.setTransform(s.transform);
            }
            if (s.paint != null) {
                g2.setPaint(s.paint);
            }
            if (s.stroke != null) {
                g2.setStroke(s.stroke);
            }
            if (s.composite != null) {
                g2.setComposite(s.composite);
            }
        }
        // the canvas' clip is back; the saved clip (its drawing delegate's) goes back to the delegate
        (s.canvas != null && g instanceof DecoratedGraphics ? ((DecoratedGraphics) g).getDelegate() : g).setClip(s.clip);
        if (s.color != null) {
            g.setColor(s.color);
        }
        if (s.font != null) {
            g.setFont(s.font);
        }
    }

    public static Object saveState(Graphics g) {
        return save(g);
    }

    public static void restoreState(Graphics g, Object state) {
        restore(g, state);
    }

    public static Object saveClip(Graphics g) {
        return g.getClip();
    }

    public static void restoreClip(Graphics g, Object clip) {
        g.setClip((Shape2) clip);
    }

    public static Object getClip(Graphics g) {
        return g.getClip();
    }

    public static void setClip(Graphics g, Object clip) {
        g.setClip((Shape2) clip);
    }

    public static void setClipRect(Graphics g, int x, int y, int width, int height) {
        g.setClip(x, y, width, height);
    }

    /** Narrows the clip to its part inside s. */
    public static void clip(Graphics g, Shape2 s) {
        if (g instanceof Graphics2D) {
            ((Graphics2D) g).clip(s);
        } else {
            com.android.java.awt.Rectangle r = s.getBounds();
            g.clipRect(r.x, r.y, r.width, r.height);
        }
    }

    /** Makes clip the graphics' whole clip. */
    public static void apply(Graphics g, Shape2 clip) {
        g.setClip(clip);
    }

    /** Makes clip the graphics' whole clip. */
    public static void applyClip(Graphics g, Shape2 clip) {
        g.setClip(clip);
    }

    /** Whether the canvas can cut a path out of its clip (Canvas.clipOutPath, Android 8 and later). */
    public static boolean isSupported() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O;
    }
}
