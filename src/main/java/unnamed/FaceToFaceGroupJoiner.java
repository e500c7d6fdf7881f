/*
 * Lazily created singleton that checks a face-to-face code and id, forwards the join to the
 * nearby-group service and relays the result to a DataListener2.
 */
package unnamed;

import android.text.TextUtils;

import com.alibaba.android.dingtalkim.chat.facetoface.rpc.NearbyGroupIService;

/**
 *
 * 加入面对面群组util
 * 
 */

public class FaceToFaceGroupJoiner {

    /**
     * Volatile so that the double-checked lock in getInstance publishes a fully built instance.
     */
    private static volatile FaceToFaceGroupJoiner instance;

    private NearbyGroupIService service;

    public static FaceToFaceGroupJoiner getInstance() {
        if (instance == null) {
            synchronized (FaceToFaceGroupJoiner.class) {
                if (instance == null) {
                    instance = new FaceToFaceGroupJoiner();
                }
            }
        }
        return instance;
    }

    private FaceToFaceGroupJoiner() {
        // Looked up once; if the lookup returns null, joinGroup later makes no call and gives no
        // callback.
        service = ServiceLocator3.getService(NearbyGroupIService.class);
    }

    /**
     * 向服务端发送请求加入面对面群组, 结果通过listener回调
     */
    public void joinGroup(String bssid, String ssid, final DataListener2<Void> listener) {
        // A null listener skips the request entirely, since there would be no one to report to.
        if (listener == null) {
            return;
        }
        // The code must trim to exactly four characters: " 1234 " passes, while "123" or "12345"
        // fail with an empty error code.
        if (TextUtils.isEmpty(bssid) || bssid.trim().length() != 4) {
            listener.onException("", "code is invalid");
        } else if (TextUtils.isEmpty(ssid)) {
            listener.onException("", "cid is invalid");
        } else {
            if (service != null) {
                service.joinF2FGroup(bssid, ssid, new ResultCallback4<Void>() {
                    @Override
                    public void dispatchResult(Void aVoid) {
                        if (listener != null) {
                            listener.onDataReceived(null);
                        }
                    }

                    @Override
                    public void dispatchError(final String code, final String reason, Throwable e) {
                        TraceLogger2.logError("im", null, TextHelper.concat("joinF2FGroup fail s:", code, " s1:", reason));
                        if (listener != null) {
                            listener.onException(code, reason);
                        }
                    }
                });
            }
        }

    }
}
