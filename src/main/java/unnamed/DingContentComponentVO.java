/*
 * Input for binding a ding content card; showDetail defaults to true.
 */
package unnamed;

import com.alibaba.taurus.im.ding.components.crateding.model.DingContentModel;

public class DingContentComponentVO {
    public DingContentModel contentModel;
    public boolean showDetail = true;
}
