/*
 * Converts document attribute strings into the numeric codes, colors, booleans, durations and
 * times the model uses, and turns some of those values back into strings. Every method is static
 * and keeps no state of its own. parseDurationSeconds reads the shared EDate.calendar. Several
 * methods pair up: parseFontFamilyCode and fontFamilyName, parseColor and parseHexColor against
 * toHexColor and colorToHex, and mapHashToStyleIndex, whose indexes styleNameById can name.
 * parsePatternCode builds on parseIntOr. The keyword-driven parsers compare their input with
 * entries of KeywordTables. Bad input usually yields a default value rather than an exception, but
 * some methods throw on a null argument.
 */
package emo.fc.convert;

import com.android.java.awt.Color;

import emo.fc.attr.NumberParser;
import emo.fc.vml.ParseUtil;
import emo.ss.model.format.EDate;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

import javax.xml.datatype.DatatypeFactory;
import javax.xml.datatype.Duration;

/**
 * This class contains methods which are used to convert attribute values between string and binary forms.
 */
public class AttributeValues {
	/**
	 * Clamp the value into the range from -range to range.
	 * 
	 * @param value the value
	 * @param range the absolute range
	 * @return -range if value is below it, range if value is above it, value otherwise
	 */
	public static float clampToLimit(float value, float range) {
        // Starts at +range so that only values above the range keep it. A NaN value fails both
        // comparisons, so !(value > range) is true and NaN is returned unchanged. With range 10:
        // 15 gives 10, -12 gives -10 and 3 gives 3.
        float retValue = range;
        if (value < -range) {
            retValue = -range;
        } else if (!(value > range)) {
            retValue = value;
        }
        
        return retValue;
    }
	
	/**
	 * Convert string to float if there is valid value, 
	 * otherwise return default
	 * 
	 * @param str a string represent attribute value
	 * @param def the default value which the attribut can be presented
	 * @return the float value 
	 */
	public static float parseFloatOr(String str, float def) {
        // A null or empty string skips the parser, so def comes back without an exception being
        // raised.
        if (str != null && str.length() > 0) {
            try {
            	// def is overwritten only if NumberParser returns normally. Any exception it
            	// throws is swallowed, so the caller's default survives malformed text.
            	def = NumberParser.parseFloatValue(str);
            } catch (Exception e) {
            }
        }
        return def;
    }

	/**
	 * Convert string to int value 
	 * 
	 * @param str a string represent attribute value
	 * @param def the default value which the attribut can be presented
	 * @return the int value besed on passing attribute string value
	 */
	public static int parseIntOr(String str, int def) {
        // Same fallback scheme as parseFloatOr. parsePatternCode depends on it returning 0 for the
        // empty suffix of a bare "ptn".
        if (str != null && str.length() > 0) {
            try {
            	def = NumberParser.parseIntValue(str);
            } catch (Exception e) {
            }
        }
        return def;
    }
	
