/*
 * Declares the facade an app uses for sandbox setup, device id, activation with a result callback,
 * watermarks, log filtering, keyword matching and the inner-link scheme whitelist.
 */
package com.obvivex.dingguard.manager;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.obvivex.dingguard.bean.SDKInfo;
import com.obvivex.dingguard.callback.ActivateCallBack;

import java.util.List;

public interface EmmGuardManager {

    /**
     * Callback consulted before a log line is printed. Its three arguments are the same priority,
     * tag and message the logger received.
     */
    interface LogFilter {
        /**
         * 是否打印日志
         *
         * @param priority 日志等级
         * @param tag      日志关键字
         * @param msg      日志内容
         * @return true--允许打印日志，false--不允许打印日志
         */
        boolean filter(int priority, String tag, String msg);
    }

    /**
     * 初始化soadSDK
     */
    void init(Context mApplication);

    /**
     * Sets up the sandbox's global environment, separately from init.
     */
    void initEnv(Context mApplication);

    /**
     * 获取设备唯一标识
     */
    String getUmid(Context context);

    /**
     * 激活设备
     */
    void activate(String host, String port, String account, String regValue, String umid, String encode, ActivateCallBack callBack);

    /**
     * 查询 soadSDK 是否激活
     *
     * @return true--已经激活，false--未激活
     */
    boolean queryActivationStatus();

    void drawNativeWaterMark(Activity mActivity, View contentView, int xml, int watermarkColor, String fontText);

    void drawImageViewWaterMark(ImageView image, int xml, int watermarkColor);

    String getH5WaterMarkConfig(String xml);

    /**
     * Passing null removes any filter that was set before.
     */
    void setLogFilter(LogFilter logFilter);

    /**
     * Takes pushed JSON text and stores it as the server address.
     */
    void processPushJson(String json);

    SDKInfo getSDKInfo();

    boolean matchKeywords(String url);

    void acquireContent(Context mApplication);

    boolean addInnerLinkSchemeWhiteList(List<String> whiteList);

    boolean removeInnerLinkSchemeWhiteList(List<String> whiteList);

    /**
     * May return null when the whitelist cannot be read.
     */
    List<String> getInnerLinkSchemeWhiteList();
}
