/*
 * Abstract base for call-result chat rows that turns a tap into a new call of the same kind.
 * bindViews looks up the icon and text views and then calls initViews. bindContent records the
 * activity, calls bindItem and installs a click handler. The handler reads the message's
 * ConfStateDo, collects its participants, starts a call by type, records statistics and finally
 * calls onRecallDone. getCallStateText and formatDuration build the state text that subclasses
 * display, and the accessibility texts read back whatever contentTextView shows.
 */
package unnamed;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.dingtalk.userbase.UserEngineInterface;
import com.alibaba.android.dingtalkbase.iconfont.IconFontTextView;
import com.alibaba.android.dingtalkim.base.model.ConfStateDo;
import com.alibaba.android.dingtalkim.base.model.DingtalkMessage;
import com.alibaba.android.dingtalkim.base.model.MsgDisplayType;
import com.alibaba.dingtalk.telebase.TelConfInterface;
import com.alibaba.dingtalk.telebase.TeleConfCommonConsts;
import com.alibaba.dingtalk.telebase.models.TelBizNumInfo;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.eventbus.EventButler;
import com.alibaba.wukong.im.Message;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 通话结果消息的列表项基类，点击内容可按原通话类型回拨
 */
public abstract class ParticipantNames extends ChatMessageItem {
    /**
     * Tag for the error log written when the business number lookup fails.
     */
    private static final String TAG = ParticipantNames.class.getSimpleName();

    protected IconFontTextView iconView;
    protected TextView contentTextView;
    protected Activity hostActivity;

    /**
     *
     * @param to true 表示是发送消息，false 表示接收的消息
     */
    public ParticipantNames(boolean to) {
        super(to);
    }

    /**
     * The arithmetic treats the value as seconds, with 3600 per hour. For 3725, hours is 1 and the
     * remainder 125 gives 2 minutes and 5 seconds, so "01:02:05". For 65, hours is 0 and the
     * result is "01:05".
     */
    public static String formatDuration(long msec) {
        final long sec_in_hour = 60 * 60;
        long hours = msec / sec_in_hour;
        long minutes = (msec % sec_in_hour) / 60;
        long seconds = (msec % sec_in_hour) % 60;
        if(hours == 0) {
            return String.format("%02d:%02d", minutes, seconds);
        }
        else {
            return String.format("%02d:%02d:%02d", hours, minutes, seconds);
        }
    }