	/**
	 * Get style index based on passing parameters.
	 * 
	 * @param hash the hashcode of character attribute style id
	 * @param isParaGraph the marker indicates it is character or paragraph
	 * @return the int value, represent style index
	 */
	public static int mapHashToStyleIndex(int hash, boolean isParaGraph) {
        // 4094 is the result for any hash that neither table lists. styleNameById has no case for
        // 4094, so naming this result returns the caller's default name.
        int index = 4094;
        // Paragraph and character hashes are looked up in separate tables. A hash listed only in
        // the other table still gets 4094 here.
        if (isParaGraph) {
            switch (hash) {
                // Every index this table yields has a matching case in styleNameById; keep the two
                // in step when adding entries.
                case -2065843651:
                    index = 80;
                    break;
                case -2065843650:
                    index = 81;
                    break;
                case -2018643632:
                    index = 50;
                    break;
                case -2018643631:
                    index = 51;
                    break;
                case -2018643630:
                    index = 52;
                    break;
                case -2018643629:
                    index = 53;
                    break;
                case -1995853768:
                    index = 74;
                    break;
                case -1955878649:
                    index = 0;
                    break;
                case -1763773291:
                    index = 63;
                    break;
                case -1637944225:
                    index = 96;
                    break;
                case -1504271404:
                    index = 79;
                    break;
                case -1497512355:
                    index = 58;
                    break;
                case -1497512354:
                    index = 59;
                    break;
                case -1497512353:
                    index = 60;
                    break;
                case -1497512352:
                    index = 61;
                    break;
                case -1338885629:
                    index = 90;
                    break;
                case -1316668154:
                    index = 73;
                    break;
                case -1310467881:
                    index = 89;
                    break;
                case -1268861541:
                    index = 32;
                    break;
                case -1246070876:
                    index = 36;
                    break;
                case -1221270899:
                    index = 31;
                    break;
                case -1217415016:
                    index = 64;
                    break;
                case -1215538364:
                    index = 94;
                    break;
                case -1167798594:
                    index = 153;
                    break;
                case -1124846296:
                    index = 46;
                    break;
                case -1097120533:
                    index = 66;
                    break;
                case -1074097888:
                    index = 84;
                    break;
                case -970783656:
                    index = 35;
                    break;
                case -955791914:
                    index = 54;
                    break;
                case -955791913:
                    index = 55;
                    break;
                case -955791912:
                    index = 56;
                    break;
                case -955791911:
                    index = 57;
                    break;
                case -732638861:
                    index = 82;
                    break;
                case -732638860:
                    index = 83;
                    break;
                case -692393440:
                    index = 43;
                    break;
                case -415399567:
                    index = 77;
                    break;
                case -209712749:
                    index = 1;
                    break;
                case -209712748:
                    index = 2;
                    break;
                case -209712747:
                    index = 3;
                    break;
                case -209712746:
                    index = 4;
                    break;
                case -209712745:
                    index = 5;
                    break;
                case -209712744:
                    index = 6;
                    break;
                case -209712743:
                    index = 7;
                    break;
                case -209712742:
                    index = 8;
                    break;
                case -209712741:
                    index = 9;
                    break;
                case -178273815:
                    index = 68;
                    break;
                case -130371167:
                    index = 67;
                    break;
                case 2122702:
                    index = 76;
                    break;
                case 2368702:
                    index = 47;
                    break;
                case 80818744:
                    index = 62;
                    break;
                case 89897965:
                    index = 29;
                    break;
                case 103652300:
                    index = 45;
                    break;
                case 110531417:
                    index = 19;
                    break;
                case 110531418:
                    index = 20;
                    break;
                case 110531419:
                    index = 21;
                    break;
                case 110531420:
                    index = 22;
                    break;
                case 110531421:
                    index = 23;
                    break;
                case 110531422:
                    index = 24;
                    break;
                case 110531423:
                    index = 25;
                    break;
                case 110531424:
                    index = 26;
                    break;
                case 110531425:
                    index = 27;
                    break;
                case 232975683:
                    index = 78;
                    break;
                case 455768046:
                    index = 101;
                    break;
                case 477556667:
                    index = 69;
                    break;
                case 477556668:
                    index = 70;
                    break;
                case 477556669:
                    index = 71;
                    break;
                case 477556670:
                    index = 72;
                    break;
                case 552573414:
                    index = 34;
                    break;
                case 651518660:
                    index = 48;
                    break;
                case 762651192:
                    index = 75;
                    break;
                case 995088651:
                    index = 49;
                    break;
                case 1476612276:
                    index = 33;
                    break;
                case 1542251511:
                    index = 91;
                    break;
                case 1796730750:
                    index = 30;
                    break;
                case 1938994693:
                    index = 28;
                    break;
                case 1943289955:
                    index = 10;
                    break;
                case 1943289956:
                    index = 11;
                    break;
                case 1943289957:
                    index = 12;
                    break;
                case 1943289958:
                    index = 13;
                    break;
                case 1943289959:
                    index = 14;
                    break;
                case 1943289960:
                    index = 15;
                    break;
                case 1943289961:
                    index = 16;
                    break;
                case 1943289962:
                    index = 17;
                    break;
                case 1943289963:
                    index = 18;
                    break;
                case 1971923840:
                    index = 37;
                    break;
                case 2073378107:
                    index = 106;
                    break;
                case 2097346794:
                    index = 44;
                    break;
            }
        } else {
            // Character table. Its indexes also all have cases in styleNameById, and none of its
            // hashes appears in the paragraph table above.
            switch (hash) {
                case -1930765344:
                    index = 65;
                    break;
                case -1809176356:
                    index = 100;
                    break;
                case -1808112969:
                    index = 87;
                    break;
                case -1653724626:
                    index = 95;
                    break;
                case -1539704762:
                    index = 85;
                    break;
                case -1532207206:
                    index = 39;
                    break;
                case -1479679009:
                    index = 102;
                    break;
                case -1235111430:
                    index = 41;
                    break;
                case -699268981:
                    index = 38;
                    break;
                case -597939690:
                    index = 86;
                    break;
                case -565790152:
                    index = 42;
                    break;
                case 318339317:
                    index = 40;
                    break;
                case 732465009:
                    index = 104;
                    break;
                case 905253068:
                    index = 97;
                    break;
                case 905258338:
                    index = 98;
                    break;
                case 1066631432:
                    index = 99;
                    break;
                case 1253996956:
                    index = 88;
                    break;
                case 1686875106:
                    index = 103;
                    break;
            }
        }
        // An unmatched hash leaves index at its 4094 initial value.
        return index;
    }
	
	/**
	 * Get separator code based on passing string value.
	 * 
	 * @param str the string value
	 * @return the code, value range from 1 to 4, 0 if not recognized.
	 */
	public static int separatorCode(String str) {
        // Each test calls equals on a constant, so a null str falls through every branch and
        // returns 0.
        int code = 0;
        if (".".equals(str)) {
            code = 1;
        } else if ("-".equals(str)) {
            code = 2;
        } else if ("_".equals(str)) {
            code = 3;
        } else if (String.valueOf('\u00b7').equals(str)) {
            code = 4;
        }
        return code;
    }

