package emo.layout;

import com.android.java.awt.Point;

import emo.draw.geometry.ShapeGeometry;
import emo.draw.shape.ShapeObject;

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
                ShapeObject[] leaf = subs[i].getChild();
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
        float totalW = root.getWidth4();
        float totalH = root.getHeight4();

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

                                ShapeObject[] draw2 = smallTf[j].getChild();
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

                                ShapeObject[] draw2 = smallTf[j].getChild();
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
        float totalW = root.getWidth4();
        float totalH = root.getHeight4();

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

        ShapeObject[] mainBars = root.getChild();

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
                    ShapeObject[] inner = subs[i].getChild();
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
                    ShapeObject[] inner = subs[i].getChild();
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
        float totalW = root.getWidth4();
        float totalH = root.getHeight4();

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
                    ShapeGeometry draw = subs[i].getShape();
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
                    ShapeGeometry draw = subs[i].getShape();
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
        float totalW = root.getWidth4();
        float totalH = root.getHeight4();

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
                    ShapeObject[] draw1 = subs[i].getChild();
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
                    ShapeObject[] draw1 = subs[i].getChild();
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
        float totalW = root.getWidth4();
        float totalH = root.getHeight4();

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

                    ShapeObject[] images = subs[i].getChild();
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

                ShapeObject[] images = subs[i].getChild();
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
}
