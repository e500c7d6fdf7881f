package emo.resource.values.pg;

/**
 * Default name of a slide object. Their texts are given nowhere in the code (no string resource holds them): each is empty until they are
 * supplied.
 */
public interface PgResource {
    String DEFAULT_NAME = "";
}
