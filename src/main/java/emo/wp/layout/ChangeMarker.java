package emo.wp.layout;

/**
 * The mark RevisionLayout.adjustRevisionStart sets when the earliest revision start it finds lies
 * on another line than the offset.
 */
public class ChangeMarker {

    private boolean changed;

    public void setChanged(boolean changed) {
        this.changed = changed;
    }
}
