/*
 * Enlarges views' touch targets and applies link spans to TextView text, caching the results. On a
 * cache hit, setLinkText shows the cached Spannable for finalText. Otherwise it installs
 * SpanLinkMovementMethod and hands the text to LinkifyHelper. LinkifyHelper's callbacks apply each
 * link found and then deliver the finished Spannable, which is cached. The cache is a static LRU
 * shared by every caller.
 */
package unnamed;

import android.app.Activity;
import android.graphics.Rect;
import android.support.v4.util.LruCache;
import android.text.Spannable;
import android.text.TextUtils;
import android.view.TouchDelegate;
import android.view.View;
import android.widget.TextView;

/**
 * 封装识别富文本的操作
 *
 */
public class TextLinkHelper {
    /**
     * Keyed by the final text string and holds at most 50 entries; the least recently used entry
     * is evicted first.
     */
    private static LruCache<String, Spannable> spannableCache = new LruCache<>(50);
    /**
    *  expand clickable area
    *
    */
    public static void expandTouchArea(final View view, final int expandSizeInDp) {
        // The delegate is installed on the parent, so a view without a parent is left unchanged.
        if (view == null || view.getParent() == null) {
            return;
        }
        final View parent = (View) view.getParent();
        // Posting defers the work so the hit rect is read after the view has been laid out; the
        // rect is in parent coordinates.
        parent.post(() -> {
            final int size = DisplayUtils2.dp2px(view.getContext(), expandSizeInDp);
            final Rect rect = new Rect();
            view.getHitRect(rect);
            rect.top -= size;
            rect.bottom += size;
            rect.left -= size;
            rect.right += size;
            // A view holds only one TouchDelegate, so a later call for another child of the same
            // parent replaces this one.
            parent.setTouchDelegate(new TouchDelegate(rect, view));
        });
    }

    /**
     * @param text 原始text 用于识别富文本
     * @param finalText 最后要设置到textView上的text，可能和text相同，也可能有加工过程
     */
    public static void setLinkText(final Activity activity, final Spannable text, final TextView textView, final String finalText) {
        // The key is finalText, not text, so different raw texts that end in the same final text
        // share one entry.
        final String cacheKey = finalText;
        Spannable cachedSpannable = spannableCache.get(cacheKey);
        if (null != cachedSpannable) {
            // The movement method is what makes clicks on spans reach their handlers.
            textView.setMovementMethod(SpanLinkMovementMethod.getInstance());
            textView.setText(cachedSpannable);
            return;
        }

        textView.setMovementMethod(SpanLinkMovementMethod.getInstance());
        // The linked result is cached even if the view has moved on. It is set only when the
        // view's current text still equals finalText, so a view now showing other text keeps it.
        LinkifyHelper.getInstance().setLinkedText(text,
            textView, activity, new LinkifyHelper.LinkHandleListener() {
                @Override
                public void onLinkFound(TextInfo linkSpec, TextView textView, Spannable text) {
                    // Nothing is applied once the activity is no longer valid.
                    if (!ToastUtils5.isActivityValid(activity)) {
                        return;
                    }
                    if (linkSpec != null && text != null) {
                        LinkUtil.applyLinkSpan(linkSpec.text, linkSpec.first, linkSpec.second, text, textView);
                    }
                }

                @Override
                public void onLinkedTextReady(Spannable linkedText) {
                    if (!ToastUtils5.isActivityValid(activity)) {
                        return;
                    }
                    if (null != linkedText) {
                        spannableCache.put(cacheKey, linkedText);
                        if (TextUtils.equals(textView.getText(), finalText)) {
                            textView.setText(linkedText);
                        }
                    }
                }
            });

    }
}
