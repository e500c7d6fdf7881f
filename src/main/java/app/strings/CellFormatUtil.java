/*
 * Static helpers that turn spreadsheet cell formatting into text and back: colour names and hex
 * digits, border and fill pattern names, cell and range references, LCID codes and language tags,
 * number-format codes, and font family and charset pairs. Other helpers compare or merge DCellAttr
 * styles, merge sorted gradient stop arrays, and copy input streams to temporary files, putting an
 * XML declaration in front when one is missing. The only shared state is two lazily built static
 * tables. One is the colour-name table that parseColor fills from ConstTables on first use. The
 * other is the reverse tag table that localeToLcid builds once by scanning every code through
 * lcidToLocale. toReference, rangeToString and rangesToString all route through toRangeAddress,
 * and colorToString and parseColor mirror each other on auto and null.
 */
package app.strings;

import emo.text.style2.ClipSupport;
import com.android.java.awt.Color;

import emo.common.constants.tables.ConstTables;
import emo.fc.attr.BiffUtil;
import emo.fc.attr.IntList;
import emo.fc.attr.NumberParser;
import emo.fc.drawing.SheetObjectUtil;
import emo.fc.b.sheetexport.FormatUtils;
import emo.fc.vml.ParseUtil;
import emo.sheet.BasicRange;
import emo.ss.model.data.CellAddress;
import emo.ss.model.format.BasicSup;
import emo.ss.model.format.DCellAttr;
import emo.text.font.FontFileParseKit;
import emo.text.style2.AttrStyleHelper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import org.dom4j.Element;

public class CellFormatUtil {

    /**
     * Maps a lower-cased colour name to its colour value string. It stays null until the first
     * parseColor call fills it from ConstTables, and it is never cleared afterwards.
     */
    private static Hashtable<String, String> colorNames;

    /**
     * Tests only for the substring /media/ with forward slashes, so a path written with
     * backslashes never matches; null gives false.
     */
    public static boolean isMediaPath(String path) {
        return path != null && path.indexOf("/media/") != -1;
    }

    /**
     * Maps one uppercase hex digit to 0–15; lowercase letters and any other character give 0,
     * which is why the caller upper-cases the text and validates every digit first.
     */
    private static int hexDigitValue(char ch) {
        if (ch >= '0' && ch <= '9') {
            return ch - '0';
        }
        if (ch >= 'A' && ch <= 'F') {
            return ch - 'A' + 10;
        }
        return 0;
    }

    // 解析以0x开头的十六进制字符串，格式不合法时返回默认值
    public static int parseHexOrDefault(String hexColor, int def) {
        // Accepts only text starting with 0x or 0X; upper-casing first lets both prefixes and
        // lowercase digits through. Null (its NullPointerException is caught), a missing prefix or
        // any non-hex digit returns def. For example 0x1aF becomes 0X1AF and yields 1*256 + 10*16
        // + 15 = 431, while the bare prefix 0x yields 0 because both loops are empty.
        try {
            String hex = hexColor.toUpperCase();
            int length = hex.length();

            if (length > 1 && hex.charAt(0) == '0' && hex.charAt(1) == 'X') {
                int start = 2;

                // 检查每个字符是否都为十六进制有效值，存在无效字符时直接返回默认值
                for (int i = start; i < length; i++) {
                    if (!NumberParser.isHexDigit(hex.charAt(i))) {
                        return def;
                    }
                }

                int result = 0;
                // Accumulates in int arithmetic: eight digits fill all 32 bits (0xFFFFFFFF gives
                // -1), and each digit beyond that shifts the highest ones out as the
                // multiplication wraps.
                for (int i = start; i < length; i++) {
                    result = result * 16 + hexDigitValue(hex.charAt(i));
                }
                return result;
            }
        } catch (Exception ignored) {
        }
        return def;
    }

    // 在字符串数组中查找与name长度相同且内容匹配的项，name为空或无匹配项时返回-1
    public static int indexOfName(String[] list, String name, boolean ignoreCase) {
        // A null name returns -1 before the list is touched; a null list or a null element in it
        // throws NullPointerException.
        if (name == null) {
            return -1;
        }

        int nameLength = name.length();
        int count = list.length;
        for (int i = 0; i < count; i++) {
            // Checking lengths first makes regionMatches a whole-string comparison: with list
            // {"red", "Red"}, name "RED" and ignoreCase true the result is 0, and with ignoreCase
            // false it is -1. When entries repeat, the lowest index wins.
            if (nameLength == list[i].length() && name.regionMatches(ignoreCase, 0, list[i], 0, nameLength)) {
                return i;
            }
        }
        return -1;
    }

    // 将颜色名称或颜色值字符串转化为Color类型
    public static Color parseColor(String colorName) {
        // Null, empty and auto in any letter case all mean no explicit colour and give null, the
        // same value colorToString turns back into auto.
        if (colorName == null || colorName.length() == 0 || "auto".equalsIgnoreCase(colorName)) {
            return null;
        }

        // 如果颜色名称映射表未初始化，则进行初始化操作
        if (colorNames == null) {
            initColorNames(ConstTables.colorNameKeys, ConstTables.colorNameValues);
        }

        // Only the text before the first space is used as the key, so "Red 50" looks up "red"; a
        // space at position 0 or no space at all keeps the whole string.
        int index = colorName.indexOf(' ');
        if (index >= colorName.length() || index <= 0) {
            index = colorName.length();
        }
        String base = colorName.substring(0, index).toLowerCase();
        // A known name is replaced by its table value; otherwise the lower-cased text itself is
        // passed on, so a hex string reaches ParseUtil.decodeHexColor with only its case changed.
        Object name = colorNames.get(base);
        String value = name != null ? name.toString() : base;
        return ParseUtil.decodeHexColor(value);
    }

    /**
     * Pairs names[i] with values[i], so values needs at least as many entries as names. A repeated
     * name keeps the later value, and because Hashtable rejects nulls, a null name or value
     * throws. The capacity of 128 only sizes the table.
     */
    private static void initColorNames(String[] names, String[] values) {
        colorNames = new Hashtable<String, String>(128);
        int count = names.length;
        for (int i = 0; i < count; i++) {
            colorNames.put(names[i], values[i]);
        }
    }

    // 将合并区域单元格属性中的特定参数赋值给合并后的单元格样式对象
    public static DCellAttr mergeCellAttr(DCellAttr src, DCellAttr merged) {
        // Starts from the object returned by src.clone() and copies over each attribute group that
        // merged marks as present: vertical alignment, the six border groups with their type,
        // width and colour, the four indents, and the fill index. Groups that merged lacks keep
        // the cloned values.
        DCellAttr cellAttr = (DCellAttr) src.clone();
        if (merged.hasVerAlign) {
            cellAttr.hasVerAlign = true;
            cellAttr.verAlign = merged.verAlign;
        }

        if (merged.hasTopB) {
            cellAttr.hasTopB = true;
            cellAttr.tbType = merged.tbType;
            cellAttr.tbWidth = merged.tbWidth;
            cellAttr.tbColor = merged.tbColor;
        }

        if (merged.hasLeftB) {
            cellAttr.hasLeftB = true;
            cellAttr.lbType = merged.lbType;
            cellAttr.lbWidth = merged.lbWidth;
            cellAttr.lbColor = merged.lbColor;
        }

        if (merged.hasBottomB) {
            cellAttr.hasBottomB = true;
            cellAttr.bbType = merged.bbType;
            cellAttr.bbWidth = merged.bbWidth;
            cellAttr.bbColor = merged.bbColor;
        }

        if (merged.hasRightB) {
            cellAttr.hasRightB = true;
            cellAttr.rbType = merged.rbType;
            cellAttr.rbWidth = merged.rbWidth;
            cellAttr.rbColor = merged.rbColor;
        }

        if (merged.hasLTopB) {
            cellAttr.hasLTopB = true;
            cellAttr.ltbType = merged.ltbType;
            cellAttr.ltbWidth = merged.ltbWidth;
            cellAttr.ltbColor = merged.ltbColor;
        }

        if (merged.hasRTopB) {
            cellAttr.hasRTopB = true;
            cellAttr.rtbType = merged.rtbType;
            cellAttr.rtbWidth = merged.rtbWidth;
            cellAttr.rtbColor = merged.rtbColor;
        }

        if (merged.hasTopIndent) {
            cellAttr.hasTopIndent = true;
            cellAttr.topIndent = merged.topIndent;
        }

        if (merged.hasLeftIndent) {
            cellAttr.hasLeftIndent = true;
            cellAttr.leftIndent = merged.leftIndent;
        }

        if (merged.hasBottomIndent) {
            cellAttr.hasBottomIndent = true;
            cellAttr.bottomIndent = merged.bottomIndent;
        }

        if (merged.hasRightIndent) {
            cellAttr.hasRightIndent = true;
            cellAttr.rightIndent = merged.rightIndent;
        }

        if (merged.hasFillEffect) {
            cellAttr.hasFillEffect = true;
            cellAttr.fillIndex = merged.fillIndex;
        }

        // Wrapping works the other way round: a non-wrapping merged clears both isWrap and
        // setWrap, while a wrapping merged leaves the cloned setting as it was.
        if (!merged.isWrap) {
            cellAttr.isWrap = false;
            cellAttr.setWrap = false;
        }
        return cellAttr;
    }

    // 获取日语环境下字符串值
    public static String getJapaneseFormatString() {
        // Returns null when the NumberFormat bundle or its FORJAP_0 key cannot be found; the
        // MissingResourceException is reported through SheetObjectUtil.printError instead of being
        // thrown to the caller.
        String jpString = null;
        try {
            ResourceBundle resource = ResourceBundle.getBundle("emo/resource/NumberFormat");
            jpString = resource.getString("FORJAP_0");
        } catch (MissingResourceException ex) {
            SheetObjectUtil.printError(ex);
        }
        return jpString;
    }

