/*
 * Builds the SpannableString shown as a message preview and caches up to 64 results, keyed by the
 * MessageContent object. Text is cut to about two screen lines, passed through
 * TextHelper.stripAtUids when it holds an '@', and turned into emotion spans when it holds a '['.
 * The shared color spans are built from app resources and exposed as public fields. The singleton
 * is created on the first getInstance call through its holder class, and in debug mode building a
 * span off the main thread throws.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.os.Looper;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.util.LruCache;

import com.alibaba.doraemon.Doraemon;
import com.alibaba.wukong.im.MessageContent;

import java.util.Map;

public class TextSpanCache {
    public ForegroundColorSpan draftColorSpan;
    public ForegroundColorSpan dingColorSpan;
    public ForegroundColorSpan normalColorSpan;
    public ForegroundColorSpan readStatusColorSpan;
    public ForegroundColorSpan unreadStatusColorSpan;
    /**
     * A cache hit returns the stored span without looking at the text argument, so the same
     * content object yields its first result until clearCache.
     */
    private LruCache<MessageContent, SpannableString> spanCache = new LruCache<MessageContent, SpannableString>(64);
    // 屏幕宽度
    private int screenWidth = 0;
    private Thread mainThread = null;

    private TextSpanCache() {
        Resources res = DingtalkBase.getInstance().getApplication().getResources();
        int draftColor = res.getColor(AppResources11.ColorIds.ui_common_warming_text_color);
        // Draft and ding share one color, as do normal and read status, but each gets its own span
        // object.
        int dingColor = draftColor;
        int normalColor = res.getColor(AppResources11.ColorIds.ui_common_level3_text_color);
        int readStatusColor = normalColor;
        int unreadStatusColor = res.getColor(AppResources11.ColorIds.ui_common_theme_text_color);

        draftColorSpan = new ForegroundColorSpan(draftColor);
        dingColorSpan = new ForegroundColorSpan(dingColor);
        normalColorSpan = new ForegroundColorSpan(normalColor);
        readStatusColorSpan = new ForegroundColorSpan(readStatusColor);
        unreadStatusColorSpan = new ForegroundColorSpan(unreadStatusColor);

        DisplayMetrics metric = res.getDisplayMetrics();
        screenWidth = metric.widthPixels;

        mainThread = Looper.getMainLooper().getThread();
    }

    public static TextSpanCache getInstance() {
        return InstanceHolder.instance;
    }

    public void clearCache() {
        spanCache.evictAll();
    }

    public SpannableString createTextSpan(final MessageContent.TextContent textContent, final float dpWidth, final float dpEmotion, final Map<Long, String> atIDtoCidMap) {
        if (textContent == null) {
            return null;
        }
        String text = textContent.text();
        return createSpannable(textContent, text, dpWidth, dpEmotion, atIDtoCidMap);
    }

    public SpannableString createReplySpan(final MessageContent.ReplyMessageContent replyContent, final float dpWidth, final float dpEmotion, final Map<Long, String> atIDtoCidMap){
        if (replyContent == null) {
            return null;
        }
        String text = replyContent.getReplyText();
        return createSpannable(replyContent, text, dpWidth, dpEmotion, atIDtoCidMap);
    }

    public SpannableString createSpannable(final MessageContent messageContent, String text, final float dpWidth, final float dpEmotion, final Map<Long, String> atIDtoCidMap){
        if (messageContent == null) {
            return null;
        }
        if (Doraemon.MODE_DEBUG == Doraemon.getRunningMode() && Thread.currentThread() != mainThread) {
            throw new RuntimeException("Method should be called in Main thread!");
        }

        SpannableString span = spanCache.get(messageContent);
        if (span == null) {
            if (text == null) {
                return null;
            }
            boolean needCache = false;
            if (screenWidth != 0 && dpWidth > 0) {
                // Estimates characters per line from the pixel width, and runs only when
                // screenWidth is nonzero and dpWidth positive. For example, screenWidth 1080 and
                // dpWidth 40 give 27 + 1 = 28, which is doubled below to 56.
                int maxCount = (int) (screenWidth / dpWidth) + 1;
                // 截断处理 最多只取2行文字
                maxCount = maxCount * 2;

                if (text.length() > maxCount) {
                    // lastIndexOf searches backward from maxCount. If the space after the nearest
                    // '@' lies at or past the cut, the cut moves to that space, keeping every
                    // character before it and dropping the space itself. When no space follows,
                    // indexOf gives -1 and the cut stays where it was.
                    int pos = text.lastIndexOf('@', maxCount);
                    if (pos != -1) {
                        int newpos = text.indexOf(' ', pos);
                        if (newpos >= maxCount) {
                            maxCount = newpos;
                        }
                    }
                    // This extends the cut in a similar way, so that it keeps the next ']'.
                    pos = text.lastIndexOf('[', maxCount);
                    if (pos != -1) {
                        int newpos = text.indexOf(']', pos);
                        if (newpos >= maxCount) {
                            maxCount = newpos + 1;
                        }
                    }
                    text = text.substring(0, maxCount);
                    needCache = true;
                }
            }

            // @UID
            int atIndex = text.indexOf('@');
            if (atIndex != -1) {
                text = TextHelper.stripAtUids(text, atIDtoCidMap);
                needCache = true;
            }

            // emotion span
            if (text.indexOf('[') != -1) {
                Context ctx = DingtalkBase.getInstance().getApplication();
                // dpEmotion passes through ToastUtils5.pxToDp before reaching the emotion builder.
                float dp = ToastUtils5.pxToDp(ctx, dpEmotion);
                span = EmotionTabHelper.buildEmotionText(ctx, text, dp, false);
                needCache = true;
            } else {
                span = new SpannableString(text);
            }
            // Only text that was cut, held an '@' or held a '[' is cached. Short plain text is
            // rebuilt as a fresh SpannableString on each call, and a null text returns null
            // without caching.
            if (needCache) {
                spanCache.put(messageContent, span);
            }
        }
        return span;
    }

    /**
     * The JVM initialises this holder on first use, so the instance and its resource reads are
     * created lazily and only once.
     */
    static class InstanceHolder {
        static TextSpanCache instance = new TextSpanCache();
    }
}
