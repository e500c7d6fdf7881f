/*
 * Waits on a private lock until DingSecretManager's encryptChatFile calls back. It then returns
 * whether both the encryption and the later header write at offset 0 of destPath succeeded. Each
 * callback sets the shared field and a done flag under the lock, and the caller thread sleeps in
 * wait until that flag flips.
 */
package unnamed;

import java.io.File;
import java.io.RandomAccessFile;

/**
 * Turns the callback-based DingSecretManager.encryptChatFile into a blocking call. Use one instance
 * per call, since the result travels through the writeSuccess field.
 */
public class SyncFileEncryptor {
    public static final String TAG = SyncFileEncryptor.class.getName();
    private final Object lock = new Object();
    public boolean writeSuccess;

    /**
     * Returns false without calling encryptChatFile when cid or either path is empty, or when
     * destPath is an existing directory; headerBytes must be non-null because its length is read.
     */
    public boolean encryptFileSync(final byte[] headerBytes, final String cid, final String srcPath, final String destPath) {
        boolean writeSuccess = false;
        BundleLogUtil.logInfo(TAG, "destPath = " + destPath);
        if (StringUtils2.isNullOrEmpty(cid) || StringUtils2.isNullOrEmpty(srcPath) || StringUtils2.isNullOrEmpty(destPath)) {
            BundleLogUtil.logMessage(TAG, "cid or srcPath or destPath is null");
            return writeSuccess;
        }
        File destFile = new File(destPath);
        if (destFile.isDirectory()) {
            BundleLogUtil.logMessage(TAG, "destPath is not file");
            return writeSuccess;
        }
        // A one-element array lets the anonymous callbacks flip the flag. Because it is set under
        // lock, a callback that finishes before the wait starts is still seen by the loop.
        final boolean[] done = {false};
        DingSecretManager.getInstance().encryptChatFile(headerBytes.length, cid, srcPath, destPath, new ResponseCallback3() {
            @Override
            public void onError(int i, String s) {
                BundleLogUtil.logMessage(EncryptProcessor.class.getName(), "encryptChatSync error = " + i);
                // Set before entering the lock, so the waiting thread, which reads the field after
                // reacquiring the lock, sees this value.
                SyncFileEncryptor.this.writeSuccess = false;
                synchronized (lock) {
                    done[0] = true;
                    lock.notifyAll();
                }
            }

            @Override
            public void onResponse(int i, Object o) {
                BundleLogUtil.logMessage(EncryptProcessor.class.getName(), "encryptChatSync success = " + i);
                // The header is written only after encryption reports success, and a failed write
                // makes the whole call return false.
                boolean writeHeaderResult = writeHeaderToFile(headerBytes, destPath);
                SyncFileEncryptor.this.writeSuccess = writeHeaderResult;
                synchronized (lock) {
                    done[0] = true;
                    lock.notifyAll();
                }
            }
        });
        // 等待异步加密回调完成
        synchronized (lock) {
            try {
                // Blocks until a callback has finished. After an interrupt, the field's current
                // value is returned.
                while (!done[0]) {
                    lock.wait();
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        writeSuccess = this.writeSuccess;
        return writeSuccess;
    }


    /**
     * Opens destFilePath for read-write, creating it if absent, and overwrites its first
     * bytes.length bytes while leaving the rest unchanged; any exception yields false.
     */
    public boolean writeHeaderToFile(byte[] bytes, String destFilePath) {
        long startTime = System.currentTimeMillis();
        boolean writeHeaderResult = false;
        try {
            RandomAccessFile destRandomAccessFile = new RandomAccessFile(destFilePath, "rw");
            try {
                destRandomAccessFile.seek(0);
                destRandomAccessFile.write(bytes);
            } finally {
                destRandomAccessFile.close();
            }

            writeHeaderResult = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return writeHeaderResult;
    }

}
