/*
 * Holds one animation effect on a shape and turns it into per-frame drawing state. Settings live
 * in plain fields and in the inherited others array, read and written through CellOps under
 * numeric keys, with a default for each unset entry. prepare() loads the channel flags and command
 * list from AnimationTables for the effect's type, id and variant. computeFrames() converts
 * seconds to frame numbers with scale and sets segments, which layout() needs; layout() then
 * resolves the anchor, runs applyCommands to fill one array per enabled channel, and runs
 * computeTypeState to set the end and stop frames. applyFrame() copies one frame's values onto the
 * shared AnimaticPlayer, and clear() or dispose() drop the cached arrays and the gradient bitmap.
 */
package emo.pg.render;

import android.graphics.Bitmap;
import android.graphics.Camera;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;

import com.android.java.awt.Color;
import com.android.java.awt.Rectangle;

import emo.common.anim.AnimationTables;
import emo.i.effects.ShapeFillKit;
import emo.draw.shape.ShapeFillPainter;
import emo.draw.shape.ShapeObject;
import app.text.warp.GeometryUtil;
import app.text.warp.ShapeUtils;
import emo.file.storage.DocumentHandler;
import emo.animatic.AnimaticPlayer;
import emo.animatic.AnimationHelper;
import emo.animatic.TimelineCells;
import emo.pg.layout.GraphicState;
import emo.pg.layout.TextLayoutUtils;
import emo.pg.layout2.Table;
import emo.sheet.AbstractAttr;
import emo.sheet.AuxSheet;
import emo.sheet.CellOps;
import emo.sheet.Disposable;
import emo.sheet.DoorsObject;
import emo.sheet.SheetData2;
import emo.text.font.DecoratedGraphics;
import emo.text.style2.AttributeArraySet;

import java.util.Hashtable;
import java.util.Random;
import java.util.Vector;

import unnamed.Bounds;
import unnamed.ClipArea;
import unnamed.CompositeFactory;
import unnamed.EllipseShape;
import unnamed.PathBuilder;
import unnamed.Point2D;
import unnamed.Shape2;

public class AnimatedShape extends AbstractAttr implements Disposable {

    /**
     * Frames per second of effect time: computeFrames multiplies seconds by it and rounds, so with
     * 50 a 0.5 s effect spans 25 frames. Because it is static, changing it affects every instance
     * at once.
     */
    public static transient int scale = 50;

    /**
     * Thickness in pixels of the gradient strip that buildGradient paints, measured along the
     * direction of travel; shared by every instance.
     */
    private static int gradientSize = 40;
    /**
     * The two ARGB ends of that strip. The bitmap is created as RGB_565, which keeps no alpha, so
     * only their colour parts survive.
     */
    private static int gradientStartColor = 0;
    private static int gradientEndColor = 0x99999999;

    /**
     * First frame of the effect on the player's timeline. applyFrame returns the graphics
     * untouched for earlier frames and measures every array index from here.
     */
    private transient int frameStart;
    /**
     * One past the last frame: applyFrame clamps later frames to frameEnd - 1, and applyLastFrame
     * draws exactly that frame.
     */
    private transient int frameEnd;
    /**
     * Path offsets as interleaved x, y pairs, one pair per frame, filled by the path channels 1
     * and 0x100000; applyFrame reads the pair at index * 2.
     */
    private transient float[] points;
    /**
     * Stretch factors per frame from channels 8 and 0x400000; applyFrame hands them to the player
     * as stretchX and stretchY, together with an offset derived from targetRect.
     */
    private transient float[] scaleXs;
    private transient float[] scaleYs;
    /**
     * Scale factors per frame from channels 4 and 0x200000, handed to the player as scaleX and
     * scaleY. Zero is replaced by 0.001 when channel 4 builds them and again when they are
     * applied.
     */
    private transient float[] widthScales;
    private transient float[] heightScales;
    /**
     * One clip shape per frame from channel 16, built by buildRadial, buildGradient or
     * AnimationHelper.getShapeSequence; clear() drops them.
     */
    private transient Shape2[] clipPaths;
    /**
     * The same clip sequence as clipPaths but laid over outlineRect; it is built only when layout
     * received an outline rectangle.
     */
    private transient Shape2[] altClipPaths;
    /**
     * Circle radius per frame, set only by buildRadial; applyFrame passes it on whenever the array
     * is non-null.
     */
    private transient float[] radii;
    /**
     * Top-left corner of the gradient bitmap for each frame, as x, y pairs, set by buildGradient.
     */
    private transient float[] origins;
    /**
     * Rotation per frame: radians from channel 2 or from a followed path, or eased values from
     * channel 0x800000. applyFrame adds the frame's value to the rotation already on the player.
     */
    private transient float[] angles;
    /**
     * Opacity per frame from channel 256, each percent stored divided by 100, so 100 becomes 1.0.
     */
    private transient float[] alphas;
    /**
     * Flat command list taken from AnimationTables. Each record is a channel code, a word count
     * and that many data words, and applyCommands walks it record by record. clear() keeps it;
     * dispose() drops it.
     */
    private transient int[] commands;
    /**
     * Layout offsets passed to GeometryUtil.transform when path and outline shapes are moved into
     * drawing coordinates.
     */
    private transient double offsetX;
    private transient double offsetY;
    /**
     * Copy of isFollowPath taken at the start of applyCommands. When set, rotation channel 2 is
     * skipped and the angles come from the direction of the path instead.
     */
    private transient boolean followPath;
    /**
     * Colours per frame as ARGB ints from colour channels 32 and 64; applyFrame turns each back
     * into a Color.
     */
    private transient int[] lineColors;
    private transient int[] fillColors;
    /**
     * String loaded by channel 512 through getText and handed to player.text on every frame.
     */
    private transient String text;
    /**
     * Font size per frame from channel 1024, stepping away from the size TextLayoutUtils reports
     * for the shape.
     */
    private transient float[] sizes;
    /**
     * Shadow colour per frame from channel 2048, as ARGB ints.
     */
    private transient int[] shadowColors;
    /**
     * Style bits per frame from channel 4096. They are OR-ed into player.styleFlags, so they add
     * to bits an earlier effect set in the same frame.
     */
    private transient int[] styleFlags;
    /**
     * Per-frame angles for Camera.rotate on the x, y and z axes, from channel 0x20000; each value
     * is the command word divided by 100.
     */
    private transient float[] rotateX;
    private transient float[] rotateY;
    private transient float[] rotateZ;
    /**
     * Frame span of a staggered text effect, ((children - 1) * spacing + 1) * segments, set only
     * when children exist; updateCurrentIndex takes the remainder by it.
     */
    private transient int frameCount;
    /**
     * When set, computeFrames places the effect at frame 0, and computePosition measures with end
     * - start instead of baseMax.
     */
    private transient boolean reversed;
    /**
     * Mode given to computeFrames. computeTypeState reads it for kinds 6 and 7 or a stopped
     * effect: 1 gives a finite end, anything else an open end. It is separate from the attribute
     * that getAnimMode reads.
     */
    private transient int animMode;
    /**
     * When true, channel 16 keeps the clip shapes already built instead of rebuilding them;
     * prepare() resets it to false.
     */
    private transient boolean transformCached;
    /**
     * When set, applyFrame pins every call to the final frame whatever frame is asked for.
     */
    private transient boolean finished;
    /**
     * Custom duration in seconds. setPreset(-1) uses it when positive, and setCustomDuration
     * stores it.
     */
    private float extraDistance;
    /**
     * Set by layout so that the first applyFrame afterwards copies repeat and markIndex onto the
     * player exactly once.
     */
    private transient boolean needsInit;
    /**
     * Gradient strip bitmap from buildGradient; clear() recycles it.
     */
    private Bitmap gradientBitmap;
    /**
     * The shape's outline at the layout offset, handed to the player as gradientShape while the
     * gradient sweep runs.
     */
    private Shape2 gradientClip;
    private transient int sequence;
    /**
     * Per-frame values for Camera.translate from channel 0x40000. An axis whose start equals its
     * end stays all zeros.
     */
    private transient float[] translateX;
    private transient float[] translateY;
    private transient float[] translateZ;
    /**
     * Set when a rotate or translate step changes that axis; arrangeChildren passes the x and y
     * flags on to each child's updateOffsets.
     */
    private transient boolean dirtyX;
    private transient boolean dirtyY;
    private transient boolean dirtyZ;
    /**
     * Camera and Matrix kept across frames. applyFrame creates them lazily and resets the matrix
     * on each call.
     */
    private transient Camera camera;
    private transient Matrix matrix;
    /**
     * Last frame that the effect with its repeats or staggered children covers, set by
     * computeTypeState. The path channel compares the player's path frame with it.
     */
    private transient int endFrame;
    /**
     * Frame set by computeTypeState at which shape-draw mode stops advancing the effect, for kinds
     * other than 0.
     */
    private transient int stopFrame;
    /**
     * Per-piece text states for effects that animate text piece by piece, built by channel 1024 or
     * given through setChildren; arrangeChildren reorders them.
     */
    private transient GraphicState[] children;
    /**
     * First child of the current step, set by updateCurrentIndex and read by getChildRange.
     */
    private transient int currentIndex;
    /**
     * Children per step: 100 / spacing percent, truncated and at least 1, set by layout.
     */
    private transient int stepSize;
    private transient DecoratedGraphics font;
    /**
     * Frames per child step, segments * spacing percent / 100, set by layout unless setDuration
     * overrides it; updateCurrentIndex divides by it.
     */
    private transient float duration;
    /**
     * Picked by prepare from flags: 2 when bit 0x400 is set, 1 when any of 0x1a00 is set, 0
     * otherwise.
     */
    private transient int renderType;
    /**
     * Copied from getCellId by layout and handed to player.markIndex on the first frame.
     */
    private transient int markIndex;
    /**
     * computeTypeState treats a stopped effect like kinds 6 and 7.
     */
    private transient boolean stopped;
    private transient int delay;
    /**
     * prepare() loads flags and commands only while this is false. setVariant and setTypeAndId
     * clear it so that the next prepare reloads them.
     */
    private transient boolean initialized;
    private transient AttributeArraySet textStyle;
    /**
     * When set, applyFrame leaves the player untouched. applyCommands sets it when a path effect's
     * cell object or target shape cannot be found.
     */
    private transient boolean invalid;
    /**
     * Lookup from key to int arrays, read by getMapping and emptied by clear().
     */
    private transient Hashtable<Integer, int[]> indexMap;
    /**
     * Bounds of the whole group. layout uses it as the target for targetMode 1, and the path
     * channels prefer it as the reference for the path shift.
     */
    private transient Rectangle groupBounds;
    /**
     * Working end time in seconds: end, but at least start + 0.28. prepare and setTimes set it,
     * and computeFrames and computePosition use it.
     */
    private transient float baseMax;
    /**
     * Seconds added to start and baseMax by computeFrames and computePosition; prepare() resets it
     * to 0.
     */
    transient float offset;
    /**
     * Effect family that decides which tables prepare uses: 0 entrance, 1 emphasis, 2 exit, 3 a
     * single built-in path command, 4 no commands. applyCommands treats 2 as an exit.
     */
    private int type;
    /**
     * Row in the effect's variant table, read at variant * 3; a negative value selects the first
     * row. buildGradient also takes it as the sweep direction.
     */
    private int variant;
    /**
     * Loop setting; getLoop turns any value above 2 into 0.
     */
    private int loop;
    /**
     * Speed preset handed to setPreset, which maps it to a duration; -1 means the custom duration
     * held in extraDistance.
     */
    private int preset;
    private int amountPreset;
    /**
     * Repeat setting. setKind maps it to the easing multiplier, getKind caps it at 7, and
     * computeTypeState treats 6 and 7 like a stopped effect.
     */
    private int kind;
    /**
     * A multiplier of the segment count, whatever the name suggests: computeTypeState multiplies
     * segments and frameCount by it for kinds 1 to 5, and computePosition adds easing - 1 further
     * cycles.
     */
    private int easing;
    /**
     * When set, the final frames of each channel are reset (scale 1, angle 0, opacity 1, the
     * shape's own colour, the first size, cleared style bits) instead of holding the last value.
     */
    private boolean mirrored;
    /**
     * Handed to player.lastIndex on the first frame when it is above 1.
     */
    private int repeat;
    /**
     * Index into AnimationTables for the current type. prepare may replace it with a random id,
     * and layout puts the saved one back afterwards.
     */
    private int effectId;
    private boolean accelerate;
    private boolean decelerate;
    private int startType;
    private boolean removeAfter;
    private float repeatDuration;
    private String propertyText;
    private float propertyValue;
    private int stopSound;
    /** See getSound. */
    private int sound;
    private int endMode;
    private int endSlides;
    private int triggerShapeIndex = -1;
    private boolean animateBackground;
    private boolean reverseOrder;
    private boolean autoAdvance;
    private float advanceTime;
    /**
     * Start and end of the effect in seconds; setPreset and setCustomDuration move end relative to
     * start.
     */
    private float start;
    private float end;
    /**
     * Anchor position code, 0 to 8, which applyAnchor maps to a point of a rectangle; channel 8192
     * can overwrite it.
     */
    private int anchor;
    /**
     * Anchor point in drawing coordinates. layout or applyAnchor sets it, and the path channels
     * shift it when the path sits on another shape; applyFrame passes it to the player.
     */
    private float posX;
    private float posY;
    /** Target of the effect (the shape id it plays on: PageObjectController.setDirection(holder.getKind())). */
    private int direction;
    private int shapeIndex;
    private int targetIndex;
    private transient Rectangle targetRect;
    private transient Rectangle outlineRect;
    private transient Rectangle pathRect;
    /**
     * Channel bits. prepare loads the enabled set from the tables, and applyCommands replaces it
     * with the bits of the channels it actually built, which applyFrame then tests.
     */
    private transient int flags;
    /**
     * Number of frames in one run of the effect, set by computeFrames; every per-frame array is
     * sized and indexed from it.
     */
    private transient int segments;
    /**
     * getMode resets any value above 4 back to this default of 2.
     */
    private int mode = 2;
    /**
     * Text index handed to TextLayoutUtils for colour, font size and piece lookups; -1 selects the
     * whole shape. prepare drops some emphasis channels depending on it.
     */
    private int colorIndex = -1;
    /**
     * Child order chosen by channel 524288 and applied by arrangeChildren: 1 to 4 reorder, and any
     * other value keeps the order.
     */
    private transient int arrangeMode = 0;
    /**
     * Effect id that prepare saves before swapping in a random effect, so that layout can put it
     * back; -1 when nothing was swapped.
     */
    private transient int savedType = -1;
    // -1 until computeTargetMode() has run
    transient short targetMode = -1;
    /**
     * Sheet holding this effect's cell objects, the text string and the path shape; getText and
     * setText need it set.
     */
    private transient AuxSheet sheet;

    public AnimatedShape() {
    }

    /**
     * Stores the sheet used by getText, setText and the path lookup. The no-argument constructor
     * leaves it for setSheet, clone or applyCommands to fill in.
     */
    public AnimatedShape(AuxSheet sheet) {
        this.sheet = sheet;
    }

    /**
     * Sets posX and posY to one of nine points of bounds: 0 centre, 1 top-left, 2 top centre, 3
     * top-right, 4 left middle, 5 right middle, 6 bottom-left, 7 bottom centre, 8 bottom-right.
     * Any other code leaves them unchanged. For bounds at x 10, y 20 with width 100 and height 50,
     * code 5 gives (110, 45).
     */
    private void applyAnchor(Rectangle bounds) {
        switch (this.anchor) {
            case 0:
                this.posX = (float) bounds.getCenterX();
                this.posY = (float) bounds.getCenterY();
                break;
            case 1:
                this.posX = (float) bounds.getX();
                this.posY = (float) bounds.getY();
                break;
            case 2:
                this.posX = (float) bounds.getCenterX();
                this.posY = (float) bounds.getY();
                break;
            case 3:
                this.posX = (float) (bounds.getX() + bounds.getWidth());
                this.posY = (float) bounds.getY();
                break;
            case 4:
                this.posX = (float) bounds.getX();
                this.posY = (float) bounds.getCenterY();
                break;
            case 5:
                this.posX = (float) (bounds.getX() + bounds.getWidth());
                this.posY = (float) bounds.getCenterY();
                break;
            case 6:
                this.posX = (float) bounds.getX();
                this.posY = (float) (bounds.getY() + bounds.getHeight());
                break;
            case 7:
                this.posX = (float) bounds.getCenterX();
                this.posY = (float) (bounds.getY() + bounds.getHeight());
                break;
            case 8:
                this.posX = (float) (bounds.getX() + bounds.getWidth());
                this.posY = (float) (bounds.getY() + bounds.getHeight());
                break;
            default:
                break;
        }
    }

    /**
     * Builds one rectangular clip per frame that sweeps across bounds, plus the spot where a soft
     * gradient strip sits along the clip's moving edge. direction picks the axis and side (0 and 3
     * vertical, 1 and 2 horizontal). shrink picks whether the clip starts full and shrinks to
     * nothing or starts empty and grows to full. With segments 5 and height 100, direction 0
     * shrinking gives clip heights 100, 75, 50, 25, 0. segments must be above 1 for the step to be
     * finite.
     */
    private void buildGradient(Rectangle bounds, int direction, boolean shrink) {
        int firstColor = -1;
        int secondColor = -1;
        float gradientX = 0.0F;
        float gradientY = 0.0F;
        // Both arrays are replaced on each call; origins holds an x, y pair per frame.
        this.clipPaths = new Shape2[this.segments];
        this.origins = new float[this.segments * 2];
        int width;
        int height;
        // Direction 0: the strip spans the full width and changes colour from top to bottom.
        // Shrinking keeps the top edge and pulls the bottom edge up, with the strip's bottom on
        // that edge. Growing keeps the bottom edge and raises the top, with the strip starting at
        // the top.
        if (direction == 0) {
            width = (int) bounds.getWidth();
            height = gradientSize;
            gradientY = height;
            firstColor = gradientEndColor;
            secondColor = gradientStartColor;
            // The step spreads the sweep over segments - 1 intervals, so the first frame is full
            // (or empty) and the last is empty (or full).
            float step = (float) bounds.height / (this.segments - 1);
            if (shrink) {
                for (int k = 0; k < this.segments; k++) {
                    this.clipPaths[k] = new Rectangle(bounds.x, bounds.y, bounds.width, (int) (bounds.height - k * step));
                    this.origins[k * 2] = bounds.x;
                    this.origins[k * 2 + 1] = this.clipPaths[k].getBounds().y + this.clipPaths[k].getBounds().height - gradientSize;
                }
            } else {
                for (int k = 0; k < this.segments; k++) {
                    this.clipPaths[k] = new Rectangle(bounds.x, (int) (bounds.y + bounds.height - k * step),
                            bounds.width, (int) (k * step));
                    this.origins[k * 2] = bounds.x;
                    this.origins[k * 2 + 1] = this.clipPaths[k].getBounds().y;
                }
            }
        } else if (direction == 1) {
            width = gradientSize;
            height = (int) bounds.getHeight();
            gradientX = width;
            firstColor = gradientStartColor;
            secondColor = gradientEndColor;
            float step = (float) bounds.width / (this.segments - 1);
            if (shrink) {
                for (int k = 0; k < this.segments; k++) {
                    this.clipPaths[k] = new Rectangle((int) (bounds.x + k * step), bounds.y, (int) (bounds.width - k * step),
                            bounds.height);
                    this.origins[k * 2] = this.clipPaths[k].getBounds().x;
                    this.origins[k * 2 + 1] = bounds.y;
                }
            } else {
                for (int k = 0; k < this.segments; k++) {
                    this.clipPaths[k] = new Rectangle(bounds.x, bounds.y, (int) (k * step), bounds.height);
                    this.origins[k * 2] = bounds.x + this.clipPaths[k].getBounds().width - gradientSize;
                    this.origins[k * 2 + 1] = bounds.y;
                }
            }
        } else if (direction == 2) {
            width = gradientSize;
            height = (int) bounds.getHeight();
            gradientX = width;
            firstColor = gradientEndColor;
            secondColor = gradientStartColor;
            float step = (float) bounds.width / (this.segments - 1);
            if (shrink) {
                for (int k = 0; k < this.segments; k++) {
                    this.clipPaths[k] = new Rectangle(bounds.x, bounds.y, (int) (bounds.width - k * step), bounds.height);
                    this.origins[k * 2] = bounds.x + this.clipPaths[k].getBounds().width - gradientSize;
                    this.origins[k * 2 + 1] = bounds.y;
                }
            } else {
                for (int k = 0; k < this.segments; k++) {
                    this.clipPaths[k] = new Rectangle((int) (bounds.x + bounds.width - k * step), bounds.y, (int) (k * step),
                            bounds.height);
                    this.origins[k * 2] = this.clipPaths[k].getBounds().x;
                    this.origins[k * 2 + 1] = bounds.y;
                }
            }
        } else if (direction == 3) {
            width = (int) bounds.getWidth();
            height = gradientSize;
            gradientY = height;
            firstColor = gradientStartColor;
            secondColor = gradientEndColor;
            float step = (float) bounds.height / (this.segments - 1);
            if (shrink) {
                for (int k = 0; k < this.segments; k++) {
                    this.clipPaths[k] = new Rectangle(bounds.x, (int) (bounds.y + k * step), bounds.width,
                            (int) (bounds.height - k * step));
                    this.origins[k * 2] = bounds.x;
                    this.origins[k * 2 + 1] = this.clipPaths[k].getBounds().y;
                }
            } else {
                for (int k = 0; k < this.segments; k++) {
                    this.clipPaths[k] = new Rectangle(bounds.x, bounds.y, bounds.width, (int) (k * step));
                    this.origins[k * 2] = this.clipPaths[k].getBounds().x;
                    this.origins[k * 2 + 1] = bounds.y + this.clipPaths[k].getBounds().height - gradientSize;
                }
            }
        } else {
            height = -1;
            width = -1;
        }

        // The colour order depends only on direction, so in the shrinking case gradientStartColor
        // lies on the moving edge in each of the four directions. The gradient runs along x when
        // gradientX is set and along y when gradientY is set; CLAMP keeps the end colours beyond
        // that span.
        if (width > 0 && height > 0) {
            this.gradientBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
            Canvas canvas = new Canvas(this.gradientBitmap);
            Paint paint = new Paint();
            paint.setStyle(Paint.Style.FILL);
            LinearGradient gradient = new LinearGradient(0.0F, 0.0F, gradientX, gradientY, firstColor, secondColor, Shader.TileMode.CLAMP);
            paint.setAntiAlias(true);
            paint.setShader(gradient);
            canvas.drawRect(0.0F, 0.0F, width, height, paint);
        }
    }

