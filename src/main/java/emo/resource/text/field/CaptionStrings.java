package emo.resource.text.field;

/**
 * Result texts of caption and reference fields that fail. Their texts are given nowhere in the code (no string resource holds them): each is empty until they are
 * supplied.
 */
public interface CaptionStrings {
    String styleNotFound = "";
    String noStyledText = "";
    String insideRange = "";
    String unsupportedArea = "";
    String noSeqName = "";
}
