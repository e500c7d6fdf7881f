package emo.shape;

import java.util.ArrayList;

import unnamed.PathBuilder;

/**
 * Evaluates the guide language of the shape templates (the v:shapetype, v:f and v:h entries
 * ShapeLibrary reads) and turns a template's path text into segments. A value is a number, an
 * adjust value "#n", a guide "@n" (the n-th formula, evaluated into BaseShape.angles) or a
 * keyword of the template's coordinate space. The path commands are VML's: m l c x e t r v nf ns
 * qx qy ae al at ar wa wr qb; a missing value counts as 0.
 */
public final class FormulaEvaluator {
    private static FormulaEvaluator instance;

    /** Borrowed by Formula2 for its arguments; grown as needed and reused. */
    private float[] floatBuffer = new float[8];

    private FormulaEvaluator() {
    }

    public static synchronized FormulaEvaluator getInstance() {
        if (instance == null) {
            instance = new FormulaEvaluator();
        }
        return instance;
    }

    /** Drops the shared instance and its buffer (when the shape templates are released). */
    public static synchronized void release() {
        instance = null;
    }

    public float[] getFloatBuffer(int size) {
        if (this.floatBuffer.length < size) {
            this.floatBuffer = new float[size];
        }
        return this.floatBuffer;
    }

    /**
     * The integer written in text from start up to end (-1: to the end of the text), spaces
     * around it ignored; an empty span is 0.
     */
    public static int parseInt(String text, int start, int end) {
        String s = (end < 0 ? text.substring(start) : text.substring(start, end)).trim();
        return s.length() == 0 ? 0 : Integer.parseInt(s);
    }

    /** A shape type number, as o:spt="202" or a handle's "#3" gives it. */
    public static int parseType(String text, int start, int end) {
        return parseInt(text, start, end);
    }

