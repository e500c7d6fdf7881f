/*
 * Binds a plain file bubble from the message's file content: the file name, a formatted size, a
 * type icon, and a tap handler that opens a download page. bindViews finds the views and calls the
 * subclass hook initContent. bindContent fills them, runs the subclass hook bindFileExtras, and
 * binds the remind icon last.
 */
package unnamed;

import com.alibaba.dingtalk.cspacebase.space.SpaceInterface;
import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.dingtalk.launcherbase.MainModuleInterface;
import com.alibaba.wukong.im.Message;
import com.alibaba.wukong.im.MessageContent;

import pl.droidsonroids.gif.GifImageView;

public abstract class AbstractFileDownloadHolder extends ChatMessageItem {

    private ImageView contentImage;
    private View container;
    private View rootItemView;
    private TextView contentText;
    private TextView linkTipsText;

    private GifImageView remindIcon;

    /**
     * Formats the content's size into display text; used both for the size label and as an
     * argument to the download page.
     */
    private String formatFileSize(MessageContent.FileContent file) {
        return ToastUtils5.formatFileSize(file.size());
    }

    private final View.OnClickListener createClickListener(final Activity activity, final Message message) {
        return new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Only content type -2 leads anywhere; a tap on any other type does nothing.
                if (message.messageContent().type() != -2) {
                    return;
                }
                // 只有已发送的文件消息才能进入下载页
                if (Message.MessageStatus.SENT != message.status()) {
                    return;
                }

                // The organization id comes from the message's conversation and is passed with the
                // id, icon resource, name, size text, URL and type to the download page.
                long orgId = ConversationUtils.getOrgIdOfConversation(message.conversation());

                MessageContent.FileContent file = (MessageContent.FileContent) message.messageContent();
                MainModuleInterface.getInterfaceImpl().nav2FileDownloadPage(activity,
                        message.messageId(), SpaceInterface.getInterfaceImpl().getFileIconByFileNameAndMineType(file.fileName(), file.fileType()), file.fileName(),
                        formatFileSize(file), file.url(), file.fileType(), orgId);
            }
        };
    }

    public AbstractFileDownloadHolder(boolean isTo) {
        super(isTo);
    }

    protected abstract void initContent(View rootView);

    protected abstract void bindFileExtras(final Activity activity, final Message message, int position);

    @Override
    protected void bindContent(Activity activity, Message message, int position) {
        // A new listener is made on each bind, so it captures this bind's activity and message.
        container.setOnClickListener(createClickListener(activity, message));

        // Only messages whose content is a FileContent may be bound here, since the content is
        // cast without a type check.
        MessageContent.FileContent file = (MessageContent.FileContent) message.messageContent();
        contentText.setText(file.fileName());
        linkTipsText.setText(formatFileSize(file));
        int fileResource = SpaceInterface.getInterfaceImpl().getFileIconByFileNameAndMineType(file.fileName(), file.fileType());
        contentImage.setImageResource(fileResource);

        bindFileExtras(activity, message, position);

        ChatLaterRemindHelper.bindRemindIcon(activity, message, remindIcon);
    }

    @Override
    protected void bindViews(Activity activity, View rootView) {
        rootItemView = rootView;
        container = contentView.findViewById(R.id.container);
        contentText = (TextView) contentView.findViewById(R.id.chatting_content_tv);
        linkTipsText = (TextView) contentView.findViewById(R.id.chatting_content_tv_link_tips);
        contentImage = (ImageView) contentView.findViewById(R.id.chatting_content_image);
        // The remind icon is looked up in the whole row, not in contentView.
        remindIcon = (GifImageView) rootView.findViewById(R.id.iv_remind);

        initContent(rootView);
    }
}
