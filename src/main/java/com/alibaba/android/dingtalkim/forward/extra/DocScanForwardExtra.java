package com.alibaba.android.dingtalkim.forward.extra;

import com.alibaba.dingtalk.doclens.DocFileType;

import java.io.Serializable;
import java.util.List;

/**
 * A document scan handed to the forward screen (extra "intent_key_forward_doclens_extra" of the
 * "intent_action_forward_doclens" intent): its pages as pictures, or the PDF made of them.
 */
public class DocScanForwardExtra implements Serializable {
    private final DocFileType type;
    private final List<String> docImagePath;
    private final String docPdfPath;

    public DocScanForwardExtra(DocFileType type, List<String> docImagePath, String docPdfPath) {
        this.type = type;
        this.docImagePath = docImagePath;
        this.docPdfPath = docPdfPath;
    }

    public DocFileType getType() {
        return type;
    }

    /** The page pictures of an IMAGE scan. */
    public List<String> getDocImagePath() {
        return docImagePath;
    }

    /** The file of a PDF scan. */
    public String getDocPdfPath() {
        return docPdfPath;
    }
}
