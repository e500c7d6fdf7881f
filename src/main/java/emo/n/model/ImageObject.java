/*
 * Draws a bitmap loaded from a path into the element's bounds, optionally clipped to and styled by
 * the path of the owning container's target. paint loads the bitmap on demand, saves the graphics
 * transform and clip, scales by the page scale and applies the container style. It then picks one
 * of three placements, depending on whether the element has a transform and whether that transform
 * has a zero scale component, and finally restores transform and clip. The bitmap field is cleared
 * at the end of each paint, so every paint loads the image again through ImageKit.
 */
package emo.n.model;

import com.android.java.awt.Color;
import com.android.java.awt.Rectangle;
import com.android.java.awt.geom.AffineTransform;

import emo.image.ImageKit;
import emo.image.ImageLib;

import unnamed.BaseImage;
import unnamed.Graphics2D;
import unnamed.GraphicsState;
import unnamed.PathBuilder;
import unnamed.Shape2;

public class ImageObject extends Element2 {

    private int order;
    /**
     * image path.
     */
    private transient String imagePath;

    /**
     * image cache.
     */
    private transient BaseImage bitmap;
    /**
     * transform of the image.
     */
    private transient AffineTransform imageTransform;
    /**
     * flag for use cache.
     */
    private transient boolean useCache;
    private transient ImageLib imageLib;

    public ImageObject(Document2 document) {
        super();
        // document must be non-null; its image library is read once, here.
        imageLib = document.getImages();
    }

    /**
     * get the scale.
     * 
     * @param tf
     *            transform
     * @return the scale
     */
    private double fitScale(AffineTransform tf, float x, float y) {
        double scaleX = tf.getScaleX();
        double scaleY = tf.getScaleY();
        double shearX = tf.getShearX();
        double shearY = tf.getShearY();
        double translateX = tf.getTranslateX();
        double translateY = tf.getTranslateY();

        int imageWidth = bitmap.getWidth(null);
        int imageHeight = bitmap.getHeight(null);

        // Each corner is mapped with x' = x*scaleX + y*shearX + tx and y' = x*shearY + y*scaleY +
        // ty; the rectangle spans the bitmap's pixel size from (x, y), so bitmap must already be
        // loaded.
        float LTx = (float) (x * scaleX + y * shearX + translateX);
        float LTy = (float) (x * shearY + y * scaleY + translateY);
        float LBx = (float) (x * scaleX + (y + imageHeight) * shearX + translateX);
        float LBy = (float) (x * shearY + (y + imageHeight) * scaleY + translateY);
        float RTx = (float) ((x + imageWidth) * scaleX + y * shearX + translateX);
        float RTy = (float) ((x + imageWidth) * shearY + y * scaleY + translateY);
        float RBx = (float) (shearX * (y + imageHeight) + (x + imageWidth) * scaleX + translateX);
        float RBy = (float) (shearY * (x + imageWidth) + (y + imageHeight) * scaleY + translateY);

        float minx = Math.min(Math.min(LTx, LBx), Math.min(RTx, RBx));
        float miny = Math.min(Math.min(LTy, LBy), Math.min(RTy, RBy));
        float maxx = Math.max(Math.max(LTx, LBx), Math.max(RTx, RBx));
        float maxy = Math.max(Math.max(LTy, LBy), Math.max(RTy, RBy));

        // sx and sy are the extent of the transformed box; e.g. with an identity transform and a
        // 100x50 bitmap they are 100 and 50.
        float sx = maxx - minx;
        float sy = maxy - miny;
        double y_scale = scaleY < 0 ? -scaleY : scaleY;

        // Factors that stretch that box to the bounds, weighted by the absolute axis scale; e.g.
        // identity tf, 100x50 bitmap and 200x200 bounds give mx = 2 and my = 4, and the larger, 4,
        // is returned so the image covers the bounds both ways.
        double mx = (scaleX < 0 ? -scaleX : scaleX) * (getBounds().getWidth() / sx);
        double my = y_scale * (getBounds().getHeight() / sy);
        return Math.max(mx, my);
    }

