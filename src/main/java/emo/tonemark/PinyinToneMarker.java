/*
 * Places a pinyin tone mark on one vowel of a syllable. applyTone turns a tone number from 0 to 4
 * into one of five FormulaEncoder strings and passes it to applyToneMark. applyToneMark tries
 * candidate vowels in a fixed order (forms of a, then o, e, i, u and ü) through placeToneMark
 * until one succeeds. placeToneMark finds the first occurrence of the candidate and swaps it for
 * the character toneVowel picks for that vowel family and tone mark type. Every method is static
 * and no state is kept, and a null result means no candidate vowel took the mark.
 */
package emo.tonemark;

import emo.resource.insert.formula.FormulaEncoder;

/**
 * Has only static methods and no fields, so callers need no instance and calls share nothing.
 */
public class PinyinToneMarker {

    /**
     * Returns the tone vowel to place depending on the tone, or 'F' if the
     * vowel and tone mark type do not match any known combination.
     */
    public static char toneVowel(char vowel, String toneMarkType) {

        if (toneMarkType.equals(FormulaEncoder.offsets)
                && (vowel == 'a' || vowel == 'A' || vowel == '\u00E0'
                || vowel == '\u00E1' || vowel == '\u0101' || vowel == '\u01CE'))
            return 'a';

        if (toneMarkType.equals(FormulaEncoder.values)
                && (vowel == 'a' || vowel == 'A' || vowel == '\u00E0'
                || vowel == '\u00E1' || vowel == '\u0101' || vowel == '\u01CE'))
            return '\u0101';

        if (toneMarkType.equals(FormulaEncoder.count)
                && (vowel == 'a' || vowel == 'A' || vowel == '\u00E0'
                || vowel == '\u00E1' || vowel == '\u0101' || vowel == '\u01CE'))
            return '\u00E1';

        if (toneMarkType.equals(FormulaEncoder.owner)
                && (vowel == 'a' || vowel == 'A' || vowel == '\u00E0'
                || vowel == '\u00E1' || vowel == '\u0101' || vowel == '\u01CE'))
            return '\u01CE';

        if (toneMarkType.equals(FormulaEncoder.index)
                && (vowel == 'a' || vowel == 'A' || vowel == '\u00E0'
                || vowel == '\u00E1' || vowel == '\u0101' || vowel == '\u01CE'))
            return '\u00E0';

        if (toneMarkType.equals(FormulaEncoder.offsets)
                && (vowel == 'e' || vowel == 'E' || vowel == '\u00E8'
                || vowel == '\u00E9' || vowel == '\u0113' || vowel == '\u011B'))
            return 'e';

        if (toneMarkType.equals(FormulaEncoder.values)
                && (vowel == 'e' || vowel == 'E' || vowel == '\u00E8'
                || vowel == '\u00E9' || vowel == '\u0113' || vowel == '\u011B'))
            return '\u0113';

        if (toneMarkType.equals(FormulaEncoder.count)
                && (vowel == 'e' || vowel == 'E' || vowel == '\u00E8'
                || vowel == '\u00E9' || vowel == '\u0113' || vowel == '\u011B'))
            return '\u00E9';

        if (toneMarkType.equals(FormulaEncoder.owner)
                && (vowel == 'e' || vowel == 'E' || vowel == '\u00E8'
                || vowel == '\u00E9' || vowel == '\u0113' || vowel == '\u011B'))
            return '\u011B';

        if (toneMarkType.equals(FormulaEncoder.index)
                && (vowel == 'e' || vowel == 'E' || vowel == '\u00E8'
                || vowel == '\u00E9' || vowel == '\u0113' || vowel == '\u011B'))
            return '\u00E8';

        if (toneMarkType.equals(FormulaEncoder.offsets)
                && (vowel == 'o' || vowel == 'O' || vowel == '\u00F2'
                || vowel == '\u00F3' || vowel == '\u014D' || vowel == '\u01D2'))
            return 'o';

        if (toneMarkType.equals(FormulaEncoder.values)
                && (vowel == 'o' || vowel == 'O' || vowel == '\u00F2'
                || vowel == '\u00F3' || vowel == '\u014D' || vowel == '\u01D2'))
            return '\u014D';

        if (toneMarkType.equals(FormulaEncoder.count)
                && (vowel == 'o' || vowel == 'O' || vowel == '\u00F2'
                || vowel == '\u00F3' || vowel == '\u014D' || vowel == '\u01D2'))
            return '\u00F3';

        if (toneMarkType.equals(FormulaEncoder.owner)
                && (vowel == 'o' || vowel == 'O' || vowel == '\u00F2'
                || vowel == '\u00F3' || vowel == '\u014D' || vowel == '\u01D2'))
            return '\u01D2';

        if (toneMarkType.equals(FormulaEncoder.index)
                && (vowel == 'o' || vowel == 'O' || vowel == '\u00F2'
                || vowel == '\u00F3' || vowel == '\u014D' || vowel == '\u01D2'))
            return '\u00F2';

        if (toneMarkType.equals(FormulaEncoder.offsets)
                && (vowel == 'u' || vowel == 'U' || vowel == '\u00F9'
                || vowel == '\u00FA' || vowel == '\u016B' || vowel == '\u01D4'))
            return 'u';

        if (toneMarkType.equals(FormulaEncoder.values)
                && (vowel == 'u' || vowel == 'U' || vowel == '\u00F9'
                || vowel == '\u00FA' || vowel == '\u016B' || vowel == '\u01D4'))
            return '\u016B';

        if (toneMarkType.equals(FormulaEncoder.count)
                && (vowel == 'u' || vowel == 'U' || vowel == '\u00F9'
                || vowel == '\u00FA' || vowel == '\u016B' || vowel == '\u01D4'))
            return '\u00FA';

        if (toneMarkType.equals(FormulaEncoder.owner)
                && (vowel == 'u' || vowel == 'U' || vowel == '\u00F9'
                || vowel == '\u00FA' || vowel == '\u016B' || vowel == '\u01D4'))
            return '\u01D4';

        if (toneMarkType.equals(FormulaEncoder.index)
                && (vowel == 'u' || vowel == 'U' || vowel == '\u00F9'
                || vowel == '\u00FA' || vowel == '\u016B' || vowel == '\u01D4'))
            return '\u00F9';

        if (toneMarkType.equals(FormulaEncoder.offsets)
                && (vowel == 'i' || vowel == 'I' || vowel == '\u00EC'
                || vowel == '\u00ED' || vowel == '\u012B' || vowel == '\u01D0'))
            return 'i';

        if (toneMarkType.equals(FormulaEncoder.values)
                && (vowel == 'i' || vowel == 'I' || vowel == '\u00EC'
                || vowel == '\u00ED' || vowel == '\u012B' || vowel == '\u01D0'))
            return '\u012B';

        if (toneMarkType.equals(FormulaEncoder.count)
                && (vowel == 'i' || vowel == 'I' || vowel == '\u00EC'
                || vowel == '\u00ED' || vowel == '\u012B' || vowel == '\u01D0'))
            return '\u00ED';

        if (toneMarkType.equals(FormulaEncoder.owner)
                && (vowel == 'i' || vowel == 'I' || vowel == '\u00EC'
                || vowel == '\u00ED' || vowel == '\u012B' || vowel == '\u01D0'))
            return '\u01D0';

        if (toneMarkType.equals(FormulaEncoder.index)
                && (vowel == 'i' || vowel == 'I' || vowel == '\u00EC'
                || vowel == '\u00ED' || vowel == '\u012B' || vowel == '\u01D0'))
            return '\u00EC';

        // The ü family lists only the lower-case bare and marked forms, so an upper-case Ü or any
        // other spelling of it falls through to 'F'.
        if (toneMarkType.equals(FormulaEncoder.offsets)
                && (vowel == '\u00FC' || vowel == '\u01D6'
                || vowel == '\u01D8' || vowel == '\u01DA' || vowel == '\u01DC'))
            return '\u00FC';

        if (toneMarkType.equals(FormulaEncoder.values)
                && (vowel == '\u00FC' || vowel == '\u01D6'
                || vowel == '\u01D8' || vowel == '\u01DA' || vowel == '\u01DC'))
            return '\u01D6';

        if (toneMarkType.equals(FormulaEncoder.count)
                && (vowel == '\u00FC' || vowel == '\u01D6'
                || vowel == '\u01D8' || vowel == '\u01DA' || vowel == '\u01DC'))
            return '\u01D8';

        if (toneMarkType.equals(FormulaEncoder.owner)
                && (vowel == '\u00FC' || vowel == '\u01D6'
                || vowel == '\u01D8' || vowel == '\u01DA' || vowel == '\u01DC'))
            return '\u01DA';

        if (toneMarkType.equals(FormulaEncoder.index)
                && (vowel == '\u00FC' || vowel == '\u01D6'
                || vowel == '\u01D8' || vowel == '\u01DA' || vowel == '\u01DC'))
            return '\u01DC';

        // Reached when the vowel is in none of the six families, or when toneMarkType equals none
        // of the five FormulaEncoder strings; placeToneMark treats 'F' as no match.
        return 'F';
    }

