/*
 * Supplies a list of sync protocol entries to register with the engine.
 */
package unnamed;

import java.util.List;

public interface SyncProtocolProvider {

    List<SyncProtocolEntry> getSyncProtocolInfos();
}
