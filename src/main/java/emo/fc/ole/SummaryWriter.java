package emo.fc.ole;

import app.fc.BufferedRandomFile;
import app.fc.RecordReader;
import emo.config.SheetUtils;
import emo.sheet.SheetContext;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;

/**
 * The document's properties in the property set streams of a compound file ("\005SummaryInformation"
 * and "\005DocumentSummaryInformation", [MS-OLEPS]): read from the file into the binder's properties
 * (SheetUtils) and written from them. Section 0 is the document summary (category, manager,
 * company), section 1 the summary (title, subject, author, keywords, comments, last saved by,
 * revision, editing time, creation and save times).
 */
public class SummaryWriter {

    /** FMTID_SummaryInformation, F29F85E0-4FF9-1068-AB91-08002B27B3D9, as stored. */
    private static final byte[] SUMMARY_ID = {(byte) 0xE0, (byte) 0x85, (byte) 0x9F, (byte) 0xF2, (byte) 0xF9, 0x4F,
            0x68, 0x10, (byte) 0xAB, (byte) 0x91, 0x08, 0x00, 0x2B, 0x27, (byte) 0xB3, (byte) 0xD9};
    /** FMTID_DocSummaryInformation, D5CDD502-2E9C-101B-9397-08002B2CF9AE, as stored. */
    private static final byte[] DOC_SUMMARY_ID = {0x02, (byte) 0xD5, (byte) 0xCD, (byte) 0xD5, (byte) 0x9C, 0x2E,
            0x1B, 0x10, (byte) 0x93, (byte) 0x97, 0x08, 0x00, 0x2B, 0x2C, (byte) 0xF9, (byte) 0xAE};

    private static final int VT_I2 = 2;
    private static final int VT_I4 = 3;
    private static final int VT_BOOL = 11;
    private static final int VT_LPSTR = 30;
    private static final int VT_LPWSTR = 31;
    private static final int VT_FILETIME = 64;

    /** Code page of the strings written: UTF-16 (CP_WINUNICODE). */
    private static final int UNICODE = 1200;
    /** Milliseconds from 1601-01-01 (FILETIME's start) to 1970-01-01. */
    private static final long EPOCH_OFFSET = 11644473600000L;

    // property ids of the summary (section 1) and of the document summary (section 0)
    private static final int PID_CODEPAGE = 1;
    private static final int PID_TITLE = 2;
    private static final int PID_SUBJECT = 3;
    private static final int PID_AUTHOR = 4;
    private static final int PID_KEYWORDS = 5;
    private static final int PID_COMMENTS = 6;
    private static final int PID_LASTAUTHOR = 8;
    private static final int PID_REVNUMBER = 9;
    private static final int PID_EDITTIME = 10;
    private static final int PID_CREATE_DTM = 12;
    private static final int PID_LASTSAVE_DTM = 13;
    private static final int PID_CATEGORY = 2;
    private static final int PID_COMPANY = 15;

    private SheetContext binder;
    private int section;
    /** The values read, by section and property id. */
    private final HashMap<Integer, Object> summary = new HashMap<Integer, Object>();
    private final HashMap<Integer, Object> docSummary = new HashMap<Integer, Object>();
    /** The stream and binder given to writeRecordOf, written by endRecord. */
    private BufferedRandomFile pendingOut;
    private SheetContext pendingBinder;

    public SummaryWriter() {
    }

    /** A writer whose read values apply to the binder. */
    public SummaryWriter(SheetContext binder) {
        this.binder = binder;
    }

    /** The set the next write makes: 0 the document summary, 1 the summary. */
    public void setSection(int section) {
        this.section = section;
    }

    /**
     * Reads a property set stream: section 0 the document summary, 1 the summary. parts: bit 1
     * the first (standard) property set of the stream, bit 2 the second one (the user-defined
     * properties of a document summary, whose entries are not kept here).
     */
    public void read(RecordReader stream, int section, int parts) {
        try {
            if (stream == null || stream.size() < 48) {
                return;
            }
            stream.seek(0);
            if (stream.readUnsignedShort() != 0xFFFE) {
                return;
            }
            stream.seek(24);
            int count = stream.readInt();
            for (int i = 0; i < count && i < 2; i++) {
                if ((parts & (1 << i)) == 0 || i > 0) {
                    continue;
                }
                stream.seek(28 + i * 20);
                byte[] id = new byte[16];
                stream.read(id, 0, 16);
                int offset = stream.readInt();
                byte[] expected = section == 1 ? SUMMARY_ID : DOC_SUMMARY_ID;
                if (java.util.Arrays.equals(id, expected)) {
                    readSet(stream, offset, section == 1 ? summary : docSummary);
                }
            }
        } catch (RuntimeException e) {
            // a damaged property set leaves the properties read so far
        }
    }

