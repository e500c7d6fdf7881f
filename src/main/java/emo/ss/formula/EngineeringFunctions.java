/*
 * Evaluates a family of formula functions chosen by a numeric function id: conversions between
 * decimal numbers and binary, octal or hexadecimal text using ten-digit two's complement, complex
 * numbers carried as text such as "3+4i", unit conversion through parallel lookup tables, an
 * error-function difference, step and equality tests, and Bessel-function approximations. evaluate
 * sends each id to one handler. Every handler except complexAccumulate screens each argument token
 * with FormulaMath.checkErrorCode and checkArgumentError, then reads numbers or strings from the
 * tokens, computes, and writes its outcome to the FormulaTokenWriter as a number, a string or a
 * short type code. The handlers that read complex input share parseComplex, which yields a real
 * part, an imaginary part and an 'i'/'j' suffix code, and formatComplex, which turns those back
 * into text. The only shared state is the static unit and prefix tables, which the code reads but
 * never writes.
 */
package emo.ss.formula;

import java.util.ArrayList;
import emo.ss.formula2.NumberFormatter;

/**
 * Has only static members and no instance state, so each call works only from its arguments and
 * the constant tables.
 */
final class EngineeringFunctions {

    /**
     * Units are grouped by kind, and a conversion succeeds only when both names fall in the same
     * row. Row and column positions line up with unitFactors and prefixAllowed, so adding a unit
     * means adding an entry at the same position in all three tables.
     */
    private static final String[][] unitNames = {{"g", "sg", "lbm", "u", "ozm"},
            {"m", "mi", "Nmi", "in", "ft", "yd", "ang", "Pica"}, {"yr", "day", "hr", "mn", "sec"},
            {"Pa", "atm", "mmHg"}, {"N", "dyn", "lbf"},
            {"J", "e", "c", "cal", "eV", "ev", "HPh", "Wh", "wh", "flb", "BTU", "btu"}, {"HP", "W", "w"}, {"T", "ga"},
            {"C", "F", "K"}, {"tsp", "tbs", "oz", "cup", "pt", "uk_pt", "qt", "gal", "l"}};
    /**
     * Per-unit scale factors, parallel to unitNames. convertUnits multiplies by the source factor
     * and divides by the target factor, so only ratios within one row matter: 3 ft to in is 3 *
     * 0.3048 / 0.0254 = 36. The temperature row (index 8) is never read, because that group is
     * converted with offsets instead.
     */
    private static final double[][] unitFactors = {{1.0, 14593.8424189287, 453.592309748811, 1.66053100460465e-24,
            28.3495152079732}, {1.0, 1609.344, 1852.0, 0.0254, 0.3048, 0.9144000003, 1e-10, 0.0003527777777778},
            {3.15576E07, 86400.0, 3600.0, 60.0, 1.0}, {1.0, 101324.996583, 133.322363925}, {1.0, 1e-05, 4.448222},
            {1.0, 1.000000480657e-07, 4.18399101363672, 4.18679484613929, 1.60219000146921e-19, 1.60219000146921e-19,
            2.6845174131617E06, 3599.9982055472, 3599.9982055472, 0.0421400003236424, 1055.05813786749,
            1055.05813786749}, {1.0, 0.00134102006031908, 0.00134102006031908}, {1.0, 0.0001}, {1.0, 0.0, -233.15},
            {1.0, 3.0, 6.0, 48.0, 96.0, 115.266, 192.0, 768.0, 202.84}};
    /**
     * Prefix letters are matched by character code against the first letter of a unit name. Each
     * position pairs with the same position in prefixFactors, so 'k' at index 5 scales by 1000.0.
     */
    private static final char[] prefixSymbols = {'E', 'P', 'T', 'G', 'M', 'k', 'h', 'e', 'd', 'c', 'm', 'u', 'n', 'p',
            'f', 'a'};
    private static final double[] prefixFactors = {1E18, 1E15, 1E12, 1E09, 1E06, 1000.0, 100.0, 10.0, 0.1, 0.01, 0.001,
            1e-06, 1e-09, 1e-12, 1e-15, 1e-18};
    // 1 marks a unit that takes no prefix
    private static final int[][] prefixAllowed = {{0, 1, 1, 0, 1}, {0, 1, 1, 1, 1, 1, 0, 1}, {1, 1, 1, 1, 0},
            {0, 0, 0}, {0, 0, 1}, {0, 0, 0, 0, 0, 0, 1, 0, 0, 1, 1, 0}, {1, 0, 0}, {0, 0}, {1, 1, 0},
            {1, 1, 1, 1, 1, 1, 1, 1, 0}};

    /**
     * Routes a function id to its handler and returns the same writer once the handler has written
     * into it. An id with no case returns null, which lets the caller tell an unsupported id apart
     * from one that produced an error type.
     */
    static Object evaluate(short functionId, ArrayList<FormulaToken> args, FormulaTokenWriter writer) {
        switch (functionId) {
            case 740:
            case 753:
            case 773:
                convertToDecimal(args, writer, functionId);
                break;

            case 741:
            case 742:
            case 752:
            case 754:
            case 772:
            case 774:
                convertFromDecimal(args, writer, functionId);
                break;

            case 743:
                makeComplex(args, writer, functionId);
                break;

            case 744:
                unitConversion(args, writer, functionId);
                break;

            case 745:
            case 746:
            case 747:
                bitwiseOperation(args, writer, functionId);
                break;

            case 748:
                kroneckerDelta(args, writer, functionId);
                break;

            case 749:
                erfFunction(args, writer, functionId);
                break;

            case 750:
                erfcFunction(args, writer, functionId);
                break;

            case 751:
                stepFunction(args, writer, functionId);
                break;

            case 755:
            case 756:
            case 757:
            case 758:
            case 759:
            case 761:
            case 762:
            case 763:
            case 764:
            case 767:
            case 768:
            case 769:
                complexFunction(args, writer, functionId);
                break;

            case 760:
            case 770:
                complexSubtractOrDivide(args, writer, functionId);
                break;

            case 765:
                complexPower(args, writer, functionId);
                break;

            case 766:
            case 771:
                complexAccumulate(args, writer, functionId);
                break;

            case 775:
            case 776:
            case 777:
            case 778:
                besselFunction(args, writer, functionId);
                break;

            default:
                writer = null;
                break;
        }

        return writer;
    }

    /**
     * Reads a decimal number and an optional digit count, then writes the number as radix-2, 8 or
     * 16 text through formatRadix. Only the number is required; with one argument places stays
     * NaN, and formatRadix then adds no padding.
     */
    private static void bitwiseOperation(ArrayList<FormulaToken> args, FormulaTokenWriter writer, short functionId) {
        int size = args.size();
        // More than two arguments writes type 7 and none writes type 9; one or two arguments go on
        // to the conversion.
        if (size > 2) {
            writer.writeType((short) 7);
        } else if (size == 0) {
            writer.writeType((short) 9);
        } else {
            double number = 0.0D;
            double places = Double.NaN;

            for (int index = 0; index < size; ++index) {
                FormulaToken token = args.get(index);
                short type = token.getType();
                // Both checks write their own result to the writer when they fire, so the loop
                // just returns. The third argument to checkErrorCode is true only for the first
                // token.
                if (!FormulaMath.checkErrorCode(type, writer, index == 0) && !checkArgumentError(token, token.evaluate(16), writer, functionId)) {
                    double value = token.getNumber();
                    if (Double.isNaN(value)) {
                        writer.writeType((short) 7);
                        return;
                    }

                    if (index == 0) {
                        number = value;
                    } else {
                        places = value;
                    }
                } else {
                    return;
                }
            }

            // Id 745 gives binary, 747 gives octal, and any other id routed here gives
            // hexadecimal.
            byte radix;
            if (functionId == 747) {
                radix = 8;
            } else if (functionId == 745) {
                radix = 2;
            } else {
                radix = 16;
            }

            // formatRadix returns null when the number does not fit ten digits of the radix, or
            // when places is outside 1 to 10 or too small for the digits; that null becomes type
            // 12. Example: 10 with places 3 in radix 2 gives "1010", which is four digits, so type
            // 12 is written.
            String result = formatRadix(number, radix, places);
            if (result == null) {
                writer.writeType((short) 12);
            } else {
                writer.writeString(result);
            }
        }
    }

    /**
     * Screens one evaluated argument and returns true when it has already written the function's
     * outcome, so the caller must stop; false means the value is usable. Value types 5 and 6, or a
     * token whose resolveSize exceeds 1, write type 7. A special token type is echoed as the
     * result, and a multi-cell token writes type 7.
     */
    private static boolean checkArgumentError(FormulaToken token, short valueType, FormulaTokenWriter writer, short functionId) {
        boolean handled = true;
        if (valueType != 6 && valueType != 5 && token.resolveSize() <= 1) {
            if (FormulaEvaluator.isSpecialToken(valueType)) {
                writer.writeType(valueType);
            } else if (token.isMultiCell()) {
                writer.writeType((short) 7);
            } else {
                // Type 118 has a fixed outcome for some ids: 0 for the listed ones, 1 for 750,
                // type 8 for 757 and type 12 for 762 to 764. For any other id, type 118 is treated
                // as usable and the caller reads the token as usual.
                if (valueType == 118) {
                    switch (functionId) {
                        case 740:
                        case 753:
                        case 755:
                        case 756:
                        case 758:
                        case 767:
                        case 768:
                        case 769:
                        case 773:
                            writer.writeNumber(0.0D);
                            return handled;

                        case 750:
                            writer.writeNumber(1.0D);
                            return handled;

                        case 757:
                            writer.writeType((short) 8);
                            return handled;

                        case 762:
                        case 763:
                        case 764:
                            writer.writeType((short) 12);
                            return handled;

                        default:
                            break;
                    }
                }
                handled = false;
            }
        } else {
            writer.writeType((short) 7);
        }

        return handled;
    }

