/*
 * Empty type used as a Document2's meta value.
 */
package emo.n.model;

public class Blank {
}
