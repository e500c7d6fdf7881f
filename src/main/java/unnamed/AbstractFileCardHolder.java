/*
 * Binds a chat bubble that shows a file card built from a space record attached to the message.
 * bindViews looks up the card views and then calls the subclass hook initContent. bindContent
 * loads the record into the spaceDo field, then either fills the card and its tap handler or
 * blanks the card when there is no record, and in both cases ends with the subclass hook
 * bindFileCardExtras. The accessibility descriptions read back whatever text the last bind left in
 * the name and description views.
 */
package unnamed;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.dingtalkbase.models.dos.space.SpaceDo;
import com.alibaba.android.dingtalkim.base.model.DingtalkMessage;
import com.alibaba.wukong.im.Message;

public abstract class AbstractFileCardHolder extends ChatMessageItem {
    private ImageView fileIcon;
    protected ImageView fileFlagIcon;
    private View container;
    protected TextView fileNameText;
    protected TextView fileDescText;
    protected TextView collabDescText;
    /**
     * Record for the currently bound message, rebuilt by loadSpaceDo on every bind; null when the
     * message carries none, and subclasses can read it in bindFileCardExtras.
     */
    protected SpaceDo spaceDo;

    public AbstractFileCardHolder(boolean isTo) {
        super(isTo);
    }

    protected abstract void initContent(View rootView);

    protected abstract void bindFileCardExtras(final Activity activity, final Message message, int position);

    @Override
    protected void bindViews(Activity activity, View rootView) {
        // itemView is set to the whole row, while the card views are looked up in the inherited
        // contentView; only container is null-checked later.
        itemView = rootView;
        container = contentView.findViewById(R.id.container);
        fileIcon = (ImageView) contentView.findViewById(R.id.iv_file_icon);
        fileFlagIcon = (ImageView) contentView.findViewById(R.id.iv_file_flag);
        fileNameText = (TextView) contentView.findViewById(R.id.tv_file_name);
        fileDescText = (TextView) contentView.findViewById(R.id.tv_file_desc);
        collabDescText = (TextView) contentView.findViewById(R.id.tv_collaboration_desc);

        initContent(rootView);
    }

    @Override
    protected void bindContent(Activity activity, Message message, int position) {
        // Runs first because both branches below depend on spaceDo; resetViews matters for
        // recycled rows, which would otherwise keep the previous file's tap handler and text.
        loadSpaceDo(message);

        if (spaceDo != null) {
            bindSender(activity, message);
        } else {
            resetViews();
        }

        bindFileCardExtras(activity, message, position);
    }

    protected void loadSpaceDo(Message message) {
        // Cleared up front so an early return leaves null rather than the record of a previously
        // bound message.
        spaceDo = null;

        if (message == null || message.messageContent() == null || !(message instanceof DingtalkMessage)) {
            return;
        }

        spaceDo = MessageUtils.getSpaceDo(message);
        spaceDo = SpaceFileBubbleHelper.fillPicInfo(spaceDo, message);
        if (spaceDo != null) {
            // This check covers a null result from either helper call above; only a non-null
            // record gets its type set to "file".
            spaceDo.type = "file";
        }
    }

    private void resetViews(){
        if (container != null) {
            container.setOnClickListener(null);
        }
        fileIcon.setImageResource(R.drawable.file_unkonwn);
        fileFlagIcon.setVisibility(View.GONE);
        fileNameText.setText("");
        fileDescText.setText("");
        collabDescText.setVisibility(View.GONE);
    }

    private void bindSender(final Activity activity, final Message message) {
        if (container != null) {
            container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tracking uses the holder's activity; opening the file uses the activity captured at
                    // bind time.
                    MessageTrackUtil.trackMessageClick(AbstractFileCardHolder.this.activity, message);

                    // 打点
                    ChatTrackingUtils.trackButtonClick(message, "Button_ClickFilecard");
                    ChatTrackingUtils.trackButtonClick(message, "OpenFile");

                    SpaceFileBubbleHelper.openEncryptedFile(activity, message);
                }
            });
        }

        // Called only when spaceDo is non-null, so the dereferences here are covered; the helper
        // fills icon, flag, name and description before the status check below may override the
        // description.
        SpaceFileBubbleHelper.bindFileView(spaceDo, message, fileIcon, fileFlagIcon, fileNameText, fileDescText);

        collabDescText.setVisibility(View.GONE);
        //特殊处理文件已被删除
        if (spaceDo.picStatus == 6) {
            fileDescText.setVisibility(View.VISIBLE);
            fileDescText.setMaxLines(1);
            fileDescText.setSingleLine(true);
            fileDescText.setText(R.string.dt_cspace_file_has_been_deleted);
        }
    }

    @Override
    public String getTitleDescription() {
        return TextHelper.concat(getSenderName(), getStringRes(R.string.dt_accessibility_conversation_send_file), getTextOf(fileNameText), getTextOf(fileDescText));
    }

    @Override
    public String getContentDescription() {
        return TextHelper.concat(getStringRes(R.string.lst_msg_tip_file), getTextOf(fileNameText), getTextOf(fileDescText));
    }
}
