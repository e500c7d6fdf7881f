/*
 * Shows a message's text content in a single TextView: search highlighting is applied first, then
 * emotion spans are built at size 24.
 */
package unnamed;

import android.app.Activity;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.dingtalk.search.base.SearchInterface;

public class TextViewHolder extends ChatDetailItem {

    TextViewHolder(Activity context){
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_chat_detail_item_text;
    }

    @Override
    protected void bindContent(View parent, boolean isFromSearch) {
        if (this.model == null || contentView == null)

            return;

        TextView tvContent = (TextView) contentView.findViewById(R.id.tv_content);

        if (tvContent != null) {
            // Null or empty content clears the view, so a recycled row shows no old text.
            if (TextUtils.isEmpty(model.content)) {
                tvContent.setText("");
            } else {
                EmojiSpanBuilder.getInstance();

                SearchInterface.HighlightResult result = highlight(model.content, isFromSearch);
                // With no highlight result the raw content is used instead, so highlighting is
                // optional.
                CharSequence sequence = result != null ? result.text : model.content;

                SpannableString spannableString = EmotionTabHelper.buildEmotionText(activity, sequence, 24.0F);

                // Search rows get the spannable as it is. Other rows go through LinkifyHelper,
                // which sets the text on tvContent itself.
                if (isFromSearch) {
                    tvContent.setText(spannableString);
                } else {
                    LinkifyHelper.getInstance().setLinkedText(spannableString, tvContent, activity);
                }
            }
        }
    }
}
