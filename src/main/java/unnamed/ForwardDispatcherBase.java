/*
 * Shared base for the queue dispatchers. One running flag marks a params being processed.
 * onTaskFinished clears that flag and asks the subclass for the next item. The base also provides
 * the error report for bad params and the feature-switch check that decides whether encrypted
 * content is processed.
 */
package unnamed;

import com.alibaba.android.dingtalk.userbase.FeatureSwitchInterface;

import java.util.ArrayList;

public abstract class ForwardDispatcherBase {

    /**
     * Set by subclasses when they start a params, and cleared by reset, by onTaskFinished or when
     * the queue is found empty.
     */
    protected boolean running;

    abstract void dispatchNext();

    public void reset() {
        // 中止所有任务
        running = false;
    }

    /**
     * True once any non-null, valid entry holds an encrypted file; a null or empty list gives
     * false.
     */
    public boolean hasSendableParams(ArrayList<? extends ForwardParams> params) {
        boolean result = false;
        if (params != null) {
            for (ForwardParams p : params) {
                if (p != null && p.isValid() && p.hasEncryptFile()) {
                    result = true;
                    break;
                }
            }
        }
        return result;
    }

    /**
     * Clears the flag first, because dispatchNext returns early while running is true.
     */
    protected void onTaskFinished() {
        running = false;
        dispatchNext();
    }

    protected void reportParamError(ForwardParams params) {
        if (params != null && params.callback != null){
            // The code is an empty string; only the reason text carries information.
            params.callback.onException("", "params is incorrect");
        }
    }

    public boolean isEncryptFeatureOpen(){
        // Asked on every dispatch, so changing the switch affects the next params taken from the
        // queue.
        return FeatureSwitchInterface.getInterfaceImpl().isFeatureOpen("open_decrypt_send_message");
    }
}
