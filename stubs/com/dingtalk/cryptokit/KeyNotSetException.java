// Stand-in for the crypto kit library's exception for a cryptor used before its key is set
// (declared by Cryptor's encrypt/decrypt).
package com.dingtalk.cryptokit;

public class KeyNotSetException extends CryptoException {

    public KeyNotSetException() {
        super("key not set");
    }
}
