package emo.text.font;

import android.graphics.Paint;
import emo.text.layout.CharFormat;
import emo.wp.factory.pool.Container;
import unnamed.StrokeStyle;
import unnamed.Graphics2D;
import unnamed.Stroke;
import unnamed.PathBuilder;

/**
 * A Graphics2D that draws text decorations through the wrapped graphics field; every stroke change
 * below goes to that field, not to this object.
 */
public class DecoratedGraphics extends Graphics2D implements LayoutRefresher, Container {
    Graphics2D graphics;
    protected int ascent;
    protected int currentY;
    private int fontSize;
    private CharFormat style = CharFormat.DEFAULT;
    private Paint fillPaint = new Paint();

    /**
     * Draws the underline decoration of the current style along a run of the given length,
     * horizontally or, for vertical text, top to bottom.
     */
    private void drawDecorationLine(float xBase, float yBase, int hypotenuse, boolean vertical, float vertLineWidth, float lineWidth) {
        // Both start coordinates are scaled and then truncated toward zero, so fractional
        // positions lose up to one pixel.
        int x0 = (int) (xBase * vertLineWidth);
        int y0 = (int) (yBase * lineWidth);
        // Integer division sets the unit every decoration size is built from. An ascent of 42
        // gives normal 3, and any ascent under 14 gives 0.
        int normal = getAscent() / 14;
        hypotenuse = (int) (hypotenuse * vertLineWidth);
        // This runs before normal is clamped, so an ascent under 14 leaves semiPrime at 0 until
        // the clamp below lifts it to 1.
        float semiPrime = 7 * normal;
        if (semiPrime < 1)
            semiPrime = 1;
        float partition = 2.0f * normal;
        if (partition < 1)
            partition = 1;
        // The clamp comes after semiPrime and partition on purpose, since each of those has its
        // own floor. Everything from here on sees normal of at least 1.
        if (normal < 1)
            normal = 1;
        // With normal at least 1, the thin line width is never below 0.76. For normal 3, line is
        // 2.28 and semiThick is 2.7.
        float line = 0.76f * normal;
        float semiThick = 0.9f * normal;
        if (semiThick < 1.5f)
            semiThick = 1.5f;
        // Only the cross-axis coordinate is shifted: x for vertical text, y for horizontal. The
        // position along the run is left as it is.
        if (vertical)
            x0 = (int) adjustBaseline(fontSize, x0);
        else
            y0 = (int) applyItalicOffset(fontSize, y0);
        // This local shadows the style field and holds just its lineStyle code, which selects the
        // case below.
        byte style = this.style.lineStyle;
        if (!vertical) {
            switch (style) {
                case 2: {
                    Stroke orghold = null;
                    // Below a width of 1 the current stroke is kept, so orghold stays null. The
                    // restore after drawing tests the same condition, and the two tests must stay
                    // identical or a null stroke would be set.
                    if (line > 1.0F) {
                        orghold = graphics.getStroke();
                        StrokeStyle st = StrokeFactory.createStroke(style, line, null);
                        graphics.setStroke(st);
                    }
                    int sdLen = (int) (line + 0.5D);
                    int halfLen = sdLen / 2;
                    drawSegment(x0 + halfLen, y0, x0 + hypotenuse - (sdLen % 2 != 0 ? halfLen + 1 : halfLen), y0, line, false);
                    if (line > 1.0F)
                        graphics.setStroke(orghold);
                    break;
                }
                case 3: {
                    Stroke orghold = null;
                    if (line > 1.0F) {
                        orghold = graphics.getStroke();
                        StrokeStyle st = StrokeFactory.createStroke(style, line, null);
                        graphics.setStroke(st);
                    }
                    int sdLen = (int) (line + 0.5D);
                    int halfLen = sdLen / 2;
                    // The first of the two lines moves up one pixel. The second sits normal + 1
                    // below it, so for normal 3 the lines are at y0 - 1 and y0 + 3.
                    y0--;
                    drawSegment(x0 + halfLen, y0, x0 + hypotenuse - (sdLen % 2 == 0 ? halfLen : halfLen + 1), y0, line, false);
                    int y1 = y0 + (normal + 1);
                    drawSegment(x0 + halfLen, y1, x0 + hypotenuse - (sdLen % 2 != 0 ? halfLen + 1 : halfLen), y1, line, false);
                    if (line > 1.0F)
                        graphics.setStroke(orghold);
                    break;
                }
                // A solid line at semiThick, whose floor is 1.5, so it is always heavier than the
                // thin style drawn at line width.
                case 4: {
                    Stroke orghold = graphics.getStroke();
                    StrokeStyle thickSt = StrokeFactory.createStroke(style, semiThick, null);
                    graphics.setStroke(thickSt);
                    int sdLen = (int) (semiThick + 0.5D);
                    int halfLen = sdLen / 2;
                    drawSegment(x0 + halfLen, y0, x0 + hypotenuse - (sdLen % 2 != 0 ? halfLen + 1 : halfLen), y0, semiThick, false);
                    graphics.setStroke(orghold);
                    break;
                }
                case 5: {
                    Stroke orghold = graphics.getStroke();
                    // Equal dash and gap of partition pixels (2 * normal, at least 1). For normal
                    // 3 the pattern is 6 on, 6 off.
                    StrokeStyle stroke = StrokeFactory.createStroke(style, line, new float[]{partition, partition});
                    graphics.setStroke(stroke);
                    int sdLen = (int) (line + 0.5D);
                    int halfLen = sdLen / 2;
                    // Every dashed case passes 0 as the width here, because the stroke set just
                    // above carries the width.
                    drawSegment(x0 + halfLen, y0, x0 + hypotenuse - (sdLen % 2 != 0 ? halfLen + 1 : halfLen), y0, 0.0f, false);
                    graphics.setStroke(orghold);
                    break;
                }
                case 6: {
                    Stroke orghold = graphics.getStroke();
                    // Dashes for the heavy dotted style are longer than partition. For normal 3,
                    // seg is 8.1 on and 8.1 off.
                    float seg = 2.7f * normal;
                    if (seg < 1)
                        seg = 1;
                    StrokeStyle stroke = StrokeFactory.createStroke(style, semiThick, new float[]{seg, seg});
                    graphics.setStroke(stroke);
                    int sdLen = (int) (semiThick + 0.5D);
                    int halfLen = sdLen / 2;
                    drawSegment(x0 + halfLen, y0, x0 + hypotenuse - (sdLen % 2 != 0 ? halfLen + 1 : halfLen), y0, 0.0f, false);
                    graphics.setStroke(orghold);
                    break;
                }
                case 7: {
                    Stroke orghold = graphics.getStroke();
                    StrokeStyle stroke = StrokeFactory.createStroke(style, line, new float[]{4.0f * partition, partition * 2.0f});
                    graphics.setStroke(stroke);
                    int sdLen = (int) (line + 0.5D);
                    int halfLen = sdLen / 2;
                    drawSegment(x0 + halfLen, y0, x0 + hypotenuse - (sdLen % 2 != 0 ? halfLen + 1 : halfLen), y0, 0.0f, false);
                    graphics.setStroke(orghold);
                    break;
                }
                case 8: {
                    Stroke orghold = graphics.getStroke();
                    StrokeStyle stroke = StrokeFactory.createStroke(style, semiThick, new float[]{4.0f * partition, partition * 2.0f});
                    graphics.setStroke(stroke);
                    int sdLen = (int) (semiThick + 0.5D);
                    int halfLen = sdLen / 2;
                    drawSegment(x0 + halfLen, y0, x0 + hypotenuse - (sdLen % 2 != 0 ? halfLen + 1 : halfLen), y0, 0.0f, false);
                    graphics.setStroke(orghold);
                    break;
                }
                case 9: {
                    Stroke orghold = graphics.getStroke();
                    // Long dashes of 15 * normal with gaps of 4 * partition. For normal 3 that is
                    // 45 on, 24 off.
                    StrokeStyle stroke = StrokeFactory.createStroke(style, line, new float[]{normal * 15.0f, partition * 4.0f});
                    graphics.setStroke(stroke);
                    int sdLen = (int) (line + 0.5D);
                    int halfLen = sdLen / 2;
                    drawSegment(x0 + halfLen, y0, x0 + hypotenuse - (sdLen % 2 != 0 ? halfLen + 1 : halfLen), y0, 0.0f, false);
                    graphics.setStroke(orghold);
                    break;
                }
                case 10: {
                    Stroke orghold = graphics.getStroke();
                    StrokeStyle stroke = StrokeFactory.createStroke(style, semiThick, new float[]{normal * 15.0f, partition * 4.0f});
                    graphics.setStroke(stroke);
                    int sdLen = (int) (semiThick + 0.5D);
                    int halfLen = sdLen / 2;
                    drawSegment(x0 + halfLen, y0, x0 + hypotenuse - (sdLen % 2 != 0 ? halfLen + 1 : halfLen), y0, 0.0f, false);
                    graphics.setStroke(orghold);
                    break;
                }
                case 11: {
                    Stroke orghold = graphics.getStroke();
                    // The pattern repeats short dash, gap, long dash (4 * partition), gap.
                    StrokeStyle stroke = StrokeFactory.createStroke(style, line, new float[]{partition, partition, 4.0f * partition, partition});
                    graphics.setStroke(stroke);
                    int sdLen = (int) (line + 0.5D);
                    int halfLen = sdLen / 2;
                    drawSegment(x0 + halfLen, y0, x0 + hypotenuse - (sdLen % 2 != 0 ? halfLen + 1 : halfLen), y0, 0.0f, false);
                    graphics.setStroke(orghold);
                    break;
                }
                case 12: {
                    Stroke orghold = graphics.getStroke();
                    StrokeStyle stroke = StrokeFactory.createStroke(style, semiThick, new float[]{partition, partition, 4.0f * partition, partition});
                    graphics.setStroke(stroke);
                    int sdLen = (int) (semiThick + 0.5D);
                    int halfLen = sdLen / 2;
                    drawSegment(x0 + halfLen, y0, x0 + hypotenuse - (sdLen % 2 != 0 ? halfLen + 1 : halfLen), y0, 0.0f, false);
                    graphics.setStroke(orghold);
                    break;
                }
                case 13: {
                    Stroke orghold = graphics.getStroke();
                    // Two short dashes, then a dash of semiPrime (7 * normal, at least 1), each
                    // followed by a partition gap.
                    StrokeStyle stroke = StrokeFactory.createStroke(style, line, new float[]{partition, partition, partition, partition, semiPrime, partition});
                    graphics.setStroke(stroke);
                    int sdLen = (int) (line + 0.5D);
                    int halfLen = sdLen / 2;
                    drawSegment(x0 + halfLen, y0, x0 + hypotenuse - (sdLen % 2 != 0 ? halfLen + 1 : halfLen), y0, 0.0f, false);
                    graphics.setStroke(orghold);
                    break;
                }
                case 14: {
                    Stroke orghold = graphics.getStroke();
                    StrokeStyle stroke = StrokeFactory.createStroke(style, semiThick, new float[]{partition, partition, partition, partition, semiPrime, partition});
                    graphics.setStroke(stroke);
                    int sdLen = (int) (semiThick + 0.5D);
                    int halfLen = sdLen / 2;
                    drawSegment(x0 + halfLen, y0, x0 + hypotenuse - (sdLen % 2 != 0 ? halfLen + 1 : halfLen), y0, 0.0f, false);
                    graphics.setStroke(orghold);
                    break;
                }
                case 15: {
                    // A zigzag wave with a period of 6 pixels and an amplitude of normal. It runs
                    // down 3 pixels to y0 + normal, then back up. x0 advances in the loop, so it
                    // no longer holds the run start afterwards.
                    int end = x0 + hypotenuse;
                    for (; x0 < end; x0 += 6) {
                        // With 3 pixels or fewer left, one partial segment finishes the run at
                        // end. The integer division truncates its height.
                        if (x0 + 3 >= end) {
                            graphics.drawLine(x0, y0, end, (x0 + 3 - end) * normal / 3 + y0);
                        } else if (x0 + 6 >= end && x0 + 3 < end) {
                            drawSegment(x0, y0, x0 + 3, y0 + normal, 0.0f, false);
                            drawSegment(x0 + 3, y0 + normal, end, y0 + (x0 + 6 - end) * normal / 3, 0.0f, false);
                        } else {
                            drawSegment(x0, y0, x0 + 3, y0 + normal, 0.0f, false);
                            drawSegment(x0 + 3, y0 + normal, x0 + 6, y0, 0.0f, false);
                        }
                    }
                    break;
                }
                case 16: {
                    Stroke orghold = graphics.getStroke();
                    // Same wave as the previous case, drawn with a fixed 2-pixel stroke that is
                    // restored after the loop.
                    StrokeStyle doublest = StrokeFactory.createStroke(style, 2.0f, null);
                    graphics.setStroke(doublest);
                    int end = x0 + hypotenuse;
                    for (; x0 < end; x0 += 6) {
                        if (x0 + 3 >= end) {
                            drawSegment(x0, y0, end, y0 + (x0 + 3 - end) * normal / 3, 0.0f, false);
                        } else if (x0 + 6 >= end && x0 + 3 < end) {
                            drawSegment(x0, y0, x0 + 3, y0 + normal, 0.0f, false);
                            drawSegment(x0 + 3, y0 + normal, end, y0 + (x0 + 6 - end) * normal / 3, 0.0f, false);
                        } else {
                            drawSegment(x0, y0, x0 + 3, y0 + normal, 0.0f, false);
                            drawSegment(x0 + 3, y0 + normal, x0 + 6, y0, 0.0f, false);
                        }
                    }
                    graphics.setStroke(orghold);
                    break;
                }
                case 17: {
                    PathBuilder p = new PathBuilder();
                    int sdx = (int) ((0.5F + line) / 2.0f);
                    if (sdx < 1)
                        sdx = 1;
                    // Thin lines step by 2 * sdx and others by 3 * sdx, in both axes, so every
                    // wave segment is a 45-degree diagonal.
                    int xStep = line < 1.0F ? sdx * 2 : sdx * 3;
                    int yStep = line < 1.0F ? sdx * 2 : sdx * 3;
                    // The lower wave starts normal - 1 - sdx below y0. For normal 3 and sdx 1 that
                    // is y0 + 1, and the wave swings down to y0 + 4.
                    int yStart = y0 + (normal - 1 - sdx);
                    int end = x0 + hypotenuse;
                    p.moveTo(x0, yStart);
                    // The first wave walks a copy of x0 so the second wave can still start at the
                    // run start.
                    int x = x0;
                    while (x < end) {
                        int next = x + xStep;
                        if (next > end) {
                            // rest is hypotenuse modulo xStep. It sets how far the last partial
                            // segment rises or falls when it stops at end.
                            int rest = hypotenuse - hypotenuse / xStep * xStep;
                            p.lineTo(end, (line < 1.0F ? rest / 2 : rest * 2) + yStart);
                            break;
                        }
                        p.lineTo(next, yStart + yStep);
                        x = next + xStep;
                        if (x > end) {
                            int rest = hypotenuse - hypotenuse / xStep * xStep;
                            p.lineTo(end, sdx * 2 + yStart - (line < 1.0F ? rest / 2 : rest * 2));
                            break;
                        }
                        p.lineTo(x, yStart);
                    }
                    int xStep2 = line < 1.0F ? sdx * 2 : sdx * 3;
                    int yStep2 = line < 1.0F ? sdx * 2 : sdx * 3;
                    int yStart2 = yStart - (line < 1.0F ? sdx * 3 : sdx * 3 + 1);
                    p.moveTo(x0, yStart2);
                    // This loop consumes x0 itself, so x0 is not the run start after it.
                    while (x0 < end) {
                        int next = x0 + xStep2;
                        if (next > end) {
                            int rest = hypotenuse - hypotenuse / xStep2 * xStep2;
                            p.lineTo(end, (line < 1.0F ? rest / 2 : rest * 2) + yStart2);
                            break;
                        }
                        p.lineTo(next, yStart2 + yStep2);
                        x0 = next + xStep2;
                        if (x0 > end) {
                            int rest = hypotenuse - hypotenuse / xStep2 * xStep2;
                            p.lineTo(end, sdx * 2 + yStart2 - (line < 1.0F ? rest / 2 : rest * 2));
                            break;
                        }
                        p.lineTo(x0, yStart2);
                    }
                    // Both waves are separate subpaths of one path, joined by moveTo, and are
                    // stroked with a single draw using the current stroke.
                    graphics.draw(p);
                    break;
                }
                // Line styles outside 2 to 17 draw nothing.
                default:
                    break;
            }
        } else {
            // For vertical text the run goes from top to bottom along y, and offsets that pushed
            // down in the horizontal branch push sideways here.
            switch (style) {
                case 2: {
                    Stroke orghold = null;
                    if (line > 1.0F) {
                        orghold = graphics.getStroke();
                        StrokeStyle st = StrokeFactory.createStroke(style, line, null);
                        graphics.setStroke(st);
                    }
                    int sdLen = (int) (line + 0.5D);
                    int halfLen = sdLen / 2;
                    drawSegment(x0, y0 + halfLen, x0, y0 + hypotenuse - (sdLen % 2 != 0 ? halfLen + 1 : halfLen), line, true);
                    if (line > 1.0F)
                        graphics.setStroke(orghold);
                    break;
                }
                case 3: {
                    Stroke orghold = null;
                    if (line > 1.0F) {
                        orghold = graphics.getStroke();
                        StrokeStyle st = StrokeFactory.createStroke(style, line, null);
                        graphics.setStroke(st);
                    }
                    int sdLen = (int) (line + 0.5D);
                    int halfLen = sdLen / 2;
                    drawSegment(x0, y0 + halfLen, x0, y0 + hypotenuse - (sdLen % 2 == 0 ? halfLen : halfLen + 1), line, true);
                    // The second line of the pair goes normal + 1 to the left of the first. Unlike
                    // the horizontal case, the first line is not shifted.
                    int x1 = x0 - (normal + 1);
                    drawSegment(x1, y0 + halfLen, x1, y0 + hypotenuse - (sdLen % 2 != 0 ? halfLen + 1 : halfLen), line, true);
                    if (line > 1.0F)
                        graphics.setStroke(orghold);
                    break;
                }
                case 4: {
                    Stroke orghold = graphics.getStroke();
                    StrokeStyle thickSt = StrokeFactory.createStroke(style, semiThick, null);
                    graphics.setStroke(thickSt);
                    int sdLen = (int) (semiThick + 0.5D);
                    int halfLen = sdLen / 2;
                    drawSegment(x0, y0 + halfLen, x0, y0 + hypotenuse - (sdLen % 2 != 0 ? halfLen + 1 : halfLen), semiThick, true);
                    graphics.setStroke(orghold);
                    break;
                }
                case 5: {
                    Stroke orghold = graphics.getStroke();
                    // Vertical dots use 0.7 * normal, at least 1, instead of partition. For normal
                    // 3 that is 2.1 on, 2.1 off.
                    float seg = 0.7f * normal;
                    if (seg < 1)
                        seg = 1;
                    StrokeStyle stroke = StrokeFactory.createStroke(style, line, new float[]{seg, seg});
                    graphics.setStroke(stroke);
                    int sdLen = (int) (line + 0.5D);
                    int halfLen = sdLen / 2;
                    drawSegment(x0, y0 + halfLen, x0, y0 + hypotenuse - (sdLen % 2 != 0 ? halfLen + 1 : halfLen), 0.0f, true);
                    graphics.setStroke(orghold);
                    break;
                }
                case 6: {
                    Stroke orghold = graphics.getStroke();
                    float seg;
                    // Vertical heavy dots use normal itself as the dash and the gap, not 2.7 *
                    // normal.
                    if (normal < 1)
                        seg = 1;
                    else
                        seg = normal;
                    StrokeStyle stroke = StrokeFactory.createStroke(style, semiThick, new float[]{seg, seg});
                    graphics.setStroke(stroke);
                    int sdLen = (int) (semiThick + 0.5D);
                    int halfLen = sdLen / 2;
                    drawSegment(x0, y0 + halfLen, x0, y0 + hypotenuse - (sdLen % 2 != 0 ? halfLen + 1 : halfLen), 0.0f, true);
                    graphics.setStroke(orghold);
                    break;
                }
                case 7: {
                    Stroke orghold = graphics.getStroke();
                    StrokeStyle stroke = StrokeFactory.createStroke(style, line, new float[]{4.0f * partition, partition * 2.0f});
                    graphics.setStroke(stroke);
                    int sdLen = (int) (line + 0.5D);
                    int halfLen = sdLen / 2;
                    drawSegment(x0, y0 + halfLen, x0, y0 + hypotenuse - (sdLen % 2 != 0 ? halfLen + 1 : halfLen), 0.0f, true);
                    graphics.setStroke(orghold);
                    break;
                }
                case 8: {
                    Stroke orghold = graphics.getStroke();
                    StrokeStyle stroke = StrokeFactory.createStroke(style, semiThick, new float[]{4.0f * partition, partition * 2.0f});
                    graphics.setStroke(stroke);
                    int sdLen = (int) (semiThick + 0.5D);
                    int halfLen = sdLen / 2;
                    drawSegment(x0, y0 + halfLen, x0, y0 + hypotenuse - (sdLen % 2 != 0 ? halfLen + 1 : halfLen), 0.0f, true);
                    graphics.setStroke(orghold);
                    break;
                }
                case 9: {
                    Stroke orghold = graphics.getStroke();
                    StrokeStyle stroke = StrokeFactory.createStroke(style, line, new float[]{4.0f * partition, partition * 2.0f});
                    graphics.setStroke(stroke);
                    int sdLen = (int) (line + 0.5D);
                    int halfLen = sdLen / 2;
                    drawSegment(x0, y0 + halfLen, x0, y0 + hypotenuse - (sdLen % 2 != 0 ? halfLen + 1 : halfLen), 0.0f, true);
                    graphics.setStroke(orghold);
                    break;
                }
                case 10: {
                    Stroke orghold = graphics.getStroke();
                    StrokeStyle stroke = StrokeFactory.createStroke(style, semiThick, new float[]{normal * 15.0f, partition * 4.0f});
                    graphics.setStroke(stroke);
                    int sdLen = (int) (semiThick + 0.5D);
                    int halfLen = sdLen / 2;
                    drawSegment(x0, y0 + halfLen, x0, y0 + hypotenuse - (sdLen % 2 != 0 ? halfLen + 1 : halfLen), 0.0f, true);
                    graphics.setStroke(orghold);
                    break;
                }
                case 11: {
                    Stroke orghold = graphics.getStroke();
                    StrokeStyle stroke = StrokeFactory.createStroke(style, line, new float[]{partition, partition, 4.0f * partition, partition});
                    graphics.setStroke(stroke);
                    int sdLen = (int) (line + 0.5D);
                    int halfLen = sdLen / 2;
                    drawSegment(x0, y0 + halfLen, x0, y0 + hypotenuse - (sdLen % 2 != 0 ? halfLen + 1 : halfLen), 0.0f, true);
                    graphics.setStroke(orghold);
                    break;
                }
                case 12: {
                    Stroke orghold = graphics.getStroke();
                    StrokeStyle stroke = StrokeFactory.createStroke(style, semiThick, new float[]{partition, partition, 4.0f * partition, partition});
                    graphics.setStroke(stroke);
                    int sdLen = (int) (semiThick + 0.5D);
                    int halfLen = sdLen / 2;
                    drawSegment(x0, y0 + halfLen, x0, y0 + hypotenuse - (sdLen % 2 != 0 ? halfLen + 1 : halfLen), 0.0f, true);
                    graphics.setStroke(orghold);
                    break;
                }
                case 13: {
                    Stroke orghold = graphics.getStroke();
                    StrokeStyle stroke = StrokeFactory.createStroke(style, line, new float[]{partition, partition, partition, partition, semiPrime, partition});
                    graphics.setStroke(stroke);
                    int sdLen = (int) (line + 0.5D);
                    int halfLen = sdLen / 2;
                    drawSegment(x0, y0 + halfLen, x0, y0 + hypotenuse - (sdLen % 2 != 0 ? halfLen + 1 : halfLen), 0.0f, true);
                    graphics.setStroke(orghold);
                    break;
                }
                case 14: {
                    Stroke orghold = graphics.getStroke();
                    StrokeStyle stroke = StrokeFactory.createStroke(style, semiThick, new float[]{partition, partition, partition, partition, semiPrime, partition});
                    graphics.setStroke(stroke);
                    int sdLen = (int) (semiThick + 0.5D);
                    int halfLen = sdLen / 2;
                    drawSegment(x0, y0 + halfLen, x0, y0 + hypotenuse - (sdLen % 2 != 0 ? halfLen + 1 : halfLen), 0.0f, true);
                    graphics.setStroke(orghold);
                    break;
                }
                case 15: {
                    int end = y0 + hypotenuse;
                    // The vertical wave swings right by normal every 3 pixels down, with the same
                    // 6-pixel period and tail rules as the horizontal one.
                    for (; y0 < end; y0 += 6) {
                        if (y0 + 3 >= end) {
                            graphics.drawLine(x0, y0, (y0 + 3 - end) * normal / 3 + x0, end);
                        } else if (y0 + 6 >= end && y0 + 3 < end) {
                            drawSegment(x0, y0, x0 + normal, y0 + 3, 0.0F, true);
                            drawSegment(x0 + normal, y0 + 3, x0 + (y0 + 6 - end) * normal / 3, end, 0.0F, true);
                        } else {
                            drawSegment(x0, y0, x0 + normal, y0 + 3, 0.0F, true);
                            drawSegment(x0 + normal, y0 + 3, x0, y0 + 6, 0.0F, true);
                        }
                    }
                    break;
                }
                case 16: {
                    Stroke orghold = graphics.getStroke();
                    StrokeStyle doublest = StrokeFactory.createStroke(style, 2.0f, null);
                    graphics.setStroke(doublest);
                    int end = y0 + hypotenuse;
                    for (; y0 < end; y0 += 6) {
                        if (y0 + 3 >= end) {
                            graphics.drawLine(x0, y0, (y0 + 3 - end) * normal / 3 + x0, end);
                        } else if (y0 + 6 >= end && y0 + 3 < end) {
                            drawSegment(x0, y0, x0 + normal, y0 + 3, 0.0F, true);
                            drawSegment(x0 + normal, y0 + 3, x0 + (y0 + 6 - end) * normal / 3, end, 0.0F, true);
                        } else {
                            drawSegment(x0, y0, x0 + normal, y0 + 3, 0.0F, true);
                            drawSegment(x0 + normal, y0 + 3, x0, y0 + 6, 0.0F, true);
                        }
                    }
                    graphics.setStroke(orghold);
                    break;
                }
                case 17: {
                    PathBuilder p = new PathBuilder();
                    int sdx = (int) ((0.5F + line) / 2.0f);
                    if (sdx < 1)
                        sdx = 1;
                    int xStep = line < 1.0F ? sdx * 2 : sdx * 3;
                    int yStep = line < 1.0F ? sdx * 2 : sdx * 3;
                    int end = y0 + hypotenuse;
                    p.moveTo(x0, y0);
                    // The first vertical wave walks a copy of y0, so y0 still marks the run start
                    // for the second wave.
                    int y = y0;
                    while (y < end) {
                        int next = y + yStep;
                        if (next > end) {
                            int rest = hypotenuse - yStep * (hypotenuse / yStep);
                            p.lineTo((line < 1.0F ? rest / 2 : rest * 2) + x0, end);
                            break;
                        }
                        p.lineTo(x0 + xStep, next);
                        y = next + yStep;
                        if (y <= end) {
                            p.lineTo(x0, y);
                            continue;
                        }
                        int rest = hypotenuse - yStep * (hypotenuse / yStep);
                        int offset = line < 1.0F ? xStep / 2 : xStep * 2;
                        p.lineTo(sdx * 2 + x0 - xStep, end);
                        break;
                    }
                    int xStep2 = line < 1.0F ? sdx * 2 : sdx * 3;
                    int yStep2 = line < 1.0F ? sdx * 2 : sdx * 3;
                    // The second vertical wave starts left of x0 by 3 * sdx, plus one for widths
                    // of 1 or more, and this loop consumes y0.
                    int xStart = x0 - (line < 1.0F ? sdx * 3 : sdx * 3 + 1);
                    p.moveTo(xStart, y0);
                    while (y0 < end) {
                        int next = y0 + yStep2;
                        if (next > end) {
                            int rest = hypotenuse - hypotenuse / yStep2 * yStep2;
                            p.lineTo((line < 1.0F ? rest / 2 : rest * 2) + xStart, end);
                            break;
                        }
                        p.lineTo(xStart + xStep2, next);
                        y0 = next + yStep2;
                        if (y0 > end) {
                            int rest = hypotenuse - hypotenuse / yStep2 * yStep2;
                            p.lineTo(sdx * 2 + xStart - (line < 1.0F ? rest / 2 : rest * 2), end);
                            break;
                        }
                        p.lineTo(xStart, y0);
                    }
                    graphics.draw(p);
                    break;
                }
                default:
                    break;
            }
        }
    }
}
