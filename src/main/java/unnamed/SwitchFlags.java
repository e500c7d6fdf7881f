/*
 * Holds sound and vibration switches, both starting enabled.
 */
package unnamed;

public class SwitchFlags {
    private boolean soundEnabled = true;
    private boolean vibrationEnabled = true;
}
