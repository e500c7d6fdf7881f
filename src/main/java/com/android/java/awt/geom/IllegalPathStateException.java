package com.android.java.awt.geom;

/** Thrown when a path operation needs a current point and the path has none. */
public class IllegalPathStateException extends RuntimeException {

    public IllegalPathStateException() {
    }

    public IllegalPathStateException(String s) {
        super(s);
    }
}
