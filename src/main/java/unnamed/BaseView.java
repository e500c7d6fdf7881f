package unnamed;

/**
 * The view side of an MVP pair (MenuContract.MenuView extends it): the presenter it shows,
 * whether it can still be drawn, and the calls a presenter makes on it.
 */
public interface BaseView<T> {

    /** The view's screen is still alive, so the presenter may update it. */
    boolean isViewActive();

    void setPresenter(T presenter);

    /** Draws the presenter's current data again. */
    void refreshView();

    /** Starts listening for the forward results the view reacts to. */
    void registerForwardReceiver();

    /** Shows an error; showMode tells how (for example as a toast or inline). */
    void showError(String error, String showMode);
}