    /**
     * Folds every cell of one argument into the running {real, imaginary, suffix} held in state,
     * either adding or multiplying, and returns the updated array, or null after writing an error.
     * state is both read and written, so the caller threads the same array through all arguments;
     * a null return means the writer already holds the result.
     */
    private static double[] accumulateComplex(FormulaToken token, int rows, int columns, FormulaTokenWriter writer, double[] state, boolean multiply) {
        // A token that resolves to more than one piece is rejected with type 7 before any cell is
        // read.
        if (token.resolveSize() > 1) {
            writer.writeType((short) 7);
            return null;
        } else {
            double real = state[0];
            double imaginary = state[1];
            double suffix = state[2];

            for (int row = 0; row < rows; ++row) {
                for (int column = 0; column < columns; ++column) {
                    short cellType = token.getValueAt(row, column);
                    // Cell types 5 and 6 reject the whole call with type 7, and special types are
                    // passed through as the result.
                    if (cellType == 6 || cellType == 5) {
                        writer.writeType((short) 7);
                        return null;
                    }

                    if (FormulaEvaluator.isSpecialToken(cellType)) {
                        writer.writeType(cellType);
                        return null;
                    }

                    // A type-118 cell zeroes the running product, and later factors multiply into
                    // that zero, so the whole product becomes 0. A sum just skips the cell.
                    if (cellType == 118) {
                        if (multiply) {
                            real = 0.0D;
                            imaginary = 0.0D;
                        }
                    } else {
                        // The text is read from the token right after getValueAt for this cell.
                        // Null writes type 7, and the empty string writes type 12 before reaching
                        // parseComplex, which must not receive an empty string.
                        String text = token.getString();
                        if (text == null) {
                            writer.writeType((short) 7);
                            return null;
                        }

                        if (text.equals("")) {
                            writer.writeType((short) 12);
                            return null;
                        }

                        double[] parsed = parseComplex(text);
                        if (Double.isNaN(parsed[3])) {
                            writer.writeType((short) 12);
                            return null;
                        }

                        // A suffix of -1 means no unit letter has been seen yet, so the first 'i'
                        // or 'j' fixes it; after that, a value with the other letter writes type
                        // 7. Plain real values carry -1 and mix with either letter.
                        if (suffix == -1.0D) {
                            suffix = parsed[2];
                        } else if (suffix == 0.0D) {
                            if (parsed[2] == 1.0D) {
                                writer.writeType((short) 7);
                                return null;
                            }
                        } else if (parsed[2] == 0.0D) {
                            writer.writeType((short) 7);
                            return null;
                        }

                        // newReal is held apart because the imaginary product needs the old real
                        // part: (a+bi)(c+di) = (ac-bd) + (bc+ad)i. real is only replaced after the
                        // overflow check.
                        double newReal;
                        if (multiply) {
                            newReal = parsed[0] * real - parsed[1] * imaginary;
                            imaginary = parsed[1] * real + imaginary * parsed[0];
                        } else {
                            newReal = real + parsed[0];
                            imaginary = parsed[1] + imaginary;
                        }

                        // An infinite or NaN component stops the call with type 12, so an
                        // overflowed partial result never reaches later arguments.
                        if (Double.isInfinite(newReal) || Double.isInfinite(imaginary) || Double.isNaN(newReal) || Double.isNaN(imaginary)) {
                            writer.writeType((short) 12);
                            return null;
                        }

                        real = newReal;
                    }
                }
            }

            state[0] = real;
            state[1] = imaginary;
            state[2] = suffix;
            return state;
        }
    }

    /**
     * Sums (id 771) or multiplies (id 766) any number of complex-text arguments, each of which may
     * cover several cells, and writes the result as complex text. The result's unit letter is the
     * one fixed by the inputs, or "i" when no input carried a letter.
     */
    private static void complexAccumulate(ArrayList<FormulaToken> args, FormulaTokenWriter writer, short functionId) {
        int size = args.size();
        if (size == 0) {
            writer.writeType((short) 9);
        } else {
            boolean multiply;
            if (functionId == 766) {
                multiply = true;
            } else {
                multiply = false;
            }

            // The accumulator starts at the identity, 1 for a product and 0 for a sum, with suffix
            // -1 meaning the unit letter is still undecided.
            double[] state = new double[3];
            state[0] = multiply ? 1.0D : 0.0D;
            state[1] = 0.0D;
            state[2] = -1.0D;

            for (int index = 0; index < size; ++index) {
                FormulaToken token = args.get(index);
                short type = token.getType();
                if (FormulaEvaluator.isSpecialToken(type)) {
                    writer.writeType(type);
                    return;
                }

                // A type-118 first argument writes type 9. A later one ends the loop, so it and
                // every argument after it are ignored and the running value is written.
                if (type == 118) {
                    if (index == 0) {
                        writer.writeType((short) 9);
                        return;
                    }
                    break;
                }

                // The type returned by evaluate(16) is not examined here; getDimensions then
                // supplies the row and column counts that accumulateComplex walks.
                token.evaluate(16);
                int[] dimensions = token.getDimensions();
                state = accumulateComplex(token, dimensions[0], dimensions[1], writer, state, multiply);
                if (state == null) {
                    return;
                }
            }

            // Example: summing "1+2i" and "3-i" gives 4 + 1i, written as "4+i" because a unit
            // coefficient is dropped.
            writer.writeString(formatComplex(state[0], state[1], imaginarySuffixOf(state[2])));
        }
    }

    // Returns {real, imaginary, suffix ('i' = 0, 'j' = 1, none = -1), NaN at index 3 when the text is invalid}
    private static double[] parseComplex(String text) {
        // Callers must not pass an empty string, since the last-character test reads charAt(length
        // - 1). parts[3] stays 0 on success and becomes NaN on any rejection, and parts[2] starts
        // at -1, meaning no unit letter.
        double[] parts = new double[4];
        parts[2] = -1.0D;
        int length = text.length();
        StringBuilder builder = new StringBuilder();
        // Text that holds any of the letters f, F, d, D, l or L, or that ends in a space, is
        // rejected before any number parsing.
        if (text.indexOf('f') < 0 && text.indexOf('F') < 0 && text.indexOf('d') < 0 && text.indexOf('D') < 0
                && text.indexOf('l') < 0 && text.indexOf('L') < 0 && text.charAt(length - 1) != ' ') {
            // When the whole text parses as a number it is a pure real, and the method returns
            // with imaginary 0 and suffix -1; for example, "5" gives {5, 0, -1, 0}.
            parts[0] = NumberFormatter.parseNumber(text);
            // parts[0] != parts[0] is true only for NaN, that is, when the whole text is not a
            // plain number.
            if (parts[0] != parts[0]) {
                parts[0] = 0.0D;

                int start = -1;
                // skip leading spaces
                while (++start < length && text.charAt(start) == ' ') {
                }

                String trimmed = text.substring(start);
                // A bare "i" or "j" is allowed only without leading spaces: " i" is rejected,
                // while "i" goes on to the scan.
                if (!trimmed.equals("i") && !trimmed.equals("j") || length == text.trim().length()) {
                    int trimmedLength = trimmed.length();
                    if (trimmedLength != 0) {
                        boolean realParsed = false;
                        boolean signSeen = false;
                        int index = 0;

                        // Scans left to right, collecting characters in builder. A sign marks the
                        // start of the imaginary part, and 'i' or 'j' must end the text.
                        while (index < trimmedLength) {
                            char ch = trimmed.charAt(index);
                            // A '+' or '-' counts as a part boundary unless it is the first
                            // character or follows 'e' or 'E', so the exponent sign in "1e-5+2j"
                            // does not split the real part.
                            if ((ch == '+' || ch == '-') && index != 0 && trimmed.charAt(index - 1) != 'e'
                                    && trimmed.charAt(index - 1) != 'E') {
                                signSeen = true;
                            }

                            if (ch != 'i' && ch != 'j') {
                                // At a boundary, the collected text becomes the real part and
                                // builder restarts with the sign. For "3+4i", "3" becomes the real
                                // part and builder then collects "+4". A second boundary after the
                                // real part is parsed rejects text such as "1+2+3i".
                                if (signSeen && index != 0) {
                                    if (realParsed) {
                                        parts[3] = Double.NaN;
                                        return parts;
                                    }

                                    parts[0] = NumberFormatter.parseNumber(builder.toString());
                                    if (parts[0] != parts[0]) {
                                        parts[0] = 0.0D;
                                        parts[3] = Double.NaN;
                                        return parts;
                                    }

                                    builder = builder.delete(0, builder.length());
                                    signSeen = false;
                                    realParsed = true;
                                }

                                builder.append(ch);
                                ++index;
                                continue;
                            }

                            // Subtracting 'i' gives suffix code 0 for 'i' and 1 for 'j'.
                            parts[2] = ch - 'i';
                            // The unit letter must be the last character and must not follow a
                            // space, so "2i5" and "3+4 i" fail.
                            if (index != trimmedLength - 1) {
                                parts[3] = Double.NaN;
                                return parts;
                            }

                            if (index > 0 && trimmed.charAt(index - 1) == ' ') {
                                parts[3] = Double.NaN;
                                return parts;
                            }

                            // Empty coefficient text means a coefficient of 1, so "i" gives
                            // imaginary part 1.
                            if (builder.length() == 0) {
                                parts[1] = 1.0D;
                            } else {
                                parts[1] = NumberFormatter.parseNumber(builder.toString());
                                if (parts[1] != parts[1]) {
                                    parts[1] = 0.0D;
                                    // If parseNumber rejects the coefficient, a lone '+' or '-'
                                    // still reads as 1 or -1, so "2-j" then gives imaginary part
                                    // -1; anything else is invalid.
                                    if (builder.length() != 1 || builder.charAt(0) != '+' && builder.charAt(0) != '-') {
                                        parts[3] = Double.NaN;
                                        return parts;
                                    }
                                    parts[1] = builder.charAt(0) == '+' ? 1.0D : -1.0D;
                                }
                            }

                            builder = builder.delete(0, builder.length());
                            break;
                        }

                        // Characters still left in builder mean the text has no unit letter, yet
                        // it did not parse as a whole number, so it is rejected.
                        if (builder.length() != 0) {
                            parts[3] = Double.NaN;
                            return parts;
                        }
                    } else {
                        parts[3] = Double.NaN;
                    }
                } else {
                    parts[3] = Double.NaN;
                }
            }
        } else {
            parts[3] = Double.NaN;
        }

        return parts;
    }

    /**
     * Chooses the unit letter for a two-operand result from two suffix codes (-1 none, 0 'i', 1
     * 'j'). Two different set codes give null, which callers turn into type 12, and two unset
     * codes give "i". Otherwise the set code wins, with 105 being the character code of 'i'; for
     * example, codes -1 and 1 give "j".
     */
    private static String imaginaryUnitSuffix(double first, double second) {
        if (first != second && first != -1.0D && second != -1.0D) {
            return null;
        } else if (first == -1.0D && second == -1.0D) {
            return "i";
        } else {
            return first == -1.0D ? String.valueOf((char) ((int) (second + 105.0D))) : String.valueOf((char) ((int) (first + 105.0D)));
        }
    }

    /**
     * Turns one suffix code into its letter, defaulting to "i" when no letter was read.
     */
    private static String imaginarySuffixOf(double suffix) {
        return suffix == -1.0D ? "i" : String.valueOf((char) (int) (105.0D + suffix));
    }

