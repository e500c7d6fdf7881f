package com.taobao.av.ui.view.recordline;

/** One clip of the record screen: its file, its length so far (duration, milliseconds) and its state. */
public class VideoBean {

    public enum State {
        CAPTURING,
        READY,
        SELECTED
    }

    public String path;
    /** Length in milliseconds. */
    public float duration;
    private State state = State.CAPTURING;

    /** The clip's state. */
    public State getState() {
        return state;
    }

    public void setState(State state) {
        this.state = state;
    }
}
