/*
 * Reads text from a stream line by line and closes the stream afterwards; closeQuietly closes any
 * Closeable and only prints an IOException.
 */
package unnamed;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class StreamUtil
{
    /**
     * Line breaks are dropped, so the lines "ab" and "cd" give "abcd". The limit is checked after
     * each append, so the result can exceed 50 * 1024 characters by up to one line. On an error,
     * the text read so far is returned. The reader uses the platform default charset.
     */
    public static String readLimitedText(InputStream inputStream)
    {
        int MAX_SIZE = 50 * 1024;

        StringBuilder strBuilder = new StringBuilder();

        BufferedReader bufferedReader = null;
        try
        {
            bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
            String line;
            // Stops at end of stream, at the first empty line or once the limit is reached
            while ((line = bufferedReader.readLine()) != null && !line.isEmpty())
            {
                strBuilder.append(line);
                if (strBuilder.length() >= MAX_SIZE)
                {
                    break;
                }
            }
        }
        catch (Exception e)
        {
            if (AppRuntime.isDebugMode())
            {
                e.printStackTrace();
            }
        }
        finally
        {
            closeQuietly(inputStream);
            closeQuietly(bufferedReader);
        }

        return strBuilder.toString();
    }

    public static void closeQuietly(Closeable closeable)
    {
        if (closeable != null)
        {
            try
            {
                closeable.close();
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }
        }
    }
}
