package emo.ss.model.event;

/**
 * Marks a value that ShareObject hands out as one shared instance for equal contents: its setters
 * return another shared instance instead of changing this one.
 */
public interface Sharable {
}