    // 追加一个字节的两位十六进制字符
    public static void appendHex2(StringBuffer sb, int value) {
        // Writes the high nibble and then the low nibble of the lowest byte of value, each used as
        // an index into ConstTables.hexDigits. Masking with 0xF drops all higher bits, so callers
        // can pass shifted ints as they are; 0xAB uses indexes 10 then 11.
        sb.append(ConstTables.hexDigits[(value >> 4) & 0xF]);
        sb.append(ConstTables.hexDigits[value & 0xF]);
    }

    // 将getRgb接口返回的颜色值转换为正常的红绿蓝参数值，位数为6位，例如【FFFFFF】
    public static String toHex6(int value) {
        StringBuffer buffer = new StringBuffer();
        // Passing value >> 16, >> 8 and value lets appendHex2's masks pick out bytes 2, 1 and 0,
        // so the top byte is dropped: 0xFF112233 uses the digits at indexes 1, 1, 2, 2, 3, 3.
        appendHex2(buffer, value >> 16);
        appendHex2(buffer, value >> 8);
        appendHex2(buffer, value);
        return buffer.toString();
    }

    // 将整数值转换为8位十六进制字符串，例如【FF000000】
    public static String toHex8(int value) {
        StringBuffer buffer = new StringBuffer();
        // Same as toHex6 but it starts at bits 24–31, so all four bytes appear and a negative int
        // still gives eight digits; -1 gives hexDigits[15] eight times.
        appendHex2(buffer, value >> 24);
        appendHex2(buffer, value >> 16);
        appendHex2(buffer, value >> 8);
        appendHex2(buffer, value);
        return buffer.toString();
    }

    // 返回当前表格真实支持的线条类型，参数为类型标识和线条宽度
    public static String borderStyleName(int bType, float bWidth) {
        // Picks the name from the type code and, for most types, from the width: for solid lines,
        // below 1.5 is thin, exactly 1.5 is medium and above is thick. Dashed types only split at
        // 1.5. Types 2 and 3 give identical names, 6 to 16 all give double, and any other code,
        // negative ones included, is treated like type 0. For example, type 0 with width 2.0 gives
        // thick, and type 4 with width 1.5 gives mediumDashDot.
        switch (bType) {
            case 0: {
                if (bWidth < 1.5) {
                    return "thin"; // 细的实线
                } else if (bWidth == 1.5) {
                    return "medium"; // 中等实线
                } else {
                    return "thick"; // 最粗的实线
                }
            }
            case 1: {
                return "hair"; // 非常细的实体线
            }
            case 2: {
                if (bWidth < 1.5) {
                    return "dashed"; // 虚线
                } else {
                    return "mediumDashed"; // 间距更大的虚线
                }
            }
            case 3: {
                if (bWidth < 1.5) {
                    return "dashed"; // 虚线
                } else {
                    return "mediumDashed"; // 间距更大的虚线
                }
            }
            case 4: {
                if (bWidth < 1.5) {
                    return "dashDot"; // 重复点线样式
                } else {
                    return "mediumDashDot"; // 间距大的重复点线样式
                }
            }
            case 5: {
                if (bWidth < 1.5) {
                    return "dashDotDot"; // 重复两点线
                } else {
                    return "mediumDashDotDot"; // 间距大的重复两点线
                }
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
                return "double";
            }
            default:
                return bWidth < 1.5 ? "thin" :
                        (bWidth == 1.5 ? "medium" : "thick"); // 实线-默认
        }
    }

    // 返回单元格所在位置的表达式，参数为行列标识
    public static String toCellAddress(int row, int col) {
        // Passes the column before the row, and a one-by-one size, to BasicSup.addrToString; the
        // leading zeros and the two false flags are fixed arguments whose meaning is defined by
        // that method.
        return BasicSup.addrToString(0, 0, col, row, 1, 1, false, false);
    }

    // 返回区域单元格所在位置的表达式，参数为首尾行列标识
    public static String toRangeAddress(int row, int col, int erow, int ecol) {
        // Sizes are inclusive, so columns 2 to 4 give 3. Column counts above 255 are clamped to
        // 256 and row counts above 65535 to 65536 before they are passed on.
        int maxCol = ecol - col + 1;
        maxCol = maxCol > 255 ? 256 : maxCol; // 列数超过255时按256处理

        int maxRow = erow - row + 1;
        maxRow = maxRow > 65535 ? 65536 : maxRow; // 行数超过65535时按65536处理

        // A range that extends past its start cell in either direction is written as two
        // single-cell addresses joined by a colon. Otherwise only the start cell is described,
        // with the computed size, through addrToString.
        if (erow > row || ecol > col) {
            return toCellAddress(row, col) + ":" + toCellAddress(erow, ecol);
        }
        return BasicSup.addrToString(0, 0, col, row, maxCol, maxRow, false, false);
    }

    /** The A1-style reference of the range a cell address holds (one cell or first:last). */
    public static String toReference(CellAddress address) {
        // Reads the four corners from the CellAddress and delegates, so it produces the same text
        // as rangeToString does for a BasicRange with the same corners.
        return toRangeAddress(address.getStartRow(), address.getStartColumn(), address.getEndRow(),
                address.getEndColumn());
    }

    // 返回以冒号连接的两个数值的表达式
    public static String toCellPair(int row, int col) {
        // Joins the two ints in the order given with a colon, so (3, 7) gives 3:7; no conversion
        // to letters and no change of numbering takes place.
        return String.valueOf(row) + ":" + String.valueOf(col);
    }

    /**
     * Maps a lower-cased language tag to the first LCID that lcidToLocale maps to it; null until
     * the first non-null localeToLcid call builds it.
     */
    private static java.util.HashMap<String, Integer> localeIds;

    /**
     * The LCID of a language tag ("zh-CN", "en-US", case ignored): the inverse of lcidToLocale;
     * -1 for a tag it does not name.
     */
    public static int localeToLcid(String locale) {
        // A null tag returns -1 before the cache is built or read.
        if (locale == null) {
            return -1;
        }
        // The table is built under the class lock, so two first callers do not both scan. It is
        // assigned to the field only once complete, and later lookups read it outside the lock.
        synchronized (CellFormatUtil.class) {
            if (localeIds == null) {
                java.util.HashMap<String, Integer> ids = new java.util.HashMap<String, Integer>();
                // Tries every code from 0 to 0xFFFF with a null fallback, so only codes listed in
                // lcidToLocale produce a name. If two codes map to the same tag, the smaller one
                // is kept because containsKey blocks the later put.
                for (int lcid = 0; lcid <= 0xFFFF; lcid++) {
                    String name = lcidToLocale(lcid, null);
                    if (name != null && !ids.containsKey(name.toLowerCase())) {
                        ids.put(name.toLowerCase(), Integer.valueOf(lcid));
                    }
                }
                localeIds = ids;
            }
        }
        // The tag is trimmed and lower-cased to match the stored keys, so " EN-us " finds the
        // entry for en-US and returns 1033.
        Integer id = localeIds.get(locale.trim().toLowerCase());
        return id == null ? -1 : id.intValue();
    }

