/*
 * Lets native code ask the web page whether it will consume a back press, blocking until the page
 * answers or a 200 ms timer gives up. dispatchBack arms its state under the object lock, sends
 * "onBack" over the bound page's bridge, then waits on a semaphore. The page's dealWithBackAction
 * call or the timer calls answer, which releases the semaphore once.
 */
package unnamed;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.h5container.api.H5Page;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.Semaphore;

public class BackEventService extends PageBinder implements JsApiService {

    /**
     * Starts with no permits, so acquire blocks until answer releases one.
     */
    private Semaphore semaphore = new Semaphore(0);
    private volatile boolean backResult = false;
    /**
     * Guarded by the object lock. It lets only the first answer per dispatch set the result, so a
     * late page reply after the timeout is ignored.
     */
    private boolean waiting = false;

    private Timer timer;
    private TimerTask timerTask;


    @Override
    public List<String> getApiNames() {
        List<String> list = new ArrayList<String>();
        list.add("dealWithBackAction");
        return list;
    }

    @Override
    public boolean handle(String apiName, JsApiRequest request, JsApiCallback callBack) {
        boolean callResult = false;
        if ("dealWithBackAction".equalsIgnoreCase(apiName)) {
            handleBackAction(request, callBack);
            callResult = true;
        }
        return callResult;

    }

    public boolean dispatchBack() {
        H5Page h5Page = getPage();
        synchronized (this) {
            // Draining drops any stray permit, so this dispatch waits for its own answer.
            semaphore.drainPermits();
            backResult = false;
            waiting = true;
            startTimeout();
        }
        // With no page bound nothing is sent, so the result comes from the timeout: false after
        // 200 ms.
        if (null != h5Page) {
            getPage().getBridge().sendDataWarpToWeb("onBack", null, null);
        }

        try {
            // If the wait is interrupted, the exception is swallowed and the current backResult is
            // returned; it is false unless an answer already arrived.
            semaphore.acquire();
        } catch (Exception ex) {

        }
        cancelTimeout();
        return backResult;
    }

    private void handleBackAction(JsApiRequest request, final JsApiCallback callBack) {
        JSONObject param = request.getParams();
        // With null params no answer or callback is made, so the waiting dispatch ends on the
        // timeout.
        if (null != param) {
            try {
                // A missing isBack unboxes null and throws, and the catch reports that as a
                // refusal.
                boolean isBack = param.getBoolean("isBack");
                answer(isBack);
                cancelTimeout();
                callBack.onSuccess(null);
            } catch (Exception ex) {
                answer(false);
                cancelTimeout();
                callBack.onErrorMessage("2", "params invalid");
            }
        }
    }

    private synchronized void answer(boolean result) {
        if (waiting) {
            waiting = false;
            backResult = result;
            semaphore.release();
        }
    }

    private synchronized void startTimeout() {
        timer = new Timer("BackEvent");
        timerTask = new TimerTask() {
            @Override
            public void run() {
                answer(false);
            }
        };
        timer.schedule(timerTask, 200);
    }

    private synchronized void cancelTimeout() {
        if (null != timer) {
            timer.cancel();
            timer = null;
        }

        if (null != timerTask) {
            timerTask.cancel();
            timerTask = null;
        }
    }

    @Override
    public List getEventNames() {
        return JsApiServiceUtil.loadEventNames(this);
    }
}