    private void readSet(RecordReader stream, int start, HashMap<Integer, Object> values) {
        stream.seek(start + 4);
        int count = stream.readInt();
        if (count < 0 || (long) count * 8 > stream.size()) {
            return;
        }
        int[] ids = new int[count];
        int[] offsets = new int[count];
        int codePage = 1252;
        for (int i = 0; i < count; i++) {
            ids[i] = stream.readInt();
            offsets[i] = stream.readInt();
        }
        // the code page first: the strings depend on it
        for (int i = 0; i < count; i++) {
            if (ids[i] == PID_CODEPAGE) {
                stream.seek(start + offsets[i] + 4);
                codePage = stream.readUnsignedShort();
            }
        }
        for (int i = 0; i < count; i++) {
            if (ids[i] <= PID_CODEPAGE) {
                continue;
            }
            stream.seek(start + offsets[i]);
            int type = stream.readUnsignedShort();
            stream.skip(2);
            Object value = null;
            switch (type) {
                case VT_I2:
                    value = Integer.valueOf(stream.readShort());
                    break;
                case VT_I4:
                    value = Integer.valueOf(stream.readInt());
                    break;
                case VT_BOOL:
                    value = Boolean.valueOf(stream.readShort() != 0);
                    break;
                case VT_LPSTR: {
                    int size = stream.readInt();
                    if (size > 0 && size < 0x100000) {
                        byte[] b = new byte[size];
                        stream.read(b, 0, size);
                        value = trim(decode(b, codePage));
                    }
                    break;
                }
                case VT_LPWSTR: {
                    int chars = stream.readInt();
                    if (chars > 0 && chars < 0x80000) {
                        byte[] b = new byte[chars * 2];
                        stream.read(b, 0, b.length);
                        value = trim(decode(b, UNICODE));
                    }
                    break;
                }
                case VT_FILETIME: {
                    long low = stream.readInt() & 0xFFFFFFFFL;
                    long high = stream.readInt() & 0xFFFFFFFFL;
                    value = Long.valueOf(high << 32 | low);
                    break;
                }
                default:
                    break;
            }
            if (value != null) {
                values.put(Integer.valueOf(ids[i]), value);
            }
        }
    }

    private static String trim(String s) {
        int end = s.indexOf('\0');
        return end >= 0 ? s.substring(0, end) : s;
    }

    private static String decode(byte[] b, int codePage) {
        if (codePage == UNICODE) {
            return new String(b, java.nio.charset.StandardCharsets.UTF_16LE);
        }
        if (codePage == 65001) {
            return new String(b, java.nio.charset.StandardCharsets.UTF_8);
        }
        String[] names = {"Cp" + codePage, "x-windows-" + codePage, "windows-" + codePage};
        for (String name : names) {
            try {
                return new String(b, name);
            } catch (UnsupportedEncodingException e) {
                // the next name of the code page
            }
        }
        return new String(b, java.nio.charset.StandardCharsets.ISO_8859_1);
    }

    /** Puts the properties read into the binder given to the constructor. */
    public void apply() {
        if (binder == null) {
            return;
        }
        String s;
        if ((s = string(summary, PID_TITLE)) != null) SheetUtils.setTitle(binder, s);
        if ((s = string(summary, PID_SUBJECT)) != null) SheetUtils.setSubject(binder, s);
        if ((s = string(summary, PID_AUTHOR)) != null) SheetUtils.setAuthor(binder, s);
        if ((s = string(summary, PID_KEYWORDS)) != null) SheetUtils.setKeywords(binder, s);
        if ((s = string(summary, PID_COMMENTS)) != null) SheetUtils.setComments(binder, s);
        if ((s = string(summary, PID_LASTAUTHOR)) != null) SheetUtils.setLastSavedBy(binder, s);
        if ((s = string(summary, PID_REVNUMBER)) != null) {
            try {
                SheetUtils.setRevision(binder, Integer.parseInt(s.trim()));
            } catch (NumberFormatException e) {
                // a revision that is no number is not kept
            }
        }
        Object v = summary.get(Integer.valueOf(PID_EDITTIME));
        if (v instanceof Long) {
            // a duration in 100-nanosecond ticks
            SheetUtils.setTotalEditTime(binder, ((Long) v).longValue() / 10000000L);
        }
        v = summary.get(Integer.valueOf(PID_CREATE_DTM));
        if (v instanceof Long && ((Long) v).longValue() != 0L) {
            SheetUtils.setCreatedTime(binder, ((Long) v).longValue() / 10000L - EPOCH_OFFSET);
        }
        v = summary.get(Integer.valueOf(PID_LASTSAVE_DTM));
        if (v instanceof Long && ((Long) v).longValue() != 0L) {
            SheetUtils.setModifiedTime(binder, ((Long) v).longValue() / 10000L - EPOCH_OFFSET);
        }
        if ((s = string(docSummary, PID_CATEGORY)) != null) SheetUtils.setCategory(binder, s);
        if ((s = string(docSummary, PID_COMPANY)) != null) SheetUtils.setCompany(binder, s);
    }

