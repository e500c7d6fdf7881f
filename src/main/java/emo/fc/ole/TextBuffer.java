package emo.fc.ole;

/**
 * A growing buffer of characters that the readers and writers collect text in and clear between
 * runs; the characters come out as a String or a char array.
 */
public class TextBuffer {
    private char[] chars;
    private int length;

    public TextBuffer() {
        this(16);
    }

    public TextBuffer(int capacity) {
        chars = new char[Math.max(capacity, 1)];
    }

    public TextBuffer(String text) {
        this(text.length() + 16);
        append(text);
    }

    private void ensure(int needed) {
        if (needed > chars.length) {
            char[] grown = new char[Math.max(needed, chars.length * 2)];
            System.arraycopy(chars, 0, grown, 0, length);
            chars = grown;
        }
    }

    public TextBuffer append(char c) {
        ensure(length + 1);
        chars[length++] = c;
        return this;
    }

    public TextBuffer append(String text) {
        String s = String.valueOf(text);
        ensure(length + s.length());
        s.getChars(0, s.length(), chars, length);
        length += s.length();
        return this;
    }

    public TextBuffer append(char[] text) {
        ensure(length + text.length);
        System.arraycopy(text, 0, chars, length, text.length);
        length += text.length;
        return this;
    }

    public char charAt(int index) {
        if (index < 0 || index >= length) {
            throw new StringIndexOutOfBoundsException(index);
        }
        return chars[index];
    }

    public void setCharAt(int index, char c) {
        if (index < 0 || index >= length) {
            throw new StringIndexOutOfBoundsException(index);
        }
        chars[index] = c;
    }

    /** Removes the characters from start to end (exclusive). */
    public TextBuffer delete(int start, int end) {
        if (end > length) {
            end = length;
        }
        if (start < 0 || start > end) {
            throw new StringIndexOutOfBoundsException(start);
        }
        System.arraycopy(chars, end, chars, start, length - end);
        length -= end - start;
        return this;
    }

    public int length() {
        return length;
    }

    public void clear() {
        length = 0;
    }

    public String getText() {
        return new String(chars, 0, length);
    }

    public char[] toCharArray() {
        char[] copy = new char[length];
        System.arraycopy(chars, 0, copy, 0, length);
        return copy;
    }

    public char[] toArray() {
        return toCharArray();
    }

    @Override
    public String toString() {
        return getText();
    }
}
