/*
 * Static text utilities for display strings: memoized name abbreviations, first-letter and padding
 * helpers, URL detection, JSON round-tripping of Long-to-String maps, and width-based ellipsizing.
 * The mention helpers turn "@uid " tokens into "@name " text, either by regex replacement over the
 * whole string or by a single left-to-right scan. Some of them can record the id and character
 * range of each mention into a caller-supplied IdRange list. Replacement errors and too-long or
 * too-many mentions in replaceAtUidsInText and stripAtUids are reported through TraceLogger2 under
 * the "common" module rather than thrown.
 */
package unnamed;

import android.text.TextUtils;

import com.alibaba.doraemon.performance.DDStringBuilder;
import com.alibaba.doraemon.performance.DDStringBuilderProxy;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Helper func for text operation
 */
public class TextHelper {

    /**
     * Used with matches(), so the whole string must be latin letters, then whitespace, then
     * letters or whitespace: "John Smith" matches, "John" and "John2 Smith" do not.
     */
    private static final Pattern twoWordPattern = Pattern.compile("[a-zA-Z]+[\\s]+[a-zA-Z\\s]+");
    /**
     * Used with matches(), so it accepts only a single run of latin letters such as "Alice".
     */
    private static final Pattern wordPattern = Pattern.compile("[a-zA-Z]+");

    /**
     * Memo of abbreviate results keyed by the original, untrimmed name; the shown code only ever
     * adds entries and never removes them.
     */
    private static HashMap<String, String> abbreviationCache = new HashMap<String, String>(255);

    /**
     * 生成简略名（结果会被缓存），</br>
     * 多个英文词, 如name1 name2, 取name1、name2的首字母；</br>
     * 单个英文词, 取前两个字母；</br>
     * 其他情况, 取最后一段的末两个字符</br>
     */
    public static String abbreviate(String name) {
        // Null and empty names are returned unchanged and are never cached.
        if (!TextUtils.isEmpty(name)) {
            String cachedNameIfFound = abbreviationCache.get(name);
            if (cachedNameIfFound != null) {
                return cachedNameIfFound;
            }

            // Dots and commas are dropped before matching, so "J. Smith" becomes "J Smith" and
            // abbreviates to "JS"; the cache still keys on the raw name.
            final String cleanedName = name.trim().replace(".", "").replace(",", "");
            String abbr ;
            if (twoWordPattern.matcher(cleanedName).matches()) {
                String [] stringArraySplits = cleanedName.split("\\s+");
                if (stringArraySplits.length > 1) {
                    final String word1 = stringArraySplits[0];
                    final String word2 = stringArraySplits[1];
                    // Takes the first letters of the first two words: "John Smith" gives "JS" and
                    // "J Smith" gives "JS".
                    abbr = word1.substring(0, 1) + word2.substring(0, 1);
                } else {
                    abbr = cleanedName;
                }
            } else {
                // A single latin word keeps its first two letters: "Alice" gives "Al", and "Jo"
                // stays "Jo".
                if (wordPattern.matcher(cleanedName).matches()) {
                    abbr = cleanedName.length() > 2 ? cleanedName.substring(0, 2) : cleanedName;
                } else {
                    // Anything else, such as non-latin or mixed text, takes the last
                    // whitespace-separated segment and keeps its last two chars: "王小明" gives "小明"
                    // and "Team 张三" gives "张三".
                    String [] stringArraySplits = cleanedName.split("\\s+");
                    int stringArrayLength = stringArraySplits.length;
                    int indexOfLastWord = stringArrayLength - 1 ;
                    if (indexOfLastWord >= 0) {
                        abbr = stringArraySplits[indexOfLastWord];
                    } else {
                        abbr = cleanedName;
                    }

                    final int abbrLength = abbr.length();
                    if (abbrLength > 2) {
                        abbr = abbr.substring(abbrLength - 2, abbrLength);
                    }
                }
            }

            abbreviationCache.put(name, abbr);
            return abbr;
        } else {
            return name;
        }
    }

    /**
     * Returns the upper-cased first letter of the text, or defaultChar if it does not start with a latin letter.
     */
    public static char firstLetterUpper(String text, char defaultChar){
        // Only ASCII a-z and A-Z count as letters: ("bob", '#') gives 'B', while ("张", '#') or
        // ("1a", '#') give '#'.
        if (text == null || text.length() == 0) {
            return defaultChar;
        }

        char ch = text.charAt(0);
        if ((ch >= 'a' && ch <= 'z') || (ch >= 'A' && ch <= 'Z')) {
            char capital  = ((ch >= 'a') ? Character.toUpperCase(ch) : ch) ;
            return capital ;
        }
        return defaultChar;
    }

