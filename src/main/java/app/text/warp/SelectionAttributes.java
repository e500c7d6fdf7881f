/*
 * Summarises a selection of shape objects into single values, or into "differs" markers, for the
 * attribute controls. setSelectedObjects stores the array, looks up a connector group for the
 * first object and decides shapeMode from the mediator. It then runs computeCellProps and
 * computeShapeProps. These read the first object's 3-D effect record and shadow record, then fold
 * every other object in, replacing a value with -1, null, Float.MAX_VALUE or false as soon as one
 * object disagrees. The getters return those cached fields, or pass the stored selection and the
 * mediator's active cell sheet to ShapeBinder, GeometryUtil and ShapeFillKit. The static
 * getTypeFlags classifies a single shape into bit flags and recurses into groups.
 */
package app.text.warp;

import emo.hit.editor.ObjectEditor;
import com.android.java.awt.Color;

import emo.chart.axis.ChartRenderer;
import emo.chart.axis.ChartView;
import emo.sheet.CellOps;
import emo.sheet.SheetData2;
import emo.i.effects.ShadowAttr;
import emo.i.effects.ShadowEffects;
import emo.i.effects.ShapeFillKit;
import emo.draw.shape.RotatableGroup;
import emo.draw.shape.ShapeFillPainter;
import emo.draw.shape.ShapeObject;
import emo.main.MainApp;
import emo.pg.render.SlideThumbnail;
import emo.wp.funcs.wpshape.WPShapeMediator;
import emo.wp.funcs.wpshape.WPShapeUtil;

public class SelectionAttributes implements Cloneable
{
    /**
     * Stays true only when every object's ShadowEffects.isFlipped is true. A false first object
     * can never turn it back to true.
     */
    private boolean visible;
    /**
     * True only when ShadowEffects.isShadowEnabled holds for every object, since each later object
     * is ANDed in.
     */
    private boolean allValid;
    /**
     * Shared ShadowEffects preset index. It is 20 when no object has the effect enabled, and -1 as
     * soon as two objects differ.
     */
    private int commonValue;
    /**
     * Shared ShadowEffects style index, or -1 when the objects differ.
     */
    private int fillStyle;
    /**
     * ratioToIndex of the shared spread, or -1 when the spread is not one of the three ratios or
     * differs between objects.
     */
    private int lineStyle;
    private int alignment;
    private int extrusionDirection; // 3-D: the extrusion direction preset (angle index)
    private int surface; // 3-D: the surface variant (0..3, setRotation's variant)
    /**
     * Shared ShadowEffects scale. Float.MAX_VALUE marks it as unread or differing.
     */
    private float rotation;
    /**
     * Sum of 1, 2, 4 and 8 built from the shared X and Y angles at the end of computeCellProps.
     */
    private int rotationFlags;
    private Color textColor;
    private boolean readOnly;
    /**
     * True if at least one selected object reports isLocked.
     */
    private boolean anyLocked;
    /**
     * Connector found by Alignment.findConnector for the first selected object. hasContainer
     * records whether it was found.
     */
    private RotatableGroup group;
    private boolean hasContainer;
    private ShapeObject[] selectedObjects;
    private ObjectEditor mediator;
    /**
     * Set only when the mediator is a WPShapeMediator and ShapeBinder accepts the selection as WP
     * shapes. While it is set, isVisibleOnly, isFillable and isBorderable report false.
     */
    private boolean shapeMode;
    /**
     * True only when every object's ShadowAttr record reports a visible shadow.
     */
    private boolean allMatched;
    /**
     * Shared ShadowAttr shadow style. It is 20 when no object has a shadow and -1 when styles
     * differ; getMode filters it further.
     */
    private int mode;
    /**
     * Shadow X offset of the first object only; it is not compared against the other objects.
     * spacing holds the Y offset the same way.
     */
    private int indent;
    private int spacing;
    private int layoutMode;
    private int opacity;
    private Color fillColor;
    private int cachedKind;
    private boolean mixedFlag;
    
    /**
     * Falls back to the application's active mediator. cachedKind starts at -1 and is not changed
     * anywhere in this class.
     */
    public SelectionAttributes() {
        this.cachedKind = -1;
        this.mediator = MainApp.getActiveMediator();
    }
    
    /**
     * A null mediator here is replaced with the active one on the next setSelectedObjects call.
     */
    public SelectionAttributes(final ObjectEditor mediator) {
        this.cachedKind = -1;
        this.mediator = mediator;
    }
    
