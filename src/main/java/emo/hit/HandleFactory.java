/*
 * Creates a BaseShape for a numeric shape type by choosing a subclass from the type's range and
 * applying the line-end and shadow variant selected by an index. Template-based types are taken
 * from one ShapeLibrary, which is created lazily and shared through a static field. Most shapes
 * are tagged with a display name from Strings.SHAPE_TYPE_NAMES. releaseShapeManager drops the
 * library and FormulaEvaluator state, and the next getShapeManager call builds a fresh library.
 */
package emo.hit;

import emo.shape.ArcAngleShape;
import emo.shape.ArcShape;
import emo.shape.BaseShape;
import emo.shape.ConnectorShape2;
import emo.shape.ConnectorShape3;
import emo.shape.CurvePath;
import emo.shape.ElbowConnector;
import emo.shape.FormulaEvaluator;
import emo.shape.ShapeLibrary;
import emo.resource.chart.Strings;

public class HandleFactory {
    public static float[][] handleParams = new float[][]{{0, 0, -135, 0.5F, 0, 36}, {0, 0, -45, 0.5F, 0, 36}, {0, 0, 45, 0.5F, 0, 36}, {0, 0, -135, 0.5F, 0, 36}, {-25, 25, 0, 0, 1, 36}, {-25, -25, 0, 0, 1, 36}, {0, 0, 90, 0.5F, 1, 72}, {0, 0, 45, 0.5F, 1, 72}, {25, 25, 0, 0, 1, 36}, {25, -25, 0, 0, 1, 36}, {0, 0, -135, 0.5F, 1, 72}, {0, 0, -90, 0.5F, 1, 72}, {-25, 25, 0, 0, 1, 72}, {-25, -25, 0, 0, 1, 72}, {0, 0, 90, 0.5F, 1, 9600}, {0, 0, 45, 0.5F, 1, 9600}, {25, 25, 0, 0, 1, 72}, {25, -25, 0, 0, 1, 72}, {0, 0, -135, 0.5F, 1, 9600}, {0, 0, -90, 0.5F, 1, 9600}};
    public static int[][] handleIndexes = new int[][]{};
    /**
     * Created on first use by getShapeManager and cleared by releaseShapeManager.
     */
    static ShapeLibrary shapeManager;

    public HandleFactory() {
    }

    /**
     * An index of -1 matches none of the variant checks below, so connectors get no shadow and
     * curves get mode 3.
     */
    public static BaseShape createHandleDefault(int shapeType) {
        return createHandle(shapeType, -1);
    }

