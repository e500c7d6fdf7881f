/*
 * Serializes a shape group into a tagged byte stream appended to elem.style, with one encode
 * method per record kind, each returning 0. loadState first gathers the distinct styles,
 * decorations, transforms and labels of group.shapes into elem's lists. encodeStyles, encodePaths
 * and encodeTransforms write those lists as tables, and encodeItems then writes each shape's
 * points with indexOf references into the same lists, so the lists must be filled, and keep their
 * order, before encodeItems runs. Most records are built in a scratch ByteBuf, and their length
 * and tag are prepended afterwards, so the tag ends up first.
 */
package emo.shape2;

import android.text.TextUtils;

import com.android.java.awt.geom.AffineTransform;

import emo.codec.util.StreamCodec;
import emo.codec.util.VarIntCoder;

public class CommandEncoder {
    /**
     * Writes tag 0x00 straight into elem.style, then the dirty rectangle's x, y, width and height
     * as signed varints, with no length field between them.
     */
    public static byte encodeBounds(ElementData elem, ShapeGroup group) {
        ByteBuf temp = new ByteBuf();
        temp.writeBytes(VarIntCoder.sintToBytes(group.dirtyBounds.x));
        temp.writeBytes(VarIntCoder.sintToBytes(group.dirtyBounds.y));
        temp.writeBytes(VarIntCoder.sintToBytes(group.dirtyBounds.width));
        temp.writeBytes(VarIntCoder.sintToBytes(group.dirtyBounds.height));

        VarIntCoder.writeUInt(elem.style, 0x00);
        elem.style.append2(temp.toByteArray());

    	return 0x00; 
    }

    /**
     * Emits a fixed record (tag 0x1c, the byte length of the encoded constant 0x00010000, then
     * that constant) and reads nothing from either argument.
     */
    public static byte encodeHeader(ElementData elem, ShapeGroup group) {
        ByteBuf temp = new ByteBuf();
        temp.writeBytes(VarIntCoder.uintToBytes(0x00010000));
        // Prepends take effect in reverse: the length goes in first and the tag is then placed in
        // front of it, giving tag, length, value.
        temp.prependBytes(VarIntCoder.uintToBytes(temp.getLength()));
        temp.prependBytes(VarIntCoder.uintToBytes(0x1c));
        elem.style.append2(temp.toByteArray());

    	return 0x00; 
    }

    /**
     * Stores the rectangle's far corner rather than its size, so x=10 with width=90 gives 100; tag
     * 0x1d and the payload length are written to style ahead of the payload.
     */
    public static byte encodeClipRect(ElementData elem, ShapeGroup group) {
        ByteBuf temp = new ByteBuf();
        temp.writeBytes(VarIntCoder.sintToBytes(group.bounds.x + group.bounds.width));
        temp.writeBytes(VarIntCoder.sintToBytes(group.bounds.y + group.bounds.height));

        VarIntCoder.writeUInt(elem.style, 0x1d);
        VarIntCoder.writeUInt(elem.style, temp.getLength());
        elem.style.append2(temp.toByteArray());

    	return 0x00; 
    }

