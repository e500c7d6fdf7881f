package emo.resource.sheet.strings;

/**
 * The text a hidden linked range shows in its cell (RowColOp sizes the column to it). Its text is
 * given nowhere in the code (no string resource holds it): empty until it is supplied.
 */
public interface SheetStrings {
    String LINK_TEXT = "";
}