    /**
     * apply the style of the container.
     * 
     * @param g
     *            graphics
     * @return shape.
     */
    private PathBuilder applyStyle(Graphics2D g) {
        // Returns null and leaves g untouched when there is no owner, container or target;
        // otherwise g is changed in place, so the caller must save its transform first.
        PathBuilder path = null;

        PathObject cell = null;

        if (getOwner() != null && getOwner().getContainer() != null) {
            cell = getOwner().getContainer().getTarget();
        }

        if (cell != null) {
            AffineTransform at = cell.getTransform();
            if (at != null) {
                g.transform(at);
            }
            if (cell.getShape() != null) {
                g.setStroke(cell.getShape());
            }
            // A stroked target lends its background colour, an unstroked one its colour, with
            // black when that colour is null.
            g.setColor(cell.isStroked() ? cell.getBackground()
                    : (cell.getColor() != null ? cell.getColor()
                            : Color.BLACK));
            path = cell.getPath();
        }
        return path;
    }

    /**
     * load the image.
     * 
     * @return image.
     */
    private BaseImage loadImage() {
        // Fetches the image for imagePath through ImageKit, passing this object's hash code; a
        // null result makes paint draw nothing.
        bitmap = ImageKit.getImage(imagePath, false, 300, 300, hashCode(),
                false, null);
        return bitmap;
    }

    @Override
    public void setHints(int hits) {
        order = hits;
    }

