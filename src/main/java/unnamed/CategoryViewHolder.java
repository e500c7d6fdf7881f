/*
 * Renders a category header row in the session list by inflating the category span layout and
 * finding its title and top divider. Every bind path here (onBind, bindConversation and
 * bindExtraInfo) runs bindExtraInfo, which sets the title text and the divider's visibility.
 */
package unnamed;

import android.app.Activity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.TextView;

import com.alibaba.android.dingtalkim.base.model.DingtalkConversation;

import java.util.List;

public class CategoryViewHolder extends SessionItemHolder {

    private TextView titleView4;
    private View topLine;

    public CategoryViewHolder(Activity context, AbsListView parent, SessionItemListener listener, List<DingtalkConversation> items) {
        super(context, parent, listener, items);
    }

    @Override
    protected int getLayoutResId() {
        return AppResources11.LayoutIds.session_item_category_span;
    }

    @Override
    protected void bindViews(View convertView) {
        // bindViews must run before any bind call, because bindExtraInfo writes to these two views
        // without checking them for null.
        titleView4 = (TextView) convertView.findViewById(AppResources11.ViewIds.tv_title);
        topLine = convertView.findViewById(AppResources11.ViewIds.top_line);
    }

    @Override
    protected void onBind(DingtalkConversation conversation) {
        bindExtraInfo(conversation);
    }

    @Override
    public void bindConversation(DingtalkConversation conversation) {
        bindExtraInfo(conversation);
    }

    @Override
    public void bindExtraInfo(DingtalkConversation conversation) {
        if (conversation != null) {
            String categoryTitle = conversation.categoryTitle;
            // A missing category title is passed on as an empty string, so the display helper
            // never gets null.
            if (categoryTitle == null) {
                categoryTitle = "";
            }

            titleView4.setText(ConversationCategoryUtils.getCategoryDisplayText(categoryTitle, conversation.categoryType));
            // The divider above the header is hidden only when categoryType is 1. For example,
            // type 1 gives GONE and type 2 gives VISIBLE.
            topLine.setVisibility(conversation.categoryType == 1L ? View.GONE : View.VISIBLE);
        }
    }
}