    /**
     * Only null and "" count as empty; a whitespace-only string returns false.
     */
    public static boolean isNullOrEmpty(String string){
        return string == null || "".equals(string);
    }

    /**
     * Concatenates the strings with DDStringBuilder, falling back to StringBuilder if it fails.
     *
     * @param strings the string to concat
     * @return the concat result
     */
    public static String concat(String ... strings) {
        // Any Throwable on the DDStringBuilder path, including failing to obtain a builder,
        // restarts the work with a plain StringBuilder from the first string, so nothing partial
        // leaks into the result.
        try {
            DDStringBuilder db = DDStringBuilderProxy.getDDStringBuilder();
            for (String string : strings) {
                db.append(string);
            }
            return db.toString();
        } catch (Throwable t) {
            StringBuilder sb = new StringBuilder();
            for (String string : strings) {
                sb.append(string);
            }
            return sb.toString();
        }

    }

    public static String toFileUrl(String url) {
        if (!TextUtils.isEmpty(url)) {
            url = url.replace("http://", "file://");
            url = url.replace("https://", "file://");
        }
        return url;
    }

    /**
     * Keys become decimal JSON names, e.g. {5=a} gives {"5":"a"}. Entries with a null key or value
     * are skipped, so the result can be "{}", while a null or empty map gives null.
     */
    public static String toJson(HashMap<Long, String> hashMap) {
        if (hashMap == null || hashMap.isEmpty()) {
            return null;
        }

        Set<Map.Entry<Long, String>> entries = hashMap.entrySet();
        if (entries == null || entries.isEmpty()) {
            return null;
        }

        JSONObject jsonObject = new JSONObject();

        for (Map.Entry<Long, String> e : entries) {
            if (e != null) {
                Long key = e.getKey();
                String value = e.getValue();
                if (key != null && value != null) {
                    try {
                        jsonObject.put(String.valueOf(key), value);
                    } catch (JSONException e1) {
                        LogUtils.logException(e1.getLocalizedMessage(), e1);
                    }
                }
            }
        }

        return jsonObject.toString();
    }

    /**
     * Values are read with optString. Malformed JSON gives null because the map is created only
     * after parsing succeeds. A name that is not a decimal long throws from parseLong; that
     * exception is caught, so the entries read before it are returned.
     */
    public static HashMap fromJson(String json) {
        if (TextUtils.isEmpty(json)){
            return null;
        }

        HashMap<Long, String> hashMap = null;
        try {
            JSONObject jsonObject = new JSONObject(json);

            hashMap = new HashMap<Long, String>();

            Iterator<String> iterator = jsonObject.keys();

            while (iterator.hasNext()){
                String key = iterator.next();

                if (TextUtils.isEmpty(key)) {
                    continue;
                }

                String value = jsonObject.optString(key);

                Long keyLong = Long.parseLong(key);

                hashMap.put(keyLong, value);
            }
        } catch (JSONException e) {
            LogUtils.logException(e.getLocalizedMessage(), e);
        } catch (Exception e) {
            LogUtils.logException(e.getLocalizedMessage(), e);
        }

        return hashMap;
    }

    /**
     * 将文本中符合@uid格式的字符串替换为@username
     */
    public static String replaceAtUids(String originText, Map<Long, String> atUidMap) {
        // No spec list is passed, so mentions keep a normal trailing space.
        return replaceAtUidsWithSpecs(originText, atUidMap, null);
    }

    public static String replaceAtUidsWithSpecs(String originText, Map<Long, String> atUidMap, List<IdRange> atNickSpecs) {
        // Passing a spec list also switches on the placeholder trailing char, so recorded ranges
        // cover "@name" plus the 0x07 placeholder.
        return replaceAtUidsInText(originText, atUidMap, atNickSpecs, atNickSpecs != null);
    }

