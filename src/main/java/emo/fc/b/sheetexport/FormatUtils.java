package emo.fc.b.sheetexport;

import emo.common.paper.PaperSizeTable;
import emo.fc.attr.AttributeSet2;
import emo.fc.drawing.SheetObjectUtil;
import emo.print.PageSetup;
import emo.sheet.AuxSheet;
import emo.text.font.FontFallback;
import emo.text.font.FontFileParseKit;
import emo.text.font.TextFontCache;
import emo.text.layout.CharFormat;
import emo.unit.UnitUtil;

import java.util.Vector;

public class FormatUtils {

    private static Vector<int[]> segments = new Vector<>();

    protected static byte mapFontFamilyCode(int n) {
        int code;
        switch (n) {
            case 1: 
            case 7: 
            case 9: 
            case 11: {
                code = 2;
                break;
            }
            case 2: 
            case 8: 
            case 10: 
            case 12: {
                code = 5;
                break;
            }
            case 3: {
                code = 4;
                break;
            }
            case 4: {
                code = 6;
                break;
            }
            case 5: {
                code = 1;
                break;
            }
            case 6: {
                code = 3;
                break;
            }
            default: {
                code = 0;
            }
        }
        return (byte)code;
    }

    /** The sheet format's border line style (0 none, 1 thin, 2 medium, 5 thick ... 12) for a border type and its width in points. */
    protected static byte mapFontSizeCode(int n, float point) {
        int code;
        if (point == 0.0f || n == -1) {
            code = 0;
        } else {
            switch (n) {
                case 1: {
                    code = 7;
                    break;
                }
                case 3: {
                    code = point < 1.5 ? 4 : 8;
                    break;
                }
                case 2: {
                    code = point <= 1.0f ? 4 : 8;
                    break;
                }
                case 6: 
                case 7: 
                case 8: 
                case 9: 
                case 10: 
                case 11: 
                case 12: 
                case 13: 
                case 14: 
                case 15: 
                case 16: {
                    code = 6;
                    break;
                }
                case 4: {
                    code = point < 1.5 ? 9 : 10;
                    break;
                }
                case 5: {
                    code = point < 1.5 ? 11 : 12;
                    break;
                }
                default: {
                    if (point < 1.5) {
                        code = 1;
                        break;
                    }
                    if (point == 1.5) {
                        code = 2;
                        break;
                    }
                    if (point <= 2.25) {
                        code = 5;
                        break;
                    }
                    code = 5;
                }
            }
        }
        return (byte)code;
    }

    /**
     * Converts a page-setup margin to inches, the unit the SETUP record stores it in: the page
     * setup keeps lengths in points (UnitUtil unit 3; toUnitOne turns the reader's centimetres,
     * as its default margin 1.9 cm, into them).
     */
    public static double convertMargin(double n) {
        return UnitUtil.convertUnit((float) n, 3, 0);
    }

    public static int getCellIntValue(int kind, int index, AuxSheet auxSheet) {
        Object object;
        if (kind == 3 || kind == 12) {
            object = auxSheet.getCellObjectForFC(index, 16);
        } else if (kind == 1 || kind == 4) {
            object = auxSheet.getCellObjectForFC(index, 15);
        } else if (kind == 2 || kind == 8) {
            object = auxSheet.getCellObjectForFC(index, 14);
        } else {
            object = auxSheet.getCellObjectForFC(index, 13);
        }
        return object != null ? (Integer)object : -1;
    }

    public static int getFontPixelHeight(String fontName, int size) {
        if (size == 11 && (FormatUtils.isSymbolFont(fontName) || "\uff2d\uff33 \uff30\u30b4\u30b7\u30c3\u30af".equalsIgnoreCase(fontName))) {
            ++size;
        } else if (size == 10 && !(FormatUtils.isSymbolFont(fontName) || "Geneva".equalsIgnoreCase(fontName))) {
            --size;
            if ("MS Sans Serif".equalsIgnoreCase(fontName)) {
            }
        }
        // height of a lower-case 'o' in the resolved font, scaled to pixels
        int height = (int)(TextFontCache.getFontInfo(TextFontCache.toCustomFont(TextFontCache.getNamedFont(fontName, 0, size)))
                .measureCharScaled('o', CharFormat.DEFAULT, FontFallback.isCompactMode(), 0) * 1.3333536f / UnitUtil.pixelScale + 0.5);
        if (height <= 0) {
            height = 8;
        }
        return height;
    }