	/**
	 * Get style code based on passing style group and style value
	 * 
	 * @param propertyKey the style group
	 * @param propertyValue the style value
	 * @return the code, value range from 0 to 17.
	 */
	public static int parseStyleCode(String propertyKey, String propertyValue) {
        // An unrecognised but non-empty key keeps this starting value of 2, the same code group 1
        // gets when its value is empty or unmatched.
        int code = 2;
        // A missing key or the word "none" in any letter case selects code 0 in the else branch
        // below.
        if (ParseUtil.isNotEmpty(propertyKey) && !"none".equalsIgnoreCase(propertyKey)) {
            // Group 1 yields odd codes 5 to 15 for its known values. Group 6 below checks the same
            // values in the same order but yields the next even code. For example,
            // KEYWORD_VALUES[3] gives 7 here and 8 there.
            if (KeywordTables.KEYWORD_GROUPS[1].equalsIgnoreCase(propertyKey)) {
                code = 2;
                if (ParseUtil.isNotEmpty(propertyValue)) {
                    // Values 1 and 2 share one code, and so do values 4 and 6 further down. The
                    // comparisons ignore case.
                    if (KeywordTables.KEYWORD_VALUES[1].equalsIgnoreCase(propertyValue) ||
                            KeywordTables.KEYWORD_VALUES[2].equalsIgnoreCase(propertyValue)) {
                        code = 5;
                    } else if (KeywordTables.KEYWORD_VALUES[3].equalsIgnoreCase(propertyValue)) {
                        code = 7;
                    } else if (KeywordTables.KEYWORD_VALUES[5].equalsIgnoreCase(propertyValue)) {
                        code = 9;
                    } else if (KeywordTables.KEYWORD_VALUES[4].equalsIgnoreCase(propertyValue) ||
                            KeywordTables.KEYWORD_VALUES[6].equalsIgnoreCase(propertyValue)) {
                        code = 11;
                    } else if (KeywordTables.KEYWORD_VALUES[7].equalsIgnoreCase(propertyValue)) {
                        code = 13;
                    } else if (KeywordTables.KEYWORD_VALUES[8].equalsIgnoreCase(propertyValue)) {
                        code = 15;
                    }
                }
            } else if (KeywordTables.KEYWORD_GROUPS[2].equalsIgnoreCase(propertyKey)) {
                // Group 2 honours only KEYWORD_VALUES[8], which raises 3 to 17. Any other value
                // leaves 3.
                code = 3;
                if (ParseUtil.isNotEmpty(propertyValue) &&
                        KeywordTables.KEYWORD_VALUES[8].equalsIgnoreCase(propertyValue)) {
                    code = 17;
                }
            } else if (KeywordTables.KEYWORD_GROUPS[3].equalsIgnoreCase(propertyKey) ||
                    KeywordTables.KEYWORD_GROUPS[4].equalsIgnoreCase(propertyKey) ||
                    KeywordTables.KEYWORD_GROUPS[5].equalsIgnoreCase(propertyKey)) {
                // Groups 3, 4 and 5 ignore the value completely.
                code = 3;
            } else if (KeywordTables.KEYWORD_GROUPS[6].equalsIgnoreCase(propertyKey)) {
                // Base code for group 6 when its value is empty or matches none of the branches
                // below.
                code = 4;
                if (ParseUtil.isNotEmpty(propertyValue)) {
                    if (KeywordTables.KEYWORD_VALUES[1].equalsIgnoreCase(propertyValue) ||
                            KeywordTables.KEYWORD_VALUES[2].equalsIgnoreCase(propertyValue)) {
                        code = 6;
                    } else if (KeywordTables.KEYWORD_VALUES[3].equalsIgnoreCase(propertyValue)) {
                        code = 8;
                    } else if (KeywordTables.KEYWORD_VALUES[5].equalsIgnoreCase(propertyValue)) {
                        code = 10;
                    } else if (KeywordTables.KEYWORD_VALUES[4].equalsIgnoreCase(propertyValue) ||
                            KeywordTables.KEYWORD_VALUES[6].equalsIgnoreCase(propertyValue)) {
                        code = 12;
                    } else if (KeywordTables.KEYWORD_VALUES[7].equalsIgnoreCase(propertyValue)) {
                        code = 14;
                    } else if (KeywordTables.KEYWORD_VALUES[8].equalsIgnoreCase(propertyValue)) {
                        code = 16;
                    }
                }
            }
        } else {
            // Reached only when the key is empty or "none".
            code = 0;
        }
        return code;
    }

	/**
	 * Get index of string in string array based on passing parameters
	 * 
	 * @param strings the string array
	 * @param str the wanted string value in string array
	 * @return the index if found, otherwise -1
	 */
	public static int indexOfString(String[] strings, String str) {
        // Returns -1 for a null or empty str without reading the array.
        int i = -1;
        if (str != null && str.length() != 0) {
            // Scans from the front and stops at the first equal entry, so with duplicates the
            // lowest index wins. A null strings array, or a null entry before the match, throws
            // NullPointerException.
            for (int j = 0, cnt = strings.length; j < cnt; j++) {
                if (strings[j].equals(str)) {
                    i = j;
                    break;
                }
            }
        }
        return i;
    }
	
	/**
	 * Get hex string result based on passing color value
	 * 
	 * @param color the color value
	 * @return the string value
	 */
	public static String toHexColor(int color) {
        int nr;
        String hexv;
        String hex = "#";

        // >> binds tighter than &, so this takes bits 16 to 23 as the red byte. The top byte
        // (alpha) is never read, and the mask also removes the sign extension from negative
        // inputs.
        nr = color >> 16 & 0xFF;
        // Integer.toHexString drops leading zeros, so a zero is prepended for values under 16.
        // This keeps every channel two lowercase digits long.
        hexv = nr < 16 ? hex + "0" : hex;
        String hex1 = hexv + Integer.toHexString(nr);

        nr = color >> 8 & 0xFF;
        hexv = nr < 16 ? hex1 + "0" : hex1;
        String hex2 = hexv + Integer.toHexString(nr);

        // Worked example: 0x0A0B0C gives "#0a", then "#0a0b", then "#0a0b0c". 0xFFFFFF gives
        // "#ffffff".
        nr = color & 0xFF;
        hexv = nr < 16 ? hex2 + "0" : hex2;
        String hex3 = hexv + Integer.toHexString(nr);

        return hex3;
    }
	
