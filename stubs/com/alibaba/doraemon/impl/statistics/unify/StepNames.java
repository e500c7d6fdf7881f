// Stand-in for the Doraemon full-flow statistics step names (not published): names of custom error steps.
package com.alibaba.doraemon.impl.statistics.unify;

public final class StepNames {
    private StepNames() {
    }

    public enum CustomError {
        SEND_MESSAGE_ERROR("send_message_error"),
        GET_PHOTO_URL("get_photo_url"),
        FETCH_PHOTO_OBJECTS("fetch_photo_objects");

        private final String errorCode;

        CustomError(String errorCode) {
            this.errorCode = errorCode;
        }

        public String getErrorCode() {
            return errorCode;
        }
    }
}