    /**
     * Writes one length-prefixed block per Spacing, holding only the fields that differ from a
     * fresh Spacing, so a default style becomes an empty block of length 0.
     */
    public static byte encodeStyles(ElementData elem, ShapeGroup group) {
        ByteBuf temp = new ByteBuf();
        ByteBuf stylesBegin = new ByteBuf();
        Spacing defStyle = new Spacing();

        // An empty list gets one default Spacing so the table always has an entry; this changes
        // elem.segments itself.
        if (elem.segments.isEmpty()) {
            Spacing s = new Spacing();
            elem.segments.add(s);
        }

        int size = elem.segments.size();

        for (int k=0; k<size; k++) {
            Spacing s = elem.segments.get(k);

            // leftInset is split into its low 24 bits under 0x44 and its top byte as an alpha
            // under 0x50, sent only when below 0xff: 0x80FF0000 gives 0x44 0xFF0000 then 0x50
            // 0x80, while 0xFFFF0000 gives only 0x44.
            if (s.leftInset != defStyle.leftInset) {
                temp.writeBytes(VarIntCoder.uintToBytes(0x44));
                temp.writeBytes(VarIntCoder.uintToBytes((s.leftInset & 0xffffff) & 0xffffff));

                // alpha value
                long alpha = (long)((s.leftInset >> 24) & 0xff);
                if (alpha < 0xff) {
                    temp.writeBytes(VarIntCoder.uintToBytes(0x50));
                    temp.writeBytes(VarIntCoder.uintToBytes(alpha));
                }
            }

            if (!s.cellSize.equals(defStyle.cellSize)) {
                temp.writeBytes(VarIntCoder.uintToBytes(0x45));
                // Sizes are multiplied by 26.457245 and truncated, so x=2 gives 52; a 0x46 record
                // with the y size follows only when y differs from x.
                temp.writeBytes(VarIntCoder.uintToBytes((long)(s.cellSize.x * 26.457245f)));

                if (s.cellSize.x != s.cellSize.y) {
                    temp.writeBytes(VarIntCoder.uintToBytes(0x46));
                    temp.writeBytes(VarIntCoder.uintToBytes((long)(s.cellSize.y * 26.457245f)));
                }
            }

            // Bit 0x10 is always set in the written flags, while bit 0x200 is sent as its own 0x47
            // 0 record and cleared, so topInset 0x201 yields 0x47 0 then 0x48 0x11.
            if (s.topInset != defStyle.topInset) {
                int style = s.topInset | 0x10;

                if ((style & 0x200) != 0) {
                    temp.writeBytes(VarIntCoder.uintToBytes(0x47));
                    temp.writeBytes(VarIntCoder.uintToBytes(0));
                    style ^= 0x200;
                }

                temp.writeBytes(VarIntCoder.uintToBytes(0x48));
                temp.writeBytes(VarIntCoder.uintToBytes(style));
            }

            // Each block carries its own length, and temp is reset so the next segment starts
            // empty.
            temp.prependBytes(VarIntCoder.uintToBytes(temp.getLength()));
            stylesBegin.writeBytes(temp.toByteArray());
            temp.reset();
        }

        // Several blocks are wrapped as tag 0x02 plus their total length; a single block gets only
        // tag 0x03 before its own length prefix.
        if (elem.segments.size() > 1) {
            stylesBegin.prependBytes(VarIntCoder.uintToBytes(stylesBegin.getLength()));
            stylesBegin.prependBytes(VarIntCoder.uintToBytes(0x02));
        }
        else {
            stylesBegin.prependBytes(VarIntCoder.uintToBytes(0x03));
        }
        elem.style.append2(stylesBegin.toByteArray());

    	return 0x00; 
    }

    /**
     * Appends tag 0x05, a length and 0x38 only when elem.selected is true, which loadState sets
     * once any shape has an extent; otherwise nothing is written.
     */
    public static byte encodeTrailer(ElementData elem, ShapeGroup group) {

        byte trailerType = 0x05;
        if (elem.selected) {
            ByteBuf buf = new ByteBuf(3);
            buf.writeBytes(VarIntCoder.uintToBytes(0x38));
            buf.prependBytes(VarIntCoder.uintToBytes(buf.getLength()));
            buf.prependBytes(VarIntCoder.uintToBytes(trailerType));
            elem.style.append2(buf.toByteArray());
        }

    	return 0x00; 
    }