	/**
	 * Find the style name based on style indentify
	 * 
	 * @param id the style id, an intetger value
	 * @param name the default name
	 * @return the default name if no records found, the result otherwise
	 */
	public static String styleNameById(int id, String name) {
        // An id without a case, such as 92, 93, 105 or the 4094 fallback from mapHashToStyleIndex,
        // hits default and returns the caller's name unchanged.
        switch (id) {
            default:
                break;
            case 0:
                name = "Normal";
                break;
            case 1:
                name = "heading 1";
                break;
            case 2:
                name = "heading 2";
                break;
            case 3:
                name = "heading 3";
                break;
            case 4:
                name = "heading 4";
                break;
            case 5:
                name = "heading 5";
                break;
            case 6:
                name = "heading 6";
                break;
            case 7:
                name = "heading 7";
                break;
            case 8:
                name = "heading 8";
                break;
            case 9:
                name = "heading 9";
                break;
            case 10:
                name = "index 1";
                break;
            case 11:
                name = "index 2";
                break;
            case 12:
                name = "index 3";
                break;
            case 13:
                name = "index 4";
                break;
            case 14:
                name = "index 5";
                break;
            case 15:
                name = "index 6";
                break;
            case 16:
                name = "index 7";
                break;
            case 17:
                name = "index 8";
                break;
            case 18:
                name = "index 9";
                break;
            case 19:
                name = "toc 1";
                break;
            case 20:
                name = "toc 2";
                break;
            case 21:
                name = "toc 3";
                break;
            case 22:
                name = "toc 4";
                break;
            case 23:
                name = "toc 5";
                break;
            case 24:
                name = "toc 6";
                break;
            case 25:
                name = "toc 7";
                break;
            case 26:
                name = "toc 8";
                break;
            case 27:
                name = "toc 9";
                break;
            case 28:
                name = "Normal Indent";
                break;
            case 29:
                name = "footnote text";
                break;
            case 30:
                name = "annotation text";
                break;
            case 31:
                name = "header";
                break;
            case 32:
                name = "footer";
                break;
            case 33:
                name = "index heading";
                break;
            case 34:
                name = "caption";
                break;
            case 35:
                name = "table of figures";
                break;
            case 36:
                name = "envelope address";
                break;
            case 37:
                name = "envelope return";
                break;
            case 38:
                name = "footnote reference";
                break;
            case 39:
                name = "annotation reference";
                break;
            case 40:
                name = "line number";
                break;
            case 41:
                name = "page number";
                break;
            case 42:
                name = "endnote reference";
                break;
            case 43:
                name = "endnote text";
                break;
            case 44:
                name = "table of authorities";
                break;
            case 45:
                name = "macro";
                break;
            case 46:
                name = "toa heading";
                break;
            case 47:
                name = "List";
                break;
            case 48:
                name = "List Bullet";
                break;
            case 49:
                name = "List Number";
                break;
            case 50:
                name = "List 2";
                break;
            case 51:
                name = "List 3";
                break;
            case 52:
                name = "List 4";
                break;
            case 53:
                name = "List 5";
                break;
            case 54:
                name = "List Bullet 2";
                break;
            case 55:
                name = "List Bullet 3";
                break;
            case 56:
                name = "List Bullet 4";
                break;
            case 57:
                name = "List Bullet 5";
                break;
            case 58:
                name = "List Number 2";
                break;
            case 59:
                name = "List Number 3";
                break;
            case 60:
                name = "List Number 4";
                break;
            case 61:
                name = "List Number 5";
                break;
            case 62:
                name = "Title";
                break;
            case 63:
                name = "Closing";
                break;
            case 64:
                name = "Signature";
                break;
            case 65:
                name = "Default Paragraph Font";
                break;
            case 66:
                name = "Body Text";
                break;
            case 67:
                name = "Body Text Indent";
                break;
            case 68:
                name = "List Continue";
                break;
            case 69:
                name = "List Continue 2";
                break;
            case 70:
                name = "List Continue 3";
                break;
            case 71:
                name = "List Continue 4";
                break;
            case 72:
                name = "List Continue 5";
                break;
            case 73:
                name = "Message Header";
                break;
            case 74:
                name = "Subtitle";
                break;
            case 75:
                name = "Salutation";
                break;
            case 76:
                name = "Date";
                break;
            case 77:
                name = "Body Text First Indent";
                break;
            case 78:
                name = "Body Text First Indent 2";
                break;
            case 79:
                name = "Note Heading";
                break;
            case 80:
                name = "Body Text 2";
                break;
            case 81:
                name = "Body Text 3";
                break;
            case 82:
                name = "Body Text Indent 2";
                break;
            case 83:
                name = "Body Text Indent 3";
                break;
            case 84:
                name = "Block Text";
                break;
            case 85:
                name = "Hyperlink";
                break;
            case 86:
                name = "FollowedHyperlink";
                break;
            case 87:
                name = "Strong";
                break;
            case 88:
                name = "Emphasis";
                break;
            case 89:
                name = "Document Map";
                break;
            case 90:
                name = "Plain Text";
                break;
            case 91:
                name = "E-mail Signature";
                break;
            case 94:
                name = "Normal (Web)";
                break;
            case 95:
                name = "HTML Acronym";
                break;
            case 96:
                name = "HTML Address";
                break;
            case 97:
                name = "HTML Cite";
                break;
            case 98:
                name = "HTML Code";
                break;
            case 99:
                name = "HTML Definition";
                break;
            case 100:
                name = "HTML Keyboard";
                break;
            case 101:
                name = "HTML Preformatted";
                break;
            case 102:
                name = "HTML Sample";
                break;
            case 103:
                name = "HTML Typewriter";
                break;
            case 104:
                name = "HTML Variable";
                break;
            case 106:
                name = "annotation subject";
                break;
            case 153:
                name = "Balloon Text";
                break;
        }
        return name;
    }
	
	/**
	 * Convert the input color to hex value prefixed with '#'.
	 * 
	 * @param color the answer color
	 * @return "auto" if the input color is null, the string represent the color otherwise.
	 */
	public static String colorToHex(Color color) {
        // A null color yields the literal "auto", the same word parseColor treats as "no color".
        String hex = "auto";
        int nr;
        String hexv;
        // Only the red, green and blue channels are read, so any alpha in the Color is lost.
        if (color != null) {
            nr = color.getRed();
            // Same zero padding as toHexColor. Red 5, green 200, blue 16 give "#05c810".
            hexv = nr < 16 ? "#" + "0" : "#";
            String hex1 = hexv + Integer.toHexString(nr);
            nr = color.getGreen();
            hexv = nr < 16 ? hex1 + "0" : hex1;
            String hex2 = hexv + Integer.toHexString(nr);
            nr = color.getBlue();
            hexv = nr < 16 ? hex2 + "0" : hex2;
            hex = hexv + Integer.toHexString(nr);
        }
        return hex;
    }

