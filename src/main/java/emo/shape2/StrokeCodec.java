/*
 * Encodes a ShapeGroup into a ByteBuf by running CommandEncoder's section writers in a fixed order
 * over a bit stream held in the static codecState. It also decodes a ByteBuf, optionally Base64,
 * back into a ShapeGroup. Decoding is a small state machine: it reads a leading value that must be
 * 0 and a length that must match the bytes left, then hands records to RecordParser. That goes on
 * until the input ends or the parser returns a nonzero state. codecState exists only for one call
 * and is set to null before that call returns.
 */
package emo.shape2;

import emo.codec.util.BitReader;
import emo.codec.util.VarIntCoder;

public class StrokeCodec {

    /**
     * Replaced by every encode and decode and set to null at the end, so it is only valid within a
     * single call.
     */
    private static ElementData codecState;

    /**
     * Returns the buffer built over the stream's array, without the extra copy.
     */
    public static ByteBuf encode(ShapeGroup elements) {
        return encode(elements, false);
    }

    public static ByteBuf encode(ShapeGroup elements, boolean copy) {
        // Null, empty or nonzero-state groups yield an empty ByteBuf without touching codecState.
        if ((elements == null) || (elements.isEmpty()) ||
                (elements.state != 0)) {
            return new ByteBuf();
        }

        codecState = new ElementData();
        codecState.style = new BitReader();

        BitReader bb = codecState.style;

        // loadState reads the group into codecState first; the sections after it are written to
        // the same stream in exactly this order.
        CommandEncoder.loadState(codecState, elements);

        CommandEncoder.encodeHeader(codecState, elements);

        CommandEncoder.encodeBounds(codecState, elements);

        CommandEncoder.encodeClipRect(codecState, elements);

        CommandEncoder.encodeStyles(codecState, elements);

        CommandEncoder.encodeTrailer(codecState, elements);

        CommandEncoder.encodePaths(codecState, elements);

        CommandEncoder.encodeTransforms(codecState, elements);

        CommandEncoder.encodeItems(codecState, elements);

        // After the sections, the stream's current size is appended as an unsigned value through
        // VarIntCoder, followed by a zero.
        VarIntCoder.writeUIntMode(bb, bb.getSize(), true);

        VarIntCoder.writeUIntMode(bb, 0L, true);

        ByteBuf buf = new ByteBuf(bb.toByteArray());

        // The bytes were already taken by toByteArray, so the stream can be closed and the shared
        // state recycled here.
        codecState.style.close();
        codecState.style = null;
        codecState.recycle();
        codecState = null;

        // With copy set, buf.copy() is returned instead of the buffer built over the stream's
        // array.
        if (copy) {
            buf = buf.copy();
        }

        return buf;
    }

    /**
     * The result's state tells the outcome: 2 for empty input or a length mismatch, 1 with
     * pristine set when the leading value is nonzero, or RecordParser's nonzero result.
     */
    public static ShapeGroup decode(ByteBuf bytes, boolean base64) {
        ShapeGroup elements = new ShapeGroup();
        codecState = new ElementData();
        // With base64 set the input is decoded by ByteBuf.decodeBase64 before the stream is built
        // over it.
        codecState.style = new BitReader(base64 ? ByteBuf.decodeBase64(bytes)
                : bytes);

        // States: 0 reads the leading value, 2 checks the length, 3 parses records, 1 ends the
        // loop.
        int decodeState = 0;

        // Empty input skips the loop entirely and reports state 2.
        if ((int) codecState.style.getSize() == 0) {
            elements.state = 2;
            decodeState = 1;
        }

        while (decodeState != 1) {
            switch (decodeState) {
                case 0:
                    short recordType = (short) (int) VarIntCoder.readUInt(codecState.style);
                    if (recordType != 0) {
                        decodeState = 1;
                        elements.pristine = true;
                        elements.state = 1;
                    } else {
                        decodeState = 2;
                    }
                    break;
                case 2:
                    long v = VarIntCoder.readUInt(codecState.style);
                    // The length must equal the bytes left after it was read. Example: size 40 and
                    // position 2 after the two reads require a length of 38.
                    if (v != codecState.style.getSize() - codecState.style.getPosition()) {
                        elements.state = 2;
                        decodeState = 1;
                    } else {
                        elements.pristine = false;
                        decodeState = 3;
                    }
                    break;
                case 3:
                    // Records are parsed until the stream is exhausted or a record returns a
                    // nonzero state, which stops the loop.
                    if (codecState.style.isExhausted()) {
                        decodeState = 1;
                    } else {
                        elements.state = RecordParser.parseRecord(codecState, elements);
                        if (elements.state != 0) {
                            decodeState = 1;
                        }
                    }
                    break;
                default:
            }

        }

        // The stream is closed and codecState cleared on every outcome.
        codecState.style.close();
        codecState.style = null;
        if (elements.state != 0) {
            codecState.recycle();
            codecState = null;
        } else {
            codecState.recycle();
            codecState = null;
        }
        return elements;
    }
}