    /**
     * 将文本中符合@uid格式的字符串替换为@username，同时指定位置; 其中 replaceEmptySpace 可以替换最后一个字符为空
     */
    public static String replaceAtUidsInText(String originText, Map<Long, String> atUidMap, List<IdRange> atNickSpecs, boolean replaceEmptySpace) {
        if (TextUtils.isEmpty(originText)) {
            return "";
        }

        String displayContentString = originText;
        // With no uid map there is nothing to look up, and only U+FFFC characters are removed.
        if (atUidMap == null || atUidMap.size() <= 0) {
            if (displayContentString != null) {
                displayContentString = displayContentString.replace("\uFFFC", "");
            }
            return displayContentString;
        }

        // Builds an alternation of literal tokens, e.g. uids 12 and 34 give "(@12 |@34 )", with
        // the trailing "|" deleted before the closing paren. Uid strings hold only digits and an
        // optional '-', so they need no quoting.
        DDStringBuilder sb = DDStringBuilderProxy.getDDStringBuilder();
        sb.append("(");
        for (Iterator<Map.Entry<Long, String>> iter = atUidMap.entrySet().iterator(); iter.hasNext(); ) {
            Map.Entry<Long, String> entry = iter.next();
            Long uid = entry.getKey();
            String s = concat("@", String.valueOf(uid), " ");
            sb.append(s);
            sb.append("|");
        }

        sb.delete(sb.length() - 1, sb.length());
        sb.append(")");

        Pattern atTextPattern = Pattern.compile(sb.toString());
        Matcher atTextMatcher = atTextPattern.matcher(displayContentString);
        String textToReplace;
        Long uid;
        boolean hasInvalidAt = false;
        int index = 0;
        // The matcher scans the original text while displayContentString is rewritten. Each hit is
        // therefore found again with indexOf and replaceFirst on the current string, and the
        // recorded start is the first occurrence in the rewritten text.
        while (atTextMatcher.find()) {
            textToReplace = atTextMatcher.group();
            // Strips '@' and the space from the match, e.g. "@12 " gives uid 12.
            uid = Long.valueOf(textToReplace.replace("@", "").replace(" ", ""));
            String atValue = atUidMap.get(uid);
            if (atValue != null) {
                atValue = atValue.trim();
            }
            boolean isInvalid = false;
            // A trimmed name longer than 64 chars, or any match from the 101st on (index starts at
            // 0), is invalid. Its token is replaced with an empty string and no range is recorded.
            // One error carrying the final count is logged after the loop.
            if ((atValue != null && atValue.length() > 64) || index >= 100) {
                isInvalid = true;
                hasInvalidAt = true;
            }
            index++;

            try {
                int start = displayContentString.indexOf(textToReplace);
                // With replaceEmptySpace the trailing space becomes the 0x07 placeholder. The
                // replacement is quoted so '$' or '\' in a name are inserted literally. The range
                // end is start plus the replacement length, e.g. "@Tom " at offset 3 gives 3 to 8.
                String replaceString = concat("@", atValue, replaceEmptySpace ? spacePlaceholder : " ");
                displayContentString = displayContentString.replaceFirst(textToReplace, isInvalid ? "" : Matcher.quoteReplacement(replaceString));
                if (atNickSpecs != null && !isInvalid) {
                    atNickSpecs.add(new IdRange(uid, start, replaceString.length() + start));
                }
            } catch (Throwable e) {
                // A failing replacement is logged and skipped, and the loop goes on with the next
                // hit.
                TraceLogger2.logError("common", null, "AT String ReplaceFirst error:" + (e != null ? e.getMessage() : "null"));
            }
        }
        if (hasInvalidAt) {
            TraceLogger2.logError("common", null, "AT String invalid index:" + index);
        }
        if (displayContentString != null) {
            displayContentString = displayContentString.replace("\uFFFC", "");
        }
        return displayContentString;
    }

