package com.android.java.awt.event;

import java.util.EventObject;

/** Tells a listener that an action happened: the source, an id and an optional command word. */
public class ActionEvent extends EventObject {

    private final int id;
    private final String command;

    public ActionEvent(Object source, int id, String command) {
        super(source);
        this.id = id;
        this.command = command;
    }

    public int getID() {
        return id;
    }

    public String getActionCommand() {
        return command;
    }
}
