// Stand-in for the Doraemon Trace log (not published): each Doraemon.getArtifact("TRACE") is one trace.
// startTrace(tag, "uid/module") opens it; info/error lines go to logcat and are appended, with their
// time, to the module's file under <files>/doraemon-trace/; endTrace closes it. fillAll2OutputStream
// copies a user's lines written in a time range to a stream.
package com.alibaba.doraemon.trace;

import android.content.Context;
import android.util.Log;

import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.utils.IOUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class Trace {
    public static final String TRACE_ARTIFACT = "TRACE";
    private static final String TIME_FORMAT = "yyyy-MM-dd HH:mm:ss.SSS";

    private String tag = "Trace";
    private String module;

    public void startTrace(String tag, String module) {
        this.tag = tag == null ? "Trace" : tag;
        this.module = module;
    }

    public void info(String... parts) {
        write(Log.INFO, join(parts));
    }

    public void info(boolean condition, String message) {
        if (condition) {
            write(Log.INFO, message);
        }
    }

    public void error(String message) {
        write(Log.ERROR, message);
    }

    public void endTrace() {
        module = null;
    }

    /** Copies the lines of uid's modules whose time lies in [start, end] (whole days) to out. */
    public void fillAll2OutputStream(String uid, OutputStream out, int flags, Date start, Date end) {
        File dir = new File(dir(), uid == null ? "0" : uid);
        File[] files = dir.listFiles();
        if (files == null || out == null) {
            return;
        }
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        String from = day.format(start == null ? new Date(0) : start);
        String to = day.format(end == null ? new Date() : end);
        for (File f : files) {
            BufferedReader reader = null;
            try {
                reader = new BufferedReader(new FileReader(f));
                String line;
                while ((line = reader.readLine()) != null) {
                    String d = line.length() >= 10 ? line.substring(0, 10) : "";
                    if (d.compareTo(from) >= 0 && d.compareTo(to) <= 0) {
                        out.write((line + "\n").getBytes(StandardCharsets.UTF_8));
                    }
                }
            } catch (IOException e) {
                Log.w("Trace", "cannot read " + f, e);
            } finally {
                IOUtils.close(reader);
            }
        }
    }

    private static String join(String[] parts) {
        if (parts == null) {
            return "null";
        }
        StringBuilder sb = new StringBuilder();
        for (String p : parts) {
            sb.append(p);
        }
        return sb.toString();
    }

    private void write(int level, String message) {
        Log.println(level, tag, String.valueOf(message));
        String m = module;
        if (m == null) {
            return;
        }
        File file = new File(dir(), m + ".log");
        file.getParentFile().mkdirs();
        synchronized (Trace.class) {
            FileWriter w = null;
            try {
                w = new FileWriter(file, true);
                w.write(new SimpleDateFormat(TIME_FORMAT, Locale.US).format(new Date()) + " "
                        + (level == Log.ERROR ? "E/" : "I/") + tag + ": " + message + "\n");
            } catch (IOException e) {
                Log.w("Trace", "cannot write " + file, e);
            } finally {
                IOUtils.close(w);
            }
        }
    }

    private static File dir() {
        Context ctx = Doraemon.getContext();
        File base = ctx != null ? ctx.getFilesDir() : new File(System.getProperty("java.io.tmpdir"));
        return new File(base, "doraemon-trace");
    }
}
