package emo.fc.attr;

import java.io.UnsupportedEncodingException;

/**
 * Turns the texts of a formula read from a file (string constants, function and name texts) into
 * the bytes the formula tokens hold (types 109 and 110): two bytes per UTF-16 code unit, low byte
 * first, as the sheets' SheetContext.stringToBytes writes them and bytesToStringRange reads them.
 * FormulaParser makes one per workbook it reads.
 */
public class StringCodec {

    /** The path of the document whose formulas are encoded (the one the parser reads). */
    private final String documentPath;

    public StringCodec(String documentPath) {
        this.documentPath = documentPath;
    }

    public String getDocumentPath() {
        return documentPath;
    }

    /** The bytes of the text (an empty array for null). */
    public byte[] encodeString(String s) {
        if (s == null) {
            return new byte[0];
        }
        try {
            return s.getBytes("UTF-16LE");
        } catch (UnsupportedEncodingException e) {
            return toBytes(s.toCharArray(), 0, s.length());
        }
    }

    /** The bytes of len characters of chars from off (fewer when the array ends before). */
    public byte[] toBytes(char[] chars, int off, int len) {
        int n = chars == null ? 0 : Math.max(0, Math.min(len, chars.length - off));
        byte[] bytes = new byte[n * 2];
        for (int i = 0; i < n; i++) {
            char c = chars[off + i];
            bytes[i * 2] = (byte) c;
            bytes[i * 2 + 1] = (byte) (c >> 8);
        }
        return bytes;
    }

    /**
     * Puts the bytes of len characters of chars from off at the start of out's byte array (a
     * larger one when it is too small) and sets out.size to their count.
     */
    public void encodeChars(char[] chars, int off, int len, MultiArrayBuffer out) {
        byte[] bytes = toBytes(chars, off, len);
        if (out.bytes == null || out.bytes.length < bytes.length) {
            out.bytes = new byte[bytes.length];
        }
        System.arraycopy(bytes, 0, out.bytes, 0, bytes.length);
        out.size = bytes.length;
    }

    /** As encodeChars, for the whole text. */
    public void encodeInto(String s, MultiArrayBuffer out) {
        char[] chars = s == null ? new char[0] : s.toCharArray();
        encodeChars(chars, 0, chars.length, out);
    }
}
