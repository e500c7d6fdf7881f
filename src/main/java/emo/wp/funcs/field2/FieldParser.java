/*
 * Static helpers that read parts of a field code string and format the results of fields. Most
 * extractors find a keyword or switch in the code, then pass the text after it to parseToken,
 * which returns the first bare word or quoted run. getFieldType maps the leading keyword to an int
 * type code. getArgument chains getFieldType, getKeywordForType and parseArgumentAfter, and
 * getSwitchValue splits that argument at a colon. formatNumber, formatValue and changeCase render
 * values using the style and case codes that getNumberingType and getCaseSwitch derive from \*
 * switches. The only shared state is customFormat, created on the first formatValue call and
 * reused after that.
 */
package emo.wp.funcs.field2;

import emo.format.numbering.NumberFormatter;
import emo.ss.model.format.ECustom;
import emo.text.style2.DocumentModel;
import emo.wp.funcs.WPEditUtil;
import emo.wp.funcs.field.FieldInserter;
import emo.wp.funcs.sorting.FunctionNameList;
import emo.wp.model.MUtilities;

import java.util.StringTokenizer;
import java.util.Vector;
import java.util.regex.Pattern;

public class FieldParser
{

    /**
     * Stays null until formatValue first needs it; after that the same ECustom instance serves
     * every later call.
     */
    private static ECustom customFormat;

    /**
     * Searches for the keyword without regard to case and returns the first token after it, so
     * "SEQ Figure \* ARABIC" gives "Figure". The keyword is expected to be present in fieldCode.
     */
    public static String parseSeqArgument(String fieldCode)
    {
        int idx = fieldCode.toLowerCase().indexOf("Seq".toLowerCase());
        // The offset is the keyword's length added to where it was found, so the token search
        // starts right after the keyword, whatever case it was written in.
        String remainder = fieldCode.substring(idx + "Seq".length()).trim();
        return parseToken(remainder);
    }

    /**
     * Skips two characters past the position found for its search literal, trims what is left and
     * returns the first token through parseToken.
     */
    public static String parseFirstArgument(String fieldCode)
    {
        int idx = fieldCode.indexOf("");
        String remainder = fieldCode.substring(idx + 2).trim();
        return parseToken(remainder);
    }

    /**
     * Returns the field name after the keyword, for example "LastName" from "MERGEFIELD LastName
     * \* Upper". Returns "" when nothing follows the keyword.
     */
    public static String parseMergeFieldName(String fieldCode)
    {
        int idx = fieldCode.toLowerCase().indexOf("MergeField".toLowerCase());
        int keywordLen = "MergeField".length();
        // Without this check a code that ends exactly at the keyword would take an empty
        // substring. The method returns "" for that case instead.
        if (idx + keywordLen < fieldCode.length())
        {
            String remainder = fieldCode.substring(idx + keywordLen).trim();
            return parseToken(remainder);
        }
        return "";
    }

    /**
     * Returns the trimmed text before the first backslash, so "DATE \@ x" gives "DATE"; a code
     * with no backslash is returned trimmed.
     */
    public static String getFieldName(String fieldCode)
    {
        int backslashIdx = fieldCode.indexOf("\\");
        // The test is > 0 rather than >= 0, so a backslash at index 0 counts as no name break and
        // the whole trimmed code is returned.
        if (backslashIdx > 0)
        {
            return fieldCode.substring(0, backslashIdx).trim();
        }
        return fieldCode.trim();
    }

    /**
     * Returns the position of the normalized name in the list from
     * FunctionNameList.getFunctionNames(false), or -1 when no entry matches.
     */
    public static int findFormatIndex(String fieldName)
    {
        Vector names = FunctionNameList.getFunctionNames(false);
        String normalized = FieldInserter.normalize(fieldName);
        int count = names.size();
        for (int i = 0; i < count; i++)
        {
            // The comparison is exact and uses each entry's toString, so case or spacing
            // differences that FieldInserter.normalize leaves in place cause a miss.
            if (normalized.equals(names.get(i).toString()))
                return i;
        }
        return -1;
    }

    // Returns the first token, optionally quoted; stops at a \@ or \* switch outside quotes.
    private static String parseToken(String input)
    {
        // The input is trimmed first, so leading spaces never count as separators before the token
        // begins.
        char[] chars = input.trim().toCharArray();
        int len = chars.length;
        // begin and end hold inclusive indexes of the token's first and last kept characters;
        // begin stays -1 until a non-separator, non-quote character appears.
        int begin = -1;
        int end = -1;
        // Set by the first quote and never reset. A later quote after the token has started ends
        // the scan, so "My Doc" \* Upper yields My Doc.
        boolean inQuotes = false;

        for (int i = 0; i < len; i++)
        {
            // Check for whitespace or backslash
            if (chars[i] == ' ' || chars[i] == '\\')
            {
                // A \@ or \* outside quotes ends the scan even before any token has started, so
                // "\@ x" gives "". Inside quotes these pairs are kept as part of the token.
                if (!inQuotes && chars[i] == '\\' && i + 1 < chars.length)
                {
                    char next = chars[i + 1];
                    if (next == '@' || next == '*')
                        break;
                }
                // Before the token starts, spaces and backslashes are skipped. After it starts,
                // one outside quotes ends it ("Figure \* ARABIC" gives "Figure"), while inside
                // quotes it is kept by moving end forward.
                if (begin != -1)
                {
                    if (!inQuotes)
                        break;
                    end = i;
                }
                continue;
            }
            // Check for quotes
            if (chars[i] == '"')
            {
                // A quote after the token has begun ends the token, so ab"c yields ab. A quote
                // before any text only switches quoted mode on and is not part of the result.
                if (begin != -1)
                    break;
                // Only a quote seen before the token begins lands here, so a pair of leading
                // quotes with no text between them still leaves begin at -1.
                inQuotes = true;
                continue;
            }
            // Normal character
            if (begin == -1)
                begin = i;
            end = i;
        }

        // Covers empty input, input made only of spaces, backslashes and quotes, and input that
        // starts with a \@ or \* switch.
        if (begin == -1)
            return "";
        return new String(chars, begin, end + 1 - begin);
    }

    /**
     * Lowercases the whole text and uppercases only its first character, so "hELLO wORLD" becomes
     * "Hello world". changeCase only calls it with non-empty text, which substring(0, 1) requires.
     */
    private static String capitalize(String text)
    {
        String lower = text.toLowerCase();
        return lower.substring(0, 1).toUpperCase() + lower.substring(1);
    }

