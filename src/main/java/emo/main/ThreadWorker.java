/*
 * Starts a Looper thread and blocks the constructor until that thread's Handler exists, so
 * getHandler returns the handler once construction finishes. quitAndWait stops the loop and blocks
 * until run has exited. The status array is both the lock and the pair of flags shared between the
 * two threads.
 */
package emo.main;

import android.os.Handler;
import android.os.Looper;

public class ThreadWorker {
    private static final int STATUS_INITED = 0;
    private static final int STATUS_RUNNING = 1;

    private Handler handler;
    /**
     * Index 0 is set once the Handler exists; index 1 is true while the looper runs. Both are
     * guarded by the array's own monitor.
     */
    private boolean[] status = new boolean[2];

    public ThreadWorker(){
        this(null, Thread.MIN_PRIORITY);
    }

    public ThreadWorker(Handler.Callback callback){
        this(callback, Thread.MIN_PRIORITY);
    }

    public ThreadWorker(Handler.Callback callback, final int priority){
        this(callback, priority, null, null);
    }

    public ThreadWorker(final Handler.Callback finalCallback, final int priority,
                        String name, Thread.UncaughtExceptionHandler exceptionHandler){
        status[STATUS_INITED] = false;
        status[STATUS_RUNNING] = false;

        Thread thread = new Thread(){
            @Override
            public void run(){
                try{
                    synchronized (status){
                        // Preparing and assigning the handler under the lock before notify means
                        // the waiting constructor sees INITED only after handler is set.
                        Looper.prepare();
                        handler = new Handler(Looper.myLooper(), finalCallback);
                        status[STATUS_INITED] = true;
                        status[STATUS_RUNNING] = true;
                        status.notify();
                    }
                    Looper.loop();
                }finally{
                    // Runs however loop ends, including by exception, so quitAndWait is never left
                    // waiting.
                    synchronized (status){
                        status[STATUS_RUNNING] = false;
                        status.notify();
                    }
                }
            }
        };

        if(name != null){
            thread.setName(name);
        }

        if(exceptionHandler != null){
            thread.setUncaughtExceptionHandler(exceptionHandler);
        }else{
            // The default handler only prints the stack trace; the thread still ends.
            thread.setUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
                @Override
                public void uncaughtException(Thread t, Throwable e) {
                    e.printStackTrace();
                }
            });
        }

        thread.setPriority(priority);
        thread.start();

        // 等待工作线程的Handler创建完成
        synchronized (status){
            // Looping guards against spurious wakeups; interrupts are swallowed, so the
            // constructor keeps waiting until initialization finishes.
            while(!status[STATUS_INITED]){
                try {
                    status.wait();
                } catch (InterruptedException e) {

                }
            }
        }
    }

    public Handler getHandler(){
        return handler;
    }

    public void quitAndWait(){
        // Stops the loop without processing the messages still queued.
        handler.getLooper().quit();

        synchronized (status){
            // Must not be called on the worker thread itself, because it waits for a flag that
            // only that thread clears.
            while(status[STATUS_RUNNING]){
                try {
                    status.wait();
                } catch (InterruptedException e) {

                }
            }
        }
    }
}