    /**
     * 去除@uid文本中的以uid形式存储的“@”信息
     *
     * @param originText text with uid
     * @param atUidMap map of uid to name
     * @return text without uid
     */
    public static String stripAtUids(String originText, Map<Long, String> atUidMap) {
        if (TextUtils.isEmpty(originText)) {
            return "";
        }

        String displayContentString = originText;
        if (atUidMap == null || atUidMap.size() <= 0) {
            if (displayContentString != null) {
                displayContentString = displayContentString.replace("\uFFFC", "");
            }
            return displayContentString;
        }

        // Single pass over the text: atIndex remembers the latest '@', and the next space closes a
        // candidate token. Valid tokens are copied into sb as "@name " after the untouched text
        // since rangeStart. Invalid ones stay in place because rangeStart is not moved past them.
        // Example: "hi @12 x" with {12=Tom} appends "hi ", then "@Tom ", sets rangeStart to 7 and
        // finally appends "x", giving "hi @Tom x".
        int atIndex = -1; // mark the '@' offset of the text
        int rangeStart = 0, rangeEnd = originText.length();
        // Created on the first valid token; if none is valid, the original text is returned
        // without copying, apart from U+FFFC removal.
        StringBuilder sb = null;   // replace mode disabled by default
        boolean hasInvalidAt = false;
        int index = 0;
        for (int i = rangeStart; i < rangeEnd; i++) {
            char c = originText.charAt(i);
            // A later '@' before any space replaces the earlier one, so "@a@12 " is handled as the
            // token "@12 ".
            if (c == '@') { // found the '@' position
                atIndex = i;
                continue;
            }
            if (c == ' ' && atIndex != -1) { // found the last ' ' position after '@', and the string is @xxxx
                String uidString = originText.substring(atIndex + 1, i);
                long atUid = 0;
                // Non-digit ids such as "@bob " fall back to uid 0, which is then looked up like
                // any other key.
                if (TextUtils.isDigitsOnly(uidString)) {
                    atUid = NumberParser.parseLong(uidString);
                }
                String atValue = atUidMap.get(atUid);

                boolean isInvalid = false;
                // Here an unknown uid (null name) also counts as invalid, and its token is left
                // unchanged. The counter rises for every token, valid or not, so once 100 tokens
                // have been seen, no further token is replaced.
                if ((atValue == null || atValue.length() > 64)
                        || index >= 100 // invalid at
                        ) {
                    isInvalid = true;
                    hasInvalidAt = true;
                }
                index++;
                // Replace to atValue
                if (!isInvalid) {
                    if (sb == null) {
                        sb = new StringBuilder(rangeEnd - rangeStart);
                    }
                    if (rangeStart < atIndex) {
                        sb.append(originText, rangeStart, atIndex);
                    }
                    sb.append('@').append(atValue).append(' ');
                    rangeStart = i + 1; // mark the next position of ' ' as range start
                }

                atIndex = -1; // reset at index
            }
        }

        // Copies the tail after the last replaced token.
        if (sb != null && rangeStart < rangeEnd) {
            sb.append(originText, rangeStart, rangeEnd);
        }
        if (hasInvalidAt) {
            TraceLogger2.logError("common", null, "AT String invalid index:" + index);
        }

        if (sb != null) {
            displayContentString = sb.toString();
        }

        if (displayContentString != null) {
            displayContentString = displayContentString.replace("\uFFFC", "");
        }

        return displayContentString;
    }

    /**
     * 将文本中符合@uid格式的字符串替换为@username，同时在最后带上占位符char code 07
     */
    public static String replaceAtUidsWithPlaceholder(String originText, Map<Long, String> atUidMap) {
        if (TextUtils.isEmpty(originText)) {
            return "";
        }

        String displayContentString = originText;
        if (atUidMap == null || atUidMap.size() <= 0) {
            if (displayContentString != null) {
                displayContentString = displayContentString.replace("\uFFFC", "");
            }
            return displayContentString;
        }

        DDStringBuilder sb = DDStringBuilderProxy.getDDStringBuilder();
        sb.append("(");
        for (Iterator<Map.Entry<Long, String>> iter = atUidMap.entrySet().iterator(); iter.hasNext(); ) {
            Map.Entry<Long, String> entry = iter.next();
            Long uid = entry.getKey();
            String s = concat("@", String.valueOf(uid), " ");
            sb.append(s);
            sb.append("|");
        }

        sb.delete(sb.length() - 1, sb.length());
        sb.append(")");

        Pattern atTextPattern = Pattern.compile(sb.toString());
        Matcher atTextMatcher = atTextPattern.matcher(displayContentString);
        String textToReplace;
        Long uid;
        // Each hit replaces every occurrence of that token at once with "@name" plus the 0x07
        // char, so later hits of the same token change nothing more. No length or count limits
        // apply here and no ranges are recorded.
        while (atTextMatcher.find()) {
            textToReplace = atTextMatcher.group();
            uid = Long.valueOf(textToReplace.replace("@", "").replace(" ", ""));
            displayContentString = displayContentString.replace(textToReplace, concat("@", atUidMap.get(uid), String.valueOf((char) 0x07)));
        }
        if (displayContentString != null) {
            displayContentString = displayContentString.replace("\uFFFC", "");
        }
        return displayContentString;
    }

    /**
     * True only for non-empty strings made solely of ASCII 0-9: "0123" is true, while "12a", "-1"
     * and "" are false.
     */
    public static boolean isAllDigits(String str) {
        if (!TextUtils.isEmpty(str)) {
            String regEx = "[^0-9]";
            Pattern pat = Pattern.compile(regEx);
            Matcher mat = pat.matcher(str);
            return !mat.find();
        }

        return false;
    }

