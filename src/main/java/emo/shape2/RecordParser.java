/*
 * Decodes a tagged binary record stream, read through the BitReader in ElementData.style, into a
 * ShapeGroup and the lookup tables in ElementData. parseRecord reads one tag and dispatches to a
 * parser; most parsers read a varint length and stay inside that many units of the reader. Styles,
 * frame tables, transforms and strings are appended to ElementData lists, and tags 9, 23, 26 and
 * 102 pick the current entry of each list. parseStroke then builds one PathElement from the
 * current picks plus decoded point streams, and grows the group bounds. The table records must
 * come before the strokes that use them.
 */
package emo.shape2;

import com.android.java.awt.geom.AffineTransform;
import emo.codec.util.BitReader;
import emo.codec.util.StreamCodec;
import emo.codec.util.VarIntCoder;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

/**
 * Parsers return a byte code: 4 when a length prefix is zero, 3 when a one-shot value is already
 * set or a block index is out of range, 5 for transform tag 22 or an unlisted transform tag, 6
 * when block identifiers fall out of step, 1 when the check value differs, and 0 otherwise.
 */
public class RecordParser {

    /**
     * Reads one record and returns its code; the caller keeps calling it to walk the stream, since
     * each case consumes its own payload from elem.style.
     */
    public static byte parseRecord(ElementData elem, ShapeGroup out) {
        byte rec = 0;
        // The tag is an unsigned varint, but the switch uses its low 32 bits after the int cast.
        long tag = VarIntCoder.readUInt(elem.style);

        switch ((int) tag) {
            case 0:
                rec = parseViewBox(elem, out);
                break;
            case 1:
                rec = readBlocks(elem, out);
                break;
            case 2:
                rec = parseStyles(elem, out);
                break;
            case 3:
                rec = parseStyle(elem, out);
                break;
            case 4:
                rec = parseClipRecords(elem, out);
                break;
            case 5:
                rec = parseClipFlags(elem, out);
                break;
            case 6:
                // Unsupported tags are still consumed: skipUnsupported reads their length and
                // skips the payload, so the next call starts on the next tag.
                rec = skipUnsupported(elem, "TAG_BUTTONS");
                break;
            case 7:
                // Tags 7 and 8 carry no payload and only clear group flags.
                out.state = 0;
                out.visible = false;
                break;
            case 8:
                out.editable = false;
                break;
            case 9:
                // Selects the current style for later strokes; an index at or past the end of
                // segments is read and dropped, so the previous pick stays.
                long lv = VarIntCoder.readUInt(elem.style);

                if (lv < elem.segments.size()) {
                    elem.left = lv;
                }
                break;
            case 10:
                rec = parseStroke(elem, out);
                break;
            case 11:
                skipUnsupported(elem, "TAG_STROKE_PROPERTY_LIST");
                break;
            case 12:
                rec = skipUnsupported(elem, "TAG_POINT_PROPERTY");
                break;
            case 13:
                // The value is read only to keep the stream aligned.
                VarIntCoder.readUInt(elem.style);

                break;
            case 14:
                rec = skipUnsupported(elem, "TAG_COMPRESSION_HEADER");
                break;
            case 15:
                rec = parseTransforms(elem, out);
                break;
            case 16:
                // Tags 16 to 22 all go to parseTransform, which switches on the same tag to choose
                // the matrix form.
                rec = parseTransform(elem, out, tag);
                break;
            case 17:
                rec = parseTransform(elem, out, tag);
                break;
            case 18:
                rec = parseTransform(elem, out, tag);
                break;
            case 19:
                rec = parseTransform(elem, out, tag);
                break;
            case 20:
                rec = parseTransform(elem, out, tag);
                break;
            case 21:
                rec = parseTransform(elem, out, tag);
                break;
            case 22:
                rec = parseTransform(elem, out, tag);
                break;
            case 23:
                // Same selection rule as tag 9, applied to the transform list.
                long lv2 = VarIntCoder.readUInt(elem.style);

                if (lv2 < elem.transforms.size()) {
                    elem.bottom = lv2;
                }
                break;
            case 24:
                rec = parseStyleGroups(elem, out);
                break;
            case 25:
                rec = parseFrames(elem, out);
                break;
            case 26:
                // Same selection rule, applied to the frame tables in points.
                long v4 = VarIntCoder.readUInt(elem.style);
                if (v4 < elem.points.size()) {
                    elem.top = v4;
                }
                break;
            case 27:
                rec = skipUnsupported(elem, "TAG_MANTISSA");
                break;
            case 28:
                rec = parseCheck(elem, out);
                break;
            case 29:
                rec = parseBitmapSize(elem, out);
                break;
            case 30:
                rec = skipUnsupported(elem, "TAG_STROKE_IDS");
                break;
            case 100:
                rec = parseStrings(elem, out);
                break;
            case 101:
                rec = parseString(elem, out);
                break;
            case 102:
                // Read as a signed varint, so a negative value passes this check; parseStroke only
                // uses the label when layer is not negative.
                long v5 = VarIntCoder.readSInt(elem.style);
                if (v5 < elem.texts.size()) {
                    elem.layer = v5;
                }
                break;
            default:
                // Tags 100 to 102 match their own cases first, so only tags from 103 up to
                // timestamp reach parseBlock; with timestamp 104, tag 103 becomes block index 3.
                // Before readBlocks runs, timestamp is not positive and every unlisted tag is
                // skipped.
                if (out.timestamp > 0) {
                    if (tag >= 100L && tag <= out.timestamp) {
                        rec = parseBlock(elem, out, tag);
                        break;
                    }
                }
                rec = skipUnsupported(elem, "Unknown " + tag);
        }
        return rec;
    }

