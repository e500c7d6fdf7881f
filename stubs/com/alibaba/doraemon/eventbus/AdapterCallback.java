// Stand-in for the Doraemon event bus's AdapterCallback (not published): a cancellable handle on a
// callback made by EventButler.newAdapterCallback.
package com.alibaba.doraemon.eventbus;

public interface AdapterCallback<T> {
    /** The callback to hand to the code that will report back. */
    T asInterface();

    /** Drops every later report. */
    void cancel();

    boolean isCanceled();
}
