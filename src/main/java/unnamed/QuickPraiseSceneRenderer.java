/*
 * Adapts a QuickPraiseController into a scene renderer. It binds the controller to the current
 * conversation, shows or hides its press view on start and stop, and reports ANIMATING while the
 * controller is pressing or touched. When the controller delivers an emotion detail, the renderer
 * tracks the click, builds an emotion message and sends it on a background thread, keeping the
 * returned local id. Data changes are scanned for the current user's message with that id, and
 * finding it ends the press. After release the controller is null, and later calls do nothing.
 */
package unnamed;

import android.text.TextUtils;
import android.view.View;

import com.alibaba.android.dingtalkim.base.model.EmotionDetailObject;
import com.alibaba.android.dingtalkim.imtools.EmotionObjectWrapper;
import com.alibaba.android.dingtalkim.imtools.QuickPraiseEmotionDetail;
import com.alibaba.android.dingtalkim.imtools.scene.SceneRender;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.Message;
import com.alibaba.wukong.im.MessageListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class QuickPraiseSceneRenderer extends BaseSceneRender {
    private QuickPraiseController quickPraiseController;
    /**
     * Written from the sender thread through LocalIdCallback and compared in onDataChanged.
     */
    private String lastLocalMessageId;

    public QuickPraiseSceneRenderer(QuickPraiseController praiseController) {
        this.quickPraiseController = praiseController;
        if (quickPraiseController != null) {
            // emotionListener is a field initializer, which runs before this constructor body, so
            // it is already assigned here.
            quickPraiseController.setListener(emotionListener);
        }
    }

    @Override
    public void setConversation(Conversation conversation) {
        super.setConversation(conversation);

        if (quickPraiseController != null) {
            quickPraiseController.bindConversation(conversation);
            // Switching conversations cancels any press left from the previous conversation.
            quickPraiseController.cancelPress();
        }
    }

    @Override
    public SceneRender.STATE getState() {
        return quickPraiseController != null && (quickPraiseController.isPressing() ||
            quickPraiseController.isTouching()) ? SceneRender.STATE.ANIMATING : SceneRender.STATE.NORMAL;
    }

    @Override
    public void start() {
        if (quickPraiseController != null && quickPraiseController.getPressView() != null) {
            quickPraiseController.getPressView().setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void stop() {
        if (quickPraiseController != null && quickPraiseController.getPressView() != null) {
            quickPraiseController.getPressView().setVisibility(View.GONE);
        }
    }

    @Override
    public boolean isActive() {
        // Stays active until release clears the controller.
        return quickPraiseController != null;
    }

    @Override
    public void release() {
        if (quickPraiseController != null) {
            quickPraiseController.destroy();
            quickPraiseController = null;
        }
    }

    @Override
    public void onDataChanged(List<Message> messages, MessageListener.DataType dataType) {
        super.onDataChanged(messages, dataType);

        // A match must belong to this conversation, be sent by the current uid and carry the local
        // id saved by the last send.
        if (messages != null && !messages.isEmpty() && !TextUtils.isEmpty(conversationId)) {
            for (Message message : messages) {
                if (message != null && message.conversation() != null && !TextUtils.isEmpty(message.conversation().conversationId()) &&
                    message.conversation().conversationId().equals(conversationId) && message.senderId() ==
                    DingtalkBase.getInstance().getDDContext().getCurrentUid() && !TextUtils.isEmpty(message.localId()) &&
                    !TextUtils.isEmpty(lastLocalMessageId) && message.localId().equals(lastLocalMessageId)) {

                    // 找到本端最后发出的消息, 说明消息已同步完毕
                    if (quickPraiseController != null) {
                        quickPraiseController.endPress();
                    }
                    // Scanning stops at the first match.
                    return;
                }
            }
        }
    }

    @Override
    public void onVisible() {
        super.onVisible();

        if (quickPraiseController != null) {
            quickPraiseController.dismissGuide();
        }
    }

    private EmotionCallbacks.EmotionListener emotionListener = new EmotionCallbacks.EmotionListener() {
        @Override
        public void onStart() {
            notifyRenderStart();
        }

        @Override
        public void onFinish() {
            notifyRenderEnd();
        }

        @Override
        public void onDetail(EmotionDetailObject emotionDetailObject) {
            // A null detail ends the press without sending anything.
            if (emotionDetailObject == null) {
                if (quickPraiseController != null) {
                    quickPraiseController.endPress();
                }
                return;
            }

            // Without a sender or a peer nothing is sent, and the press is not ended here.
            if (chatMessageSender == null || !chatMessageSender.hasPeer()) {
                return;
            }

            final EmotionObjectWrapper.EmotionObjectWrapperBuilder builder = new EmotionObjectWrapper.EmotionObjectWrapperBuilder();
            builder.setEmotionPackageId(String.valueOf(emotionDetailObject.packageId));
            builder.setEmotionId(emotionDetailObject.emotionId);
            builder.setEmotionType(emotionDetailObject.type);
            builder.setEmotionMediaId(emotionDetailObject.emotionMediaId);
            builder.setEmotionAuthMediaId(emotionDetailObject.authMediaId);
            builder.setEmotionName(emotionDetailObject.name);
            boolean showGuide = false;
            if (emotionDetailObject instanceof QuickPraiseEmotionDetail) {
                QuickPraiseEmotionDetail detail = (QuickPraiseEmotionDetail) emotionDetailObject;
                builder.setPraiseUuid(detail.praiseUuid);
                builder.setPraiseType(detail.praiseType);
                builder.setPraiseUrlPrefix(detail.urlPrefix);
                builder.setThumbMediaId(detail.thumbMediaId);

                if (detail.praiseType == 1 && !TextUtils.isEmpty(detail.praiseUuid)) {
                    showGuide = true;
                }
                // Quick-praise details are tracked with type and uuid properties; other details
                // are tracked with the bare click event.
                Map<String, String> pros = new HashMap<String, String>();
                pros.put("type", String.valueOf(detail.praiseType));
                pros.put("uuid", detail.praiseUuid);
                ChatTrackingUtils.trackClickWithProps(conversation, "chat_quickenmotion_like_forcetouch", pros);
            } else {
                ChatTrackingUtils.trackClick(conversation, "chat_quickenmotion_like_forcetouch");
            }

            // The send runs on a named background thread; the builder is final so the Runnable can
            // capture it.
            ThreadHelper.getThread("QuickPraiseSceneRender").start(new Runnable() {
                @Override
                public void run() {
                    chatMessageSender.sendEmotionWithListener(builder.build(), new LocalIdCallback() {
                        @Override
                        public void onLocalId(String s) {
                            // This id is what onDataChanged waits to see synced before ending the
                            // press.
                            lastLocalMessageId = s;
                        }
                    });
                }
            });
        }
    };
}
