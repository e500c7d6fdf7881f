package com.syrotro;

import android.graphics.Bitmap;
import android.graphics.RectF;

/**
 * The office frame as its tool panels (com.syrotro.ui.control.Interactive) and the document see it:
 * actions sent to the open document and values asked of it, and the document's notices to the frame.
 */
public interface IAppActionInterface {
    void performAction(int action, Object value);

    Object getActionValue(int actionId);

    void appViewCreated(int type);

    void calculateCompleted(RectF rect);

    void closeFile();

    void createBitmap(Bitmap bitmap);

    void onPGEndPlaying();

    void openDownloadFile(String filePath);
}
