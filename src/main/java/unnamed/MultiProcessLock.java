/*
 * Gives one process at a time an exclusive OS file lock on a file in the app's files directory, so
 * code in several processes can take turns. acquireLock creates the file if needed, opens one
 * shared channel and tries a lock without waiting. releaseLock releases the lock and closes the
 * channel. The static fields hold this state, and both methods synchronize on the class.
 */
package unnamed;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;

/**
 * 利用文件锁实现多进程同步
 */
final class MultiProcessLock {
  private static FileLock heldLock = null;
  private static FileChannel lockChannel = null;
  private static File lockFile = null;

  /**
   * attempt to get multi-process lock
   * 
   * @param context context used to locate the lock file
   * @return true if the lock was obtained or the lock file could not be created, else false.
   */
  static synchronized boolean acquireLock(Context context) {
    // Stays true when the lock file neither exists nor can be created, so the caller goes on
    // without any lock.
    boolean result = true;
    // The path is built once on the first call. Later calls reuse it, whatever context they pass.
    if (lockFile == null)
      lockFile = new File(context.getFilesDir() + File.separator + "Analytics.Lock");

    boolean exists = lockFile.exists();
    if (!exists) {
      try {
        exists = lockFile.createNewFile();
      } catch (IOException ioException) {
        Logger5.log("MutiProcessLock", new Object[] { ioException });
      }
    }
    if (exists) {
      if (lockChannel == null)
        try {
          lockChannel = new RandomAccessFile(lockFile, "rw").getChannel();
        } catch (Exception fileNotFoundException) {
          // If the channel cannot be opened, the result is false, and the next call tries to open
          // it again.
          return false;
        }
      try {
        // tryLock returns null at once when another process holds the lock. It throws if this
        // process already holds an overlapping lock on the file, and the catch turns that into
        // false.
        FileLock fileLock = lockChannel.tryLock();
        if (fileLock != null)
          heldLock = fileLock;
        else
          result = false;
      } catch (Throwable exception) {
        result = false;
      }
    }
    return result;
  }

  /**
   * release multi-process lock
   */
  static synchronized void releaseLock() {
    FileLock currentLock = heldLock;
    if (currentLock != null)
      try {
        heldLock.release();
      } catch (IOException ioe) {
        Logger5.log("MutiProcessLock", new Object[] { ioe });
      } finally {
        heldLock = null;
      }
    if (lockChannel != null)
      try {
        lockChannel.close();
      } catch (Exception exception) {
        Logger5.log("MutiProcessLock", new Object[] { exception });
      } finally {
        // Clearing the field makes the next acquireLock open a fresh channel, because closing a
        // channel also drops any lock taken on it.
        lockChannel = null;
      }
  }
}
