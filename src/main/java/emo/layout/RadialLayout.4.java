package emo.layout;

import emo.draw.data.ShapeData;
import emo.draw.shape.ShapeObject;

/**
 * Places the sub-shapes of a plot shape in fixed arrangements: quadrants, a cross, a rotated
 * square and up or down staircases. isDefaultStyle() chooses between two mirrored orders of the
 * same slots.
 */
public class RadialLayout implements Applier {

    private static void layoutQuadrants(ShapeObject cPlotShape) {
        ShapeObject[] items = cPlotShape.getSubChildren();
        // Anything but exactly four sub-children leaves every shape, including the pie, unchanged.
        if (items == null || items.length != 4) {
            return;
        }
        float x = cPlotShape.getX();
        float y = cPlotShape.getY();
        float w = cPlotShape.getWidth4();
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
        float w = cPlotShape.getWidth4();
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
        float w = cPlotShape.getWidth4();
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
        float w = cPlotShape.getWidth4();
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
        float w = cPlotShape.getWidth4();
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
                        ShapeData cadj = items[i].getDataShape();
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
                        ShapeData cadj = items[i].getDataShape();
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
                    ShapeData cadj = items[i].getDataShape();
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
        float w = cPlotShape.getWidth4();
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
                        ShapeData cadj = items[i].getDataShape();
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
                        ShapeData cadj = items[i].getDataShape();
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
                    ShapeData cadj = items[i].getDataShape();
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
}
