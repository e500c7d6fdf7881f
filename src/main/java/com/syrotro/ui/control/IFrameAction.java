package com.syrotro.ui.control;

/**
 * What a tool panel asks of the frame that shows it: hide the panel, scroll the document view.
 */
public interface IFrameAction {
    void panelHide();

    void scrollView();
}