    public static int readUnsignedShort(byte[] data, int offset) {
        int low = data[offset] & 0xFF;
        int high = data[offset + 1] & 0xFF;
        return ((high << 8) + (low << 0));
    }

    public static AttributeSet2 applyFontFormat(int n, AttributeSet2 attrSet2, boolean scale) {
        String string;
        if (n >= 4) {
            --n;
        }
        attrSet2.clear();
        if (n < DoorsBiffParser.fontRecords.size()) {
            int[] entry = DoorsBiffParser.fontRecords.elementAt(n);
            float size = (float)entry[0] / 20.0f;
            if (size > 0.0f && (size - 12.0f > 0.001 || size - 12.0f < 0.0f || scale)) {
                attrSet2.setMinLineHeight(DoorsBiffParser.roundHalf(size));
            }
            if (entry[1] == 1) {
                attrSet2.setTransparent(true);
            }
            if (entry[2] == 1) {
                attrSet2.setHeaderValue(1);
            } else {
                attrSet2.setHeaderValue(0);
            }
            int color = entry[3];
            if (color > 7 && color < 64) {
                attrSet2.setBackColor(DoorsBiffParser.colorPalette[color]);
            } else if (color > 0 && color < 8) {
                color += 8;
                attrSet2.setBackColor(DoorsBiffParser.colorPalette[color]);
            }
            if (entry[4] == 700) {
                attrSet2.setKeepTogether(true);
            }
            int script = entry[5];
            if (script == 1 || script == 2) {
                attrSet2.setListCode(script);
            }
            int underline = entry[6];
            if (underline == 1 || underline == 33) {
                attrSet2.setNumberCode(2);
                if (color > 7 && color < 64) {
                    attrSet2.setForeColor(DoorsBiffParser.colorPalette[color]);
                }
            } else if (underline == 2 || underline == 34) {
                attrSet2.setNumberCode(3);
                if (color > 7 && color < 64) {
                    attrSet2.setForeColor(DoorsBiffParser.colorPalette[color]);
                }
            }
            if (FormatUtils.isSymbolFont(string = DoorsBiffParser.fontNames.elementAt(n))) {
                attrSet2.setSubtitle(string);
            }
            attrSet2.setLabel(string);
            if ("Symbol".equals(string) || "Webdings".equals(string) || "Wingdings".equals(string) || "Wingdings 2".equals(string) || "Wingdings 3".equals(string)) {
                attrSet2.setRef(string);
            }
        }
        return attrSet2;
    }

    public static String readAsciiString(byte[] data, int offset, int length) {
        char[] chars = new char[length];
        for (int i = 0; i < length; ++i) {
            chars[i] = (char)(data[i + offset] & 0xFF);
        }
        return String.valueOf(chars);
    }

    protected static void writeLongLE(byte[] array, long n, int offset, int len) {
        for (int i = 0; i < len; ++i) {
            array[offset + i] = (byte)(n >>> i * 8);
        }
    }

    public static boolean hasMixedCharset(String str) {
        boolean f1 = false;
        boolean f2 = false;
        if (str == null) {
            return f2;
        }
        int index = str.length();
        while (--index >= 0) {
            char ch = str.charAt(index);
            if (ch == '\n' || ch == '\r') continue;
            if (ch > '~' || ch < '\u0000') {
                f1 = true;
            } else {
                f2 = true;
            }
            if (!f1 || !f2) continue;
            return true;
        }
        return false;
    }

