package unnamed;

import android.app.Activity;
import android.view.View;
import android.widget.ProgressBar;

import com.alibaba.wukong.im.Message;
import com.alibaba.wukong.im.MessageContent;

/**
 * An encrypted picture someone else sent (left-hand side), with a spinner while the picture is
 * downloaded and decrypted.
 */
public class FromEncryptPictureItem extends EncryptImageViewHolder {

    private ProgressBar downloadProgress;

    public FromEncryptPictureItem() {
        super(false);
    }

    @Override
    protected int getLayoutResId() {
        return LayoutIds.chatting_item_from;
    }

    @Override
    protected int getContentStubResId() {
        return LayoutIds.chatting_item_from_encrpt_picture;
    }

    @Override
    protected void initViews(View convertView) {
        downloadProgress = (ProgressBar) contentView.findViewById(ViewIds.download_progress);

    }

    @Override
    protected void getAnchorView() {
    }

    @Override
    protected void onBindImage(Activity context, Message message, MessageContent.EncryptImageContent encryptContent) {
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
