package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.image.ImageMagician;

import java.util.Map;

/**
 * The large preview of an emotion held down in the emotion panel (EmotionAutoToucher): a popup
 * above the emotion showing its picture, fetched with the emotion's auth parameters and headers.
 * (Not the todo list's PopupFactory: another class of that name.)
 */
public final class EmotionPreviewPopup {

    private EmotionPreviewPopup() {
    }

    /** Shown at once when the anchor is on screen; the caller dismisses it. */
    public static PopupWindow createPopup(View anchor, String url, Map<String, String> requestParams,
                                          Map<String, String> requestHeader) {
        if (anchor == null) {
            return null;
        }
        Context context = anchor.getContext();
        int size = ToastUtils5.dp2px(context, 120);
        ImageView image = new ImageView(context);
        image.setScaleType(ImageView.ScaleType.FIT_CENTER);
        ImageMagician imageMagician = (ImageMagician) Doraemon.getArtifact("IMAGE");
        if (imageMagician != null) {
            imageMagician.setImageDrawable(image, url, null, requestParams, requestHeader);
        }
        PopupWindow popup = new PopupWindow(image, size, size);
        popup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popup.setTouchable(false);
        if (anchor.getWindowToken() != null) {
            int[] location = new int[2];
            anchor.getLocationInWindow(location);
            popup.showAtLocation(anchor, Gravity.NO_GRAVITY,
                    location[0] + (anchor.getWidth() - size) / 2, location[1] - size);
        }
        return popup;
    }
}