    /**
     * Builds the text of a complex value: zero is "0", a pure real has no unit letter, and a
     * coefficient within 1e-15 of 1 is omitted. Examples: (0, -1) gives "-i", (3, 4) gives "3+4i"
     * and (-2, 0) gives "-2".
     */
    private static String formatComplex(double real, double imaginary, String suffix) {
        StringBuffer buffer = new StringBuffer();
        if (real == 0.0D && imaginary == 0.0D) {
            buffer.append('0');
        } else if (real == 0.0D) {
            if (imaginary < 0.0D) {
                buffer.append('-');
                imaginary = -imaginary;
            }

            if (Math.abs(imaginary - 1.0D) >= 1.0E-15D) {
                appendNumber(buffer, imaginary);
            }

            buffer.append(suffix);
        } else if (imaginary == 0.0D) {
            if (real < 0.0D) {
                buffer.append('-');
                real = -real;
            }

            appendNumber(buffer, real);
        } else {
            if (real < 0.0D) {
                buffer.append('-');
                real = -real;
            }

            appendNumber(buffer, real);
            // A positive imaginary part gets '+', while a negative one gets '-' and only its
            // magnitude is written, giving "3-4i" rather than "3+-4i".
            buffer.append(imaginary > 0.0D ? '+' : '-');
            double magnitude = Math.abs(imaginary);
            if (Math.abs(magnitude - 1.0D) >= 1.0E-15D) {
                appendNumber(buffer, magnitude);
            }

            buffer.append(suffix);
        }

        return buffer.toString();
    }

    /**
     * Picks plain or formatted NumberFormatter output from getDigitInfo, split into its upper 16
     * bits and its sign-extended lower 16 bits. If the lower figure is at most 10 and either above
     * -2 or within 10 of the upper figure, appendNumber is used; otherwise appendNumberFormatted
     * is called with upper - 1.
     */
    private static void appendNumber(StringBuffer buffer, double value) {
        int digitInfo = NumberFormatter.getDigitInfo(value);
        int upper = digitInfo >> 16;
        short lower = (short) digitInfo;
        if (lower <= 10 && (lower > -2 || upper - lower <= 10)) {
            NumberFormatter.appendNumber(buffer, value);
        } else {
            NumberFormatter.appendNumberFormatted(buffer, value, 2, upper - 1, 0, 0, false);
        }
    }

    // Complex logarithm in the given base (e, 10 or 2)
    private static String formatPolarComplex(double real, double imaginary, String suffix, double base) {
        // The square root is skipped when one part is zero, so a pure real or pure imaginary
        // modulus is exact and the squares cannot overflow.
        double modulus;
        if (real == 0.0D) {
            modulus = Math.abs(imaginary);
        } else if (imaginary == 0.0D) {
            modulus = Math.abs(real);
        } else {
            modulus = Math.sqrt(real * real + imaginary * imaginary);
        }

        String result;
        // A modulus, logarithm or angle that is not finite yields null, which callers write as
        // type 12.
        if (!Double.isInfinite(modulus) && !Double.isNaN(modulus)) {
            double log = Math.log(modulus);
            double angle = Math.atan2(imaginary, real);
            if (!Double.isInfinite(log) && !Double.isNaN(log) && !Double.isInfinite(angle) && !Double.isNaN(angle)) {
                // The natural logarithm is ln|z| + i*arg(z), and multiplying both parts by 1/ln 2
                // or 1/ln 10 gives the other bases; any other base uses factor 1. Example, base 10
                // of "100": ln 100 = 4.605..., the angle is 0, and multiplying by 0.4343 gives
                // "2".
                double factor;
                if (base == 2.0D) {
                    factor = 1.442695041D;
                } else if (base == 10.0D) {
                    factor = 0.4342944819032518D;
                } else {
                    factor = 1.0D;
                }

                result = formatComplex(log * factor, factor * angle, suffix);
            } else {
                result = null;
            }
        } else {
            result = null;
        }
        return result;
    }

    /**
     * Subtracts (id 770) or divides (id 760) two complex-text arguments. Empty text counts as 0
     * with no unit letter. Both operands are parsed before any arithmetic, and their unit letters
     * must agree through imaginaryUnitSuffix.
     */
    private static void complexSubtractOrDivide(ArrayList<FormulaToken> args, FormulaTokenWriter writer, short functionId) {
        int size = args.size();
        if (size > 2) {
            writer.writeType((short) 7);
        } else {
            double real1 = 0.0D;
            double imaginary1 = 0.0D;
            double suffix1 = 0.0D;
            double real2 = 0.0D;
            double imaginary2 = 0.0D;
            double suffix2 = 0.0D;

            for (int index = 0; index < size; ++index) {
                FormulaToken token = args.get(index);
                short type = token.getType();
                // An argument that fails either check has already written the outcome, so the
                // method returns.
                if (!FormulaMath.checkErrorCode(type, writer, true) && !checkArgumentError(token, token.evaluate(16), writer, functionId)) {
                    String text = token.getString();
                    if (text == null) {
                        writer.writeType((short) 7);
                        return;
                    }

                    if (text.equals("")) {
                        if (index == 0) {
                            real1 = 0.0D;
                            imaginary1 = 0.0D;
                            suffix1 = -1.0D;
                        } else {
                            real2 = 0.0D;
                            imaginary2 = 0.0D;
                            suffix2 = -1.0D;
                        }
                    } else {
                        double[] parsed = parseComplex(text);
                        if (Double.isNaN(parsed[3])) {
                            writer.writeType((short) 12);
                            return;
                        }

                        if (index == 0) {
                            real1 = parsed[0];
                            imaginary1 = parsed[1];
                            suffix1 = parsed[2];
                        } else {
                            real2 = parsed[0];
                            imaginary2 = parsed[1];
                            suffix2 = parsed[2];
                        }
                    }
                } else {
                    return;
                }
            }

            // With fewer than two arguments, the parsed operand is discarded and type 9 is
            // written.
            if (size < 2) {
                writer.writeType((short) 9);
                return;
            }

            String suffix = imaginaryUnitSuffix(suffix1, suffix2);
            if (suffix == null) {
                writer.writeType((short) 12);
                return;
            }

            // Subtraction is done part by part; for example, "5+3i" minus "2+i" gives "3+2i".
            if (functionId == 770) {
                writer.writeString(formatComplex(real1 - real2, imaginary1 - imaginary2, suffix));
                return;
            }

            double resultReal;
            double resultImaginary;
            // A divisor of exactly 0 writes type 12. A purely imaginary divisor di uses
            // (a+bi)/(di) = b/d - (a/d)i, and a purely real divisor divides each part, so neither
            // needs the general formula.
            if (real2 == 0.0D) {
                if (imaginary2 == 0.0D) {
                    writer.writeType((short) 12);
                    return;
                }

                resultReal = imaginary1 / imaginary2;
                resultImaginary = -real1 / imaginary2;
            } else if (imaginary2 == 0.0D) {
                resultReal = real1 / real2;
                resultImaginary = imaginary1 / real2;
            } else {
                // In the general case, each operand is divided by its largest part magnitude, so
                // the squared denominator stays between 1 and 2 and cannot overflow; the quotient
                // is then multiplied back by scale1/scale2. scale1 becomes 1 for a zero numerator
                // to avoid 0/0.
                double scale1 = Math.max(Math.abs(real1), Math.abs(imaginary1));
                if (scale1 == 0.0D) {
                    scale1 = 1.0D;
                }
                double scaledReal1 = real1 / scale1;
                double scaledImaginary1 = imaginary1 / scale1;
                double scale2 = Math.max(Math.abs(real2), Math.abs(imaginary2));
                double scaledReal2 = real2 / scale2;
                double scaledImaginary2 = imaginary2 / scale2;
                double denominator = scaledImaginary2 * scaledImaginary2 + scaledReal2 * scaledReal2;
                if (Double.isInfinite(denominator) || Double.isNaN(denominator)) {
                    writer.writeType((short) 12);
                    return;
                }

                // Example, (1+2i)/(3+4i): scale1 = 2 gives (0.5, 1), scale2 = 4 gives (0.75, 1)
                // and the denominator is 1.5625. The real part is (0.375+1)/1.5625*0.5 = 0.44 and
                // the imaginary part is 0.5*(0.75-0.5)/1.5625 = 0.08, so the result is
                // "0.44+0.08i".
                resultReal = (scaledReal1 * scaledReal2 + scaledImaginary1 * scaledImaginary2) / denominator * (scale1 / scale2);
                resultImaginary = scale1 / scale2 * ((scaledReal2 * scaledImaginary1 - scaledImaginary2 * scaledReal1) / denominator);
            }

            if (!Double.isInfinite(resultReal) && !Double.isInfinite(resultImaginary) && !Double.isNaN(resultReal) && !Double.isNaN(resultImaginary)) {
                writer.writeString(formatComplex(resultReal, resultImaginary, suffix));
            } else {
                writer.writeType((short) 12);
            }
        }
    }

    /**
     * Raises a complex-text base to a real power in polar form, r^p(cos p*theta + i sin p*theta),
     * keeping the base's unit letter. The second argument is read as a plain number.
     */
    private static void complexPower(ArrayList<FormulaToken> args, FormulaTokenWriter writer, short functionId) {
        int size = args.size();
        if (size > 2) {
            writer.writeType((short) 7);
        } else {
            double real = 0.0D;
            double imaginary = 0.0D;
            String suffix = "i";
            double power = 0.0D;

            for (int index = 0; index < size; ++index) {
                FormulaToken token = args.get(index);
                if (FormulaMath.checkErrorCode(token.getType(), writer, true) || checkArgumentError(token, token.evaluate(16), writer, functionId)) {
                    return;
                }

                // Only the first argument is complex text; empty text is 0 and leaves the suffix
                // at "i".
                if (index == 0) {
                    String text = token.getString();
                    if (text == null) {
                        writer.writeType((short) 7);
                        return;
                    }

                    if (text.equals("")) {
                        real = 0.0D;
                        imaginary = 0.0D;
                    } else {
                        double[] parsed = parseComplex(text);
                        if (Double.isNaN(parsed[3])) {
                            writer.writeType((short) 12);
                            return;
                        }

                        real = parsed[0];
                        imaginary = parsed[1];
                        suffix = imaginarySuffixOf(parsed[2]);
                    }
                } else {
                    power = token.getNumber();
                    if (Double.isNaN(power)) {
                        writer.writeType((short) 7);
                        return;
                    }
                }
            }

            // Fewer than two arguments writes type 9, but only after the given arguments have
            // passed the checks.
            if (size < 2) {
                writer.writeType((short) 9);
                return;
            }

            // A zero real part is replaced by this multiple of the imaginary part before both the
            // modulus and the angle are taken. When the imaginary part is also 0, the base stays
            // 0.
            if (real == 0.0D) {
                real = 6.72256846544206e-15 * imaginary;
            }

            double modulus;
            if (imaginary == 0.0D) {
                modulus = Math.abs(real);
            } else {
                modulus = Math.sqrt(real * real + imaginary * imaginary);
            }

            // A zero base with a power of 0 or less, or a modulus that is not finite, writes type
            // 12. A zero base with a positive power goes on and gives "0".
            if (modulus == 0.0D && power <= 0.0D || Double.isInfinite(modulus) || Double.isNaN(modulus)) {
                writer.writeType((short) 12);
                return;
            }

            // atan2 gives the principal angle, so roots come out principal: "-8" to the power 1/3
            // has modulus 8 and angle pi, which gives magnitude 2 at angle pi/3, about "1+1.732i".
            double angle = Math.atan2(imaginary, real) * power;
            double magnitude = Math.pow(modulus, power);
            if (!Double.isInfinite(angle) && !Double.isNaN(angle) && !Double.isInfinite(magnitude) && !Double.isNaN(magnitude)) {
                writer.writeString(formatComplex(Math.cos(angle) * magnitude, magnitude * Math.sin(angle), suffix));
            } else {
                writer.writeType((short) 12);
            }
        }
    }

