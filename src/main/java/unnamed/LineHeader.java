/*
 * Inflates the line header layout and nothing else: no views are bound, refresh does nothing, and
 * it reports itself as Header.LINE.
 */
package unnamed;

import com.alibaba.android.dingtalkim.session.header.Header;

/**
 * 内容为空的header
 *
 * @see Header#LINE
 */
public class LineHeader extends AbstractSessionHeader {
    @Override
    void initViews() {
    }

    @Override
    public void refresh() {
    }

    @Override
    protected int getLayoutId() {
        return R.LayoutIds.line_header_view;
    }

    @Override
    public Header createHeader() {
        return Header.LINE;
    }
}
