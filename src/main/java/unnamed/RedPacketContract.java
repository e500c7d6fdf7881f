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
        /** False once the chat screen is gone. */
        boolean isViewActive();

        void showError(String code, String reason);

        /** Listens for the red packet being forwarded from the send screen. */
        void registerForwardReceiver();

        void refreshView();

    }
}
