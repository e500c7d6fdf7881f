// Stand-in for the media engine's document (com.taobao.tixel.dom.v1): a root track group.
package com.taobao.tixel.dom.v1;

import com.taobao.tixel.dom.Document;
import com.taobao.tixel.dom.Node;

public class TixelDocument extends Document {

    private TrackGroup documentElement;

    @Override
    public TrackGroup getDocumentElement() {
        if (documentElement == null) {
            documentElement = createNode(TrackGroup.class);
        }
        return documentElement;
    }

    @Override
    public Node cloneNode(boolean deep) {
        TixelDocument copy = (TixelDocument) super.cloneNode(false);
        copy.documentElement = documentElement == null || !deep ? null
                : (TrackGroup) documentElement.cloneNode(true);
        return copy;
    }
}
