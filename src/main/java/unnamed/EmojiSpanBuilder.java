package unnamed;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.DynamicDrawableSpan;
import android.text.style.ImageSpan;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The built-in emotions (UrlStore's "[微笑]" texts) as pictures in text: the counterpart of
 * DynamicDefaultEmotionHelper while no dynamic emotion package is ready.
 */
public class EmojiSpanBuilder {

    private static volatile EmojiSpanBuilder instance;

    private Pattern pattern;
    private Context appContext;

    public static EmojiSpanBuilder getInstance() {
        if (instance == null) {
            synchronized (EmojiSpanBuilder.class) {
                if (instance == null) {
                    instance = new EmojiSpanBuilder();
                }
            }
        }
        return instance;
    }

    private EmojiSpanBuilder() {
    }

    /** The app's context, for callers that have none at hand (given at start-up). */
    public void setApplication(Context application) {
        this.appContext = application != null ? application.getApplicationContext() : null;
    }

    /** Null while UrlStore holds no built-in emotion yet. */
    private synchronized Pattern pattern() {
        if (pattern == null && (!UrlStore.defaultEmotions.isEmpty() || !UrlStore.extraEmotions.isEmpty())) {
            pattern = UrlStore.buildEmotionPattern();
        }
        return pattern;
    }

    public SpannableString build(Context context, CharSequence text, float emotionSizeDp) {
        return buildSpannable(context, text, emotionSizeDp, false);
    }

    /** Each known emotion text becomes its picture, emotionSizeDp square; unknown texts stay as they are. */
    public SpannableString buildSpannable(Context context, CharSequence text, float emotionSizeDp, boolean alignCenter) {
        SpannableString spannable = new SpannableString(text == null ? "" : text);
        if (context == null) {
            context = appContext;
        }
        Pattern p = pattern();
        if (p == null || context == null || spannable.length() == 0) {
            return spannable;
        }
        int size = ToastUtils5.dipToPixel(context, emotionSizeDp);
        Matcher matcher = p.matcher(spannable);
        while (matcher.find()) {
            UrlStore.Emotion emotion = UrlStore.getEmotionByText(matcher.group());
            if (emotion == null || emotion.getResId() == 0) {
                continue;
            }
            Drawable drawable = context.getResources().getDrawable(emotion.getResId());
            if (drawable == null) {
                continue;
            }
            drawable.setBounds(0, 0, size, size);
            spannable.setSpan(new ImageSpan(drawable, alignCenter ? DynamicDrawableSpan.ALIGN_CENTER
                            : DynamicDrawableSpan.ALIGN_BOTTOM), matcher.start(), matcher.end(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannable;
    }

    /** The text is exactly one built-in emotion. */
    public boolean isEmotionText(String text) {
        return !TextUtils.isEmpty(text) && UrlStore.getEmotionByText(text) != null;
    }

    /** The text holds built-in emotions and nothing else but blanks. */
    public boolean isAllEmotion(String text) {
        Pattern p = pattern();
        if (TextUtils.isEmpty(text) || p == null) {
            return false;
        }
        Matcher matcher = p.matcher(text);
        boolean any = false;
        StringBuilder rest = new StringBuilder();
        int last = 0;
        while (matcher.find()) {
            any = true;
            rest.append(text, last, matcher.start());
            last = matcher.end();
        }
        rest.append(text.substring(last));
        return any && rest.toString().trim().isEmpty();
    }
}