    /**
     * Builds a circular wipe centred on bounds, one clip and one radius per frame, whose largest
     * circle just encloses the rectangle. Variant 0 shrinks the circle from that size, and other
     * variants grow it. In both cases the visible area shrinks when shrink is set and grows
     * otherwise: shrinking keeps the shrinking disc or the rectangle minus the growing disc.
     */
    private void buildRadial(Rectangle bounds, boolean shrink) {
        // Half the diagonal: a 60 by 80 rectangle has a diagonal of 100, so maxRadius is 50, and
        // with segments 10 the step is 5.
        float maxRadius = (float) Math.sqrt(bounds.getWidth() * bounds.getWidth()
                + bounds.getHeight() * bounds.getHeight()) / 2.0F;
        float step = maxRadius / this.segments;
        float centerX = (float) bounds.getCenterX();
        float centerY = (float) bounds.getCenterY();
        this.radii = new float[this.segments];
        this.clipPaths = new Shape2[this.segments];
        if (this.variant == 0) {
            // Radii run maxRadius, maxRadius - step and on down to step, which is 50, 45, ..., 5
            // in the example above.
            for (int k = 0; k < this.segments; k++) {
                this.radii[k] = maxRadius - k * step;
                float diameter = this.radii[k] * 2.0F;
                if (shrink) {
                    this.clipPaths[k] = new EllipseShape.RectangleShapeImpl(centerX - diameter / 2.0F, centerY - diameter / 2.0F, diameter, diameter);
                } else {
                    ClipArea area = new ClipArea(bounds);
                    area.subtract(new ClipArea(new EllipseShape.RectangleShapeImpl(centerX - diameter / 2.0F, centerY - diameter / 2.0F, diameter, diameter)));
                    this.clipPaths[k] = area;
                }
            }
        } else {
            // Radii run step, 2 * step and on up to maxRadius, stored at index k - 1.
            for (int k = 1; k <= this.segments; k++) {
                float radius = k * step;
                this.radii[k - 1] = radius;
                if (shrink) {
                    ClipArea area = new ClipArea(bounds);
                    area.subtract(new ClipArea(new EllipseShape.RectangleShapeImpl(centerX - radius, centerY - radius, radius * 2.0F, radius * 2.0F)));
                    this.clipPaths[k - 1] = area;
                } else {
                    float diameter = radius * 2.0F;
                    this.clipPaths[k - 1] = new EllipseShape.RectangleShapeImpl(centerX - diameter / 2.0F, centerY - diameter / 2.0F, diameter, diameter);
                }
            }
        }
    }