    /**
     * Lowercases the text and uppercases the first character of each run that starts after a
     * character outside a to z, so "ab cd" becomes "Ab Cd" and "1a" becomes "1A". Each pass of the
     * outer loop collects one run, including the separator that ends it, into wordBuf.
     */
    private static String toTitleCase(String text)
    {
        StringBuffer result = new StringBuffer();
        String lower = text.toLowerCase();
        StringBuffer wordBuf = new StringBuffer();
        for (int i = 0; i < lower.length(); i++)
        {
            // Clears the previous run. capacity is at least the length, and StringBuffer.delete
            // clamps the end, so the whole buffer is emptied.
            if (i > 0)
                wordBuf.delete(0, wordBuf.capacity());
            // If the text ends inside a run, i is set back to this last letter position so the
            // outer i++ moves just past the end and the loop stops. For "cd" at 3 to 4 in "ab cd",
            // i returns to 4 and then becomes 5.
            int lastAlphaPos = i;
            char ch = 0;
            while (true)
            {
                if (i >= lower.length())
                {
                    // end of text: continue after the last letter
                    i = lastAlphaPos;
                    break;
                }
                ch = lower.charAt(i);
                wordBuf.append(ch);
                // Any character outside ASCII a to z, including digits, punctuation and non-ASCII
                // letters, ends the run and stays at the end of that run. i stays on it so the
                // outer i++ moves to the next character.
                if (ch < 'a' || ch > 'z')
                    break;
                lastAlphaPos = i;
                i++;
            }
            String word = wordBuf.toString();
            if (word == "" || word.length() == 0)
                result.append(ch);
            else
            {
                // Only an ASCII lowercase first character is changed. Subtracting 32 maps 'a' (97)
                // to 'A' (65); a run that starts with a separator is appended unchanged.
                int code = word.charAt(0);
                if (code > 'a' - 1 && code < 'z' + 1)
                {
                    code -= 32;
                    word = String.valueOf((char) code) + word.substring(1);
                }
                result.append(word);
            }
        }
        return result.toString();
    }