    /**
     * For each decoration table, writes a length and then one record per axis range that differs
     * from the same range in a fresh AxisRangeTable, tagged 0x32 plus the range index (index 2
     * gives 0x34).
     */
    public static byte encodePaths(ElementData elem, ShapeGroup group) {

        ByteBuf temp = new ByteBuf();
        ByteBuf pathRegionBegin = new ByteBuf();
        ByteBuf subPathRegionBegin = new ByteBuf();
        AxisRangeTable defTable = new AxisRangeTable();

        int size = elem.points.size();
        for (int k=0; k<size; k++) {
            AxisRangeTable s = elem.points.get(k);
            for (int i=0; i<s.ranges.length; i++) {
                long cmd = 0x32 + i;
                AxisRange range = s.ranges[i];
                // The default table is indexed with the same i, so a table may not hold more
                // ranges than a fresh one.
                AxisRange defRange = defTable.ranges[i];

                if (defRange.min != range.min || defRange.max != range.max ||
                        defRange.unit != range.unit || defRange.step != range.step ) {
                    // The body is min and max as signed varints, unit as one raw byte and step as
                    // a float; length and tag are prepended afterwards.
                    temp.writeBytes(VarIntCoder.sintToBytes(range.min));
                    temp.writeBytes(VarIntCoder.sintToBytes(range.max));
                    temp.writeByte(range.unit);
                    temp.writeBytes(VarIntCoder.floatToBytes(range.step));

                    temp.prependBytes(VarIntCoder.uintToBytes(temp.getLength()));
                    temp.prependBytes(VarIntCoder.uintToBytes(cmd));

                    pathRegionBegin.writeBytes(temp.toByteArray());
                    temp.reset();
                }
            }

            // A table that matches the defaults in every range still gets a zero length field,
            // keeping one entry per table.
            subPathRegionBegin.writeBytes(VarIntCoder.uintToBytes(pathRegionBegin.getLength()));
            subPathRegionBegin.writeBytes(pathRegionBegin.toByteArray());
            pathRegionBegin.reset();
        }

        // Tag 0x18 marks several tables and 0x19 marks one; with no tables nothing is written.
        if (elem.points.size() > 1) {
            subPathRegionBegin.prependBytes(VarIntCoder.uintToBytes(0x18));
        }
        else if (elem.points.size() == 1) {
            subPathRegionBegin.prependBytes(VarIntCoder.uintToBytes(0x19));
        }
        elem.style.append2(subPathRegionBegin.toByteArray());

    	return 0x00; 
    }

    /**
     * Writes each transform as a tag plus float operands, with no per-command length, choosing the
     * form below; magnitudes under 0.00001 count as zero, and scale and shear terms are multiplied
     * by 26.457245 while translations are not.
     */
    public static byte encodeTransforms(ElementData elem, ShapeGroup group) {

        ByteBuf temp = new ByteBuf();
        ByteBuf pathRegionBegin = new ByteBuf();

        int size = elem.transforms.size();
        for (int k=0; k<size; k++) {
            AffineTransform t = elem.transforms.get(k);

            long cmd = 0;
            // With both a translation and a scale, 0x15 stores the scales and each translation
            // divided by its scale, so sx=2 and tx=10 store 52.91449 and 5.
            if (Math.abs(t.getTranslateX()) > 0.00001 || Math.abs(t.getTranslateY()) > 0.00001) {
                if (Math.abs(t.getScaleX()) > 0.00001 || Math.abs(t.getScaleY()) > 0.00001) {
                    cmd = 0x15;
                    temp.writeBytes(VarIntCoder.floatToBytes((float)t.getScaleX() * 26.457245f));
                    temp.writeBytes(VarIntCoder.floatToBytes((float)t.getScaleY() * 26.457245f));
                    temp.writeBytes(VarIntCoder.floatToBytes((float)(t.getTranslateX() / t.getScaleX())));
                    temp.writeBytes(VarIntCoder.floatToBytes((float)(t.getTranslateY() / t.getScaleY())));
                }
                else {
                    // A translation with both scales near zero uses command 20 (0x14), which
                    // carries the raw translation only.
                    cmd = 20;
                    temp.writeBytes(VarIntCoder.floatToBytes((float) t.getTranslateX()));
                    temp.writeBytes(VarIntCoder.floatToBytes((float) t.getTranslateY()));
                }
            }
            else if (Math.abs(t.getScaleX()) > 0.00001 || Math.abs(t.getScaleY()) > 0.00001) {
                if (Math.abs(t.getScaleX() - t.getScaleY())< 0.00001) {
                    // scale x == y
                    cmd = 0x11;
                    temp.writeBytes(VarIntCoder.floatToBytes((float)t.getScaleX() * 26.457245f));
                }
                else {
                    // scale x != y
                    cmd = 0x12;
                    temp.writeBytes(VarIntCoder.floatToBytes((float)t.getScaleX() * 26.457245f));
                    temp.writeBytes(VarIntCoder.floatToBytes((float)t.getScaleY() * 26.457245f));
                }
            }
            else {
                // full matrix form
                cmd = 0x10;
                // This is reached only when the translation and both scales are near zero, and it
                // is the only form that writes the shear terms.
                temp.writeBytes(VarIntCoder.floatToBytes((float)t.getScaleX() * 26.457245f));
                temp.writeBytes(VarIntCoder.floatToBytes((float)t.getShearY() * 26.457245f));
                temp.writeBytes(VarIntCoder.floatToBytes((float)t.getShearX() * 26.457245f));
                temp.writeBytes(VarIntCoder.floatToBytes((float)t.getScaleY() * 26.457245f));
                temp.writeBytes(VarIntCoder.floatToBytes((float) t.getTranslateX()));
                temp.writeBytes(VarIntCoder.floatToBytes((float) t.getTranslateY()));
            }

            temp.prependBytes(VarIntCoder.uintToBytes(cmd));
            pathRegionBegin.writeBytes(temp.toByteArray());
            temp.reset();
        }

        // no transforms: write a default uniform scale
        if (elem.transforms.size() == 0) {
            // The default transform is the identity, so this record is the raw byte 0x11 followed
            // by 1.0 × 26.457245.
            AffineTransform t = new AffineTransform();
            t.scale(1.0, 1.0);
            t.translate(0, 0);
            Byte bByte = 0x11;
            pathRegionBegin.writeByte(bByte);
            pathRegionBegin.writeBytes(VarIntCoder.floatToBytes((float) t.getScaleX() * 26.457245f));
        }
        else if (elem.transforms.size() > 1) {
            pathRegionBegin.prependBytes(VarIntCoder.uintToBytes(pathRegionBegin.getLength()));
            pathRegionBegin.prependBytes(VarIntCoder.uintToBytes(0x0f));
        }
        elem.style.append2(pathRegionBegin.toByteArray());

    	return 0x00; 
    }

