/*
 * Keeps presentation models in a Vector; getFrames copies the first count of them into a new array
 * on every call, so an empty array comes back when count is 0. release refreshes the loader and
 * clears the document manager's temporary binder.
 */
package emo.animatic;

import java.util.Vector;

import emo.pg.data.PresentationModel;
import emo.sheet.DocumentManager;
import emo.sheet.SheetContext;

public class FrameCollection {
    private SheetContext loader;
    private Vector items;
    private int count;
    private PresentationModel[] frames;

    public FrameCollection(String path) {
    }

    public PresentationModel[] getFrames() {
        frames = new PresentationModel[count];

        for (int i = 0; i <= count - 1; i++) {
            frames[i] = (PresentationModel) items.elementAt(i);
        }
        return frames;
    }

    public void release() {
        if (loader != null) {
            loader.refresh();
            DocumentManager.clearTempBinder();
        }
    }
}
