package com.taobao.taopai.util;

import java.io.PrintWriter;
import java.io.StringWriter;

public final class Throwables {

    private Throwables() {
    }

    /** The throwable with its stack trace, as printed. */
    public static String toString(Throwable t) {
        StringWriter out = new StringWriter();
        t.printStackTrace(new PrintWriter(out));
        return out.toString();
    }
}
