/*
 * Declares a view contract and a presenter contract that add no members beyond StateCallback and
 * Model.
 */
package unnamed;

public interface NoDataContract {
    interface NoDataView extends StateCallback {
    }

    interface NoDataPresenter extends Model {
    }
}
