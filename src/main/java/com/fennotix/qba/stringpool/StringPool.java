package com.fennotix.qba.stringpool;

import java.io.ByteArrayOutputStream;
import java.io.DataOutput;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.fennotix.qba.io.DataWriter;

/**
 * The string pool.
 *
 * This is the list of all of the strings used throughout the file. Strings are split into two pools.
 * The first is the standard string pool. The second pool is the style pool. These are pieces of marked up
 * information.
 */
public final class StringPool extends Chunk {
    /**
     * The list of all strings in this pool.
     */
    public final List<String> strings = new ArrayList<>();

    /**
     * The list of all styles in this pool.
     */
    public final List<Style> styles = new ArrayList<>();

    /**
     * Set when the string offsets read are not strictly increasing. If true, repeated strings share one offset
     * when written.
     */
    private boolean unsorted = false;

    /**
     * The number of strings in this pool.
     */
    private final int stringCount;

    /**
     * The number of styles in this pool.
     */
    private final int styleCount;

    /**
     * The flags associated with the pool. These hold whether the strings are UTF-8 encoded.
     */
    private final int flags;

    /**
     * The point in the chunk at which the strings are to start.
     */
    private final int stringsOffset;

    /**
     * The point in the chunk at which the styles will be found.
     */
    private final int stylesOffset;

    /**
     * Construct a new string pool and read its header.
     *
     * @param buffer the buffer to read from
     * @param parent the parent chunk
     */
    protected StringPool(ByteBuffer buffer, Chunk parent) {
        // The base constructor reads the common chunk header first; the five 4-byte fields below
        // follow it in this fixed order: string count, style count, flags, strings start, styles
        // start.
        super(buffer, parent);

        stringCount = buffer.getInt();
        styleCount = buffer.getInt();
        flags = buffer.getInt();
        stringsOffset = buffer.getInt();
        stylesOffset = buffer.getInt();
    }

    /**
     * Read this chunk's body and populate the two pools.
     *
     * @param buffer a view of the chunk body to read from
     */
    @Override
    protected final void readBody(ByteBuffer buffer) {
        // Strings must be read before styles. Both loops consume offset entries with relative
        // getInt, and the style offset table follows the string offset table.
        super.readBody(buffer);
        strings.addAll(readStrings(buffer, offset + stringsOffset, stringCount));
        styles.addAll(readStyles(buffer, offset + stylesOffset, styleCount));
    }

    /**
     * Get the position in this string pool about which the string is located, if it is in here.
     *
     * @param string the string to get the index of
     * @return the index of the string, or {@code -1} if it is not in this string pool
     */
    public final int indexOfString(final String string) {
        return strings.indexOf(string);
    }

    /**
     * Get a string from the table.
     *
     * @param index the index
     * @return the string in that position
     */
    public final String getString(final int index) {
        return strings.get(index);
    }

    /**
     * Get the number of strings in this string pool according to the list.
     *
     * @return the number of strings
     */
    public final int getStringCount() {
        return strings.size();
    }

    /**
     * Get the style at the given position in the style pool.
     *
     * @param index the index
     * @return the marked up style
     */
    public final Style getStyle(int index) {
        return styles.get(index);
    }

    /**
     * Get the number of styles in this pool.
     *
     * @return the number of markup styles
     */
    public final int getStyleCount() {
        return styles.size();
    }

    /**
     * Get the encoding of the string table, based on whether it is UTF-8 or UTF-16LE.
     *
     * @return the string encoding
     */
    private StringCodec.StringEncoding getEncoding() {
        return isUtf8() ? StringCodec.StringEncoding.UTF8 : StringCodec.StringEncoding.UTF16;
    }

    @Override
    protected final ChunkType getType() {
        return ChunkType.STRING_POOL;
    }

    /**
     * Get the number of bytes needed to store the offsets of both of the pools.
     *
     * @return the number of bytes needed for all of the pointers
     */
    private int getOffsetsSize() {
        return (strings.size() + styles.size()) * 4;
    }

    /**
     * Determine whether this pool is using UTF-8 encoding rather than UTF-16LE.
     *
     * @return {@code true} if this pool is defined as UTF8
     */
    private boolean isUtf8() {
        return (flags & 0x00000100) != 0;
    }

    /**
     * Read a series of strings from a provided buffer.
     *
     * @param buffer the buffer to read from
     * @param offset the offset in the buffer to start the series
     * @param count  the number of strings to read
     * @return the list of strings that have been read
     */
    private List<String> readStrings(ByteBuffer buffer, final int offset, final int count) {
        List<String> result = new ArrayList<>();

        // Starts at -1 so that a first entry at offset 0 never counts as unsorted.
        int previousOffset = -1;

        for (int i = 0; i < count; i++) {
            // Entries are relative to the strings start. The string itself is decoded at an
            // absolute position, while the offset table advances by relative reads.
            int stringOffset = offset + buffer.getInt();
            result.add(StringCodec.decode(buffer, stringOffset, getEncoding()));
            // An equal or falling offset means entries already shared data or were out of order.
            // Writing then reuses offsets for repeated strings even without shrink.
            if (stringOffset <= previousOffset) {
                unsorted = true;
            }
            previousOffset = stringOffset;
        }

        return result;
    }

