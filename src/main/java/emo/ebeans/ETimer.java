/*
 * Calls one CaretListener repeatedly from a background java.util.Timer thread. restart and resume
 * schedule a task that first fires after delay and then every delay milliseconds, each time
 * passing the same ActionEvent built in the constructor. stop and dispose cancel the timer, and
 * dispose also drops the listener.
 */
package emo.ebeans;

import com.android.java.awt.event.ActionEvent;

import java.util.Timer;
import java.util.TimerTask;

import unnamed.CaretListener;

public class ETimer {

    private int delay;

    private CaretListener listener;

    private ActionEvent event;

    private Timer timer;

    private boolean running;

    public ETimer(int delay, CaretListener listener) {
        this.listener = listener;
        this.delay = delay;
        event = new ActionEvent(this, 1, null);
    }

    public void setDelay(int delay) {
        this.delay = delay;
    }

    public void fireAction(ActionEvent e) {
        if (listener != null) {
            listener.actionPerformed(e);
        }
    }

    public void removeListener(CaretListener l) {
        if (listener == l) {
            listener = null;
        }
    }

    public boolean isRunning() {
        return running;
    }

    /*
     * 在延时后执行一次，然后每隔一段时间执行一次
     */
    public void restart() {
        if (timer != null) {
            timer.cancel();
        }
        timer = new Timer("etimer");
        // A cancelled java.util.Timer cannot schedule again, so each start builds a new one; a
        // delay of 0 or less makes schedule throw, because the period must be positive.
        timer.schedule(new ETimerTask(this), delay, delay);
        running = true;
    }

    /**
     * Does nothing while running, so a setDelay change only takes effect on the next restart, or
     * on resume after stop.
     */
    public void resume() {
        if (!running) {
            running = true;
            timer = new Timer("etimer");
            timer.schedule(new ETimerTask(this), delay, delay);
        }
    }

    public void stop() {
        running = false;
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    public void dispose() {
        running = false;
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        listener = null;
    }

    class ETimerTask extends TimerTask {

        ETimer owner;

        public ETimerTask(ETimer timer) {
            this.owner = timer;
        }

        @Override
        public void run() {
            owner.fireAction(event);
        }
    }
}
