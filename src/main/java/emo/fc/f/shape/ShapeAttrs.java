package emo.fc.f.shape;

import com.android.java.awt.Color;
import emo.fc.field.DocumentXmlReader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.StringTokenizer;

import org.dom4j.Element;

/**
 * The attributes of one UOF graphic (图形_8062) as ShapeLoader and ImageShapeReader build a shape
 * from them: read from the graphic element (readAttributes), its object data (readPicture), a
 * picture body (readBody) and its style reference (readStyleRef); reset before the next graphic.
 * The graphic's identifier (标识符_804B) and its group's member list (组合列表_8064, the members'
 * identifiers) are the attributes the readers name; the others keep their defaults (none, -1 for
 * the values the readers test against -1) until read.
 */
class ShapeAttrs {

    private final DocumentXmlReader owner;

    String anchorIndices;
    String anchorNames;
    String anchorOffsets;
    String arrowHeadA;
    String arrowHeadB;
    String arrowSizeA;
    String arrowSizeB;
    String bevelColor;
    String bevelStyle;
    String bookmarkOffsets;
    String bufferStore;
    String chartRef;
    String colorSpec;
    String colorWeight1;
    String colorWeight2;
    String currentObject;
    String fieldCodes;
    String fieldStack;
    String fillTypeName;
    String fontRefA;
    String fontRefB;
    String fontScaleCode;
    String fontSize;
    String gradientStyle;
    String groupId;
    String groupKey;
    String key;
    String layoutMode;
    String layoutRef;
    String lightCode;
    String lightIntensity;
    String lightSpread;
    String lineCapCode;
    String lineJoinCode;
    String lineWidthStr;
    String linkEnd;
    String linkSource;
    String linkStart;
    String linkTarget;
    String materialCode;
    String materialDepth;
    String materialMode;
    String materialTheme;
    String objectByHandle;
    String objectIndex;
    String objectIndex2;
    String objectList;
    String offsetX;
    String offsetY;
    String openRevisionIds;
    String pathData;
    String pictureA;
    String pictureB;
    String pictureKind;
    String pictureMode;
    String picturePath;
    String projection;
    String revisionRanges;
    String sceneType;
    String shadeType;
    String shadowKindA;
    String shadowKindB;
    String shapeName;
    String strokeStyle;
    String style;
    String styleCode;
    String textAlignCode;
    String textValue;
    float contrast = -1.0F;
    float luminance = -1.0F;
    float posX = -1.0F;
    float posY = -1.0F;
    float sourceWidth = -1.0F;
    float sourceHeight = -1.0F;
    float shadowPosA = -1.0F;
    float shadowPosB = -1.0F;
    float shadowPosC = -1.0F;
    float shadowPosD = -1.0F;
    float cropBottom;
    float cropLeft;
    float cropRight;
    float cropTop;
    float gradientAngle;
    float labelX;
    float labelY;
    float rotationAngle;
    int colorIndex = -1;
    int alphaRaw;
    int layoutCode;
    int batch;
    int bevelType;
    boolean bold;
    boolean commentCount;
    boolean shadowFlags;
    boolean blendMode;
    boolean italic;
    boolean clipped;
    boolean hasEffects;
    boolean hasLine;
    boolean hasPictureProps;
    boolean hasTextBody;
    boolean hasTextPos;
    boolean hasTextStyle;
    boolean hiddenFlag;
    boolean hiddenPart;
    boolean lockedFlag;
    boolean selectedOnly;
    boolean shadowFlagA;
    boolean shadowFlagB;
    boolean shadowFlagC;
    boolean shadowFlagD;
    boolean styled;
    boolean tiled;
    boolean vertical;
    boolean flipX2;
    boolean flipY2;
    boolean ignoreWhitespace;
    Color colorStart;
    Color colorEnd;
    Color tileColor;
    Color shadowDir;
    List<Integer> adjustValues;
    List<String> childKeys;
    HashMap<String, String> linkRefs;
    HashMap<String, Integer> typeIndexes;
    int[] runStack;
    String[] elementStack;

    /** The graphics' elements by identifier (ShapeLoader.getElements). */
    HashMap<String, Element> elementMap;

    ShapeAttrs(DocumentXmlReader owner) {
        this.owner = owner;
    }