    public static int[][] splitByCharset(String str, int nonAsciiValue, int asciiValue) {
        int end;
        int length = str.length();
        char c = str.charAt(0);
        FormatUtils.segments.clear();
        int start = 0;
        while (start < length) {
            int[] rec;
            if (c > '~' || c < '\u0000') {
                end = start;
                while ((c > '~' || c < '\u0000') && end < length && ++end < length) {
                    c = str.charAt(end);
                }
                if (start != end && start != 0) {
                    rec = new int[]{start, nonAsciiValue};
                    FormatUtils.segments.addElement(rec);
                }
            } else {
                end = start;
                while (c <= '~' && c >= '\u0000' && end < length && ++end < length) {
                    c = str.charAt(end);
                }
                if (start != end && start != 0) {
                    rec = new int[]{start, asciiValue};
                    FormatUtils.segments.addElement(rec);
                }
            }
            start = end;
        }
        int[][] result = new int[FormatUtils.segments.size() + 1][2];
        result[0][0] = 13;
        for (int i = 0; i < result.length - 1; ++i) {
            result[i + 1] = FormatUtils.segments.elementAt(i);
        }
        return result;
    }

    public static byte getCharsetClass(int charset) {
        int n;
        switch (charset) {
            case 2: 
            case 3: 
            case 15: 
            case 16: 
            case 17: 
            case 18: 
            case 20: 
            case 21: 
            case 22: 
            case 23: 
            case 24: 
            case 25: 
            case 26: 
            case 32: 
            case 33: 
            case 38: 
            case 67: 
            case 68: 
            case 69: 
            case 71: 
            case 72: 
            case 73: 
            case 75: 
            case 76: 
            case 77: 
            case 83: 
            case 86: 
            case 98: 
            case 99: 
            case 105: 
            case 111: 
            case 112: 
            case 113: 
            case 114: 
            case 118: 
            case 121: 
            case 126: 
            case 127: 
            case 128: 
            case 129: 
            case 130: 
            case 131: 
            case 140: 
            case 141: 
            case 162: 
            case 163: 
            case 164: 
            case 184: 
            case 190: 
            case 198: 
            case 211: 
            case 214: 
            case 215: 
            case 229: 
            case 230: 
            case 231: 
            case 232: 
            case 233: 
            case 234: 
            case 244: 
            case 261: 
            case 271: 
            case 279: 
            case 283: 
            case 284: 
            case 294: 
            case 296: 
            case 298: 
            case 342: 
            case 343: 
            case 347: 
            case 360: {
                n = 1;
                break;
            }
            case 27: 
            case 30: 
            case 39: 
            case 48: 
            case 97: 
            case 117: 
            case 165: 
            case 212: 
            case 213: 
            case 252: 
            case 274: 
            case 275: 
            case 276: 
            case 285: 
            case 288: 
            case 299: 
            case 303: 
            case 304: 
            case 305: 
            case 306: 
            case 307: 
            case 308: 
            case 310: 
            case 311: 
            case 312: 
            case 313: 
            case 314: 
            case 315: 
            case 325: 
            case 326: 
            case 327: 
            case 328: 
            case 331: 
            case 332: 
            case 337: 
            case 346: 
            case 353: 
            case 358: {
                n = 2;
                break;
            }
            case 31: 
            case 40: 
            case 41: 
            case 42: 
            case 43: 
            case 44: 
            case 45: 
            case 47: 
            case 61: 
            case 65: 
            case 66: 
            case 142: 
            case 189: 
            case 195: 
            case 196: 
            case 199: 
            case 210: 
            case 235: 
            case 277: 
            case 278: 
            case 280: 
            case 281: 
            case 282: 
            case 287: 
            case 290: 
            case 291: 
            case 292: 
            case 295: 
            case 297: 
            case 300: 
            case 301: 
            case 309: 
            case 351: {
                n = 3;
                break;
            }
            case 119: 
            case 143: 
            case 207: 
            case 273: 
            case 286: 
            case 289: 
            case 293: 
            case 302: 
            case 316: 
            case 350: {
                n = 4;
                break;
            }
            default: {
                n = 0;
            }
        }
        return (byte)n;
    }

