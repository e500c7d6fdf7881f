package emo.wp.model;

import emo.text.style2.DocElement;
import emo.text.style2.DocumentModel;

/**
 * Helpers of the revision layout (RevisionLayout) for revisions that change formatting.
 */
public class TrackerUtility {

    private TrackerUtility() {
    }

    /**
     * The document a format revision's balloon lays its description out in (text in area 5 &lt;&lt; 60,
     * RevisionLayout.layoutRevisionItem): for element's format change (a run, or with a null second
     * argument a paragraph mark, revision type 17) inside paragraph. The revision marks of this
     * model keep the kind and author of a change but not the formatting it replaced (the Tracker
     * records no format changes: its attribute setters pass nothing on), so there is nothing to
     * describe and no description document: null, on which the layout lays no balloon.
     */
    public static DocumentModel getFormatRevisionDoc(DocElement element, DocElement paragraph, DocumentModel model) {
        return null;
    }
}