    public static byte parseBlock(ElementData elem, ShapeGroup out, long tag) {
        byte rc = 0;

        // Tag 100 maps to index 0 in markers, matching the count + 99 offset set in readBlocks.
        long idx = tag - 100L;
        if (idx >= out.markers.size()) {
            rc = 3;
        } else {
            ArrayList<Long> points = new ArrayList();
            Id128 curID = out.markers.get((int) idx);
            // The stored varint is one less than the byte count read next; a stored 9 reads 10
            // bytes and passes 9 as the count to decodeFlagged.
            long sz = VarIntCoder.readUInt(elem.style) + 1;

            StreamCodec.decodeFlagged(new BitReader(elem.style.readBytes((short) (int) sz)),
                    sz - 1, points);
        }
        return rc;
    }

    public static byte skipUnsupported(ElementData elem, String str) {
        // Always returns 0, so unknown records never stop a caller's loop.
        logTag(elem, str + " (Unsupported)");

        return 0;
    }

    private static ByteBuf readPayload(ElementData elem, long size) {
        return skipBytes(elem, size, "");
    }

    private static ByteBuf skipBytes(ElementData elem, long size, String str) {
        ByteBuf buf = new ByteBuf();

        buf = new ByteBuf();

        // A zero size leaves the reader where it is.
        if (size != 0) {
            elem.style.skipBits((int) size);
        }
        return buf;
    }

    public static byte readBlocks(ElementData elem, ShapeGroup ele) {
        byte rc = 0;

        // Only the first block list is accepted; a second one returns 3 without reading its
        // payload.
        if (ele.markers.isEmpty()) {
            // The length is divided by 16 because each identifier is 16 bytes; a length of 48
            // gives 3 identifiers and timestamp 102.
            short count = (short) (int) (VarIntCoder.readUInt(elem.style) / 16);

            ele.timestamp = count + 99;

            // Ends after count identifiers, or earlier when the reader's hasMore(false) check
            // returns true.
            for (short j = 0; !elem.style.hasMore(false); j = (short) (j + 1)) {
                if (j >= count) {
                    break;
                }
                Id128 block_id = new Id128(elem.style.readBytes((short) 16).toByteArray());
                ele.markers.add(block_id);

                // markers is empty on entry, so the j-th identifier should sit at index j; any
                // other position stops with 6.
                if (j != ele.markers.size() - 1) {
                    rc = 6;

                    break;
                }
            }
        } else {
            rc = 3;
        }
        return rc;
    }

