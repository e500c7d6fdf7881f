package emo.resource.strings.shape;

/**
 * Names of the bullet style tables. Their texts are given nowhere in the code (no string resource holds them): each is empty until they are
 * supplied.
 */
public interface ShapeStrings {
    String nameLabel0 = "";
    String nameLabel1 = "";
    String nameLabel2 = "";
}
