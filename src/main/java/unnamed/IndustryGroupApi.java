/*
 * Wraps three conversation-scoped requests to the industry group IDL service behind DataListener2
 * callbacks. Each method does nothing when the listener is null and reports code "404" when the
 * conversation id is empty. Otherwise it looks up the service through ServiceLocator3 and forwards
 * the id. The group-info response is converted with IndustryGroupSimpleInfoObject.fromIDL, while
 * the two URL requests pass the returned string through unchanged.
 */
package unnamed;

import android.text.TextUtils;

import com.alibaba.android.dingtalkim.industry.IndustryGroupSimpleInfoObject;
import com.alibaba.android.dingtalkim.industry.idl.IndustryGroupIService;
import com.alibaba.android.dingtalkim.industry.idl.IndustryGroupSimpleInfoModel;

/**
 * 行业群IDL API
 */
public class IndustryGroupApi {
    /**
     * 请求群基本信息
     * @param cid conversationId
     * @param listener 回调, cid 为空时返回错误码 404
     */
    public static void getGroupSimpleInfo(final String cid, final DataListener2<IndustryGroupSimpleInfoObject> listener) {
        // Without a listener no request is sent at all, because no result could be delivered.
        if (listener != null) {
            if (TextUtils.isEmpty(cid)) {
                listener.onException("404", "param is error");
            } else {
                final IndustryGroupIService iIndustryGroupIService = ServiceLocator3.get(IndustryGroupIService.class);
                // When the service lookup returns null, the listener receives neither data nor an
                // error.
                if (iIndustryGroupIService != null) {
                    // IdlResultCallback is given the model class, and onResult casts the delivered
                    // Object back to that model.
                    iIndustryGroupIService.getGroupSimpleInfo(cid, new IdlResultCallback(IndustryGroupSimpleInfoModel.class) {
                        @Override
                        public void onResult(Object o) {
                            dispatchResult((IndustryGroupSimpleInfoModel) o);
                        }

                        public void dispatchResult(IndustryGroupSimpleInfoModel idl) {
                            if (listener != null) {
                                listener.onDataReceived(IndustryGroupSimpleInfoObject.fromIDL(idl));
                            }
                        }

                        @Override
                        public void dispatchError(String code, String message, Throwable throwable) {
                            if (listener != null) {
                                // Service errors forward the code and message; the throwable is
                                // not passed on.
                                listener.onException(code, message);
                            }
                        }
                    });
                }
            }
        }
    }

    /**
     * 请求会诊群成员名片生成页面URL
     * @param cid conversationId
     * @param listener 回调, cid 为空时返回错误码 404
     */
    public static void getConferenceBusinessCardsUrl(final String cid, final DataListener2<String> listener) {
        if (listener != null) {
            if (TextUtils.isEmpty(cid)) {
                listener.onException("404", "param is error");
            } else {
                final IndustryGroupIService iIndustryGroupIService = ServiceLocator3.get(IndustryGroupIService.class);
                if (iIndustryGroupIService != null) {
                    // The callback is built with the listener and an identity transform, so the
                    // listener receives the service's URL string as is.
                    iIndustryGroupIService.getConferenceGroupBusinessCardsUrl(cid, new MappedListenerCallback<String, String>(listener) {
                        @Override
                        public String transform(String idl) {
                            return idl;
                        }
                    });
                }
            }
        }
    }

    /**
     * 请求会诊群页面URL
     * @param cid conversationId
     * @param listener 回调, cid 为空时返回错误码 404
     */
    public static void getConferenceUrl(final String cid, final DataListener2<String> listener) {
        if (listener != null) {
            if (TextUtils.isEmpty(cid)) {
                listener.onException("404", "param is error");
            } else {
                final IndustryGroupIService iIndustryGroupIService = ServiceLocator3.get(IndustryGroupIService.class);
                if (iIndustryGroupIService != null) {
                    // Uses the same pattern as getConferenceBusinessCardsUrl, but calls the
                    // conference-group URL endpoint.
                    iIndustryGroupIService.getConferenceGroupUrl(cid, new MappedListenerCallback<String, String>(listener) {
                        @Override
                        public String transform(String idl) {
                            return idl;
                        }
                    });
                }
            }
        }
    }
}
