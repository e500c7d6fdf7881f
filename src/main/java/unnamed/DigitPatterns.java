/*
 * Holds one precompiled pattern matching a run of one or more digits 0-9.
 */
package unnamed;

import java.util.regex.Pattern;

public abstract class DigitPatterns {

    private static final Pattern DIGITS = Pattern.compile("[0-9]+");
}