    // Walks the effect's command list and precomputes the per-frame values of every enabled channel.
    private void applyCommands(Table table, ShapeObject shape, int[] shifts, Rectangle bounds, boolean editing) {
        // Nothing is rebuilt when TimelineCells reports reusable objects or there is no command
        // list; flags then keep the set prepare loaded.
        if (!TimelineCells.isReuseObjects() && this.commands != null) {
            // The sheet is taken from the table on first use, because the path lookup below needs
            // it.
            if (this.sheet == null) {
                this.sheet = table.getSheet().getAuxSheet();
            }
            boolean exit;
            // Type 2 effects are exits: they read the exit tables, and the point builders get exit
            // = true.
            if (this.type == 2) {
                exit = true;
            } else {
                exit = false;
            }
            this.followPath = isFollowPath();
            // Each accepted channel ORs its bit into applied, which becomes flags at the end.
            // Every channel code equals its flag bit (1, 0x10, 0x20, ...), so applyFrame tests the
            // same numbers the commands carry.
            int applied = 0;
            int pos = 0;
            // The loop stops one word before the end, so it never reads a count past the array. A
            // channel whose bit is clear in flags is skipped by jumping over its code, its count
            // and count data words.
            while (pos < this.commands.length - 1) {
                if (this.commands[pos] == 1) {
                    // Path channel: records of four words (start percent, end percent, from
                    // percent, to percent), followed by one trailing word that type 1 effects read
                    // as their path index.
                    if ((this.flags & 1) == 0) {
                        pos = this.commands[pos + 1] + 2 + pos;
                        continue;
                    }
                    int newApplied = applied | 1;
                    // Room for one x, y pair per frame; a multi-step record copies each step's
                    // points in after those of the previous step.
                    int pointCount = this.segments * 2;
                    if (this.effectId == 33) {
                        this.effectId = 33;
                    }
                    this.points = new float[pointCount];
                    int stepCount = this.commands[pos + 1] / 4;
                    int dataPos = pos + 2;
                    // For a ping-pong path the custom path is sampled at half the frames and then
                    // mirrored back. segments is halved here and restored from savedSegments once
                    // the points have been doubled.
                    boolean pingPong = isPingPong();
                    int savedSegments = this.segments;
                    ShapeObject pathShape;
                    PathBuilder path;
                    if (this.type == 3) {
                        if (pingPong) {
                            this.segments /= 2;
                        }
                        // Type 3 takes its path from the sheet's cell object found through
                        // getPathCellId. If that object or its target shape is missing, the effect
                        // is marked invalid and the walk stops, leaving flags as prepare set them.
                        ShapeObject cellObject = (ShapeObject) this.sheet.getCellObject(49, getPathCellId());
                        if (cellObject == null) {
                            this.invalid = true;
                            return;
                        }
                        ShapeObject target = (ShapeObject) cellObject.getCellTargetShape();
                        if (target == null) {
                            this.invalid = true;
                            return;
                        }
                        // The path outline is moved by the layout offset so that its points share
                        // the shape's coordinates.
                        PathBuilder transformed = (PathBuilder) GeometryUtil.transform(cellObject.buildOutline(), this.offsetX, this.offsetY, new Point2D.FloatPoint(0.0F, 0.0F));
                        // When the path belongs to another shape, the anchor moves by the distance
                        // between that shape's centre and the reference centre (groupBounds, else
                        // targetRect, else bounds). A target centred at (300, 200) against a
                        // reference centred at (250, 180) moves posX by 50 and posY by 20.
                        if (target != shape) {
                            target.setGroupFlag2(true);
                            Rectangle targetBounds = GeometryUtil.transform((Shape2) target.getCellBounds(), this.offsetX, this.offsetY, new Point2D.FloatPoint(0.0F, 0.0F)).getBounds();
                            target.setGroupFlag2(true);
                            Rectangle reference;
                            if (this.groupBounds != null) {
                                reference = this.groupBounds;
                            } else if (this.targetRect != null) {
                                reference = this.targetRect;
                            } else {
                                reference = bounds;
                            }
                            float dx = (float) (targetBounds.getCenterX() - reference.getCenterX());
                            float dy = (float) (targetBounds.getCenterY() - reference.getCenterY());
                            this.posX += dx;
                            this.posY = dy + this.posY;
                        }
                        pathShape = cellObject;
                        path = transformed;
                    } else {
                        pathShape = null;
                        path = null;
                    }
                    int[] pathInfo = null;
                    float[] pathPoints;
                    float[] offsets;
                    int reachPercent;
                    if (path != null) {
                        // The outline is flattened into one point per frame relative to the
                        // anchor. reachPercent stays -1 because a custom path has no table offsets
                        // to measure against.
                        pathPoints = AnimationHelper.flattenShapeToPoints(path, null, this.segments, this.posX, this.posY, pathShape.isBorderless(), isPathLocked(), isPathRelative());
                        offsets = null;
                        reachPercent = -1;
                    } else {
                        int pathIndex;
                        // The table column is variant * 3 + 1, or 1 for a negative variant; a
                        // variant past the row's end throws, and the catch falls back to column 1.
                        // Type 1 reads the record's trailing word instead: commands[dataPos - 1]
                        // is the count, so count + dataPos - 1 is the last word of the record.
                        try {
                            pathIndex = exit ? AnimationTables.exitVariants[this.effectId][this.variant < 0 ? 1 : this.variant * 3 + 1]
                                    : this.type == 0 ? AnimationTables.entranceVariants[this.effectId][this.variant < 0 ? 1 : this.variant * 3 + 1]
                                    : this.type == 1 ? this.commands[this.commands[dataPos - 1] + dataPos - 1] : -1;
                        } catch (Exception e) {
                            pathIndex = exit ? AnimationTables.exitVariants[this.effectId][1]
                                    : this.type == 0 ? AnimationTables.entranceVariants[this.effectId][1]
                                    : this.type == 1 ? this.commands[this.commands[dataPos - 1] + dataPos - 1] : -1;
                        }
                        int[] pathDef = AnimationTables.paths[pathIndex];
                        if (0 == 0) {
                            // offsets hold the path's start and end points for these bounds as x0,
                            // y0, x1, y1. reachPercent is how far along that span the shape's own
                            // position lies, measured from the start for an entrance and from the
                            // end for an exit. With the start at (0, 0), the end at (300, 400) and
                            // an entrance at (150, 200), a distance of 250 over a span of 500
                            // gives 50.
                            offsets = AnimationHelper.computeRectangleOffsets(pathDef, 3, bounds, this.pathRect);
                            double dx;
                            if (exit) {
                                dx = offsets[2] - bounds.getX();
                            } else {
                                dx = offsets[0] - bounds.getX();
                            }
                            double dy;
                            if (exit) {
                                dy = offsets[3] - bounds.getY();
                            } else {
                                dy = offsets[1] - bounds.getY();
                            }
                            double distance = Math.sqrt(dy * dy + dx * dx);
                            double spanX = offsets[2] - offsets[0];
                            double spanY = offsets[3] - offsets[1];
                            reachPercent = (int) (distance * 100.0 / Math.sqrt(spanX * spanX + spanY * spanY));
                            pathInfo = pathDef;
                            pathPoints = null;
                        } else {
                            offsets = null;
                            pathInfo = pathDef;
                            pathPoints = null;
                            reachPercent = -1;
                        }
                    }
                    int copyPos = 0;
                    int fromPercent = 0;
                    int step = 0;
                    pos = dataPos;
                    float[] previous = pathPoints;
                    while (step < stepCount) {
                        // Percent marks become frames: with 50 segments, 20 gives frame 10 and 100
                        // gives frame 50.
                        int stepStart = this.commands[pos] * this.segments / 100;
                        int stepEnd = this.commands[pos + 1] * this.segments / 100;
                        int toPercent;
                        // A from word equal to -268435454 continues from the previous step's end;
                        // its to word is then -1 for 100, -268435455 for reachPercent, or an
                        // amount added to the previous end. Otherwise from is explicit, and the to
                        // word is either -268435455 for reachPercent or an explicit percent.
                        if (this.commands[pos + 2] == -268435454) {
                            if (this.commands[pos + 3] == -1) {
                                toPercent = 100;
                            } else if (this.commands[pos + 3] == -268435455) {
                                toPercent = reachPercent;
                            } else {
                                toPercent = fromPercent + this.commands[pos + 3];
                            }
                        } else if (this.commands[pos + 3] == -268435455) {
                            fromPercent = this.commands[pos + 2];
                            toPercent = reachPercent;
                        } else {
                            fromPercent = this.commands[pos + 2];
                            toPercent = this.commands[pos + 3];
                        }
                        int clamped;
                        // Only the value handed to the point builders is held within 0 to 100;
                        // fromPercent for the next step takes the unclamped toPercent.
                        if (toPercent < 0) {
                            clamped = 0;
                        } else {
                            clamped = toPercent;
                        }
                        if (clamped > 100) {
                            clamped = 100;
                        }
                        float[] stepPoints;
                        if (path != null) {
                            float[] mirroredPoints;
                            // Ping-pong appends the points in reverse order, so points a, b, c
                            // become a, b, c, c, b, a and the shape travels out and back along the
                            // path.
                            if (pingPong) {
                                int half = previous.length / 2;
                                mirroredPoints = new float[half * 4];
                                int last = mirroredPoints.length - 1;
                                System.arraycopy(previous, 0, mirroredPoints, 0, previous.length);
                                for (int k = 0; k < half; k++) {
                                    int index = k * 2;
                                    mirroredPoints[last - index - 1] = previous[index];
                                    mirroredPoints[last - index] = previous[index + 1];
                                }
                                this.segments = savedSegments;
                            } else {
                                mirroredPoints = previous;
                            }
                            // Each angle is the direction from one point to the next. pi is added
                            // when dx is negative so the whole circle is covered, a vertical step
                            // gives plus or minus pi / 2, and a zero-length step keeps 0; the base
                            // angle is added afterwards.
                            if (this.followPath) {
                                int count = mirroredPoints.length / 2;
                                this.angles = new float[count];
                                int rotationCode = getRotationCode();
                                // The base angle comes from getRotationCode: 1000 gives 0, -1000
                                // gives pi, and any other code is read as ten-thousandths of a
                                // degree, so 900000 gives 90 degrees, which is pi / 2.
                                float baseAngle = (float) (rotationCode == 1000 ? 0.0
                                        : rotationCode == -1000 ? 3.141592653589793 : rotationCode * 0.017453292519943295 / 10000.0);
                                for (int k = 0; k < count - 1; k++) {
                                    float dy = mirroredPoints[(k + 1) * 2 + 1] - mirroredPoints[k * 2 + 1];
                                    float dx = mirroredPoints[(k + 1) * 2] - mirroredPoints[k * 2];
                                    if (dx > 0.0F) {
                                        this.angles[k] = (float) Math.atan(dy / dx);
                                    } else if (dx < 0.0F) {
                                        this.angles[k] = (float) (Math.atan(dy / dx) + 3.141592653589793);
                                    } else if (dy > 0.0F) {
                                        this.angles[k] = 1.5707964F;
                                    } else if (dy < 0.0F) {
                                        this.angles[k] = -1.5707964F;
                                    }
                                    this.angles[k] += baseAngle;
                                }
                                // The loop leaves the last entry unset, so the last takes the
                                // value before it and the first takes the third; this needs at
                                // least three points.
                                this.angles[0] = this.angles[2];
                                this.angles[count - 1] = this.angles[count - 2];
                                // For ping-pong the angles are likewise followed by their reverse,
                                // with the second-to-last set equal to its neighbour.
                                if (pingPong) {
                                    float[] doubled = new float[count * 2];
                                    int last = doubled.length - 1;
                                    System.arraycopy(this.angles, 0, doubled, 0, this.angles.length);
                                    for (int k = 0; k < count; k++) {
                                        doubled[last - k] = this.angles[k];
                                    }
                                    doubled[last - 1] = doubled[last - 2];
                                    this.angles = doubled;
                                }
                                stepPoints = mirroredPoints;
                            } else {
                                stepPoints = mirroredPoints;
                            }
                        } else if (pathInfo[0] == 0) {
                            stepPoints = AnimationHelper.buildAnimationPoints(bounds.x, bounds.y, fromPercent, clamped, offsets, stepEnd - stepStart, exit);
                        } else if (pathInfo[0] == 1) {
                            float[] keyPoints = AnimationHelper.getKeyPoints(pathInfo[1]);
                            stepPoints = AnimationHelper.computeSamplePoints(bounds.x, bounds.y, fromPercent, clamped, offsets, keyPoints, stepEnd - stepStart, exit);
                        } else {
                            stepPoints = previous;
                        }
                        int nextCopyPos;
                        // A single-step record uses the builder's array as it is. With several
                        // steps each result is copied in after the last, so the step lengths must
                        // add up to no more than pointCount.
                        if (stepCount == 1) {
                            this.points = stepPoints;
                            nextCopyPos = copyPos;
                        } else {
                            System.arraycopy(stepPoints, 0, this.points, copyPos, stepPoints.length);
                            nextCopyPos = stepPoints.length + copyPos;
                        }
                        int nextPos = pos + 4;
                        // After the last step the trailing word is skipped, so pos lands on the
                        // next channel code.
                        if (step == stepCount - 1) {
                            nextPos++;
                        }
                        step++;
                        copyPos = nextCopyPos;
                        pos = nextPos;
                        previous = stepPoints;
                        fromPercent = toPercent;
                    }
                    // The final frame either repeats the point before it, for non-entrance effects
                    // that are not mirrored, or else the last two pairs are set to 0.
                    if (pointCount > 3 && pointCount - 1 < this.points.length) {
                        if (this.type != 0 && !this.mirrored) {
                            this.points[pointCount - 2] = this.points[pointCount - 4];
                            this.points[pointCount - 1] = this.points[pointCount - 3];
                        } else {
                            this.points[pointCount - 4] = 0.0F;
                            this.points[pointCount - 2] = 0.0F;
                            this.points[pointCount - 3] = 0.0F;
                            this.points[pointCount - 1] = 0.0F;
                        }
                    }
                    applied = newApplied;
                    continue;
                }
                // Eased path channel: the same as the path channel above, but each record has six
                // words, with an easing type and an easing amount after the four percent words,
                // and frames per step come from the record's own from and to percents.
                if (this.commands[pos] == 1048576) {
                    if ((this.flags & 0x100000) == 0) {
                        pos = this.commands[pos + 1] + 2 + pos;
                        continue;
                    }
                    int newApplied = applied | 0x100000;
                    int pointCount = this.segments * 2;
                    this.points = new float[pointCount];
                    int stepCount = this.commands[pos + 1] / 6;
                    int dataPos = pos + 2;
                    boolean pingPong = isPingPong();
                    int savedSegments = this.segments;
                    ShapeObject pathShape;
                    PathBuilder path;
                    if (this.type == 3) {
                        if (pingPong) {
                            this.segments /= 2;
                        }
                        ShapeObject cellObject = (ShapeObject) this.sheet.getCellObject(49, getPathCellId());
                        if (cellObject == null) {
                            this.invalid = true;
                            return;
                        }
                        ShapeObject target = (ShapeObject) cellObject.getCellTargetShape();
                        if (target == null) {
                            this.invalid = true;
                            return;
                        }
                        PathBuilder transformed = (PathBuilder) GeometryUtil.transform(cellObject.buildOutline(), this.offsetX, this.offsetY, new Point2D.FloatPoint(0.0F, 0.0F));
                        if (target != shape) {
                            target.setGroupFlag2(true);
                            Rectangle targetBounds = GeometryUtil.transform((Shape2) target.getCellBounds(), this.offsetX, this.offsetY, new Point2D.FloatPoint(0.0F, 0.0F)).getBounds();
                            target.setGroupFlag2(true);
                            Rectangle reference;
                            if (this.groupBounds != null) {
                                reference = this.groupBounds;
                            } else if (this.targetRect != null) {
                                reference = this.targetRect;
                            } else {
                                reference = bounds;
                            }
                            float dx = (float) (targetBounds.getCenterX() - reference.getCenterX());
                            float dy = (float) (targetBounds.getCenterY() - reference.getCenterY());
                            this.posX += dx;
                            this.posY = dy + this.posY;
                        }
                        pathShape = cellObject;
                        path = transformed;
                    } else {
                        pathShape = null;
                        path = null;
                    }
                    float[] offsets = null;
                    float[] pathPoints;
                    int reachPercent;
                    int[] pathInfo;
                    if (path != null) {
                        pathPoints = AnimationHelper.flattenShapeToPoints(path, null, this.segments, this.posX, this.posY, pathShape.isBorderless(), isPathLocked(), isPathRelative());
                        reachPercent = -1;
                        pathInfo = null;
                    } else {
                        int pathIndex;
                        try {
                            pathIndex = exit ? AnimationTables.exitVariants[this.effectId][this.variant < 0 ? 1 : this.variant * 3 + 1]
                                    : this.type == 0 ? AnimationTables.entranceVariants[this.effectId][this.variant < 0 ? 1 : this.variant * 3 + 1]
                                    : this.type == 1 ? this.commands[this.commands[dataPos - 1] + dataPos - 1] : -1;
                        } catch (Exception e) {
                            pathIndex = exit ? AnimationTables.exitVariants[this.effectId][1]
                                    : this.type == 0 ? AnimationTables.entranceVariants[this.effectId][1]
                                    : this.type == 1 ? this.commands[this.commands[dataPos - 1] + dataPos - 1] : -1;
                        }
                        int[] pathDef = AnimationTables.paths[pathIndex];
                        if (0 == 0) {
                            offsets = AnimationHelper.computeRectangleOffsets(pathDef, 3, bounds, this.pathRect);
                            double dx;
                            if (exit) {
                                dx = offsets[2] - bounds.getX();
                            } else {
                                dx = offsets[0] - bounds.getX();
                            }
                            double dy;
                            if (exit) {
                                dy = offsets[3] - bounds.getY();
                            } else {
                                dy = offsets[1] - bounds.getY();
                            }
                            double distance = Math.sqrt(dy * dy + dx * dx);
                            double spanX = offsets[2] - offsets[0];
                            double spanY = offsets[3] - offsets[1];
                            reachPercent = (int) (distance * 100.0 / Math.sqrt(spanX * spanX + spanY * spanY));
                            pathInfo = pathDef;
                            pathPoints = null;
                        } else {
                            reachPercent = -1;
                            pathInfo = pathDef;
                            pathPoints = null;
                        }
                    }
                    int copyPos = 0;
                    int fromPercent = 0;
                    int step = 0;
                    float[] previous = pathPoints;
                    while (step < stepCount) {
                        int from = this.commands[dataPos];
                        int to = this.commands[dataPos + 1];
                        int easingType = this.commands[dataPos + 4];
                        int easingParam = this.commands[dataPos + 5];
                        float amount = easingParam / 100.0F;
                        // An easing word of -1 is passed on as -1; any other is a percent turned
                        // into a fraction, so 50 becomes 0.5.
                        if (easingParam == -1) {
                            amount = -1.0F;
                        }
                        // Step length in milliseconds: a 2 s effect with a step from 0 to 50 gives
                        // 1000.
                        float millis = (this.end - this.start) * (to - from) / 100.0F * 1000.0F;
                        int toPercent;
                        if (this.commands[dataPos + 2] == -268435454) {
                            if (this.commands[dataPos + 3] == -1) {
                                toPercent = 100;
                            } else if (this.commands[dataPos + 3] == -268435455) {
                                toPercent = reachPercent;
                            } else {
                                toPercent = fromPercent + this.commands[dataPos + 3];
                            }
                        } else if (this.commands[dataPos + 3] == -268435455) {
                            fromPercent = this.commands[dataPos + 2];
                            toPercent = reachPercent;
                        } else {
                            fromPercent = this.commands[dataPos + 2];
                            toPercent = this.commands[dataPos + 3];
                        }
                        int clamped;
                        if (toPercent < 0) {
                            clamped = 0;
                        } else {
                            clamped = toPercent;
                        }
                        if (clamped > 100) {
                            clamped = 100;
                        }
                        float[] stepPoints;
                        if (path != null) {
                            float[] mirroredPoints;
                            if (pingPong) {
                                int half = previous.length / 2;
                                mirroredPoints = new float[half * 4];
                                int last = mirroredPoints.length - 1;
                                System.arraycopy(previous, 0, mirroredPoints, 0, previous.length);
                                for (int k = 0; k < half; k++) {
                                    int index = k * 2;
                                    mirroredPoints[last - index - 1] = previous[index];
                                    mirroredPoints[last - index] = previous[index + 1];
                                }
                                this.segments = savedSegments;
                            } else {
                                mirroredPoints = previous;
                            }
                            if (this.followPath) {
                                int count = mirroredPoints.length / 2;
                                this.angles = new float[count];
                                int rotationCode = getRotationCode();
                                float baseAngle = (float) (rotationCode == 1000 ? 0.0
                                        : rotationCode == -1000 ? 3.141592653589793 : rotationCode * 0.017453292519943295 / 10000.0);
                                for (int k = 0; k < count - 1; k++) {
                                    float dy = mirroredPoints[(k + 1) * 2 + 1] - mirroredPoints[k * 2 + 1];
                                    float dx = mirroredPoints[(k + 1) * 2] - mirroredPoints[k * 2];
                                    if (dx > 0.0F) {
                                        this.angles[k] = (float) Math.atan(dy / dx);
                                    } else if (dx < 0.0F) {
                                        this.angles[k] = (float) (3.141592653589793 + Math.atan(dy / dx));
                                    } else if (dy > 0.0F) {
                                        this.angles[k] = 1.5707964F;
                                    } else if (dy < 0.0F) {
                                        this.angles[k] = -1.5707964F;
                                    }
                                    this.angles[k] += baseAngle;
                                }
                                this.angles[0] = this.angles[2];
                                this.angles[count - 1] = this.angles[count - 2];
                                if (pingPong) {
                                    float[] doubled = new float[count * 2];
                                    int last = doubled.length - 1;
                                    System.arraycopy(this.angles, 0, doubled, 0, this.angles.length);
                                    for (int k = 0; k < count; k++) {
                                        doubled[last - k] = this.angles[k];
                                    }
                                    doubled[last - 1] = doubled[last - 2];
                                    this.angles = doubled;
                                }
                                stepPoints = mirroredPoints;
                            } else {
                                stepPoints = mirroredPoints;
                            }
                        } else {
                            // Frames for this step are (to - from) percent of segments, so 0 to 50
                            // with 50 segments gives 25.
                            int frames = (to - from) * this.segments / 100;
                            if (pathInfo[0] == 0) {
                                stepPoints = AnimationHelper.buildAnimationPoints(bounds.x, bounds.y, fromPercent, clamped, offsets, frames, exit, easingType, millis, amount);
                            } else if (pathInfo[0] == 1) {
                                float[] keyPoints = AnimationHelper.getKeyPoints(pathInfo[1]);
                                stepPoints = AnimationHelper.computeSamplePoints(bounds.x, bounds.y, fromPercent, clamped, offsets, keyPoints, frames, exit);
                            } else {
                                stepPoints = previous;
                            }
                        }
                        int nextCopyPos;
                        if (stepCount == 1) {
                            this.points = stepPoints;
                            nextCopyPos = copyPos;
                        } else {
                            System.arraycopy(stepPoints, 0, this.points, copyPos, stepPoints.length);
                            nextCopyPos = stepPoints.length + copyPos;
                        }
                        // Six words per step, plus the trailing word after the last step.
                        int nextPos = dataPos + 6;
                        if (step == stepCount - 1) {
                            nextPos++;
                        }
                        step++;
                        fromPercent = toPercent;
                        copyPos = nextCopyPos;
                        dataPos = nextPos;
                        previous = stepPoints;
                    }
                    if (pointCount > 3 && pointCount - 1 < this.points.length) {
                        if (this.type != 0 && !this.mirrored) {
                            this.points[pointCount - 2] = this.points[pointCount - 4];
                            this.points[pointCount - 1] = this.points[pointCount - 3];
                        } else {
                            this.points[pointCount - 4] = 0.0F;
                            this.points[pointCount - 2] = 0.0F;
                            this.points[pointCount - 3] = 0.0F;
                            this.points[pointCount - 1] = 0.0F;
                        }
                    }
                    applied = newApplied;
                    pos = dataPos;
                    continue;
                }
                // This code carries no data of its own. Its bit is kept only when enabled, and
                // clip channel 16 reads that bit to choose the radial wipe.
                if (this.commands[pos] == 32768) {
                    applied = (this.flags & 0x8000) != 0 ? 0x8000 | applied : applied;
                    pos += 2;
                    continue;
                }
                // Clip channel: the shape sequence index comes from column variant * 3 + 2 of the
                // entrance or exit table, or column 2 for a negative variant. -1 there means no
                // clip is built, although the bit is still set. The record is five words long.
                if (this.commands[pos] == 16) {
                    if ((this.flags & 0x10) == 0) {
                        pos = this.commands[pos + 1] + 2 + pos;
                        continue;
                    }
                    int newApplied = applied | 0x10;
                    int shapeIndex;
                    if (exit) {
                        shapeIndex = AnimationTables.exitVariants[this.effectId][this.variant < 0 ? 2 : this.variant * 3 + 2];
                    } else {
                        shapeIndex = AnimationTables.entranceVariants[this.effectId][this.variant < 0 ? 2 : this.variant * 3 + 2];
                    }
                    if (shapeIndex != -1) {
                        if (!this.transformCached) {
                            // The radial wipe takes precedence over the gradient sweep, and either
                            // over the table's shape sequence. Exits build them shrinking; every
                            // other type builds them growing.
                            if ((this.flags & 0x8000) != 0) {
                                buildRadial(bounds, exit);
                            } else if ((this.flags & 0x1000000) != 0) {
                                // The shape's outline at the slide offset, as the path branches take it.
                                this.gradientClip = GeometryUtil.transform(shape.buildOutline(), this.offsetX, this.offsetY, new Point2D.FloatPoint(0.0F, 0.0F));
                                buildGradient(bounds, this.variant, exit);
                            } else {
                                // Shape sequence built over bounds, one shape per frame.
                                this.clipPaths = AnimationHelper.getShapeSequence(shapeIndex, 0, this.segments, bounds, this.segments, exit);
                            }
                        }
                        // The second sequence over the enlarged outline rectangle is rebuilt even
                        // when transformCached keeps the first.
                        if (this.outlineRect != null) {
                            Rectangle outline = this.outlineRect;
                            this.altClipPaths = AnimationHelper.getShapeSequence(shapeIndex, 0, this.segments, outline, this.segments, exit);
                        }
                    }
                    applied = newApplied;
                    pos += 5;
                    continue;
                }
                // Rotation channel: four-word records (start percent, end percent, from degrees,
                // to degrees). It is skipped when the path already supplies the angles.
                if (this.commands[pos] == 2) {
                    if ((this.flags & 2) == 0 || this.followPath) {
                        pos = this.commands[pos + 1] + 2 + pos;
                        continue;
                    }
                    int newApplied = applied | 2;
                    int firstFrame = this.commands[pos + 2] * this.segments / 100;
                    // The value count runs from the first step's start frame through the last
                    // step's end frame, inclusive. commands[pos + count - 1] is the last record's
                    // end percent, so a 0 to 100 rotation over 50 segments gets 51 values.
                    int valueCount = this.commands[this.commands[pos + 1] + pos - 1] * this.segments / 100 - firstFrame + 1;
                    this.angles = new float[valueCount];
                    int stepCount = this.commands[pos + 1] / 4;
                    int dataPos = pos + 2;
                    int valueIndex = 0;
                    float targetAngle;
                    int counterClockwise;
                    if (this.type == 1) {
                        // Emphasis effect 8 replaces every to value with getEffectAmount and turns
                        // the other way, negating the step, when getAnimMode returns 1.
                        if (this.effectId == 8) {
                            float amount = getEffectAmount();
                            int direction = getAnimMode() == 1 ? 1 : 0;
                            targetAngle = amount;
                            counterClockwise = direction;
                        } else {
                            if (this.effectId == 27 && getSpread() > 0) {
                                int nextPos = this.commands[dataPos - 1] + dataPos;
                                applied = newApplied;
                                pos = nextPos;
                                continue;
                            }
                            targetAngle = -1.0F;
                            counterClockwise = 0;
                        }
                    } else {
                        targetAngle = -1.0F;
                        counterClockwise = 0;
                    }
                    int step = 0;
                    int stepPos = dataPos;
                    while (step < stepCount) {
                        int stepStart = this.commands[stepPos] * this.segments / 100;
                        int stepEnd = this.commands[stepPos + 1] * this.segments / 100;
                        // Degrees per frame over the step: 0 to 360 over 50 frames gives 7.2.
                        // Frame values start one step in, so the step's first frame already shows
                        // 7.2 degrees. Frames are then held between 0 and segments.
                        float delta = ((targetAngle != -1.0F ? targetAngle : this.commands[stepPos + 3]) - this.commands[stepPos + 2]) / (stepEnd - stepStart);
                        float signedDelta = counterClockwise != 0 ? -delta : delta;
                        int frame;
                        if (stepStart < 0) {
                            frame = 0;
                        } else {
                            frame = stepStart;
                        }
                        if (stepEnd > this.segments) {
                            stepEnd = this.segments;
                        }
                        while (frame < stepEnd) {
                            // The angle is converted from degrees to radians as it is stored.
                            this.angles[valueIndex] = (float) ((this.commands[stepPos + 2] + (frame - stepStart + 1) * signedDelta) * 3.141592653589793 / 180.0);
                            frame++;
                            valueIndex++;
                        }
                        step++;
                        stepPos += 4;
                    }
                    if (valueCount > 1 && valueCount - 1 < this.angles.length) {
                        // Entrance or mirrored effects end at 0 for the last two frames; others
                        // hold the second-to-last angle. The single | evaluates both operands,
                        // unlike ||.
                        if (this.type == 0 | this.mirrored) {
                            this.angles[valueCount - 2] = 0.0F;
                            this.angles[valueCount - 1] = 0.0F;
                        } else {
                            this.angles[valueCount - 1] = this.angles[valueCount - 2];
                        }
                    }
                    applied = newApplied;
                    pos = stepPos;
                    continue;
                }
                // Eased rotation: six-word records (from percent, to percent, start, end, easing
                // type, easing amount). Start and end are divided by 100 before
                // AnimationHelper.interpolateValues fills one value per frame.
                if (this.commands[pos] == 8388608) {
                    if ((this.flags & 0x800000) == 0) {
                        pos = this.commands[pos + 1] + 2 + pos;
                        continue;
                    }
                    applied |= 0x800000;
                    int total = this.segments * 2;
                    int stepCount = this.commands[pos + 1] / 6;
                    pos += 2;
                    this.angles = new float[total];
                    int step = 0;
                    int copyPos = 0;
                    while (step < stepCount) {
                        int from = this.commands[pos];
                        int to = this.commands[pos + 1];
                        int startValue = this.commands[pos + 2];
                        int endValue = this.commands[pos + 3];
                        int frames = (to - from) * this.segments / 100;
                        int easingType = this.commands[pos + 4];
                        int easingParam = this.commands[pos + 5];
                        float amount = easingParam / 100.0F;
                        if (easingParam == -1) {
                            amount = -1.0F;
                        }
                        float millis = (to - from) * (this.end - this.start) / 100.0F * 1000.0F;
                        float[] values = AnimationHelper.interpolateValues(new float[frames], easingType, amount, startValue / 100.0F, endValue / 100.0F, millis, frames);
                        if (stepCount == 1) {
                            this.angles = values;
                        } else {
                            System.arraycopy(values, 0, this.angles, copyPos, values.length);
                        }
                        int nextCopyPos = copyPos + values.length;
                        pos += 6;
                        step++;
                        copyPos = nextCopyPos;
                    }
                    // Non-entrance effects that are not mirrored hold the second-to-last value and
                    // move straight on; the others zero the last two.
                    if (total > 1 && total - 1 < this.angles.length) {
                        if (this.type != 0 && !this.mirrored) {
                            this.angles[total - 1] = this.angles[total - 2];
                            continue;
                        }
                        this.angles[total - 2] = 0.0F;
                        this.angles[total - 1] = 0.0F;
                    }
                    continue;
                }
                // Scale channel: six-word records (start percent, end percent, from width, to
                // width, from height, to height, all in percent). The value count reads the last
                // record's end percent at pos + count - 3.
                if (this.commands[pos] == 4) {
                    if ((this.flags & 4) == 0) {
                        pos = this.commands[pos + 1] + 2 + pos;
                        continue;
                    }
                    int newApplied = applied | 4;
                    int firstFrame = this.commands[pos + 2] * this.segments / 100;
                    int valueCount = this.commands[this.commands[pos + 1] + pos - 3] * this.segments / 100 - firstFrame + 1;
                    this.widthScales = new float[valueCount];
                    this.heightScales = new float[valueCount];
                    int stepCount = this.commands[pos + 1] / 6;
                    int dataPos = pos + 2;
                    int valueIndex = 0;
                    float targetScale;
                    int scaleMode;
                    // Emphasis effect 0 replaces each to value with getEffectAmount as a percent,
                    // so 1.5 gives 150. Scale mode 1 keeps the width and mode 0 keeps the height
                    // at its from value, because that axis's step becomes 0.
                    if (this.type == 1 && this.effectId == 0) {
                        float percent = 100.0F * getEffectAmount();
                        int mode = getScaleMode();
                        targetScale = percent;
                        scaleMode = mode;
                    } else {
                        targetScale = -1.0F;
                        scaleMode = -1;
                    }
                    int step = 0;
                    int stepPos = dataPos;
                    while (step < stepCount) {
                        int stepStart = this.commands[stepPos] * this.segments / 100;
                        int stepEnd = this.commands[stepPos + 1] * this.segments / 100;
                        // Change per frame as a fraction: from 100 to 150 over 50 frames gives
                        // 0.01, so the first frame is 1.01 and the fiftieth is 1.5.
                        float deltaX = scaleMode != 1 ? ((targetScale != -1.0F ? targetScale : this.commands[stepPos + 3]) - this.commands[stepPos + 2]) / 100.0F / (stepEnd - stepStart)
                                : 0.0F;
                        float deltaY = scaleMode != 0 ? ((targetScale != -1.0F ? targetScale : this.commands[stepPos + 5]) - this.commands[stepPos + 4]) / 100.0F / (stepEnd - stepStart)
                                : 0.0F;
                        int firstStepFrame = stepStart < 0 ? 0 : stepStart;
                        if (stepEnd > this.segments) {
                            stepEnd = this.segments;
                        }
                        int index = valueIndex;
                        for (int frame = firstStepFrame; frame < stepEnd; frame++) {
                            this.widthScales[index] = this.commands[stepPos + 2] / 100.0F + (frame - stepStart + 1) * deltaX;
                            this.heightScales[index] = this.commands[stepPos + 4] / 100.0F + (frame - stepStart + 1) * deltaY;
                            // Zero becomes 0.001 so that the scaled shape keeps a non-zero size.
                            this.widthScales[index] = this.widthScales[index] == 0.0F ? 0.001F : this.widthScales[index];
                            this.heightScales[index] = this.heightScales[index] == 0.0F ? 0.001F : this.heightScales[index];
                            index++;
                        }
                        step++;
                        valueIndex = index;
                        stepPos += 6;
                    }
                    // Entrance or mirrored effects return to scale 1 for the last two frames;
                    // others hold the second-to-last values.
                    if (valueCount > 1 && valueCount - 1 < this.widthScales.length) {
                        if (this.type != 0 && !this.mirrored) {
                            this.widthScales[valueCount - 1] = this.widthScales[valueCount - 2];
                            this.heightScales[valueCount - 1] = this.heightScales[valueCount - 2];
                        } else {
                            this.widthScales[valueCount - 2] = 1.0F;
                            this.widthScales[valueCount - 1] = 1.0F;
                            this.heightScales[valueCount - 2] = 1.0F;
                            this.heightScales[valueCount - 1] = 1.0F;
                        }
                    }
                    applied = newApplied;
                    pos = stepPos;
                    continue;
                }
                // Eased scale: eight-word records (from, to, start width, start height, end width,
                // end height, easing type, easing amount). Values are divided by 100, and
                // interpolateValues fills each axis.
                if (this.commands[pos] == 2097152) {
                    if ((this.flags & 0x200000) == 0) {
                        pos = this.commands[pos + 1] + 2 + pos;
                        continue;
                    }
                    applied |= 0x200000;
                    int total = this.segments * 2;
                    int stepCount = this.commands[pos + 1] / 8;
                    pos += 2;
                    this.widthScales = new float[total];
                    this.heightScales = new float[total];
                    int step = 0;
                    int copyPos = 0;
                    while (step < stepCount) {
                        int from = this.commands[pos];
                        int to = this.commands[pos + 1];
                        int startX = this.commands[pos + 2];
                        int startY = this.commands[pos + 3];
                        int endX = this.commands[pos + 4];
                        int endY = this.commands[pos + 5];
                        int frames = (to - from) * this.segments / 100;
                        int easingType = this.commands[pos + 6];
                        int easingParam = this.commands[pos + 7];
                        float amount = easingParam / 100.0F;
                        if (easingParam == -1) {
                            amount = -1.0F;
                        }
                        float millis = (to - from) * (this.end - this.start) / 100.0F * 1000.0F;
                        float[] valuesX = AnimationHelper.interpolateValues(new float[frames], easingType, amount, startX / 100.0F, endX / 100.0F, millis, frames);
                        if (stepCount == 1) {
                            this.widthScales = valuesX;
                        } else {
                            System.arraycopy(valuesX, 0, this.widthScales, copyPos, valuesX.length);
                        }
                        float[] valuesY = AnimationHelper.interpolateValues(new float[frames], easingType, amount, startY / 100.0F, endY / 100.0F, millis, frames);
                        if (stepCount == 1) {
                            this.heightScales = valuesY;
                        } else {
                            System.arraycopy(valuesY, 0, this.heightScales, copyPos, valuesY.length);
                        }
                        int nextCopyPos = copyPos + valuesY.length;
                        pos += 8;
                        step++;
                        copyPos = nextCopyPos;
                    }
                    if (total > 1 && total - 1 < this.widthScales.length) {
                        if (this.type != 0 && !this.mirrored) {
                            this.widthScales[total - 1] = this.widthScales[total - 2];
                            this.heightScales[total - 1] = this.heightScales[total - 2];
                            continue;
                        }
                        this.widthScales[total - 2] = 1.0F;
                        this.widthScales[total - 1] = 1.0F;
                        this.heightScales[total - 2] = 1.0F;
                        this.heightScales[total - 1] = 1.0F;
                    }
                    continue;
                }
                // Stretch channel: the same six-word layout as the scale channel, but values start
                // at the from value itself, using (frame - stepStart) * delta rather than one step
                // in, and zero is not replaced.
                if (this.commands[pos] == 8) {
                    if ((this.flags & 8) == 0) {
                        pos = this.commands[pos + 1] + 2 + pos;
                        continue;
                    }
                    int newApplied = applied | 8;
                    int firstFrame = this.commands[pos + 2] * this.segments / 100;
                    int valueCount = this.commands[this.commands[pos + 1] + pos - 3] * this.segments / 100 - firstFrame + 1;
                    this.scaleXs = new float[valueCount];
                    this.scaleYs = new float[valueCount];
                    int stepCount = this.commands[pos + 1] / 6;
                    int valueIndex = 0;
                    int step = 0;
                    int stepPos = pos + 2;
                    while (step < stepCount) {
                        int stepStart = this.commands[stepPos] * this.segments / 100;
                        int stepEnd = this.commands[stepPos + 1] * this.segments / 100;
                        float deltaX = (this.commands[stepPos + 3] - this.commands[stepPos + 2]) / 100.0F / (stepEnd - stepStart);
                        float deltaY = (this.commands[stepPos + 5] - this.commands[stepPos + 4]) / 100.0F / (stepEnd - stepStart);
                        int frame;
                        if (stepStart < 0) {
                            frame = 0;
                        } else {
                            frame = stepStart;
                        }
                        if (stepEnd > this.segments) {
                            stepEnd = this.segments;
                        }
                        for (; frame < stepEnd; frame++) {
                            this.scaleXs[valueIndex] = this.commands[stepPos + 2] / 100.0F + (frame - stepStart) * deltaX;
                            this.scaleYs[valueIndex] = this.commands[stepPos + 4] / 100.0F + (frame - stepStart) * deltaY;
                            valueIndex++;
                        }
                        step++;
                        stepPos += 6;
                    }
                    if (valueCount > 1 && valueCount - 1 < this.scaleXs.length) {
                        if (this.type != 0 && !this.mirrored) {
                            this.scaleXs[valueCount - 1] = this.scaleXs[valueCount - 2];
                            this.scaleYs[valueCount - 1] = this.scaleYs[valueCount - 2];
                        } else {
                            this.scaleXs[valueCount - 2] = 1.0F;
                            this.scaleXs[valueCount - 1] = 1.0F;
                            this.scaleYs[valueCount - 2] = 1.0F;
                            this.scaleYs[valueCount - 1] = 1.0F;
                        }
                    }
                    applied = newApplied;
                    pos = stepPos;
                    continue;
                }
                // Eased stretch: the same eight-word layout as the eased scale channel, filling
                // scaleXs and scaleYs.
                if (this.commands[pos] == 4194304) {
                    if ((this.flags & 0x400000) == 0) {
                        pos = this.commands[pos + 1] + 2 + pos;
                        continue;
                    }
                    applied |= 0x400000;
                    int total = this.segments * 2;
                    int stepCount = this.commands[pos + 1] / 8;
                    pos += 2;
                    this.scaleXs = new float[total];
                    this.scaleYs = new float[total];
                    int step = 0;
                    int copyPos = 0;
                    while (step < stepCount) {
                        int from = this.commands[pos];
                        int to = this.commands[pos + 1];
                        int startX = this.commands[pos + 2];
                        int startY = this.commands[pos + 3];
                        int endX = this.commands[pos + 4];
                        int endY = this.commands[pos + 5];
                        int frames = (to - from) * this.segments / 100;
                        int easingType = this.commands[pos + 6];
                        int easingParam = this.commands[pos + 7];
                        float amount = easingParam / 100.0F;
                        if (easingParam == -1) {
                            amount = -1.0F;
                        }
                        float millis = (to - from) * (this.end - this.start) / 100.0F * 1000.0F;
                        float[] valuesX = AnimationHelper.interpolateValues(new float[frames], easingType, amount, startX / 100.0F, endX / 100.0F, millis, frames);
                        if (stepCount == 1) {
                            this.scaleXs = valuesX;
                        } else {
                            System.arraycopy(valuesX, 0, this.scaleXs, copyPos, valuesX.length);
                        }
                        float[] valuesY = AnimationHelper.interpolateValues(new float[frames], easingType, amount, startY / 100.0F, endY / 100.0F, millis, frames);
                        if (stepCount == 1) {
                            this.scaleYs = valuesY;
                        } else {
                            System.arraycopy(valuesY, 0, this.scaleYs, copyPos, valuesY.length);
                        }
                        int nextCopyPos = copyPos + valuesY.length;
                        pos += 8;
                        step++;
                        copyPos = nextCopyPos;
                    }
                    if (total > 1 && total - 1 < this.scaleXs.length) {
                        if (this.type != 0 && !this.mirrored) {
                            this.scaleXs[total - 1] = this.scaleXs[total - 2];
                            this.scaleYs[total - 1] = this.scaleYs[total - 2];
                            continue;
                        }
                        this.scaleXs[total - 2] = 1.0F;
                        this.scaleXs[total - 1] = 1.0F;
                        this.scaleYs[total - 2] = 1.0F;
                        this.scaleYs[total - 1] = 1.0F;
                    }
                    continue;
                }
                // Opacity channel: four-word records (start percent, end percent, from percent, to
                // percent), stored as fractions.
                if (this.commands[pos] == 256) {
                    if ((this.flags & 0x100) == 0) {
                        pos = this.commands[pos + 1] + 2 + pos;
                        continue;
                    }
                    int newApplied = applied | 0x100;
                    int firstFrame = this.commands[pos + 2] * this.segments / 100;
                    int valueCount = this.commands[this.commands[pos + 1] + pos - 1] * this.segments / 100 - firstFrame + 1;
                    this.alphas = new float[valueCount];
                    int stepCount = this.commands[pos + 1] / 4;
                    int dataPos = pos + 2;
                    int valueIndex = 0;
                    float targetAlpha;
                    // Emphasis effect 7 replaces each to value with getEffectAmount as a percent,
                    // capped at 100.
                    if (this.type == 1 && this.effectId == 7) {
                        float percent = getEffectAmount() * 100.0F;
                        if (percent > 100.0F) {
                            percent = 100.0F;
                        }
                        targetAlpha = percent;
                    } else {
                        targetAlpha = -1.0F;
                    }
                    int step = 0;
                    int stepPos = dataPos;
                    while (step < stepCount) {
                        int stepStart = this.commands[stepPos] * this.segments / 100;
                        int stepEnd = this.commands[stepPos + 1] * this.segments / 100;
                        // Change per frame: from 100 to 0 over 25 frames gives -0.04, so the
                        // frames run 0.96, 0.92 and on down to 0.
                        float delta = ((targetAlpha != -1.0F ? targetAlpha : this.commands[stepPos + 3]) - this.commands[stepPos + 2]) / 100.0F / (stepEnd - stepStart);
                        int frame;
                        if (stepStart < 0) {
                            frame = 0;
                        } else {
                            frame = stepStart;
                        }
                        if (stepEnd > this.segments) {
                            stepEnd = this.segments;
                        }
                        float startAlpha = this.commands[stepPos + 2] / 100.0F;
                        while (frame < stepEnd) {
                            this.alphas[valueIndex] = (frame - stepStart + 1) * delta + startAlpha;
                            frame++;
                            valueIndex++;
                        }
                        step++;
                        stepPos += 4;
                    }
                    this.alphas[valueCount - 1] = this.alphas[valueCount - 2];
                    // Mirrored effects end fully opaque; others hold the second-to-last value.
                    if (valueCount > 1 && valueCount - 1 < this.alphas.length) {
                        if (this.mirrored) {
                            this.alphas[valueCount - 2] = 1.0F;
                            this.alphas[valueCount - 1] = 1.0F;
                        } else {
                            this.alphas[valueCount - 1] = this.alphas[valueCount - 2];
                        }
                    }
                    applied = newApplied;
                    pos = stepPos;
                    continue;
                }
                // Codes other than the three colour channels are handled in this chain. The colour
                // channels fall through to the shared colour code after it.
                if (this.commands[pos] != 32 && this.commands[pos] != 64 && this.commands[pos] != 2048) {
                    if (this.commands[pos] == 512) {
                        if ((this.flags & 0x200) == 0) {
                            pos = this.commands[pos + 1] + 2 + pos;
                            continue;
                        }
                        // Text channel: it only loads the effect's string from the sheet, and the
                        // record is two words long.
                        this.text = getText();
                        applied |= 0x200;
                        pos += 2;
                        continue;
                    }
                    // Font size channel: four-word records (start percent, end percent, from
                    // percent, to percent). The sizes move from the shape's current size toward
                    // that size times getEffectAmount.
                    if (this.commands[pos] == 1024) {
                        if ((this.flags & 0x400) == 0) {
                            pos = this.commands[pos + 1] + 2 + pos;
                            continue;
                        }
                        // The base size is the font size TextLayoutUtils reports at the effect's
                        // text index, or at index 0 for the whole shape.
                        float baseSize = TextLayoutUtils.getFontSizeAt(shape, this.colorIndex == -1 ? 0 : this.colorIndex, 0L);
                        int firstFrame = this.commands[pos + 2] * this.segments / 100;
                        int sizeCount = this.commands[this.commands[pos + 1] + pos - 1] * this.segments / 100 - firstFrame + 1;
                        this.sizes = new float[sizeCount];
                        int stepCount = this.commands[pos + 1] / 4;
                        int dataPos = pos + 2;
                        AttributeArraySet attrs = TextLayoutUtils.createAttrs(shape, null, -1, -1, -1, null, baseSize * getEffectAmount());
                        // Spread picks how the text is split into pieces. Below 2 it uses runs at
                        // spread 0 and segments at spread 1, for one index or merged across every
                        // line. At exactly 2 it uses runs. Above 2 it builds none.
                        int spread = getSpread();
                        GraphicState[] runs;
                        if (spread < 2) {
                            if (this.colorIndex != -1) {
                                if (spread == 1) {
                                    runs = TextLayoutUtils.getSegmentsAt(shape, attrs, this.colorIndex, editing);
                                } else {
                                    runs = TextLayoutUtils.getRunsAt(shape, attrs, this.colorIndex, editing);
                                }
                            } else {
                                // Without a text index, the pieces of every line are gathered; for
                                // more than one line they are copied in line order into one array,
                                // and a line without pieces adds nothing.
                                int lineCount = TextLayoutUtils.getLineCount(shape);
                                Vector<GraphicState[]> lines = new Vector<>();
                                int total = 0;
                                for (int line = 0; line < lineCount; line++) {
                                    GraphicState[] lineRuns;
                                    if (spread == 1) {
                                        lineRuns = TextLayoutUtils.getSegmentsAt(shape, attrs, line, editing);
                                    } else {
                                        lineRuns = TextLayoutUtils.getRunsAt(shape, attrs, line, editing);
                                    }
                                    lines.add(lineRuns);
                                    total += lineRuns == null ? 0 : lineRuns.length;
                                }
                                // When no line yields any piece, the step records are skipped and
                                // the channel is not marked as applied.
                                if (total == 0) {
                                    pos = stepCount * 4 + dataPos;
                                    continue;
                                }
                                if (lineCount == 1) {
                                    runs = lines.get(0);
                                } else {
                                    GraphicState[] merged = new GraphicState[total];
                                    int copyPos = 0;
                                    int line = 0;
                                    while (line < lineCount) {
                                        GraphicState[] lineRuns = lines.get(line);
                                        int nextCopyPos;
                                        if (lineRuns != null) {
                                            System.arraycopy(lineRuns, 0, merged, copyPos, lineRuns.length);
                                            nextCopyPos = lineRuns.length + copyPos;
                                        } else {
                                            nextCopyPos = copyPos;
                                        }
                                        line++;
                                        copyPos = nextCopyPos;
                                    }
                                    runs = merged;
                                }
                            }
                        } else if (spread != 2) {
                            runs = null;
                        } else if (this.colorIndex != -1) {
                            runs = TextLayoutUtils.getRunsAt(shape, TextLayoutUtils.createAttrs(shape, null, -1, -1, -1, null, baseSize * getEffectAmount()), this.colorIndex, editing);
                            if (runs == null) {
                                runs = new GraphicState[0];
                            }
                        } else {
                            int lineCount = TextLayoutUtils.getLineCount(shape);
                            Vector<GraphicState[]> lines = new Vector<>();
                            int total = 0;
                            for (int line = 0; line < lineCount; line++) {
                                GraphicState[] lineRuns = TextLayoutUtils.getRunsAt(shape, attrs, line, editing);
                                lines.add(lineRuns);
                                if (lineRuns != null) {
                                    total += lineRuns.length;
                                }
                            }
                            if (total == 0) {
                                pos = stepCount * 4 + dataPos;
                                continue;
                            }
                            if (lineCount == 1) {
                                runs = lines.get(0);
                            } else {
                                GraphicState[] merged = new GraphicState[total];
                                int copyPos = 0;
                                int line = 0;
                                while (line < lineCount) {
                                    GraphicState[] lineRuns = lines.get(line);
                                    int nextCopyPos;
                                    if (lineRuns != null) {
                                        System.arraycopy(lineRuns, 0, merged, copyPos, lineRuns.length);
                                        nextCopyPos = lineRuns.length + copyPos;
                                    } else {
                                        nextCopyPos = copyPos;
                                    }
                                    line++;
                                    copyPos = nextCopyPos;
                                }
                                runs = merged;
                            }
                        }
                        // For a single text index the children are built once. The first is marked
                        // ready and moved by the shift pair at shifts[index * 10 + 28] and
                        // shifts[index * 10 + 29].
                        if (this.children == null && this.colorIndex != -1) {
                            this.children = TextLayoutUtils.getSegments(shape, this.colorIndex, editing);
                            if (this.children == null || this.children.length <= 0) {
                                pos = stepCount * 4 + dataPos;
                                continue;
                            }
                            this.children[0].setReady(true);
                            int shiftIndex = this.colorIndex * 10;
                            this.children[0].setShift(shifts[shiftIndex + 28], shifts[shiftIndex + 29]);
                        }
                        // When children and pieces match one for one, each piece is moved by its
                        // own row's shift pair, and the child lays out its per-frame points from
                        // the piece's new corner.
                        if (this.children != null && runs != null && this.children.length == runs.length) {
                            int length = this.children.length;
                            for (int k = 0; k < length; k++) {
                                int shiftIndex = runs[k].getRowIndex() * 10;
                                float shiftX = shifts[shiftIndex + 28];
                                float shiftY = shifts[shiftIndex + 29];
                                runs[k].setMinX(runs[k].getOriginX() + shiftX);
                                runs[k].setMinY(runs[k].getOriginY() + shiftY);
                                Bounds runBounds = runs[k].getBounds();
                                runBounds.setFrame(runBounds.getX() + shiftX, shiftY + runBounds.getY(), runBounds.getWidth(), runBounds.getHeight());
                                this.children[k].layoutPoints(runs[k].getMinX(), runs[k].getMinY(), this.segments, this.mirrored);
                            }
                        }
                        int valueIndex = 0;
                        int stepPos = dataPos;
                        for (int step = 0; step < stepCount; step++) {
                            int stepStart = this.commands[stepPos] * this.segments / 100;
                            int stepEnd = this.commands[stepPos + 1] * this.segments / 100;
                            // The size starts at baseSize whatever the from word says. baseSize
                            // 20, amount 1.5, from 100 and 10 frames give a step of 1, so the
                            // sizes run 21 to 30.
                            float delta = (getEffectAmount() - this.commands[stepPos + 2] / 100.0F) * baseSize / (stepEnd - stepStart);
                            int frame;
                            if (stepStart < 0) {
                                frame = 0;
                            } else {
                                frame = stepStart;
                            }
                            if (stepEnd > this.segments) {
                                stepEnd = this.segments;
                            }
                            while (frame < stepEnd) {
                                this.sizes[valueIndex] = (frame - stepStart + 1) * delta + baseSize;
                                frame++;
                                valueIndex++;
                            }
                            stepPos += 4;
                        }
                        // Non-entrance effects that are not mirrored hold the second-to-last size;
                        // the others return to the first size for the last two frames.
                        if (this.type != 0 && !this.mirrored) {
                            this.sizes[sizeCount - 1] = this.sizes[sizeCount - 2];
                        } else {
                            float firstSize = this.sizes[0];
                            this.sizes[sizeCount - 2] = firstSize;
                            this.sizes[sizeCount - 1] = firstSize;
                        }
                        applied |= 0x400;
                        pos = stepPos;
                        continue;
                    }
                    // Style channel: three-word records (start percent, end percent, style bits).
                    // The value count reads the last end percent at pos + count.
                    if (this.commands[pos] == 4096) {
                        if ((this.flags & 0x1000) == 0) {
                            pos = this.commands[pos + 1] + 2 + pos;
                            continue;
                        }
                        int newApplied = applied | 0x1000;
                        int firstFrame = this.commands[pos + 2] * this.segments / 100;
                        int valueCount = this.commands[this.commands[pos + 1] + pos] * this.segments / 100 - firstFrame + 1;
                        this.styleFlags = new int[valueCount];
                        int stepCount = this.commands[pos + 1] / 3;
                        int dataPos = pos + 2;
                        int valueIndex = 0;
                        int rawFlags = getStyleFlagsRaw();
                        int fixedFlags;
                        // A valid stored style value in attribute 16122 replaces every record's
                        // bits.
                        if (CellOps.isValidInt(rawFlags)) {
                            fixedFlags = rawFlags;
                        } else {
                            fixedFlags = -1;
                        }
                        int step = 0;
                        int stepPos = dataPos;
                        while (step < stepCount) {
                            int stepStart = this.commands[stepPos] * this.segments / 100;
                            int stepEnd = this.commands[stepPos + 1] * this.segments / 100;
                            if (stepStart < 0) {
                                stepStart = 0;
                            }
                            if (stepEnd > this.segments) {
                                stepEnd = this.segments;
                            }
                            int index = valueIndex;
                            int frame = stepStart;
                            while (frame < stepEnd) {
                                this.styleFlags[index] = fixedFlags != -1 ? fixedFlags : this.commands[stepPos + 2];
                                frame++;
                                index++;
                            }
                            step++;
                            valueIndex = index;
                            stepPos += 3;
                        }
                        // Mirrored effects clear the bits on the last two frames; others hold the
                        // second-to-last bits.
                        if (valueCount > 1 && valueCount - 1 < this.styleFlags.length) {
                            if (this.mirrored) {
                                this.styleFlags[valueCount - 2] = 0;
                                this.styleFlags[valueCount - 1] = 0;
                            } else {
                                this.styleFlags[valueCount - 1] = this.styleFlags[valueCount - 2];
                            }
                        }
                        applied = newApplied;
                        pos = stepPos;
                        continue;
                    }
                    // Child order channel: a five-word record whose last word becomes arrangeMode
                    // for arrangeChildren.
                    if (this.commands[pos] == 524288) {
                        if ((this.flags & 0x80000) == 0) {
                            pos = this.commands[pos + 1] + 2 + pos;
                            continue;
                        }
                        this.arrangeMode = this.commands[pos + 4];
                        applied = 0x80000 | applied;
                        pos += 5;
                        continue;
                    }
                    // Anchor channel: a five-word record whose last word becomes the anchor code.
                    // It is applied to bounds at once, so the anchor point is current for any
                    // channel that follows.
                    if (this.commands[pos] == 8192) {
                        if ((this.flags & 0x2000) == 0) {
                            pos = this.commands[pos + 1] + 2 + pos;
                            continue;
                        }
                        this.anchor = this.commands[pos + 4];
                        applyAnchor(bounds);
                        applied |= 0x2000;
                        pos += 5;
                        continue;
                    }
                    // 3D rotation channel: ten-word records (from, to, start x, y, z, end x, y, z,
                    // easing type, easing amount), with values divided by 100. Any axis that
                    // changes sets its dirty flag.
                    if (this.commands[pos] == 131072) {
                        if ((this.flags & 0x20000) == 0) {
                            pos = this.commands[pos + 1] + 2 + pos;
                            continue;
                        }
                        applied |= 0x20000;
                        int total = this.segments * 2;
                        int stepCount = this.commands[pos + 1] / 10;
                        pos += 2;
                        this.rotateX = new float[total];
                        this.rotateY = new float[total];
                        this.rotateZ = new float[total];
                        int step = 0;
                        int copyPos = 0;
                        while (step < stepCount) {
                            int from = this.commands[pos];
                            int to = this.commands[pos + 1];
                            int startX = this.commands[pos + 2];
                            int startY = this.commands[pos + 3];
                            int startZ = this.commands[pos + 4];
                            int endX = this.commands[pos + 5];
                            int endY = this.commands[pos + 6];
                            int endZ = this.commands[pos + 7];
                            int frames = (to - from) * this.segments / 100;
                            int easingType = this.commands[pos + 8];
                            int easingParam = this.commands[pos + 9];
                            float amount = easingParam / 100.0F;
                            if (easingParam == -1) {
                                amount = -1.0F;
                            }
                            float millis = (to - from) * (this.end - this.start) / 100.0F * 1000.0F;
                            float[] bufferX = new float[frames];
                            if (startX != endX) {
                                this.dirtyX = true;
                            }
                            float[] valuesX = AnimationHelper.interpolateValues(bufferX, easingType, amount, startX / 100.0F, endX / 100.0F, millis, frames);
                            if (stepCount == 1) {
                                this.rotateX = valuesX;
                            } else {
                                System.arraycopy(valuesX, 0, this.rotateX, copyPos, valuesX.length);
                            }
                            float[] bufferY = new float[frames];
                            if (startY != endY) {
                                this.dirtyY = true;
                            }
                            float[] valuesY = AnimationHelper.interpolateValues(bufferY, easingType, amount, startY / 100.0F, endY / 100.0F, millis, frames);
                            if (stepCount == 1) {
                                this.rotateY = valuesY;
                            } else {
                                System.arraycopy(valuesY, 0, this.rotateY, copyPos, valuesY.length);
                            }
                            float[] bufferZ = new float[frames];
                            if (startZ != endZ) {
                                this.dirtyZ = true;
                            }
                            float[] valuesZ = AnimationHelper.interpolateValues(bufferZ, easingType, amount, startZ / 100.0F, endZ / 100.0F, millis, frames);
                            if (stepCount == 1) {
                                this.rotateZ = valuesZ;
                            } else {
                                System.arraycopy(valuesZ, 0, this.rotateZ, copyPos, valuesZ.length);
                            }
                            int nextCopyPos = copyPos + valuesZ.length;
                            pos += 10;
                            step++;
                            copyPos = nextCopyPos;
                        }
                        continue;
                    }
                    // 3D translation channel: the same ten-word layout, but an axis whose start
                    // equals its end is left as zeros rather than filled with the start value.
                    if (this.commands[pos] == 262144) {
                        if ((this.flags & 0x40000) == 0) {
                            pos = this.commands[pos + 1] + 2 + pos;
                            continue;
                        }
                        applied |= 0x40000;
                        int total = this.segments * 2;
                        int stepCount = this.commands[pos + 1] / 10;
                        pos += 2;
                        this.translateX = new float[total];
                        this.translateY = new float[total];
                        this.translateZ = new float[total];
                        int step = 0;
                        int copyPos = 0;
                        while (step < stepCount) {
                            int from = this.commands[pos];
                            int to = this.commands[pos + 1];
                            int startX = this.commands[pos + 2];
                            int startY = this.commands[pos + 3];
                            int startZ = this.commands[pos + 4];
                            int endX = this.commands[pos + 5];
                            int endY = this.commands[pos + 6];
                            int endZ = this.commands[pos + 7];
                            int frames = (to - from) * this.segments / 100;
                            int easingType = this.commands[pos + 8];
                            int easingParam = this.commands[pos + 9];
                            float amount = easingParam / 100.0F;
                            if (easingParam == -1) {
                                amount = -1.0F;
                            }
                            float millis = (to - from) * (this.end - this.start) / 100.0F * 1000.0F;
                            float[] valuesX = new float[frames];
                            if (startX != endX) {
                                valuesX = AnimationHelper.interpolateValues(valuesX, easingType, amount, startX / 100.0F, endX / 100.0F, millis, frames);
                                this.dirtyX = true;
                            }
                            if (stepCount == 1) {
                                this.translateX = valuesX;
                            } else {
                                System.arraycopy(valuesX, 0, this.translateX, copyPos, valuesX.length);
                            }
                            float[] valuesY = new float[frames];
                            if (startY != endY) {
                                valuesY = AnimationHelper.interpolateValues(valuesY, easingType, amount, startY / 100.0F, endY / 100.0F, millis, frames);
                                this.dirtyY = true;
                            }
                            if (stepCount == 1) {
                                this.translateY = valuesY;
                            } else {
                                System.arraycopy(valuesY, 0, this.translateY, copyPos, valuesY.length);
                            }
                            float[] valuesZ = new float[frames];
                            if (startZ != endZ) {
                                valuesZ = AnimationHelper.interpolateValues(valuesZ, easingType, amount, startZ / 100.0F, endZ / 100.0F, millis, frames);
                                this.dirtyZ = true;
                            }
                            if (stepCount == 1) {
                                this.translateZ = valuesZ;
                            } else {
                                System.arraycopy(valuesZ, 0, this.translateZ, copyPos, valuesZ.length);
                            }
                            int nextCopyPos = copyPos + valuesZ.length;
                            pos += 10;
                            step++;
                            copyPos = nextCopyPos;
                        }
                        continue;
                    }
                    // This bit is taken whether or not flags enables it; the record is two words
                    // long.
                    if (this.commands[pos] == 16384) {
                        applied |= 0x4000;
                        pos += 2;
                        continue;
                    }
                    // A six-word record carrying only its bit, which applyFrame uses to report the
                    // reveal as active until the last frame.
                    if (this.commands[pos] == 65536) {
                        if ((this.flags & 0x10000) == 0) {
                            pos = this.commands[pos + 1] + 2 + pos;
                            continue;
                        }
                        applied = 0x10000 | applied;
                        pos += 6;
                        continue;
                    }
                    // A five-word record carrying only its bit; the gradient sweep itself is built
                    // by the clip channel.
                    if (this.commands[pos] == 16777216) {
                        if ((this.flags & 0x1000000) == 0) {
                            pos = this.commands[pos + 1] + 2 + pos;
                            continue;
                        }
                        applied = 0x1000000 | applied;
                        pos += 5;
                    }
                    continue;
                }
                // line (32), fill (64) and shadow (2048) color channels
                if (this.commands[pos] == 32 && (this.flags & 0x20) == 0 || this.commands[pos] == 64 && (this.flags & 0x40) == 0
                        || this.commands[pos] == 2048 && (this.flags & 0x800) == 0) {
                    pos = this.commands[pos + 1] + 2 + pos;
                    continue;
                }
                // The colour channel code doubles as its own flag bit.
                int newApplied = applied | this.commands[pos];
                int channel = this.commands[pos];
                int firstFrame = this.commands[pos + 2] * this.segments / 100;
                // Colour records are eight words (start percent, end percent, from kind, from
                // palette index, from ARGB, to kind, to palette index, to ARGB). The count reads
                // the last end percent at pos + count - 5.
                int colorCount = this.commands[this.commands[pos + 1] + pos - 5] * this.segments / 100 - firstFrame + 1;
                int[] colors = new int[colorCount];
                int stepCount = this.commands[pos + 1] / 8;
                int stepPos = pos + 2;
                int step = 0;
                int colorIndexPos = 0;
                Color color = null;
                while (step < stepCount) {
                    int stepStart = this.commands[stepPos] * this.segments / 100;
                    int frames = this.commands[stepPos + 1] * this.segments / 100 - stepStart;
                    // From kind 0 takes a palette colour by index, or the literal ARGB word when
                    // the index is -1. Kind 1 takes the text colour at the effect's index (index 0
                    // for shadows) or the shape's default colour. Any other kind keeps the colour
                    // carried from the previous step, which is null on the first step.
                    if (this.commands[stepPos + 2] == 0) {
                        if (this.commands[stepPos + 3] != -1) {
                            color = table.getFormat().getColor(this.commands[stepPos + 3]);
                        } else {
                            color = new Color(this.commands[stepPos + 4], true);
                        }
                    } else if (this.commands[stepPos + 2] == 1) {
                        if (channel == 2048) {
                            color = TextLayoutUtils.getFirstCharColor(shape, 0, 0L);
                        } else if (this.colorIndex != -1) {
                            color = TextLayoutUtils.getFirstCharColor(shape, this.colorIndex, 0L);
                        } else {
                            color = GeometryUtil.getDefaultColor(shape);
                        }
                    }
                    Color fromColor;
                    Color toColor;
                    // To kind 0 prefers the stored target palette index (16120), then the stored
                    // target ARGB (16121), then the record's own index or ARGB.
                    if (this.commands[stepPos + 5] == 0) {
                        int targetIndex = getTargetColorIndex();
                        Color target;
                        if (targetIndex != -1) {
                            target = table.getFormat().getColor(targetIndex);
                        } else {
                            int targetRgb = getTargetRgb();
                            target = targetRgb != -1 ? new Color(targetRgb, true)
                                    : this.commands[stepPos + 6] != -1 ? table.getFormat().getColor(this.commands[stepPos + 6]) : new Color(this.commands[stepPos + 7], true);
                        }
                        fromColor = color;
                        toColor = target;
                    } else if (this.commands[stepPos + 5] == 1) {
                        if (channel == 2048) {
                            fromColor = TextLayoutUtils.getFirstCharColor(shape, 0, 0L);
                            toColor = null;
                        } else if (this.colorIndex != -1) {
                            Color target = TextLayoutUtils.getFirstCharColor(shape, this.colorIndex, 0L);
                            fromColor = color;
                            toColor = target;
                        } else {
                            Color target = GeometryUtil.getDefaultColor(shape);
                            fromColor = color;
                            toColor = target;
                        }
                    } else {
                        float[] hsb = Color.RGBtoHSB(color.getRed(), color.getGreen(), color.getBlue(), null);
                        // Kind 2 moves each channel toward light with v * 0.3 + 178.5, so 100
                        // becomes 208 and 255 stays 255.
                        if (this.commands[stepPos + 5] == 2) {
                            int[] rgb = {color.getRed(), color.getGreen(), color.getBlue()};
                            for (int k = 0; k < 3; k++) {
                                double value = rgb[k] * 0.30000001192092896 + 178.50001215934753;
                                if (value < 0.0) {
                                    value = 0.0;
                                } else if (value > 255.0) {
                                    value = 255.0;
                                }
                                rgb[k] = (int) value;
                            }
                            Color target = new Color(rgb[0], rgb[1], rgb[2], color.getAlpha());
                            fromColor = color;
                            toColor = target;
                        } else if (this.commands[stepPos + 5] == 3) {
                            Color hsbColor = Color.getHSBColor(hsb[0], hsb[1] > 0.0625 ? hsb[1] - 0.0625F : 0.0F,
                                    hsb[2] > 0.25 ? hsb[2] - 0.25F : 0.0F);
                            fromColor = color;
                            toColor = hsbColor;
                        } else if (this.commands[stepPos + 5] == 4) {
                            Color hsbColor = Color.getHSBColor((hsb[0] * 360.0F + 240.0F) % 360.0F / 360.0F, hsb[1],
                                    hsb[2]);
                            fromColor = color;
                            toColor = hsbColor;
                        } else if (this.commands[stepPos + 5] == 5) {
                            Color hsbColor = Color.getHSBColor((hsb[0] * 360.0F + 120.0F) % 360.0F / 360.0F, hsb[1],
                                    hsb[2]);
                            fromColor = color;
                            toColor = hsbColor;
                        } else if (this.commands[stepPos + 5] == 6) {
                            Color hsbColor = Color.getHSBColor((hsb[0] * 360.0F + 180.0F) % 360.0F / 360.0F, hsb[1],
                                    hsb[2]);
                            fromColor = color;
                            toColor = hsbColor;
                        } else {
                            fromColor = color;
                            toColor = null;
                        }
                    }
                    // A missing start falls back to the shape's default colour, and a missing end
                    // to palette colour 5.
                    if (fromColor == null) {
                        fromColor = GeometryUtil.getDefaultColor(shape);
                    }
                    if (toColor == null) {
                        toColor = table.getFormat().getColor(5);
                    }
                    // For channel 32, a solid fill without a fill kind lends its transparency to
                    // both colours. With any other fill, except for emphasis effects 1, 14, 17,
                    // 23, 24 and 26, both colours become fully transparent white.
                    if (channel == 32) {
                        SheetData2 sheetData = shape.getSheetData();
                        int attrColumn = shape.getTypeCodeB();
                        if (ShapeFillKit.isFillSolid(sheetData, attrColumn, shape.getFillAttrIndex())) {
                            int fillId = shape.getFillAttrIndex();
                            if (ShapeFillKit.getFillKind(sheetData, attrColumn, fillId) == -1) {
                                int transparency = ShapeFillKit.getTransparencyPercent(sheetData, attrColumn, fillId);
                                if (transparency != 0) {
                                    fromColor = ShapeUtils.applyTransparency(new Color(fromColor.getRGB(), true), transparency);
                                    toColor = ShapeUtils.applyTransparency(new Color(toColor.getRGB(), true), transparency);
                                }
                            }
                        } else if (this.type != 1
                                || this.effectId != 1 && this.effectId != 14 && this.effectId != 17 && this.effectId != 23 && this.effectId != 24 && this.effectId != 26) {
                            toColor = new Color(255, 255, 255, 0);
                            fromColor = toColor;
                        }
                    }
                    int alpha = fromColor.getAlpha();
                    int red = fromColor.getRed();
                    int green = fromColor.getGreen();
                    int blue = fromColor.getBlue();
                    // Each channel moves linearly from the start colour, beginning exactly at it,
                    // so red 0 to 255 over 5 frames gives 0, 51, 102, 153, 204. Every value is
                    // held within 0 to 255.
                    float alphaStep = (float) (toColor.getAlpha() - alpha) / frames;
                    float redStep = (float) (toColor.getRed() - red) / frames;
                    float greenStep = (float) (toColor.getGreen() - green) / frames;
                    float blueStep = (float) (toColor.getBlue() - blue) / frames;
                    int frame = 0;
                    int index = colorIndexPos;
                    while (frame < frames) {
                        int r = (int) (red + frame * redStep);
                        int g = (int) (green + frame * greenStep);
                        int b = (int) (blue + frame * blueStep);
                        int a = (int) (alpha + frame * alphaStep);
                        if (r > 255) {
                            r = 255;
                        } else if (r < 0) {
                            r = 0;
                        }
                        if (g > 255) {
                            g = 255;
                        } else if (g < 0) {
                            g = 0;
                        }
                        if (b > 255) {
                            b = 255;
                        } else if (b < 0) {
                            b = 0;
                        }
                        if (a > 255) {
                            a = 255;
                        } else if (a < 0) {
                            a = 0;
                        }
                        colors[index] = new Color(r, g, b, a).getRGB();
                        frame++;
                        index++;
                    }
                    stepPos += 8;
                    step++;
                    colorIndexPos = index;
                    // The colour carried into the next step is this step's start colour.
                    color = fromColor;
                }
                // The last frame repeats the one before it. A mirrored effect then sets the last
                // two frames back to the text or default colour, or to 0 when that colour is null.
                colors[colorCount - 1] = colors[colorCount - 2];
                if (this.mirrored) {
                    Color restoreColor;
                    if (channel == 2048) {
                        restoreColor = TextLayoutUtils.getFirstCharColor(shape, 0, 0L);
                    } else if (this.colorIndex != -1) {
                        restoreColor = TextLayoutUtils.getFirstCharColor(shape, this.colorIndex, 0L);
                    } else {
                        restoreColor = GeometryUtil.getDefaultColor(shape);
                    }
                    int rgb;
                    if (restoreColor != null) {
                        rgb = restoreColor.getRGB();
                    } else {
                        rgb = 0;
                    }
                    colors[colorCount - 2] = rgb;
                    colors[colorCount - 1] = rgb;
                } else {
                    colors[colorCount - 1] = colors[colorCount - 2];
                }
                // The filled array goes to the field that matches the channel.
                if (channel == 32) {
                    this.lineColors = colors;
                } else if (channel == 64) {
                    this.fillColors = colors;
                } else if (channel == 2048) {
                    this.shadowColors = colors;
                }
                pos = stepPos;
                applied = newApplied;
            }
            // Channels enabled in flags but absent from the command list drop out here, so
            // applyFrame reads only arrays that were built.
            this.flags = applied;
        }
    }

