package emo.wp.model;

import emo.text.style2.DocElement;

/**
 * Keeps the composite elements of one kind of area of a document (WPDocument.getAreaDirector by
 * area type): finds them by index or offset, and follows copy, paste and removal of their ranges.
 * AreaDirectorAdapter is the base to extend.
 */
public interface IAreaDirector {
    void copy(long start, long end);

    void createDefaultArea();

    DocElement getAreaCompositeElement(int areaIndex);

    DocElement getAreaCompositeElement(long areaOffset);

    int getAreaCompositeElementCount();

    int getAreaCompositeElementindex(long areaOffset);

    DocElement[] getAreaCompositeElements(long startOffset, long endOffset);

    void paste(long offset);

    void remove(long start, long end);

    void removeFunc(long start, long end);
}