    // Maps the ratios 1.0, 0.7 and 0.4 to the indices 0, 1 and 2.
    private int ratioToIndex(final float n) {
        // These are exact float comparisons, so a spread of 0.69f maps to -1, which
        // computeCellProps then treats like a differing value.
        if (n == 1.0f) {
            return 0;
        }
        if (n == 0.7f) {
            return 1;
        }
        if (n == 0.4f) {
            return 2;
        }
        return -1;
    }
    
    // Returns the selection type bits of a shape, or -1 for no shape.
    public static final int getTypeFlags(final ShapeObject shapeObject) {
        // The caller gets -1 only for a null shape. Every other path assigns a flag value, and the
        // checks after the switch can override it.
        int flags;
        if (shapeObject == null) {
            flags = -1;
        }
        else if (ShapeFillPainter.isSpecialShape(shapeObject)) {
            // Special shapes skip the switch and all later overrides.
            flags = 33554432;
        }
        else {
            switch (shapeObject.getShapeType()) {
                case 0: {
                    flags = 64;
                    // When applicationType is 2, a shape of type 0 with small value 22 and no
                    // content reports 8192 instead of 64. The same empty-placeholder rule recurs
                    // for types 3, 5, 6, 13 and 14 with their own small values.
                    if (MainApp.applicationType == 2 && shapeObject.getSmallValue() == 22 && !shapeObject.hasContent()) {
                        flags = 8192;
                    }
                    break;
                }
                case 1:
                case 22: {
                    // A non-group of type 1 that has content gives 3. A non-group of type 22, or
                    // one without content, falls through to 2.
                    if (!shapeObject.isGroup() && shapeObject.getShapeType() == 1 && shapeObject.hasContent()) {
                        flags = 3;
                        break;
                    }
                    // A group ORs the flags of all its children and then sets the sign bit. For
                    // example, children of type 2 (8) and type 8 (16) give Integer.MIN_VALUE | 24.
                    // A group with no children gives Integer.MIN_VALUE alone.
                    if (shapeObject.isGroup()) {
                        final ShapeObject[] children = GeometryUtil.getChildren(shapeObject);
                        int length;
                        if (children == null) {
                            length = 0;
                        }
                        else {
                            length = children.length;
                        }
                        int childFlags = 0;
                        for (int i = 0; i < length; ++i) {
                            childFlags |= getTypeFlags(children[i]);
                        }
                        flags = (Integer.MIN_VALUE | childFlags);
                        break;
                    }
                    flags = 2;
                    break;
                }
                case 2: {
                    flags = 8;
                    break;
                }
                case 7: {
                    flags = 4;
                    // When applicationType is 2, a positive small value turns 4 into 8193.
                    if (MainApp.applicationType == 2 && shapeObject instanceof ShapeObject && shapeObject.getSmallValue() > 0) {
                        flags = 8193;
                        break;
                    }
                    break;
                }
                case 8: {
                    flags = 16;
                    break;
                }
                case 3: {
                    flags = 32;
                    // A small value of 20 gives 8192 when the shape has no content, and 8224 (32 |
                    // 8192) when it has content.
                    if (MainApp.applicationType == 2 && shapeObject instanceof ShapeObject && shapeObject.getSmallValue() == 20) {
                        if (!shapeObject.hasContent()) {
                            flags = 8192;
                            break;
                        }
                        flags = 8224;
                        break;
                    }
                    break;
                }
                case 5:
                case 6: {
                    flags = 256;
                    // Type 5 gives 512 and type 6 gives 256. Under applicationType 2, only an
                    // empty shape with small value 24 changes this, to 8192.
                    if (shapeObject.getShapeType() == 5) {
                        flags = 512;
                    }
                    if (MainApp.applicationType == 2) {
                        if (shapeObject.getSmallValue() == 24) {
                            if (!shapeObject.hasContent()) {
                                flags = 8192;
                                break;
                            }
                        }
                        break;
                    }
                    break;
                }
                case 13: {
                    flags = 4096;
                    if (MainApp.applicationType == 2 && shapeObject instanceof ShapeObject && shapeObject.getSmallValue() == 21) {
                        if (!shapeObject.hasContent()) {
                            flags = 8192;
                            break;
                        }
                        // A filled placeholder keeps 4096 and adds 8192, giving 12288.
                        flags = 12288;
                        break;
                    }
                    break;
                }
                case 30: {
                    flags = 268435456;
                    break;
                }
                case 9: {
                    flags = 7;
                    break;
                }
                case 10:
                case 23: {
                    flags = 1024;
                    break;
                }
                case 21: {
                    // A basic kind (1..10 of getSmallValue, as the slide groups test their
                    // elements with PresentationUtil.isBasicType) gives 128.
                    flags = (emo.pg.data.PresentationUtil.isBasicType(shapeObject.getSmallValue()) ? 128 : 4194304);
                    break;
                }
                case 12: {
                    flags = 256;
                    break;
                }
                case 28: {
                    flags = 16777216;
                    break;
                }
                case 18: {
                    flags = 1048576;
                    break;
                }
                case 17: {
                    flags = 524288;
                    break;
                }
                case 16: {
                    flags = 262144;
                    break;
                }
                case 24: {
                    flags = 2097152;
                    break;
                }
                case 14: {
                    flags = 2;
                    if (MainApp.applicationType == 2 && shapeObject.getSmallValue() == 20 && !shapeObject.hasContent()) {
                        flags = 8192;
                        break;
                    }
                    break;
                }
                case 11: {
                    final emo.draw.shape.ObjectEditor content = shapeObject.getContent();
                    if (content == null) {
                        flags = 2;
                        break;
                    }
                    // Only a SlideThumbnail content that is not blank gives 2048. A null or any
                    // other content gives 2.
                    if (content instanceof SlideThumbnail && !((SlideThumbnail)content).isBlank()) {
                        flags = 2048;
                        break;
                    }
                    flags = 2;
                    break;
                }
                case 20: {
                    flags = 67108864;
                    break;
                }
                default: {
                    flags = 2;
                    break;
                }
            }
            // These two checks run after the switch and replace its result. A type above 10000
            // gives 134217728. Border style 79 then overrides even that, giving 32768, or 65536
            // for type 14. An empty type 14 with small value 20 under applicationType 2 gives
            // 8192.
            if (shapeObject.getShapeType() > 10000) {
                flags = 134217728;
            }
            if (shapeObject.getBorderStyle() == 79) {
                flags = 32768;
                if (shapeObject.getShapeType() == 14) {
                    flags = 65536;
                    if (MainApp.applicationType == 2) {
                        if (shapeObject.getSmallValue() == 20) {
                            if (!shapeObject.hasContent()) {
                                flags = 8192;
                            }
                        }
                    }
                }
            }
        }
        return flags;
    }
    