    /**
     * Sets endFrame and stopFrame from kind, children and the frame range. Kind 0 plays once, and
     * kinds 1 to 5 repeat easing times. Kinds 6 and 7, or a stopped effect, end twice frameCount
     * (or twice segments) past frameEnd when animMode is 1, and run open-ended otherwise. With
     * children and a non-zero spread the span becomes ((children - 1) * spacing + 1) * segments: 5
     * children at 10 percent spacing and 50 segments give 70 frames.
     */
    private void computeTypeState() {
        int none = 0;
        if (this.kind != 6 && this.kind != 7 && !this.stopped) {
            if (this.kind == 0) {
                if (this.children != null) {
                    float spacing = getSpacingPercent() / 100.0F;
                    this.frameCount = (int) (((getSpread() != 0 ? this.children.length - 1 : none) * spacing + 1.0F) * this.segments);
                    this.endFrame = this.frameCount + this.frameStart;
                } else {
                    // Without children the single run ends at frameEnd.
                    this.endFrame = this.frameEnd;
                }
                this.stopFrame = this.frameEnd;
            } else {
                // segments * easing frames after frameStart: 50 segments repeated 3 times stop at
                // frameStart + 150.
                this.stopFrame = this.frameStart + this.segments * this.easing;
                if (this.children != null) {
                    float spacing = getSpacingPercent() / 100.0F;
                    this.frameCount = (int) (((getSpread() != 0 ? this.children.length - 1 : none) * spacing + 1.0F) * this.segments);
                    this.endFrame = this.frameStart + this.frameCount * this.easing;
                } else {
                    this.endFrame = this.stopFrame;
                }
            }
        } else {
            if (this.children != null) {
                float spacing = getSpacingPercent() / 100.0F;
                this.frameCount = (int) (((getSpread() != 0 ? this.children.length - 1 : none) * spacing + 1.0F) * this.segments);
            }
            if (this.animMode == 1) {
                int lastFrame = this.frameEnd;
                this.stopFrame = this.endFrame = (this.frameCount > 0 ? this.frameCount * 2 : this.segments * 2) + lastFrame;
            } else {
                // A very large frame number keeps the effect running without an end.
                this.endFrame = 1073741823;
                this.stopFrame = 1073741823;
            }
        }
    }