    public static byte parseTransform(ElementData elem, ShapeGroup child, long tag) {
        // Builds one AffineTransform from the tag's float arguments and appends it to
        // elem.transforms; the argument order is fixed by the tag.
        AffineTransform T = new AffineTransform();
        BitReader reader = elem.style;

        switch ((int) tag) {
            case 16:
                // Scale values are divided by 26.457245 before use; shear and translation values
                // are used as read.
                float sx = VarIntCoder.readFloat(reader) / 26.457245F;
                float sy = VarIntCoder.readFloat(reader) / 26.457245F;
                float shx = VarIntCoder.readFloat(reader);

                // remaining values are read in argument order: shear y, translate x, translate y
                T.setTransform(sx, VarIntCoder.readFloat(reader), shx, sy,
                        VarIntCoder.readFloat(reader), VarIntCoder.readFloat(reader));
                break;
            case 17:
                float s = VarIntCoder.readFloat(reader) / 26.457245F;
                T.scale(s, s);
                break;
            case 18:
                float sx0 = VarIntCoder.readFloat(reader) / 26.457245F;
                float sy0 = VarIntCoder.readFloat(reader) / 26.457245F;

                T.scale(sx0, sy0);
                break;
            case 19:
                // The stored value is divided by 100 before rotate, so 157 becomes 1.57.
                float r = VarIntCoder.readFloat(reader) / 100.0f;

                T.rotate(r);
                break;
            case 20:
                float x = VarIntCoder.readFloat(reader);
                float y = VarIntCoder.readFloat(reader);

                T.translate(x, y);
                break;
            case 21:
                float sx1 = VarIntCoder.readFloat(reader) / 26.457245F;
                float sy1 = VarIntCoder.readFloat(reader) / 26.457245F;
                float xt = VarIntCoder.readFloat(reader);
                float yt = VarIntCoder.readFloat(reader);
                // Scale is applied before translate, so the translation is expressed in the scaled
                // space.
                T.scale(sx1, sy1);
                T.translate(xt, yt);
                break;
            case 22:
            default:
                // Nothing is appended here, and returning 5 stops parseTransforms.
                return 5;
        }

        // Transforms are kept in reading order, which is the index space that tag 23 selects from.
        elem.transforms.add(T);

        return 0;
    }

    private static ByteBuf logTag(ElementData elem, String msg) {
        // Reads a length varint and skips that payload.
        long sz = VarIntCoder.readUInt(elem.style);
        ByteBuf buf = skipBytes(elem, sz, "Got tag: " + msg + " with " + sz + " bytes of payload");

        return buf;
    }


    public static byte parseBitmapSize(ElementData elem, ShapeGroup child) {
        byte rec = 0;
        // The leading value is checked for zero but is not used as a skip length; width and height
        // follow it as signed varints.
        long tmp = VarIntCoder.readUInt(elem.style);

        if (tmp == 0L) {
            rec = 4;
        } else if (!elem.bounds.isEmpty()) {
            rec = 3;
        } else {
            int width = (int) VarIntCoder.readSInt(elem.style);
            int height = (int) VarIntCoder.readSInt(elem.style);
            elem.bounds.setSize(width, height);
        }
        return rec;
    }

