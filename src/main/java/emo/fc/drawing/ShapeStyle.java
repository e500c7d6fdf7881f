/*
 * Carries one shape's drawing properties (text frame, picture, connector, line, word art, fill,
 * shadow and 3D settings) in public fields that a reader fills in, then writes them onto a
 * ShapeObject through the apply methods. Most apply methods build or patch attribute rows in
 * SheetData2 through the kit helpers and store the resulting index back on the shape; applyText,
 * applyConnector and applyShadowOffsets set the shape's geometry object directly. setShapeKind
 * must run before the apply methods, because several branches test the kind. applyFill,
 * resolveFillDefaults, applyText and applyLineStyle overwrite fields with normalised values, so
 * each expects raw parsed values and should run once per parsed shape. reset returns the fields to
 * their starting values so one instance can be reused for the next shape.
 */
package emo.fc.drawing;

import com.android.java.awt.Color;

import emo.ebeans.Theme;
import emo.i.effects.ShadowAttr;
import emo.i.effects.ShadowEffects;
import emo.i.effects.ShapeFillKit;
import emo.i.effects.SpacingAttr;
import emo.shape.ConnectorShape2;
import emo.shape.BaseShape;
import emo.draw.shape.ShapeObject;
import emo.i.geom.TextArtShape;
import emo.image.Picture;
import emo.sheet.SheetData2;
import emo.ss.model.ShareObject;
import emo.unit.UnitUtil;

import java.util.Arrays;

/**
 * Cloned through Object.clone, which is shallow, so the arrays and Color objects of a copy are the
 * same objects as the original's.
 */
