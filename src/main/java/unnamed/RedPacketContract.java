package unnamed;

/**
 * MVP contract that pairs the red-packet presenter with its passive view.
 */
public class RedPacketContract {

    public interface Presenter extends BasePresenter3 {
        void fetchFestivalPackage();
        void sendRedPacket();
    }

    public interface View2 extends MvpView<Presenter> {

    }
}