    // 将Windows平台的LCID编号转换为区域名称字符串，未知编号时返回传入的字符串
    public static String lcidToLocale(int lcid, String title) {
        // Starts from title, so a code absent from the switch returns the caller's fallback
        // unchanged, null included; localeToLcid depends on this by passing null. For example 2052
        // gives zh-CN, while 1147, which has no case, gives title.
        String locale = title;
        switch (lcid) {
            case 1025:
                locale = "ar-SA";
                break;
            case 1026:
                locale = "bg-BG";
                break;
            case 1027:
                locale = "ca-ES";
                break;
            case 1028:
                locale = "zh-TW";
                break;
            case 1029:
                locale = "cs-CZ";
                break;
            case 1030:
                locale = "da-DK";
                break;
            case 1031:
                locale = "de-DE";
                break;
            case 1032:
                locale = "el-GR";
                break;
            case 1033:
                locale = "en-US";
                break;
            case 1034:
                locale = "es-ES_tradnl";
                break;
            case 1035:
                locale = "fi-FI";
                break;
            case 1036:
                locale = "fr-FR";
                break;
            case 1037:
                locale = "he-IL";
                break;
            case 1038:
                locale = "hu-HU";
                break;
            case 1039:
                locale = "is-IS";
                break;
            case 1040:
                locale = "it-IT";
                break;
            case 1041:
                locale = "ja-JP";
                break;
            case 1042:
                locale = "ko-KR";
                break;
            case 1043:
                locale = "nl-NL";
                break;
            case 1044:
                locale = "nb-NO";
                break;
            case 1045:
                locale = "pl-PL";
                break;
            case 1046:
                locale = "pt-BR";
                break;
            case 1047:
                locale = "rm-CH";
                break;
            case 1048:
                locale = "ro-RO";
                break;
            case 1049:
                locale = "ru-RU";
                break;
            case 1050:
                locale = "hr-HR";
                break;
            case 1051:
                locale = "sk-SK";
                break;
            case 1052:
                locale = "sq-AL";
                break;
            case 1053:
                locale = "sv-SE";
                break;
            case 1054:
                locale = "th-TH";
                break;
            case 1055:
                locale = "tr-TR";
                break;
            case 1056:
                locale = "ur-PK";
                break;
            case 1057:
                locale = "id-ID";
                break;
            case 1058:
                locale = "uk-UA";
                break;
            case 1059:
                locale = "be-BY";
                break;
            case 1060:
                locale = "sl-SI";
                break;
            case 1061:
                locale = "et-EE";
                break;
            case 1062:
                locale = "lv-LV";
                break;
            case 1063:
                locale = "lt-LT";
                break;
            case 1064:
                locale = "tg-Cyrl-TJ";
                break;
            case 1065:
                locale = "fa-IR";
                break;
            case 1066:
                locale = "vi-VN";
                break;
            case 1067:
                locale = "hy-AM";
                break;
            case 1068:
                locale = "az-Latn-AZ";
                break;
            case 1069:
                locale = "eu-ES";
                break;
            case 1070:
                locale = "hsb-DE";
                break;
            case 1071:
                locale = "mk-MK";
                break;
            case 1072:
                locale = "st-ZA";
                break;
            case 1073:
                locale = "ts-ZA";
                break;
            case 1074:
                locale = "tn-ZA";
                break;
            case 1075:
                locale = "ve-ZA";
                break;
            case 1076:
                locale = "xh-ZA";
                break;
            case 1077:
                locale = "zu-ZA";
                break;
            case 1078:
                locale = "af-ZA";
                break;
            case 1079:
                locale = "ka-GE";
                break;
            case 1080:
                locale = "fo-FO";
                break;
            case 1081:
                locale = "hi-IN";
                break;
            case 1082:
                locale = "mt-MT";
                break;
            case 1083:
                locale = "se-NO";
                break;
            case 1084:
                locale = "gd-GB";
                break;
            case 1085:
                locale = "yi-Hebr";
                break;
            case 1086:
                locale = "ms-MY";
                break;
            case 1087:
                locale = "kk-KZ";
                break;
            case 1088:
                locale = "ky-KG";
                break;
            case 1089:
                locale = "sw-KE";
                break;
            case 1090:
                locale = "tk-TM";
                break;
            case 1091:
                locale = "uz-Latn-UZ";
                break;
            case 1092:
                locale = "tt-RU";
                break;
            case 1093:
                locale = "bn-IN";
                break;
            case 1094:
                locale = "pa-IN";
                break;
            case 1095:
                locale = "gu-IN";
                break;
            case 1096:
                locale = "or-IN";
                break;
            case 1097:
                locale = "ta-IN";
                break;
            case 1098:
                locale = "te-IN";
                break;
            case 1099:
                locale = "kn-IN";
                break;
            case 1100:
                locale = "ml-IN";
                break;
            case 1101:
                locale = "as-IN";
                break;
            case 1102:
                locale = "mr-IN";
                break;
            case 1103:
                locale = "sa-IN";
                break;
            case 1104:
                locale = "mn-MN";
                break;
            case 1105:
                locale = "bo-CN";
                break;
            case 1106:
                locale = "cy-GB";
                break;
            case 1107:
                locale = "km-KH";
                break;
            case 1108:
                locale = "lo-LA";
                break;
            case 1109:
                locale = "my-MM";
                break;
            case 1110:
                locale = "gl-ES";
                break;
            case 1111:
                locale = "kok-IN";
                break;
            case 1112:
                locale = "mni-IN";
                break;
            case 1113:
                locale = "sd-Deva-IN";
                break;
            case 1114:
                locale = "syr-SY";
                break;
            case 1115:
                locale = "si-LK";
                break;
            case 1116:
                locale = "chr-US";
                break;
            case 1117:
                locale = "iu-Cans-CA";
                break;
            case 1118:
                locale = "am-ET";
                break;
            case 1119:
                locale = "tzm-Arab-MA";
                break;
            case 1120:
                locale = "ks-Arab";
                break;
            case 1121:
                locale = "ne-NP";
                break;
            case 1122:
                locale = "fy-NL";
                break;
            case 1123:
                locale = "ps-AF";
                break;
            case 1124:
                locale = "fil-PH";
                break;
            case 1125:
                locale = "dv-MV";
                break;
            case 1126:
                locale = "bin-NG";
                break;
            case 1127:
                locale = "ff-NG";
                break;
            case 1128:
                locale = "ha-Latn-NG";
                break;
            case 1129:
                locale = "ibb-NG";
                break;
            case 1130:
                locale = "yo-NG";
                break;
            case 1131:
                locale = "quz-BO";
                break;
            case 1132:
                locale = "nso-ZA";
                break;
            case 1133:
                locale = "ba-RU";
                break;
            case 1134:
                locale = "lb-LU";
                break;
            case 1135:
                locale = "kl-GL";
                break;
            case 1136:
                locale = "ig-NG";
                break;
            case 1137:
                locale = "kr-NG";
                break;
            case 1138:
                locale = "om-Ethi-ET";
                break;
            case 1139:
                locale = "ti-ET";
                break;
            case 1140:
                locale = "gn-PY";
                break;
            case 1141:
                locale = "haw-US";
                break;
            case 1142:
                locale = "la-Latn";
                break;
            case 1143:
                locale = "so-SO";
                break;
            case 1144:
                locale = "ii-CN";
                break;
            case 1145:
                locale = "pap-AN";
                break;
            case 1146:
                locale = "arn-CL";
                break;
            case 1148:
                locale = "moh-CA";
                break;
            case 1150:
                locale = "br-FR";
                break;
            case 1152:
                locale = "ug-CN";
                break;
            case 1153:
                locale = "mi-NZ";
                break;
            case 1154:
                locale = "oc-FR";
                break;
            case 1155:
                locale = "co-FR";
                break;
            case 1156:
                locale = "gsw-FR";
                break;
            case 1157:
                locale = "sah-RU";
                break;
            case 1158:
                locale = "qut-GT";
                break;
            case 1159:
                locale = "rw-RW";
                break;
            case 1160:
                locale = "wo-SN";
                break;
            case 1164:
                locale = "prs-AF";
                break;
            case 2049:
                locale = "ar-IQ";
                break;
            case 2052:
                locale = "zh-CN";
                break;
            case 2055:
                locale = "de-CH";
                break;
            case 2057:
                locale = "en-GB";
                break;
            case 2058:
                locale = "es-MX";
                break;
            case 2060:
                locale = "fr-BE";
                break;
            case 2064:
                locale = "it-CH";
                break;
            case 2067:
                locale = "nl-BE";
                break;
            case 2068:
                locale = "nn-NO";
                break;
            case 2070:
                locale = "pt-PT";
                break;
            case 2072:
                locale = "ro-MO";
                break;
            case 2073:
                locale = "ru-MO";
                break;
            case 2074:
                locale = "sr-Latn-CS";
                break;
            case 2077:
                locale = "sv-FI";
                break;
            case 2092:
                locale = "az-Cyrl-AZ";
                break;
            case 2094:
                locale = "dsb-DE";
                break;
            case 2107:
                locale = "se-SE";
                break;
            case 2108:
                locale = "ga-IE";
                break;
            case 2110:
                locale = "ms-BN";
                break;
            case 2115:
                locale = "uz-Cyrl-UZ";
                break;
            case 2117:
                locale = "bn-BD";
                break;
            case 2118:
                locale = "pa-PK";
                break;
            case 2128:
                locale = "mn-Mong-CN";
                break;
            case 2137:
                locale = "sd-Arab-PK";
                break;
            case 2141:
                locale = "iu-Latn-CA";
                break;
            case 2143:
                locale = "tzm-Latn-DZ";
                break;
            case 2144:
                locale = "ks-Deva";
                break;
            case 2145:
                locale = "ne-IN";
                break;
            case 2155:
                locale = "quz-EC";
                break;
            case 2163:
                locale = "ti-ER";
                break;
            case 3073:
                locale = "ar-EG";
                break;
            case 3076:
                locale = "zh-HK";
                break;
            case 3079:
                locale = "de-AT";
                break;
            case 3081:
                locale = "en-AU";
                break;
            case 3082:
                locale = "es-ES";
                break;
            case 3084:
                locale = "fr-CA";
                break;
            case 3098:
                locale = "sr-Cyrl-CS";
                break;
            case 3131:
                locale = "se-FI";
                break;
            case 3179:
                locale = "quz-PE";
                break;
            case 4097:
                locale = "ar-LY";
                break;
            case 4100:
                locale = "zh-SG";
                break;
            case 4103:
                locale = "de-LU";
                break;
            case 4105:
                locale = "en-CA";
                break;
            case 4106:
                locale = "es-GT";
                break;
            case 4108:
                locale = "fr-CH";
                break;
            case 4122:
                locale = "hr-BA";
                break;
            case 4155:
                locale = "smj-NO";
                break;
            case 5121:
                locale = "ar-DZ";
                break;
            case 5124:
                locale = "zh-MO";
                break;
            case 5127:
                locale = "de-LI";
                break;
            case 5129:
                locale = "en-NZ";
                break;
            case 5130:
                locale = "es-CR";
                break;
            case 5132:
                locale = "fr-LU";
                break;
            case 5146:
                locale = "bs-Latn-BA";
                break;
            case 5179:
                locale = "smj-SE";
                break;
            case 6145:
                locale = "ar-MA";
                break;
            case 6153:
                locale = "en-IE";
                break;
            case 6154:
                locale = "es-PA";
                break;
            case 6156:
                locale = "fr-MC";
                break;
            case 6170:
                locale = "sr-Latn-BA";
                break;
            case 6203:
                locale = "sma-NO";
                break;
            case 7169:
                locale = "ar-TN";
                break;
            case 7177:
                locale = "en-ZA";
                break;
            case 7178:
                locale = "es-DO";
                break;
            case 7180:
                locale = "fr-WINDIES";
                break;
            case 7194:
                locale = "sr-Cyrl-BA";
                break;
            case 7227:
                locale = "sma-SE";
                break;
            case 8193:
                locale = "ar-OM";
                break;
            case 8201:
                locale = "en-JM";
                break;
            case 8202:
                locale = "es-VE";
                break;
            case 8204:
                locale = "fr-RE";
                break;
            case 8218:
                locale = "bs-Cyrl-BA";
                break;
            case 8251:
                locale = "sms-FI";
                break;
            case 9217:
                locale = "ar-YE";
                break;
            case 9225:
                locale = "en-029";
                break;
            case 9226:
                locale = "es-CO";
                break;
            case 9228:
                locale = "fr-CD";
                break;
            case 9275:
                locale = "smn-FI";
                break;
            case 10241:
                locale = "ar-SY";
                break;
            case 10249:
                locale = "en-BZ";
                break;
            case 10250:
                locale = "es-PE";
                break;
            case 10252:
                locale = "fr-SN";
                break;
            case 11265:
                locale = "ar-JO";
                break;
            case 11273:
                locale = "en-TT";
                break;
            case 11274:
                locale = "es-AR";
                break;
            case 11276:
                locale = "fr-CM";
                break;
            case 12289:
                locale = "ar-LB";
                break;
            case 12297:
                locale = "en-ZW";
                break;
            case 12298:
                locale = "es-EC";
                break;
            case 12300:
                locale = "fr-CI";
                break;
            case 13313:
                locale = "ar-KW";
                break;
            case 13321:
                locale = "en-PH";
                break;
            case 13322:
                locale = "es-CL";
                break;
            case 13324:
                locale = "fr-ML";
                break;
            case 14337:
                locale = "ar-AE";
                break;
            case 14345:
                locale = "en-ID";
                break;
            case 14346:
                locale = "es-UY";
                break;
            case 14348:
                locale = "fr-MA";
                break;
            case 15361:
                locale = "ar-BH";
                break;
            case 15369:
                locale = "en-HK";
                break;
            case 15370:
                locale = "es-PY";
                break;
            case 15372:
                locale = "fr-HT";
                break;
            case 16385:
                locale = "ar-QA";
                break;
            case 16393:
                locale = "en-IN";
                break;
            case 16394:
                locale = "es-BO";
                break;
            case 17417:
                locale = "en-MY";
                break;
            case 17418:
                locale = "es-SV";
                break;
            case 18441:
                locale = "en-SG";
                break;
            case 18442:
                locale = "es-HN";
                break;
            case 19466:
                locale = "es-NI";
                break;
            case 20490:
                locale = "es-PR";
                break;
            case 21514:
                locale = "es-US";
                break;
        }
        return locale;
    }

