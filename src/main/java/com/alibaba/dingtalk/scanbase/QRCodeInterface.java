package com.alibaba.dingtalk.scanbase;

import android.app.Activity;
import android.graphics.Bitmap;

import unnamed.ComponentBase;
import unnamed.InterfaceFactory;

/**
 * The scanner module's entry (as the other *Interface classes): decodes a QR code in a picture and
 * acts on a decoded result. This base finds no code and does nothing; the module's implementation,
 * named in the manifest, does the work.
 */
public class QRCodeInterface extends ComponentBase {
    public static QRCodeInterface getInterfaceImpl() {
        return InterfaceFactory.getInstance().createInstance(QRCodeInterface.class);
    }

    public QRCodeInterface() {
    }

    public QRCodeInterface(boolean isImpl) {
        super(isImpl);
    }

    /** The code found in the picture (its decoded result), or null when there is none. */
    public Object codeDecodePictureWithQr(Bitmap bitmap, boolean fromCamera) {
        return null;
    }

    /** Opens what a decoded result points to (a page, a contact, a group...). */
    public void onQRCodeResultArrived(Activity activity, Object result, boolean fromPicture, Object extra) {
    }
}
