/*
 * Reads a video file's duration, frame size, byte size and name into a VideoInfo, leaving zero
 * defaults for anything that can't be read.
 */
package unnamed;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;

import com.alibaba.android.dingtalkbase.video.VideoInfo;

import java.io.File;
import java.util.concurrent.TimeUnit;

public class VideoInfoLoader {

    public static VideoInfo probeVideoInfo(String path) {
        long duration = 0;
        int width = 0;
        int height = 0;

        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            // Metadata gives milliseconds, converted with truncation to whole seconds: 2500 ms
            // becomes 2; a missing value makes parseInt throw and duration stays 0.
            duration = TimeUnit.MILLISECONDS.toSeconds(Integer.parseInt(
                    retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)));

            // Width and height come from a decoded frame, and the bitmap is recycled at once since
            // only its size is needed.
            Bitmap b = retriever.getFrameAtTime();
            if (b != null) {
                width = b.getWidth();
                height = b.getHeight();
                b.recycle();
            }
        } catch (Exception e) {
            // ignore for now.
            e.printStackTrace();
        } finally {
            try {
                // Releases the retriever on every path, including after a failed setDataSource.
                retriever.release();
            } catch (Exception e) {
                // ignore for now.
            }
        }

        VideoInfo videoInfo = new VideoInfo(duration, width, height);
        try {
            File file = new File(path);
            // File.length gives 0 for a missing file, so size can be 0 even after a successful
            // read.
            videoInfo.size = file.length();
            videoInfo.fileName = file.getName();
        } catch (Exception e) {
            // ignore for now.
        }
        return videoInfo;
    }
}