    /**
     * Looks for a given vowel in a given String and places a tone mark over it.
     *
     * @param target the characters where a character is to be replaced with a tone marked
     *        version of itself
     * @param vowel which vowel to place the tone mark on
     * @param toneMarkType the tone mark type to apply
     * @return String with the vowel replaced by its tone marked version, or null
     *         if the vowel is absent or cannot take the tone mark
     */
    private static String placeToneMark(String target, char vowel, String toneMarkType) {
        String result = null;
        // A null or empty target, or one without the vowel, leaves result null, and applyToneMark
        // then moves on to its next candidate.
        if ((target != null) && (target.length() >= 1) && (target.indexOf(vowel) >= 0)) {
            // indexOf gives the first occurrence, so only that copy of the vowel is replaced even
            // if it appears again later in the text.
            int lastIndex = target.indexOf(vowel);
            String before = target.substring(0, lastIndex);
            String after = target.substring(lastIndex + 1);

            // Looks at the following character only when one exists: length at least lastIndex + 2
            // means index lastIndex + 1 is in range.
            if (target.length() >= (lastIndex + 2)) {
                char second = target.charAt(lastIndex + 1);
                // For "liu" with vowel 'i' at index 1 the next character is 'u', so null is
                // returned. applyToneMark later tries 'u', finds it at index 2 with nothing after
                // it, and marks the u instead.
                if (((vowel == 'i')
                        || (vowel == '\u00EC')
                        || (vowel == '\u00ED')
                        || (vowel == '\u012B')
                        || (vowel == '\u01D0')
                        || (vowel == 'I'))
                        && ((second == 'u')
                        || (second == '\u00F9')
                        || (second == '\u00FA')
                        || (second == '\u016B')
                        || (second == '\u01D4')
                        || (second == 'U'))) {
                    // in "iu" the mark goes on the u, not the i
                    return result;
                }
            }

            // With an unknown toneMarkType this gives 'F' and result stays null, so every later
            // candidate in applyToneMark fails the same way.
            char diacriticToInsert = toneVowel(vowel, toneMarkType);
            if (diacriticToInsert != 'F') {
                // Only that one character changes; the rest of the text, including any other
                // vowels, is copied through as it was.
                result = before + diacriticToInsert + after;
            }
        }
        return result;
    }

