package emo.fc.oox.table;

/**
 * An endnote read from the endnotes part; kept like a footnote.
 */
public class EndnoteInfo extends FootnoteInfo {

    public EndnoteInfo() {
    }
}
