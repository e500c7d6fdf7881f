package emo.fc.layout;

/**
 * One piece of the document's text as the piece table gives it: where its bytes stand in the
 * WordDocument stream (fileOffset to endOffset) and whether they are single-byte (compressed) text,
 * with the property modifier that applies to all of it.
 */
public class FrameEntry {
    /** The piece has no paragraph end of its own. */
    public boolean noParagraphEnd;
    /** One byte per character (cp1252) rather than two (UTF-16). */
    public boolean compressed;
    public int fileOffset;
    public int endOffset;
    public short modifier;
    /** The modifier is an index of a property group rather than one property. */
    public boolean complexModifier;
    public int modifierIndex;
    public byte propertyIndex;
    public byte propertyValue;
    /** The one property of a simple modifier as an attribute record: code (two bytes) and value. */
    public byte[] propertyBytes;

    public void dispose() {
        this.propertyBytes = null;
    }
}
