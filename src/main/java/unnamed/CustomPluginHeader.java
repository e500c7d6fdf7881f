/*
 * Hosts, inside this header's container, a view supplied by a FooterPlugin held in data. refresh
 * swaps in a new plugin's view only when the plugin instance changes, clearing the old child views
 * first. Null and other data types are ignored.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.alibaba.android.dingtalkim.session.header.Header;

public class CustomPluginHeader extends AbstractSessionHeader {

    private FooterPlugin mCustomView;

    @Override
    void initViews() {

    }

    @Override
    public void refresh() {
        if (data == null || !(data instanceof FooterPlugin)) {
            return;
        }

        // Refreshing again with the same plugin returns here, so its view is not added a second
        // time.
        if (mCustomView == data) {
            return;
        }

        if (mCustomView != null) {
            ((ViewGroup) view).removeAllViews();
        }
        mCustomView = (FooterPlugin) data;
        View footerView = mCustomView.getFooterView();
        // A plugin that returns no view still becomes the current one, so the container stays
        // empty until a different plugin arrives.
        if (footerView != null) {
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            footerView.setLayoutParams(params);
            ((ViewGroup) view).addView(footerView);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.LayoutIds.custom_plugin_header_view;
    }

    @Override
    public Header createHeader() {
        return Header.CUSTOM_PLUGIN_HEADER;
    }
}
