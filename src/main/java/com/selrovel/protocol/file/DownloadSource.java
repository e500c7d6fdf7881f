package com.selrovel.protocol.file;

import com.selrovel.protocol.file.download.FileItem;
import com.selrovel.protocol.file.download.FileSegment;

import java.io.IOException;

/** Where the bytes of a download go: the segment it fills, in memory or in a file. */
public abstract class DownloadSource {

    protected final FileItem mFileItem;

    protected DownloadSource(FileItem fileItem) {
        mFileItem = fileItem;
    }

    public FileItem getFileItem() {
        return mFileItem;
    }

    /** Takes the bytes of the range of segment (start, end, total length already set). */
    public abstract void write(FileSegment segment, byte[] data) throws IOException;
}
