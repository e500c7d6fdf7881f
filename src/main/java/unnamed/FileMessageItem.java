/*
 * Renders a chat bubble for a shared space file. bindViews looks up the child views once. Each
 * bindContent call then resets the operation bars and their listeners, reads the SpaceDo attached
 * to the message, and fills in the name, thumbnail, size, encryption icon and the group/source tip
 * row. Unless a resource flag hides it, bindContent also builds the preview/edit/invite operation
 * bar. The spaceDo field is set during binding and read later by the click handlers, together with
 * message2 from the base class. The bar's view tag carries the edit support type from
 * bindOperations to onEditClicked. Subclasses supply initContentViews and bindExtraContent, which
 * run at the end of bindViews and bindContent.
 */
package unnamed;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.dingtalkbase.models.dos.space.SpaceDo;
import com.alibaba.android.dingtalkbase.widgets.views.MsgItemOperationsView;
import com.alibaba.android.dingtalkbase.widgets.views.MsgItemTwoOperationsView;
import com.alibaba.android.dingtalkim.base.model.DingtalkMessage;
import com.alibaba.dingtalk.cspacebase.space.EditOnlineCollaboratorArgs;
import com.alibaba.dingtalk.cspacebase.space.SpaceInterface;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.Message;

import pl.droidsonroids.gif.GifImageView;

public abstract class FileMessageItem extends CommentMessageItem {
    /**
     * File descriptor of the bound message. It is null when the message carries no SpaceDo, and
     * then bindContent never calls bindOperations.
     */
    protected SpaceDo spaceDo;

    private View container;
    private ImageView thumbnailImage;
    private TextView contentText;
    private TextView linkTipsText;
    private TextView onlineEditDesc;
    private ImageView encryptIcon;
    private TextView groupTipText;
    private TextView sourcePcText;
    private View fileTipsLayout;
    private View tipDivider;

    private GifImageView remindView;

    private View topicDivider;

    /** The spacer before the operation bar; hidden on every bind. */
    private View offset;
    /** The file bubble's three-operation bar (preview, edit, invite). */
    private MsgItemOperationsView operationView;
    /** When set, the invite (permission setting) operation is never offered. */
    protected boolean permissionSettingDisabled;

    /**
     * isTo is passed straight to the base item unchanged.
     */
    public FileMessageItem(boolean isTo) {
        super(isTo);
    }

    @Override
    protected void bindContent(final Activity activity, final Message message, int position) {
        // The click listener is rebuilt on every bind, so a reused bubble opens the message it
        // currently shows.
        if (container != null) {
            container.setOnClickListener(SpaceFileBubbleHelper.createFileClickListener(activity, message, this, getViewTag()));
        }

        if (offset != null) {
            offset.setVisibility(View.GONE);
        }

        // Bubble views are reused between messages, so the bar is hidden and its listener dropped
        // before rebinding. A bar left visible could act on the previous file. onlineEditDesc is
        // reset in the same block and is assumed to exist whenever operationView does.
        if (operationView != null) {
            operationView.setVisibility(View.GONE);
            operationView.setOperationListener(null);
            onlineEditDesc.setVisibility(View.GONE);
        }
        // The two-operation bar of the base item is cleared the same way.
        if (super.operationView != null) {
            super.operationView.setOperationViewListener(null);
        }

        // Cleared before reading the new message, so a message without a SpaceDo does not keep the
        // previous file's descriptor.
        this.spaceDo = null;
        if(message != null && message.messageContent() != null && message instanceof DingtalkMessage){
            Object thirdPartyObject = ((DingtalkMessage) message).mThirdPartyDo;
            if(thirdPartyObject instanceof SpaceDo){
                SpaceDo spaceDoObj = (SpaceDo)thirdPartyObject;
                this.spaceDo = spaceDoObj;
                SpaceFileBubbleHelper.bindFileView(spaceDoObj, message, thumbnailImage, null, contentText, null);
                // Size text appears only for a positive size. For example, fileSize 0 hides the
                // line.
                if (spaceDoObj.fileSize > 0) {
                    linkTipsText.setVisibility(View.VISIBLE);
                    linkTipsText.setText(ToastUtils5.formatFileSize(spaceDoObj.fileSize));
                } else {
                    linkTipsText.setVisibility(View.GONE);
                }

                // The encryption icon is shown only when isESafeNetEncrypt equals 2. onEditClicked
                // refuses to edit on the same value.
                if (spaceDoObj.isESafeNetEncrypt == 2) {
                    encryptIcon.setVisibility(View.VISIBLE);
                } else {
                    encryptIcon.setVisibility(View.GONE);
                }

                bindGroupTips(message,spaceDoObj);
                bindSourceFrom(message);
            }
            // The tip row shows if either tip is visible, and the divider only if both are. For
            // example, group tip visible and source tip gone gives a visible row with no divider.
            boolean showTipLayout = groupTipText.getVisibility() == View.VISIBLE
                    || sourcePcText.getVisibility() == View.VISIBLE;
            boolean showTipsDivider = groupTipText.getVisibility() == View.VISIBLE
                    && sourcePcText.getVisibility() == View.VISIBLE;
            fileTipsLayout.setVisibility(showTipLayout ? View.VISIBLE : View.GONE);
            tipDivider.setVisibility(showTipsDivider ? View.VISIBLE : View.GONE);
        }

        // 未配置隐藏时显示文件操作栏
        if (this.spaceDo != null&&!ResourceUtil.getBooleanOrDefault(R.string.is_hide_cspace_message_operations, false)) {
            // Only a message whose SpaceDo was found reaches here, so bindOperations can read
            // spaceDo fields without a null check.
            bindOperations(activity, message);
        }

        // Subclass hook, called after the shared file content is bound.
        bindExtraContent(activity, message, position);
        ChatLaterRemindHelper.bindRemindIcon(activity,message,this.remindView);
    }

