/*
 * Shows the result of a call or conference as a chat row. bindItem acts only when the message
 * carries a ConfStateDo. It picks an icon by call type, colours the click-to-dial phrase within
 * the state text and decides whether a red dot marks the call, then records the context in which
 * the message was first seen. onRecallDone hides the dot and flags the message as recalled, so
 * later binds keep it hidden.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.dingtalk.userbase.UserEngineInterface;
import com.alibaba.android.dingtalkim.base.model.ConfStateDo;
import com.alibaba.android.dingtalkim.base.model.DingtalkMessage;
import com.alibaba.dingtalk.telebase.TelConfInterface;
import com.alibaba.dingtalk.telebase.TeleConfCommonConsts;
import com.alibaba.wukong.im.Message;

import java.util.HashMap;
import java.util.Map;

public class ConfStateHolder extends ParticipantNames {
    private TextView redPointIcon;

    public ConfStateHolder(boolean isTo) {
        super(isTo);
    }

    @Override
    protected void initViews(View contentView) {
        redPointIcon = (TextView) contentView.findViewById(R.id.chatting_redpoint_icon);
    }

    @Override
    protected void bindItem(Activity activity, Message message, int pos) {
        if(message != null && message instanceof DingtalkMessage && ((DingtalkMessage)message).mThirdPartyDo != null && ((DingtalkMessage)message).mThirdPartyDo instanceof ConfStateDo){
            String src = getCallStateText(message);
            String highStr = activity.getString(R.string.dt_im_chat_conf_click_dial);
            ConfStateDo confStateDo = (ConfStateDo)((DingtalkMessage)message).mThirdPartyDo;
            TeleConfCommonConsts.VoipStateType stateType = TelConfInterface.getInterfaceImpl().getVoipStateType(confStateDo.errCode);
            // Types 0 to 3 choose the icon, and other types leave the icon text unchanged. Type 3
            // also replaces the text with the normal-call string plus the dial phrase, so the
            // phrase is always there to colour.
            if(confStateDo.type == 0){
                iconView.setText(R.string.icon_voipphone);
            } else if (confStateDo.type == 1){
                iconView.setText(R.string.icon_video);
            } else if (confStateDo.type == 2){
                iconView.setText(R.string.icon_bizcall);
            } else if(confStateDo.type == 3){
                src = TextHelper.concat(new String[]{activity.getString(R.string.dt_conference_single_normalcall), " ", highStr});
                iconView.setText(R.string.icon_mobilephone);
            }

            contentTextView.setText(updateNameAndMedia(src, highStr));
            // The dot needs a nonzero state, a state type other than rejected, a caller who is not
            // the current user, a false result from isUnreadInContext, and no "tele-recalled"
            // extension set to true.
            if(confStateDo.state != 0 && TeleConfCommonConsts.VoipStateType.STATE_REJECTED != stateType
                    && confStateDo.callerUid != UserEngineInterface.getInterfaceImpl().getCurrentUid()
                    && !isUnreadInContext(activity, message) && !Boolean.parseBoolean(message.extension("tele-recalled"))){
                redPointIcon.setVisibility(View.VISIBLE);
            } else {
                redPointIcon.setVisibility(View.GONE);
            }
            markReadInContext(activity, message);
            // Stored so onRecallDone can find the message this row last bound.
            redPointIcon.setTag(message);
        }
    }

    @Override
    protected void onRecallDone() {
        super.onRecallDone();
        redPointIcon.setVisibility(View.GONE);
        Object messageObject = redPointIcon.getTag();
        if (messageObject != null && messageObject instanceof Message) {
            Message message = (Message) messageObject;
            message.updateLocalExtension("tele-recalled", String.valueOf(true));
        }
    }

    /**
     * Returns true when the message counts as read in this context. With no recorded context it
     * uses iHaveRead; otherwise it is true whenever the record differs from this context's hash
     * code. "context-remote" never equals a hash string, so a message already read at first
     * display keeps the dot hidden, while the context that first saw it unread keeps showing it.
     */
    private boolean isUnreadInContext(Context context, Message message) {
        if (context == null || message == null) return false;
        boolean hasRead = false;
        Map<String, String> localExtras = message.localExtras();
        String readContext = localExtras == null ? null : localExtras.get("tele-read-context");
        if (TextUtils.isEmpty(readContext)) {
            hasRead = message.iHaveRead();
        } else {
            hasRead = !readContext.equals(String.valueOf(context.hashCode()));
        }
        return hasRead;
    }

    /**
     * Writes the record only once: "context-remote" if the message is already read, otherwise this
     * context's hash code. Later calls leave an existing record alone.
     */
    private void markReadInContext(Context context, Message message) {
        if (context == null || message == null) return;
        Map<String, String> localExtras = message.localExtras();
        String readContext = localExtras == null ? null : localExtras.get("tele-read-context");
        if (TextUtils.isEmpty(readContext)) {
            if (localExtras == null) {
                localExtras = new HashMap<>();
            }
            localExtras.put("tele-read-context", message.iHaveRead() ? "context-remote" : String.valueOf(context.hashCode()));
            message.updateLocalExtras(localExtras);
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.chatting_item_from;
    }

    @Override
    protected int getContentStubResId() {
        return R.layout.chatting_item_from_conf_result;
    }

    /**
     * Returns null when either string is empty. Otherwise it colours the first occurrence of state
     * inside name, so name "abcXYZ" with state "XYZ" colours indices 3 to 6. The text stays plain
     * when state is absent.
     */
    private SpannableString updateNameAndMedia(String name, String state) {
        SpannableString s = null;
        if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(state)) {
            s = new SpannableString(name);
            int start = name.indexOf(state);
            if (start >= 0) {
                int end = start + state.length();
                int color = DingtalkBase.getInstance().getApplication().getResources().getColor(R.color.uidic_global_color_c2);
                s.setSpan(new ForegroundColorSpan(color), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return s;
    }
}
