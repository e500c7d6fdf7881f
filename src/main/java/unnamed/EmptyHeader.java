/*
 * Inflates an empty header layout with no content, data handling or click behaviour, and reports
 * itself as Header.EMPTY.
 */
package unnamed;

import com.alibaba.android.dingtalkim.session.header.Header;

/**
 * 内容为空的header
 *
 * @see Header#EMPTY
 */
public class EmptyHeader extends AbstractSessionHeader {
    @Override
    void initViews() {
    }

    @Override
    public void refresh() {
    }

    @Override
    protected int getLayoutId() {
        return R.LayoutIds.empty_header_view;
    }

    @Override
    public Header createHeader() {
        return Header.EMPTY;
    }
}
