/*
 * Renders the sender-side row of a call-result message. The base class calls initViews once when
 * the row's views are bound, and calls bindItem on each bind. bindItem builds the state text from
 * the message's ConfStateDo, picks an icon glyph by call type and colors the redial hint inside
 * that text. The status helper then updates the row's send status.
 */
package unnamed;

import android.app.Activity;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import com.alibaba.android.dingtalkim.base.model.ConfStateDo;
import com.alibaba.android.dingtalkim.base.model.DingtalkMessage;
import com.alibaba.wukong.im.Message;

/**
 * 发送方的通话结果消息列表项，显示通话状态和回拨提示
 */
public class CallMessageToItem extends ParticipantNames{

    /**
     * Created in initViews; bindItem skips the status update while it is still null.
     */
    private ChatItemStatusHelper statusHelper;

    /**
     *
     * @param to true 表示是发送消息，false 表示接收的消息
     */
    public CallMessageToItem(boolean to) {
        super(to);
    }

    /**
     * 自定义列表项布局资源id
     * @return 返回布局资源id
     */
    @Override
    protected int getLayoutResId() {
        return R.LayoutIds.chatting_item_to;
    }

    @Override
    protected int getContentStubResId() {
        return R.LayoutIds.chatting_item_to_conf_result;
    }

    /**
     * 自定义列表项初始化界面元素
     * @param parent 列表项对应的父Parent View
     */
    @Override
    protected void initViews(View parent) {
        statusHelper = ChatItemStatusHelper.createDelegate(parent, actionListener);
    }

    /**
     * 自定义列表项绑定控件数据
     * @param message 消息体
     */
    @Override
    protected void bindItem(Activity context, Message message, int index) {
        // Only messages carrying a ConfStateDo change the icon and text; for any other message
        // both keep what they last showed, while the status update below still runs.
        if (message != null && message instanceof DingtalkMessage
                && ((DingtalkMessage) message).mThirdPartyDo != null
                && ((DingtalkMessage) message).mThirdPartyDo instanceof ConfStateDo) {
            String text = getCallStateText(message);

            String boldText = context.getString(R.ChatStringIds.dt_im_chat_conf_click_redial);

            ConfStateDo confStateDo = (ConfStateDo) ((DingtalkMessage) message).mThirdPartyDo;
            // Types 0 to 2 keep the state text and only set the icon. Type 3 replaces the text
            // with the normal-call label, a space and the redial hint. Any other type leaves the
            // icon as it was.
            if(confStateDo.type == 0) {
                iconView.setText(R.ChatStringIds.icon_voipphone);
            } else if(confStateDo.type == 1) {
                iconView.setText(R.ChatStringIds.icon_video);
            } else if(confStateDo.type == 2) {
                iconView.setText(R.ChatStringIds.icon_bizcall);
            } else if(confStateDo.type == 3) {
                text = TextHelper.concat(context.getString(R.ChatStringIds.dt_conference_single_normalcall),
                        " ", boldText);
                iconView.setText(R.ChatStringIds.icon_mobilephone);
            }
            // The hint is colored only where it occurs inside text, which type 3 guarantees; an
            // empty text makes highlightText return null.
            contentTextView.setText(highlightText(text, boldText));
        }

        if(statusHelper != null) {
            statusHelper.updateStatus(context, message, isSecretConversation);
        }
    }

    /**
     * Returns null when either string is empty, and adds no span when bold is absent. Only the
     * first match is colored: for source "ab hint" and bold "hint", indexOf gives 3 and end is 3 +
     * 4 = 7, so characters 3 to 6 take the color.
     */
    private SpannableString highlightText(String source, String bold) {
        SpannableString spannableString = null;
        if( !TextUtils.isEmpty(source) && !TextUtils.isEmpty(bold)) {
            spannableString = new SpannableString(source);
            int startIndex = source.indexOf(bold);
            if( startIndex >= 0 ) {
                //highlight the redial hint
                int endIndex = startIndex + bold.length();
                int color = DingtalkBase.getInstance().getApplication().getResources().getColor(R.ColorIds.uidic_global_color_c2);
                spannableString.setSpan(new ForegroundColorSpan(color), startIndex, endIndex,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            }
        }
        return spannableString;
    }
}
