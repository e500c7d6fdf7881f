/*
 * Conversation list row that shows a time-span header with a hide control. Binding shows either
 * the hide tip or the hide button, depending on the conversation's hideChecked flag. Tapping the
 * tip switches to the button state, marks the data as checked and reports it to the listener as a
 * user action. Tapping the button disables it and forwards a conversation click. One click handler
 * serves both views and tells them apart by view id.
 */
package unnamed;

import android.app.Activity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.dingtalkim.base.model.DingtalkConversation;

import java.util.List;

/**
 * 时间分割类型的会话条目
 * 隐藏提示的点击事件
 */
public class TimeSpanSessionItem extends SessionItemHolder implements View.OnClickListener {

    private RelativeLayout timeSpanLayout;
    private TextView timeSpanText;
    private RelativeLayout hideTipLayout;
    private TextView hideButton;

    public TimeSpanSessionItem(Activity context, AbsListView parent, SessionItemListener listener, List<DingtalkConversation> data) {
        super(context, parent, listener, data);
    }

    @Override
    protected int getLayoutResId() {
        return AppResources11.LayoutIds.session_item_time_span;
    }

    @Override
    protected void bindViews(View view) {
        timeSpanLayout = (RelativeLayout) view.findViewById(AppResources11.ViewIds.rl_timespan);
        timeSpanText = (TextView) view.findViewById(AppResources11.ViewIds.tv_time_span);
        hideTipLayout = (RelativeLayout) view.findViewById(AppResources11.ViewIds.rl_hide_tip);
        hideButton = (TextView) view.findViewById(AppResources11.ViewIds.btn_session_hide);
    }

    @Override
    protected void onBind(DingtalkConversation data) {
        // Goes through bindExtraInfo, which drops null data before bindGroupTag.
        bindExtraInfo(data);
    }

    private void bindGroupTag(DingtalkConversation data) {
        if (data == null || timeSpanLayout == null) {
            return;
        }
        // The header row itself is not clickable.
        timeSpanLayout.setEnabled(false);
        timeSpanText.setText(data.timeSpan);

        // Re-enabled on every bind, because a button click disables it.
        hideButton.setEnabled(true);
        if (!data.hideChecked) {
            hideButton.setVisibility(View.GONE);
            hideTipLayout.setVisibility(View.VISIBLE);
            hideButton.setText("");
        } else {
            // Rebinding a row that is already checked also calls the listener, with isUserAction
            // false.
            showHiddenState(false, data);
        }
        hideTipLayout.setOnClickListener(this);
        hideButton.setOnClickListener(this);
    }

    private void showHiddenState(boolean isUserAction, DingtalkConversation data) {
        hideButton.setVisibility(View.VISIBLE);
        hideTipLayout.setVisibility(View.GONE);
        if (listener != null) {
            // hideChecked is set only when a listener exists. Without one, the views switch but
            // the flag is unchanged, so the next bind shows the tip again.
            data.hideChecked = true;
            listener.onItemAction(position, isUserAction, hideButton, data);
        }
    }

    @Override
    public void bindExtraInfo(DingtalkConversation data) {
        if (data == null) {
            return;
        }
        bindGroupTag(data);
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Matching is by id, so the tip layout and the button need distinct ids.
        if (id == hideTipLayout.getId()) {
            showHiddenState(true, conversationData);
        } else if (id == hideButton.getId()) {
            hideButton.setEnabled(false);
            if (listener != null) {
                listener.onConversationClick(conversationData);
            }
        }
    }


}
