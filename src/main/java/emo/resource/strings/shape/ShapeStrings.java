package emo.resource.strings.shape;

/**
 * Names of the bullet style tables, and the texts a caption puts between the chapter number and
 * its own number (FieldCodeNames.defaultFieldNames, by the caption's separator 0 to 4). Their texts
 * are given nowhere in the code (no string resource holds them): each is empty until they are
 * supplied.
 */
public interface ShapeStrings {
    String nameLabel0 = "";
    String nameLabel1 = "";
    String nameLabel2 = "";
    String FIELD_NAME_0 = "";
    String FIELD_NAME_1 = "";
    String FIELD_NAME_2 = "";
    String FIELD_NAME_3 = "";
    String FIELD_NAME_4 = "";
}
