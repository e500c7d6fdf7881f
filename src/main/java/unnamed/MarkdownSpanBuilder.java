/*
 * Base for builders that style the text of one markdown node with spans. A caller stores the
 * node's text with setContent and then calls getContent, which runs the subclass's buildSpan on
 * that buffer. Subclasses can use extractFontSpans to lift existing font spans off before adding
 * their own, then applyFontSpans to set them back afterwards. Shared heading and body sizes are
 * derived from a 14sp base.
 */
package unnamed;

import android.support.annotation.Nullable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;

import com.alibaba.android.dingtalk.userbase.FeatureSwitchInterface;
import com.alibaba.android.dingtalkim.mdrender.style.FontSpan;

import java.util.ArrayList;
import java.util.List;

import org.commonmark.node.Node;
import org.jetbrains.annotations.NotNull;

/**
 * 每一个子类处理一种类型的Markdown节点, 将其样式以 span 的形式设置到文本上
 */
public abstract class MarkdownSpanBuilder<T extends Node> implements TextBlock {

    /**
     * Stays null until setContent is called, and getContent returns null while it does.
     */
    private SpannableStringBuilder spannable;

    T node;

    @Nullable
    private TextColorProvider textColorProvider;

    MarkdownSpanBuilder(T node, @Nullable TextColorProvider textColorProvider) {
        this.node = node;
        this.textColorProvider = textColorProvider;
        // A null provider is replaced here, so getTextColorProvider returns a non-null value.
        if (this.textColorProvider == null) this.textColorProvider = new DefaultTextColorProvider();
    }

    @NotNull
    TextColorProvider getTextColorProvider() {
        if (textColorProvider == null) {
            textColorProvider = new DefaultTextColorProvider();
        }

        return textColorProvider;
    }

    /**
     * 对 setContent() 设置的内容执行 buildSpan(), node 或内容为空时返回 null
     */
    @Override
    public final SpannableStringBuilder getContent() {
        // buildSpan works on the stored buffer itself, and the subclasses shown add their spans to
        // it and return it, so each call adds one more set of spans to the same object.
        return node != null && spannable != null ? buildSpan(spannable) : null;
    }

    @Override
    public SpannableStringBuilder getBuffer() {
        return spannable;
    }

    @Override
    public void setContent(SpannableStringBuilder ssb) {
        this.spannable = ssb;
    }

    /**
     * 由子类将对应节点的 span 设置到内容上
     */
    protected abstract SpannableStringBuilder buildSpan(SpannableStringBuilder spannableBuilder);

    /**
     * 将被移除的 FontSpan 重新设置回去, 下标范围不合法的跳过.
     *
     * @param ssb             内容
     * @param currentFontSpan 该内容当前设置的 font span
     * @param extracted       被移除的 font span list
     */
    void applyFontSpans(SpannableStringBuilder ssb, FontSpan currentFontSpan, List<TypedRange<FontSpan>> extracted) {

        // There is nothing to restore when the feature was off, leaving extracted null, or when no
        // font spans were found.
        if (ssb == null || currentFontSpan == null || extracted == null || extracted.isEmpty()) return;

        int contentLen = ssb.length();
        for (TypedRange<FontSpan> specific : extracted) {

            if (specific == null || specific.getData() == null) {
                continue;
            }

            // Ranges were recorded by extractFontSpans before the caller's changes; a recorded
            // range of 3 to 10 on a 6-character buffer fails the end > contentLen check and is
            // dropped.
            int start = specific.getStart();
            int end = specific.getEnd();
            // 非法下标无法设置
            if (start < 0 || start > end || end > contentLen) {
                continue;
            }

            // Every span is re-set with SPAN_EXCLUSIVE_EXCLUSIVE, whatever flags it had when it
            // was extracted.
            ssb.setSpan(specific.getData(), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }

    /**
     * 开启 font color 特性时, 记录并移除内容中已有的 FontSpan, 参考 applyFontSpans()
     */
    @Nullable
    List<TypedRange<FontSpan>> extractFontSpans(SpannableStringBuilder ssb) {

        // Stays null when the feature is off, the buffer is null or no font spans exist, and
        // applyFontSpans treats null as nothing to restore.
        List<TypedRange<FontSpan>> fontSpanSpecificList = null;

        boolean fontColorOpen = FeatureSwitchInterface.getInterfaceImpl().isFeatureOpen("f_im_md_header_parse_with_color");

        // 不考虑font color特性
        if (!fontColorOpen || ssb == null) return fontSpanSpecificList;

        FontSpan[] fontSpanArray = ssb.getSpans(0, ssb.length(), FontSpan.class);

        if (fontSpanArray != null && fontSpanArray.length > 0) {
            fontSpanSpecificList = new ArrayList<>(fontSpanArray.length);

            // Walks the spans in reverse, so both the list and the order in which applyFontSpans
            // re-sets them are the reverse of getSpans order.
            for (int i = fontSpanArray.length - 1; i >= 0; i--) {
                FontSpan fontSpan = fontSpanArray[i];
                if (fontSpan == null) {
                    continue;
                }
                TypedRange<FontSpan> specific = new TypedRange<>();
                specific.setData(fontSpan);
                specific.setStart(ssb.getSpanStart(fontSpan));
                specific.setEnd(ssb.getSpanEnd(fontSpan));
                fontSpanSpecificList.add(specific);
                // 已经记录, 移除原font span即可
                ssb.removeSpan(fontSpan);
            }
        }

        return fontSpanSpecificList;
    }

    // header fontsize
    static final float heading1Size = ToastUtils5.sp2px(null, 14) * 1.28F;
    /**
     * Computed once when the class loads, from a 14sp base; levels 1 to 3 share one size, and
     * heading5Size equals bodySize.
     */
    static final float heading2Size = ToastUtils5.sp2px(null, 14) * 1.28F;
    static final float heading3Size = ToastUtils5.sp2px(null, 14) * 1.28F;
    static final float heading4Size = ToastUtils5.sp2px(null, 14) * 1.14F;
    static final float heading5Size = ToastUtils5.sp2px(null, 14) * 1.00F;
    static final float heading6Size = ToastUtils5.sp2px(null, 14) * 0.86F;

    static final float bodySize = ToastUtils5.sp2px(null, 14) * 1.00F;
}