    @Override
    public void paint(Graphics2D g, float scale) {
        // bitmap is null on each entry after the first paint, because it is cleared at the end, so
        // the image and the element transform are re-read every time.
        if (bitmap == null) {
            bitmap = loadImage();
            imageTransform = getTransform();
        }
        if (bitmap != null) {
            AffineTransform oldTransform = g.getTransform();
            // The old clip's bounds are kept so that, after clipping to the container path, that
            // rectangle can be re-applied.
            Shape2 oldClip = (Shape2) GraphicsState.getClip(g);
            Rectangle oldClipRect = oldClip.getBounds();
            // Scaling before applyStyle means the container transform works in page units.
            g.scale(scale, scale);
            PathBuilder p = applyStyle(g);

            float imageScaleX, imageScaleY;
            imageScaleX = imageScaleY = 1;
            float imageWidth, imageHeight;
            imageWidth = (float) getBounds().getWidth();
            imageHeight = (float) getBounds().getHeight();
            // With no element transform, the bitmap is stretched to the bounds at their top-left
            // corner.
            if (imageTransform == null) {
                g.translate(getBounds().getLeft(), getBounds().getTop());
                if (p != null) {
                    GraphicsState.clip(g, p);
                    g.clipRect(oldClipRect.x, oldClipRect.y, oldClipRect.width,
                            oldClipRect.height);
                }
                g.drawImage(
                        bitmap,
                        0,
                        0,
                        (int) (getBounds().getWidth()),
                        (int) (getBounds()
                                .getHeight()), null);
            } else {
                // Only the sign of each scale, ±1, is kept, for mirroring later.
                imageScaleX = (float) (imageTransform.getScaleX() < 0 ? -1.0
                        : 1.0);
                imageScaleY = (float) (imageTransform.getScaleY() < 0 ? -1.0
                        : 1.0);

                // A zero scale component is drawn as a quarter-turn, with width and height
                // swapped.
                if (imageTransform.getScaleX() == 0
                        || imageTransform.getScaleY() == 0) {
                    // Negative shearX rotates by π/2 about the top-right corner, otherwise by 3π/2
                    // about the bottom-left corner, so the turned image stays within the bounds.
                    if (imageTransform.getShearX() < 0) {
                        g.translate(
                                getBounds().getLeft() + getBounds().getWidth(),
                                getBounds().getTop());
                        // The origin moves back to the top-left and the element transform is
                        // applied so the path is clipped in that space; then transform and old
                        // clip are restored and the rotation origin rebuilt.
                        if (p != null) {
                            g.translate(-getBounds().getWidth(), 0);
                            g.transform(imageTransform);
                            GraphicsState.clip(g, p);
                            g.setTransform(oldTransform);
                            g.clipRect(oldClipRect.x, oldClipRect.y,
                                    oldClipRect.width, oldClipRect.height);
                            g.scale(scale, scale);
                            g.translate(
                                    getBounds().getLeft()
                                            + getBounds().getWidth(),
                                    getBounds().getTop());
                        }
                        g.rotate(Math.PI / 2);
                    } else {
                        g.translate(getBounds().getLeft(), getBounds().getTop()
                                + getBounds().getHeight());
                        if (p != null) {
                            g.translate(0, -getBounds().getHeight());
                            g.transform(imageTransform);
                            GraphicsState.clip(g, p);
                            g.setTransform(oldTransform);
                            g.clipRect(oldClipRect.x, oldClipRect.y,
                                    oldClipRect.width, oldClipRect.height);
                            g.scale(scale, scale);
                            g.translate(
                                    getBounds().getLeft(),
                                    getBounds().getTop()
                                            + getBounds().getHeight());
                        }
                        g.rotate(Math.PI * 3 / 2);
                    }
                    // The size is swapped because the rotation has turned the axes.
                    g.drawImage(bitmap, 0, 0, (int) getBounds().getHeight(),
                            (int) getBounds().getWidth(), null);
                } else {
                    // The transform's scale factors, passed through UnitConverter, become the
                    // drawn size instead of the bounds.
                    imageWidth = emo.fc.util.UnitConverter.convert((float) imageTransform
                            .getScaleX());
                    imageHeight = emo.fc.util.UnitConverter.convert((float) imageTransform
                            .getScaleY());
                    g.translate(getBounds().getLeft(), getBounds().getTop());
                    g.transform(imageTransform);
                    // The clip is taken in transformed space, and the transform is then reset to
                    // page scale and origin, which drops the element transform.
                    if (p != null) {
                        GraphicsState.clip(g, p);
                        g.setTransform(oldTransform);
                        g.clipRect(oldClipRect.x, oldClipRect.y,
                                oldClipRect.width, oldClipRect.height);
                        g.scale(scale, scale);
                        g.translate(getBounds().getLeft(),
                                getBounds().getTop());
                    }
                    if (imageTransform.getShearX() == 0
                            || imageTransform.getScaleY() == 0) {
                        // Without a clip path the transform is still in effect, and dividing by
                        // its scales while keeping their signs cancels it; e.g. scaleX = -2 gives
                        // -1 / -2 = 0.5.
                        if (p == null) {
                            g.scale(imageScaleX / imageTransform.getScaleX(),
                                    imageScaleY / imageTransform.getScaleY());
                        }
                        // A negative scale mirrors the drawing on that axis and shifts the origin
                        // by the converted size.
                        if (imageScaleX == -1 || imageScaleY == -1) {
                            g.scale(imageScaleX, imageScaleY);
                            if (imageScaleX == -1) {
                                g.translate(imageWidth, 0);
                            }
                            if (imageScaleY == -1) {
                                g.translate(0, imageHeight);
                            }
                        }
                        int originX, originY, targetX, targetY;
                        originX = originY = 0;
                        // Adding 0.5 before the int cast rounds a positive far corner to the
                        // nearest pixel; e.g. 99.6 becomes 100.
                        targetX = (int) (originX + imageWidth * imageScaleX + 0.5);
                        targetY = (int) (originY + imageHeight * imageScaleY + 0.5);
                        g.drawImage(bitmap, originX, originY, targetX, targetY,
                                null);
                    } else {
                        // When a clip path reset the transform above, the element transform is
                        // applied again before its scales are cancelled.
                        if (p != null) {
                            g.transform(imageTransform);
                        }
                        g.scale(imageScaleX / imageTransform.getScaleX(),
                                imageScaleY / imageTransform.getScaleY());
                        // fitScale measures the current transform against the bounds so the bitmap
                        // is drawn large enough to cover them.
                        double scalexy = fitScale(g.getTransform(), 0, 0);
                        double swidth = scalexy * bitmap.getWidth(null);
                        double sheight = scalexy * bitmap.getHeight(null);
                        int iswidth = (int) swidth;
                        int isheight = (int) sheight;
                        g.drawImage(bitmap, 0, 0, iswidth, isheight, null);
                    }
                }
            }
            // Restoring transform and clip gives later elements the state from before this paint.
            g.setTransform(oldTransform);
            GraphicsState.setClip(g, oldClip);
            bitmap = null;
        }
    }

    /**
     * Takes effect on the next paint, since the bitmap is reloaded from this path each time.
     */
    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public void setUseCache(boolean useCache) {
        this.useCache = useCache;
    }

}