    /**
     * Read a sequence of Styles from the given buffer.
     *
     * @param buffer the buffer to read from
     * @param offset the offset to start at
     * @param count  the number of styles to read
     * @return the list of parsed styles
     */
    private List<Style> readStyles(ByteBuffer buffer, final int offset, final int count) {
        List<Style> result = new ArrayList<>();

        for (int i = 0; i < count; i++) {
            int styleOffset = offset + buffer.getInt();
            result.add(Style.read(buffer, styleOffset, this));
        }

        return result;
    }

    /**
     * Write the strings to the payload.
     *
     * @param payload the payload to write to
     * @param offsets the buffer which contains the offsets
     * @param shrink  whether to optimise for size
     * @return the number of bytes written, including padding
     */
    private int writeStrings(DataOutput payload, ByteBuffer offsets, boolean shrink)
            throws IOException {
        // Offsets written here are relative to the start of the string data, which is laid out
        // directly after the offset table.
        int stringOffset = 0;

        @SuppressWarnings("MismatchedQueryAndUpdateOfCollection")
        Map<String, Integer> used = new HashMap<>();

        for (String string : strings) {
            // A repeat is written only as a pointer to its first copy when shrinking, or when the
            // input already shared offsets. Otherwise every entry gets its own copy.
            if (used.containsKey(string) && (shrink || unsorted)) {
                Integer offset = used.get(string);
                offsets.putInt(offset == null ? 0 : offset);
                continue;
            }

            byte[] encodedString = StringCodec.encode(string, getEncoding());
            payload.write(encodedString);

            used.put(string, stringOffset);
            offsets.putInt(stringOffset);

            stringOffset += encodedString.length;
        }

        // Returns the padded length of the string data. The styles start in the header is computed
        // from this value.
        return writePad(payload, stringOffset);
    }

    /**
     * Write the styles to the payload.
     *
     * @param payload the buffer to write to
     * @param offsets the offsets buffer
     * @param shrink  whether to optimise for size
     * @return the number of bytes written, including padding
     */
    private int writeStyles(DataOutput payload, ByteBuffer offsets, boolean shrink)
            throws IOException {
        int styleOffset = 0;

        // With no styles, nothing is written (not even the terminators), and 0 is returned.
        if (styles.size() > 0) {
            @SuppressWarnings("MismatchedQueryAndUpdateOfCollection")
            Map<Style, Integer> used = new HashMap<>();

            for (Style style : styles) {
                // Style reuse depends only on shrink; the unsorted flag applies to strings alone.
                if (used.containsKey(style) && shrink) {
                    Integer offset = used.get(style);
                    offsets.putInt(offset == null ? 0 : offset);
                    continue;
                }

                byte[] encodedStyle = style.toBytes();
                payload.write(encodedStyle);

                used.put(style, styleOffset);
                // Style offsets share the offsets buffer after all string entries, matching the
                // layout that readBody expects.
                offsets.putInt(styleOffset);

                styleOffset += encodedStyle.length;
            }

            // These create the last element in the chain.
            payload.writeInt(-1);
            // Each style already ends with its own -1. These two extra -1 ints close the whole
            // style list, adding 8 bytes.
            styleOffset += 4;
            payload.writeInt(-1);
            styleOffset += 4;

            styleOffset = writePad(payload, styleOffset);
        }

        return styleOffset;
    }

    @Override
    protected final void writeHeader(ByteBuffer output) {
        // For example, a 28-byte header with 3 strings and 1 style puts the strings at 28 + 16 =
        // 44.
        int stringsStart = getHeaderSize() + getOffsetsSize();

        output.putInt(strings.size());
        output.putInt(styles.size());
        output.putInt(flags);
        // An empty string list writes 0 rather than a start that would point past the offsets.
        output.putInt(strings.isEmpty() ? 0 : stringsStart);
        // This is a placeholder. writeBody overwrites it only when styles exist, because the
        // string data length is not known yet.
        output.putInt(0);
    }

