package com.selrovel.protocol;

/**
 * Told when the link is reset (the user logs out), so that state kept for the old session goes.
 */
public interface ResetListener {

    void onReset();
}