    public void setSequence(int sequence) {
        this.sequence = sequence;
    }

    public boolean isAutoReverse() {
        // Reads attribute 16019; unset or invalid counts as false.
        int value = CellOps.getEncodedCellRef(this.others, 16019);
        return CellOps.isValidInt(value) ? value == 1 : false;
    }

    public float getSpacing() {
        // Spacing stored under 16143, 0 when unset; this is a different key from
        // getSpacingPercent.
        float value = CellOps.getFloatEntry(this.others, 16143);
        return !CellOps.isValidFloat(value) ? 0.0F : value;
    }

    public int[] getMapping(int key) {
        // Null when no map was set or the key is absent.
        return this.indexMap != null ? this.indexMap.get(Integer.valueOf(key)) : null;
    }

    public void setAnimMode(int value) {
        // Writes attribute 16125, which getAnimMode reads; the animMode field set by computeFrames
        // is separate.
        this.others = CellOps.setIntEntryNoFlags(this.others, 16125, value, false);
    }

    public boolean isSmoothed() {
        int value = CellOps.getEncodedCellRef(this.others, 16144);
        // Unset counts as true; only a stored value other than 1 turns it off.
        return !CellOps.isValidInt(value) || value == 1;
    }

    public void setVariant(int variant) {
        // Clearing initialized makes the next prepare reload flags and commands for the new
        // variant row.
        this.variant = variant;
        this.initialized = false;
    }

