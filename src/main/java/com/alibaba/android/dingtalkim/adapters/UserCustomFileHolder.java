/*
 * Renders a chat message item for a message that carries a custom file record. bindViews looks up
 * the child views once and then calls the subclass's initContentView. Each bindContent takes the
 * CustomFileDo out of the message. It then either fills in the icon, name, size and tip text, or
 * clears the views, and finally calls the subclass's onBindMessage. The record lives in a field
 * that the bind helpers share, so it must be loaded before any of them run. Both the tap handler
 * and the choice of tip text ask the configured file preview plugin factories about a
 * FilePreviewHost built from the message's extension map.
 */
package com.alibaba.android.dingtalkim.adapters;

import android.app.Activity;
import android.app.Application;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.dingtalkbase.shimmer.ShimmerFrameLayout;
import com.alibaba.android.dingtalkbase.widgets.MakeupImageView;
import com.alibaba.android.dingtalkbase.widgets.views.MsgItemOperationsView;
import com.alibaba.android.dingtalkim.base.IMInterface;
import com.alibaba.android.dingtalkim.base.model.CustomFileDo;
import com.alibaba.android.dingtalkim.base.model.DingtalkMessage;
import com.alibaba.android.dingtalkim.base.plugins.ChatLocalFilePreviewPlugin;
import com.alibaba.android.dingtalkui.widget.DtCardView;
import com.alibaba.dingtalk.cspacebase.space.SpaceInterface;
import com.alibaba.doraemon.performance.DDStringBuilder;
import com.alibaba.doraemon.performance.DDStringBuilderProxy;
import com.alibaba.wukong.Callback;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.Message;
import com.alibaba.wukong.im.MessageContent;

import java.util.List;
import java.util.Map;

import pl.droidsonroids.gif.GifImageView;

import unnamed.ChatLaterRemindHelper;
import unnamed.ChatMessageItem;
import unnamed.PluginBuilderUtils;
import unnamed.MediaIdUtils;
import unnamed.PluginFactory;
import unnamed.ProgressCallback2;
import unnamed.DingtalkBase;
import unnamed.ToastUtils5;
import unnamed.NumberParser;
import unnamed.TextHelper;
import unnamed.ImResources.DrawableIds;
import unnamed.ImResources.StringIds;
import unnamed.ImResources.ViewIds;
import unnamed.OpenEncryptMediaHelper;

/**
 * Subclasses supply layout-specific setup in initContentView and extra per-message binding in
 * onBindMessage. Both hooks run after this class has done its own work.
 */
public abstract class UserCustomFileHolder extends ChatMessageItem {
    private GifImageView remindGifView;
    protected View container;

    private ImageView fileIconView;
    protected ImageView fileFlagView;
    protected TextView fileNameView;
    protected TextView fileDescView;
    protected TextView collaborationDescView;

    private LinearLayout previewLoadingLayout;
    private ShimmerFrameLayout previewShimmerLayout;
    private TextView previewLoadingText;
    private LinearLayout previewContentLayout;
    protected MakeupImageView filePreviewImage;

    private MsgItemOperationsView operationsView;

    // 话题消息分割线
    private View topicDividerView;

    protected DtCardView chattingCardView;

    public UserCustomFileHolder(boolean right) {
        super(right);
    }

    @Override
    protected void bindViews(Activity activity, View convertView) {
        itemView = convertView;

        // Some views are looked up under contentView and others under convertView. container is
        // null-checked wherever it is used, so a layout may omit it.
        container = contentView.findViewById(ViewIds.container);

        remindGifView = (GifImageView) convertView.findViewById(ViewIds.iv_remind);

        fileIconView = (ImageView) contentView.findViewById(ViewIds.iv_file_icon);
        fileFlagView = (ImageView) contentView.findViewById(ViewIds.iv_file_flag);

        fileNameView = (TextView) contentView.findViewById(ViewIds.tv_file_name);
        fileDescView = (TextView) contentView.findViewById(ViewIds.tv_file_desc);
        collaborationDescView = (TextView) contentView.findViewById(ViewIds.tv_collaboration_desc);

        previewLoadingLayout = (LinearLayout) contentView.findViewById(ViewIds.ll_file_preview_loading);
        previewShimmerLayout = (ShimmerFrameLayout) contentView.findViewById(ViewIds.sfl_file_preview_loading);
        previewLoadingText = (TextView) contentView.findViewById(ViewIds.tv_file_preview_loading);
        previewContentLayout = (LinearLayout) contentView.findViewById(ViewIds.ll_file_preview_content);
        filePreviewImage = (MakeupImageView) contentView.findViewById(ViewIds.iv_file_preview_content);

        operationsView = (MsgItemOperationsView) convertView.findViewById(ViewIds.miov_file_operations);
        topicDividerView = convertView.findViewById(ViewIds.v_topic_divider);
        chattingCardView = (DtCardView) convertView.findViewById(ViewIds.chatting_card_view);
        tipsView = (TextView) convertView.findViewById(ViewIds.v_custom_file_tips);

        // Runs last, so subclass setup can rely on every field above already being bound.
        initContentView(convertView);
    }

