package com.alibaba.taurus.dingtalkadapter.space;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.android.dingtalkbase.models.dos.space.SpaceDo;
import com.alibaba.dingtalk.cspacebase.space.SpaceInterface;
import com.alibaba.wukong.im.Conversation;

import java.io.File;
import java.util.List;

import unnamed.DataListener2;
import unnamed.DocumentPreviewHelper;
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
     * Opens a file of a chat (its bubble, SpaceFileBubbleHelper) in the document preview, which
     * fetches it by its URL into the app's files and hands it to the office viewer: the file on this
     * device that the message names (fileId, as genLocalFileSpaceDo gives it).
     */
    @Override
    public void nav2SpaceDetail(Activity context, SpaceDo spaceDo, long orgId, long messageId, String conversationId, Bundle bundle) {
        if (spaceDo != null && !TextUtils.isEmpty(spaceDo.fileId) && new File(spaceDo.fileId).isFile()) {
            new DocumentPreviewHelper().openDocument(context, Uri.fromFile(new File(spaceDo.fileId)).toString(), spaceDo.fileName, null);
        }
    }

    /**
     * A file shared from another app to a chat (ChatShareHelper, which sends the answer as a file
     * message): its body as the chat's own file button sends a picked file, genLocalFileSpaceDo.
     */
    @Override
    public void uploadFile2Space(Context context, Conversation conversation, String filePath, DataListener2 callback) {
        SpaceDo spaceDo = genLocalFileSpaceDo(filePath);
        if (spaceDo == null) {
            callback.onException("", "no file " + filePath);
        } else {
            callback.onDataReceived(spaceDo);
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