    /**
     * Resetting first means the early returns below leave every shadow field at its "none" value.
     */
    private void computeShapeProps() {
        this.resetShapeProps();
        final ShapeObject[] validObjects = GeometryUtil.toShapes(this.selectedObjects);
        int count;
        if (validObjects == null) {
            count = 0;
        }
        else {
            count = validObjects.length;
        }
        if (count == 0) {
            return;
        }
        // The first valid object's shadow record is the reference that the other objects are
        // compared against.
        final SheetData2 document = validObjects[0].getDocument2();
        final int shadowAttrType = validObjects[0].getTypeCodeE();
        final int shadowIndex = validObjects[0].getShadowIndex();
        this.allMatched = ShadowAttr.isShadowVisible(document, shadowAttrType, shadowIndex);
        // 20 is the code for "no visible shadow". It is used both for the first object and for
        // each later object in the comparison loop.
        int type = 20;
        if (this.allMatched) {
            type = ShadowAttr.getShadowStyle(document, shadowAttrType, shadowIndex);
        }
        this.mode = type;
        if (type == 20) {
            this.mixedFlag = false;
        }
        else {
            this.mixedFlag = (ShadowAttr.getShadowAlpha(document, shadowAttrType, shadowIndex) == 128);
        }
        // allMatched is ANDed over all objects. Once it is false, the remaining objects are not
        // queried.
        for (int i = 1; i < count; ++i) {
            if (this.allMatched) {
                this.allMatched = ShadowAttr.isShadowVisible(validObjects[i].getDocument2(), validObjects[i].getTypeCodeE(), validObjects[i].getShadowIndex());
            }
        }
        // An object without a shadow counts as style 20. For example, a first style of 3 and a
        // second object with no shadow give 20 != 3, so mode becomes -1.
        for (int j = 1; j < count; ++j) {
            int otherType = 20;
            if (ShadowAttr.isShadowVisible(validObjects[j].getDocument2(), validObjects[j].getTypeCodeE(), validObjects[j].getShadowIndex())) {
                otherType = ShadowAttr.getShadowStyle(validObjects[j].getDocument2(), validObjects[j].getTypeCodeE(), validObjects[j].getShadowIndex());
            }
            if (otherType != this.mode) {
                this.mode = -1;
                break;
            }
        }
        // mixedFlag (a half-transparent shadow) survives only if every object has a shadow, a
        // type other than 20 and alpha 128.
        for (int k = 1; k < count; ++k) {
            if (this.mixedFlag) {
                this.mixedFlag = (ShadowAttr.isShadowVisible(validObjects[k].getDocument2(), validObjects[k].getTypeCodeE(), validObjects[k].getShadowIndex()) && ShadowAttr.getShadowStyle(validObjects[k].getDocument2(), validObjects[k].getTypeCodeE(), validObjects[k].getShadowIndex()) != 20 && ShadowAttr.getShadowAlpha(validObjects[k].getDocument2(), validObjects[k].getTypeCodeE(), validObjects[k].getShadowIndex()) == 128);
            }
        }
        // Colour and palette index are only gathered when every object has a shadow and the shared
        // style is not "none". mode may still be -1 at this point.
        if (!this.allMatched || this.mode == 20) {
            return;
        }
        // The shadow's offsets (-443, -442) stored beside its style, as createShadow writes them;
        // a style is reported only while both are 0.
        this.indent = ShadowAttr.getShadowOffsetX(document, shadowAttrType, shadowIndex);
        this.spacing = ShadowAttr.getShadowOffsetY(document, shadowAttrType, shadowIndex);
        this.layoutMode = ShadowAttr.getShadowIndex(document, shadowAttrType, shadowIndex);
        // layoutMode is the shadow's palette colour index (-441). The color is read only when it is
        // outside 0..7 (an explicit colour). Otherwise fillColor stays null and the comparison
        // loop skips it, so null means either unread or differing.
        if (this.layoutMode < 0 || this.layoutMode > 7) {
            // The raw colour value is converted and then adjusted using the first object and its
            // shadow type. The other objects go through the same steps before the equals
            // comparison.
            this.fillColor = ShapeBinder.toColor(ShadowAttr.getColorValue(document, shadowAttrType, shadowIndex), 0);
            this.fillColor = ShapeBinder.adjustShadowColor(document, validObjects[0], this.fillColor, 0, ShadowAttr.getShadowType(document, shadowAttrType, shadowIndex), 0);
        }
        // Folds the other objects in. layoutMode turns to -1 on any palette mismatch. fillColor
        // turns to null when an adjusted colour is null or not equal.
        for (int l = 1; l < count; ++l) {
            final SheetData2 otherDocument = validObjects[l].getDocument2();
            final int otherAttrType = validObjects[l].getTypeCodeE();
            final int otherIndex = validObjects[l].getShadowIndex();
            if (this.layoutMode != -1) {
                if (ShadowAttr.getShadowIndex(otherDocument, otherAttrType, otherIndex) != this.layoutMode) {
                    this.layoutMode = -1;
                }
            }
            if (this.fillColor != null) {
                final Color color = ShapeBinder.toColor(ShadowAttr.getColorValue(otherDocument, otherAttrType, otherIndex), 0);
                final Color adjusted = ShapeBinder.adjustShadowColor(otherDocument, validObjects[l], color, 0, ShadowAttr.getShadowType(otherDocument, otherAttrType, otherIndex), 0);
                if (adjusted == null || !adjusted.equals(this.fillColor)) {
                    this.fillColor = null;
                }
            }
        }
    }
    
