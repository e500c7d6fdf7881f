/*
 * Session-page header made of one search button that opens global search. initViews registers the
 * click listener and keeps the button, and refresh then sets the button text to the search
 * module's query hint. It keeps the layout's own text when the hint is null or empty, so refresh
 * must run after initViews. acceptsData returns true for any data, including null.
 */
package unnamed;

import android.text.TextUtils;
import android.view.View;

import com.alibaba.android.dingtalk.search.base.SearchInterface;
import com.alibaba.android.dingtalkim.session.header.Header;
import com.alibaba.android.dingtalkui.button.DtSearchButton;

public class SearchHeaderHolder extends AbstractSessionHeader implements View.OnClickListener {

    private DtSearchButton searchButton;

    @Override
    void initViews() {
        view.findViewById(R.id.search_btn).setOnClickListener(this);
        searchButton = (DtSearchButton) view.findViewById(R.id.search_btn);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_session_search_header;
    }

    @Override
    public void refresh() {
        String hint = SearchInterface.getInterfaceImpl().getSearchViewQueryHint();
        if (!TextUtils.isEmpty(hint)) {
            searchButton.setText(hint);
        }
    }

    @Override
    public boolean acceptsData(Object data) {
        return true;
    }

    @Override
    public Header createHeader() {
        return Header.SEARCH;
    }

    @Override
    public void onClick(View v) {
        // Navigation is skipped once the activity is no longer valid.
        if (ToastUtils5.isActivityValid(activity)) {
            SearchInterface.getInterfaceImpl().nav2GlobalSearchActivity(activity);
        }
    }
}
