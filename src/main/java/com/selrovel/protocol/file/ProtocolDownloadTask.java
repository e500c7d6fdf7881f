package com.selrovel.protocol.file;

import android.content.Context;

import com.selrovel.protocol.android.Reply;
import com.selrovel.protocol.android.log.TraceLogger;
import com.selrovel.protocol.connection.LWPConnection;
import com.selrovel.protocol.core.Constants.Status;
import com.selrovel.protocol.core.Request;
import com.selrovel.protocol.core.Response;
import com.selrovel.protocol.file.download.Constants;
import com.selrovel.protocol.file.download.Downloader;
import com.selrovel.protocol.file.download.FileItem;
import com.selrovel.protocol.file.download.FileSegment;

import java.io.ByteArrayInputStream;
import java.io.IOException;

import unnamed.CodecFactory;
import unnamed.ObjectUnpacker;
import unnamed.StreamBuffer;

/**
 * Downloads a file item over the long link: asks the file service for the item's range
 * (start, end; -1 to the end) and hands its bytes to the source. The answer carries the file's
 * total length and the bytes of the range.
 */
public class ProtocolDownloadTask extends DownloadTask {

    /** The file service's download: arguments uri, start, end (packed), answer {total length, bytes}. */
    public static final String DOWNLOAD_PATH = "/r/Adaptor/FileDownload/download";

    private final DownloadSource mSource;
    private final Downloader.Controller mController;

    public ProtocolDownloadTask(Context context, DownloadSource source) {
        this(context, source, null);
    }

    public ProtocolDownloadTask(Context context, DownloadSource source, Downloader.Controller controller) {
        mSource = source;
        mController = controller;
    }

    @Override
    public void start(final FileItem fileItem) {
        if (mController != null && mController.isCanceled()) {
            return;
        }
        LWPConnection connection = new LWPConnection();
        if (mController != null) {
            mController.setConnection(connection);
        }
        byte[] payload;
        try {
            payload = CodecFactory.get("p").encode(new Object[]{fileItem.getUri(), fileItem.getStart(), fileItem.getEnd()}, false);
        } catch (Exception e) {
            fail(Constants.ErrorCode.PARAMETER_ERROR);
            return;
        }
        TraceLogger.i("[down] down start " + fileItem.getUri());
        connection.ask(Request.request(DOWNLOAD_PATH).payload(payload).build(), new Reply<Response>() {
            @Override
            public void on(Response response) {
                onAnswer(fileItem, response);
            }
        });
    }

    private void onAnswer(FileItem fileItem, Response response) {
        if (response.status() != Status.OK) {
            TraceLogger.e("[down] down failed " + response.status());
            fail(response.status() == Status.NOT_FOUND ? Constants.ErrorCode.FILE_NOT_FOUND
                    : response.status() == Status.UNAUTHORIZED || response.status() == Status.FORBIDDEN
                    ? Constants.ErrorCode.UNAUTHORIZED : Constants.ErrorCode.UNKNOWN_ERROR);
            return;
        }
        FileSegment segment = new FileSegment();
        try {
            byte[] body = response.payload();
            Object value = new ObjectUnpacker(new StreamBuffer(new ByteArrayInputStream(body), body.length)).readObject();
            Object[] answer = (Object[]) value;
            byte[] data = (byte[]) answer[1];
            segment.setTotalLength(((Number) answer[0]).longValue());
            segment.setStart(fileItem.getStart());
            segment.setEnd(fileItem.getStart() + data.length - 1);
            segment.setRangeLength(data.length);
            mSource.write(segment, data);
        } catch (IOException | RuntimeException e) {
            TraceLogger.e("[down] down handle err " + e.getMessage());
            fail(Constants.ErrorCode.FILE_HANDLE_ERROR);
            return;
        }
        if (mListener != null) {
            mListener.onProgress(segment, 100);
            mListener.onFinish(segment);
        }
    }

    private void fail(Constants.ErrorCode code) {
        if (mListener != null) {
            mListener.onException(String.valueOf(code.code()), code.reason());
        }
    }
}
