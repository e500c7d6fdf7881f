package com.syrotro.ui.widget;

/** A tab panel of the tool area: setPageAttirbutes fills its shown page again from the document. */
public interface ITabView {
    void setPageAttirbutes();
}
