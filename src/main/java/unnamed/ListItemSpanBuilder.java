/*
 * Marks a list item's whole text with a bullet span drawn in the header text color, and passes
 * along the item index and the text view it appears in.
 */
package unnamed;

import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.BulletSpan;
import android.widget.TextView;

import com.alibaba.android.dingtalkim.mdrender.style.MarkDownBulletSpan;

import org.commonmark.node.ListItem;

public class ListItemSpanBuilder extends MarkdownSpanBuilder<ListItem> {

    private int index;
    private TextView textView;

    public ListItemSpanBuilder(ListItem node, int idx, TextView tvContent, TextColorProvider textColorProvider) {
        super(node, textColorProvider);
        this.index = idx;
        this.textView = tvContent;
    }

    /**
     * 列表
     */
    @Override
    protected SpannableStringBuilder buildSpan(SpannableStringBuilder spannableBuilder) {
        // The index and text view come from the constructor unchanged, so the caller decides the
        // number each item gets.
        BulletSpan bulletSpan = new MarkDownBulletSpan(0, getTextColorProvider().getHeaderTextColor(), index, textView);
        spannableBuilder.setSpan(bulletSpan, 0, spannableBuilder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableBuilder;
    }
}