    /**
     * Writes one 0x0a record per shape in group order, each preceded by switch records (0x1a
     * decoration, 0x09 style, 0x17 transform, each followed by a list index) that appear only when
     * that property differs from the one currently in effect.
     */
    public static byte encodeItems(ElementData elem, ShapeGroup group) {
        ByteBuf pathBegin = new ByteBuf();
        ByteBuf pathRegionBegin = new ByteBuf();
        Spacing defStyle = new Spacing();
        AxisRangeTable defPoints = null;
        AffineTransform defTransform = null;

        int size = group.shapes.size();
        for (int k=0; k<size; k++) {
            PathElement s = group.shapes.get(k);

            // AxisRangeTable->decoration
            if (elem.points.size() > 1) {
                // Decoration switches are tracked only when there are several tables, starting
                // from table 0; a shape without a decoration keeps the current one.
                AxisRangeTable curPoints = defPoints != null ? defPoints : elem.points.get(0);
                defPoints = s.getDecoration();

                if (defPoints != null && (curPoints == null || !curPoints.equals(defPoints))) {
                    pathBegin.writeBytes(VarIntCoder.uintToBytes(0x1a));
                    pathBegin.writeBytes(VarIntCoder.uintToBytes(elem.points.indexOf(defPoints)));
                }
                else {
                    defPoints = curPoints;
                }
            }

            // defStyle starts as a fresh Spacing and is updated in place, then found with indexOf,
            // which relies on Spacing equality to match the entry loadState stored.
            if (elem.segments.size() > 1 && (defStyle.leftInset != s.getColor() || defStyle.topInset != s.getFlags()
                    || !defStyle.cellSize.equals(s.getStrokeStyle()))) {
                defStyle.leftInset = s.getColor();
                defStyle.topInset = s.getFlags();
                defStyle.cellSize = s.getStrokeStyle();
                pathBegin.writeBytes(VarIntCoder.uintToBytes(0x09));
                pathBegin.writeBytes(VarIntCoder.uintToBytes(elem.segments.indexOf(defStyle)));
            }

            // AffineTransform
            if (elem.transforms.size() > 0) {
                if (defTransform == null) {
                    defTransform = elem.transforms.get(0);
                }

                // A null transform keeps the current one, and the first shape is compared with
                // transforms.get(0), so a shape that uses that transform writes no 0x17.
                if (s.getTransform() != null && !defTransform.equals(s.getTransform())) {
                    defTransform = s.getTransform();
                    pathBegin.writeBytes(VarIntCoder.uintToBytes(0x17));
                    pathBegin.writeBytes(VarIntCoder.uintToBytes(elem.transforms.indexOf(s.getTransform())));
                }
            }

            // Switch records are flushed before the shape's point record so they precede it in the
            // output.
            if (pathBegin.getLength() > 0) {
                pathRegionBegin.writeBytes(pathBegin.toByteArray());
                pathBegin.reset();
            }

            int sz = s.getItems().size();
            long[] xs = new long[sz];
            long[] ys = new long[sz];
            // Items are cast to TimedPoint and their coordinates truncated to whole numbers; x and
            // y go out as two separate streams.
            for (int i=0; i<sz; i++) {
                TimedPoint p = (TimedPoint)s.getItems().get(i);
                xs[i] = (long)p.getX();
                ys[i] = (long)p.getY();
            }

            StreamCodec.encodeStream(pathBegin, xs);
            StreamCodec.encodeStream(pathBegin, ys);

            // Add timestamp
            if (s.hasExtent()) {
                // Timestamps form a third stream only for shapes with an extent, the same test
                // loadState uses to set elem.selected.
                long[] ts = new long[sz];
                for (int i = 0; i < sz; i++) {
                    ts[i] = ((TimedPoint) s.getItems().get(i)).getTimestamp();
                }
                StreamCodec.encodeStream(pathBegin, ts);
            }

            // Prepending count, then length, then tag gives 0x0a, length, point count, streams,
            // where the length covers the count and the streams.
            pathBegin.prependBytes(VarIntCoder.uintToBytes(sz));
            pathBegin.prependBytes(VarIntCoder.uintToBytes(pathBegin.getLength()));
            pathBegin.prependBytes(VarIntCoder.uintToBytes(0x0a));
            pathRegionBegin.writeBytes(pathBegin.toByteArray());
            pathBegin.reset();
        }

        elem.style.append2(pathRegionBegin.toByteArray());

        return 0x00;
    }

