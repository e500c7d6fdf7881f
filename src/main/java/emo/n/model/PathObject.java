/*
 * Holds a vector shape built from compact text path data and paints it either as an outline or as
 * a filled area. setPathData creates a PathBuilder with the current lineStyle as winding rule and
 * feeds it to parsePath, so setLineStyle must come first to affect it. paint applies the element
 * bounds and the container target's transform, stroke and path-as-clip, then the element's own
 * transform. It restores transform, clip, colour and rendering hints afterwards.
 */
package emo.n.model;

import com.android.java.awt.Color;
import com.android.java.awt.Rectangle;
import com.android.java.awt.geom.AffineTransform;

import java.util.StringTokenizer;

import unnamed.Graphics2D;
import unnamed.GraphicsState;
import unnamed.PathBuilder;
import unnamed.RenderingHints;
import unnamed.Shape2;

public class PathObject extends Element2 {

    /**
     * flag to specify the line style.
     */
    private byte lineStyle = 1;
    /**
     * fill style: 0
     */
    private byte fillStyle = 0;
    /**
     * flag for stroke the shape.
     */
    protected boolean stroked;

    /**
     * BezierPath.
     */
    protected transient PathBuilder path;

    /**
     * get a float value from the tokenizer.
     * 
     * @param st
     *            tokens.
     * @return float value.
     */
    private static float nextFloat(StringTokenizer st) {
        // A missing or unparsable token yields 0 rather than an error, so a truncated command
        // still completes; e.g. "L 5" draws a line to the converted values of 5 and 0.
        float value = 0;
        if (st.hasMoreTokens()) {
            String str = st.nextToken().trim();
            try {
                value = Float.parseFloat(str);
            } catch (NumberFormatException e) {

            }
        }
        return value;
    }

    /**
     * parse the path data, a list of space separated commands (M, L, Q, B,
     * C), each followed by its coordinates.
     * 
     * @param path
     *            the path to hold the shape.
     * @param pathData
     *            the data for creating path.
     */
    public static void parsePath(PathBuilder path, String pathData) {
        // Tokens are split on spaces and each command is matched case-insensitively by its first
        // character. An unknown letter is skipped without consuming its numbers, which are then
        // read as commands and skipped in turn.
        StringTokenizer st = new StringTokenizer(pathData, " ", false);
        String str;
        while (st.hasMoreTokens()) {
            str = st.nextToken();
            str = str.trim().toUpperCase();
            char ch = str.charAt(0);
            switch (ch) {
            case 'M':
                // Each coordinate is passed through UnitConverter before it reaches the path.
                path.moveTo(emo.fc.util.UnitConverter.convert(nextFloat(st)),
                        emo.fc.util.UnitConverter.convert(nextFloat(st)));
                break;
            // B reads six numbers, two control points and an end point; Q reads four; M and L read
            // two; C reads none and closes the subpath.
            case 'B':
                path.curveTo(emo.fc.util.UnitConverter
                        .convert(nextFloat(st)), emo.fc.util.UnitConverter
                        .convert(nextFloat(st)), emo.fc.util.UnitConverter
                        .convert(nextFloat(st)), emo.fc.util.UnitConverter
                        .convert(nextFloat(st)), emo.fc.util.UnitConverter
                        .convert(nextFloat(st)), emo.fc.util.UnitConverter
                        .convert(nextFloat(st)));
                break;
            case 'L':
                path.lineTo(emo.fc.util.UnitConverter.convert(nextFloat(st)),
                        emo.fc.util.UnitConverter.convert(nextFloat(st)));
                break;
            case 'C':
                path.closePath();
                break;
            case 'Q':
                path.quadTo(emo.fc.util.UnitConverter
                        .convert(nextFloat(st)), emo.fc.util.UnitConverter
                        .convert(nextFloat(st)), emo.fc.util.UnitConverter
                        .convert(nextFloat(st)), emo.fc.util.UnitConverter
                        .convert(nextFloat(st)));
                break;
            }
        }
    }