    @Override
    protected void bindContent(final Activity activity, final Message message, int index) {
        // Kept on each bind; the subclass's bindItem runs before the click handler is set.
        this.hostActivity = activity;
        bindItem(activity, message, index);
        // Without a content view no tap handler is installed.
        if (contentView != null) {
            contentView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (message != null && message instanceof DingtalkMessage
                            && ((DingtalkMessage) message).mThirdPartyDo != null
                            && ((DingtalkMessage) message).mThirdPartyDo instanceof ConfStateDo) {
                        ConfStateDo confStateDo = (ConfStateDo) ((DingtalkMessage) message).mThirdPartyDo;
                        // otherSide ends as the last id in users that differs from the current
                        // user, or 0 when users is null or holds only the current user; uids keeps
                        // every id. For users [5, 9] with current user 5, uids is [5, 9] and
                        // otherSide is 9.
                        long otherSide = 0;
                        Long [] uidArray = confStateDo.users;
                        ArrayList<Long> uids = new ArrayList<>();
                        if(uidArray != null) {
                            for(long uid : uidArray) {
                                uids.add(uid);
                                if( uid != UserEngineInterface.getInterfaceImpl().getCurrentUid()) {
                                    otherSide = uid;
                                }
                            }
                        }
                        String cid = null;
                        if(message.conversation() != null) {
                            cid = message.conversation().conversationId();
                        }

                        // The bundle carries only the conversation id, which is null when the
                        // message has no conversation.
                        Bundle bundle = new Bundle();
                        bundle.putString("conversation_id", cid);

                        final long finalOtherSide = otherSide;
                        final String finalCid = cid;

                        // Voice playback is paused before any call is started.
                        VoicePlayer2.getInstance().pause();
                        //发起通话
                        if(confStateDo.type == 0) {
                            TelConfInterface.getInterfaceImpl().createAVoIPCall(activity, uids, bundle);
                        } else if(confStateDo.type == 1) {
                            TelConfInterface.getInterfaceImpl().createAVideoCall(activity, uids, bundle);
                        } else if(confStateDo.type == 2) {
                            // Type 2 first fetches business number info asynchronously; the
                            // callback is wrapped by the event butler with the activity before the
                            // request.
                            EventButler eventButler = (EventButler) Doraemon.getArtifact("EVENTBUTLER");
                            DataListener2< TelBizNumInfo> dataListener = new DataListener2<TelBizNumInfo>() {
                                @Override
                                public void onDataReceived(TelBizNumInfo data) {
                                    handleBizNumInfo(data);
                                }

                                public void handleBizNumInfo(TelBizNumInfo result) {
                                    // A business call is placed only when the result is non-null
                                    // and mBeValid is true; otherwise a call to otherSide is
                                    // started with the conversation id.
                                    boolean hasBizNumInfo = false;
                                    if (result != null) {
                                        hasBizNumInfo = result.mBeValid;
                                    }

                                    if (hasBizNumInfo) {
                                        TelConfInterface.getInterfaceImpl().createBizCall(activity, finalOtherSide, result);
                                    } else {
                                        TelConfInterface.getInterfaceImpl().createACall(activity, finalOtherSide, finalCid);
                                    }
                                }

                                @Override
                                public void onProgress(Object data, int progress) {

                                }

                                @Override
                                public void onException(String code, String reason) {
                                    // On failure only an error is logged, and no call starts.
                                    TraceLogger2.logError("im", TAG, TextHelper.concat("Get biz info error ",
                                            code, ",", reason));
                                }
                            };
                            DataListener2 callback = eventButler.newCallback(dataListener, DataListener2.class, activity);
                            //get a biz number, which will be called later.
                            TelConfInterface.getInterfaceImpl().getBizNumberInfo(callback);
                        } else if(confStateDo.type == 3) {
                            TelConfInterface.getInterfaceImpl().createSystemPhoneCall(activity, otherSide);
                        }

                        // Statistics run right after dispatch, so for type 2 they and onRecallDone
                        // happen before the number lookup answers.
                        Map<String, String> map = new HashMap<>();
                        map.put("format", String.valueOf(confStateDo.type));
                        ArtifactLocator.getStatistics().ctrlClicked("chat_msg_recall_click", map);
                        reportCallbackType(confStateDo.type);
                        onRecallDone();
                    }
                }
            });
        }

    }

    /**
     * Each of types 0 to 3 maps to its own click event; other types log nothing.
     */
    private void reportCallbackType(int confType) {
        switch (confType) {
            case 0:
                ArtifactLocator.getStatistics().ctrlClicked("chat_voipcall_callbacks");
                break;
            case 1:
                ArtifactLocator.getStatistics().ctrlClicked("chat_videocall_callbacks");
                break;
            case 2:
                ArtifactLocator.getStatistics().ctrlClicked("chat_bizcall_callbacks");
                break;
            case 3:
                ArtifactLocator.getStatistics().ctrlClicked("chat_phonecall_callbacks");
                break;
            default:
                break;
        }
    }

    /**
     * initViews runs even when parent is null, and in that case iconView and contentTextView keep
     * their earlier values.
     */
    @Override
    protected void bindViews(Activity context, View parent) {
        if (parent != null) {
            this.iconView = (IconFontTextView) parent.findViewById(R.ViewIds.chatting_content_icon);
            this.contentTextView = (TextView) parent.findViewById(R.ViewIds.chatting_content_tv);
        }
        initViews(parent);
    }

    /**
     * 自定义列表项初始化界面元素，该方法在bindViews中被调用
     * @param parent 列表项对应的父Parent View
     *
     */
    protected abstract void initViews(View parent);

    /**
     * 自定义列表项绑定消息数据，该方法在bindContent中被调用
     */
    protected abstract void bindItem(Activity context, Message message, int index);

    /**
     * Hook invoked after a recall has been started.
     */
    protected void onRecallDone() {}

    /**
     * Joins the sender name, the send-call label and the text contentTextView holds now, so it
     * reflects the last bind.
     */
    @Override
    public String getTitleDescription() {

        return TextHelper.concat(getSenderName(), getStringRes(R.ChatStringIds.dt_accessibility_conversation_send_tel),
                getTextOf(contentTextView));
    }

    @Override
    public String getContentDescription() {
        return TextHelper.concat(getStringRes(R.ChatStringIds.dt_accessibility_message_type_tel),
                getTextOf(contentTextView));
    }

    /**
     * Returns an empty string unless the message is a DingtalkMessage with a ConfStateDo. State 0
     * gives the ended label plus the formatted duration. Otherwise a default missed text is
     * refined by the state looked up from errCode. With display type FromConfResult, only rejected
     * and canceled have their own texts; otherwise timeout, busy, rejected and canceled do. A null
     * or other state keeps the default.
     */
    public static String getCallStateText(Message message) {
        String text = "";
        if(message != null && message instanceof DingtalkMessage) {
            DingtalkMessage dMsg = (DingtalkMessage)message;
            if(dMsg.mThirdPartyDo != null && dMsg.mThirdPartyDo instanceof ConfStateDo) {
                ConfStateDo confStateDo = (ConfStateDo) dMsg.mThirdPartyDo;
                TeleConfCommonConsts.VoipStateType state = TelConfInterface.getInterfaceImpl().getVoipStateType(confStateDo.errCode);
                boolean rejected = (dMsg.msgDisplayType == MsgDisplayType.FromConfResult);

                if(confStateDo.state == 0) {
                    text = TextHelper.concat(DingtalkBase.getInstance().getApplication().getString(R.ChatStringIds.dt_im_chat_conf_state_end),
                                    formatDuration(confStateDo.duration));
                }
                else if(rejected) {
                    text = DingtalkBase.getInstance().getApplication().getString(R.ChatStringIds.dt_im_chat_conf_state_missed_other);
                    if (null != state) {
                        if (state == TeleConfCommonConsts.VoipStateType.STATE_REJECTED) {
                            text = DingtalkBase.getInstance().getApplication().getString(
                                    R.ChatStringIds.dt_im_chat_conf_state_rejected_other);
                        } else if (state == TeleConfCommonConsts.VoipStateType.STATE_CANCELED) {
                            text = DingtalkBase.getInstance().getApplication().getString(
                                    R.ChatStringIds.dt_im_chat_conf_state_canceled_other);
                        }
                    }
                }
                else {
                    text = DingtalkBase.getInstance().getApplication().getString(R.ChatStringIds.dt_im_chat_conf_state_missed);
                    if (null != state) {
                        if (state == TeleConfCommonConsts.VoipStateType.STATE_CALLING_TIMEOUT) {
                            text = DingtalkBase.getInstance().getApplication().getString(
                                    R.ChatStringIds.dt_im_chat_conf_state_no_resp);
                        } else if (state == TeleConfCommonConsts.VoipStateType.STATE_BUSY) {
                            text = DingtalkBase.getInstance().getApplication().getString(
                                    R.ChatStringIds.dt_im_chat_conf_state_busy);
                        } else if (state == TeleConfCommonConsts.VoipStateType.STATE_REJECTED) {
                            text = DingtalkBase.getInstance().getApplication().getString(
                                    R.ChatStringIds.dt_im_chat_conf_state_rejected);
                        } else if (state == TeleConfCommonConsts.VoipStateType.STATE_CANCELED) {
                            text = DingtalkBase.getInstance().getApplication().getString(
                                    R.ChatStringIds.dt_im_chat_conf_state_canceled);
                        }
                    }
                }
            }
        }

        return text;
    }
}