    /**
     * Chooses an entry of ConstTables.formatCodes from a type code and the shape of chStr: length
     * 3, length 2 with ')' as the second character, length 1, or anything else. Types without a
     * case keep entry 8. For example, type 3 with three characters gives entry 1, and type 3 with
     * {'(', ')'} gives entry 3.
     */
    public static String mapFormatCode(int type, char[] chStr) {
        String format = ConstTables.formatCodes[8];

        // The length is read for every type, even those whose result ignores chStr, so a null
        // chStr throws NullPointerException before the switch.
        int len = chStr.length;
        switch (type) {
            case 0:
                // Type 0 is the only one that treats length 1 on its own; any other shape falls
                // back to entry 8, the same as the starting value.
                if (len == 3) {
                    format = ConstTables.formatCodes[6];
                } else if (len == 2 && chStr[1] == ')') {
                    format = ConstTables.formatCodes[7];
                } else if (len == 1) {
                    format = ConstTables.formatCodes[9];
                } else {
                    format = ConstTables.formatCodes[8];
                }
                break;

            case 1:
                if (len == 3) {
                    format = ConstTables.formatCodes[11];
                } else if (len == 2 && chStr[1] == ')') {
                    format = ConstTables.formatCodes[13];
                } else {
                    format = ConstTables.formatCodes[15];
                }
                break;

            case 2:
                if (len == 3) {
                    format = ConstTables.formatCodes[10];
                } else if (len == 2 && chStr[1] == ')') {
                    format = ConstTables.formatCodes[12];
                } else {
                    format = ConstTables.formatCodes[14];
                }
                break;

            case 3:
                if (len == 3) {
                    format = ConstTables.formatCodes[1];
                } else if (len == 2 && chStr[1] == ')') {
                    format = ConstTables.formatCodes[3];
                } else {
                    format = ConstTables.formatCodes[5];
                }
                break;

            case 4:
                if (len == 3) {
                    format = ConstTables.formatCodes[0];
                } else if (len == 2 && chStr[1] == ')') {
                    format = ConstTables.formatCodes[2];
                } else {
                    format = ConstTables.formatCodes[4];
                }
                break;

            case 18:
                format = ConstTables.formatCodes[18];
                break;

            case 28:
                format = ConstTables.formatCodes[16];
                break;

            case 48:
                format = ConstTables.formatCodes[29];
                break;

            // Paired type codes share one mapping, and their length test only separates a
            // one-character chStr from all other lengths.
            case 37:
            case 39:
                if (len == 1) {
                    format = ConstTables.formatCodes[22];
                } else {
                    format = ConstTables.formatCodes[21];
                }
                break;

            case 33:
            case 35:
                if (len == 1) {
                    format = ConstTables.formatCodes[24];
                } else {
                    format = ConstTables.formatCodes[23];
                }
                break;

            case 17:
            case 10:
            case 36:
                if (len == 1) {
                    format = ConstTables.formatCodes[26];
                } else {
                    format = ConstTables.formatCodes[27];
                }
                break;

            case 46:
                format = ConstTables.formatCodes[28];
                break;

            case 14:
                if (len == 1) {
                    format = ConstTables.formatCodes[20];
                } else {
                    format = ConstTables.formatCodes[19];
                }
                break;

            case 47:
                format = ConstTables.formatCodes[30];
                break;

            // Type 51 has no length-3 branch, so a three-character chStr falls to entry 38 along
            // with every other shape except "x)".
            case 51:
                if (len == 2 && chStr[1] == ')') {
                    format = ConstTables.formatCodes[39];
                } else {
                    format = ConstTables.formatCodes[38];
                }
                break;

            case 49:
                format = ConstTables.formatCodes[40];
                break;

            case 50:
                format = ConstTables.formatCodes[37];
                break;

            case 53:
                if (len == 3) {
                    format = ConstTables.formatCodes[33];
                } else if (len == 2 && chStr[1] == ')') {
                    format = ConstTables.formatCodes[32];
                } else {
                    format = ConstTables.formatCodes[31];
                }
                break;

            case 54:
                if (len == 3) {
                    format = ConstTables.formatCodes[36];
                } else if (len == 2 && chStr[1] == ')') {
                    format = ConstTables.formatCodes[35];
                } else {
                    format = ConstTables.formatCodes[34];
                }
                break;
        }
        return format;
    }

    // 将颜色参数转换为字符串表达式
    public static String colorToString(Color c) {
        // Null maps to auto, which parseColor reads back as null; any other colour is written from
        // its RGB int as six hex digits, with the top byte dropped.
        return c != null ? toHex6(c.getRGB()) : "auto";
    }

    // 将区域范围转换为字符串表达式
    public static String rangeToString(BasicRange r) {
        // Passes start row, start column, end row and end column in the order that toRangeAddress
        // expects.
        return toRangeAddress(r.getStartRow(), r.getStartColumn(), r.getEndRow(), r.getEndColumn());
    }

    // 将多个区域转换为字符串表达式
    public static String rangesToString(BasicRange[] ranges) {
        // Joins the ranges with single spaces in array order. The array needs at least one element
        // because ranges[0] is read unconditionally; a one-element array yields just that range.
        String result = rangeToString(ranges[0]);
        int count = ranges.length;
        for (int i = 1; i < count; i++) {
            result += " " + rangeToString(ranges[i]);
        }
        return result;
    }

    // 将ORGE中的XML节点对象的属性转换为MAP映射关系对象
    public static HashMap<String, String> attributesToMap(Element element) {
        // Keys are attribute names as dom4j reports them and values their text; if two attributes
        // report the same name, the later one wins.
        HashMap<String, String> map = new HashMap<String, String>();
        int count = element.attributeCount();
        for (int i = 0; i < count; i++) {
            map.put(element.attribute(i).getName(), element.attribute(i).getValue());
        }
        return map;
    }

