package com.alibaba.taurus.dingtalkadapter.im.dingplugin.viewholder.file;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.dingtalkim.base.model.CustomFileDo;
import com.alibaba.android.dingtalkim.base.model.DingtalkMessage;
import com.alibaba.dingtalk.cspacebase.space.SpaceInterface;
import com.alibaba.wukong.im.Message;

import unnamed.BaseMessageViewHolder;
import unnamed.MessagePlugin;
import unnamed.NumberParser;
import unnamed.R;
import unnamed.ToastUtils5;

/**
 * Base of the ding file holders (content type 6000, a file sent as a custom message). bindView
 * looks up the file views and then calls setupViews; bindContent shows the file's icon, name and
 * size, and then calls bindMessageContent. A tap on the file bubble goes to the host as a message
 * click.
 */
public abstract class DingFileMessageViewHolder extends BaseMessageViewHolder {

    protected View fileContainer;
    protected ImageView fileIconView;
    protected TextView fileNameView;
    protected TextView fileDescView;

    public DingFileMessageViewHolder(int type) {
        super(type);
    }

    @Override
    public void bindView(Activity context, View viewTreeRoot, MessagePlugin.ActionListener listener) {
        super.bindView(context, viewTreeRoot, listener);
        fileContainer = rootView.findViewById(R.id.container);
        fileIconView = (ImageView) rootView.findViewById(R.id.iv_file_icon);
        fileNameView = (TextView) rootView.findViewById(R.id.tv_file_name);
        fileDescView = (TextView) rootView.findViewById(R.id.tv_file_desc);
        setupViews(viewTreeRoot);
    }

    @Override
    protected void bindContent(Activity context, final Message message, int position) {
        // DingtalkMessage parses the custom content of type 6000 into a CustomFileDo; any other
        // message shows an unknown file with no name or size.
        CustomFileDo file = null;
        if (message instanceof DingtalkMessage && ((DingtalkMessage) message).mThirdPartyDo instanceof CustomFileDo) {
            file = (CustomFileDo) ((DingtalkMessage) message).mThirdPartyDo;
        }
        String fileName = file == null ? null : file.mFileName;

        if (fileNameView != null) {
            fileNameView.setText(TextUtils.isEmpty(fileName) ? "" : fileName);
        }
        if (fileDescView != null) {
            long size = file == null ? 0 : NumberParser.parseLong(file.mFileSize);
            fileDescView.setText(size > 0 ? ToastUtils5.formatFileSize(size) : "");
        }
        if (fileIconView != null) {
            int resId = TextUtils.isEmpty(fileName) ? 0
                    : SpaceInterface.getInterfaceImpl().getFileIconByFileNameAndMineType(fileName, null, null);
            fileIconView.setImageResource(resId != 0 ? resId : R.drawable.file_unkonwn);
        }
        if (fileContainer != null) {
            fileContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (viewHolderHost != null) {
                        viewHolderHost.onMessageClick(message);
                    }
                }
            });
        }

        bindMessageContent(context, message, position);
    }

    protected abstract void setupViews(View viewTreeRoot);

    protected abstract void bindMessageContent(Activity activity, Message message, int position);
}
