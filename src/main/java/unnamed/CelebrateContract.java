/*
 * Declares both directions between the render and its view controller: the view reports lifecycle
 * steps and submitted text, and pulls the current celebration item and the @ mentions to send.
 */
package unnamed;

import java.util.Map;

public interface CelebrateContract {
    interface CelebrateViewCallback {
        void onStart();

        void onStop();

        void onResume();

        void onPause();

        /**
         * IM InputView 回调方法
         *
         * @param content
         */
        void onContentSubmitted(String content, Map<Long, String> atOpenIds);

    }

    interface CelebrateDataProvider {
        /**
         * 获取Celebrate实体
         */
        CelebrateItem getCelebrateObject();

        /**
         * 获取当前消息@OpenId信息
         */
        Map<Long, String> getAtOpenIds();
    }
}
