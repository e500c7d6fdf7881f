/*
 * Buffered stream over a file that can rewind to its first byte without a mark by reopening the
 * file from its path. It also reports the file length read at construction.
 */
package unnamed;

import android.os.Build;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

public class FileBackedInputStream extends BufferedInputStream {

    private String filePath;
    private long fileLength;

    public FileBackedInputStream(InputStream fileStream, String filePath) {
        super(fileStream);
        this.filePath = filePath;
        File origin = new File(filePath);
        this.fileLength = origin.length();
    }

    private InputStream openFile(String filePath) {
        FileInputStream open = null;
        try {
            File file = new File(filePath);
            open = new FileInputStream(file);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        return open;
    }

    public long getFileLength() {
        return fileLength;
    }

    @Override
    public synchronized void mark(int readlimit) {
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            // From API 18 the read limit is capped at the current buffer size. Below that, the
            // whole buffer is always used as the limit.
            super.mark(readlimit > this.buf.length?this.buf.length:readlimit);
        } else {
            super.mark(this.buf.length);
        }
    }

    @Override
    public boolean markSupported() {
        return true;
    }

    @Override
    public synchronized void reset() throws IOException {
        // With no valid mark, the buffer state is cleared and the underlying stream is replaced by
        // a fresh one, so the next read starts at byte 0. If reopening fails, it throws
        // FileNotFoundException.
        if (markpos == -1) {
            pos = 0;
            count = marklimit = markpos = 0;
            in.close();
            in = openFile(filePath);
            if (in == null) {
                throw new FileNotFoundException(filePath);
            }

        } else {
            super.reset();
        }
    }
}
