/*
 * Holds the log tag and the error codes the downloaders report; each code pairs a number with a
 * reason string, and listeners receive the number as text along with the reason.
 */
package com.selrovel.protocol.file.download;

public class Constants {
    public static final String TAG = "FileDown";

    public static enum ErrorCode {
        PARAMETER_ERROR(13020000, "PARAMETER_ERR"),
        UNKNOWN_ERROR(13020001, "UNKNOWN_ERR"),
        UNAUTHORIZED(13020005, "UNAUTHORIZED"),
        FILE_NOT_FOUND(13023000, "FILE_NOT_FOUND"),
        FILE_HANDLE_ERROR(13027000, "FILE_HANDLE_ERROR"),
        ;

        private ErrorCode(int code, String reason) {
            this.code = code;
            this.reason = reason;
        }

        public int code() {
            return code;
        }

        public String reason() {
            return reason;
        }

        /**
         * Searches every constant in turn; a number that matches none maps to UNKNOWN_ERROR, so
         * this never returns null.
         */
        public static ErrorCode valueOf(int code) {
            for (ErrorCode errorCode : values()) {
                if (errorCode.code() == code) {
                    return errorCode;
                }
            }
            return UNKNOWN_ERROR;
        }

        private final int code;
        private final String reason;
    }
}