    /**
     * Trims and lowercases the code, then tests each keyword in turn, either as the whole code or
     * followed by a single space. The first test that matches wins, so the order of the tests
     * matters, and a code whose trimmed, lowercased form matches none of the tests returns 2. For
     * example "AutoNumLgl" neither equals "autonum" nor starts with "autonum " and so returns 51,
     * and "PAGE \* Arabic" starts with "page " and returns 55. Only a space after the keyword
     * counts as a separator, and any code that starts with "=" returns 60.
     */
    public static int getFieldType(String fieldCode)
    {
        // A null or blank code returns 1, which callers can tell apart from 2, the value for text
        // that matches no keyword.
        if (fieldCode == null || fieldCode.trim().equals(""))
            return 1;
        String lowerCode = fieldCode.trim().toLowerCase();
        // Comparing with equals or with the keyword plus a space keeps a keyword from matching a
        // longer one; "autonumout" does not match "autonum".
        if (lowerCode.equals("AutoNum".toLowerCase()) || lowerCode.startsWith("AutoNum".toLowerCase() + " "))
            return 50;
        else if (lowerCode.equals("AutoNumLgl".toLowerCase()) || lowerCode.startsWith("AutoNumLgl".toLowerCase() + " "))
            return 51;
        else if (lowerCode.equals("AutoNumOut".toLowerCase()) || lowerCode.startsWith("AutoNumOut".toLowerCase() + " "))
            return 52;
        else if (lowerCode.equals("BarCode".toLowerCase()) || lowerCode.startsWith("BarCode".toLowerCase() + " "))
            return 53;
        else if (lowerCode.equals("ListNum".toLowerCase()) || lowerCode.startsWith("ListNum".toLowerCase() + " "))
            return 54;
        else if (lowerCode.equals("Page".toLowerCase()) || lowerCode.startsWith("Page".toLowerCase() + " "))
            return 55;
        else if (lowerCode.equals("".toLowerCase()) || lowerCode.startsWith("".toLowerCase() + " "))
            return 56;
        else if (lowerCode.equals("Section".toLowerCase()) || lowerCode.startsWith("Section".toLowerCase() + " "))
            return 57;
        else if (lowerCode.equals("SectionPages".toLowerCase()) || lowerCode.startsWith("SectionPages".toLowerCase() + " "))
            return 58;
        else if (lowerCode.equals("Seq".toLowerCase()) || lowerCode.startsWith("Seq".toLowerCase() + " "))
            return 59;
        else if (lowerCode.equals("CreateDate".toLowerCase()) || lowerCode.startsWith("CreateDate".toLowerCase() + " "))
            return 75;
        else if (lowerCode.equals("Date".toLowerCase()) || lowerCode.startsWith("Date".toLowerCase() + " "))
            return 76;
        else if (lowerCode.equals("EditTime".toLowerCase()) || lowerCode.startsWith("EditTime".toLowerCase() + " "))
            return 77;
        else if (lowerCode.trim().equals("PrintDate".toLowerCase()) || lowerCode.trim().startsWith("PrintDate".toLowerCase() + " "))
            return 78;
        else if (lowerCode.equals("SaveDate".toLowerCase()) || lowerCode.startsWith("SaveDate".toLowerCase() + " "))
            return 79;
        else if (lowerCode.equals("Time".toLowerCase()) || lowerCode.startsWith("Time".toLowerCase() + " "))
            return 80;
        else if (lowerCode.equals("Author".toLowerCase()) || lowerCode.startsWith("Author".toLowerCase() + " "))
            return 88;
        else if (lowerCode.equals("Comments".toLowerCase()) || lowerCode.startsWith("Comments".toLowerCase() + " "))
            return 89;
        else if (lowerCode.equals("DocProperty".toLowerCase()) || lowerCode.startsWith("DocProperty".toLowerCase() + " "))
            return 90;
        else if (lowerCode.equals("FileName".toLowerCase()) || lowerCode.startsWith("FileName".toLowerCase() + " "))
            return 91;
        else if (lowerCode.equals("FileNamePath".toLowerCase()) || lowerCode.startsWith("FileNamePath".toLowerCase() + " "))
            return 92;
        else if (lowerCode.equals("FileSize".toLowerCase()) || lowerCode.trim().startsWith("FileSize".toLowerCase() + " "))
            return 93;
        else if (lowerCode.equals("Info".toLowerCase()) || lowerCode.trim().startsWith("Info".toLowerCase() + " "))
            return 94;
        else if (lowerCode.equals("Keywords".toLowerCase()) || lowerCode.trim().startsWith("Keywords".toLowerCase() + " "))
            return 95;
        else if (lowerCode.equals("LastSavedBy".toLowerCase()) || lowerCode.startsWith("LastSavedBy".toLowerCase() + " "))
            return 96;
        else if (lowerCode.equals("NumChars".toLowerCase()) || lowerCode.startsWith("NumChars".toLowerCase() + " "))
            return 97;
        else if (lowerCode.equals("NumPages".toLowerCase()) || lowerCode.startsWith("NumPages".toLowerCase() + " "))
            return 98;
        else if (lowerCode.equals("NumWords".toLowerCase()) || lowerCode.startsWith("NumWords".toLowerCase() + " "))
            return 99;
        else if (lowerCode.equals("Subject".toLowerCase()) || lowerCode.startsWith("Subject".toLowerCase() + " "))
            return 100;
        else if (lowerCode.equals("Template".toLowerCase()) || lowerCode.startsWith("Template".toLowerCase() + " "))
            return 101;
        else if (lowerCode.equals("Title".toLowerCase()) || lowerCode.startsWith("Title".toLowerCase() + " "))
            return 102;
        else if (lowerCode.trim().equals("UserAddress".toLowerCase()) || lowerCode.trim().startsWith("UserAddress".toLowerCase() + " "))
            return 109;
        else if (lowerCode.trim().equals("UserInitials".toLowerCase()) || lowerCode.trim().startsWith("UserInitials".toLowerCase() + " "))
            return 110;
        else if (lowerCode.trim().equals("UserName".toLowerCase()) || lowerCode.trim().startsWith("UserName".toLowerCase() + " "))
            return 111;
        else if (lowerCode.equals("MergeField".toLowerCase()) || lowerCode.startsWith("MergeField".toLowerCase() + " "))
            return 117;
        else if (lowerCode.equals("Option".toLowerCase()) || lowerCode.startsWith("Option".toLowerCase() + " "))
            return 124;
        else if (lowerCode.equals("Judge".toLowerCase()) || lowerCode.startsWith("Judge".toLowerCase() + " "))
            return 125;
        else if (lowerCode.equals("Custom".toLowerCase()) || lowerCode.startsWith("Custom".toLowerCase() + " "))
            return 126;
        else if (lowerCode.equals("TextPlaceHoder".toLowerCase()) || lowerCode.startsWith("TextPlaceHoder".toLowerCase() + " "))
            return 130;
        else if (lowerCode.startsWith("=".toLowerCase()))
            return 60;
        else if (lowerCode.equals("Advance".toLowerCase()) || lowerCode.startsWith("Advance".toLowerCase() + " "))
            return 61;
        else if (lowerCode.equals("".toLowerCase()) || lowerCode.startsWith("".toLowerCase() + " "))
            return 62;
        else if (lowerCode.equals("Symbol".toLowerCase()) || lowerCode.startsWith("Symbol".toLowerCase() + " "))
            return 63;
        else if (lowerCode.equals("Index".toLowerCase()) || lowerCode.startsWith("Index".toLowerCase() + " "))
            return 81;
        else if (lowerCode.equals("".toLowerCase()) || lowerCode.startsWith("".toLowerCase() + " "))
            return 82;
        else if (lowerCode.equals("".toLowerCase()) || lowerCode.startsWith("".toLowerCase() + " "))
            return 83;
        else if (lowerCode.equals("".toLowerCase()) || lowerCode.startsWith("".toLowerCase() + " "))
            return 84;
        else if (lowerCode.equals("".toLowerCase()) || lowerCode.startsWith("".toLowerCase() + " "))
            return 85;
        else if (lowerCode.equals("".toLowerCase()) || lowerCode.startsWith("".toLowerCase() + " "))
            return 86;
        else if (lowerCode.equals("".toLowerCase()) || lowerCode.startsWith("".toLowerCase() + " "))
            return 87;
        else if (lowerCode.equals("AutoText".toLowerCase()) || lowerCode.startsWith("AutoText".toLowerCase() + " "))
            return 64;
        else if (lowerCode.equals("AutoTextList".toLowerCase()) || lowerCode.startsWith("AutoTextList".toLowerCase() + " "))
            return 65;
        else if (lowerCode.equals("Hyperlink".toLowerCase()) || lowerCode.startsWith("Hyperlink".toLowerCase() + " "))
            return 66;
        else if (lowerCode.equals("IncludePicture".toLowerCase()) || lowerCode.startsWith("IncludePicture".toLowerCase() + " "))
            return 67;
        else if (lowerCode.equals("IncludeText".toLowerCase()) || lowerCode.startsWith("IncludeText".toLowerCase() + " "))
            return 68;
        else if (lowerCode.equals("Link".toLowerCase()) || lowerCode.startsWith("Link".toLowerCase() + " "))
            return 69;
        else if (lowerCode.equals("NoteRef".toLowerCase()) || lowerCode.startsWith("NoteRef".toLowerCase() + " "))
            return 70;
        else if (lowerCode.equals("PageRef".toLowerCase()) || lowerCode.startsWith("PageRef".toLowerCase() + " "))
            return 71;
        else if (lowerCode.equals("Quote".toLowerCase()) || lowerCode.startsWith("Quote".toLowerCase() + " "))
            return 72;
        else if (lowerCode.equals("Ref".toLowerCase()) || lowerCode.startsWith("Ref".toLowerCase() + " "))
            return 73;
        else if (lowerCode.equals("StyleRef".toLowerCase()) || lowerCode.startsWith("StyleRef".toLowerCase() + " "))
            return 74;
        else if (lowerCode.equals("WorksheetName".toLowerCase()) || lowerCode.startsWith("WorksheetName".toLowerCase() + " "))
            return 49;
        else if (lowerCode.equals("DocumentField".toLowerCase()) || lowerCode.startsWith("DocumentField".toLowerCase() + " "))
            return 48;
        else if (lowerCode.equals("FPCustom".toLowerCase()) || lowerCode.startsWith("FPCustom".toLowerCase() + " "))
            return 47;
        else
            return 2;
    }

    /**
     * A null or empty format string returns "" at once and does not create the shared ECustom.
     * Otherwise ECustom.getValueString renders the value.
     */
    public static String formatValue(double value, String formatString)
    {
        if (formatString == null || formatString.length() < 1)
            return "";
        // Created lazily here, so callers that never format a value never create it.
        if (customFormat == null)
            customFormat = new ECustom();
        return customFormat.getValueString(value, formatString);
    }