    private void resetShapeProps() {
        this.allMatched = false;
        this.mode = 20;
        this.layoutMode = -1;
        this.fillColor = null;
        this.mixedFlag = false;
    }
    
    /**
     * Resetting first means that an empty selection, or one whose objects lack the effect, reports
     * -1, null and Float.MAX_VALUE sentinels.
     */
    private void computeCellProps() {
        this.resetCellProps();
        final ShapeObject[] validObjects = GeometryUtil.toShapes(this.selectedObjects);
        int count;
        if (validObjects == null) {
            count = 0;
        }
        else {
            count = validObjects.length;
        }
        if (count == 0) {
            return;
        }
        final SheetData2 document = validObjects[0].getDocument2();
        // anyLocked is ORed over all objects, so the loop stops querying once one locked object is
        // seen.
        this.anyLocked = validObjects[0].isLocked();
        for (int i = 1; i < count; ++i) {
            if (!this.anyLocked) {
                this.anyLocked = validObjects[i].isLocked();
            }
        }
        // This method uses the 3-D attribute record (getTypeCodeD and getThreeDAttrIndex), not the
        // shadow record that computeShapeProps reads.
        final int lineAttrType = validObjects[0].getTypeCodeD();
        final int lineIndex = validObjects[0].getThreeDAttrIndex();
        this.allValid = ShadowEffects.isShadowEnabled(document, lineAttrType, lineIndex);
        int value = 20;
        if (this.allValid) {
            value = ShadowEffects.findPresetIndex(document, lineAttrType, lineIndex);
        }
        this.commonValue = value;
        for (int j = 1; j < count; ++j) {
            if (this.allValid) {
                this.allValid = ShadowEffects.isShadowEnabled(validObjects[j].getDocument2(), validObjects[j].getTypeCodeD(), validObjects[j].getThreeDAttrIndex());
            }
        }
        // Same rule as the shadow style: an object with the effect disabled counts as 20, and any
        // mismatch sets commonValue to -1.
        for (int k = 1; k < count; ++k) {
            int otherValue = 20;
            if (ShadowEffects.isShadowEnabled(validObjects[k].getDocument2(), validObjects[k].getTypeCodeD(), validObjects[k].getThreeDAttrIndex())) {
                otherValue = ShadowEffects.findPresetIndex(validObjects[k].getDocument2(), validObjects[k].getTypeCodeD(), validObjects[k].getThreeDAttrIndex());
            }
            if (otherValue != this.commonValue) {
                this.commonValue = -1;
                break;
            }
        }
        // Detail values are only read when every object has the effect enabled and the shared
        // preset is not 20.
        if (!this.allValid || this.commonValue == 20) {
            return;
        }
        // The angles stay local. A value of 0 serves both as a real zero and as the "differs"
        // marker, so differing angles set no rotationFlags bits.
        float angleX = ShadowEffects.getOffsetX(document, lineAttrType, lineIndex);
        float angleY = ShadowEffects.getOffsetY(document, lineAttrType, lineIndex);
        this.rotation = ShadowEffects.getScale(document, lineAttrType, lineIndex);
        this.alignment = ShadowEffects.getDirectionIndex(document, lineAttrType, lineIndex);
        this.visible = ShadowEffects.isFlipped(document, lineAttrType, lineIndex);
        this.extrusionDirection = ShadowEffects.getAngleIndex(document, lineAttrType, lineIndex);
        this.lineStyle = this.ratioToIndex(ShadowEffects.getSpread(document, lineAttrType, lineIndex));
        this.surface = ShadowEffects.getVariant(document, lineAttrType, lineIndex);
        this.fillStyle = ShadowEffects.getStyleIndex(document, lineAttrType, lineIndex);
        // The colour is read when the style index is outside 0..7, or always when applicationType
        // is not 2. Otherwise textColor stays null.
        if (this.fillStyle < 0 || this.fillStyle > 7 || MainApp.applicationType != 2) {
            this.textColor = ShadowEffects.getShadowColorOrDefault(document, lineAttrType, lineIndex);
        }
        // Each comparison runs only while its field still holds a shared value. After a field
        // becomes its sentinel, that object property is no longer queried.
        for (int l = 1; l < count; ++l) {
            final SheetData2 otherDocument = validObjects[l].getDocument2();
            final int otherAttrType = validObjects[l].getTypeCodeD();
            final int otherIndex = validObjects[l].getThreeDAttrIndex();
            if (angleX != 0.0f) {
                if (ShadowEffects.getOffsetX(otherDocument, otherAttrType, otherIndex) != angleX) {
                    angleX = 0.0f;
                }
            }
            if (angleY != 0.0f) {
                if (ShadowEffects.getOffsetY(otherDocument, otherAttrType, otherIndex) != angleY) {
                    angleY = 0.0f;
                }
            }
            if (this.commonValue != -1) {
                if (ShadowEffects.findPresetIndex(otherDocument, otherAttrType, otherIndex) != this.commonValue) {
                    this.commonValue = -1;
                }
            }
            if (this.rotation != Float.MAX_VALUE) {
                if (ShadowEffects.getScale(otherDocument, otherAttrType, otherIndex) != this.rotation) {
                    this.rotation = Float.MAX_VALUE;
                }
            }
            if (this.alignment != -1) {
                if (ShadowEffects.getDirectionIndex(otherDocument, otherAttrType, otherIndex) != this.alignment) {
                    this.alignment = -1;
                }
            }
            if (this.visible) {
                if (ShadowEffects.isFlipped(otherDocument, otherAttrType, otherIndex) != this.visible) {
                    this.visible = false;
                }
            }
            if (this.extrusionDirection != -1) {
                if (ShadowEffects.getAngleIndex(otherDocument, otherAttrType, otherIndex) != this.extrusionDirection) {
                    this.extrusionDirection = -1;
                }
            }
            if (this.lineStyle != -1) {
                if (this.ratioToIndex(ShadowEffects.getSpread(otherDocument, otherAttrType, otherIndex)) != this.lineStyle) {
                    this.lineStyle = -1;
                }
            }
            if (this.surface != -1) {
                if (ShadowEffects.getVariant(otherDocument, otherAttrType, otherIndex) != this.surface) {
                    this.surface = -1;
                }
            }
            if (this.fillStyle != -1) {
                if (ShadowEffects.getStyleIndex(otherDocument, otherAttrType, otherIndex) != this.fillStyle) {
                    this.fillStyle = -1;
                }
            }
            if (this.textColor != null) {
                final Color color = ShadowEffects.getShadowColorOrDefault(otherDocument, otherAttrType, otherIndex);
                if (color == null || !color.equals(this.textColor)) {
                    this.textColor = null;
                }
            }
        }
        // Flag bits for angles at or beyond +/-90 degrees on each axis.
        if (angleX >= 90.0f) {
            // rotationFlags was zeroed in resetCellProps, so these additions build a fresh value.
            // For example, angleX 120 and angleY -90 give 1 + 8 = 9.
            ++this.rotationFlags;
        }
        else if (angleX <= -90.0f) {
            this.rotationFlags += 2;
        }
        if (angleY >= 90.0f) {
            this.rotationFlags += 4;
        }
        else if (angleY <= -90.0f) {
            this.rotationFlags += 8;
        }
    }
    
