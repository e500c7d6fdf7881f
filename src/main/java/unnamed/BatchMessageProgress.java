/*
 * Counts how a batch of message sends turns out and reports the totals once, when successes plus
 * failures reach the expected count. Each onSent or onFailed call bumps one counter and then
 * checks for completion, so setExpectedCount has to be called before the send results come back.
 * The expected count starts at 1, which means a listener left unset reports after the first
 * result.
 */
package unnamed;

import com.alibaba.wukong.im.Message;

/**
 * 批量发送进度监听-分别统计消息发送成功和失败的数量
 */
public abstract class BatchMessageProgress implements ChatMessageSender.SendListener {
    /**
     * 判断发送结果是否全部成功
     * @return 判断发送结果
     */
    public boolean isAllSucceeded() {
        // Only successes are compared, so failures don't count here. For example, expected 3 with
        // 3 sent gives true, and 2 sent with 1 failed gives false.
        return expectedCount == successCount;
    }

    /**
     * 设置统计的消息数量
     * @param messageCount 设置的消息数量值
     */
    public void setExpectedCount(int messageCount) {
        expectedCount = messageCount;
    }

    /**
     * 返回当前成功与失败的总数是否等于消息的总数
     */
    private boolean isAllFinished() {
        // The test is strict equality. With expected 3, two successes and one failure give 3 and
        // fire the callback. Any result that arrives after the total is reached makes the sum
        // overshoot, so the callback does not fire again.
        return expectedCount == successCount + failureCount;
    }

    /**
     * 消息总数
     */
    private volatile int expectedCount = 1;
    /**
     * 成功数值
     */
    private int successCount;
    /**
     * 失败数值
     */
    private int failureCount;

    @Override
    public void onProgress3(Message message, int progress) {
        //nothing to do
    }

    @Override
    public void onSent(Message message) {
        // The success counter is increased before the completion check, so the callback sees the
        // final counts, including this message.
        ++successCount;
        if (isAllFinished()) {
            onCountsChanged(successCount, failureCount);
        }
    }

    @Override
    public void onFailed(Message message, String code, String reason) {
        // The failure path mirrors onSent, so the totals are reported by whichever result arrives
        // last.
        ++failureCount;
        if (isAllFinished()) {
            onCountsChanged(successCount, failureCount);
        }
    }

    /**
     * 全部消息发送结束后回调统计结果
     * @param successCount 表示成功的数量
     * @param failureCount 表示失败的数量
     */
    public abstract void onCountsChanged(int successCount, int failureCount);
}
