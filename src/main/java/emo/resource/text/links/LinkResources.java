package emo.resource.text.links;

/**
 * Texts of the presentation's link actions: MEDIA, the action a "media" link of a shape gets
 * (TextBodyReader). Its text is given nowhere in the code (no string resource holds it): empty until
 * it is supplied.
 */
public interface LinkResources {
    String MEDIA = "";
}