    /**
     * Handles the one-argument complex functions: it parses the argument once, then branches on
     * the id to write either a number or complex text. Empty text counts as 0 with unit "i".
     */
    private static void complexFunction(ArrayList<FormulaToken> args, FormulaTokenWriter writer, short functionId) {
        int size = args.size();
        if (size > 1) {
            writer.writeType((short) 7);
        } else if (size == 0) {
            writer.writeType((short) 9);
        } else {
            FormulaToken token = args.get(0);
            short type = token.getType();
            if (!FormulaMath.checkErrorCode(type, writer, false) && !checkArgumentError(token, token.evaluate(16), writer, functionId)) {
                String text = token.getString();
                if (text == null) {
                    writer.writeType((short) 7);
                } else {
                    double real;
                    double imaginary;
                    String suffix;
                    if (text.equals("")) {
                        suffix = "i";
                        imaginary = 0.0D;
                        real = 0.0D;
                    } else {
                        double[] parsed = parseComplex(text);
                        if (Double.isNaN(parsed[3])) {
                            writer.writeType((short) 12);
                            return;
                        }

                        real = parsed[0];
                        imaginary = parsed[1];
                        suffix = imaginarySuffixOf(parsed[2]);
                    }

                    switch (functionId) {
                        case 755: {
                            // For the modulus, a pure real or pure imaginary value returns the
                            // absolute part directly; otherwise the result is sqrt(a*a + b*b),
                            // with type 12 if the squares overflow. Example: "3+4i" gives 5.
                            if (imaginary == 0.0D) {
                                writer.writeNumber(Math.abs(real));
                                break;
                            }
                            if (real == 0.0D) {
                                writer.writeNumber(Math.abs(imaginary));
                                break;
                            }
                            double modulus = Math.sqrt(real * real + imaginary * imaginary);
                            if (!Double.isInfinite(modulus) && !Double.isNaN(modulus)) {
                                writer.writeNumber(modulus);
                            } else {
                                writer.writeType((short) 12);
                            }
                            break;
                        }

                        // Id 756 writes the imaginary part and id 767 the real part, both as plain
                        // numbers rather than complex text.
                        case 756:
                            writer.writeNumber(imaginary);
                            break;

                        // The angle comes from atan2; the origin has no angle and writes type 8.
                        case 757: {
                            if (real == 0.0D && imaginary == 0.0D) {
                                writer.writeType((short) 8);
                                break;
                            }
                            double angle = Math.atan2(imaginary, real);
                            if (!Double.isInfinite(angle) && !Double.isNaN(angle)) {
                                writer.writeNumber(angle);
                            } else {
                                writer.writeType((short) 12);
                            }
                            break;
                        }

                        // Negating the imaginary part gives the conjugate, so "3+4i" becomes
                        // "3-4i".
                        case 758:
                            writer.writeString(formatComplex(real, -imaginary, suffix));
                            break;

                        // Computes cos(a+bi) = cos a cosh b - i sin a sinh b. sinh returns NaN for
                        // a large |b|, and that writes type 12.
                        case 759: {
                            double sinhImaginary = sinh(imaginary);
                            if (!Double.isNaN(sinhImaginary) && !Double.isInfinite(sinhImaginary)) {
                                double cos = Math.cos(real);
                                writer.writeString(formatComplex(cosh(imaginary) * cos, Math.sin(real) * -sinhImaginary, suffix));
                            } else {
                                writer.writeType((short) 12);
                            }
                            break;
                        }

                        // Computes exp(a+bi) = e^a(cos b + i sin b); only infinity is tested for,
                        // giving type 12.
                        case 761: {
                            double resultReal = Math.cos(imaginary) * Math.exp(real);
                            double sin = Math.sin(imaginary);
                            double resultImaginary = Math.exp(real) * sin;
                            if (!Double.isInfinite(resultReal) && !Double.isInfinite(resultImaginary)) {
                                writer.writeString(formatComplex(resultReal, resultImaginary, suffix));
                            } else {
                                writer.writeType((short) 12);
                            }
                            break;
                        }

                        // Logarithms in base e, 10 and 2 go through formatPolarComplex, and a log
                        // of 0 writes type 12 before the call. Example, natural log of "i":
                        // modulus 1 and angle pi/2 give about "1.5708i".
                        case 762:
                        case 763:
                        case 764: {
                            if (real == 0.0D && imaginary == 0.0D) {
                                writer.writeType((short) 12);
                                break;
                            }

                            String result;
                            switch (functionId) {
                                case 762:
                                    result = formatPolarComplex(real, imaginary, suffix, 2.718281828459045D);
                                    break;

                                case 763:
                                    result = formatPolarComplex(real, imaginary, suffix, 10.0D);
                                    break;

                                case 764:
                                    result = formatPolarComplex(real, imaginary, suffix, 2.0D);
                                    break;

                                default:
                                    result = null;
                                    break;
                            }

                            if (result == null) {
                                writer.writeType((short) 12);
                            } else {
                                writer.writeString(result);
                            }
                            break;
                        }

                        case 767:
                            writer.writeNumber(real);
                            break;

                        // Computes sin(a+bi) = sin a cosh b + i cos a sinh b, with the same sinh
                        // overflow guard as the cosine case.
                        case 768: {
                            double sinhImaginary = sinh(imaginary);
                            if (!Double.isNaN(sinhImaginary) && !Double.isInfinite(sinhImaginary)) {
                                double sin = Math.sin(real);
                                writer.writeString(formatComplex(cosh(imaginary) * sin, Math.cos(real) * sinhImaginary, suffix));
                            } else {
                                writer.writeType((short) 12);
                            }
                            break;
                        }

                        // Square root, with a pure real handled separately. A positive value gives
                        // its real root and 0 gives the number 0. A negative value gives an
                        // imaginary root whose real part is a tiny multiple of the root rather
                        // than exactly 0.
                        case 769: {
                            if (imaginary == 0.0D) {
                                if (real > 0.0D) {
                                    writer.writeString(formatComplex(Math.sqrt(real), 0.0D, suffix));
                                    break;
                                }
                                if (real == 0.0D) {
                                    writer.writeNumber(0.0D);
                                    break;
                                }
                                double root = Math.sqrt(-real);
                                writer.writeString(formatComplex(6.12303176911189E-17D * root, root, suffix));
                                break;
                            }

                            // Otherwise the polar form is used: the square root of the modulus at
                            // half the angle. Example, "3+4i": modulus 5 and half angle 0.4636
                            // give sqrt(5) * (0.8944, 0.4472), about "2+i".
                            double modulus = Math.sqrt(real * real + imaginary * imaginary);
                            if (Double.isInfinite(modulus)) {
                                writer.writeType((short) 12);
                                break;
                            }
                            if (modulus == 0.0D) {
                                writer.writeNumber(0.0D);
                                break;
                            }
                            double halfAngle = Math.atan2(imaginary, real) * 0.5D;
                            double resultReal = Math.sqrt(modulus) * Math.cos(halfAngle);
                            double rootModulus = Math.sqrt(modulus);
                            writer.writeString(formatComplex(resultReal, Math.sin(halfAngle) * rootModulus, suffix));
                            break;
                        }

                        default:
                            break;
                    }
                }
            }
        }
    }

    /**
     * Computes (e^v - e^-v)/2 from a single power. Beyond ±709.782712893384 it returns NaN
     * instead, and the complex cosine and sine cases turn that NaN into type 12.
     */
    private static double sinh(double value) {
        if (!(value > 709.782712893384D) && !(value < -709.782712893384D)) {
            double power = Math.pow(2.718281828459045D, value);
            return (power - 1.0D / power) / 2.0D;
        } else {
            return Double.NaN;
        }
    }

    /**
     * Same form with a plus sign but no range guard, so a large argument can give infinity;
     * callers guard only the paired sinh.
     */
    private static double cosh(double value) {
        double power = Math.pow(2.718281828459045D, value);
        return (power + 1.0D / power) / 2.0D;
    }

    /**
     * Approximates besselI for an integer order. Orders 0 and 1 come from the polynomial helpers,
     * and higher orders from a downward recurrence normalised by besselI0. Negative x is folded to
     * positive, with the sign applied only for odd orders; non-finite results become NaN.
     */
    private static double besselI(double x, long order) {
        double sign = 1.0D;
        double result;
        // At x = 0, only order 0 is nonzero.
        if (x == 0.0D) {
            if (order == 0L) {
                result = 1.0D;
            } else {
                result = 0.0D;
            }
        } else if (order == 0L) {
            if (x < 0.0D) {
                result = besselI0(-x);
            } else {
                result = besselI0(x);
            }
        } else if (order == 1L) {
            if (x < 0.0D) {
                result = -besselI1(-x);
            } else {
                result = besselI1(x);
            }
        } else {
            if (x < 0.0D) {
                sign = -1.0D;
                x = -x;
            }

            // The recurrence starts from the pair (0, 1) at index 2*(floor(sqrt(40n)) + n), for
            // example 20 for n = 2, so many steps run before the index reaches n.
            double previous = 0.0D;
            double current = 1.0D;
            double twoOverX = 2.0D / x;
            double answer = 0.0D;

            // downward recurrence, rescaled to avoid overflow
            for (long index = ((long) Math.sqrt(40.0D * order) + order) * 2L; index >= 1L; index -= 1L) {
                // Each step forms the value one order lower: the value one order higher (previous)
                // plus (2*index/x) times the current value.
                double next = previous + index * twoOverX * current;
                // When a value passes 1e10, every live value, including the saved answer, is
                // scaled by 1e-10. Their ratios are kept, and the final normalisation needs only
                // those ratios.
                if (Math.abs(next) > 1.0E10D) {
                    answer *= 1.0E-10D;
                    previous = current * 1.0E-10D;
                    current = next * 1.0E-10D;
                } else {
                    previous = current;
                    current = next;
                }

                // After the shift, previous holds the value at index n, which is kept as the
                // unnormalised answer.
                if (index == order) {
                    answer = previous;
                }
            }

            // current ends as the unnormalised order-0 value, so answer * besselI0(x) / current
            // rescales the answer against besselI0.
            if (order % 2L == 0L) {
                result = besselI0(x) * answer / current;
            } else {
                result = sign * answer * besselI0(x) / current;
            }

            if (Double.isInfinite(result) || Double.isNaN(result)) {
                result = Double.NaN;
            }
        }
        return result;
    }

