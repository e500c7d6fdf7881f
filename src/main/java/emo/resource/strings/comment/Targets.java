package emo.resource.strings.comment;

/**
 * Texts of hyperlink targets: TOP, the place a link to the top of the document ("_Top") shows
 * (the .doc field reader and the UOF reader give it to such a link). Its text is given nowhere in
 * the code (no string resource holds it): it is empty until it is supplied.
 */
public interface Targets {
    String TOP = "";
}
