package emo.layout;

import com.android.java.awt.Point;

import emo.draw.shape.ShapeObject;

/**
 * Each layout places a parent's sub-children inside the parent's bounds, offset by its left and
 * top, and returns early when there are none. isDefaultStyle selects left-to-right order;
 * otherwise the same pieces are placed mirrored, right to left. Null items and null children are
 * skipped.
 */
public class RadialLayout implements Applier {

    private void layoutWrappedGrid(ShapeObject parent) {
        ShapeObject[] items = parent.getSubChildren();
        if (items == null || items.length == 0) {
            return;
        }

        int count = items.length;

        float startX = parent.getLeft();
        float startY = parent.getTop();
        float w = parent.getWidth4();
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
        float w = parent.getWidth4();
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
        float w = parent.getWidth4();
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
                        x2 = w - x - side_length;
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
        float w = parent.getWidth4();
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
        float w = parent.getWidth4();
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
        float w = parent.getWidth4();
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
        float w = parent.getWidth4();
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

}
