package com.selrovel.protocol.file;

import com.selrovel.protocol.file.download.FileItem;
import com.selrovel.protocol.file.download.FileSegment;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

/** Writes the downloaded bytes into a file at their offset (FileSegment.getFilePath). */
public class FileDownloadSource extends DownloadSource {

    private final File mFile;

    /** @throws IOException when the file cannot be written */
    public FileDownloadSource(FileItem fileItem, File file) throws IOException {
        super(fileItem);
        if (file == null || (file.exists() ? !file.canWrite() : !file.createNewFile())) {
            throw new IOException("cannot write " + file);
        }
        mFile = file;
    }

    @Override
    public void write(FileSegment segment, byte[] data) throws IOException {
        try (RandomAccessFile out = new RandomAccessFile(mFile, "rw")) {
            out.seek(segment.getStart());
            out.write(data);
        }
        segment.setFilePath(mFile.getAbsolutePath());
    }
}