    /**
     * Rebuilds elem's lists from group.shapes in first-seen order, skipping any entry equal to one
     * already stored; these positions are the indices that encodeItems writes.
     */
    public static byte loadState(ElementData elem, ShapeGroup group) {
        // texts is not cleared and selected is only ever set here, so both carry over from earlier
        // calls.
        elem.segments.clear();
        elem.points.clear();
        elem.transforms.clear();

        int size = group.shapes.size();
        for (int k=0; k<size; k++) {
            // A style is the triple of colour, flags and stroke style, so two shapes that differ
            // in any one of them produce separate entries.
            Spacing s = new Spacing();
            PathElement e = group.shapes.get(k);

            s.leftInset = e.getColor();
            s.topInset = e.getFlags();
            s.cellSize = e.getStrokeStyle();

            AxisRangeTable d = e.getDecoration();
            AffineTransform t = e.getTransform();
            String text = e.getLabel();

            if (!elem.selected && e.hasExtent()) {
                elem.selected = true;
            }

            if (!elem.segments.contains(s)) {
                elem.segments.add(s);
            }

            if (d != null && !elem.points.contains(d)) {
                elem.points.add(d);
            }

            if (t != null && !elem.transforms.contains(t)) {
                elem.transforms.add(t);
            }

            if (!TextUtils.isEmpty(text) && !elem.texts.contains(text)) {
                elem.texts.add(text);
            }
        }

        // An empty group still leaves one default style.
        if (elem.segments.isEmpty()) {
            Spacing s = new Spacing();
            elem.segments.add(s);
        }

        return 0x00;
    }

}
