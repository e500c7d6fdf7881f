/*
 * Builds a checked exception that carries an integer error code alongside its message; the static
 * factories assemble the message by concatenating any number of fields and can also attach a
 * cause.
 */
package com.alibaba.android.dingtalkim.chat.screenshot.cache;


public class ScreenshotException extends Exception {
    private int mErrorCode;

    public ScreenshotException(int errorCode, String msg) {
        super(msg);
        mErrorCode = errorCode;
    }

    public ScreenshotException(int errorCode, Throwable t, String msg) {
        super(msg, t);
        mErrorCode = errorCode;
    }

    public int getErrorCode() {
        return mErrorCode;
    }

    /**
     * The message is the fields written one after the other; the overload below also keeps the
     * cause.
     */
    public static ScreenshotException newException(int errorCode, Object... fields) {
        String msg = concat(fields);
        return new ScreenshotException(errorCode, msg);

    }

    public static ScreenshotException newException(int errorCode, Throwable t, Object... fields) {
        String msg = concat(fields);
        return new ScreenshotException(errorCode, t, msg);
    }

    /**
     * Appends each field as StringBuilder.append(Object) does, so a null element becomes the text
     * "null"; a null array gives an empty message rather than failing.
     */
    private static String concat(Object... fields) {
        StringBuilder builder = new StringBuilder();
        if (fields != null) {
            for (Object field : fields) {
                builder.append(field);
            }
        }
        return builder.toString();
    }
}
