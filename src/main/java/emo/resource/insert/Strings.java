package emo.resource.insert;

/**
 * The name of the book's default cell style (LibSet: a cell of that style keeps only the borders
 * it shares with the cell it is inserted beside). Its text is given nowhere in the code (no string
 * resource holds it): empty until it is supplied.
 */
public interface Strings {
    String DEFAULT_STYLE_NAME = "";
}
