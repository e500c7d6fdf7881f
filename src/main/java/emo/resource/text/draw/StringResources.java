package emo.resource.text.draw;

/**
 * Default names of shapes and groups by shape type. Their texts are given nowhere in the code (no string resource holds them): each is empty until they are
 * supplied.
 */
public interface StringResources {
    String GROUP_NAME = "";
    String SHAPE_NAME = "";
    String typeName0 = "";
    String typeName2 = "";
    String typeName3 = "";
    String typeName5 = "";
    String typeName7 = "";
    String typeName10 = "";
    String typeName18 = "";
    String defaultTypeName = "";
}
