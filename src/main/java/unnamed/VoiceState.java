package unnamed;

/**
 * The sample converter the voice recorder hands to the audio engine (AudioMagician
 * .setSampleConverter): a fresh one for each recording, so no state of an earlier recording is
 * carried into the next.
 */
public class VoiceState {
}