    public static int readIntLE(byte[] data, int offset) {
        int i0 = data[offset] & 0xFF;
        int i1 = data[offset + 1] & 0xFF;
        int i2 = data[offset + 2] & 0xFF;
        int i3 = data[offset + 3] & 0xFF;
        return ((i0 << 0) + (i1 << 8) + (i2 << 16) + (i3 << 24));
    }

    public static String buildCurrencyFormat(String name) {
        String result = "";
        String symbol = "\"" + name.substring(0, 3) + "\"";
        if (name.indexOf("[Red]") >= 0) {
            int index;
            String number;
            if (name.indexOf("(") != -1) {
                index = name.indexOf("_");
                if (index >= 0) {
                    number = name.substring(3, index);
                    result = symbol + number + "_);[Red]\\(" + symbol + number + "\\)";
                }
            } else {
                if (name.indexOf("-") != -1) {
                    index = name.indexOf(";");
                    if (index >= 0) {
                        number = name.substring(3, index);
                        result = symbol + number + ";[Red]\\-" + symbol + number;
                    }
                } else {
                    index = name.indexOf(";");
                    if (index >= 0) {
                        number = name.substring(3, index);
                        result = symbol + number + ";[Red]" + symbol + number;
                    }
                }
            }
        } else {
            int index;
            String number;
            if (name.indexOf("(") >= 0) {
                index = name.indexOf("_");
                if (index >= 0) {
                    number = name.substring(3, index);
                    result = symbol + number + "_);\\(" + symbol + number + "\\)";
                }
            } else {
                index = name.indexOf(";");
                if (index >= 0) {
                    number = name.substring(3, index);
                    result = symbol + number + ";\\-" + symbol + number;
                }
            }
        }
        if ("".equals(result)) {
            result = symbol.concat(name.substring(3, name.length()));
        }
        return result;
    }

    public static String readUtf16String(byte[] data, int offset, int length) {
        char[] chars = new char[length];
        int n = 0;
        int m = 0;
        while (n < length) {
            chars[n] = (char)((data[m + offset] & 0xFF) + ((data[m + 1 + offset] & 0xFF) << 8));
            ++n;
            m += 2;
        }
        return String.valueOf(chars);
    }

    public static void applyPaperSize(int kind, int n, AuxSheet auxSheet) {
        if (kind < 1) {
            return;
        }
        if (kind <= 118) {
            double[] arr = PaperSizeTable.sizes[kind - 1];
            auxSheet.setDoorsUnit(n, PageSetup.keyPageHeight, Double.valueOf(UnitUtil.toUnitOne((float)arr[1])));
            auxSheet.setDoorsUnit(n, PageSetup.keyPageWidth, Double.valueOf(UnitUtil.toUnitOne((float)arr[0])));
        } else {
            try {
                double[] defaultSize = new double[]{UnitUtil.toUnitOne(21.0f), UnitUtil.toUnitOne(29.7f)};
                Object[] paperInfo = new Object[]{new String[]{"POST CARD", "Double Post Card"},
                        new byte[]{-105, -122, 1, 0, 29, 66, 2, 0, 0, 0, 0, 0, 0, 0, 0, 0, -105, -122, 1, 0, 29, 66, 2, 0, 1, 0, 0, 0, 2, 0, 0, 0, 29, 66, 2, 0, 47, 13, 3, 0, 0, 0, 0, 0, 0, 0, 0, 0, 29, 66, 2, 0, 47, 13, 3, 0, 2, 0, 0, 0, 2, 0, 0, 0}};
                byte[] data;
                if (paperInfo != null) {
                    data = (byte[])paperInfo[1];
                } else {
                    data = null;
                }
                if (data != null) {
                    // 32-byte records: width, height (1/10000 unit), paper id at offset 24
                    int pageCount = data.length / 32;
                    for (int i = 0; i < pageCount; ++i) {
                        if (FormatUtils.readUnsignedShort(data, i * 32 + 24) + 118 != kind) continue;
                        double width = (double)FormatUtils.readIntLE(data, i * 32) / 10000.0;
                        double height = (double)FormatUtils.readIntLE(data, i * 32 + 4) / 10000.0;
                        if (!(width > 55.87) && !(height > 55.87)) {
                            auxSheet.setDoorsUnit(n, PageSetup.keyPageHeight, Double.valueOf(UnitUtil.toUnitOne((float)height)));
                            auxSheet.setDoorsUnit(n, PageSetup.keyPageWidth, Double.valueOf(UnitUtil.toUnitOne((float)width)));
                            return;
                        }
                        auxSheet.setDoorsUnit(n, PageSetup.keyPageHeight, Double.valueOf(defaultSize[1]));
                        auxSheet.setDoorsUnit(n, PageSetup.keyPageWidth, Double.valueOf(defaultSize[0]));
                        return;
                    }
                }
                auxSheet.setDoorsUnit(n, PageSetup.keyPageHeight, Double.valueOf(defaultSize[1]));
                auxSheet.setDoorsUnit(n, PageSetup.keyPageWidth, Double.valueOf(defaultSize[0]));
            } catch (Exception e) {
                SheetObjectUtil.printError(e);
            }
        }
    }

