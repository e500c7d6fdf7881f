/*
 * Starts downloads of space files through SpaceInterface, either from a SpaceDo or from the
 * SpaceDo stored in a message's extras, using one eagerly created instance.
 */
package unnamed;

import com.alibaba.android.dingtalkbase.models.dos.space.SpaceDo;
import com.alibaba.dingtalk.cspacebase.space.SpaceInterface;
import com.alibaba.wukong.im.Message;

/**
 * 时空文件下载类
 */

public class SpaceDownloader {

    private static SpaceDownloader instance = new SpaceDownloader();

    private SpaceDownloader() {

    }

    public static SpaceDownloader getInstance() {
        return instance;
    }


    public void downloadSpaceFile(boolean immediately, SpaceDo spaceDo, final DataListener2<String> callback) {
        SpaceInterface.getInterfaceImpl().downloadFile(
                spaceDo, true, immediately, new StringEventListener() {
                    @Override
                    public void onNotify(String s, String s2) {
                        if (callback != null) {
                            callback.onException(s, s2);
                        }
                    }
                });
    }

    public void downloadMessageFile(boolean immediately, Message message, final DataListener2<String> callback) {
        SpaceDo spaceDo = MessageExtraUtils.getSpaceDo(message);
        if (spaceDo != null) {
            downloadSpaceFile(immediately, spaceDo, callback);
        } else {
            if (callback != null) {
                callback.onException("downLoadFile fail", "spaceDo null");
            }
        }
    }
}
