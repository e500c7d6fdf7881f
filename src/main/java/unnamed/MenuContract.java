package unnamed;

import android.view.View;

public interface MenuContract {

    interface ViewPresenter extends BasePresenter3 {
        /**
         * Returning true tells the caller to show the menu.
         */
        boolean prepareHandlers();

        /** The selection ended: the presenter lets go of what it holds. */
        void release();
    }

    interface MenuView<T extends ViewPresenter> extends BaseView<T> {
        boolean isVisible();
        void hideMenu();
        void showMenu();
        View getView();
        void setViewEnabled(boolean enabled);

        /** The menu has several pages of actions. */
        boolean isPageable();

        /** Back to the first page. */
        void resetPage();

        /** The presenter's actions changed: the menu shows them again. */
        void notifyDataChanged();
    }

}
