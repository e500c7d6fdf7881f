package unnamed;

/**
 * 安装步骤回调通知类
 */
public interface StepObserver {

    /**
     * 步骤成功回调
     * @param step
     */
    void onStepSuccess(Step step);

    /**
     * 步骤失败回调
     * @param step
     */
    void onStepFailed(Step step, boolean cancelled);
}