	/**
	 * Convert string attribute value to boolean value
	 * 
	 * @param str a string represent attribute value
	 * @param def the default value which the attribut can be presented
	 * @return the boolean value based on passing attribute string value
	 */
	public static boolean parseBooleanOr(String str,
                                         boolean def) {
        // Matching is exact and case-sensitive. "TRUE", "yes" or " 1" leave def unchanged, as does
        // a null or empty string.
        if (str != null && str.length() != 0) {
            // With def false this method gives the same result as isTrueString.
            if ("true".equals(str) || "1".equals(str)) {
                def = true;
            } else if ("false".equals(str) || "0".equals(str)) {
                def = false;
            }
        }
        return def;
    }
	
	/**
	 * Convert string attribute value to int for line spacing rule
	 * 
	 * @param str a string represent attribute value
	 * @return the int value based on passing attribute string value
	 */
	public static int lineSpacingRule(String str) {
        // 0 is the result for null, empty or any unlisted word. The three known words map to 3, 4
        // and 5, and the match is case-sensitive.
        int rule = 0;

        if (str != null && str.length() > 0) {
            if ("at-least".equals(str)) {
                rule = 3;
            } else if ("fixed".equals(str)) {
                rule = 4;
            } else if ("multi-lines".equals(str)) {
                rule = 5;
            }
        }

        return rule;
    }
	
	/**
	 * Parse numbering code 
	 * 
	 * @param propertyKey the numbering style group
	 * @param propertyValue the numbering style value
	 * @return the code
	 */
	public static int parseNumberingCode(String propertyKey, String propertyValue) {
        // Unlike parseStyleCode, this falls back to 0 for an unrecognised non-empty key, and uses
        // -1 rather than 0 for a missing or "none" key.
        int code = 0;
        if (ParseUtil.isNotEmpty(propertyKey) && !"none".equalsIgnoreCase(propertyKey)) {
            // Group 1 maps values 1 and 2 to 1, values 3 and 5 to 3, values 4 and 6 to 4, value 7
            // to 5 and value 8 to 17.
            if (KeywordTables.KEYWORD_GROUPS[1].equalsIgnoreCase(propertyKey)) {
                code = 0;
                if (ParseUtil.isNotEmpty(propertyValue)) {
                    // Here values 3 and 5 share a code; parseStyleCode gives them separate codes.
                    if (KeywordTables.KEYWORD_VALUES[1].equalsIgnoreCase(propertyValue) ||
                            KeywordTables.KEYWORD_VALUES[2].equalsIgnoreCase(propertyValue)) {
                        code = 1;
                    } else if (KeywordTables.KEYWORD_VALUES[3].equalsIgnoreCase(propertyValue) ||
                            KeywordTables.KEYWORD_VALUES[5].equalsIgnoreCase(propertyValue)) {
                        code = 3;
                    } else if (KeywordTables.KEYWORD_VALUES[4].equalsIgnoreCase(propertyValue) ||
                            KeywordTables.KEYWORD_VALUES[6].equalsIgnoreCase(propertyValue)) {
                        code = 4;
                    } else if (KeywordTables.KEYWORD_VALUES[7].equalsIgnoreCase(propertyValue)) {
                        code = 5;
                    } else if (KeywordTables.KEYWORD_VALUES[8].equalsIgnoreCase(propertyValue)) {
                        code = 17;
                    }
                }
            } else if (KeywordTables.KEYWORD_GROUPS[2].equalsIgnoreCase(propertyKey)) {
                // Group 2 gives 6 unless its value is KEYWORD_VALUES[8], which gives 18.
                code = 6;
                if (ParseUtil.isNotEmpty(propertyValue) &&
                        KeywordTables.KEYWORD_VALUES[8].equalsIgnoreCase(propertyValue)) {
                    code = 18;
                }
            } else if (KeywordTables.KEYWORD_GROUPS[3].equalsIgnoreCase(propertyKey)) {
                // Groups 3, 4 and 5 each have a fixed code (9, 8 and 10) and ignore the value.
                code = 9;
            } else if (KeywordTables.KEYWORD_GROUPS[4].equalsIgnoreCase(propertyKey)) {
                code = 8;
            } else if (KeywordTables.KEYWORD_GROUPS[5].equalsIgnoreCase(propertyKey)) {
                code = 10;
            } else if (KeywordTables.KEYWORD_GROUPS[6].equalsIgnoreCase(propertyKey)) {
                // Group 6 follows the group 1 mapping except that values 1 and 2 give 2 instead of
                // 1.
                code = 0;
                if (ParseUtil.isNotEmpty(propertyValue)) {
                    if (KeywordTables.KEYWORD_VALUES[1].equalsIgnoreCase(propertyValue) ||
                            KeywordTables.KEYWORD_VALUES[2].equalsIgnoreCase(propertyValue)) {
                        code = 2;
                    } else if (KeywordTables.KEYWORD_VALUES[3].equalsIgnoreCase(propertyValue) ||
                            KeywordTables.KEYWORD_VALUES[5].equalsIgnoreCase(propertyValue)) {
                        code = 3;
                    } else if (KeywordTables.KEYWORD_VALUES[4].equalsIgnoreCase(propertyValue) ||
                            KeywordTables.KEYWORD_VALUES[6].equalsIgnoreCase(propertyValue)) {
                        code = 4;
                    } else if (KeywordTables.KEYWORD_VALUES[7].equalsIgnoreCase(propertyValue)) {
                        code = 5;
                    } else if (KeywordTables.KEYWORD_VALUES[8].equalsIgnoreCase(propertyValue)) {
                        code = 17;
                    }
                }
            }
        } else {
            // -1 marks a key that is absent or "none", so callers can tell it apart from the 0
            // fallback.
            code = -1;
        }
        return code;
    }
	
