package com.selrovel.protocol.upload;

/**
 * Why an upload failed: a code and a reason.
 */
public final class ErrorMsg {

    /** A failure of an upload. */
    public interface EStatus {
        int code();

        String reason();
    }

    private static EStatus status(final int code, final String reason) {
        return new EStatus() {
            @Override
            public int code() {
                return code;
            }

            @Override
            public String reason() {
                return reason;
            }

            @Override
            public String toString() {
                return code + " " + reason;
            }
        };
    }

    public static final EStatus UNKNOWN_ERROR = status(-1, "unknown error");
    public static final EStatus UPLOAD_CANCEL = status(1, "upload canceled");
    public static final EStatus UPLOAD_PARAMETER_EMPTY = status(2, "upload parameter empty");
    public static final EStatus FILE_NOT_FOUND = status(3, "file not found");
    public static final EStatus FILE_READ_ERROR = status(4, "file read error");
    public static final EStatus UPLOAD_RETRY = status(5, "upload retry");
    public static final EStatus UPLOAD_SERVER_ERROR = status(6, "upload server error");

    private ErrorMsg() {
    }
}
