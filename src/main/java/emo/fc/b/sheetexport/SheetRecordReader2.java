package emo.fc.b.sheetexport;

import app.fc.RecordReader;
import emo.sheet.AuxSheet;
import emo.url.HyperLink;

/**
 * Values of the cell records of a binary workbook that the readers share.
 */
public final class SheetRecordReader2 {

    private SheetRecordReader2() {
    }

    /**
     * SCL, after a sheet's WINDOW2: its zoom (numerator over denominator) into the sheet's row of
     * the aux sheet, column 10 when the sheet shows the page break preview (column 8 TRUE), column
     * 11 otherwise, as BiffStyleWriter writes it back.
     */
    public static void readRowScale(RecordReader stream, AuxSheet aux, int row) {
        int end = stream.readUShort() + stream.getPosition();
        int numerator = stream.readUShort();
        int denominator = stream.readUShort();
        if (numerator > 0 && denominator > 0) {
            int column = Boolean.TRUE.equals(aux.getCellObjectForFC(row, 8)) ? 10 : 11;
            aux.setCellObjectForFC(row, column, Float.valueOf(numerator / (float) denominator));
        }
        stream.seek(end);
    }

    /**
     * The auto filter's comparison (0 none, 1 equal, 2 not equal, 3 greater, 4 greater or equal,
     * 5 less, 6 less or equal, 7/8 begins or not with, 9/10 ends or not with, 11/12 contains or
     * not, as AutoFilterController.matchesCriterion tests them) of a condition read from an
     * AUTOFILTER record: its comparison sign (1 &lt;, 2 =, 3 &lt;=, 4 &gt;, 5 &lt;&gt;, 6 &gt;=) and the
     * match mode its text's wildcards gave (1 text*, 2 *text, 3 *text*). The inverse of
     * FormatUtils.mapFontFamilyCode and BiffStyleWriter.toScriptCode.
     */
    public static int toFilterOperator(int sign, int wildcard) {
        switch (sign) {
            case 2:
                return wildcard == 1 ? 7 : wildcard == 2 ? 9 : wildcard == 3 ? 11 : 1;
            case 5:
                return wildcard == 1 ? 8 : wildcard == 2 ? 10 : wildcard == 3 ? 12 : 2;
            case 4:
                return 3;
            case 6:
                return 4;
            case 1:
                return 5;
            case 3:
                return 6;
            default:
                return 0;
        }
    }

    /** The class ids of the monikers a hyperlink object holds: URL moniker and file moniker. */
    private static final byte[] URL_MONIKER = {(byte) 0xE0, (byte) 0xC9, (byte) 0xEA, 0x79, (byte) 0xF9, (byte) 0xBA,
            (byte) 0xCE, 0x11, (byte) 0x8C, (byte) 0x82, 0x00, (byte) 0xAA, 0x00, 0x4B, (byte) 0xA9, 0x0B};
    private static final byte[] FILE_MONIKER = {0x03, 0x03, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, (byte) 0xC0, 0x00,
            0x00, 0x00, 0x00, 0x00, 0x00, 0x46};

    /**
     * A hyperlink object ([MS-OSHARED] Hyperlink Object: the data of a word document's HYPERLINK
     * field, the body of a workbook's HLINK after its range and class id) that starts offset bytes
     * after the stream's position and takes at most length bytes: its target (a URL or a file
     * path, with "..\" for each level up), the place in the target, the shown text and the
     * target frame, put into link (a new one when null). Null when the data is no hyperlink object
     * or ends early.
     */
    public static HyperLink readHyperlink(int offset, int length, RecordReader stream, HyperLink link) {
        int start = stream.getPosition() + offset;
        int end = start + length;
        try {
            stream.seek(start);
            if (length < 8 || stream.readInt() != 2) {
                return null;
            }
            int flags = stream.readInt();
            HyperLink result = link != null ? link : new HyperLink();
            if ((flags & 0x10) != 0) {
                result.setName(readHyperlinkString(stream, end));
            }
            if ((flags & 0x80) != 0) {
                result.setTargetFrame(readHyperlinkString(stream, end));
            }
            if ((flags & 0x1) != 0) {
                String target;
                if ((flags & 0x100) != 0) {
                    target = readHyperlinkString(stream, end);
                } else {
                    target = readMoniker(stream, end);
                }
                if (target != null) {
                    result.setAddress(target);
                }
            }
            if ((flags & 0x8) != 0) {
                result.setLocation(readHyperlinkString(stream, end));
            }
            return result;
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** A length (characters, the closing null included) and that many UTF-16 characters. */
    private static String readHyperlinkString(RecordReader stream, int end) {
        int count = stream.readInt();
        if (count < 0 || stream.getPosition() + count * 2 > end) {
            throw new IllegalStateException("hyperlink string past its data");
        }
        return readChars(stream, count);
    }

    /** count UTF-16 characters, up to the first null. */
    private static String readChars(RecordReader stream, int count) {
        StringBuilder sb = new StringBuilder(count);
        boolean ended = false;
        for (int i = 0; i < count; i++) {
            char c = (char) stream.readUnsignedShort();
            if (c == 0) {
                ended = true;
            }
            if (!ended) {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    /** The target of a URL or file moniker (null for any other moniker). */
    private static String readMoniker(RecordReader stream, int end) {
        byte[] clsid = new byte[16];
        stream.read(clsid, 0, 16);
        if (java.util.Arrays.equals(clsid, URL_MONIKER)) {
            int size = stream.readInt();
            if (size < 0 || stream.getPosition() + size > end) {
                throw new IllegalStateException("URL past its data");
            }
            int dataEnd = stream.getPosition() + size;
            StringBuilder url = new StringBuilder();
            while (stream.getPosition() + 2 <= dataEnd) {
                char c = (char) stream.readUnsignedShort();
                if (c == 0) {
                    break;
                }
                url.append(c);
            }
            stream.seek(dataEnd);
            return url.toString();
        }
        if (java.util.Arrays.equals(clsid, FILE_MONIKER)) {
            int upLevels = stream.readUnsignedShort();
            int ansiLength = stream.readInt();
            if (ansiLength < 0 || stream.getPosition() + ansiLength > end) {
                throw new IllegalStateException("path past its data");
            }
            byte[] ansi = new byte[ansiLength];
            stream.read(ansi, 0, ansiLength);
            int n = 0;
            while (n < ansiLength && ansi[n] != 0) {
                n++;
            }
            String path = new String(ansi, 0, n);
            // endServer, version number, 16 + 4 reserved bytes
            stream.skip(2 + 2 + 16 + 4);
            int unicodeSize = stream.readInt();
            if (unicodeSize > 0) {
                int bytes = stream.readInt();
                stream.skip(2);
                path = readChars(stream, bytes / 2);
            }
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < upLevels; i++) {
                sb.append("..\\");
            }
            return sb.append(path).toString();
        }
        return null;
    }

    /**
     * The number an RK value holds (the RK, MULRK and filter records): bit 1 set, the upper 30 bits
     * are a signed integer; clear, they are the upper 30 bits of a double whose other bits are zero.
     * Bit 0 set divides the number by 100.
     */
    public static double readBytes(int rk) {
        double value;
        if ((rk & 0x02) != 0) {
            value = rk >> 2;
        } else {
            value = Double.longBitsToDouble(((long) (rk & 0xFFFFFFFC)) << 32);
        }
        if ((rk & 0x01) != 0) {
            value /= 100;
        }
        return value;
    }
}