    public boolean isCentered() {
        // Unset counts as false.
        int value = CellOps.getEncodedCellRef(this.others, 16145);
        return CellOps.isValidInt(value) ? value == 1 : false;
    }

    public int getCellId() {
        // Attribute 32756, -1 when unset; layout copies it into markIndex.
        int value = CellOps.getEncodedCellRef(this.others, 32756);
        return !CellOps.isValidInt(value) ? -1 : value;
    }

    public int getPaletteIndex() {
        // Attribute 16148, -1 when unset; getPaletteColor accepts only 0 to 7.
        int value = CellOps.getEncodedCellRef(this.others, 16148);
        return !CellOps.isValidInt(value) ? -1 : value;
    }

    public int getColor() {
        int value = CellOps.getEncodedCellRef(this.others, 16149);
        // Attribute 16149, 721 when unset.
        return !CellOps.isValidInt(value) ? 721 : value;
    }

    public int getSpread() {
        // Attribute 16150, 0 when unset. It chooses how text splits into pieces and whether
        // children are staggered.
        int value = CellOps.getEncodedCellRef(this.others, 16150);
        return !CellOps.isValidInt(value) ? 0 : value;
    }

    public float getSpacingPercent() {
        float value = CellOps.getFloatEntry(this.others, 16151);
        // Attribute 16151, 10 when unset. It divides 100 for stepSize and scales the stagger
        // between children.
        return !CellOps.isValidFloat(value) ? 10.0F : value;
    }

    public int getColorIndex() {
        return this.colorIndex;
    }

    public int getEffectId() {
        return this.effectId;
    }

    public float getStart() {
        return this.start;
    }

    public float getEnd() {
        return this.end;
    }

    /**
     * Computes, in seconds, how far the effect reaches with its repeats and staggered children.
     * Kinds above 5 first set easing to 0 as a side effect. Without children and not reversed, the
     * result is baseMax + offset plus easing - 1 further cycles of baseMax - start, so start 1,
     * baseMax 2, offset 0 and easing 3 give 4.
     */
    public float computePosition() {
        int one = 1;
        int count = 0;
        if (this.kind > 5) {
            this.easing = 0;
        }
        float position;
        // With spread and children, the added time is count staggered children: count * (baseMax -
        // start) * spacing, times the repeat count with at least one.
        if (getSpread() > 0 && this.children != null) {
            float spacing = getSpacingPercent() / 100.0F;
            if (getSpread() != 0) {
                count = this.children.length - 1;
            }
            if (this.reversed) {
                float length = this.end - this.start;
                float extra = spacing * (count * (this.end - this.start));
                position = (this.easing == 0 ? 1 : this.easing) * extra + length;
            } else {
                float length = this.baseMax + this.offset;
                position = count * (this.baseMax - this.start) * spacing * (this.easing != 0 ? this.easing : one) + length;
            }
        } else if (this.reversed) {
            float length = this.end - this.start;
            float cycle = this.end - this.start;
            position = (this.easing != 0 ? this.easing - 1 : count) * cycle + length;
        } else {
            float length = this.baseMax + this.offset;
            float cycle = this.baseMax - this.start;
            position = (this.easing != 0 ? this.easing - 1 : count) * cycle + length;
        }
        return position;
    }

    public int getTimeShift() {
        // Attribute 16384, 0 when unset.
        int value = CellOps.getEncodedCellRef(this.others, 16384);
        return !CellOps.isValidInt(value) ? 0 : value;
    }

    public boolean isFinished() {
        return this.finished;
    }

    /**
     * Resets the per-run state. The first time after a type or variant change it loads flags and
     * the command list from AnimationTables. It swaps a random effect in for the random entrance
     * (type 0, id 16) and the random exit (type 2, id 15); layout restores the saved id once
     * applyCommands has run.
     */
    public void prepare() {
        this.finished = false;
        this.offset = 0.0F;
        this.transformCached = false;
        // Recomputes end from the preset before baseMax is taken from it.
        setPreset(this.preset);
        this.baseMax = this.end;
        // Effects shorter than 0.28 s still get that much room: start 1 and end 1.1 give baseMax
        // 1.28.
        if (this.end - this.start < 0.28) {
            this.baseMax = this.start + 0.28F;
        }
        this.savedType = -1;
        this.invalid = false;
        if ((this.type == 0 && this.effectId == 16 || this.type == 2 && this.effectId == 15 ? 1 : 0) != 0) {
            this.savedType = this.effectId;
            // pick a random effect in place of the "random" one
            while (this.effectId == 16 || this.effectId == 15) {
                // Random ids run 0 to 50. Entrance 12 and exit 11 are bumped to the next id, and
                // the loop draws again while the id is 15 or 16.
                this.effectId = (int) (Math.random() * 51.0);
                if (this.effectId == 12 && this.type == 0 || this.effectId == 11 && this.type == 2) {
                    this.effectId++;
                }
            }
            // setTypeAndId clears initialized, so the tables for the drawn effect load below, at
            // preset 4, which is half a second.
            setTypeAndId(this.type, this.effectId);
            this.preset = 4;
        }
        if (!this.initialized) {
            setPreset(this.preset);
            this.initialized = true;
            // These two effects always run at preset 4.
            if (this.type == 0 && this.effectId == 2 || this.type == 2 && this.effectId == 17) {
                setPreset(4);
            }
            if (this.type == 0) {
                // Unknown entrance ids fall back to 16.
                if (this.effectId > 51) {
                    this.effectId = 16;
                }
                int tableIndex = this.effectId * 2;
                if (tableIndex > -1 && tableIndex < AnimationTables.entranceFlags.length) {
                    this.flags = AnimationTables.entranceFlags[tableIndex];
                    int[] variants = AnimationTables.entranceVariants[this.effectId];
                    int variantIndex;
                    if (this.variant < 0) {
                        variantIndex = 0;
                    } else {
                        variantIndex = this.variant * 3;
                    }
                    // A variant whose row would run past the variant list falls back to row 0.
                    // With a list of 9, variant 2 reads index 6, but variant 3 would read 9, which
                    // is beyond 6, so it reads 0 instead.
                    int safeIndex = variantIndex > variants.length - 3 ? 0 : variantIndex;
                    this.commands = AnimationTables.entranceCommands[variants[safeIndex]];
                }
                // Entrance 12 runs mirrored, returning to the shape's own values at its end.
                if (this.effectId == 12) {
                    setMirrored(true);
                }
            } else if (this.type == 1) {
                // Unknown emphasis ids fall back to 0, and emphasis 18 turns smoothing off.
                if (this.effectId > 30) {
                    this.effectId = 0;
                } else if (this.effectId == 18) {
                    setSmoothed(false);
                }
                int tableIndex = this.effectId * 2;
                if (tableIndex > -1 && tableIndex < AnimationTables.emphasisFlags.length) {
                    int paragraph = this.colorIndex;
                    int textIndex = getTextIndex();
                    this.flags = AnimationTables.emphasisFlags[tableIndex];
                    // With neither a text index nor a colour index, bits 0x1a00 (channels 512,
                    // 2048 and 4096) are cleared; with a colour index, bits 0xe0 are cleared. The
                    // command list index is stored right after the flags in emphasisFlags.
                    if (paragraph == -1 && textIndex == -1) {
                        this.flags = ~0x1a00 & this.flags;
                    } else if (paragraph > -1) {
                        this.flags = ~0xe0 & this.flags;
                    }
                    this.commands = AnimationTables.emphasisCommands[AnimationTables.emphasisFlags[tableIndex + 1]];
                }
            } else if (this.type == 2) {
                // Unknown exit ids fall back to 15.
                if (this.effectId > 51) {
                    this.effectId = 15;
                }
                int tableIndex = this.effectId * 2;
                if (tableIndex > -1 && tableIndex < AnimationTables.exitFlags.length) {
                    this.flags = AnimationTables.exitFlags[tableIndex];
                    int[] variants = AnimationTables.exitVariants[this.effectId];
                    int variantIndex;
                    if (this.variant < 0) {
                        variantIndex = 0;
                    } else {
                        variantIndex = this.variant * 3;
                    }
                    int safeIndex = variantIndex > variants.length - 3 ? 0 : variantIndex;
                    this.commands = AnimationTables.exitCommands[variants[safeIndex]];
                }
            } else if (this.type == 3) {
                this.flags = 1;
                // A single path record from 0 to 100 percent with trailing word 0; preset 2
                // applies when no times were set.
                this.commands = new int[]{1, 5, 0, 100, 0, 100, 0};
                if (this.start == 0.0F && this.baseMax == 0.0F) {
                    setPreset(2);
                }
            } else if (this.type == 4) {
                this.flags = 0;
                this.commands = null;
            }
            // renderType follows the font size bit first, then any of the text bits.
            if ((this.flags & 0x400) != 0) {
                this.renderType = 2;
            } else if ((this.flags & 0x1a00) != 0) {
                this.renderType = 1;
            } else {
                this.renderType = 0;
            }
        }
    }

    public int getFrameStart() {
        return this.frameStart;
    }

    public int getFrameEnd() {
        return this.frameEnd;
    }

    public int getEndFrame() {
        return this.endFrame;
    }

    /**
     * Reorders the children of a staggered effect by arrangeMode: 1 reverses them, 2 starts from
     * the middle and alternates outward, 3 alternates from the two ends inward, 4 shuffles them
     * with random swaps, and other values keep the order. With children a to e, mode 2 gives c, b,
     * d, a, e and mode 3 gives e, a, d, b, c. Fewer than two children are left alone.
     */
    public void arrangeChildren() {
        int k = 0;
        if (this.children != null && this.children.length > 1) {
            int length = this.children.length;
            // Offsets are refreshed first when a 3D step changed the x or y axis.
            if (this.dirtyX || this.dirtyY) {
                for (int index = 0; index < length; index++) {
                    this.children[index].updateOffsets(this.anchor, this.dirtyX, this.dirtyY, this.offsetX);
                }
            }
            if (this.arrangeMode == 4) {
                Random random = new Random();
                for (; k < length; k++) {
                    int first = random.nextInt(length);
                    int second = random.nextInt(length);
                    GraphicState swap = this.children[first];
                    this.children[first] = this.children[second];
                    this.children[second] = swap;
                }
            } else if (this.arrangeMode == 1) {
                GraphicState[] arranged = new GraphicState[length];
                for (; k < length; k++) {
                    arranged[k] = this.children[length - k - 1];
                }
                this.children = arranged;
            } else if (this.arrangeMode == 2) {
                int half = length / 2;
                int rest = length - half;
                GraphicState[] arranged = new GraphicState[length];
                for (int index = 0; index < half; index++) {
                    arranged[index * 2 + 1] = this.children[half - index - 1];
                }
                for (; k < rest; k++) {
                    arranged[k * 2] = this.children[half + k];
                }
                this.children = arranged;
            } else if (this.arrangeMode == 3) {
                int half = length / 2;
                int rest = length - half;
                GraphicState[] arranged = new GraphicState[length];
                for (int index = 0; index < half; index++) {
                    arranged[index * 2 + 1] = this.children[index];
                }
                for (int index = 0; index < rest; index++) {
                    arranged[index * 2] = this.children[length - index - 1];
                }
                this.children = arranged;
            }
        }
    }

    public GraphicState[] getChildren() {
        return this.children;
    }

    public float getDuration() {
        return this.duration;
    }

    /**
     * Drops every cached per-frame array, the children, the font and the index map, and recycles
     * the gradient bitmap. Settings and the command list stay, so prepare and layout can rebuild.
     * Each child is reset before being released.
     */
    public void clear() {
        if (this.children != null) {
            int length = this.children.length;
            for (int k = 0; k < length; k++) {
                this.children[k].reset();
            }
            this.children = null;
        }
        if (this.font != null) {
            this.font = null;
        }
        if (this.indexMap != null) {
            this.indexMap.clear();
            this.indexMap = null;
        }
        if (this.gradientBitmap != null) {
            this.gradientBitmap.recycle();
            this.gradientBitmap = null;
        }
        this.origins = null;
        this.gradientClip = null;
        this.styleFlags = null;
        this.lineColors = null;
        this.fillColors = null;
        this.text = null;
        this.sizes = null;
        this.shadowColors = null;
        this.clipPaths = null;
        this.altClipPaths = null;
        this.angles = null;
        this.alphas = null;
        this.targetRect = null;
        this.groupBounds = null;
        this.outlineRect = null;
        this.pathRect = null;
        this.points = null;
        this.scaleXs = null;
        this.scaleYs = null;
        this.widthScales = null;
        this.heightScales = null;
        this.textStyle = null;
        this.rotateX = null;
        this.rotateY = null;
        this.rotateZ = null;
        this.translateX = null;
        this.translateY = null;
        this.translateZ = null;
        this.camera = null;
        this.matrix = null;
    }

    public AttributeArraySet getTextStyle() {
        return this.textStyle;
    }

    public DecoratedGraphics getFont() {
        return this.font;
    }

    public int getType() {
        return this.type;
    }

    public int getPaletteColor(Table table) {
        // Palette indexes 0 to 7 give that palette colour's RGB; anything else gives 721, the same
        // default as getColor.
        int index = getPaletteIndex();
        return index > -1 && index < 8 ? table.getFormat().getColor(index).getRGB() : 721;
    }