    /**
     * Returns the full printed trace, causes included, as one string; throwable must not be null.
     */
    public static String stackTraceToString(Throwable throwable) {
        StringWriter stringWriter = new StringWriter();
        throwable.printStackTrace(new PrintWriter(stringWriter));
        return stringWriter.toString();
    }

    /**
     * 在指定字符串前面填充指定字符，使其达到指定长度
     *
     * @param text      需要填充的字符串
     * @param minLength 填充完之后最小的长度
     * @param padChar   填充字符
     */
    public static String padLeft(String text, int minLength, char padChar) {
        // Pads only text shorter than minLength, e.g. ("7", 3, '0') gives "007"; longer text and
        // null come back unchanged.
        if (text != null && text.length() < minLength) {
            StringBuilder sb = new StringBuilder(minLength);
            for (int i = text.length(); i < minLength; i++) {
                sb.append(padChar);
            }
            sb.append(text);
            text = sb.toString();
        }
        return text;
    }
    /**
     * Compiled by extractUrlMatch on first use and reused afterwards.
     */
    private static Pattern urlPattern;

    public static String extractUrl(String input) {
        return extractUrlMatch(input, false);
    }

    public static String extractUrlMatch(String input, boolean matchWholeText) {
        if (!TextUtils.isEmpty(input)) {
            String trimText = input.trim();
            if (urlPattern == null) {
                // The first alternative, anchored at both ends, matches when the whole trimmed
                // text is a bare lowercase host with one of the listed suffixes and an optional
                // path, e.g. "abc.com/x". The second finds an http or https URL anywhere in the
                // text: a dotted host or an IPv4 address, an optional port of up to four digits
                // and an optional path.
                urlPattern = Pattern.compile("(^[a-z0-9._-]+\\." +
                        "(com|cn|net|org|edu|gov|mil|biz|info|name|museum|us|ca|uk|hk|tw|jp|it|io|me)" +
                        "(/[a-zA-Z0-9&%_./-~-,'+$#]*)?$)|((http|https)://(([a-zA-Z0-9._-]+\\.[a-zA-Z]{2,6})|" +
                        "([0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}))" +
                        "(:[0-9]{1,4})?(/[a-zA-Z0-9&%_./-~-,'+$#]*)?)");
            }
            final Matcher m = urlPattern.matcher(trimText);
            if (m.find()) {
                String foundMatchedUrlText = m.group();
                if (matchWholeText) {
                    return TextUtils.equals(trimText, foundMatchedUrlText)
                            ? (isHttpUrl(foundMatchedUrlText) ? foundMatchedUrlText : "http://" + foundMatchedUrlText )
                            : null;
                }
                return isHttpUrl(foundMatchedUrlText) ? foundMatchedUrlText : "http://" + foundMatchedUrlText;
            }
        }
        return null;
    }

    public static boolean isHttpUrl(String url) {
        return !TextUtils.isEmpty(url) && (url.startsWith("http://") || url.startsWith("https://"));
    }

    /**
     * Replaces only the last occurrence, e.g. ("a.b.c", ".", "-") gives "a.b-c"; with no
     * occurrence the input is returned as is.
     */
    public static String replaceLast(String res, String oldStr, String newStr) {
        if (res == null) {
            return null;
        }
        int index = res.lastIndexOf(oldStr);
        if (index >= 0) {
            int fromIndex = index + oldStr.length();
            String endString = res.substring(fromIndex);
            String tmp = res.substring(0, index);
            res = concat(tmp, newStr, endString);
        }
        return res;
    }

    /**
     * Single 0x07 char used in place of a mention's trailing space when replaceEmptySpace is
     * requested.
     */
    private static String spacePlaceholder = String.valueOf((char) 07);

