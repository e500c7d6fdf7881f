package com.alibaba.taurus.dingtalkadapter.space;

import android.text.TextUtils;

import com.alibaba.android.dingtalkbase.models.dos.space.SpaceDo;
import com.alibaba.dingtalk.cspacebase.space.SpaceInterface;
import com.alibaba.wukong.im.Conversation;

import java.io.File;
import java.util.List;

import unnamed.DataListener2;
import unnamed.FileTypeHelper;
import unnamed.ValueHolder3;

/**
 * 空间对外实现类
 */
public class SpaceInterfaceImpl extends SpaceInterface {
    @Override
    public int getFileIconByFileNameAndMineType(String fileName, String mimeType, String autoRelativeParentPath) {
        // A null or empty file name yields 0. The MIME type and parent path are never consulted.
        if (TextUtils.isEmpty(fileName)) {
            return 0;
        }
        return FileTypeHelper.getIconRes(FileTypeHelper.getFileType(fileName, ""));
    }

    /**
     * The check ChatInputUtils.checkAndSendLocalFiles runs before the chat sends picked files. The
     * host keeps no space of its own, so no name meets another and no capacity is reached: the
     * answer is ValueHolder3's status, neither over capacity (2) nor name conflict (1), and the
     * files are sent.
     */
    @Override
    public void checkBeforeUpload(Conversation conversation, List<String> fileNameList, long totalFileSize, DataListener2<ValueHolder3> listener) {
        if (listener != null) {
            listener.onDataReceived(new ValueHolder3());
        }
    }

    /**
     * The file message's body for a local file, as ChatMessageSender.uploadLocalFileToSpace reads
     * it (name, size, type) and DDSpaceFileUploader takes the local path from its fileId; null when
     * the path names no file.
     */
    @Override
    public SpaceDo genLocalFileSpaceDo(String filePath) {
        if (TextUtils.isEmpty(filePath) || !new File(filePath).isFile()) {
            return null;
        }
        File file = new File(filePath);
        SpaceDo spaceDo = new SpaceDo();
        spaceDo.fileName = file.getName();
        spaceDo.fileSize = file.length();
        spaceDo.fileType = FileTypeHelper.getFileExtension(file.getName());
        spaceDo.fileId = filePath;
        return spaceDo;
    }
}
