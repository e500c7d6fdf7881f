/*
 * Contract for a provisioning engine. It covers initialize, start and stop, status, host and NAT
 * queries, clearing data and toggling the layer-1 bypass. It also takes on the event-sink and
 * observer-registration members of its parent interfaces.
 */
package unnamed;

import com.elrifen.nexus.engine.ApplicationConfigEx;
import com.elrifen.nexus.engine.base.DeviceEndpointStatus;

public interface ProvisionEngine extends EngineEventSink, ObserverRegistry {
    boolean clearData();

    @Deprecated
    DeviceEndpointStatus getEndpointStatus();

    int getHostId();

    Integer getNatType();

    DeviceEndpointStatus getRunningStatus();

    int getStartStatus();

    SessionState2 getState();

    void initialize(ApplicationConfigEx configEx);

    Boolean isLayer1Bypass();

    boolean isStarted();

    int start();

    boolean stop();

    boolean toggleLayer1Bypass(boolean enable);

}
