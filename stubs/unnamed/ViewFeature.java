// Stand-in for the UI kit's view feature base (com.taobao.uikit, not published; its name reached the
// code as unnamed.ViewFeature): a behaviour attached to a com.taobao.uikit.feature.view.TImageView
// that can act on the canvas before the view draws.
package unnamed;

import android.graphics.Canvas;
import android.view.View;

public abstract class ViewFeature {
    private View host;

    public void setHost(View host) {
        this.host = host;
    }

    public View getHost() {
        return host;
    }

    /** Called with the view's canvas before the view draws its content. */
    public void beforeDraw(Canvas canvas) {
    }
}
