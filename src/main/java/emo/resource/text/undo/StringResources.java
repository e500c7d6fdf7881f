package emo.resource.text.undo;

/**
 * Undo step names of the shadow settings. Their texts are given nowhere in the code (no string resource holds them): each is empty until they are
 * supplied.
 */
public interface StringResources {
    String SHADOW = "";
    String SHADOW_NONE = "";
    String SHADOW_STYLE = "";
    String SHADOW_OFFSET = "";
    String SHADOW_COLOR = "";
    String SHADOW_TRANSPARENCY = "";
}
