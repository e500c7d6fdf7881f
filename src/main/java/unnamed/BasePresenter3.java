package unnamed;

/**
 * Presenter side of the IM screens' view/presenter contracts. A presenter starts when its view is
 * ready and is detached when the view goes away; either step may be left out.
 */
public interface BasePresenter3 {
    default void start() {
    }

    default void detach() {
    }
}