    /**
     * The number inside a value like "lighten(153)": the digits (and a leading minus) in the span,
     * other characters skipped.
     */
    public static int parseValue(String text, int start, int end) {
        String s = end < 0 ? text.substring(start) : text.substring(start, end);
        StringBuilder digits = new StringBuilder();
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c >= '0' && c <= '9' || c == '-' && digits.length() == 0) {
                digits.append(c);
            }
        }
        return Integer.parseInt(digits.toString());
    }

    /**
     * A handle position: horizontal for the x value, otherwise the y value.
     */
    public static double evaluate(BaseShape obj, String token, boolean horizontal) {
        return evaluate(obj, token, true, horizontal ? 1 : 2);
    }

    /**
     * The value of one token. handle allows the handle keywords (topleft, bottomright, center);
     * axis is 1 for an x value, 2 for a y value and 0 for a formula argument.
     */
    public static double evaluate(BaseShape obj, String token, boolean handle, int axis) {
        if (token == null) {
            return 0;
        }
        String t = token.trim();
        if (t.length() == 0) {
            return 0;
        }
        char first = t.charAt(0);
        if ((first == '#' || first == '@' || first == '-') && t.length() == 1) {
            return 0;
        }
        if (first == '#') {
            int n = Integer.parseInt(t.substring(1));
            int[] values = obj.values;
            return values != null && n >= 0 && n < values.length ? values[n] : 0;
        }
        if (first == '@') {
            int n = Integer.parseInt(t.substring(1));
            double[] guides = obj.angles;
            return guides != null && n >= 0 && n < guides.length ? guides[n] : 0;
        }
        if (first == '-' || first == '+' || first == '.' || first >= '0' && first <= '9') {
            // A trailing f marks 16.16 fixed point (angles in degrees times 65536).
            if (t.endsWith("f")) {
                return Double.parseDouble(t.substring(0, t.length() - 1)) / 65536.0;
            }
            return Double.parseDouble(t);
        }
        if (t.equals("width")) {
            return obj.radiusX;
        }
        if (t.equals("height")) {
            return obj.radiusY;
        }
        if (t.equals("xcenter")) {
            return obj.offsetX + obj.radiusX / 2.0;
        }
        if (t.equals("ycenter")) {
            return obj.offsetY + obj.radiusY / 2.0;
        }
        if (t.equals("pixelwidth")) {
            return Math.abs(obj.right - obj.left);
        }
        if (t.equals("pixelheight")) {
            return Math.abs(obj.bottom - obj.top);
        }
        if (t.equals("hasfill")) {
            return obj.hasFill() ? 1 : 0;
        }
        if (t.equals("hasstroke") || t.equals("linedrawn")) {
            return obj.hasBorder() ? 1 : 0;
        }
        if (handle) {
            boolean x = axis != 2;
            if (t.equals("topleft")) {
                return x ? obj.offsetX : obj.offsetY;
            }
            if (t.equals("bottomright")) {
                return x ? obj.offsetX + obj.radiusX : obj.offsetY + obj.radiusY;
            }
            if (t.equals("center")) {
                return x ? obj.offsetX + obj.radiusX / 2.0 : obj.offsetY + obj.radiusY / 2.0;
            }
        }
        // Keywords the templates do not use here (emu sizes, line width) count as 0.
        return 0;
    }

    /**
     * The segments of a template path: one per subpath ended by "e". Values are template units,
     * mapped into the shape's box: x = left + (v - coordorigin x) * width / coordsize width.
     * Segments of old are reused (keeping their shade mode) where there are enough. A closed
     * path comes with its mirrored edges already in left, top, width and height, so the mapping
     * is the same.
     */
    public ShapeStyle[] buildSegments(BaseShape obj, String path, float left, float top, float width, float height,
            boolean closed, ShapeStyle[] old) {
        if (path == null || path.length() == 0) {
            // The blank handles (HandleFactory.createBlankHandle: the rectangle, type 1, and the text
            // box, 202) have an empty path text: their outline is their frame.
            if (path == null || obj.getShapeType() != 1 && obj.getShapeType() != 202) {
                return null;
            }
            path = "m0,0l21600,0,21600,21600,0,21600xe";
        }
        PathParser p = new PathParser(obj, path, left, top, width, height);
        ArrayList<ShapeStyle> out = new ArrayList<ShapeStyle>();
        ShapeStyle current = null;
        String cmd;
        while ((cmd = p.nextCommand()) != null) {
            if (current == null) {
                current = old != null && out.size() < old.length && old[out.size()] != null ? old[out.size()] : new ShapeStyle();
                current.setPath(new PathBuilder());
                current.setHidden(false);
                current.setDisabled(false);
            }
            if (cmd.equals("e")) {
                out.add(current);
                current = null;
                p.startSubpath();
                continue;
            }
            p.apply(cmd, current);
        }
        if (current != null && current.getPath().size() > 0) {
            out.add(current);
        }
        return out.toArray(new ShapeStyle[out.size()]);
    }

    /** Reads the commands and values of one path text and draws them. */
    private static final class PathParser {
        private static final double KAPPA = 0.5522847498307936;
        private final BaseShape obj;
        private final String text;
        private final float left;
        private final float top;
        private final double sx;
        private final double sy;
        private int pos;
        /** The current point in template units. */
        private double cx;
        private double cy;

        PathParser(BaseShape obj, String text, float left, float top, float width, float height) {
            this.obj = obj;
            this.text = text;
            this.left = left;
            this.top = top;
            this.sx = obj.radiusX != 0 ? width / (double) obj.radiusX : 0;
            this.sy = obj.radiusY != 0 ? height / (double) obj.radiusY : 0;
        }

        void startSubpath() {
            this.cx = 0;
            this.cy = 0;
        }

        private double mapX(double v) {
            return this.left + (v - this.obj.offsetX) * this.sx;
        }

        private double mapY(double v) {
            return this.top + (v - this.obj.offsetY) * this.sy;
        }

        private void skipSeparators() {
            while (this.pos < this.text.length() && (this.text.charAt(this.pos) == ' ' || this.text.charAt(this.pos) == ',')) {
                this.pos++;
            }
        }

        /** The next command name (one or two letters), or null at the end. */
        String nextCommand() {
            // Values left over from a command are skipped.
            while (this.pos < this.text.length() && !Character.isLetter(this.text.charAt(this.pos))) {
                this.pos++;
            }
            if (this.pos >= this.text.length()) {
                return null;
            }
            String two = this.pos + 1 < this.text.length() ? this.text.substring(this.pos, this.pos + 2) : "";
            if (two.equals("nf") || two.equals("ns") || two.equals("qx") || two.equals("qy") || two.equals("qb")
                    || two.equals("ae") || two.equals("al") || two.equals("at") || two.equals("ar")
                    || two.equals("wa") || two.equals("wr") || two.length() == 2 && two.charAt(0) == 'h') {
                this.pos += 2;
                return two;
            }
            return String.valueOf(this.text.charAt(this.pos++));
        }

        /** True when another value follows before the next command. */
        private boolean hasValue() {
            int p = this.pos;
            while (p < this.text.length() && this.text.charAt(p) == ' ') {
                p++;
            }
            return p < this.text.length() && !Character.isLetter(this.text.charAt(p));
        }

        /** The next value; an empty one (",," or a trailing ",") is 0. */
        private double value() {
            while (this.pos < this.text.length() && this.text.charAt(this.pos) == ' ') {
                this.pos++;
            }
            int start = this.pos;
            if (this.pos < this.text.length() && (this.text.charAt(this.pos) == '@' || this.text.charAt(this.pos) == '#'
                    || this.text.charAt(this.pos) == '-')) {
                this.pos++;
            }
            while (this.pos < this.text.length()) {
                char c = this.text.charAt(this.pos);
                if (c >= '0' && c <= '9' || c == '.') {
                    this.pos++;
                } else {
                    break;
                }
            }
            String token = this.text.substring(start, this.pos);
            if (this.pos < this.text.length() && this.text.charAt(this.pos) == ',') {
                this.pos++;
            } else if (this.pos == start && this.pos < this.text.length() && !Character.isLetter(this.text.charAt(this.pos))) {
                // A character no value starts with is passed over.
                this.pos++;
            }
            return evaluate(this.obj, token, false, 0);
        }

        void apply(String cmd, ShapeStyle segment) {
            PathBuilder path = segment.getPath();
            if (cmd.equals("m")) {
                this.cx = value();
                this.cy = value();
                path.moveTo(mapX(this.cx), mapY(this.cy));
            } else if (cmd.equals("t")) {
                this.cx += value();
                this.cy += value();
                path.moveTo(mapX(this.cx), mapY(this.cy));
            } else if (cmd.equals("l") || cmd.equals("r")) {
                boolean relative = cmd.equals("r");
                do {
                    double x = value();
                    double y = value();
                    this.cx = relative ? this.cx + x : x;
                    this.cy = relative ? this.cy + y : y;
                    path.lineTo(mapX(this.cx), mapY(this.cy));
                } while (hasValue());
            } else if (cmd.equals("c") || cmd.equals("v")) {
                boolean relative = cmd.equals("v");
                do {
                    double[] v = new double[6];
                    for (int i = 0; i < 6; i++) {
                        v[i] = value() + (relative ? (i % 2 == 0 ? this.cx : this.cy) : 0);
                    }
                    path.curveTo(mapX(v[0]), mapY(v[1]), mapX(v[2]), mapY(v[3]), mapX(v[4]), mapY(v[5]));
                    this.cx = v[4];
                    this.cy = v[5];
                } while (hasValue());
            } else if (cmd.equals("qb")) {
                double[] v = new double[4];
                int n = 0;
                while (hasValue() && n < 4) {
                    v[n++] = value();
                }
                if (n >= 4) {
                    path.quadTo(mapX(v[0]), mapY(v[1]), mapX(v[2]), mapY(v[3]));
                    this.cx = v[2];
                    this.cy = v[3];
                } else if (n >= 2) {
                    path.lineTo(mapX(v[0]), mapY(v[1]));
                    this.cx = v[0];
                    this.cy = v[1];
                }
            } else if (cmd.equals("qx") || cmd.equals("qy")) {
                // Quarter ellipses: qx leaves the current point horizontally, qy vertically, and
                // further points alternate.
                boolean horizontal = cmd.equals("qx");
                do {
                    double x = value();
                    double y = value();
                    double x1;
                    double y1;
                    double x2;
                    double y2;
                    if (horizontal) {
                        x1 = this.cx + KAPPA * (x - this.cx);
                        y1 = this.cy;
                        x2 = x;
                        y2 = y - KAPPA * (y - this.cy);
                    } else {
                        x1 = this.cx;
                        y1 = this.cy + KAPPA * (y - this.cy);
                        x2 = x - KAPPA * (x - this.cx);
                        y2 = y;
                    }
                    path.curveTo(mapX(x1), mapY(y1), mapX(x2), mapY(y2), mapX(x), mapY(y));
                    this.cx = x;
                    this.cy = y;
                    horizontal = !horizontal;
                } while (hasValue());
            } else if (cmd.equals("ae") || cmd.equals("al")) {
                // Centre, radii, start angle and sweep in degrees times 65536; ae draws a line to
                // the start, al moves there.
                do {
                    double ecx = value();
                    double ecy = value();
                    double rx = value();
                    double ry = value();
                    double start = Math.toRadians(value() / 65536.0);
                    double sweep = Math.toRadians(value() / 65536.0);
                    arc(path, ecx, ecy, rx, ry, start, sweep, cmd.equals("ae"));
                } while (hasValue());
            } else if (cmd.equals("at") || cmd.equals("ar") || cmd.equals("wa") || cmd.equals("wr")) {
                // A box, then the points the arc starts and ends towards; at/ar run
                // counterclockwise, wa/wr clockwise; at/wa draw a line to the start.
                boolean clockwise = cmd.charAt(0) == 'w';
                boolean line = cmd.equals("at") || cmd.equals("wa");
                do {
                    double l = value();
                    double t = value();
                    double r = value();
                    double b = value();
                    double x1 = value();
                    double y1 = value();
                    double x2 = value();
                    double y2 = value();
                    double ecx = (l + r) / 2;
                    double ecy = (t + b) / 2;
                    double rx = Math.abs(r - l) / 2;
                    double ry = Math.abs(b - t) / 2;
                    double a0 = Math.atan2(rx * (y1 - ecy), ry * (x1 - ecx));
                    double a1 = Math.atan2(rx * (y2 - ecy), ry * (x2 - ecx));
                    double sweep = a1 - a0;
                    if (clockwise) {
                        while (sweep <= 0) {
                            sweep += 2 * Math.PI;
                        }
                    } else {
                        while (sweep >= 0) {
                            sweep -= 2 * Math.PI;
                        }
                    }
                    arc(path, ecx, ecy, rx, ry, a0, sweep, line);
                } while (hasValue());
            } else if (cmd.equals("x")) {
                path.closePath();
            } else if (cmd.equals("nf")) {
                // No fill: the segment fills (ShapeObject.paintFills) pass over a hidden segment.
                segment.setHidden(true);
            } else if (cmd.equals("ns")) {
                // No stroke: the stroked path (BaseShape.getPath) leaves out a disabled segment.
                segment.setDisabled(true);
            } else {
                // Extension commands (h*) carry values this engine does not draw.
                while (hasValue()) {
                    value();
                }
            }
            skipSeparators();
        }

        /**
         * An elliptical arc from angle start over sweep (radians, y down), as cubic curves of at
         * most a quarter turn each.
         */
        private void arc(PathBuilder path, double ecx, double ecy, double rx, double ry, double start, double sweep,
                boolean line) {
            double sxp = ecx + rx * Math.cos(start);
            double syp = ecy + ry * Math.sin(start);
            if (line && path.size() > 0) {
                path.lineTo(mapX(sxp), mapY(syp));
            } else {
                path.moveTo(mapX(sxp), mapY(syp));
            }
            int parts = Math.max(1, (int) Math.ceil(Math.abs(sweep) / (Math.PI / 2) - 1e-9));
            double step = sweep / parts;
            double k = 4.0 / 3.0 * Math.tan(step / 4);
            double a = start;
            for (int i = 0; i < parts; i++) {
                double b = a + step;
                double cosA = Math.cos(a);
                double sinA = Math.sin(a);
                double cosB = Math.cos(b);
                double sinB = Math.sin(b);
                double x1 = ecx + rx * (cosA - k * sinA);
                double y1 = ecy + ry * (sinA + k * cosA);
                double x2 = ecx + rx * (cosB + k * sinB);
                double y2 = ecy + ry * (sinB - k * cosB);
                double x3 = ecx + rx * cosB;
                double y3 = ecy + ry * sinB;
                path.curveTo(mapX(x1), mapY(y1), mapX(x2), mapY(y2), mapX(x3), mapY(y3));
                a = b;
            }
            this.cx = ecx + rx * Math.cos(start + sweep);
            this.cy = ecy + ry * Math.sin(start + sweep);
        }
    }
}
