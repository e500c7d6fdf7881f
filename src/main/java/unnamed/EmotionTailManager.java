/*
 * Decides whether an emoticon image message gets a clickable "from …" caption (the tail), fills it
 * in, and wires up click and exposure tracking. The feature switch is read once when the singleton
 * is built. bindTail filters the message, records in preferences the first emoticon message ever
 * seen, and builds a TailInfo when the message carries a comment or is that first one. applyTail
 * then shows the text on the given view or on one from the AnchorViewProvider, or hides the view
 * when there is no tail.
 */
package unnamed;

import android.app.Activity;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.dingtalk.navigator.NavigatorInterface;
import com.alibaba.wukong.im.Message;
import com.alibaba.wukong.im.MessageContent;

import java.util.Map;

public class EmotionTailManager {

    /**
     * Read once in the constructor; when false, mEmotionFirstSeenId stays 0 and bindTail only
     * hides views.
     */
    private boolean mIsEnable;
    /**
     * Message id of the first qualifying emoticon, persisted under a preference key; 0 means none
     * has been seen yet.
     */
    private long mEmotionFirstSeenId;

    private EmotionTailManager() {
        mIsEnable = ImGrayFeatures.isEmotionShowOriginEnabled();
        if (mIsEnable) {
            mEmotionFirstSeenId = PreferenceUtils2.getLong("pref_key_im_gif_emotion_first_seen", 0L);
        }
    }

    public void bindTail(final Activity context, TextView emotionTailView, final Message message, AnchorViewProvider anchorViewProvider) {
        if (!mIsEnable) {
            if (emotionTailView != null) {
                emotionTailView.setVisibility(View.GONE);
            }
            return;
        }

        TailInfo tailInfo = null;
        // The do/while(false) lets each failed check break out with tailInfo still null, so
        // applyTail hides the view.
        do {
            if (message == null || !ToastUtils5.isEmotionTailEnabled()) {
                break;
            }
            if (!(message.messageContent() instanceof MessageContent.ImageContent)) {
                break;
            }
            Map<String, String> extension = ((MessageContent.ImageContent) message.messageContent()).getExtension();
            // Only image messages whose extension has an e_id key qualify, and quick-praise
            // messages are excluded.
            if (extension == null || !extension.containsKey("e_id") || MessageUtils.isQuickPraise(message)) {
                break;
            }
            // The first qualifying message ever bound is remembered and stored; later binds of
            // that same message still match it and show the first-seen tail again.
            if (mEmotionFirstSeenId == 0L) {
                mEmotionFirstSeenId = message.messageId();
                PreferenceUtils2.putLong("pref_key_im_gif_emotion_first_seen", mEmotionFirstSeenId);
            }
            String text = extension.get("activity_comment");
            // A message with a non-empty activity_comment always gets a tail; one without a
            // comment gets a tail only if its id equals the stored first-seen id.
            if (!TextUtils.isEmpty(text) || mEmotionFirstSeenId == message.messageId()) {
                tailInfo = new TailInfo(extension);
            }
        } while (false);
        applyTail(context, emotionTailView, message, anchorViewProvider, tailInfo);
    }

    /**
     * Snapshot of the tail for one message: the text to show, the type used for tracking, and
     * either a URL or a topic id for clicks.
     */
    static class TailInfo {

        static int FIRST_SEE_TYPE = 1;
        static int FESTIVAL_TYPE = 2;

        private SpannableStringBuilder text;
        private int type;
        private long targetId;
        private String url;
        private String comment;


        TailInfo(Map<String, String> extension) {
            if (extension != null) {
                this.url = extension.get("activity_url");
                this.comment = extension.get("activity_comment");
                this.targetId = NumberParser.parseLong(extension.get("p_t_id"));
            }

            // Type is FIRST_SEE_TYPE when there is no comment and FESTIVAL_TYPE otherwise; a null
            // extension leaves url and comment null and targetId 0, which gives a first-see tail.
            if (TextUtils.isEmpty(comment)) {
                this.type = FIRST_SEE_TYPE;
            } else {
                this.type = FESTIVAL_TYPE;
            }

            buildText();
        }

        private void buildText() {
            String textPrefix = AppContext2.getString(AppResources11.StringIds.dt_emotion_tail_from);
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(textPrefix);
            if (TextUtils.isEmpty(comment)) {
                spannableStringBuilder.append(AppContext2.getString(AppResources11.StringIds.dt_emotion_tail_from_dingtalk));
            } else {
                spannableStringBuilder.append(comment);
            }
            // Only the part appended after the prefix is coloured orange; if that part is empty,
            // no span is set.
            if (spannableStringBuilder.length() > textPrefix.length()) {
                int color = AppContext2.getColor(AppResources11.ColorIds.ui_common_orange1_color);
                ForegroundColorSpan colorSpan = new ForegroundColorSpan(color);
                spannableStringBuilder.setSpan(colorSpan, textPrefix.length(), spannableStringBuilder.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            }
            this.text = spannableStringBuilder;
        }
    }