    /**
     * Polynomial approximation split at 3.75: below it, a polynomial in (x/3.75)^2; above it, a
     * polynomial in 3.75/x times exp(x)/sqrt(x).
     */
    private static double besselI0(double x) {
        double result;
        if (x < 3.75D) {
            double y = x / 3.75D * (x / 3.75D);
            result = 1.0D + (3.5156229D
                    + (3.0899424D + (1.2067492D + (0.2659732D + (0.0360768D + 0.0045813D * y) * y) * y) * y) * y) * y;
        } else {
            double y = 3.75D / x;
            result = (y * (((((((y * 0.00392377D + -0.01647633D) * y + 0.02635537D) * y + -0.02057706D) * y + 0.00916281D)
                    * y + -0.00157565D) * y + 0.00225319D) * y + 0.01328592D) + 0.39894228D)
                    * (Math.exp(x) / Math.sqrt(x));
        }
        return result;
    }

    /**
     * Same split as besselI0 with its own coefficients; the small-x form carries a factor x, so it
     * is 0 at 0.
     */
    private static double besselI1(double x) {
        double result;
        if (x < 3.75D) {
            double y = x / 3.75D * (x / 3.75D);
            result = (0.5D + (0.87890594D
                    + (0.51498869D + (0.15084934D + (0.02658733D + (0.00301532D + 0.00032411D * y) * y) * y) * y) * y)
                    * y) * x;
        } else {
            double y = 3.75D / x;
            result = (y * (((((((y * -0.00420059D + 0.01787654D) * y + -0.02895312D) * y + 0.02282967D) * y + -0.01031555D)
                    * y + 0.00163801D) * y + -0.00362018D) * y + -0.03988024D) + 0.39894228D)
                    * (Math.exp(x) / Math.sqrt(x));
        }
        return result;
    }

    /**
     * Approximates besselJ for an integer order. Orders 0 and 1 use the rational helpers, and
     * higher orders use a recurrence whose direction depends on whether x exceeds the order.
     * Negative x is folded to positive, odd orders take the sign back, and non-finite results
     * become NaN.
     */
    private static double besselJ(double x, long order) {
        double result;
        if (x == 0.0D) {
            if (order == 0L) {
                result = 1.0D;
            } else {
                result = 0.0D;
            }
        } else if (order == 0L) {
            if (x < 0.0D) {
                result = besselJ0(-x);
            } else {
                result = besselJ0(x);
            }
        } else if (order == 1L) {
            if (x < 0.0D) {
                result = -besselJ1(-x);
            } else {
                result = besselJ1(x);
            }
        } else {
            double sign;
            if (x < 0.0D) {
                x = -x;
                sign = -1.0D;
            } else {
                sign = 1.0D;
            }

            // When x is above the order, the upward recurrence next = (2k/x)*current - previous
            // runs order-1 times from besselJ0 and besselJ1. For order 2 at x = 3 this is
            // (2/3)*besselJ1(3) - besselJ0(3).
            if (x > order) {
                // upward recurrence
                double twoOverX = 2.0D / x;
                double previous = besselJ0(x);
                result = besselJ1(x);
                long index = 1L;
                while (index <= order - 1L) {
                    double next = index * twoOverX * result - previous;
                    index += 1L;
                    previous = result;
                    result = next;
                }
            } else {
                // downward recurrence, normalized by the alternating sum
                double twoOverX = 2.0D / x;
                // Otherwise the recurrence runs downward from the pair (0, 1) at an even start
                // index, ((floor(sqrt(40n)) + n) / 2) * 2, for example 10 for n = 2.
                long index = (int) (((int) Math.sqrt(40L * order) + order) / 2L) * 2;
                double sum = 0.0D;
                double previous = 0.0D;
                double answer = 0.0D;
                double current = 1.0D;
                double addToSum = 0.0D;
                while (index >= 1L) {
                    double next = index * twoOverX * current - previous;
                    // Rescaling by 1e-10 covers next, current, answer and sum together. previous
                    // needs no scaling because current overwrites it right after.
                    if (Math.abs(next) > 1.0E10D) {
                        next *= 1.0E-10D;
                        current *= 1.0E-10D;
                        answer *= 1.0E-10D;
                        sum *= 1.0E-10D;
                    }

                    // addToSum alternates 0, 1, 0, ... starting at 0. From an even start index,
                    // this adds only values of even order, the last being order 0 at index 1.
                    if (addToSum != 0.0D) {
                        sum += next;
                    }

                    addToSum = 1.0D - addToSum;
                    // current holds the value at order index at this point, so answer receives the
                    // order-n value before the shift.
                    if (index == order) {
                        answer = current;
                    }

                    index -= 1L;
                    previous = current;
                    current = next;
                }

                // sum counts each even-order value once, including the final order-0 value that is
                // also in current. So 2*sum - current weights order 0 once and the other even
                // orders twice.
                result = answer / (sum * 2.0D - current);
            }

            if (order % 2L != 0L) {
                result *= sign;
            }

            if (Double.isInfinite(result) || Double.isNaN(result)) {
                result = Double.NaN;
            }
        }
        return result;
    }

    /**
     * Rational approximation in x^2 below 8, and a phase-shifted amplitude form in 8/x above it;
     * besselJ calls it only with x >= 0.
     */
    private static double besselJ0(double x) {
        double result;
        if (x < 8.0D) {
            double y = x * x;
            result = (((((y * -184.9052456D + 77392.33017D) * y + -1.121442418E07D) * y + 6.516196407E08D) * y
                    + -1.3362590354E10D) * y + 5.7568490574E10D) / (y
                    * ((((y * 1.0D + 267.8532712D) * y + 59272.64853D) * y + 9.494680718E06D) * y + 1.029532985E09D)
                    + 5.7568490411E10D);
        } else {
            double z = 8.0D / x;
            double y = z * z;
            double shifted = x - 0.785398164D;
            double sinTerm = ((((y * -9.34945152e-08D + 7.621095161e-07D) * y + -6.911147651e-06D) * y + 0.0001430488765D)
                    * y + -0.01562499995D) * (Math.sin(shifted) * z);
            double scale = Math.sqrt(0.636619772D / x);
            result = ((1.0D
                    + (-0.001098628627D + (2.734510407e-05D + (-2.073370639e-06D + 2.093887211e-07D * y) * y) * y) * y)
                    * Math.cos(shifted) - sinTerm) * scale;
        }
        return result;
    }

    /**
     * Same layout as besselJ0 with its own coefficients and phase shift; the small-x form has a
     * factor x.
     */
    private static double besselJ1(double x) {
        double result;
        if (x < 8.0D) {
            double y = x * x;
            result = (7.2362614232E10D + (-7.895059235E09D
                    + (2.423968531E08D + (-2.972611439E06D + (15704.4826D + -30.16036606D * y) * y) * y) * y) * y) * x
                    / (((((y * 1.0D + 376.9991397D) * y + 99447.43394D) * y + 1.858330474E07D) * y + 2.300535178E09D)
                    * y + 1.44725228442E11D);
        } else {
            double z = 8.0D / x;
            double y = z * z;
            double shifted = x - 2.356194491D;
            double cosFactor = (((y * -2.40337019e-07D + 2.457520174e-06D) * y + -3.516396496e-05D) * y + 0.00183105D) * y
                    + 1.0D;
            double sinFactor = y * (((y * 1.05787412e-07D + -8.8228987e-07D) * y + 8.449199096e-06D) * y + -0.0002002690873D)
                    + 0.04687499995D;
            double scale = Math.sqrt(0.636619772D / x);
            if (x < 0.0D) {
                double cosTerm = cosFactor * Math.cos(shifted);
                result = (z * Math.sin(shifted) * sinFactor + cosTerm) * scale;
            } else {
                result = (cosFactor * Math.cos(shifted) - z * Math.sin(shifted) * sinFactor) * scale;
            }
        }
        return result;
    }

    /**
     * Approximates besselK; callers guarantee x > 0. Orders above 1 come from the upward
     * recurrence next = previous + (2k/x)*current, started from besselK0 and besselK1, and NaN is
     * returned as soon as a step overflows to infinity.
     */
    private static double besselK(double x, long order) {
        double result;
        if (order == 0L) {
            result = besselK0(x);
        } else {
            if (order != 1L) {
                // upward recurrence
                double twoOverX = 2.0D / x;
                double previous = besselK0(x);
                result = besselK1(x);
                int index = 1;
                while (index < order) {
                    double next = previous + index * twoOverX * result;
                    if (Double.isInfinite(next)) {
                        return Double.NaN;
                    }
                    index++;
                    previous = result;
                    result = next;
                }
                return result;
            }
            result = besselK1(x);
        }
        return result;
    }

    /**
     * At or below 2, the form is a polynomial in x^2/4 minus log(x/2) * besselI0Abs(x); above 2,
     * it is a polynomial in 2/x scaled by exp(-x)/sqrt(x). x must be positive for the logarithm.
     */
    private static double besselK0(double x) {
        double result;
        if (x <= 2.0D) {
            double y = x * x / 4.0D;
            result = y * (0.4227842D
                    + (0.23069756D + (0.0348859D + (0.00262698D + (0.0001075D + 7.4e-06D * y) * y) * y) * y) * y)
                    + -0.57721566D + -Math.log(x / 2.0D) * besselI0Abs(x);
        } else {
            double y = 2.0D / x;
            result = (y * (-0.07832358D
                    + (0.02189568D + (-0.01062446D + (0.00587872D + (-0.0025154D + 0.00053208D * y) * y) * y) * y) * y)
                    + 1.25331414D) * (Math.exp(-x) / Math.sqrt(x));
        }
        return result;
    }

    /**
     * Same split at 2 as besselK0; the small-x form has a 1/x factor plus log(x/2) *
     * besselI1Abs(x).
     */
    private static double besselK1(double x) {
        double result;
        if (x <= 2.0D) {
            double y = x * x / 4.0D;
            result = (y * (0.15443144D + (-0.67278579D
                    + (-0.18156897D + (-0.01919402D + (-0.00110404D + -4.686e-05D * y) * y) * y) * y) * y) + 1.0D)
                    * (1.0D / x) + Math.log(x / 2.0D) * besselI1Abs(x);
        } else {
            double y = 2.0D / x;
            result = (y * (0.23498619D
                    + (-0.0365562D + (0.01504268D + (-0.00780353D + (0.00325614D + -0.00068245D * y) * y) * y) * y) * y)
                    + 1.25331414D) * (Math.exp(-x) / Math.sqrt(x));
        }
        return result;
    }

