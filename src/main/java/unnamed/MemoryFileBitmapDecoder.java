/*
 * Decodes bitmaps by copying the encoded bytes into an Android MemoryFile (shared memory) and
 * handing its file descriptor to BitmapFactory.decodeFileDescriptor. Byte-array input is wrapped
 * as a stream and sent through decodeStream. decodeStream buffers the whole stream to learn its
 * length, sizes the memory file from that length, then reaches MemoryFile's non-public
 * getFileDescriptor through reflection. The reflected Method is cached in a static field shared by
 * all instances, and each memory file is closed after its decode.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.MemoryFile;

import com.alibaba.doraemon.image.memory.stream.LimitedInputStream;
import com.alibaba.doraemon.image.utils.Throwables;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileDescriptor;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;

import javax.annotation.Nullable;

/**
 * Use MemoryFile to decode bitmap from bytes or stream
 */
public class MemoryFileBitmapDecoder extends BaseBitmapDecoder {

    private final static String logTag = MemoryFileBitmapDecoder.class.getSimpleName();

    private static Method fileDescriptorMethod = null;

    /**
     * Sizes the memory file as maxLength plus the suffix length, copies at most maxLength bytes
     * from is into it, then writes suffix at offset maxLength. A null is gives a null result. On
     * an IOException the memory file is closed before rethrowing, and is and the output stream are
     * closed in every case.
     */
    private static MemoryFile createMemoryFile(InputStream is, int maxLength, @Nullable byte[] suffix) throws IOException {
        MemoryFile mf = null;
        if (is != null) {
            int limitedLength = maxLength + (suffix == null ? 0 : suffix.length);
            mf = new MemoryFile(null, limitedLength);
            // Purging is switched off so the pages cannot be discarded before the decoder reads
            // them.
            mf.allowPurging(false);

            OutputStream os = null;
            try {
                is = new LimitedInputStream(is, maxLength);
                os = mf.getOutputStream();
                FileUtils4.copy(is, os);
                if (suffix != null) {
                    mf.writeBytes(suffix, 0, maxLength, suffix.length);
                }
            } catch (IOException e) {
                mf.close();
                throw e;
            } finally {
                if (is != null) {
                    is.close();
                }
                if (os != null) {
                    os.close();
                }
            }
        }

        return mf;
    }

    /**
     * Get file descriptor to create bitmaps from the memory.
     */
    private synchronized Method getFileDescriptorMethod() {
        // Looked up once and reused. A lookup failure is logged and rethrown unchecked through
        // Throwables.propagate.
        if (fileDescriptorMethod == null) {
            try {
                fileDescriptorMethod = MemoryFile.class.getDeclaredMethod("getFileDescriptor");
            } catch (Exception e) {
                TraceLog.traceLog(logTag, e.getMessage());
                throw Throwables.propagate(e);
            }
        }

        return fileDescriptorMethod;
    }

    /**
     * Get file descriptor of memory.
     */
    private FileDescriptor getFileDescriptor(MemoryFile mf) {
        try {
            // Reflection wraps any failure in an exception; it is logged and rethrown unchecked,
            // so callers get a RuntimeException rather than a null descriptor.
            Object result = getFileDescriptorMethod().invoke(mf);
            return (FileDescriptor) result;
        } catch (Exception e) {
            TraceLog.traceLog(logTag, e.getMessage());
            throw Throwables.propagate(e);
        }
    }

    @Override
    Bitmap decodeByteArray(byte[] bitmapBytes, int maxLength, BitmapFactory.Options options) {
        Bitmap bitmap = null;
        ByteArrayInputStream ais = null;
        try {
            ais = new ByteArrayInputStream(bitmapBytes);
            bitmap = decodeStream(ais, options);
        } catch (Exception e) {
            TraceLog.traceInfo(logTag, "decodeByteArrayAsPurgeable bytes err:%s", e.getMessage());
            e.printStackTrace();
            bitmap = null;
        } finally {
            try {
                if (ais != null) {
                    ais.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return bitmap;
    }

    @Override
    Bitmap decodeStream(InputStream is, BitmapFactory.Options options) {
        Bitmap bitmap = null;
        MemoryFile mf = null;
        try {
            int length = 0;
            if (is != null) {
                // The stream is read fully into memory first because the memory file needs its
                // size up front. For example, a 12000-byte JPEG gives length 12000 and a memory
                // file of exactly that size.
                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                FileUtils4.copy(is, bos);
                is.close();
                byte[] bytes = bos.toByteArray();
                length = bytes.length;
                is = new ByteArrayInputStream(bytes);
            }
            // With no suffix, the file holds exactly length bytes.
            mf = createMemoryFile(is, length, null);
            FileDescriptor fd = getFileDescriptor(mf);

            // Only IOException is caught below, so runtime failures from the reflection step reach
            // the caller after the finally block has closed mf.
            bitmap = BitmapFactory.decodeFileDescriptor(fd, null, options);
        } catch (IOException e) {
            e.printStackTrace();
            TraceLog.traceInfo(logTag, "decodeByteArrayAsPurgeable is err:%s", e.getMessage());
            bitmap = null;
        } finally {
            // Closing releases the shared memory once the bitmap has been decoded from it.
            if (mf != null) {
                mf.close();
                mf = null;
            }
        }

        return bitmap;
    }
}
