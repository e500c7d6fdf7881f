/*
 * Callback told when the parent becomes visible and on exit.
 */
package unnamed;

/**
 * 状态回调处理
 *
 */
public interface StateCallback<VO> {

    void isParentVisible();

    void onExit();
}
