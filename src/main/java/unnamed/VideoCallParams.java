package unnamed;

/**
 * What starting a video call needs.
 */
public class VideoCallParams {
}
