/*
 * Renders a chat bubble for a cloud-space file message. bindViews looks up the card's views once.
 * bindContent then runs for each message and reads the message's attached third-party object to
 * choose a file layout (SpaceDo), a space-link layout (SpaceLinkDo) or a blank reset. The file
 * path fills icon, name and description through SpaceFileBubbleHelper and picks a preview state
 * from picStatus; the link path builds its own operations bar with edit and open-folder actions.
 * Because the holder is reused for other messages, each path rewrites click listeners, visibility
 * and pending main-handler callbacks. Subclasses hook in through initExtraViews and bindExtra,
 * which run last in each phase.
 */
package unnamed;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.dingtalkbase.models.dos.space.SpaceDo;
import com.alibaba.android.dingtalkbase.models.dos.space.SpaceLinkDo;
import com.alibaba.android.dingtalkbase.shimmer.ShimmerFrameLayout;
import com.alibaba.android.dingtalkbase.widgets.MakeupImageView;
import com.alibaba.android.dingtalkbase.widgets.views.MsgItemOperationsView;
import com.alibaba.android.dingtalkim.base.model.DingtalkMessage;
import com.alibaba.dingtalk.cspacebase.space.SpaceInterface;
import com.alibaba.wukong.im.Message;
import com.selrovel.protocol.media.MediaIdManager;

import pl.droidsonroids.gif.GifImageView;

public abstract class ChatFileItem extends ChatMessageItem {
    /**
     * Holds the helper-filled SpaceDo when the message carries one, else null; after each
     * resolveSpaceData at most one of spaceDo and spaceLinkDo is non-null.
     */
    protected SpaceDo spaceDo;
    /**
     * Also read later by the operations listener, so a tap acts on whatever link is bound at that
     * moment rather than the one seen when the listener was made.
     */
    private SpaceLinkDo spaceLinkDo;

    /**
     * Visible only while the footer's emotion bar is visible; see bindFooter.
     */
    private View topicDivider;

    protected View container;
    private ImageView fileIcon;
    protected ImageView fileFlagIcon;
    protected TextView fileNameText;
    protected TextView fileDescText;
    protected TextView collaborationDescText;
    /**
     * The loading area (shimmer plus text) and the content area share one slot; the show and hide
     * helpers below switch between them.
     */
    private LinearLayout previewLoadingLayout;
    private ShimmerFrameLayout previewShimmer;
    private TextView previewLoadingText;
    private LinearLayout previewContentLayout;
    protected MakeupImageView previewImage;
    private MsgItemOperationsView operationsView;
    private GifImageView remindGif;
    protected com.alibaba.android.dingtalkui.widget.DtCardView cardView;

    public ChatFileItem(boolean isTo) {
        super(isTo);
    }

    /**
     * contentView must already be set, since most views are looked up inside it; the reminder gif,
     * operations bar, divider and card come from the outer rootView. initExtraViews runs last so
     * subclasses can rely on these fields.
     */
    @Override
    protected void bindViews(final Activity activity, View rootView) {
        itemView = rootView;

        container = contentView.findViewById(R.id.container);
        remindGif = (GifImageView) rootView.findViewById(R.id.iv_remind);
        fileIcon = (ImageView) contentView.findViewById(R.id.iv_file_icon);
        fileFlagIcon = (ImageView) contentView.findViewById(R.id.iv_file_flag);
        fileNameText = (TextView) contentView.findViewById(R.id.tv_file_name);
        fileDescText = (TextView) contentView.findViewById(R.id.tv_file_desc);
        collaborationDescText = (TextView) contentView.findViewById(R.id.tv_collaboration_desc);
        previewLoadingLayout = (LinearLayout) contentView.findViewById(R.id.ll_file_preview_loading);
        previewShimmer = (ShimmerFrameLayout) contentView.findViewById(R.id.sfl_file_preview_loading);
        previewLoadingText = (TextView) contentView.findViewById(R.id.tv_file_preview_loading);
        previewContentLayout = (LinearLayout) contentView.findViewById(R.id.ll_file_preview_content);
        previewImage = (MakeupImageView) contentView.findViewById(R.id.iv_file_preview_content);
        operationsView = (MsgItemOperationsView) rootView.findViewById(R.id.miov_file_operations);
        topicDivider = rootView.findViewById(R.id.v_topic_divider);

        cardView = (com.alibaba.android.dingtalkui.widget.DtCardView)rootView.findViewById(R.id.chatting_card_view);
        initExtraViews(rootView);
    }

