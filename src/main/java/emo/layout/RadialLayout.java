package emo.layout;

import com.android.java.awt.Point;
import emo.shape.BaseShape;
import emo.draw.shape.ShapeObject;
import emo.shape.ElbowConnector;
import emo.wp.action.ShapeTextObject;
import emo.wp.model.ComposeElement;

/**
 * Places root's sub-children inside root's origin and size. Each layout flows left to right when
 * root.isDefaultStyle() and mirrored otherwise.
 */
public class RadialLayout implements Applier {

    /**
     * 布局双层嵌套结构
     * 每个一级子节点为大圆，其二级子节点为小圆，圆上挂有倾斜65度的附属图形
     * 所有圆在同一根水平线上依次排列
     */
    private static void layoutDoubleLevel(ShapeObject root) {
        ShapeObject[] subs = root.getSubChildren();
        if (subs == null || subs.length == 0)
            return;

        int count = subs.length;

        // 收集每个一级子节点的第一个附属图形
        ShapeObject[] subSubs = new ShapeObject[count];
        for (int i = 0; i < count; i++) {
            if (subs[i] != null) {
                ShapeObject[] leaf = subs[i].getChildren2();
                if (leaf != null && leaf.length > 0) {
                    subSubs[i] = leaf[0];
                } else {
                    subSubs[i] = null;
                }
            } else {
                subSubs[i] = null;
            }
        }

        float ox = root.getOriginX();
        float oy = root.getOriginY();
        float totalW = root.getWidth();
        float totalH = root.getHeight();

        // 统计二级子节点总数，并记录最后一个一级子节点是否带有二级子节点
        boolean lastHasSubs = false;
        int topCount = 0;
        for (int i = 0; i < count; i++) {
            if (subs[i] != null) {
                ShapeObject[] leaf = subs[i].getSubChildren();
                if (leaf != null) {
                    topCount += leaf.length;
                    // A non-null array is enough here; an empty one still selects the wider end
                    // term in sum.
                    if (i == count - 1) {
                        lastHasSubs = true;
                    }
                }
            }
        }

        // 以单位高度计算的总宽度
        float sum = (topCount + count - 1) * (0.05F * 0.4986F)
                + (count * 0.4986F * 0.6631F + topCount * 0.6056F * 0.3249F * 0.8722F)
                + (lastHasSubs ? 0.3376F * 0.6056F * 0.8722F : 0.3369F * 0.4986F);
        // hScale is the height at which sum units exactly fill totalW. E.g. count 2, no small
        // circles and the last item without them gives sum ≈ 0.8541. With totalW 1000 that is ≈
        // 1170.8, far above a totalH of 100, so the branch below centers a block ≈ 85.4 wide at cx
        // ≈ 457.3.
        float hScale = totalW / sum;
        float cy = (totalH - hScale) / 2.0F;
        float cx = 0.0F;
        if (cy < 0.0F) {
            // 高度不足：按高度排列，水平居中
            cx = (totalW - sum * totalH) / 2.0F;
            cy = 0.0F;
        } else {
            // 宽度不足：按宽度缩小单位高度，垂直居中
            totalH = hScale;
        }

        float elbowW = totalH * 0.8722F;
        float square = 0.4986F * totalH;
        // 大圆和小圆的直径
        float lW = 0.6631F * square;
        float sW = 0.6056F * elbowW * 0.3249F;
        float lineW = (float) (square * 0.05);

        // 附属图形的尺寸（倾斜65度）
        float cut = (float) (totalH * Math.sin(1.1344640137963142) * 0.45);
        float down = (float) (totalH * Math.cos(1.1344640137963142) * 0.45);
        float curve = (float) (elbowW * Math.sin(1.1344640137963142) * 0.45);
        float from = (float) (elbowW * Math.cos(1.1344640137963142) * 0.45);

        // delta is half of the circle diameter plus the attachment width, the distance from circle
        // center to attachment center along the 65-degree line. deltaX and deltaY split it into
        // horizontal and vertical parts.
        float delta = (lW + cut) / 2.0F;
        float deltaX = (float) Math.cos(1.1344640137963142) * delta;
        float deltaY = (float) Math.sin(1.1344640137963142) * delta;

        float delta1 = (sW + curve) / 2.0F;
        float deltaX1 = (float) Math.cos(1.1344640137963142) * delta1;
        float deltaY1 = (float) Math.sin(1.1344640137963142) * delta1;

        // 大圆和小圆的Y坐标，二者中心对齐
        float yy = (float) (totalH * 0.5639) - lW / 2.0F;
        float yy1 = yy + (lW - sW) / 2.0F;

        if (root.isDefaultStyle()) {
            // 正常流向 L→R
            for (int i = 0; i < count; i++) {
                // An item whose first child is missing is skipped: it is not placed and does not
                // advance cx, though it still counts in sum.
                if (subSubs[i] != null) {
                    if (subs[i] != null) {
                        subs[i].setRotation(0.0F);
                        subs[i].setBounds3(ox + cx, oy + cy + yy, lW, lW);
                    }
                    // 295 is -65 degrees, and the attachment goes up and to the right of the
                    // circle center. The reversed branch mirrors this with 65 and -deltaX.
                    subSubs[i].setRotation(295.0F);
                    subSubs[i].setBounds3(ox + cx + lW / 2.0F + deltaX - cut / 2.0F,
                            oy + cy + yy + lW / 2.0F - deltaY - down / 2.0F, cut, down);
                    cx += lW + lineW;

                    // 画二级小圆
                    ShapeObject[] smallTf = subs[i].getSubChildren();
                    if (smallTf != null) {
                        int sc = smallTf.length;
                        for (int j = 0; j < sc; j++) {
                            if (smallTf[j] != null) {
                                smallTf[j].setRotation(0.0F);
                                smallTf[j].setBounds3(ox + cx, oy + cy + yy1, sW, sW);

                                ShapeObject[] draw2 = smallTf[j].getChildren2();
                                // Index 0 goes down-left of the small circle and index 1 up-right;
                                // either may be absent.
                                if (draw2 != null && draw2.length > 0 && draw2[0] != null) {
                                    draw2[0].setRotation(295.0F);
                                    draw2[0].setBounds3(ox + cx + sW / 2.0F - deltaX1 - curve / 2.0F,
                                            oy + cy + yy1 + sW / 2.0F + deltaY1 - from / 2.0F, curve, from);
                                }
                                if (draw2 != null && draw2.length > 1 && draw2[1] != null) {
                                    draw2[1].setRotation(295.0F);
                                    draw2[1].setBounds3(ox + cx + sW / 2.0F + deltaX1 - curve / 2.0F,
                                            oy + cy + yy1 + sW / 2.0F - deltaY1 - from / 2.0F, curve, from);
                                }
                                cx += sW + lineW;
                            }
                        }
                    }
                }
            }
        } else {
            // 反转模式：第一个在最右边，从右到左排列
            float currentX = totalW - cx;
            for (int i = 0; i < count; i++) {
                if (subSubs[i] != null) {
                    if (subs[i] != null) {
                        subs[i].setRotation(0.0F);
                        subs[i].setBounds3(ox + currentX - lW, oy + cy + yy, lW, lW);
                    }
                    subSubs[i].setRotation(65.0F);
                    subSubs[i].setBounds3(ox + currentX - lW / 2.0F - deltaX - cut / 2.0F,
                            oy + cy + yy + lW / 2.0F - deltaY - down / 2.0F, cut, down);
                    currentX -= lW + lineW;

                    // 画二级小圆
                    ShapeObject[] smallTf = subs[i].getSubChildren();
                    if (smallTf != null) {
                        int sc = smallTf.length;
                        for (int j = 0; j < sc; j++) {
                            if (smallTf[j] != null) {
                                smallTf[j].setRotation(0.0F);
                                smallTf[j].setBounds3(ox + currentX - sW, oy + cy + yy1, sW, sW);

                                ShapeObject[] draw2 = smallTf[j].getChildren2();
                                if (draw2 != null && draw2.length > 0 && draw2[0] != null) {
                                    draw2[0].setRotation(65.0F);
                                    draw2[0].setBounds3(ox + currentX - sW / 2.0F + deltaX1 - curve / 2.0F,
                                            oy + cy + yy1 + sW / 2.0F + deltaY1 - from / 2.0F, curve, from);
                                }
                                if (draw2 != null && draw2.length > 1 && draw2[1] != null) {
                                    draw2[1].setRotation(65.0F);
                                    draw2[1].setBounds3(ox + currentX - sW / 2.0F - deltaX1 - curve / 2.0F,
                                            oy + cy + yy1 + sW / 2.0F - deltaY1 - from / 2.0F, curve, from);
                                }
                                currentX -= sW + lineW;
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * 布局之字折线结构
     * 条目宽度 = 0.9*W / (1.05*N - 0.05)，步长为 1.05 倍条目宽度，条目高度 0.4*H
     * 偶数条目在上，奇数条目在下，中间横放主框
     * 圆的直径 0.1*H，不超过条目宽度
     */
    private static void layoutZigzag(ShapeObject root) {
        ShapeObject[] subs = root.getSubChildren();
        if (subs == null || subs.length == 0)
            return;

        int count = subs.length;
        float ox = root.getOriginX();
        float oy = root.getOriginY();
        float totalW = root.getWidth();
        float totalH = root.getHeight();

        // N bars and N-1 gaps of 0.05*barW fill exactly 0.9*totalW. E.g. N=3 and W=1000 give
        // barW≈290.3 and xStep≈304.8, and the last bar ends at 900. This branch leaves the right
        // tenth empty, the reversed one the left tenth.
        float barW = (float) (totalW * 0.9 / (1.05 * count - 0.05));
        // X步长 = 1.05 * 宽度
        float xStep = (float) (barW * 1.05);
        float barH = (float) (totalH * 0.4);

        // 圆：直径 0.1*H，如果超过宽度则用宽度
        float gemSize = (float) (totalH * 0.1);
        if (gemSize > barW) {
            gemSize = barW;
        }
        // The circle starts at 0.45*H for upper and lower bars alike, so it sits on the main bar,
        // which spans 0.3*H to 0.7*H.
        float gemY = (float) (totalH * 0.45);
        float gemX = (barW - gemSize) / 2.0F;
        // 下方条目的Y偏移
        float lowerY = totalH - barH;

        ShapeObject[] mainBars = root.getChildren2();

        if (root.isDefaultStyle()) {
            // 正序 L→R
            // 主框
            if (mainBars != null && mainBars.length > 0 && mainBars[0] != null) {
                mainBars[0].setRotation(0.0F);
                mainBars[0].setBounds3(ox, (totalH - barH) / 2.0F + oy, totalW, barH);
            }

            float currentX = 0.0F;
            for (int i = 0; i < count; i++) {
                // A null entry does not advance currentX, so later bars close the gap.
                if (subs[i] != null) {
                    subs[i].setRotation(0.0F);
                    // Z型：偶数上，奇数下
                    if (i % 2 == 0) {
                        subs[i].setBounds3(ox + currentX, oy, barW, barH);
                    } else {
                        subs[i].setBounds3(ox + currentX, oy + lowerY, barW, barH);
                    }

                    // 画圆
                    ShapeObject[] inner = subs[i].getChildren2();
                    if (inner != null && inner.length > 0 && inner[0] != null) {
                        inner[0].setRotation(0.0F);
                        inner[0].setBounds3(ox + currentX + gemX, oy + gemY, gemSize, gemSize);
                    }
                    // 推进X坐标
                    currentX += xStep;
                }
            }
        } else {
            // 反转：R→L，第一个在最右边
            float currentX = totalW - barW;
            // 主框
            if (mainBars != null && mainBars.length > 0 && mainBars[0] != null) {
                mainBars[0].setRotation(180.0F);
                mainBars[0].setBounds3(ox, (totalH - barH) / 2.0F + oy, totalW, barH);
            }
            for (int i = 0; i < count; i++) {
                if (subs[i] != null) {
                    subs[i].setRotation(0.0F);
                    // Z型：偶数上，奇数下
                    if (i % 2 == 0) {
                        subs[i].setBounds3(ox + currentX, oy, barW, barH);
                    } else {
                        subs[i].setBounds3(ox + currentX, oy + lowerY, barW, barH);
                    }

                    // 画圆
                    ShapeObject[] inner = subs[i].getChildren2();
                    if (inner != null && inner.length > 0 && inner[0] != null) {
                        inner[0].setRotation(0.0F);
                        inner[0].setBounds3(ox + currentX + gemX, oy + gemY, gemSize, gemSize);
                    }
                    // 推进X坐标（反向）
                    currentX -= xStep;
                }
            }
        }
    }

    /**
     * 布局居中直线结构
     * 条目宽度 W/(0.8*N+0.2)，相邻条目按 0.8 倍宽度错开重叠，水平方向铺满
     * 有多行条目时条目高度为 0.8 倍宽度，否则为 0.4 倍宽度，不超过总高度，垂直居中
     */
    private static void layoutCentered(ShapeObject root) {
        ShapeObject[] subs = root.getSubChildren();
        if (subs == null || subs.length == 0)
            return;

        int count = subs.length;
        float ox = root.getOriginX();
        float oy = root.getOriginY();
        float totalW = root.getWidth();
        float totalH = root.getHeight();

        // N items stepping by 0.8*w end exactly at totalW, since 0.8*w*(N-1) + w = w*(0.8N+0.2).
        // E.g. N=4 and W=1000 give w≈294.1 and a step of ≈235.3, so neighbours overlap by
        // 0.2*w≈58.8, which is indent.
        float w = totalW / (float) (0.8 * count + 0.2);

        // 检测是否有多行条目
        boolean hasDoubleRow = false;
        for (int i = 0; i < count; i++) {
            if (getRowSpan(subs[i]) > 1) {
                hasDoubleRow = true;
                break;
            }
        }

        float barH = hasDoubleRow ? (float) (w * 0.8) : (float) (w * 0.4);
        // X步长 = w * 0.8
        float stepX = (float) (w * 0.8);
        float indent = (float) (w * 0.2);

        // 确保不超出高度
        if (barH > totalH) {
            barH = totalH;
        }

        float yOff = (totalH - barH) / 2.0f;

        if (root.isDefaultStyle()) {
            float cx = 0;
            for (int i = 0; i < count; i++) {
                if (subs[i] != null) {
                    subs[i].setRotation(0.0F);
                    subs[i].setBounds3(ox + cx, oy + yOff,
                            w, barH);
                    BaseShape draw = subs[i].getShape();
                    if (draw != null && ((i == 0 && draw.getShapeType() == 15)
                            || (i > 0 && draw.getShapeType() == 55))) {
                        draw.setValueAt(0, 17280);
                    }

                    // 调整文本边距
                    if (i == 0) {
                        if (hasDoubleRow) {
                            subs[i].adjustBounds(0.0f, 0.0f, indent, 0.0f);
                        } else {
                            subs[i].adjustBounds(0.0f, 0.0f, 0.0f, 0.0f);
                        }
                    } else {
                        subs[i].adjustBounds(indent, 0.0f, indent, 0.0f);
                    }
                }
                // cx advances even for a null entry, leaving an empty slot, unlike the zigzag
                // layout.
                cx += stepX;
            }
        } else {
            float cx = totalW - w;
            for (int i = 0; i < count; i++) {
                if (subs[i] != null) {
                    subs[i].setRotation(180.0F);
                    subs[i].setBounds3(ox + cx, oy + yOff,
                            w, barH);
                    BaseShape draw = subs[i].getShape();
                    if (draw != null && ((i == 0 && draw.getShapeType() == 15)
                            || (i > 0 && draw.getShapeType() == 55))) {
                        draw.setValueAt(0, 17280);
                    }

                    // 调整文本边距
                    if (i == 0) {
                        if (hasDoubleRow) {
                            subs[i].adjustBounds(indent, 0.0f, 0.0f, 0.0f);
                        } else {
                            subs[i].adjustBounds(0.0f, 0.0f, 0.0f, 0.0f);
                        }
                    } else {
                        subs[i].adjustBounds(indent, 0.0f, indent, 0.0f);
                    }
                }
                cx -= stepX;
            }
        }
    }

    /**
     * 布局阶梯台阶结构，最多5个条目
     * 台阶高度占比：1=0.5, 2=0.45, 3=0.3, 4=0.22, 5=0.18
     * 每个台阶附带一个方形框，边长为台阶高度的65%，不超过总宽度
     */
    private static void layoutStepped(ShapeObject root) {
        ShapeObject[] subs = root.getSubChildren();
        // No items, or more than five, leaves every shape unplaced.
        if (subs == null || subs.length == 0 || subs.length > 5) {
            return;
        }

        int count = subs.length;
        float ox = root.getOriginX();
        float oy = root.getOriginY();
        float totalW = root.getWidth();
        float totalH = root.getHeight();

        float stepW = 0.0f;
        float stepH = 0.0f;

        float bx = 0.0f;
        float by = 0.0f;

        float stepGap = 0.0f;
        float stepBump = 0.0f;

        float lineH = 0.0f;
        float lineGap = 0.0f;

        // For each count, steps plus gaps fill the height exactly: count*stepH + (count-1)*lineGap
        // = H, e.g. 3*0.3 + 2*0.05 = 1.0. stepGap = (totalW - stepW)/(count-1), so the last step
        // ends at totalW. With count 3 and W=1000, the steps start at 0, 75 and 150, each 850
        // wide.
        if (count == 1) {
            // A single step gets no box, since lineH and stepGap stay 0.
            stepH = totalH / 2;
            // 单个台阶垂直居中
            by = stepH / 2;
            stepW = totalW;
        } else if (count == 2) {
            stepW = (float) (totalW * 0.85);
            stepH = (float) (totalH * 0.45);

            lineH = (float) (stepH * 0.65);
            if (lineH > totalW) {
                lineH = totalW;
            }

            stepGap = totalW - stepW;
            lineGap = (float) (totalH * 0.1);
            stepBump = (float) (lineH * 0.5);
        } else if (count == 3) {
            stepW = (float) (totalW * 0.85);
            stepH = (float) (totalH * 0.3);

            lineH = (float) (stepH * 0.65);
            if (lineH > totalW) {
                lineH = totalW;
            }

            stepGap = (totalW - stepW) / 2;
            lineGap = (float) (totalH * 0.05);
            stepBump = (float) (lineH * 0.57);
        } else if (count == 4) {
            stepW = (float) (totalW * 0.8);
            stepH = (float) (totalH * 0.22);

            lineH = (float) (stepH * 0.65);
            if (lineH > totalW) {
                lineH = totalW;
            }

            stepGap = (totalW - stepW) / 3;
            lineGap = (float) (totalH * 0.04);
            stepBump = (float) (lineH * 0.7);
        } else if (count == 5) {
            stepW = (float) (totalW * 0.77);
            stepH = (float) (totalH * 0.18);

            lineH = (float) (stepH * 0.65);
            if (lineH > totalW) {
                lineH = totalW;
            }

            stepGap = (totalW - stepW) / 4;
            lineGap = (float) (totalH * 0.025);
            stepBump = (float) (lineH * 0.75);
        }

        // The box center lands at stepH + lineGap/2, the middle of the gap below the step, so each
        // box straddles two steps.
        float lineOffset = stepH - (lineH - lineGap) / 2.0f;
        float lineWithGap = lineH + stepGap;
        float stepHigtGap = stepH + lineGap;

        if (root.isDefaultStyle()) {
            // 正序 L→R
            for (int i = 0; i < count; i++) {
                if (subs[i] != null) {
                    subs[i].setRotation(0.0F);
                    subs[i].setBounds3(ox + bx, oy + by, stepW, stepH);
                    if (i == 0) {
                        // The margin on the box's side keeps text clear of the box and of the next
                        // step's offset; the first step also reserves stepBump.
                        subs[i].adjustBounds(0.0f, 0.0f, stepBump + lineWithGap, 0.0f);
                    } else {
                        subs[i].adjustBounds(0.0f, 0.0f, lineWithGap, 0.0f);
                    }

                    // 方形框靠台阶右端
                    ShapeObject[] draw1 = subs[i].getChildren2();
                    if (draw1 != null && draw1.length > 0 && draw1[0] != null) {
                        // lx is clamped to 0 when the box is wider than the step.
                        float lx = bx + stepW - lineH;
                        if (lx < 0)
                            lx = 0;

                        draw1[0].setRotation(0.0F);
                        draw1[0].setBounds3(lx + ox, oy + by + lineOffset, lineH, lineH);
                    }
                }
                // bx and by advance for null entries too, so a missing item leaves an empty step.
                bx += stepGap;
                by += stepHigtGap;
            }
        } else {
            // 反转
            float rx = totalW - stepW;
            for (int i = 0; i < count; i++) {
                if (subs[i] != null) {
                    subs[i].setRotation(0.0F);
                    subs[i].setBounds3(ox + rx, oy + by, stepW, stepH);
                    if (i == 0) {
                        subs[i].adjustBounds(stepBump + lineWithGap, 0.0f, 0.0f, 0.0f);
                    } else {
                        subs[i].adjustBounds(lineWithGap, 0.0f, 0.0f, 0.0f);
                    }

                    // 方形框靠台阶左端
                    ShapeObject[] draw1 = subs[i].getChildren2();
                    if (draw1 != null && draw1.length > 0 && draw1[0] != null) {
                        // The box starts at the step's left edge and is pulled left when it would
                        // run past totalW.
                        float lx = rx + lineH > totalW ? totalW - lineH : rx;

                        draw1[0].setRotation(0.0F);
                        draw1[0].setBounds3(lx + ox, oy + by + lineOffset, lineH, lineH);
                    }
                }
                by += stepHigtGap;
                rx -= stepGap;
            }
        }
    }

    /**
     * 布局折返网格结构
     * 条目按行排列，行内列数由缩放计算给出
     * 行交替翻转方向（L→R / R→L），箭头指向下一个条目，行末箭头向下
     */
    private static void layoutWrapGrid(ShapeObject root) {
        ShapeObject[] subs = root.getSubChildren();
        if (subs == null || subs.length == 0)
            return;

        int count = subs.length;
        float ox = root.getOriginX();
        float oy = root.getOriginY();
        float totalW = root.getWidth();
        float totalH = root.getHeight();

        // scalePoint 返回列数(x)和行数(y)
        Point scalePoint = new Point();
        // Requires scalePoint.x > 0, because the % operations below throw ArithmeticException on
        // zero.
        float scale = computeScale(totalW, totalH, count, 0.6F, 0.4F, 0.4F, scalePoint);

        // Each cell is scale wide. Rows step by scale, so the 0.4*scale below the 0.6*scale bar
        // holds the down arrow, and columns step by scale + spacing to make room for the side
        // arrow.
        float barH = (float) (scale * 0.6);
        float colStep = (float) (scale * 1.4);
        float spacing = (float) (scale * 0.4);
        float arrowW = (float) (spacing * 0.53);
        float arrowH = (float) (spacing * 0.62);
        float arrowGap = (float) (spacing * 0.22);

        int rowCount = scalePoint.x;
        float startY = (totalH - scalePoint.y * scale + spacing) / 2.0f;
        // Adding spacing back cancels the trailing gap in rowCount*colStep, which centers the
        // block. E.g. W=1000, scale=100 and 3 columns give startX=(1000-420+40)/2=310 and items
        // spanning 310..690. rightStartX=590 is then the third column, so both directions share
        // the same columns. startY does the same with rows, since scale = barH + spacing.
        float startX = (totalW - rowCount * colStep + spacing) / 2.0f;
        float rightStartX = totalW - startX - scale;
        float imgYOffset = (barH - arrowH) / 2.0f;
        // 旋转90度后的位置修正
        float imgXOffset = (arrowW - arrowH) / 2.0f;
        boolean isDefault = root.isDefaultStyle();

        int curRow = 0;
        int curCol = 0;

        for (int i = 0; i < count; i++) {
            // rowCount holds the number of items per row. The row break depends on i only, so null
            // entries still take a column.
            if (i != 0 && i % rowCount == 0) {
                curCol = 0;
                curRow++;
            }

            // Rows alternate direction, and the reversed style starts right-to-left on row 0.
            boolean leftToRight = (isDefault && (curRow % 2 == 0)) || (!isDefault && (curRow % 2 == 1));

            if (leftToRight) {
                if (subs[i] != null) {
                    float cx = curCol * colStep + startX;
                    float cy = curRow * scale + startY;

                    subs[i].setRotation(0.0F);
                    subs[i].setBounds3(ox + cx, oy + cy, scale, barH);

                    ShapeObject[] images = subs[i].getChildren2();
                    if (images != null && images.length > 0 && images[0] != null) {
                        // The last item of each row gets a down arrow, even the final item; every
                        // other item, the final one included, gets a side arrow toward the next
                        // column.
                        if ((i + 1) % rowCount == 0) {
                            images[0].setRotation(90.0F);
                            // The ±imgXOffset terms correct for the 90-degree turn swapping the
                            // arrow's width and height, so the turned arrow shows centered under
                            // the bar and arrowGap below it.
                            images[0].setBounds3(cx + ox + (scale - arrowH) / 2.0f - imgXOffset,
                                    cy + oy + arrowGap + barH + imgXOffset, arrowW, arrowH);
                        } else {
                            images[0].setRotation(0.0F);
                            // arrowGap + arrowW is 0.75 of spacing, so the arrow fits between this
                            // bar and the next.
                            images[0].setBounds3(cx + ox + arrowGap + scale, cy + oy + imgYOffset, arrowW, arrowH);
                        }
                    }
                }
            } else if (subs[i] != null) {
                float cx = rightStartX - curCol * colStep;
                float cy = curRow * scale + startY;

                subs[i].setRotation(0.0F);
                subs[i].setBounds3(ox + cx, oy + cy, scale, barH);

                ShapeObject[] images = subs[i].getChildren2();
                if (images != null && images.length > 0 && images[0] != null) {
                    if ((i + 1) % rowCount == 0) {
                        images[0].setRotation(90.0F);
                        images[0].setBounds3(cx + ox + (scale - arrowH) / 2.0f - imgXOffset,
                                cy + oy + arrowGap + barH + imgXOffset, arrowW, arrowH);
                    } else {
                        images[0].setRotation(180.0F);
                        images[0].setBounds3(cx + ox - arrowGap - arrowW, cy + oy + imgYOffset, arrowW, arrowH);
                    }
                }
            }
            curCol++;
        }
    }

    /**
     * Lays out a shape's sub-children as a grid of boxes joined by connector shapes. Each arrangement
     * has a left-to-right default style and a mirrored right-to-left style.
     */


    /**
     * 横排单层层次排列
     */
    private static void arrangeRows(ShapeObject shape){
        // With no sub-children, nothing is moved.
        ShapeObject[] children = shape.getSubChildren();
        if (children == null || children.length == 0) {
            return;
        }
        int size = children.length;
        
        float ox = shape.getOriginX(), oy = shape.getOriginY();
        float oW = shape.getWidth(), oH = shape.getHeight();

        int i;
        Point p = new Point();
        float br = 0.6f;
        float spaceFactorH = 0.23f;
        float spaceFactorW = 0.23f;
        // p is read afterwards as the column count (p.x) and the row count (p.y). t must not be 0,
        // because i % t would throw.
        float bs = computeScale(oW, oH, size, br, spaceFactorW, spaceFactorH, p);

        // The box height keeps the 0.6 height-to-width ratio passed as br.
        float gridH = (float) (bs * 0.6);
        
        float startX = (float) (bs * 0.23);
        
        //X方向上的间距
        float stepX = (float) (bs * 1.23);
        //Y方向上的间距
        float stepY = (float) (bs * 0.83);
        //列数
        int t = p.x;
        int p2 = p.y;
        
        //移动距离
        float moveW = (oW - t * stepX + startX) / 2;
        // Like moveW, this centres the grid. t*stepX includes one trailing 0.23*bs gap, and adding
        // startX removes it. For example, bs=100, t=3, oW=500 occupies 369-23=346, so moveW=77.
        float moveH = (oH - p2 * stepY + startX) / 2;

        //横向布局，从左到右
        if (shape.isDefaultStyle()) {
            int sy = 0;int ty = 0;
            // Every t items start a new row. A null child still uses up its slot, so later
            // children keep their grid positions.
            for (i = 0; i < size; i++, ty++) {
                if (i != 0 && i % t == 0) {
                    ty = 0;sy++;
                }
                if (children[i] == null)continue;
                children[i].setRotation(0);
                children[i].setBounds3(ox + moveW + ty * stepX, 
                		oy + moveH + sy * stepY, bs, gridH);
            }
            // Runs only after every child has its bounds, so each connector is applied with both
            // neighbours already placed.
            for(i=0;i<size;i++){
            	if(children[i] == null)continue;
            	ShapeObject[] cc = children[i].getChildren2();
            	// The last child has no successor. Skipping it also keeps children[i+1] in range.
            	if(cc == null || cc.length <= 0 || cc[0] == null || i >= size-1)continue;
            	// The last child of a row links down to the first child of the next row. Other
            	// children link sideways.
            	if((i+1)%t == 0)
            		connectShapes(cc[0], children[i], 2, children[i+1], 0);
            	else
            		connectShapes(cc[0], children[i], 3,  children[i+1], 1);
            }
        } else {
            //横向布局，从右到左
            float tx = oW - moveW - bs;
            // tx is the left edge of the first column, measured from the right. Later columns step
            // leftwards.
            int sy = 0;
            int ty = 0;
            for (i = 0; i < size; i++, ty++) {
                if (i != 0 && i % t == 0) {
                    ty = 0;
                    sy++;
                }
                if (children[i] == null)continue;
                children[i].setRotation(0);
                children[i].setBounds3(ox + tx - ty * stepX, 
                		oy + moveH + sy * stepY, bs, gridH);
            }
            for(i=0;i<size;i++){
            	if(children[i] == null)continue;
            	ShapeObject[] cc = children[i].getChildren2();
            	if(cc == null || cc.length <= 0 || cc[0] == null || i >= size-1)continue;
            	// The side arguments are swapped compared with the default style, because the next
            	// child lies to the left.
            	if((i+1) % t == 0)//每行个数
            		connectShapes(cc[0], children[i], 2, children[i+1], 0);
            	else
            		connectShapes(cc[0], children[i], 1, children[i+1], 3);
            }
        }
    }
    /**
     * 竖排单层层次排列
     */
    private static void arrangeStaggered(ShapeObject shape){
        ShapeObject[] children = shape.getSubChildren();
        if (children == null || children.length == 0) {
            return;
        }
        int size = children.length;
        float gridW = 0;
        float gridH = 0;
        float startX = 0;
        float startY = 0;
        
        float ox = shape.getOriginX(), oy = shape.getOriginY();
        float oW = shape.getWidth(), oH = shape.getHeight();

        //行数
        int t = (int) Math.sqrt(size-0.5)+1;
        //列数
        int o = size / t;
        // Column count is rounded up, so a partly filled last column still counts.
        o += (size%t>0)?1:0;
        // Total width and height in box units: o boxes with 0.33-box gaps, and t boxes with
        // 0.25-box gaps.
        float br = (float)(o*1.33-0.33);
        float tr = (float)(t*1.25-0.25);
        gridW = (float) (oW / br);
        gridH = (float) (gridW * 0.60);
        float totalH = tr*gridH;
        // The grid is fitted to the width first. If that is too tall, it is refitted to the height
        // and centred horizontally. For example, size=5, oW=466, oH=300 gives gridH≈85.7,
        // gridW≈142.9, startX≈66.5.
        if(totalH > oH){
        	startY = 0;
        	gridH = (float) (oH / tr);
        	gridW = (float) (gridH / 0.6);
        	startX = (float) (oW - br*gridW)/2;
        }else{
        	startY = (float) (oH - totalH) / 2;
        }
        // stepX is the pitch down a column (y), and stepY is the pitch between columns (x).
        float stepX = (float) (gridH * 1.25);
        float stepY = (float) (gridW * 1.33);
        float wShift = (float) (gridW*0.2);
        float hShift = (float) (gridH*0.145);
        float lineH = (float) (gridW*0.09);
        // Half the difference between the connector's length and thickness. This is the offset
        // between the unrotated box and the same box turned a quarter turn about its centre.
        float gridShift = (stepX - lineH)/2;
        float tw = gridW - wShift;
        // Top of the lowest box in a column, where odd columns start.
        float bottomY = oH - startY - gridH;
        
        int sy = 0;
        int ty = 0;
        //从左到右
        if (shape.isDefaultStyle()) {
            for (int i = 0; i < size; i++, ty++) {
                if (i != 0 && i % t == 0) {
                    ty = 0;
                    sy++;
                }
                if (children[i] == null)continue;

                // Columns snake. Even columns fill top to bottom and odd columns fill bottom to
                // top, so consecutive items stay adjacent.
                if(sy % 2 == 0){
	                float x = sy*stepY+startX;
	                float y = ty*stepX+startY;
	                children[i].setRotation(0);
	                children[i].setBounds3(ox+x, oy+y, gridW, gridH);
	                ShapeObject[] cc = children[i].getChildren2();
	                if(cc == null || cc.length <= 0 || cc[0] == null)continue;
	                if((i+1)%t == 0){//水平直线
	                	cc[0].setRotation(0);
	                	cc[0].setBounds3(x+ox+wShift, y+oy-lineH/2+hShift, stepY, lineH);
	                }else{//竖直直线
	                	cc[0].setRotation(90);
	                	cc[0].setBounds3(x+ox-lineH/2+wShift-gridShift, y+oy+hShift+gridShift, stepX, lineH);
	                }
                }else{
	                float x = sy*stepY+startX;
	                float y = bottomY-ty*stepX;
	                children[i].setRotation(0);
	                children[i].setBounds3(ox+x, oy+y, gridW, gridH);
	                ShapeObject[] cc = children[i].getChildren2();
	                if(cc == null || cc.length <= 0 || cc[0] == null)continue;
	                if((i+1)%t == 0){
	                	cc[0].setRotation(0);//水平直线
	                	cc[0].setBounds3(x+ox+wShift, y+oy-lineH/2+hShift, stepY, lineH);
	                }else{
	                	cc[0].setRotation(-90);//竖直直线
	                	// The line runs upward to the next item, so its top is stepX above this
	                	// box.
	                	cc[0].setBounds3(x+ox-lineH/2+wShift-gridShift, y+oy+hShift-stepX+gridShift, stepX, lineH);
	                }
                }
            }
        } else {
        	// Left edge of the first column, counted from the right.
        	float tx = oW - startX - gridW;
            //从右到左
            for (int i = 0; i < size; i++, ty++) {
                if (i != 0 && i % t == 0) {
                    ty = 0;
                    sy++;
                }
                if (children[i] == null)continue;

                if(sy % 2 == 0){
	                float x = tx-sy*stepY;
	                float y = ty*stepX+startY;
	                children[i].setRotation(0);
	                children[i].setBounds3(ox+x, oy+y, gridW, gridH);
	                ShapeObject[] cc = children[i].getChildren2();
	                if(cc == null || cc.length <= 0 || cc[0] == null)continue;
	                if((i+1)%t == 0){//水平直线
	                	cc[0].setRotation(180);
	                	// Rotated half a turn and ending at tw, mirroring the wShift inset of the
	                	// default style.
	                	cc[0].setBounds3(x+ox+tw-stepY, y+oy-lineH/2+hShift, stepY, lineH);
	                }else{//竖直直线	               
	                	cc[0].setRotation(90);
	                	cc[0].setBounds3(x+ox-lineH/2+tw-gridShift, y+oy+hShift+gridShift, stepX, lineH);
	                }
                }else{
	                float x = tx-sy*stepY;
	                float y = bottomY-ty*stepX;
	                children[i].setRotation(0);
	                children[i].setBounds3(ox+x, oy+y, gridW, gridH);
	                ShapeObject[] cc = children[i].getChildren2();
	                if(cc == null || cc.length <= 0 || cc[0] == null)continue;
	                if((i+1)%t == 0){//水平直线
	                	cc[0].setRotation(180);
	                	cc[0].setBounds3(x+ox+tw-stepY, y+oy-lineH/2+hShift, stepY, lineH);
	                }else{//竖直直线
	                	cc[0].setRotation(-90);
	                	cc[0].setBounds3(x+ox-lineH/2+tw-gridShift, y+oy+hShift-stepX+gridShift, stepX, lineH);
	                }
                }
            }
        }
    }
    /**
     * 分层单层层次排列
     */
    private static void arrangeTiered(ShapeObject shape){
        ShapeObject[] children = shape.getSubChildren();
        if (children == null || children.length == 0) {
            return;
        }
        int size = children.length;
        float gridW = 0;
        float startX = 0;
        float startY = 0;
        
        float ox = shape.getOriginX(), oy = shape.getOriginY();
        float oW = shape.getWidth(), oH = shape.getHeight();

        float bs;
        
        Point p = new Point();
        float x = 0, y = 0; 
        float br = 1.0f;
        float spaceFactorH = 0.5f;
        float spaceFactorW = 0.3335f;
        int t,o;
        bs = computeScale(oW, oH, size, br, spaceFactorH, spaceFactorW, p);

        //辅助块宽度
        gridW = (float) (bs * 0.667);
        //辅助块间距
        float stepW = (float) (0.35 * bs);
        //块宽度
        float stepX = (float) (bs * 1.5);
        //块高度
        float stepY = (float) (bs * 1.3335);
        
        //行数
        t = p.y;
        //列数
        o = size / t;
        o += (size%t>0)?1:0;
        
        //起始位置
        startX = (float) (oW - bs * (o * 1.5 - 0.5)) / 2;
        // Centres o columns (1.5*bs pitch, last gap dropped) and t rows (1.3335*bs pitch). For
        // example, bs=100, o=3, oW=500 occupies 400, so startX=50.
        startY = (float) (oH - bs * (t * 1.3335 - 0.3335)) / 2;
               
        //辅助块间距
        float lineS = (float) (bs *0.275);
        //W方向上的上间距
        float lineShiftW = (float) (bs * 0.1665);
        //W方向上的下间距
        float dlineShiftW = (float) (bs * 0.125);
        //H方向上的左间距
        float lineShiftH = (float) (bs * 0.325);
        //H方向上的右间距
        float dlineShiftH = (float) (bs * 0.20825);
        //0号单独的H方向上的右间距
        float dlineShiftH0 = (float) (bs * 0.2915);
        // Rotation offset for a stepW-by-lineS connector turned a quarter turn about its centre.
        float gridShift = (stepW - lineS)/2;
        // Top of the lowest box in a column, where odd columns start.
        float bottomY = oH - startY - bs;
        
        int sy = 0;
        int ty = 0;
        //从左到右
        if (shape.isDefaultStyle()) {
            for (int i = 0; i < size; i++, ty++) {
                if (i != 0 && i % t == 0) {
                    ty = 0;
                    sy++;
                }
                if (children[i] == null)continue;

                if(sy % 2 == 0){
	                x = sy*stepX+startX;
	                y = ty*stepY+startY;
	                children[i].setRotation(0);
	                // Only the first and last items are full bs squares. Middle items are 0.667*bs
	                // squares inset by lineShiftW=(1-0.667)/2*bs, which centres them in the same
	                // cell.
	                if(i == 0 || i == size-1)
	                	children[i].setBounds3(ox+x, oy+y, bs, bs);
	                else
	                	children[i].setBounds3(ox+lineShiftW+x, oy+lineShiftW+y, gridW, gridW);
	                ShapeObject[] cc = children[i].getChildren2();
	                if(cc == null || cc.length <= 0 || cc[0] == null)continue;
	                if((i+1)%t == 0){//竖直直线
	                	cc[0].setRotation(90);
	                	// With exactly two items, both ends of this connector are full-size boxes,
	                	// so it uses its own offsets. When only one end is full-size, dlineShiftH
	                	// is used. dlineShiftH0 is used when neither end is full-size.
	                	if(i == 0 && i+2 == size){
	                		cc[0].setBounds3(x+(ox+bs-gridShift+dlineShiftW), y+(oy+lineShiftH+gridShift), stepW, lineS);
	                	}else if(i == 0 || i+2 == size){
	                		if(i == 0)
	                			cc[0].setBounds3(x+(ox+bs+dlineShiftH-gridShift), y+(oy+lineShiftH+gridShift), stepW, lineS);
	                		else
	                			cc[0].setBounds3(x+(ox+gridW+dlineShiftH-gridShift+lineShiftW), y+(oy+lineShiftH+gridShift), stepW, lineS);
	                	}else{
	                		cc[0].setBounds3(x+(ox+gridW+dlineShiftH0-gridShift+lineShiftW), y+(oy+lineShiftH+gridShift), stepW, lineS);
	                	}	               	              	
	                }else{//水平直线
	                	cc[0].setRotation(180);
	                	if(i == 0 && i+2 == size){
	                		cc[0].setBounds3(x+(ox+lineShiftH), y+(oy+bs)+(float) (bs*0.076705), stepW, (float) (bs*0.18009));
	                	}else if(i == 0 || i+2 == size){
	                		if(i == 0)
	                			cc[0].setBounds3(x+(ox+lineShiftH), y+(oy+bs+dlineShiftW), stepW, lineS);
	                		else
	                			cc[0].setBounds3(x+(ox+lineShiftH), y+(oy+gridW+lineShiftW+dlineShiftW), stepW, lineS);
	                	}else{
	                		cc[0].setBounds3(x+(ox+lineShiftH), y+(oy+gridW+lineShiftW+dlineShiftH), stepW, lineS);
	                	}	               	               
	                }
                }else{
	                x = sy*stepX+startX;
	                y = bottomY-ty*stepY;
	                children[i].setRotation(0);
	                if(i == 0 || i == size-1)
	                	children[i].setBounds3(ox+x, oy+y, bs, bs);
	                else
	                	children[i].setBounds3(ox+lineShiftW+x, oy+lineShiftW+y, gridW, gridW);
	                ShapeObject[] cc = children[i].getChildren2();
	                if(cc == null || cc.length <= 0 || cc[0] == null)continue;
	                if((i+1)%t == 0){
	                	cc[0].setRotation(90);//竖直直线
	                	if(i == 0 || i+2 == size){
	                		if(i == 0)
	                			cc[0].setBounds3(x+(ox+bs+dlineShiftH-gridShift), y+(oy+lineShiftH+gridShift), stepW, lineS);
	                		else
	                			cc[0].setBounds3(x+(ox+gridW+dlineShiftH-gridShift+lineShiftW), y+(oy+lineShiftH+gridShift), stepW, lineS);
	                	}else{
	                		cc[0].setBounds3(x+(ox+gridW+dlineShiftH0-gridShift+lineShiftW), y+(oy+lineShiftH+gridShift), stepW, lineS);
	                	}	               	                	               
	                }else{
	                	cc[0].setRotation(0);//水平直线
	                	if(i == 0 || i+2 == size){
	                		if(i == 0)
	                			cc[0].setBounds3(x+(ox+lineShiftH), y+(oy-dlineShiftW)-lineS, stepW, lineS);
	                		else
	                			cc[0].setBounds3(x+(ox+lineShiftH), y+(oy+lineShiftW-dlineShiftW)-lineS, stepW, lineS);
	                	}else{
	                		cc[0].setBounds3(x+(ox+lineShiftH), y+(oy+lineShiftW-dlineShiftH)-lineS, stepW, lineS);
	                	}	               	               
	                }
                }
            }
        } else {
            // Left edge of the first column, counted from the right. Later columns step leftwards
            // by stepX.
            float tx = oW - startX - bs;
            //从右到左
            for (int i = 0; i < size; i++, ty++) {
                if (i != 0 && i % t == 0) {
                    ty = 0;
                    sy++;
                }
                if (children[i] == null)continue;

                if(sy % 2 == 0){
	                x = tx-sy*stepX;
	                y = ty*stepY+startY;
	                children[i].setRotation(0);
	                if(i == 0 || i == size-1)
	                	children[i].setBounds3(ox+x, oy+y, bs, bs);
	                else
	                	children[i].setBounds3(ox+lineShiftW+x, oy+lineShiftW+y, gridW, gridW);
	                ShapeObject[] cc = children[i].getChildren2();
	                if(cc == null || cc.length <= 0 || cc[0] == null)continue;
	                if((i+1)%t == 0){//竖直直线
	                	cc[0].setRotation(-90);
	                	if(i == 0 && i+2 == size){
	                		cc[0].setBounds3(x+(ox-lineS-gridShift-dlineShiftW), y+(oy+lineShiftH+gridShift), stepW, lineS);
	                	}else if(i == 0 || i+2 == size){
	                		if(i == 0)
	                			cc[0].setBounds3(x+(ox-lineS-dlineShiftH-gridShift), y+(oy+lineShiftH+gridShift), stepW, lineS);
	                		else
	                			cc[0].setBounds3(x+(ox-lineS-dlineShiftH-gridShift+lineShiftW), y+(oy+lineShiftH+gridShift), stepW, lineS);
	                	}else{
	                		cc[0].setBounds3(x+(ox-lineS-dlineShiftH0-gridShift+lineShiftW), y+(oy+lineShiftH+gridShift), stepW, lineS);
	                	}             
	                }else{
	                	cc[0].setRotation(180);//水平直线
	                	if(i == 0 && i+2 == size){
	                		cc[0].setBounds3(x+(ox+lineShiftH), y+(oy+bs)+(float) (bs*0.076705), stepW, (float) (bs*0.18009));
	                	}else if(i == 0 || i+2 == size){
	                		if(i == 0)
	                			cc[0].setBounds3(x+(ox+lineShiftH), y+(oy+bs+dlineShiftW), stepW, lineS);
	                		else
	                			cc[0].setBounds3(x+(ox+lineShiftH), y+(oy+gridW+lineShiftW+dlineShiftW), stepW, lineS);
	                	}else{
	                		cc[0].setBounds3(x+(ox+lineShiftH), y+(oy+gridW+lineShiftW+dlineShiftH), stepW, lineS);
	                	}	               
	                }
                }else{
	                x = tx-sy*stepX;
	                y = bottomY-ty*stepY;
	                children[i].setRotation(0);
	                if(i == 0 || i == size-1)
	                	children[i].setBounds3(ox+x, oy+y, bs, bs);
	                else
	                	children[i].setBounds3(ox+lineShiftW+x, oy+lineShiftW+y, gridW, gridW);
	                ShapeObject[] cc = children[i].getChildren2();
	                if(cc == null || cc.length <= 0 || cc[0] == null)continue;
	                if((i+1)%t == 0){//竖直直线
	                	cc[0].setRotation(-90);
	                	if(i == 0 || i+2 == size){
	                		if(i == 0)
	                			cc[0].setBounds3(x+(ox-lineS-dlineShiftH-gridShift), y+(oy+lineShiftH+gridShift), stepW, lineS);
	                		else
	                			cc[0].setBounds3(x+(ox-lineS-dlineShiftH-gridShift+lineShiftW), y+(oy+lineShiftH+gridShift), stepW, lineS);
	                	}else{
	                		cc[0].setBounds3(x+(ox-lineS-dlineShiftH0-gridShift+lineShiftW), y+(oy+lineShiftH+gridShift), stepW, lineS);
	                	}	               	               
	                }else{
	                	cc[0].setRotation(0);//水平直线
	                	if(i == 0 || i+2 == size){
	                		if(i == 0)
	                			cc[0].setBounds3(x+(ox+lineShiftH), y+(oy-dlineShiftW)-lineS, stepW, lineS);
	                		else
	                			cc[0].setBounds3(x+(ox+lineShiftH), y+(oy+lineShiftW-dlineShiftW)-lineS, stepW, lineS);
	                	}else{
	                		cc[0].setBounds3(x+(ox+lineShiftH), y+(oy+lineShiftW-dlineShiftH)-lineS, stepW, lineS);
	                	}	               	               
	                }
                }
            }
        }
    }


    /**
     * Static layouts that set the rotation and bounds of a node's children inside the node's origin
     * and size. A null child slot is skipped but still occupies its position.
     */


	private static void layoutSplitRows(ShapeObject node) {
		ShapeObject[] children = node.getSubChildren();

		if (children == null || children.length == 0)
			return;

		int len = children.length;
		float left = node.getOriginX();
		float top = node.getOriginY();
		float width = node.getWidth();
		float height = node.getHeight();
		// len cells plus len - 1 gaps of 0.035 cell each fill the width; width 203.5 with len 2
		// gives cells of 100 and a gap of 3.5.
		float rectWidth = width / (float) (len * 1.035 - 0.035);
		float rectHeight = (float) (rectWidth * 1.2);
		// height1 centres the row vertically. If the 1.2 aspect cell is taller than the box, cells
		// keep the box height and start at the top.
		float height1 = (height - rectHeight) / 2.0f;
		if (height1 < 0) {
			height1 = 0;
		} else {
			height = rectHeight;
		}
		float x2 = (float) (rectWidth * 0.2);
		float textWidth = (float) (rectWidth * 0.745);
		float circleDiameter = (float) (rectWidth * 0.15);
		float gap = (float) (rectWidth * 0.035);

		// These must follow the height adjustment, because they scale with the final cell height.
		float textWidth2 = (float) (height * 0.147);
		float circleDiameter2 = (float) (height * 0.18);
		// The rotated sub-shape swaps its sides (textWidth2 wide, circleDiameter tall), and
		// offset9 shifts it by half their difference.
		float offset9 = (circleDiameter - textWidth2) / 2.0f;

		float offset2 = rectWidth - x2;
		float offset3 = rectWidth - gap;

		float y2 = (float) (height - textWidth2 - rectWidth * 0.07);

		if (node.isDefaultStyle()) {
			float nextLeft = 0;
			for (int i = 0; i < len; i++) {
				if (children[i] != null) {
					children[i].setRotation(0.0f);
					children[i].setBounds3(left + nextLeft, top + height1, rectWidth, height);
					children[i].adjustBounds(0, 0, offset2, circleDiameter2);

					ShapeObject[] subChildren = children[i].getChildren2();
					if (subChildren != null && subChildren.length > 0 && subChildren[0] != null) {
						// With two sub-shapes, slot 0 gets the unrotated bounds and slot 1 the
						// rotated ones. With one, getMasterId() decides which bounds it takes.
						if (subChildren.length == 2) {
							if (subChildren[0] != null) {
								subChildren[0].setRotation(0.0f);
								subChildren[0].setBounds3(left + nextLeft + x2, top + height1, textWidth, height);
							}
							if (subChildren[1] != null) {
								subChildren[1].setRotation(90.0f);
								subChildren[1].setBounds3(left + nextLeft + offset3 + offset9, top + height1 + y2
										- offset9, textWidth2, circleDiameter);
							}
						}
						else {
							if (subChildren[0] != null) {
								if (subChildren[0].getMasterId() == 4) {
									subChildren[0].setRotation(0.0f);
									subChildren[0].setBounds3(left + nextLeft + x2, top + height1, textWidth, height);
								}
								else {
									subChildren[0].setRotation(90.0f);
									subChildren[0].setBounds3(left + nextLeft + offset3 + offset9, top + height1 + y2
											- offset9, textWidth2, circleDiameter);
								}
							}
						}
					}
				}
				// Advances even past null children, so every slot keeps its position.
				nextLeft += rectWidth + gap;
			}
		}
		else {
			// The mirrored style fills from the right edge leftward and rotates the small shape
			// the opposite way.
			float nextLeft = width;
			for (int i = 0; i < len; i++) {
				if (children[i] != null) {
					children[i].setRotation(0.0f);
					children[i].setBounds3(left + nextLeft - rectWidth, top + height1, rectWidth, height);
					children[i].adjustBounds(offset2, 0, 0, circleDiameter2);

					ShapeObject[] subChildren = children[i].getChildren2();
					if (subChildren != null && subChildren.length > 0 && subChildren[0] != null) {
						if (subChildren.length == 2) {
							if (subChildren[0] != null) {
								subChildren[0].setRotation(0.0f);
								subChildren[0].setBounds3(left + nextLeft - x2 - textWidth, top + height1, textWidth,
										height);
							}
							if (subChildren[1] != null) {
								subChildren[1].setRotation(-90.0f);
								subChildren[1].setBounds3(left + nextLeft - offset3 - circleDiameter + offset9, top
										+ height1 + y2 - offset9, textWidth2, circleDiameter);
							}
						}
						else {
							if (subChildren[0] != null) {
								if (subChildren[0].getMasterId() == 4) {
									subChildren[0].setRotation(0.0f);
									subChildren[0].setBounds3(left + nextLeft - x2 - textWidth, top + height1,
											textWidth, height);
								}
								else {
									subChildren[0].setRotation(-90.0f);
									subChildren[0].setBounds3(left + nextLeft - offset3 - circleDiameter + offset9,
											top + height1 + y2 - offset9, textWidth2, circleDiameter);
								}
							}
						}
					}
				}
				nextLeft -= rectWidth + gap;
			}
		}
	}

	private static void layoutPairRow(ShapeObject node) {
		ShapeObject[] children = node.getSubChildren();

		// More than two children leaves everything untouched.
		if (children == null || children.length == 0 || children.length > 2)
			return;

		int len = children.length;
		float left = node.getOriginX();
		float top = node.getOriginY();
		float width = node.getWidth();
		float height = node.getHeight();
		// One child takes the full height; two take 0.48 each, placed at the top and bottom.
		float offset = (len == 1) ? height : (float) (height * 0.48);
		float offset2 = (float) (width * 0.33);
		// Caps offset2 at offset / 0.75: width 300, height 100, len 2 gives offset 48, and offset2
		// drops from 99 to 64.
		if (offset < offset2 * 0.75f) {
			offset2 = offset / 0.75f;
		}
		float offset3 = (float) (width * 0.56);
		float offset4 = (float) (offset2 * 0.03);
		float offset5 = (float) (offset2 * 0.3);

		if (node.isDefaultStyle()) {
			if (len == 1) {
				// Splits the unused width evenly on both sides to centre the group.
				float offset6 = (width - offset2 - offset3 - offset4) / 2.0f;
				if (children[0] != null) {
					children[0].setRotation(0.0f);
					children[0].setBounds3(left + offset6 + offset2 + offset4, top, offset3, offset);
					ShapeObject[] subChildren = children[0].getChildren2();
					if (subChildren != null && subChildren.length > 0 && subChildren[0] != null) {
						subChildren[0].setRotation(0.0f);
						subChildren[0].setBounds3(offset6 + left, top, offset2, offset);
					}
				}
			}
			else {
				// offset5 staggers the rows. The second row shifts right in the default style; in
				// the mirrored style the first row does.
				float offset6 = (width - offset2 - offset3 - offset4 - offset5) / 2.0f;
				if (children[0] != null) {
					children[0].setRotation(0.0f);
					children[0].setBounds3(left + offset6 + offset2 + offset4, top, offset3, offset);
					ShapeObject[] subChildren = children[0].getChildren2();
					if (subChildren != null && subChildren.length > 0 && subChildren[0] != null) {
						subChildren[0].setRotation(0.0f);
						subChildren[0].setBounds3(left + offset6, top, offset2, offset);
					}
				}
				if (children[1] != null) {
					float offset7 = offset6 + offset5;
					float offset8 = height - offset;
					children[1].setRotation(0.0f);
					children[1].setBounds3(left + offset7 + offset2 + offset4, top + offset8, offset3, offset);
					ShapeObject[] subChildren = children[1].getChildren2();
					if (subChildren != null && subChildren.length > 0 && subChildren[0] != null) {
						subChildren[0].setRotation(0.0f);
						subChildren[0].setBounds3(left + offset7, top + offset8, offset2, offset);
					}
				}
			}
		}
		else {

			if (len == 1) {
				float offset6 = (width - offset2 - offset3 - offset4) / 2.0f;
				if (children[0] != null) {
					children[0].setRotation(0.0f);
					children[0].setBounds3(left + offset6, top, offset3, offset);
					ShapeObject[] subChildren = children[0].getChildren2();
					if (subChildren != null && subChildren.length > 0 && subChildren[0] != null) {
						subChildren[0].setRotation(0.0f);
						subChildren[0].setBounds3(offset6 + left + offset3 + offset4, top, offset2, offset);
					}
				}

			}
			else {

				float offset6 = (width - offset2 - offset3 - offset4 - offset5) / 2.0f;
				if (children[1] != null) {
					float offset7 = height - offset;
					children[1].setRotation(0.0f);
					children[1].setBounds3(left + offset6, top + offset7, offset3, offset);
					ShapeObject[] subChildren = children[1].getChildren2();
					if (subChildren != null && subChildren.length > 0 && subChildren[0] != null) {
						subChildren[0].setRotation(0.0f);
						subChildren[0].setBounds3(offset6 + left + offset3 + offset4, offset7 + top, offset2, offset);
					}
				}
				if (children[0] != null) {
					float offset7 = offset6 + offset5;
					children[0].setRotation(0.0f);
					children[0].setBounds3(left + offset7, top, offset3, offset);
					ShapeObject[] subChildren = children[0].getChildren2();
					if (subChildren != null && subChildren.length > 0 && subChildren[0] != null) {
						subChildren[0].setRotation(0.0f);
						subChildren[0].setBounds3(offset7 + left + offset3 + offset4, top, offset2, offset);
					}
				}
			}
		}
	}

	/**
	 * Lays children out radially within the centred min x min square. Special cases handle 1 to 4
	 * children, and 5 or more go on a ring.
	 */
	private static void layoutRadialSmall(ShapeObject node) {
		ShapeObject[] children = node.getSubChildren();
		if (children == null || children.length == 0)
			return;

		int len = children.length;
		float left = node.getOriginX();
		float top = node.getOriginY();
		float width = node.getWidth();
		float height = node.getHeight();

		float min = width < height ? width : height;
		float offset = (width - min) / 2.0f;
		float offset2 = (height - min) / 2.0f;

		if (!node.isDefaultStyle()) {
			// The rest of the method works on the array returned here, not on the one from
			// getSubChildren.
			children = reverseItems(children);
		}
		for (int i = 0; i < len; i++) {
			if (children[i] != null) {
				BaseShape pTsSpTmp = children[i].getGeometry();
				// Only geometry of type 67 gets its first two values set, and this happens before
				// any bounds are assigned.
				if (pTsSpTmp != null && pTsSpTmp.getShapeType() == 67) {
					pTsSpTmp.setValueAt(0, 14040);
					pTsSpTmp.setValueAt(1, 5400);
				}
			}
		}
		if (len == 1) {
			if (children[0] != null) {
				children[0].setRotation(0.0f);
				children[0].setBounds3(left + offset, top + offset2, min, min);
			}
		}
		else if (len == 2) {
			// Two children sit flush left and right, each width / 2.1 wide but no taller than
			// height. Width 210 and height 200 give 100-wide squares with a gap of 10.
			float offset3 = width / 2.1f;
			if (offset3 > height) {
				offset3 = height;
			}
			float offset4 = (height - offset3) / 2.0f;

			if (children[0] != null) {
				children[0].setRotation(-90.0f);
				children[0].setBounds3(left, top + offset4, offset3, offset3);
			}
			if (children[1] != null) {
				children[1].setRotation(90.0f);
				children[1].setBounds3(left + width - offset3, top + offset4, offset3, offset3);
			}
		}
		else if (len == 3) {

			float offset3 = height / 2.0f;

			// The trio spans offset3 * 2.1547 wide and 2 * offset3 tall. With height 200, width
			// 300 gives side 100 and offset4 about 42.3. A width of 180 instead shrinks the side
			// to about 83.5 and centres it vertically with offset5 about 16.5.
			float offset4 = (float) (width - offset3 * 2.1547) / 2.0f;
			float offset5 = 0;
			if (offset4 < 0) {
				offset3 = (float) (width / 2.1547);
				offset5 = (height - 2 * offset3) / 2.0f;
				offset4 = 0;
			}
			float offset6 = (float) (0.1547 * offset3);
			float offset7 = 2 * offset3 + offset6;

			if (children[0] != null) {
				children[0].setRotation(0.0f);
				children[0].setBounds3((width - offset3) / 2.0f + left, top + offset5, offset3, offset3);
			}
			if (children[1] != null) {
				children[1].setRotation(120.0f);
				children[1].setBounds3(left + offset4 + offset6 + offset3, top + offset5 + offset3, offset3, offset3);
			}
			if (children[2] != null) {
				children[2].setRotation(240.0f);
				children[2].setBounds3(left + offset4, top + offset5 + offset3, offset3, offset3);
			}
		}
		else if (len == 4) {

			// Four squares of 0.4 * min form a cross spanning exactly min. With min 100, the top
			// and bottom squares sit at x 30, the left square at x 0 and the right one at x 60.
			float offset3 = (float) (min * 0.4);
			float offset4 = (float) (offset3 * 0.75);
			float offset5 = (float) (offset3 * 0.5);

			if (children[0] != null) {
				children[0].setRotation(0.0f);
				children[0].setBounds3(left + offset + offset4, top + offset2, offset3, offset3);
			}
			if (children[1] != null) {
				children[1].setRotation(90.0f);
				children[1].setBounds3(left + offset + offset5 + offset3, top + offset2 + offset4, offset3, offset3);
			}
			if (children[2] != null) {
				children[2].setRotation(180f);
				children[2].setBounds3(left + offset + offset4, top + offset2 + offset5 + offset3, offset3, offset3);
			}
			if (children[3] != null) {
				children[3].setRotation(-90.0f);
				children[3].setBounds3(left + offset, top + offset2 + offset4, offset3, offset3);
			}
		}
		else {
			float offset16;
			// Per-count spacing factor used in offset6.
			if (len == 5 || len == 6 || len == 8) {
				offset16 = (float) 1.1;
			}
			else {
				offset16 = (float) 1.2;
			}
			float offset3;
			float offset4;
			float offset5;
			float offset6;
			float offset7;
			float offset8;
			float offset10;
			float offset9;
			float offset15;
			// offset7 is 2 for even len (cos 0 = 1) and 1 + cos(PI / len) for odd len, e.g. about
			// 1.81 for len 5.
			offset7 = 1 + (float) Math.cos((Math.PI / len) * (len % 2));
			offset8 = 90 - ((360 / len) * (len / 4));
			// For len 5 or more the conditional always yields 1, so offset15 = 360 / len - 90; len
			// 6 gives 60 - 90 = -30.
			offset15 = (360 / len) * (len / 4 + len % 4 > 0 ? 1 : 0) - 90;
			// true unless offset8 is NaN
			if (!(offset8 < offset8)) {
				// offset8 comes from integer arithmetic and is never NaN, so offset15 always
				// replaces it and offset8's own formula has no effect.
				offset8 = offset15;
			}
			offset3 = height;
			// Starts from the full height and shrinks offset3 by 1% per pass until the projected
			// ring width offset4 fits within width. offset6 is the distance from the centre to
			// each child's centre and offset5 is each child's side.
			while (true) {
				offset6 = (float) (len * offset3 * offset16 / (Math.PI * 2 + len * offset7 * offset16));
				offset5 = offset3 - offset6 * offset7;

				offset4 = 2.0f * (offset5 / 2.0f + offset6) * (float) Math.cos((offset8 * Math.PI) / 180);

				if (offset4 <= width) {
					break;
				}
				else {
					offset3 *= 0.99; // 图形太宽时缩小
					continue;
				}
			}

			float offset11 = width / 2.0f;
			// Centres the offset3-tall block vertically; the ring centre then lies one radius plus
			// half a child below that block's top.
			float offset12 = (height - offset3) / 2.0f + offset6 + offset5 / 2.0f;
			for (int i = 0; i < len; i++) {
				float offset13;
				double offset17;
				if (children[i] == null)
					continue;
				// Integer division, so angles are whole degrees: len 7 gives 0, 51, 102, 154, and
				// so on. 0 is straight above the centre, and angles grow clockwise with y pointing
				// down.
				offset10 = i * 360 / len;
				// 区分象限
				if (offset10 > 270) {
					offset17 = (offset10 - 270) * Math.PI / 180.0;
					offset9 = (offset11 - offset6 * (float) Math.cos(offset17));
					offset13 = (offset12 - offset6 * (float) Math.sin(offset17));
				}
				else if (offset10 > 180) {
					offset17 = (270 - offset10) * Math.PI / 180.0;
					offset9 = (offset11 - offset6 * (float) Math.cos(offset17));
					offset13 = (offset12 + offset6 * (float) Math.sin(offset17));
				}
				else if (offset10 > 90) {
					offset17 = (offset10 - 90) * Math.PI / 180.0;
					offset9 = (offset11 + offset6 * (float) Math.cos(offset17));
					offset13 = (offset12 + offset6 * (float) Math.sin(offset17));
				}
				else {
					offset17 = (90 - offset10) * Math.PI / 180.0;
					offset9 = (offset11 + offset6 * (float) Math.cos(offset17));
					offset13 = (offset12 - offset6 * (float) Math.sin(offset17));
				}
				children[i].setRotation(offset10);
				// The computed point is the child's centre, so the square of side offset5 starts
				// half a side up and to the left of it.
				children[i].setBounds3(offset9 + left - offset5 / 2.0f, offset13 + top - offset5 / 2.0f, offset5,
						offset5);
			}
		}
	}

	/**
	 * Same layout as layoutRadialSmall, but it adjusts geometry of type 68 and uses different ring
	 * spacing factors.
	 */
	private static void layoutRadialLarge(ShapeObject node) {
		ShapeObject[] childNodes = node.getSubChildren();
		if (childNodes == null || childNodes.length == 0)
			return;

		int len = childNodes.length;
		float left = node.getOriginX();
		float top = node.getOriginY();
		float width = node.getWidth();
		float height = node.getHeight();

		float min = width < height ? width : height;
		float offset = (width - min) / 2.0f;
		float offset2 = (height - min) / 2.0f;

		if (!node.isDefaultStyle()) {
			childNodes = reverseItems(childNodes);
		}
		for (int i = 0; i < len; i++) {
			if (childNodes[i] != null) {
				BaseShape pTsSpTmp = childNodes[i].getGeometry();
				if (pTsSpTmp != null && pTsSpTmp.getShapeType() == 68) {
					pTsSpTmp.setValueAt(0, 7560);
					pTsSpTmp.setValueAt(1, 5400);
				}
			}
		}
		if (len == 1) {
			if (childNodes[0] != null) {
				childNodes[0].setRotation(0.0f);
				childNodes[0].setBounds3(left + offset, top + offset2, min, min);
			}
		}
		else if (len == 2) {
			float offset3 = width / 2.1f;
			if (offset3 > height) {
				offset3 = height;
			}
			float offset4 = (height - offset3) / 2.0f;
			if (childNodes[0] != null) {
				childNodes[0].setRotation(-90.0f);
				childNodes[0].setBounds3(left, top + offset4, offset3, offset3);
			}
			if (childNodes[1] != null) {
				childNodes[1].setRotation(90.0f);
				childNodes[1].setBounds3(left + width - offset3, top + offset4, offset3, offset3);
			}
		}
		else if (len == 3) {

			float offset3 = height / 2.0f;

			float offset4 = (float) (width - offset3 * 2.1547) / 2.0f;
			float offset5 = 0;
			if (offset4 < 0) {
				offset3 = (float) (width / 2.1547);
				offset5 = (height - 2 * offset3) / 2.0f;
				offset4 = 0;
			}
			float offset6 = (float) (0.1547 * offset3);
			float offset7 = 2 * offset3 + offset6;

			if (childNodes[0] != null) {
				childNodes[0].setRotation(0.0f);
				childNodes[0].setBounds3((width - offset3) / 2.0f + left, top + offset5, offset3, offset3);
			}
			if (childNodes[1] != null) {
				childNodes[1].setRotation(120.0f);
				childNodes[1].setBounds3(left + offset4 + offset6 + offset3, top + offset5 + offset3, offset3, offset3);

			}
			if (childNodes[2] != null) {
				childNodes[2].setRotation(240.0f);
				childNodes[2].setBounds3(left + offset4, top + offset5 + offset3, offset3, offset3);
			}
		}
		else if (len == 4) {

			float offset3 = (float) (min * 0.4);
			float offset4 = (float) (offset3 * 0.75);
			float offset5 = (float) (offset3 * 0.5);

			if (childNodes[0] != null) {
				childNodes[0].setRotation(0.0f);
				childNodes[0].setBounds3(left + offset + offset4, top + offset2, offset3, offset3);
			}
			if (childNodes[1] != null) {
				childNodes[1].setRotation(90.0f);
				childNodes[1].setBounds3(left + offset + offset5 + offset3, top + offset2 + offset4, offset3, offset3);
			}
			if (childNodes[2] != null) {
				childNodes[2].setRotation(180.0f);
				childNodes[2].setBounds3(left + offset + offset4, top + offset2 + offset5 + offset3, offset3, offset3);
			}
			if (childNodes[3] != null) {
				childNodes[3].setRotation(-90.0f);
				childNodes[3].setBounds3(left + offset, top + offset2 + offset4, offset3, offset3);
			}
		}
		else {
			float offset16;
			// Spacing factor per count; it differs from layoutRadialSmall's 1.1 and 1.2.
			if (len == 5) {
				offset16 = (float) 1.07;
			}
			else if (len == 7 || len == 8) {
				offset16 = (float) 0.97;
			}
			else {
				offset16 = (float) 1.;
			}

			float offset3;
			float offset4;
			float offset5;
			float offset6;
			float offset7;
			float offset8;
			float offset10;
			float offset9;
			float offset15;
			offset7 = 1 + (float) Math.cos((Math.PI / len) * (len % 2));
			offset8 = 90 - ((360 / len) * (len / 4));
			offset15 = (360 / len) * (len / 4 + len % 4 > 0 ? 1 : 0) - 90;
			// true unless offset8 is NaN
			if (!(offset8 < offset8)) {
				offset8 = offset15;
			}
			offset3 = height;
			while (true) {
				offset6 = (float) (len * offset3 * offset16 / (Math.PI * 2 + len * offset7 * offset16));
				offset5 = offset3 - offset6 * offset7;

				offset4 = 2.0f * (offset5 / 2.0f + offset6) * (float) Math.cos((offset8 * Math.PI) / 180);

				if (offset4 <= width) {
					break;
				}
				else {
					offset3 *= .99; // 图形太宽时缩小
					continue;
				}
			}

			float offset11 = width / 2.0f;
			float offset12 = (height - offset3) / 2.0f + offset6 + offset5 / 2.0f;
			for (int i = 0; i < len; i++) {
				float offset13;
				double offset17;
				if (childNodes[i] == null)
					continue;

				offset10 = i * 360 / len;
				// 区分象限
				if (offset10 > 270) {
					offset17 = (offset10 - 270) * Math.PI / 180.0;
					offset9 = (offset11 - offset6 * (float) Math.cos(offset17));
					offset13 = (offset12 - offset6 * (float) Math.sin(offset17));
				}
				else if (offset10 > 180) {
					offset17 = (270 - offset10) * Math.PI / 180.0;
					offset9 = (offset11 - offset6 * (float) Math.cos(offset17));
					offset13 = (offset12 + offset6 * (float) Math.sin(offset17));
				}
				else if (offset10 > 90) {
					offset17 = (offset10 - 90) * Math.PI / 180.0;
					offset9 = (offset11 + offset6 * (float) Math.cos(offset17));
					offset13 = (offset12 + offset6 * (float) Math.sin(offset17));
				}
				else {
					offset17 = (90 - offset10) * Math.PI / 180.0;
					offset9 = (offset11 + offset6 * (float) Math.cos(offset17));
					offset13 = (offset12 - offset6 * (float) Math.sin(offset17));
				}
				childNodes[i].setRotation(offset10);
				childNodes[i].setBounds3(offset9 + left - offset5 / 2.0f, offset13 + top - offset5 / 2.0f, offset5,
						offset5);
			}
		}
	}

    /**
     * Places the sub-shapes of a plot shape in fixed arrangements: quadrants, a cross, a rotated
     * square and up or down staircases. isDefaultStyle() chooses between two mirrored orders of the
     * same slots.
     */


    private static void layoutQuadrants(ShapeObject cPlotShape) {
        ShapeObject[] items = cPlotShape.getSubChildren();
        // Anything but exactly four sub-children leaves every shape, including the pie, unchanged.
        if (items == null || items.length != 4) {
            return;
        }
        float x = cPlotShape.getX();
        float y = cPlotShape.getY();
        float w = cPlotShape.getWidth();
        float h = cPlotShape.getHeight();

        float xx, yy, shift;
        // centre a square of the shorter side inside the bounds
        float dx, dy;
        // dx uses the full width before w is overwritten, so reordering these lines would break
        // the centring. For w=200, h=100: dx=50 and the square side is 100.
        dx = (w - h) / 2f;
        dy = 0;
        if (w < h) {
            dx = 0;
            dy = (h - w) / 2f;
        } else {
            w = h;
        }
        // 0.095 + 0.39 + 0.515 = 1, so both margins equal yy. For a side of 100, the cells span
        // 9.5–48.5 and 51.5–90.5.
        xx = (float) (w * 0.39);
        yy = (float) (w * 0.095);
        shift = (float) (w * 0.515);
        ShapeObject[] pie = cPlotShape.getChildren2();
        if (pie != null && pie.length > 0 && pie[0] != null) {
            pie[0].setRotation(0);
            pie[0].setBounds3(x + dx, y + dy, w, w);
        }
        ShapeObject ao;
        // Default order fills top-left, top-right, bottom-left, bottom-right. The other style
        // swaps left and right.
        if (cPlotShape.isDefaultStyle()) {
            if ((ao = items[0]) != null) {
                ao.setRotation(0);
                ao.setBounds3(x + dx + yy, y + dy + yy, xx, xx);
            }
            if ((ao = items[1]) != null) {
                ao.setRotation(0);
                ao.setBounds3(x + dx + shift, y + dy + yy, xx, xx);
            }
            if ((ao = items[2]) != null) {
                ao.setRotation(0);
                ao.setBounds3(x + dx + yy, y + dy + shift, xx, xx);
            }
            if ((ao = items[3]) != null) {
                ao.setRotation(0);
                ao.setBounds3(x + dx + shift, y + dy + shift, xx, xx);
            }
        } else {
            if ((ao = items[0]) != null) {
                ao.setRotation(0);
                ao.setBounds3(x + dx + shift, y + dy + yy, xx, xx);
            }
            if ((ao = items[1]) != null) {
                ao.setRotation(0);
                ao.setBounds3(x + dx + yy, y + dy + yy, xx, xx);
            }
            if ((ao = items[2]) != null) {
                ao.setRotation(0);
                ao.setBounds3(x + dx + shift, y + dy + shift, xx, xx);
            }
            if ((ao = items[3]) != null) {
                ao.setRotation(0);
                ao.setBounds3(x + dx + yy, y + dy + shift, xx, xx);
            }
        }
    }

    private static void layoutCross(ShapeObject cPlotShape) {
        ShapeObject[] items = cPlotShape.getSubChildren();
        // Needs exactly one sub-child holding exactly four children; otherwise nothing moves.
        if (items == null || items.length != 1) {
            return;
        }
        ShapeObject temp = items[0];
        ShapeObject[] items2 = temp.getChildren2();
        if (items2 == null || items2.length != 4) {
            return;
        }
        float x = cPlotShape.getX();
        float y = cPlotShape.getY();
        float w = cPlotShape.getWidth();
        float h = cPlotShape.getHeight();
        float dx, dy;
        dx = (float) (w * 0.3);
        dy = (float) (h * 0.25);
        temp.setRotation(0);
        // Centre box, 30% of the width by 25% of the height, centred in the bounds.
        temp.setBounds3((w - dx) / 2f + x,
                (h - dy) / 2f + y,
                dx, dy);

        ShapeObject ao;
        float rx1, ry1, dx2;

        rx1 = (float) (w * 0.5);
        ry1 = (float) (h * 0.5);
        // A box turned by ±90 is stored with width and height swapped (ry1 by rx1) and shifted by
        // dx2 so its centre still lands on the quadrant's centre. For w=200, h=100: rx1=100,
        // ry1=50, dx2=25, so the box at (x+25, y-25) sized 50x100 is centred on (x+50, y+25).
        dx2 = (rx1 - ry1) / 2f;
        // dy is reused here as one eighth of the height. It must be reassigned only after the
        // centre box above has used the 0.25 value.
        dy = (float) (h * 0.125);

        // Default order is top-left, top-right, bottom-left, bottom-right. Top pieces pass dy as
        // the fourth argument of adjustBounds, bottom pieces as the second.
        if (cPlotShape.isDefaultStyle()) {
            if ((ao = items2[0]) != null) {
                ao.setRotation(-90);
                ao.setBounds3(x + dx2, y - dx2, ry1, rx1);
                ao.adjustBounds(0, 0, 0, dy);
            }
            if ((ao = items2[1]) != null) {
                ao.setRotation(0);
                ao.setBounds3(x + rx1, y, rx1, ry1);
                ao.adjustBounds(0, 0, 0, dy);
            }
            if ((ao = items2[2]) != null) {
                ao.setRotation(180);
                ao.setBounds3(x, y + ry1, rx1, ry1);
                ao.adjustBounds(0, dy, 0, 0);
            }
            if ((ao = items2[3]) != null) {
                ao.setRotation(90);
                ao.setBounds3(x + rx1 + dx2, y + ry1 - dx2, ry1, rx1);
                ao.adjustBounds(0, dy, 0, 0);
            }
        } else {
            if ((ao = items2[0]) != null) {
                ao.setRotation(0);
                ao.setBounds3(x + rx1, y, rx1, ry1);
                ao.adjustBounds(0, 0, 0, dy);
            }
            if ((ao = items2[1]) != null) {
                ao.setRotation(-90);
                ao.setBounds3(x + dx2, y - dx2, ry1, rx1);
                ao.adjustBounds(0, 0, 0, dy);
            }
            if ((ao = items2[2]) != null) {
                ao.setRotation(90);
                ao.setBounds3(x + rx1 + dx2, y + ry1 - dx2, ry1, rx1);
                ao.adjustBounds(0, dy, 0, 0);
            }
            if ((ao = items2[3]) != null) {
                ao.setRotation(180);
                ao.setBounds3(x, y + ry1, rx1, ry1);
                ao.adjustBounds(0, dy, 0, 0);
            }
        }
    }

    private static void layoutQuadrantsWide(ShapeObject cPlotShape) {
        ShapeObject[] items = cPlotShape.getSubChildren();
        if (items == null || items.length != 4) {
            return;
        }
        float x = cPlotShape.getX();
        float y = cPlotShape.getY();
        float w = cPlotShape.getWidth();
        float h = cPlotShape.getHeight();

        float xx, yy, shift;
        // centre a square of the shorter side inside the bounds
        float dx, dy;
        dx = (w - h) / 2f;
        dy = 0;
        if (w < h) {
            dx = 0;
            dy = (h - w) / 2f;
        } else {
            w = h;
        }
        // 0.065 + 0.4 + 0.535 = 1, as in layoutQuadrants, but with larger cells and a 0.07 gap.
        xx = (float) (w * 0.4);
        yy = (float) (w * 0.065);
        shift = (float) (w * 0.535);
        ShapeObject[] pie = cPlotShape.getChildren2();
        if (pie != null && pie.length > 0 && pie[0] != null) {
            pie[0].setRotation(0);
            pie[0].setBounds3(x + dx, y + dy, w, w);
        }
        ShapeObject ao;
        if (cPlotShape.isDefaultStyle()) {
            if ((ao = items[0]) != null) {
                ao.setRotation(0);
                ao.setBounds3(x + dx + yy, y + dy + yy, xx, xx);
            }
            if ((ao = items[1]) != null) {
                ao.setRotation(0);
                ao.setBounds3(x + dx + shift, y + dy + yy, xx, xx);
            }
            if ((ao = items[2]) != null) {
                ao.setRotation(0);
                ao.setBounds3(x + dx + yy, y + dy + shift, xx, xx);
            }
            if ((ao = items[3]) != null) {
                ao.setRotation(0);
                ao.setBounds3(x + dx + shift, y + dy + shift, xx, xx);
            }
        } else {
            if ((ao = items[0]) != null) {
                ao.setRotation(0);
                ao.setBounds3(x + dx + shift, y + dy + yy, xx, xx);
            }
            if ((ao = items[1]) != null) {
                ao.setRotation(0);
                ao.setBounds3(x + dx + yy, y + dy + yy, xx, xx);
            }
            if ((ao = items[2]) != null) {
                ao.setRotation(0);
                ao.setBounds3(x + dx + shift, y + dy + shift, xx, xx);
            }
            if ((ao = items[3]) != null) {
                ao.setRotation(0);
                ao.setBounds3(x + dx + yy, y + dy + shift, xx, xx);
            }
        }
    }

    private static void layoutRotatedSquare(ShapeObject cPlotShape) {
        ShapeObject[] items = cPlotShape.getSubChildren();
        if (items == null || items.length != 4) {
            return;
        }
        float x = cPlotShape.getX();
        float y = cPlotShape.getY();
        float w = cPlotShape.getWidth();
        float h = cPlotShape.getHeight();
        float dx, dy, scaledW, hh;
        ShapeObject ao;
        // fit an area with a height of 0.77 of its width into the bounds
        scaledW = (float) (h / 0.77);
        dx = (w - scaledW) / 2f;
        dy = 0;
        if (scaledW > w) {
            hh = (float) (w * 0.77);
            dx = 0;
            dy = (h - hh) / 2f;
        } else {
            w = scaledW;
            hh = h;
        }
        float xx = (float) (w * 0.115);
        float yy = (float) (w * 0.1);
        float shift = (float) (hh * 0.433);
        float gap = (float) (hh * 0.02);
        float __w = (float) (w * 0.38);
        float __h = (float) (hh * 0.32);

        float dx2 = (float) (__w * 0.3);
        float long2 = (float) (__h * 0.25);
        float long3 = (float) (hh * 0.025);
        float temp = (w - xx) / 2f + dx;
        float temp2 = (hh - yy) / 2f + dy;
        ShapeObject[] pie = cPlotShape.getChildren2();
        // Default order goes clockwise from top-left, with rotations 0, 90, 180, -90. The other
        // style goes counter-clockwise from top-right, and each corner keeps its rotation.
        if (cPlotShape.isDefaultStyle()) {
            if (pie != null && pie.length > 0 && pie[0] != null) {
                // Both pie pieces share one centred x. They sit long3 above and below the vertical
                // centre.
                pie[0].setBounds3(x + temp, y + temp2 - long3, xx, yy);
            }
            if (pie != null && pie.length > 1 && pie[1] != null) {
                pie[1].setBounds3(temp + x, long3 + (temp2 + y), xx, yy);
            }

            // Centres a 2x2 grid of shift-sized squares with gap between them. With w=200, hh=154
            // and dx=50: shift≈66.68, gap≈3.08, xx2≈81.78.
            float xx2 = (w - (shift * 2) - gap) / 2f + dx;
            float yy2 = (hh - (shift * 2) - gap) / 2f + dy;

            if ((ao = items[0]) != null) {
                ao.setRotation(0);
                ao.setBounds3(x + xx2, y + yy2, shift, shift);
                ShapeObject[] childrens = ao.getChildren2();
                if (childrens != null && childrens.length > 0 && childrens[0] != null) {
                    // Each square's first child is pinned to the matching corner of the whole
                    // area. Right-hand corners pass dx2 as the first argument of adjustBounds,
                    // bottom corners pass long2 as the second.
                    childrens[0].setBounds3(x + dx, y + dy, __w, __h);
                    childrens[0].adjustBounds(0, 0, dx2, long2);
                }
            }
            if ((ao = items[1]) != null) {
                ao.setRotation(90);
                ao.setBounds3(x + xx2 + shift + gap, y + yy2, shift, shift);
                ShapeObject[] childrens = ao.getChildren2();
                if (childrens != null && childrens.length > 0 && childrens[0] != null) {
                    childrens[0].setBounds3(x + dx + w - __w, y + dy, __w, __h);
                    childrens[0].adjustBounds(dx2, 0, 0, long2);
                }
            }
            if ((ao = items[2]) != null) {
                ao.setRotation(180);
                ao.setBounds3(x + xx2 + shift + gap, y + yy2 + shift + gap, shift, shift);
                ShapeObject[] childrens = ao.getChildren2();
                if (childrens != null && childrens.length > 0 && childrens[0] != null) {
                    childrens[0].setBounds3(w + (x + dx) - __w, y + dy + hh - __h, __w, __h);
                    childrens[0].adjustBounds(dx2, long2, 0, 0);
                }
            }
            if ((ao = items[3]) != null) {
                ao.setRotation(-90);
                ao.setBounds3(xx2 + x, yy2 + y + shift + gap, shift, shift);
                ShapeObject[] childrens = ao.getChildren2();
                if (childrens != null && childrens.length > 0 && childrens[0] != null) {
                    childrens[0].setBounds3(dx + x, dy + y + hh - __h, __w, __h);
                    childrens[0].adjustBounds(0, long2, dx2, 0);
                }
            }
        } else {
            if (pie != null && pie.length > 0 && pie[0] != null) {
                pie[0].setBounds3(x + temp, y + temp2 - long3, xx, yy);
            }
            if (pie != null && pie.length > 1 && pie[1] != null) {
                pie[1].setBounds3(temp + x, long3 + (temp2 + y), xx, yy);
            }

            float xx2 = (w - (shift * 2) - gap) / 2f + dx;
            float yy2 = (hh - (shift * 2) - gap) / 2f + dy;

            if ((ao = items[0]) != null) {
                ao.setRotation(90);
                ao.setBounds3(x + xx2 + shift + gap, y + yy2, shift, shift);
                ShapeObject[] childrens = ao.getChildren2();
                if (childrens != null && childrens.length > 0 && childrens[0] != null) {
                    childrens[0].setBounds3(x + dx + w - __w, y + dy, __w, __h);
                    childrens[0].adjustBounds(dx2, 0, 0, long2);
                }
            }
            if ((ao = items[1]) != null) {
                ao.setRotation(0);
                ao.setBounds3(x + xx2, y + yy2, shift, shift);
                ShapeObject[] childrens = ao.getChildren2();
                if (childrens != null && childrens.length > 0 && childrens[0] != null) {
                    childrens[0].setBounds3(x + dx, y + dy, __w, __h);
                    childrens[0].adjustBounds(0, 0, dx2, long2);
                }
            }
            if ((ao = items[2]) != null) {
                ao.setRotation(-90);
                ao.setBounds3(x + xx2, y + yy2 + shift + gap, shift, shift);
                ShapeObject[] childrens = ao.getChildren2();
                if (childrens != null && childrens.length > 0 && childrens[0] != null) {
                    childrens[0].setBounds3(x + dx, y + dy + hh - __h, __w, __h);
                    childrens[0].adjustBounds(0, long2, dx2, 0);
                }
            }
            if ((ao = items[3]) != null) {
                ao.setRotation(180);
                ao.setBounds3(xx2 + x + shift + gap, yy2 + y + shift + gap, shift, shift);
                ShapeObject[] childrens = ao.getChildren2();
                if (childrens != null && childrens.length > 0 && childrens[0] != null) {
                    childrens[0].setBounds3(dx + x + w - __w, dy + y + hh - __h, __w, __h);
                    childrens[0].adjustBounds(dx2, long2, 0, 0);
                }
            }
        }
    }

    private static void layoutStaircaseUp(ShapeObject cPlotShape) {
        ShapeObject[] items = cPlotShape.getSubChildren();
        if (items == null || items.length == 0) {
            return;
        }
        int len = items.length;
        float x = cPlotShape.getX();
        float y = cPlotShape.getY();
        float w = cPlotShape.getWidth();
        float h = cPlotShape.getHeight();
        float dx, dy;
        dx = w / len;
        dy = h / len;
        float xx = w / 2f;
        float yy = 0;
        if (hasSubItems(items)) {
            // Rows grow from 2*step to 2*len*step = 0.68w, centred on x+__w. In the default style
            // they span x to x+0.68w at the bottom.
            float step = (float) (w * 0.34) / len;
            float span = (float) (w * 0.66);
            float long4 = 2f * step;
            if (cPlotShape.isDefaultStyle()) {
                float __w = (float) (w * 0.34);
                for (int i = 0; i < len; i++) {
                    if (items[i] != null) {
                        items[i].setBounds3(x + __w - long4 / 2f, y + yy, long4, dy);
                        BaseShape cadj = items[i].getGeometry();
                        if (cadj != null && cadj.getShapeType() == 8) {
                            items[i].setRotation(180);
                            // Each row is 2*step wider than the one before, so step on each side.
                            // The value gives step as a share of this row's width on a 21600
                            // scale. For len=4, w=200: step=17, first row 34 wide gives 10800.
                            cadj.setValueAt(0, (int) (21600f * step / long4));
                        }
                        ShapeObject[] child2 = items[i].getChildren2();
                        if (child2 != null && child2.length > 0 && child2[0] != null) {
                            child2[0].setRotation(180);
                            // The child starts at x+__w+i*step and is span-i*step wide, so its
                            // right edge is always x+w.
                            child2[0].setBounds3(x + __w + i * step, y + yy, span - i * step, dy);
                            child2[0].adjustBounds(step, 0, 0, 0);
                        }
                    }
                    // Width and row offset advance even for a null item, so later rows keep their
                    // slots.
                    long4 += 2f * step;
                    yy += dy;
                }
            } else {
                float __w = (float) (w * 0.66);
                for (int i = 0; i < len; i++) {
                    if (items[i] != null) {
                        items[i].setBounds3(x + __w - long4 / 2f, y + yy, long4, dy);
                        BaseShape cadj = items[i].getGeometry();
                        if (cadj != null && cadj.getShapeType() == 8) {
                            items[i].setRotation(180);
                            cadj.setValueAt(0, (int) (21600f * step / long4));
                        }
                        ShapeObject[] child2 = items[i].getChildren2();
                        if (child2 != null && child2.length > 0 && child2[0] != null) {
                            child2[0].setRotation(180);
                            // In this style, children start at x and their right edge shrinks by
                            // step per row.
                            child2[0].setBounds3(x, y + yy, span - i * step, dy);
                            child2[0].adjustBounds(0, 0, step, 0);
                        }
                    }
                    long4 += 2f * step;
                    yy += dy;
                }
            }
        } else {
            // Rows grow from dx to the full width w and are centred on x+w/2.
            float itemW = dx;
            for (int i = 0; i < len; i++) {
                if (items[i] != null) {
                    items[i].setBounds3(x + xx - itemW / 2f, y + yy, itemW, dy);
                    BaseShape cadj = items[i].getGeometry();
                    if (cadj != null && cadj.getShapeType() == 8) {
                        items[i].setRotation(180);
                        // Each row is dx wider than the one above, dx/2 per side. For len=4,
                        // w=200: 50 wide gives 10800, 100 wide gives 5400, 200 wide gives 2700.
                        cadj.setValueAt(0, (int) (10800f * dx / itemW));
                    }
                }
                itemW += dx;
                yy += dy;
            }
        }
    }

    private static void layoutStaircaseDown(ShapeObject cPlotShape) {
        ShapeObject[] items = cPlotShape.getSubChildren();
        if (items == null || items.length == 0) {
            return;
        }
        int len = items.length;
        float x = cPlotShape.getX();
        float y = cPlotShape.getY();
        float w = cPlotShape.getWidth();
        float h = cPlotShape.getHeight();
        float dx, dy;
        dx = w / len;
        dy = h / len;
        float xx = w / 2f;
        float yy = 0;
        if (hasSubItems(items)) {
            // step equals 0.34w/len, as in layoutStaircaseUp. Rows shrink from 0.68w by 2*step
            // each.
            float long3 = (float) (w * 0.68);
            float span = (float) (w * 0.66);
            float step = long3 / (len * 2);
            if (cPlotShape.isDefaultStyle()) {
                float __w = (float) (w * 0.34);
                for (int i = 0; i < len; i++) {
                    if (items[i] != null) {
                        items[i].setBounds3(x + __w - long3 / 2f, y + yy, long3, dy);
                        BaseShape cadj = items[i].getGeometry();
                        if (cadj != null && cadj.getShapeType() == 8) {
                            items[i].setRotation(0);
                            cadj.setValueAt(0, (int) (21600f * step / long3));
                        }
                        ShapeObject[] child2 = items[i].getChildren2();
                        if (child2 != null && child2.length > 0 && child2[0] != null) {
                            child2[0].setRotation(0);
                            // (len-i-1) mirrors the up staircase, so the widest row's child is the
                            // shortest.
                            child2[0].setBounds3(x + __w + (len - i - 1) * step, y + yy, span - (len - i - 1) * step, dy);
                            child2[0].adjustBounds(step, 0, 0, 0);
                        }
                    }
                    long3 -= 2f * step;
                    yy += dy;
                }
            } else {
                float __w = (float) (w * 0.66);
                for (int i = 0; i < len; i++) {
                    if (items[i] != null) {
                        items[i].setBounds3(x + __w - long3 / 2f, y + yy, long3, dy);
                        BaseShape cadj = items[i].getGeometry();
                        if (cadj != null && cadj.getShapeType() == 8) {
                            items[i].setRotation(0);
                            cadj.setValueAt(0, (int) (21600f * step / long3));
                        }
                        ShapeObject[] child2 = items[i].getChildren2();
                        if (child2 != null && child2.length > 0 && child2[0] != null) {
                            child2[0].setRotation(0);
                            child2[0].setBounds3(x, y + yy, span - (len - i - 1) * step, dy);
                            child2[0].adjustBounds(0, 0, step, 0);
                        }
                    }
                    long3 -= 2f * step;
                    yy += dy;
                }
            }
        } else {
            for (int i = 0; i < len; i++) {
                if (items[i] != null) {
                    // w is the current row width here and shrinks each pass. xx was fixed from the
                    // full width, so rows stay centred on x+w/2. dx was taken from the full width
                    // before the loop, so the last row is dx wide.
                    items[i].setBounds3(x + xx - w / 2f, y + yy, w, dy);
                    BaseShape cadj = items[i].getGeometry();
                    if (cadj != null && cadj.getShapeType() == 8) {
                        items[i].setRotation(0);
                        cadj.setValueAt(0, (int) (10800f * dx / w));
                    }
                }
                w -= dx;
                yy += dy;
            }
        }
    }

    /**
     * 定义循环布局，按方形或圆形排列子图形
     */


    /*
    * 方形系列，子图形为1、4或9个
    * */
    private static void arrangeSquare(ShapeObject parent){
        ShapeObject[] child = parent.getSubChildren();
        if(child == null || child.length == 0)
            return;
        final int length = child.length;
        float originx = parent.getOriginX();
        float originy = parent.getOriginY();
        float width = parent.getWidth();
        float height = parent.getHeight();
        // side is the shorter of width and height; the offsets centre a square of that size in the parent.
        float side = width > height ? height : width;
        //图形x坐标偏移
        float offsetx = (width - side) / 2;
        //图形y坐标偏移
        float offsety = (height - side) / 2;

        // Only 1, 4 or 9 children are placed; any other count leaves every child unchanged.
        if(length == 1){
            if(child[0] != null){
                child[0].setRotation(0);
                child[0].setBounds3(offsetx + originx, offsety + originy, side, side);
            }
        }else if(length == 4){
            // One half-size child sits on top and three below at quarter steps, so neighbours
            // overlap by half. With side 100 the top spans 25 to 75 and the lower ones start at 0,
            // 25 and 50, the middle one turned 180.
            float half = (float) (side * 0.5);
            float quarter = (float) (side * 0.25);
            //第一个元素
            if(child[0] != null){
                child[0].setRotation(0);
                child[0].setBounds3(offsetx + originx + quarter, offsety + originy, half, half);
            }
            float lowerY = half + offsety;
            if(parent.isDefaultStyle()){
                for(int i = 1; i < length; i++){
                    //初始化角度
                    if(child[i] == null) continue;
                    child[i].setRotation(i%2 == 1 ? 0 : 180);
                    child[i].setBounds3(offsetx + originx + (i - 1) * quarter, lowerY + originy, half, half);
                }
            }else{
                for(int i = 1; i < length; i++){
                    //初始化角度
                    if(child[i] == null) continue;
                    child[i].setRotation(i%2 == 1 ? 0 : 180);
                    // This reverses the lower row: with side 100 the children start at 50, 25 and 0.
                    child[i].setBounds3(offsetx + originx + (3 - i) * quarter, lowerY + originy, half, half);
                }
            }

        }else if(length == 9){
            // Rows of 1, 3 and 5 children of 0.33·side, stepped by half a size. With side 100 the rows
            // start at y 0, 33 and 66, the middle row at x 16.5, 33 and 49.5, and the bottom row
            // at x 0 to 66. The ends of each row stay upright.
            float third = (float) (side * 0.33);
            float sixth = (float) (side * 0.1650);
            //第一个元素
            if(child[0] != null){
                child[0].setRotation(0);

                child[0].setBounds3(offsetx + originx + third, offsety + originy, third, third);
            }
            float middleY = third + offsety;
            if(parent.isDefaultStyle()){
                for(int i = 1; i < 3 + 1; i++){
                    //初始化角度
                    if(child[i] == null) continue;
                    child[i].setRotation(i%2 == 1 ? 0 : 180);
                    child[i].setBounds3(offsetx + originx + i * sixth, middleY + originy, third, third);
                }
                float bottomY = third + middleY;
                for(int i = 3 + 1; i < length; i++){
                    //初始化角度
                    if(child[i] == null) continue;
                    child[i].setRotation(i%2 == 0 ? 0 : 180);
                    child[i].setBounds3(offsetx + originx + (i - (3 + 1)) * sixth, bottomY + originy, third, third);
                }
            }else{
                for(int i = 1; i < 3 + 1; i++){
                    //初始化角度
                    if(child[i] == null) continue;
                    child[i].setRotation(i%2 == 1 ? 0 : 180);
                    // (4 − i) and (8 − i) reverse each row's order.
                    child[i].setBounds3(offsetx + originx + ((3 + 1) - i) * sixth, middleY + originy, third, third);
                }
                float bottomY = third + middleY;
                for(int i = 3 + 1; i < length; i++){
                    //初始化角度
                    if(child[i] == null) continue;
                    child[i].setRotation(i%2 == 0 ? 0 : 180);
                    child[i].setBounds3(offsetx + originx + ((2 * 3 + 2) - i) * sixth, bottomY + originy, third, third);
                }
            }

        }
    }

    /*
     * 圆形系列
     * */
    private static void arrangeRing(ShapeObject parent){
        ShapeObject[] child = parent.getSubChildren();
        if(child == null || child.length == 0)
            return;
        final int length = child.length;
        float originx = parent.getOriginX();
        float originy = parent.getOriginY();
        float width = parent.getWidth();
        float height = parent.getHeight();
        float side = width < height ? width : height;
        //图形x坐标偏移
        float offsetx = (width - side) / 2;
        //图形y坐标偏移
        float offsety = (height - side) / 2;
        ShapeObject[] grandch = null;
        if(length == 1){
            //第一个元素，设置角度、位置大小
            if(child[0] != null){
                child[0].setRotation(0);
                child[0].setBounds3(offsetx + originx, offsety + originy, side, side);
             }
        }else if(length == 2){
            //所有元素大小
            float all = width / 2.5f;
            //边框元素大小
            float border = (float) (all * 0.6234);
            //高度不足时以高度为准
            if(all > height){
                // Recomputed from the wider gap once all is capped at the height. Example: width
                // 250 and height 200 give all 100, border 62.34 and voffset 50; height 80 gives
                // all 80 and border (250 − 160)·0.515 + 40 = 86.35.
                border = (width - 2f * height) * 0.515f + height / 2f;
                all = height;
            }
            //箭头大小
            float arrow = (float) (all * 0.3375);
            //箭头离边框距离
            float dist = (float) (arrow * 0.58);
            //垂直方向偏移量，让元素居中
            float voffset = (height - all) / 2f;
            if(parent.isDefaultStyle()){
                //第一个元素
                if(child[0] != null){
                    child[0].setRotation(0);
                    child[0].setBounds3(originx, originy + voffset, all, all);
                    //箭头
                    grandch = child[0].getChildren2();
                    if(grandch != null && grandch.length > 0 && grandch[0] != null){
                        grandch[0].setRotation(0);
                        // dist is 0.58·arrow, so the top arrow starts 0.42·arrow above the row,
                        // and the bottom arrow straddles the row's bottom edge the same way. Both
                        // are centred on the parent width, with length border.
                        grandch[0].setBounds3((width - border) / 2 + originx, originy + voffset + dist - arrow, border, arrow);
                    }
                }
                //第二个元素
                if(child[1] != null){
                    child[1].setRotation(0);
                    child[1].setBounds3(originx + width - all, originy + voffset, all, all);
                    //箭头
                    grandch = child[1].getChildren2();
                    if(grandch != null && grandch.length > 0 && grandch[0] != null){
                        grandch[0].setRotation(180);
                        grandch[0].setBounds3((width - border) / 2 + originx, all + (voffset + originy) - dist, border, arrow);
                    }
                }
            }else{
                //第一个元素
                if(child[0] != null){
                    child[0].setRotation(0);
                    child[0].setBounds3(originx + width - all, originy + voffset, all, all);
                    //箭头
                    grandch = child[0].getChildren2();
                    if(grandch != null  && grandch.length > 0 && grandch[0] != null){
                        grandch[0].setRotation(180);
                        grandch[0].setBounds3((width - border) / 2 + originx, originy + voffset + dist - arrow, border, arrow);
                    }
                }
                //第二个元素
                if(child[1] != null){
                    child[1].setRotation(0);
                    child[1].setBounds3(originx, originy + voffset, all, all);
                    //箭头
                    grandch = child[1].getChildren2();
                    if(grandch != null && grandch.length > 0 && grandch[0] != null){
                        grandch[0].setRotation(0);
                        grandch[0].setBounds3((width - border) / 2 + originx, all + (voffset + originy) - dist, border, arrow);
                    }
                }
            }

        }else if(length == 3){
             //所有元素大小
            float all = height / 2.3f;
            //水平偏移量，让元素居中
            float xoffset = (float) (width - all * 2.5) / 2;
            float yoffset = 0;
            // A row spans 2.5·all (two children plus a half-size gap) and the height 2.3·all (two
            // rows and a 0.3·all gap). If the row overflows the width, the size comes from the
            // width and is centred vertically. Example: height 230, width 200 gives all 100 and
            // xoffset −25, so all becomes 80 and yoffset (230 − 184)/2 = 23.
            if(xoffset < 0){
                all = (float) (width / 2.5);
                yoffset = (height - 2.3f * all) / 2;
                xoffset = 0;
            }

            float dist = all / 2;
            //下排元素的垂直偏移
            float vgap = (float) (all * 1.3);
            //箭头长度
            float arrowlen = (float) (dist * 0.53);
            //箭头宽度
            float arrowwidth = (float) (dist * 0.67);

            // The default order is top, bottom right, bottom left (clockwise). Arrow centres at
            // (1.625, 1.15), (1.25, 1.8) and (0.875, 1.15) times all, from the offsets, sit
            // between each pair. The other style swaps the lower children and the arrow sides.
            if(parent.isDefaultStyle()){
                //第一个元素
                if(child[0] != null){
                    child[0].setRotation(0);
                    // (width − all)/2 equals xoffset + 0.75·all, so the top child is centred over
                    // the gap between the lower two.
                    child[0].setBounds3((width - all) / 2 + originx, originy + yoffset, all, all);
                    //箭头
                    grandch = child[0].getChildren2();
                    if(grandch != null && grandch.length > 0 && grandch[0] != null){
                        grandch[0].setRotation(60);
                        grandch[0].setBounds3(originx + xoffset + (float) (all * 1.625) - arrowlen / 2,
                                originy + yoffset + (float) (all * 1.15) - arrowwidth / 2, arrowlen, arrowwidth);
                    }
                }
                //第二个元素
                if(child[1] != null){
                    child[1].setRotation(0);
                    child[1].setBounds3(dist + (originx + xoffset) + all, originy + yoffset + vgap, all, all);
                    //箭头
                    grandch = child[1].getChildren2();
                    if(grandch != null && grandch.length > 0 && grandch[0] != null){
                        grandch[0].setRotation(180);
                        grandch[0].setBounds3(originx + xoffset + (float) (all * 1.25) - arrowlen / 2,
                                originy + yoffset + (float) (all * 1.8) - arrowwidth / 2, arrowlen, arrowwidth);
                    }
                }
                //第三个元素
                if(child[2] != null){
                    child[2].setRotation(0);
                    child[2].setBounds3(originx + xoffset, vgap + (originy + yoffset), all, all);
                    //箭头
                    grandch = child[2].getChildren2();
                    if(grandch != null && grandch.length > 0 && grandch[0] != null){
                        grandch[0].setRotation(300);
                        grandch[0].setBounds3(xoffset + originx + (float) (all * 0.875) - arrowlen / 2,
                                yoffset + originy + (float) (all * 1.15) - arrowwidth / 2, arrowlen, arrowwidth);
                    }
                }
            }else{
                //第一个元素
                if(child[0] != null){
                    child[0].setRotation(0);
                    child[0].setBounds3((width - all) / 2 + originx, originy + yoffset, all, all);
                    //箭头
                    grandch = child[0].getChildren2();
                    if(grandch != null && grandch.length > 0 && grandch[0] != null){
                        grandch[0].setRotation(120);
                        grandch[0].setBounds3(originx + xoffset + (float) (all * 0.875) - arrowlen / 2,
                                originy + yoffset + (float) (all * 1.15) - arrowwidth / 2, arrowlen, arrowwidth);
                    }
                }
                //第二个元素
                if(child[1] != null){
                    child[1].setRotation(0);
                    child[1].setBounds3(originx + xoffset, originy + yoffset + vgap, all, all);
                    //箭头
                    grandch = child[1].getChildren2();
                    if(grandch != null && grandch.length > 0 && grandch[0] != null){
                        grandch[0].setRotation(0);
                        grandch[0].setBounds3(originx + xoffset + (float) (all * 1.25) - arrowlen / 2,
                                originy + yoffset + (float) (all * 1.8) - arrowwidth / 2, arrowlen, arrowwidth);
                    }
                }
                //第三个元素
                if(child[2] != null){
                    child[2].setRotation(0);
                    child[2].setBounds3(dist + (originx + xoffset) + all, vgap + (originy + yoffset), all, all);
                    //箭头
                    grandch = child[2].getChildren2();
                    if(grandch != null && grandch.length > 0 && grandch[0] != null){
                        grandch[0].setRotation(240);
                        grandch[0].setBounds3(xoffset + originx + (float) (all * 1.625) - arrowlen / 2,
                                yoffset + originy + (float) (all * 1.15) - arrowwidth / 2, arrowlen, arrowwidth);
                    }
                }
            }

        }else if(length != 4){

            // For an even count the ring's vertical extent is a full diameter, so squeeze is 2.
            // For an odd count the bottom is the gap between two children, r·cos(π/n) below the
            // centre. Five children give 1 + cos 36° ≈ 1.809.
            float squeeze = 1.0f + (float) Math.cos(Math.PI / length * (length % 2));
            //diff表示角度偏移
            float diff = 90 - 360 / length * (length / 4);
            int step = 360 / length;
            float toPath = (length / 4 + length % 4 > 0 ? 1 : 0) * step - 90;
            if(!(diff < diff)){
                diff = toPath;
            }
            float o = 1.6f;
            float all = height;
            //逐步缩小，直到宽度放得下
            while(true) {
                //半径
                float r = length * o * all / (float) (2 * Math.PI + length * o * squeeze);
                float t = all - r * squeeze;
                // By here diff has been replaced by toPath, which for five or more children is
                // step − 90, for example −30 for 6 children. The estimated width is 2·(r +
                // t/2)·cos(diff): about 260 for the 6-child example above.
                if(2 * (t / 2 + r) * (float) Math.cos(diff * Math.PI / 180) <= width){
                    float commonOffsetX = width / 2;
                    // The ring centre sits r + t/2 below the top of a band of height all centred
                    // in the parent, so the top child's top edge is at (height − all)/2.
                    // Horizontally it centres on the full width, not on the square's side.
                    float commonOffsetY = (height - all) / 2 + r + t / 2;
                    float arrowlen = (float) (t * 0.265);
                    float arrowwidth = (float) (t * 0.335);
                    //上一个元素和第一个元素的位置
                    float prevx = 0, prevy = 0, firstx = 0, firsty = 0;
                    // Integer division: 7 children give 25, not 25.7.
                    float arrowangle = 180 / length;
                    /*平分角度*/
                    if(parent.isDefaultStyle()){
                        for(int i = 0; i < length; i++){
                            if(child[i] != null){
                                // Integer division truncates, so 7 children get angles 0, 51, 102,
                                // 154, 205, 257, 308, and the closing gap is 52.
                                float angle = i * 360 / length;
                                float absx;
                                float absy;
                                // All four branches compute x = cx + r·sin(angle) and y = cy −
                                // r·cos(angle) with y growing downward, so angle 0 is the top and
                                // angles grow clockwise.
                                if(angle > 270){
                                    double rad = (angle - 270) * Math.PI / 180;
                                    absx = commonOffsetX - (float) Math.cos(rad) * r;
                                    absy = commonOffsetY - (float) Math.sin(rad) * r;
                                }else if(angle > 180){
                                    double rad = (270 - angle) * Math.PI / 180;
                                    absx = commonOffsetX - (float) Math.cos(rad) * r;
                                    absy = (float) Math.sin(rad) * r + commonOffsetY;
                                }else if(angle > 90){
                                    double rad = (angle - 90) * Math.PI / 180;
                                    absx = commonOffsetX + (float) Math.cos(rad) * r;
                                    absy = (float) Math.sin(rad) * r + commonOffsetY;
                                }else{
                                    double rad = (90 - angle) * Math.PI / 180;
                                    absx = commonOffsetX + (float) Math.cos(rad) * r;
                                    absy = commonOffsetY - (float) Math.sin(rad) * r;
                                }
                                child[i].setRotation(0);
                                child[i].setBounds3(originx + absx - t / 2, originy + absy - t / 2, t, t);
                                //上一个元素的箭头放在两元素中点
                                if(grandch != null && grandch.length > 0 && grandch[0] != null){
                                    // The rotation is the angle halfway between the two children,
                                    // for example 30 for the arrow between the first two of six.
                                    grandch[0].setRotation(angle - arrowangle);
                                    grandch[0].setBounds3((absx < prevx ? (prevx - absx) / 2 + absx : prevx + (absx - prevx) / 2)
                                                    + originx - arrowlen / 2,
                                            (absy < prevy ? (prevy - absy) / 2 + absy : prevy + (absy - prevy) / 2)
                                                    + originy - arrowwidth / 2, arrowlen, arrowwidth);
                                }
                                grandch = child[i].getChildren2();
                                //最后一个元素的箭头放在它和第一个元素中点
                                if(i == length - 1 && grandch != null && grandch.length > 0 && grandch[0] != null){
                                    grandch[0].setRotation(angle + arrowangle);
                                    grandch[0].setBounds3((absx < firstx ? (firstx - absx) / 2 + absx : (absx - firstx) / 2 + firstx)
                                                    + originx - arrowlen / 2,
                                            (absy < firsty ? (firsty - absy) / 2 + absy : (absy - firsty) / 2 + firsty)
                                                    + originy - arrowwidth / 2, arrowlen, arrowwidth);
                                }
                                if(i == 0){
                                    firsty = absy;
                                    firstx = absx;
                                }
                                prevx = absx;
                                prevy = absy;
                            }
                        }
                        return;
                    }
                    for(int i = 0; i < length; i++){
                        if(child[i] != null){
                            // Child 0 gets 360, which falls in the first branch with rad 90°, so
                            // it is at the top, and the order runs counter-clockwise.
                            float angle = 360 - i * 360 / length;
                            float absx;
                            float absy;
                            if(angle > 270){
                                double rad = (angle - 270) * Math.PI / 180;
                                absx = commonOffsetX - (float) Math.cos(rad) * r;
                                absy = commonOffsetY - (float) Math.sin(rad) * r;
                            }else if(angle > 180){
                                double rad = (270 - angle) * Math.PI / 180;
                                absx = commonOffsetX - (float) Math.cos(rad) * r;
                                absy = (float) Math.sin(rad) * r + commonOffsetY;
                            }else if(angle > 90){
                                double rad = (angle - 90) * Math.PI / 180;
                                absx = commonOffsetX + (float) Math.cos(rad) * r;
                                absy = (float) Math.sin(rad) * r + commonOffsetY;
                            }else{
                                double rad = (90 - angle) * Math.PI / 180;
                                absx = commonOffsetX + (float) Math.cos(rad) * r;
                                absy = commonOffsetY - (float) Math.sin(rad) * r;
                            }
                            child[i].setRotation(0);
                            child[i].setBounds3(originx + absx - t / 2, originy + absy - t / 2, t, t);
                            //上一个元素的箭头放在两元素中点
                            if(grandch != null && grandch.length > 0 && grandch[0] != null){
                                // The counter-clockwise order turns the arrows round by 180.
                                grandch[0].setRotation(angle + arrowangle - 180);
                                grandch[0].setBounds3((absx < prevx ? (prevx - absx) / 2 + absx : prevx + (absx - prevx) / 2)
                                                + originx - arrowlen / 2,
                                        (absy < prevy ? (prevy - absy) / 2 + absy : prevy + (absy - prevy) / 2)
                                                + originy - arrowwidth / 2, arrowlen, arrowwidth);
                            }
                            grandch = child[i].getChildren2();
                            //最后一个元素的箭头放在它和第一个元素中点
                            if(i == length - 1 && grandch != null && grandch.length > 0 && grandch[0] != null){
                                grandch[0].setRotation(angle - arrowangle - 180);
                                grandch[0].setBounds3((absx < firstx ? (firstx - absx) / 2 + absx : (absx - firstx) / 2 + firstx)
                                                + originx - arrowlen / 2,
                                        (absy < firsty ? (firsty - absy) / 2 + absy : (absy - firsty) / 2 + firsty)
                                                + originy - arrowwidth / 2, arrowlen, arrowwidth);
                            }

                            if(i == 0){
                                firsty = absy;
                                firstx = absx;
                            }
                            prevx = absx;
                            prevy = absy;
                        }
                    }
                    return;
                }
                // Each failed pass shrinks all by 1% and recomputes r and t. The loop leaves only
                // through the returns, once the width test holds.
                all = (float) (all * 0.99);
            }
        }else{
            //四个元素按菱形排列
            float size = (float) (side / 3.12);
            float step = (float) (size * 1.06);
            //箭头长度
            float arrowlen = (float) (size * 0.265);
            //箭头宽度
            float arrowwidth = (float) (size * 0.335);
            // This is the midpoint between adjacent centres. The top centre (1.56, 0.5)·size and
            // the right centre (2.62, 1.56)·size meet at (2.09, 1.03)·size = (step + arrowoffset,
            // arrowoffset).
            float arrowoffset = (float) (size * 1.03);
            // The default order is top, right, bottom, left (clockwise) with arrows at 45, 135,
            // 225 and 315 degrees. The other style runs top, left, bottom, right with the arrows
            // mirrored.
            if(parent.isDefaultStyle()){
                //第一个元素
                if(child[0] != null){
                    child[0].setRotation(0);
                    child[0].setBounds3(originx + offsetx + step, originy + offsety, size, size);
                    grandch = child[0].getChildren2();
                    if(grandch != null && grandch.length > 0 && grandch[0] != null){
                        grandch[0].setRotation(45);
                        grandch[0].setBounds3(originx + offsetx + step + arrowoffset - arrowlen / 2,
                                originy + offsety + arrowoffset - arrowwidth / 2, arrowlen, arrowwidth);
                    }
                }
                //第二个元素
                if(child[1] != null){
                    child[1].setRotation(0);
                    child[1].setBounds3(originx + offsetx + 2 * step, originy + offsety + step, size, size);
                    grandch = child[1].getChildren2();
                    if(grandch != null && grandch.length > 0 && grandch[0] != null){
                        grandch[0].setRotation(135);
                        grandch[0].setBounds3(originx + offsetx + step + arrowoffset - arrowlen / 2,
                                originy + offsety + step + arrowoffset - arrowwidth / 2, arrowlen, arrowwidth);
                    }
                }
                //第三个元素
                if(child[2] != null){
                    child[2].setRotation(0);
                    child[2].setBounds3(originx + offsetx + step, originy + offsety + 2 * step, size, size);
                    grandch = child[2].getChildren2();
                    if(grandch != null && grandch.length > 0 && grandch[0] != null){
                        grandch[0].setRotation(225);
                        grandch[0].setBounds3(originx + offsetx + arrowoffset - arrowlen / 2,
                                originy + offsety + step + arrowoffset - arrowwidth / 2, arrowlen, arrowwidth);
                    }
                }
                //第四个元素
                if(child[3] != null){
                    child[3].setRotation(0);
                    child[3].setBounds3(originx + offsetx, step + (originy + offsety), size, size);
                    grandch = child[3].getChildren2();
                    if(grandch != null && grandch.length > 0 && grandch[0] != null){
                        grandch[0].setRotation(315);
                        grandch[0].setBounds3(offsetx + originx + arrowoffset - arrowlen / 2,
                                originy + offsety + arrowoffset - arrowwidth / 2, arrowlen, arrowwidth);
                    }
                }
            }else{
                //第一个元素
                if(child[0] != null){
                    child[0].setRotation(0);
                    child[0].setBounds3(originx + offsetx + step, originy + offsety, size, size);
                    grandch = child[0].getChildren2();
                    if(grandch != null && grandch.length > 0 && grandch[0] != null){
                        grandch[0].setRotation(135);
                        grandch[0].setBounds3(originx + offsetx + arrowoffset - arrowlen / 2,
                                originy + offsety + arrowoffset - arrowwidth / 2, arrowlen, arrowwidth);
                    }
                }
                //第二个元素
                if(child[1] != null){
                    child[1].setRotation(0);
                    child[1].setBounds3(originx + offsetx, originy + offsety + step, size, size);
                    grandch = child[1].getChildren2();
                    if(grandch != null && grandch.length > 0 && grandch[0] != null){
                        grandch[0].setRotation(45);
                        grandch[0].setBounds3(originx + offsetx + arrowoffset - arrowlen / 2,
                                originy + offsety + step + arrowoffset - arrowwidth / 2, arrowlen, arrowwidth);
                    }
                }
                //第三个元素
                if(child[2] != null){
                    child[2].setRotation(0);
                    child[2].setBounds3(originx + offsetx + step, originy + offsety + 2 * step, size, size);
                    grandch = child[2].getChildren2();
                    if(grandch != null && grandch.length > 0 && grandch[0] != null){
                        grandch[0].setRotation(315);
                        grandch[0].setBounds3(originx + offsetx + step + arrowoffset - arrowlen / 2,
                                originy + offsety + step + arrowoffset - arrowwidth / 2, arrowlen, arrowwidth);
                    }
                }
                //第四个元素
                if(child[3] != null){
                    child[3].setRotation(0);
                    child[3].setBounds3(originx + offsetx + 2 * step, originy + offsety + step, size, size);
                    grandch = child[3].getChildren2();
                    if(grandch != null && grandch.length > 0 && grandch[0] != null){
                        grandch[0].setRotation(225);
                        grandch[0].setBounds3(offsetx + originx + step + arrowoffset - arrowlen / 2,
                                originy + offsety + arrowoffset - arrowwidth / 2, arrowlen, arrowwidth);
                    }
                }
            }
        }
    }

    /*
     * Arranges the sub-shapes of a shape around a common center: fixed patterns for one to
     * four items, a ring for other counts. Each item's connector is placed between items.
     */


	/**
	 * This method sets the rotation and bounds of each sub-shape and of its first child, skipping
	 * null entries. Offsets are relative to the shape's origin and scaled from its width and
	 * height.
	 */
	private static void layoutChildren(ShapeObject shape) {
		ShapeObject[] objs = shape.getSubChildren();
		if (objs == null || objs.length == 0)
			return;
		int size = objs.length;
		float x = shape.getOriginX();
		float y = shape.getOriginY();
		float w = shape.getWidth();
		float h = shape.getHeight();
		float itemWidth, itemHeight, topleft, topright, bottomleft, bottomright;
		ShapeObject[] children = null;
		float lineWidth, lineHeight, mainX, mainY, fx, fy;
		if (size == 1) {
			// One item gets a 2:1 box, centered vertically. If that box is taller than h, it is
			// refit to the height instead. For example, w=200 and h=60 give a 120x60 box at fx=40.
			itemHeight = w / 2.0f;
			fx = 0.0f;
			fy = (h - itemHeight) / 2.0f;
			if (fy < 0.0f) {
				itemWidth = 2.0f * h;
				itemHeight = h;
				fx = (w - itemWidth) / 2.0f;
				fy = 0.0f;
			} else {
				itemWidth = w;
			}

			if (objs[0] != null) {
				objs[0].setRotation(0f);
				objs[0].setBounds3(x + fx, y + fy, itemWidth, itemHeight);
			}
		} else if (size == 2) {
			// Two stacked items with a gap of 1.3 item heights fill 3.3 item heights. The width is
			// twice the height, capped at w/1.14. At that cap, 0.07*topleft centers the item,
			// since 0.07/1.14 = (1 - 1/1.14)/2.
			itemHeight = h / 3.3f;
			fy = 0.0f;
			itemWidth = 2.0f * itemHeight;
			fx = (w - itemWidth) / 2.0f;

			topleft = w / 1.14f;
			if (itemWidth > topleft) {
				itemWidth = topleft;
				itemHeight = itemWidth / 2.0f;
				fx = (float) (0.07 * topleft);
				fy = (float) (h - 3.3 * itemHeight) / 2.0f;
			}

			lineWidth = (float) (0.52 * itemWidth);
			lineHeight = (float) (0.175D * itemWidth);
			// The offsets put the unrotated connector's center at the item's horizontal center.
			// Turned 90 degrees, the connector covers 0.52 of the 0.65*itemWidth gap, leaving
			// 0.065*itemWidth at each end.
			mainX = (itemWidth - lineHeight) / 2.0f;
			mainY = (lineWidth - lineHeight) / 2.0f;

			if (objs[0] != null) {
				objs[0].setRotation(0f);
				objs[0].setBounds3(x + fx, y + fy, itemWidth, itemHeight);

				children = objs[0].getChildren2();
				if ((children != null) && (children.length > 0) && (children[0] != null)) {
					children[0].setRotation(90f);
					children[0].setBounds3((x + fx) + mainX - mainY, (y + fy) + itemHeight + (itemWidth * 0.065F) + mainY, lineWidth, lineHeight);
				}
			}

			if (objs[1] != null) {
				objs[1].setRotation(0f);
				objs[1].setBounds3(x + fx, (y + fy) + (float) (2.3D * itemHeight), itemWidth, itemHeight);

				children = objs[1].getChildren2();
				if ((children != null) && (children.length > 0) && (children[0] != null)) {
					// This connector uses the same box as the first item's connector and only
					// points the other way.
					children[0].setRotation(-90f);
					children[0].setBounds3((fx + x) + mainX - mainY, (fy + y) + itemHeight + (itemWidth * 0.065F) + mainY, lineWidth, lineHeight);
				}
			}

		} else if (size == 3) {

			// For three items, fleft is the item height and itemWidth is twice that. The group
			// spans 2.65 item widths by 3.86 item heights. Whichever bound is tighter sets the
			// size, and the other axis is centered.
			float fleft = h / 3.86f;
			itemWidth = 2.0f * fleft;

			fx = (float) (w - 2.65 * itemWidth) / 2.0f;
			if (fx < 0.0f) {
				itemWidth = (float) (w / 2.65);
				fleft = itemWidth / 2.0f;
				fx = 0.0f;
				fy = (h - 3.86f * fleft) / 2.0f;

			} else {
				fy = 0.0f;
			}

			// topleft is the right item's x offset and topright is the bottom row's y offset.
			// Connectors measure 0.52 by 0.175 item widths. The horizontal one runs from 1.065 to
			// 1.585 item widths, leaving 0.065 at each end.
			topleft = (float) (1.65 * itemWidth);
			topright = (float) (2.86 * fleft);
			bottomleft = (float) (0.52 * itemWidth);
			bottomright = (float) (0.175D * itemWidth);

			// The default style goes clockwise from the top, with connectors turned 60, 180 and
			// 300. The other style goes counterclockwise, with connectors turned 120, 0 and 240.
			// Each item's connector leads to the next item.
			if (shape.isDefaultStyle()) {

				if (objs[0] != null) {
					objs[0].setRotation(0f);
					objs[0].setBounds3((w - itemWidth) / 2.0f + x, y + fy, itemWidth, fleft);

					children = objs[0].getChildren2();
					if ((children != null) && (children.length > 0) && (children[0] != null)) {
						children[0].setRotation(60f);
						children[0].setBounds3(x + fx + (float) (1.7375 * itemWidth) - bottomleft / 2.0f, y + fy + (float) (1.93 * fleft) - bottomright / 2.0f, bottomleft, bottomright);
					}
				}

				if (objs[1] != null) {
					objs[1].setRotation(0f);
					objs[1].setBounds3(x + fx + topleft, y + fy + topright, itemWidth, fleft);

					children = objs[1].getChildren2();
					if ((children != null) && (children.length > 0) && (children[0] != null)) {
						children[0].setRotation(180f);
						children[0].setBounds3(x + fx + (float) (1.065 * itemWidth), y + fy + topright + (fleft - bottomright) / 2.0f, bottomleft, bottomright);
					}

				}

				if (objs[2] != null) {
					objs[2].setRotation(0f);
					objs[2].setBounds3(x + fx, fy + y + topright, itemWidth, fleft);

					children = objs[2].getChildren2();
					if ((children != null) && (children.length > 0) && (children[0] != null)) {
						children[0].setRotation(300f);
						children[0].setBounds3(x + fx + (float) (0.9125 * itemWidth) - bottomleft / 2.0f, y + fy + (float) (1.93 * fleft) - bottomright / 2.0f, bottomleft, bottomright);
					}
				}

			} else {

				if (objs[0] != null) {
					objs[0].setRotation(0f);
					objs[0].setBounds3((w - itemWidth) / 2.0f + x, y + fy, itemWidth, fleft);

					children = objs[0].getChildren2();
					if ((children != null) && (children.length > 0) && (children[0] != null)) {
						children[0].setRotation(120f);
						children[0].setBounds3(x + fx + (float) (0.9125 * itemWidth) - bottomleft / 2.0f, y + fy + (float) (1.93 * fleft) - bottomright / 2.0f, bottomleft, bottomright);
					}
				}

				if (objs[1] != null) {
					objs[1].setRotation(0f);
					objs[1].setBounds3(x + fx, y + fy + topright, itemWidth, fleft);

					children = objs[1].getChildren2();
					if ((children != null) && (children.length > 0) && (children[0] != null)) {
						children[0].setRotation(0f);
						children[0].setBounds3(x + fx + (float) (1.065 * itemWidth), y + fy + topright + (fleft - bottomright) / 2.0f, bottomleft, bottomright);
					}
				}

				if (objs[2] != null) {
					objs[2].setRotation(0f);
					objs[2].setBounds3(x + fx + topleft, y + fy + topright, itemWidth, fleft);

					children = objs[2].getChildren2();
					if ((children != null) && (children.length > 0) && (children[0] != null)) {
						children[0].setRotation(240f);
						children[0].setBounds3(x + fx + (float) (1.7375 * itemWidth) - bottomleft / 2.0f, y + fy + (float) (1.93 * fleft) - bottomright / 2.0f, bottomleft, bottomright);
					}
				}
			}
		} else if (size == 4) {

			// For four items, maxR is the item height and itemHeight, twice that, is the item
			// width. The group spans 2.9226 widths by 4.8452 heights. Connector centers mirror
			// each other, since 0.98065 + 1.94195 = 2.9226 and 1.4613 + 3.3839 = 4.8452.
			float maxR = h / 4.8452f;

			itemHeight = 2.0f * maxR;
			fx = (float) (w - 2.9226 * itemHeight) / 2.0f;
			fy = 0.0f;
			if (fx < 0.0f) {
				itemHeight = (float) (w / 2.9226);
				maxR = itemHeight / 2.0f;
				fx = 0.0f;
				fy = (h - 4.8452f * maxR) / 2.0f;
			}

			bottomleft = (float) (0.52 * itemHeight);
			bottomright = (float) (0.175D * itemHeight);

			// The default style orders items top, right, bottom, left, with connectors at 45, 135,
			// 225 and 315. Otherwise the order is top, left, bottom, right.
			if (shape.isDefaultStyle()) {

				if (objs[0] != null) {
					objs[0].setRotation(0f);
					objs[0].setBounds3((w - itemHeight) / 2.0f + x, y + fy, itemHeight, maxR);

					children = objs[0].getChildren2();

					if ((children != null) && (children.length > 0) && (children[0] != null)) {
						children[0].setRotation(45f);
						children[0].setBounds3(x + fx + (float) (1.94195 * itemHeight) - bottomleft / 2.0f, y + fy + (float) (1.4613 * maxR) - bottomright / 2.0f, bottomleft, bottomright);
					}
				}

				if (objs[1] != null) {
					objs[1].setRotation(0f);
					objs[1].setBounds3(x + fx + (float) (1.9226 * itemHeight), y + fy + (float) (1.9226 * maxR), itemHeight, maxR);

					children = objs[1].getChildren2();
					if ((children != null) && (children.length > 0) && (children[0] != null)) {
						children[0].setRotation(135f);
						children[0].setBounds3(x + fx + (float) (1.94195 * itemHeight) - bottomleft / 2.0f, y + fy + (float) (3.3839 * maxR) - bottomright / 2.0f, bottomleft, bottomright);
					}
				}

				if (objs[2] != null) {
					objs[2].setRotation(0f);
					objs[2].setBounds3((w - itemHeight) / 2.0f + x, y + fy + (float) (3.8452 * maxR), itemHeight, maxR);

					children = objs[2].getChildren2();
					if ((children != null) && (children.length > 0) && (children[0] != null)) {
						children[0].setRotation(225f);
						children[0].setBounds3(x + fx + (float) (0.98065 * itemHeight) - bottomleft / 2.0f, y + fy + (float) (3.3839 * maxR) - bottomright / 2.0f, bottomleft, bottomright);
					}
				}

				if (objs[3] != null) {
					objs[3].setRotation(0f);
					objs[3].setBounds3(x + fx, y + fy + (float) (1.9226 * maxR), itemHeight, maxR);

					children = objs[3].getChildren2();
					if ((children != null) && (children.length > 0) && (children[0] != null)) {
						children[0].setRotation(315f);
						children[0].setBounds3(x + fx + (float) (0.98065 * itemHeight) - bottomleft / 2.0f, y + fy + (float) (1.4613 * maxR) - bottomright / 2.0f, bottomleft, bottomright);
					}
				}

			} else {

				if (objs[0] != null) {
					objs[0].setRotation(0f);
					objs[0].setBounds3((w - itemHeight) / 2.0f + x, y + fy, itemHeight, maxR);

					children = objs[0].getChildren2();

					if ((children != null) && (children.length > 0) && (children[0] != null)) {
						children[0].setRotation(135f);
						children[0].setBounds3(x + fx + (float) (0.98065 * itemHeight) - bottomleft / 2.0f, y + fy + (float) (1.4613 * maxR) - bottomright / 2.0f, bottomleft, bottomright);
					}
				}

				if (objs[1] != null) {
					objs[1].setRotation(0f);
					objs[1].setBounds3(x + fx, y + fy + (float) (1.9226 * maxR), itemHeight, maxR);

					children = objs[1].getChildren2();
					if ((children != null) && (children.length > 0) && (children[0] != null)) {
						children[0].setRotation(45f);
						children[0].setBounds3(x + fx + (float) (0.98065 * itemHeight) - bottomleft / 2.0f, y + fy + (float) (3.3839 * maxR) - bottomright / 2.0f, bottomleft, bottomright);
					}
				}

				if (objs[2] != null) {
					objs[2].setRotation(0f);
					objs[2].setBounds3((w - itemHeight) / 2.0f + x, y + fy + (float) (3.8452 * maxR), itemHeight, maxR);

					children = objs[2].getChildren2();
					if ((children != null) && (children.length > 0) && (children[0] != null)) {
						children[0].setRotation(315f);
						children[0].setBounds3(x + fx + (float) (1.94195 * itemHeight) - bottomleft / 2.0f, y + fy + (float) (3.3839 * maxR) - bottomright / 2.0f, bottomleft, bottomright);
					}
				}

				if (objs[3] != null) {
					objs[3].setRotation(0f);
					objs[3].setBounds3(x + fx + (float) (1.9226 * itemHeight), y + fy + (float) (1.9226 * maxR), itemHeight, maxR);

					children = objs[3].getChildren2();
					if ((children != null) && (children.length > 0) && (children[0] != null)) {
						children[0].setRotation(225f);
						children[0].setBounds3(x + fx + (float) (1.94195 * itemHeight) - bottomleft / 2.0f, y + fy + (float) (1.4613 * maxR) - bottomright / 2.0f, bottomleft, bottomright);
					}
				}
			}
		} else {

			// e scales the radius to the vertical span of the item centers. It is 2 for an even
			// count. For an odd count it is 1 + cos(PI/size), because the bottom pair of items
			// sits above the lowest point of the circle.
			float x3 = (float) Math.cos(3.141592653589793 / size * (size % 2));
			float e = 1.0f + x3;

			float startAngle = 90f - 360 / size * (size / 4);
			int an = 360 / size;
			float an1 = startAngle;
			// With five or more items this condition is always true and an1 equals startAngle, so
			// startAngle ends as 360/size - 90. For example, 6 items give -30.
			float an2 = ((size / 4 + size % 4 > 0) ? 1 : 0) * an - 90f;
			if (an1 < startAngle)
				startAngle = an1;
			else
				startAngle = an2;

			float tempLineLen = h;
			float defLineLen = size * 3.5f;

			// shrink the ring until its width fits
			while (true) {
				// topleft is the ring radius, and itemWidth is the item height left over once the
				// centers' vertical span topleft*e is taken out, so together they fill
				// tempLineLen. Their ratio is fixed at defLineLen/(2*PI), which gives the circle
				// 3.5 item heights of arc per item. With 6 items, topleft is about
				// 0.435*tempLineLen and itemWidth about 0.130*tempLineLen.
				topleft = defLineLen * tempLineLen / (float) (6.283185307179586 + defLineLen * e);
				itemWidth = tempLineLen - topleft * e;

				// Here itemHeight holds the estimated width of the whole ring, which is compared
				// with w. Each pass shrinks tempLineLen by 1% and keeps the radius-to-item ratio
				// unchanged.
				itemHeight = 2.0f * (topleft + itemWidth) * (float) Math.cos(startAngle * 3.141592653589793 / 180.0);
				if (itemHeight <= w) {
					break;
				}
				tempLineLen = (float) (0.990D * tempLineLen);
			}

			float mainR = w / 2f;
			// This is the vertical center of the ring. The ring's span tempLineLen is centered in
			// h, and the center lies half an item plus one radius below the top of that span.
			float originX = (h - tempLineLen) / 2f + topleft + itemWidth / 2f;
			bottomleft = (float) (1.04D * itemWidth);
			bottomright = (float) (0.35D * itemWidth);
			float ax, ay, endAngle;

			float px = 0f;
			float py = 0f;
			float firstX = 0f;
			float firstY = 0f;
			endAngle = 180 / size;
			if (shape.isDefaultStyle()) {
				for (int i = 0; i < size; i++) {
					// A null item copies the previous center, so the pending connector bridges to
					// the next non-null item instead.
					if (objs[i] == null) {
						ax = px;
						ay = py;
					} else {
						// Integer division truncates the angles. With 7 items the angles are 0,
						// 51, 102, ... and endAngle is 25 rather than 25.7.
						startAngle = i * 360 / size;
						// All four branches reduce to ax = mainR + topleft*sin(a) and ay = originX
						// - topleft*cos(a). Zero degrees is the top, and angles grow clockwise on
						// screen.
						if (startAngle > 270.0F) {
							double angle = (startAngle - 270.0F) * 3.141592653589793 / 180.0D;
							ax = mainR - topleft * (float) Math.cos(angle);
							ay = originX - topleft * (float) Math.sin(angle);
						} else if (startAngle > 180.0F) {
							double angle = (270.0F - startAngle) * 3.141592653589793 / 180.0D;
							ax = mainR - topleft * (float) Math.cos(angle);
							ay = originX + topleft * (float) Math.sin(angle);
						} else if (startAngle > 90.0F) {
							double angle = (startAngle - 90.0F) * 3.141592653589793 / 180.0D;
							ax = mainR + topleft * (float) Math.cos(angle);
							ay = originX + topleft * (float) Math.sin(angle);
						} else {
							double angle = (90.0F - startAngle) * 3.141592653589793 / 180.0D;

							ax = mainR + topleft * (float) Math.cos(angle);
							ay = originX - topleft * (float) Math.sin(angle);
						}
						objs[i].setRotation(0f);
						objs[i].setBounds3(x + ax - itemWidth, y + ay - itemWidth / 2f, 2.0F * itemWidth, itemWidth);
						// At this point children still holds the previous item's children, and it
						// is null on the first pass. The previous connector is centered on the
						// midpoint of the two item centers. It is turned to the midpoint angle,
						// which is the current angle minus half a step, so it lies along the
						// chord.
						if ((children != null) && (children.length > 0) && (children[0] != null)) {
							children[0].setRotation(startAngle - endAngle);
							children[0].setBounds3(x + (ax < px ? (px - ax) / 2f + ax : px + (ax - px) / 2f) - bottomleft / 2f, y + (ay < py ? (py - ay) / 2f + ay : py + (ay - py) / 2f) - bottomright / 2f, bottomleft,
									bottomright);
						}

						children = objs[i].getChildren2();
						// Only the last item's connector closes the ring, and it is centered
						// between that item and the first one.
						if ((i == size - 1) && (children != null) && (children.length > 0) && (children[0] != null)) {
							children[0].setRotation(startAngle + endAngle);
							children[0].setBounds3(x + (ax < firstX ? (firstX - ax) / 2f + ax : (ax - firstX) / 2f + firstX) - bottomleft / 2f,
									y + (ay < firstY ? (firstY - ay) / 2f + ay : (ay - firstY) / 2f + firstY) - bottomright / 2f, bottomleft, bottomright);
						}

						if (i == 0) {
							firstY = ay;
							firstX = ax;
						}
					}
					px = ax;
					py = ay;
				}

			} else {
				for (int i = 0; i < size; i++) {
					if (objs[i] == null) {
						ax = px;
						ay = py;
					} else {
						// This mirrors the default loop. Using 360 - i*step places the items
						// counterclockwise from the top, and every connector rotation is offset by
						// 180 degrees.
						startAngle = 360 - i * 360 / size;
						if (startAngle > 270.0F) {
							double angle = (startAngle - 270.0F) * 3.141592653589793 / 180.0D;
							ax = mainR - topleft * (float) Math.cos(angle);
							ay = originX - topleft * (float) Math.sin(angle);
						} else if (startAngle > 180.0F) {
							double angle = (270.0F - startAngle) * 3.141592653589793 / 180.0D;
							ax = mainR - topleft * (float) Math.cos(angle);
							ay = originX + topleft * (float) Math.sin(angle);
						} else if (startAngle > 90.0F) {
							double angle = (startAngle - 90.0F) * 3.141592653589793 / 180.0D;
							ax = mainR + topleft * (float) Math.cos(angle);
							ay = originX + topleft * (float) Math.sin(angle);
						} else {
							double angle = (90.0F - startAngle) * 3.141592653589793 / 180.0D;

							ax = mainR + topleft * (float) Math.cos(angle);
							ay = originX - topleft * (float) Math.sin(angle);
						}
						objs[i].setRotation(0f);
						objs[i].setBounds3(x + ax - itemWidth, y + ay - itemWidth / 2f, 2.0F * itemWidth, itemWidth);
						if ((children != null) && (children.length > 0) && (children[0] != null)) {
							children[0].setRotation(startAngle + endAngle - 180.0F);
							children[0].setBounds3(x + (ax < px ? (px - ax) / 2f + ax : px + (ax - px) / 2f) - bottomleft / 2f, y + (ay < py ? (py - ay) / 2f + ay : py + (ay - py) / 2f) - bottomright / 2f,
									bottomleft, bottomright);
						}

						children = objs[i].getChildren2();
						if ((i == size - 1) && (children != null) && (children.length > 0) && (children[0] != null)) {
							children[0].setRotation(startAngle - endAngle - 180.0F);
							children[0].setBounds3(x + (ax < firstX ? (firstX - ax) / 2f + ax : (ax - firstX) / 2f + firstX) - bottomleft / 2f,
									y + (ay < firstY ? (firstY - ay) / 2f + ay : (ay - firstY) / 2f + firstY) - bottomright / 2f, bottomleft, bottomright);
						}

						if (i == 0) {
							firstY = ay;
							firstX = ax;
						}
					}
					px = ax;
					py = ay;
				}
			}
		}
	}

    /**
     * Lays out a hub shape with its sub-children around it. The children are found through
     * getChildren2 and getSubChildren, and each sub-child's first sub-child is used as its connector
     * bar.
     */


	/*
	 * Places the shape's single child and that child's sub-children (each with its connector)
	 * inside the shape's bounds. The arrangement depends on how many sub-children there are.
	 */
	private static void arrangeChildren(ShapeObject shape){
		ShapeObject[] children0= shape.getChildren2();
		// Does nothing unless there is exactly one non-null direct child, which becomes the hub.
		// All positions below are offsets from the shape's origin.
		if(children0== null|| children0.length!= 1|| children0[0]== null){
			return;
		}
		final float ox= shape.getOriginX();
		final float oy= shape.getOriginY();
		float width= shape.getWidth();
		float height= shape.getHeight();
		// The largest centred square. For example, width 200 and height 100 give side 100, x 50
		// and y 0.
		final float side= width<height? width: height;
		final float x= (width- side)/2;
		final float y= (height- side)/2;
		ShapeObject[] children1= children0[0].getSubChildren();
		if(children1== null|| children1.length== 0){
			children0[0].setRotation(0);
			children0[0].setBounds3(ox+ x, oy+ y, side, side);
			return;
		}
		switch(children1.length){
			case 1:{
				if(shape.isDefaultStyle()){
					// Horizontal pair with the hub on the left. For example, width 230 and height
					// 100 give radius 100, which leaves a 30-wide connector between the two
					// circles.
					float radius= width/ 2.3f;
					if(radius> height){
						radius= height;
					}
					float y2= (height- radius)/2;

					float radius2= width- radius* 2;
					if(children0[0]!= null){
						children0[0].setRotation(0);  
						children0[0].setBounds3(ox, oy+ y2, radius, radius);
					}
					if(children1[0]!= null){
						children1[0].setRotation(0);
						children1[0].setBounds3(ox+ width- radius, oy+ y2, radius, radius);
						ShapeObject[] children2= children1[0].getSubChildren();
						if(children2!= null&& children2.length> 0&& children2[0]!= null){
							children2[0].setRotation(0);
							children2[0].setBounds3(ox+ radius, oy+ y2+ (radius- 0.5f)/ 2, radius2, 0.5f);
						}
					}
				}
				else{
					// Vertical pair with the hub at the bottom and the sub-child at the top. The
					// connector spans the gap height2 and is turned -90.
					float radius= height/ 2.3f;
					if(radius> width){
						radius= width;
					}
					float x2= (width- radius)/2;
					float height2= height- radius* 2;
					float h3= (height2- 0.5f)/2;
					if(children0[0]!= null){
						children0[0].setRotation(0);
						children0[0].setBounds3(ox+ x2, oy+ height- radius, radius, radius);
					}
					if(children1[0]!= null){
						children1[0].setRotation(0);
						children1[0].setBounds3(ox+ x2, oy, radius, radius);
						ShapeObject[] children2= children1[0].getSubChildren();
						if(children2!= null&& children2.length> 0&& children2[0]!= null){
							children2[0].setRotation(-90);
							children2[0].setBounds3(ox+ x2+ (radius- 0.5f)/ 2- h3, oy+ radius+ h3, height2, 0.5f);
						}
					}
				}
				
			}break;
			case 2:{
				// Three circles stacked vertically leave two gaps of 0.3 radius each. For example,
				// height 360 gives radius 100 and a gap y2 of 30.
				float radius= height/ 3.6f;
				if(radius> width){
					radius= width;
				}
				float x2= (width- radius)/2;
				float y2= (height- radius* 3)/2;
				float h3= (y2- 0.5f)/2;
				if(children0[0]!= null){
					children0[0].setRotation(0);
					children0[0].setBounds3(ox+ x2, oy+ (height- radius)/ 2, radius, radius);
				}
				if(children1[0]!= null){
					children1[0].setRotation(0);
					children1[0].setBounds3(ox+ x2, oy, radius, radius);
					ShapeObject[] children2= children1[0].getSubChildren();
					if(children2!= null&& children2.length> 0&& children2[0]!= null){
						children2[0].setRotation(-90);
						children2[0].setBounds3(ox+ x2+ (radius- 0.5f)/ 2- h3, oy+ radius+ h3, y2, 0.5f);
					}
				}
				if(children1[1]!= null){
					children1[1].setRotation(0);
					children1[1].setBounds3(ox+ x2, oy+ height- radius, radius, radius);
					ShapeObject[] children2= children1[1].getSubChildren();
					if(children2!= null&& children2.length> 0&& children2[0]!= null){
						children2[0].setRotation(90);
						children2[0].setBounds3(ox+ x2+ (radius- 0.5f)/ 2- h3, oy+ radius* 2+ y2+ h3, y2, 0.5f);
					}
				}
			}break;
			case 3:{
				// The group is radius*3.2537 wide and radius*2.9518 tall. Fit by height first, and
				// if that is too wide, fit by width and centre vertically instead. For example,
				// width 100 and height 100 give x0 below 0, so radius is about 30.73 and y0 is
				// about 4.64.
				float radius= (float)(height/ 2.9518);
				float x0= (float)(width- radius* 3.2537)/ 2;
				float y0= 0;
				if(x0< 0){
					radius= (float)(width/ 3.2537);
					y0= (float)(height- radius* 2.9518)/ 2;
					x0= 0;
				}
				float h= (float)(radius* 0.3);
				if(shape.isDefaultStyle()){
					if(children0[0]!= null){
						children0[0].setRotation(0);
						children0[0].setBounds3(ox+ (width- radius)/ 2, oy+ y0+ radius+ h, radius, radius);
					}
					if(children1[0]!= null){
						children1[0].setRotation(0);
						children1[0].setBounds3(ox+ (width- radius)/ 2, oy+ y0, radius, radius);
						ShapeObject[] children2= children1[0].getSubChildren();
						if(children2!= null&& children2.length> 0&& children2[0]!= null){
							children2[0].setRotation(-90);
							children2[0].setBounds3(ox+ width/ 2- h/ 2, oy+ y0+ radius+ h/ 2- 0.5f/2, h, 0.5f);
						}
					}
					// The default style puts sub-child 1 on the right and sub-child 2 on the left.
					// The other branch swaps them.
					if(children1[1]!= null){
						float xx= (float)(radius* 2.2537);
						children1[1].setRotation(0);
						children1[1].setBounds3(ox+ x0+ xx, oy+ y0+ (float)(radius* 1.9518), radius, radius);
						ShapeObject[] children2= children1[1].getSubChildren();
						if(children2!= null&& children2.length> 0&& children2[0]!= null){
							children2[0].setRotation(45);
							children2[0].setBounds3(ox+ x0+ xx- 0.2537f* radius/ 4- h/ 2,
									oy+ y0+ (float)(radius* 2.1259)- 0.5f/ 2, h, 0.5f);
						}
					}
					if(children1[2]!= null){
						children1[2].setRotation(0);
						children1[2].setBounds3(ox+ x0, oy+ y0+ (float)(radius* 1.9518), radius, radius);
						ShapeObject[] children2= children1[2].getSubChildren();
						if(children2!= null&& children2.length> 0&& children2[0]!= null){
							children2[0].setRotation(135);
							children2[0].setBounds3(ox+ x0+ radius+ 0.2537f* radius/ 4- h/ 2,
									oy+ y0+ (float)(radius* 2.1259)- 0.5f/ 2, h, 0.5f);
						}
					}
				}
				else{
					if(children0[0]!= null){
						children0[0].setRotation(0);
						children0[0].setBounds3(ox+ (width- radius)/ 2, oy+ y0+ radius+ h, radius, radius);
					}
					if(children1[0]!= null){
						children1[0].setRotation(0);
						children1[0].setBounds3(ox+ (width- radius)/ 2, oy+ y0, radius, radius);
						ShapeObject[] children2= children1[0].getSubChildren();
						if(children2!= null&& children2.length> 0&& children2[0]!= null){
							children2[0].setRotation(-90);
							children2[0].setBounds3(ox+ width/ 2- h/ 2, oy+ y0+ radius+ h/ 2- 0.5f/2, h, 0.5f);
						}
					}
					if(children1[1]!= null){
						children1[1].setRotation(0);
						children1[1].setBounds3(ox+ x0, oy+ y0+ (float)(radius* 1.9518), radius, radius);
						ShapeObject[] children2= children1[1].getSubChildren();
						if(children2!= null&& children2.length> 0&& children2[0]!= null){
							children2[0].setRotation(135);
							children2[0].setBounds3(ox+ x0+ radius+ 0.2537f* radius/ 4- h/ 2,
									oy+ y0+ (float)(radius* 2.1259)- 0.5f/ 2, h, 0.5f);
						}
					}
					if(children1[2]!= null){
						float xx= (float)(radius* 2.2537);
						children1[2].setRotation(0);
						children1[2].setBounds3(ox+ x0+ xx, oy+ y0+ (float)(radius* 1.9518), radius, radius);
						ShapeObject[] children2= children1[2].getSubChildren();
						if(children2!= null&& children2.length> 0&& children2[0]!= null){
							children2[0].setRotation(45);
							children2[0].setBounds3(ox+ x0+ xx- 0.2537f* radius/ 4- h/ 2,
									oy+ y0+ (float)(radius* 2.1259)- 0.5f/ 2, h, 0.5f);
						}
					}
				}
			}break;
			case 4:{
				// Three circles plus two gaps of 0.3 radius add up to 3.6 radius, so the
				// plus-shaped arrangement fills the square. For example, side 180 gives radius 50,
				// gap 15 and step diameter2 65.
				final float radius= (float)(side/ 3.6);
				final float x2= (float)(radius* 0.3);
				final float diameter2= radius+ x2;
				// The default style goes clockwise: top, right, bottom, left. The other branch
				// goes top, left, bottom, right.
				if(shape.isDefaultStyle()){
					if(children0[0]!= null){
						children0[0].setRotation(0);
						children0[0].setBounds3(ox+ x+ diameter2, oy+ y+ diameter2, radius, radius);
					}
					if(children1[0]!= null){
						children1[0].setRotation(0);
						children1[0].setBounds3(ox+ x+ diameter2, oy+ y, radius, radius);
						ShapeObject[] children2= children1[0].getSubChildren();
						if(children2!= null&& children2.length> 0&& children2[0]!= null){
							children2[0].setRotation(-90);
							children2[0].setBounds3(ox+ x+ diameter2+ radius/ 2- x2/ 2, oy+ y+ radius+ x2/ 2- 0.5f/ 2,
									x2, 0.5f);
						}
					}
					if(children1[1]!= null){
						children1[1].setRotation(0);
						children1[1].setBounds3(ox+ x+ diameter2* 2, oy+ y+ diameter2, radius, radius);
						ShapeObject[] children2= children1[1].getSubChildren();
						if(children2!= null&& children2.length> 0&& children2[0]!= null){
							children2[0].setRotation(0);
							children2[0].setBounds3(ox+ x+ diameter2+ radius, oy+ height/ 2- 0.5f/ 2, x2, 0.5f);
						}
					}
					if(children1[2]!= null){
						children1[2].setRotation(0);
						children1[2].setBounds3(ox+ x+ diameter2, oy+ y+ diameter2* 2,radius, radius);
						ShapeObject[] children2= children1[2].getSubChildren();
						if(children2!= null&& children2.length> 0&& children2[0]!= null){
							children2[0].setRotation(90);
							children2[0].setBounds3(ox+ x+ diameter2+ radius/ 2- x2/ 2, oy+ y+ diameter2+ radius+ x2/ 2- 0.5f/ 2,
									x2, 0.5f);
						}
					}
					if(children1[3]!= null){
						children1[3].setRotation(0);
						children1[3].setBounds3(ox+ x, oy+ y+ diameter2, radius, radius);
						ShapeObject[] children2= children1[3].getSubChildren();
						if(children2!= null&& children2.length> 0&& children2[0]!= null){
							children2[0].setRotation(180);
							children2[0].setBounds3(ox+ x+ radius, oy+ height/ 2- 0.5f/ 2, x2, 0.5f);
						}
					}
				}
				else{
					if(children0[0]!= null){
						children0[0].setRotation(0);
						children0[0].setBounds3(ox+ x+ diameter2, oy+ y+ diameter2, radius, radius);
					}
					if(children1[0]!= null){
						children1[0].setRotation(0);
						children1[0].setBounds3(ox+ x+ diameter2, oy+ y, radius, radius);
						ShapeObject[] children2= children1[0].getSubChildren();
						if(children2!= null&& children2.length> 0&& children2[0]!= null){
							children2[0].setRotation(-90);
							children2[0].setBounds3(ox+ x+ diameter2+ radius/ 2- x2/ 2, oy+ y+ radius+ x2/ 2- 0.5f/ 2,
									x2, 0.5f);
						}
					}
					if(children1[1]!= null){
						children1[1].setRotation(0);
						children1[1].setBounds3(ox+ x, oy+ y+ diameter2, radius, radius);
						ShapeObject[] children2= children1[1].getSubChildren();
						if(children2!= null&& children2.length> 0&& children2[0]!= null){
							children2[0].setRotation(180);
							children2[0].setBounds3(ox+ x+ radius, oy+ height/ 2- 0.5f/ 2, x2, 0.5f);
						}
					}
					if(children1[2]!= null){
						children1[2].setRotation(0);
						children1[2].setBounds3(ox+ x+ diameter2, oy+ y+ diameter2* 2, radius, radius);
						ShapeObject[] children2= children1[2].getSubChildren();
						if(children2!= null&& children2.length> 0&& children2[0]!= null){
							children2[0].setRotation(90);
							children2[0].setBounds3(ox+ x+ diameter2+ radius/ 2- x2/ 2, oy+ y+ diameter2+ radius+ x2/ 2- 0.5f/ 2,
									x2, 0.5f);
						}
					}
					if(children1[3]!= null){
						children1[3].setRotation(0);
						children1[3].setBounds3(ox+ x+ diameter2* 2, oy+ y+ diameter2, radius, radius);
						ShapeObject[] children2= children1[3].getSubChildren();
						if(children2!= null&& children2.length> 0&& children2[0]!= null){
							children2[0].setRotation(0);
							children2[0].setBounds3(ox+ x+ diameter2+ radius, oy+ height/ 2- 0.5f/ 2, x2, 0.5f);
						}
					}
				}
				
			}break;
			default:{
				float k;
				// A larger k gives a larger ring radius rr relative to the child diameter r.
				if(children1.length== 5){
					k= 1.65f;
				}
				else{
					k= 1.4f;
				}
				// For an even count, n%2 is 0, so cosine is 2: children sit straight above and
				// below the hub. For an odd count, the bottom pair sits at cos(pi/n). For example,
				// 5 gives about 1.809.
				float cosine= 1f+ (float)Math.cos(Math.PI/ (float)children1.length* (children1.length% 2));
				float start= 90- 360/ children1.length* (children1.length/ 4);
				start= start< start? start: (children1.length/ 4+ children1.length% 4> 0? 1: 0)* 360/ children1.length- 90;
				float initSR= height;
				// shrink the ring until it fits the available width
				while(true){
					// Chosen so that cosine*rr + r equals initSR, which makes the ring's vertical
					// extent exactly initSR. For example, n 6, k 1.4 and initSR 100 give rr of
					// about 36.39 and r of about 27.22.
					float rr= children1.length* k* initSR/ (float)(3.141592653589793* 2+ children1.length* k* cosine);
					float r= initSR- cosine* rr;
					float x1= r/ 2+ rr;
					// x1 scales linearly with initSR. Shrinking by 1% each pass reduces the
					// horizontal extent until it fits the width.
					if(2* x1* (float)Math.cos(start* Math.PI/ 180)> width){
						initSR*= 0.99;
						continue;
					}
					float sr= width/ 2;
					// Centres the initSR-tall ring vertically, so the top child's centre sits rr
					// above sh.
					float sh= (height- initSR)/ 2+ rr+ r/ 2;
					// The connector length is the centre distance minus half of each circle's
					// diameter.
					float srr= rr- r;
					if(children0[0]!= null){
						children0[0].setRotation(0);
						children0[0].setBounds3(ox+ sr- r/2, oy+ sh- r/2, r, r);
					}
					if(shape.isDefaultStyle()){
						for(int i=0; i< children1.length; i++){
							if(children1[i]!= null){
								// Integer division truncates the angle. For example, 7 children
								// put child 1 at 51 degrees. Angle 0 is at the top, and the angle
								// grows clockwise.
								float degree= (float)(360* i/ children1.length);
								float x0, y0;
								// Each of the four branches works out to x0 = sr + sin(degree)*rr
								// and y0 = sh - cos(degree)*rr.
								if(degree> 270){
									x0= sr- (float)Math.cos((degree- 270)* Math.PI/ 180) * rr;
									y0= sh- (float)Math.sin((degree- 270)* Math.PI/ 180) * rr;
								}
								else if(degree> 180){
									x0= sr- (float)Math.cos((270- degree)* Math.PI/ 180) * rr;
									y0= sh+ (float)Math.sin((270- degree)* Math.PI/ 180) * rr;
								}
								else if(degree> 90){
									x0= sr+ (float)Math.cos((degree- 90)* Math.PI/ 180) * rr;
									y0= sh+ (float)Math.sin((degree- 90)* Math.PI/ 180) * rr;
								}
								else{
									x0= sr+ (float)Math.cos((90- degree)* Math.PI/ 180) * rr;
									y0= sh- (float)Math.sin((90- degree)* Math.PI/ 180) * rr;
								}
								children1[i].setRotation(0);
								children1[i].setBounds3(ox+ x0- r/2, oy+ y0- r/2, r, r);
								ShapeObject[] children2= children1[i].getSubChildren();
								if(children2!= null&& children2.length> 0&& children2[0]!= null){
									children2[0].setRotation(degree- 90);
									// Centres the bar midway between the hub and the child, turned
									// along the spoke.
									children2[0].setBounds3(ox+ sr+ (x0- sr- srr)/ 2, oy+ sh+ (y0- sh- 0.5f)/ 2, srr, 0.5f);
								}
							}
						}
					}
					else{
						for(int i=0; i< children1.length; i++){
							if(children1[i]!= null){
								// Counter-clockwise order. i 0 gives 360, which falls in the first
								// branch and lands at the top.
								float degree= 360- i* 360/ children1.length;
								float x0, y0;
								if(degree> 270){
									x0= sr- (float)Math.cos((degree- 270)* Math.PI/ 180) * rr;
									y0= sh- (float)Math.sin((degree- 270)* Math.PI/ 180) * rr;
								}
								else if(degree> 180){
									x0= sr- (float)Math.cos((270- degree)* Math.PI/ 180) * rr;
									y0= sh+ (float)Math.sin((270- degree)* Math.PI/ 180) * rr;
								}
								else if(degree> 90){
									x0= sr+ (float)Math.cos((degree- 90)* Math.PI/ 180) * rr;
									y0= sh+ (float)Math.sin((degree- 90)* Math.PI/ 180) * rr;
								}
								else{
									x0= sr+ (float)Math.cos((90- degree)* Math.PI/ 180) * rr;
									y0= sh- (float)Math.sin((90- degree)* Math.PI/ 180) * rr;
								}
								children1[i].setRotation(0);
								children1[i].setBounds3(ox+ x0- r/2, oy+ y0- r/2, r, r);
								ShapeObject[] children2= children1[i].getSubChildren();
								if(children2!= null&& children2.length> 0&& children2[0]!= null){
									children2[0].setRotation(degree- 90);
									children2[0].setBounds3(ox+ sr+ (x0- sr- srr)/ 2, oy+ sh+ (y0- sh- 0.5f)/ 2, srr, 0.5f);
								}
							}
							
						}
					}
					
					break;
				}  
			}
		}
	}
	

    /**
     * 此类是径向分布图布局实现类。
     */


    /**
     * Places the centre shape and the shapes around it inside this object's bounds, with a fixed
     * pattern for one to four children and a ring for more.
     */
    private static void arrangeChildren2(ShapeObject object) {
        ShapeObject[] sos = object.getSubChildren();
        // Lays out only when exactly one sub-child exists and is non-null. That one is the centre
        // shape, and its own children are the shapes placed around it.
        if (sos == null || sos.length != 1 || sos[0] == null) {
            return;
        }
        // len is the shorter side, and offsetx and offsety centre a len square; e.g. w = 200, h =
        // 100 gives len 100, offsetx 50, offsety 0.
        float x = object.getOriginX(), y = object.getOriginY(),
                w = object.getWidth(), h = object.getHeight(),
                len = (w < h ? w : h), offsetx = (w - len) / 2f, offsety = (h - len) / 2f;
        ShapeObject[] sos2 = sos[0].getChildren2();
        // With nothing around it, the centre shape fills that square.
        if (sos2 == null || sos2.length == 0) {
            sos[0].setRotation(0);
            sos[0].setBounds3(x + offsetx, y + offsety, len, len);
            return;
        }

        final int count = sos2.length; // 要布局的子图形个数
        float centreb = 0; // 中心圆horizontal边距
        float centres;
        float linkr;
        float w1;
        float h1;
        float l2;
        float linkh;
        float linkx2;

        switch (count) {
            case 1:
                // One child: child on top, centre shape at the bottom, both centres tall, capped
                // at w so they stay square.
                centres = h / 2.4f;
                if (centres > w) {
                    centres = w;
                }
                centreb = (w - centres) / 2f;
                l2 = (float) ((h - 2 * centres) * 0.53);
                linkh = (float) (centres * 0.34);
                linkr = (l2 - linkh) / 2f;
                if (sos[0] != null) {
                    sos[0].setRotation(0);
                    sos[0].setBounds3(x + centreb, y + h - centres, centres, centres);
                }
                if (sos2[0] != null) {
                    sos2[0].setRotation(0);
                    sos2[0].setBounds3(x + centreb, y, centres, centres);
                    ShapeObject[] sos3 = sos2[0].getChildren2();
                    if (sos3 != null && sos3.length > 0 && sos3[0] != null) {
                        sos3[0].setRotation(-90);
                        // The -linkr and +linkr shifts put the box's centre on the centre column
                        // and at h / 2. E.g. h = 240 gives centres 100, l2 21.2, linkh 34, linkr
                        // -6.4.
                        sos3[0].setBounds3((centres - linkh) / 2f + (centreb + x) - linkr, (h - l2) / 2f + y + linkr,
                                l2, linkh);
                    }
                }
                break;
            case 2:
                // Two children: child 0 above, the centre shape in the middle, child 1 below. l2 =
                // h - 3 * centres is the space left over, split into two gaps of l2 / 2.
                centres = h / 3.8f;
                if (centres > w) {
                    centres = w;
                }
                centreb = (w - centres) / 2f;
                l2 = h - 3 * centres;
                w1 = (float) (l2 * 0.265);
                linkh = (float) (centres * 0.34);
                // h1 + w1 / 2 = 0.25 * l2, half of each gap, so each connector's centre lands
                // midway in its gap. E.g. h = 380 gives centres 100, l2 80, w1 21.2, h1 9.4.
                h1 = (float) (l2 * 0.1175);
                linkr = (w1 - linkh) / 2f;
                if (sos[0] != null) {
                    sos[0].setRotation(0);
                    sos[0].setBounds3(x + centreb, (h - centres) / 2f + y, centres, centres);
                }
                if (sos2[0] != null) {
                    sos2[0].setRotation(0);
                    sos2[0].setBounds3(x + centreb, y, centres, centres);
                    ShapeObject[] sos3 = sos2[0].getChildren2();
                    if (sos3 != null && sos3.length > 0 && sos3[0] != null) {
                        sos3[0].setRotation(-90);
                        sos3[0].setBounds3(x + centreb + (centres - linkh) / 2f - linkr, y + centres + h1 + linkr,
                                w1, linkh);
                    }
                }
                if (sos2[1] != null) {
                    sos2[1].setRotation(0);
                    sos2[1].setBounds3(x + centreb, y + h - centres, centres, centres);
                    ShapeObject[] sos3 = sos2[1].getChildren2();
                    if (sos3 != null && sos3.length > 0 && sos3[0] != null) {
                        sos3[0].setRotation(90);
                        sos3[0].setBounds3(centreb + x + (centres - linkh) / 2f - linkr,
                                h + y - centres - h1 - w1 + linkr, w1, linkh);
                    }
                }
                break;
            case 3:
                // Three children in a triangle: one above the centre shape, two below it to the
                // left and right. The whole layout is 3.1 * centres tall and 3.4238 * centres
                // wide.
                centres = (float) (h / 3.1);
                centreb = (float) (w - centres * 3.4238) / 2f;
                float row = 0;
                // When that width exceeds w, the size is taken from the width instead, and row
                // centres the shorter layout vertically.
                if (centreb < 0) {
                    centres = (float) (w / 3.4238);
                    centreb = 0;
                    row = (float) (h - centres * 3.1) / 2f;
                }
                w1 = (float) (centres * 0.212);
                h1 = (float) (centres * 0.34);
                // Default style puts child 1 bottom right and child 2 bottom left; the other style
                // swaps them, reversing the direction around the centre.
                if (object.isDefaultStyle()) {
                    if (sos[0] != null) {
                        sos[0].setRotation(0);
                        sos[0].setBounds3(x + (w - centres) / 2f, y + row + (float) (centres * 1.4), centres, centres);
                    }
                    if (sos2[0] != null) {
                        sos2[0].setRotation(0);
                        sos2[0].setBounds3(x + (w - centres) / 2f, y + row, centres, centres);
                        ShapeObject[] sos3 = sos2[0].getChildren2();
                        if (sos3 != null && sos3.length > 0 && sos3[0] != null) {
                            sos3[0].setRotation(-90);
                            sos3[0].setBounds3(x + w / 2f - w1 / 2f, y + row + (float) (centres * 1.2) - h1 / 2f, w1, h1);
                        }
                    }
                    if (sos2[1] != null) {
                        sos2[1].setRotation(0);
                        sos2[1].setBounds3(x + centreb + (float) (centres * 2.4238), y + row + (float) (centres * 2.1),
                                centres, centres);
                        ShapeObject[] sos3 = sos2[1].getChildren2();
                        if (sos3 != null && sos3.length > 0 && sos3[0] != null) {
                            sos3[0].setRotation(45);
                            sos3[0].setBounds3(x + centreb + (float) (centres * 2.31785) - w1 / 2f,
                                    y + row + (float) (centres * 2.25) - h1 / 2f, w1, h1);
                        }
                    }
                    if (sos2[2] != null) {
                        sos2[2].setRotation(0);
                        sos2[2].setBounds3(x + centreb, y + row + (float) (centres * 2.1), centres, centres);
                        ShapeObject[] sos3 = sos2[2].getChildren2();
                        if (sos3 != null && sos3.length > 0 && sos3[0] != null) {
                            sos3[0].setRotation(135);
                            sos3[0].setBounds3(centreb + x + (float) (centres * 1.10595) - w1 / 2f,
                                    row + y + (float) (centres * 2.25) - h1 / 2f, w1, h1);
                        }
                    }
                } else {
                    if (sos[0] != null) {
                        sos[0].setRotation(0);
                        sos[0].setBounds3(x + (w - centres) / 2f, y + row + (float) (centres * 1.4), centres, centres);
                    }
                    if (sos2[0] != null) {
                        sos2[0].setRotation(0);
                        sos2[0].setBounds3(x + (w - centres) / 2f, y + row, centres, centres);
                        ShapeObject[] sos3 = sos2[0].getChildren2();
                        if (sos3 != null && sos3.length > 0 && sos3[0] != null) {
                            sos3[0].setRotation(-90);
                            sos3[0].setBounds3(x + w / 2f - w1 / 2f, y + row + (float) (centres * 1.2) - h1 / 2f, w1, h1);
                        }
                    }
                    if (sos2[1] != null) {
                        sos2[1].setRotation(0);
                        sos2[1].setBounds3(x + centreb, y + row + (float) (centres * 2.1), centres, centres);
                        ShapeObject[] sos3 = sos2[1].getChildren2();
                        if (sos3 != null && sos3.length > 0 && sos3[0] != null) {
                            sos3[0].setRotation(135);
                            sos3[0].setBounds3(centreb + x + (float) (centres * 1.10595) - w1 / 2f,
                                    row + y + (float) (centres * 2.25) - h1 / 2f, w1, h1);
                        }
                    }
                    if (sos2[2] != null) {
                        sos2[2].setRotation(0);
                        sos2[2].setBounds3(x + centreb + (float) (centres * 2.4238), y + row + (float) (centres * 2.1),
                                centres, centres);
                        ShapeObject[] sos3 = sos2[2].getChildren2();
                        if (sos3 != null && sos3.length > 0 && sos3[0] != null) {
                            sos3[0].setRotation(45);
                            sos3[0].setBounds3(x + centreb + (float) (centres * 2.31785) - w1 / 2f,
                                    row + y + (float) (centres * 2.25) - h1 / 2f, w1, h1);
                        }
                    }
                }
                break;
            case 4:
                // Four children in a cross inside the len square. The span 2 * d + centres = 3.8 *
                // centres = len, so it fills the square exactly, and l = 1.9 * centres is its
                // middle line.
                centres = (float) (len / 3.8);
                float d = (float) (centres * 1.4);
                w1 = (float) (centres * 0.212);
                h1 = (float) (centres * 0.34);
                float l = (float) (centres * 1.9);
                // linkx2 = (0.4 * centres - w1) / 2, which centres the side connectors in the 0.4
                // * centres gaps. The vertical ones at 1.2 and 2.6 * centres are likewise the
                // midpoints of the gaps above and below the centre shape.
                linkx2 = (float) (centres * 0.094);
                // Default style orders the children top, right, bottom, left; the other style
                // orders them top, left, bottom, right.
                if (object.isDefaultStyle()) {
                    if (sos[0] != null) {
                        sos[0].setRotation(0);
                        sos[0].setBounds3(x + offsetx + d, y + offsety + d, centres, centres);
                    }
                    if (sos2[0] != null) {
                        sos2[0].setRotation(0);
                        sos2[0].setBounds3(x + offsetx + d, y + offsety, centres, centres);
                        ShapeObject[] sos3 = sos2[0].getChildren2();
                        if (sos3 != null && sos3.length > 0 && sos3[0] != null) {
                            sos3[0].setRotation(-90);
                            sos3[0].setBounds3(x + offsetx + l - w1 / 2f, y + offsety + 1.2f * centres - h1 / 2f, w1,
                                    h1);
                        }
                    }
                    if (sos2[1] != null) {
                        sos2[1].setRotation(0);
                        sos2[1].setBounds3(x + offsetx + 2f * d, y + offsety + d, centres, centres);
                        ShapeObject[] sos3 = sos2[1].getChildren2();
                        if (sos3 != null && sos3.length > 0 && sos3[0] != null) {
                            sos3[0].setRotation(0);
                            sos3[0].setBounds3(x + offsetx + d + centres + linkx2, y + offsety + d + (centres - h1) / 2,
                                    w1, h1);
                        }
                    }
                    if (sos2[2] != null) {
                        sos2[2].setRotation(0);
                        sos2[2].setBounds3(x + offsetx + d, y + offsety + 2f * d, centres, centres);
                        ShapeObject[] sos3 = sos2[2].getChildren2();
                        if (sos3 != null && sos3.length > 0 && sos3[0] != null) {
                            sos3[0].setRotation(90);
                            sos3[0].setBounds3(x + offsetx + l - w1 / 2f, y + offsety + 2.6f * centres - h1 / 2f, w1,
                                    h1);
                        }
                    }
                    if (sos2[3] != null) {
                        sos2[3].setRotation(0);
                        sos2[3].setBounds3(x + offsetx, y + offsety + d, centres, centres);
                        ShapeObject[] sos3 = sos2[3].getChildren2();
                        if (sos3 != null && sos3.length > 0 && sos3[0] != null) {
                            sos3[0].setRotation(180);
                            sos3[0].setBounds3(x + offsetx + centres + linkx2, y + offsety + d + (centres - h1) / 2, w1,
                                    h1);
                        }
                    }
                } else {
                    if (sos[0] != null) {
                        sos[0].setRotation(0);
                        sos[0].setBounds3(x + offsetx + d, y + offsety + d, centres, centres);
                    }
                    if (sos2[0] != null) {
                        sos2[0].setRotation(0);
                        sos2[0].setBounds3(x + offsetx + d, y + offsety, centres, centres);
                        ShapeObject[] sos3 = sos2[0].getChildren2();
                        if (sos3 != null && sos3.length > 0 && sos3[0] != null) {
                            sos3[0].setRotation(-90);
                            sos3[0].setBounds3(x + offsetx + l - w1 / 2f, y + offsety + 1.2f * centres - h1 / 2f, w1,
                                    h1);
                        }
                    }
                    if (sos2[1] != null) {
                        sos2[1].setRotation(0);
                        sos2[1].setBounds3(x + offsetx, y + offsety + d, centres, centres);
                        ShapeObject[] sos3 = sos2[1].getChildren2();
                        if (sos3 != null && sos3.length > 0 && sos3[0] != null) {
                            sos3[0].setRotation(180);
                            sos3[0].setBounds3(x + offsetx + centres + linkx2, y + offsety + d + (centres - h1) / 2,
                                    w1, h1);
                        }
                    }
                    if (sos2[2] != null) {
                        sos2[2].setRotation(0);
                        sos2[2].setBounds3(x + offsetx + d, y + offsety + 2f * d, centres, centres);
                        ShapeObject[] sos3 = sos2[2].getChildren2();
                        if (sos3 != null && sos3.length > 0 && sos3[0] != null) {
                            sos3[0].setRotation(90);
                            sos3[0].setBounds3(x + offsetx + l - w1 / 2f, y + offsety + 2.6f * centres - h1 / 2f, w1,
                                    h1);
                        }
                    }
                    if (sos2[3] != null) {
                        sos2[3].setRotation(0);
                        sos2[3].setBounds3(x + offsetx + 2f * d, y + offsety + d, centres, centres);
                        ShapeObject[] sos3 = sos2[3].getChildren2();
                        if (sos3 != null && sos3.length > 0 && sos3[0] != null) {
                            sos3[0].setRotation(0);
                            sos3[0].setBounds3(x + offsetx + d + centres + linkx2, y + offsety + d + (centres - h1) / 2,
                                    w1, h1);
                        }
                    }
                }
                break;

            default:
                float scale = 1.3f;
                // A larger scale gives a larger ring radius and smaller children.
                if (count == 5) {
                    scale = 1.8f;
                } else if (count == 6) {
                    scale = 1.5f;
                } else if (count == 7) {
                    scale = 1.4f;
                }
                // Vertical span factor. With an even count a child sits straight below the centre,
                // so the ring spans 2 * outterr (retract 2). With an odd count the lowest children
                // sit at 180 - 180 / count degrees, giving 1 + cos(pi / count).
                float retract = 1 + (float) Math.cos((Math.PI / count) * (count % 2));
                // Integer division: 360 / count truncates, e.g. 51 for 7. bigB always comes out as
                // 360 / count - 90, because count / 4 + count % 4 is positive for every count
                // reaching here. The smaller of the two is used, in degrees, in the width test.
                float bigA = 90 - 360 / count * (count / 4);
                float bigB = 360 / count * ((count / 4 + count % 4) > 0 ? 1 : 0) - 90;
                float limitA = bigA < bigB ? bigA : bigB;
                // 逐步缩小可用高度, 直到整个环形在宽度内放得下
                float limitC = h;
                float outterr;
                float innerr;
                // Shrinks the used height by 1% per pass until the ring's horizontal extent fits
                // in w. The loop ends only once that test passes.
                while (true) {
                    // Solves innerr + outterr * retract = limitC, where outterr is the distance
                    // from the centre to each child's centre and innerr is the child size. For 6
                    // children (scale 1.5, retract 2), outterr is about 0.371 * limitC and innerr
                    // about 0.259 * limitC.
                    outterr = count * scale * limitC / (float) (2 * Math.PI + count * scale * retract);
                    innerr = limitC - outterr * retract;
                    if (2f * (innerr / 2f + outterr) * (float) Math.cos(limitA * Math.PI / 180.0) <= w) {
                        break;
                    }
                    limitC = (float) (limitC * 0.99);
                }
                // radiu is the horizontal middle of the area, not a radius; every child x is
                // measured from it.
                float radiu = w / 2f;
                // Centres the shrunk ring band vertically. The top child always sits at angle 0,
                // so its centre is innerr / 2 below the band top, and the centre shape is outterr
                // further down.
                float centrey = (h - limitC) / 2f + outterr + innerr / 2f;
                double percentK = 1.0;
                if (count > 14) {
                    percentK = 0.5;
                } else if (count > 12) {
                    percentK = 0.6;
                } else if (count > 10) {
                    percentK = 0.7;
                } else if (count > 8) {
                    percentK = 0.8;
                } else if (count > 6) {
                    percentK = 0.9;
                }

                // The centre shape is innerr / percentK across, so it grows relative to the
                // children as count rises; 9 or 10 children make it 1.25 times the child size.
                float outterr2 = (float) (innerr / percentK);

                // Connector length is 53% of the free gap along the radius between the centre
                // shape's edge and a child's edge.
                float centreW = (float) ((outterr - outterr2 / 2 - innerr / 2) * 0.53);
                float centreH = (float) (outterr2 * 0.34);
                if (sos[0] != null) {
                    sos[0].setRotation(0);
                    sos[0].setBounds3(x + radiu - outterr2 / 2f, y + centrey - outterr2 / 2f, outterr2, outterr2);
                }
                float angle;
                double angler;
                float angle2;
                float child1x;
                float child1y;
                int dir;
                if (object.isDefaultStyle()) { // 顺时针排列
                    for (int i = 0; i < count; i++) {
                        if (sos2[i] != null) {
                            // Integer arithmetic truncates angles to whole degrees, e.g. 51 for i
                            // = 1 of 7. Angles run clockwise from straight up, since screen y
                            // grows downward.
                            angle = i * 360 / count;
                            dir = 270;
                            angle2 = angle;
                            // Folds the angle into an offset from the horizontal axis (angle2) and
                            // a quadrant (dir): 0 gives the top, 90 the right, 180 the bottom. dir
                            // 270 stands for the top-right quadrant.
                            if (angle2 > 270) {
                                angle2 -= 270;
                                dir = 1;
                            } else if (angle2 > 180) {
                                angle2 = 270 - angle2;
                                dir = 2;
                            } else if (angle2 > 90) {
                                angle2 -= 90;
                                dir = 3;
                            } else {
                                angle2 = 90 - angle2;
                            }
                            angler = angle2 * Math.PI / 180.0;
                            child1x = 0;
                            child1y = 0;
                            switch (dir) {
                                case 1:
                                    child1x = radiu - (float) Math.cos(angler) * outterr;
                                    child1y = centrey - (float) Math.sin(angler) * outterr;
                                    break;
                                case 2:
                                    child1x = radiu - (float) Math.cos(angler) * outterr;
                                    child1y = centrey + (float) Math.sin(angler) * outterr;
                                    break;
                                case 3:
                                    child1x = radiu + (float) Math.cos(angler) * outterr;
                                    child1y = centrey + (float) Math.sin(angler) * outterr;
                                    break;
                                default:
                                    child1x = radiu + (float) Math.cos(angler) * outterr;
                                    child1y = centrey - (float) Math.sin(angler) * outterr;
                                    break;
                            }
                            sos2[i].setRotation(0);
                            sos2[i].setBounds3(x + child1x - innerr / 2f, y + child1y - innerr / 2f, innerr,
                                    innerr);
                            ShapeObject[] sos3 = sos2[i].getChildren2();
                            if (sos3 != null && sos3.length > 0 && sos3[0] != null) {
                                // The box is centred halfway between the centre shape and the
                                // child, turned so its long side runs along the radius.
                                sos3[0].setRotation(-90 + angle);
                                sos3[0].setBounds3(
                                        (child1x - radiu - centreW) / 2f + (x + radiu),
                                        (child1y - centrey - centreH) / 2f + (y + centrey), centreW,
                                        centreH);
                            }
                        }
                    }
                } else { // 逆时针排列
                    for (int i = 0; i < count; i++) {
                        if (sos2[i] != null) {
                            // Mirrors the clockwise angles. i = 0 gives 360, which folds to the
                            // top like 0, and the connector turn of 270 matches -90.
                            angle = 360 - i * 360 / count;
                            int dir2 = 270;
                            angle2 = angle;
                            if (angle2 > 270) {
                                angle2 -= 270;
                                dir2 = 1;
                            } else if (angle2 > 180) {
                                angle2 = 270 - angle2;
                                dir2 = 2;
                            } else if (angle2 > 90) {
                                angle2 -= 90;
                                dir2 = 3;
                            } else {
                                angle2 = 90 - angle2;
                            }
                            angler = angle2 * Math.PI / 180.0;
                            child1x = 0;
                            child1y = 0;
                            switch (dir2) {
                                case 1:
                                    child1x = radiu - (float) Math.cos(angler) * outterr;
                                    child1y = centrey - (float) Math.sin(angler) * outterr;
                                    break;
                                case 2:
                                    child1x = radiu - (float) Math.cos(angler) * outterr;
                                    child1y = centrey + (float) Math.sin(angler) * outterr;
                                    break;
                                case 3:
                                    child1x = radiu + (float) Math.cos(angler) * outterr;
                                    child1y = centrey + (float) Math.sin(angler) * outterr;
                                    break;
                                default:
                                    child1x = radiu + (float) Math.cos(angler) * outterr;
                                    child1y = centrey - (float) Math.sin(angler) * outterr;
                                    break;
                            }
                            sos2[i].setRotation(0);
                            sos2[i].setBounds3(x + child1x - innerr / 2f, y + child1y - innerr / 2f, innerr,
                                    innerr);
                            ShapeObject[] sos3 = sos2[i].getChildren2();
                            if (sos3 != null && sos3.length > 0 && sos3[0] != null) {
                                sos3[0].setRotation(-90 + angle);
                                sos3[0].setBounds3(
                                        (child1x - radiu - centreW) / 2f + (x + radiu),
                                        (child1y - centrey - centreH) / 2f + (y + centrey), centreW,
                                        centreH);
                            }
                        }
                    }
                }
                return;
        }
    }


	private static void layoutSpread(ShapeObject so)
	{
		ShapeObject[] childs = so.getSubChildren();
		if (childs != null && childs.length == 1 && childs[0] != null)
		{
			float x = so.getOriginX();
			float y = so.getOriginY();
			float w = so.getWidth();
			float h = so.getHeight();

			// side is the smaller of w and h. dx and dy centre a side × side square.
			float side = w;
			if (side >= h) {
				side = h;
			}
			float dx = (w - side) / 2;
			float dy = (h - side) / 2;

			ShapeObject[] children = childs[0].getChildren2();
			// With no children, the single sub child becomes a centred circle of size side.
			if (children == null || children.length == 0) {
				// 空内容画一个圆
				childs[0].setRotation(0);
				childs[0].setBounds3(x + dx, y + dy, side, side);
				return;
			}
			int count = children.length;
			if (count == 1)
			{
				if(so.isDefaultStyle()){
					// The big circle is 2·wb and the small one wb, starting 1.8·wb to the right,
					// so the pair is 2.8·wb wide and 2·wb tall. When that is too wide, wb comes
					// from the width instead. For h 140, wb is 50 and needs width 140.
					float wb = (float) (h / 2.8);
					float xc = (float) (w - wb * 2.8) / 2;
					float yc = (float) (h - wb * 2)/ 2;
					if (xc < 0) {
						xc = 0;
						wb = (float) (w / 2.8);
						yc = (float) (h - wb * 2)/ 2;
					}
					float side2 = wb * 2;
					// 大圆
					if (childs[0] != null) {
						childs[0].setRotation(0);
						childs[0].setBounds3(x + xc, y + yc, side2, side2);
					}
					// 小圆
					if (children[0] != null) {
						children[0].setRotation(0);
						children[0].setBounds3(x + xc + (float)(wb * 1.8), y + yc
								+ (side2 - wb) / 2 , wb, wb);
					}
				} else {
					float wb = (float) (h / 2.8);
					float xc = 0;
					float yc = (float) (w - wb * 2.8) / 2;
					if (yc < 0) {
						wb = (float) (w / 2.8);
						xc = (float) (h - wb * 2.8) / 2;
					}
					float side3 = wb * 2;
					float xc1 = (w - side3) / 2;
					// 大圆
					if (childs[0] != null) {
						// Vertical stack: the small circle is on top and the big one 0.8·wb lower,
						// overlapping it by 0.2·wb, for a total height of 2.8·wb.
						childs[0].setRotation(0);
						childs[0].setBounds3(x + xc1, y + xc + (float)(wb * 0.8), side3, side3);
					}
					// 小圆
					if (children[0] != null) {
						children[0].setRotation(0);
						children[0].setBounds3(x + xc1 + (side3 - wb) / 2, y + xc, wb, wb);
					}
				}
			} else if (count == 2) {
				// A small circle on top, the big one at 0.8·wb and the second small one at 2.6·wb
				// make a column 3.6·wb tall.
				float wb = (float) (h / 3.6);
				float xc = 0;
				float yc = (float) (w - wb * 3.6) / 2;
				if (yc < 0) {
					wb = (float) (w / 3.6);
					xc = (float) (h - wb * 3.6) / 2;
				}
				float side2 = wb * 2;
				float dx1 = (w - side2) / 2;
				// 大圆
				if (childs[0] != null) {
					childs[0].setRotation(0);
					childs[0].setBounds3(x + dx1, y + xc + (float)(wb * 0.8), side2, side2);
				}

				// 小圆
				if (children[0] != null) {
					children[0].setRotation(0);
					children[0].setBounds3(x + dx1 + (side2 - wb) / 2, y + xc, wb, wb);
				}
				// 小圆
				if (children[1] != null) {
					children[1].setRotation(0);
					children[1].setBounds3(x + dx1 + (side2 - wb) / 2, y + xc + (float)(wb * 2.6), wb, wb);
				}
			} else if (count == 3) {
				// The small circles span 3.253724·wb across and 2.951781·wb down, with the lower
				// two 1.951781·wb below the top one.
				float wb = (float) (h / 3.253724);
				float xc = (float) (w - wb * 3.253724) / 2;
				if (xc < 0) {
					xc = 0;
					wb = (float) (w / 3.253724);
				}
				float yc = (float) (h - wb * 2.951781) / 2;
				float side2 = wb * 2;
				float dx2 = (w - wb) / 2;
				float dy1 = (float) (wb * 1.951781);
				if(so.isDefaultStyle()){
					// 大圆
					if (childs[0] != null) {
						childs[0].setRotation(0);
						childs[0].setBounds3((w - side2) / 2 + x, yc + y + (float)(wb * 0.8), side2,
								side2);
					}
					// 小圆
					if (children[0] != null) {
						children[0].setRotation(0);
						children[0].setBounds3(dx2 + x, yc + y, wb, wb);
					}
					// 小圆
					if (children[1] != null) {
						children[1].setRotation(0);
						children[1].setBounds3(xc + x + (float)(wb * 2.253724), yc + y + dy1, wb, wb);
					}
					// 小圆
					if (children[2] != null) {
						children[2].setRotation(0);
						children[2].setBounds3(xc + x, yc + y + dy1, wb, wb);
					}
				} else {
					// 大圆
					if (childs[0] != null) {
						childs[0].setRotation(0);
						childs[0].setBounds3((w - side2) / 2 + x, yc + y + (float)(wb * 0.8), side2,
								side2);
					}
					// 小圆
					if (children[0] != null) {
						children[0].setRotation(0);
						children[0].setBounds3(dx2 + x, yc + y, wb, wb);
					}
					// 小圆
					if (children[1] != null) {
						children[1].setRotation(0);
						// The lower left and right circles are swapped against the default style.
						children[1].setBounds3(x + xc, y + yc + dy1, wb, wb);
					}
					// 小圆
					if (children[2] != null) {
						children[2].setRotation(0);
						children[2].setBounds3(xc + x + (float)(wb * 2.253724), yc + y + dy1, wb, wb);
					}
				}
			} else if (count == 4) {
				// Four circles at steps of 1.3·wb span 3.6·wb. The big circle, offset by 0.8·wb,
				// is centred at 1.8·wb.
				float wb = (float) (side / 3.6);
				float side2 = wb * 2;
				float dx2 = (float) (wb * 1.3);
				float dy1 = (float) (wb * 0.8);

				if(so.isDefaultStyle()){

					if (childs[0] != null) {
						childs[0].setRotation(0);
						childs[0].setBounds3(x + dx + dy1, y + dy + dy1, side2, side2);
					}
					if (children[0] != null) {
						children[0].setRotation(0);
						children[0].setBounds3(x + dx + dx2, y + dy, wb, wb);
					}
					if (children[1] != null) {
						children[1].setRotation(0);
						children[1].setBounds3(x + dx + 2 * dx2, y + dy + dx2, wb, wb);
					}
					if (children[2] != null) {
						children[2].setRotation(0);
						children[2].setBounds3(x + dx + dx2, y + dy + 2 * dx2, wb, wb);
					}

					if (children[3] != null) {
						children[3].setRotation(0);
						children[3].setBounds3(dx + x, y + dy + dx2, wb, wb);
					}
				} else {

					if (childs[0] != null) {
						childs[0].setRotation(0);
						childs[0].setBounds3(x + dx + dy1, y + dy + dy1, side2, side2);
					}
					if (children[0] != null) {
						children[0].setRotation(0);
						children[0].setBounds3(x + dx + dx2, y + dy, wb, wb);
					}
					// children 1 and 3 trade left and right against the default, reversing the
					// direction.
					if (children[1] != null) {
						children[1].setRotation(0);
						children[1].setBounds3(x + dx, y + dy + dx2, wb, wb);
					}
					if (children[2] != null) {
						children[2].setRotation(0);
						children[2].setBounds3(x + dx + dx2, y + dy + 2 * dx2, wb, wb);
					}

					if (children[3] != null) {
						children[3].setRotation(0);
						children[3].setBounds3(dx + x + 2 * dx2, y + dy + dx2, wb, wb);
					}
				}
			} else {
				// Counts above 9 keep 0.8.
				float scale = 0.8f;
				// 调整子元素的缩放比例
				// 5:1.6,	6:1.4,	7:1.2,	8:1.0,	9:0.9
				if (count == 5) {
					scale = 1.6f;
				}

				if (count == 6) {
					scale = 1.4f;
				}

				if (count == 7) {
					scale = 1.2f;
				}

				if (count == 8) {
					scale = 1.0f;
				}

				if (count == 9) {
					scale = 0.9f;
				}

				// p is 2 for even counts, where one child sits straight below the centre, and 1 +
				// cos(π/count) for odd counts, where the lowest pair sits higher. ringRadius·p + yr is
				// then the ring's full height.
				float p = 1 + (float) Math.cos(Math.PI / count * (count % 2 == 0 ? 0 : 1));
				float f = 90 - 360 / count * (count / 4);
				float ringRadius = 0;
				double f3 = ((float) count / 4 + (float) count % 4);
				int o = 360 / count;
				float f5 = (f3 > 0 ? 1 : 0) * o - 90;

				if (!(f < f)) {
					f = f5;
				}
				// For count 5 this is 72 − 90 = −18 degrees, so the test width is 2·(ringRadius +
				// yr/2)·cos(−18°).
				double testAngle = (Math.PI * f / 180);

				// 逐步缩小高度直到整体宽度放得下
				float ff = h;
				do {
					// Chosen so that 2π·ringRadius equals count·scale·yr, meaning the ring's circumference
					// holds count child circles of size yr, stretched by scale, and ringRadius·p + yr
					// equals ff. For count 8, scale 1 and p 2, ringRadius ≈ 0.359·ff and yr ≈ 0.282·ff.
					ringRadius = count * scale * ff / (float) (2 * Math.PI + count * scale * p);
					float yr = ff - ringRadius * p;
					// Each pass shrinks the height by 1% until the ring's horizontal extent fits
					// the width. Only the pass that fits places shapes and leaves the loop.
					if (2 * (yr / 2 + ringRadius) * (float) Math.cos(testAngle) <= w) {
						float x1 = w / 2;
						// Puts the top edge of the topmost child at (h − ff)/2, which centres the
						// ring block of height ff.
						float y1 = (h - ff) / 2 + ringRadius + yr / 2;
						float side2 = yr * 2;

						// 中间圆
						if (childs[0] != null) {
							childs[0].setRotation(0);
							childs[0].setBounds3(x + x1 - side2 / 2, y + y1 - side2 / 2, side2,
									side2);
						}
						if(so.isDefaultStyle()){
							for (int i = 0; i < count; i++) {
								if (children[i] != null) {
									// Angles are whole degrees because of integer division and run
									// clockwise from the top. For count 7 they are 0, 51, 102, and
									// so on.
									float v = i * 360 / count;
									float xp = 0, yp = 0;
									// Each quadrant turns v into an angle from the nearest axis. v
									// 0 lands at the top and v 90 at the right.
									if (v > 270) {
										double o2 = (v - 270) * Math.PI / 180;
										xp = x1 - (float) Math.cos(o2) * ringRadius;
										yp = y1 - (float) Math.sin(o2) * ringRadius;
									} else if (v > 180) {
										double o2 = (270 - v) * Math.PI / 180;
										xp = x1 - (float) Math.cos(o2) * ringRadius;
										yp = y1 + (float) Math.sin(o2) * ringRadius;
									} else if (v > 90) {
										double o2 = (v - 90) * Math.PI / 180;
										xp = x1 + (float) Math.cos(o2) * ringRadius;
										yp = y1 + (float) Math.sin(o2) * ringRadius;
									} else {
										double o2 = (90 - v) * Math.PI / 180;
										xp = x1 + (float) Math.cos(o2) * ringRadius;
										yp = y1 - (float) Math.sin(o2) * ringRadius;
									}
									children[i].setRotation(0);
									children[i].setBounds3(xp + x - yr / 2, yp + y - yr / 2, yr, yr);
								}
							}
						} else {
							for (int i = 0; i < count; i++) {
								if (children[i] != null) {
									// The same angles measured the other way, so children run
									// counterclockwise from the top.
									float v = 360 - i * 360 / count;
									float xp = 0, yp = 0;
									if (v > 270) {
										double o2 = (v - 270) * Math.PI / 180;
										xp = x1 - (float) Math.cos(o2) * ringRadius;
										yp = y1 - (float) Math.sin(o2) * ringRadius;
									} else if (v > 180) {
										double o2 = (270 - v) * Math.PI / 180;
										xp = x1 - (float) Math.cos(o2) * ringRadius;
										yp = y1 + (float) Math.sin(o2) * ringRadius;
									} else if (v > 90) {
										double o2 = (v - 90) * Math.PI / 180;
										xp = x1 + (float) Math.cos(o2) * ringRadius;
										yp = y1 + (float) Math.sin(o2) * ringRadius;
									} else {
										double o2 = (90 - v) * Math.PI / 180;
										xp = x1 + (float) Math.cos(o2) * ringRadius;
										yp = y1 - (float) Math.sin(o2) * ringRadius;
									}
									children[i].setRotation(0);
									children[i].setBounds3(xp + x - yr / 2, yp + y - yr / 2, yr, yr);
								}
							}
						}
						break;
					} else {
						ff *= 0.99;
						continue;
					}
				} while (true);
			}
		}
	}

	private static void layoutGrid(ShapeObject so)
	{
		ShapeObject[] children = so.getSubChildren();
		
		if (children == null || children.length == 0){
			return;
		}

		int count = children.length;
		float x = so.getOriginX();
		float y = so.getOriginY();
		float w = so.getWidth();
		float h = so.getHeight();

		Point p = new Point();
		float f = computeScale(w, h, count, 1.176471f, 0.15f, 0.1f, p);
		float h1 = (float) (f * 1.176471);
		float cw = (float) (f * 1.15);
		float r = (float) (f * 0.15);
		float b = (float) (f * 0.1);
		float bf = f - b;
		int column = p.x;
		int row = p.y;
		float ch = h1 + b;
		// column·cw includes one trailing gap r, and adding r back centres the cells alone. b
		// plays the same role in dy.
		float dx = (w - column * cw + r) / 2;
		float dy = (h - row * ch + b) / 2;
		float bf1 = (float) (h1 * 0.65);
		float sh = (float) (h1 * 0.27);
		// The first 0.3704 of sh holds the child's own text and the rest holds its sub child.
		// Without a sub child, the child takes all of sh.
		float sh1 = (float) (sh * 0.3704);
		float hb = b / 2;
		// The frame height splits into 0.65 image, 0.27 text and two paddings of 0.04.
		float pad = (h1 - bf1 - sh) / 2;

		//根据不同的绘制样式，计算父元素和子元素的宽高
		if(so.isDefaultStyle()){
			int m = 0;
			int l = 0;
			for (int z = 0; z < count; z++) {
				if (z != 0 && z % column == 0) {
					l = 0;
					m += 1;
					// A short last row is centred on its own. Count 5 in 3 columns gives a second
					// row of 2 cells with a new dx.
					if (z + column > count) {
						int pm = count - z;
						dx = (w - pm * cw + r) / 2;
					}
				}
				if (children[z] != null) {
					ShapeObject[] shapes = children[z].getChildren2();

					// 背景框
					if (shapes != null && shapes.length > 0 && shapes[0] != null) {
						shapes[0].setRotation(0);
						shapes[0].setBounds3(x + dx + l * cw, y + dy + m * ch, f, h1);
					}

					if (shapes != null && shapes.length > 1 && shapes[1] != null) {
						shapes[1].setRotation(0);
						shapes[1].setBounds3(x + dx + l * cw + hb, y + dy + m * ch + pad, bf, bf1);
					}

					children[z].setRotation(0);
					ShapeObject[] ss22 = children[z].getSubChildren();
					if (ss22 != null && ss22.length > 0 && ss22[0] != null) {
						ss22[0].setRotation(0);

						children[z].setBounds3(x + dx + hb + l * cw, y + dy + pad
								+ m * ch + bf1, bf, sh1);
						ss22[0].setBounds3(x + dx + hb + l * cw, y + dy + pad + m * ch
								+ bf1 + sh1, bf, sh - sh1);
					} else {
						children[z].setBounds3(x + dx + hb + l * cw, y + dy + pad
								+ m * ch + bf1, bf, sh);
					}
				}
				l++;
			}
		} else {
			// 根据方向调整子元素的位置
			int m = 0;
			int l = 0;
			// This is the left edge of the rightmost cell. Columns run right to left here,
			// mirroring the default order.
			float rf = w - dx - f;
			for (int z = 0; z < count; z++) {
				if (z != 0 && z % column == 0) {
					l = 0;
					m += 1;
					if (z + column > count) {
						int pm = count - z;
						dx = (w - pm * cw + r) / 2;
						rf = w - dx - f;
					}
				}
				if (children[z] != null) {
					ShapeObject[] shapes = children[z].getChildren2();
					if (shapes != null && shapes.length > 0 && shapes[0] != null) {
						shapes[0].setRotation(0);
						shapes[0].setBounds3(x + rf - l * cw, y + dy + m * ch, f, h1);
					}

					if (shapes != null && shapes.length > 1 && shapes[1] != null) {
						shapes[1].setRotation(0);
						shapes[1].setBounds3(x + rf + hb - l * cw, y + dy + pad + m * ch, bf, bf1);
					}

					children[z].setRotation(0);
					ShapeObject[] ss22 = children[z].getSubChildren();
					if (ss22 != null && ss22.length > 0 && ss22[0] != null) {
						ss22[0].setRotation(0);

						children[z].setBounds3(x + rf + hb - l * cw, y + dy + pad
								+ m * ch + bf1, bf, sh1);
						ss22[0].setBounds3(x + rf + hb - l * cw, y + dy + pad + m * ch
								+ bf1 + sh1, bf, sh - sh1);
					} else {
						children[z].setBounds3(x + rf + hb - l * cw, y + dy + pad
								+ m * ch + bf1, bf, sh);
					}
				}
				l++;
			}
		}
	}

	private static void layoutCompact(ShapeObject so)
	{
		ShapeObject[] children = so.getSubChildren();
		
		if (children == null || children.length == 0){
			return;
		}

		int count = children.length;
		float x = so.getOriginX();
		float y = so.getOriginY();
		float w = so.getWidth();
		float h = so.getHeight();

		Point p = new Point();
		float f = computeScale(w, h, count, 0.763359f, 0.1145f, 0.1f, p);
		float h1 = (float) (f * 0.763359);
		float cw = (float) (f * 1.1145);
		float r = (float) (f * 0.1145);
		float b = (float) (f * 0.1);
		int column = p.x;
		int row = p.y;
		float ch = h1 + b;

		//根据不同的绘制样式，计算父元素和子元素的宽高
		float dx = (w - column * cw + r) / 2;
		float dy = (h - row * ch + b) / 2;
		float bf = (float) (f * 0.94);
		float bf1 = (float) (h1 * 0.91);
		float rf = (float) (f * 0.81);
		float th = (float) (h1 * 0.255);
		// Text starts 0.19·f in and spans 0.81·f, so it reaches the cell's right edge. The
		// mirrored branch puts it at the left edge instead.
		float tx = (float) (f * 0.19);
		float ty = (float) (h1 * 0.745);
		if(so.isDefaultStyle()){
			int m = 0;
			int l = 0;
			for (int z = 0; z < count; z++) {
				if (z != 0 && z % column == 0) {
					l = 0;
					m += 1;
					if (z + column > count) {
						int pm = count - z;
						dx = (w - pm * cw + r) / 2;
					}
				}
				if (children[z] != null) {
					ShapeObject[] shapes = children[z].getChildren2();

					// 背景框
					if (shapes != null && shapes.length > 0 && shapes[0] != null) {
						shapes[0].setRotation(0);
						shapes[0].setBounds3(x + dx + l * cw, y + dy + m * ch, bf, bf1);
					}

					children[z].setRotation(0);
					children[z].setBounds3(x + dx + tx + l * cw, y + dy + ty + m * ch, rf, th);
				}
				l++;
			}
		} else {
			// The frame is 0.94·f wide. Shifting it by the leftover 0.06·f keeps it flush with the
			// cell's right edge.
			float off = f - bf;

			int m = 0;
			int l = 0;
			float wf = w - dx - f;
			for (int z = 0; z < count; z++) {
				if (z != 0 && z % column == 0) {
					l = 0;
					m += 1;
					if (z + column > count) {
						int pm = count - z;
						dx = (w - pm * cw + r) / 2;
						wf = w - dx - f;
					}
				}
				if (children[z] != null) {
					ShapeObject[] shapes = children[z].getChildren2();

					// 背景框
					if (shapes != null && shapes.length > 0 && shapes[0] != null) {
						shapes[0].setRotation(0);
						shapes[0].setBounds3(x + wf + off - l * cw, y + dy + m * ch, bf, bf1);
					}

					children[z].setRotation(0);
					children[z].setBounds3(x + wf - l * cw, y + dy + ty + m * ch, rf, th);
				}
				l++;
			}
		}
	}

	// 逐步缩小单元尺寸，直到所有单元都能排下；行列数写入 p
	private static float computeScale(float width, float height, int count, float ccwh, float gapW, float gapH, float margin, Point p)
	{
		// Starts from the side that would fill the area exactly with count cells of aspect ccwh,
		// then shrinks by 1% until rows × columns ≥ count. For 400×300, count 4 and ccwh 1.176471,
		// the start is ≈ 159.7, which gives 2 columns × 1 row, so it shrinks.
		float cellSide = (float) Math.sqrt(width * height / (count * ccwh));
		int column;

		while (true) {
			float dd = cellSide * gapW;
			float bb = cellSide * gapH;
			float gg = cellSide * margin;
			column = (int) ((width + dd - 2 * gg) / (dd + cellSide));

			// Stops once the side is below 10 even if the cells still do not fit, so the grid may
			// overflow the area.
			if ((int) ((height + bb - gg * 2) / (bb + cellSide * ccwh)) * column >= count || cellSide < 10f)
				break;

			cellSide *= 0.99;
		}

		if (column > count){
			column = count;
		}
		if (column < 1){
			column = 1;
		}

		p.x = column;
		try {
			// Rounds up, so count 7 in 3 columns gives 3 rows. column is at least 1 here, so the
			// division does not throw.
			p.y = count / column + (count % column > 0 ? 1 : 0);
		} catch (Exception e) {
		}
		return cellSide;
	}

	private static float computeScale(float width, float height, int count, float ccwh, float gapW, float gapH, Point p)
	{
		return computeScale(width, height, count, ccwh, gapW, gapH, 0, p);
	}

    /**
     * This is a class used to apply the layout styles of grouped shapes.
     */

    
    /**
     * connect the connector shape to the start shape and the end shape.
     * @param connector the connector shape.
     * @param start the start shape.
     * @param startSite the connection site on the start shape.
     * @param end the end shape.
     * @param endSite the connection site on the end shape.
     */
    private static void connectShapes(ShapeObject connector, ShapeObject start, int startSite,
                                      ShapeObject end, int endSite) {
    	// Does nothing when any shape is null or when the connector's geometry is not an
    	// ElbowConnector.
    	if (connector != null && start != null && end != null) {
    		BaseShape geometry = connector.getGeometry();
    		if (geometry instanceof ElbowConnector) {
    			ElbowConnector elbow = (ElbowConnector) geometry;
    			elbow.setStartHandle(connector, start, false);
    			elbow.setStartPointIndex(startSite);
    			elbow.setEndHandle(connector, end, false);
    			elbow.setEndPointIndex(endSite);
    			// Called last so the path is rebuilt from the ends and sites just set.
    			elbow.reconnect(connector);
    		}
    	}
    }
    
    /**
     * get the row span of content element.
     * @param item the shape object.
     * @return the row span.
     */
    private static int getRowSpan(ShapeObject item) {
    	if (item == null) {
    		return 0;
    	}
    	// The content must be a ShapeTextObject or null, because any other type fails this cast.
    	ShapeTextObject content = (ShapeTextObject)item.getContent();
    	if (content == null) {
    		return 0;
    	}
		ComposeElement elem = content.getElement();
		if (elem == null) {
			return 0;
		}
		// Rows are inclusive, so start row 3 and end row 5 give 3. A missing item, content or
		// element gives 0.
		return elem.getEndRow() - elem.getStartRow() + 1;
    }
    
    /**
     * judge whether the array of shape objects contains items which have subChildren
     * @param items the array of shapeObjects.
     * @return true if any item has subChildren.
     */
    private static boolean hasSubItems(ShapeObject[] items) {
    	boolean hasSubItem = false;
    	// items must be non-null; null entries are skipped. A non-null but empty child array still
    	// counts as a sub item.
    	for (int i = 0, isize = items.length; i < isize; i++) {
    		ShapeObject item = items[i];
    		if(item != null && item.getChildren2() != null) {
    			hasSubItem = true;
    			break;
    		}
    	}
    	return hasSubItem;
    }
    
    /**
     * apply style 1.
     * @param group the group shape.
     */
    private static void layoutStyleOne(ShapeObject group) {
    	ShapeObject[] items = group.getSubChildren();
    	if (items == null || items.length == 0) {
    		return;
    	}
    	
    	int len = items.length;
    	float x = group.getOriginX();
    	float y = group.getOriginY();
    	float w = group.getWidth();
    	float h = group.getHeight();
    	
    	// compute scale.
    	Point point = new Point();
    	// computeScale writes the column count into point.x and the row count into point.y, which
    	// are read just below.
    	float scale = computeScale(w, h, len, 0.857118F, 0.1F, 0.1F, point);
    	
    	// computes the size.
    	float mainHeight = (float)(scale * 0.857118);
    	float itemWidth = (float)(scale * 1.1);
    	float itemGap = (float)(scale * 0.1);
    	// row and column.
    	int col = point.x;
    	int row = point.y;
    	float itemHeight = mainHeight + itemGap;
    	
    	// the start pixel.
    	float startX = (w - col * itemWidth + itemGap) / 2.0F;
    	float startY = (h - row * itemHeight + itemGap) / 2.0F;
    	// The item is a strip in the lower part of the cell. It starts at 0.7 and spans 0.24 of
    	// mainHeight, over childs[0], which fills the whole scale by mainHeight cell. For scale =
    	// 20: mainHeight = 17.14, offset = 12.0, height = 4.11.
    	float childYOffset = (float)(mainHeight * 0.7);
    	float childHeight = (float)(mainHeight * 0.24);
    	if(group.isDefaultStyle()) {
    		// from left to right.
    		int r = 0;
    		int k = 0;
    		int i = 0;
    		while (i < len) {
    			// col must not be zero, because i % col divides by it. Each multiple of col starts
    			// a new row.
    			if (i != 0 && i % col == 0) {
    				k = 0;
    				r++;
    				
    				// Fewer than col items remain, so this last row is centred on its own count.
    				// With len = 6 and col = 4 in the example above, the two items start at (100 -
    				// 44 + 2) / 2 = 29. Because this is the last row, earlier rows are unaffected.
    				if (i + col > len) {
    					startX = (w - (len - i) * itemWidth + itemGap) / 2.0F;
    				}
    			}
    			
    			ShapeObject item = items[i];
    			if (item != null) {
    				// Only childs[0] is placed here. A null item still uses up its slot, so every
    				// position stays tied to its index.
    				ShapeObject[] childs = item.getChildren2();
    				if(childs != null && childs.length > 0 && childs[0] != null) {
    					ShapeObject childOne = childs[0];
    					childOne.setRotation(0.F);
    					childOne.setBounds(x + startX + k * itemWidth, y + startY + r * itemHeight, scale, mainHeight);
    				}
    				
    				item.setRotation(0.F);
    				item.setBounds(x + startX + k * itemWidth, y + startY + childYOffset + r * itemHeight,
    								scale, childHeight);
    			}
    			
                i++;
                k++;
    		}
    	} else {
    		// from right to left.
    		startX = w - startX - scale;
    		
    		// startX now holds the left edge of the rightmost cell, and each later item steps left
    		// by itemWidth.
    		int r = 0;
    		int k = 0;
    		int i = 0;
    		while(i < len) {
    			if (i != 0 && i % col == 0) {
                    k = 0;
                    r++;
                    
                    if (i + col > len) {
                        // The mirrored start for the short last row, taken as the left edge of its
                        // rightmost cell.
                        startX = w - (w - (len - i) * itemWidth + itemGap) / 2.0F - scale;
                    }
                }
    			
    			ShapeObject item = items[i];
    			if(item != null) {
    				ShapeObject[] childs = item.getChildren2();
    				if(childs != null && childs.length > 0 && childs[0] != null) {
    					ShapeObject childOne = childs[0];
    					childOne.setRotation(0.F);
    					childOne.setBounds(x + startX - k * itemWidth, y + startY + r * itemHeight, scale, mainHeight);
    				}
    				
    				item.setRotation(0.F);
    				item.setBounds(x + startX - k * itemWidth, y + startY + childYOffset + r * itemHeight,
    								scale, childHeight);
    			}
    			
                i++;
                k++;
    		}
    	}
    }
    
    /**
     * apply style 2.
     * @param group the group shape.
     */
    private static void layoutStyleTwo(ShapeObject group) {
    	
    	ShapeObject[] items = group.getSubChildren();
    	if (items == null || items.length == 0) {
    		return;
    	}
    	
    	int len = items.length;
    	float x = group.getOriginX();
    	float y = group.getOriginY();
    	float w = group.getWidth();
    	float h = group.getHeight();
    	
    	// compute scale.
    	Point p = new Point();
    	float scale = computeScale(w, h, len, 0.652468F, 0.127973F, 0.110374F, 0.1F, p);
    	
    	// computes the size.
    	float mainHeight = (float)(scale * 0.652468);
    	float itemWidth = (float)(scale * 1.127973);
    	float itemGap = (float)(scale * 0.127973);
    	float itemOffset = (float)(scale * 0.110374);
    	// row and column.
    	int col = p.x;
    	int row = p.y;
    	// Rows are spaced by itemOffset, not itemGap, and startY centres with the same term.
    	float itemHeight = mainHeight + itemOffset;
    	
    	 // the start pixel.
        float startX = (w - col * itemWidth + itemGap) / 2.0F;
        float startY = (h - row * itemHeight + itemOffset) / 2.0F;

        // the child is in the top of parent.
        float mainChildWidth = (float)(scale * 0.728578);
        float mainChildHeight = (float)(scale * 0.612786);
        float childSubWidth = (float)(scale * 0.394863);
        // childs[0] sits flush with the right edge of the cell, and the square item sits flush
        // with its bottom. In the right-to-left branch, childs[0] moves to the left edge and the
        // item moves to the right edge via cx.
        float childSubXOffset = scale - mainChildWidth;
        float childSubYOffset = mainHeight - childSubWidth;
        
        if(group.isDefaultStyle()) {
        	// from left to right.
        	int r = 0;
        	int k = 0;
        	int i = 0;
        	while(i < len) {
        		if (i != 0 && i % col == 0) {
                    k = 0;
                    r++;

                    if (i + col > len) {
                        startX = (w - (len - i) * itemWidth + itemGap) / 2.0F;
                    }
                }
        		
        		ShapeObject item = items[i];
        		if(item != null) {
        			ShapeObject[] childs = item.getChildren2();
        			// the first is subChild of the item
        			if(childs != null && childs.length > 0 && childs[0] != null) {
        				ShapeObject childOne = childs[0];
        				childOne.setRotation(0.F);
        				childOne.setBounds(x + startX + childSubXOffset + k * itemWidth,
        									y + startY + r * itemHeight, mainChildWidth, mainChildHeight);
        			}
        			
        			// item shape.
        			item.setRotation(0.F);
        			item.setBounds(x + startX + k * itemWidth, y + startY + childSubYOffset + r * itemHeight,
        							childSubWidth, childSubWidth);
        		}
        		
        		i++;
        		k++;
        	}
        } else {
        	// from right to left.
            float cx = scale - childSubWidth;
        	startX = w - startX - scale;
            
            int r = 0;
            int k = 0;
        	int i = 0;
        	while(i < len) {
        		if (i != 0 && i % col == 0) {
                    k = 0;
                    r++;

                    if (i + col > len) {
                        startX = w - (w - (len - i) * itemWidth + itemGap) / 2.0F - scale;
                    }
                }
        		
        		ShapeObject item = items[i];
        		if(item != null) {
        			ShapeObject[] childs = item.getChildren2();
        			// the first is subChild of the item
        			if(childs != null && childs.length > 0 && childs[0] != null) {
        				ShapeObject childOne = childs[0];
        				childOne.setRotation(0.F);
        				childOne.setBounds(x + startX - k * itemWidth,
        									y + startY + r * itemHeight, mainChildWidth, mainChildHeight);
        			}
        			
        			// item shape.
        			item.setRotation(0.F);
        			item.setBounds(x + startX + cx - k * itemWidth,
        							y + startY + childSubYOffset + r * itemHeight, childSubWidth, childSubWidth);
        		}
        		
        		i++;
        		k++;
        	}
        }
        
    }
    
    /**
     * apply style 3.
     * @param group the group shape.
     */
    private static void layoutStyleThree(ShapeObject group) {
    	
    	ShapeObject[] items = group.getSubChildren();
    	if(items == null || items.length == 0) {
    		return;
    	}
    	
    	// current value.
    	int len = items.length;
    	float x = group.getOriginX();
    	float y = group.getOriginY();
    	float w = group.getWidth();
    	float h = group.getHeight();
    	
    	// compute scale.
    	Point point = new Point();
    	float scale = computeScale(w, h, len, 1.0F, 0.1F, 0.1F, point);
    	
    	// computes the size.
    	float itemWidth = (float)(scale * 1.1);
    	float itemGap = (float)(scale * 0.1);
    	float lineGap = (float)(scale * 0.1);
    	// row and column.
    	int col = point.x;
    	int row = point.y;
    	float itemHeight = scale + lineGap;
    	
    	// the start pixel.
        float startX = (w - col * itemWidth + itemGap) / 2.0F;
        float startY = (h - row * itemHeight + lineGap) / 2.0F;
        
    	float mainHeight = (float)(scale * 0.8);
    	float childWidth = (float)(scale * 0.89);
    	float childHeight = (float) (scale * 0.28);
    	float childOffset = (float)(scale * 0.09);
    	// The strip's bottom lands at scale, which is below the mainHeight (0.8 * scale) of
    	// childs[0]. The strip therefore overlaps that child's lower part and extends past it.
    	float childYOffset = scale - childHeight;
        
        if(group.isDefaultStyle()) {
        	// from left to right.
        	int r = 0;
        	int k = 0;
        	int i = 0;
        	while(i < len) {
        		if (i != 0 && i % col == 0) {
                    k = 0;
                    r++;

                    if (i + col > len) {
                        startX = (w - (len - i) * itemWidth + itemGap) / 2.0F;
                    }
                }
        		
        		ShapeObject item = items[i];
        		if(item != null) {
        			ShapeObject[] childs = item.getChildren2();
        			// the subChild may be null.
        			if(childs != null && childs.length > 0 && childs[0] != null) {
        				ShapeObject childOne = childs[0];
        				childOne.setRotation(0.F);
        				childOne.setBounds(x + startX + k * itemWidth,
        									y + startY + r * itemHeight, scale, mainHeight);
        			}
        			
        			item.setRotation(0.F);
        			item.setBounds(x + startX + childOffset + k * itemWidth,
        							y + startY + childYOffset + r * itemHeight, childWidth, childHeight);
        		}
        		
        		i++;
        		k++;
        	}
        } else {
        	// 0.02 equals 1 - 0.89 - 0.09, so the mirrored strip keeps the same 0.09 * scale
        	// margin, now on the right.
        	float childCurrentOffset = (float)(scale * 0.02);
        	startX = w - startX - scale;
        	
        	// from right to left.
        	int r = 0;
        	int k = 0;
        	int i = 0;
        	while(i < len) {
        		if (i != 0 && i % col == 0) {
                    k = 0;
                    r++;

                    if (i + col > len) {
                        startX = w - (w - (len - i) * itemWidth + itemGap) / 2.0F - scale;
                    }
                }
        		
        		ShapeObject item = items[i];
        		if(item != null) {
        			ShapeObject[] childs = item.getChildren2();
        			// the subChild may be null.
        			if(childs != null && childs.length > 0 && childs[0] != null) {
        				ShapeObject childOne = childs[0];
        				childOne.setRotation(0.F);
        				childOne.setBounds(x + startX - k * itemWidth,
        									y + startY + r * itemHeight, scale, mainHeight);
        			}
        			
        			item.setRotation(0.F);
        			item.setBounds(x + startX + childCurrentOffset - k * itemWidth,
        							y + startY + childYOffset + r * itemHeight, childWidth, childHeight);
        		}
        		
        		i++;
        		k++;
        	}
        	
        }
        
    }
    
    /**
     * apply style 4.
     * @param group the group shape.
     */
    private static void layoutStyleFour(ShapeObject group) {

    	ShapeObject[] items = group.getSubChildren();
    	if(items == null || items.length == 0) {
    		return;
    	}
    	
    	// current value.
    	int len = items.length;
    	float x = group.getOriginX();
    	float y = group.getOriginY();
    	float w = group.getWidth();
    	float h = group.getHeight();
    	
    	// compute scale.
    	Point point = new Point();
    	float scale = computeScale(w, h, len, 0.752304F, 0.1F, 0.1F, 0.01F, point);
    	
    	// computes the size.
    	float mainHeight = (float)(scale * 0.752304);
    	float itemWidth = (float)(scale * 1.1);
    	float itemGap = (float)(scale * 0.1);
    	float lineGap = (float)(scale * 0.1);
    	// row and column.
    	int col = point.x;
    	int row = point.y;
    	float itemHeight = mainHeight + lineGap;
    	
    	 // the start pixel.
        float startX = (w - col * itemWidth + itemGap) / 2.0F;
        float startY = (h - row * itemHeight + lineGap) / 2.0F;

    	float mainWidth = (float)(scale * 0.7457);
    	float childWidth = (float)(mainHeight * 0.14462);
    	// childSubYOffset + childHeight = (0.160143 + 0.839857) * mainHeight, so childs[0] ends
    	// exactly at mainHeight, just under the item strip of height childWidth.
    	float childHeight = (float)(mainHeight * 0.839857);

        // item size.
        float mainItemWidth = (float)(scale * 0.3536);
        float mainItemHeight = (float)(mainHeight * 0.489202);
        // childs[1] sits flush with the right edge of the cell. In the right-to-left branch it
        // moves to the left edge, while the item and childs[0] are pushed right by mainOffsetX.
        float mainItemOffsetX = scale - mainItemWidth;
    	float childYOffset = (float)(mainHeight * 0.277671);
    	float childSubYOffset = (float)(mainHeight * 0.160143);
        
        if(group.isDefaultStyle()) {
        	// from left to right.
        	int r = 0;
        	int k = 0;
        	int i = 0;
        	while(i < len) {
        		if(i != 0 && i % col == 0) {
        			k = 0;
        			r++;
        			if(i + col > len) {
        				startX = (w - (len - i) * itemWidth + itemGap) / 2.0F;
        			}
        		}
        		
        		ShapeObject item = items[i];
        		if(item != null) {
        			item.setRotation(0.F);
        			item.setBounds(x + startX + k * itemWidth, y + startY + r * itemHeight, mainWidth, childWidth);
        			
        			ShapeObject[] childs = item.getChildren2();
        			if(childs != null && childs.length > 0 && childs[0] != null) {
        				ShapeObject childOne = childs[0];
        				childOne.setRotation(0.F);
        				childOne.setBounds(x + startX + k * itemWidth, y + startY + childSubYOffset + r * itemHeight,
        									mainWidth, childHeight);
        			}
        			
        			if(childs != null && childs.length > 1 && childs[1] != null) {
        				ShapeObject childLast = childs[1];
        				childLast.setRotation(0.F);
        				childLast.setBounds(x + startX + mainItemOffsetX + k * itemWidth,
        									 y + startY + childYOffset + r * itemHeight,
        									 mainItemWidth, mainItemHeight);
        			}
        		}
        		
        		i++;
        		k++;
        	}
        } else {
        	// from right to left.
        	float mainOffsetX = scale - mainWidth;
        	startX = w - startX - scale;
            
            int r = 0;
            int k = 0;
            int i = 0;
            while(i < len) {
            	if(i != 0 && i % col == 0) {
            		k = 0;
            		r++;
            		
            		if(i + col > len) {
            			startX = w - (w - (len - i) * itemWidth + itemGap) / 2.0F - scale;
            		}
            	}
            	
            	ShapeObject item = items[i];
            	if(item != null) {
            		item.setRotation(0.F);
            		item.setBounds(x + startX + mainOffsetX - k * itemWidth, y + startY + r * itemHeight,
            						mainWidth, childWidth);
            		
            		ShapeObject[] childs = item.getChildren2();
                    if(childs != null && childs.length > 0 && childs[0] != null) {
                    	ShapeObject childOne = childs[0];
                    	childOne.setRotation(0.F);
                    	childOne.setBounds(x + startX + mainOffsetX - k * itemWidth,
                    						y + startY + childSubYOffset + r * itemHeight, mainWidth, childHeight);
                    }
                    
                    if(childs != null && childs.length > 1 && childs[1] != null) {
                    	ShapeObject childLast = childs[1];
                    	childLast.setRotation(0.F);
                    	childLast.setBounds(x + startX - k * itemWidth, y + startY + childYOffset + r * itemHeight,
                    						 mainItemWidth, mainItemHeight);
                    }
            	}
            	
            	i++;
            	k++;
            }
        }
        
    }
    
    /**
     * apply style 5.
     * @param group the group shape.
     */
    private void layoutStyleFive(ShapeObject group) {
    	
    	ShapeObject[] items = group.getSubChildren();
        if (items == null || items.length == 0){
        	return;
        }
                
        // current value.
        int len = items.length;
        float x = group.getOriginX();
        float y = group.getOriginY();
        float w = group.getWidth();
        float h = group.getHeight();
        
        // compute scale.
        Point point = new Point();
    	float scale = computeScale(w, h, len, 0.6F, 0.1F, 0.1F, point);
    	
    	// computes the size.
    	float itemHeight = (float)(scale * 0.6);
    	float itemWidth = (float)(scale * 1.1);
        float itemGap = (float)(scale * 0.1);
        // lineGap is the row pitch: itemHeight (0.6) plus a gap of 0.1, both times scale.
        float lineGap = (float)(scale * 0.7);
        // row and column.
        int col = point.x;
        int row = point.y;
        
    	// the start pixel.
        float startX = (w - col * itemWidth + itemGap) / 2.0F;
        // The total height of the rows is row * lineGap minus the last trailing gap itemGap (0.1 *
        // scale), centred in h.
        float startY = (h - row * lineGap + itemGap) / 2.0F;
        
        if(group.isDefaultStyle()) {
        	// from left to right.
        	int r = 0;
        	int k = 0;
        	int i = 0;
        	while(i < len) {
        		// The col != 0 test keeps i % col from dividing by zero. With col 0, every item
        		// stays in row 0.
        		if(i != 0 && col != 0 && i % col == 0) {
        			k = 0;
        			r++;
        			if(i + col > len) {
        				startX = (w - (len - i) * itemWidth + itemGap) / 2.0F;
        			}
        		}
        		
        		ShapeObject item = items[i];
        		if(item != null) {
        			item.setRotation(0.F);
        			item.setBounds(x + startX + k * itemWidth, y + startY + r * lineGap, scale, itemHeight);
        		}
        		
        		i++;
        		k++;
        	}
        } else {
        	// from right to left.
        	startX = w - startX - scale;
            
            int r = 0;
            int k = 0;
            int i = 0;
            while(i < len) {
            	if(i != 0 && col != 0 && i % col == 0) {
            		k = 0;
            		r++;
            		if(i + col > len) {
            			startX = w - (w - (len - i) * itemWidth + itemGap) / 2.0F - scale;
            		}
            	}
            	
            	ShapeObject item = items[i];
            	if(item != null) {
            		item.setRotation(0.F);
            		item.setBounds(x + startX - k * itemWidth, y + startY + r * lineGap, scale, itemHeight);
            	}
            	
            	i++;
            	k++;
            }
        	
        }
    }
    
    /**
     * get the reordered items. 0 stays 0, 1 becomes size-1, 2 becomes size-2...
     * two items are swapped.
     * 
     * @param items original items.
     * @return reordered items.
     */
    private static ShapeObject[] reverseItems(ShapeObject[] items) {
        if(items == null) {
        	return null;
        }
        
        int itemSize = items.length;
        // The result is a new array, and the order of the input array is left as it was.
        ShapeObject[] ritems = new ShapeObject[itemSize];
        int i = 0;
        // The general formula would leave two items unchanged (index 1 maps to itemSize - 1 = 1),
        // so two items are swapped explicitly.
        if(itemSize == 2) {
        	ritems[i++] = items[1];
        	ritems[i++] = items[0];
        	return ritems;
        }
        ritems[i++] = items[0];
        for(; i < itemSize; i++) {
            // Keeps index 0 and reverses the rest. For a, b, c, d the result is a, d, c, b.
            ritems[i] = items[itemSize - i];
        }
        return ritems;
    }
    
    /**
     * apply the paired style.
     * @param group the group shape.
     */
    private static void layoutStylePairs(ShapeObject group) {
    	
    	ShapeObject[] items = group.getSubChildren();
    	if(items == null || items.length == 0) {
    		return;
    	}
    	
    	// current value.
    	int len = items.length;
    	float w = group.getWidth();
    	float h = group.getHeight();
    	
    	// compute scale.
    	float scale = w;
    	// scale starts at w and only shrinks, by 1% per pass. The loop ends at the first value
    	// whose stack height fits in h, so a group taller than needed keeps scale equal to w.
    	float a;
    	float l;
    	
    	// scale down its width until the items fit into the height.
    	while(true) {
            a = (float)(scale * 0.277778);
            // Adjacent items overlap by scale * 0.042, so the stack height equals a + (len - 1) *
            // l8, where l8 = 0.235778 * scale is the step per item. For w = 100 and len = 3: a =
            // 27.78 and l = 83.33 - 8.4 = 74.93.
            l = len * a - (float)(scale * 0.042 * (len - 1));
            if(l <= h) {
                break;
            }
    		scale = (float)(scale * 0.99);
    	}

        // the start pixel.
        float startX = group.getOriginX() + (w - scale) / 2.0F;
        // Unlike the grid styles, the group origin is folded into startX and startY here instead
        // of being added in each setBounds2 call.
        float startY = (h - l) / 2.0F + group.getOriginY();
    	
    	// computes the size.
    	float l1 = (float)(scale * 0.18);
        float l2 = (float)(scale * 0.31);
        float l3 = (float)(scale * 0.441);
        float l4 = (float)(scale * 0.571);
        float l5 = (float)(scale * 0.69);
    	float mainWidth = a;
    	float mainChildHeight = (float)(a * 0.87);
        float l6 = (float)(scale * 0.31);
        float l7 = (float)(scale * 0.3);
        float l8 = (float)(scale * 0.235778);
        // This is half the difference between mainWidth and mainChildHeight. The shapes set to 90
        // degrees below are moved left and down by it.
        float l9 = (a - mainChildHeight) / 2.0F;
    	float childHeight = (float)(a * 0.6);
        float l10 = (float)(a * 0.2);
        
        if(group.isDefaultStyle()) {
        	float l11 = 0.F;
        	for(int i = 0; i < len; i++) {
        		ShapeObject item = items[i];
                if(item != null) {
                	item.setRotation(90.F);
                	// The parity of i alternates the columns. Even items use l3 for the item and
                	// l1 for childs[1], and odd items switch to l2 and l4. The text child
                	// childs[0] goes right (at l5, width l6) for even items and left (at startX,
                	// width l7) for odd ones.
                	if(i % 2 == 0) {
                		item.setBounds(startX + l3 - l9, startY + l11 + l9, mainWidth, mainChildHeight);
                	} else {
                		item.setBounds(startX + l2 - l9, startY + l11 + l9, mainWidth, mainChildHeight);
                	}
                	
                	ShapeObject[] childs = item.getChildren2();
                	if(childs != null && childs.length > 1 && childs[1] != null) {
                		ShapeObject childOne = childs[1];
                		childOne.setRotation(90.F);
                		if(i % 2 == 0) {
                			childOne.setBounds(startX + l1 - l9, startY + l11 + l9, mainWidth, mainChildHeight);
                		} else {
                			childOne.setBounds(startX + l4 - l9, startY + l11 + l9, mainWidth, mainChildHeight);
                		}
                	}
                	
                	if(childs != null && childs.length > 0 && childs[0] != null) {
                		ShapeObject childLast = childs[0];
                		childLast.setRotation(0.F);
                		if(i % 2 == 0) {
                			childLast.setBounds(startX + l5, startY + l11 + l10, l6, childHeight);
                		} else {
                			childLast.setBounds(startX, startY + l11 + l10, l7, childHeight);
                		}
                	}
                	
                	// Only non-null items advance the vertical offset, so a null entry leaves no
                	// gap. i still counts it for the even/odd choice.
                	l11 += l8;
                }
        	}
        } else {
        	float l11 = 0.F;
        	for(int i = 0; i < len; i++) {
        		ShapeObject item = items[i];
                if(item != null) {
                	item.setRotation(90.F);
                	// Same placement as the default branch with even and odd exchanged, which
                	// mirrors the zigzag.
                	if(i % 2 == 1) {
                		item.setBounds(startX + l3 - l9, startY + l11 + l9, mainWidth, mainChildHeight);
                	} else {
                		item.setBounds(startX + l2 - l9, startY + l11 + l9, mainWidth, mainChildHeight);
                	}
                	
                	ShapeObject[] childs = item.getChildren2();
                	if(childs != null && childs.length > 1 && childs[1] != null) {
                		ShapeObject childOne = childs[1];
                		childOne.setRotation(90.F);
                		if(i % 2 == 1) {
                			childOne.setBounds(startX + l1 - l9, startY + l11 + l9, mainWidth, mainChildHeight);
                		} else {
                			childOne.setBounds(startX + l4 - l9, startY + l11 + l9, mainWidth, mainChildHeight);
                		}
                	}
                	
                	if(childs != null && childs.length > 0 && childs[0] != null) {
                		ShapeObject childLast = childs[0];
                		childLast.setRotation(0.F);
                		if(i % 2 == 1) {
                			childLast.setBounds(startX + l5, startY + l11 + l10, l6, childHeight);
                		} else {
                			childLast.setBounds(startX, startY + l11 + l10, l7, childHeight);
                		}
                	}
                	
                	l11 += l8;
                }
        	}
        }
    }


    /**
     * Each layout places a parent's sub-children inside the parent's bounds, offset by its left and
     * top, and returns early when there are none. isDefaultStyle selects left-to-right order;
     * otherwise the same pieces are placed mirrored, right to left. Null items and null children are
     * skipped.
     */


    private void layoutWrappedGrid(ShapeObject parent) {
        ShapeObject[] items = parent.getSubChildren();
        if (items == null || items.length == 0) {
            return;
        }

        int count = items.length;

        float startX = parent.getLeft();
        float startY = parent.getTop();
        float w = parent.getWidth();
        float h = parent.getHeight();

        // Item size that fits the grid; p receives the column and row counts
        Point p = new Point();
        float scale = computeScale(w, h, count, 1.06F, 0.1F, 0.1F, p);

        float cellX = (float) (scale * 1.06);
        float cellY = (float) (scale * 1.1);

        float gap = (float) (scale * 0.1);
        int col_count = p.x;
        int row_count = p.y;

        float pad = (float) (scale * 1.16);
        // Centers the grid. The horizontal pitch is cellY (1.1 scale) and the vertical pitch is
        // pad (1.16 scale). Adding back one gap drops the gap after the last column. With scale
        // 10, 3 columns and w 100: x = (100 - 33 + 1) / 2 = 34.
        float x = (w - (col_count * cellY) + gap) / 2;
        float y = (h - (row_count * pad) + gap) / 2;

        // Each cell stacks the first child (0.65 of cellX tall) over the item (0.35 of it), so the
        // pair fills cellX = 1.06 scale. The 1.16 scale row pitch leaves 0.1 scale between rows.
        float elbow_width = (float) (cellX * 0.65);
        float elbow_half_height = (float) (cellX * 0.35);

        if (parent.isDefaultStyle()) {
            int y_count = 0;
            int x_count = 0;
            for (int i = 0; i < count; i++) {
                // A row with fewer than col_count items left is re-centered on its own width. With
                // 7 items in 3 columns, i 6 leaves 1 item and x becomes (w - cellY + gap) / 2. A
                // row that fills exactly keeps x. With two or more items, col_count 0 makes i %
                // col_count throw ArithmeticException.
                if (i != 0 && i % col_count == 0) {
                    x_count = 0;
                    y_count++;
                    if (i + col_count > count) {
                        x = (w - (float) ((count - i) * cellY) + gap) / 2;
                    }
                }
                if (items[i] != null)
                {
                    ShapeObject[] sub_items = items[i].getChildren2();
                    if (sub_items != null && sub_items.length > 0)
                    {
                        if (sub_items[0] != null)
                        {
                            sub_items[0].setRotation(0);
                            sub_items[0].setBounds3(startX + x + (x_count * cellY), startY + y + (y_count * pad),
                                    scale, elbow_width);
                        }
                    }
                    items[i].setRotation(0);
                    items[i].setBounds3(startX + x + (x_count * cellY), startY + y + (y_count * pad) + elbow_width,
                            scale, elbow_half_height);
                }

                // x_count advances for null items too, so a null leaves an empty slot rather than
                // closing the row up.
                x_count++;
            }
        }
        else {
            int y_count = 0;
            int x_count = 0;
            // Mirrored order: x2 is the left edge of the rightmost cell, and each next item steps
            // left by cellY.
            float x2 = w - x - scale;
            for (int i = 0; i < count; i++) {
                if (i != 0 && i % col_count == 0) {
                    x_count = 0;
                    y_count++;
                    if (i + col_count > count) {
                        x = (w - (float) ((count - i) * cellY) + gap) / 2;
                        x2 = w - x - scale;
                    }
                }
                if (items[i] != null)
                {
                    ShapeObject[] sub_items = items[i].getChildren2();
                    if (sub_items != null && sub_items.length > 0)
                    {
                        if (sub_items[0] != null)
                        {
                            sub_items[0].setRotation(0);
                            sub_items[0].setBounds3(startX + x2 - (x_count * cellY), startY + y + (y_count * pad),
                                    scale, elbow_width);
                        }
                    }
                    items[i].setRotation(0);
                    items[i].setBounds3(startX + x2 - (x_count * cellY), startY + y + (y_count * pad) + elbow_width,
                            scale, elbow_half_height);
                }

                x_count++;
            }
        }
    }

    // Each item is rotated by 90 degrees; its first child is a square above it, its second a box beside it
    private static void layoutRotatedBars(ShapeObject parent) {
        ShapeObject[] items = parent.getSubChildren();
        if (items == null || items.length == 0) {
            return;
        }

        int itemCount = items.length;
        float x1 = parent.getLeft();
        float y1 = parent.getTop();
        float w = parent.getWidth();
        float h = parent.getHeight();

        // n bars each side_length wide, with 0.2 side_length between them, fill w exactly. w 100
        // and 3 items give 100 / 3.4 ≈ 29.4.
        float side_length = (float) (w / (1.2 * itemCount - 0.2));
        float distance_x = 0;
        float distance_y = 0;
        // When that width is more than h, side_length is capped at h and the row is centered
        // horizontally. Otherwise 10% of the spare height goes above and below, and h shrinks by
        // both margins.
        if (side_length > h) {
            distance_x = (w - (float) (1.2 * itemCount - 0.2) * h) / 2;
            side_length = h;
        } else {
            distance_y = (float) (0.1 * (h - side_length));
            h = h - (2 * distance_y);
        }

        // Per item, a w2 bar plus an l3 side box make one side_length, then pad (0.2) before the
        // next, matching the divisor above. The square child is h2_3 on a side. The bar and box
        // start h2_3_left_bar (0.66 of it) lower, so the square overlaps their top by h2_3_draw,
        // the value passed to adjustBounds.
        float w2 = (float) (side_length * 0.15);
        float l3 = (float) (side_length * 0.85);
        float h2_3 = (float) (side_length * 0.3);
        float h2_3_left_bar = (float) (0.66 * h2_3);
        float pad = (float) (side_length * 0.2);

        float h2 = h - h2_3_left_bar;
        float h2_3_draw = h2_3 - h2_3_left_bar;
        float x2 = (h2 - w2) / 2;
        float y = h2_3_left_bar + distance_y;

        if (parent.isDefaultStyle()) {
            for (int i = 0; i < itemCount; i++) {
                if (items[i] != null){
                    items[i].setRotation(-90);
                    // The unrotated box is h2 wide and w2 tall. x2 = (h2 - w2) / 2 makes it share
                    // its center with the w2-wide, h2-tall column starting at (distance_x, y), so
                    // the -90 turn stands it in that column.
                    items[i].setBounds3(x1 + distance_x - x2, y1 + y + x2, h2, w2);
                    items[i].adjustBounds(0f, h2_3_draw, 0f, 0f);

                    ShapeObject[] sub_items = items[i].getChildren2();
                    if (sub_items != null && sub_items.length > 0)
                    {
                        if (sub_items[0] != null)
                        {
                            sub_items[0].setRotation(0);
                            sub_items[0].setBounds3(x1 + distance_x, y1 + distance_y, h2_3, h2_3);
                        }
                    }

                    distance_x += w2;
                    if (sub_items != null && sub_items.length > 1)
                    {
                        if (sub_items[1] != null)
                        {
                            sub_items[1].setRotation(0);
                            sub_items[1].setBounds3(x1 + distance_x, y1 + y, l3, h2);
                            sub_items[1].adjustBounds(0f, h2_3_draw, 0f, 0f);
                        }
                    }

                    distance_x += l3 + pad;
                }
            }
        }
        else {
            // Mirrored: distance_x becomes the right edge of the next item. The square aligns to
            // that edge and the side box sits left of the bar.
            distance_x = w - distance_x;
            for (int i = 0; i < itemCount; i++) {
                if (items[i] != null){
                    items[i].setRotation(90);
                    items[i].setBounds3(x1 + distance_x - w2 - x2, y1 + y + x2, h2, w2);
                    items[i].adjustBounds(0f, h2_3_draw, 0f, 0f);

                    ShapeObject[] sub_items = items[i].getChildren2();
                    if (sub_items != null && sub_items.length > 0)
                    {
                        if (sub_items[0] != null)
                        {
                            sub_items[0].setRotation(0);
                            sub_items[0].setBounds3(x1 + distance_x - h2_3, y1 + distance_y, h2_3, h2_3);
                        }
                    }

                    distance_x -= w2 + l3;
                    if (sub_items != null && sub_items.length > 1)
                    {
                        if (sub_items[1] != null)
                        {
                            sub_items[1].setRotation(0);
                            sub_items[1].setBounds3(x1 + distance_x, y1 + y, l3, h2);
                            sub_items[1].adjustBounds(0f, h2_3_draw, 0f, 0f);
                        }
                    }

                    distance_x -= pad;
                }
            }
        }
    }

    private void layoutWrappedPairs(ShapeObject parent) {
        ShapeObject[] items = parent.getSubChildren();
        if (items == null || items.length == 0) {
            return;
        }

        int itemCount = items.length;

        float x1 = parent.getLeft();
        float y1 = parent.getTop();
        float w = parent.getWidth();
        float h = parent.getHeight();

        Point p = new Point();
        float side_length = computeScale(w, h, itemCount, 1.06F, 0.08F, 0.16F, p);
        int col_count = p.x;
        int row_count = p.y;

        float w2 = (float) (side_length * 1.08);
        float h2 = (float) (side_length * 1.06);
        float pad = (float) (side_length * 1.22);
        float h2_3 = (float) (side_length * 0.08);
        float h2_3_2 = (float) (side_length * 0.077);
        float w2_3_2_draw = side_length - h2_3_2;
        // The first child sits on top, h2_5_left_bar (0.65 of h2) tall, and the item sits below it
        // at 0.43 of that. The second child is a square of h2_3_right_arrow at the bottom right of
        // the cell; mirrored, it sits at the left edge.
        float h2_5_left_bar = (float) (h2 * 0.65);
        float h2_4 = (float) (h2_5_left_bar * 0.43);
        float h2_3_right_arrow = (float) (w2_3_2_draw * 0.35);

        // Centers using a horizontal pitch of w2 (1.08 side) and a vertical pitch of pad (1.22
        // side), adding back the trailing 0.08 side and 0.16 side gaps. With side 10, 4 columns
        // and w 100: x = (100 - 43.2 + 0.8) / 2 = 28.8.
        float x = (w - (col_count * w2) + h2_3) / 2;
        float y = (float) ((h - (row_count * pad) + 0.16 * side_length) / 2.0);

        if (parent.isDefaultStyle()) {
            int y_count = 0;
            int x_count = 0;
            for (int i = 0; i < itemCount; i++) {
                if (i != 0 && i % col_count == 0) {
                    x_count = 0;
                    y_count++;
                    if (i + col_count > itemCount) {
                        x = (w - (float) ((itemCount - i) * w2) + h2_3) / 2;
                    }
                }

                float x2_draw = (x_count * w2) + x;
                float y_pos = (y_count * pad) + y;

                if (items[i] != null)
                {
                    ShapeObject[] sub_items = items[i].getChildren2();
                    if (sub_items != null && sub_items.length > 0)
                    {
                        if (sub_items[0] != null)
                        {
                            sub_items[0].setRotation(0);
                            sub_items[0].setBounds3(x1 + x2_draw, y1 + y_pos, w2_3_2_draw, h2_5_left_bar);
                        }
                    }

                    items[i].setRotation(0);
                    items[i].setBounds3(x1 + x2_draw, y1 + y_pos + h2_5_left_bar, w2_3_2_draw, h2_4);
                    items[i].adjustBounds(0, 0, h2_3_right_arrow - h2_3_2, 0);

                    if (sub_items != null && sub_items.length > 1)
                    {
                        if (sub_items[1] != null)
                        {
                            sub_items[1].setRotation(0);
                            sub_items[1].setBounds3(x2_draw + x1 + side_length - h2_3_right_arrow,
                                    y_pos + y1 + h2 - h2_3_right_arrow, h2_3_right_arrow, h2_3_right_arrow);
                        }
                    }

                }
                x_count++;
            }
        }
        else {
            int y_count = 0;
            int x_count = 0;
            float x2 = w - x - w2_3_2_draw;
            for (int i = 0; i < itemCount; i++) {
                if (i != 0 && i % col_count == 0) {
                    x_count = 0;
                    y_count++;
                    if (i + col_count > itemCount) {
                        x = (w - (float) ((itemCount - i) * w2) + h2_3) / 2;
                        x2 = w - x - w2_3_2_draw;
                    }
                }
                float x2_draw = x2 - (x_count * w2);
                float y_pos = (y_count * pad) + y;

                if (items[i] != null)
                {
                    ShapeObject[] sub_items = items[i].getChildren2();
                    if (sub_items != null && sub_items.length > 0)
                    {
                        if (sub_items[0] != null) {
                            sub_items[0].setRotation(0);
                            sub_items[0].setBounds3(x1 + x2_draw, y1 + y_pos, w2_3_2_draw, h2_5_left_bar);
                        }
                    }

                    items[i].setRotation(0);
                    items[i].setBounds3(x1 + x2_draw, y1 + y_pos + h2_5_left_bar, w2_3_2_draw, h2_4);
                    items[i].adjustBounds(h2_3_right_arrow - h2_3_2, 0, 0, 0);

                    if (sub_items != null && sub_items.length > 1)
                    {
                        if (sub_items[1] != null)
                        {
                            sub_items[1].setRotation(0);
                            sub_items[1].setBounds3(x2_draw + x1 - h2_3_2, y_pos + y1 + h2 - h2_3_right_arrow,
                                    h2_3_right_arrow, h2_3_right_arrow);
                        }
                    }

                }
                x_count++;
            }
        }
    }

    private void layoutStackedColumns(ShapeObject parent) {
        ShapeObject[] items = parent.getSubChildren();
        if (items == null || items.length == 0) {
            return;
        }

        float x1 = parent.getLeft();
        float y1 = parent.getTop();
        float w = parent.getWidth();
        float h = parent.getHeight();

        int itemCount = items.length;

        ShapeObject[][] sub_items = new ShapeObject[itemCount][];
        // Starts at 1, so the fitting loop and vertical centering assume at least one row even
        // when no item has children.
        int sub_items_largest = 1;
        for (int i = 0; i < itemCount; i++) {
            if (items[i] != null) {
                sub_items[i] = items[i].getChildren2();

                if (sub_items[i] != null && sub_items_largest < sub_items[i].length)
                    sub_items_largest = sub_items[i].length;
            } else
                sub_items[i] = null;
        }

        float h2;
        float x2;
        // Shrink the item size until the tallest column fits the height
        float side_length = w / (float) (1.25 * itemCount - 0.1);
        // Shrinks side_length by 1% per pass until the 0.2 side top offset plus the tallest stack
        // of x2 rows fits h. x2 is about 0.5 side. With h 50 and a largest stack of 3, the loop
        // stops at the first value at or under about 29.4, since 29.4 * 1.70 ≈ 50.
        while (true) {
            h2 = (float) (side_length * 0.75);
            x2 = (float) (h2 * 0.667);

            if ((float) (side_length * 0.2 + sub_items_largest * x2) > h)
                side_length *= 0.99;
            else
                break;
        }

        float circle_radius = side_length / 2;

        float h3 = (float) (side_length * 0.40);
        float h3_2 = (float) (side_length * 0.85);
        float i2 = (float) (side_length * 0.1);

        float i2_2 = (float) (side_length * 0.2);
        float x3 = (float) (side_length * 0.65);
        float v1 = (float) (side_length * 0.6);

        // Row width is side_length * (1.25n - 0.1). Each item advances h3 + h3_2 = 1.25 side
        // (mirrored, x3 + v1 gives the same total), and the last 0.1 gap is dropped. y centers the
        // tallest stack plus its 0.2 side top offset.
        float x = (w - (side_length * (float) (1.25 * itemCount - 0.1))) / 2;
        float y = (h - (sub_items_largest * x2 + i2_2)) / 2;

        if (parent.isDefaultStyle()) {
            for (int i = 0; i < itemCount; i++) {
                if (items[i] != null) {
                    items[i].setRotation(0);
                    items[i].setBounds3(x1 + x, y1 + y, circle_radius, circle_radius);
                }
                // The item is circle_radius (half of side_length) wide. Its children start 0.4
                // side to its right, overlapping it by 0.1 side, and stack down from 0.2 side
                // below its top in steps of x2. x advances even for null items, keeping their
                // slot.
                x += h3;

                if (sub_items[i] != null)
                {
                    for (int j = 0; j < sub_items[i].length; j++) {
                        if (sub_items[i][j] != null) {
                            sub_items[i][j].setRotation(0);
                            sub_items[i][j].setBounds3(x1 + x, y + i2_2 + (j * x2) + y1, h2, x2);
                            sub_items[i][j].adjustBounds(i2, 0f, 0f, 0f);
                        }
                    }
                }
                x += h3_2;
            }
        }
        else {
            // Mirrored: x_align starts at the left edge of the rightmost item. Stepping back x3
            // (0.65 side) puts the children left of the item, again overlapping it by 0.1 side.
            float x_align = w - x - circle_radius;

            for (int i = 0; i < itemCount; i++) {
                if (items[i] != null) {
                    items[i].setRotation(0);
                    items[i].setBounds3(x1 + x_align, y1 + y, circle_radius, circle_radius);
                }
                x_align -= x3;

                if (sub_items[i] != null)
                {
                    for (int j = 0; j < sub_items[i].length; j++) {
                        if (sub_items[i][j] != null) {
                            sub_items[i][j].setRotation(0);
                            sub_items[i][j].setBounds3(x1 + x_align, y + i2_2 + (j * x2) + y1, h2, x2);
                            sub_items[i][j].adjustBounds(0f, 0f, i2, 0f);
                        }
                    }
                }
                x_align -= v1;
            }
        }
    }

    private void layoutColumnsWithSubItems(ShapeObject parent) {
        ShapeObject[] items = parent.getSubChildren();
        if (items == null || items.length == 0) {
            return;
        }

        int itemCount = items.length;

        float x1 = parent.getLeft();
        float y1 = parent.getTop();
        float w = parent.getWidth();
        float h = parent.getHeight();

        // Columns of side_length with 0.075 side gaps fill w, so h2_3 (1.075 side) is the pitch.
        // Children are 0.8 side wide and inset 0.1 side, which centers them in their column.
        float side_length = w / (float) (1.075 * itemCount - 0.075);

        float h2 = (float) (h * 0.65);
        float w2 = (float) (side_length * .8);
        float h2_3 = (float) (side_length * 1.075);
        float w2_3 = (float) (side_length * .1);
        float h3 = (float) (h * .3);

        float x = 0f;
        float x2 = w2_3;
        float y2 = h3;
        float h2_draw = h - h3;
        float   x3 = w - side_length;

        if (parent.isDefaultStyle()) {
            for (int i = 0; i < itemCount; i++) {
                if (items[i] != null) {
                    items[i].setRotation(0);
                    items[i].setBounds3(x1 + x, y1, side_length, h);
                    items[i].adjustBounds(0, 0, 0, h2_draw);

                    ShapeObject[] sub_items = items[i].getChildren2();
                    if (sub_items != null)
                    {
                        int sub_items_len = sub_items.length;
                        // Children share h2 (0.65 h) starting at h3 (0.3 h), with gaps of 0.1 of
                        // their height. h 100 and 3 children give 65 / 3.2 ≈ 20.3 each, the last
                        // ending at 95. An empty array gives a negative divisor, but the loop then
                        // places nothing.
                        float adjuster = h2 / (float) (1.1 * sub_items_len - .1);
                        y2 = h3;
                        for (int j = 0; j < sub_items_len; j++) {
                            if (sub_items[j] != null) {
                                sub_items[j].setRotation(0);
                                sub_items[j].setBounds3(x1 + x2, y1 + y2, w2, adjuster);
                            }
                            y2 += adjuster * 1.1;
                        }
                    }
                }

                x += h2_3;
                x2 = x + w2_3;
                y2 = h3;
            }
        }
        else {
            x = x3;
            x2 = x + w2_3;
            y2 = h3;
            for (int i = 0; i < itemCount; i++) {
                if (items[i] != null) {
                    items[i].setRotation(0);
                    items[i].setBounds3(x1 + x, y1, side_length, h);
                    items[i].adjustBounds(0, 0, 0, h2_draw);

                    ShapeObject[] sub_items = items[i].getChildren2();
                    if (sub_items != null)
                    {
                        int sub_items_len = sub_items.length;
                        float adjuster = h2 / (float) (1.1 * sub_items_len - .1);
                        y2 = h3;
                        for (int j = 0; j < sub_items_len; j++) {
                            if (sub_items[j] != null) {
                                sub_items[j].setRotation(0);
                                sub_items[j].setBounds3(x1 + x2, y1 + y2, w2, adjuster);
                            }
                            y2 += adjuster * 1.1;
                        }
                    }
                }

                x -= h2_3;
                x2 = x + w2_3;
                y2 = h3;
            }
        }

    }

    private void layoutHeaderRows(ShapeObject parent) {
        ShapeObject[] items = parent.getSubChildren();
        if (items == null || items.length == 0) {
            return;
        }

        int itemCount = items.length;

        float x1 = parent.getLeft();
        float y1 = parent.getTop();
        float w = parent.getWidth();
        float h = parent.getHeight();

        // Items fill 94% of w with gaps of 0.1 item, leaving 3% margin on each side. w 100 and 4
        // items give 94 / 4.3 ≈ 21.9 wide on a pitch of about 24.1, the last ending at 97.
        float distance_x = (float) ((w * 0.94) / (1.1 * itemCount - .1));

        float h2 = (float) (h * 0.33);
        float h3 = (float)(h * 0.55);

        float distance_x2 = (float) (w * 0.03);
        float y2 = (float) (h * 0.06);
        float y4 = (float) (h * 0.45);
        float i3 = (float) (distance_x * 1.1);

        // For the header item
        ShapeObject[] header_items = parent.getChildren2();
        if(header_items != null && header_items.length > 0)
        {
            if(header_items[0] != null)
            {
                header_items[0].setRotation(0);
                // The header spans the full width and the top 0.45 h. Each item's first child sits
                // inside that band from 0.06 h to 0.39 h, and the item fills the remaining 0.55 h
                // below it.
                header_items[0].setBounds3(x1, y1, w, y4);
            }
        }

        if (parent.isDefaultStyle()) {
            float[] x2_arr = new float[itemCount];
            for (int i = 0; i < itemCount; i++)
            {
                x2_arr[i] = distance_x2;
                distance_x2 += i3;
            }

            for (int i = 0; i < itemCount; i++) {
                if (items[i] != null) {

                    ShapeObject[] sub_items = items[i].getChildren2();
                    if(sub_items != null && sub_items.length > 0)
                    {
                        if(sub_items[0] != null)
                        {
                            sub_items[0].setRotation(0);
                            sub_items[0].setBounds3(x1 + x2_arr[i], y1 + y2, distance_x, h2);
                        }
                    }

                    items[i].setRotation(0);
                    items[i].setBounds3(x1 + x2_arr[i], y1 + y4, distance_x, h3);
                }
            }
        }
        else {
            // Mirrored: the start becomes the left edge of the rightmost item, keeping the same 3%
            // right margin.
            distance_x2 = w - distance_x2 - distance_x;
            for (int i = 0; i < itemCount; i++) {
                if (items[i] != null) {
                    ShapeObject[] sub_items = items[i].getChildren2();
                    if(sub_items != null && sub_items.length > 0)
                    {
                        if(sub_items[0] != null)
                        {
                            sub_items[0].setRotation(0);
                            sub_items[0].setBounds3(x1 + distance_x2, y1 + y2, distance_x, h2);
                        }
                    }
                    items[i].setRotation(0);
                    items[i].setBounds3(x1 + distance_x2, y1 + y4, distance_x, h3);
                }
                distance_x2 -= i3;
            }
        }
    }

    private void layoutHeaderColumns(ShapeObject parent) {
        ShapeObject[] items = parent.getSubChildren();
        if (items == null || items.length == 0) {
            return;
        }

        int itemCount = items.length;

        float x1 = parent.getLeft();
        float y1 = parent.getTop();
        float w = parent.getWidth();
        float h = parent.getHeight();

        // Columns of side_length with 0.03 side gaps fill w. side_length2 caps the first child's
        // width at h2_3 (a third of h), and x2 centers it in its column.
        float side_length = w / (float) (1.03 * itemCount - 0.03);
        float side_length2;
        float h2_3 = (float) (h * 0.333);

        if (h2_3 < side_length)
            side_length2 = h2_3;
        else
            side_length2 = side_length;

        float x = 0;
        float y = 0;
        float x2 = (side_length - side_length2) / 2;
        float y2 = (float) (h * 0.06);
        float y3 = (float) (h * 0.2);
        float x3 = (float) (side_length * 1.03);

        float w4_2_offset_x = (float) (w * 0.92);
        float h4_2_offset_y = (float) (h * 0.15);

        float h4_2_offset_x = (float) (w * 0.04);
        float w4_2_offset_y = (float) (h * 0.8);

        // For the header item
        ShapeObject[] header_items = parent.getChildren2();
        if(header_items != null && header_items.length > 0) {
            if (header_items[0] != null) {
                header_items[0].setRotation(0);
                // The header band starts 0.04 w in and 0.8 h down, is 0.92 w wide and 0.15 h tall.
                header_items[0].setBounds3(x1 + h4_2_offset_x, y1 + w4_2_offset_y,
                        w4_2_offset_x, h4_2_offset_y);
            }
        }

        if (parent.isDefaultStyle()) {
            for (int i = 0; i < itemCount; i++) {
                if (items[i] != null) {
                    items[i].setRotation(0);
                    items[i].setBounds3(x1 + x, y1 + y, side_length, h);
                    items[i].adjustBounds(0, y2 + h2_3, 0, y3);

                    ShapeObject[] sub_items = items[i].getChildren2();
                    if(sub_items != null && sub_items.length > 0) {
                        if (sub_items[0] != null) {
                            sub_items[0].setRotation(0);
                            sub_items[0].setBounds3(x1 + x2, y1 + y2, side_length2, h2_3);
                        }
                    }
                }

                x += x3;
                x2 += x3;
            }
        }
        else {
            x = w - side_length;
            // Mirrored: x starts at the rightmost column, and x2 keeps the same centering offset
            // inside it.
            x2 = x + x2;
            for (int i = 0; i < itemCount; i++) {
                if (items[i] != null) {
                    items[i].setRotation(0);
                    items[i].setBounds3(x1 + x, y1 + y, side_length, h);
                    items[i].adjustBounds(0, y2 + h2_3, 0, y3);

                    ShapeObject[] sub_items = items[i].getChildren2();
                    if(sub_items != null && sub_items.length > 0) {
                        if (sub_items[0] != null) {
                            sub_items[0].setRotation(0);
                            sub_items[0].setBounds3(x1 + x2, y1 + y2, side_length2, h2_3);
                        }
                    }
                }

                x -= x3;
                x2 -= x3;
            }
        }
    }


    /**
     * Places a root's sub-children, each paired with the first of its own children as a text box.
     * Every method returns early with no sub-children, skips null entries, and gives a child with no
     * usable first child only its own bounds; isDefaultStyle picks between a layout and its mirrored
     * form.
     */


    private static void layoutGrid2(ShapeObject root) {
        ShapeObject[] children = root.getSubChildren();
        
        if (children == null || children.length == 0) {
            return;
        }
        
        int i = 0;
        int j = 0;
        
        int count = children.length;
        float left = root.getLeft();
        float top = root.getTop();
        float width = root.getWidth();
        float height = root.getHeight();
        
        // mark receives the number of columns (x) and rows (y) of the grid
        Point mark = new Point();
        // cols and rows come back in mark; ref is the column unit, and the pitch, item and text
        // sizes below are all fractions of it.
        float ref = computeScale(width, height, count, 0.33333334f, 0.033333335f, 0.033333335f, mark);

        float slideWidth = ref / 3.0f;
        // Column pitch is one item of width ref plus a gap of a tenth of slideWidth, since ref +
        // 0.1 * ref / 3 = ref * 3.1 / 3. Rows are pitched at 1.1 slideWidth.
        float slideX = (float) (ref * 3.1 / 3.0);
        float slideY = (float) (slideWidth * 1.1d);

        int cols = mark.x;
        int rows = mark.y;
        // The grid is centred; the last column and row have no trailing gap, so one gap is added
        // back before halving.
        float offsetX = (float) ((width - cols * slideX + 0.1d * slideWidth) / 2.0d);
        float offsetY = (float) ((height - rows * slideY + 0.1d * slideWidth) / 2.0d);

        // Inside a cell the child is moved right by 0.04 ref and down by a tenth of slideWidth,
        // while the text box sits at the cell's origin over the child's left part.
        float childWidth = (float) (ref * 0.96d);
        float childHeight = (float) (slideWidth * 0.9d);
        float childLeft = (float) (ref * 0.04d);
        float childTop = (float) (slideWidth * 0.1d);

        float textWidth = (float) (ref * 0.21d);
        float textHeight = (float) (ref * 0.315d);
        float textLeft = (float) (ref * 0.17d);
        
        boolean isDefaultStyle = root.isDefaultStyle();
        
        if (isDefaultStyle) {
            for (int k = 0; k < count; k++, j += 1) {
                // cols must be at least 1, since integer % by zero throws ArithmeticException. k
                // is a multiple of cols exactly when a new row begins; the header advances j after
                // the body, so the first item of each row gets j = 0.
                if (k != 0 && k % cols == 0) {
                    j = 0;
                    i += 1;
                    // the last, shorter row is centred again
                    if (k + cols > count) {
                        offsetX = (float) ((width - (count - k) * slideX + 0.1d * slideWidth) / 2.0d);
                    }
                }
                // A null child keeps its cell, because the header still advances j and later items
                // do not shift.
                if (children[k] == null) {
                    continue;
                }
                children[k].setRotation(0.f);
                children[k].setBounds3(childLeft + offsetX + left + j * slideX, childTop + offsetY + top + i * slideY, childWidth, childHeight);
                children[k].adjustBounds(textLeft, 0.f, 0.f, 0.f);

                ShapeObject[] children_ = children[k].getChildren2();
                if (children_ == null) {
                    continue;
                } else if (children_.length <= 0) {
                    continue;
                } else {
                    if (children_[0] == null) {
                        continue;
                    }
                    children_[0].setRotation(0.f);
                    children_[0].setBounds3(left + offsetX + j * slideX, top + offsetY + i * slideY, textWidth, textHeight);
                }
            }
        } else {
            // The mirrored grid fills each row from its right edge, textLeft2, moving left one
            // pitch per column.
            float textLeft2 = width - offsetX;
            for (int k = 0; k < count; k++, j += 1) {
                if (k != 0 && k % cols == 0) {
                    j = 0;
                    i += 1;
                    // With 5 items in 3 columns, the row starting at k = 3 holds 2 items and is
                    // recentred; a full last row keeps the first offset.
                    if (k + cols > count) {
                        textLeft2 = width - (float) ((width - (count - k) * slideX + 0.1d * slideWidth) / 2.0d);
                    }
                }
                if (children[k] == null) {
                    continue;
                }
                children[k].setRotation(0.f);
                children[k].setBounds3(left + textLeft2 - j * slideX - ref, childTop + offsetY + top + i * slideY, childWidth, childHeight);
                children[k].adjustBounds(0.f, 0.f, textLeft, 0.f);

                ShapeObject[] children_ = children[k].getChildren2();
                if (children_ == null) {
                    continue;
                } else if (children_.length <= 0) {
                    continue;
                } else {
                    if (children_[0] == null) {
                        continue;
                    }
                    children_[0].setRotation(0.f);
                    children_[0].setBounds3(left + textLeft2 - j * slideX - textWidth, top + offsetY + i * slideY, textWidth, textHeight);
                }
            }
        }
    }
    
    private void layoutVerticalStack(ShapeObject shape) {
        ShapeObject[] children = shape.getSubChildren();

        if (children == null || children.length == 0) {
            return;
        }

        int j = 0;

        int count = children.length;
        float left = shape.getLeft();
        float top = shape.getTop();
        float width = shape.getWidth();
        float height = shape.getHeight();

        boolean isDefaultStyle = shape.isDefaultStyle();
        
        // count items with gaps of a tenth of an item fill the height: count*h + (count-1)*0.1h.
        // For height 320 and 3 children, h is 100 and each step slideSpace is 110.
        float slideHeight = height / (float) (count * 1.1d - 0.1d);

        float textWidth_ = (float) (width * 0.2d);
        float textHeight_ = (float) (slideHeight * 0.8d);
        float slideSpacing = (float) (slideHeight * 0.1d);

        float slideSpace = slideHeight + slideSpacing;

        float slideY_ = 0.0f;
        float textWidth = textWidth_ + slideSpacing;
        
        if (isDefaultStyle) {
            for (int k = 0; k < count; k++, slideY_ += slideSpace) {
                if (children[k] == null) {
                    continue;
                }
                children[k].setRotation(0.f);
                children[k].setBounds3(left, top + slideY_, width, slideHeight);
                children[k].adjustBounds(textWidth, 0.f, 0.f, 0.f);

                ShapeObject[] children_ = children[k].getChildren2();
                if (children_ == null) {
                    continue;
                } else if (children_.length <= 0) {
                    continue;
                } else {
                    if (children_[0] == null) {
                        continue;
                    }
                    children_[0].setRotation(0.f);
                    children_[0].setBounds3(left + slideSpacing, top + slideY_ + slideSpacing, textWidth_, textHeight_);
                }
            }
        } else {
            // The mirrored style puts the text box at the right end, slideSpacing in from the
            // edge, and passes the inset in the third argument of adjustBounds instead of the
            // first.
            float space = width - slideSpacing - textWidth_;
            for (; j < count; j++, slideY_ += slideSpace) {
                if (children[j] == null) {
                    continue;
                }
                children[j].setRotation(0.f);
                children[j].setBounds3(left, top + slideY_, width, slideHeight);
                children[j].adjustBounds(0.f, 0.f, textWidth, 0.f);

                ShapeObject[] children_ = children[j].getChildren2();
                if (children_ == null) {
                    continue;
                } else if (children_.length <= 0) {
                    continue;
                } else {
                    if (children_[0] == null) {
                        continue;
                    }
                    children_[0].setRotation(0.f);
                    children_[0].setBounds3(left + space, top + slideY_ + slideSpacing, textWidth_, textHeight_);
                }
            }
        }
    }
    
    private void layoutStagger(ShapeObject shape) {
        ShapeObject[] children = shape.getSubChildren();

        if (children == null || children.length == 0) {
            return;
        }

        int j = 0;

        int count = children.length;
        float left = shape.getLeft();
        float top = shape.getTop();
        float width = shape.getWidth();
        float height = shape.getHeight();

        boolean isDefaultStyle = shape.isDefaultStyle();
        
        float deltaX = 0.f;

        // Item height is width/3.3 and gaps are 0.05 width; deltaY is the vertical margin left
        // when all items and gaps are stacked, halved to centre them.
        float slideWidth = (float) (width / 3.3);
        float slideHeight_ = (float) (width * 0.05 * (count - 1));
        float deltaY = (float) ((height - count * slideWidth - slideHeight_) / 2.0f);
        float slideX;
        // the items do not fit the height: shrink them and centre horizontally
        if (deltaY < 0.0f) {
            // Fit the height instead: the gap 0.05 * slideX equals 0.165 items once slideX is 3.3
            // items, so count*s + (count-1)*0.165s = height. With width 330, height 300 and 3
            // items the first fit needs 333, so s becomes about 90.1 and slideX about 297.3,
            // centred by deltaX.
            slideWidth = height / (float) (count * 1.165d - 0.165d);
            slideX = (float) (slideWidth * 3.3);
            deltaY = 0.0f;
            deltaX = (width - slideX) / 2.0f;
        } else {
            slideX = width;
        }

        // Each row spans slideX; the child takes 67% and the text 30%. Even rows place the child
        // at 33% with text on the left, odd rows swap, and the mirrored style swaps the parity.
        float slideWidth_ = (float) (slideX * 0.67d);
        float textWidth = (float) (slideX * 0.3d);
        float textLeft = (float) (slideX * 0.33d) + deltaX;
        float textLeft_ = (float) (slideX * 0.7d) + deltaX;
        float slideSpace = slideWidth + (float) (slideX * 0.05d);
        float slideY = deltaY;

        if (isDefaultStyle) {
            for (int k = 0; k < count; k++, slideY += slideSpace) {
                if (children[k] == null) {
                    continue;
                }
                children[k].setRotation(0.f);
                if (k % 2 == 0) {
                    children[k].setBounds3(left + textLeft, top + slideY, slideWidth_, slideWidth);
                } else {
                    children[k].setBounds3(left + deltaX,    top + slideY, slideWidth_, slideWidth);
                }

                ShapeObject[] children_ = children[k].getChildren2();
                if (children_ == null) {
                    continue;
                } else if (children_.length <= 0) {
                    continue;
                } else {
                    if (children_[0] == null) {
                        continue;
                    }
                    children_[0].setRotation(0.f);
                    if (k % 2 == 0) {
                        children_[0].setBounds3(left + deltaX,  top + slideY, textWidth, slideWidth);
                    } else {
                        children_[0].setBounds3(left + textLeft_, top + slideY, textWidth, slideWidth);
                    }
                }
            }
        } else {
            for (; j < count; j++, slideY += slideSpace) {
                if (children[j] == null) {
                    continue;
                }
                children[j].setRotation(0.f);
                if (j % 2 == 0) {
                    children[j].setBounds3(left + deltaX,    top + slideY, slideWidth_, slideWidth);
                } else {
                    children[j].setBounds3(left + textLeft,  top + slideY, slideWidth_, slideWidth);
                }

                ShapeObject[] children_ = children[j].getChildren2();
                if (children_ == null) {
                    continue;
                } else if (children_.length <= 0) {
                    continue;
                } else {
                    if (children_[0] == null) {
                        continue;
                    }
                    children_[0].setRotation(0.f);
                    if (j % 2 == 0) {
                        children_[0].setBounds3(left + textLeft_, top + slideY, textWidth, slideWidth);
                    } else {
                        children_[0].setBounds3(left + deltaX,  top + slideY, textWidth, slideWidth);
                    }
                }
            }
        }
    }
    
    private static void layoutRing(ShapeObject root) {
        ShapeObject[] children = root.getSubChildren();

        if (children == null || children.length == 0) {
            return;
        }

        int i = 0;

        int count = children.length;
        float left = root.getLeft();
        float top = root.getTop();
        float width = root.getWidth();
        float height = root.getHeight();

        // Gaps are a quarter of an item: count*h + (count-1)*0.25h = height, so space = 1.25h is
        // the pitch. slideWidth is the width a ring item needs at that height.
        float slideHeight = height / (float) (count * 1.25d - 0.25d);
        float slideWidth = (float) (slideHeight / 0.335d);
        float slideX = (float) (slideWidth * 0.665d);
        float deltaX = (float) (slideWidth * 0.08375d);
        float space = slideHeight + slideHeight / 4.0f;
        
        float deltaY = 0.0f;

        // Too wide: the item height is recomputed from the width and deltaY centres the stack
        // vertically. Otherwise slideX stretches to the root width less one square and a fifth of
        // the spare width (width - slideHeight), and deltaX moves right by a tenth of it.
        if (slideWidth > width) {
            slideHeight = (float) (width * 0.335d);
            slideX = (float) (width * 0.665d);
            deltaX = (float) (width * 0.08375d);
            space = slideHeight + slideHeight / 4.0f;
            deltaY = (height - (float) (count * 1.25d - 0.25d) * slideHeight) / 2.0f;
        } else {
            deltaX = (float) (deltaX + (width - slideHeight) * 0.1d);
            slideX = width - (float)(width - slideHeight) / 5.0f - slideHeight;
        }
        float space_ = slideHeight / 2.0f;
        boolean isDefaultStyle = root.isDefaultStyle();
        
        if (isDefaultStyle) {
            // The default bar starts half a square right of the text square, so the square
            // overlaps its left end; the bar is turned 180 degrees.
            float slideY = deltaX + (slideHeight / 2.0f);
            
            for (int k = 0; k < count; k++, deltaY += space) {
                if (children[k] == null) {
                    continue;
                }
                children[k].setRotation(180.0f);
                children[k].setBounds3(left + slideY, top + deltaY, slideX, slideHeight);
                children[k].adjustBounds(space_, 0.f, 0.f, 0.f);

                BaseShape geometry = children[k].getGeometry();
                if (geometry != null && geometry.getShapeType() == 15) {
                    // The adjustment is the part of the bar beyond space_, as a fraction of slideX
                    // scaled to 21600 and truncated: slideX 200 and space_ 50 give 16200.
                    float value = ((slideX - space_) * 21600.0F / slideX);
                    geometry.setValueAt(0, (int) value);
                }

                ShapeObject[] children_ = children[k].getChildren2();
                if (children_ == null) {
                    continue;
                } else if (children_.length <= 0) {
                    continue;
                } else {
                    if (children_[0] == null) {
                        continue;
                    }
                    children_[0].setRotation(0.f);
                    children_[0].setBounds3(left + deltaX, top + deltaY, slideHeight, slideHeight);
                }
            }
        } else {
            // In the mirrored style the square sits over the bar's right end, the bar end slideX +
            // deltaX less half a square.
            float $space_ = (float) ((slideX + deltaX) - (slideHeight / 2.0f));

            for (; i < count; i++, deltaY += space) {
                if (children[i] == null) {
                    continue;
                }
                children[i].setRotation(0.f);
                children[i].setBounds3(left + deltaX, top + deltaY, slideX, slideHeight);
                children[i].adjustBounds(0.f, 0.f, space_, 0.f);

                BaseShape geometry = children[i].getGeometry();
                if (geometry != null && geometry.getShapeType() == 15) {
                    float value = ((slideX - space_) * 21600.0F / slideX);
                    geometry.setValueAt(0, (int) value);
                }

                ShapeObject[] children_ = children[i].getChildren2();
                if (children_ == null) {
                    continue;
                } else if (children_.length <= 0) {
                    continue;
                } else {
                    if (children_[0] == null) {
                        continue;
                    }
                    children_[0].setRotation(0.f);
                    children_[0].setBounds3(left + $space_, top + deltaY, slideHeight, slideHeight);
                }
            }
        }
    }

    
    private void layoutSideBrackets(ShapeObject root) {
        ShapeObject[] children = root.getSubChildren();

        if (children == null || children.length == 0) {
            return;
        }

        int count = children.length;
        float left = root.getLeft();
        float top = root.getTop();
        float width = root.getWidth();
        float height = root.getHeight();
        // The child takes the left 36% and the text column the other 64%; slots with gaps of 0.05
        // slot fill the height, and the text box is 0.8 of a slot thick, centred in it.
        float slideX = (float)(width * 0.36d);

        float slideX_  = width - slideX;
        
        float slideHeight_ = height / (float) (count * 1.05d - 0.05d);
        float slideY = (float)(slideHeight_ * 0.8d);
        float space =  (float)(slideHeight_ * 1.05d);
        
        float deltaX = (slideX_ - slideY) / 2.0f;
        float deltaY = (slideHeight_ - slideY) / 2.0f;
        
        float slideY_ = 0.f;

        if (root.isDefaultStyle()) {
            float ss_ = deltaY;

            // The updates run left to right, so ss_ is taken from the already advanced slideY_;
            // swapping them would put the text one slot behind its child. A null child still runs
            // both updates, so its slot stays empty.
            for (int k = 0; k < count; k++, slideY_ += space, ss_ = slideY_ + deltaY) {
                if (children[k] == null) {
                    continue;
                }
                children[k].setRotation(0.f);
                children[k].setBounds3(left,         top + slideY_, slideX,  slideHeight_);

                ShapeObject[] children_ = children[k].getChildren2();
                if (children_ == null) {
                    continue;
                } else if (children_.length <= 0) {
                    continue;
                } else {
                    if (children_[0] == null) {
                        continue;
                    }
                    children_[0].setRotation(90.f);
                    // The text box is passed slideY wide and slideX_ tall, then shifted by deltaX
                    // so its centre lands mid-column and mid-slot: centre x = left + slideX +
                    // slideX_/2, centre y = top + slideY_ + slideHeight_/2. After the quarter turn
                    // it fits the text column.
                    children_[0].setBounds3(left + slideX + deltaX, ss_ + top - deltaX, slideY, slideX_);
                }
            }
        } else {
            float ss_ = deltaY;

            for (int k = 0; k < count; k++, slideY_ += space, ss_ = slideY_ + deltaY) {
                if (children[k] == null) {
                    continue;
                }
                children[k].setRotation(0.f);
                // Mirrored: the child moves to the right column and the text, turned -90 degrees,
                // to the left.
                children[k].setBounds3(left + slideX_,  top + slideY_, slideX,  slideHeight_);
                
                ShapeObject[] children_ = children[k].getChildren2();
                if (children_ == null) {
                    continue;
                } else if (children_.length <= 0) {
                    continue;
                } else {
                    if (children_[0] == null) {
                        continue;
                    }
                    children_[0].setRotation(-90.f);
                    children_[0].setBounds3(left + deltaX, ss_ + top - deltaX, slideY, slideX_);
                }
            }
        }
    }
    
    private static void layoutBraces(ShapeObject root) {
        ShapeObject[] children = root.getSubChildren();
        if (children == null || children.length == 0) {
            return;
        }

        int count = children.length;
        float left = root.getLeft();
        float top = root.getTop();
        float width = root.getWidth();
        int REF_HEIGHT = 20;
        
        // With textWidth at 20, slots of this height stepped by slideHeight - 20 overlap by 20 and
        // end exactly at the root's bottom: count*h - (count-1)*20 = height. For height 300 and 3
        // children, h is about 113.3 and the pitch about 93.3.
        float slideHeight = (root.getHeight() + (count - 1) * REF_HEIGHT) / count;
        float slideWidth = (float)(slideHeight * 0.7d);
        float diagonal = (float)(width * 0.4d);

        float slideX = width - slideWidth;

        float space = 0.f;
        float textWidth = REF_HEIGHT;

        if (slideWidth > diagonal) {
            textWidth += slideWidth - diagonal;
            slideX = width - diagonal;
            space = (slideWidth - diagonal) * (count - 1) / 2.0f;
        } else {
            diagonal = slideWidth;
        }

        float deltaY = slideHeight - (float) (diagonal * 0.5d);
        float offset = (slideHeight - diagonal) / 2.0f;
        float deltaX_ = (deltaY - slideX) / 2.0f;

        boolean isDefaultStyle = root.isDefaultStyle();
        
        if (isDefaultStyle) {
            for (int k = 0; k < count; k++) {
                if (children[k] == null) {
                    continue;
                }
                children[k].setRotation(90.f);

                // Passed slideHeight wide and diagonal tall and shifted by offset, so the centre
                // is at left + diagonal/2 and mid-slot; turned 90 degrees, the brace fills a
                // diagonal-wide column at the left.
                children[k].setBounds3(left - offset, top + space + offset, slideHeight, diagonal);
                BaseShape geometry = children[k].getGeometry();
                if (geometry != null && geometry.getShapeType() == 55) {
                    // The adjustment is deltaY as a fraction of slideHeight, scaled to 21600 and
                    // truncated to int: slideHeight 100 and diagonal 40 give deltaY 80 and value
                    // 17280.
                    float value = (21600.0F * deltaY / slideHeight);
                    geometry.setValueAt(0, (int) value);
                }
                children[k].adjustBounds(0.f, textWidth,  0.f, textWidth);

                ShapeObject[] children_ = children[k].getChildren2();
                if (children_ != null && children_.length > 0 && children_[0] != null) {
                    children_[0].setRotation(90.f);
                    // Passed deltaY wide and slideX tall; deltaX_ recentres it so the centre is at
                    // left + diagonal + slideX/2, the middle of the column beside the brace, and
                    // in the top deltaY of the slot.
                    children_[0].setBounds3(left + diagonal - deltaX_, top + space + deltaX_, deltaY, slideX);
                }

                // Advanced at the end of the body, so a null child skipped by continue uses up no
                // slot and the next child takes its place.
                space += (slideHeight - textWidth);
            }
        } else {
            for (int k = 0; k < count; k++) {
                if (children[k] == null) {
                    continue;
                }
                children[k].setRotation(90.f);

                children[k].setBounds3(left + slideX - offset, top + space + offset,  slideHeight, diagonal);
                BaseShape geometry = children[k].getGeometry();
                if (geometry != null && geometry.getShapeType() == 55) {
                    float value = (21600.0F * deltaY / slideHeight);
                    geometry.setValueAt(0, (int) value);
                }
                children[k].adjustBounds(0.f, textWidth,  0.f, textWidth);

                ShapeObject[] children_ = children[k].getChildren2();
                if (children_ != null && children_.length > 0 && children_[0] != null) {
                    children_[0].setRotation(-90.f);
                    children_[0].setBounds3(left - deltaX_, top + space + deltaX_, deltaY, slideX);
                }
                space += (slideHeight - textWidth);
            } 
        }
    }
    
    private void layoutTwoColumns(ShapeObject root) {
        ShapeObject[] children = root.getSubChildren();

        if (children == null || children.length == 0) {
            return;
        }

        int i = 0;

        int count = children.length;
        float left = root.getLeft();
        float top = root.getTop();
        float width = root.getWidth();
        float height = root.getHeight();

        // count rows with gaps of a tenth of a row fill the height. The child takes the left 40%
        // and its text the other 60%; the mirrored style swaps sides and turns the text 180
        // degrees.
        float slideHeight = height / (float) (count * 1.1d - 0.1d);
        float space = (float)(slideHeight * 1.1d);


        float slideWidth = (float)(width * 0.4d);
        float textX = width - slideWidth;

        float slideY = 0.0f;

        boolean isDefaultStyle = root.isDefaultStyle();

        if (isDefaultStyle) {
            for (int k = 0; k < count; k++, slideY += space) {
                if (children[k] == null) {
                    continue;
                }
                children[k].setRotation(0.f);
                children[k].setBounds3(left,            top + slideY, slideWidth, slideHeight);

                ShapeObject[] children_ = children[k].getChildren2();
                if (children_ == null) {
                    continue;
                } else if (children_.length <= 0) {
                    continue;
                } else {
                    if (children_[0] == null) {
                        continue;
                    }
                    children_[0].setRotation(0.f);
                    children_[0].setBounds3(left + slideWidth, top + slideY, textX,      slideHeight);
                }
            }
        } else {
            for (; i < count; i++, slideY += space) {
                if (children[i] == null) {
                    continue;
                }
                children[i].setRotation(0.f);
                children[i].setBounds3(left + textX,     top + slideY, slideWidth, slideHeight);

                ShapeObject[] children_ = children[i].getChildren2();
                if (children_ == null) {
                    continue;
                } else if (children_.length <= 0) {
                    continue;
                } else {
                    if (children_[0] == null) {
                        continue;
                    }
                    children_[0].setRotation(180.f);
                    children_[0].setBounds3(left, top + slideY, textX, slideHeight);
                }
            }
        }
    }
    private void layoutRow(ShapeObject root) {
        int i = 0;
        ShapeObject[] shapes = root.getSubChildren();
        if (shapes == null || shapes.length == 0) {
            return;
        }
        int i_ = 0;
        int count = shapes.length;
        float shapeLeft = root.getLeft();
        float shapeTop = root.getTop();
        float shapeWidth = root.getWidth();
        float shapeHeight = root.getHeight();
        // count columns with gaps of 0.075 column fill the width: count*c + (count-1)*0.075c. For
        // width 315 and 3 shapes, c is 100 and the step deltaY is 107.5.
        float slideHeight = shapeWidth / (float) (count * 1.075d - 0.075d);
        float deltaX = (slideHeight - shapeHeight) / 2.0f;
        float deltaY = (float)(slideHeight * 1.075d);
        float posX = 0.0f;
        if (root.isDefaultStyle()) {
            while (i_ < count) {
                if (shapes[i_] != null) {
                    shapes[i_].setRotation(-90.0f);
                    // Width and height are passed swapped and shifted by deltaX, so the box centre
                    // is at posX + slideHeight/2 and at half the root height; turned a quarter, it
                    // spans one column across and the full height.
                    shapes[i_].setBounds3(shapeLeft + posX + deltaX, shapeTop - deltaX, shapeHeight, slideHeight);
                }
                posX += deltaY;
                i_++;
            }
            return;
        }
        // The mirrored style starts at the right-most column, steps left and turns the other way.
        for (posX = shapeWidth - slideHeight; i < count; i++) {
            if (shapes[i] != null) {
                shapes[i].setRotation(90.0f);
                shapes[i].setBounds3(shapeLeft + posX + deltaX, shapeTop - deltaX, shapeHeight, slideHeight);
            }
            posX -= deltaY;
        }
    }
    
    private static void layoutStaircase(ShapeObject root) {
        ShapeObject[] children = root.getSubChildren();

        // Only 1 to 7 children are laid out; with more, every child is left as it was. The switch
        // default serves 7.
        if (children == null || children.length == 0 || children.length > 7) {
            return;
        }

        int count = children.length;
        float left = root.getLeft();
        float top = root.getTop();
        float width = root.getWidth();
        float height = root.getHeight();

        float referenceRatio;
        float scaleRatio;

        float offsetRatio;
        float degreeRatio_;

        // Per count, scaleRatio is the diagram's width over its height, referenceRatio a step's
        // width and offsetRatio the gap, both as fractions of that width, and degreeRatio_ the
        // drop per step as a fraction of the height. For 3 children the steps and gaps take
        // 3*0.2796 + 2*0.02545, about 0.89 of the width.
        switch (count) {
            case 1:
                scaleRatio = 0.5516f;
                referenceRatio = 0.7146f;
                degreeRatio_ = 0.0f;
                offsetRatio = 0.f;
                break;
            case 2:
                scaleRatio = 0.9804f;
                referenceRatio = 0.4021f;
                degreeRatio_ = 0.12f;
                offsetRatio = 0.0372f;
                break;
            case 3:
                scaleRatio = 1.4097f;
                referenceRatio = 0.2796f;
                degreeRatio_ = 0.125f;
                offsetRatio = 0.02545f;
                break;
            case 4:
                scaleRatio = 1.8305f;
                referenceRatio = 0.2153f;
                degreeRatio_ = 0.125f;
                offsetRatio = 0.01793f;
                break;
            case 5:
                scaleRatio = 2.0125f;
                referenceRatio = 0.1759f;
                degreeRatio_ = 0.125f;
                offsetRatio = 0.01608f;
                break;
            case 6:
                scaleRatio = 2.4006f;
                referenceRatio = 0.1473f;
                degreeRatio_ = 0.1f;
                offsetRatio = 0.01382f;
                break;
            default:
                scaleRatio = 2.7874f;
                referenceRatio = 0.1269f;
                degreeRatio_ = 0.083333f;
                offsetRatio = 0.01186f;
                break;
        }

        float slideWidth = height * scaleRatio;
        float slideHeight = height;
        float posY = 0.f;

        // too wide for the area: fit the width and centre vertically
        boolean flag_ = true;
        if (slideWidth > width) {
            flag_ = false;
            slideHeight = width / scaleRatio;
            slideWidth = width;
            posY = (height - slideHeight) / 2.0f;
        }

        float childWidth = referenceRatio * slideWidth;
        float textWidth = (float) (childWidth * 0.71d);
        float spacing = slideWidth * offsetRatio;
        float deltaY = childWidth + spacing;
        // stepTop is taken before the 4-unit trim below, so the drops use the untrimmed height.
        float stepTop = degreeRatio_ * slideHeight;
        float slideX = (width - count * childWidth - spacing * (count - 1)) / 2.0f;

        // Only when the height is the binding size, a 2-unit margin is left above and below.
        if (flag_) {
            posY += 2.0f;
            slideHeight -= 4.0f;
        }
        
        boolean isDefaultStyle = root.isDefaultStyle();

        if (isDefaultStyle) {
            for (int k = 0; k < count; k++, slideX += deltaY) {
                if (children[k] == null) {
                    continue;
                }
                // Each step starts k*stepTop lower and is that much shorter, so all bottoms align
                // at top + posY + slideHeight.
                float deltaTop = k * stepTop;
                children[k].setRotation(0.f);
                children[k].setBounds3(left + slideX, top + posY + deltaTop, childWidth, slideHeight - deltaTop);
                children[k].adjustBounds(textWidth, 0.f, 0.f, (slideHeight - deltaTop) * 0.1f);

                ShapeObject[] children_ = children[k].getChildren2();
                if (children_ != null && children_.length > 0 && children_[0] != null) {
                    children_[0].setRotation(0.f);
                    children_[0].setBounds3(left + slideX, top + posY + deltaTop, textWidth, slideHeight - deltaTop);
                }
            } 
        } else {
            // The mirrored staircase starts at the mirror image of the first position and steps
            // left, so the tallest step is at the right.
            float slideX_ = width - slideX - childWidth;
            for (int k = 0; k < count; k++, slideX_ -= deltaY) {
                if (children[k] == null) {
                    continue;
                }
                float deltaTop = k * stepTop;
                children[k].setRotation(0.f);
                children[k].setBounds3(left + slideX_, top + posY + deltaTop, childWidth, slideHeight - deltaTop);
                children[k].adjustBounds(textWidth, 0.f, 0.f, (slideHeight - deltaTop) * 0.1f);

                ShapeObject[] children_ = children[k].getChildren2();
                if (children_ != null && children_.length > 0 && children_[0] != null) {
                    children_[0].setRotation(0.f);
                    children_[0].setBounds3(left + slideX_, top + posY + deltaTop, textWidth, slideHeight - deltaTop);
                }
            } 
        }
    }

    /**
     * 按形状类型排列子形状
     */


    private void layoutTopBottom(ShapeObject shape) {
        ShapeObject[] subChildren = shape.getSubChildren();
        if (subChildren == null || subChildren.length == 0) {
            return;
        }
        // Only the first sub-child and its own children are laid out; further sub-children are
        // left untouched.
        ShapeObject[] tree = subChildren[0].getSubChildren();
        if (tree == null || tree.length == 0) {
            return;
        }
        int count = tree.length;
        // 外框
        float x = shape.getX();
        float y = shape.getY();
        float w = shape.getWidth();
        float pah = shape.getHeight();
        // The top band takes 30%, the column band 63% and the text the remaining 7%. For height
        // 100, the bands are 30, 63 and about 7.
        float h1 = (float) (pah * 0.3);
        float h2 = (float) (pah * 0.63);
        float h3 = pah - h1 - h2;
        float cw = w / count;
        float cx=0;
        subChildren[0].setRotation(0);
        subChildren[0].setBounds3(x, y, w, h1);
        if (shape.isDefaultStyle()) {
            for (int i = 0; i < count; i++) {
                if (tree[i] != null) {
                    tree[i].setRotation(0);
                    tree[i].setBounds3(x + cx, y + h1, cw, h2);
                }
                cx += cw;
            }
        } else {
            // Right to left, the first column is placed at the right edge and each next one a
            // column width further left.
            float cx0 = w - cw;
            for (int i = 0; i < count; i++) {
                if (tree[i] != null) {
                    tree[i].setRotation(0);
                    tree[i].setBounds3(x + cx0, y + h1, cw, h2);
                }
                cx0 -= cw;
            }
        }
        ShapeObject[] textArray = shape.getChildren2();
        if (textArray != null && textArray.length > 0 && textArray[0] != null) {
            textArray[0].setRotation(0);
            textArray[0].setBounds3(x, y + h1 + h2, w, h3);
        }
    }

    private void layoutReversedStack(ShapeObject shape) {
        ShapeObject[] subChildren = shape.getSubChildren();
        if (subChildren == null || subChildren.length == 0) {
            return;
        }
        int count = subChildren.length;
        ShapeObject[] tree = new ShapeObject[count];
        // 反转顺序
        for (int i = 0; i < count; i++) {
            tree[i] = subChildren[count - i - 1];
        }
        float x = shape.getX();
        float y = shape.getY();
        float w = shape.getWidth();
        // The early return keeps count at least 1, so the divisor is at least 1. Every item but
        // the last gets a band of 1.538h and the last gets h, so (count - 1) * 1.538h + h fills
        // the height exactly. For count 3 and height 360, h is about 88.3 and each band about
        // 135.8.
        float h = shape.getHeight() / (float) (count * 1.538 - 0.538);
        float cx = (float) (h * 1.538);
        float cy = 0;
        float cx1;
        float cy1;
        float cw;
        float ch;
        float cx2;
        float cy2;
        if (shape.isDefaultStyle()) {
            for (int i = 0; i < count; i++) {
                if (tree[i] != null) {
                    if (i == count - 1) {
                        tree[i].setRotation(0);
                        tree[i].setBounds3(x + 0, y + cy, w, h);

                        ShapeObject[] tree2 = tree[i].getChildren2();
                        if (tree2 != null && tree2.length > 0) {
                            int count2 = tree2.length;
                            cx1 = 0;
                            // Children of the last band are bottom-aligned in its lower 46%.
                            cy1 = cy + h - (float) (h * 0.46);
                            cw = w / count2;
                            ch = (float) (h * 0.46);
                            tree[i].adjustBounds(0, 0, 0, ch);
                            for (int j = 0; j < count2; j++) {
                                if (tree2[j] != null) {
                                    tree2[j].setRotation(0);
                                    tree2[j].setBounds3(x + cx1, y + cy1, cw, ch);
                                }
                                cx1 += cw;
                            }
                        } else {
                            tree[i].adjustBounds(0, 0, 0, 0);
                        }
                    } else {
                        // Every band except the last is turned 180 degrees; its children stay at
                        // rotation 0.
                        tree[i].setRotation(180);
                        tree[i].setBounds3(x + 0, y + cy, w, cx);

                        ShapeObject[] tree2 = tree[i].getChildren2();
                        if (tree2 != null && tree2.length > 0) {
                            int count2 = tree2.length;
                            cx2 = 0;
                            // Children of a rotated band sit 35.1% down the band and take 29.9% of
                            // its height.
                            cy2 = cy + (float) (cx * 0.351);
                            cw = w / count2;
                            ch = (float) (cx * 0.299);
                            tree[i].adjustBounds(0, 0, 0, ch);
                            for (int j = 0; j < count2; j++) {
                                if (tree2[j] != null) {
                                    tree2[j].setRotation(0);
                                    tree2[j].setBounds3(x + cx2, y + cy2, cw, ch);
                                }
                                cx2 += cw;
                            }
                        } else {
                            tree[i].adjustBounds(0, 0, 0, 0);
                        }
                    }
                }
                // cy advances even when an entry is null, so the remaining items keep their slots.
                cy += cx;
            }
        } else {
            for (int i = 0; i < count; i++) {
                if (tree[i] != null) {
                    if (i == count - 1) {
                        tree[i].setRotation(0);
                        tree[i].setBounds3(x + 0, y + cy, w, h);

                        ShapeObject[] tree2 = tree[i].getChildren2();
                        if (tree2 != null && tree2.length > 0) {
                            int count2 = tree2.length;
                            cx1 = 0;
                            cy1 = cy + h - (float) (h * 0.46);
                            cw = w / count2;
                            ch = (float) (h * 0.46);
                            tree[i].adjustBounds(0, 0, 0, ch);
                            // Walking the children backwards while cx1 still grows left to right
                            // puts the last child leftmost, mirroring the left-to-right branch.
                            for (int j = count2 - 1; j >= 0; j--) {
                                if (tree2[j] != null) {
                                    tree2[j].setRotation(0);
                                    tree2[j].setBounds3(x + cx1, y + cy1, cw, ch);
                                }
                                cx1 += cw;
                            }
                        } else {
                            tree[i].adjustBounds(0, 0, 0, 0);
                        }
                    } else {
                        tree[i].setRotation(180);
                        tree[i].setBounds3(x + 0, y + cy, w, cx);

                        ShapeObject[] tree2 = tree[i].getChildren2();
                        if (tree2 != null && tree2.length > 0) {
                            int count2 = tree2.length;
                            cx2 = 0;
                            cy2 = cy + (float) (cx * 0.351);
                            cw = w / count2;
                            ch = (float) (cx * 0.299);
                            tree[i].adjustBounds(0, 0, 0, ch);
                            for (int j = count2 - 1; j >= 0; j--) {
                                if (tree2[j] != null) {
                                    tree2[j].setRotation(0);
                                    tree2[j].setBounds3(x + cx2, y + cy2, cw, ch);
                                }
                                cx2 += cw;
                            }
                        } else {
                            tree[i].adjustBounds(0, 0, 0, 0);
                        }
                    }
                }
                cy += cx;
            }
        }
    }

    private void layoutSideBar(ShapeObject shape) {
        ShapeObject[] subChildren = shape.getSubChildren();
        if (subChildren == null || subChildren.length == 0) {
            return;
        }
        int count = subChildren.length;
        float x = shape.getX();
        float y = shape.getY();
        float w = shape.getWidth();
        float pah = shape.getHeight();
        float h = (float) (pah * 0.8);
        // Items and gaps share 80% of the height: count items of cx plus count - 1 gaps of 0.1cx
        // equal h. Starting scy at 10% leaves an equal 10% margin at the bottom.
        float cx = h / (float) (count * 1.1 - 0.1);
        float cy = (float) (cx * 1.1);
        // Width cw is capped at the full height, and scx centres a span of 1.15cw. For width 460
        // and height 300, cw becomes 300 and scx 57.5.
        float cw = (float) (w/1.15);
        if (cw>pah){
            cw=pah;
        }
        float scw = (float) (cw*0.65);
        float scx=(float) (w-cw*1.15)/2.0F;
        float scy=0;
        // Left to right, the text covers the left cw of the span and the items take 0.65cw
        // starting at cw/2. Right to left, the text is shifted by 0.15cw and the items start at
        // the span's left edge, mirroring that arrangement.
        if (shape.isDefaultStyle()) {
            ShapeObject[] textArray = shape.getChildren2();
            if (textArray != null && textArray.length > 0 && textArray[0] != null) {
                textArray[0].setRotation(0);
                textArray[0].setBounds3(x + scx, y + scy, cw, pah);
            }
            scx += cw/2;
            scy += pah*0.1;
            for (int i = 0; i < count; i++) {
                if (subChildren[i] != null) {
                    subChildren[i].setRotation(0);
                    subChildren[i].setBounds3(x + scx, y + scy, scw, cx);
                }
                scy += cy;
            }
        } else {
            ShapeObject[] textArray = shape.getChildren2();
            if (textArray != null && textArray.length > 0 && textArray[0] != null) {
                textArray[0].setRotation(0);
                textArray[0].setBounds3(x + scx + (float)(cw*0.15), y + scy, cw, pah);
            }
            scy += pah*0.1;
            for (int i = 0; i < count; i++) {
                if (subChildren[i] != null) {
                    subChildren[i].setRotation(0);
                    subChildren[i].setBounds3(x + scx, y + scy, scw, cx);
                }
                scy += cy;
            }
        }
    }

    private static void layoutMirroredBars(ShapeObject shape) {
        ShapeObject[] items = shape.getSubChildren();
        if (items == null || items.length == 0) {
            return;
        }
        int count = items.length;
        float startX = shape.getX();
        float startY = shape.getY();
        float totalWidth = shape.getWidth();
        float totalHeight = shape.getHeight();
        // count bars of width gap plus count - 1 spaces of 0.4gap fill totalWidth. For count 3 and
        // width 380, gap is 100, the step 140 and barOffset 40. barWidth is used as the bar
        // height.
        float gap = totalWidth / (float) (count * 1.4 - 0.4);
        float barWidth = (float) (gap * 0.6);
        float barOffset = gap - barWidth;
        float arcWidth = (float) (barOffset * 0.53);
        float itemOffset = (float) (gap * 1.4);
        float arcHeight = (float) (barOffset * 0.62);
        // Clamping keeps the bar no taller than the shape and the connector no taller than the
        // bar; both are then centred vertically.
        if (barWidth >= totalHeight) {
            barWidth = totalHeight;
        }
        if (arcHeight >= barWidth) {
            arcHeight = barWidth;
        }
        float barY = (totalHeight - barWidth) / 2.0F;
        float arcY = (barWidth - arcHeight) / 2.0F + barY;
        if (shape.isDefaultStyle()) {
            float barX = 0.0F;
            // The connector sits in the space after each bar, starting a quarter of that space
            // past the bar's right edge. With gap 100 it spans x 110 to about 131.
            float arcX = gap + (float) (barOffset * 0.25);
            for (int i = 0; i < count; i++) {
                if (items[i] != null) {
                    items[i].setRotation(0);
                    items[i].setBounds3(startX + barX, startY + barY, gap, barWidth);
                    ShapeObject[] children = items[i].getChildren2();
                    if (children != null && children.length > 0 && children[0] != null) {
                        children[0].setRotation(0);
                        children[0].setBounds3(startX + arcX, startY + arcY, arcWidth, arcHeight);
                    }
                }
                barX += itemOffset;
                arcX += itemOffset;
            }
        } else {
            // Right to left, arcX marks the connector's right edge, so its width is subtracted
            // when placing it.
            float arcX = totalWidth - gap - (float) (barOffset * 0.25);
            for (int i = 0; i < count; i++) {
                if (items[i] != null) {
                    items[i].setRotation(0);
                    items[i].setBounds3(startX + totalWidth - gap, startY + barY, gap, barWidth);
                    ShapeObject[] children = items[i].getChildren2();
                    if (children != null && children.length > 0 && children[0] != null) {
                        children[0].setRotation(180);
                        children[0].setBounds3(startX + arcX - arcWidth, startY + arcY, arcWidth, arcHeight);
                    }
                }
                // totalWidth is reused as the right-hand cursor, so it no longer holds the shape
                // width after this loop.
                totalWidth -= itemOffset;
                arcX -= itemOffset;
            }
        }
    }

    private static void layoutPairedColumns(ShapeObject shape) {
        ShapeObject[] items = shape.getSubChildren();
        if (items == null || items.length == 0) {
            return;
        }
        int count = items.length;
        float startX = shape.getX();
        float startY = shape.getY();
        float totalWidth = shape.getWidth();
        float totalHeight = shape.getHeight();
        // count columns of itemWidth plus count - 1 gaps of itemWidth / 3 fill the width. For
        // count 3 and width 300, itemWidth is about 81.8 and the step about 109.1.
        float itemWidth = totalWidth / (float) (count * 1.3333 - 0.3333);
        float barWidth = (float) (totalHeight / 1.6);
        float circleSize = (float) (itemWidth * 0.86);
        float circleGap = (float) (itemWidth * 0.3333);
        // The bar height is totalHeight / 1.6, but never more than the circle size.
        if (circleSize < barWidth) {
            barWidth = circleSize;
        }
        float progressHeight = (float) (circleGap * 0.62);
        if (progressHeight >= barWidth) {
            progressHeight = barWidth;
        }
        // The bar is shifted right by the part of the column the circle does not take, 14% of
        // itemWidth.
        float barTopOffset = (float) (itemWidth - circleSize);
        // The bar ends 1.6 bar heights below barTopExtra, so that span is centred vertically.
        float barTopExtra = (float) (totalHeight - barWidth * 1.6) / 2.0F;
        float barTopNext = (float) (barWidth * 0.6);
        float innerTopOffset = (barWidth - progressHeight) / 2.0F;
        float progressGap = (float) ((circleGap + barTopOffset) * 0.35);
        if (shape.isDefaultStyle()) {
            float startXPos = 0.0F;
            for (int i = 0; i < count; i++) {
                if (items[i] != null) {
                    ShapeObject[] children = items[i].getChildren2();
                    if (children != null && children.length > 0 && children[0] != null) {
                        children[0].setRotation(0);
                        children[0].setBounds3(startX + startXPos, startY + barTopExtra, circleSize, circleSize);
                    }
                    items[i].setRotation(0);
                    items[i].setBounds3(startX + startXPos + barTopOffset, startY + barTopExtra + barTopNext, circleSize, barWidth);
                    // The second child sits one progressGap right of the circle and is progressGap
                    // wide. Right to left, it is mirrored to the circle's left and turned 180
                    // degrees.
                    if (children != null && children.length > 1 && children[1] != null) {
                        children[1].setRotation(0);
                        children[1].setBounds3(startX + startXPos + circleSize + progressGap, startY + barTopExtra + innerTopOffset, progressGap, progressHeight);
                    }
                }
                startXPos += itemWidth + circleGap;
            }
        } else {
            for (int i = 0; i < count; i++) {
                if (items[i] != null) {
                    ShapeObject[] children = items[i].getChildren2();
                    if (children != null && children.length > 0 && children[0] != null) {
                        children[0].setRotation(0);
                        children[0].setBounds3(startX + totalWidth - circleSize, startY + barTopExtra, circleSize, circleSize);
                    }
                    items[i].setRotation(0);
                    items[i].setBounds3(startX + totalWidth - barTopOffset - circleSize, startY + barTopExtra + barTopNext, circleSize, barWidth);
                    if (children != null && children.length > 1 && children[1] != null) {
                        children[1].setRotation(180);
                        children[1].setBounds3(startX + totalWidth - circleSize - 2.0F * progressGap, startY + barTopExtra + innerTopOffset, progressGap, progressHeight);
                    }
                }
                // totalWidth serves as the right-hand cursor here, so it no longer holds the shape
                // width after this loop.
                totalWidth -= itemWidth + circleGap;
            }
        }
    }

    private static void layoutCenteredRow(ShapeObject shape) {
        ShapeObject[] items = shape.getSubChildren();
        if (items == null || items.length == 0) {
            return;
        }
        int count = items.length;
        float startX = shape.getX();
        float startY = shape.getY();
        float totalWidth = shape.getWidth();
        float totalHeight = shape.getHeight();
        // count items plus count - 1 gaps of 0.15 itemWidth fill the width. For count 3 and width
        // 330, itemWidth is 100 and items start at 0, 115 and 230.
        float itemWidth = totalWidth / (float) (count * 1.15 - 0.15);
        float usableHeight = (float) (totalHeight * 0.4);
        float availableWidth = (float) (totalWidth * 0.85);
        float spacing = (float) (itemWidth * 1.15);
        float offsetX = (totalWidth - availableWidth) / 2.0F;
        float offsetY = (totalHeight - usableHeight) / 2.0F;
        float cursorX = 0.0F;
        int idx = 0;
        // The first child of the shape spans the middle 85% of the width at full height; items
        // take the middle 40% of the height.
        ShapeObject[] children = shape.getChildren2();
        if (children != null && children.length > 0 && children[0] != null) {
            children[0].setRotation(0);
            children[0].setBounds3(offsetX + startX, startY, availableWidth, totalHeight);
        }
        if (shape.isDefaultStyle()) {
            while (idx < count) {
                if (items[idx] != null) {
                    items[idx].setRotation(0);
                    items[idx].setBounds3(startX + cursorX, startY + offsetY, itemWidth, usableHeight);
                }
                cursorX += spacing;
                idx++;
            }
        } else {
            ShapeObject shapeObject;
            // Right to left, the cursor starts at the last slot and moves left, so the first item
            // lands at the right edge.
            for (cursorX = totalWidth - itemWidth; idx < count; cursorX -= spacing) {
                if (items[idx] != null) {
                    shapeObject = items[idx];
                    shapeObject.setRotation(0);
                    items[idx].setBounds3(startX + cursorX, startY + offsetY, itemWidth, usableHeight);
                }
                ++idx;
            }
        }
    }

    private static void layoutSpacedRow(ShapeObject shape) {
        ShapeObject[] keptArray;
        ShapeObject[] items = shape.getSubChildren();
        if (items == null || items.length == 0) {
            return;
        }
        int count = items.length;
        float startX = shape.getX();
        float startY = shape.getY();
        float totalWidth = shape.getWidth();
        float totalHeight = shape.getHeight();
        // count items plus count - 1 gaps of 0.05 itemWidth fill the width; the row height is 70%
        // of itemWidth.
        float itemWidth = totalWidth / (float) (count * 1.05 - 0.05);
        float circleSize = (float) (itemWidth * 0.7);
        float barHeight = circleSize;
        float halfWidth = (totalHeight - barHeight) / 2.0F;
        float barGap = 0.0F;
        // When the row would be taller than the shape, it is fitted to the height instead and
        // centred horizontally by barGap. For count 3, width 620 and height 70, itemWidth drops
        // from 200 to 100, the row uses 310 and barGap is 155. Otherwise totalHeight is narrowed
        // to the row height and halfWidth centres the row vertically.
        if (barHeight > totalHeight) {
            itemWidth = (float) (totalHeight / 0.7);
            float usedWidth = (float) (count * itemWidth * 1.05 - itemWidth * 0.05);
            float extraWidth = (totalWidth - usedWidth) / 2.0F;
            barGap = extraWidth;
            halfWidth = 0.0F;
        } else {
            totalHeight = barHeight;
        }
        // From here totalHeight means the row height and barGap is the left-to-right cursor. Each
        // item is a square of 0.4 itemWidth centred in the row. Its first child is 0.8 itemWidth
        // wide and starts half a square past the item's left edge. Right to left mirrors this
        // about rightX, passing ringOffset to adjustBounds on the other side.
        float ringSize = (float) (itemWidth * 0.4);
        float ringHeight = ringSize * 2.0F;
        float ringOffset = ringSize / 2.0F;
        float circleY = halfWidth + (totalHeight - ringSize) / 2.0F;
        float cursorX = (float) (itemWidth * 1.05);
        if (shape.isDefaultStyle()) {
            for (int i = 0; i < count; i++) {
                // A null item is passed with continue, so the cursor does not move and the next
                // item takes that slot.
                if (items[i] == null) continue;
                items[i].setRotation(0);
                items[i].setBounds3(startX + barGap, startY + circleY, ringSize, ringSize);
                keptArray = items[i].getChildren2();
                if (keptArray != null && keptArray.length > 0 && keptArray[0] != null) {
                    keptArray[0].setRotation(0);
                    keptArray[0].setBounds3(startX + barGap + ringOffset, startY + halfWidth, ringHeight, totalHeight);
                    keptArray[0].adjustBounds(ringOffset, 0.0F, 0.0F, 0.0F);
                }
                barGap += cursorX;
            }
        } else {
            float rightX = totalWidth - barGap;
            for (int i = 0; i < count; i++) {
                if (items[i] == null) continue;
                items[i].setRotation(0);
                items[i].setBounds3(startX + rightX - ringSize, startY + circleY, ringSize, ringSize);
                keptArray = items[i].getChildren2();
                if (keptArray != null && keptArray.length > 0 && keptArray[0] != null) {
                    keptArray[0].setRotation(0);
                    keptArray[0].setBounds3(startX + rightX - itemWidth, startY + halfWidth, ringHeight, totalHeight);
                    keptArray[0].adjustBounds(0.0F, 0.0F, ringOffset, 0.0F);
                }
                rightX -= cursorX;
            }
        }
    }

    @Override
    public void apply(ShapeObject shape) {
        // Shapes without a special type keep their bounds unchanged.
        if (shape == null || !shape.hasSpecialType()) {
            return;
        }
        int type = shape.getOther16437();
        // Each type code matches at most one branch, so the order of the tests does not matter. A
        // code that is not listed leaves the shape as it is.
        if (type == 1) {
            layoutStyleFive(shape);
        } else if (type == 2) {
            layoutStylePairs(shape);
        } else if (type == 3) {
            layoutWrappedGrid(shape);
        } else if (type == 9) {
            layoutRotatedBars(shape);
        } else if (type == 10) {
            layoutWrappedPairs(shape);
        } else if (type == 11) {
            layoutStackedColumns(shape);
        } else if (type == 15) {
            layoutColumnsWithSubItems(shape);
        } else if (type == 16) {
            layoutHeaderRows(shape);
        } else if (type == 17) {
            layoutHeaderColumns(shape);
        } else if (type == 18) {
            layoutGrid2(shape);
        } else if (type == 19) {
            layoutVerticalStack(shape);
        } else if (type == 20) {
            layoutStagger(shape);
        } else if (type == 21) {
            layoutRing(shape);
        } else if (type == 23) {
            layoutSideBrackets(shape);
        } else if (type == 24) {
            layoutBraces(shape);
        } else if (type == 26) {
            layoutTwoColumns(shape);
        } else if (type == 27) {
            layoutRow(shape);
        } else if (type == 28) {
            layoutStaircase(shape);
        } else if (type == 29) {
            layoutTopBottom(shape);
        } else if (type == 30) {
            layoutReversedStack(shape);
        } else if (type == 32) {
            layoutSideBar(shape);
        } else if (type == 37) {
            layoutMirroredBars(shape);
        } else if (type == 41) {
            layoutPairedColumns(shape);
        } else if (type == 43) {
            layoutCenteredRow(shape);
        } else if (type == 46) {
            layoutSpacedRow(shape);
        } else if (type == 47) {
            layoutDoubleLevel(shape);
        } else if (type == 48) {
            layoutZigzag(shape);
        } else if (type == 50) {
            layoutCentered(shape);
        } else if (type == 56) {
            layoutStepped(shape);
        } else if (type == 59) {
            layoutWrapGrid(shape);
        } else if (type == 60) {
            arrangeRows(shape);
        } else if (type == 61) {
            arrangeStaggered(shape);
        } else if (type == 65) {
            arrangeTiered(shape);
        } else if (type == 14) {
            layoutSplitRows(shape);
        } else if (type == 71) {
            layoutPairRow(shape);
        } else if (type == 72) {
            layoutRadialSmall(shape);
        } else if (type == 73) {
            layoutRadialLarge(shape);
        } else if (type == 113) {
            layoutQuadrants(shape);
        } else if (type == 114) {
            layoutCross(shape);
        } else if (type == 115) {
            layoutQuadrantsWide(shape);
        } else if (type == 86) {
            layoutRotatedSquare(shape);
        } else if (type == 116) {
            layoutStaircaseUp(shape);
        } else if (type == 117) {
            layoutStaircaseDown(shape);
        } else if (type == 105) {
            arrangeSquare(shape);
        } else if (type == 74) {
            arrangeRing(shape);
        } else if (type == 79) {
            layoutChildren(shape);
        } else if (type == 83) {
            arrangeChildren(shape);
        } else if (type == 84) {
            arrangeChildren2(shape);
        } else if (type == 85) {
            layoutSpread(shape);
        } else if (type == 122) {
            layoutGrid(shape);
        } else if (type == 123) {
            layoutCompact(shape);
        } else if (type == 124) {
            layoutStyleOne(shape);
        } else if (type == 125) {
            layoutStyleTwo(shape);
        } else if (type == 126) {
            layoutStyleThree(shape);
        } else if (type == 127) {
            layoutStyleFour(shape);
        }
    }
}
