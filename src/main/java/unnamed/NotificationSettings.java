/*
 * Notification switches: sound and vibration on, preview off by default.
 */
package unnamed;

public class NotificationSettings {
    public boolean enableSound = true;
    public boolean enableVibrate = true;
    public boolean showPreview = false;
}
