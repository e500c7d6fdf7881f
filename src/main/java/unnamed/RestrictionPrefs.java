/*
 * Stores the audio-recording restriction flag in the inherited store. It defaults to false when
 * unset.
 */
package unnamed;

public final class RestrictionPrefs extends ConfigBase {
  public static void setRestrictionAudioRecord(boolean record) {
      store.putBoolean("restriction_audio_record_key", record);
  }

  public static boolean isRestrictionAudioRecord() {
      return store.getBoolean("restriction_audio_record_key", false);
  }

}
