package unnamed;

/**
 * Holds the transport RPC services are called over (ImSdkInitializer installs the IM engine's) and
 * whether it is ready.
 */
public final class ServiceLocator3 {

    private static volatile RpcTransport sTransport;
    private static volatile boolean sReady;

    private ServiceLocator3() {
    }

    public static void setTransport(RpcTransport transport) {
        sTransport = transport;
    }

    public static void setReady(boolean ready) {
        sReady = ready;
    }
}