    /**
     * Variant of besselI0 that takes |x| in the large branch, so it is even for either sign;
     * besselK0 uses it.
     */
    private static double besselI0Abs(double x) {
        double absX = Math.abs(x);
        double result;
        if (absX < 3.75D) {
            double ratio = x / 3.75D;
            double y = ratio * ratio;
            result = y * (3.5156229D
                    + (3.0899424D + (1.2067492D + (0.2659732D + (0.0360768D + 0.0045813D * y) * y) * y) * y) * y) + 1.0D;
        } else {
            double y = 3.75D / absX;
            result = Math.exp(absX) / Math.sqrt(absX) * (y * (0.01328592D + (0.00225319D + (-0.00157565D
                    + (0.00916281D + (-0.02057706D + (0.02635537D + (-0.01647633D + 0.00392377D * y) * y) * y) * y) * y)
                    * y) * y) + 0.39894228D);
        }
        return result;
    }

    /**
     * Variant of besselI1 computed on |x|, with the sign of x restored at the end to make it odd;
     * besselK1 uses it.
     */
    private static double besselI1Abs(double x) {
        double absX = Math.abs(x);
        double result;
        if (absX < 3.75D) {
            double ratio = x / 3.75D;
            double y = ratio * ratio;
            result = absX * (y * (0.87890594D
                    + (0.51498869D + (0.15084934D + (0.02658733D + (0.00301532D + 0.00032411D * y) * y) * y) * y) * y)
                    + 0.5D);
        } else {
            double y = 3.75D / absX;
            result = Math.exp(absX) / Math.sqrt(absX) * (y * (((((0.02282967D
                    + (-0.02895312D + (0.01787654D - 0.00420059D * y) * y) * y) * y + -0.01031555D) * y + 0.00163801D)
                    * y + -0.00362018D) * y + -0.03988024D) + 0.39894228D);
        }
        return x < 0.0D ? -result : result;
    }

    /**
     * Approximates besselY; callers guarantee x > 0. Higher orders use the upward recurrence next
     * = (2k/x)*current - previous, and NaN is returned once a step overflows.
     */
    private static double besselY(double x, long order) {
        double result;
        if (order == 0L) {
            result = besselY0(x);
        } else {
            if (order != 1L) {
                // upward recurrence
                double twoOverX = 2.0D / x;
                result = besselY1(x);
                double previous = besselY0(x);
                int index = 1;
                while (index < order) {
                    double next = index * twoOverX * result - previous;
                    if (Double.isInfinite(next)) {
                        return Double.NaN;
                    }
                    index++;
                    previous = result;
                    result = next;
                }
                return result;
            }
            result = besselY1(x);
        }
        return result;
    }

    /**
     * Below 8, a rational form in x^2 plus 0.636619772 * besselJ0Abs(x) * log(x); above 8, a
     * phase-shifted amplitude form in 8/x.
     */
    private static double besselY0(double x) {
        double result;
        if (x < 8.0D) {
            double y = x * x;
            result = (-2.957821389E09D + (7.062834065E09D
                    + (-5.123598036E08D + (1.087988129E07D + (-86327.92757D + 228.4622733D * y) * y) * y) * y) * y)
                    / (y * (7.452499648E08D + (7.189466438E06D + (47447.2647D + (226.1030244D + 1.0D * y) * y) * y) * y)
                    + 4.0076544269E10D) + 0.636619772D * besselJ0Abs(x) * Math.log(x);
        } else {
            double z = 8.0D / x;
            double y = z * z;
            double shifted = x - 0.785398164D;
            double scale = Math.sqrt(0.636619772D / x);
            double sinTerm = (1.0D
                    + (-0.001098628627D + (2.734510407e-05D + (-2.073370639e-06D + 2.093887211e-07D * y) * y) * y) * y)
                    * Math.sin(shifted);
            result = (z * Math.cos(shifted) * (y
                    * (0.0001430488765D + (-6.911147651e-06D + (7.621095161e-07D + -9.34945152e-08D * y) * y) * y)
                    + -0.01562499995D) + sinTerm) * scale;
        }
        return result;
    }

    /**
     * besselJ0 variant evaluated on |x| in the large branch, so it accepts either sign; its
     * coefficients are nested from the constant term up.
     */
    private static double besselJ0Abs(double x) {
        double absX = Math.abs(x);
        double result;
        if (absX < 8.0D) {
            double y = x * x;
            result = (5.7568490574E10D + (-1.3362590354E10D
                    + (6.516196407E08D + (-1.121442418E07D + (77392.33017D + -184.9052456D * y) * y) * y) * y) * y)
                    / (y
                    * (1.029532985E09D + (9.494680718E06D + (59272.64853D + (267.8532712D + 1.0D * y) * y) * y) * y)
                    + 5.7568490411E10D);
        } else {
            double z = 8.0D / absX;
            double y = z * z;
            double shifted = absX - 0.785398164D;
            result = Math.sqrt(0.636619772D / absX) * ((1.0D
                    + (-0.001098628627D + (2.734510407e-05D + (-2.073370639e-06D + 2.093887211e-07D * y) * y) * y) * y)
                    * Math.cos(shifted) - z * Math.sin(shifted) * (y
                    * (0.0001430488765D + (-6.911147651e-06D + (7.621095161e-07D - 9.34935152e-08D * y) * y) * y)
                    + -0.01562499995D));
        }
        return result;
    }

    /**
     * besselJ1 variant for either sign. The small branch is odd through its factor x, and the
     * large branch is computed on |x| and negated for negative x. besselY1 uses it.
     */
    private static double besselJ1Signed(double x) {
        double absX = Math.abs(x);
        double result;
        if (absX < 8.0D) {
            double y = x * x;
            result = (7.2362614232E10D + (-7.895059235E09D
                    + (2.423968531E08D + (-2.972611439E06D + (15704.4826D + -30.16036606D * y) * y) * y) * y) * y) * x
                    / (y
                    * (2.300535178E09D + (1.858330474E07D + (99447.43394D + (376.9991397D + 1.0D * y) * y) * y) * y)
                    + 1.44725228442E11D);
        } else {
            double z = 8.0D / absX;
            double y = z * z;
            double shifted = absX - 2.356194491D;
            result = Math.sqrt(0.636619772D / absX) * ((1.0D
                    + (0.00183105D + (-3.516396496e-05D + (2.457520174e-06D + -2.40337019e-07D * y) * y) * y) * y)
                    * Math.cos(shifted) - z * Math.sin(shifted) * (y
                    * (-0.0002002690873D + (8.449199096e-06D + (-8.8228987e-07D + 1.05787412e-07D * y) * y) * y)
                    + 0.04687499995D));
            if (x < 0.0D) {
                result = -result;
            }
        }
        return result;
    }

    /**
     * Below 8, a rational form times x plus 0.636619772 * (besselJ1Signed(x) * log(x) - 1/x);
     * above 8, the same amplitude form as besselY0 with the other phase shift.
     */
    private static double besselY1(double x) {
        double result;
        if (x < 8.0D) {
            double y = x * x;
            result = (-4.900604943E12D + (1.27527439E12D
                    + (-5.153438139E10D + (7.349264551E08D + (-4.237922726E06D + 8511.937935D * y) * y) * y) * y) * y)
                    * x / (y * (4.244419664E11D
                    + (3.733650367E09D + (2.245904002E07D + (102042.605D + (354.9632885D + y) * y) * y) * y) * y)
                    + 2.49958057E13D) + 0.636619772D * (besselJ1Signed(x) * Math.log(x) - 1.0D / x);
        } else {
            double z = 8.0D / x;
            double y = z * z;
            double shifted = x - 2.356194491D;
            double scale = Math.sqrt(0.636619772D / x);
            double sinTerm = (1.0D
                    + (0.00183105D + (-3.516396496e-05D + (2.457520174e-06D + -2.40337019e-07D * y) * y) * y) * y)
                    * Math.sin(shifted);
            result = (z * Math.cos(shifted) * (y
                    * (-0.0002002690873D + (8.449199096e-06D + (-8.8228987e-07D + 1.05787412e-07D * y) * y) * y)
                    + 0.04687499995D) + sinTerm) * scale;
        }
        return result;
    }

    /**
     * Returns StatFunctions2.erfc(lower) minus StatFunctions2.erfc(upper). Either bound below 0 or
     * above 27.3345176885 gives NaN, and equal bounds give exactly 0 without calling erfc.
     */
    private static double erfDifference(double lower, double upper) {
        double result = 0.0D;
        if (!(lower < 0.0D) && !(upper < 0.0D) && !(upper > 27.3345176885D) && !(lower > 27.3345176885D)) {
            if (upper != lower) {
                result = StatFunctions2.erfc(lower) - StatFunctions2.erfc(upper);
            }
        } else {
            result = Double.NaN;
        }

        return result;
    }

    /**
     * Parses one text argument as base 2 (id 740), 16 (753) or 8 (773) through parseRadixValue and
     * writes the decimal number. Ten-digit text is two's complement, so hex "FFFFFFFFFF" gives -1,
     * and the invalid marker writes type 12.
     */
    private static void convertToDecimal(ArrayList<FormulaToken> args, FormulaTokenWriter writer, short functionId) {
        int size = args.size();
        if (size > 1) {
            writer.writeType((short) 7);
        } else if (size == 0) {
            writer.writeType((short) 9);
        } else {
            FormulaToken token = args.get(0);
            short type = token.getType();
            if (!FormulaMath.checkErrorCode(type, writer, false) && !checkArgumentError(token, token.evaluate(16), writer, functionId)) {
                String text = token.getString();
                long value = 0L;
                switch (functionId) {
                    case 740:
                        value = parseRadixValue(text, 2);
                        break;

                    case 753:
                        value = parseRadixValue(text, 16);
                        break;

                    case 773:
                        value = parseRadixValue(text, 8);
                        break;

                    default:
                        break;
                }

                if (value == 2147483647L) {
                    writer.writeType((short) 12);
                } else {
                    writer.writeNumber(value);
                }
            }
        }
    }