public class ShapeStyle
        implements Cloneable {
    // Shared result buffer, reused by every call of buildPathCodes.
    private static int[] pathCodes;
    public int cropRight;
    public String pictureName;
    public String pictureTitle;
    public String pictureLink;
    public int pictureFormat;
    public Color transparentColor;
    public int brightness;
    public boolean grayscale;
    public boolean blackWhite;
    public int connectorAngle;
    public boolean connectorCurved;
    public boolean connectorExtendEnd;
    public boolean connectorLayered;
    public boolean connectorFlipX;
    public boolean connectorFlipY;
    public boolean connectorSizeLocked;
    public boolean connectorOffsetSet;
    public int lineStyle;
    public int startArrowhead;
    public int endArrowhead;
    public int lineMiterLimit;
    public String lineDashName;
    public float[] dashPattern;
    public int horizontalOffset;
    public int verticalOffset;
    public int lineStyleIndex;
    public boolean lineMiterJoin;
    public boolean lineRoundCap;
    public String artText;
    public float artSpacing;
    public String artFont;
    public boolean artVertical;
    public int pathLeft;
    public int pathTop;
    public int adjustFrom;
    public int adjustTo;
    public int pathFlags;
    public int[] pathVertices;
    public boolean lockAspectRatio;
    public boolean lockPosition;
    public boolean insetPen;
    public Color lineColor;
    public boolean lineColorSet;
    public boolean lineBackColorSet;
    public int lineOpacity;
    public Color lineBackColor;
    public int lineFillType;
    public int lineDashing;
    public int lineDashStyle;
    public int lineEndCap;
    public boolean horizontalFlip;
    public Color[] gradientColors;
    public float[] gradientPositions;
    public boolean fillDefined;
    public boolean fillRecolor;
    public boolean tilePicture;
    public boolean fillWithShape;
    public boolean fillShadeSet;
    public int shadowOpacity;
    public int shadowSecondOffsetX;
    public int shadowSecondOffsetY;
    public int shadowScaleXToX;
    public int shadowScaleYToX;
    public int shadowScaleXToY;
    public int shadowScaleYToY;
    public int shadowPerspectiveX;
    public int shadowPerspectiveY;
    public int shadowOriginX;
    public boolean artFlipY;
    public boolean artFlipX;
    public boolean artBold;
    public boolean artItalic;
    public int fillType;
    public Color fillColorA;
    public Color fillColorB;
    public int fillPictureIndex;
    public String fillPictureName;
    public String bitmapPath;
    public int[] adjustValues;
    public int fillAngle;
    public int fillFocus;
    public int fillToLeft;
    public int fillToTop;
    public int gradientOffset;
    public float rotation;
    public float rotationAngle;
    public int rotationCenterX;
    public float rotationCenterY;
    public float rotationCenterZ;
    public Color edgeColor;
    public boolean fillLightHarsh;
    public boolean rotationCenterAuto;
    public int viewPointX;
    public int viewPointY;
    public int viewPointZ;
    public int originZ;
    public boolean threeDEnabled;
    public int threeDIndex;
    public boolean threeDSet;
    public int shadowOriginY;
    public boolean shadowed;
    public boolean shadowObscured;
    public int specularAmount;
    public float extrusionForward;
    public Color extrusionColor;
    public boolean parallelProjection;
    public boolean extrusionColorSet;
    public boolean metallic;
    public int yRotation;
    public int xRotation;
    public int renderMode;
    public int keyLightY;
    public int fillLightY;
    public boolean verticalFlip;
    public boolean hidden;
    /** The wrap polygon (0x0383) as x,y percent pairs of the shape box (ShapeObject.buildPolygonPoints' input). */
    public float[] wrapPolygon;
    public boolean anchorLocked;
    public boolean behindText;
    public boolean noInsets;
    public boolean wordWrap;
    public boolean wrapOverride;
    public boolean fitShapeToText;
    public boolean textRotated;
    public int cropTop;
    public int cropBottom;
    public int cropLeft;
    /**
     * A horizontal rule (a document's horizontal line picture): cropped marks it, cropValue is its
     * length in percent of the text width, cropIndex its alignment (0 left, 1 centre, 2 right),
     * cropX and cropY its width and height in points. PictureRecordParser sizes the picture by
     * them and the document reader aligns its paragraph.
     */
    public boolean cropped;
    public float cropValue;
    public int cropIndex;
    public float cropX;
    public float cropY;
    /**
     * Kept at -1 until setShapeKind runs; the branches below compare it against 1, 2, 3, 4 and
     * 103.
     */
    private byte shapeKind = -1;
    public int shapeType = -1;
    public int wrapType = -1;
    /**
     * Insets are held in EMU; applyLineStyle divides by 12700, so 91440 becomes 7.2 points and
     * 45720 becomes 3.6 points.
     */
    public float insetLeft = 91440.0F;
    public float insetTop = 45720.0F;
    /**
     * Field initialisers run in declaration order, so this copies the 91440 already assigned to
     * insetLeft, and the next line copies insetTop's 45720.
     */
    public float insetRight = this.insetLeft;
    public float insetBottom = this.insetTop;
    public int fitTextMode = -1;
    public int textAnchor = -1;
    public int textDirection = -1;
    public int wrapMode = -1;
    public int textColumns = -1;
    public int textFlow = -1;
    public int pictureId = -1;
    /**
     * applyToPicture converts this value with toPercentFromFixed and passes it to the picture only
     * when the result is not 50.
     */
    public int contrast = 65536;
    public int pictureWidth = -1;
    public int pictureHeight = -1;
    public int connectorType = -1;
    public float connectorWidth = -1.0F;
    public int connectorVariant = 4;
    public int connectorMargin = -1;
    public int connectorOffset = -1;
    public boolean allowMove = true;
    public boolean allowResize = true;
    public boolean allowSelect = true;
    public boolean allowRotate = true;
    public boolean stroked = true;
    public int lineColorIdx = -1;
    public int lineBackColorIdx = -1;
    /**
     * In EMU, so 9525 is 0.75 point.
     */
    public int lineWidth = 9525;
    public int startArrowWidth = -1;
    public int startArrowLength = -1;
    public int endArrowWidth = -1;
    public int endArrowLength = -1;
    public int horizontalSpacing = 114300;
    public int verticalSpacing = 114300;
    public boolean lineOpaque = true;
    public int lineStartStyle = -1;
    public int lineEndStyle = -1;
    public int artAlign = 2;
    public int artFontSize = 36;
    public int fillPictureFlags = -1;
    public boolean filled = true;
    public int fillColorIdx = -1;
    public int fillOpacity = -1;
    public int gradientStyle = -1;
    public int fillBackColorIdx = -1;
    public int fillBackOpacity = -1;
    // The back colour as a modification of the fill colour (an Escher colour with the 0x10 flag;
    // its green byte 1 darkens, 2 lightens by the blue byte): up to 255 the darken amount, above it
    // 0x1FE less the lighten amount, one scale with 255 = unchanged; -1 when the colour is plain.
    // The BIFF chart GELFRAME reader sets it; the fill builders do not read it yet.
    public int fillBackTint = -1;
    public int fillPictureId = -1;
    public int[] fillBlendValues = null;
    public int[] fillBlendIndices = null;
    public boolean fillOpaque = true;
    public boolean fillPatternSet = false;
    public boolean fillAngleSet = false;
    /**
     * resolveFillDefaults treats this starting value as the case that yields colorMode 2 when
     * gradient arrays are present and 1 otherwise.
     */
    public int fillShadeType = 1073741827;
    public int shadowType = 0;
    public Color shadowColor = ShareObject.GRAY;
    public int shadowColorIdx = -1;
    /**
     * Integer.MAX_VALUE marks an offset that was never set; applyShapeGeometry turns it into 2
     * points instead of dividing it.
     */
    public int shadowOffsetX = Integer.MAX_VALUE;
    public int shadowOffsetY = Integer.MAX_VALUE;
    public int extrusionScale = 65536;
    public float extrusionDepth = 36.0F;
    public int extrusionColorIdx = -1;
    /**
     * applyShadowEffect resets a negative skewAmount to 50 and passes the amount divided by 100,
     * so 50 becomes 0.5.
     */
    public float skewAngle = -135.0F;
    public float skewAmount = 50.0F;
    /**
     * applyShadowEffect matches two exact triples of the ambient, key and fill intensities to pick
     * a lighting factor of 0.7 or 0.4.
     */
    public int ambientIntensity = 20000;
    public int keyLightX = 50000;
    public int keyLightZ = 10000;
    public int keyLightIntensity = 38000;
    public int fillLightX = -50000;
    public int fillLightZ = 10000;
    public int fillLightIntensity = 38000;
    public boolean keyLightHarsh = true;
    public int extrusionPlane = -1;
    public int rotationAxisX = -1;
    public int rotationAxisY = -1;
    public int rotationAxisZ = -1;
    public boolean lightFace = true;
    public boolean constrainRotation = true;


    /**
     * Builds a gradient fill for fill types 5, 6 and 7. It normalises fillBackOpacity, picks a
     * colour mode from fillShadeType, derives a direction and variant from the fill type and its
     * angle, focus and to-left/to-top values, fills in missing colours, and returns the attribute
     * index from applyFillSpec. When a multi-colour gradient is inconsistent it returns a white
     * solid fill instead.
     */
    private int resolveFillDefaults(SheetData2 data, int docIndex, Color defaultColor, Color defaultBackColor) {
        // -1 (unset) becomes 0 and 0 becomes 100; any other value goes through percentFromFloat.
        // applyFill normalises fillOpacity the same way before calling here.
        if (this.fillBackOpacity == -1) {
            this.fillBackOpacity = 0;
        } else if (this.fillBackOpacity == 0) {
            this.fillBackOpacity = 100;
        } else {
            this.fillBackOpacity = SheetObjectUtil.percentFromFloat((float) this.fillBackOpacity);
        }
        int colorMode = 0;
        // colorMode 2 uses the explicit gradientColors and gradientPositions arrays, 1 builds a
        // two-colour gradient from fillColorA and fillColorB, and 0 keeps the single-colour mode.
        // A shade type matching none of the three tested values leaves 0.
        if (this.fillShadeType == 1073741827) {
            if (this.gradientPositions != null && this.gradientColors != null) {
                colorMode = 2;
            } else {
                colorMode = 1;
            }
        } else if (this.fillShadeType == 1073741835) {
            colorMode = 0;
        } else if (this.fillShadeType == 0) {
            colorMode = 2;
        }
        int variant = 0;
        int direction;
        // Fill type 5 uses direction 4, and the variant comes from which of fillToLeft and
        // fillToTop is nonzero: both give 3, left only gives 1, top only gives 2, and neither
        // gives 0.
        if (this.fillType == 5) {
            if (this.fillToLeft != 0) {
                if (this.fillToTop != 0) {
                    variant = 3;
                    direction = 4;
                } else {
                    variant = 1;
                    direction = 4;
                }
            } else if (this.fillToTop != 0) {
                variant = 2;
                direction = 4;
            } else {
                variant = 0;
                direction = 4;
            }
        } else if (this.fillType == 6) {
            if (this.fillFocus != 0) {
                variant = 0;
                direction = 5;
            } else {
                variant = 1;
                direction = 5;
            }
        } else if (this.fillType == 7) {
            if (this.fillAngle == -90) {
                direction = 1;
            } else if (this.fillAngle == -135) {
                direction = 2;
            } else if (this.fillAngle == -45) {
                direction = 3;
            } else {
                direction = 0;
            }
            // With focus 100 the angle range decides both values. For example, angle 120 starts at
            // direction 0, then 90 < 120 < 180 gives variant 1 and direction 3. Angle -90 keeps
            // direction 1 and reaches the last else, giving variant 0.
            if (this.fillFocus == 100) {
                if (direction == 3) {
                    variant = 1;
                } else if (this.fillAngle > 0 && this.fillAngle < 90) {
                    variant = 0;
                    direction = 2;
                } else if (this.fillAngle == 90) {
                    variant = 0;
                    direction = 1;
                } else if (this.fillAngle > 90 && this.fillAngle < 180) {
                    variant = 1;
                    direction = 3;
                } else if (this.fillAngle == 180) {
                    variant = 1;
                    direction = 0;
                } else if (this.fillAngle > 180 && this.fillAngle < 270) {
                    variant = 1;
                    direction = 2;
                } else if (this.fillAngle == 270) {
                    variant = 1;
                    direction = 1;
                } else if (this.fillAngle > 270) {
                    variant = 0;
                    direction = 3;
                } else {
                    variant = 0;
                }
            } else if (this.fillFocus == 50) {
                if (direction == 0) {
                    variant = 2;
                } else {
                    variant = 3;
                }
            } else if (this.fillFocus == -50) {
                if (direction == 0) {
                    variant = 3;
                } else {
                    variant = 2;
                }
            } else if (direction == 3) {
                variant = 0;
            } else {
                variant = 1;
            }
        } else {
            // Fill types other than 5, 6 and 7 get direction 0 and variant 0.
            direction = 0;
        }
        if (colorMode == 2) {
            // An explicit gradient needs more than two colours and exactly one position fewer than
            // colours; for example, 3 colours with 2 positions passes. Two colours, or a length
            // mismatch, fall through to the white solid fill.
            if (this.gradientColors == null || this.gradientPositions == null || this.gradientColors.length <= 2
                    || this.gradientPositions.length + 1 != this.gradientColors.length) {
                return ShapeFillKit.buildSolidColorFill(data, docIndex, -1, false, 4, ShareObject.WHITE, this.fillOpacity);
            }
        } else {
            // Missing colours take the caller's defaults, or white when none is given; the chosen
            // colours are written back to the fields.
            if (this.fillColorA == null) {
                if (defaultColor == null) {
                    this.fillColorA = ShareObject.WHITE;
                } else {
                    this.fillColorA = defaultColor;
                }
            }
            if (this.fillColorB == null) {
                if (defaultBackColor == null) {
                    this.fillColorB = ShareObject.WHITE;
                } else {
                    this.fillColorB = defaultBackColor;
                }
            }
            // Mode 1 packs the two colours into gradientColors. Mode 0 with no gradient style set
            // is promoted to mode 1 with style 0, so it is also drawn as a two-colour gradient.
            if (colorMode == 1) {
                this.gradientColors = new Color[]{this.fillColorA, this.fillColorB};
            } else if (this.gradientStyle == -1) {
                colorMode = 1;
                this.gradientColors = new Color[]{this.fillColorA, this.fillColorB};
                this.gradientStyle = 0;
            }
        }
        // The offset argument is gradientOffset - 36; for example, a stored 136 is passed as 100.
        return ShapeFillKit.applyFillSpec(data, docIndex, -1, colorMode, this.fillColorIdx, this.fillColorA, this.gradientStyle,
                this.fillBackColorIdx, this.fillColorB, this.gradientOffset - 136 + 100, this.gradientColors, this.gradientPositions,
                this.fillOpacity, this.fillBackOpacity, direction, variant, this.fillWithShape);
    }


    /**
     * Maps a shadow kind, offsets in points and, for kind 2, a transform matrix to a code in entry
     * 0 plus two adjusted offsets in entries 1 and 2. applyShapeGeometry passes the code to the
     * ShadowAttr setters. Code 20 means no other mapping applied.
     */
    public static int[] buildPathCodes(int kind, int offsetX, int offsetY, int secondOffsetX, int secondOffsetY, int originX, int originY, float[] matrix) {
        // Later calls zero the buffer, so entries 1 and 2 read 0 unless a branch below writes
        // them.
        if (pathCodes == null) {
            pathCodes = new int[3];
        } else {
            Arrays.fill(pathCodes, 0);
        }
        pathCodes[0] = 20;

        // When the unset sentinel reaches here with no second offset, kind 0 is treated as offsets
        // (2, 2). That lands in the generic branch and yields [13, 0, 0]. applyShapeGeometry
        // already replaces the sentinel with 2 before calling.
        if (kind == 0 && offsetX == 2147483647 && offsetY == 2147483647 && secondOffsetX == 0 && secondOffsetY == 0) {
            offsetX = 2;
            offsetY = 2;
        }
        if (kind == 0) {
            // The four corners at plus or minus 6 points each give their own code with zero
            // offsets. Any other offsets give code 13 with both reduced by 2; for example, (4, -1)
            // yields [13, 2, -3].
            if (offsetX == -6 && offsetY == -6) {
                pathCodes[0] = 0;
            } else if (offsetX == 6 && offsetY == -6) {
                pathCodes[0] = 1;
            } else if (offsetX == -6 && offsetY == 6) {
                pathCodes[0] = 4;
            } else if (offsetX == 6 && offsetY == 6) {
                pathCodes[0] = 5;
            } else {
                pathCodes[0] = 13;
                pathCodes[1] = offsetX - 2;
                pathCodes[2] = offsetY - 2;
            }
        } else if (kind == 1) {
            pathCodes[0] = 12;
            if (offsetX != -3 || offsetY != -3) {
                pathCodes[1] = offsetX + 3;
                pathCodes[2] = offsetY + 3;
            }
        } else if (kind == 5) {
            if (offsetX == 1 && offsetY == 1) {
                pathCodes[0] = 16;
            } else if (offsetX == -1 && offsetY == -1) {
                pathCodes[0] = 17;
            } else {
                pathCodes[0] = 17;
                pathCodes[1] = offsetX + 1;
                pathCodes[2] = offsetY + 1;
            }
        } else if (kind == 2) {
            pathCodes[1] = offsetX;
            pathCodes[2] = offsetY;
            if (matrix == null) {
                matrix = new float[6];
            }

            int i = (int) matrix[0];
            int j = (int) matrix[1];
            int k = (int) matrix[3];
            int m = (int) matrix[5];
            // A first entry other than 0 or 65536 selects code 8 for 49152 or 9 for 81920, and
            // leaves 20 for any other value. In each of these cases both offsets are raised by 6.
            if (i != 0 && i != 65536) {
                if (i == 49152) {
                    pathCodes[0] = 8;
                } else if (i == 81920) {
                    pathCodes[0] = 9;
                }
                pathCodes[1] = offsetX + 6;
                pathCodes[2] = offsetY + 6;
            } else if (j == 0) {
                if (m == 0) {
                    pathCodes[0] = 19;
                } else {
                    pathCodes[0] = 18;
                }
            } else if (m == 0) {
                if (j > 0 && k > 0) {
                    pathCodes[0] = 2;
                } else if (j < 0 && k > 0) {
                    pathCodes[0] = 3;
                } else if (j > 0 && k < 0) {
                    pathCodes[0] = 6;
                } else if (j < 0 && k < 0) {
                    pathCodes[0] = 7;
                }
            } else if (j > 0) {
                if (k < 0) {
                    pathCodes[0] = 14;
                } else {
                    pathCodes[0] = 10;
                }
            } else if (j < 0) {
                if (k < 0) {
                    pathCodes[0] = 15;
                } else {
                    pathCodes[0] = 11;
                }
            }
        }
        return pathCodes;
    }


    /**
     * Same as the full overload with forceMode false, so a picture fill chooses tiling from
     * tilePicture.
     */
    public int applyFill(int fillAttrs, int docIndex, Object fillSource, SheetData2 data, ShapeObject shape, Color defaultColor, Color defaultBackColor) {
        return applyFill(fillAttrs, docIndex, fillSource, data, shape, defaultColor, defaultBackColor, false);
    }


    /**
     * Returns the attribute index left after applying the fill. It starts from fillAttrs, and each
     * branch replaces it with the index a ShapeFillKit or SheetData2 call returns. The fill is
     * disabled in three cases; otherwise the method dispatches on fillType. fillOpacity, fillType
     * and the fill colours are overwritten along the way. forceMode only affects picture fills,
     * where it selects mode 1.
     */
    public int applyFill(int fillAttrs, int docIndex, Object fillSource, SheetData2 data, ShapeObject shape, Color defaultColor, Color defaultBackColor, boolean forceMode) {
        int k = fillAttrs;
        // A shape for which isFilledShape holds but whose record never defined a fill gets its
        // fill disabled, unless the shape kind is 1.
        if (this.shapeKind != 1 && !this.fillDefined && SheetObjectUtil.isFilledShape(shape)) {
            k = ShapeFillKit.setFillEnabled(data, docIndex, fillAttrs, false);
        } else if (this.fillColorA == null && (this.fillType == 0 || this.fillType == 4 || this.fillType == 8) && SheetObjectUtil.isFilledShape(shape) && !this.filled) {
            k = ShapeFillKit.setFillEnabled(data, docIndex, fillAttrs, false);
        } else {
            // An unfilled shape returns early, before opacity normalisation, so fillOpacity keeps
            // its raw value.
            if (!this.filled) {
                k = ShapeFillKit.setFillEnabled(data, docIndex, fillAttrs, false);
                return k;
            }

            // The opacity is normalised here, before the gradient branch, so resolveFillDefaults
            // receives the converted fillOpacity and normalises only fillBackOpacity itself.
            if (this.fillOpacity == -1) {
                this.fillOpacity = 0;
            } else if (this.fillOpacity == 0) {
                this.fillOpacity = 100;
            } else {
                this.fillOpacity = SheetObjectUtil.percentFromFloat((float) this.fillOpacity);
            }
            // Type 4 with gradient colours is handled as type 7, so it reaches resolveFillDefaults
            // instead of the solid branch.
            if (this.fillType == 4 && this.gradientColors != null) {
                this.fillType = 7;
            }
            if (this.fillType == 0 || this.fillType == 4 || this.fillType == 8) {
                if (this.fillColorA == null) {
                    if (defaultColor == null) {
                        this.fillColorA = ShareObject.WHITE;
                    } else {
                        this.fillColorA = defaultColor;
                    }
                }
                k = ShapeFillKit.buildSolidColorFill(data, docIndex, -1, false, this.fillColorIdx, this.fillColorA, this.fillOpacity);
            } else if (this.fillType == 1) {
                if (this.fillColorA == null) {
                    if (defaultColor == null) {
                        if (this.shapeKind != 4) {
                            this.fillColorA = ShareObject.WHITE;
                        } else {
                            this.fillColorA = ShareObject.BLACK;
                        }
                    } else {
                        this.fillColorA = defaultColor;
                    }
                }
                if (this.fillColorB == null) {
                    if (defaultBackColor == null) {
                        this.fillColorB = ShareObject.WHITE;
                    } else {
                        this.fillColorB = defaultBackColor;
                    }
                }
                // An Integer source is the pattern index 0 to 47, and any value outside that range
                // becomes 41; for example, 50 yields pattern 41.
                if (fillSource instanceof Integer) {
                    int j = ((Integer) fillSource).intValue();
                    if (j < 0 || j > 47) {
                        j = 41;
                    }
                    k = ShapeFillKit.buildColorFill(data, docIndex, -1, j, this.fillColorIdx, this.fillColorA, this.fillBackColorIdx, this.fillColorB, this.fillOpacity);
                } else if (fillSource instanceof String) {
                    String sourceName = (String) fillSource;
                    if (sourceName.endsWith(".dib")) {
                        k = ShapeFillKit.buildColorFill(data, docIndex, -1, 0, this.fillColorIdx, this.fillColorA, this.fillBackColorIdx, this.fillColorB, this.fillOpacity);
                    } else {
                        k = ShapeFillKit.buildSolidColorFill(data, docIndex, -1, false, -1, this.fillColorA, this.fillOpacity);
                    }
                } else {
                    k = ShapeFillKit.buildSolidColorFill(data, docIndex, -1, false, this.fillColorIdx, this.fillColorA, this.fillOpacity);
                }
            } else if (this.fillType == 2) {
                // Texture fill. The name comes from a String, or from the first element of an
                // Object[], and a non-String element there fails the cast with ClassCastException.
                // A null or empty name leaves k as fillAttrs, with no texture applied.
                String sourceName;
                if (fillSource == null) {
                    sourceName = "";
                } else if (fillSource instanceof Object[]) {
                    sourceName = (String) ((Object[]) fillSource)[0];
                } else {
                    sourceName = (String) fillSource;
                }
                if (sourceName != null && sourceName.length() != 0) {
                    k = ShapeFillKit.applyTextureFill(data, docIndex, -1, 32, this.bitmapPath, sourceName, this.fillWithShape, this.fillOpacity);

                    // For shape kind 2, a colour index from 0 to 7 is stored under key -230. The
                    // fill colour's RGB is then stored under -229 for every texture that was
                    // applied.
                    if (this.shapeKind == 2 && this.fillColorIdx >= 0 && this.fillColorIdx <= 7) {
                        k = data.nopKey(docIndex, k, -230, this.fillColorIdx);
                    }
                    if (this.fillColorA == null) {
                        if (defaultColor == null) {
                            this.fillColorA = ShareObject.WHITE;
                        } else {
                            this.fillColorA = defaultColor;
                        }
                    }
                    k = data.nopKey(docIndex, k, -229, this.fillColorA.getRGB());
                }
            } else if (this.fillType == 3) {
                // Picture fill. A null source is passed as the name "null_text". The mode is 1
                // when forced, 2 when tilePicture is set and 3 otherwise.
                String sourceName;
                if (fillSource == null) {
                    sourceName = "null_text";
                } else if (fillSource instanceof Object[]) {
                    sourceName = (String) ((Object[]) fillSource)[0];
                } else {
                    sourceName = (String) fillSource;
                }
                k = ShapeFillKit.applyPictureFill(data, docIndex, -1, sourceName, forceMode ? 1 : (this.tilePicture ? 2 : 3), this.fillWithShape, this.fillOpacity);

                if (this.shapeKind == 2 && this.fillColorIdx >= 0 && this.fillColorIdx <= 7) {
                    k = data.nopKey(docIndex, k, -230, this.fillColorIdx);
                }
                if (this.fillColorA == null) {
                    if (defaultColor == null) {
                        this.fillColorA = ShareObject.WHITE;
                    } else {
                        this.fillColorA = defaultColor;
                    }
                }
                k = data.nopKey(docIndex, k, -229, this.fillColorA.getRGB());
            } else if (this.fillType == 5 || this.fillType == 6 || this.fillType == 7) {
                // At this point fillOpacity is already normalised, while fillBackOpacity is still
                // raw for resolveFillDefaults to convert.
                k = resolveFillDefaults(data, docIndex, defaultColor, defaultBackColor);
            } else if (this.fillType == 9) {
                // Fill type 9 fills with the background. Kind 2 sets the flag that takes the colour
                // from the colour scheme (-104, setTileFlag), and every other kind disables the fill.
                if (this.shapeKind == 2) {
                    k = ShapeFillKit.setTileFlag(data, docIndex, fillAttrs, true);
                } else {
                    k = ShapeFillKit.setFillEnabled(data, docIndex, fillAttrs, false);
                }
            }
        }
        // A fill type matched by no branch above, such as 10, returns fillAttrs unchanged.
        return k;
    }


    /**
     * Returns the fields to their starting values so the instance can take the next shape. A few
     * differ from the declarations; for example, lineStyleIndex becomes -1 where a new object
     * holds 0.
     */
    public void reset() {
        this.lineStyleIndex = -1;
        this.shapeKind = -1;
        this.shapeType = -1;
        this.horizontalFlip = false;
        this.rotation = 0.0F;
        this.verticalFlip = false;
        this.hidden = false;
        this.wrapPolygon = null;
        this.cropped = false;
        this.cropValue = 0.0F;
        this.cropIndex = 0;
        this.cropX = 0.0F;
        this.cropY = 0.0F;
        this.anchorLocked = false;
        this.behindText = false;
        this.wrapType = -1;
        this.textColumns = -1;
        this.insetLeft = 91440.0F;
        this.insetTop = 45720.0F;
        // These lines run after insetLeft and insetTop are reassigned, so they copy the defaults
        // again, as the field initialisers do.
        this.insetRight = this.insetLeft;
        this.insetBottom = this.insetTop;
        this.fitTextMode = -1;
        this.textAnchor = -1;
        this.textDirection = -1;
        this.wrapMode = -1;
        this.textFlow = -1;
        this.noInsets = false;
        this.wordWrap = false;
        this.wrapOverride = false;
        this.fitShapeToText = false;
        this.textRotated = false;
        this.cropTop = 0;
        this.cropBottom = 0;
        this.cropLeft = 0;
        this.cropRight = 0;
        this.pictureId = -1;
        this.pictureName = null;
        this.pictureTitle = null;
        this.pictureLink = null;
        this.pictureFormat = 0;
        this.transparentColor = null;
        this.contrast = 65536;
        this.brightness = 0;
        this.pictureWidth = -1;
        this.pictureHeight = -1;
        this.grayscale = false;
        this.blackWhite = false;
        this.connectorType = -1;
        this.connectorWidth = -1.0F;
        this.connectorAngle = 0;
        this.connectorVariant = 4;
        this.connectorMargin = -1;
        this.connectorOffset = -1;
        this.connectorCurved = false;
        this.connectorExtendEnd = false;
        this.connectorLayered = false;
        this.connectorFlipX = false;
        this.connectorFlipY = false;
        this.connectorSizeLocked = false;
        this.connectorOffsetSet = false;
        this.pathLeft = 0;
        this.pathTop = 0;
        this.adjustFrom = 0;
        this.adjustTo = 0;
        this.pathFlags = 0;
        this.pathVertices = null;
        this.allowMove = true;
        this.allowResize = true;
        this.allowSelect = true;
        this.lockAspectRatio = false;
        this.lockPosition = false;
        this.allowRotate = true;
        this.stroked = true;
        this.insetPen = false;
        this.lineColor = null;
        this.lineColorSet = false;
        this.lineColorIdx = -1;
        this.lineBackColorSet = false;
        this.lineOpacity = 0;
        this.lineBackColor = null;
        this.lineBackColorIdx = -1;
        this.lineFillType = 0;
        this.lineDashing = 0;
        this.lineDashStyle = 0;
        this.lineWidth = 9525;
        this.lineEndCap = 0;
        this.lineStyle = 0;
        this.startArrowhead = 0;
        this.endArrowhead = 0;
        this.startArrowWidth = -1;
        this.startArrowLength = -1;
        this.endArrowWidth = -1;
        this.endArrowLength = -1;
        this.lineMiterLimit = 0;
        this.lineDashName = null;
        this.dashPattern = null;
        this.horizontalSpacing = 114300;
        this.horizontalOffset = 0;
        this.verticalSpacing = 114300;
        this.verticalOffset = 0;
        this.lineMiterJoin = false;
        this.lineRoundCap = false;
        this.lineOpaque = true;
        this.lineStartStyle = -1;
        this.lineEndStyle = -1;
        this.artText = null;
        this.artAlign = 2;
        this.artFontSize = 36;
        this.artSpacing = 0.0F;
        this.artFont = null;
        this.artVertical = false;
        this.artFlipY = false;
        this.artFlipX = false;
        this.artBold = false;
        this.artItalic = false;
        this.fillPictureFlags = -1;
        this.filled = true;
        this.fillType = 0;
        this.fillColorA = null;
        this.fillColorIdx = -1;
        this.fillOpacity = -1;
        this.fillColorB = null;
        this.gradientStyle = -1;
        this.fillBackColorIdx = -1;
        this.fillBackTint = -1;
        this.fillBackOpacity = -1;
        this.fillPictureIndex = 0;
        this.fillPictureId = -1;
        this.fillPictureName = null;
        this.bitmapPath = null;
        this.adjustValues = null;
        this.fillBlendValues = null;
        this.fillBlendIndices = null;
        this.fillAngle = 0;
        this.fillFocus = 0;
        this.fillToLeft = 0;
        this.fillToTop = 0;
        this.gradientOffset = 0;
        this.gradientColors = null;
        this.gradientPositions = null;
        this.fillDefined = false;
        this.fillOpaque = true;
        this.fillPatternSet = false;
        this.fillAngleSet = false;
        this.fillRecolor = false;
        this.tilePicture = false;
        this.fillWithShape = false;
        this.fillShadeType = 1073741827;
        this.fillShadeSet = false;
        this.shadowType = 0;
        this.shadowColor = ShareObject.GRAY;
        this.shadowColorIdx = -1;
        this.shadowOpacity = 0;
        this.shadowOffsetX = Integer.MAX_VALUE;
        this.shadowOffsetY = Integer.MAX_VALUE;
        this.shadowSecondOffsetX = 0;
        this.shadowSecondOffsetY = 0;
        this.shadowScaleXToX = 0;
        this.shadowScaleYToX = 0;
        this.shadowScaleXToY = 0;
        this.shadowScaleYToY = 0;
        this.shadowPerspectiveX = 0;
        this.shadowPerspectiveY = 0;
        this.shadowOriginX = 0;
        this.shadowOriginY = 0;
        this.shadowed = false;
        this.shadowObscured = false;
        this.specularAmount = 0;
        this.extrusionScale = 65536;
        this.extrusionForward = 0.0F;
        this.extrusionDepth = 36.0F;
        this.extrusionColor = null;
        this.extrusionColorIdx = -1;
        this.parallelProjection = false;
        this.extrusionColorSet = false;
        this.metallic = false;
        this.yRotation = 0;
        this.xRotation = 0;
        this.renderMode = 0;
        this.skewAngle = -135.0F;
        this.skewAmount = 50.0F;
        this.ambientIntensity = 20000;
        this.keyLightX = 50000;
        this.keyLightY = 0;
        this.keyLightZ = 10000;
        this.keyLightIntensity = 38000;
        this.fillLightX = -50000;
        this.fillLightY = 0;
        this.fillLightZ = 10000;
        this.fillLightIntensity = 38000;
        this.keyLightHarsh = true;
        this.extrusionPlane = -1;
        this.rotationAxisX = -1;
        this.rotationAxisY = -1;
        this.rotationAxisZ = -1;
        this.rotationAngle = 0.0F;
        this.rotationCenterX = 0;
        this.rotationCenterY = 0.0F;
        this.rotationCenterZ = 0.0F;
        this.edgeColor = null;
        this.lightFace = true;
        this.fillLightHarsh = false;
        this.constrainRotation = true;
        this.rotationCenterAuto = false;
        this.threeDEnabled = false;
        this.threeDIndex = 0;
        this.threeDSet = false;
    }


    /**
     * The kind is read by applyFill, applyColorFill, applyToPicture, applyLineStyle and the fill
     * helpers, so set it before calling any of them.
     */
    public void setShapeKind(byte shapeKind) {
        this.shapeKind = shapeKind;
    }


    /**
     * Passes the adjust values together with the adjustFrom and adjustTo bounds to
     * SheetObjectUtil.applyAdjustValues.
     */
    public void applyAdjustments(ShapeObject shape) {
        SheetObjectUtil.applyAdjustValues(shape, this.adjustValues, this.adjustFrom, this.adjustTo);
    }


    /**
     * Starts from the index getThreeDIndex returns and applies the line colour fields through
     * ShapeFillKit, keyed by getTypeCodeB. It then enables or disables the result by stroked and
     * stores the final index with setVerticalOffset. keepExisting stops an unset line colour from
     * overwriting the stored one.
     */
    public void applyColorFill(ShapeObject shape, int pattern, SheetData2 data, boolean keepExisting) {
        int i = shape.getThreeDIndex();
        int j = shape.getTypeCodeB();
        int enabled;
        if (this.stroked) {
            if (this.lineFillType == 0) {
                // Shape kind 2 with a line colour index takes a separate path: index 1 sets the
                // tile flag, and any other index goes to setFillTransparency.
                if (this.shapeKind == 2 && this.lineColorIdx != -1) {
                    if (this.lineColorIdx == 1) {
                        i = ShapeFillKit.setTileFlag(data, j, i, true);
                    } else {
                        i = ShapeFillKit.setFillTransparency(data, j, i, this.lineColorIdx);
                    }
                } else if (keepExisting) {
                    if (this.lineColorSet) {
                        i = ShapeFillKit.buildPlainColorFill(data, j, i, this.lineColor);
                    }
                } else {
                    i = ShapeFillKit.buildPlainColorFill(data, j, i, this.lineColor);
                }

                // Only exactly 32768 sets transparency 50; any other opacity leaves the
                // transparency unchanged.
                if (this.lineOpacity == 32768) {
                    i = ShapeFillKit.getTransparency(data, j, i, 50);
                }
            } else if (this.lineFillType == 1) {
                // A patterned line builds a new colour fill from -1, so the index read from the
                // shape is replaced. Line fill types other than 0 and 1 keep it unchanged.
                i = ShapeFillKit.buildColorFill(data, j, -1, pattern, this.lineColorIdx, this.lineColor, this.lineBackColorIdx, this.lineBackColor, 0);
            }
            enabled = ShapeFillKit.setFillEnabled(data, j, i, true);
        } else {
            enabled = ShapeFillKit.setFillEnabled(data, j, i, false);
        }
        shape.setVerticalOffset(enabled);
    }


    /**
     * Builds the 3D effect entry from the extrusion, lighting, rotation and skew fields and stores
     * it with setThreeDAttrIndex. Shapes that are neither stroked nor filled are skipped.
     */
    public void applyShadowEffect(ShapeObject shape, SheetData2 data) {
        if (!this.stroked && !this.filled) {
            return;
        }

        int i = shape.getTypeCodeD();
        float depth = this.extrusionDepth;
        // A nonzero forward extrusion replaces the depth with its negation; for example, forward
        // 12 gives depth -12.
        if (this.extrusionForward != 0.0F) {
            depth = -this.extrusionForward;
        }
        float f2 = 1.0F;

        if (this.ambientIntensity == 10000 && this.keyLightIntensity == 44000 && this.fillLightIntensity == 24000) {
            f2 = 0.7F;
        } else if (this.ambientIntensity == 4000 && this.keyLightIntensity == 52000 && this.fillLightIntensity == 14000) {
            f2 = 0.4F;
        }

        // renderMode 1 selects 0, and a specularAmount of exactly 80000 selects 3 when metallic
        // and 2 otherwise; every other case uses 1.
        int j = 1;
        if (this.renderMode == 1) {
            j = 0;
        } else if (this.specularAmount == 80000) {
            j = this.metallic ? 3 : 2;
        }
        // The reset is written back to the field, so a negative skewAmount reads 50 after this
        // call.
        if (this.skewAmount < 0.0F) {
            this.skewAmount = 50.0F;
        }
        // Rotations are fixed-point values divided by 65536, with x negated; for example,
        // xRotation 1966080 gives -30. The key light's z is negated but the fill light's is not,
        // and keyLightHarsh is passed inverted.
        shape.setThreeDAttrIndex(ShadowEffects.createShadowEffectAt(data, i, this.parallelProjection, this.skewAngle, this.skewAmount / 100.0F,
                new float[]{this.keyLightX, this.keyLightY, -this.keyLightZ}, new float[]{this.fillLightX, this.fillLightY, this.fillLightZ},
                -this.xRotation / 65536.0F, this.yRotation / 65536.0F, depth, this.extrusionColorIdx, f2, !this.keyLightHarsh,
                this.extrusionColor, j));
    }


    /**
     * Builds or patches the shadow attributes of the shape, whose index comes from getShadowIndex
     * and is keyed by getTypeCodeE. The code and offsets come from buildPathCodes. keepExisting
     * with a visible, coloured shadow patches only the values that changed; otherwise a new row is
     * built.
     */
    public void applyShapeGeometry(ShapeObject shape, SheetData2 data, boolean keepExisting) {
        int[] codes;
        int j = shape.getTypeCodeE();
        int k = shape.getShadowIndex();

        // A shape of type 20 with shadow type 2 uses code 13 with zero offsets and skips the
        // matrix mapping.
        if (shape.getType() == 20 && this.shadowType == 2) {
            codes = new int[3];
            codes[0] = 13;
        } else {
            float[] matrix = null;
            if (this.shadowType == 2) {
                matrix = new float[6];
                matrix[0] = this.shadowScaleXToX;
                matrix[1] = this.shadowScaleYToX;
                matrix[2] = this.shadowScaleXToY;
                matrix[3] = this.shadowScaleYToY;
                matrix[4] = this.shadowPerspectiveX;
                matrix[5] = this.shadowPerspectiveY;
            }
            // Offsets are stored in EMU; 12700 EMU make one point.
            codes = buildPathCodes(this.shadowType, (this.shadowOffsetX == Integer.MAX_VALUE) ? 2 : (this.shadowOffsetX / 12700), (this.shadowOffsetY == Integer.MAX_VALUE) ? 2 : (this.shadowOffsetY / 12700), this.shadowSecondOffsetX, this.shadowSecondOffsetY, this.shadowOriginX, this.shadowOriginY, matrix);
        }

        int i = codes[0];
        // Codes outside 0 to 20 leave the shadow untouched.
        if (i < 0 || i > 20) {
            return;
        }
        // A new row is built unless all of these hold: keepExisting is set, the colour is not the
        // default gray, the stored shadow is visible, and shadowed is true.
        if (!keepExisting || this.shadowColor == ShareObject.GRAY || !ShadowAttr.isShadowVisible(data, j, k) || !this.shadowed) {
            // Codes below 20 create a row with alpha 255 when shadowOpacity is 0 and 128
            // otherwise. Code 20 only rewrites the style, and only when existing values are not
            // kept.
            if (i < 20) {
                k = ShadowAttr.createShadowRow(data, j, this.shadowed, i, codes[1], codes[2], this.shadowColorIdx, this.shadowColor, (this.shadowOpacity == 0) ? 255 : 128);
            } else if (!keepExisting) {
                k = ShadowAttr.setShadowStyle(data, j, k, i);
            }
            if (this.shadowObscured) {
                k = ShadowAttr.setShadowFlag(data, j, k, true);
            }
            // This exact triple sets the shadow scale from the y scale (-490, what ShapeWriter2 reads back). 32768 / 65536 gives 0.5.
            if (shape.getModeValue() == 2 && this.shadowScaleYToX == 46340 && this.shadowScaleYToY == 32768 && this.shadowPerspectiveY == -8) {
                k = ShadowAttr.setShadowScale(data, j, k, Math.abs(this.shadowScaleYToY / 65536.0F));
            }
            // The origin is written as blur and spread except for codes 10, 11, 14, 15 and 18.
            // Code 8 negates both values; for example, origin 32768 gives 0.5, or -0.5 under code
            // 8.
            if (i != 10 && i != 11 && i != 14 && i != 15 && i != 18) {
                float f1 = (i == 8) ? ((this.shadowOriginX * -1) / 65536.0F) : (this.shadowOriginX / 65536.0F);
                float f2 = (i == 8) ? ((this.shadowOriginY * -1) / 65536.0F) : (this.shadowOriginY / 65536.0F);

                k = ShadowAttr.setShadowBlur(data, j, k, f1);
                k = ShadowAttr.setShadowSpread(data, j, k, f2);
            }
            // The second (double-shadow) offset, EMU as the first offsets, kept in points.
            if (this.shadowSecondOffsetX != 0 || this.shadowSecondOffsetY != 0) {
                k = ShadowAttr.setShadowOffset2X(data, j, k, this.shadowSecondOffsetX / 12700);
                k = ShadowAttr.setShadowOffset2Y(data, j, k, this.shadowSecondOffsetY / 12700);
            }
            shape.setShadowIndex(k);
        } else {
            // Each stored value is compared and rewritten only when it differs. The index is
            // reassigned after each write, so the next getter reads the updated row. The colour is
            // rewritten in every case.
            if (i != ShadowAttr.getShadowStyle(data, j, k)) {
                shape.setShadowIndex(k = ShadowAttr.setShadowStyle(data, j, k, i));
            }
            if (codes[1] != ShadowAttr.getShadowOffsetX(data, j, k)) {
                shape.setShadowIndex(k = ShadowAttr.setShadowOffsetX(data, j, k, codes[1]));
            }
            if (codes[2] != ShadowAttr.getShadowOffsetY(data, j, k)) {
                shape.setShadowIndex(k = ShadowAttr.setShadowOffsetY(data, j, k, codes[2]));
            }
            shape.setShadowIndex(ShadowAttr.setShadowColor(data, j, k, this.shadowColor));
        }
    }


    /**
     * Copies path, size, contrast, brightness, transparency colour, colour mode and crop fields
     * onto the picture. Sizes of -1 mean unknown and are not applied.
     */
    public void applyToPicture(Picture picture, String path, float height, float width) {
        picture.setImagePath(path);
        if ((this.pictureId == -1 && (this.pictureFormat == 0 || this.pictureFormat == 1 || this.pictureFormat == 2)) || (path != null && path.endsWith("pict"))) {
            picture.setDisplayError(false);
        }
        // For shape kind 4, only .wmf and .emf paths take the given size, with no -1 check. Other
        // kinds take it whenever both values are known.
        if (this.shapeKind == 4 && path != null) {
            if (path.endsWith(".wmf") || path.endsWith(".emf")) {
                picture.setBasicWidth(width);
                picture.setBasicHeight(height);
            }
        } else if (height != -1.0F && width != -1.0F) {
            picture.setBasicWidth(width);
            picture.setBasicHeight(height);
        }
        // A converted value of 50 is not written, so the picture keeps its own contrast or
        // brightness.
        int i = SheetObjectUtil.toPercentFromFixed(this.contrast);
        if (i != 50) {
            picture.setContrastInt(i);
        }
        int j = SheetObjectUtil.toPercentRounded(this.brightness);
        if (j != 50) {
            picture.setLumInt(j);
        }
        if (this.transparentColor != null) {
            picture.setTransparencyColor(this.transparentColor);
        }
        if (this.grayscale) {
            picture.setMode(1);
        }
        // Black-and-white runs after grayscale, so a picture with both flags set ends in mode 2.
        if (this.blackWhite) {
            picture.setMode(2);
        }
        // Contrast 15 with brightness 85 sets mode 3, but only when neither grayscale nor
        // black-and-white is set.
        if ((i == 15) && (j == 85) && (!this.blackWhite)) {
            if (!this.grayscale) picture.setMode(3);
        }
        float f1 = 0.0F;
        float f2 = 0.0F;
        if (this.cropTop != 0) {
            // Each crop is divided by 655.2636; for example, cropTop 6552 gives about 10.0.
            f1 = this.cropTop / 655.2636F;
        }
        if (this.cropBottom != 0) {
            f2 = this.cropBottom / 655.2636F;
        }
        if (f1 != 0.0F || f2 != 0.0F) {
            // A pair is applied only when each value is below 100 and their sum is too; for
            // example, 60 and 50 are dropped together. The vertical and horizontal pairs are
            // checked separately.
            if (f1 < 100.0F && f2 < 100.0F && f1 + f2 < 100.0F) {
                picture.setCropTop(f1);
                picture.setCropBottom(f2);
            }
        }

        f1 = 0.0F;
        f2 = 0.0F;
        if (this.cropLeft != 0) {
            f1 = this.cropLeft / 655.2636F;
        }
        if (this.cropRight != 0) {
            f2 = this.cropRight / 655.2636F;
        }
        if (f1 != 0.0F || f2 != 0.0F) {
            if (f1 < 100.0F && f2 < 100.0F && f1 + f2 < 100.0F) {
                picture.setCropLeft(f1);
                picture.setCropRight(f2);
            }
        }
    }


    /**
     * Restores black and white for the line and back colours and clears lineStyleIndex. The set
     * flags and colour indices are left unchanged.
     */
    public void resetColors() {
        this.lineColor = ShareObject.BLACK;
        this.lineBackColor = ShareObject.WHITE;
        this.lineStyleIndex = -1;
    }


    /**
     * The shape's geometry must be a TextArtShape, or the cast throws ClassCastException. Empty
     * text becomes a single line break and an empty font becomes the theme default; both are
     * written back to the fields.
     */
    public void applyText(ShapeObject shape) {
        if (this.artText == null || this.artText.length() == 0) {
            this.artText = "\n";
        }

        if (this.artFont == null || this.artFont.length() == 0) {
            this.artFont = Theme.defaultFontName;
        }
        TextArtShape textArt = (TextArtShape) shape.getGeometry();
        textArt.setText4(this.artText);
        // A font size of 1 locks the size through setLocked4 instead of setting it.
        if (this.artFontSize == 1) {
            textArt.setLocked4(true);
        } else {
            textArt.setFontSizeValue((float) this.artFontSize);
        }
        textArt.setBold(this.artBold);
        textArt.setItalic(this.artItalic);
        textArt.setFontNameA(this.artFont);
        textArt.setFontNameB(this.artFont);
        textArt.setTextAlign(this.artAlign);
        textArt.setVertical(this.artVertical);
        textArt.setFlipX2(this.artFlipX);
        textArt.setFlipY2(this.artFlipY);

        // A spacing of 0 becomes 1.0 and is written back; the spacing is then passed to
        // setFontSize.
        if (this.artSpacing == 0.0F) {
            this.artSpacing = 1.0F;
        }

        textArt.setFontSize(this.artSpacing);
    }


    /**
     * Builds a new row of text frame values: autofit, word wrap, fit mode, the four insets,
     * anchor, wrap mode, direction and flow. It merges the row into the existing attributes with
     * clearKey(n, m, k) and stores the result with setAutoShapeIndex. With keepExisting, a value
     * still at its default is read back from the existing attributes instead of being written as
     * the default.
     */
    public void applyLineStyle(ShapeObject shape, SheetData2 data, boolean keepExisting) {
        int i = 0;
        // The text frame entries (SpacingAttr's -424/-429/-430/-362/-256) of the shape's type F
        // attributes, the pair ShapeWriter2 reads them from.
        int k = shape.getAutoShapeIndex();
        int m = shape.getTypeCodeF();
        int n = data.appendRow(12);
        // Kinds 3 and 103 get 0 here regardless of fitShapeToText, unless the document version is
        // 164.
        if ((this.shapeKind == 3 || this.shapeKind == 103) && ObjectCache.getInstance().document.version != 164) {
            data.setRawValue(n, -430, 0);
        } else if (this.fitShapeToText) {
            data.setRawValue(n, -430, 1);
        } else {
            data.setRawValue(n, -430, 0);
        }

        // Kinds 1 and 2 with wordWrap write 1. Kind 2 without it writes 0 when an override has
        // wrap mode 1, or when no override has a mode other than -1 or 3, and writes 1 otherwise.
        // Other kinds write nothing.
        if ((this.shapeKind == 2 || this.shapeKind == 1) && this.wordWrap) {
            data.setRawValue(n, -424, 1);
        } else if (this.shapeKind == 2) {
            if (this.wrapOverride && this.wrapMode == 1 || !this.wrapOverride && this.wrapMode != -1 && this.wrapMode != 3) {
                data.setRawValue(n, -424, 0);
            } else {
                data.setRawValue(n, -424, 1);
            }
        }

        if ((this.shapeKind == 3 || this.shapeKind == 103) && ObjectCache.getInstance().document.version != 164) {
            data.setRawValue(n, -429, 2);
        } else if ((this.shapeKind != 1 && this.fitTextMode == 2) || (this.shapeKind == 1 && this.fitShapeToText && this.fitTextMode == -1)) {
            data.setRawValue(n, -429, -1);
        } else if (keepExisting) {
            data.setRawValue(n, -429, SpacingAttr.isDoubleLine(data, m, k) ? 2 : -1);
        } else {
            data.setRawValue(n, -429, 2);
        }

        // Only kind 1 honours noInsets; every other kind writes the four inset fields.
        if (this.noInsets && this.shapeKind == 1) {
            data.setRawValue(n, -426, 0);
            data.setRawValue(n, -425, 0);
            data.setRawValue(n, -428, 0);
            data.setRawValue(n, -427, 0);
        } else {
            if (keepExisting) {
                // A stored margin, in points, is multiplied back to EMU. An inset still equal to
                // its default is therefore replaced by the existing margin.
                if (this.insetTop == 45720.0F) {
                    this.insetTop = SpacingAttr.getMarginTop(data, m, k) * 12700.0F;
                }
                if (this.insetBottom == 45720.0F) {
                    this.insetBottom = SpacingAttr.getMarginBottom(data, m, k) * 12700.0F;
                }
                if (this.insetLeft == 91440.0F) {
                    this.insetLeft = SpacingAttr.getMarginLeft(data, m, k) * 12700.0F;
                }
                if (this.insetRight == 91440.0F) {
                    this.insetRight = SpacingAttr.getMarginRight(data, m, k) * 12700.0F;
                }
            }

            // Negative insets are clamped to 0 before writing.
            this.insetLeft = (this.insetLeft < 0.0F) ? 0.0F : this.insetLeft;
            this.insetRight = (this.insetRight < 0.0F) ? 0.0F : this.insetRight;
            this.insetTop = (this.insetTop < 0.0F) ? 0.0F : this.insetTop;
            this.insetBottom = (this.insetBottom < 0.0F) ? 0.0F : this.insetBottom;

            // EMU are written as points; for example, the default left inset of 91440 becomes 7.2.
            data.setFloatAt(n, -426, this.insetTop / 12700.0F);
            data.setFloatAt(n, -425, this.insetBottom / 12700.0F);
            data.setFloatAt(n, -428, this.insetLeft / 12700.0F);
            data.setFloatAt(n, -427, this.insetRight / 12700.0F);
        }

        int i1 = 0;
        // With keepExisting and no anchor set, the stored vertical anchor is kept.
        if (keepExisting && this.textAnchor == -1) {
            i1 = SpacingAttr.getVerticalAnchor(data, m, k);
        }

        if (this.textAnchor != -1) {
            // Anchors 0 to 5 pass through, while 6, 7, 8 and 9 become 0, 2, 3 and 5, and any other
            // value becomes 0. Kinds 3 and 4 are then forced to 0.
            switch (this.textAnchor) {
                case 0:
                    i1 = 0;
                    break;
                case 1:
                    i1 = 1;
                    break;
                case 2:
                    i1 = 2;
                    break;
                case 3:
                    i1 = 3;
                    break;
                case 4:
                    i1 = 4;
                    break;
                case 5:
                    i1 = 5;
                    break;
                case 6:
                    i1 = 0;
                    break;
                case 7:
                    i1 = 2;
                    break;
                case 8:
                    i1 = 3;
                    break;
                case 9:
                    i1 = 5;
                    break;
                default:
                    i1 = 0;
                    break;
            }
            if (this.shapeKind == 3 || this.shapeKind == 4) {
                i1 = 0;
            }
        }

        data.setRawValue(n, -423, i1);

        // Only kind 2 writes the wrap mode.
        if (this.wrapMode != -1 && this.shapeKind == 2) {
            data.setRawValue(n, -255, this.wrapMode);
        }

        if (keepExisting && this.textDirection == -1) {
            i = SpacingAttr.getFirstLineIndent(data, m, k);
        }

        // Directions 1 to 5 are copied, and any other value keeps 0 or the value read back under
        // keepExisting.
        if (this.textDirection != -1) {
            if (this.textDirection == 1) {
                i = 1;
            } else if (this.textDirection == 2) {
                i = 2;
            } else if (this.textDirection == 3) {
                i = 3;
            } else if (this.textDirection == 4) {
                i = 4;
            } else if (this.textDirection == 5) {
                i = 5;
            }
        }

        data.setRawValue(n, -362, i);

        // Only kind 1 writes the text flow.
        if (this.textFlow != -1 && this.shapeKind == 1) {
            data.setRawValue(n, -256, this.textFlow);
        }

        shape.setAutoShapeIndex(data.clearKey(n, m, k));
    }


    /**
     * The shape's geometry must be a ConnectorShape2. EMU lengths are divided by 12700 and scaled
     * by UnitUtil.pixelScale, so 25400 EMU becomes twice pixelScale.
     */
    public void applyConnector(ShapeObject shape) {
        ConnectorShape2 connector = (ConnectorShape2) shape.getGeometry();
        if (this.connectorType != -1) {
            connector.setType(this.connectorType);
        }
        if (this.connectorWidth != -1.0F) {
            connector.setArrowSize(this.connectorWidth / 12700.0F * UnitUtil.pixelScale);
        }
        connector.setAngleIndex(this.connectorAngle);
        connector.setVariant(this.connectorVariant);
        // The margin applies only to variant 4, the starting variant, and the fixed offset only
        // when connectorOffsetSet is true.
        if (this.connectorMargin != -1 && this.connectorVariant == 4) {
            connector.setMargin(this.connectorMargin / 12700.0F * UnitUtil.pixelScale);
        }
        if (this.connectorOffset != -1 && this.connectorOffsetSet) {
            connector.setFixedOffset(this.connectorOffset / 12700.0F * UnitUtil.pixelScale);
        }
        connector.setExtendEnd(this.connectorExtendEnd);
        connector.setShowFrame(this.connectorLayered);
        connector.setFlippedX(this.connectorFlipX);
        connector.setFlippedY(this.connectorFlipY);
        connector.setSizeLocked(this.connectorSizeLocked);
        connector.setFixedOffsetEnabled(this.connectorOffsetSet);
    }


    /**
     * Writes the start and end arrowhead codes, and their width and length, into the geometry's
     * shadow fields through the SheetObjectUtil mappings. With no arrowheads the geometry is left
     * untouched.
     */
    public void applyShadowOffsets(ShapeObject shape) {
        if (this.startArrowhead == 0 && this.endArrowhead == 0) {
            return;
        }

        BaseShape shapeData = shape.getGeometry();
        if (this.startArrowhead != 0) {
            shapeData.setShadowX(SheetObjectUtil.mapAlignCode(this.startArrowhead));
            shapeData.setShadowY(SheetObjectUtil.getAlignCode(this.startArrowWidth, this.startArrowLength));
        } else if (shapeData.getShadowX() != 0) {
            shapeData.setShadowX(0);
        }
        if (this.endArrowhead != 0) {
            shapeData.setShadowBlur(SheetObjectUtil.mapAlignCode(this.endArrowhead));
            shapeData.setShadowAlpha(SheetObjectUtil.getAlignCode(this.endArrowWidth, this.endArrowLength));
        }
    }


    @Override
    public Object clone() {
        try {
            // The class implements Cloneable, so super.clone succeeds; the catch branch, which
            // returns this, is never reached.
            return super.clone();
        } catch (CloneNotSupportedException cloneNotSupportedException) {
            return this;
        }
    }
}
