// Stand-in for the crypto kit library's exception (the library's ciphers, Cryptor and its AES
// cryptors, stand in unnamed/; the jar with this type is not published). A code tells the kind of
// failure; callers compare it with the key errors of the encryption SDK (ErrorMsg.Err). It is
// unchecked: CryptoHelper catches it around the third-party SDK's calls, which do not declare it.
package com.dingtalk.cryptokit;

public class CryptoException extends RuntimeException {

    /** The code of a failure that has none of its own. */
    public static final int UNKNOWN = -1;

    private final int code;

    public CryptoException(String message) {
        this(UNKNOWN, message);
    }

    public CryptoException(Throwable cause) {
        super(cause);
        this.code = UNKNOWN;
    }

    public CryptoException(int code, String message) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
