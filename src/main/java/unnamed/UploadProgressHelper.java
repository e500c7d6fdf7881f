/*
 * Shows upload progress and a cancel control for a chat message that carries a file. A holder
 * creates the helper with its progress and cancel views, then calls updateMessage and bind for
 * each message. bind resets both views. For offline or sending messages it shows the current send
 * progress and registers uploadCallback with ProgressManager, keyed by the context hash and
 * message id. Matching progress events keep both views visible and move the bar until progress
 * reaches 100, when the bar hides. The cancel control asks the space interface to stop the upload
 * described by the message's first custom content.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.alibaba.android.dingtalkbase.models.dos.DoUtils;
import com.alibaba.android.dingtalkbase.models.dos.space.SpaceDo;
import com.alibaba.android.dingtalkbase.widgets.SectorRoundProgressBar;
import com.alibaba.dingtalk.cspacebase.space.SpaceInterface;
import com.alibaba.wukong.im.Message;
import com.alibaba.wukong.im.MessageContent;

public class UploadProgressHelper {
    private Context context;
    private Message message;
    private View progressView;
    private ImageView cancelView;
    private SpaceDo spaceDo;
    /**
     * Full scale of the bar; any progress at or above it hides the bar instead of drawing it.
     */
    private final int maxProgress = 100;

    public UploadProgressHelper(Context context, Message msg, @NonNull View progressView, @NonNull ImageView cancelView) {
        this.context = context;
        this.message = msg;
        this.progressView = progressView;
        this.cancelView = cancelView;
    }

    /**
     * Replaces the context and message; bind must follow for the views to reflect them.
     */
    public void updateMessage(Activity context, Message msg, SpaceDo spaceDo) {
        this.context = context;
        this.message = msg;
        this.spaceDo = spaceDo;
        // When the caller passes no SpaceDo, the one read from the message is used.
        if (this.spaceDo == null) {
            this.spaceDo = MessageUtils.getSpaceDo(msg);
        }
    }

    public void bind() {
        if (progressView == null || cancelView == null) {
            return;
        }
        // Resets both views first, so a recycled row never keeps another message's progress or
        // cancel button.
        setProgress(false, 0);
        cancelView.setVisibility(View.GONE);
        cancelView.setOnClickListener(cancelClickListener);

        // Returns after the reset when there is nothing to track.
        if (context == null || message == null || !MessageUtils.showUploadProgress(message)) {
            return;
        }
        switch (message.status()) {
            case OFFLINE: {
                // Offline messages show progress but no cancel button until a matching event
                // arrives.
                setProgress(true, message.sendProgress());
                ProgressManager.getInstance().addListener(context.hashCode(), message.messageId(), uploadCallback);
                break;
            }
            case SENDING: {
                // When MessageUtils.isValidSpaceFile accepts spaceDo, a sending message shows
                // nothing and registers no listener.
                if (!MessageUtils.isValidSpaceFile(spaceDo)) {
                    cancelView.setVisibility(View.VISIBLE);
                    setProgress(true, message.sendProgress());
                    ProgressManager.getInstance().addListener(context.hashCode(), message.messageId(), uploadCallback);
                }
                break;
            }
            default: {
                setProgress(false, 0);
                break;
            }
        }
    }

    // 取消上传
    private View.OnClickListener cancelClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (message == null) {
                return;
            }
            if (message.messageContent() instanceof MessageContent.MultiMessageContent) {
                MessageContent.MultiMessageContent mediaContent = (MessageContent.MultiMessageContent) message.messageContent();
                // A missing or empty content list cancels nothing.
                if (mediaContent == null || mediaContent.contents() == null || mediaContent.contents().isEmpty()) {
                    return;
                }
                if (mediaContent.contents().get(0) instanceof MessageContent.CustomMessageContent) {
                    MessageContent.CustomMessageContent customMessageContent = (MessageContent.CustomMessageContent) mediaContent.contents().get(0);
                    // The upload target is rebuilt from the first part's extension map, not taken
                    // from the helper's spaceDo field.
                    SpaceDo spaceDo = DoUtils.StringMap2Do(customMessageContent.extension(), SpaceDo.class);
                    if (spaceDo != null) {
                        // 点击之后取消按钮消失;
                        if (cancelView != null) {
                            cancelView.setVisibility(View.GONE);
                        }
                        String uploadFilePath = spaceDo.fileId;
                        // fileId is passed as the upload file path, together with the space id and
                        // path.
                        SpaceInterface.getInterfaceImpl()
                                .cancelUploadFile(context, spaceDo.spaceId, spaceDo.path, uploadFilePath);
                    }
                }
            }
        }

    };
    private DataListener2<ProgressManager.ProgressEvent> uploadCallback = new DataListener2<ProgressManager.ProgressEvent>() {
        @Override
        public void onDataReceived(ProgressManager.ProgressEvent res) {
            handleProgress(res);
        }

        @Override
        public void onProgress(Object progress, int step) {
        }

        @Override
        public void onException(String error, String reason) {
            // On error the bar is redrawn from the message's last stored send progress.
            setProgress(true, message.sendProgress());
        }

        public void handleProgress(ProgressManager.ProgressEvent uploadProgressModel) {
            if (uploadProgressModel != null && message != null) {
                // 只处理自己的
                if (uploadProgressModel.messageId == message.messageId()) {
                    // A matching event shows the cancel and progress views, even for an offline
                    // message whose cancel button bind left hidden.
                    if (cancelView != null) {
                        if (cancelView.getVisibility() != View.VISIBLE) {
                            cancelView.setVisibility(View.VISIBLE);
                        }
                    }
                    if (progressView != null) {
                        if (progressView.getVisibility() != View.VISIBLE) {
                            progressView.setVisibility(View.VISIBLE);
                        }
                    }
                    // setProgress hides the bar again once progress reaches 100.
                    setProgress(true, uploadProgressModel.progress);
                }
            }
        }
    };

    private void setProgress(boolean visibility, int progress) {
        if (progressView == null) {
            return;
        }
        // Example: progress 40 shows the bar at 40 of 100; 100 or 120 hides it, and so does
        // visibility false.
        if (!visibility || progress >= maxProgress) {
            progressView.setVisibility(View.GONE);
        } else {
            progressView.setVisibility(View.VISIBLE);
            // A SectorRoundProgressBar takes the max and the value in one call, while a plain
            // ProgressBar gets the max and then the value; any other view is only made visible.
            if (progressView instanceof SectorRoundProgressBar) {
                ((SectorRoundProgressBar) progressView).setProgress(100, progress);
            } else if (progressView instanceof ProgressBar) {
                ((ProgressBar) progressView).setMax(maxProgress);
                ((ProgressBar) progressView).setProgress(progress);
            }
        }
    }
}
