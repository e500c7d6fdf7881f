/*
 * Base for session header views: attach inflates the layout from getLayoutId, tags the root with
 * this header, looks up the bottom view and then calls initViews, so attach must run before
 * bindData. bindData stores data and calls refresh only when acceptsData returns true, which it
 * does for every value unless a subclass overrides it.
 */
package unnamed;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.android.dingtalkim.session.header.Header;

public abstract class AbstractSessionHeader {

    View view;
    View bottomView;
    Activity activity;
    Object data;
    HeaderManager manager;

    public final View attach(Activity activity, ViewGroup container, HeaderManager manager) {
        this.activity = activity;
        this.manager = manager;
        LayoutInflater inflater = activity.getLayoutInflater();
        // Passing false keeps the inflated view out of the container; the caller adds the returned
        // view itself.
        this.view = inflater.inflate(getLayoutId(), container, false);
        if (null != view) {
            // The tag lets code that holds only the view get back to this header.
            view.setTag(this);
            bottomView = view.findViewById(AppResources.ViewIds.view_bottom);
            // initViews runs only after view and bottomView are set.
            initViews();
        }
        return view;
    }

    public void bindData(Object data) {
        // Rejected data leaves the earlier data and the view as they were.
        if (acceptsData(data)) {
            this.data = data;
            refresh();
        }
    }

    public View getView() {
        return this.view;
    }

    public Object getData() {
        return this.data;
    }

    /**
     * check if support this data.
     *
     * @param data data.
     * @return support.
     */
    public boolean acceptsData(Object data) {
        return true;
    }

    /**
     * get layout id for this header.
     *
     * @return layout id.
     */
    protected int getLayoutId() {
        return AppResources.LayoutIds.layout_session_header;
    }

    public void onBound() {
    }

    /**
     * init view.
     */
    abstract void initViews();

    /**
     * refresh view.
     */
    public abstract void refresh();

    /**
     * create the header.
     *
     * @return header.
     */
    public abstract Header createHeader();
}
