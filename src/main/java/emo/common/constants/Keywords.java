package emo.common.constants;

/**
 * Names read by the shape geometry formulas (emo.shape.Formula2): a guide formula is an operation
 * name, a space, then its arguments, and the operation index is the position of its name here.
 */
public final class Keywords {

    /**
     * In Formula2's order: val a; sum a+b-c; prod a*b/c; mid (a+b)/2; abs; min; max; if a>0 ? b : c;
     * mod sqrt(a²+b²+c²); atan2 b,a; sin, cos a·f(b); cosatan2, sinatan2 a·f(atan2(c,b)); sqrt a;
     * sumangle a+b·65536-c·65536; ellipse c·sqrt(1-(a/b)²); tan a·tan b.
     */
    public static final String[] FORMULA_NAMES = {
        "val", "sum", "prod", "mid", "abs", "min", "max", "if", "mod", "atan2", "sin", "cos",
        "cosatan2", "sinatan2", "sqrt", "sumangle", "ellipse", "tan"
    };

    private Keywords() {
    }
}
