// Stand-in for the Doraemon full-flow statistics step names (not published): names of custom error steps.
package com.alibaba.doraemon.impl.statistics.unify;

public final class StepNames {
    private StepNames() {
    }

    public static final class CustomError {
        public static final String SEND_MESSAGE_ERROR = "send_message_error";
        public static final String GET_PHOTO_URL = "get_photo_url";
        public static final String FETCH_PHOTO_OBJECTS = "fetch_photo_objects";

        private CustomError() {
        }
    }
}
