// Stand-in for the mPaaS share kit's failure (com.alipay.mobile.common.share.ShareException, not
// served by any registry): a status code (1001: the target app is not there) and a message.
package com.alipay.mobile.common.share;

public class ShareException extends Exception {
    public static final int APP_UNINSTALL = 1001;

    private final int statusCode;

    public ShareException(int statusCode, String message) {
        super(message);
        this.statusCode = statusCode;
    }

    public int getStatusCode() {
        return statusCode;
    }
}