    /**
     * Copies one frame of every built channel onto the player and returns the same graphics, whose
     * composite may have changed. Nothing happens for an invalid effect or for a frame before
     * frameStart; later frames clamp to the last one.
     */
    public DecoratedGraphics applyFrame(DecoratedGraphics graphics, int frame, AnimaticPlayer player) {
        float defaultDepth = 0.0F;
        boolean textActive = true;
        if (!this.invalid) {
            // Repeating kinds wrap the frame into one cycle: frameStart 10, segments 20 and frame
            // 45 give 25. In shape-draw mode, a frame at or past stopFrame holds at stopFrame - 1
            // instead.
            if (this.kind != 0) {
                if (player.inShapeDraw && frame >= this.stopFrame) {
                    frame = this.stopFrame - 1;
                } else {
                    frame = (frame - this.frameStart) % this.segments + this.frameStart;
                }
            }
            // A finished effect shows its last frame whatever frame is asked for.
            if (this.finished) {
                frame = this.frameEnd - 1;
            } else {
                if (frame < this.frameStart) {
                    return graphics;
                }
                if (frame >= this.frameEnd) {
                    frame = this.frameEnd - 1;
                }
            }
            if ((this.flags & 0x200) != 0) {
                player.text = this.text;
            }
            // Offset into every per-frame array.
            int index = frame - this.frameStart;
            if (this.needsInit) {
                this.needsInit = false;
                // Repeat and mark go to the player only when they carry something: a repeat above
                // 1 or a mark other than -1.
                if (this.repeat > 1 || this.markIndex != -1) {
                    player.lastIndex = this.repeat;
                    player.markIndex = this.markIndex;
                }
            }
            if ((this.flags & 0x1000) != 0) {
                player.styleFlags |= this.styleFlags[index];
            }
            player.anchorX = this.posX;
            player.anchorY = this.posY;
            // An entrance after an exit clears the path, alpha, scale, stretch and rotation state
            // that the exit left on the player, and restores the default composite when alpha had
            // been applied.
            if (player.lastEffectType == 2 && this.type == 0) {
                player.pathY = 0.0;
                player.pathX = 0.0;
                player.pathApplied = false;
                if (player.alphaApplied) {
                    player.alphaApplied = false;
                    graphics.setComposite(CompositeFactory.DEFAULT);
                }
                player.scaleApplied = false;
                player.stretchApplied = false;
                player.stretchApplied = false;
                player.rotationApplied = false;
            }
            if ((this.flags & 1) != 0 || (this.flags & 0x100000) != 0) {
                // The path applies when none has been set yet this frame, or when the player's
                // path frame has not passed this effect's end; pathFrame then becomes
                // currentFrame, capped at endFrame - 1.
                boolean catchUp;
                if (player.pathFrame <= this.endFrame - 1) {
                    catchUp = true;
                } else {
                    catchUp = false;
                }
                if (!player.pathApplied || catchUp) {
                    if (catchUp) {
                        player.pathFrame = player.currentFrame <= this.endFrame - 1 ? player.currentFrame : this.endFrame - 1;
                    }
                    player.pathApplied = true;
                    int pointIndex = index * 2;
                    // Past the last pair, the final pair is used.
                    if (pointIndex >= this.points.length) {
                        pointIndex = this.points.length - 2;
                    }
                    player.pathX = this.points[pointIndex];
                    player.pathY = this.points[pointIndex + 1];
                    // A followed path sets the rotation from the angle for the same frame.
                    if (this.followPath && this.angles != null) {
                        player.rotationApplied = true;
                        player.rotation = this.angles[pointIndex / 2];
                    }
                }
            }
            if ((this.flags & 0x10) != 0) {
                int clipIndex;
                // The clip index is clamped to the last clip; the radial radius and the outline
                // clip use the same frame.
                if (this.clipPaths != null) {
                    if (index >= this.clipPaths.length) {
                        clipIndex = this.clipPaths.length - 1;
                    } else {
                        clipIndex = index;
                    }
                    if (this.radii != null) {
                        player.radius = this.radii[clipIndex];
                    }
                    player.clipShape = this.clipPaths[clipIndex];
                } else {
                    clipIndex = index;
                }
                if (this.altClipPaths != null) {
                    int altIndex = clipIndex >= this.altClipPaths.length ? this.altClipPaths.length - 1 : clipIndex;
                    player.outlineClip = this.altClipPaths[altIndex];
                }
                player.effectFlags |= 0x10;
            }
            if ((this.flags & 2) != 0 || (this.flags & 0x800000) != 0) {
                // The frame's angle is added to the rotation already on the player, so a followed
                // path and a spin combine.
                int angleIndex = index >= this.angles.length ? this.angles.length - 1 : index;
                player.rotationApplied = true;
                float rotation = player.rotation;
                player.rotation = this.angles[angleIndex] + rotation;
            }
            if ((this.flags & 4) != 0 || (this.flags & 0x200000) != 0) {
                int scaleIndex;
                if (index < this.widthScales.length && index < this.heightScales.length) {
                    scaleIndex = index;
                } else {
                    scaleIndex = this.widthScales.length - 1;
                }
                // When an earlier effect already set a scale this frame, the two are averaged: 0.5
                // and 1.5 give 1.0.
                player.scaleX = player.scaleApplied ? (this.widthScales[scaleIndex] + player.scaleX) / 2.0F : this.widthScales[scaleIndex];
                player.scaleY = player.scaleApplied ? (this.heightScales[scaleIndex] + player.scaleY) / 2.0F : this.heightScales[scaleIndex];
                player.scaleApplied = true;
                if (player.scaleX == 0.0F) {
                    player.scaleX = 0.001F;
                }
                if (player.scaleY == 0.0F) {
                    player.scaleY = 0.001F;
                }
            }
            if ((this.flags & 8) != 0 || (this.flags & 0x400000) != 0) {
                int stretchIndex;
                if (index < this.scaleXs.length && index < this.scaleYs.length) {
                    stretchIndex = index;
                } else {
                    stretchIndex = this.scaleXs.length - 1;
                }
                player.stretchApplied = true;
                player.stretchX = this.scaleXs[stretchIndex];
                player.stretchY = this.scaleYs[stretchIndex];
                // The stretch offset moves by the anchor and by targetRect's size times the
                // factor, so targetRect must have been set by layout.
                player.stretchOffsetX = -this.posX - this.targetRect.getWidth() * this.scaleXs[stretchIndex];
                player.stretchOffsetY = -this.posY - this.targetRect.getHeight() * this.scaleYs[stretchIndex];
            }
            if ((this.flags & 0x20) != 0) {
                int colorPos = index >= this.lineColors.length ? this.lineColors.length - 1 : index;
                player.lineColor = new Color(this.lineColors[colorPos], true);
            }
            if ((this.flags & 0x40) != 0) {
                int colorPos = index >= this.fillColors.length ? this.fillColors.length - 1 : index;
                player.fillColor = new Color(this.fillColors[colorPos], true);
            }
            if ((this.flags & 0x80) != 0) {
            }
            if ((this.flags & 0x100) != 0) {
                int alphaIndex = index >= this.alphas.length ? this.alphas.length - 1 : index;
                player.alphaApplied = true;
                // Opacity is applied through a composite on the graphics and flagged, so that a
                // later entrance can restore the default.
                graphics.setComposite(CompositeFactory.createComposite(3, this.alphas[alphaIndex]));
            }
            if ((this.flags & 0x400) != 0) {
                int sizeIndex = index >= this.sizes.length ? this.sizes.length - 1 : index;
                player.fontSize = this.sizes[sizeIndex];
            }
            if ((this.flags & 0x800) != 0) {
                int colorPos = index >= this.shadowColors.length ? this.shadowColors.length - 1 : index;
                player.shadowColor = new Color(this.shadowColors[colorPos], true);
            }
            // The radial wipe and the reveal are reported as active until the last frame.
            if ((this.flags & 0x8000) != 0) {
                if (frame >= this.frameEnd - 1) {
                    player.radialActive = false;
                } else {
                    player.radialActive = true;
                }
            }
            if ((this.flags & 0x10000) != 0) {
                if (frame >= this.frameEnd - 1) {
                    player.revealActive = false;
                } else {
                    player.revealActive = true;
                }
            }
            // One matrix is kept and cleared on every frame.
            if (this.matrix == null) {
                this.matrix = new Matrix();
            } else {
                this.matrix.reset();
            }
            // The camera is saved and restored around the rotation so its state does not build up
            // between frames. When the translation channel is also on, its matrix replaces this
            // one below.
            if ((this.flags & 0x20000) != 0) {
                int rotateIndex;
                if (index >= this.frameEnd - 1) {
                    rotateIndex = this.rotateX.length - 1;
                } else {
                    rotateIndex = index;
                }
                if (this.camera == null) {
                    this.camera = new Camera();
                }
                this.camera.save();
                this.camera.rotate(this.rotateX == null ? 0.0F : this.rotateX[rotateIndex], this.rotateY == null ? 0.0F : this.rotateY[rotateIndex],
                        this.rotateZ == null ? 0.0F : this.rotateZ[rotateIndex]);
                this.camera.getMatrix(this.matrix);
                this.camera.restore();
                player.matrix = this.matrix;
            }
            if ((this.flags & 0x40000) != 0) {
                int translateIndex;
                if (index >= this.frameEnd - 1) {
                    translateIndex = this.frameEnd - 1;
                } else {
                    translateIndex = index;
                }
                if (this.camera == null) {
                    this.camera = new Camera();
                }
                this.camera.save();
                this.camera.translate(this.translateX == null ? 0.0F : this.translateX[translateIndex],
                        this.translateY == null ? 0.0F : this.translateY[translateIndex],
                        this.translateZ != null ? this.translateZ[translateIndex] : defaultDepth);
                this.camera.getMatrix(this.matrix);
                this.camera.restore();
                player.matrix = this.matrix;
            }
            // Before the last frame the player gets the strip bitmap, the outline and this frame's
            // strip corner; on the last frame the gradient is turned off.
            if ((this.flags & 0x1000000) != 0) {
                if (frame >= this.frameEnd - 1) {
                    int lastFrame = this.frameEnd - 1;
                    player.gradientBitmap = null;
                    player.gradientActive = false;
                } else {
                    player.gradientBitmap = this.gradientBitmap;
                    player.gradientActive = true;
                    player.gradientShape = this.gradientClip;
                    player.gradientX = this.origins[index * 2];
                    player.gradientY = this.origins[index * 2 + 1];
                }
            }
            // Text effects count as active when any of bits 0x200, 0x400 or 0x1000 is set.
            player.textEffectActive = (this.flags & 0x1600) == 0 ? false : textActive;
        }
        return graphics;
    }

    public DecoratedGraphics applyLastFrame(DecoratedGraphics graphics, AnimaticPlayer player) {
        // Draws the final frame and records whether an exit or an entrance ran last, which the
        // next entrance's applyFrame checks; other types leave that record as it was.
        DecoratedGraphics result = applyFrame(graphics, this.frameEnd - 1, player);
        if (this.type == 2) {
            player.lastEffectType = 2;
        } else if (this.type == 0) {
            player.lastEffectType = 0;
        }
        return result;
    }

    public void setStart(float start) {
        // Moves the effect to a new start and keeps its length: start 1 and end 3 moved to 5 give
        // end 7, and baseMax takes that end.
        float length = this.end - this.start;
        this.start = start;
        this.baseMax = this.end = length + this.start;
    }