    private void resetCellProps() {
        this.anyLocked = false;
        this.allValid = false;
        this.commonValue = 20;
        this.rotationFlags = 0;
        this.rotation = Float.MAX_VALUE;
        this.alignment = -1;
        this.visible = false;
        this.extrusionDirection = -1;
        this.lineStyle = -1;
        this.surface = -1;
        this.fillStyle = -1;
        this.textColor = null;
    }
    
    /**
     * Only text shapes that are not special shapes are counted. Each kind code lands in exactly
     * one of three buckets: none types, where a space type also sets hasMixed; edge types; and all
     * others. commonKind holds the kind code while every counted shape agrees, and -1 otherwise.
     */
    private int computeSelectionKind() {
        final ShapeObject[] validObjects = GeometryUtil.toShapes(this.selectedObjects);
        int primaryCount = 0;
        int secondaryCount = 0;
        int hasMixed = 0;
        int otherCount = 0;
        int commonKind = -1;
        int lastSecondary = -1;
        int count;
        if (validObjects == null) {
            count = 0;
        }
        else {
            count = validObjects.length;
        }
        if (count > 0) {
            boolean first = true;
            for (int i = 0; i < count; ++i) {
                if (validObjects[i].isTextShape()) {
                    if (!ShapeFillPainter.isSpecialShape(validObjects[i])) {
                        final int kindCode = validObjects[i].getKindCode();
                        if (ShapeFillPainter.isNoneType(kindCode)) {
                            if (ShapeFillPainter.isSpaceTypeOpt(kindCode, false)) {
                                hasMixed = 1;
                            }
                            ++primaryCount;
                        }
                        else if (ShapeFillPainter.isEdgeTypeOpt(kindCode, false)) {
                            ++secondaryCount;
                            lastSecondary = kindCode;
                        }
                        else {
                            ++otherCount;
                        }
                        if (first) {
                            first = false;
                            commonKind = kindCode;
                        }
                        else if (commonKind != kindCode) {
                            commonKind = -1;
                        }
                    }
                }
            }
        }
        int result;
        // Example: two none-type shapes, no space type and no others give 20. One none-type plus
        // one other-type shape gives -1. Only edge types give the last edge kind code seen. With
        // no none or edge types, commonKind is returned, which is -1 when nothing was counted.
        if (primaryCount > 0) {
            if (otherCount == 0) {
                if (hasMixed == 0) {
                    result = 20;
                }
                else {
                    result = 0;
                }
            }
            else {
                result = -1;
            }
        }
        else if (secondaryCount > 0) {
            if (otherCount != 0) {
                result = -1;
            }
            else {
                result = lastSecondary;
            }
        }
        else {
            result = commonKind;
        }
        return result;
    }
    