    @Override
    protected void bindContent(Activity activity, Message data, int position) {

        message2 = data;

        // bind remind icon
        ChatLaterRemindHelper.bindRemindIcon(activity, data, remindGifView);

        // Must run before the branch below because it replaces mThirdPartyDo. Any message that is
        // not a DingtalkMessage holding a CustomFileDo leaves the field null, and the views are
        // cleared.
        loadCustomFileData(data);

        if (mThirdPartyDo != null) {
            bindSender(activity, data);
        } else {
            // Recycled item views keep the previous message's state, so the null case wipes
            // listeners, text and visibility rather than leaving stale data.
            resetViews();
        }

        // The subclass hook runs whether or not a file record was found.
        onBindMessage(activity, data, position);
    }

    protected void loadCustomFileData(Message data) {
        // Cleared first so that a record from an earlier binding of this recycled holder cannot
        // survive.
        mThirdPartyDo = null;
        if (data != null
                && data.messageContent() != null
                && data instanceof DingtalkMessage) {
            DingtalkMessage dtMsg = (DingtalkMessage) data;
            if (dtMsg.mThirdPartyDo instanceof CustomFileDo) {
                mThirdPartyDo = (CustomFileDo) dtMsg.mThirdPartyDo;
            }
        }
    }

    /**
     * Per-bind file record, read by bindSender and the static bind helpers. It is null when the
     * message carries none.
     */
    private CustomFileDo mThirdPartyDo;
    private TextView tipsView;

    /**
     * Only container is null-checked here; every other view is assumed to have been found in
     * bindViews.
     */
    private void resetViews() {
        // reset container
        if (container != null) {
            container.setOnClickListener(null);
        }

        // reset icon
        fileIconView.setImageResource(DrawableIds.file_unkonwn);
        fileFlagView.setVisibility(View.GONE);

        // reset texts
        fileNameView.setText("");
        fileDescView.setText("");
        tipsView.setText("");

        // reset collaboration status
        collaborationDescView.setVisibility(View.GONE);

        // reset preview
        previewLoadingLayout.setVisibility(View.GONE);
        previewShimmerLayout.setVisibility(View.GONE);
        // Stopped as well as hidden, so the shimmer animation does not keep running behind a GONE
        // view.
        previewShimmerLayout.stopShimmerAnimation();
        previewLoadingText.setVisibility(View.GONE);
        previewContentLayout.setVisibility(View.GONE);
        filePreviewImage.setVisibility(View.GONE);

        // reset operations view
        operationsView.setVisibility(View.GONE);
        // Dropping the listener keeps a recycled item from acting on an older message.
        operationsView.setOperationListener(null);
    }