    // 将stops中的条目按数值顺序插入dest，数值已在positions或dest中出现的条目不插入，每个条目占3个short
    public static short[] mergeGradientStops(short[] dest, float[] positions, short[] stops) {
        // Works in entries of three shorts each and expects stops, positions and dest to be sorted
        // by value, because the cursors j and k only move forward across the outer loop. A stop
        // whose value appears in positions or already in dest is dropped. Each other stop is
        // recorded in list as a pair (stop index, index of the dest entry it goes before), with
        // destCount meaning append. The second phase copies dest slices and stop entries
        // alternately into a new array.
        int destCount = (dest == null ? 0 : AttrStyleHelper.countAttrEntries(dest));
        int positionCount = (positions == null ? 0 : positions.length);
        int count = AttrStyleHelper.countAttrEntries(stops);
        // Each inserted stop adds two ints, so count * 2 is the largest size the list can reach.
        IntList list = new IntList(count * 2);
        // Example: dest values 0, 50, 100, positions null, stop values 25, 50, 75. Stop 25 falls
        // before dest entry 1, giving pair (0, 1). Stop 50 equals dest entry 1, so it is dropped
        // and j moves to 2. Stop 75 falls before entry 2, giving (2, 2), so list holds 0, 1, 2, 2.
        for (int i = 0, j = 0, k = 0; i < count; i++) {
            float value = ClipSupport.getAttributeValue(stops, i);
            boolean found = false;
            // Positions below the value are passed over for good; on an exact match k also
            // advances, so that position cannot match a later stop.
            for (; k < positionCount; k++) {
                if (positions[k] > value) {
                    break;
                }
                if (positions[k] == value) {
                    found = true;
                    k++;
                    break;
                }
            }
            if (!found) {
                for (; j < destCount; j++) {
                    float v = ClipSupport.getAttributeValue(dest, j);
                    // j is not advanced on insertion, so the next stop is compared against the
                    // same dest entry again; on an equal value j moves past that entry because it
                    // is now matched.
                    if (value < v) {
                        list.add(i);
                        list.add(j);
                        found = true;
                        break;
                    }
                    if (value == v) {
                        found = true;
                        j++;
                        break;
                    }
                }
            }
            // A stop larger than every remaining dest value is paired with destCount, which makes
            // the copy phase place it after all of dest.
            if (!found) {
                list.add(i);
                list.add(destCount);
            }
        }

        int size = list.size();
        if (size > 0) {
            // Each pair adds one entry, so the result holds destCount + size / 2 entries; in the
            // example that is (3 + 2) * 3 = 15 shorts.
            short[] attr = new short[(destCount + size / 2) * 3];
            int offset = 0;
            for (int i = 0; i < size; i += 2) {
                if (i == 0) {
                    if (destCount > 0) {
                        // The first pair copies the dest entries before its insertion index (in
                        // the example, entry 0, 3 shorts) and then the stop's three shorts.
                        int length = list.get(i + 1) * 3;
                        System.arraycopy(dest, 0, attr, 0, length);
                        offset += length;
                    }
                    System.arraycopy(stops, list.get(i) * 3, attr, offset, 3);
                    offset += 3;
                } else {
                    if (destCount > 0) {
                        // Later pairs copy the dest slice from the previous pair's insertion index
                        // up to this one. Equal indexes copy nothing, which is how several stops
                        // end up before one dest entry. In the example this step copies dest entry
                        // 1 and then stop 75.
                        int length = list.get(i + 1) * 3 - list.get(i - 1) * 3;
                        System.arraycopy(dest, list.get(i - 1) * 3, attr, offset, length);
                        offset += length;
                    }
                    System.arraycopy(stops, list.get(i) * 3, attr, offset, 3);
                    offset += 3;
                }
            }
            // Whatever part of dest lies past the last insertion index is copied to the end. The
            // example copies dest entry 2 into shorts 12 to 14, giving values 0, 25, 50, 75, 100.
            if (offset < attr.length) {
                if (destCount > 0) {
                    System.arraycopy(dest, list.getLast() * 3, attr, offset, attr.length - offset);
                }
            }
            // When nothing is inserted, the dest array passed in is returned as it is, and a null
            // dest becomes a new empty array, so the result is never null.
            dest = attr;
        } else if (dest == null) {
            dest = new short[0];
        }
        return dest;
    }

    /**
     * Returns null when inputStream is null, or when any read or write fails, in which case the
     * stack trace is printed. Only the output file is closed here; the input stream is left open
     * for the caller.
     */
    public static String copyStreamToTemp(InputStream inputStream, String tempFilePath) {
        String path = null;
        if (inputStream != null) {
            // The name joins the temp directory, the current millisecond count and the part of
            // tempFilePath after its last File.separator. With no separator, lastIndexOf gives -1
            // and the whole string is kept.
            path = BiffUtil.getTempDir() + System.currentTimeMillis() + tempFilePath.substring(tempFilePath.lastIndexOf(File.separator) + 1);
            byte[] b = new byte[10240];
            FileOutputStream os = null;
            try {
                File file = new File(path);
                os = new FileOutputStream(file);
                int len;
                // Copies in 10240-byte blocks until read returns -1, writing only as many bytes as
                // each read delivered.
                while ((len = inputStream.read(b)) != -1) {
                    os.write(b, 0, len);
                }
            } catch (Exception e) {
                e.printStackTrace();
                path = null;
            } finally {
                if (os != null) {
                    try {
                        os.close();
                    } catch (Exception e) {
                    }
                }
            }
        }
        return path;
    }

    /**
     * Copies the stream to a temp file, then looks for the start of an XML declaration in its
     * first bytes. If none is there, a second temp file holding the declaration followed by the
     * copy is written, and its path is returned instead. If copyStreamToTemp returns null, new
     * File(null) throws NullPointerException before anything is read.
     */
    public static String ensureXmlHeader(InputStream inputStream, String path) throws IOException {
        String filepath = copyStreamToTemp(inputStream, path);
        File file = new File(filepath);
        InputStream is = new FileInputStream(file);
        byte[] buff = new byte[50];
        try {
            // A single read of at most 50 bytes; any part of buff it does not fill stays zero, and
            // the search below only needs the declaration to begin within what was read.
            is.read(buff, 0, buff.length);
        } finally {
            is.close();
        }
        String xmlorheader = "<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"yes\"?>";
        // Only the first ten characters of the declaration, "<?xml vers", are searched, so any
        // existing declaration counts whatever its version, encoding or standalone values.
        String declarationStart = xmlorheader.substring(0, 10);
        // The bytes are decoded with the platform default charset, and the prefix may occur
        // anywhere in them, not only at offset 0.
        String head = new String(buff);
        int index = head.indexOf(declarationStart);
        if (index == -1) {
            // The new name puts another millisecond count in front of the copy's own name, so it
            // is a different path from filepath. The file is opened in append mode and receives
            // the declaration first, then the copied bytes.
            String tempFileName = BiffUtil.getTempDir() + System.currentTimeMillis()
                    + filepath.substring(filepath.lastIndexOf(File.separator) + 1);
            //创建一个新的文件输出流对象，向新文件中追加内容
            FileOutputStream fos = new FileOutputStream(tempFileName, true);
            try {
                //添加文件头
                fos.write(xmlorheader.getBytes());
                //往新文件中添加原文件的内容
                InputStream isRead = new FileInputStream(filepath);
                try {
                    byte[] buffer = new byte[1024];
                    int len = 0;
                    while ((len = isRead.read(buffer)) != -1) {
                        fos.write(buffer, 0, len);
                    }
                } finally {
                    isRead.close();
                }
            } finally {
                fos.close();
            }
            return tempFileName;
        }
        return filepath;
    }

    /**
     * Compares the name without regard to case against seven fixed font names; null gives false
     * because equalsIgnoreCase(null) returns false.
     */
    public static boolean isSymbolFont(String fontName) {
        return "Symbol".equalsIgnoreCase(fontName)
                || "Wingdings".equalsIgnoreCase(fontName)
                || "Wingdings 2".equalsIgnoreCase(fontName)
                || "Wingdings 3".equalsIgnoreCase(fontName)
                || "Webdings".equalsIgnoreCase(fontName)
                || "Bookshelf Symbol 7".equalsIgnoreCase(fontName)
                || "MS Outlook".equalsIgnoreCase(fontName);
    }

    /**
     * Characters from U+F020 to U+F0FF are moved down by 0xF000, so U+F041 becomes U+0041; all
     * other characters are kept. Null and empty strings are returned as given. The changes are
     * made on the array from toCharArray, and a new string is then built from it.
     */
    public static String fromSymbolPua(String include) {
        if (include != null && include.length() != 0) {
            char[] crs = include.toCharArray();
            int len = include.length();
            for (int i = 0; i < len; i++) {
                char c = crs[i];
                if (c >= 0xf020 && c <= 0xf0ff) {
                    c = (char) (c - 0xf000);
                    crs[i] = c;
                }
            }
            include = String.valueOf(crs);
        }
        return include;
    }

    /**
     * Only the first keyword found decides the rewrite, checked in the order NULL, DIV, VALUE,
     * REF, NAME, NUM, N/A. Only an asterisk directly before that keyword becomes #: "*REF!" gives
     * "#REF!", but a string holding both NULL and *REF only has a *NULL rewritten. Text without
     * the asterisk prefix, and null, come back unchanged.
     */
    public static String fixErrorString(String tempErr) {
        if (tempErr == null) {
            tempErr = null;
        } else if (tempErr.indexOf("NULL") != -1) {
            // The bracketed asterisk is a regex character class matching a literal asterisk, and
            // replaceAll rewrites every *NULL in the string, not just the first.
            tempErr = tempErr.replaceAll("[*]NULL", "#NULL");
        } else if (tempErr.indexOf("DIV") != -1) {
            tempErr = tempErr.replaceAll("[*]DIV/0", "#DIV/0");
        } else if (tempErr.indexOf("VALUE") != -1) {
            tempErr = tempErr.replaceAll("[*]VALUE", "#VALUE");
        } else if (tempErr.indexOf("REF") != -1) {
            tempErr = tempErr.replaceAll("[*]REF", "#REF");
        } else if (tempErr.indexOf("NAME") != -1) {
            tempErr = tempErr.replaceAll("[*]NAME", "#NAME");
        } else if (tempErr.indexOf("NUM") != -1) {
            tempErr = tempErr.replaceAll("[*]NUM", "#NUM");
        } else if (tempErr.indexOf("N/A") != -1) {
            tempErr = tempErr.replaceAll("[*]N/A", "#N/A");
        }
        return tempErr;
    }

    // 将类型标识映射为0、1或2
    public static byte encodeTypeCode(int code) {
        // Codes -1 and 0 give 0, code 3 gives 2, and every other code, other negatives included,
        // gives 1.
        byte types = 0x0;
        switch (code) {
            case -1:
            case 0: {
                types = 0x0;
                break;
            }
            case 3: {
                types = 0x2;
                break;
            }
            default: {
                types = 0x1;
                break;
            }
        }

        return types;
    }

    // 对数值进行边框位置参数处理，例如索引值为1时返回右上角位置的标识
    public static String cornerName(int index) {
        // Indexes 0, 1 and 2 each give a corner name; any other index, 3 and negatives included,
        // gives null, so callers must handle a missing position.
        String position = null;
        switch (index) {
            case 0:
                position = "bottomRight";
                break;

            case 1:
                position = "topRight";
                break;

            case 2:
                position = "bottomLeft";
                break;

            default:
        }
        return position;
    }