    /**
     * Returns 0 when there is no mediator, no active cell sheet, no fill index or no valid
     * reference.
     */
    public int getCellColor() {
        int color = 0;
        final ChartView activeChart = ChartRenderer.getActiveChart();
        ChartView chartView = activeChart;
        // An active chart with its own selected objects is not passed on, so the fill index comes
        // from the shape selection alone.
        if (activeChart != null && activeChart.getChartMediator().getSelectedObjects() != null) {
            chartView = null;
        }
        if (this.mediator != null && this.mediator.getActiveCellSheet() != null) {
            final SheetData2 fontValues = this.mediator.getActiveCellSheet().getParent().getEditor();
            final int fillIndex = ShapeBinder.getFillIndex(fontValues, this.selectedObjects, chartView);
            if (fillIndex != -1) {
                // The fill entry is only read once CellOps.isValidInt confirms that the ordered
                // reference exists.
                if (CellOps.isValidInt(fontValues.findOrderedRef(268435479, fillIndex, -233))) {
                    if (!ShapeFillKit.isFillSolid(fontValues, 268435479, fillIndex)) {
                        // A non-solid fill returns 16777215 instead of a colour.
                        return 16777215;
                    }
                    // Only a fill that is not inverted, with fill mode -1, yields a computed RGB.
                    // The first object's path format is passed when it has one, and the final
                    // argument is 1.
                    if (!ShapeFillKit.isFillInverted(fontValues, 268435479, fillIndex) && ShapeFillKit.getFillMode(fontValues, 268435479, fillIndex) == -1 && this.selectedObjects != null && this.selectedObjects[0] != null) {
                        return ShapeFillKit.getFillColorMode(fontValues, 268435479, fillIndex, (this.selectedObjects[0].getPathHolderA() != null) ? this.selectedObjects[0].getPathHolderA().getFormat() : null, 0, 1).getRGB();
                    }
                }
            }
        }
        return color;
    }
    
