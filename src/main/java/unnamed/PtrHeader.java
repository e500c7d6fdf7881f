/*
 * Contract for a pull-to-refresh header view that can be shown, hidden, and given header text
 * content.
 */
package unnamed;

import android.view.View;

import com.alibaba.android.dingtalkui.ptr.DtPullToRefreshLayout;

public interface PtrHeader extends RefreshView {
    void show();
    void hide();
    View getView();
    void setHeaderTextContent(DtPullToRefreshLayout.HeaderTextContent headerTextContent);

}
