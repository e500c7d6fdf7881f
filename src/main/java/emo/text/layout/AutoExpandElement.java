package emo.text.layout;

/**
 * A layout element that can grow with its content. ObjectFactory.linkLineParagraph stops its
 * descent to the node a shape's text is appended to at an element that expands; LayoutUnit (a page
 * unit) is one.
 */
public interface AutoExpandElement {

	/** Whether the element grows to hold what is appended to it. */
	boolean isAutoExpand();
}