	/**
	 * Get the word chars presented font family base on passing parameters
	 * 
	 * @param familyCode the font family code word
	 * @return the font family
	 */
	public static String fontFamilyName(int familyCode) {
        // Reverses parseFontFamilyCode. Codes 1 to 5 round-trip to their lowercase names.
        String fontFamily;
        switch (familyCode) {
            case 1:
                fontFamily = "roman";
                break;
            case 2:
                fontFamily = "swiss";
                break;
            case 3:
                fontFamily = "modern";
                break;
            case 4:
                fontFamily = "script";
                break;
            case 5:
                fontFamily = "decorative";
                break;
            default:
                // Code 0, and every value outside 1 to 5, maps to "auto". parseFontFamilyCode maps
                // "auto" back to 0.
                fontFamily = "auto";
                break;
        }
        return fontFamily;
    }
	
	/**
	 * Get pattern code based on passing attribute value
	 * 
	 * @param value the value
	 * @return the int value represent the pattern in constants
	 */
	public static int parsePatternCode(String value) {
        // Null, empty, or a missing "ptn" prefix (case-sensitive) all return 0.
        int patternCode = 0;
        if (value == null || value.length() <= 0) {
            return patternCode;
        }
        if (!value.startsWith("ptn")) {
            return patternCode;
        }
        // The digits after "ptn" are parsed with a 0 fallback, so "ptn" alone or "ptnx" give code
        // 0 and result 0.
        int code = parseIntOr(value.substring(3), 0);
        // Codes 13 to 48 shift up by 12 to 25 to 60; for example "ptn20" gives 32. The chain below
        // covers only 1 to 12, so the two steps never both assign.
        if ((code > 12) && (code < 49)) {
            patternCode = code + 12;
        }
        // Codes 1 to 12 map onto scattered targets: 1 and 2 to 2 and 3, 3 to 5 to 6 to 8, 6 to 11,
        // 7 to 13, 8 to 15, 9 to 11 to 18 to 20, and 12 to 23.
        if ((code == 1) || (code == 2)) {
            patternCode = code + 1;
        } else if ((code == 3) || (code == 4) || (code == 5)) {
            patternCode = code + 3;
        } else if (code == 6) {
            patternCode = code + 5;
        } else if (code == 7) {
            patternCode = code + 6;
        } else if (code == 8) {
            patternCode = code + 7;
        } else if ((code == 9) || (code == 10) || (code == 11)) {
            patternCode = code + 9;
        } else if (code == 12) {
            patternCode = code + 11;
        }
        // Codes of 0 or below, and 49 or above, keep the initial 0.
        return patternCode;
    }
	
	/**
	 * Split the input string into words separated by spaces.
	 * 
	 * @param aValue the string which is input
	 * @return an empty array if the input string is null or empty, the words otherwise
	 */
	public static String[] splitWords(String aValue) {
        String[] res;
        // Null or empty input gives a zero-length array, never null.
        if (aValue == null || aValue.length() <= 0) {
            res = new String[0];
        } else {
            int len = aValue.length();
            int idx = 0;
            int end;
            // Leading spaces are skipped so the first word starts at the first non-space
            // character. Input made only of spaces ends here with no words.
            while (idx < len && aValue.charAt(idx) == ' ') {
                idx++;
            }

            // end marks where the current word began.
            ArrayList<String> words = new ArrayList<>(9);
            end = idx;
            while (idx < len) {
                char ch = aValue.charAt(idx);
                // Only the space character separates words. Tabs and other whitespace stay inside
                // words.
                if (ch == ' ') {
                    // Ends the word at the first space of a run. Because leading spaces were
                    // skipped and later runs are consumed whole, the substring is never empty.
                    words.add(aValue.substring(end, idx));

                    boolean eaten = false;
                    // Consumes the whole run of spaces. The current character is a space, so this
                    // always moves at least once and eaten is always true here.
                    while (idx < len && aValue.charAt(idx) == ' ') {
                        idx++;
                        eaten = true;
                    }
                    // idx now sits on the next word's first character (or len). Stepping back one
                    // lets the idx++ below land on that character instead of skipping it.
                    if (eaten) {
                        idx--;
                    }
                    // Trace for "a  b ": the first space adds "a", then the run is consumed and
                    // end becomes 3. The trailing space adds "b" and sets end to 5, which equals
                    // len, so the tail check adds nothing.
                    end = idx + 1;
                }
                idx++;
            }
            // Adds the last word when the text does not end in a space. Trailing spaces leave end
            // equal to len, so no empty word is added.
            if (end < len) {
                words.add(aValue.substring(end));
            }
            // Copies into an array sized exactly to the number of words found.
            res = new String[words.size()];
            words.toArray(res);
        }
        return res;
    }

	/**
	 * Parse color based on passing parameter.
	 * The default value is null.
	 * If there is a non-auto value, the hex value need parsed from it 
	 * And then the color instance is decoded from the hex value.
	 * 
	 * @param color the color string to be formatted
	 * @return null if there is no color found, the color otherwise.
	 */
	public static Color parseColor(String color) {
        Color clr = null;
        // Null, empty, "auto" in any case, and any text not starting with '#' all give null.
        if (color == null || color.length() == 0) {

        } else if ("auto".equalsIgnoreCase(color)) {
        } else if (color.startsWith("#")) {
            String hex = null;
            // Only the part before the first space is used, so "#ff0000 extra" becomes "#ff0000".
            // The index > 0 test rejects -1 (no space). The first character is '#', so a space can
            // never be at 0.
            int index = color.indexOf(' ');
            if (index < color.length() && index > 0) {
                hex = color.substring(0, index);
            } else {
                hex = color;
            }
            // Lowercasing gives parseHexColor a single case of digit letters, though it accepts
            // both.
            clr = parseHexColor(hex.toLowerCase());
        }

        return clr;
    }

