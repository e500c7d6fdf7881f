package unnamed;

/**
 * MvpPresenter's view proxy forwards calls only while isViewAttached returns true.
 */
public interface MvpView2 extends MvpView  {

    /**
     * 判断View是否在内存中，是否已经被回收
     * @return View仍可用时返回true
     */
    boolean isViewAttached();
}