    private void bindSender(final Activity activity, final Message message) {
        // bind container
        if (container != null) {
            // The listener captures this bind's activity and message, so a tap always refers to
            // the message currently shown.
            container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    bindCommonTag(activity, message);
                }
            });
        }

        // bind icon
        bindFileIcon(mThirdPartyDo, message, fileIconView, fileFlagView);

        // bind file name
        bindFileName(mThirdPartyDo, fileNameView);

        // bind desc
        bindFileDesc(mThirdPartyDo, message, fileDescView);

        // If at least one preview plugin factory applies to this message, the tip text is blanked;
        // otherwise the default tip string is shown.
        if (bindRobotTag(activity, message)) {
            tipsView.setText("");
        } else {
            tipsView.setText(StringIds.im_custom_file_view_holder_tips);
        }


        // bind preview
        previewLoadingLayout.setVisibility(View.GONE);
        previewContentLayout.setVisibility(View.GONE);

        // bind collaboration status
        collaborationDescView.setVisibility(View.GONE);
    }

    /**
     * The icon comes from the space service's lookup by file name. A zero result falls back to
     * file_adoc, and a null record uses file_unkonwn. The flag view is shown only when the record
     * is encrypted and the message is non-null. For example, a name whose type the lookup does not
     * recognise returns 0 and shows file_adoc.
     */
    private static void bindFileIcon(CustomFileDo spaceDo, Message message,
                                     ImageView ivFileIcon, ImageView ivFileFlag) {

        if (ivFileIcon == null) {
            if (null != ivFileFlag) {
                ivFileFlag.setVisibility(View.GONE);
            }
            return;
        }

        int resId = spaceDo == null ? DrawableIds.file_unkonwn : SpaceInterface
                .getInterfaceImpl().getFileIconByFileNameAndMineType(spaceDo.mFileName, null, null);
        if (resId == 0) {
            resId = DrawableIds.file_adoc;
        }
        ivFileIcon.setImageResource(resId);

        if (null != ivFileFlag) {
            if (spaceDo == null || message == null) {
                ivFileFlag.setVisibility(View.GONE);
            } else {
                boolean isSafe = spaceDo.isEncrypt();
                if (!isSafe) {
                    ivFileFlag.setVisibility(View.GONE);
                } else {
                    ivFileFlag.setVisibility(View.VISIBLE);

                    // Only used to convert dp values for the flag's layout below.
                    Application context = DingtalkBase.getInstance().getApplication();
                    ivFileFlag.setImageResource(isSafe ? DrawableIds.avatar_safe_icon
                            : DrawableIds.protected_file);

                    // The cast requires the flag's parent to be a RelativeLayout. The flag is made
                    // 16dp wide with a -4dp right margin. Left and top margins are set to 0, and
                    // the existing bottom margin is kept.
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) ivFileFlag.getLayoutParams();
                    layoutParams.width = ToastUtils5.dpToPx(context, 16.0F);
                    int rightMargin = ToastUtils5.dpToPx(context, -4.0F);
                    layoutParams.setMargins(0, 0, rightMargin, layoutParams.bottomMargin);

                    ivFileFlag.setLayoutParams(layoutParams);
                }
            }
        }
    }

    /**
     * A null record or an empty name gives blank text; the view stays visible either way.
     */
    private static void bindFileName(CustomFileDo spaceDo, TextView tvFileName) {
        if (tvFileName != null) {
            if (spaceDo == null
                    || TextUtils.isEmpty(spaceDo.mFileName)) {
                tvFileName.setText("");
            } else {
                tvFileName.setText(spaceDo.mFileName);
            }
        }
    }

    /**
     * The description holds only the formatted size. mFileSize is parsed as a long, and only a
     * positive result is formatted. For example, "1536" parses to 1536 and goes to formatFileSize.
     * Any size that does not yield a positive number leaves the line visible but empty. A null
     * record hides the view.
     */
    private static void bindFileDesc(CustomFileDo spaceDo, Message message, TextView tvFileDesc) {
        if (tvFileDesc != null) {
            if (spaceDo == null) {
                tvFileDesc.setVisibility(View.GONE);
            } else {
                String fileSize = null;
                long fileSizeVal = NumberParser.parseLong(spaceDo.mFileSize);
                if (fileSizeVal > 0) {
                    fileSize = ToastUtils5.formatFileSize(fileSizeVal);
                }

                DDStringBuilder sb = DDStringBuilderProxy.getDDStringBuilder();
                if (!TextUtils.isEmpty(fileSize)) {
                    sb.append(fileSize);
                }

                tvFileDesc.setVisibility(View.VISIBLE);
                // Multi-line mode is set explicitly, allowing up to three lines on every bind.
                tvFileDesc.setMaxLines(3);
                tvFileDesc.setSingleLine(false);
                tvFileDesc.setText(sb.toString());
            }
        }
    }

    /**
     * Accessibility title made from the sender name, the send-file label, and the file name and
     * description. The name and description are read back from the bound views, so the title
     * reflects the last bind.
     */
    @Override
    public String getTitleDescription() {
        String startTxt = getStringRes(StringIds.dt_accessibility_conversation_send_file);
        String contentTxt = TextHelper.concat(
                getTextOf(fileNameView),
                " ",
                getTextOf(fileDescView));
        return TextHelper.concat(getSenderName(),
                startTxt,
                " ",
                contentTxt);
    }

    /**
     * Shorter accessibility text: the file label followed by the same name and description read
     * from the views.
     */
    @Override
    public String getContentDescription() {
        return TextHelper.concat(
                getStringRes(StringIds.lst_msg_tip_file),
                getTextOf(fileNameView),
                getTextOf(fileDescView));
    }

    @Override
    protected void bindFooter() {
        // The superclass footer binding runs first, so footerHelper already reflects this message
        // when the emotion bar is checked.
        super.bindFooter();

        if (topicDividerView != null) {
            if (footerHelper.isEmotionBarVisible()) {
                // The topic divider is visible only while the emotion bar is shown.
                topicDividerView.setVisibility(View.VISIBLE);
            } else {
                topicDividerView.setVisibility(View.GONE);
            }
        }
    }
    
    /**
     * Called at the end of every bindContent, after this class's own binding or reset.
     */
    public abstract void onBindMessage(Activity activity, Message data, int position);
    
    /**
     * Called once at the end of bindViews, with every field above already looked up.
     */
    public abstract void initContentView(View convertView);

    /**
     * Returns true when at least one configured file preview builder accepts a host built from
     * this message. A fresh host is built on each call.
     */
    private boolean bindRobotTag(Activity activity, Message message) {
        FilePreviewHost host = new FilePreviewHost(activity, message);

        List<PluginFactory<ChatLocalFilePreviewPlugin.PreviewParams, ChatLocalFilePreviewPlugin>> mApplicableBuilders =
                PluginBuilderUtils
                        .filterApplicableBuilders(
                                IMInterface.getInterfaceImpl().getConfigModel().pluginConfig.filePreviewBuilders
                                , host);
        if (mApplicableBuilders.size() > 0) {
            return true;
        }
        return false;
    }

    /**
     * Uses only the first applicable builder. When that builder creates a plugin, release() is
     * called on it immediately. Nothing happens when no builder applies.
     */
    private void bindCommonTag(Activity activity, Message message) {
        FilePreviewHost host = new FilePreviewHost(activity, message);

        List<PluginFactory<ChatLocalFilePreviewPlugin.PreviewParams, ChatLocalFilePreviewPlugin>> mApplicableBuilders =
                PluginBuilderUtils
                        .filterApplicableBuilders(
                                IMInterface.getInterfaceImpl().getConfigModel().pluginConfig.filePreviewBuilders
                                , host);
        if (mApplicableBuilders.size() > 0) {
            ChatLocalFilePreviewPlugin plugin = mApplicableBuilders.get(0).create(host);
            if (plugin != null) {
                plugin.release();
            }
        }
    }

    /**
     * Captures the message's conversation plus the media id and file name. These come from the
     * custom content's extension map under the keys f_mediaId and f_name, and the media id is
     * passed through MediaIdUtils.toHttpUrl. The fields stay null if the message is null, its
     * content is not CustomMessageContent, or the extension map is null.
     */
    static class FilePreviewHost implements ChatLocalFilePreviewPlugin.PreviewParams {
        private Activity activity;
        private Message message;

        private Conversation conversation;
        private String mediaId;
        private String fileName;

        public FilePreviewHost(Activity activity, Message message) {
            this.activity = activity;
            this.message = message;
            if (this.message != null) {
                conversation = this.message.conversation();
                MessageContent messageContent = this.message.messageContent();

                if (messageContent instanceof MessageContent.CustomMessageContent) {
                    MessageContent.CustomMessageContent customMessageContent = (MessageContent.CustomMessageContent) messageContent;
                    Map<String, String> extension = customMessageContent.extension();
                    if (extension != null) {
                        mediaId = MediaIdUtils.toHttpUrl(extension.get("f_mediaId"));
                        fileName = extension.get("f_name");
                    }
                }
            }
        }

        @Override
        public Activity getActivity() {
            return activity;
        }

        @Override
        public String getFileId() {
            return mediaId;
        }

        @Override
        public String getFileName() {
            return fileName;
        }

        @Override
        public ChatLocalFilePreviewPlugin.DownloadAndDecryptService getDownloadService() {
            // Each call returns a new service instance.
            return new DownloadAndDecryptServiceImpl();
        }
    }

    /**
     * Adapts the helper's callbacks to the plugin's Callback: success goes to onSuccess, error to
     * onException, and progress to an integer percentage. The private constructor limits creation
     * to the enclosing class.
     */
    static class DownloadAndDecryptServiceImpl implements ChatLocalFilePreviewPlugin.DownloadAndDecryptService {
        private DownloadAndDecryptServiceImpl() {}

        @Override
        public void downloadAndDecrypt(final String url, final String extension, final Callback<String> callback) {
            OpenEncryptMediaHelper.downloadAndDecrypt(url, extension, new ProgressCallback2<String>() {
                @Override
                public void onSuccess(String result) {
                    // A null callback is allowed; every forward checks it before calling.
                    if (callback != null) {
                        callback.onSuccess(result);
                    }
                }

                @Override
                public void onError(String code, String reason) {
                    if (callback != null) {
                        callback.onException(code, reason);
                    }
                }

                @Override
                public void onProgress(long current, long total) {
                    if (callback != null) {
                        // The percentage is computed in long and then truncated. For example,
                        // current 512 of total 2048 gives 100*512/2048 = 25.
                        callback.onProgress(null, (int) (100 * current / total));
                    }
                }
            });
        }
    }
}