    /**
     * Maps a type code from getFieldType to its keyword text. Type codes with no case here, such
     * as 1, 2 and 49, return null. parseArgumentAfter treats null as "no argument" and returns
     * null.
     */
    public static String getKeywordForType(int type)
    {
        String keyword = null;
        switch (type)
        {
            case 47:
                keyword = "";
                break;

            case 48:
                keyword = "";
                break;

            case 50:
                keyword = "";
                break;

            case 51:
                keyword = "";
                break;

            case 52:
                keyword = "";
                break;

            case 53:
                keyword = "";
                break;

            case 54:
                keyword = "";
                break;

            case 55:
                keyword = "";
                break;

            case 56:
                keyword = "";
                break;

            case 57:
                keyword = "";
                break;

            case 58:
                keyword = "";
                break;

            case 59:
                keyword = "";
                break;

            case 60:
                keyword = "";
                break;

            case 61:
                keyword = "";
                break;

            case 62:
                keyword = "";
                break;

            case 63:
                keyword = "";
                break;

            case 64:
                keyword = "";
                break;

            case 65:
                keyword = "";
                break;

            case 66:
                keyword = "";
                break;

            case 67:
                keyword = "";
                break;

            case 68:
                keyword = "";
                break;

            case 69:
                keyword = "";
                break;

            case 70:
                keyword = "";
                break;

            case 71:
                keyword = "";
                break;

            case 72:
                keyword = "";
                break;

            case 73:
                keyword = "";
                break;

            case 74:
                keyword = "";
                break;

            case 75:
                keyword = "";
                break;

            case 76:
                keyword = "";
                break;

            case 77:
                keyword = "";
                break;

            case 78:
                keyword = "";
                break;

            case 79:
                keyword = "";
                break;

            case 80:
                keyword = "";
                break;

            case 81:
                keyword = "";
                break;

            case 82:
                keyword = "";
                break;

            case 83:
                keyword = "";
                break;

            case 84:
                keyword = "";
                break;

            case 85:
                keyword = "";
                break;

            case 86:
                keyword = "";
                break;

            case 87:
                keyword = "";
                break;

            case 88:
                keyword = "";
                break;

            case 89:
                keyword = "";
                break;

            case 90:
                keyword = "";
                break;

            case 91:
                keyword = "";
                break;

            case 92:
                keyword = "";
                break;

            case 93:
                keyword = "";
                break;

            case 94:
                keyword = "";
                break;

            case 95:
                keyword = "";
                break;

            case 96:
                keyword = "";
                break;

            case 97:
                keyword = "";
                break;

            case 98:
                keyword = "";
                break;

            case 99:
                keyword = "";
                break;

            case 100:
                keyword = "";
                break;

            case 101:
                keyword = "";
                break;

            case 102:
                keyword = "";
                break;

            case 109:
                keyword = "";
                break;

            case 110:
                keyword = "";
                break;

            case 111:
                keyword = "";
                break;

            case 117:
                keyword = "";
                break;

            case 124:
                keyword = "";
                break;

            case 125:
                keyword = "";
                break;

            case 126:
                keyword = "";
                break;

            case 130:
                keyword = "";
                break;

            default:
                break;
        }

        // Still null when the default branch ran, since keyword starts as null.
        return keyword;
    }

    /**
     * Renders num in one of the numbering styles 0 to 24, the same codes that getNumberingType
     * returns and getFormatKeyword names. When a style's range check fails or the code is unknown,
     * the plain decimal digits are returned: formatNumber(3, 0) gives "0" and formatNumber(1, 781)
     * gives "781".
     */
    public static String formatNumber(int numberFormat, int num)
    {
        // This decimal string is the result whenever no case below replaces it.
        String result = "" + num;
        switch (numberFormat)
        {
            case 0: // '\0'
                result = NumberFormatter.toArabic(num);
                break;

            case 1: // '\001'
                // Alphabetic styles accept only 1 to 780; values outside that range keep the
                // decimal form set above.
                if (num > 0 && num <= 780)
                    result = NumberFormatter.toAlphabetic(num, false);
                break;

            case 2: // '\002'
                if (num > 0 && num <= 780)
                    result = NumberFormatter.toAlphabetic(num, true);
                break;

            case 3: // '\003'
                // Roman styles accept only 1 to 32767.
                if (num > 0 && num <= 32767)
                    result = NumberFormatter.toRoman(num, false);
                break;

            case 4: // '\004'
                if (num > 0 && num <= 32767)
                    result = NumberFormatter.toRoman(num, true);
                break;

            case 5: // '\005'
                // Ordinal and the two text styles accept zero. Most styles below 8 and above 9
                // require num > 0, while styles 0, 8 and 9 have no range check at all.
                if (num >= 0)
                    result = NumberFormatter.toOrdinal(num);
                break;

            case 6: // '\006'
                if (num >= 0)
                    result = NumberFormatter.toCardText(num);
                break;

            case 7: // '\007'
                if (num >= 0)
                    result = NumberFormatter.toOrdText(num);
                break;

            case 8: // '\b'
                result = NumberFormatter.toChineseNum3(num);
                break;

            case 9: // '\t'
                result = NumberFormatter.toChineseNum2(num);
                break;

            case 10: // '\n'
                if (num > 0)
                    result = NumberFormatter.toZodiac1(num);
                break;

            case 11: // '\013'
                if (num > 0)
                    result = NumberFormatter.toZodiac2(num);
                break;

            case 12: // '\f'
                if (num > 0)
                    result = NumberFormatter.formatStyle12(num);
                break;

            case 13: // '\r'
                if (num > 0)
                    result = NumberFormatter.formatStyle13(num);
                break;

            case 14: // '\016'
                if (num > 0)
                    result = NumberFormatter.formatStyle14(num);
                break;

            case 15: // '\017'
                if (num > 0)
                    result = NumberFormatter.formatStyle15(num);
                break;

            case 16: // '\020'
                if (num > 0)
                    result = NumberFormatter.toArabicDash(num);
                break;

            case 17: // '\021'
                if (num > 0)
                    result = NumberFormatter.formatStyle17(num);
                break;

            case 18: // '\022'
                if (num > 0)
                    result = NumberFormatter.formatStyle18(num);
                break;

            case 19: // '\023'
                if (num > 0)
                    result = NumberFormatter.formatStyle19(num);
                break;

            // Style 20 calls the same formatter as style 17, so the two give equal output for the
            // same number.
            case 20: // '\024'
                if (num > 0)
                    result = NumberFormatter.formatStyle17(num);
                break;

            case 21: // '\025'
                if (num > 0)
                    result = NumberFormatter.formatStyle21(num);
                break;

            case 22: // '\026'
                if (num > 0)
                    result = NumberFormatter.toIroha(num);
                break;

            // Calls the same formatter as style 0, but only for positive numbers; zero and
            // negatives keep the decimal form.
            case 23: // '\027'
                if (num > 0)
                    result = NumberFormatter.toArabic(num);
                break;

            case 24: // '\030'
                if (num > 0)
                    result = NumberFormatter.toDbChar(num);
                break;

            default:
                break;
        }
        return result;
    }

