/*
 * Links an emotion view to a preview popup. Each instance registers itself as its own
 * AutoTouchBase callback. It builds the popup from the URL, request parameters and headers on
 * attach, dismisses it on detach, and passes clicks to an optional listener. The static helpers
 * create such an instance for a view, or clear the view's touch or click listener.
 */
package unnamed;

import android.view.View;
import android.widget.PopupWindow;

import java.util.Map;

public class EmotionAutoToucher extends AutoTouchBase implements AutoTouchBase.Callback {

    private String url;
    private Map<String, String> requestParams;
    private Map<String, String> requestHeader;

    private PopupWindow popup;

    private View.OnClickListener clickListener;

    public EmotionAutoToucher(View anchor, String url, Map<String, String> requestParams, Map<String, String> requestHeader) {
        super(anchor);
        this.url = url;
        this.requestParams = requestParams;
        this.requestHeader = requestHeader;
        setCallback(this);
    }

    @Override
    public void onAttach(View anchor) {
        // A new popup is built on every attach; onDetach dismisses it and drops the reference.
        popup = EmotionPreviewPopup.createPopup(this.anchorView, url, requestParams, requestHeader);
    }

    @Override
    public void onDetach(View anchor) {
        // The null check covers a detach with no earlier attach, and repeated detaches.
        if (popup != null) {
            popup.dismiss();
            popup = null;
        }
    }

    @Override
    public void onClick(View v) {
        if (clickListener != null) {
            clickListener.onClick(v);
        }
    }

    public void setClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * clear AutoToucher for the emotion
     * 
     * @param anchor
     *            emotion view
     */
    public static void clearTouchListener(View anchor) {
        if (anchor != null) {
            // Removes whatever touch listener the view holds, not only one tied to this class.
            anchor.setOnTouchListener(null);
        }
    }

    /**
     * attach AutoToucher for the emotion
     * 
     * @param anchor
     *            emotion view
     */
    public static void attachAutoToucher(View anchor, String url,
            Map<String, String> requestParams, Map<String, String> requestHeader,
            View.OnClickListener clickListener) {
        if (anchor != null) {
            // The instance is not stored here. A null anchor creates nothing.
            EmotionAutoToucher autoBtn = new EmotionAutoToucher(anchor, url, requestParams, requestHeader);
            autoBtn.setClickListener(clickListener);
        }
    }

    /**
     * clear the click listener for the emotion
     * 
     * @param anchor
     *            emotion view
     */
    public static void clearClickListener(View anchor) {
        if (anchor != null) {
            anchor.setOnClickListener(null);
        }
    }

}
