/*
 * Writes and reads a whole text file, either in the app's internal files directory or in an
 * external-storage folder built from the package name, in 8 KB chunks through NIO channels. For
 * the same arguments, saveToFile and readFromFile build the same path, so text saved by one is
 * read back by the other. Both convert text with the platform default charset.
 */
package unnamed;

import android.content.Context;
import android.os.Environment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;

public class FileUtil2
{
    /**
     * Replaces fileName with str, under the internal files dir or an external path built from the
     * package name. Returns false if the dir, delete, create or write step fails.
     */
    public static boolean saveToFile(Context context, String str, String fileName, boolean isSdCard)
    {
        File fileDir;

        if (isSdCard)
        {
            // Dots in the package name become path separators, so a package a.b.c gives the
            // external-storage root followed by a/b/c/files/.
            fileDir = new File(Environment.getExternalStorageDirectory(), context.getPackageName().replace(".", File.separator) + "/files/");
        }
        else
        {
            fileDir = context.getFilesDir();
        }

        if (!fileDir.exists())
        {
            if (!fileDir.mkdirs())
            {
                LogUtil.logError("TaurusUtil", "FileUtil", "saveToFile: create file dirs failed!");
                return false;
            }
        }

        File file = new File(fileDir, fileName);

        if (file.exists())
        {
            // The old file is deleted and created again rather than truncated. If the delete
            // fails, the old content stays and false is returned.
            if (!file.delete())
            {
                LogUtil.logError("TaurusUtil", "FileUtil", "saveToFile: duplicate file delete failed!");
                return false;
            }
        }

        boolean create = false;
        try
        {
            create = file.createNewFile();
        }
        catch (IOException e)
        {
            LogUtil.logException("TaurusUtil", "FileUtil", "saveToFile: crate new file failed!", e);
        }

        // createNewFile also returns false if a file appeared again between the delete and the
        // create; that case ends with false too.
        if (!create)
        {
            return false;
        }

        // try-with-resources closes the channel, and closing the channel also closes its
        // FileOutputStream.
        try (FileChannel channel = new FileOutputStream(file).getChannel())
        {
            byte[] bytes = str.getBytes();
            int len = bytes.length;
            int start = 0;

            int BUFFER_SIZE = 8 * 1024;
            // Writes full 8192-byte chunks and then the rest. For example, 20000 bytes are written
            // as 8192, 8192 and 3616. Because the test is strict, 16384 bytes are written as 8192
            // and then 8192 through the else branch. An empty string skips the loop and leaves an
            // empty file, and the method returns true.
            while (start < len)
            {
                if (start + BUFFER_SIZE < len)
                {
                    channel.write(ByteBuffer.wrap(bytes, start, BUFFER_SIZE));
                    start += BUFFER_SIZE;
                }
                else
                {
                    channel.write(ByteBuffer.wrap(bytes, start, len - start));
                    start = len;
                }
            }
        }
        catch (Exception e)
        {
            LogUtil.logException("TaurusUtil", "FileUtil", "saveToFile: write file failed!", e);
            return false;
        }

        return true;
    }

    /**
     * Returns an empty string both when the file is missing and when it exists but is empty. If a
     * read fails partway, the bytes read so far are still returned as text.
     */
    public static String readFromFile(Context context, String fileName, boolean isSdCard)
    {
        File file;

        if (isSdCard)
        {
            file = new File(Environment.getExternalStorageDirectory(), context.getPackageName().replace(".", File.separator) + "/files/" + fileName);
        }
        else
        {
            file = new File(context.getFilesDir(), fileName);
        }

        if (!file.exists())
        {
            LogUtil.logError("TaurusUtil", "FileUtil", "readFromFile: file does not exist!");
            return "";
        }

        ByteArrayOutputStream bytesOut = new ByteArrayOutputStream();
        try (FileChannel fc = new FileInputStream(file).getChannel())
        {
            ByteBuffer buffer = ByteBuffer.allocate(8 * 1024);
            while ((fc.read(buffer)) != -1)
            {
                // position() is the number of bytes the last read placed in the buffer; clear then
                // resets the buffer for the next read.
                bytesOut.write(buffer.array(), 0, buffer.position());
                buffer.clear();
            }
        }
        catch (Exception e)
        {
            LogUtil.logException("TaurusUtil", "FileUtil", "readFromFile failed:", e);
        }

        return new String(bytesOut.toByteArray());
    }
}
