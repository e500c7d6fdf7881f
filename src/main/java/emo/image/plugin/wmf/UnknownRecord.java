package emo.image.plugin.wmf;

import unnamed.Graphics2D;

/** A record this reader skips: it keeps its name, function number and length, and draws nothing. */
public class UnknownRecord extends Record {

    private final String name;
    private final int function;
    private final int length;

    public UnknownRecord(String name, int function, int length) {
        this.name = name;
        this.function = function;
        this.length = length;
    }

    @Override
    public void paint(Graphics2D g, DCEnvironment env) {
    }

    @Override
    public String toString() {
        return name + "(" + function + ", " + length + " bytes)";
    }
}