    @Override
    protected final void writeBody(DataOutput output, ByteBuffer header, boolean shrink) {
        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();

            // The string loop fills the front of this buffer and the style loop fills the rest, so
            // both must run in this order.
            ByteBuffer offsets = ByteBuffer.allocate(getOffsetsSize());
            offsets.order(ByteOrder.LITTLE_ENDIAN);

            int stringOffset;
            try (DataWriter payload = new DataWriter(baos)) {
                stringOffset = writeStrings(payload, offsets, shrink);
                writeStyles(payload, offsets, shrink);
            }

            // The offset table must come before the payload, since every start offset in the
            // header assumes that layout.
            output.write(offsets.array());
            output.write(baos.toByteArray());

            // This uses an absolute put, so the header's position is unchanged. With no styles the
            // field stays 0. Example: 28 + 16 + 40 bytes of string data gives 84.
            if (!styles.isEmpty()) {
                // Patch the styles start field of the header.
                header.putInt(24, getHeaderSize() + getOffsetsSize() + stringOffset);
            }
        } catch (IOException ex) {
            // The checked IOException escapes through a method that does not declare it. Writing
            // "throw" keeps the compiler's flow analysis satisfied.
            throw sneakyThrow(ex);
        }
    }

    /**
     * Rethrow a checked exception without declaring it.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * A single style in the string pool.
     */
    public abstract static class Style {
        /**
         * The list of spans represented by this style.
         */
        public abstract List<Span> getSpans();

        /**
         * Read a single style record from a buffer at a particular offset.
         *
         * @param buffer the buffer to read from
         * @param offset the offset to read at
         * @param parent the string pool containing this style
         * @return the style that was read
         */
        static Style read(ByteBuffer buffer, final int offset, StringPool parent) {
            // Reads use absolute positions, so the buffer's own position is left where readStyles
            // needs it.
            int position = offset;

            List<Span> spans = new ArrayList<>();

            int read = buffer.getInt(position);
            // Spans are fixed 12-byte records ended by a -1 in the name-index slot. Data without
            // that marker reads until getInt goes out of bounds.
            while (read != -1) {
                spans.add(Span.read(buffer, position, parent));
                position += 12;
                read = buffer.getInt(position);
            }

            // The span list is unmodifiable, so a read style cannot be edited in place.
            return new AutoValue_StringPool_Style(Collections.unmodifiableList(spans));
        }

        /**
         * Write this style to a byte array.
         *
         * @return the generated byte array
         */
        @SuppressWarnings("java:S112")
        public final byte[] toBytes() {
            try {
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                try (DataWriter payload = new DataWriter(baos)) {

                    for (Span span : getSpans()) {
                        byte[] encodedSpan = span.toBytes();
                        // Every span must be exactly 12 bytes to match the stride that read
                        // assumes.
                        if (encodedSpan.length != 12) {
                            throw new IllegalStateException("Encountered a span of invalid length.");
                        }
                        payload.write(encodedSpan);
                    }

                    payload.writeInt(-1);
                }

                return baos.toByteArray();
            } catch (Exception ex) {
                throw sneakyThrow(ex);
            }
        }

        @Override
        public String toString() {
            return String.format("StringPoolStyle{spans=%s}", getSpans());
        }
    }

    /**
     * A style element that marks up a particular section of text.
     */
    public abstract static class Span {

        /**
         * The style to be applied.
         *
         * @return the index of the style in the string pool
         * @see #getPool()
         */
        public abstract int getNameIndex();

        /**
         * The index of the first character in the span.
         *
         * @return the first character
         */
        public abstract int getStart();

        /**
         * The end of the span.
         *
         * @return the stop position
         */
        public abstract int getStop();

        /**
         * Get the string pool containing the styles.
         *
         * @return the string pool
         */
        public abstract StringPool getPool();

        /**
         * Attach a string pool to this span.
         *
         * @param pool the new string pool
         */
        public abstract void setPool(StringPool pool);

        /**
         * Resolve the index of this span in the pool.
         *
         * @param index the current index
         * @return the new index
         */
        public abstract int resolveIndex(final int index);

        /**
         * Read and parse a span at the given location in the buffer.
         *
         * @param buffer the buffer to read from
         * @param offset the byte offset to read from
         * @param parent the owning string pool
         * @return the parsed span
         */
        static Span read(ByteBuffer buffer, final int offset, StringPool parent) {
            // All three fields use absolute reads at offset, offset + 4 and offset + 8 in the
            // buffer's own byte order.
            final int nameIndex = buffer.getInt(offset);
            final int start = buffer.getInt(offset + 4);
            final int stop = buffer.getInt(offset + 8);

            return new AttrUndoContext(nameIndex, start, stop, parent);
        }

        /**
         * Write this span to an encoded byte array.
         *
         * @return the encoded data
         */
        public final byte[] toBytes() {
            // Always little-endian, 12 bytes: name index, start and stop.
            ByteBuffer buffer = ByteBuffer.allocate(12).order(ByteOrder.LITTLE_ENDIAN);
            buffer.putInt(getNameIndex());
            buffer.putInt(getStart());
            buffer.putInt(getStop());
            return buffer.array();
        }

        @Override
        public String toString() {
            // The pool must be attached and the name index must be in range, or this throws.
            return String.format("StringPoolSpan{%s, start=%d, stop=%d}",
                    getPool().getString(getNameIndex()),
                    getStart(),
                    getStop());
        }
    }
}
