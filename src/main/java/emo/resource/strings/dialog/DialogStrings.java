package emo.resource.strings.dialog;

/**
 * Title of the revision dialog. Their texts are given nowhere in the code (no string resource holds them): each is empty until they are
 * supplied.
 */
public interface DialogStrings {
    String TITLE = "";
}