    /**
     * The case codes match those from getCaseSwitch: 0 upper, 1 lower, 2 capitalize the first
     * letter only, 3 title case through toTitleCase, 4 and 5 the two width conversions in
     * MUtilities. Any other code, and null or empty text, returns the text unchanged.
     */
    public static String changeCase(int caseOption, String text)
    {
        if (text == null || text.length() == 0)
            return text;
        if (caseOption == 0)
            text = text.toUpperCase();
        else if (caseOption == 1)
            text = text.toLowerCase();
        else if (caseOption == 2)
            text = capitalize(text);
        else if (caseOption == 3)
            text = toTitleCase(text);
        else if (caseOption == 4)
            text = MUtilities.toHalfWidth(text);
        else if (caseOption == 5)
            text = MUtilities.toFallWidth(text);
        return text;
    }

    /**
     * Reads the document text inside the field node's offsets, trimmed. It returns "" for a null
     * node, a negative start, a length under 1 or a null text result.
     */
    public static String getTextBetween(DocumentModel docModel, FieldNode fieldNode)
    {
        if (fieldNode != null)
        {
            long fieldStart = fieldNode.getStartOffset(docModel);
            long fieldEnd = fieldNode.getEndOffset(docModel);
            // With a start offset of 10 and an end offset of 20, the read begins at 11 and covers
            // 8 characters, offsets 11 to 18.
            long contentStart = fieldStart + 1L;
            // Subtracting 2 leaves out the positions at the end of the field range; a field whose
            // offsets are 2 or fewer apart gives a length under 1 and so returns "".
            long contentLength = fieldEnd - 2L - fieldStart;
            // contentStart is only negative if getStartOffset returned a value below -1.
            if (contentStart >= 0L)
            {
                if (contentLength < 1L)
                    return "";
                String content = docModel.getTextString(contentStart, contentLength);
                if (content == null)
                    return "";
                return content.trim();
            }
        }
        return "";
    }

    /**
     * Same as formatValue(double, String), with the parameters in the other order.
     */
    public static String formatValue(String formatString, double value)
    {
        return formatValue(value, formatString);
    }

    /**
     * Returns the token after the keyword for fieldType. It returns null when the type has no
     * keyword, when the code is null or empty, or when the trimmed code does not start with that
     * keyword in any case. If nothing follows the keyword, parseToken gives "".
     */
    public static String parseArgumentAfter(String fieldCode, int fieldType)
    {
        String keyword = getKeywordForType(fieldType);
        if (keyword == null || fieldCode == null || fieldCode.length() <= 0)
            return null;
        keyword = keyword.toLowerCase();
        String code = fieldCode.trim().toLowerCase();
        // The prefix test is case-insensitive because both sides were lowercased.
        if (!code.startsWith(keyword))
            return null;
        // The substring is taken from the trimmed original, not the lowercased copy, so the
        // returned token keeps the case it was written in.
        String remainder = fieldCode.trim().substring(keyword.length());
        return parseToken(remainder);
    }

    /**
     * Takes the field argument from getArgument and splits it at its first colon. If the argument
     * is a:b:c, wholeValue true gives "a" and false gives "b:c". With no colon, true returns the
     * whole argument and false returns "". Null or empty input, or an empty argument, also gives
     * "".
     */
    public static String getSwitchValue(String input, boolean wholeValue)
    {
        String result = "";
        if (input == null || input.length() < 1)
            return result;
        String value = getArgument(input);
        if (value == null || value.length() < 1)
            return result;
        // Only the first colon counts; later colons stay inside the part after it.
        int colonIdx = value.indexOf(':');
        // wholeValue chooses which side of the colon to keep.
        if (wholeValue)
        {
            if (colonIdx != -1)
                result = value.substring(0, colonIdx);
            else
                result = value;
        }
        else if (colonIdx != -1 && colonIdx + 1 <= value.length())
            result = value.substring(colonIdx + 1, value.length());
        else
            result = "";
        return result;
    }

    /**
     * True when the word occurs after a space and is either at the end of the text or followed by
     * another space. So ("a b c", "b") matches, but ("b c", "b") does not, because the word at the
     * very start has no space before it. Both strings are lowercased when caseInsensitive is set.
     */
    public static boolean containsWord(String input, String searchWord, boolean caseInsensitive)
    {
        String text = input;
        String word = searchWord;
        if (caseInsensitive)
        {
            text = text.toLowerCase();
            word = word.toLowerCase();
        }
        // The required space before the word also keeps it from matching a suffix of a longer
        // word, so "ab" does not match "b".
        return text.endsWith(" " + word) || text.indexOf(" " + word + " ") != -1;
    }

    /**
     * Names the numbering styles 0 to 24 used by formatNumber and getNumberingType; codes 7 and 8
     * share one keyword, and any other code returns null.
     */
    public static String getFormatKeyword(int formatType)
    {
        String keyword = null;
        switch (formatType)
        {
            case 0: // '\0'
                keyword = "";
                break;

            case 1: // '\001'
                keyword = "";
                break;

            case 2: // '\002'
                keyword = "";
                break;

            case 3: // '\003'
                keyword = "";
                break;

            case 4: // '\004'
                keyword = "";
                break;

            case 5: // '\005'
                keyword = "";
                break;

            case 6: // '\006'
                keyword = "";
                break;

            case 7: // '\007'
            case 8: // '\b'
                keyword = "";
                break;

            case 9: // '\t'
                keyword = "";
                break;

            case 10: // '\n'
                keyword = "";
                break;

            case 11: // '\013'
                keyword = "";
                break;

            case 12: // '\f'
                keyword = "";
                break;

            case 13: // '\r'
                keyword = "";
                break;

            case 14: // '\016'
                keyword = "";
                break;

            case 15: // '\017'
                keyword = "";
                break;

            case 16: // '\020'
                keyword = "";
                break;

            case 17: // '\021'
                keyword = "";
                break;

            case 18: // '\022'
                keyword = "";
                break;

            case 19: // '\023'
                keyword = "";
                break;

            case 20: // '\024'
                keyword = "";
                break;

            case 21: // '\025'
                keyword = "";
                break;

            case 22: // '\026'
                keyword = "";
                break;

            case 23: // '\027'
                keyword = "";
                break;

            case 24: // '\030'
                keyword = "";
                break;

            default:
                keyword = null;
                break;
        }
        return keyword;
    }

