/*
 * Stores byte arrays encrypted on disk in a per-user folder inside file_pref2 under the app's
 * files directory, one file per key. writeBytes encrypts through the security component's static
 * data encryption and writes through a memory map under an exclusive file lock; readBytes reads
 * the whole file under the same kind of lock and decrypts it. Both entry points are synchronized
 * on the class, and the file lock also coordinates with other processes that lock the same file.
 */
package unnamed;

import android.text.TextUtils;

import com.taobao.wireless.security.sdk.SecurityGuardManager;
import com.taobao.wireless.security.sdk.staticdataencrypt.IStaticDataEncryptComponent;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;

public class EncryptedFileStore {

  /**
   * The key index and the key string below are passed to both the encrypt and decrypt calls, so
   * reads must use the same pair that wrote the file.
   */
  static private final int ACCS_SECURITY_KEY = 16;
  private static final String encryptKey = "20160219";

  public static synchronized byte[] readBytes(String uid, String key) {
    byte[] readData = null;
    if (!TextUtils.isEmpty(key)) {
      if (TextUtils.isEmpty(uid)) {
        // A null or empty uid falls back to the folder "0", which is shared by every caller
        // without a user id.
        uid = "0";
      }
      File filesDir = DingtalkBase.getInstance().getApplication().getFilesDir();
      File fileStorDir = new File(filesDir, "file_pref2");
      // Folders are created even on a read, so a lookup for a missing key still leaves the
      // per-user folder behind.
      if (!fileStorDir.exists()) {
        fileStorDir.mkdirs();
      }
      File userDir = new File(fileStorDir, uid);
      if (!userDir.exists()) {
        userDir.mkdirs();
      }
      File storeFile = new File(userDir, key);
      if (storeFile.exists()) {
        // Read file.
        byte[] dataBytes = readFileBytes(storeFile);
        // Decrypt.
        SecurityGuardManager sm = SecurityGuardManager.getInstance(DingtalkBase.getInstance().getApplication().getApplicationContext());
        if (sm != null) {
          IStaticDataEncryptComponent dc = sm.getStaticDataEncryptComp();
          if (dc != null) {
            readData = dc.staticBinarySafeDecrypt(ACCS_SECURITY_KEY, encryptKey, dataBytes);
          }
        }
      }
    }
    return readData;
  }

  private static byte[] readFileBytes(File storeFile) {
    byte[] content = null;
    RandomAccessFile raf = null;
    FileChannel fc = null;
    FileLock lock = null;
    try {
      raf = new RandomAccessFile(storeFile, "rw");
      fc = raf.getChannel();
      // Blocks until an exclusive lock on the whole file is free, so a read does not overlap a
      // locked write from another process.
      lock = fc.lock();
      int size = (int) fc.size();
      content = new byte[size];
      fc.read(ByteBuffer.wrap(content));
    } catch (Throwable t) {
      t.printStackTrace();
      content = null;
    } finally {
      // Lock, channel and file are released in that order, each ignoring its own close error so
      // that one failure does not skip the rest.
      if (null != lock) {
        try {
          lock.release();
        } catch (IOException e) {

        }
      }

      if (null != fc) {
        try {
          fc.close();
        } catch (IOException e) {

        }
      }

      if (null != raf) {
        try {
          raf.close();
        } catch (IOException e) {

        }
      }
    }
    return content;
  }

  public static synchronized void writeBytes(String uid, String key, byte[] bytes) {
    if (!TextUtils.isEmpty(key)) {
      if (TextUtils.isEmpty(uid)) {
        uid = "0";
      }
      File filesDir = DingtalkBase.getInstance().getApplication().getFilesDir();
      File fileStorDir = new File(filesDir, "file_pref2");
      if (!fileStorDir.exists()) {
        fileStorDir.mkdirs();
      }
      File userDir = new File(fileStorDir, uid);
      if (!userDir.exists()) {
        userDir.mkdirs();
      }
      File storeFile = new File(userDir, key);
      // Null or empty bytes mean delete, after which readBytes for this key returns null.
      if (bytes == null || bytes.length == 0) {
        if (storeFile.exists()) {
          storeFile.delete();
        }
      } else {
        // Encrypt.
        SecurityGuardManager sm = SecurityGuardManager.getInstance(DingtalkBase.getInstance().getApplication().getApplicationContext());
        if (sm != null) {
          IStaticDataEncryptComponent dc = sm.getStaticDataEncryptComp();
          if (dc != null) {
            byte[] encryptBytes = dc.staticBinarySafeEncrypt(ACCS_SECURITY_KEY, encryptKey, bytes);
            // A failed createNewFile is only logged; opening the RandomAccessFile in "rw" mode
            // below creates the file if it still can.
            if (!storeFile.exists()) {
              try {
                storeFile.createNewFile();
              } catch (IOException e) {
                e.printStackTrace();
              }
            }
            RandomAccessFile raf = null;
            FileLock lock = null;
            FileChannel fc = null;
            try {
              raf = new RandomAccessFile(storeFile, "rw");
              fc = raf.getChannel();
              lock = fc.lock();
              // Setting the length to the ciphertext size before mapping cuts off longer old
              // content; for example, a 40-byte file rewritten with 24 bytes ends at 24.
              raf.setLength(encryptBytes.length);
              MappedByteBuffer buf = fc.map(FileChannel.MapMode.READ_WRITE, 0, encryptBytes.length);
              buf.put(encryptBytes);
              // force() writes the mapped bytes through to storage before the lock is released in
              // finally.
              buf.force();
            } catch (Throwable t) {
              t.printStackTrace();
            } finally {
              if (null != lock) {
                try {
                  lock.release();
                } catch (IOException e) {

                }
              }

              if (null != fc) {
                try {
                  fc.close();
                } catch (IOException e) {

                }
              }

              if (null != raf) {
                try {
                  raf.close();
                } catch (IOException e) {

                }
              }
            }
          }
        }
      }
    }
  }

}
