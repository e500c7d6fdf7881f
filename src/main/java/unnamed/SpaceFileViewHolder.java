/*
 * Renders file messages in a chat detail row, using one of three layouts chosen from the model's
 * type code. Each bind looks the views up again, loads a SpaceDo from the message into spaceFile
 * and records viewType. It then dispatches to the matching bind method, or clears the row when no
 * file was found. The bind methods share the file row views, set a click listener that opens the
 * file in the holder's conversation, and use picStatus to decide whether to show a thumbnail
 * preview, a deleted notice or the operations bar.
 */
package unnamed;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.dingtalkbase.models.dos.space.SpaceDo;
import com.alibaba.android.dingtalkbase.widgets.MakeupImageView;
import com.alibaba.android.dingtalkbase.widgets.views.MsgItemOperationsView;
import com.alibaba.android.dingtalkim.base.model.DingtalkMessage;
import com.alibaba.wukong.im.Message;
import com.selrovel.protocol.media.MediaIdManager;

public class SpaceFileViewHolder extends ChatDetailItem {
    private ImageView      fileIcon;
    private ImageView      fileFlag;
    private TextView       fileNameText;
    private TextView       fileDescText;
    private TextView       collabDescText; //协同相关描述。
    private LinearLayout   previewContainer;
    private MakeupImageView   previewImage;
    private MsgItemOperationsView operationsView;

    private SpaceDo spaceFile;
    /**
     * Set by loadSpaceDo: 1 for types 500 and 501, 2 for 502, 3 for 205 and 206, and 0 for any
     * other type.
     */
    private int viewType;

    public SpaceFileViewHolder(Activity context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_chat_detail_item_space_file;
    }

    @Override
    protected void bindContent( View parent, boolean isFromSearch) {
        if (null == contentView) {
            return;
        }
        // Stores the search flag on the row under item_search_message_data, so the flag travels
        // with the view.
        contentView.setTag(R.id.item_search_message_data, isFromSearch);
        final LinearLayout mLlItemRoot = (LinearLayout) contentView.findViewById(R.id.ll_item_root);
        ViewGroup.LayoutParams layoutParams = mLlItemRoot.getLayoutParams();
        // The root is set to the chat item max width on every bind, whatever width the layout file
        // gives it.
        layoutParams.width = activity.getResources().getDimensionPixelSize(R.dimen.chat_item_max_width);
        mLlItemRoot.setLayoutParams(layoutParams);

        fileIcon = (ImageView) contentView.findViewById(R.id.iv_file_icon);
        fileFlag = (ImageView) contentView.findViewById(R.id.iv_file_flag);

        fileNameText = (TextView) contentView.findViewById(R.id.tv_file_name);
        fileDescText = (TextView) contentView.findViewById(R.id.tv_file_desc);

        collabDescText = (TextView) contentView.findViewById(R.id.tv_collaboration_desc);

        previewContainer = (LinearLayout) contentView.findViewById(R.id.ll_file_preview_content);
        previewImage = (MakeupImageView) contentView.findViewById(R.id.iv_file_preview_content);

        operationsView = (MsgItemOperationsView) contentView.findViewById(R.id.miov_file_operations);
        final Message message = this.model.message;

        loadSpaceDo(message);

        // spaceFile is null for a non-DingtalkMessage, missing content, an unmatched type or a
        // failed load. In that case every view is cleared, so a recycled row shows no old file.
        if (this.spaceFile == null) {
            resetViews();
        } else {
            switch (viewType){
                case 1:
                    bindFileByStatus(activity, message);
                    break;
                case 2:
                    bindCspaceFile(activity, message);
                    break;
                case 3:
                    bindOtherFile(activity, message);
                    break;
                default:
                    resetViews();
                    break;
            }
        }
    }