    /**
     * Detects the field type from the code, then reads the token after that type's keyword; it
     * returns null whenever parseArgumentAfter does.
     */
    public static String getArgument(String fieldCode)
    {
        int fieldType = getFieldType(fieldCode);
        return parseArgumentAfter(fieldCode, fieldType);
    }

    /**
     * Returns the targetIndex-th colon-separated token, counting from 1, so ("x:y:z", 2) gives
     * "y". If the index is below 1 or beyond the token count, the input comes back unchanged.
     */
    public static String getColonToken(String input, int targetIndex)
    {
        int counter = 0;
        // StringTokenizer skips empty tokens, so "a::b" has two tokens, a and b, and empty parts
        // do not count toward targetIndex.
        StringTokenizer st = new StringTokenizer(input, ":");
        while (st.hasMoreTokens())
        {
            counter++;
            if (counter == targetIndex)
            {
                input = st.nextToken();
                break;
            }
            st.nextToken();
        }
        // input is reassigned only when the target token was found, which is why a miss returns
        // the original string.
        return input;
    }

    /**
     * Maps index 0, 1 and 2 to three code points in the Unicode private-use range; any other index
     * gives U+F000.
     */
    public static String getIconChar(int typeIndex)
    {
        char ch = '\uF000';
        if (typeIndex == 0)
            ch = '\uF0A3';
        else if (typeIndex == 1)
            ch = '\uF052';
        else if (typeIndex == 2)
            ch = '\uF053';
        return String.valueOf(ch);
    }

    /**
     * Returns the token after the first literal \@ in the code, so DATE \@ "dd MM yyyy" gives dd
     * MM yyyy. It returns null when no \@ is present, which callers can tell apart from "" for a
     * \@ with nothing usable after it.
     */
    public static String parseAtSwitch(String fieldCode)
    {
        int idx = fieldCode.indexOf("\\@");
        if (idx != -1)
        {
            String remainder = fieldCode.substring(idx + "\\@".length()).trim();
            return parseToken(remainder);
        }
        return null;
    }

    /**
     * Each pattern needs at least one space before \*, at least one space after it, then the word,
     * then either the end of the input (with optional spaces) or spaces followed by more text. So
     * "NAME \* Upper" gives 0 and "NAME \* Uppercase" matches none of the patterns. The tests are
     * case-insensitive and the first match wins.
     */
    public static int getCaseSwitch(String input)
    {
        // In the Java literal, four backslashes give an escaped backslash in the regex and \\*
        // gives an escaped star, so the pattern matches the two characters \*. The leading ".*"
        // lets the switch appear anywhere after the field name.
        if (Pattern.compile(".* +\\\\\\* +upper( +.*| *)", Pattern.CASE_INSENSITIVE).matcher(input).matches())
            return 0;
        if (Pattern.compile(".* +\\\\\\* +lower( +.*| *)", Pattern.CASE_INSENSITIVE).matcher(input).matches())
            return 1;
        if (Pattern.compile(".* +\\\\\\* +firstCap( +.*| *)", Pattern.CASE_INSENSITIVE).matcher(input).matches())
            return 2;
        if (Pattern.compile(".* +\\\\\\* +caps( +.*| *)", Pattern.CASE_INSENSITIVE).matcher(input).matches())
            return 3;
        if (Pattern.compile(".* +\\\\\\* +sbchar( +.*| *)", Pattern.CASE_INSENSITIVE).matcher(input).matches())
            return 4;
        if (Pattern.compile(".* +\\\\\\* +dbchar( +.*| *)", Pattern.CASE_INSENSITIVE).matcher(input).matches())
            return 5;
        return -1;
    }

    /**
     * Detects the \* numbering style and returns the code that formatNumber and getFormatKeyword
     * use, or -1 for null or empty input or when no pattern matches.
     */
    public static int getNumberingType(String input)
    {
        int type = 0;

        // The null check must come before charAt(0), which would fail on an empty string.
        if (input == null || input.length() <= 0)
            return -1;

        if (input.charAt(0) != ' ')
            input = "".concat(input);

        // Because the word must be followed by spaces or the end of the input, this arabic pattern
        // does not match "\* arabicdash"; that form is left to the later test for 16.
        if (Pattern.compile(".* +\\\\\\* +arabic( +.*| *)", Pattern.CASE_INSENSITIVE).matcher(input).matches())
            type = 0;
        else if (Pattern.compile("").matcher(input).matches())
            type = 1;
        else if (Pattern.compile("").matcher(input).matches())
            type = 2;
        else if (Pattern.compile("").matcher(input).matches())
            type = 3;
        else if (Pattern.compile("").matcher(input).matches())
            type = 4;
        else if (Pattern.compile(".* +\\\\\\* +ordinal( +.*| *)", Pattern.CASE_INSENSITIVE).matcher(input).matches())
            type = 5;
        else if (Pattern.compile(".* +\\\\\\* +cardtext( +.*| *)", Pattern.CASE_INSENSITIVE).matcher(input).matches())
            type = 6;
        else if (Pattern.compile(".* +\\\\\\* +ordtext( +.*| *)", Pattern.CASE_INSENSITIVE).matcher(input).matches())
            type = 7;
        else if (Pattern.compile(".* +\\\\\\* +chinesenum3( +.*| *)", Pattern.CASE_INSENSITIVE).matcher(input).matches())
            type = 8;
        else if (Pattern.compile(".* +\\\\\\* +chinesenum2( +.*| *)", Pattern.CASE_INSENSITIVE).matcher(input).matches())
            type = 9;
        else if (Pattern.compile(".* +\\\\\\* +zodiac1( +.*| *)", Pattern.CASE_INSENSITIVE).matcher(input).matches())
            type = 10;
        else if (Pattern.compile(".* +\\\\\\* +zodiac2( +.*| *)", Pattern.CASE_INSENSITIVE).matcher(input).matches())
            type = 11;
        else if (Pattern.compile("", Pattern.CASE_INSENSITIVE).matcher(input).matches())
            type = 12;
        else if (Pattern.compile("", Pattern.CASE_INSENSITIVE).matcher(input).matches())
            type = 13;
        else if (Pattern.compile("", Pattern.CASE_INSENSITIVE).matcher(input).matches())
            type = 14;
        else if (Pattern.compile("", Pattern.CASE_INSENSITIVE).matcher(input).matches())
            type = 15;
        else if (Pattern.compile(".* +\\\\\\* +arabicdash( +.*| *)", Pattern.CASE_INSENSITIVE).matcher(input).matches())
            type = 16;
        else if (Pattern.compile("", Pattern.CASE_INSENSITIVE).matcher(input).matches())
            type = 17;
        else if (Pattern.compile("", Pattern.CASE_INSENSITIVE).matcher(input).matches())
            type = 18;
        else if (Pattern.compile("", Pattern.CASE_INSENSITIVE).matcher(input).matches())
            type = 19;
        else if (Pattern.compile("", Pattern.CASE_INSENSITIVE).matcher(input).matches())
            type = 20;
        else if (Pattern.compile("", Pattern.CASE_INSENSITIVE).matcher(input).matches())
            type = 21;
        else if (Pattern.compile(".* +\\\\\\* +Iroha( +.*| *)", Pattern.CASE_INSENSITIVE).matcher(input).matches())
            type = 22;
        else if (Pattern.compile(".* +\\\\\\* +SBCHAR( +.*| *)", Pattern.CASE_INSENSITIVE).matcher(input).matches())
            type = 23;
        else if (Pattern.compile(".* +\\\\\\* +DBCHAR( +.*| *)", Pattern.CASE_INSENSITIVE).matcher(input).matches())
            type = 24;
        else
            type = -1;

        return type;
    }

