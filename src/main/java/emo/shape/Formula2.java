/*
 * Holds one formula as text, a keyword followed by space-separated arguments, and evaluates it
 * against a shape. setFormula splits the text and looks the keyword up in Keywords.FORMULA_NAMES
 * to get an operation index. evaluate resolves each argument through FormulaEvaluator into a float
 * buffer and applies the arithmetic for that index.
 */
package emo.shape;

import emo.common.constants.Keywords;
import app.text.warp.GeometryUtil;

public class Formula2 {
    String formula;
    int operation;
    String[] arguments;
    int argumentCount;

    // The operation index follows the order of Keywords.FORMULA_NAMES.
    final double evaluate(BaseShape obj) {
        // With no arguments, or with an operation index no case handles (such as -1 from an
        // unknown name), the result is 0.
        if (this.argumentCount != 0) {
            float[] array = FormulaEvaluator.getInstance().getFloatBuffer(this.argumentCount);
            for (int i = 0; i < this.argumentCount; ++i) {
                array[i] = (float)FormulaEvaluator.evaluate(obj, this.arguments[i], false, 0);
            }
            switch (this.operation) {
                case 0: {
                    return array[0];
                }
                case 1: {
                    return array[0] + array[1] - array[2];
                }
                case 2: {
                    // Rounded product-over-quotient. Example: 3 * 4 / 5 = 2.4 gives 2.
                    return (double)Math.round(array[0] * array[1] / array[2]);
                }
                case 3: {
                    // Floor of the mean. Example: (3 + 4) / 2 = 3.5 gives 3.
                    return Math.floor((array[0] + array[1]) / 2.0f);
                }
                case 4: {
                    return Math.abs(array[0]);
                }
                case 5: {
                    return Math.min(array[0], array[1]);
                }
                case 6: {
                    return Math.max(array[0], array[1]);
                }
                case 7: {
                    // Picks the second argument only for a strictly positive first; zero picks the
                    // third.
                    return array[0] > 0.0f ? (double)array[1] : (double)array[2];
                }
                case 8: {
                    return Math.sqrt((double)array[0] * array[0] + (double)array[1] * array[1] + (double)array[2] * array[2]);
                }
                case 9: {
                    // The angle is in degrees scaled by 65536. Example: atan2(1, 1) is 45 degrees,
                    // giving 2949120.
                    return Math.atan2(array[1], array[0]) * 180.0 / Math.PI * 65536.0;
                }
                case 10: {
                    // The angle argument is divided by 65536 to get degrees before converting to
                    // radians.
                    return (double)array[0] * Math.sin((double)(array[1] / 65536.0f) * Math.PI / 180.0);
                }
                case 11: {
                    return (double)array[0] * Math.cos((double)(array[1] / 65536.0f) * Math.PI / 180.0);
                }
                case 12: {
                    return (double)array[0] * Math.cos(Math.atan2(array[2], array[1]));
                }
                case 13: {
                    return (double)array[0] * Math.sin(Math.atan2(array[2], array[1]));
                }
                case 14: {
                    return Math.sqrt(array[0]);
                }
                case 15: {
                    return array[0] + array[1] * 65536.0f - array[2] * 65536.0f;
                }
                case 16: {
                    // Gives NaN when |array[0]| exceeds |array[1]|, since the square root gets a
                    // negative value.
                    return (double)array[2] * Math.sqrt(1.0 - Math.pow((double)(array[0] / array[1]), 2.0));
                }
                case 17: {
                    return (double)array[0] * Math.tan((double)(array[1] / 65536.0f) * Math.PI / 180.0);
                }
            }
        }
        return 0.0;
    }

    public final String getFormula() {
        return this.formula;
    }

    final void setFormula(String value) {
        this.formula = value;
        // Position of the first space. Text with no space gives -1 and makes the substring call
        // below throw StringIndexOutOfBoundsException.
        int i = value.indexOf(32);
        String name = this.formula.substring(0, i);
        this.arguments = GeometryUtil.split(this.formula.trim().substring(i + 1), ' ');
        this.argumentCount = this.arguments.length;
        // Stays -1 when no name matches, so evaluate then returns 0.
        this.operation = -1;
        int n = Keywords.FORMULA_NAMES.length;
        for (i = 0; i < n; ++i) {
            if (!Keywords.FORMULA_NAMES[i].equalsIgnoreCase(name)) continue;
            this.operation = i;
            break;
        }
    }
}
