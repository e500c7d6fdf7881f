/*
 * Asynchronous guide panel and stripe calls, each delivering its outcome through the DataListener2
 * it is given.
 */
package unnamed;

import com.alibaba.android.dingtalkim.session.header.model.CommonTaskListObject;

public interface UserGuideApi {
    public void closeGuidePanel(DataListener2<Boolean> listener);

    public void clickMiniStripe(long cid, DataListener2<Void> listener);

    /**
     * 获取最新的 stripe
     */
    public void getLastStripe(DataListener2<CommonTaskListObject> listener);


}
