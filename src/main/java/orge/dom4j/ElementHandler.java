package orge.dom4j;

import org.dom4j.ElementPath;

/**
 * A handler of the elements at one path, called while ESAXReader reads a document. onEnd returns
 * 1 when the element has been handled and is to be taken out of the tree (a large part then does
 * not stay in memory), 0 to keep it. The readers return 0 from onStart.
 */
public interface ElementHandler {

	byte onStart(ElementPath path);

	byte onEnd(ElementPath path);
}
