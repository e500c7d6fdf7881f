/*
 * Presenter contract: attach a view of type T, later detach it.
 */
package unnamed;

public interface BasePresenter4<T extends MvpView>
{
    @Deprecated
    void init();
    boolean attachView(T view);

    void detachView();
}
