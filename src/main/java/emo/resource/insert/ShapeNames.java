package emo.resource.insert;

/**
 * Names of the palette colours and of the shape effects. Their texts are given nowhere in the code
 * (no string resource holds them): each is empty until they are supplied.
 */
public interface ShapeNames {
    String AQUA = "";
    String BLACK = "";
    String BLUE = "";
    String BLUE_GRAY = "";
    String BRIGHT_GREEN = "";
    String BROWN = "";
    String CORAL = "";
    String CYAN = "";
    String DARK_BLUE = "";
    String DARK_GREEN = "";
    String DARK_RED = "";
    String DARK_TEAL = "";
    String DARK_YELLOW = "";
    String GOLD = "";
    String GRAY_25 = "";
    String GRAY_40 = "";
    String GRAY_50 = "";
    String GRAY_80 = "";
    String GREEN = "";
    String ICE_BLUE = "";
    String INDIGO = "";
    String IVORY = "";
    String LAVENDER = "";
    String LIGHT_BLUE = "";
    String LIGHT_GREEN = "";
    String LIGHT_ORANGE = "";
    String LIGHT_TURQUOISE = "";
    String LIGHT_YELLOW = "";
    String LIME = "";
    String MAROON = "";
    String NAVY = "";
    String OCEAN_BLUE = "";
    String OLIVE = "";
    String OLIVE_GREEN = "";
    String ORANGE = "";
    String PALE_BLUE = "";
    String PALE_TURQUOISE = "";
    String PERIWINKLE = "";
    String PINK = "";
    String PLUM = "";
    String PURPLE = "";
    String RED = "";
    String ROSE = "";
    String SEA_GREEN = "";
    String SHADOW = "";
    String SKY_BLUE = "";
    String TAN = "";
    String TEAL = "";
    String TURQUOISE = "";
    String VIOLET = "";
    String WHITE = "";
    String YELLOW = "";
}
