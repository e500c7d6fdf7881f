package unnamed;

import java.util.HashMap;

/**
 * The view receives unread and total counts, a tip with images and a background color, and a map
 * of names by id.
 */
public interface ImContract {
    interface View2 extends MvpView<Presenter> {
        void updateCounts(int unread, int total);

        void onRefresh();

        void showTip(String pictureUrl, int bgColor, String logoUrl, String tip);

        void setNames(String pictureUrl, HashMap<Long, String> names);
    }

    interface Presenter extends BasePresenter3 {

    }
}
