package emo.resource.text.link;

/**
 * Texts of the hyperlink targets the Word readers name. TOP_TARGET is the address a link to the
 * "_Top" bookmark (the top of the document) gets (BodyImporter.addHyperlink). Its text is given
 * nowhere in the code (no string resource holds it): empty until it is supplied.
 */
public interface LinkStrings {
    String TOP_TARGET = "";
}
