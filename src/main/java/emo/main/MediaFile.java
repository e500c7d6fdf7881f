package emo.main;

import java.util.Locale;

/**
 * File-type tests of inserted media (MediaElement).
 */
public final class MediaFile {

    /**
     * The audio extensions, as OleObjectBuilder.writeMediaStream lists them for its audio and MIDI
     * branch (every other media name is taken as video there).
     */
    private static final String[] AUDIO_EXTENSIONS = {".mp3", ".midi", ".wav", ".mp2", ".mid", ".rmi",
            ".aif", ".aiff", ".aifc", ".au"};

    private MediaFile() {
    }

    /**
     * Whether the path or URI names an audio file: it ends with one of the audio extensions, in
     * any case. Null gives false.
     */
    public static boolean isAudioFileType(String uri) {
        if (uri == null) {
            return false;
        }
        String name = uri.toLowerCase(Locale.ROOT);
        for (String ext : AUDIO_EXTENSIONS) {
            if (name.endsWith(ext)) {
                return true;
            }
        }
        return false;
    }
}
