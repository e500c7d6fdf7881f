package unnamed;

/**
 * A video recorded in the chat, as the recorder hands it back: the temporary video and cover
 * picture files, the frame size and the duration.
 */
public class VideoRecordResult {

    public String tempVideoPath;

    public int duration;

    public int width;

    public int height;

    public String tempPicPath;

}
