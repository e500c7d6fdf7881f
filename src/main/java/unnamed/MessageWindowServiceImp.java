package unnamed;

/**
 * The registered MessageWindowService. TodoPresenter casts the registered service to this class and
 * calls reset() when the notification sync restarts. It keeps no window data of its own: the
 * window's entries live in the banner's presenter, so reset() has nothing to drop.
 */
public class MessageWindowServiceImp implements MessageWindowService {

    @Override
    public void reset() {
    }
}
