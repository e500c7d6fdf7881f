/*
 * Checked exception for object storage failures; its message joins a fixed text chosen by error
 * code with an argument and the cause.
 */
package emo.storage;

public class ObjectStoreException extends Exception {

    private static final String[] messages;

    static {
        String[] tmpSelectString = new String[10];
        tmpSelectString[0] = "";
        tmpSelectString[1] = "Storage not opened";
        tmpSelectString[2] = "Storage already opened";
        tmpSelectString[3] = "File access error";
        tmpSelectString[4] = "Failed to instantiate the object of";
        tmpSelectString[5] = "Failed to build descriptor for";
        tmpSelectString[6] = "Failed to locate";
        tmpSelectString[7] = "Unsupported type";
        tmpSelectString[8] = "Class defination was changed for";
        tmpSelectString[9] = "Object access violation";
        messages = tmpSelectString;
    }

    private int errorCode;

    private Exception cause;

    /**
     * c must be 0 to 9, or the lookup throws ArrayIndexOutOfBoundsException. Code 6 with arg "x"
     * and a null cause gives "Failed to locate x: null". The cause is kept in a private field and
     * not passed to Exception, so getCause() returns null.
     */
    public ObjectStoreException(int c, Object arg, Exception cause) {
        super(messages[c] + " " + arg + ": " + cause);
        this.errorCode = c;
        this.cause = cause;
    }
}
