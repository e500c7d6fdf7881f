package unnamed;

import com.melnorix.pillar.Pillar;

/*
This class is to create factory for the service,
 */
public final class ServiceFactory {
    /**pillar instance basis for service*/
    private Pillar pillar;

    /**
     * Constructor of ServiceFactory
     *
     * @param pillar the basis instance of the service.
     */
    public ServiceFactory(Pillar pillar) {
        // Every new factory calls PillarCore.init again. Its boolean result is not checked, so
        // construction completes whatever the native side returns.
        this.pillar = pillar;
        /*Native Pillar initialization*/
        PillarCore.init();
    }

    /**
     * Create first service
     *
     * @return the first service
     */
    public final CipherRequest createFirstService() {
        // Each create call returns a new instance; all instances share this factory's pillar.
        return new CipherRequest(pillar);
    }

    /**
     * Create second service
     *
     * @return the second service
     */
    public final FlowRequest createSecondService() {
        return new FlowRequest(pillar);
    }

    /**
     * Create third service
     *
     * @return the third service
     */
    public final FoundationRequest createThirdService() {
        return new FoundationRequest(pillar);
    }
}