    public void setTimes(float start, float baseMax) {
        // Sets start and end; baseMax is held at least 0.28 s after start, while end keeps the
        // value given.
        this.start = start;
        this.baseMax = baseMax;
        this.end = baseMax;
        if (baseMax - start < 0.28) {
            this.baseMax = 0.28F + start;
        }
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setFloatAttr(int key, float value) {
        this.others = CellOps.setFloatEntryNoFlags(this.others, key, value, false);
    }

    public void setTypeAndId(int type, int effectId) {
        // Types above 5 become the random entrance, type 0 id 16. Clearing initialized makes
        // prepare reload the tables.
        if (type > 5) {
            effectId = 16;
            type = 0;
        }
        this.type = type;
        this.effectId = effectId;
        this.initialized = false;
    }

    public void computeFrames(int animMode, boolean fromZero, int leadFrames) {
        // Converts seconds to frames with scale and sets segments to the frames in one run.
        // Reversed effects start at 0; others start at leadFrames plus (offset + start) * scale,
        // or at the bare scaled time when fromZero is set. With scale 50, start 1, baseMax 1.5, no
        // offset and 10 lead frames, frames run 60 to 85 for 25 segments; with fromZero they run
        // 50 to 85, and subtracting the lead frames again gives 25.
        if (this.reversed) {
            this.frameStart = 0;
            this.frameEnd = Math.round((this.end - this.start) * scale);
            this.segments = this.frameEnd - this.frameStart;
        } else {
            this.frameStart = (fromZero ? 0 : leadFrames) + Math.round((this.offset + this.start) * scale);
            this.frameEnd = Math.round((this.offset + this.baseMax) * scale) + leadFrames;
            this.segments = this.frameEnd - this.frameStart - (!fromZero ? 0 : leadFrames);
        }
        this.animMode = animMode;
    }

    public void layout(Rectangle targetRect, Rectangle groupBounds, Rectangle pathRect, double offsetX, double offsetY, Table table, ShapeObject shape,
            Rectangle outlineRect, int[] shifts, Rectangle textBounds, boolean editing) {
        // Fixes the geometry and builds every per-frame array for one run: it stores the
        // rectangles and offsets, picks the anchor point, then runs applyCommands and afterwards
        // computeTypeState, which needs the children applyCommands may build. segments must
        // already have been set by computeFrames.
        this.targetRect = targetRect;
        this.groupBounds = groupBounds;
        this.needsInit = true;
        this.outlineRect = outlineRect;
        // Entrance 17 and exit 16 are played as entrance 15 and exit 14, and the change stays on
        // effectId.
        if (this.type == 0 && this.effectId == 17) {
            this.effectId = 15;
        } else if (this.type == 2 && this.effectId == 16) {
            this.effectId = 14;
        }
        if (this.outlineRect != null) {
            // grow the outline by 15% around its center
            double growX = this.outlineRect.width * 0.15;
            double growY = this.outlineRect.height * 0.15;
            this.outlineRect.setFrame(this.outlineRect.getX() - growX / 2.0, this.outlineRect.getY() - growY / 2.0, growX + this.outlineRect.getWidth(),
                    growY + this.outlineRect.getHeight());
        }
        // targetMode 1 targets the group bounds. Any other non-zero mode, including -1 before
        // computeTargetMode has run, targets the text bounds when they are given.
        if (this.targetMode != 0) {
            if (this.targetMode == 1) {
                targetRect = this.groupBounds;
            } else if (textBounds != null) {
                targetRect = textBounds;
            }
        }
        // With the default anchor, a shape type that has its own anchor point uses that point
        // unless the text is the target; otherwise the anchor code is applied to the chosen
        // rectangle.
        if (this.anchor == 0 && this.targetMode != 2 && ShapeFillPainter.hasAnchorPoint(shape.getShapeType())) {
            Point2D center = shape.computeCorner(offsetX, offsetY, new Point2D.FloatPoint(0.0F, 0.0F));
            this.posX = (float) center.getX();
            this.posY = (float) center.getY();
        } else {
            applyAnchor(targetRect);
        }
        this.pathRect = pathRect;
        this.offsetX = offsetX;
        this.offsetY = offsetY;
        if (this.children != null) {
            // Children per step: spacing of 10 percent gives 10, and anything above 100 truncates
            // to 0 and becomes 1.
            this.stepSize = (int) (100.0F / getSpacingPercent());
            this.stepSize = this.stepSize == 0 ? 1 : this.stepSize;
        }
        this.markIndex = getCellId();
        this.currentIndex = 0;
        applyCommands(table, shape, shifts, targetRect, editing);
        computeTypeState();
        // The random effect's original id goes back once the commands are built.
        if (this.savedType != -1) {
            this.effectId = this.savedType;
        }
        // Frames per child step: 50 segments at 10 percent give 5.
        this.duration = this.segments * getSpacingPercent() / 100.0F;
    }

    public void setSheet(AuxSheet sheet) {
        this.sheet = sheet;
    }

    public void save(DocumentHandler handler, AuxSheet sheet, int row, int column, boolean append, int options) {
    }

    public void setTextStyle(AttributeArraySet textStyle) {
        this.textStyle = textStyle;
    }

    public void setFont(DecoratedGraphics font) {
        this.font = font;
    }

    public void setText(String text) {
        // The string is stored as sheet cell object 24, with its id under attribute 32755 where
        // getText finds it; sheet must be set.
        int cellId = this.sheet.setCellObject(24, text);
        this.others = CellOps.setIntEntryNoFlags(this.others, 32755, cellId, false);
    }

    public void setIndexMap(Hashtable<Integer, int[]> indexMap) {
        this.indexMap = indexMap;
    }

    public void setMirrored(boolean mirrored) {
        this.mirrored = mirrored;
    }

    public void setChildren(GraphicState[] children) {
        this.children = children;
    }

    public int getRenderType() {
        return this.renderType;
    }

    public int getDelay() {
        return this.delay;
    }

    public void resetAttributes() {
        // Keeps the listed attributes, empties others and writes them back, so every other stored
        // attribute is lost; variant becomes -1 and mirroring is turned off.
        int cellId = getCellId();
        int color = getColor();
        int paletteIndex = getPaletteIndex();
        this.variant = -1;
        this.mirrored = false;
        boolean smoothed = isSmoothed();
        boolean autoReverse = isAutoReverse();
        float spacing = getSpacing();
        int textIndex = getTextIndex();
        int spread = getSpread();
        int groupLevel = getGroupLevel();
        int pathCellId = getPathCellId();
        int timeShift = getTimeShift();
        setOthers(null);
        setCellId(cellId);
        setColor(color);
        setPaletteIndex(paletteIndex);
        setSmoothed(smoothed);
        setAutoReverse(autoReverse);
        setSpacing(spacing);
        setTextIndex(textIndex);
        setSpread(spread);
        setGroupLevel(groupLevel);
        setPathCellId(pathCellId);
        setTimeShift(timeShift);
        setMirrored(false);
        this.invalid = false;
    }

    public int getSequence() {
        return this.sequence;
    }

    public int computeTargetMode() {
        // A colour index makes the text the target (2). Otherwise text index -1 targets the group
        // (1) and 0 the shape's own bounds (0); any other text index leaves the previous mode,
        // which is -1 at first.
        if (this.colorIndex != -1) {
            this.targetMode = 2;
        } else {
            int textIndex = getTextIndex();
            if (textIndex == -1) {
                this.targetMode = 1;
            } else if (textIndex == 0) {
                this.targetMode = 0;
            }
        }
        return this.targetMode;
    }

    public int[] getChildRange() {
        int[] range;
        // Returns the first and last children of the current step, each held at the last child:
        // with 12 children, currentIndex 8 and stepSize 5 it gives [8, 11]. Returns null without
        // children.
        if (this.children != null && this.children.length > 0) {
            int length = this.children.length;
            int step = this.stepSize;
            int last = this.currentIndex + step;
            range = new int[]{this.currentIndex < length ? this.currentIndex : length - 1, last < length ? last : length - 1};
        } else {
            range = null;
        }
        return range;
    }

    public Hashtable<Integer, int[]> getIndexMap() {
        return this.indexMap;
    }

    public int getFrameCount() {
        return this.frameCount;
    }

    public int getAnimMode() {
        // Attribute 16125, 0 when unset.
        int value = CellOps.getEncodedCellRef(this.others, 16125);
        return !CellOps.isValidInt(value) ? 0 : value;
    }

    public int getEasing() {
        return this.easing;
    }

    public int getVariant() {
        return this.variant;
    }

    public int getMode() {
        // Values above 4 reset to 2, and the reset is stored.
        if (this.mode > 4) {
            this.mode = 2;
        }
        return this.mode;
    }

    public void setOffset(float offset) {
        this.offset = offset;
    }

    public void setKind(int kind) {
        // Maps the repeat setting to the easing multiplier: 0 gives 0, 1 to 4 give 2 to 5, 5 gives
        // 10, and anything else gives 0.
        this.kind = kind;
        this.easing = 0;
        switch (kind) {
            case 0:
                this.easing = 0;
                break;
            case 1:
                this.easing = 2;
                break;
            case 2:
                this.easing = 3;
                break;
            case 3:
                this.easing = 4;
                break;
            case 4:
                this.easing = 5;
                break;
            case 5:
                this.easing = 10;
                break;
            default:
                break;
        }
    }

    public void setIntAttr(int key, int value) {
        this.others = CellOps.setIntEntryNoFlags(this.others, key, value, false);
    }

    public void setPathLocked(boolean value) {
        // Attribute 16130; isPathLocked treats unset as true.
        this.others = CellOps.setIntEntryNoFlags(this.others, 16130, value ? 1 : 0, false);
    }

    public void setEffectAmount(float value) {
        // Attribute 16118; getEffectAmount returns 1.5 when it is unset.
        this.others = CellOps.setFloatEntryNoFlags(this.others, 16118, value, false);
    }

    /**
     * Which of the four offered amounts the effect uses (0-3: grow/shrink 25/50/150/400 %, spin
     * 90/180/360/720 degrees, transparency 25/50/75/100 %), -1 for a custom amount; the amount
     * itself is 16118 (setEffectAmount). The importers set both.
     */
    public void setAmountPreset(int index) {
        this.amountPreset = index;
    }

    /** The offered amount the effect uses (setAmountPreset), -1 for a custom amount. */
    public int getAmountPreset() {
        return this.amountPreset;
    }

    public void setRepeat(int repeat) {
        this.repeat = repeat;
    }

    /** The effect speeds up from rest (p:cTn accel; the binary time node's accelerate flag). */
    public void setAccelerate(boolean accelerate) {
        this.accelerate = accelerate;
    }

    public boolean isAccelerate() {
        return this.accelerate;
    }

    /** The effect slows down to rest (p:cTn decel). */
    public void setDecelerate(boolean decelerate) {
        this.decelerate = decelerate;
    }

    public boolean isDecelerate() {
        return this.decelerate;
    }

    /** How the effect starts (ShapeStateEdit option 1; 0 on click, which the binary reader tests). */
    public void setStartType(int startType) {
        this.startType = startType;
    }

    public int getStartType() {
        return this.startType;
    }

    /** The effect is undone at its end (p:cTn fill="remove"). */
    public void setRemoveAfter(boolean removeAfter) {
        this.removeAfter = removeAfter;
    }

    public boolean isRemoveAfter() {
        return this.removeAfter;
    }

    /** How long the effect repeats, in seconds, when no repeat count is given (p:cTn repeatDur). */
    public void setRepeatDuration(float repeatDuration) {
        this.repeatDuration = repeatDuration;
    }

    public float getRepeatDuration() {
        return this.repeatDuration;
    }

    /** A non-numeric value the effect sets the property to (p:anim tav val, e.g. "visible"). */
    public void setPropertyValue(String propertyValue) {
        this.propertyText = propertyValue;
    }

    /** The non-numeric value the effect sets the property to (setPropertyValue(String)), or null. */
    public String getPropertyText() {
        return this.propertyText;
    }

    /** A numeric value the effect sets the property to (the binary property animation's value). */
    public void setPropertyValue(float propertyValue) {
        this.propertyValue = propertyValue;
    }

    /**
     * The sound the effect plays, by number: 0 none, 1 stop the previous sound, then the built-in
     * sounds of SoundWriter.SOUND_NAMES; a number at or past that list's length is the
     * presentation's own sound PresentationModel.getCustomSoundNames()[number - length] (the
     * numbering the writers and the transition sounds use; ShapeStateEdit's setting 13 sets it).
     */
    public int getSound() {
        return sound;
    }

    public void setSound(int sound) {
        this.sound = sound;
    }

    /** The index among the presentation's own sounds (see getSound), -1 for none or a built-in one. */
    public int getCustomSoundIndex() {
        int n = emo.fc.drawing.SoundWriter.SOUND_NAMES.length;
        // With a built-in list of n sounds, sound n + 2 gives 2, and any number below n gives -1.
        return sound >= n ? sound - n : -1;
    }

    /** 1 when the effect stops the playing sound (p:cmd onstopaudio). */
    public void setStopSound(int stopSound) {
        this.stopSound = stopSound;
    }

    public int getStopSound() {
        return this.stopSound;
    }

    /** How a media effect ends: 2 plays across getEndSlides slides (p:cMediaNode numSld). */
    public void setEndMode(int endMode) {
        this.endMode = endMode;
    }

    public void setEndSlides(int endSlides) {
        this.endSlides = endSlides;
    }

    /** The id of the shape whose click starts this effect (an interactive sequence's trigger). */
    public void setTriggerShapeIndex(int triggerShapeIndex) {
        this.triggerShapeIndex = triggerShapeIndex;
    }

    /** The paragraph build animates the shape's background too (p:bldP animBg). */
    public void setAnimateBackground(boolean animateBackground) {
        this.animateBackground = animateBackground;
    }

    public boolean isAnimateBackground() {
        return this.animateBackground;
    }

    /** The paragraph build runs from the last paragraph to the first (p:bldP rev). */
    public void setReverseOrder(boolean reverseOrder) {
        this.reverseOrder = reverseOrder;
    }

    public boolean isReverseOrder() {
        return this.reverseOrder;
    }

    /** The build steps on by itself after getAdvanceTime seconds (p:bldP advAuto). */
    public void setAutoAdvance(boolean autoAdvance) {
        this.autoAdvance = autoAdvance;
    }

    public boolean isAutoAdvance() {
        return this.autoAdvance;
    }

    public void setAdvanceTime(float advanceTime) {
        this.advanceTime = advanceTime;
    }

    /** Seconds after which the build steps on by itself (setAdvanceTime). */
    public float getAdvanceTime() {
        return this.advanceTime;
    }

    public void setPathRelative(boolean value) {
        this.others = CellOps.setIntEntryNoFlags(this.others, 16131, value ? 1 : 0, false);
    }

    public boolean isMirrored() {
        return this.mirrored;
    }

    @Override
    public DoorsObject clone(AuxSheet source, int sourceIndex, AuxSheet target, int targetIndex, int options) {
        // The source's sheet is adopted first when none is set, and the copy is attached to the
        // target's sheet. clear then drops the cached arrays, so the copy must be prepared and
        // laid out again.
        if (this.sheet == null && source != null) {
            this.sheet = source.getAuxSheet();
        }
        AnimatedShape copy = (AnimatedShape) super.clone(source, sourceIndex, target, targetIndex, options);
        if (target != null) {
            copy.setSheet(target.getAuxSheet());
        }
        copy.clear();
        return copy;
    }

    @Override
    public Object clone() {
        AnimatedShape copy = (AnimatedShape) super.clone();
        // The attribute array is duplicated so that later edits to the copy's attributes stay out
        // of the original.
        if (this.others != null) {
            copy.setOthers((short[]) this.others.clone());
        }
        copy.clear();
        return copy;
    }

    public float getEffectiveStart() {
        // A start past 86399 reads as 0.
        return this.start > 86399.0F ? 0.0F : this.start;
    }

    public void setSpacing(float value) {
        this.others = CellOps.setFloatEntryNoFlags(this.others, 16143, value, false);
    }

    public void setPreset(int preset) {
        // Presets above 6 become 4. Presets 0 to 4 give 5, 3, 2, 1 and 0.5 s, 5 and 6 give 0.5 s,
        // -1 gives the custom duration when it is positive, and other negatives leave end as it
        // is. baseMax follows end except for -1.
        if (preset > 6) {
            preset = 4;
        }
        this.preset = preset;
        if (preset == 0) {
            this.end = this.start + 5.0F;
        } else if (preset == 1) {
            this.end = this.start + 3.0F;
        } else if (preset == 2) {
            this.end = this.start + 2.0F;
        } else if (preset == 3) {
            this.end = this.start + 1.0F;
        } else if (preset == 4) {
            this.end = this.start + 0.5F;
        } else if (preset != 5 && preset != 6) {
            if (preset == -1 && this.extraDistance > 0.0F) {
                this.end = this.start + this.extraDistance;
            }
        } else {
            this.end = this.start + 0.5F;
        }
        if (preset != -1) {
            this.baseMax = this.end;
        }
    }

    public void setPingPong(boolean pingPong) {
        // Turning ping-pong on doubles the current duration and turning it off halves it, both as
        // a custom duration, so 1 s becomes 2 s when it is turned on. Asking for the state it
        // already has returns without writing anything.
        boolean current = isPingPong();
        if (current && !pingPong) {
            setCustomDuration((this.baseMax - this.start) / 2.0F);
        } else {
            if (current || !pingPong) {
                return;
            }
            setCustomDuration((this.baseMax - this.start) * 2.0F);
        }
        this.others = CellOps.setIntEntryNoFlags(this.others, 16132, pingPong ? 1 : 0, false);
    }

    @Override
    public void dispose() {
        // Unlike clear, this also disposes the font and drops the command list.
        if (this.font != null) {
            this.font.dispose();
            this.font = null;
        }
        clear();
        this.commands = null;
    }

    public int getKind() {
        // Values above 7 are capped, and the cap is stored.
        if (this.kind > 7) {
            this.kind = 7;
        }
        return this.kind;
    }

    public void setSpacingPercent(float value) {
        this.others = CellOps.setFloatEntryNoFlags(this.others, 16151, value, false);
    }

    public void setLoop(int loop) {
        this.loop = loop;
    }

    public void setRewindOnEnd(boolean value) {
        this.others = CellOps.setIntEntryNoFlags(this.others, 16137, value ? 1 : 0, false);
    }

    /** The effect rewinds when it ends (attribute 16137 setRewindOnEnd writes; unset is false). */
    public boolean isRewindOnEnd() {
        int value = CellOps.getEncodedCellRef(this.others, 16137);
        return CellOps.isValidInt(value) ? value == 1 : false;
    }

    public int getRepeat() {
        return this.repeat;
    }

    public void setEasing(float value) {
        // Caps at 100 and truncates, so 2.7 gives 2.
        this.easing = (int) (value > 100.0F ? 100.0F : value);
    }

    public void setPathCellId(int value) {
        this.others = CellOps.setIntEntryNoFlags(this.others, 16115, value, false);
    }

    public void setAutoReverse(boolean value) {
        this.others = CellOps.setIntEntryNoFlags(this.others, 16019, value ? 1 : 0, false);
    }

    public int getPreset() {
        return this.preset;
    }

    public void setCustomDuration(float extraDistance) {
        // Switches to preset -1 and moves end; baseMax is left for prepare or setPreset to update.
        this.extraDistance = extraDistance;
        this.preset = -1;
        this.end = this.start + this.extraDistance;
    }

    public void setTriggerMode(int value) {
        this.others = CellOps.setIntEntryNoFlags(this.others, 16116, value, false);
    }

    public void setSmoothed(boolean value) {
        this.others = CellOps.setIntEntryNoFlags(this.others, 16144, value ? 1 : 0, false);
    }

    @Override
    public int getAttrType() {
        return 0;
    }

    @Override
    public byte[] getBytes(AuxSheet sheet, int index) {
        return null;
    }

    @Override
    public long getDoorsObjectSize(int index) {
        return 0L;
    }

    @Override
    public int getDoorsObjectType() {
        return 2293760;
    }

    public int getLoop() {
        if (this.loop > 2) {
            this.loop = 0;
        }
        return this.loop;
    }

    public void setDirectionMode(int value) {
        this.others = CellOps.setIntEntryNoFlags(this.others, 16117, value, false);
    }

    public void setCentered(boolean value) {
        this.others = CellOps.setIntEntryNoFlags(this.others, 16145, value ? 1 : 0, false);
    }

    public int getRotationCode() {
        // Attribute 16433, 0 when unset; the follow-path base angle reads it.
        int value = CellOps.getEncodedCellRef(this.others, 16433);
        return !CellOps.isValidInt(value) ? 0 : value;
    }

    public void setScaleMode(int value) {
        this.others = CellOps.setIntEntryNoFlags(this.others, 16119, value, false);
    }

    public void setDimAfter(boolean value) {
        this.others = CellOps.setIntEntryNoFlags(this.others, 16147, value ? 1 : 0, false);
    }

    public void setTargetColorIndex(int value) {
        this.others = CellOps.setIntEntryNoFlags(this.others, 16120, value, false);
    }

    public void setStopped(boolean stopped) {
        this.stopped = stopped;
    }

    public boolean isFollowPath() {
        int value = CellOps.getEncodedCellRef(this.others, 16153);
        return CellOps.isValidInt(value) ? value == 1 : false;
    }

    public int getPathCellId() {
        int value = CellOps.getEncodedCellRef(this.others, 16115);
        return !CellOps.isValidInt(value) ? -1 : value;
    }

    public void setTargetRgb(int value) {
        this.others = CellOps.setIntEntryNoFlags(this.others, 16121, value, false);
    }

    public void setReversed(boolean reversed) {
        this.reversed = reversed;
    }

    public int getDirectionMode() {
        int value = CellOps.getEncodedCellRef(this.others, 16117);
        return !CellOps.isValidInt(value) ? 2 : value;
    }

    public void addStyleFlags(int value) {
        // ORs new bits into the stored style value, starting from 0 when no valid value is stored.
        int current = getStyleFlagsRaw();
        int combined = (!CellOps.isValidInt(current) ? 0 : current) | value;
        this.others = CellOps.setIntEntryNoFlags(this.others, 16122, combined, false);
    }

    public void setInvalid(boolean invalid) {
        this.invalid = invalid;
    }

    public float getEffectAmount() {
        float value = CellOps.getFloatEntry(this.others, 16118);
        // Attribute 16118, 1.5 when unset. It replaces the target values of emphasis effects 0, 7
        // and 8 and scales the font size target in applyCommands.
        return !CellOps.isValidFloat(value) ? 1.5F : value;
    }

    public void setBuildLevel(int value) {
        this.others = CellOps.setIntEntryNoFlags(this.others, 16135, value, false);
    }

    public void setTransformCached(boolean transformCached) {
        this.transformCached = transformCached;
    }

    public int getScaleMode() {
        int value = CellOps.getEncodedCellRef(this.others, 16119);
        // Reduces the stored value modulo 3, so 4 reads as 1.
        return CellOps.isValidInt(value) ? value % 3 : 0;
    }

    public void setBuildOrder(int value) {
        this.others = CellOps.setIntEntryNoFlags(this.others, 16136, value, false);
    }

    public int getTargetColorIndex() {
        // Attribute 16120, -1 when unset; the colour channel then uses the stored ARGB or the
        // record's own target.
        int value = CellOps.getEncodedCellRef(this.others, 16120);
        return !CellOps.isValidInt(value) ? -1 : value;
    }

    public void setSpeedPreset(int value) {
        setPreset(value);
        this.others = CellOps.setIntEntryNoFlags(this.others, 16140, value, false);
    }

    public int getTargetRgb() {
        // Attribute 16121, -1 when unset.
        int value = CellOps.getEncodedCellRef(this.others, 16121);
        return !CellOps.isValidInt(value) ? -1 : value;
    }

    public void setGroupLevel(int value) {
        this.others = CellOps.setIntEntryNoFlags(this.others, 16141, value, false);
    }

    public String getText() {
        // Needs sheet; the id was stored by setText under 32755.
        int cellId = CellOps.getEncodedCellRef(this.others, 32755);
        return (String) this.sheet.getCellObject(24, cellId);
    }

    public void setTextIndex(int value) {
        this.others = CellOps.setIntEntryNoFlags(this.others, 16142, value, false);
    }

    public int getStyleFlagsRaw() {
        // The raw stored value, which may be a value CellOps.isValidInt rejects.
        return CellOps.getEncodedCellRef(this.others, 16122);
    }

    public void setCellId(int value) {
        this.others = CellOps.setIntEntryNoFlags(this.others, 32756, value, false);
    }

    public void setPaletteIndex(int value) {
        this.others = CellOps.setIntEntryNoFlags(this.others, 16148, value, false);
    }

    public boolean isPathLocked() {
        int value = CellOps.getEncodedCellRef(this.others, 16130);
        // Unset counts as true.
        return !CellOps.isValidInt(value) || value == 1;
    }

    public void setColor(int value) {
        this.others = CellOps.setIntEntryNoFlags(this.others, 16149, value, false);
    }

    public boolean isPathRelative() {
        int value = CellOps.getEncodedCellRef(this.others, 16131);
        // Unset counts as true.
        return !CellOps.isValidInt(value) || value == 1;
    }

    public void setSpread(int value) {
        this.others = CellOps.setIntEntryNoFlags(this.others, 16150, value, false);
    }

    public boolean isPingPong() {
        // Unset counts as false.
        int value = CellOps.getEncodedCellRef(this.others, 16132);
        return CellOps.isValidInt(value) ? value == 1 : false;
    }

    public int getBuildLevel() {
        int value = CellOps.getEncodedCellRef(this.others, 16135);
        return !CellOps.isValidInt(value) ? 0 : value;
    }

    public void setColorIndex(int colorIndex) {
        this.colorIndex = colorIndex;
    }

    public int getBuildOrder() {
        int value = CellOps.getEncodedCellRef(this.others, 16136);
        return !CellOps.isValidInt(value) ? 0 : value;
    }

    public void setTimeShift(int value) {
        this.others = CellOps.setIntEntryNoFlags(this.others, 16384, value, false);
    }

    public int getGroupLevel() {
        int value = CellOps.getEncodedCellRef(this.others, 16141);
        return !CellOps.isValidInt(value) ? -1 : value;
    }

    public void setAnchor(int anchor) {
        this.anchor = anchor;
    }

    public void clearGroupLevel() {
        // Removes the entry, so getGroupLevel then returns -1.
        this.others = CellOps.removeEntry(this.others, 16141);
    }

    public void updateCurrentIndex(int frame) {
        if (this.children != null && this.children.length > 0) {
            // Picks the first child of the current step from the frame. The first segments frames
            // of each cycle show child 0; after that the index rises by one every duration frames
            // and wraps at children.length + 1. With segments 50, duration 5 and cycle frame 62
            // the index is 3. frameCount must be non-zero for the remainder.
            int cycleFrame = (frame - this.frameStart) % this.frameCount;
            this.currentIndex = cycleFrame < this.segments ? 0 : (int) ((cycleFrame - this.segments) / this.duration + 1.0F) % (this.children.length + 1);
        }
    }

    public int getTextIndex() {
        // Attribute 16142, -1 when unset.
        int value = CellOps.getEncodedCellRef(this.others, 16142);
        return !CellOps.isValidInt(value) ? -1 : value;
    }

    public void setDelay(int delay) {
        this.delay = delay;
    }

	public int getDirection() {
		return direction;
	}

	public int getShapeIndex() {
		return shapeIndex;
	}

	public int getTargetIndex() {
		return targetIndex;
	}

	public void setDirection(int direction) {
		this.direction = direction;
	}

	public void setDuration(float duration) {
		this.duration = duration;
	}

	public void setExtraDistance(float extraDistance) {
		this.extraDistance = extraDistance;
	}

	public void setTargetIndex(int targetIndex) {
		this.targetIndex = targetIndex;
	}

    /** The slides a media effect plays across (setEndSlides; 0 when unset). */
    public int getEndSlides() {
        return this.endSlides;
    }

	// Settings the .ppt readers give an effect that no player code reads yet (ofile): the
	// AnimationInfo option 0x1000 (LayoutStateUpdater), the time node's option byte and the
	// visual element's text link (RecordReader), the font state an effect with its own sound
	// (or hide target) is given (SheetFormatHelper.addToIndexList).
	private boolean fitted;
	private boolean optionFlag;
	private boolean textLinked = true;
	private int fontState;

	public void setFitted(boolean fitted) {
		this.fitted = fitted;
	}

	public void setOptionFlag(boolean optionFlag) {
		this.optionFlag = optionFlag;
	}

	public void setTextLinked(boolean textLinked) {
		this.textLinked = textLinked;
	}

	public void setFontState(int fontState) {
		this.fontState = fontState;
	}
}
