// Stand-in for the Doraemon event bus's CallbackUnbinder (not published): a callback made by
// EventButler.newCallback whose type extends this can be cut from its target.
package com.alibaba.doraemon.eventbus;

public interface CallbackUnbinder {
    void unbindEventBulter();
}
