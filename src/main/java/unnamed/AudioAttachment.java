package unnamed;

import java.util.Objects;

/**
 * A voice ding: the clip's url and its length in milliseconds. Two attachments of the same clip
 * are equal, so a rebound row finds the clip that is playing.
 */
public class AudioAttachment extends AttachmentInfo {
    public String path;
    public long duration;

    public AudioAttachment(String path, long duration) {
        this.path = path;
        this.duration = duration;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        AudioAttachment that = (AudioAttachment) o;
        return duration == that.duration && Objects.equals(path, that.path);
    }

    @Override
    public int hashCode() {
        return Objects.hash(path, duration);
    }
}
