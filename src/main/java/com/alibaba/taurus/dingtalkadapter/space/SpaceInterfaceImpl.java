package com.alibaba.taurus.dingtalkadapter.space;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.android.dingtalkbase.models.dos.space.SpaceDo;
import com.alibaba.dingtalk.cspacebase.space.SpaceInterface;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.request.Request;
import com.alibaba.doraemon.request.Response;
import com.alibaba.doraemon.request.ResponseReceiver;
import com.alibaba.wukong.im.Conversation;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

import unnamed.AppRuntime;
import unnamed.DataListener2;
import unnamed.DocumentPreviewHelper;
import unnamed.FileTypeHelper;
import unnamed.MediaIdUtils;
import unnamed.TaskExecutor;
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
     * Opens a file of a chat (its bubble, SpaceFileBubbleHelper): the file the message's media id
     * names is fetched from the media store into the app's files, and the document preview hands
     * it to the office viewer.
     */
    @Override
    public void nav2SpaceDetail(final Activity context, final SpaceDo spaceDo, long orgId, long messageId, String conversationId, Bundle bundle) {
        if (spaceDo == null || TextUtils.isEmpty(spaceDo.mediaId) || TextUtils.isEmpty(spaceDo.fileName)) {
            return;
        }
        // the preview keeps its files by this name under the app's files: one folder a media id
        final String stored = Integer.toHexString(spaceDo.mediaId.hashCode()) + File.separator + new File(spaceDo.fileName).getName();
        final File fetched = new File(AppRuntime.getApplication().getFilesDir(), stored);
        final Runnable open = () -> new DocumentPreviewHelper().openDocument(context, Uri.fromFile(fetched).toString(), stored, null);
        // a file fetched before (and perhaps edited and saved since) opens as it stands, as the
        // document preview opens a file it already has
        if (fetched.length() > 0L) {
            open.run();
            return;
        }
        Request request = (Request) Doraemon.getArtifact("REQUEST");
        request.setRequestUrl(MediaIdUtils.toHttpUrl(spaceDo.mediaId)).setResponseReceiver(new ResponseReceiver() {
            @Override
            public void onRequestStarted(Request request) {
            }

            @Override
            public void onProgressChange(Request request, long current, long total) {
            }

            @Override
            public void onRequestFinsh(Request request, Response response) {
                if (response == null || !response.isSuccess()) {
                    return;
                }
                fetched.getParentFile().mkdirs();
                try (FileOutputStream out = new FileOutputStream(fetched)) {
                    out.write(response.getResponseBody().toBytes());
                } catch (IOException e) {
                    fetched.delete();
                    return;
                }
                TaskExecutor.getMainHandler().post(open);
            }
        });
        request.start();
    }

    /**
     * A file shared from another app to a chat (ChatShareHelper, which sends the answer as a file
     * message): its body as the chat's own file button sends a picked file, genLocalFileSpaceDo,
     * whose file the send's MessageSendPlugin uploads.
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
     * it (name, size, type) and MessageSendPlugin takes the local path from its fileId, which it
     * uploads before the send and replaces with the media id; null when the path names no file.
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
