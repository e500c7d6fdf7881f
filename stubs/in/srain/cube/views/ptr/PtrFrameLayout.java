// Stand-in for the pull-to-refresh library's layout (in.srain.cube ultra-ptr): the base frame of
// a pulled-down list; the pulling itself is done by the app's DtPullToRefreshLayout.
package in.srain.cube.views.ptr;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class PtrFrameLayout extends FrameLayout {

    public PtrFrameLayout(Context context) {
        super(context);
    }

    public PtrFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
