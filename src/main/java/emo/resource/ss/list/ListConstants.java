package emo.resource.ss.list;

/**
 * Prefix of the numbered names of new lists. Their texts are given nowhere in the code (no string resource holds them): each is empty until they are
 * supplied.
 */
public interface ListConstants {
    String NAME_PREFIX = "";
}