    /**
     * Converts text from one radix to another by parsing in sourceRadix to a long and writing it
     * in targetRadix, with an optional places argument. Id 741 is 2 to 8, 742 is 2 to 16, 752 is
     * 16 to 2, 772 is 8 to 2, 774 is 8 to 16, and any other routed id (754) is 16 to 8.
     */
    private static void convertFromDecimal(ArrayList<FormulaToken> args, FormulaTokenWriter writer, short functionId) {
        int size = args.size();
        if (size > 2) {
            writer.writeType((short) 7);
        } else if (size == 0) {
            writer.writeType((short) 9);
        } else {
            String text = null;
            double places = Double.NaN;
            int targetRadix = 2;
            int sourceRadix;
            switch (functionId) {
                case 741:
                    sourceRadix = 2;
                    targetRadix = 8;
                    break;

                case 742:
                    sourceRadix = 2;
                    targetRadix = 16;
                    break;

                case 752:
                    sourceRadix = 16;
                    break;

                case 772:
                    sourceRadix = 8;
                    break;

                case 774:
                    targetRadix = 16;
                    sourceRadix = 8;
                    break;

                default:
                    targetRadix = 8;
                    sourceRadix = 16;
                    break;
            }

            for (int index = 0; index < size; ++index) {
                FormulaToken token = args.get(index);
                short type = token.getType();
                // A second argument of type 118 is treated as absent, leaving places at NaN so no
                // padding is applied.
                if (index == 1 && type == 118) {
                    break;
                }

                if (FormulaMath.checkErrorCode(type, writer, index == 0) || checkArgumentError(token, token.evaluate(16), writer, functionId)) {
                    return;
                }

                if (index == 0) {
                    text = token.getString();
                    if (text == null) {
                        writer.writeType((short) 7);
                        return;
                    }
                } else {
                    places = token.getNumber();
                    if (Double.isNaN(places)) {
                        writer.writeType((short) 7);
                        return;
                    }
                }
            }

            // Example, id 742 with "11111111" and places 4: 255 becomes "FF", which fits and is
            // padded to "00FF".
            long value = parseRadixValue(text, sourceRadix);
            if (value == 2147483647L) {
                writer.writeType((short) 12);
            } else {
                String result = formatRadix(value, targetRadix, places);
                if (result == null) {
                    writer.writeType((short) 12);
                } else {
                    writer.writeString(result);
                }
            }
        }
    }

    // A ten-digit value is read as two's complement; 2147483647 marks invalid input
    private static long parseRadixValue(String text, int radix) {
        // Digits are summed from the right with weight radix^k; for ten-character text, the
        // leading digit is handled after the loop.
        if (text.length() > 10) {
            return 2147483647L;
        } else {
            // Upper-casing lets hex letters be given in either case.
            String upper = text.toUpperCase();
            long value = 0L;
            long weight = 1L;

            // For ten-character text the loop stops before position 0, so weight ends at radix^9
            // for the leading digit.
            for (int position = upper.length() - 1; position >= (upper.length() == 10 ? 1 : 0); --position) {
                int digit = digitValue(upper.charAt(position), radix);
                if (digit == Integer.MAX_VALUE) {
                    return 2147483647L;
                }

                value += digit * weight;
                weight *= (long) radix;
            }

            if (upper.length() == 10) {
                int digit = digitValue(upper.charAt(0), radix);
                if (digit == Integer.MAX_VALUE) {
                    return 2147483647L;
                }

                // If the leading digit has its top bit set (above 2^(b-1) - 1, where b is bits per
                // digit), the result is (digit - 2^(b-1)) * weight + value - 2^(10b-1). For
                // "FFFFFFFFFF" this is 7*2^36 + (2^36 - 1) - 2^39 = -1; binary "1111111111" gives
                // 0 + 511 - 512 = -1.
                if (digit > (1 << (int) (Math.log(radix) / Math.log(2.0D)) - 1) - 1) {
                    return (digit - (1 << (int) (Math.log(radix) / Math.log(2.0D)) - 1)) * weight + value
                            - (1L << (int) (Math.log(radix) / Math.log(2.0D)) * 10 - 1);
                }

                value += digit * weight;
            }

            return value;
        }
    }

    /**
     * Returns the value of an upper-case digit in the radix ('0'-'9' minus 48, hex 'A'-'F' minus
     * 55), or Integer.MAX_VALUE for a character that is not a digit of that radix. Lower case is
     * not accepted, so callers upper-case first.
     */
    private static int digitValue(char ch, int radix) {
        return radix == 2 && ch >= '0' && ch <= '1' || radix == 8 && ch >= '0' && ch <= '7' || radix == 16 && ch >= '0' && ch <= '9'
                ? ch - 48 : radix == 16 && ch >= 'A' && ch <= 'F' ? ch - 55 : Integer.MAX_VALUE;
    }

    // Negative values are written as ten digits in two's complement
    private static String formatRadix(double number, int radix, double places) {
        // The number is truncated to a long, so 10.9 is written as 10.
        long value = (long) number;
        // bits is the width of ten digits: 10, 30 or 40 for radix 2, 8 or 16. The value must fit a
        // signed field of that width, for example -512 to 511 in binary.
        int bits = (int) (Math.log(radix) / Math.log(2.0D)) * 10;
        String result;
        // A places value outside [1, 11) makes the result null. NaN passes both comparisons and
        // means no padding, and a fractional places is truncated by the int cast.
        if (!(places < 1.0D) && !(places >= 11.0D) && value <= (1L << bits - 1) - 1L && value >= -(1L << bits - 1)) {
            int width = (int) places;
            // Negative values are written ten digits wide whatever places says.
            if (value < 0L) {
                width = 10;
            }

            if (value < 0L) {
                // The two's complement is built by hand: value + 1 in binary gives |value| - 1,
                // whose bits are inverted and then left-filled with ones to the full width. For -2
                // in binary, -1 gives "1", padding adds nine ones, and inverting gives "0", so the
                // result is "1111111110".
                String magnitude = Long.toString(value + 1L, 2);
                if (magnitude.startsWith("-")) {
                    magnitude = magnitude.substring(1);
                }

                int magnitudeLength = magnitude.length();
                String binary = "";
                int padding = bits - magnitudeLength;
                for (int index = 0; index < padding; index++) {
                    binary = binary + "1";
                }

                for (int index = 0; index < magnitudeLength; index++) {
                    binary = binary + (magnitude.charAt(index) == '0' ? "1" : "0");
                }

                // For radix 8 or 16, the bit string is regrouped from the right into groups of
                // log2(radix) bits, and each group becomes one digit, with 10 to 15 written as 'A'
                // to 'F' by adding 55. For -1 in hex, forty ones give "FFFFFFFFFF".
                if (radix != 2) {
                    int binaryLength = binary.length();
                    int shift = 0;
                    int digit = 0;
                    result = "";
                    int position = binaryLength - 1;
                    while (position >= 0) {
                        int bit = binary.charAt(position) - 48;
                        int nextShift = shift + 1;
                        digit = (bit << shift) + digit;
                        if ((binaryLength - position) % (Math.log(radix) / Math.log(2.0D)) == 0.0D) {
                            if (digit < 10) {
                                result = String.valueOf(digit) + result;
                            } else {
                                digit += 55;
                                result = String.valueOf((char) digit) + result;
                            }

                            digit = 0;
                            nextShift = 0;
                        }

                        position--;
                        shift = nextShift;
                    }
                } else {
                    result = binary;
                }
            } else {
                result = Long.toString(value, radix).toUpperCase();
            }

            // When places is given, too few places returns null; otherwise zeros are prepended up
            // to the width, so 5 in binary with places 4 gives "0101".
            if (!Double.isNaN(places)) {
                int length = result.length();
                if (width < length) {
                    result = null;
                } else {
                    for (; width > length; width--) {
                        result = "0".concat(result);
                    }
                }
            }
        } else {
            result = null;
        }
        return result;
    }

    /**
     * Builds complex text from a real part, an imaginary part and an optional suffix, which must
     * be "i" or "j"; empty suffix text keeps "i". Example: (3, -1, "j") gives "3-j".
     */
    private static void makeComplex(ArrayList<FormulaToken> args, FormulaTokenWriter writer, short functionId) {
        int size = args.size();
        if (size > 3) {
            writer.writeType((short) 7);
        } else {
            String suffix = "i";
            double real = 0.0D;
            double imaginary = 0.0D;

            for (int index = 0; index < size; ++index) {
                FormulaToken token = args.get(index);
                short type = token.getType();
                if (!FormulaMath.checkErrorCode(type, writer, index < 2) && !checkArgumentError(token, token.evaluate(16), writer, functionId)) {
                    // Only the first two arguments are numbers; the third is read as text.
                    if (index < 2) {
                        double value = token.getNumber();
                        if (Double.isNaN(value)) {
                            writer.writeType((short) 7);
                            return;
                        }

                        if (index == 0) {
                            real = value;
                        } else {
                            imaginary = value;
                        }
                    } else {
                        String text = token.getString();
                        if (!text.equals("")) {
                            if (!text.equals("i") && !text.equals("j")) {
                                writer.writeType((short) 7);
                                return;
                            }
                        } else {
                            text = suffix;
                        }

                        suffix = text;
                    }
                } else {
                    return;
                }
            }

            // Fewer than two arguments writes type 9, checked only after all given arguments pass
            // validation.
            if (size < 2) {
                writer.writeType((short) 9);
            } else {
                String result = formatComplex(real, imaginary, suffix);
                if (result == null) {
                    writer.writeType((short) 7);
                } else {
                    writer.writeString(result);
                }
            }
        }
    }

    /**
     * Reads a number and two unit names and passes them to convertUnits. All three arguments are
     * required, and a missing or empty unit name writes type 9.
     */
    private static void unitConversion(ArrayList<FormulaToken> args, FormulaTokenWriter writer, short functionId) {
        int size = args.size();
        if (size > 3) {
            writer.writeType((short) 7);
        } else {
            double value = 0.0D;
            String fromUnit = null;
            String toUnit = null;

            for (int index = 0; index < size; ++index) {
                FormulaToken token = args.get(index);
                short type = token.getType();
                if (!FormulaMath.checkErrorCode(type, writer, true) && !checkArgumentError(token, token.evaluate(16), writer, functionId)) {
                    if (index == 0) {
                        value = token.getNumber();
                        if (Double.isNaN(value)) {
                            writer.writeType((short) 7);
                            return;
                        }
                    } else {
                        String text = token.getString();
                        if (text == null) {
                            writer.writeType((short) 7);
                            return;
                        }

                        if (index == 1) {
                            fromUnit = text;
                        } else {
                            toUnit = text;
                        }
                    }
                } else {
                    return;
                }
            }

            // The size test comes first, so fromUnit and toUnit, which are still null when
            // arguments are missing, are not dereferenced.
            if (size < 3 || fromUnit.length() == 0 || toUnit.length() == 0) {
                writer.writeType((short) 9);
            } else {
                convertUnits(value, fromUnit, toUnit, writer);
            }
        }
    }

