package emo.layout;

import emo.draw.shape.ShapeObject;

/**
 * 按形状类型排列子形状
 */
public class RadialLayout implements Applier {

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
        if (shape.isLeftToRight()) {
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
        if (shape.isLeftToRight()) {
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
        if (shape.isLeftToRight()) {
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
        if (shape.isLeftToRight()) {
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
        if (shape.isLeftToRight()) {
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
        if (shape.isLeftToRight()) {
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
        if (shape.isLeftToRight()) {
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
        int type = shape.getShapeType();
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
            layoutOuterRing(shape);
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