	/**
	 * Parse hex value of color to instance color.
	 * 
	 * @param hex the string of hex value of color.
	 * @return the color instance.
	 */
	public static Color parseHexColor(String hex) {
        // hex must not be null; its length is read before any check.
        Color retcolor = null;
        int len = hex.length();

        char ch = '0';
        int start = 0;
        // Skips leading characters that are not hex digits, such as the '#' from parseColor.
        while (start < len) {
            ch = hex.charAt(start);
            if ((ch < '0') || (ch > '9' && ch < 'A') || (ch > 'F' && ch < 'a') || (ch > 'f')) {
                start++;
                continue;
            }
            break;
        }

        // Then collects the run of hex digits that follows. Scanning stops at the first non-hex
        // character, so "#abc;" yields "abc".
        int end = start;
        while (end < len) {
            ch = hex.charAt(end);
            if ((ch < '0') || (ch > '9' && ch < 'A') || (ch > 'F' && ch < 'a') || (ch > 'f')) {
                break;
            }
            end++;
        }
        // No hex digits at all gives null.
        if (end == start) {
            return retcolor;
        }
        String hexv = null;
        if (end - start == 6) {
            hexv = "0x" + hex.substring(start, end);
        } else if (end - start == 3) {
            hexv = "0x" + hex.charAt(start) + hex.charAt(start) +
                    hex.charAt(start + 1) + hex.charAt(start + 1) +
                    hex.charAt(start + 2) + hex.charAt(start + 2);
        } else if (end - start > 6) {
            // Runs longer than six digits keep only the first six, so "#ff000080" becomes
            // 0xff0000.
            hexv = "0x" + hex.substring(start, start + 6);
        } else {
            // Runs of one, two, four or five digits are passed unchanged as a number. "ff" becomes
            // 0xff, which is 255, so the digits fill the low-order end of the value.
            hexv = "0x" + hex.substring(start, end);
        }
        // A NumberFormatException from Color.decode turns into a null result.
        try {
            retcolor = Color.decode(hexv);
        } catch (NumberFormatException nfe) {
            nfe.getMessage();
            retcolor = null;
        }
        return retcolor;
    }
	
	/**
	 * Parse a duration string to time presentation by seconds in float type.
	 * 
	 * @param str the duration string.
	 * @return the total time presented by second
	 */
	public static float parseDurationSeconds(String str) {
        // 0 is the result for text that fails the shape check below or fails to parse.
        float sec = 0.0F;
        // The text must start with 'P' and contain a 'T' somewhere, so a date-only duration such
        // as "P1D" returns 0 without being parsed. A null str throws NullPointerException here.
        boolean valid = str.indexOf('P') == 0 &&
                str.indexOf('T') >= 0;
        if (valid) {
            try {
                // DatatypeFactory parses the XML Schema duration syntax. Errors from creating the
                // factory or parsing are swallowed and leave 0.
                DatatypeFactory dataFactory = DatatypeFactory.newInstance();
                Duration duration = dataFactory.newDuration(str);
                // getTimeInMillis needs a start instant to resolve years and months, and the
                // shared EDate.calendar supplies it. "PT1M30S" gives 90000 ms, which is 90.0
                // seconds, and "PT1.5S" gives 1.5.
                sec = duration.getTimeInMillis(EDate.calendar) / 1000.0F;
            } catch (Exception e) {
            }
        }

        return sec;
    }
	
	/**
	 * Judges whether the string of boolean value is true.
	 * 
	 * @param valObj the string value
	 * @return true indicates the input string is true, false otherwise.
	 */
	public static boolean isTrueString(String valObj) {
        // Only the exact strings "true" and "1" count as true. Anything else, including null,
        // gives false.
        boolean isBo = false;
        if (valObj != null && valObj.length() != 0 &&
                ("true".equals(valObj) || "1".equals(valObj))) {
            isBo = true;
        }
        return isBo;
    }
	
