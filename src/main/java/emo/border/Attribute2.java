package emo.border;

/**
 * A decoration that a layout node or a paragraph holds (a border frame, a shading): the holder
 * releases it with dispose when it lets it go.
 */
public interface Attribute2 {

	void dispose();
}
