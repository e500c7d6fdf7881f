/*
 * Binds a voice message bubble: it configures the encrypted voice player, shows the speech-to-text
 * state beside it, and offers touch hooks to subclasses. bindViews finds the shared views,
 * installs a downloader that goes through SpaceDownloader, routes touches to handleTouch, and then
 * calls initSubViews. bindContent sets the player direction, prepares the audio, shows the
 * translation state and finally calls bindSubContent. prepareVoicePlayer stores the message's
 * SpaceDo and the resolved local audio path in fields that cancelPendingDownload later uses to
 * stop a download, unless a running translation still needs it.
 */
package unnamed;

import android.app.Activity;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.dingtalkbase.models.dos.space.SpaceDo;
import com.alibaba.android.dingtalkbase.widgets.voice.EncryptVoicePlayerView;
import com.alibaba.android.dingtalkim.activities.ChatMsgBaseActivity;
import com.alibaba.android.dingtalkim.models.VoiceTranslateManager;
import com.alibaba.dingtalk.cspacebase.space.SpaceInterface;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.audio.AudioMagician;
import com.alibaba.doraemon.navigator.Navigator;
import com.alibaba.wukong.im.Message;
import com.alibaba.wukong.im.MessageContent;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public abstract class VoiceMsgViewHolder extends ChatMessageItem {
    /**
     * Kept in its own field to pick the player's direction: true points the bubble right, false
     * points it left.
     */
    private final boolean isTo;
    protected TextView translateText;
    protected LinearLayout voicePlayContainer;
    /**
     * Both fields are filled by prepareVoicePlayer for the bound message and cleared together by
     * cancelPendingDownload.
     */
    private String cachedAudioPath = null;
    private SpaceDo spaceDo = null;
    protected EncryptVoicePlayerView voicePlayerView;
    protected View dividerView;
    protected TextView autoAudioToTextTip;

    public VoiceMsgViewHolder(boolean isTo) {
        super(isTo);
        this.isTo = isTo;
    }

    /**
     * Does nothing when there is no SpaceDo. Otherwise the download is cancelled, unless
     * shouldKeepDownload reports that a translation is running and the call was not caused by a
     * data change.
     */
    public void cancelPendingDownload(boolean triggerByDataChanged) {
        if (spaceDo == null || shouldKeepDownload(triggerByDataChanged)) {
            return;
        }
        SpaceInterface.getInterfaceImpl().cancelDownload(spaceDo);
        spaceDo = null;
        cachedAudioPath = null;
    }

    /**
     * Example: triggerByDataChanged false while translating keeps the download; true always
     * cancels; false with no translation also cancels.
     */
    private boolean shouldKeepDownload(boolean triggerByDataChanged) {
        return !triggerByDataChanged && isVoiceTranslated();
    }

    private boolean isVoiceTranslated() {
        // Returns false outside a ChatMsgBaseActivity, when no message or content is bound, or
        // when the content type is not 204; otherwise the activity's VoiceTranslateManager
        // decides.
        if (activity == null || !(activity instanceof ChatMsgBaseActivity)) {
            return false;
        }

        Message msg = getMessage();
        if ((null == msg) || null == msg.messageContent() || msg.messageContent().type() != 204) {
            return false;
        }

        VoiceTranslateManager voiceTranslateManager = ((ChatMsgBaseActivity) activity).getVoiceTranslateManager();
        if(voiceTranslateManager != null && voiceTranslateManager.isTranslating(msg)) {
            return true;
        }

        return false;
    }

    @Override
    protected void bindViews(final Activity activity, View rootView) {
        voicePlayerView = (EncryptVoicePlayerView) contentView.findViewById(ResourceIds.IdRes2.voice_play_view);
        dividerView  = contentView.findViewById(ResourceIds.IdRes2.chatting_divide_line_v);
        translateText = (TextView) contentView.findViewById(ResourceIds.IdRes2.chatting_content_translate_tv);
        voicePlayContainer = (LinearLayout) contentView.findViewById(ResourceIds.IdRes2.voice_play_view_container);
        autoAudioToTextTip = (TextView) contentView.findViewById(ResourceIds.IdRes2.chatting_auto_audio_to_text_tip_tv);
        // Both downloader methods call SpaceDownloader with true as the first argument; only
        // downloadWithCallback passes a listener, and the plain download passes null.
        voicePlayerView.setVoiceFileDownloader(new EncryptVoicePlayerView.VoiceFileDownloader() {
            @Override
            public void downloadWithCallback(SpaceDo spaceDo, DataListener2<String> callback) {
                SpaceDownloader.getInstance().downloadSpaceFile(true, spaceDo, callback);
            }

            @Override
            public void download(SpaceDo spaceDo) {
                SpaceDownloader.getInstance().downloadSpaceFile(true, spaceDo, null);
            }
        });
        // Returning false leaves the event unconsumed, so the player still handles the touch
        // itself after handleTouch has seen it.
        voicePlayerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                handleTouch(motionEvent);
                return false;
            }
        });

        // The second listener goes on the container when the layout has one, otherwise on the
        // whole content view.
        if (voicePlayContainer == null) {
            contentView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    handleTouch(motionEvent);
                    return false;
                }
            });
        } else {
            voicePlayContainer.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    handleTouch(motionEvent);
                    return false;
                }
            });
        }


        // Called last so subclasses can use the views found above.
        initSubViews(rootView);
    }

    protected void handleTouch(MotionEvent motionEvent) {
        // A down event calls getAnchorView, and an up or cancel event calls onTouchUp. Both are
        // empty here and are meant for subclasses to override; other actions are ignored.
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                getAnchorView();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                onTouchUp();
                break;

        }
    }

    protected void onTouchUp(){

    }

    protected void getAnchorView(){

    }

    @Override
    protected void bindContent(Activity activity, Message message, int position) {
        // The order is fixed: direction first, then the audio, then the translation state, then
        // the subclass part, which sees the views as set above.
        if (isTo) {
            voicePlayerView.setDirection(EncryptVoicePlayerView.Direction.RIGHT);
        } else {
            voicePlayerView.setDirection(EncryptVoicePlayerView.Direction.LEFT);
        }
        prepareVoicePlayer(message);
        bindSender(activity, message);
        bindSubContent(activity, message, position);
    }

    protected abstract void bindSubContent(Activity activity, Message message, int position);

    protected abstract void initSubViews(View rootView);

    protected void prepareVoicePlayer(Message message) {
        // Only encrypted audio content configures the player; for any other content the player and
        // both fields are left as they were.
        if (message.messageContent() instanceof MessageContent.EncryptAudioContent) {
            MessageContent.EncryptAudioContent encryptAudioContent = (MessageContent.EncryptAudioContent) message.messageContent();
            // try to get space do
            spaceDo = MessageExtraUtils.getSpaceDo(message);
            if (spaceDo != null) {
                // The cache key is built from the space id, file id and file type of the SpaceDo.
                String key = MessageExtraUtils.buildImageCacheKey(spaceDo.spaceId, spaceDo.fileId, spaceDo.fileType);
                AudioMagician audioDrawable = (AudioMagician) Doraemon.getArtifact("AUDIO");
                // A cached audio entry for the key wins over a local file path. If neither exists,
                // cachedAudioPath stays null.
                cachedAudioPath = null;
                if (!TextUtils.isEmpty(key) && audioDrawable.hasAudioCache(key)) {
                    // 获取本地文件名；
                    cachedAudioPath = key;
                } else if(!TextUtils.isEmpty(spaceDo.fileId) && MessageExtraUtils.isLocalUrl(spaceDo.fileId)){
                    // A local file id counts only if the file is present on disk.
                    File file = new File(spaceDo.fileId);
                    if(file.exists()){
                        cachedAudioPath = spaceDo.fileId;
                    }
                }
                // 若绘制波形图的集合长度大于最大长度值，做数据裁剪处理
                List<Integer> reducedData = null;
                // Example: 80 volume samples keep indexes 0 to 48, so 49 reach the player; exactly
                // 50 also become 49. A list of 49 or fewer, or null, passes through unchanged.
                if(encryptAudioContent.volumns() !=  null && encryptAudioContent.volumns().size() >= 50){
                    reducedData = new ArrayList<>();
                    reducedData.addAll(encryptAudioContent.volumns().subList(0, 49));
                }else{
                    reducedData = encryptAudioContent.volumns();
                }
                // The message id, as text, identifies the audio for the player; the same biz type
                // extension is passed for both of the last two arguments.
                voicePlayerView.setAudio(String.valueOf(message.messageId()), cachedAudioPath, spaceDo, reducedData, encryptAudioContent.duration(), ImAuthHelper.getBizTypeExtension(), ImAuthHelper.getBizTypeExtension());
            }
        }
    }


    protected void bindSender(final Activity activity, final Message message) {
        // The tips and the auto audio-to-text hint are hidden on every bind, so each state below
        // only turns on what it needs.
        if (tipsLayout != null) {
            tipsLayout.setVisibility(View.GONE);
            msgStatusTip.setVisibility(View.GONE);
        }

        if(autoAudioToTextTip != null){
            autoAudioToTextTip.setVisibility(View.GONE);
        }

        if(this.activity == null || !(this.activity instanceof ChatMsgBaseActivity)){
            return;
        }
        VoiceTranslateManager voiceTranslateManager = ((ChatMsgBaseActivity) activity).getVoiceTranslateManager();
        final VoiceTranslateManager.TranslateExt translateExt = voiceTranslateManager.getExt(message);

        // Without an extension for this message the method stops here, so the divider and
        // translated text keep their earlier visibility.
        if(translateExt == null){
            return;
        }
        // Four states are handled. None hides the translation; translating shows a loading tip and
        // any partial text; open shows the text and the settings hint; failed shows an error tip
        // and hides the text.
        if(translateExt.state == VoiceTranslateManager.TranslateExt.STATE_NONE){
            if(dividerView != null){
                dividerView.setVisibility(View.GONE);
            }
            if(translateText != null){
                translateText.setVisibility(View.GONE);
            }
            return;
        }

        if(translateExt.state == VoiceTranslateManager.TranslateExt.STATE_TRANSLATING){
            if (tipsLayout != null) {
                tipsLayout.setVisibility(View.VISIBLE);
                msgStatusTip.setVisibility(View.VISIBLE);
                msgStatusTip.setText(ResourceIds.StringIds.voice_translate_loading_tip);
            }

            // Partial text is shown as soon as it exists; with empty content, the divider and text
            // stay hidden.
            if(!TextUtils.isEmpty(translateExt.content)){
                if(dividerView != null){
                    dividerView.setVisibility(View.VISIBLE);
                }
                if(translateText != null){
                    translateText.setVisibility(View.VISIBLE);
                    translateText.setText(translateExt.content);
                }
            }else{
                if(dividerView != null){
                    dividerView.setVisibility(View.GONE);
                }
                if(translateText != null){
                    translateText.setVisibility(View.GONE);
                }
            }
            return;
        }

        if(translateExt.state == VoiceTranslateManager.TranslateExt.STATE_OPEN){
            if(dividerView != null){
                dividerView.setVisibility(View.VISIBLE);
            }

            if(translateText != null){
                translateText.setVisibility(View.VISIBLE);
                translateText.setText(translateExt.content);
            }

            if(autoAudioToTextTip != null){
                autoAudioToTextTip.setVisibility(View.VISIBLE);
                // Tapping the hint opens a settings page through the Navigator artifact, starting
                // from the activity parameter.
                autoAudioToTextTip.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ((Navigator) Doraemon.getArtifact("NAVIGATOR")).from(activity).to("https://qr.example/common_settings.html");
                    }
                });
            }

            return;
        }

        if(translateExt.state == VoiceTranslateManager.TranslateExt.STATE_FAILED){
            if (tipsLayout != null) {
                tipsLayout.setVisibility(View.VISIBLE);
                msgStatusTip.setVisibility(View.VISIBLE);
                msgStatusTip.setText(ResourceIds.StringIds.voice_translate_loading_error);
            }

            if(dividerView != null){
                dividerView.setVisibility(View.GONE);
            }
            if(translateText != null){
                translateText.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public String getTitleDescription() {
        // Both accessibility texts read the duration string from the player, so voicePlayerView
        // must be bound before either is requested.
        return TextHelper.concat(getSenderName(),
                getStringRes(ResourceIds.StringIds.dt_accessibility_conversation_send_audio),
                " ",
                voicePlayerView.getDurationString());
    }

    @Override
    public String getContentDescription() {
        return TextHelper.concat(getStringRes(ResourceIds.StringIds.lst_msg_tip_voice),
                voicePlayerView.getDurationString());
    }

}