    // 两个样式均未设置有效边框或边框设置不同时返回true，否则返回false
    public static boolean bordersDiffer(DCellAttr first, DCellAttr end) {
        // Returns false only when all three conditions hold: at least one has-flag is set in
        // either style, at least one border type is 0 or more in either style, and the flags,
        // types, widths and colours (compared with ==) are equal in all six border groups.
        // Example: if both styles set only hasTopB, with tbType 0, equal width and colour and
        // every other field equal, the result is false. Changing one style's tbWidth gives true,
        // and two styles with no has-flags set give true.
        return (first.hasTopB || end.hasTopB || first.hasLeftB || end.hasLeftB
                || first.hasRightB || end.hasRightB || first.hasBottomB || end.hasBottomB
                || first.hasLTopB || end.hasLTopB || first.hasRTopB || end.hasRTopB)
                && (first.tbType >= 0 || first.lbType >= 0 || first.rbType >= 0 || first.bbType >= 0
                || first.ltbType >= 0 || first.rtbType >= 0 || end.tbType >= 0 || end.lbType >= 0
                || end.rbType >= 0 || end.bbType >= 0 || end.ltbType >= 0 || end.rtbType >= 0)
                ? first.hasTopB == end.hasTopB && first.tbType == end.tbType
                && first.tbWidth == end.tbWidth && first.tbColor == end.tbColor
                && first.hasLeftB == end.hasLeftB && first.lbType == end.lbType
                && first.lbWidth == end.lbWidth && first.lbColor == end.lbColor
                && first.hasRightB == end.hasRightB && first.rbType == end.rbType
                && first.rbWidth == end.rbWidth && first.rbColor == end.rbColor
                && first.hasBottomB == end.hasBottomB && first.bbType == end.bbType
                && first.bbWidth == end.bbWidth && first.bbColor == end.bbColor
                && first.hasLTopB == end.hasLTopB && first.ltbType == end.ltbType
                && first.ltbWidth == end.ltbWidth && first.ltbColor == end.ltbColor
                && first.hasRTopB == end.hasRTopB && first.rtbType == end.rtbType
                && first.rtbWidth == end.rtbWidth && first.rtbColor == end.rtbColor
                ? false : true
                : true;
    }

    // 判断当前单元格样式是否存在具体内部名称
    public static boolean hasNamedStyle(DCellAttr attr) {
        // Both the flag and a non-null name are required; a set flag with a null name gives false.
        return attr.hasStyleName && attr.styleName != null;
    }

    // 判断两个单元格样式是否具有相同字体参数
    public static boolean fontEquals(DCellAttr first, DCellAttr end) {
        // Every listed field must match. The three name strings are compared with equals on
        // first's values, so they must be non-null in first. The two font objects use a null-safe
        // test: two nulls are equal and a null against a non-null is not. All other fields,
        // colours included, are compared with ==.
        return first.hasEnName == end.hasEnName && first.hasAsiaName == end.hasAsiaName
                && first.hasComplexTextName == end.hasComplexTextName && first.hasReplaceFontName == end.hasReplaceFontName
                && first.hasStyle == end.hasStyle && first.hasSize == end.hasSize
                && first.hasFont == end.hasFont && first.enname.equals(end.enname)
                && first.asianame.equals(end.asianame) && first.complexTextName.equals(end.complexTextName)
                && first.style == end.style && first.isBold == end.isBold
                && first.isItalic == end.isItalic && first.size == end.size
                && (first.enfont != null || end.enfont == null) && (first.enfont == null || first.enfont.equals(end.enfont))
                && (first.asiafont != null || end.asiafont == null) && (first.asiafont == null || first.asiafont.equals(end.asiafont))
                && first.hasFGround == end.hasFGround && first.fontColor == end.fontColor
                && first.hasUType == end.hasUType && first.underLineType == end.underLineType
                && first.hasUColor == end.hasUColor && first.underLineColor == end.underLineColor
                && first.hasDelLine == end.hasDelLine && first.delLineType == end.delLineType
                && first.hasSupSub == end.hasSupSub && first.supSub == end.supSub
                && first.isSup == end.isSup && first.isSub == end.isSub
                && first.hasFontEffect == end.hasFontEffect && first.fontEffect == end.fontEffect;
    }

    /**
     * 判断两个单元格样式是否具有相同类型单元格格式
     *
     * @param first 单元格格式类型
     * @param end   单元格格式类型
     */
    public static boolean numberFormatEquals(DCellAttr first, DCellAttr end) {
        // hasNumber and numberIndex must match, and numberFormat uses the same null-safe test as
        // the font objects in fontEquals, so two null formats count as equal.
        return first.hasNumber == end.hasNumber && first.numberIndex == end.numberIndex
                && (first.numberFormat != null || end.numberFormat == null)
                && (first.numberFormat == null || first.numberFormat.equals(end.numberFormat));
    }

    // 判断两个单元格样式是否具有相同填充类型参数
    public static boolean fillEquals(DCellAttr first, DCellAttr end) {
        // Equal only when both the presence flag and fillIndex match, so two styles without fill
        // that still differ in fillIndex are unequal.
        return first.hasFillEffect == end.hasFillEffect && first.fillIndex == end.fillIndex;
    }

    // 返回图案填充类型对应的名称
    public static String patternTypeName(int pattern) {
        // Codes 0 to 24 index ConstTables.patternNames directly, so that array needs at least 25
        // entries. Codes 25 to 60 fold pairs or groups onto shared stripe and cross names; for
        // example, 27 and 29 both give reverseDiagStripe. Negatives and anything above 60 give
        // clear.
        String name;
        switch (pattern) {
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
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
            case 16:
            case 17:
            case 18:
            case 19:
            case 20:
            case 21:
            case 22:
            case 23:
            case 24:
                name = ConstTables.patternNames[pattern];
                break;
            case 25:
            case 37:
                name = "thinReverseDiagStripe";
                break;
            case 26:
            case 38:
                name = "thinDiagStripe";
                break;
            case 27:
            case 29:
                name = "reverseDiagStripe";
                break;
            case 28:
            case 30:
                name = "diagStripe";
                break;
            case 31:
            case 39:
                name = "thinVertStripe";
                break;
            case 32:
            case 40:
                name = "thinHorzStripe";
                break;
            case 33:
            case 35:
                name = "vertStripe";
                break;
            case 34:
            case 36:
                name = "horzStripe";
                break;
            case 41:
            case 42:
            case 43:
            case 44:
            case 45:
            case 46:
            case 47:
            case 48:
            case 49:
            case 50:
            case 51:
            case 52:
            case 54:
            case 57:
            case 58:
            case 59:
            case 60:
                name = "horzCross";
                break;
            case 53:
                name = "diagCross";
                break;
            case 55:
            case 56:
                name = "thinHorzCross";
                break;
            default:
                name = "clear";
                break;
        }
        return name;
    }

    /**
     * True only for a present, non-null format other than General in any letter case, so "general"
     * also counts as no format.
     */
    public static boolean hasNumberFormat(DCellAttr cellAttr) {
        return cellAttr.hasNumber && cellAttr.numberFormat != null && !"General".equalsIgnoreCase(cellAttr.numberFormat);
    }


    /**
     * Replaces each occurrence of one char with a whole string, so the result can grow:
     * replaceChar("a.b.", '.', "--") gives a--b--. A null str throws, and a null newChar appends
     * the text null.
     */
    public static String replaceChar(String str, char oldChar, String newChar) {
        StringBuffer newStr = new StringBuffer();
        int length = str.length();
        for (int i = 0; i < length; i++) {
            char ch = str.charAt(i);
            if (oldChar == ch) {
                newStr.append(newChar);
            } else {
                newStr.append(ch);
            }
        }
        return newStr.toString();
    }