    /**
     * Leaves the bar hidden (as reset by bindContent) unless there is an activity and message, the
     * message is SENT, and the file is not a folder. Preview is the first operation. Edit and
     * invite are added only when the hybrid edit support item has a type other than -1.
     */
    private void bindOperations(Activity activity, final Message message) {
        if (operationView instanceof MsgItemOperationsView) {
            if (activity == null || message == null || message.status() != Message.MessageStatus.SENT || MessageUtils.isFolder(spaceDo)) {
                return;
            }

            // Hidden again here, so the last-edit line only reappears when a valid edit time is
            // found below.
            onlineEditDesc.setVisibility(View.GONE);

            // Files that cannot be previewed online get no bar at all, even if they could be
            // edited.
            boolean canPreview = SpaceInterface.getInterfaceImpl().isSupportPreviewOnlineIncludeAudioAndVideo(spaceDo.fileType);

            if (!canPreview) {
                operationView.setVisibility(View.GONE);
                operationView.setOperationListener(null);
            } else {
                MsgItemOperationsView vwOpenFile = operationView;
                vwOpenFile.setFirstOperation(true, R.string.dt_cspace_preview_online);
                // The second and third operations start hidden on each bind, so a previous
                // message's edit or invite option does not carry over.
                vwOpenFile.setSecondOperationText(false, "");
                vwOpenFile.setThirdOperationText(false, "");
                SpaceSupportItem spaceItem = SpaceInterface.getInterfaceImpl().getHybridEditSupportModel(spaceDo.fileType, MessageUtils.isReadonlyBlocked(message), false);
                if (spaceItem != null && spaceItem.getSupportType() != -1) {
                    // Only a support type other than -1 is written to the tag that onEditClicked
                    // unboxes and branches on.
                    vwOpenFile.setTag(spaceItem.getSupportType());
                    // Type 1 always offers edit. Type 2 offers it only when local edit writing is
                    // enabled. Any other type leaves the second operation hidden.
                    if (spaceItem.getSupportType() == 1) {
                        vwOpenFile.setSecondOperationText(true, spaceItem.getTitle());
                    } else if (spaceItem.getSupportType() == 2 && spaceItem.isLocalEditWriteEnabled()) {
                        vwOpenFile.setSecondOperationText(true, spaceItem.getTitle());
                    }

                    // Invite is offered only when the current user's uid equals the file creator
                    // id and permissionSettingDisabled is false.
                    boolean isAdmin = MessageUtils.getSpaceFileCreatorId(message) == DingtalkBase.getInstance().getDDContext().getCurrentUid();
                    boolean canInvite = isAdmin && !permissionSettingDisabled;

                    if (canInvite) {
                        vwOpenFile.setThirdOperation(true, R.string.dt_im_permission_setting);
                    }

                    // Reads the last editor and time from message2, not from the message
                    // parameter. Only a parsed time above zero shows the "modified at" line.
                    String modifyName = this.message2.extension("sp_last_editor_name");
                    String timeStamp = this.message2.extension("sp_last_edit_time");
                    long time = NumberParser.parseLong(timeStamp);
                    if (time > 0) {
                        onlineEditDesc.setVisibility(View.VISIBLE);
                        onlineEditDesc.setText(String.format(
                                DingtalkBase.getInstance().getApplication().getString(R.string.dt_im_space_online_edit_modify_tips_at2),
                                SpaceInterface.getInterfaceImpl().formatTimeWithSpace(time), modifyName));
                    }
                }

                // Called after all three operations are configured, then the bar is shown.
                vwOpenFile.refreshOperations();
                vwOpenFile.setVisibility(View.VISIBLE);
                // The first operation tracks the click and opens the file. The second goes to
                // onEditClicked, and the third to inviteCollaborator.
                vwOpenFile.setOperationListener(new MsgItemOperationsView.OnOperationListener() {
                    @Override
                    public void onFirstOperationClick() {
                        MessageTrackUtil.trackMessageClick(activity, message);
                        ArtifactLocator.getStatistics().ctrlClicked("dt_space_bubble_preview");
                        ChatTrackingUtils.trackButtonClick(message, "OnlinePreview");
                        SpaceFileBubbleHelper.openFileMessage(activity, message,FileMessageItem.this,FileMessageItem.this.getViewTag());
                    }

                    @Override
                    public void onSecondOperationClick() {
                        ArtifactLocator.getStatistics().ctrlClicked("dt_space_bubble_online_edit");
                        onEditClicked();
                    }

                    @Override
                    public void onThirdOperationClick() {
                        ArtifactLocator.getStatistics().ctrlClicked("dt_space_bubble_invite");
                        // 邀请
                        inviteCollaborator();
                    }
                });
            }
        }
    }

