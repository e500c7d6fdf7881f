/*
 * Shows ongoing live sessions from a List held in data. With exactly one Conversation, the header
 * shows its title and the summary line, and a tap opens that conversation with auto-play on Wi-Fi
 * requested. Otherwise it shows a count, and a tap opens the live session list. refresh and
 * onClick apply the same one-conversation test, so what is shown and where a tap goes stay
 * consistent.
 */
package unnamed;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.dingtalk.livebase.LiveInterface;
import com.alibaba.android.dingtalkim.base.IMInterface;
import com.alibaba.android.dingtalkim.session.header.Header;
import com.alibaba.doraemon.navigator.IntentRewriter;
import com.alibaba.wukong.im.Conversation;

import java.util.List;

/**
 * Live Header
 *
 * @see Header
 */
public class LiveHeader extends AbstractSessionHeader
        implements View.OnClickListener {
    private TextView mTitleView;
    private TextView mSummaryView;

    @Override
    void initViews() {
        mTitleView = (TextView) view.findViewById(R.ViewIds.tv_title);
        mSummaryView = (TextView) view.findViewById(R.ViewIds.tv_summary);
        view.setOnClickListener(this);
    }

    @Override
    public void refresh() {
        if (!ToastUtils5.isActivityAlive(activity)) {
            return;
        }

        if (data instanceof List) {
            List list = (List) data;
            int liveCount = list.size();
            // For example, a list of three items hides the summary and formats "3" into the live
            // count text. A single item that is not a Conversation also falls through to the count
            // text, with "1".
            if (liveCount == 1 && list.get(0) instanceof Conversation) {
                Conversation liveSession = (Conversation) list.get(0);
                mTitleView.setText(liveSession.title());
                mSummaryView.setVisibility(View.VISIBLE);
            } else {
                mSummaryView.setVisibility(View.GONE);
                mTitleView.setText(activity.getString(R.StringIds.dt_lv_current_lives_tips,
                        String.valueOf(liveCount)));
            }
            // The new text and summary visibility can change the title's size, so a fresh layout
            // pass is requested.
            mTitleView.requestLayout();
        }
    }

    @Override
    public Header createHeader() {
        return Header.LIVE;
    }

    @Override
    protected int getLayoutId() {
        return R.LayoutIds.layout_session_live_header;
    }

    @Override
    public void onClick(View v) {
        if (!ToastUtils5.isActivityAlive(activity)) {
            return;
        }

        Conversation liveSession = null;
        // Data that is not a List, including null, leaves liveSession null and leads to the live
        // session list.
        if (data instanceof List) {
            List list = (List) data;
            if (list.size() == 1 && list.get(0) instanceof Conversation) {
                liveSession = (Conversation) list.get(0);
            }
        }
        if (liveSession != null) {
            IMInterface.getInterfaceImpl().navToConversationPage(activity,
                    liveSession.conversationId(), new IntentRewriter() {
                @Override
                public Intent onIntentRewrite(Intent intent) {
                    // The rewriter adds the auto-play extra to the intent used to open the
                    // conversation.
                    intent.putExtra("intent_key_live_auto_play_in_wifi", true);
                    return intent;
                }
            });
        } else {
            LiveInterface.getInterfaceImpl().nav2LiveSessionList(activity, null);
        }
    }
}