    /**
     * The message is stored first because listeners and runnables read the field later.
     * resolveSpaceData has to run before the branch, since it clears and refills both models. A
     * message with neither model gets resetViews, so a recycled holder shows no leftover file.
     * bindExtra runs in every case.
     */
    @Override
    protected void bindContent(final Activity activity, final Message message, int index) {
        this.message = message;

        // 绑定“稍后提醒”的 icon
        ChatLaterRemindHelper.bindRemindIcon(activity, message, remindGif);

        resolveSpaceData(message);
        if (spaceDo != null) {
            bindSender(activity, message);
        } else if (spaceLinkDo != null){
            bindRobotTag(activity, message);
        } else {
            resetViews();
        }
        bindExtra(activity, message, index);
    }

    /**
     * Both models are cleared first, so a message without an attached object never keeps the
     * previous one. Null messages, null content and non-DingtalkMessage instances return early.
     * The SpaceLinkDo test comes before the SpaceDo test.
     */
    protected void resolveSpaceData(Message message) {
        spaceDo = null;
        spaceLinkDo = null;

        if (message == null || message.messageContent() == null || !(message instanceof DingtalkMessage)) {
            return;
        }

        DingtalkMessage ddMessage = (DingtalkMessage) message;
        Object thirdPartyDo = ddMessage.mThirdPartyDo;
        if (thirdPartyDo instanceof SpaceLinkDo) {
            spaceLinkDo = (SpaceLinkDo) thirdPartyDo;
        } else if (thirdPartyDo instanceof SpaceDo) {
            spaceDo = (SpaceDo) thirdPartyDo;
            // The field keeps the helper's return value, and the later picStatus and picAuthUrl
            // reads use that result.
            spaceDo = SpaceFileBubbleHelper.fillPicInfo(spaceDo, message);
        }
    }

    /**
     * 所有展示重置
     */
    private void resetViews() {
        // Pending hide runnables are cancelled first so a delayed run cannot alter these views
        // after reuse; the file views then go back to an unknown-file icon, empty texts, a hidden
        // preview and a hidden operations bar with no listener.
        removePreviewCallbacks();
        if(null != container){
            container.setOnClickListener(null);
        }
        fileIcon.setImageResource(R.drawable.file_unkonwn);
        fileFlagIcon.setVisibility(View.GONE);
        fileNameText.setText("");
        fileDescText.setText("");
        collaborationDescText.setVisibility(View.GONE);

        previewLoadingLayout.setVisibility(View.GONE);
        previewShimmer.setVisibility(View.GONE);
        previewShimmer.stopShimmerAnimation();
        previewLoadingText.setVisibility(View.GONE);
        previewContentLayout.setVisibility(View.GONE);
        previewImage.setVisibility(View.GONE);

        operationsView.setVisibility(View.GONE);
        operationsView.setOperationListener(null);
    }

