// Stand-in for the crypto kit library's exception for a secret too short to hold its IV
// (BaseAesCryptor.decrypt, decryptStream).
package com.dingtalk.cryptokit;

public class InvalidIvException extends CryptoException {

    public InvalidIvException() {
        super("invalid iv");
    }
}
