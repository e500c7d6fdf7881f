/*
 * Bundles a device-wide traffic summary with the per-app traffic entries.
 */
package unnamed;

import java.util.List;

public class TrafficReport {
    public TrafficSummary summary;
    public List<AppTrafficInfo> apps;
}
