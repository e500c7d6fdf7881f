package emo.text.handler;

import java.util.EventListener;

import emo.text.style2.ElementInfo;

/**
 * Listens to the layout of an editor's text: OffsetView (addLayoutListener) tells its listeners,
 * the most recently added first, when the layout of a change starts and when it has ended, so
 * that what sits on the laid out text (an editor over a chart label, a sheet's object view) is
 * placed again once the text has its new size.
 */
public interface TextListener extends EventListener {

    /**
     * The layout of the change elem starts.
     */
    void layoutStart(ElementInfo elem);

    /**
     * The layout of the change elem has ended.
     */
    void layoutEnd(ElementInfo elem);
}
