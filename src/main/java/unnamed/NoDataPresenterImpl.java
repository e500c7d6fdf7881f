/*
 * Presenter for the no-data contract; it keeps no state, so destroy has nothing to release.
 */
package unnamed;

public class NoDataPresenterImpl implements NoDataContract.NoDataPresenter {
    public NoDataPresenterImpl() {
    }

    @Override
    public void destroy() {

    }
}
