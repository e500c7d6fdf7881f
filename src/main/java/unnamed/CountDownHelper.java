/*
 * Wraps Android's CountDownTimer behind a fluent builder: setters record the duration, the
 * interval and two listeners, and the first start builds a timer subclass that forwards onTick and
 * onFinish to those listeners. The timer is built once and kept. Cancel stops it without
 * discarding it, so a later start reruns the same timer, and setters called after the first start
 * never reach it.
 */
package unnamed;

import android.os.CountDownTimer;

public class CountDownHelper {
    private CountDownTimerImpl timer;
    private TickListener tickListener;
    private FinishListener finishListener;
    private long countDownInterval;
    private long millisInFuture = 0;

    public CountDownHelper() {

    }

    public static CountDownHelper create() {
        return new CountDownHelper();
    }

    public CountDownHelper setCountDownInterval(long pCountDownInterval) {
        countDownInterval = pCountDownInterval;
        return this;
    }

    public CountDownHelper setFinishListener(FinishListener pFinishDelegate) {
        finishListener = pFinishDelegate;
        return this;
    }

    public CountDownHelper setMillisInFuture(long pMillisInFuture) {
        millisInFuture = pMillisInFuture;
        return this;
    }

    public CountDownHelper setTickListener(TickListener pTickDelegate) {
        tickListener = pTickDelegate;
        return this;
    }

    private void rebuildTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        // An unset or non-positive interval is replaced by a value one second longer than the
        // whole duration, and that value is stored back in the field. For example, 5000 ms in
        // future gives an interval of 6000 ms, so no full interval fits inside the countdown.
        if (countDownInterval <= 0) {
            countDownInterval = (millisInFuture + 1000);
        }
        timer = new CountDownTimerImpl(millisInFuture, countDownInterval);
        timer.setTickListener(tickListener);
        timer.setFinishListener(finishListener);
    }

    public void start() {
        // The timer is built only when none exists yet, so the listeners and durations in effect
        // at the first start are the ones used.
        if (timer == null) rebuildTimer();
        timer.start();
    }

    public void cancel() {
        if (timer != null) timer.cancel();
    }

    static class CountDownTimerImpl extends CountDownTimer {
        private FinishListener finishListener;
        private TickListener tickListener;

        /**
         * @param millisInFuture    The number of millis in the future from the call
         *                          to {@link #start()} until the countdown is done and {@link #onFinish()}
         *                          is called.
         * @param countDownInterval The interval along the way to receive
         *                          {@link #onTick(long)} callbacks.
         */
        private CountDownTimerImpl(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        /**
         * Listeners may be null, in which case ticks and finish are dropped.
         */
        @Override
        public void onTick(long millisUntilFinished) {
            if (tickListener != null) {
                tickListener.onTick(millisUntilFinished);
            }
        }

        @Override
        public void onFinish() {
            if (finishListener != null) finishListener.onFinish();
        }

        void setFinishListener(FinishListener pFinishDelegate) {
            finishListener = pFinishDelegate;
        }

        void setTickListener(TickListener pTickDelegate) {
            tickListener = pTickDelegate;
        }
    }

    public interface TickListener {
        void onTick(long remainder);
    }

    public interface FinishListener {
        void onFinish();
    }
}
