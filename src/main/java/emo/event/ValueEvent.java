/*
 * Event carrying a value and an integer code besides its source; only the code has a getter.
 */
package emo.event;

import java.util.EventObject;

public class ValueEvent extends EventObject {

    private Object source;

    private Object value;

    private int code;

    public ValueEvent(Object source, Object value, int code) {
        super(source);
        this.source = source;
        this.value = value;
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
