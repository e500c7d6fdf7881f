package com.taobao.taopai.business.edit;

import static org.junit.Assert.assertEquals;

import com.taobao.tixel.dom.Node;
import com.taobao.tixel.dom.v1.EffectTrack;
import com.taobao.tixel.dom.v1.TixelDocument;
import com.taobao.tixel.dom.v1.TrackGroup;

import org.junit.Test;

public class EffectTrackEditorTest {

    private final TixelDocument document = new TixelDocument();

    private static String describe(TrackGroup group) {
        StringBuilder sb = new StringBuilder();
        for (Node node : group.getChildNodes()) {
            EffectTrack e = (EffectTrack) node;
            sb.append(e.getEffect()).append('[').append((int) e.getInPoint()).append(',')
                    .append((int) e.getOutPoint()).append(") ");
        }
        return sb.toString().trim();
    }

    /** A[0,4) B[4,10) plus C[2,6) gives A[0,2) C[2,6) B[6,10), and the input group is left alone. */
    @Test
    public void newEffectTrimsWhatItOverlaps() {
        TrackGroup ab = EffectTrackEditor.insert(document, null, 1, 0, 4);
        ab = EffectTrackEditor.insert(document, ab, 2, 4, 10);
        assertEquals("1[0,4) 2[4,10)", describe(ab));

        TrackGroup abc = EffectTrackEditor.insert(document, ab, 3, 2, 6);
        assertEquals("1[0,2) 3[2,6) 2[6,10)", describe(abc));
        assertEquals("1[0,4) 2[4,10)", describe(ab));
    }

    /** An effect inside a longer one splits it in two around itself. */
    @Test
    public void effectInsideAnotherSplitsIt() {
        TrackGroup a = EffectTrackEditor.insert(document, null, 1, 0, 10);
        assertEquals("1[0,3) 2[3,5) 1[5,10)", describe(EffectTrackEditor.insert(document, a, 2, 3, 5)));
    }

    /** The same effect again, touching the last one, merges with it. */
    @Test
    public void touchingSameEffectMerges() {
        TrackGroup a = EffectTrackEditor.insert(document, null, 1, 0, 4);
        assertEquals("1[0,7)", describe(EffectTrackEditor.insert(document, a, 1, 4, 7)));
    }
}
