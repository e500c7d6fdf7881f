package com.selrovel.protocol.file;

import com.selrovel.protocol.file.download.Downloader;
import com.selrovel.protocol.file.download.FileItem;

/** One download of a file item; its listener hears the progress, the finished segment or the error. */
public abstract class DownloadTask {

    protected Downloader.DownloadListener mListener;

    public void setListener(Downloader.DownloadListener listener) {
        mListener = listener;
    }

    public abstract void start(FileItem fileItem);
}
