/*
 * Splits a string on ';' into at most four parts, and the getters return those parts with
 * fallbacks for text that had no ';'. setSource must run before any getter. The malformed flag is
 * static, so all instances share it, and each setSource clears it.
 */
package emo.ss.formula2;

public final class RefSplitter {
    private String firstPart;
    private String secondPart;
    private String thirdPart;
    private String source;
    private String parts[];
    public static boolean malformed;

    public RefSplitter() {
        parts = new String[4];
    }

    /**
     * Each ';' closes a part, and the text after the last ';' is the final one. So "a;b;c" fills
     * parts 0 to 2, and text without ';' lands whole in parts[0].
     */
    private void split() {
        int lastStart = 0;
        int partIndex = 0;
        if (source == null) {
            malformed = true;
            return;
        }
        int length = source.length();
        for (int pos = 0; pos < length; pos++) {
            char ch = source.charAt(pos);
            if (ch == ';') {
                if (partIndex > 3) {
                    malformed = true;
                    return;
                }
                parts[partIndex++] = source.substring(lastStart, pos);
                lastStart = pos + 1;
            }
        }

        if (partIndex > 3) {
            malformed = true;
            return;
        }
        if (lastStart != 0)
            parts[partIndex++] = source.substring(lastStart);
        else
            parts[partIndex++] = source;
    }

    public String getFirstPart() {
        firstPart = parts[0];
        return firstPart;
    }

    public void setSource(String source) {
        this.source = source;
        firstPart = secondPart = thirdPart = null;
        malformed = false;
        parts[0] = parts[1] = parts[2] = parts[3] = null;
        split();
    }

    /**
     * Falls back to "-" plus the first part, so "x" gives "-x".
     */
    public String getSecondPart() {
        secondPart = parts[1];
        if (secondPart == null)
            secondPart = "-" + parts[0];
        return secondPart;
    }

    public boolean isSingle() {
        return parts[1] == null;
    }

    /**
     * Without a second part, inserts "-" before the first '#' of the first part, so "S#1" gives
     * "S-#1".
     */
    public String getSheetPart() {
        secondPart = parts[1];
        if (secondPart == null) {
            secondPart = parts[0];
            int posExc = secondPart.indexOf('#');
            secondPart = secondPart.substring(0, posExc) + "-" + secondPart.substring(posExc, secondPart.length());
        }
        return secondPart;
    }

    /**
     * Falls back to the first part when there is no third.
     */
    public String getThirdPart() {
        thirdPart = parts[2];
        if (thirdPart == null)
            thirdPart = parts[0];
        return thirdPart;
    }
}