    public static byte parseStyle(ElementData elem, ShapeGroup out) {
        BitReader BReader = elem.style;
        // Reads one style as a list of tag and value pairs within the given length, builds a
        // Spacing, and appends it to elem.segments.
        long size = VarIntCoder.readUInt(BReader);
        byte rec = 0;

        if (size == 0L) {
            rec = 4;
        } else {
        	boolean flag= false;
            Spacing seg = new Spacing();

            long end = size + BReader.getPosition();
            while ((BReader.getPosition() < end) && (!BReader.isExhausted())) {
                // Each property is a tag varint followed by an unsigned value varint, cast to int.
                int tag = (int) VarIntCoder.readUInt(BReader);
                int ls = (int) VarIntCoder.readUInt(BReader);
                switch (tag) {
                    case 67:
                    case 87:
                        break;
                    case 68:
                        // Keeps the low 24 bits of the value, leaving the top byte for tag 80.
                        seg.leftInset = 0xFFFFFF & ls;
                        break;
                    case 69:
                        // For a value of 2645: 2645 / 26.457245 is about 99.973, minus 0.005 is
                        // about 99.968, stored in both coordinates.
                        seg.cellSize.setCoords((float) (ls / 26.457245F - 5.E-3D),
                                (float) (ls / 26.457245F - 5.E-3D));
                        break;
                    case 70:
                        // Replaces only y, with a 0.05 offset instead of 0.005; when tag 70 comes
                        // after tag 69, its y wins.
                        seg.cellSize.y = ((float) (ls / 26.457245F - 0.05D));
                        break;
                    case 71:
                        if (ls != 0) {
                            seg.topInset |= 0x200;
                        }
                        break;
                    case 72:
                        // Keeps the high byte of topInset and ORs in the value.
                        seg.topInset = 0xFF00 & seg.topInset | (short) ls;
                        break;
                    case 80:
                        flag = true;
                        // The low byte of the value goes into bits 24 to 31; for 0x80 that gives
                        // 0x80000000 ORed in.
                        seg.leftInset = (seg.leftInset | (ls & 0xFF) << 24);
                        break;
                    default:
                        // For unknown tags logTag reads another length varint and skips that
                        // payload after the value already read.
                        if ((out.timestamp > 0) && (tag >= 100) && (tag <= out.timestamp)) {
                            logTag(elem, "TAG_PROPERTY_" + tag);
                        } else {
                            logTag(elem, "Unknown property " + tag);
                        }
                        break;
                }
            }
            // without an explicit alpha entry the color is fully opaque
            if(flag == false) {
            	seg.leftInset = (seg.leftInset | 0xFF << 24);
            }
            if (BReader.getPosition() > end) {
                BReader.skipBits((int) (end - BReader.getPosition()));
            }
            // margin grows to the largest cellSize seen per axis across all styles.
            if (seg.cellSize.x > out.margin.x) {
                out.margin.setCoords(seg.cellSize.x, out.margin.y);
            }
            if (seg.cellSize.y > out.margin.y) {
                out.margin.setCoords(out.margin.x, seg.cellSize.y);
            }
            elem.segments.add(seg);
        }

        return rec;
    }

    public static byte parseStyles(ElementData elem, ShapeGroup out) {
        byte rec = 0;
        BitReader BReader = elem.style;
        // Parses styles back to back until the length is used up, the reader is exhausted, or a
        // style returns a nonzero code.
        long size = VarIntCoder.readUInt(BReader);

        if (size == 0L) {
            rec = 4;
        } else {
            long end = size + BReader.getPosition();
            while ((rec == 0) && (BReader.getPosition() < end) && (!BReader.isExhausted())) {
                rec = parseStyle(elem, out);
            }
        }
        return rec;
    }

    public static byte parseViewBox(ElementData elem, ShapeGroup mod) {
        byte rec = 0;

        // The view box is taken only once: x, y, width and height as signed varints.
        if (mod.dirtyBounds.isEmpty()) {
            BitReader BReader = elem.style;
            mod.dirtyBounds.x = ((int) VarIntCoder.readSInt(BReader));
            mod.dirtyBounds.y = ((int) VarIntCoder.readSInt(BReader));

            mod.dirtyBounds.width = ((int) VarIntCoder.readSInt(BReader));
            mod.dirtyBounds.height = ((int) VarIntCoder.readSInt(BReader));
        } else {
            rec = 3;
        }
        return rec;
    }

    public static byte parseCheck(ElementData elem, ShapeGroup group) {
        byte rec = 0;
        // Reads one varint inside the record; any value but 65536 returns 1.
        long size = VarIntCoder.readUInt(elem.style);

        long start = elem.style.getPosition();

        if (size == 0L) {
            rec = 4;
        } else {
            long tmp = VarIntCoder.readUInt(elem.style);

            // a length mismatch is tolerated
            if (elem.style.getPosition() - start != size) {
            }
            if (tmp != 65536L) {
                rec = 1;
            }
        }
        return rec;
    }

    public static byte parseStyleGroups(ElementData elem, ShapeGroup out) {
        byte rec = 0;
        BitReader BReader = elem.style;
        // A container of frame tables, each parsed by parseFrames until the length is used up or a
        // nonzero code comes back.
        long size = VarIntCoder.readUInt(BReader);

        if (size == 0L) {
            rec = 4;
        } else {
            long end = size + BReader.getPosition();
            while ((rec == 0) && (BReader.getPosition() < end) && (!BReader.isExhausted())) {
                rec = parseFrames(elem, out);
            }
        }
        return rec;
    }