    /**
     * Same approach as parseAtSwitch but for the first \# switch, so = 5 \# "0.00" gives 0.00. It
     * returns null when no \# is present.
     */
    public static String parseNumericSwitch(String fieldCode)
    {
        int idx = fieldCode.indexOf("\\#");
        if (idx != -1)
        {
            String remainder = fieldCode.substring(idx + "\\#".length()).trim();
            return parseToken(remainder);
        }
        return null;
    }

    /**
     * Same result as getArgument for the same code.
     */
    public static String getArgumentValue(String fieldCode)
    {
        return getArgument(fieldCode);
    }

    /**
     * Returns 1 unless one of two search words is present: 0 when the first is found, otherwise 2
     * when the second is. The first word takes precedence when both appear.
     */
    public static int getBooleanSwitchType(String fieldCode)
    {
        int result = 1;
        if (containsWord(fieldCode, "", true))
            result = 0;
        else if (containsWord(fieldCode, "", true))
            result = 2;
        return result;
    }

    /**
     * Searches for its literal without regard to case, skips three characters from the start of
     * the match and returns the token that follows. The substring comes from the original input,
     * so the token keeps its case; "" means the literal was not found.
     */
    public static String parseAfterKeyword(String input)
    {
        int idx = input.toLowerCase().indexOf("");
        String result;
        if (idx != -1)
        {
            // The skip width is fixed at 3 and is not taken from the searched literal's length.
            int keywordLen = 3;
            result = parseToken(input.substring(idx + keywordLen));
        }
        else
        {
            result = "";
        }
        return result;
    }

    /**
     * Same steps as parseAfterKeyword, with its own search literal.
     */
    public static String parseAfterKeywordAlt(String input)
    {
        int idx = input.toLowerCase().indexOf("");
        String result;
        if (idx != -1)
        {
            int keywordLen = 3;
            result = parseToken(input.substring(idx + keywordLen));
        }
        else
        {
            result = "";
        }
        return result;
    }

    /**
     * Case-insensitive containsWord test; the same rule applies to hasOptionWord, hasFlagWord,
     * hasModeWord and hasMarkerWord below. A word at the very start of the code is never found.
     */
    public static boolean hasSwitchWord(String fieldCode)
    {
        return containsWord(fieldCode, "", true);
    }

    public static boolean hasOptionWord(String fieldCode)
    {
        return containsWord(fieldCode, "", true);
    }

    /**
     * Counts the non-empty colon-separated parts, capped at 9, so "a:b" gives 2, "::" gives 0 and
     * ten parts give 9. Only the exact empty string returns -1.
     */
    public static int countColonTokens(String input)
    {
        if ("".equals(input))
            return -1;
        StringTokenizer st = new StringTokenizer(input, ":");
        int count = st.countTokens();
        // The cap keeps the result within 0 to 9, the same limit as the nine-element arrays in
        // parseRangeArray.
        return count > 9 ? 9 : count;
    }

    /**
     * Returns 1 when the search word is present and 0 when it is absent.
     */
    public static int getBoolSwitchValue(String fieldCode)
    {
        return !containsWord(fieldCode, "", true) ? 0 : 1;
    }

    /**
     * Reads an integer that follows its search literal in the lowercased code. It returns 0 when
     * the literal is missing, when no token follows, or when the token is not a valid int, so 0 by
     * itself does not show which case happened.
     */
    public static int parseIntArgument(String fieldCode)
    {
        int result = 0;
        String code = fieldCode.toLowerCase();
        int idx = code.indexOf("");
        if (idx != -1)
        {
            int keywordLen = 3;
            String argStr = parseToken(code.substring(idx + keywordLen));
            if (argStr != null && argStr.length() > 0)
            {
                // WPEditUtil.trimSpaces is applied to the trimmed token before parsing.
                // parseIntSwitch and parseIntOption skip this step and parse the trimmed token
                // directly.
                String trimmed = WPEditUtil.trimSpaces(argStr.trim());
                try
                {
                    // Integer.parseInt accepts an optional sign and decimal digits only; text such
                    // as "12pt" or a value beyond int range throws and falls back to 0.
                    result = Integer.parseInt(trimmed);
                }
                catch (NumberFormatException nfe)
                {
                    result = 0;
                }
            }
        }
        return result;
    }

    public static boolean hasFlagWord(String fieldCode)
    {
        return containsWord(fieldCode, "", true);
    }

    /**
     * True only when the search literal is found and a non-empty token follows it.
     */
    public static boolean hasArgument(String fieldCode)
    {
        boolean found = false;
        String lowerCode = fieldCode.toLowerCase();
        int idx = lowerCode.indexOf("");
        if (idx != -1)
        {
            int keywordLen = 3;
            String argStr = parseToken(lowerCode.substring(idx + keywordLen));
            if (argStr != null && argStr.length() > 0)
                found = true;
        }
        return found;
    }

    public static boolean hasModeWord(String fieldCode)
    {
        return containsWord(fieldCode, "", true);
    }