    public static long readLongLE(byte[] data, int offset) {
        long low = (long)FormatUtils.readIntLE(data, offset) & 0xFFFFFFFFL;
        long high = (long)FormatUtils.readIntLE(data, offset + 4) & 0xFFFFFFFFL;
        return ((high << 32) + (low << 0));
    }

    public static String buildAccountingFormat(String str) {
        String symbol = str.substring(2, 5);
        int n = str.indexOf(59);
        String positive = str.substring(7, n - 2);
        n = str.indexOf(59, n + 1);
        String zero = str.substring(n + 7, (n = str.indexOf(59, n + 1)) - 1);
        str = "_-\"" + symbol + "\"* " + positive + "_ ;_-\"" + symbol + "\"* \\-" + positive + "\\ ;_-\"" + symbol + "\"*" + zero + " ;_-@_ ";
        return str;
    }

    public static double readDoubleLE(byte[] data, int offset) {
        return Double.longBitsToDouble(FormatUtils.readLongLE(data, offset));
    }

    public static String buildSpacedAccountingFormat(String str) {
        String symbol = str.substring(2, 3);
        int first = str.indexOf(59);
        int second = str.indexOf(59, first + 1);
        int third = str.indexOf(59, second + 1);
        String positive = " ".equals(str.substring(3, 4)) ? str.substring(6, first - 2) : str.substring(5, first - 2);
        String zero = " ".equals(str.substring(3, 4)) ? str.substring(second + 6, third - 1) : str.substring(second + 5, third - 1);
        str = "_ \"" + symbol + "\"* " + positive + "_ ;_ \"" + symbol + "\"* \\-" + positive + "_ ;_ \"" + symbol + "\"*" + zero + " ;_ @_ ";
        return str;
    }

    public static String buildDashedAccountingFormat(String str) {
        String symbol = str.substring(2, 3);
        int first = str.indexOf(59);
        int second = str.indexOf(59, first + 1);
        int third = str.indexOf(59, second + 1);
        String positive = str.substring(1, 2).equals("-") ? str.substring(5, first - 2) : str.substring(6, first - 2);
        String zero = str.substring(1, 2).equals("-") ? str.substring(second + 6, third - 1) : str.substring(second + 7, third - 1);
        str = "_-\\" + symbol + "* " + positive + "_ ;_-\\" + symbol + "* \\-" + positive + "\\ ;_-\\" + symbol + "* " + zero + " ;_-@_ ";
        return str;
    }

    public static boolean isSymbolFont(String str) {
        return FontFileParseKit.isCjkFont(str);
    }

}
