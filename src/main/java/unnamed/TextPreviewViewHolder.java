/*
 * Preview row for a text message, with isOutgoing choosing the layouts: true selects the to
 * layouts, false the from layouts. initViews sets the base nickView as well as its own content and
 * unread views, so sender nick and nick colour apply to these rows. bind fills the text for
 * FromText and ToText data and clears the row for any other type.
 */
package unnamed;

import android.content.Context;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.dingtalkim.chat.theme.adapter.PreviewViewData;
import com.alibaba.android.dingtalkim.chat.theme.idl.object.ChatThemeItemObject;

/**
 * 背景主题预览文本类型项视图
 */
public class TextPreviewViewHolder extends PreviewViewHolder {

    private boolean isOutgoing;
    private TextView contentView;
    @Nullable
    private TextView unreadCountView;

    public TextPreviewViewHolder(boolean isOutgoing) {
        this.isOutgoing = isOutgoing;
    }

    @Override
    protected int getLayoutRes() {
        return isOutgoing ? R.layout.chatting_item_to : R.layout.chatting_item_from;
    }

    @Override
    protected int getContentLayoutRes() {
        return isOutgoing ? R.layout.chatting_item_to_text : R.layout.chatting_item_from_text;
    }

    @Override
    protected void initViews(Context context) {
        this.nickView = (TextView) rootView.findViewById(R.id.chatting_title);
        this.contentView = (TextView) rootView.findViewById(R.id.chatting_content_tv);
        this.unreadCountView = (TextView) rootView.findViewById(R.id.chatting_unreadcount_tv1);
    }

    @Override
    protected void clearContent() {
        super.clearContent();
        this.contentView.setText("");
        if (this.unreadCountView != null) {
            this.unreadCountView.setText("");
        }
    }

    @Override
    public void bind(PreviewViewData viewData, ChatThemeItemObject themeItem) {
        super.bind(viewData, themeItem);

        if (viewData == null
                || (viewData.displayType != PreviewViewData.DisplayType.FromText
                    && viewData.displayType != PreviewViewData.DisplayType.ToText)) {
            clearContent();
            return;
        }

        this.contentView.setText(viewData.textResId);

        // Layouts without an unread view stop here once the text is set.
        if (unreadCountView == null) {
            return;
        }

        // subType is shown as the unread count: 3 fills chat_item_unreadcount_tips with "3", while
        // 0 or less hides the view.
        if (viewData.subType <= 0) {
            this.unreadCountView.setVisibility(View.GONE);
        } else {
            this.unreadCountView.setVisibility(View.VISIBLE);
            this.unreadCountView.setText(this.context.getString(R.string.chat_item_unreadcount_tips, String.valueOf(viewData.subType)));
        }
    }
}
