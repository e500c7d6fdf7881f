package unnamed;

import com.elrifen.nexus.engine.base.DeviceEndpointStatus;
import com.elrifen.nexus.engine.model.ParcelableStatus;

/**
 * the converter to convert {@link ParcelableStatus} to System-aware {@link DeviceEndpointStatus} and vice versa.
 */
public final class StatusConverter {
    /**
     * convert {@link ParcelableStatus} to {@link DeviceEndpointStatus}
     * @param parcelableStatus endpoint status that is marshal-able
     * @return System-aware endpoint status
     */
    public static DeviceEndpointStatus toDeviceEndpointStatus(ParcelableStatus parcelableStatus) {
        // The three fields are copied in the same order as toParcelableStatus, so a round trip
        // keeps all three values. A field added to either type must be copied in both methods.
        return new DeviceEndpointStatus(
                parcelableStatus.provisionStatus,
                parcelableStatus.launchStatus,
                parcelableStatus.launchSubStatus);
    }

    /**
     * convert {@link DeviceEndpointStatus} to {@link ParcelableStatus}
     * @param deviceEndpointStatus System-aware endpoint status
     * @return endpoint status that is marshal-able
     */
    public static ParcelableStatus toParcelableStatus(DeviceEndpointStatus deviceEndpointStatus) {
        // A null argument throws NullPointerException at the first field read.
        return new ParcelableStatus(
                deviceEndpointStatus.provisionStatus,
                deviceEndpointStatus.launchStatus,
                deviceEndpointStatus.launchSubStatus);
    }
}
