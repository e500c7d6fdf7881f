package emo.wp.funcs.bookmark;

/**
 * A bookmark as the bookmark list shows it: its name, type and the span of the document it
 * marks (resolved from a Bookmark when the list is built, so the list does not change under an
 * edit until it is built again).
 */
public class BookMarkInfo {

    private final String name;
    private final long startPosition;
    private final long endPosition;
    private final int type;

    public BookMarkInfo(String name, long startPosition, long endPosition, int type) {
        this.name = name;
        this.startPosition = startPosition;
        this.endPosition = endPosition;
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public long getStartPosition() {
        return startPosition;
    }

    public long getEndPosition() {
        return endPosition;
    }

    /** The bookmark's type (0 a span, as Bookmark.getType). */
    public int getType() {
        return type;
    }
}