    private static void convertUnits(double value, String fromUnit, String toUnit, FormulaTokenWriter writer) {
        // {from group, from unit, from prefix, to group, to unit, to prefix}; prefix 1 means none
        int[] match = new int[]{-1, -1, 1, -1, -1, 1};
        int groupCount = unitNames.length;

        // Every name in every group is tried. An exact match records no prefix; otherwise the name
        // minus its first character may match, with that character stored as the prefix. Later
        // matches overwrite earlier ones.
        for (int group = 0; group < groupCount; ++group) {
            for (int unit = 0; unit < unitNames[group].length; ++unit) {
                if (fromUnit.equals(unitNames[group][unit])) {
                    match[0] = group;
                    match[1] = unit;
                    match[2] = 1;
                } else if (fromUnit.substring(1).equals(unitNames[group][unit])) {
                    match[0] = group;
                    match[1] = unit;
                    match[2] = fromUnit.charAt(0);
                }

                if (toUnit.equals(unitNames[group][unit])) {
                    match[3] = group;
                    match[4] = unit;
                    match[5] = 1;
                } else if (toUnit.substring(1).equals(unitNames[group][unit])) {
                    match[3] = group;
                    match[4] = unit;
                    match[5] = toUnit.charAt(0);
                }
            }
        }

        // The two names must both be found and must sit in the same group; otherwise type 9 is
        // written.
        if (match[0] != -1 && match[3] != -1 && match[0] == match[3]) {
            double fromFactor = 1.0D;
            // A prefix on a unit that forbids one, or an unknown prefix letter, writes type 9.
            if (match[2] != 1) {
                fromFactor = prefixFactor(match[0], match[1], match[2]);
                if (Double.isNaN(fromFactor)) {
                    writer.writeType((short) 9);
                    return;
                }
            }

            double toFactor = 1.0D;
            if (match[5] != 1) {
                toFactor = prefixFactor(match[3], match[4], match[5]);
                if (Double.isNaN(toFactor)) {
                    writer.writeType((short) 9);
                    return;
                }
            }

            double result;
            // Group 8 uses offset formulas between its three units. "C" to "F" is 1.8v + 32, so
            // 100 gives 212, and "F" to "C" is (v - 32) * 0.5555..., so 212 gives 100. A unit
            // converted to itself leaves v unchanged, and prefix factors are applied to the
            // converted value afterwards.
            if (match[0] == 8) {
                // temperatures are offset, not just scaled
                if (match[1] == 0) {
                    if (match[4] != 0) {
                        if (match[4] == 1) {
                            value = 1.8D * value + 32.0D;
                        } else {
                            value += 273.15D;
                        }
                    }
                } else if (match[1] == 1) {
                    if (match[4] == 0) {
                        value = (value - 32.0D) * 0.555555555555556D;
                    } else if (match[4] != 1) {
                        value = 273.15D + (value - 32.0D) * 0.555555555555556D;
                    }
                } else if (match[4] == 0) {
                    value -= 273.15D;
                } else if (match[4] == 1) {
                    value = (value - 273.15D) * 1.8D + 32.0D;
                }

                result = fromFactor / toFactor * value;
            } else {
                // Other groups scale through the table: 1 "km" to "m" is 1000 * 1.0 * 1 / (1 *
                // 1.0) = 1000.
                result = fromFactor * (unitFactors[match[0]][match[1]] * value) / (toFactor * unitFactors[match[3]][match[4]]);
            }

            writer.writeNumber(result);
        } else {
            writer.writeType((short) 9);
        }
    }

    /**
     * Returns the multiplier for a prefix character on the given unit, or NaN when prefixAllowed
     * forbids a prefix there or the character is not in prefixSymbols. prefix is a character code,
     * compared directly with the char entries.
     */
    private static double prefixFactor(int group, int unit, int prefix) {
        if (prefixAllowed[group][unit] == 1) {
            return Double.NaN;
        }

        for (int index = 0; index < prefixSymbols.length; ++index) {
            if (prefix == prefixSymbols[index]) {
                return prefixFactors[index];
            }
        }

        return Double.NaN;
    }

    /**
     * Writes 1 when the two numbers are equal and 0 otherwise; a single argument is compared with
     * 0.
     */
    private static void kroneckerDelta(ArrayList<FormulaToken> args, FormulaTokenWriter writer, short functionId) {
        int size = args.size();
        if (size > 2) {
            writer.writeType((short) 7);
        } else {
            double first = 0.0D;
            double second = 0.0D;

            for (int index = 0; index < size; ++index) {
                FormulaToken token = args.get(index);
                short type = token.getType();
                if (!FormulaMath.checkErrorCode(type, writer, index == 0) && !checkArgumentError(token, token.evaluate(16), writer, functionId)) {
                    double value = token.getNumber();
                    if (Double.isNaN(value)) {
                        writer.writeType((short) 7);
                        return;
                    }

                    if (index == 0) {
                        first = value;
                    } else {
                        second = value;
                    }
                } else {
                    return;
                }
            }

            if (size == 0) {
                writer.writeType((short) 9);
            } else {
                writer.writeNumber(first == second ? 1.0D : 0.0D);
            }
        }
    }

    /**
     * Writes the erfDifference between two non-negative bounds, or from 0 to the single bound when
     * only one is given. Negative inputs write type 12 before any computing.
     */
    private static void erfFunction(ArrayList<FormulaToken> args, FormulaTokenWriter writer, short functionId) {
        int size = args.size();
        if (size == 0) {
            writer.writeType((short) 9);
        } else if (size > 2) {
            writer.writeType((short) 7);
        } else {
            double first = 0.0D;
            double second = 0.0D;

            for (int index = 0; index < size; ++index) {
                FormulaToken token = args.get(index);
                short type = token.getType();
                // A second argument of type 118 is treated as absent, so the call behaves as the
                // one-argument form.
                if (index == 1 && type == 118) {
                    size = 1;
                    break;
                }

                if (FormulaMath.checkErrorCode(type, writer, index == 0) || checkArgumentError(token, token.evaluate(16), writer, functionId)) {
                    return;
                }

                double value = token.getNumber();
                if (Double.isNaN(value)) {
                    writer.writeType((short) 7);
                    return;
                }

                if (value < 0.0D) {
                    writer.writeType((short) 12);
                    return;
                }

                if (index == 0) {
                    first = value;
                } else {
                    second = value;
                }
            }

            double lower;
            double upper;
            if (size == 1) {
                lower = 0.0D;
                upper = first;
            } else {
                lower = first;
                upper = second;
            }

            // Bounds above 27.3345176885 make erfDifference return NaN, which is written as type
            // 12.
            double result = erfDifference(lower, upper);
            if (!Double.isInfinite(result) && !Double.isNaN(result)) {
                writer.writeNumber(result);
            } else {
                writer.writeType((short) 12);
            }
        }
    }

    /**
     * Writes 1 - erfDifference(0, x) for a single non-negative x. A negative x writes type 12, as
     * does an x above the erfDifference limit.
     */
    private static void erfcFunction(ArrayList<FormulaToken> args, FormulaTokenWriter writer, short functionId) {
        int size = args.size();
        if (size == 0) {
            writer.writeType((short) 9);
        } else if (size > 1) {
            writer.writeType((short) 7);
        } else {
            FormulaToken token = args.get(0);
            short type = token.getType();
            if (!FormulaMath.checkErrorCode(type, writer, true) && !checkArgumentError(token, token.evaluate(16), writer, functionId)) {
                double value = token.getNumber();
                if (Double.isNaN(value)) {
                    writer.writeType((short) 7);
                } else if (value < 0.0D) {
                    writer.writeType((short) 12);
                } else {
                    double result = 1.0D - erfDifference(0.0D, value);
                    if (!Double.isInfinite(result) && !Double.isNaN(result)) {
                        writer.writeNumber(result);
                    } else {
                        writer.writeType((short) 12);
                    }
                }
            }
        }
    }

    /**
     * Writes 1 when the first number is at least the second and 0 otherwise. With one argument the
     * threshold is 0, so 0 gives 1 and -0.5 gives 0.
     */
    private static void stepFunction(ArrayList<FormulaToken> args, FormulaTokenWriter writer, short functionId) {
        int size = args.size();
        if (size == 0) {
            writer.writeType((short) 9);
        } else if (size > 2) {
            writer.writeType((short) 7);
        } else {
            double number = 0.0D;
            double step = 0.0D;

            for (int index = 0; index < size; ++index) {
                FormulaToken token = args.get(index);
                short type = token.getType();
                if (!FormulaMath.checkErrorCode(type, writer, index == 0) && !checkArgumentError(token, token.evaluate(16), writer, functionId)) {
                    double value = token.getNumber();
                    if (Double.isNaN(value)) {
                        writer.writeType((short) 7);
                        return;
                    }

                    if (index == 0) {
                        number = value;
                    } else {
                        step = value;
                    }
                } else {
                    return;
                }
            }

            writer.writeNumber(number >= step ? 1.0D : 0.0D);
        }
    }

    /**
     * Reads x and an order and dispatches to besselI (775), besselJ (776), besselK (777) or
     * besselY (778). It writes the number, or type 12 when the result is NaN or infinite.
     */
    private static void besselFunction(ArrayList<FormulaToken> args, FormulaTokenWriter writer, short functionId) {
        int size = args.size();
        if (size > 2) {
            writer.writeType((short) 7);
        } else {
            double x = 0.0D;
            double order = 0.0D;

            for (int index = 0; index < size; ++index) {
                FormulaToken token = args.get(index);
                short type = token.getType();
                if (!FormulaMath.checkErrorCode(type, writer, true) && !checkArgumentError(token, token.evaluate(16), writer, functionId)) {
                    double value = token.getNumber();
                    if (Double.isNaN(value)) {
                        writer.writeType((short) 7);
                        return;
                    }

                    if (index == 0) {
                        x = value;
                    } else {
                        order = value;
                    }
                } else {
                    return;
                }
            }

            // With fewer than two arguments, type 9 is written after the given argument was
            // checked.
            if (size < 2) {
                writer.writeType((short) 9);
            } else {
                double result = 0.0D;
                switch (functionId) {
                    case 775:
                        // besselI and besselJ accept any x but need an order in [0, 1.0000001E7],
                        // and the order is truncated to a long, so 2.9 is used as 2. besselI's
                        // downward recurrence runs 2*(floor(sqrt(40n)) + n) steps, about 2*10^7 at
                        // the cap.
                        if (!(order < 0.0D) && !(order > 1.0000001E7D)) {
                            result = besselI(x, (long) order);
                            break;
                        }
                        writer.writeType((short) 12);
                        return;

                    case 776:
                        if (!(order < 0.0D) && !(order > 1.0000001E7D)) {
                            result = besselJ(x, (long) order);
                            break;
                        }
                        writer.writeType((short) 12);
                        return;

                    case 777:
                        // besselK and besselY need x > 0 because their helpers take log(x) and
                        // divide by x; the order has no upper bound here.
                        if (!(x <= 0.0D) && !(order < 0.0D)) {
                            result = besselK(x, (long) order);
                            break;
                        }
                        writer.writeType((short) 12);
                        return;

                    case 778:
                        if (!(x <= 0.0D) && !(order < 0.0D)) {
                            result = besselY(x, (long) order);
                            break;
                        }
                        writer.writeType((short) 12);
                        return;

                    default:
                        break;
                }

                if (!Double.isNaN(result) && !Double.isInfinite(result)) {
                    writer.writeNumber(result);
                } else {
                    writer.writeType((short) 12);
                }
            }
        }
    }
}
