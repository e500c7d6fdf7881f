package emo.text.layout;

import java.util.EventObject;

/**
 * A change of a document's layout: what was laid out (the source) and the kind of change (the
 * editor tests type 1).
 */
public class LayoutEvent extends EventObject {

    private final int type;

    public LayoutEvent(Object source, int type) {
        super(source);
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