    /**
     * Shows the group tip only in a conversation of type 2 whose id equals the file's cid. Tapping
     * it opens the space view for that conversation. Every other case hides the tip.
     */
    private void bindGroupTips(Message message,SpaceDo spaceDo) {
        if (message != null && message.conversation() != null && spaceDo != null) {
            Conversation conversation = message.conversation();
            if (conversation.type() == 2
                    && TextUtils.equals(conversation.conversationId(), spaceDo.cid)) {
                groupTipText.setText(R.string.space_common_group_tips);
                groupTipText.setVisibility(View.VISIBLE);
                groupTipText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ArtifactLocator.getStatistics().ctrlClicked("chat_tag_enterspace_click");
                        SpaceInterface.getInterfaceImpl().navForConversation(FileMessageItem.this.activity, message.conversation());
                    }
                });
            } else {
                groupTipText.setVisibility(View.GONE);
            }
        } else {
            groupTipText.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the source tip only when the message extension source_from_type is "1". A missing
     * conversation hides it even if the extension is set.
     */
    private void bindSourceFrom(Message message) {
        if (message == null || message.conversation() == null) {
            sourcePcText.setVisibility(View.GONE);
            return;
        }

        String sourceType = message.extension("source_from_type");
        if ("1".equals(sourceType)) { //1: pc端转发来
            sourcePcText.setVisibility(View.VISIBLE);
            sourcePcText.setText(R.string.dt_message_source_from_pc);
        } else {
            sourcePcText.setVisibility(View.GONE);
        }
    }

    /**
     * Most lookups go through the base class's contentView field, while remindView uses the
     * parameter. initContentViews runs last, so subclasses see every field already found.
     */
    @Override
    protected void bindViews(Activity activity, View contentView) {
        super.bindViews(activity, contentView);
        this.itemView = contentView;
        this.contentText = (TextView) this.contentView.findViewById(R.id.chatting_content_tv);
        this.linkTipsText = (TextView) this.contentView.findViewById(R.id.chatting_content_tv_link_tips);
        this.thumbnailImage = (ImageView) this.contentView.findViewById(R.id.chatting_content_image);
        this.encryptIcon = (ImageView) this.contentView.findViewById(R.id.img_esafenet_encrypt);
        this.onlineEditDesc = (TextView) this.contentView.findViewById(R.id.tv_online_edit_des);
        this.remindView = (GifImageView)contentView.findViewById(R.id.iv_remind);
        this.fileTipsLayout = this.contentView.findViewById(R.id.layout_file_tips);
        this.tipDivider = this.contentView.findViewById(R.id.v_tip_divider);
        this.groupTipText = (TextView) this.contentView.findViewById(R.id.tv_tip1);
        this.sourcePcText = (TextView) this.contentView.findViewById(R.id.tv_tip2);
        this.container = this.contentView.findViewById(R.id.container);
        this.topicDivider = this.contentView.findViewById(R.id.v_topic_divider);
        this.offset = this.contentView.findViewById(R.id.v_file_offset);
        this.operationView = (MsgItemOperationsView) this.contentView.findViewById(R.id.miov_file_operations);
        initContentViews(contentView);
    }
    /**
     * Accessibility title. It reads text from the bound views, so it is meaningful only after
     * bindContent. For example, sender, the send-file phrase, file name and size.
     */
    @Override
    public String getTitleDescription(){
        String format = getStringRes(R.string.dt_accessibility_conversation_send_file);
        String fileInfo = TextHelper.concat(getTextOf(contentText), " ", getTextOf(linkTipsText));
        return TextHelper.concat(getSenderName(), format, " ",fileInfo);
    }

    @Override
    public String getContentDescription(){
        return TextHelper.concat(
                getStringRes(R.string.lst_msg_tip_file),
                getTextOf(contentText),
                getTextOf(linkTipsText));
    }

    /**
     * Subclass hook that runs at the end of every bindContent.
     */
    protected abstract void bindExtraContent(Activity activity, Message message, int position);

    /**
     * Subclass hook that runs at the end of bindViews, after the shared views are found.
     */
    protected abstract void initContentViews(View contentView);

    /**
     * Listener for the two-operation bar: the first button goes to onEditClicked, the second to
     * inviteCollaborator.
     */
    private MsgItemTwoOperationsView.OnOperationListener operationListener = new MsgItemTwoOperationsView.OnOperationListener() {
        @Override
        public void onFirstOperationClick() { // 在线编辑
            onEditClicked();
        }

        @Override
        public void onSecondOperationClick() { // 邀请
            inviteCollaborator();
        }
    };


    /**
     * The click is tracked before the null checks, so it is counted even when no page opens. The
     * identifier is made unique with the current millis, e.g. "ChatMsgActivity" plus "12345".
     * convId is null when the message has no conversation.
     */
    private void inviteCollaborator() { //邀请
        ArtifactLocator.getStatistics().ctrlClicked("chat_file_mobile_online_edit_invite");
        ChatTrackingUtils.trackButtonClick(message2, "SetPermission");
        if (spaceDo != null && message2 != null) {
            EditOnlineCollaboratorArgs params = new EditOnlineCollaboratorArgs();
            params.convId = message2.conversation() != null ? message2.conversation().conversationId() : null;
            params.spaceId = spaceDo.spaceId;
            params.fileId = spaceDo.fileId;
            params.identifier = TextHelper.concat("ChatMsgActivity", String.valueOf(System.currentTimeMillis()));
            params.msgId = String.valueOf(message2.messageId());
            params.spaceType = SpaceInterface.getInterfaceImpl().getSpaceTypeForConversation(message2.conversation());
            params.fileName = spaceDo.fileName;
            SpaceInterface.getInterfaceImpl().navToEditOnlineCollaborator(activity, params);
        }
    }

    /**
     * 在线编辑
     */
    private void onEditClicked() {
        // Returns without action when there is no message or operation bar.
        if(message2 == null || operationView == null){
            return;
        }

        if (spaceDo != null && spaceDo.isESafeNetEncrypt == 2) {
            ToastUtils5.showToastRes(R.string.dt_space_edit_failreason_enc);
            return;
        }

        // The tag must hold an Integer set by bindOperations, because the cast unboxes it. Tag 1
        // starts online edit and tag 2 opens local edit. Other values do nothing.
        int tag = (Integer) operationView.getTag();
        if (tag == 1) {
            SpaceFileBubbleHelper.startOnlineEdit(spaceDo, this.message2, this.activity, "ChatMsgActivity", actionListener);
        } else if (tag == 2) {
            getAnchorView();
        }
    }

    /**
     * Packs the file, conversation id, message id and creator id into a SpaceInfo and opens local
     * edit with it.
     */
    private void getAnchorView() {
        SpaceInfo spaceInfo = new SpaceInfo();
        spaceInfo.spaceDo = spaceDo;
        spaceInfo.spaceName = this.message2.conversation() != null ? this.message2.conversation().conversationId() : null;
        spaceInfo.spaceId = String.valueOf(this.message2.messageId());
        spaceInfo.updateTime = MessageUtils.getSpaceFileCreatorId(this.message2);
        SpaceInterface.getInterfaceImpl().navToLocalEdit(activity, spaceInfo);
    }

    /**
     * Shows the topic divider only while the footer's emotion bar is visible.
     */
    @Override
    protected void bindFooter() {
        super.bindFooter();
        if(topicDivider != null){
            if(footerHelper.isEmotionBarVisible()){
                topicDivider.setVisibility(View.VISIBLE);
            }else {
                topicDivider.setVisibility(View.GONE);
            }
        }

    }
}
