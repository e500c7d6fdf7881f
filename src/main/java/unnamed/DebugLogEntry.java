/*
 * Record of one queued log upload: its name, a Wi-Fi-only flag and an in-progress flag.
 */
package unnamed;

class DebugLogEntry {
    public DebugLogEntry(String name, boolean wifiOnly) {
        this.name = name;
        this.wifiOnly = wifiOnly;
    }

    public String name = null;
    public boolean wifiOnly = false;
    public boolean uploading = false;
}