	/**
	 * Parse the string to a millisecond time.
	 * 
	 * @param str the string which needs to be parsed to time.
	 * @return the time presented in millisecond.
	 */
	public static long parseDateMillis(String str) {
        // Any parse failure, including a null str, is swallowed and returns 0.
        long time = 0;
        // A new formatter is created on each call because SimpleDateFormat keeps mutable state
        // between calls. The pattern has no zone field, so the text is read in the JVM's default
        // time zone.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        try {
            // DateFormat.parse(String) needs only a matching prefix, so trailing text such as
            // fractions or a zone suffix is ignored.
            time = sdf.parse(str).getTime();
        } catch (Exception e) {

        }
        return time;
    }
	
	/**
	 * Get the font family according to passing string
	 * 
	 * @param familyName the string of the famly, including roman, swiss, modern, script and decorative  
	 * @return the byte word delegating the font family.
	 */
	public static byte parseFontFamilyCode(String familyName) {
        // Case-insensitive match of the five names to 1 to 5. Null, "auto" or any other text gives
        // 0, which fontFamilyName turns back into "auto".
        byte code = 0;
        if ("roman".equalsIgnoreCase(familyName)) {
            code = 1;
        } else if ("swiss".equalsIgnoreCase(familyName)) {
            code = 2;
        } else if ("modern".equalsIgnoreCase(familyName)) {
            code = 3;
        } else if ("script".equalsIgnoreCase(familyName)) {
            code = 4;
        } else if ("decorative".equalsIgnoreCase(familyName)) {
            code = 5;
        }

        return code;
    }
	
	/**
	 * Convert string to number format on condition.
	 * 
	 * @param numFormat the string represent the number format.
	 * @return the number format internal structurally.
	 */
	public static byte parseNumberFormat(String numFormat) {
        // The initial 1 is always overwritten, because the chain ends in an else. Unmatched or
        // null input returns -1.
        byte format = 1;
        // Entries 0 and 10 both give 0. Entries 1 to 8 give their own index, and the later entries
        // jump to codes such as 14, 18, 26 to 31, 39 and 38.
        if (KeywordTables.NUMBER_FORMATS[0].equals(numFormat) || KeywordTables.NUMBER_FORMATS[10].equals(numFormat)) {
            format = 0;
        } else if (KeywordTables.NUMBER_FORMATS[1].equals(numFormat)) {
            format = 1;
        } else if (KeywordTables.NUMBER_FORMATS[2].equals(numFormat)) {
            format = 2;
        } else if (KeywordTables.NUMBER_FORMATS[3].equals(numFormat)) {
            format = 3;
        } else if (KeywordTables.NUMBER_FORMATS[4].equals(numFormat)) {
            format = 4;
        } else if (KeywordTables.NUMBER_FORMATS[5].equals(numFormat)) {
            format = 5;
        } else if (KeywordTables.NUMBER_FORMATS[6].equals(numFormat)) {
            format = 6;
        } else if (KeywordTables.NUMBER_FORMATS[7].equals(numFormat)) {
            format = 7;
        } else if (KeywordTables.NUMBER_FORMATS[8].equals(numFormat)) {
            format = 8;
        } else if (KeywordTables.NUMBER_FORMATS[9].equals(numFormat)) {
            // Note the crossover: entry 18 gives 39 while entry 19 gives 38.
            format = 14;
        } else if (KeywordTables.NUMBER_FORMATS[11].equals(numFormat)) {
            format = 18;
        } else if (KeywordTables.NUMBER_FORMATS[12].equals(numFormat)) {
            format = 26;
        } else if (KeywordTables.NUMBER_FORMATS[13].equals(numFormat)) {
            format = 27;
        } else if (KeywordTables.NUMBER_FORMATS[14].equals(numFormat)) {
            format = 28;
        } else if (KeywordTables.NUMBER_FORMATS[15].equals(numFormat)) {
            format = 29;
        } else if (KeywordTables.NUMBER_FORMATS[16].equals(numFormat)) {
            format = 30;
        } else if (KeywordTables.NUMBER_FORMATS[17].equals(numFormat)) {
            format = 31;
        } else if (KeywordTables.NUMBER_FORMATS[18].equals(numFormat)) {
            format = 39;
        } else if (KeywordTables.NUMBER_FORMATS[19].equals(numFormat)) {
            format = 38;
        } else if ("decimal-in-dash".equals(numFormat)) {
            // "decimal-in-dash" is matched literally rather than through KeywordTables.
            format = 57;
        } else {
            // -1 flags a format name that is not recognised, including null.
            format = -1;
        }
        return format;
    }
	
	/**
	 * Format string to number format result on condition.
	 * 
	 * @param numFormat the string represent the number format.
	 * @return the string delegates final presentation.
	 */
	public static String numberFormatToString(String numFormat) {
        // Unrecognised or null input gives an empty switch string. Each Java literal "\\*"
        // produces one backslash followed by an asterisk.
        String format = "";
        // Entries 0 and 8 both give the Arabic switch, and entries 14 and 11 both give GB3. This
        // grouping differs from parseNumberFormat, which maps entry 8 to code 8 and entry 10 to 0.
        if (KeywordTables.NUMBER_FORMATS[0].equals(numFormat) || KeywordTables.NUMBER_FORMATS[8].equals(numFormat)) {
            format = "\\* Arabic";
        } else if (KeywordTables.NUMBER_FORMATS[1].equals(numFormat)) {
            format = "\\* ROMAN";
        } else if (KeywordTables.NUMBER_FORMATS[2].equals(numFormat)) {
            format = "\\* roman";
        } else if (KeywordTables.NUMBER_FORMATS[3].equals(numFormat)) {
            format = "\\* ALPHABETIC";
        } else if (KeywordTables.NUMBER_FORMATS[4].equals(numFormat)) {
            format = "\\* alphabetic";
        } else if (KeywordTables.NUMBER_FORMATS[5].equals(numFormat)) {
            format = "\\* Ordinal";
        } else if (KeywordTables.NUMBER_FORMATS[6].equals(numFormat)) {
            format = "\\* CardText";
        } else if (KeywordTables.NUMBER_FORMATS[7].equals(numFormat)) {
            format = "\\* OrdText";
        } else if (KeywordTables.NUMBER_FORMATS[9].equals(numFormat)) {
            format = "\\* DBCHAR";
        } else if (KeywordTables.NUMBER_FORMATS[10].equals(numFormat)) {
            format = "\\* SBCHAR";
        } else if (KeywordTables.NUMBER_FORMATS[12].equals(numFormat)) {
            format = "\\* GB1";
        } else if (KeywordTables.NUMBER_FORMATS[13].equals(numFormat)) {
            format = "\\* GB2";
        } else if (KeywordTables.NUMBER_FORMATS[14].equals(numFormat) || KeywordTables.NUMBER_FORMATS[11].equals(numFormat)) {
            // Entry 11 is tested only in this combined branch, after entries 12 and 13.
            format = "\\* GB3";
        } else if (KeywordTables.NUMBER_FORMATS[15].equals(numFormat)) {
            format = "\\* GB4";
        } else if (KeywordTables.NUMBER_FORMATS[16].equals(numFormat)) {
            format = "\\* ZODIAC1";
        } else if (KeywordTables.NUMBER_FORMATS[17].equals(numFormat)) {
            format = "\\* ZODIAC2";
        } else if (KeywordTables.NUMBER_FORMATS[18].equals(numFormat)) {
            format = "\\* CHINESENUM3";
        } else if (KeywordTables.NUMBER_FORMATS[19].equals(numFormat)) {
            format = "\\* CHINESENUM2";
        } else if ("decimal-in-dash".equals(numFormat)) {
            // Uses the same literal "decimal-in-dash" as parseNumberFormat.
            format = "\\* ArabicDash";
        }
        return format;
    }
}