    public void setReadOnly(final boolean readOnly) {
        this.readOnly = readOnly;
    }
    
    /**
     * Must run before the computed getters mean anything, because the cached shadow and 3-D fields
     * are only rebuilt here.
     */
    public void setSelectedObjects(final ShapeObject[] selectedObjects) {
        this.selectedObjects = selectedObjects;
        // group is assigned inside the condition. When the array is null, group keeps its previous
        // value while hasContainer becomes false.
        if (selectedObjects != null && (this.group = Alignment.findConnector(selectedObjects[0])) != null) {
            this.hasContainer = true;
        }
        else {
            this.hasContainer = false;
        }
        // The mediator is resolved before shapeMode is decided, because the instanceof test below
        // needs it.
        if (this.mediator == null) {
            this.mediator = MainApp.getActiveMediator();
        }
        if (this.mediator instanceof WPShapeMediator) {
            if (ShapeBinder.isWPShapeSelection(this.selectedObjects)) {
                this.shapeMode = true;
            }
            else {
                this.shapeMode = false;
            }
        }
        else {
            this.shapeMode = false;
        }
        // The two compute passes write separate fields, so neither depends on the other's results.
        this.computeCellProps();
        this.computeShapeProps();
    }
    
    public boolean hasCommonFormat() {
        return ShapeBinder.hasCommonFormat(this.selectedObjects);
    }
    
    /**
     * Uses the document of the first filtered object. Returns 0 when filtering leaves nothing.
     */
    public int getSpecialCode() {
        final ShapeObject[] objects = ShapeBinder.filterObjects(GeometryUtil.toShapes(this.selectedObjects));
        int code = 0;
        if (objects != null && objects[0] != null) {
            code = ShapeBinder.computeSpecialCode(objects[0].getDocument2(), objects);
        }
        return code;
    }
    
    public boolean isMixedFormat() {
        return ShapeBinder.isMixedFormat(this.selectedObjects);
    }
    
    /**
     * Follows getCellColor but uses the line fill index, skips the inverted check and passes 2 as
     * the final argument.
     */
    public int getCellLineColor() {
        int color = 0;
        if (this.mediator != null && this.mediator.getActiveCellSheet() != null) {
            final SheetData2 fontValues = this.mediator.getActiveCellSheet().getParent().getEditor();
            final int lineIndex = ShapeBinder.getLineFillIndex(fontValues, this.selectedObjects);
            if (lineIndex != -1) {
                if (CellOps.isValidInt(fontValues.findOrderedRef(268435479, lineIndex, -233))) {
                    if (!ShapeFillKit.isFillSolid(fontValues, 268435479, lineIndex)) {
                        return 16777215;
                    }
                    if (ShapeFillKit.getFillMode(fontValues, 268435479, lineIndex) == -1 && this.selectedObjects != null && this.selectedObjects[0] != null) {
                        return ShapeFillKit.getFillColorMode(fontValues, 268435479, lineIndex, (this.selectedObjects[0].getPathHolderA() != null) ? this.selectedObjects[0].getPathHolderA().getFormat() : null, 0, 2).getRGB();
                    }
                }
            }
        }
        return color;
    }
    