    /**
     * Creates the shape for the given shape type; {@code index} selects the line ends and style.
     */
    public static BaseShape createHandle(int shapeType, int index) {
        BaseShape s = null;
        // Types 1 and 202 are the blank rectangle handles built by createBlankHandle.
        if (shapeType != 1 && shapeType != 202) {
            // Type 100 gets a plain BaseShape. It skips the tagging step below, so it has no tag.
            if (shapeType == 100) {
                s = new BaseShape();
                s.setShapeType(shapeType);
            } else {
                switch (shapeType) {
                    case 0:
                    case 20:
                        CurvePath cs = new CurvePath();
                        cs.setShapeType(shapeType);
                        // Indexes from 3 upward map to modes starting at 0, so 3 gives 0 and 4
                        // gives 1. Anything lower, including -1, gives mode 3.
                        int mode = index >= 3 ? index - 3 : 3;
                        cs.setMode(mode);
                        // Index 1 sets a blur-only shadow. Index 2 sets a shadow offset by 4 with
                        // y set to 1.
                        if (index == 1) {
                            cs.setShadowBlur(4);
                            cs.setShadowY(0);
                            cs.setShadowAlpha(1);
                        } else if (index == 2) {
                            cs.setShadowX(4);
                            cs.setShadowBlur(4);
                            cs.setShadowY(1);
                            cs.setShadowAlpha(1);
                        }

                        s = cs;
                        break;
                    case 32:
                    case 33:
                    case 34:
                    case 35:
                    case 36:
                    case 37:
                    case 38:
                    case 39:
                    case 40:
                        ElbowConnector elbowConnector = new ElbowConnector();
                        elbowConnector.setConnectorType(shapeType, false);
                        // Maps type 32 to style 0, types 33 to 36 to style 1, and types 37 to 40
                        // to style 2. For example, 35 gives an offset of 3, which becomes style 1.
                        int orient = shapeType - 32;
                        if (orient <= 0) {
                            orient = 0;
                        } else if (orient < 5) {
                            orient = 1;
                        } else {
                            orient = 2;
                        }

                        elbowConnector.setStyle(orient, false);
                        // Indexes 1, 4 and 7 get a blur-only shadow, and 2, 5 and 8 get an offset
                        // shadow. Every other index leaves the shadow settings untouched.
                        if (index != 1 && index != 4 && index != 7) {
                            if (index == 2 || index == 5 || index == 8) {
                                elbowConnector.setShadowX(3);
                                elbowConnector.setShadowBlur(3);
                                elbowConnector.setShadowY(1);
                                elbowConnector.setShadowAlpha(1);
                            }
                        } else {
                            elbowConnector.setShadowBlur(3);
                            elbowConnector.setShadowY(0);
                            elbowConnector.setShadowAlpha(1);
                        }

                        s = elbowConnector;
                        break;
                    case 500:
                    case 501:
                        s = new ArcAngleShape(shapeType);
                        break;
                    case 502:
                    case 503:
                        // Copies the library's template for this type into a ConnectorShape3, so
                        // the result is a separate object from the library entry.
                        BaseShape s0 = getShapeManager().getShape(shapeType);
                        ConnectorShape3 cs3 = new ConnectorShape3();
                        cs3.copyFromFull(s0);
                        s = cs3;
                }

                // A null shape here means the switch did not handle this type.
                if (s != null) {
                    s.setTag(getHandleName(shapeType));
                } else if (shapeType < 178 || shapeType > 181) {
                    if (shapeType < 41 || shapeType > 52) {
                        s = getShapeManager().getShape(shapeType);
                        // Type 19 is copied out of its library template into an ArcShape.
                        if (shapeType == 19) {
                            ArcShape arc = new ArcShape();
                            arc.copyFromFull(s);
                            s = arc;
                        }

                        // null for a type the shape templates (res/raw) do not hold
                        if (s != null)
                            s.setTag(getHandleName(shapeType));
                    } else {
                        ConnectorShape2 cs2 = new ConnectorShape2();
                        s = cs2;
                        cs2.setShapeType(shapeType);
                    }
                } else {
                    ConnectorShape2 cs2 = new ConnectorShape2();
                    s = cs2;
                    cs2.setShapeType(shapeType);
                }
            }
        } else {
            s = createBlankHandle(shapeType);
        }

        return s;
    }

    public static ShapeLibrary getShapeManager() {
        if (shapeManager == null) {
            shapeManager = new ShapeLibrary();
        }

        return shapeManager;
    }

    /**
     * FormulaEvaluator.release runs even when no library was ever created.
     */
    public static void releaseShapeManager() {
        if (shapeManager != null) {
            shapeManager.release();
            shapeManager = null;
        }

        FormulaEvaluator.release();
    }

    public static String getHandleName(int index) {
        // Types 0 to 207 index the name table directly. Types from 500 up map to 203 onward, so
        // 500 gives entry 203 and 503 gives 206. Negative types and 208 to 499 give an empty
        // string.
        return index >= 0 && index < 208 ? Strings.SHAPE_TYPE_NAMES[index] : (index >= 500 ? Strings.SHAPE_TYPE_NAMES[index - 500 + 203] : "");
    }

    public static final BaseShape createBlankHandle(int shapeType) {
        // Any type other than 202 becomes type 1. Through createHandle this only receives 1 or
        // 202, so the type passes through unchanged.
        int st = shapeType == 202 ? shapeType : 1;
        BaseShape s = new BaseShape();
        s.setShapeType(st);
        s.setText("");
        s.setJoinStyle("miter");
        s.setAttribute(6, "rect");
        // Runs after the attributes are set, and the tag is taken from the stored type rather than
        // the argument.
        s.ensureAttributes();
        s.setTag(getHandleName(s.getShapeType()));
        return s;
    }

}