    /**
     * set the style of lines.
     * 
     * @param style
     *            style of lines.
     */
    public void setLineStyle(byte style) {
        lineStyle = style;
    }

    @Override
    public void paint(Graphics2D g, float scale) {
        // An invisible element, or one without a path, draws nothing.
        if (!isVisible())
            return;
        if (path != null) {
            AffineTransform oldTransform = g.getTransform();
            Object oldClip = GraphicsState.getClip(g);
            Rectangle oldClipRect = ((Shape2) oldClip).getBounds();
            PathBuilder clipRegion = null;
            Color oldColor = g.getColor();
            // Page scale comes first and then the bounds' top-left, so path coordinates are
            // relative to the element.
            g.scale(scale, scale);
            if (getBounds() != null) {
                g.translate(getBounds().getLeft(), getBounds().getTop());
            }
            // apply the transform, stroke and clip of the container.
            if (getOwner() != null && getOwner().getContainer() != null) {
                PathObject hits = getOwner().getContainer().getTarget();
                if (hits != null) {
                    AffineTransform at = hits.getTransform();
                    if (at != null) {
                        g.transform(at);
                    }
                    if (hits.getShape() != null && hits.isStroked()) {
                        g.setStroke(hits.getShape());
                    }
                    clipRegion = hits.getPath();
                    // A stroked element is clipped to the container's path; then the transform is
                    // rebuilt from scale and bounds only, dropping the container transform for the
                    // outline.
                    if (stroked) {
                        GraphicsState.clip(g, clipRegion);
                        g.setTransform(oldTransform);
                        g.clipRect(oldClipRect.x, oldClipRect.y,
                                oldClipRect.width, oldClipRect.height);
                        g.scale(scale, scale);
                        if (getBounds() != null) {
                            g.translate(getBounds().getLeft(), getBounds()
                                    .getTop());
                        }
                    }
                }
            }
            AffineTransform t = getTransform();
            if (t != null) {
                g.transform(t);
            }
            if (getShape() != null && stroked) {
                g.setStroke(getShape());
            }
            // A stroked shape uses the background as pen colour, a filled shape its foreground
            // colour.
            g.setColor(stroked ? getBackground() : getColor());
            // The current hints are saved so turning on antialiasing here does not carry into
            // later drawing.
            RenderingHints hits = g.getRenderingHints();
            g.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
                    RenderingHints.VALUE_ANTIALIAS_ON);
            PathBuilder p = getPath();
            if (stroked) {
                g.draw(p);
            } else {
                // A filled shape is clipped to the container path only now, and the transform is
                // then rebuilt from scale and bounds without the container or element transform.
                if (clipRegion != null) {
                    GraphicsState.clip(g, clipRegion);
                    g.setTransform(oldTransform);
                    g.clipRect(oldClipRect.x, oldClipRect.y, oldClipRect.width,
                            oldClipRect.height);
                    g.scale(scale, scale);
                    if (getBounds() != null) {
                        g.translate(getBounds().getLeft(), getBounds().getTop());
                    }
                }
                // A null colour skips the fill.
                if (getColor() != null) {
                    g.fill(p);
                }
            }
            g.setRenderingHints(hits);
            g.setTransform(oldTransform);
            GraphicsState.setClip(g, oldClip);
            g.setColor(oldColor);
        }
    }

    public void setPathData(String data) {
        // Null or empty data leaves any earlier path in place; otherwise the path is replaced.
        if (data != null && data.length() > 0) {
            path = new PathBuilder();
            path.setWindingRule(lineStyle);

            PathObject.parsePath(path, data);
        }
    }

    public void setStroked(boolean stroked) {
        this.stroked = stroked;
    }

    public boolean isStroked() {
        return stroked;
    }

    public PathBuilder getPath() {
        return path;
    }
}
