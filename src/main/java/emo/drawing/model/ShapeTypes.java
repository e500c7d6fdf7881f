package emo.drawing.model;

/**
 * What a shape type number says about the shape. The connector types are the ones
 * HandleFactory.createHandle builds an ElbowConnector for: 32 straight, 33 to 36 bent (elbow),
 * 37 to 40 curved.
 */
public final class ShapeTypes {
    private ShapeTypes() {
    }

    public static boolean isConnector(int type) {
        return type >= 32 && type <= 40;
    }

    public static boolean isCurvedConnector(int type) {
        return type >= 37 && type <= 40;
    }
}
