/*
 * Builds a GroupRobotInfo for a conversation in two chained asynchronous calls. First
 * getBotUnreadCount supplies a number that becomes the limit, then getBotsByCorp supplies the bot
 * list, whose size becomes the current count. Each callback is wrapped through the EVENTBUTLER
 * artifact with the Activity, and an exception from either step is passed to the caller's listener
 * unchanged.
 */
package unnamed;

import android.app.Activity;
import android.text.TextUtils;

import com.alibaba.android.dingtalkim.base.model.BotModelObject;
import com.alibaba.android.dingtalkim.base.model.GroupRobotInfo;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.eventbus.EventButler;

import java.util.List;

public class GroupRobotInfoLoader {
    public static void queryGroupRobotInfo(final String cid, final Activity activity, final DataListener2<GroupRobotInfo> listener) {
        // A null activity, an empty cid or a null listener returns silently, so the listener is
        // never called.
        if (null != activity && !TextUtils.isEmpty(cid) && null != listener) {
            DataListener2<Integer> countListener = new DataListener2<Integer>() {
                public void onDataReceived(Integer result) {
                    // The count is normalised through NumberParser.parseInt before being used as
                    // the limit for the second call.
                    int count = NumberParser.parseInt(result);
                    fetchGroupRobotList(listener, activity, cid, count);
                }

                public void onProgress(Object data, int progress) {
                }

                public void onException(String code, String reason) {
                    listener.onException(code, reason);
                }
            };
            BotServiceImpl.getInstance().getBotUnreadCount(cid, ((EventButler) Doraemon.getArtifact("EVENTBUTLER")).newCallback(countListener, DataListener2.class, activity));
        }
    }

    private static void fetchGroupRobotList(final DataListener2<GroupRobotInfo> listener, final Activity dingtalkActivity, String cid, final int groupLimitCount) {
        if (null != listener && null != dingtalkActivity && !TextUtils.isEmpty(cid)) {
            DataListener2<List<BotModelObject>> botListListener = new DataListener2<List<BotModelObject>>() {
                public void onDataReceived(List<BotModelObject> result) {
                    // A null list is reported as null data rather than as an error; an empty list
                    // gives a GroupRobotInfo with size 0.
                    if (result == null) {
                        listener.onDataReceived(null);
                    } else {
                        GroupRobotInfo groupRobotInfo = new GroupRobotInfo(result.size(), groupLimitCount);
                        listener.onDataReceived(groupRobotInfo);
                    }
                }

                public void onProgress(Object data, int progress) {
                }

                public void onException(String code, String reason) {
                    listener.onException(code, reason);
                }
            };
            BotServiceImpl.getInstance().getBotsByCorp(cid, ((EventButler) Doraemon.getArtifact("EVENTBUTLER")).newCallback(botListListener, DataListener2.class, dingtalkActivity));
        }
    }
}
