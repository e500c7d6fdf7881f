// Stand-in for the error list of the third-party message encryption SDK (EncryptManage): each
// error has a code, which the app compares with the codes of its own key errors (CryptoHelper,
// EncryptKeyManager), and a message.
package com.dbappsecurity.utl;

public class ErrorMsg {

    public enum Err {
        SecretkeyNotExist("secret key does not exist"),
        KeyLoading("secret key is loading"),
        SecretkeyUpdata("secret key is updating"),
        SecretkeyErr("secret key error"),
        SecretKeyEncryption("secret key encryption error"),
        USER_KEY_RESTRICTED("user key restricted"),
        AppkeyVersOrMathematicalVersErr("app key version or algorithm version error"),
        DomainNameSwitching("domain name switching"),
        DomainUrlDecryptErr("domain url decrypt error"),
        IMEI_Err("device id error"),
        MethodParamsErr("method params error"),
        SD_PathInvalid("path invalid"),
        SaveSingleParseKeyParameterErr("key parameter parse error"),
        ServerResponseErr("server response error"),
        TemporaryEncryptKeysErr("temporary encrypt key error"),
        decryptKey_Format_is_not_valid("key format is not valid"),
        decryptKey_Format_msgSize_is_not_valid("key message size is not valid"),
        decryptKey_params_format_err("key params format error"),
        encryptDataHelper_isloadgong("encrypt data helper is loading"),
        onLocRefreshKeyHtpParamsEmpty("refresh key params empty");

        private final String msg;

        Err(String msg) {
            this.msg = msg;
        }

        /** Codes start at 2001 and follow the order above. */
        public int getCode() {
            return 2001 + ordinal();
        }

        public String getErrMsg() {
            return msg;
        }

        /** The message with the place it came from, "where: message". */
        public String getErrMsg(String where) {
            return where + ": " + msg;
        }
    }
}
