/*
 * Tracks which fixed-size fragments of a file have been handed out for upload and which have been
 * acknowledged. Callers refresh the length with loadFileLength, take the lowest pending fragment
 * with nextFragment, and report success with markAcknowledged. The last two are synchronized
 * because acknowledgements arrive on network callback threads. Only complete fragments are
 * returned, so a file still being written is read as it grows.
 */
package unnamed;

import android.text.TextUtils;

import com.alibaba.doraemon.utils.StringUtils;
import com.selrovel.protocol.android.log.TraceLogger;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.BitSet;

/**
 * A item of file that want to upload to service
 *
 */
public class UploadFileItem {
    // file path
    private final String filePath;

    // file length
    private volatile long fileLength;

    // fragment size
    private volatile int fragmentSize = 640;

    // used to detect the frag has sent
    private final BitSet sentBits;
    // used to detect the frag has acknowledged
    private volatile BitSet ackBits;

    public UploadFileItem(String filePath) {
        this.filePath = filePath;
        this.sentBits = new BitSet();
        this.ackBits = new BitSet();
    }

    /**
     * An empty path or a missing file leaves the previous length unchanged.
     */
    public void loadFileLength() {
        if (!TextUtils.isEmpty(filePath)) {
            File file = new File(filePath);
            if (file.exists()) {
                this.fileLength = file.length();
            }
        }
    }

    public synchronized Fragment2 nextFragment() {
        Fragment2 fragment = null;
        int index = 0;
        // Scans from index 0 and stops at the first index that is neither sent nor acknowledged,
        // so each call returns at most one fragment. With size 640 and length 1500, index 2 starts
        // at 1280 and would end at 1920, so the call yields null until the file reaches 1920
        // bytes.
        while (fragmentSize * index <= fileLength) {
            if (ackBits.get(index) || sentBits.get(index)) {
                index++;
                continue;
            }
            byte[] data = null;
            try {
                data = readFragment(index);
            } catch (IOException e) {
                ImLogger.logWithTag("UpFileItem", StringUtils.getAppendString("IOException msg = ", e.getMessage()));
            }
            // A failed or short read leaves the index unmarked, so a later call tries it again.
            if (data != null) {
                fragment = new Fragment2();
                fragment.index = index;
                fragment.data = data;
                sentBits.set(index, true);
            }
            break;
        }
        return fragment;
    }

    /**
     * Returns null instead of a short fragment when the range runs past the known length, the file
     * is missing, or fewer bytes were read than requested.
     */
    private byte[] readFragment(int index) throws IOException {
        long offset = fragmentSize * index;
        int fragmentLen = fragmentSize;
        if (offset >= fileLength) {
            return null;
        }

        if (offset + fragmentLen > fileLength) {
            return null;
        }

        byte[] data = new byte[fragmentLen];

        if (TextUtils.isEmpty(filePath)) {
            return null;
        }

        File file = new File(filePath);
        if (!file.exists()) {
            return null;
        }

        // The file is opened for each fragment and always closed in the finally block, even if
        // seek or read throws.
        RandomAccessFile randomAccessFile = new RandomAccessFile(file, "r");
        int readSize;
        try {
            randomAccessFile.seek(offset);
            readSize = randomAccessFile.read(data);
        } finally {
            closeQuietly(randomAccessFile);
        }
        ImLogger.logWithTag("VoiceOpusTranscriber", "offset access = " + offset + "; idx = " + index);
        if (readSize != data.length) {
            TraceLogger.w("[upload] %s read frag size mismatch, except %d but %d, offset %d", data.length, readSize, offset);
            data = null;
        }
        return data;
    }

    private void closeQuietly(RandomAccessFile randomAccessFile) {
        try {
            if (randomAccessFile != null) {
                randomAccessFile.close();
            }
        } catch (IOException e) {
        }
    }

    public synchronized void markAcknowledged(int index) {
        if (index >= 0) {
            ackBits.set(index, true);
            // Setting the ack bit and clearing the sent bit together keeps each index in at most
            // one state. Negative indexes are ignored.
            sentBits.set(index, false);
        }
    }

    /**
     * Offsets are fragmentSize times index, so this must be set before the first nextFragment
     * call.
     */
    public void setFragmentSize(int fragmentSize) {
        this.fragmentSize = fragmentSize;
    }

    /**
     * fragment data storage
     */
    public static class Fragment2 {
        // current index
        public int index;

        // data in current fragment
        public byte[] data;
    }
}