    /** Back to the defaults, for the next graphic. */
    void reset() {
        anchorIndices = null;
        anchorNames = null;
        anchorOffsets = null;
        arrowHeadA = null;
        arrowHeadB = null;
        arrowSizeA = null;
        arrowSizeB = null;
        bevelColor = null;
        bevelStyle = null;
        bookmarkOffsets = null;
        bufferStore = null;
        chartRef = null;
        colorSpec = null;
        colorWeight1 = null;
        colorWeight2 = null;
        currentObject = null;
        fieldCodes = null;
        fieldStack = null;
        fillTypeName = null;
        fontRefA = null;
        fontRefB = null;
        fontScaleCode = null;
        fontSize = null;
        gradientStyle = null;
        groupId = null;
        groupKey = null;
        key = null;
        layoutMode = null;
        layoutRef = null;
        lightCode = null;
        lightIntensity = null;
        lightSpread = null;
        lineCapCode = null;
        lineJoinCode = null;
        lineWidthStr = null;
        linkEnd = null;
        linkSource = null;
        linkStart = null;
        linkTarget = null;
        materialCode = null;
        materialDepth = null;
        materialMode = null;
        materialTheme = null;
        objectByHandle = null;
        objectIndex = null;
        objectIndex2 = null;
        objectList = null;
        offsetX = null;
        offsetY = null;
        openRevisionIds = null;
        pathData = null;
        pictureA = null;
        pictureB = null;
        pictureKind = null;
        pictureMode = null;
        picturePath = null;
        projection = null;
        revisionRanges = null;
        sceneType = null;
        shadeType = null;
        shadowKindA = null;
        shadowKindB = null;
        shapeName = null;
        strokeStyle = null;
        style = null;
        styleCode = null;
        textAlignCode = null;
        textValue = null;
        contrast = -1.0F;
        luminance = -1.0F;
        posX = -1.0F;
        posY = -1.0F;
        sourceWidth = -1.0F;
        sourceHeight = -1.0F;
        shadowPosA = -1.0F;
        shadowPosB = -1.0F;
        shadowPosC = -1.0F;
        shadowPosD = -1.0F;
        cropBottom = 0.0F;
        cropLeft = 0.0F;
        cropRight = 0.0F;
        cropTop = 0.0F;
        gradientAngle = 0.0F;
        labelX = 0.0F;
        labelY = 0.0F;
        rotationAngle = 0.0F;
        colorIndex = -1;
        alphaRaw = 0;
        layoutCode = 0;
        batch = 0;
        bevelType = 0;
        bold = false;
        commentCount = false;
        shadowFlags = false;
        blendMode = false;
        italic = false;
        clipped = false;
        hasEffects = false;
        hasLine = false;
        hasPictureProps = false;
        hasTextBody = false;
        hasTextPos = false;
        hasTextStyle = false;
        hiddenFlag = false;
        hiddenPart = false;
        lockedFlag = false;
        selectedOnly = false;
        shadowFlagA = false;
        shadowFlagB = false;
        shadowFlagC = false;
        shadowFlagD = false;
        styled = false;
        tiled = false;
        vertical = false;
        flipX2 = false;
        flipY2 = false;
        ignoreWhitespace = false;
        colorStart = null;
        colorEnd = null;
        tileColor = null;
        shadowDir = null;
        adjustValues = null;
        childKeys = null;
        linkRefs = null;
        typeIndexes = null;
        runStack = null;
        elementStack = null;
    }

    /** As reset (ImageShapeReader's next picture). */
    void getChange() {
        reset();
    }

    /** Reads a graphic element: its identifier and its group's member identifiers. */
    void readAttributes(Element element) {
        key = element.attributeValue("标识符_804B");
        groupKey = key;
        String members = element.attributeValue("组合列表_8064");
        if (members != null) {
            childKeys = new ArrayList<String>();
            for (StringTokenizer tokens = new StringTokenizer(members); tokens.hasMoreTokens(); ) {
                childKeys.add(tokens.nextToken());
            }
        }
        if (elementMap == null) {
            elementMap = new HashMap<String, Element>();
        }
        if (key != null) {
            elementMap.put(key, element);
        }
    }

    /** Reads a picture's object data (对象数据_D701 of that identifier): the path its text gives. */
    void readPicture(Element data, String pictureId) {
        String text = data.getTextTrim();
        picturePath = text != null && text.length() > 0 ? text : null;
    }

    /** Reads the body of an embedded picture's graphic (ImageShapeReader). */
    void readBody(Element root) {
        readAttributes(root);
    }

    /** Reads the graphic's style reference: the referenced graphic's attributes, where it is known, keeping the graphic's own identity. */
    void readStyleRef(Element root) {
        String ref = root.attributeValue("图形引用_C62E");
        Element referenced = ref == null || elementMap == null ? null : elementMap.get(ref);
        if (referenced != null && referenced != root) {
            String ownKey = key;
            String ownGroupKey = groupKey;
            List<String> ownChildKeys = childKeys;
            readAttributes(referenced);
            key = ownKey;
            groupKey = ownGroupKey;
            childKeys = ownChildKeys;
        }
    }

    void release() {
        reset();
        elementMap = null;
    }
}
