package com.taobao.taopai.custom.api;

/** A business's change to one of the flow's pages, registered with CustomManager under the page's id. */
public interface TaopaiCustomizer {
    /** Ends the customizer's work when its page closes. */
    void destroy();
}