    public static byte parseFrames(ElementData elem, ShapeGroup out) {
        BitReader BReader = elem.style;
        byte rec = 0;
        long size = VarIntCoder.readUInt(BReader);

        if (size == 0L) {
            rec = 4;
        } else {
            // One table is built per record and appended even when no range lands in a slot.
            AxisRangeTable framesGroup = new AxisRangeTable();

            long last = size + BReader.getPosition();
            while ((BReader.getPosition() < last) && (!BReader.isExhausted())) {
                // Each entry starts with a slot id (byteCount) and a type varint.
                long byteCount = VarIntCoder.readUInt(BReader);
                long type = VarIntCoder.readUInt(BReader);
                // Types below 7 carry no range here; readPayload skips type units.
                if (type < 7L) {
                    readPayload(elem, type);
                } else {
                    AxisRange range = new AxisRange();
                    // A range is signed min, signed max, one raw unit byte and a float step.
                    range.min = VarIntCoder.readSInt(BReader);
                    range.max = VarIntCoder.readSInt(BReader);
                    range.unit = (byte) BReader.readNextByte();
                    range.step = VarIntCoder.readFloat(BReader);
                    switch ((int) byteCount) {
                        case 50:
                        case 51:
                        case 56:
                            // Ids 50, 51 and 56 map to slots 0, 1 and 6; a slot past the array end
                            // skips type units instead.
                            int slot = (int) byteCount - 50;
                            if (slot < framesGroup.ranges.length) {
                                framesGroup.ranges[slot] = range;
                            } else {
                                readPayload(elem, type);
                            }
                            break;
                        default:
                            readPayload(elem, type);
                    }
                }
            }
            elem.points.add(framesGroup);
        }
        return rec;
    }

    public static byte parseTransforms(ElementData elem, ShapeGroup out) {
        byte rec = 0;
        BitReader BReader = elem.style;
        // Reads transforms, each prefixed by its tag varint, until the length is used up or
        // parseTransform returns nonzero.
        long end = VarIntCoder.readUInt(BReader) + BReader.getPosition();
        while ((rec == 0) && (BReader.getPosition() < end) && (!BReader.isExhausted())) {
            rec = parseTransform(elem, out, (int) VarIntCoder.readUInt(BReader));
        }
        return rec;
    }

