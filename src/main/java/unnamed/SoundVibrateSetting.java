/*
 * Gson-mapped flags with opposite encodings: sound 1 means off and vibrate 0 means off, so absent
 * fields leave sound on and vibration off.
 */
package unnamed;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SoundVibrateSetting {
    @SerializedName("sound")
    @Expose
    private int sound;

    @SerializedName("vibrate")
    @Expose
    private int vibrate;

    public boolean isSoundEnabled() {
        return sound != 1;
    }

    public int getSoundValue() {
        return sound;
    }

    public boolean isVibrateEnabled() {
        return vibrate != 0;
    }
}
