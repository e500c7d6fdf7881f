package emo.resource.header.strings;

/**
 * Names of the length units shown with measures (inch, centimetre, millimetre, point, pica and four
 * more). Their texts are given nowhere in the code (no string resource holds them): each is empty until
 * they are supplied.
 */
public interface ClipSupport {
    String INCH_UNIT_NAME = "";
    String CENTIMETER_UNIT_NAME = "";
    String MILLIMETER_UNIT_NAME = "";
    String POINT_UNIT_NAME = "";
    String PICA_UNIT_NAME = "";
    String SIXTH_UNIT_NAME = "";
    String SEVENTH_UNIT_NAME = "";
    String EIGHTH_UNIT_NAME = "";
    String NINTH_UNIT_NAME = "";
    /** The whole-pixel unit, the line (line spacing in lines) unit and the multiple (line spacing factor) unit. */
    String PIXEL_UNIT_NAME = "";
    String LINE_UNIT_NAME = "";
    String MULTIPLE_UNIT_NAME = "";
}