    private void applyTail(final Activity context, TextView emotionTailView, final Message message,
                           AnchorViewProvider anchorViewProvider, TailInfo tailInfo) {
        if (tailInfo != null) {
            // The passed tail view takes precedence over the provider's anchor; with neither,
            // nothing is shown or wired.
            final TextView anchorView = (emotionTailView != null ? emotionTailView :
                    (anchorViewProvider != null ? anchorViewProvider.getAnchorView() : null));
            if (anchorView != null) {
                anchorView.setVisibility(View.VISIBLE);
                anchorView.setText(tailInfo.text);
                final long tid = tailInfo.targetId;
                final int tailType = tailInfo.type;
                // Exposure and click tracking both capture this tail's type, so each report says
                // which kind of tail was involved.
                registerTailExposure(anchorView, message, tailType);
                anchorView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        reportTailClick(message, tailType);
                        // A click opens activity_url inside the app when one is present; otherwise
                        // it notifies the emoticon manager of the topic id taken from p_t_id.
                        if (!TextUtils.isEmpty(tailInfo.url)) {
                            final Uri url = Uri.parse(tailInfo.url);
                            NavigatorInterface.getInterfaceImpl().navigateFromUrlInternally(context, url, null);
                        } else {
                            ChatEmotionManager.getInstance().notifyTopicChanged(tid);
                        }
                    }
                });
            }
        } else {
            // Without a tail the view is hidden, which also clears the state of a view that an
            // earlier bind made visible.
            if (emotionTailView != null) {
                emotionTailView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Maps the tail type to a click event name and spm id and reports them on Chat_Detail; any
     * other type reports empty strings.
     */
    private void reportTailClick(Message message, int tailType) {
        String event = "";
        String spmId = "";
        if (tailType == TailInfo.FIRST_SEE_TYPE) {
            event = "Button-first_time_see_gif_tail";
            spmId = ChatTrackingUtils.buildSpmId("a2o5v.12290095", "first_time_see_gif_tail");
        } else if (tailType == TailInfo.FESTIVAL_TYPE) {
            event = "Button-festival_gif_tail";
            spmId = ChatTrackingUtils.buildSpmId("a2o5v.12290095", "festival_gif_tail");
        }

        Map<String, String> params = null;
        if (message != null) {
            params = ChatTrackingUtils.buildConversationProps(message.conversation());
            params.put("spm-url", spmId);
        }
        ArtifactLocator.getStatistics().ctrlClicked("Chat_Detail", event, params);
    }

    private void registerTailExposure(final TextView anchorView, final Message message, final int tailType) {
        if (anchorView == null || message == null) {
            return;
        }
        // The message is stored as the view's tag so getKey can tell whether the view still shows
        // this message.
        anchorView.setTag(message);
        ExposureTracker.getInstance().track(new ExposureHandler() {
            @Override
            @Nullable
            public String getKey() {
                // Returns the message id as the key only while the view is visible and its tag
                // holds a message with the same id; otherwise it returns null.
                if (anchorView != null && anchorView.getVisibility() == View.VISIBLE) {
                    Object tag = anchorView.getTag();
                    if (tag instanceof Message) {
                        Message tagMessage = (Message) tag;
                        if (message.messageId() == tagMessage.messageId()) {
                            return String.valueOf(message.messageId());
                        } else {
                            return null;
                        }
                    }
                }
                return null;
            }

            @Override
            @NonNull
            public ExposureTarget onExposure(@NonNull ExposureInfo exposureExt) {
                String event = "";
                String spmId = "";
                if (tailType == TailInfo.FIRST_SEE_TYPE) {
                    event = "Expose-first_time_see_gif_tail";
                    spmId = ChatTrackingUtils.buildSpmId("a2o5v.12290095", "first_time_see_gif_tail");
                } else if (tailType == TailInfo.FESTIVAL_TYPE) {
                    event = "Expose-festival_gif_tail";
                    spmId = ChatTrackingUtils.buildSpmId("a2o5v.12290095", "festival_gif_tail");
                }
                Map<String, String> params = null;
                if (message != null) {
                    params = ChatTrackingUtils.buildConversationProps(message.conversation());
                    params.put("spm-url", spmId);
                }
                return new ExposureTarget("Chat_Detail", event, params);
            }
        });
    }


    public interface AnchorViewProvider {

        TextView getAnchorView();
    }

    public static EmotionTailManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    static class SingletonHolder {
        private static EmotionTailManager INSTANCE = new EmotionTailManager();

        private SingletonHolder() {
        }
    }
}