    /**
     * @param syllable The string in which to place a tone mark
     * @param tone From 0-4, which tone to place the mark for
     * @return The string with the tone mark placed
     */
    public static String applyTone(String syllable, int tone) {

        // A tone outside 0 to 4 matches no case, so the syllable comes back unchanged. For 0 to 4
        // the result is whatever applyToneMark returns, which is null when no vowel could take the
        // mark.
        switch (tone) {
            case 0: syllable = applyToneMark(syllable, FormulaEncoder.offsets); break;
            case 1: syllable = applyToneMark(syllable, FormulaEncoder.values); break;
            case 2: syllable = applyToneMark(syllable, FormulaEncoder.count); break;
            case 3: syllable = applyToneMark(syllable, FormulaEncoder.owner); break;
            case 4: syllable = applyToneMark(syllable, FormulaEncoder.index); break;
        }

        return syllable;
    }

    /**
     * Tries all possibilities for a vowel to take a tone mark within a String of
     * Pinyin.
     *
     * @param vowelsInWord The character sequence where tone mark placement is to
     *        take place
     * @return String with a vowel fulfilling the requirements to take the given
     *         tone mark
     */
    public static String applyToneMark(String vowelsInWord, String toneMarkType) {
        // The result of the first candidate that succeeds is kept, and every later step is skipped
        // once result is non-null.
        String result = null;
        // 1st choice for tone mark is a, then o
        result = placeToneMark(vowelsInWord, '\u00E0', toneMarkType);
        if (result == null) {
            result = placeToneMark(vowelsInWord, '\u00E1', toneMarkType);
        }
        if (result == null) {
            result = placeToneMark(vowelsInWord, '\u0101', toneMarkType);
        }
        if (result == null) {
            result = placeToneMark(vowelsInWord, '\u01CE', toneMarkType);
        }
        if (result == null) {
            // In "xiao" no marked a is present, so the plain 'a' at index 2 is found here, and the
            // result is "xi" plus toneVowel('a', toneMarkType) plus "o".
            result = placeToneMark(vowelsInWord, 'a', toneMarkType);
        }
        if (result == null) {
            result = placeToneMark(vowelsInWord, 'A', toneMarkType);
        }
        if (result == null) {
            result = placeToneMark(vowelsInWord, '\u00F2', toneMarkType);
        }
        if (result == null) {
            result = placeToneMark(vowelsInWord, '\u00F3', toneMarkType);
        }
        if (result == null) {
            result = placeToneMark(vowelsInWord, '\u014D', toneMarkType);
        }
        if (result == null) {
            result = placeToneMark(vowelsInWord, '\u01D2', toneMarkType);
        }
        if (result == null) {
            result = placeToneMark(vowelsInWord, 'o', toneMarkType);
        }
        if (result == null) {
            result = placeToneMark(vowelsInWord, 'O', toneMarkType);
        }

        // then e, i, u and finally u with diaeresis

        if (result == null) {
            // The e forms are reached only when no form of a or o took the mark, so in "mei" the e
            // is marked and the i never is.
            result = placeToneMark(vowelsInWord, '\u00E8', toneMarkType);
        }
        if (result == null) {
            result = placeToneMark(vowelsInWord, '\u00E9', toneMarkType);
        }
        if (result == null) {
            result = placeToneMark(vowelsInWord, '\u0113', toneMarkType);
        }
        if (result == null) {
            result = placeToneMark(vowelsInWord, '\u011B', toneMarkType);
        }
        if (result == null) {
            result = placeToneMark(vowelsInWord, 'e', toneMarkType);
        }
        if (result == null) {
            result = placeToneMark(vowelsInWord, 'E', toneMarkType);
        }

        // The i forms come before u, so in "gui" the final i takes the mark. placeToneMark refuses
        // an i only when a u directly follows it, as in "liu".
        if (result == null) {
            result = placeToneMark(vowelsInWord, '\u00EC', toneMarkType);
        }
        if (result == null) {
            result = placeToneMark(vowelsInWord, '\u00ED', toneMarkType);
        }
        if (result == null) {
            result = placeToneMark(vowelsInWord, '\u012B', toneMarkType);
        }
        if (result == null) {
            result = placeToneMark(vowelsInWord, '\u01D0', toneMarkType);
        }
        if (result == null) {
            result = placeToneMark(vowelsInWord, 'i', toneMarkType);
        }
        if (result == null) {
            result = placeToneMark(vowelsInWord, 'I', toneMarkType);
        }

        // The u forms are tried only after a, o, e and i have all failed or been refused, which is
        // how the u in "liu" ends up marked.
        if (result == null) {
            result = placeToneMark(vowelsInWord, '\u00F9', toneMarkType);
        }
        if (result == null) {
            result = placeToneMark(vowelsInWord, '\u00FA', toneMarkType);
        }
        if (result == null) {
            result = placeToneMark(vowelsInWord, '\u016B', toneMarkType);
        }
        if (result == null) {
            result = placeToneMark(vowelsInWord, '\u01D4', toneMarkType);
        }
        if (result == null) {
            result = placeToneMark(vowelsInWord, 'u', toneMarkType);
        }
        if (result == null) {
            result = placeToneMark(vowelsInWord, 'U', toneMarkType);
        }

        if (result == null) {
            result = placeToneMark(vowelsInWord, '\u01D6', toneMarkType);
        }
        if (result == null) {
            result = placeToneMark(vowelsInWord, '\u01D8', toneMarkType);
        }
        if (result == null) {
            result = placeToneMark(vowelsInWord, '\u01DA', toneMarkType);
        }
        if (result == null) {
            result = placeToneMark(vowelsInWord, '\u01DC', toneMarkType);
        }
        if (result == null) {
            result = placeToneMark(vowelsInWord, '\u00FC', toneMarkType);
        }

        // Null when vowelsInWord is null or empty, when none of its characters is a candidate, or
        // when toneMarkType is unknown.
        return result;
    }
}
