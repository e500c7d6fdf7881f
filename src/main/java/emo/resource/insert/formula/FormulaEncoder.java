package emo.resource.insert.formula;

/**
 * The tone-mark types of pinyin (PinyinToneMarker): which mark a syllable gets, for tones 0 (no
 * mark) to 4. PinyinToneMarker only compares them with one another, so all they need is to be
 * distinct; no value is given anywhere in the code, and each holds the number of its tone.
 */
public interface FormulaEncoder {
    /** Tone 0: the plain vowel. */
    String offsets = "0";
    /** Tone 1: the macron. */
    String values = "1";
    /** Tone 2: the acute accent. */
    String count = "2";
    /** Tone 3: the caron. */
    String owner = "3";
    /** Tone 4: the grave accent. */
    String index = "4";
}
