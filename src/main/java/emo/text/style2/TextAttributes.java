package emo.text.style2;

/**
 * A set of text attributes, stored as short triples (see AttributeArraySet). Implemented by
 * AttributeArraySet, DocElement and WPDocument.
 */
public interface TextAttributes {
    /**
     * The attribute triples, resolved against the document where the set refers to its tables.
     */
    short[] getAttributes(DocumentModel doc);

    /**
     * Attributes kept beside the shared ones; null or empty when there are none.
     */
    short[] getOtherAttr();
}
