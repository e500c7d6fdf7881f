package emo.sheet;

/**
 * The clipboard state of a binder that holds a clip: whether nothing has been pasted into it yet.
 * DocumentManager.newClipBinder resets it as it makes the binder.
 */
public class ClipboardState {
    private boolean empty = true;

    public void reset() {
        empty = true;
    }
}