    public static String replaceNickMentions(String originText,
                                                  Map<Long, String> atNickMap,
                                                  List<IdRange> atNickSpecs,
                                                  boolean replaceEmptySpace) {
        if (TextUtils.isEmpty(originText) || atNickMap == null || atNickMap.isEmpty()) {
            return originText;
        }

        Map<String, Long> filteredAtNickMap = new HashMap<String, Long>();
        for (Map.Entry<Long, String> item : atNickMap.entrySet()) {
            if (item != null && item.getValue() != null) {
                String nickName = item.getValue().trim();
                filteredAtNickMap.put(nickName, item.getKey());
            }
        }

        String displayContentString = originText;
        if (filteredAtNickMap.size() > 0) {
            DDStringBuilder sb = DDStringBuilderProxy.getDDStringBuilder();
            sb.append("(");
            for (Iterator<Map.Entry<String, Long>> iter = filteredAtNickMap.entrySet().iterator(); iter.hasNext(); ) {
                Map.Entry<String, Long> entry = iter.next();
                String nick = entry.getKey();
                String s = concat("@", nick, " ");
                // Nicknames are quoted so regex characters in them match literally.
                sb.append(Pattern.quote(s));
                sb.append("|");
            }

            sb.delete(sb.length() - 1, sb.length());
            sb.append(")");

            Pattern atTextPattern = Pattern.compile(sb.toString());
            Matcher atTextMatcher = atTextPattern.matcher(displayContentString);
            String textToReplace;
            int currentScanTextOffset = 0;
            long atUid = 0;
            // Swapping the one trailing space for the one-char placeholder keeps the text length
            // the same, so matcher.start() on the original text stays a usable offset for indexOf
            // in the rewritten text.
            while (atTextMatcher.find()) {
                textToReplace = atTextMatcher.group();
                currentScanTextOffset = atTextMatcher.start();
                if (textToReplace == null || !textToReplace.startsWith("@") || !textToReplace.endsWith(" ")) {
                    continue;
                }
                final String atNick = textToReplace.substring(1, textToReplace.length() - 1);
                if (!TextUtils.isEmpty(atNick)) {
                    // Matches whose parsed uid is 0 are skipped and record no range.
                    atUid = NumberParser.parseLong(filteredAtNickMap.get(atNick));
                    if (atUid != 0) {
                        if (replaceEmptySpace) {
                            DDStringBuilder replace = DDStringBuilderProxy.getDDStringBuilder();
                            replace.append(textToReplace);
                            replace.replace(textToReplace.length() - 1, textToReplace.length(), spacePlaceholder);
                            try {
                                String replaceString = replace.toString();
                                int start = displayContentString.indexOf(textToReplace, currentScanTextOffset);
                                displayContentString = displayContentString.replaceFirst(Pattern.quote(textToReplace), Matcher.quoteReplacement(replaceString));
                                if (atNickSpecs != null) {
                                    atNickSpecs.add(new IdRange(atUid, start, start + replaceString.length()));
                                }
                            } catch (Throwable e) {
                                TraceLogger2.logError("common", null, "AT nick ReplaceFirst error:" + e.getMessage());
                            }
                        } else {
                            if (atNickSpecs != null) {
                                int start = displayContentString.indexOf(textToReplace, currentScanTextOffset);
                                atNickSpecs.add(new IdRange(atUid, start, start + textToReplace.length()));
                            }
                        }
                    }
                }
            }
        }

        return displayContentString.replace("\uFFFC", "");
    }

    /**
     * 截取字符串，如果超过最大展示宽度, 中文占用两个宽度，英文占用一个宽度
     */
    public static String ellipsizeByWidth(String title, int maxWidth) {
        // Returns null for a null title or a non-positive width.
        if (title == null || maxWidth <= 0) {
            return null;
        }
        int charNum = 0;
        int charCount = 0;
        char[] chars = title.toCharArray();
        // CJK chars count 2 and others 1, and the loop stops once the width is reached. For
        // example, "abcdef" with width 3 keeps 3 chars and gives "abc...". Truncation happens only
        // when at least two chars would be dropped, so "abcd" with width 3 is returned whole.
        for (char c : chars) {
            if (charNum >= maxWidth) {
                break;
            }
            charNum += isCjkChar(c) ? 2 : 1;
            charCount ++;
        }
        if (charCount < title.length() - 1) {
            title = title.substring(0, charCount) + "...";
        }
        return title;
    }

    /**
     * CJK ideographs, CJK symbols, full- and half-width forms and general punctuation all count as
     * double width.
     */
    private static boolean isCjkChar(char c) {
        Character.UnicodeBlock ub = Character.UnicodeBlock.of(c);
        return ub == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS
                || ub == Character.UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS
                || ub == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_A
                || ub == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_B
                || ub == Character.UnicodeBlock.CJK_SYMBOLS_AND_PUNCTUATION
                || ub == Character.UnicodeBlock.HALFWIDTH_AND_FULLWIDTH_FORMS
                || ub == Character.UnicodeBlock.GENERAL_PUNCTUATION;

    }
}
