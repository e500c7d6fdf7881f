/*
 * Notified by AtMeManager when the stored has-new flag actually changes.
 */
package unnamed;

public interface AtMeStatusListener {
    void onNewStatusChanged(boolean hasNew);
}
