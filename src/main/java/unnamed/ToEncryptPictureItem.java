package unnamed;

import android.app.Activity;
import android.view.View;
import android.widget.ProgressBar;

import com.alibaba.wukong.im.Message;
import com.alibaba.wukong.im.MessageContent;

/**
 * An encrypted picture the user sent (right-hand side, with its send status), with a spinner while the picture is
 * downloaded and decrypted.
 */
public class ToEncryptPictureItem extends EncryptImageViewHolder {

    private ProgressBar downloadProgress;
    private ChatItemStatusHelper statusHelper;
    public ToEncryptPictureItem() {
        super(true);
    }

    @Override
    protected int getLayoutResId() {
        return LayoutIds.chatting_item_to;
    }

    @Override
    protected int getContentStubResId() {
        return LayoutIds.chatting_item_to_encrypt_picture;
    }

    @Override
    protected void initViews(View convertView) {
        downloadProgress = (ProgressBar) contentView.findViewById(ViewIds.download_progress);
        statusHelper = ChatItemStatusHelper.createDelegate(contentView, actionListener);
    }

    @Override
    protected void getAnchorView() {
    }

    @Override
    protected void onBindImage(Activity context, Message message, MessageContent.EncryptImageContent encryptContent) {
        statusHelper.updateStatus(context, message, isSecretConversation);
    }

    @Override
    protected void showDownloadProgress() {
        if (downloadProgress != null) {
            downloadProgress.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void hideDownloadProgress() {
        if (downloadProgress != null) {
            downloadProgress.setVisibility(View.GONE);
        }
    }
}