    /**
     * 普通消息文件展示
     */
    private void bindSender(final Activity activity, final Message message) {
        if (container != null) {
            // A tap records the message click, logs two button events, then opens the file through
            // the helper with this holder and the conversation tag.
            container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MessageTrackUtil.trackMessageClick(activity, message);

                    ChatTrackingUtils.trackButtonClick(message, "Button_ClickFilecard");
                    ChatTrackingUtils.trackButtonClick(message, "OpenFile");

                    SpaceFileBubbleHelper.openFileMessage(activity, message, ChatFileItem.this, conversationTag);
                }
            });
        }
        // The collaboration line is always hidden for plain file messages.
        SpaceFileBubbleHelper.bindFileView(spaceDo, message, fileIcon, fileFlagIcon, fileNameText, fileDescText);
        collaborationDescText.setVisibility(View.GONE);

        removePreviewCallbacks();
        // 缩略图能力是否开启 && 不是文件夹 && 是支持的文件类型
        if (SpaceFileBubbleHelper.isThumbnailBubbleEnabled()
                && !MessageUtils.isFolder(spaceDo)
                && SpaceInterface.getInterfaceImpl().isSupportPreviewOnlineIncludeAudioAndVideo(spaceDo.fileType)) {
            // Status 2 tries the thumbnail, 6 shows the deleted state, and 3, 4, 5 and any other
            // value hide the preview area; every branch except 6 then binds the operations bar.
            // For example, picStatus 2 with an empty picAuthUrl ends in hidePreviewLoading inside
            // showImagePreview, then still binds operations.
            switch (spaceDo.picStatus) {
                case 2:
                    showImagePreview();
                    bindPreview(message);
                    break;
                case 3:
                case 4:
                case 5:
                    hidePreviewLoading();
                    bindPreview(message);
                    break;
                case 6:
                    showDeletedState();
                    break;
                default:
                    hidePreviewLoading();
                    bindPreview(message);
                    break;
            }
        } else {
            // 不显示缩略图
            if (spaceDo.picStatus == 6) {
                showDeletedState();
            } else {
                hidePreviewLoading();
                bindPreview(message);
            }
        }
    }

    /**
     * Removes both hide runnables from the shared main handler; calling it before each rebind
     * stops a delayed run from changing views that now show another message.
     */
    private void removePreviewCallbacks() {
        MainHandler2.getInstance().removeCallbacks(hideLoadingRunnable);
        MainHandler2.getInstance().removeCallbacks(hideTextRunnable);
    }

    /**
     * picAuthUrl must be a non-empty media id or the preview is hidden. A cached path from
     * FilePathCache wins, and the media id is turned into an HTTP URL only when none is cached; if
     * both are empty the preview stays hidden. parentView must be an AbsListView here or the cast
     * throws.
     */
    private void showImagePreview() {
        String thumbnailPreviewKey = spaceDo.picAuthUrl;
        if (TextUtils.isEmpty(thumbnailPreviewKey) || !MediaIdManager.isMediaIdString(thumbnailPreviewKey)) {
            hidePreviewLoading();
            return;
        }

        String previewPath = FilePathCache.getInstance().getPath(thumbnailPreviewKey);
        if (TextUtils.isEmpty(previewPath)) {
            previewPath = MediaIdUtils.toHttpUrl(thumbnailPreviewKey);
        }
        if (TextUtils.isEmpty(previewPath)) {
            hidePreviewLoading();
            return;
        }

        previewLoadingLayout.setVisibility(View.GONE);
        previewShimmer.stopShimmerAnimation();
        previewContentLayout.setVisibility(View.VISIBLE);
        previewImage.setVisibility(View.VISIBLE);
        SpaceFileBubbleHelper.bindImagePreview(spaceDo, previewPath, previewImage, (AbsListView) parentView, operationsView);
    }

    /**
     * The description is forced to one line with the deleted text, and the operations bar and its
     * listener are removed so no action can run on a deleted file.
     */
    private void showDeletedState() {
        fileDescText.setSingleLine(true);
        fileDescText.setMaxLines(1);
        fileDescText.setText(R.string.dt_cspace_file_has_been_deleted);
        collaborationDescText.setVisibility(View.GONE);
        hidePreviewLoading();

        operationsView.setVisibility(View.GONE);
        operationsView.setOperationListener(null);
    }

    /**
     * Hides both loading and content areas and stops the shimmer; previewImage's own visibility is
     * left unchanged.
     */
    private void hidePreviewLoading() {
        previewLoadingLayout.setVisibility(View.GONE);
        previewShimmer.stopShimmerAnimation();
        previewContentLayout.setVisibility(View.GONE);
    }

    /**
     * Shows only the loading text, with the shimmer kept hidden, then tags the text with the
     * current fileId and posts hideTextRunnable 2000 ms later; the runnable compares that tag with
     * spaceDo.fileId, so it acts only if the same file is still bound.
     */
    private void showPreviewLoading() {
        previewLoadingLayout.setVisibility(View.VISIBLE);
        previewShimmer.setVisibility(View.GONE);
        previewShimmer.stopShimmerAnimation();
        previewLoadingText.setVisibility(View.VISIBLE);
        previewContentLayout.setVisibility(View.GONE);

        removePreviewCallbacks();
        previewLoadingText.setTag(spaceDo.fileId);
        MainHandler2.getInstance().postDelayed(hideTextRunnable, 2000);
    }

    /**
     * The tag is the activity's simple class name, or the literal "activity" when the field is
     * null; the helper then configures the operations bar.
     */
    private void bindPreview(Message message) {
        String tag = activity != null ? activity.getClass().getSimpleName() : "activity";
        SpaceFileBubbleHelper.bindOperations(spaceDo, message, operationsView,
                                        previewImage, actionListener, tag, activity);
    }

    /**
     * When the space interface returns no view model the whole card is reset instead; otherwise
     * icon, title and a description of up to two lines come from the model.
     */
    private void bindRobotTag(final Activity activity, final Message message) {
        final SpaceLinkItemModel spaceLinkItemModel = SpaceInterface.getInterfaceImpl().getSpaceLinkViewModel(spaceLinkDo);
        if (null == spaceLinkItemModel) {
            resetViews();
            return;
        }

        if (container != null) {
            container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MessageTrackUtil.trackMessageClick(activity, message);
                    openSpaceLink(message, activity);
                }
            });
        }

        fileIcon.setImageResource(spaceLinkItemModel.getIconResId());
        fileFlagIcon.setVisibility(View.GONE);
        fileNameText.setText(spaceLinkItemModel.getTitle());

        fileDescText.setSingleLine(false);
        fileDescText.setMaxLines(2);
        fileDescText.setText(spaceLinkItemModel.getDescription());

        collaborationDescText.setVisibility(View.GONE);
        removePreviewCallbacks();
        hidePreviewLoading();

        // First slot offers edit only when the hybrid-edit model reports support type 1, the
        // second slot is always off, and the third opens the folder; refreshOperations runs after
        // all three slots are set.
        operationsView.setVisibility(View.VISIBLE);

        SpaceSupportItem spaceSupportItem = SpaceInterface.getInterfaceImpl().getHybridEditSupportModel(spaceLinkDo.fileExtension,
                MessageUtils.isReadonlyBlocked(message), false);
        if (null != spaceSupportItem && spaceSupportItem.getSupportType() == 1) {
            operationsView.setFirstOperation(true, spaceSupportItem.getTitle(), R.string.icon_compile);
        } else {
            operationsView.setFirstOperation(false, null);
        }
        operationsView.setSecondOperation(false, null);
        operationsView.setThirdOperation(true, AppContext2.getString(R.string.dt_im_open_folder), R.string.icon_workfile_line);
        operationsView.refreshOperations();
        operationsView.setOperationListener(new MsgItemOperationsView.OperationListener() {
            @Override
            public void onFirstOperationClick() {
                // Uses the activity field, not the bind-time parameter.
                SpaceFileBubbleHelper.startOnlineEditForLink(spaceLinkDo, ChatFileItem.this.activity);
            }

            @Override
            public void onSecondOperationClick() {

            }

            @Override
            public void onThirdOperationClick() {
                // A folder link opens the link itself, a file link navigates to its parent, and
                // any other fileType does nothing.
                if (null == spaceLinkDo) {
                    return;
                }

                if (TextUtils.equals(spaceLinkDo.fileType, "folder")) {
                    openSpaceLink(ChatFileItem.this.message, ChatFileItem.this.activity);
                } else if (TextUtils.equals(spaceLinkDo.fileType, "file")) {
                    SpaceInterface.getInterfaceImpl().navToSpaceLinkParent(ChatFileItem.this.activity, spaceLinkDo);
                }
            }
        });
    }

    /**
     * For an unread message from another user, it marks the message read, then starts the content
     * countdown for this conversation and binds the timer. Tracking and navigation run whatever
     * the read state.
     */
    private void openSpaceLink(Message message, Activity activity) {
        if (message != null && !message.iHaveRead() && message.senderId() != DingtalkBase.getInstance().getDDContext().getCurrentUid()) {
            message.read();
            MessageCountDownManager.CountDownTimer2 timer = MessageCountDownManager.getInstance().startCountDownForContent(message, conversationTag);
            bindTimer(timer);
        }
        ChatTrackingUtils.trackButtonClick(message, "Button_ClickFilecard");

        SpaceInterface.getInterfaceImpl().navToSpaceLink(activity, spaceLinkDo);
    }

    /**
     * Joins the sender name and the send-file phrase, then a space, then file name and description
     * separated by a space.
     */
    @Override
    public String getTitleDescription() {
        String accessibility = getStringRes(R.string.dt_accessibility_conversation_send_file);
        String body = TextHelper.concat(getTextOf(fileNameText), " ", getTextOf(fileDescText));
        return TextHelper.concat(getSenderName(), accessibility, " ", body);
    }

    /**
     * Reads the texts the last bind wrote, so it follows whichever layout was chosen.
     */
    @Override
    public String getContentDescription() {
        return TextHelper.concat(getStringRes(R.string.lst_msg_tip_file),
                getTextOf(fileNameText), getTextOf(fileDescText));
    }

    /**
     * After the base footer is bound, the divider's visibility follows the emotion bar.
     */
    @Override
    protected void bindFooter() {
        super.bindFooter();

        if (topicDivider != null) {
            if (footerHelper.isEmotionBarVisible()) {
                topicDivider.setVisibility(View.VISIBLE);
            } else {
                topicDivider.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Runs only while the activity is valid and the shimmer's tag equals the bound fileId; it then
     * cancels pending callbacks and switches to the text loading state.
     */
    private final Runnable hideLoadingRunnable = new Runnable() {
        @Override
        public void run() {
            if(!ToastUtils5.isActivityValid(activity)) {
                return;
            }
            if(spaceDo != null && previewShimmer != null && previewShimmer.getTag() instanceof String
                    && TextUtils.equals(spaceDo.fileId, (String)previewShimmer.getTag())) {
                removePreviewCallbacks();
                showPreviewLoading();
            }
        }
    };
    /**
     * Posted by showPreviewLoading. If the activity is valid and the loading text still carries
     * the bound fileId, it hides the preview area, so a stale post for a recycled holder does
     * nothing.
     */
    private final Runnable hideTextRunnable = new Runnable() {
        @Override
        public void run() {
            if(!ToastUtils5.isActivityValid(activity)) {
                return;
            }
            if(spaceDo != null && previewLoadingText != null && previewLoadingText.getTag() instanceof String
                    && TextUtils.equals(spaceDo.fileId, (String)previewLoadingText.getTag())) {
                removePreviewCallbacks();
                hidePreviewLoading();
            }
        }
    };

    /**
     * Called at the end of bindViews with the root view.
     */
    protected abstract void initExtraViews(View rootView);
    /**
     * Called at the end of each bindContent, whichever layout was chosen.
     */
    protected abstract void bindExtra(Activity activity, Message message, int index);
}
