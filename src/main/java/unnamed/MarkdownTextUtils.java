/*
 * Prepares markdown message text for display. formatMarkdownText substitutes at-uid markers
 * through TextHelper and truncates to a cloud-configured length. getRobotDisplayText replaces each
 * ^uid marker, a caret, the uid and a space, in robot markdown with the nick from the content's
 * nickMap, using the i18n you form for the current user, and falls back to the content title.
 */
package unnamed;

import android.text.TextUtils;

import com.alibaba.android.dingtalk.userbase.UserEngineInterface;
import com.alibaba.doraemon.performance.DDStringBuilder;
import com.alibaba.doraemon.performance.DDStringBuilderProxy;
import com.alibaba.wukong.idl.im.models.AttachmentNickModel;
import com.alibaba.wukong.im.MessageContent;

import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 *
 * markdown文字处理辅助类
 */
public class MarkdownTextUtils {

    public static String formatMarkdownText(String originString, Map<Long, String> atUidMap) {

        String result = TextHelper.replaceAtUids(originString, atUidMap);

        // The limit is read from cloud settings on each call; a 7000-char result under the default
        // 6000 limit keeps its first 6000 chars.
        if(!TextUtils.isEmpty(result) && result.length() > getMarkdownLengthLimit()) {
            result = result.substring(0, getMarkdownLengthLimit());
        }

        return result;
    }

    /**
     * 获取markdown支持的最大长度
     */
    public static final int getMarkdownLengthLimit() {
        String value = CloudSettingManager2.getInstance().getValue("dt_im", "dt_im_markdown_length_limit");

        // Defaults to 6000; a missing, non-numeric, zero or negative setting keeps the default.
        int result = 6000;

        if(!TextUtils.isEmpty(value)) {
            try {
                int limit = Integer.parseInt(value);
                if(limit > 0) {
                    result = limit;
                }
            } catch(NumberFormatException e) {
                e.printStackTrace();
            }

        }

        return result;
    }


    /**
     * Returns an empty string when content is null or the text is empty, and the content title
     * when processing throws.
     */
    public static String getRobotDisplayText(MessageContent.RobotMarkdownIconExContent content, String markdownText) {

        if(content != null && !TextUtils.isEmpty(markdownText)) {
            try {
                Pattern pattern;
                Matcher matcher;
                String text = markdownText;
                Map<String, AttachmentNickModel> nickMap = content.nickMap();
                if(nickMap != null && !nickMap.isEmpty()) {
                    //组装^{uid}|^{uid}这样的正则表达式的pattern
                    DDStringBuilder sb = DDStringBuilderProxy.getDDStringBuilder();
                    sb.append("(");
                    for(Map.Entry<String, AttachmentNickModel> entry : nickMap.entrySet()) {
                        if(entry == null) {
                            continue;
                        }
                        // Each key becomes a literal ^key followed by a space, quoted so regex
                        // characters in the key match as-is; e.g. keys 12 and 34 build (\Q^12
                        // \E|\Q^34 \E).
                        sb.append(Pattern.quote(TextHelper.concat("^", entry.getKey(), " ")));
                        sb.append("|");
                    }
                    // Drops the trailing separator left by the loop before closing the group.
                    sb.delete(sb.length() - 1, sb.length());
                    sb.append(")");

                    pattern = Pattern.compile(sb.toString());

                    //匹配@的用户在其中
                    matcher = pattern.matcher(text);
                    String atText;
                    String key;
                    AttachmentNickModel nickModel;
                    while(matcher.find()) {
                        atText = matcher.group();
                        // Stripping ^ and spaces from the match recovers the map key; text.replace
                        // swaps every occurrence at once, while the matcher keeps scanning the
                        // original text.
                        key = atText.replace("^", "").replace(" ", "");
                        nickModel = nickMap.get(key);
                        String str = nickModel.getMarkdownNick();
                        //是当前用户的话，使用i18n you做替换
                        if(TextUtils.equals(key, String.valueOf(UserEngineInterface.getInterfaceImpl().getCurrentUid()))) {
                            str = nickModel.getI18nYou();
                        }

                        text = text.replace(atText, str);
                    }
                } else {
                    // Without a nickMap, any ^digits-space marker switches the whole display text
                    // to the content title; text without such a marker is returned unchanged.
                    pattern = Pattern.compile("\\^(\\d)+ ");
                    matcher = pattern.matcher(text);
                    if(matcher.find()) {
                        text = content.title();
                    }
                }

                return text;
            } catch(Exception e) {
                TraceLogger2.logError("im", null, TextHelper.concat("SystemMarkdownExMsgViewHolder getDisplayText error=", e.getMessage()));
                return content.title();
            }

        }
       return "";
    }

}