    /**
     * Puts every view back to its empty state: the unknown-file icon, blank texts, hidden extras,
     * and no click or operation listeners.
     */
    private void resetViews() {
        if (null != this.contentView) {
            this.contentView.setOnClickListener(null);
        }

        fileIcon.setImageResource(R.drawable.file_unkonwn);
        fileFlag.setVisibility(View.GONE);

        fileNameText.setText("");
        fileDescText.setText("");

        collabDescText.setVisibility(View.GONE);

        previewContainer.setVisibility(View.GONE);
        previewImage.setVisibility(View.GONE);

        operationsView.setVisibility(View.GONE);
        operationsView.setOperationListener(null);
    }


    private void loadSpaceDo(Message message) {

        // Cleared first so that a holder reused for another message never keeps the previous file.
        // viewType is reset only after the guard, but a null spaceFile already sends bindContent
        // to resetViews.
        this.spaceFile = null;

        if ((message == null) || (message.messageContent() == null) || !(message instanceof DingtalkMessage)) {
            return;
        }

        viewType = 0;

        // The checks are separate ifs on distinct values, so at most one branch runs. For example,
        // type 502 gives viewType 2 and loads the file through loadFileDo.
        if (model.type == 501
                || model.type == 500) {
            viewType = 1;
            //第三方文件类型
            loadThirdPartySpaceDo(message);
        }
        if (model.type == 205
                || model.type == 206) {
            viewType = 3;
            loadFileDo(message);
        }
        if (model.type == 502) {
            viewType = 2;
            loadFileDo(message);
        }
    }

    /**
     * 第三方bizType 业务类型 文件信息处理
     */
    private void loadThirdPartySpaceDo(Message message) {
        if (message == null
                || message.messageContent() == null || !(message instanceof DingtalkMessage)) {
            return;
        }
        Object object = ((DingtalkMessage) message).mThirdPartyDo;
        if (object instanceof SpaceDo) {
            // fillPicInfo receives the third-party SpaceDo and the message, and its result becomes
            // spaceFile.
            this.spaceFile = SpaceFileBubbleHelper.fillPicInfo((SpaceDo)object, message);
        }
    }

    /**
     * 非第三方类型 文件信息处理
     */
    private void loadFileDo(Message message) {
        if (message == null
                || message.messageContent() == null || !(message instanceof DingtalkMessage)) {
            return;
        }

        this.spaceFile = MessageUtils.getSpaceDo(message);
        this.spaceFile = SpaceFileBubbleHelper.fillPicInfo(this.spaceFile, message);

        // Skipped when nothing was loaded, so the type is only set on a real file.
        if (this.spaceFile != null) {
            //非第三方文件
            this.spaceFile.type = "file";
        }
    }

