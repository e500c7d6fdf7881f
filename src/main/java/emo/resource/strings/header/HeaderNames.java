package emo.resource.strings.header;

/**
 * Names of the palette colours that NamedColors lists. Their texts are given nowhere in the code (no
 * string resource holds them): each is empty until they are supplied.
 */
public interface HeaderNames {
    String BLACK = "";
    String DARK_GRAY = "";
    String GRAY = "";
    String LIGHT_GRAY = "";
    String MAGENTA = "";
    String PINK = "";
}
