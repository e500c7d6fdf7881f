// Stand-in for the Doraemon DDStringBuilder (not published): a reusable string builder handed out by
// DDStringBuilderProxy.
package com.alibaba.doraemon.performance;

public class DDStringBuilder {
    private final StringBuilder sb;

    public DDStringBuilder() {
        sb = new StringBuilder();
    }

    public DDStringBuilder(int capacity) {
        sb = new StringBuilder(capacity);
    }

    public DDStringBuilder(String start) {
        sb = new StringBuilder(start);
    }

    public DDStringBuilder append(String s) {
        sb.append(s);
        return this;
    }

    public DDStringBuilder append(CharSequence s) {
        sb.append(s);
        return this;
    }

    public DDStringBuilder append(Object o) {
        sb.append(o);
        return this;
    }

    public DDStringBuilder append(char c) {
        sb.append(c);
        return this;
    }

    public DDStringBuilder append(int i) {
        sb.append(i);
        return this;
    }

    public DDStringBuilder append(long l) {
        sb.append(l);
        return this;
    }

    public DDStringBuilder append(float f) {
        sb.append(f);
        return this;
    }

    public DDStringBuilder append(double d) {
        sb.append(d);
        return this;
    }

    public DDStringBuilder append(boolean b) {
        sb.append(b);
        return this;
    }

    public DDStringBuilder delete(int start, int end) {
        sb.delete(start, end);
        return this;
    }

    public DDStringBuilder deleteCharAt(int index) {
        sb.deleteCharAt(index);
        return this;
    }

    public DDStringBuilder replace(int start, int end, String s) {
        sb.replace(start, end, s);
        return this;
    }

    public void setLength(int length) {
        sb.setLength(length);
    }

    public int length() {
        return sb.length();
    }

    @Override
    public String toString() {
        return sb.toString();
    }
}
