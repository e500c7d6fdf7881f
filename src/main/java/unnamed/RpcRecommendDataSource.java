/*
 * Fetches the full recommendation list through the upload service from ServiceHub and stores it
 * with ChatRecommendDataManager.refreshData, replacing whatever is stored. Progress reports are
 * ignored.
 */
package unnamed;

import android.support.annotation.MainThread;

import com.alibaba.android.dingtalkim.models.ChatRecommendListObject;

class RpcRecommendDataSource implements RpcRecommendSource<ChatRecommendListObject> {

    @Override
    public void fetchFromRpc() {
        ImLogger.logWithTag("RpcDataSourceImpl", "recommend data too long 2, start fetch ...");
        ServiceHub.getInstance().getUploadService().fetchRecommendList(new DataListener2<ChatRecommendListObject>() {
            @Override
            public void onProgress(Object object, int progress) {
            }

            @MainThread
            @Override
            public void onDataReceived(ChatRecommendListObject chatRecommendObjectList) {
                // A null list is only logged and stored data stays as it is; fetch errors are
                // likewise only logged, and nothing here retries.
                if (chatRecommendObjectList != null) {
                    ChatRecommendDataManager.getInstance().refreshData(chatRecommendObjectList.recommendObjects);
                } else {
                    ImLogger.logWithTag("RpcDataSourceImpl", "get chat recommend object null");
                }
            }

            @MainThread
            @Override
            public void onException(String code, String reason) {
                ImLogger.logWithTag("RpcDataSourceImpl", TextHelper.concat("fetch chat recommend data error, code:", code, ", reason:", reason));
            }
        });
    }

}
