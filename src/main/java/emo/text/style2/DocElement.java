/*
 * Declares a node in the styled document tree that is also a TextAttributes; its structure and
 * position queries (children, indexes, offsets, length, level, sheet, type) take the DocumentModel
 * to resolve against as an argument, while getAttributes, getAttrsID, getOtherAttr, getElementType
 * and getText take none.
 */
package emo.text.style2;

import emo.sheet.AuxSheet;

public interface DocElement extends TextAttributes {
    TextAttributes getAttributes();

    int getAttrsID();

    byte getBidiDirection(DocumentModel documentModel);

    DocElement getChild(DocumentModel documentModel, long offset);

    long getChildIndex(DocumentModel documentModel, long offset);

    DocElement getChildOfIndex(DocumentModel documentModel, long index);

    short getElementType();

    long getEndIndex(DocumentModel documentModel);

    long getEndOffset(DocumentModel documentModel);

    long getLength(DocumentModel documentModel);

    byte getLevel(DocumentModel documentModel);

    long getNextIndex(DocumentModel documentModel, long index);

    @Override
    short[] getOtherAttr();

    long getPrevIndex(DocumentModel documentModel, long index);

    AuxSheet getSheet(DocumentModel documentModel);

    long getSize(DocumentModel documentModel);

    long getStartIndex(DocumentModel documentModel);

    long getStartOffset(DocumentModel documentModel);

    String getText();

    byte getType(DocumentModel documentModel);

    /**
     * Unlike getAttrsID, setting the attribute id needs the model, so an element's id is always
     * changed against a given document.
     */
    void setAttrsID(int id, DocumentModel documentModel);

    void setOtherAttr(short[] otherAttr);
}
