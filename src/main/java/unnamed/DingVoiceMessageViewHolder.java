/*
 * Common base for the ding voice items: when a row is bound it finds the player, translation and
 * remind views, routes touches to press callbacks, and fills the row for each message. bindView
 * looks up the views, attaches touch listeners and then calls the subclass initViews. bindContent
 * runs in a fixed order: player direction, audio source, translation views, the subclass
 * bindVoiceExtra, then the remind icon.
 */
package unnamed;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.dingtalkbase.widgets.voice.VoicePlayerView;
import com.alibaba.android.dingtalkim.activities.ChatMsgBaseActivity;
import com.alibaba.android.dingtalkim.models.VoiceTranslateManager;
import com.alibaba.wukong.im.Message;
import com.alibaba.wukong.im.MessageContent;

import java.util.Map;

import pl.droidsonroids.gif.GifImageView;

public abstract class DingVoiceMessageViewHolder extends BaseMessageViewHolder {
    protected VoicePlayerView voicePlayView;//语音播放view
    protected View dividerLine;//分割线
    protected TextView translateText; //显示翻译内容
    protected TextView audioToTextTip;//语音转文字提示
    protected View voicePlayContainer;//语音播放条区域
    protected GifImageView remindIcon;
    public DingVoiceMessageViewHolder(int type) {
        super(type);
    }

    @Override
    public void bindView(Activity context, View viewTreeRoot, MessagePlugin.ActionListener listener) {
        super.bindView(context, viewTreeRoot, listener);
        voicePlayView = (VoicePlayerView) rootView.findViewById(R.id.voice_play_view);
        dividerLine = rootView.findViewById(R.id.chatting_divide_line_v);
        translateText = (TextView) rootView.findViewById(R.id.chatting_content_translate_tv);
        audioToTextTip = (TextView) rootView.findViewById(R.id.chatting_auto_audio_to_text_tip_tv);
        voicePlayContainer = rootView.findViewById(R.id.voice_play_view_container);
            remindIcon = (GifImageView) viewTreeRoot.findViewById(R.id.iv_remind);

        // Each listener returns false, so the event is not consumed and the views' own click and
        // long-press handling still runs.
        voicePlayView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                dispatchTouch(event);
                return false;
            }
        });
        // Without a voice_play_view_container the whole row reports press state, otherwise only
        // the container does; voicePlayView forwards its touches through its own listener as well.
        if(voicePlayContainer == null) {
            rootView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    dispatchTouch(event);
                    return false;
                }
            });
        } else {
            voicePlayContainer.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    dispatchTouch(event);
                    return false;
                }
            });
        }
        // Called last, so subclasses can use the fields found above.
        initViews(rootView);
    }

    protected void dispatchTouch(MotionEvent ev)
    {
        // ACTION_CANCEL is handled like ACTION_UP, so a press cut short by scrolling still
        // restores the normal background; moves are ignored.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                onTouchDown();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                onTouchUp();
                break;
            }
        }
    }

    protected abstract void initViews(View viewTreeRoot);

    protected void onTouchUp() {}
    protected void onTouchDown() {}

    @Override
    public void bindContent(Activity context, Message message, int position) {
        MessageContent.AudioContent audioContent = (MessageContent.AudioContent) message.messageContent();
        // A readable type plays with the RIGHT direction, and any other type with LEFT.
        if (isReadableType()) {
            voicePlayView.setDirection(VoicePlayerView.Direction.RIGHT);
        } else {
            voicePlayView.setDirection(VoicePlayerView.Direction.LEFT);
        }

        bindVoicePlayer(message, audioContent);
        bindTranslation(context, message);
        bindVoiceExtra(context, message, audioContent,position);
        ChatLaterRemindHelper.bindRemindIcon(context, message, remindIcon);
    }

    protected void bindVoicePlayer(Message message, MessageContent.AudioContent audioContent) {
        // The auth map carries the audio's auth code and the message extension.
        Map<String, String> authInfo = ImAuthHelper.buildAuthInfo(message, audioContent.getAuthCode(), message.extension());
        // For messages accepted by isCryptoMessage, the encrypted-artifact marker is added. The map
        // from buildAuthInfo must accept put.
        if (MessageUtils.isCryptoMessage(message)) {
            authInfo.put("artifact", "ENCRYPT_ARTIFACT");
        }
        // The message id in string form becomes the player's id, which DingVoiceFromViewHolder
        // compares in onPlayStart.
        voicePlayView.setAudio(String.valueOf(message.messageId()),
                MediaUrlUtils.getMediaUrl(audioContent, message),
                audioContent.volumns(),
                audioContent.duration(),
                ImAuthHelper.getBizTypeExtension(),
                authInfo);
    }

    protected void bindTranslation(Activity context, Message message) {
        // Tip views are hidden on every bind; msgStatusTip is expected to exist whenever
        // tipsLayout does.
        if(null != tipsLayout) {
            tipsLayout.setVisibility(View.GONE);
            msgStatusTip.setVisibility(View.GONE);
        }

        // Runs only when the holder's activity is a ChatMsgBaseActivity, and the manager is read
        // from the context argument. When the message has no TranslateExt, the divider,
        // translation and tip views keep their current visibility.
        if (null != this.activity && this.activity instanceof ChatMsgBaseActivity) {
            VoiceTranslateManager voiceTranslateManager = ((ChatMsgBaseActivity) context).getVoiceTranslateManager();
            VoiceTranslateManager.TranslateExt ext = voiceTranslateManager.getExt(
                    message);
            if (null != ext ) {
                // Each view is null-checked because a layout may omit it.
                if (null != dividerLine) {
                    dividerLine.setVisibility(View.GONE);

                }

                if (null != translateText ) {
                    translateText.setVisibility(View.GONE);
                }

                if (null != audioToTextTip) {
                    audioToTextTip.setVisibility(View.GONE);
                }
            }
        }

    }

    protected abstract void bindVoiceExtra(Activity activity, Message message, MessageContent.AudioContent audioContent,int position);
}