    // 按格式类别调整数字格式字符串，japanese为true时按日文环境处理，并把全角货币符号替换为currency
    public static String adjustFormatCode(String format, int type, boolean japanese, String currency) {
        // Rewrites a format string by category type, with japanese switching on extra rewrites.
        // Each case sets result and breaks. After the switch, when japanese is true and type is
        // not 3, every U+FFE5 is replaced with currency. Types without a case return the format
        // unchanged apart from that final step.
        StringBuffer buffer = new StringBuffer();
        String result;
        switch (type) {
            case 1:
                // When the text contains 0;[Red]-, the part before the first semicolon is reused
                // for both sections with padding added: "0.00;[Red]-0.00" becomes "0.00_
                // ;[Red]-0.00 ".
                if (format.indexOf("0;[Red]-") != -1) {
                    format = format.substring(0, format.indexOf(";")) + "_ ;[Red]-"
                            + format.substring(0, format.indexOf(";")) + " ";
                }
                if (japanese) {
                    // 用引号包住三角符号并在其后补空格
                    if (format.indexOf('\u25b2') != -1) {
                        // Insert positions come from the unmodified format, so each offset allows
                        // for the earlier inserts. For a triangle at index 0, the quote goes at 0,
                        // the triangle moves to 1, the space goes at 2 and the closing quote at 3.
                        // Only the first triangle is wrapped, and U+25B2 is checked before U+25B3.
                        buffer.append(format);
                        buffer.insert(format.indexOf('\u25b2'), '"');
                        buffer.insert(format.indexOf('\u25b2') + 2, ' ');
                        buffer.insert(format.indexOf('\u25b2') + 3, '"');
                        result = buffer.toString();
                        break;
                    }
                    if (format.indexOf('\u25b3') != -1) {
                        buffer.append(format);
                        buffer.insert(format.indexOf('\u25b3'), '"');
                        buffer.insert(format.indexOf('\u25b3') + 2, ' ');
                        buffer.insert(format.indexOf('\u25b3') + 3, '"');
                        result = buffer.toString();
                        break;
                    }
                }
                result = format;
                break;

            case 2:
                // The test looks for the bracketed form, but replaceAll then turns every
                // occurrence of those characters anywhere in the string into Red; the same holds
                // for the next test.
                if (format.indexOf("[\u7ea2\u8272]") != -1) {
                    format = format.replaceAll("\u7ea2\u8272", "Red");
                }
                if (format.indexOf("[\u8d64]") != -1) {
                    format = format.replaceAll("\u8d64", "Red");
                }
                // substring(0, 3) needs at least three characters, so a shorter format throws
                // StringIndexOutOfBoundsException here.
                if ("US$".equals(format.substring(0, 3))) {
                    format = FormatUtils.buildCurrencyFormat(format);
                }
                // A format starting with U+00A5 that has no quoted U+00A5 gets every U+00A5
                // wrapped in double quotes by replaceChar; a quoted one anywhere leaves the string
                // as it is.
                if (japanese && format.startsWith("\u00a5") && format.indexOf("\"\u00a5\"") == -1) {
                    result = replaceChar(format, '\u00a5', "\"\u00a5\"");
                    break;
                }
                result = format;
                break;

            case 3:
                // Only formats without ); are rebuilt. The currency symbol is read at index 2, so
                // the US$ test needs at least five characters. The symbol test reads the format
                // after any US$ rebuild, so a rebuilt format goes on to a second rewrite if index
                // 2 then holds U+FFE5 or $.
                if (format.indexOf(");") == -1) {
                    if ("US$".equals(format.substring(2, 5))) {
                        format = FormatUtils.buildAccountingFormat(format);
                    }
                    String symbol = format.substring(2, 3);
                    if ("\uffe5".equals(symbol)) {
                        format = FormatUtils.buildSpacedAccountingFormat(format);
                    } else if ("$".equals(symbol)) {
                        format = FormatUtils.buildDashedAccountingFormat(format);
                    }
                }
                result = format;
                break;

            case 4:
                // Only formats ending in ;@ change. Those starting with aaa get [$-804]. Those
                // containing AM/PM or starting with d or mmm get [$-409], so "d-mmm;@" becomes
                // "[$-409]d-mmm;@". Of the rest, only three exact [DBNum1] patterns gain [$-804]
                // after [DBNum1].
                if (format.endsWith(";@")) {
                    if (format.startsWith("aaa")) {
                        result = "[$-804]".concat(format);
                        break;
                    }
                    if (format.indexOf("AM/PM") == -1 && !format.startsWith("d") && !format.startsWith("mmm")) {
                        if ("[DBNum1]m\"\u6708\"d\"\u65e5\";@".equals(format)) {
                            result = "[DBNum1][$-804]m\"\u6708\"d\"\u65e5\";@";
                            break;
                        }
                        if ("[DBNum1]yyyy\"\u5e74\"m\"\u6708\";@".equals(format)) {
                            result = "[DBNum1][$-804]yyyy\"\u5e74\"m\"\u6708\";@";
                            break;
                        }
                        if ("[DBNum1]yyyy\"\u5e74\"m\"\u6708\"d\"\u65e5\";@".equals(format)) {
                            result = "[DBNum1][$-804]yyyy\"\u5e74\"m\"\u6708\"d\"\u65e5\";@";
                            break;
                        }
                        result = format;
                        break;
                    }
                    result = "[$-409]".concat(format);
                    break;
                }
                result = format;
                break;

            case 5:
                // With ;@ already present, a non-japanese AM/PM format without [$-411] gets
                // [$-409], and two exact [DBNum1] patterns gain [$-804]. In japanese mode, any
                // other [DBNum1] format gains [$-411] after its eight-character [DBNum1] prefix.
                if (format.endsWith(";@")) {
                    if (!japanese && format.indexOf("AM/PM") != -1 && format.indexOf("[$-411]") == -1) {
                        result = "[$-409]".concat(format);
                        break;
                    }
                    if ("[DBNum1]h\"\u65f6\"mm\"\u5206\";@".equals(format)) {
                        result = "[DBNum1][$-804]h\"\u65f6\"mm\"\u5206\";@";
                        break;
                    }
                    if ("[DBNum1]\u4e0a\u5348/\u4e0b\u5348h\"\u65f6\"mm\"\u5206\";@".equals(format)) {
                        result = "[DBNum1][$-804]\u4e0a\u5348/\u4e0b\u5348h\"\u65f6\"mm\"\u5206\";@";
                        break;
                    }
                    if (japanese && format.startsWith("[DBNum1]")) {
                        result = "[DBNum1][$-411]" + format.substring(8);
                        break;
                    }
                    result = format;
                    break;
                }
                // Without ;@ the suffix is added: "h:mm" gives "h:mm;@", and in non-japanese mode
                // "h:mm AM/PM" gives "[$-409]h:mm AM/PM;@".
                if (!japanese && format.indexOf("AM/PM") != -1) {
                    result = "[$-409]" + format + ";@";
                    break;
                }
                result = format.concat(";@");
                break;

            case 7:
                // Only the exact japanese text # ??/100 changes, and it loses one question mark.
                if (japanese && "# ??/100".equals(format)) {
                    result = "# ?/100";
                    break;
                }
                result = format;
                break;

            case 10:
                // [DBNum5]General loses its prefix entirely, while [DBNum1] and [DBNum2] General
                // gain [$-411] in japanese mode and [$-804] otherwise.
                if ("[DBNum5]General".equals(format)) {
                    result = "General";
                    break;
                }
                if ("[DBNum1]General".equals(format)) {
                    if (japanese) {
                        result = "[DBNum1][$-411]General";
                        break;
                    }
                    result = "[DBNum1][$-804]General";
                    break;
                }
                if ("[DBNum2]General".equals(format)) {
                    if (japanese) {
                        result = "[DBNum2][$-411]General";
                        break;
                    }
                    result = "[DBNum2][$-804]General";
                    break;
                }
                result = format;
                break;

            case 11:
                // One if-else chain: only the first matching rule rewrites format, and the U+00A5
                // quoting after the chain then runs on the result whichever rule applied.
                if ("[DBNum1]yyyy\"\u5e74\"m\"\u6708\"d\"\u65e5\"".equals(format)) {
                    format = "[DBNum1][$-804]yyyy\"\u5e74\"m\"\u6708\"d\"\u65e5\";@";
                } else if ("[DBNum1]yyyy\"\u5e74\"m\"\u6708\"".equals(format)) {
                    format = "[DBNum1][$-804]yyyy\"\u5e74\"m\"\u6708\";@";
                } else if ("[DBNum1]m\"\u6708\"d\"\u65e5\"".equals(format)) {
                    format = "[DBNum1][$-804]m\"\u6708\"d\"\u65e5\";@";
                } else if ("aaaa".equals(format)) {
                    format = "[$-804]aaaa;@";
                } else if ("aaa".equals(format)) {
                    format = "[$-804]aaa;@";
                } else if ("yyyy/m/d".equals(format)) {
                    // Each slash is escaped with a backslash, so the stored text becomes
                    // yyyy\/m\/d.
                    format = "yyyy\\/m\\/d";
                } else if ("yyyy/m/d h:mm AM/PM".equals(format) || "yyyy-m-d h:mm AM/PM".equals(format)
                        || "yyyy-m-d h:mm AM/PM;@".equals(format)) {
                    format = "[$-409]yyyy/m/d h:mm AM/PM;@";
                } else if ("yyyy/m/d h:mm".equals(format)) {
                    format = "yyyy/m/d h:mm;@";
                } else if ("yy/m/d".equals(format)) {
                    format = "yy/m/d;@";
                } else if ("m/d".equals(format)) {
                    format = "m/d;@";
                } else if ("m/d/yy".equals(format)) {
                    format = "m/d/yy;@";
                } else if ("mm/dd/yy".equals(format)) {
                    format = "mm/dd/yy;@";
                } else if ("d/mmm".equals(format)) {
                    format = "[$-409]d/mmm;@";
                } else if ("d/mmm/yy".equals(format)) {
                    format = "[$-409]d/mmm/yy;@";
                } else if ("dd/mmm/yy".equals(format)) {
                    format = "[$-409]dd/mmm/yy;@";
                } else if ("mmm/yy".equals(format)) {
                    format = "[$-409]mmm/yy;@";
                } else if ("mmmm/yy".equals(format)) {
                    format = "[$-409]mmmm/yy;@";
                } else if ("mmmmm".equals(format)) {
                    format = "[$-409]mmmmm;@";
                } else if ("mmmmm/yy".equals(format)) {
                    format = "[$-409]mmmmm/yy;@";
                } else if ("h:mm AM/PM".equals(format)) {
                    format = "[$-409]h:mm AM/PM;@";
                } else if ("h:mm:ss".equals(format)) {
                    format = "h:mm:ss;@";
                } else if ("h:mm:ss AM/PM".equals(format)) {
                    format = "[$-409]h:mm:ss AM/PM;@";
                } else if ("h\"\u65f6\"mm\"\u5206\"".equals(format)) {
                    format = "h\"\u65f6\"mm\"\u5206\";@";
                } else if ("h\"\u65f6\"mm\"\u5206\"ss\"\u79d2\"".equals(format)) {
                    format = "h\"\u65f6\"mm\"\u5206\"ss\"\u79d2\";@";
                } else if ("\u4e0a\u5348/\u4e0b\u5348h\"\u65f6\"mm\"\u5206\"".equals(format)) {
                    format = "\u4e0a\u5348/\u4e0b\u5348h\"\u65f6\"mm\"\u5206\";@";
                } else if ("\u4e0a\u5348/\u4e0b\u5348h\"\u65f6\"mm\"\u5206\"ss\"\u79d2\"".equals(format)) {
                    format = "\u4e0a\u5348/\u4e0b\u5348h\"\u65f6\"mm\"\u5206\"ss\"\u79d2\";@";
                } else if ("[DBNum1]h\"\u65f6\"mm\"\u5206\"".equals(format)) {
                    format = "[DBNum1][$-804]h\"\u65f6\"mm\"\u5206\";@";
                } else if ("[DBNum1]\u4e0a\u5348/\u4e0b\u5348h\"\u65f6\"mm\"\u5206\"".equals(format)) {
                    format = "[DBNum1][$-804]\u4e0a\u5348/\u4e0b\u5348h\"\u65f6\"mm\"\u5206\";@";
                } else if ("[BNum2]eneral".equals(format)) {
                    format = "General";
                } else if ("yyyy-m-d h:mm".equals(format) || "yy-m-d".equals(format) || "m-d".equals(format)
                        || "m-d-yy".equals(format) || "mm-dd-yy".equals(format) || "d-mmm".equals(format)
                        || "d-mmm-yy".equals(format) || "d-mmm-yyyy".equals(format) || "dd-mmm-yy".equals(format)
                        || "mmm-yy".equals(format) || "mmmm-yy".equals(format) || "mmmmm-yy".equals(format)
                        || "mm-yy".equals(format) || "m-yy".equals(format) || "[Red]m-d;@".equals(format)) {
                    // Every hyphen becomes a slash, so "d-mmm-yy" gives "d/mmm/yy"; this applies
                    // only to the exact strings listed.
                    format = format.replaceAll("-", "/");
                } else if (format.indexOf("US$") != -1 && format.indexOf("\"US$\"") == -1) {
                    // 用引号包住US$
                    int length = format.length();
                    // Every U gains a quote before it and every $ a quote after it, anywhere in
                    // the string and not only inside US$, so US$#,##0 becomes "US$"#,##0.
                    for (int i = 0; i < length; i++) {
                        String ch = format.substring(i, i + 1);
                        if ("U".equals(ch)) {
                            ch = "\"U";
                        } else if ("$".equals(ch)) {
                            ch = "$\"";
                        }
                        buffer.append(ch);
                    }
                    format = buffer.toString();
                } else if (japanese && "[$-411]aaa".equals(format)) {
                    format = "aaa";
                } else if ("0-a".equals(format) || "0-b".equals(format) || "0-c".equals(format)) {
                    // Keeps the first and third characters and escapes the hyphen, so 0-a becomes
                    // 0\-\a.
                    format = format.substring(0, 1) + "\\-\\" + format.substring(2, 3);
                } else if (japanese && format.indexOf("ge") != -1 && format.indexOf('m') != -1
                        && format.indexOf('d') != -1 && !format.startsWith("[$-411]")) {
                    format = "[$-411]".concat(format);
                }
                if (japanese && format.startsWith("\u00a5") && format.indexOf("\"\u00a5\"") == -1) {
                    result = replaceChar(format, '\u00a5', "\"\u00a5\"");
                    break;
                }
                result = format;
                break;

            default:
                result = format;
                break;
        }
        if (japanese && type != 3) {
            // Each pass finds the first remaining U+FFE5 and splices currency into its place,
            // searching again from the start of the string; with currency X, U+FFE5 followed by
            // #,##0 becomes X#,##0.
            for (int index = result.indexOf("\uffe5"); index != -1; index = result.indexOf("\uffe5")) {
                String head = result.substring(0, index);
                index++;
                result = head + currency + result.substring(index);
            }
        }
        return result;
    }

