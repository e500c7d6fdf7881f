/*
 * Declares operations to start and stop monitoring.
 */
package unnamed;

public interface MonitorControl {
    void stopMonitoring();
    void startMonitoring();
}