    public boolean isVisibleOnly() {
        return ShapeBinder.isVisibleOnly(this.selectedObjects) && !this.shapeMode;
    }
    
    /**
     * Rounds the level to the nearest integer, with a floor of 1. For example, 0.3 gives 1, 2.4
     * gives 2 and 2.5 gives 3. A value of -1.0, or no active sheet, gives -1.
     */
    public int getLevel() {
        int level = -1;
        if (this.mediator != null && this.mediator.getActiveCellSheet() != null) {
            final float value = ShapeBinder.getLevelValue(this.mediator.getActiveCellSheet().getParent().getEditor(), this.selectedObjects);
            if (value != -1.0f) {
                level = ((value < 1.0f) ? 1 : ((int)(value + 0.5f)));
            }
        }
        return level;
    }
    
    public boolean isFillable() {
        return ShapeBinder.isFillable(this.selectedObjects) && !this.shapeMode;
    }
    
    /**
     * Returns -1 when there is no mediator or no active cell sheet.
     */
    public int getStyle() {
        if (this.mediator != null && this.mediator.getActiveCellSheet() != null) {
            return ShapeBinder.getStyle(this.mediator.getActiveCellSheet().getParent().getEditor(), this.selectedObjects);
        }
        return -1;
    }
    
    public boolean isBorderable() {
        return ShapeBinder.isBorderable(this.selectedObjects) && !this.shapeMode;
    }
    
    public int getOpacity() {
        // An out-of-range value is replaced by -1 and stored back, so later calls also return -1.
        this.opacity = ((this.opacity >= 0 && this.opacity <= 40) ? this.opacity : -1);
        return this.opacity;
    }
    
    /**
     * A style is reported only when it lies in 0..19, both offsets are 0 and every object has a
     * shadow. For example, mode 5 with offsets 0 and 0 gives 5. The same mode with an X offset of
     * 3 gives -1. 20 is passed through as "none".
     */
    public int getMode() {
        if (this.mode == 20) {
            return 20;
        }
        if (this.mode < 0 || this.mode > 19 || this.indent != 0 || this.spacing != 0 || !this.allMatched) {
            return -1;
        }
        return this.mode;
    }
    
    public boolean isAnyLocked() {
        return this.anyLocked;
    }
    
    public int getCommonValue() {
        return this.commonValue;
    }
    
    public int getSelectionKind() {
        // This is recomputed on every call rather than cached.
        return this.computeSelectionKind();
    }
    
    /**
     * A single fixed-position object gives -1. Otherwise the result is the highest rotation level,
     * stopping early at 20. For example, levels 3 and 7 give 7, and an empty selection gives -1.
     */
    public int getMaxRotation() {
        final ShapeObject[] validObjects = GeometryUtil.toShapes(this.selectedObjects);
        if (validObjects != null && validObjects.length == 1 && validObjects[0].isFixedPosition()) {
            return -1;
        }
        int count;
        if (validObjects == null) {
            count = 0;
        }
        else {
            count = validObjects.length;
        }
        int max = -1;
        for (int i = 0; i < count; ++i) {
            final int level = EditHelper.getRotationLevel(validObjects[i]);
            if (max < level) {
                max = level;
            }
            if (max == 20) {
                return 20;
            }
        }
        return max;
    }
    
    public boolean isAlwaysTrue() {
        return true;
    }
    
    /**
     * True as soon as any one selected object lies in the mediator's view.
     */
    public boolean isInEditor() {
        boolean inEditor = false;
        if (this.selectedObjects != null) {
            for (int i = 0; i < this.selectedObjects.length; ++i) {
                if (WPShapeUtil.isObjectInEditor(this.selectedObjects[i], this.mediator.getView())) {
                    inEditor = true;
                    break;
                }
            }
        }
        return inEditor;
    }
    
    public boolean hasContainerShape() {
        return this.hasContainer;
    }
    
    /**
     * The mediator is nulled here, so the next setSelectedObjects fetches the active one again.
     * The cached numeric fields keep their values until that call.
     */
    public void clear() {
        this.mediator = null;
        this.selectedObjects = null;
        this.fillColor = null;
        this.textColor = null;
    }
    
    /**
     * A null selection counts as empty. Otherwise ShapeBinder decides.
     */
    public boolean isEmpty() {
        if (this.selectedObjects == null) {
            return true;
        }
        return ShapeBinder.isEmptySelection(this.selectedObjects);
    }
}
