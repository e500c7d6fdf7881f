package com.melnorix.pillar.interfaces;

/**
 * Told each change of the cipher state, by its result code.
 */
public interface CipherStateNotifier {
    void onNotify(int code);
}