    private static String string(HashMap<Integer, Object> values, int id) {
        Object v = values.get(Integer.valueOf(id));
        return v instanceof String && ((String) v).length() > 0 ? (String) v : null;
    }

    /**
     * Writes the property set of the current section (setSection) for the binder. The flag the
     * writers pass is not used by the property set.
     */
    public void write(BufferedRandomFile out, SheetContext binder, boolean flag) throws IOException {
        writeSet(out, binder, section);
    }

    /** Takes the stream and binder of a property set that endRecord writes. */
    public void writeRecordOf(BufferedRandomFile out, SheetContext binder, boolean flag) {
        this.pendingOut = out;
        this.pendingBinder = binder;
    }

    /** Writes the property set given to writeRecordOf as that section (0 document summary, 1 summary). */
    public void endRecord(int section) {
        if (pendingOut != null) {
            try {
                writeSet(pendingOut, pendingBinder, section);
            } catch (IOException e) {
                throw new RuntimeException(e);
            } finally {
                pendingOut = null;
                pendingBinder = null;
            }
        }
    }

    private void writeSet(BufferedRandomFile out, SheetContext binder, int section) throws IOException {
        java.util.LinkedHashMap<Integer, byte[]> values = new java.util.LinkedHashMap<Integer, byte[]>();
        values.put(Integer.valueOf(PID_CODEPAGE), shortValue(UNICODE));
        if (binder != null) {
            if (section == 1) {
                putString(values, PID_TITLE, SheetUtils.getTitle(binder));
                putString(values, PID_SUBJECT, SheetUtils.getSubject(binder));
                putString(values, PID_AUTHOR, SheetUtils.getAuthor(binder));
                putString(values, PID_KEYWORDS, SheetUtils.getKeywords(binder));
                putString(values, PID_COMMENTS, SheetUtils.getComments(binder));
                putString(values, PID_LASTAUTHOR, SheetUtils.getLastSavedBy(binder));
                int revision = SheetUtils.getRevisionNumber(binder);
                if (revision > 0) {
                    putString(values, PID_REVNUMBER, String.valueOf(revision));
                }
                long seconds = SheetUtils.getEditTime(binder);
                if (seconds > 0) {
                    values.put(Integer.valueOf(PID_EDITTIME), fileTime(seconds * 10000000L));
                }
                long created = SheetUtils.getCreateTime(binder);
                if (created > 0) {
                    values.put(Integer.valueOf(PID_CREATE_DTM), fileTime((created + EPOCH_OFFSET) * 10000L));
                }
                long saved = SheetUtils.getSaveTime(binder);
                if (saved > 0) {
                    values.put(Integer.valueOf(PID_LASTSAVE_DTM), fileTime((saved + EPOCH_OFFSET) * 10000L));
                }
            } else {
                putString(values, PID_CATEGORY, SheetUtils.getCategory(binder));
                putString(values, PID_COMPANY, SheetUtils.getCompany(binder));
            }
        }
        // the stream's header and its one property set
        out.writeShortLE(0xFFFE);
        out.writeShortLE(0);
        out.writeIntLE(0x00020006);
        out.writeZeros(16);
        out.writeIntLE(1);
        out.writeBytes(section == 1 ? SUMMARY_ID : DOC_SUMMARY_ID);
        out.writeIntLE(48);
        int size = 8 + values.size() * 8;
        for (byte[] v : values.values()) {
            size += v.length;
        }
        out.writeIntLE(size);
        out.writeIntLE(values.size());
        int offset = 8 + values.size() * 8;
        for (java.util.Map.Entry<Integer, byte[]> e : values.entrySet()) {
            out.writeIntLE(e.getKey().intValue());
            out.writeIntLE(offset);
            offset += e.getValue().length;
        }
        for (byte[] v : values.values()) {
            out.writeBytes(v);
        }
    }

    private static byte[] shortValue(int v) {
        return new byte[]{VT_I2, 0, 0, 0, (byte) v, (byte) (v >> 8), 0, 0};
    }

    private static byte[] fileTime(long ticks) {
        byte[] b = new byte[12];
        b[0] = (byte) VT_FILETIME;
        for (int i = 0; i < 8; i++) {
            b[4 + i] = (byte) (ticks >> (8 * i));
        }
        return b;
    }

    /** A string in the set's code page (UTF-16), null-terminated and padded to four bytes. */
    private static void putString(HashMap<Integer, byte[]> values, int id, String s) {
        if (s == null || s.length() == 0) {
            return;
        }
        byte[] chars = (s + '\0').getBytes(java.nio.charset.StandardCharsets.UTF_16LE);
        int padded = (chars.length + 3) & ~3;
        byte[] b = new byte[8 + padded];
        b[0] = (byte) VT_LPSTR;
        b[4] = (byte) chars.length;
        b[5] = (byte) (chars.length >> 8);
        b[6] = (byte) (chars.length >> 16);
        b[7] = (byte) (chars.length >> 24);
        System.arraycopy(chars, 0, b, 8, chars.length);
        values.put(Integer.valueOf(id), b);
    }
}
