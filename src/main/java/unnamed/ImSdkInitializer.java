/*
 * Sets up the IM adapter. registerServices binds service implementations to IMEngine and the
 * upload manager. init registers conversation and message listeners, then installs the AIM RPC
 * service as the transport behind ServiceLocator3. destroy releases the IM manager, resets
 * conversations and clears message listeners. A UserNickSource can be stored and read through
 * static accessors.
 */
package unnamed;

import android.content.Context;
import android.util.Log;

import com.alibaba.android.ark.AIMError;
import com.alibaba.android.ark.AIMRpcRequestListener;
import com.alibaba.android.ark.AIMRpcService;
import com.alibaba.wukong.im.BlacklistService;
import com.alibaba.wukong.im.CategoryService;
import com.alibaba.wukong.im.ConversationService;
import com.alibaba.wukong.im.GroupNickService;
import com.alibaba.wukong.im.IMEngine;
import com.alibaba.wukong.im.MessageBuilder;
import com.alibaba.wukong.im.MessageService;
import com.selrovel.idl.service.ResultError;

import java.util.HashMap;

/**
 * 三方IM SDK适配sdk初始化入口
 */
public class ImSdkInitializer {

    private static UserNickSource userEngine;

    /**
     * 注册Alibaba IM SDK服务
     *
     * @hide
     */
    public static void registerServices(Context context) {
        //注册IM服务
        IMEngine.registerIMService(MessageService.class, new MessageServiceImpl());
        IMEngine.registerIMService(ConversationService.class, new ConversationServiceImpl());
        IMEngine.registerIMService(CategoryService.class, new CategoryServiceImpl());
        IMEngine.registerIMService(CategoryService.class, new CategoryServiceImpl());
        IMEngine.registerIMService(GroupNickService.class, new GroupNickServiceImpl());
        IMEngine.registerIMService(BlacklistService.class, new BlacklistServiceImpl());
        IMEngine.registerIMService(MessageBuilder.class, new DefaultMessageBuilder());
        UploadManager.getInstance().setService(new FileUploaderImpl());
    }

    public static void setUserEngine(UserNickSource service) {
        // Held statically and shared by all callers until it is replaced; destroy does not clear
        // it.
        userEngine = service;
    }

    public static UserNickSource getUserEngine() {
        return userEngine;
    }

    /**
     * 初始化SDK
     */
    public static void init() {
        //注册IM回调
        ConversationManager.getInstance().register();
        MessageManager.Companion.getInstance().registerListeners();
        ImMessageManager.getInstance().listenForMessages();

        // Runs after the listeners are registered; if the AIM RPC service is absent, initRpc only
        // logs, and the transport stays unset and not ready.
        initRpc();
    }

    /**
     * 将AIM Rpc服务设置为Rpc传输通道
     */
    private static void initRpc() {
        final AIMRpcService rpcService = AimServiceManager.Companion.getImManager().getRpcService();
        if (rpcService == null) {
            Log.e("ImSdkAdapterInitializer", "AIMRpcService is null");
            return;
        }
        ServiceLocator3.setTransport(new RpcTransport() {
            @Override
            public void send(final String url, byte[] bytes, RequestParams requestParams, final ResponseCallback4<byte[]> resultCallback) {
                // Request parameters become an AIM header that uses msgpack unless priority is 1;
                // a null parameter object gives a null header.
                rpcService.Request(url, bytes, ImUtils2.toRequestHeader(requestParams), new AIMRpcRequestListener() {
                    @Override
                    public void OnSuccess(HashMap<String, String> hashMap, byte[] bytes) {
                        if (resultCallback != null) {
                            resultCallback.onResult(hashMap, bytes);
                        }
                    }

                    @Override
                    public void OnFailure(AIMError aimError) {
                        if (resultCallback != null) {
                            // A null AIMError still reaches onError, as a null ResultError, so the
                            // caller is notified either way.
                            ResultError resultError = null;
                            if (aimError != null) {
                                resultError = new ResultError();
                                // The numeric AIM code is turned into a string to fit
                                // ResultError's code field.
                                resultError.code = String.valueOf(aimError.code);
                                resultError.reason = aimError.reason;
                            }
                            resultCallback.onError(resultError);
                        }
                    }
                });
            }
        });
        // Marked ready only after setTransport, so the locator never reports ready without a
        // transport in place.
        ServiceLocator3.setReady(true);
    }

    /**
     * sdk销毁，清除所有持有资源
     */
    public static void destroy() {
        // Releases the IM manager, then clears the conversation state and message listeners that
        // init registered.
        AimServiceManager.Companion.getImManager().release();
        ConversationManager.getInstance().reset();
        MessageListenerManager.Companion.getInstance().clearListeners();
    }

}