    /**
     * With both names present, the Latin name is returned only when the Asian name is the default
     * and the Latin one is not; every other combination returns the Asian name. With one name
     * present, that name is returned. With neither, or when the chosen name is null, the default
     * Asian name is used. For example, the default asianame with enname "X" gives "X".
     */
    public static String getFontName(DCellAttr cellAttr) {
        String fontName = null;
        if (cellAttr.hasAsiaName && cellAttr.hasEnName) {
            if (BasicSup.defaultAsianName.equals(cellAttr.asianame)
                    && !BasicSup.defaultLatinName.equals(cellAttr.enname)) {
                fontName = cellAttr.enname;
            } else if (!BasicSup.defaultAsianName.equals(cellAttr.asianame)
                    && BasicSup.defaultLatinName.equals(cellAttr.enname)) {
                fontName = cellAttr.asianame;
            } else {
                fontName = cellAttr.asianame;
            }
        } else if (cellAttr.hasAsiaName) {
            fontName = cellAttr.asianame;
        } else if (cellAttr.hasEnName) {
            fontName = cellAttr.enname;
        }
        if (fontName == null) {
            fontName = BasicSup.defaultAsianName;
        }
        return fontName;
    }

    // 返回值依次为字体族标识与字符集标识
    public static int[] getFontCharsetInfo(String fontName) {
        // Starts from family 3 and charset 134; each branch overwrites only what it assigns, so a
        // name whose branch sets one value keeps the start value for the other. Names that
        // FontFileParseKit.isCjkFont accepts get family 0, except the first four listed, which
        // keep 3 and 134; two further names also change the charset.
        int charset = 134;
        int fontFamily = 3;

        if (FontFileParseKit.isCjkFont(fontName)) {
            if ("仿宋_GB2312".equalsIgnoreCase(fontName)
                    || "楷体_GB2312".equalsIgnoreCase(fontName)
                    || "隶书".equalsIgnoreCase(fontName)
                    || "新宋体".equalsIgnoreCase(fontName)) {
                charset = 134;
                fontFamily = 3;
            } else if ("ＭＳ Ｐゴシック".equalsIgnoreCase(fontName)) {
                charset = 128;
                fontFamily = 0;
            } else if ("新細明體".equalsIgnoreCase(fontName)) {
                charset = 136;
                fontFamily = 0;
            } else {
                fontFamily = 0;
            }
        } else {
            // For other names, the first list gets charset 0 and family 2, the next three get
            // charset 0 and keep family 3, the next two get family 4, and the single-name test
            // after them gets charset 2 with family 0. The excluded name in the last test gets
            // family 0 and keeps charset 134, and any other name gets charset 0 and family 1.
            if ("Arial".equalsIgnoreCase(fontName)
                    || "Arial Black".equalsIgnoreCase(fontName)
                    || "Arial Narrow".equalsIgnoreCase(fontName)
                    || "Century Gothic".equalsIgnoreCase(fontName)
                    || "Haettenschweiler".equalsIgnoreCase(fontName)
                    || "Impact".equalsIgnoreCase(fontName)
                    || "Lucida Sans Unicode".equalsIgnoreCase(fontName)
                    || "Microsoft Sans Serif".equalsIgnoreCase(fontName)
                    || "Tahoma".equalsIgnoreCase(fontName)
                    || "Trebuchet MS".equalsIgnoreCase(fontName)
                    || "Verdana".equalsIgnoreCase(fontName)
                    || "Default".equalsIgnoreCase(fontName)
                    || "Dialog".equalsIgnoreCase(fontName)
                    || "Lucida Sans".equalsIgnoreCase(fontName)
                    || "Sans Serif".equalsIgnoreCase(fontName)) {
                charset = 0;
                fontFamily = 2;
            } else if ("Courier New".equalsIgnoreCase(fontName)
                    || "Lucida Console".equalsIgnoreCase(fontName)
                    || "Dialog Input".equalsIgnoreCase(fontName)) {
                charset = 0;
            } else if ("Comic Sans MS".equalsIgnoreCase(fontName)
                    || "Monotype Corsiva".equalsIgnoreCase(fontName)) {
                charset = 0;
                fontFamily = 4;
            } else if ("MS Outlook".equalsIgnoreCase(fontName)) {
                charset = 2;
                fontFamily = 0;
            } else if (!"Arial Unicode MS".equalsIgnoreCase(fontName)) {
                charset = 0;
                fontFamily = 1;
            } else {
                fontFamily = 0;
            }
        }
        return new int[]{fontFamily, charset};
    }

    // 取出@与|之间的格式名称，存在于已知列表中时返回1，否则返回0
    public static int isKnownFormatCode(String format) {
        // The key is the text after @ up to |, the text after @ to the end when there is no |, the
        // text before | when there is no @, or the whole string when neither is present; a |
        // before the @ returns 0. After trimming, a leading @ and then a leading quote each strip
        // the first and last characters, so x@"Name"|y yields Name. The match is exact and
        // case-sensitive, and an empty key throws at charAt(0).
        int found = 0;
        int index1 = format.indexOf('|');
        int index2 = format.indexOf('@');
        String key;
        if (index1 == -1) {
            key = format.substring(index2 + 1).trim();
        } else if (index2 < index1) {
            key = format.substring(format.indexOf('@') + 1, format.indexOf('|')).trim();
        } else {
            return 0;
        }
        if ('@' == key.charAt(0)) {
            key = key.substring(1, key.length() - 1);
        }

        if (key.charAt(0) == '"') {
            key = key.substring(1, key.length() - 1);
        }

        String[] names = ConstTables.formatKeys;
        for (int i = 0, cnt = names.length; i < cnt; i++) {
            if (names[i].equals(key)) {
                found = 1;
                break;
            }
        }
        return found;
    }

    // 返回内置格式字符串，索引超出范围时返回空字符串
    public static String getDefaultFormat(int code) {
        // Codes 0 to 59 index ConstTables.builtInFormats, which needs at least 60 entries; any
        // other code returns the empty string instead of throwing.
        String attr = "";
        if (code >= 0 && code < 60) {
            attr = ConstTables.builtInFormats[code];
        }
        return attr;
    }
}
