// Stand-in for the crypto kit library's algorithm list: the two ciphers CryptorBuilder builds.
// The code is what the cipher headers carry (CipherMessage reads it back with getByCode, and
// CipherUtil.encryptByName writes "code_version_hex"); the name is how key records name it
// (EncryptKeyManager: Algorithm.getByName(key.algorithm)).
package com.dingtalk.cryptokit;

public enum Algorithm {
    AES_128_CBC(1, "AES_128_CBC"),
    AES_256_CBC(2, "AES_256_CBC");

    private final int code;
    private final String name;

    Algorithm(int code, String name) {
        this.code = code;
        this.name = name;
    }

    public int getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public static Algorithm getByCode(int code) throws UnimplementAlgorithmException {
        for (Algorithm algorithm : values()) {
            if (algorithm.code == code) {
                return algorithm;
            }
        }
        throw new UnimplementAlgorithmException("unknown algorithm code " + code);
    }

    public static Algorithm getByName(String name) throws UnimplementAlgorithmException {
        for (Algorithm algorithm : values()) {
            if (algorithm.name.equalsIgnoreCase(name)) {
                return algorithm;
            }
        }
        throw new UnimplementAlgorithmException("unknown algorithm " + name);
    }
}
