/*
 * Preview row for system messages: it uses the system item layout with no content stub, finds its
 * text view in initViews, and on bind shows the data's text resource only for System data,
 * clearing the row for anything else.
 */
package unnamed;

import android.content.Context;
import android.widget.TextView;

import com.alibaba.android.dingtalkim.chat.theme.adapter.PreviewViewData;
import com.alibaba.android.dingtalkim.chat.theme.idl.object.ChatThemeItemObject;

/**
 * 背景主题预览系统视图项视图
 */
public class SystemPreviewViewHolder extends PreviewViewHolder {

    private TextView textView;

    @Override
    protected int getLayoutRes() {
        return R.layout.chatting_item_system;
    }

    @Override
    protected int getContentLayoutRes() {
        return 0;
    }

    @Override
    protected void initViews(Context context) {
        this.textView = (TextView) rootView.findViewById(R.id.chatting_content_tv);
    }

    @Override
    protected void clearContent() {
        super.clearContent();
        // textView is set in initViews, so createView must have run before this is called.
        this.textView.setText("");
    }

    @Override
    public void bind(PreviewViewData viewData, ChatThemeItemObject themeItem) {
        super.bind(viewData, themeItem);

        if (viewData != null && viewData.displayType == PreviewViewData.DisplayType.System) {
            this.textView.setText(viewData.textResId);
        } else {
            clearContent();
        }
    }
}
