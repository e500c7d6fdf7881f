package emo.n.model;

/**
 * A path that also carries a caption, a comment and a timestamp.
 */
public class TextPathObject extends PathObject {

    /**
     * caption for the object.
     */
    private String caption;
    /**
     * note for marks.
     */
    private String comment;
    /**
     * timestamp.
     */
    private long timestamp;

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    /**
     * comment
     * 
     * @param comment
     *            the comment.
     */
    public void setComment(String comment) {
        this.comment = comment;
    }

    public void setCaption(String caption) {
        this.caption = caption;
    }

}
