package unnamed;

/**
 * A listener the IM module hands out for messages it watches (the media pre-downloader).
 */
public interface MessageListener2 {
}
