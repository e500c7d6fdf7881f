/*
 * Renders chat message text into a TextView with optional @mention spans, emotion images and
 * links, and caches the finished spannable for each message. The cache key joins the message id,
 * the text hash, the option bits and the emotion size. On a hit only the mention spans are
 * reapplied. On a miss the spannable is built and shown at once, and when links are requested the
 * linkified result is stored once the link helper reports it. Entries enter the cache only through
 * that callback, so renders without the link bit are rebuilt every time.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.LruCache;
import android.widget.TextView;

import com.alibaba.doraemon.performance.DDStringBuilder;
import com.alibaba.doraemon.performance.DDStringBuilderProxy;
import com.alibaba.wukong.im.Message;

import java.util.ArrayList;
import java.util.List;

/**
 * @see com.alibaba.wukong.im.Message
 */
public class MessageSpanUtils {
    /**
     * Shared across all views. It holds at most 500 spannables and evicts the least recently used
     * one.
     */
    private static LruCache<String, Spannable> spanCache = new LruCache<>(500);

    /**
     * 替换字符串中的特殊制表符" "
     *
     * @param outMessage 需要处理的消息文本
     * @return 替换后的文本
     */
    public static String replaceTabs(String outMessage) {
        if (!TextUtils.isEmpty(outMessage)) {
            // "\\t" is a regex for the tab character, so each tab becomes one space.
            outMessage = outMessage.replaceAll("\\t", " ");
        }
        return outMessage;
    }

    /**
     * 生成消息Span缓存的Key<br/>
     * messageId_textHash_options_emotionSize
     *
     * @param message 消息
     * @param text    原始文本
     * @param options 需要解析的Span选项组合（1:链接, 2:@昵称, 4:表情）
     * @return 消息Span缓存的Key
     */
    private static String buildSpanCacheKey(Message message, CharSequence text, int options, float emotionSize) {
        if (message == null || TextUtils.isEmpty(text)) {
            return null;
        }
        DDStringBuilder key = DDStringBuilderProxy.getDDStringBuilder();
        // Message 42 with text hash 99, options 5 and size 20.0 gives "42_99_5_20.0".
        key.append(message.messageId()).append("_").append(text.toString().hashCode()).append("_").append(options).append("_").append(emotionSize);
        return key.toString();
    }

    /**
     * 取{@link TextView}的行高换算为表情大小，如果为空则返回原始大小
     */
    public static float getEmotionSize(TextView textView, float emotionSize) {
        if (textView != null) {
            TextPaint paint = textView.getPaint();
            if (paint != null) {
                // The only condition is a non-null paint. The passed size is then replaced by the
                // view's line height converted with ToastUtils5.pxToDp.
                emotionSize = ToastUtils5.pxToDp(null, textView.getLineHeight());
            }
        }
        return emotionSize;
    }

    public static void renderMessageText(Activity activity, Message message, TextView textView, CharSequence text, float emotionSize, int
            options) {
        // Same as the full overload, with centred emotions turned off.
        renderMessageText(activity, message, textView, text, emotionSize, false, options);
    }

    /**
     * 解析消息文字，并配置到{@link TextView}实例上
     *
     * @param textView {@link TextView}实例
     * @param text     文字
     * @param options  需要解析的Span类型组合（1:链接, 2:@昵称, 4:表情）
     */
    public static void renderMessageText(final Activity activity, final Message message, final TextView textView, final CharSequence text, final float
            emotionSize, boolean centeralEmotion, int options) {
        if (activity == null || message == null || textView == null || text == null) {
            return;
        }
        // options is a bit mask with 1 for links, 2 for @nicknames and 4 for emotions: 5 turns on
        // links and emotions only.
        boolean needLink = (options & 0x0001) > 0;
        boolean replaceAtNickName = (options & 0x0002) > 0;
        boolean replaceEmotion = (options & 0x0004) > 0;
        final String key = buildSpanCacheKey(message, text, options, emotionSize);

        // Empty text gives no key, so the method returns without touching the view, which keeps
        // its previous text.
        if (!TextUtils.isEmpty(key)) {
            String display = TextHelper.replaceAtUids(text.toString(), message.atOpenIds());
            display = removeInvisibleChars(display);
            Spannable data = spanCache.get(key);
            // A cached spannable already carries emotions and links. Only the mention ranges are
            // recomputed, with the returned text ignored, and applied to the cached object.
            if (data != null) {
                if (replaceAtNickName) {
                    List<IdRange> ranges = new ArrayList<>();
                    TextHelper.replaceNickMentions(display, message.atOpenIds(), ranges, false);
                    AtMeSpanUtils.applyAtSpans(message, data, ranges);
                }
                textView.setMovementMethod(SpanLinkMovementMethod.getInstance());
                textView.setText(data);
            } else {
                Spannable spanData = null;
                if (replaceAtNickName) {
                    List<IdRange> ranges = new ArrayList<>();
                    // Here the returned string replaces the display text, and the collected ranges
                    // are applied to it.
                    display = TextHelper.replaceNickMentions(display, message.atOpenIds(), ranges, true);
                    spanData = new SpannableString(display);
                    AtMeSpanUtils.applyAtSpans(message, spanData, ranges);
                } else {
                    spanData = new SpannableString(display);
                }

                if (replaceEmotion) {
                    Context context = DingtalkBase.getInstance().getApplication();
                    spanData = EmotionTabHelper.buildEmotionText(context, spanData, emotionSize, centeralEmotion);
                }

                // The version without links is shown immediately, so the text is visible even if
                // no link callback follows.
                textView.setText(spanData);
                textView.setMovementMethod(SpanLinkMovementMethod.getInstance());
                // The text is read back after setText because the view may hold its own object.
                // The callback's identity check compares against exactly this object.
                final CharSequence shown = textView.getText();

                if (needLink) {
                    LinkifyHelper.getInstance().setLinkedText(spanData, textView, activity, new LinkifyHelper.LinkHandleListener() {
                        @Override
                        public void onLinkFound(TextInfo spec, TextView tv, Spannable originalText) {
                            if (ToastUtils5.isActivityAlive(activity) && spec != null && originalText != null) {
                                LinkUtil.applyLinkSpan(spec.text, spec.first, spec.second, originalText, tv);
                            }
                        }

                        @Override
                        public void onLinkedTextReady(Spannable spannable) {
                            if (ToastUtils5.isActivityAlive(activity) && spannable != null) {
                                // Caches only while the activity is alive. The text is replaced
                                // only if the view still shows what this call set, so a view that
                                // was recycled for another message is not overwritten.
                                spanCache.put(key, spannable);
                                if (textView.getText() == shown) {
                                    textView.setText(spannable);
                                }
                            }
                        }
                    });
                }
            }
        }
    }

    /**
     * 移除文本中的不可见字符
     *
     * @param message 消息文本
     * @return 移除特殊字符后的文本
     */
    private static String removeInvisibleChars(String message) {
        if (!TextUtils.isEmpty(message)) {
            //移除不可见字符
            message = message.replaceAll("[\u202D\u202C\uFFFC]", "");
        }
        return message;
    }
}
