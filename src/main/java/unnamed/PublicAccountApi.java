/*
 * Declares the public account operations: fetching a conversation's custom menu by version,
 * sending a message chosen by action id, and reporting an account action. Results arrive through
 * DataListener2 callbacks.
 */
package unnamed;

import com.alibaba.android.dingtalkim.models.idl.CustomMenuModel;
import com.alibaba.android.dingtalkim.models.idl.PublicAccountActionReportModel;

public interface PublicAccountApi {

    /**
     * 获取菜单
     */
    void getMenuByCid(String cid, long menuVersion, DataListener2<CustomMenuModel> apiEventListener);

    /**
     * 按actionId发送消息
     */
    void sendMessageByActionId(String cid, String actionId, DataListener2<Long> apiEventListener);

    /**
     * 公共号动作上报
     *
     * @param request   上报数据模型
     * @param listener2 上报结果回调
     */
    void reportAction(PublicAccountActionReportModel request, DataListener2<Void> listener2);
}
