/*
 * Receives engine events and device endpoint status, and sends events on, returning an int.
 */
package unnamed;

import com.elrifen.nexus.engine.base.DeviceEndpointStatus;
import com.elrifen.nexus.engine.event.EventBase;

public interface EngineEventSink
{
   void processEvent(EventBase event);

   void processStatus(DeviceEndpointStatus endpointStatus);

   int sendEvent(EventBase event);
}
