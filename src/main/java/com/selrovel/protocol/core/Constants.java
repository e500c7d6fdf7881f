package com.selrovel.protocol.core;

/**
 * Constants of the long-link protocol.
 */
public class Constants {

    /** Status of a response; code is its numeric form, as HTTP has it. */
    public enum Status {
        OK(200),
        PARTIAL(206),
        BAD_REQUEST(400),
        UNAUTHORIZED(401),
        FORBIDDEN(403),
        NOT_FOUND(404),
        REQUEST_TIMEOUT(408),
        INTERNAL_SERVER_ERROR(500),
        SERVICE_UNAVAILABLE(503);

        public final int code;

        Status(int code) {
            this.code = code;
        }

        /** The status of the code, INTERNAL_SERVER_ERROR for an unknown one. */
        public static Status valueOf(int code) {
            for (Status status : values()) {
                if (status.code == code) {
                    return status;
                }
            }
            return INTERNAL_SERVER_ERROR;
        }
    }
}
