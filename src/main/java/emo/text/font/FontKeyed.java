/*
 * Declares a single method that returns an integer key for its implementor.
 */
package emo.text.font;

public interface FontKeyed {
    int getKey();
}
