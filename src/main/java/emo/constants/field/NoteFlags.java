package emo.constants.field;

/**
 * The field part a note reference mark is (the type applyFieldFlags takes: 0 the hidden code part,
 * any other the shown result). An auto-numbered footnote or endnote mark shows its number, so both
 * are results; no other value of them is given anywhere in the code.
 */
public interface NoteFlags {
    int FOOTNOTE = 1;
    int ENDNOTE = 1;
}
