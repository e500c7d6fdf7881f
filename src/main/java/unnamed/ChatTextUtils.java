/*
 * Static text helpers for chat display: short name abbreviations kept in a static map, plain
 * string joining, rewriting http and https prefixes to file, and replacing @uid mention tokens
 * with names. abbreviateName and replaceAtMentions both work by regular-expression matching.
 * concat is used by the mention code to build both the pattern and each replacement. Nothing in
 * the shown code removes entries from the abbreviation map, so it grows with each distinct input.
 */
package unnamed;

import android.text.TextUtils;

import com.alibaba.doraemon.performance.DDStringBuilder;
import com.alibaba.doraemon.performance.DDStringBuilderProxy;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ChatTextUtils {

    /**
     * Matches a Latin word, whitespace, then more Latin letters or spaces, for example "John
     * Smith".
     */
    private static final Pattern twoWordPattern = Pattern.compile("[a-zA-Z]+[\\s]+[a-zA-Z\\s]+");
    private static final Pattern wordPattern = Pattern.compile("[a-zA-Z]+");

    /**
     * Keys are the original untrimmed input and values its abbreviation, so repeat calls with the
     * same raw text skip all matching.
     */
    private static HashMap<String, String> abbreviationCache  = new HashMap<>(255);

    public static String abbreviateName(String originName) {
        if (!TextUtils.isEmpty(originName)) {
            if (abbreviationCache.containsKey(originName)) {
                originName = abbreviationCache.get(originName);
            } else {
                // Dots and commas are dropped before matching, so "J. Smith" becomes "J Smith" and
                // then abbreviates to "JS".
                String result = originName.trim().replace(".", "").replace(",", "");
                boolean matches = twoWordPattern.matcher(result).matches();
                if (matches) {
                    String[] stringArraySplits = result.split("\\s+");
                    if (stringArraySplits.length > 1) {
                        String s1 = stringArraySplits[0];
                        String s2 = stringArraySplits[1];
                        // Initials of the first two words only: "Ann Lee Park" gives "AL".
                        result = s1.substring(0, 1) + s2.substring(0, 1);
                    }
                } else if (wordPattern.matcher(result).matches()) {
                    // A single Latin word keeps its first two letters: "Alice" gives "Al"; one or
                    // two letters stay as they are.
                    if (result.length() > 2) {
                        result = result.substring(0, 2);
                    }
                } else {
                    // Any other text keeps its last whitespace-separated token and then that
                    // token's last two characters: "Room 101" gives "101" and then "01".
                    String[] stringArraySplits = result.split("\\s+");
                    int stringArrayLength = stringArraySplits.length - 1;
                    if (stringArrayLength >= 0) {
                        result = stringArraySplits[stringArrayLength];
                    }
                    if (result.length() > 2) {
                        result = result.substring(result.length() - 2, result.length());
                    }
                }
                abbreviationCache.put(originName, result);

                originName = result;
            }

        }
        // Null or empty input comes back unchanged and is not cached.
        return originName;
    }

    public static boolean isEmptyString(String s) {
        return s == null || "".equals(s);
    }

    /**
     * 拼接字符串
     * @param params 
     * @return
     */
    public static String concat(String... params) {
        // Appends each argument in order to a builder obtained from DDStringBuilderProxy.
        DDStringBuilder sb = DDStringBuilderProxy.getDDStringBuilder();
        for (String param : params) {
            sb.append(param);
        }
        return sb.toString();
    }
    
    /**
     * http/https 替换成 file 协议
     * 
     * @param url
     * @return
     */
    public static String toFileUrl(String url) {
        String result = url;
        if(!TextUtils.isEmpty(url)){
            result = url.replace("http://", "file://").replace("https://", "file://");
        }
        return result;
    }
    
    /**
     * 替换@{uid} -> @{name}
     * @param originText
     * @param atUidMap
     */
    public static String replaceAtMentions(String originText,Map<Long, String> atUidMap) {
        String displayContentString = originText;
        if(atUidMap != null && atUidMap.size() > 0){
            Pattern atTextPattern;
            // Builds an alternation such as "(@123 |@456 )" from every uid in the map; each token
            // ends in one space, so "@123" at the very end of the text does not match.
            DDStringBuilder sb = DDStringBuilderProxy.getDDStringBuilder().append("(");
            Iterator<Map.Entry<Long, String>> iter = atUidMap.entrySet().iterator();
            while (iter.hasNext()) {
                Map.Entry<Long, String> entry = iter.next();
                Long uid = entry.getKey();
                sb.append(ChatTextUtils.concat("@",
                        String.valueOf(uid), " "));
                sb.append("|");
            }
            // Drops the trailing "|" left by the loop; the map is non-empty here, so there is
            // always one.
            sb.delete(sb.length() - 1, sb.length());
            sb.append(")");
            atTextPattern = Pattern.compile(sb.toString());
            Matcher atTextMatcher = atTextPattern.matcher(displayContentString);
            // Each match is turned back into a Long by stripping "@" and spaces, then every
            // occurrence in the working string becomes "@name ". For example, "hi @123 there" with
            // 123 mapped to "Ann" gives "hi @Ann there". The matcher keeps scanning the original
            // text while the replacements edit the copy.
            while (atTextMatcher.find()) {
                String textToReplace = atTextMatcher.group();
                Long uid = Long.valueOf(textToReplace.replace("@", "").replace(
                        " ", ""));
                displayContentString = displayContentString.replace(
                        textToReplace, ChatTextUtils.concat("@",
                                atUidMap.get(uid), " "));
            }
        }
        
        // With a null or empty map, originText is returned unchanged.
        return displayContentString;
    }
}
