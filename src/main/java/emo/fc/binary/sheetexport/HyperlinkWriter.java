package emo.fc.binary.sheetexport;

import app.fc.BufferedRandomFile;

import emo.url.HyperLink;

import java.io.IOException;

/**
 * The hyperlink of a shape in the binary formats: the complex data of the Escher property
 * pihlShape (0x0382), an IHlink - CLSID_StdHyperlink followed by the [MS-OSHARED] hyperlink
 * object (version 2, flags, then shown text, target frame, target and the place in the target),
 * laid out as BiffRecordWriter.writeHyperlinkText writes it after a HLINK's cell range and as
 * SheetRecordReader2.readHyperlink reads it back. A URL or mail address goes as a URL moniker,
 * any other target (a file path) as a string.
 */
public final class HyperlinkWriter {

    /** CLSID_StdHyperlink. */
    private static final byte[] STD_HYPERLINK = {(byte) 0xD0, (byte) 0xC9, (byte) 0xEA, 0x79, (byte) 0xF9,
            (byte) 0xBA, (byte) 0xCE, 0x11, (byte) 0x8C, (byte) 0x82, 0x00, (byte) 0xAA, 0x00, 0x4B, (byte) 0xA9, 0x0B};
    /** CLSID_URLMoniker. */
    private static final byte[] URL_MONIKER = {(byte) 0xE0, (byte) 0xC9, (byte) 0xEA, 0x79, (byte) 0xF9,
            (byte) 0xBA, (byte) 0xCE, 0x11, (byte) 0x8C, (byte) 0x82, 0x00, (byte) 0xAA, 0x00, 0x4B, (byte) 0xA9, 0x0B};

    private HyperlinkWriter() {
    }

    /**
     * Writes link at the stream's position. kind is the writing document's kind (ShapeWriter2's:
     * 1 a workbook, 3 a word document; a presentation, 2, keeps its links in its own records and
     * does not come here); the data is the same for each.
     */
    public static void write(int kind, BufferedRandomFile out, HyperLink link) throws IOException {
        String text = link.getText();
        String frame = link.getFrameName();
        String target = link.getUrl();
        String location = link.getLocation();
        boolean url = target != null && (target.indexOf("://") > 0 || target.startsWith("mailto:"));
        int flags = 0;
        if (text != null) {
            flags |= 0x14;
        }
        if (frame != null) {
            flags |= 0x80;
        }
        if (target != null) {
            flags |= url ? 0x3 : 0x101;
        }
        if (location != null) {
            flags |= 0x8;
        }
        out.writeBytes(STD_HYPERLINK, 0, 16);
        out.writeIntLE(2);
        out.writeIntLE(flags);
        if (text != null) {
            writeString(out, text);
        }
        if (frame != null) {
            writeString(out, frame);
        }
        if (target != null) {
            if (url) {
                out.writeBytes(URL_MONIKER, 0, 16);
                out.writeIntLE((target.length() + 1) * 2);
                writeUtf16(out, target);
            } else {
                writeString(out, target);
            }
        }
        if (location != null) {
            writeString(out, location);
        }
    }

    /** A hyperlink string: its length in characters with the closing null, then the characters. */
    private static void writeString(BufferedRandomFile out, String s) throws IOException {
        out.writeIntLE(s.length() + 1);
        writeUtf16(out, s);
    }

    private static void writeUtf16(BufferedRandomFile out, String s) throws IOException {
        for (int i = 0; i < s.length(); i++) {
            out.writeShortLE(s.charAt(i));
        }
        out.writeShortLE(0);
    }
}
