package com.selrovel.protocol.file;

import com.selrovel.protocol.file.download.FileItem;
import com.selrovel.protocol.file.download.FileSegment;

/** Keeps the downloaded bytes in the segment (FileSegment.getData). */
public class ItemDownloadSource extends DownloadSource {

    public ItemDownloadSource(FileItem fileItem) {
        super(fileItem);
    }

    @Override
    public void write(FileSegment segment, byte[] data) {
        segment.setData(data);
    }
}