    public static byte parseStroke(ElementData procd, ShapeGroup out) {
        BitReader reader = procd.style;
        // Builds one stroke: three point streams of countX values each, styled by the current
        // selections, then added to out.shapes.
        long size = VarIntCoder.readUInt(reader);
        long start = reader.getPosition();
        byte rec = 0;

        if (size == 0L) {
            rec = 4;
        } else {
            // countX is the expected count of every stream: x, then y, then time.
            long countX = VarIntCoder.readUInt(reader);

            ArrayList<Long> xArray = new ArrayList();
            ArrayList<Long> yArray = new ArrayList();
            ArrayList<Long> timeArray = new ArrayList();

            // decoding failures and count mismatches are not reported
            if (!StreamCodec.decodeStream(reader, countX, xArray)) {
            }
            if (!StreamCodec.decodeStream(reader, countX, yArray)) {
            }
            if (!StreamCodec.decodeStream(reader, countX, timeArray)) {
            }
            if ((xArray.size() == countX) && (yArray.size() != countX)) {
            }
            if (timeArray.size() != countX) {
            }
            // The shape is added before its fields are set, so it stays in out.shapes even if a
            // later step throws.
            out.shapes.add(new PathElement());
            PathElement shape = out.shapes.get(out.shapes.size() - 1);

            // Each table is applied only when non-empty, using the index last picked by tags 9, 26
            // and 23.
            if (procd.segments.size() != 0) {
                Spacing segment = procd.segments.get((int) procd.left);

                shape.setColor(segment.leftInset);
                shape.setFlags(segment.topInset);
                shape.setStrokeStyle(segment.cellSize);
            }
            if (procd.points.size() != 0) {
                AxisRangeTable p = procd.points.get((int) procd.top);
                if (p != null) {
                    shape.setDecoration(p);
                }
            }
            if (procd.transforms.size() != 0) {
                AffineTransform t = procd.transforms.get((int) procd.bottom);
                if (t != null) {
                    shape.setTransform(t);
                }
            }
            // texts uses layer, picked by tag 102, and needs a non-negative value.
            if ((procd.texts.size() > 0) && (procd.layer >= 0L)) {
                shape.setLabel(procd.texts.get((int) procd.layer));
            }
            ArrayList<TimedPoint> items = new ArrayList();
            int i = 0;
            // Points are built only up to the shortest decoded stream and countX; countX 5 with 4
            // y values gives 4 points.
            long decoded = Math.min(xArray.size(), Math.min(yArray.size(), timeArray.size()));
            for (long count = Math.min(countX, decoded); i < count; i++) {
                items.add(new TimedPoint());
                TimedPoint pi = items.get(items.size() - 1);

                pi.setPosition(xArray.get(i).longValue(), yArray.get(i).longValue());

                pi.setTimestamp(timeArray.get(i).longValue());
            }
            shape.setItems(items);

            shape.computeBounds();
            // The first stroke sets the group bounds; later strokes widen them by union.
            if (out.bounds.isEmpty()) {
                out.bounds.setBounds(shape.getBounds());
            } else {
                out.bounds = out.bounds.union(shape.getBounds());
            }
            // What remains of the declared length after decoding is skipped, so the next record
            // starts where the length says.
            size -= (reader.getPosition() - start);
            if (size > 0L) {
                skipBytes(procd, size, "Remaining stroke data: " + size + " bytes");
            }
        }
        return rec;
    }

    public static byte parseClipFlags(ElementData procd, ShapeGroup out) {
        BitReader reader = procd.style;
        // Reads flag varints until the length is used up; values 6, 7, 8 and 11 are ignored and
        // any other sets selected.
        long end = VarIntCoder.readUInt(reader) + reader.getPosition();
        while ((reader.getPosition() < end) && (!reader.isExhausted())) {
            switch ((int) VarIntCoder.readUInt(reader)) {
                case 6:
                case 7:
                case 8:

                case 11:
                    break;

                case 9:
                case 10:
                default:
                    procd.selected = true;
            }
        }
        return 0;
    }

    public static byte parseClipRecords(ElementData procd, ShapeGroup out) {
        byte rec = 0;
        BitReader reader = procd.style;
        // Repeats parseClipFlags records within the outer length; since parseClipFlags returns 0,
        // only the length or an exhausted reader ends the loop.
        long size = VarIntCoder.readUInt(reader);

        if (size == 0L) {
            rec = 4;
        } else {
            long end = size + reader.getPosition();
            while ((rec == 0) && (reader.getPosition() < end) && (!reader.isExhausted())) {
                rec = parseClipFlags(procd, out);
            }
        }
        return rec;
    }

    public static byte parseStrings(ElementData procd, ShapeGroup out) {
        byte rec = 0;
        BitReader reader = procd.style;
        // Reads strings one after another into texts until the length is used up or the reader is
        // exhausted.
        long size = VarIntCoder.readUInt(reader);

        if (size == 0L) {
            rec = 4;
        } else {
            long end = size + reader.getPosition();
            while ((rec == 0) && (reader.getPosition() < end) && (!reader.isExhausted())) {
                rec = parseString(procd, out);
            }
        }
        return rec;
    }

    public static byte parseString(ElementData procd, ShapeGroup mod) {
        BitReader reader = procd.style;
        byte rec = 0;
        // A length varint is followed by that many bytes; a zero length adds nothing to texts.
        long size = VarIntCoder.readUInt(reader);
        long last = reader.getPosition() + size;
        if ((reader.getPosition() < last) && (!reader.isExhausted())) {
            byte[] data = reader.readBytes((short) (int) size).toByteArray();
            String value;
            try {
                // Bytes are decoded as UTF-8, with the platform default charset as the fallback if
                // UTF-8 is reported unsupported.
                value = new String(data, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                value = new String(data);
            }
            procd.texts.add(value);
        }
        return rec;
    }
}
