/*
 * Base thread that owns a request processor built from the given context. cancel sets the
 * protected cancelled flag, interrupts the thread and shuts down the processor, which stops a
 * pending network wait.
 */
package com.obvivex.emmsdk.component.mam.worker;

import android.content.Context;

import com.obvivex.emmsdk.component.net.AccountRequestProcessor;

/**
 * 可取消网络请求的线程
 */
public class ViolationCheckThread extends Thread {
    protected boolean cancelled;
    protected AccountRequestProcessor handler;

    public ViolationCheckThread(Context context) {
        handler = new AccountRequestProcessor(context);
    }

    /**
     * 取消当前的请求操作，中断网络连接等待
     */
    public final void cancel() {
        cancelled = true;
        interrupt();
        handler.shutdown();
    }
}