    /**
     * Same result rules as parseIntArgument, but without the WPEditUtil.trimSpaces step before
     * parsing.
     */
    public static int parseIntSwitch(String fieldCode)
    {
        int result = 0;
        String code = fieldCode.toLowerCase();
        int idx = code.indexOf("");
        if (idx != -1)
        {
            int keywordLen = 3;
            String argStr = parseToken(code.substring(idx + keywordLen));
            if (argStr != null && argStr.length() > 0)
            {
                try
                {
                    result = Integer.parseInt(argStr.trim());
                }
                catch (NumberFormatException nfe)
                {
                    result = 0;
                }
            }
        }
        return result;
    }

    /**
     * Returns the trimmed token after its search literal in its original case, or null when the
     * literal is absent. parseToken always returns a string, so the trim is applied to a non-null
     * value.
     */
    public static String parseStringArgument(String fieldCode)
    {
        int idx = fieldCode.toLowerCase().indexOf("");
        String result;
        if (idx != -1)
        {
            int keywordLen = 3;
            // The match position comes from the lowercased copy but the substring comes from
            // fieldCode, which keeps the token's own case.
            result = parseToken(fieldCode.substring(idx + keywordLen)).trim();
        }
        else
        {
            result = null;
        }
        return result;
    }

    /**
     * Negation of containsWord, so true when the word is absent; lacksSettingWord below works the
     * same way with its own word.
     */
    public static boolean lacksToggleWord(String fieldCode)
    {
        return !containsWord(fieldCode, "", true);
    }

    public static boolean lacksSettingWord(String fieldCode)
    {
        return !containsWord(fieldCode, "", true);
    }

    public static boolean hasMarkerWord(String fieldCode)
    {
        return containsWord(fieldCode, "", true);
    }

    /**
     * Builds the list of consecutive integers given by a "start-end" token after its search
     * literal, capped at nine values. "3-5" gives [3, 4, 5], "1-20" gives 1 to 9, and "5-3" gives
     * an empty array. The method returns null when the literal is absent.
     */
    public static int[] parseRangeArray(String fieldCode)
    {
        int[] result = null;

        String code = fieldCode.toLowerCase();
        int idx = code.indexOf("");

        if (idx != -1)
        {
            int keywordLen = 3;
            String remainder = code.substring(idx + keywordLen);
            String rangeStr = parseToken(remainder);

            // A dash must appear after the first character, so "-5", a token with no dash, or an
            // empty token all take the default branch with 1 to 9.
            if (rangeStr != null && rangeStr.length() > 0 && rangeStr.indexOf('-') > 0)
            {
                StringTokenizer st = new StringTokenizer(rangeStr, "-");
                String startStr = st.nextToken().trim();
                // "3-" has only one token, so endStr is "" and parseInt fails on it. That leaves
                // start 3 and end 1, a span of -1 and an empty array.
                String endStr = st.hasMoreTokens() ? st.nextToken().trim() : "";

                // Defaults of 1 remain for any value not parsed. "x-4" fails on the start and
                // never reads the end, giving [1], while "2-x" keeps start 2 and end 1, giving an
                // empty array.
                int start = 1;
                int end = 1;
                try
                {
                    start = Integer.parseInt(startStr);
                    end = Integer.parseInt(endStr);
                }
                catch (NumberFormatException nfe)
                {
                    // keep whatever was parsed before the failure
                }

                // The subtraction is done in long arithmetic so extreme int bounds cannot wrap
                // around; the span can be zero or negative when end is below start.
                long span = (long) end - start + 1L;
                // Clamps the span to 0 to 9 before the cast back to int, so the array length is
                // never negative and never above nine.
                int len = (int) Math.max(0L, Math.min(span, 9L));
                result = new int[len];
                for (int i = 0; i < len; i++)
                {
                    result[i] = start;
                    start++;
                }
            }
            else
            {
                // With no usable range after the literal, the method falls back to the full set 1
                // to 9.
                result = new int[]
                { 1, 2, 3, 4, 5, 6, 7, 8, 9 };
            }
        }
        return result;
    }

    /**
     * Splits the token after its search literal on commas and groups consecutive values into rows
     * of two, so "a,b,c,d" gives [[a, b], [c, d]]. It returns null when the literal is missing or
     * fewer than two values are present.
     */
    public static String[][] parseStringPairs(String fieldCode)
    {
        String code = fieldCode.toLowerCase();
        int idx = code.indexOf("");
        if (idx != -1)
        {
            int keywordLen = 3;
            // The token is taken from the original text, but every value is lowercased later
            // anyway. Quotes are removed by parseToken first, so "x, y" in quotes still splits
            // into two values.
            String remainder = fieldCode.substring(idx + keywordLen);
            String pairsStr = parseToken(remainder);
            if (pairsStr != null && pairsStr.length() > 0)
            {
                StringTokenizer st = new StringTokenizer(pairsStr, ",");
                int tokenCount = st.countTokens();
                // StringTokenizer skips empty parts, so "a,,b" counts two values and gives [[a,
                // b]].
                if (tokenCount >= 2)
                {
                    // Integer division sets the row count, so three values give one row and five
                    // give two.
                    int rows = tokenCount / 2;
                    String[][] result = new String[rows][2];
                    int pairCount = 0;
                    int rowIdx = 0;
                    // an unpaired trailing value is ignored
                    while (st.hasMoreTokens() && rowIdx < rows)
                    {
                        pairCount++;
                        // Odd positions fill the first column and even positions fill the second
                        // and move to the next row; each value is trimmed and lowercased.
                        String val = st.nextToken().trim().toLowerCase();
                        if (pairCount % 2 == 1)
                        {
                            result[rowIdx][0] = val;
                        }
                        else
                        {
                            result[rowIdx][1] = val;
                            rowIdx++;
                        }
                    }
                    return result;
                }
            }
        }
        return null;
    }

    /**
     * Same result rules as parseIntSwitch: the token after its search literal as an int, or 0 when
     * the literal is missing, no token follows, or parsing fails.
     */
    public static int parseIntOption(String fieldCode)
    {
        int result = 0;
        String code = fieldCode.toLowerCase();
        int idx = code.indexOf("");
        if (idx != -1)
        {
            int keywordLen = 3;
            String remainder = code.substring(idx + keywordLen);
            String argStr = parseToken(remainder);
            if (argStr != null && argStr.length() > 0)
            {
                try
                {
                    result = Integer.parseInt(argStr.trim());
                }
                catch (NumberFormatException nfe)
                {
                    result = 0;
                }
            }
        }
        return result;
    }
}