    /**
     * Used for viewType 1. The click handler captures the message but reads conversation only when
     * clicked, so it uses whatever conversation the adapter set last.
     */
    private void bindFileByStatus(final Activity activity, final Message message) {
        if (null != this.contentView) {
            this.contentView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    SpaceFileBubbleHelper.openFileInConversation(activity, message, conversation);
                }

            });
        }

        SpaceFileBubbleHelper.bindFileView(this.spaceFile, message, fileIcon, fileFlag, fileNameText, fileDescText);

        collabDescText.setVisibility(View.GONE);

        // picStatus 2 shows the thumbnail only while thumbnail bubbles are enabled. With them
        // disabled, status 2 falls to the last branch and shows the operations without a preview.
        if (SpaceFileBubbleHelper.isThumbnailBubbleEnabled()
                && this.spaceFile.picStatus == 2) {
            bindPreview();
            bindOperations(message,activity);
        }
        else if (this.spaceFile.picStatus == 6) {
            bindDeleted();
            operationsView.setVisibility(View.GONE);
        } else {
            hidePreview();
            bindOperations(message,activity);
        }
    }

    private void bindPreview() {
        // The preview source must be a media id string; anything else, including an empty value,
        // hides the preview.
        String mediaId = this.spaceFile.picAuthUrl;

        if (TextUtils.isEmpty(mediaId)
                || !MediaIdManager.isMediaIdString(mediaId)) {
            hidePreview();
            return;
        }

        // A cached local path is preferred. The media id is converted to an http url only when the
        // cache has no entry for it.
        String imageUrl = FilePathCache.getInstance().getPath(mediaId);
        if(TextUtils.isEmpty(imageUrl)){
            imageUrl = MediaIdUtils.toHttpUrl(mediaId);
        }

        if (TextUtils.isEmpty(imageUrl)) {
            hidePreview();
            return;
        }

        previewContainer.setVisibility(View.VISIBLE);
        previewImage.setVisibility(View.VISIBLE);

        // parentView is the list parent passed in by the adapter through setParentView, and it is
        // cast here to AbsListView.
        SpaceFileBubbleHelper.bindImagePreview(this.spaceFile, imageUrl, previewImage, (AbsListView)parentView, operationsView);
    }

    /**
     * Replaces the description with the deleted notice on a single line, hides the preview and
     * operations, and clears the operation listener.
     */
    private void bindDeleted() {
        fileDescText.setSingleLine(true);
        fileDescText.setMaxLines(1);
        fileDescText.setText(R.string.dt_cspace_file_has_been_deleted);

        collabDescText.setVisibility(View.GONE);

        hidePreview();

        operationsView.setVisibility(View.GONE);
        operationsView.setOperationListener(null);
    }

    private void hidePreview() {
        previewContainer.setVisibility(View.GONE);
    }

    private void bindOperations(Message message, Activity activity) {
        SpaceFileBubbleHelper.bindOperations(this.spaceFile, message, operationsView, previewImage, null, null,activity);
    }

    /**
     * Used for viewType 2. Clicks open the file through the encrypted-file path.
     */
    private void bindCspaceFile(final Activity mContext, final Message message) {
        if (null != this.contentView) {
            this.contentView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    SpaceFileBubbleHelper.openEncryptedFileInConversation(mContext, message, conversation);
                }

            });
        }

        SpaceFileBubbleHelper.bindFileView(this.spaceFile, message, fileIcon, fileFlag, fileNameText, fileDescText);

        collabDescText.setVisibility(View.GONE);

        // Status 6 replaces the description with the deleted notice. Operations and the preview
        // container are hidden whatever the status.
        if (this.spaceFile.picStatus == 6) {
            fileDescText.setVisibility(View.VISIBLE);
            fileDescText.setMaxLines(1);
            fileDescText.setSingleLine(true);

            fileDescText.setText(R.string.dt_cspace_file_has_been_deleted);

            previewContainer.setVisibility(View.GONE);
            operationsView.setVisibility(View.GONE);
            operationsView.setOperationListener(null);
        } else {
            previewContainer.setVisibility(View.GONE);
            operationsView.setVisibility(View.GONE);
        }
    }

    /**
     * Used for viewType 3. bindFileView gets only the icon, and bindFileInfo fills the flag, name
     * and description from the message. When picStatus is 6, the deleted notice then overwrites
     * the description. The preview and operations stay hidden in every case.
     */
    private void bindOtherFile(final Activity mContext, final Message message) {
        if (null != this.contentView) {
            this.contentView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    SpaceFileBubbleHelper.openEncryptedFileInConversation(mContext, message, conversation);
                }

            });
        }

        SpaceFileBubbleHelper.bindFileView(this.spaceFile, message, fileIcon, null, null, null);

        collabDescText.setVisibility(View.GONE);

        SpaceFileBubbleHelper.bindFileInfo(message,fileFlag, fileNameText, fileDescText);

        if (this.spaceFile.picStatus == 6) {
            fileDescText.setVisibility(View.VISIBLE);
            fileDescText.setMaxLines(1);
            fileDescText.setSingleLine(true);

            fileDescText.setText(R.string.dt_cspace_file_has_been_deleted);
        }
        previewContainer.setVisibility(View.GONE);

        operationsView.setVisibility(View.GONE);
    }
}
