// Stand-in for the crypto kit library's exception for an algorithm it has no cryptor for
// (CryptorBuilder.build, Algorithm.getByName/getByCode).
package com.dingtalk.cryptokit;

public class UnimplementAlgorithmException extends CryptoException {

    public UnimplementAlgorithmException() {
        super("unimplemented algorithm");
    }

    public UnimplementAlgorithmException(String message) {
        super(message);
    }

    public UnimplementAlgorithmException(Throwable cause) {
        super(cause);
    }
}
