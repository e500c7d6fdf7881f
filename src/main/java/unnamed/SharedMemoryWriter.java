/*
 * Serializes an object into an Android MemoryFile and hands out its raw file descriptor with the
 * region length, for sharing that memory elsewhere. createSharedMemoryFd chains writeMemoryFile,
 * which sizes the region with SerializationUtils.getByteCount and writes it through an
 * ObjectOutputStream, and then reaches the descriptor by reflection, wraps it in a
 * ParcelFileDescriptor and detaches the int fd. When a step in this chain fails, it is logged or
 * printed and the caller receives null.
 */
package unnamed;

import android.os.MemoryFile;
import android.os.ParcelFileDescriptor;
import android.text.TextUtils;

import com.alibaba.doraemon.utils.ReflectUtils;

import java.io.FileDescriptor;
import java.io.IOException;
import java.io.ObjectOutputStream;

public class SharedMemoryWriter {

    private static final String TAG = SharedMemoryWriter.class.getSimpleName();

    /**
     * Holds a detached descriptor number and the byte length of the shared region.
     */
    public static class SharedFdInfo {
        private int fd;
        private int length;

        public SharedFdInfo(int fd, int length) {
            this.fd = fd;
            this.length = length;
        }

        public int getFd() {
            return fd;
        }

        public int getLength() {
            return length;
        }
    }

    public static SharedFdInfo createSharedMemoryFd(String name, Object object) {
        MemoryFile mf = writeMemoryFile(name, object);
        if (mf == null) {
            return null;
        }
        ParcelFileDescriptor pfd = getParcelFileDescriptor(mf);
        if (pfd == null) {
            // Closes the memory file here, since no descriptor left this method.
            mf.close();
            return null;
        }
        try {
            // detachFd passes the int descriptor to the caller, who then owns closing it; the
            // ParcelFileDescriptor no longer closes it.
            int fd = pfd.detachFd();
            // mf.length() is the size given to createMemoryFile, which is the byte count computed
            // for the object.
            return new SharedFdInfo(fd, mf.length());
        } catch (Exception exception) {
            if (pfd != null) {
                try {
                    pfd.close();
                } catch (IOException e) {
                    //
                }
            }
            if (mf != null) {
                mf.close();
            }
            TraceLogger2.logError(
                    "dingtalkbase",
                    TAG,
                    StringUtils2.concat("writeMemoryFileForFd ", exception.toString()));
            return null;
        }

    }

    public static MemoryFile writeMemoryFile(String name, Object object) {
        // An empty name or a null object is logged and yields null.
        if (TextUtils.isEmpty(name) || object == null) {
            TraceLogger2.logError(
                    "dingtalkbase",
                    TAG,
                    StringUtils2.concat("writeMemoryFile ", "name is null or object is null"));
            return null;
        }
        // The byte count fixes the region size up front because a MemoryFile does not grow; for
        // example, an object counting 512 bytes gets a 512-byte region.
        int byteCount = SerializationUtils.getByteCount(object);
        if (byteCount <= 0) {
            TraceLogger2.logError(
                    "dingtalkbase",
                    TAG,
                    StringUtils2.concat("writeMemoryFile ", "byte count <= 0"));
            return null;
        }
        MemoryFile mf = createMemoryFile(name, byteCount);
        if (mf == null) {
            return null;
        }
        ObjectOutputStream os = null;
        try {
            os = new ObjectOutputStream(mf.getOutputStream());
            os.writeObject(object);
            os.flush();
            // The finally block still runs after this return and closes the object stream.
            return mf;
        } catch (Exception exception) {
            TraceLogger2.logError(
                    "dingtalkbase",
                    TAG,
                    StringUtils2.concat("writeMemoryFile ", exception.toString()));
            // On a write failure the region is released so that a half-written MemoryFile is never
            // returned.
            mf.close();
        } finally {
            if (os != null) {
                try {
                    os.close();
                } catch (IOException e) {
                    TraceLogger2.logError(
                            "dingtalkbase",
                            TAG,
                            StringUtils2.concat("writeMemoryFile close stream ", e.toString()));
                }
            }
        }
        return null;
    }

    public static MemoryFile createMemoryFile(String name, int length) {
        MemoryFile mf = null;
        try {
            // A construction failure is only printed; callers check the null result.
            mf = new MemoryFile(name, length);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return mf;
    }

    public static ParcelFileDescriptor getParcelFileDescriptor(MemoryFile mf) {
        ParcelFileDescriptor pfd = null;
        if (mf == null) {
            return null;
        }
        FileDescriptor fileDescriptor = getFileDescriptor(mf);
        // The wrapper comes back as the reflection call returns it; createSharedMemoryFd treats
        // null as failure.
        pfd = (ParcelFileDescriptor) ReflectUtils.getInstance("android.os.ParcelFileDescriptor", fileDescriptor);
        return pfd;
    }

    public static FileDescriptor getFileDescriptor(MemoryFile mf) {
        FileDescriptor fileDescriptor = null;
        try {
            if (mf != null) {
                // Calls MemoryFile's getFileDescriptor by reflection with no arguments.
                fileDescriptor = (FileDescriptor) ReflectUtils.invokeMethod(mf, "getFileDescriptor", null);
            }
        } catch (RuntimeException e) {
            // ReflectUtils answers null for a method it cannot find or call.
            e.printStackTrace();
        }
        return fileDescriptor;
    }

}
