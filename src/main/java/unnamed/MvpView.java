package unnamed;

/**
 * View side of the IM screens' view/presenter contracts: it is handed its presenter.
 */
public interface MvpView<P> {
    void setPresenter(P presenter);
}
