package unnamed;

import android.content.Context;

/**
 * The provision processor of the VPN app: the main-process processor, started for the VPN.
 */
public class VpnProvisionProcessor extends NocProvisionProcessor {
    public VpnProvisionProcessor(Context context) {
        super(context);
    }
}
