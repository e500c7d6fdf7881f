/*
 * Plain holder for a video's duration, width and height, all set by the constructor.
 */
package unnamed;

public class VideoMetrics {
    public int height;
    public long duration = 0;
    public int width = 0;

    public VideoMetrics(long duration, int width, int height) {
        this.duration = duration;
        this.width = width;
        this.height = height;
    }
}
